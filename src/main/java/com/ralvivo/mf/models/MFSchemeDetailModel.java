package com.ralvivo.mf.models;

import h.d.c.x.c;

import java.util.List;

/**
 * Returns, NAV, dates and AUM are kept as raw Strings, so callers must parse them before using
 * them as numbers. The amount fields are primitive doubles and read 0.0 when never set. Unlike
 * MFSchemeListModel, this class is not Serializable.
 */
public class MFSchemeDetailModel {

    @c("AMCName")
    private String AMCName;

    /**
     * This and the other double amounts cannot be null. A missing value is indistinguishable from
     * a real 0.0.
     */
    @c("AddPurchaseAmount")
    private double AddPurchaseAmount;

    /**
     * The CatAvgReturn and FundReturn fields come in matching periods (1m, 3m, 6m, 1y, 2y, 3y,
     * 5y), except that FundReturn has no counterpart missing. Keep the two sets aligned when
     * adding a period.
     */
    @c("CatAvgReturn1m")
    private String CatAvgReturn1m;

    @c("CatAvgReturn1y")
    private String CatAvgReturn1y;

    @c("CatAvgReturn2y")
    private String CatAvgReturn2y;

    @c("CatAvgReturn3m")
    private String CatAvgReturn3m;

    @c("CatAvgReturn3y")
    private String CatAvgReturn3y;

    @c("CatAvgReturn5y")
    private String CatAvgReturn5y;

    @c("CatAvgReturn6m")
    private String CatAvgReturn6m;

    @c("Category")
    private String Category;

    @c("CrisilRating")
    private String CrisilRating;

    @c("FundReturn1m")
    private String FundReturn1m;

    @c("FundReturn1y")
    private String FundReturn1y;

    @c("FundReturn2y")
    private String FundReturn2y;

    @c("FundReturn3m")
    private String FundReturn3m;

    @c("FundReturn3y")
    private String FundReturn3y;

    @c("FundReturn5y")
    private String FundReturn5y;

    @c("FundReturn6m")
    private String FundReturn6m;

    /**
     * Only the 2y, 3y and 5y periods have a GetAbsolute variant.
     */
    @c("GetAbsoluteFundReturn2y")
    private String GetAbsoluteFundReturn2y;

    @c("GetAbsoluteFundReturn3y")
    private String GetAbsoluteFundReturn3y;

    @c("GetAbsoluteFundReturn5y")
    private String GetAbsoluteFundReturn5y;

    @c("Id")
    private String Id;

    @c("MaximumAmount")
    private double MaximumAmount;

    @c("MinimumAmount")
    private double MinimumAmount;

    @c("NAV")
    private String NAV;

    @c("NAVDate")
    private String NAVDate;

    @c("SIPDate")
    private String SIPDate;

    @c("SIPMaximumAmount")
    private double SIPMaximumAmount;

    @c("SIPMinimumAmount")
    private double SIPMinimumAmount;

    @c("SchemeAUM")
    private String SchemeAUM;

    @c("SchemeBenchmark")
    private String SchemeBenchmark;

    /**
     * This may be null when never set. Callers should check before iterating.
     */
    @c("SchemeCompetition")
    private List<SchemeCompetition> SchemeCompetition;

    @c("SchemeExitLoad")
    private String SchemeExitLoad;

    @c("SchemeFullName")
    private String SchemeFullName;

    @c("SchemeFundManager")
    private String SchemeFundManager;

    @c("SchemeFundType")
    private String SchemeFundType;

    @c("SchemeLaunchDate")
    private String SchemeLaunchDate;

    @c("SchemeOption")
    private String SchemeOption;

    @c("SchemeRiskText")
    private String SchemeRiskText;

    @c("SchemeShortName")
    private String SchemeShortName;

    /**
     * Sector holdings nest one level further: each SectorHoldings entry carries its own list of
     * SectorStocks.
     */
    @c("SectorHoldings")
    private List<SectorHoldings> SectorHoldings;

    @c("SuggestedAmount")
    private double SuggestedAmount;

    @c("SuggestedSIPAmount")
    private double SuggestedSIPAmount;

    /**
     * The field names keep the "is" prefix. The getters isLumpsum() and isSIP() therefore share
     * the field names, and both default to false.
     */
    @c("isLumpsum")
    private boolean isLumpsum;

    @c("isSIP")
    private boolean isSIP;

    /**
     * This is static, so the JSON-backed list can build it without an enclosing
     * MFSchemeDetailModel. All values are Strings, including ranks and returns.
     */
    public static class SchemeCompetition
    {
        @c("AssetSize")
        private String AssetSize;

        @c("CrisilRank")
        private String CrisilRank;

        @c("Return1y")
        private String Return1y;

        @c("Return3m")
        private String Return3m;

        @c("Return3y")
        private String Return3y;

        @c("Return5y")
        private String Return5y;

        @c("Return6m")
        private String Return6m;

        @c("SchemeName")
        private String SchemeName;

        @c("Shortcode")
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
     * One sector of the holdings breakdown. SectorAllocPercentage and SectorValue are text and are
     * not checked against the sum of their stocks.
     */
    public static class SectorHoldings
    {
        @c("SectorAllocPercentage")
        private String SectorAllocPercentage;

        @c("SectorName")
        private String SectorName;

        /**
         * This may be null when never set.
         */
        @c("SectorStocks")
        private List<SectorStocks> SectorStocks;

        @c("SectorValue")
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

        /**
         * Returns the stored list itself, so changes made by the caller change this object.
         */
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
     * Leaf of the holdings tree. Quantity, value and percentage are all text.
     */
    public static class SectorStocks
    {
        @c("StockAllocPercentage")
        private String StockAllocPercentage;

        @c("StockName")
        private String StockName;

        @c("StockQty")
        private String StockQty;

        @c("StockValue")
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

    /**
     * The doubled "GetGet" follows the field name GetAbsoluteFundReturn2y under the get-prefix
     * convention.
     */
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

    /**
     * Id and SchemeCompetition are the only outer fields with setters. Everything else can only be
     * read from outside.
     */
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
     * Returns the stored list, not a copy, so edits by the caller are visible through this object.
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

    public boolean isLumpsum ()
    {
        return isLumpsum;
    }

    public boolean isSIP ()
    {
        return isSIP;
    }
}
