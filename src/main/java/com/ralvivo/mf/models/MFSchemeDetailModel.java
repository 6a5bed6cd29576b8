/*
 * Maps one scheme's detail JSON into a tree of objects that Gson builds by reflection: scheme,
 * then SectorHoldings, then SectorStocks, plus a flat list of SchemeCompetition rows. At the top
 * level, amounts are doubles, while returns, dates, ratings and names are strings. Most top-level
 * fields have only a getter, so after parsing they change only through Gson or the two setters,
 * setId and setSchemeCompetition. Values are kept as received, with no conversion or checks, so a
 * caller that needs a return as a number must parse it and handle a null or non-numeric string.
 * Unlike the list and quick-category models, this class does not implement Serializable.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MFSchemeDetailModel {

    @SerializedName("AMCName")
    private String AMCName;

    /**
     * Amount fields are primitive doubles, so a key missing from the JSON reads as 0.0 rather than
     * null. That 0.0 cannot be told apart from a real zero.
     */
    @SerializedName("AddPurchaseAmount")
    private double AddPurchaseAmount;

    /**
     * The CatAvgReturn and FundReturn fields use the same seven period suffixes (1m, 3m, 6m, 1y,
     * 2y, 3y, 5y), so a fund value can be paired with its category value by suffix. All are
     * Strings and stay null when their key is absent.
     */
    @SerializedName("CatAvgReturn1m")
    private String CatAvgReturn1m;

    @SerializedName("CatAvgReturn1y")
    private String CatAvgReturn1y;

    @SerializedName("CatAvgReturn2y")
    private String CatAvgReturn2y;

    @SerializedName("CatAvgReturn3m")
    private String CatAvgReturn3m;

    @SerializedName("CatAvgReturn3y")
    private String CatAvgReturn3y;

    @SerializedName("CatAvgReturn5y")
    private String CatAvgReturn5y;

    @SerializedName("CatAvgReturn6m")
    private String CatAvgReturn6m;

    @SerializedName("Category")
    private String Category;

    @SerializedName("CrisilRating")
    private String CrisilRating;

    @SerializedName("FundReturn1m")
    private String FundReturn1m;

    @SerializedName("FundReturn1y")
    private String FundReturn1y;

    @SerializedName("FundReturn2y")
    private String FundReturn2y;

    @SerializedName("FundReturn3m")
    private String FundReturn3m;

    @SerializedName("FundReturn3y")
    private String FundReturn3y;

    @SerializedName("FundReturn5y")
    private String FundReturn5y;

    @SerializedName("FundReturn6m")
    private String FundReturn6m;

    /**
     * The JSON key itself begins with "Get", which is why the getter reads getGetAbsolute…. The
     * field can be renamed without changing parsing as long as the SerializedName key is kept.
     * Absolute returns exist here only for 2y, 3y and 5y.
     */
    @SerializedName("GetAbsoluteFundReturn2y")
    private String GetAbsoluteFundReturn2y;

    @SerializedName("GetAbsoluteFundReturn3y")
    private String GetAbsoluteFundReturn3y;

    @SerializedName("GetAbsoluteFundReturn5y")
    private String GetAbsoluteFundReturn5y;

    /**
     * Id is one of only two top-level fields with a setter, so it can be overwritten on an already
     * parsed object.
     */
    @SerializedName("Id")
    private String Id;

    /**
     * Nothing here requires MinimumAmount <= MaximumAmount or keeps SuggestedAmount between them.
     * An absent key gives 0.0 for each.
     */
    @SerializedName("MaximumAmount")
    private double MaximumAmount;

    @SerializedName("MinimumAmount")
    private double MinimumAmount;

    @SerializedName("NAV")
    private String NAV;

    @SerializedName("NAVDate")
    private String NAVDate;

    @SerializedName("SIPDate")
    private String SIPDate;

    /**
     * The SIP limits follow the same rule as the lumpsum ones: they are unchecked against each
     * other and 0.0 when absent.
     */
    @SerializedName("SIPMaximumAmount")
    private double SIPMaximumAmount;

    @SerializedName("SIPMinimumAmount")
    private double SIPMinimumAmount;

    @SerializedName("SchemeAUM")
    private String SchemeAUM;

    @SerializedName("SchemeBenchmark")
    private String SchemeBenchmark;

    /**
     * Null when the key is missing and empty when the JSON array is empty, so callers must handle
     * both before iterating.
     */
    @SerializedName("SchemeCompetition")
    private List<SchemeCompetition> SchemeCompetition;

    @SerializedName("SchemeExitLoad")
    private String SchemeExitLoad;

    @SerializedName("SchemeFullName")
    private String SchemeFullName;

    @SerializedName("SchemeFundManager")
    private String SchemeFundManager;

    @SerializedName("SchemeFundType")
    private String SchemeFundType;

    @SerializedName("SchemeLaunchDate")
    private String SchemeLaunchDate;

    @SerializedName("SchemeOption")
    private String SchemeOption;

    @SerializedName("SchemeRiskText")
    private String SchemeRiskText;

    @SerializedName("SchemeShortName")
    private String SchemeShortName;

    /**
     * Null or empty under the same conditions as SchemeCompetition. Each element holds its own
     * nested stock list, which can likewise be null.
     */
    @SerializedName("SectorHoldings")
    private List<SectorHoldings> SectorHoldings;

    @SerializedName("SuggestedAmount")
    private double SuggestedAmount;

    @SerializedName("SuggestedSIPAmount")
    private double SuggestedSIPAmount;

    /**
     * Both flags are primitives, so a response without these keys reads as false for each.
     */
    @SerializedName("isLumpsum")
    private boolean isLumpsum;

    @SerializedName("isSIP")
    private boolean isSIP;

    /**
     * One element of the SchemeCompetition array. Every value, including CrisilRank and AssetSize,
     * arrives as a String. The periods here are 3m, 6m, 1y, 3y and 5y, with no 1m or 2y, unlike
     * the top-level returns.
     */
    public static class SchemeCompetition
    {
        @SerializedName("AssetSize")
        private String AssetSize;

        @SerializedName("CrisilRank")
        private String CrisilRank;

        @SerializedName("Return1y")
        private String Return1y;

        @SerializedName("Return3m")
        private String Return3m;

        @SerializedName("Return3y")
        private String Return3y;

        @SerializedName("Return5y")
        private String Return5y;

        @SerializedName("Return6m")
        private String Return6m;

        @SerializedName("SchemeName")
        private String SchemeName;

        /**
         * This key spells "code" in lower case, unlike the surrounding keys. Because Gson matching
         * is case-sensitive, a JSON key "ShortCode" would leave this field null.
         */
        @SerializedName("Shortcode")
        private String Shortcode;

        public String getAssetSize ()
        {
            return AssetSize;
        }

        public void setAssetSize (String AssetSize)
        {
            this.AssetSize = AssetSize;
        }

        public String getCrisilRank ()
        {
            return CrisilRank;
        }

        public void setCrisilRank (String CrisilRank)
        {
            this.CrisilRank = CrisilRank;
        }

        public String getReturn1y ()
        {
            return Return1y;
        }

        public void setReturn1y (String Return1y)
        {
            this.Return1y = Return1y;
        }

        public String getReturn3m ()
        {
            return Return3m;
        }

        public void setReturn3m (String Return3m)
        {
            this.Return3m = Return3m;
        }

        public String getReturn3y ()
        {
            return Return3y;
        }

        public void setReturn3y (String Return3y)
        {
            this.Return3y = Return3y;
        }

        public String getReturn5y ()
        {
            return Return5y;
        }

        public void setReturn5y (String Return5y)
        {
            this.Return5y = Return5y;
        }

        public String getReturn6m ()
        {
            return Return6m;
        }

        public void setReturn6m (String Return6m)
        {
            this.Return6m = Return6m;
        }

        public String getSchemeName ()
        {
            return SchemeName;
        }

        public void setSchemeName (String SchemeName)
        {
            this.SchemeName = SchemeName;
        }

        public String getShortcode ()
        {
            return Shortcode;
        }

        public void setShortcode (String Shortcode)
        {
            this.Shortcode = Shortcode;
        }
    }

    /**
     * Middle level of the tree: each sector carries its allocation percentage and value as
     * strings, plus its own list of stocks.
     */
    public static class SectorHoldings
    {
        @SerializedName("SectorAllocPercentage")
        private String SectorAllocPercentage;

        @SerializedName("SectorName")
        private String SectorName;

        /**
         * The field and its element type share the name SectorStocks. In a type position such as
         * this generic argument the name means the nested class; in an expression it means the
         * field.
         */
        @SerializedName("SectorStocks")
        private List<SectorStocks> SectorStocks;

        @SerializedName("SectorValue")
        private String SectorValue;

        public String getSectorAllocPercentage ()
        {
            return SectorAllocPercentage;
        }

        public void setSectorAllocPercentage (String SectorAllocPercentage)
        {
            this.SectorAllocPercentage = SectorAllocPercentage;
        }

        public String getSectorName ()
        {
            return SectorName;
        }

        public void setSectorName (String SectorName)
        {
            this.SectorName = SectorName;
        }

        public List<SectorStocks> getSectorStocks ()
        {
            return SectorStocks;
        }

        public void setSectorStocks (List<SectorStocks> SectorStocks)
        {
            this.SectorStocks = SectorStocks;
        }

        public String getSectorValue ()
        {
            return SectorValue;
        }

        public void setSectorValue (String SectorValue)
        {
            this.SectorValue = SectorValue;
        }
    }

    /**
     * Leaf level: a stock's quantity, value and allocation are all strings. Summing values across
     * stocks, or checking that percentages total 100, needs parsing by the caller.
     */
    public static class SectorStocks
    {
        @SerializedName("StockAllocPercentage")
        private String StockAllocPercentage;

        @SerializedName("StockName")
        private String StockName;

        @SerializedName("StockQty")
        private String StockQty;

        @SerializedName("StockValue")
        private String StockValue;

        public String getStockAllocPercentage ()
        {
            return StockAllocPercentage;
        }

        public void setStockAllocPercentage (String StockAllocPercentage)
        {
            this.StockAllocPercentage = StockAllocPercentage;
        }

        public String getStockName ()
        {
            return StockName;
        }

        public void setStockName (String StockName)
        {
            this.StockName = StockName;
        }

        public String getStockQty ()
        {
            return StockQty;
        }

        public void setStockQty (String StockQty)
        {
            this.StockQty = StockQty;
        }

        public String getStockValue ()
        {
            return StockValue;
        }

        public void setStockValue (String StockValue)
        {
            this.StockValue = StockValue;
        }
    }

    /**
     * Getters return the stored references directly. A list obtained from one is the same object
     * this model holds, so changes to it show up in later calls.
     */
    public String getAMCName ()
    {
        return AMCName;
    }

    public double getAddPurchaseAmount ()
    {
        return AddPurchaseAmount;
    }

    public String getCatAvgReturn1m ()
    {
        return CatAvgReturn1m;
    }

    public String getCatAvgReturn1y ()
    {
        return CatAvgReturn1y;
    }

    public String getCatAvgReturn2y ()
    {
        return CatAvgReturn2y;
    }

    public String getCatAvgReturn3m ()
    {
        return CatAvgReturn3m;
    }

    public String getCatAvgReturn3y ()
    {
        return CatAvgReturn3y;
    }

    public String getCatAvgReturn5y ()
    {
        return CatAvgReturn5y;
    }

    public String getCatAvgReturn6m ()
    {
        return CatAvgReturn6m;
    }

    public String getCategory ()
    {
        return Category;
    }

    public String getCrisilRating ()
    {
        return CrisilRating;
    }

    public String getFundReturn1m ()
    {
        return FundReturn1m;
    }

    public String getFundReturn1y ()
    {
        return FundReturn1y;
    }

    public String getFundReturn2y ()
    {
        return FundReturn2y;
    }

    public String getFundReturn3m ()
    {
        return FundReturn3m;
    }

    public String getFundReturn3y ()
    {
        return FundReturn3y;
    }

    public String getFundReturn5y ()
    {
        return FundReturn5y;
    }

    public String getFundReturn6m ()
    {
        return FundReturn6m;
    }

    public String getGetAbsoluteFundReturn2y ()
    {
        return GetAbsoluteFundReturn2y;
    }

    public String getGetAbsoluteFundReturn3y ()
    {
        return GetAbsoluteFundReturn3y;
    }

    public String getGetAbsoluteFundReturn5y ()
    {
        return GetAbsoluteFundReturn5y;
    }

    public String getId ()
    {
        return Id;
    }

    public void setId (String Id)
    {
        this.Id = Id;
    }

    public double getMaximumAmount ()
    {
        return MaximumAmount;
    }

    public double getMinimumAmount ()
    {
        return MinimumAmount;
    }

    public String getNAV ()
    {
        return NAV;
    }

    public String getNAVDate ()
    {
        return NAVDate;
    }

    public String getSIPDate ()
    {
        return SIPDate;
    }

    public double getSIPMaximumAmount ()
    {
        return SIPMaximumAmount;
    }

    public double getSIPMinimumAmount ()
    {
        return SIPMinimumAmount;
    }

    public String getSchemeAUM ()
    {
        return SchemeAUM;
    }

    public String getSchemeBenchmark ()
    {
        return SchemeBenchmark;
    }

    /**
     * Together with setSchemeCompetition, this is the only list that can be replaced after
     * parsing; SectorHoldings has a getter only.
     */
    public List<SchemeCompetition> getSchemeCompetition ()
    {
        return SchemeCompetition;
    }

    public void setSchemeCompetition (List<SchemeCompetition> SchemeCompetition)
    {
        this.SchemeCompetition = SchemeCompetition;
    }

    public String getSchemeExitLoad ()
    {
        return SchemeExitLoad;
    }

    public String getSchemeFullName ()
    {
        return SchemeFullName;
    }

    public String getSchemeFundManager ()
    {
        return SchemeFundManager;
    }

    public String getSchemeFundType ()
    {
        return SchemeFundType;
    }

    public String getSchemeLaunchDate ()
    {
        return SchemeLaunchDate;
    }

    public String getSchemeOption ()
    {
        return SchemeOption;
    }

    public String getSchemeRiskText ()
    {
        return SchemeRiskText;
    }

    public String getSchemeShortName ()
    {
        return SchemeShortName;
    }

    public List<SectorHoldings> getSectorHoldings ()
    {
        return SectorHoldings;
    }

    public double getSuggestedAmount ()
    {
        return SuggestedAmount;
    }

    public double getSuggestedSIPAmount ()
    {
        return SuggestedSIPAmount;
    }

    /**
     * The method takes the field's own name. Gson reads and writes the field directly by its
     * SerializedName key, so the method name has no effect on parsing.
     */
    public boolean isLumpsum ()
    {
        return isLumpsum;
    }

    public boolean isSIP ()
    {
        return isSIP;
    }
}
