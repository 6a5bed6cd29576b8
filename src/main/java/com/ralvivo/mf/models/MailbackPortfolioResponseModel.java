/*
 * Gson-mapped model of a mutual fund portfolio response. It holds totals for one profile, a list
 * of per-scheme holdings and a list of pending-order summaries. The holdings nest downward: each
 * SchemeWiseTrans carries its scheme data and folios, each folio carries its transactions, and
 * each transaction may carry an OrderInfo. Every class here implements Serializable, so the whole
 * tree can go through Java serialization as one object. The two filter methods read the holdings
 * list and return new lists for a category or a name search, except that an empty category returns
 * the parsed list itself.
 */
package com.ralvivo.mf.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MailbackPortfolioResponseModel implements Serializable {

    /**
     * Gson fills these portfolio-wide totals from the JSON keys in the annotations. A Java field
     * can be renamed freely, but changing an annotation string stops that value from being read.
     */
    @SerializedName("CurrentValue")
    private double CurrentValue;
    @SerializedName("InvestedAmount")
    private double InvestedAmount;
    @SerializedName("CurrentGainLoss")
    private double CurrentGainLoss;
    @SerializedName("ROI")
    private double ROI;
    @SerializedName("ProfitLoss")
    private double ProfitLoss;
    /**
     * Profile identifier echoed back with the portfolio, kept as text.
     */
    @SerializedName("MFProfileId")
    private String MFProfileId;
    /**
     * This field has the same name as the nested SchemeWiseTrans type. In the methods below, a
     * bare SchemeWiseTrans used with a call is this field, because Java resolves an ambiguous
     * simple name to a variable before a type.
     */
    @SerializedName("SchemeWiseTrans")
    private List<SchemeWiseTrans> SchemeWiseTrans;
    /**
     * The Java name differs from the JSON key PendingOrderList, and Gson binds by the annotation.
     * If the key is missing from the response, the field stays null.
     */
    @SerializedName("PendingOrderList")
    private List<PendingOrderList> pendingOrdersList;

    public double getCurrentGainLoss() {
        return CurrentGainLoss;
    }

    public double getCurrentValue() {
        return CurrentValue;
    }

    /**
     * Picks holdings for a category tab. Any input other than "Other" keeps schemes whose category
     * string contains the input. "Other" keeps schemes whose category contains none of ELSS,
     * Equity or Debt. Needs the holdings list, every SchemeData and every category to be non-null;
     * otherwise a NullPointerException is thrown.
     */
    public List<SchemeWiseTrans> getFilterSchemeListByCategory(String input) {
        // Null or empty input skips filtering and returns the backing list itself, not a copy, so
        // a caller that edits the result edits this model.
        if (!TextUtils.isEmpty(input)) {
            List<SchemeWiseTrans> schemeList;
            // Only the word "Other" is compared ignoring case; every other input is matched
            // case-sensitively by contains below.
            if (!input.equalsIgnoreCase("Other")) {
                schemeList = new ArrayList<>();
                for (int i = 0; i < SchemeWiseTrans.size(); i++) {
                    // Substring match, so input "Debt" keeps a category such as "Debt - Liquid"
                    // but not "debt fund". A category containing both "ELSS" and "Equity" appears
                    // under both of those tabs.
                    if (SchemeWiseTrans.get(i).getSchemeData().getCategory().contains(input))
                        schemeList.add(SchemeWiseTrans.get(i));
                }
            } else {
                // "Other" means every scheme outside the ELSS, Equity and Debt categories
                schemeList = new ArrayList<>();
                for (int i = 0; i < SchemeWiseTrans.size(); i++) {
                    // A scheme lands here only when all three substring tests fail. For example,
                    // "Hybrid Equity" goes to Equity and not to Other.
                    if (!SchemeWiseTrans.get(i).getSchemeData().getCategory().contains("ELSS") &&
                            !SchemeWiseTrans.get(i).getSchemeData().getCategory().contains("Equity")
                            && !SchemeWiseTrans.get(i).getSchemeData().getCategory().contains("Debt")
                    )
                        schemeList.add(SchemeWiseTrans.get(i));
                }
            }
            // Both filtering branches return a freshly built list, so editing it leaves the parsed
            // holdings unchanged.
            return schemeList;
        }
        return SchemeWiseTrans;
    }

    /**
     * Name search over holdings. It lower-cases both the scheme full name and the query, then
     * keeps names that contain the query. For example, "gro" matches "XYZ Growth Plan". An empty
     * query matches every scheme, because every string contains "". A null query throws a
     * NullPointerException.
     */
    public List<SchemeWiseTrans> getFilteredSchemeList(String input) {
        List<SchemeWiseTrans> schemeTransList = new ArrayList<>();
        for (int i = 0; i < SchemeWiseTrans.size(); i++) {
            // Both sides use the default-locale toLowerCase, so letter case never affects the
            // match.
            if (SchemeWiseTrans.get(i).getSchemeData().getSchemeFullName().toLowerCase().contains(input.toLowerCase()))
                schemeTransList.add(SchemeWiseTrans.get(i));
        }
        // Always a new list, empty when nothing matches.
        return schemeTransList;
    }

    public double getInvestedAmount() {
        return InvestedAmount;
    }

    public String getMFProfileId() {
        return MFProfileId;
    }

    /**
     * Returns the parsed list reference; null when the response had no PendingOrderList key.
     */
    public List<PendingOrderList> getPendingOrdersList() {
        return pendingOrdersList;
    }

    public double getProfitLoss() {
        return ProfitLoss;
    }

    public double getROI() {
        return ROI;
    }

    /**
     * The same list the two filter methods read, so changes made through this reference show up in
     * their results.
     */
    public List<SchemeWiseTrans> getSchemeWiseTrans() {
        return SchemeWiseTrans;
    }

    public void setCurrentGainLoss(double currentGainLoss) {
        CurrentGainLoss = currentGainLoss;
    }

    public void setCurrentValue(double currentValue) {
        CurrentValue = currentValue;
    }

    public void setInvestedAmount(double investedAmount) {
        InvestedAmount = investedAmount;
    }

    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }

    /**
     * Replaces the list that getPendingOrdersList returns.
     */
    public void setPendingOrdersLiat(List<PendingOrderList> pendingOrdersLiat) {
        this.pendingOrdersList = pendingOrdersLiat;
    }

    public void setProfitLoss(double profitLoss) {
        ProfitLoss = profitLoss;
    }

    public void setROI(double ROI) {
        this.ROI = ROI;
    }

    public void setSchemeWiseTrans(List<SchemeWiseTrans> schemeWiseTrans) {
        SchemeWiseTrans = schemeWiseTrans;
    }

    /**
     * One pending-order summary: an order type with its count and total amount. It has no setters,
     * so its values come only from Gson parsing.
     */
    public static class PendingOrderList implements Serializable {
        @SerializedName("OrderCount")
        private int OrderCount;
        @SerializedName("Amount")
        private double Amount;
        @SerializedName("OrderType")
        private String OrderType;

        public double getAmount() {
            return Amount;
        }

        public int getOrderCount() {
            return OrderCount;
        }

        public String getOrderType() {
            return OrderType;
        }

    }

    /**
     * One holding per scheme, with scheme-level unit, value and gain figures. The per-folio
     * breakdown is in Folios.
     */
    public static class SchemeWiseTrans implements Serializable {

        @SerializedName("TotalUnits")
        private double TotalUnits;
        @SerializedName("AvailableUnits")
        private double AvailableUnits;
        @SerializedName("InvestedAmount")
        private double InvestedAmount;
        @SerializedName("CurrentValue")
        private double CurrentValue;
        @SerializedName("CurrentGainLoss")
        private double CurrentGainLoss;
        @SerializedName("ProfitLoss")
        private double ProfitLoss;
        /**
         * NAV is a String here, while Folios and Transactions hold NAV as a double. Callers must
         * treat this one as text.
         */
        @SerializedName("NAV")
        private String NAV;
        @SerializedName("ROI")
        private double ROI;
        @SerializedName("NAVDate")
        private String NAVDate;
        /**
         * Scheme data supplies the category and full name used by the outer filters and the id
         * used by equals.
         */
        @SerializedName("SchemeData")
        private MFSchemeListModel SchemeData;
        @SerializedName("Folios")
        private List<Folios> Folios;
        /**
         * Addition and redemption amounts have getters but no setters, so only parsing sets them.
         */
        @SerializedName("AdditionTransactionAmount")
        private double AdditionTransactionAmount;
        @SerializedName("RedeemTransactionAmount")
        private double RedeemTransactionAmount;


        public double getAdditionTransactionAmount() {
            return AdditionTransactionAmount;
        }

        public double getAvailableUnits() {
            return AvailableUnits;
        }

        public double getCurrentGainLoss() {
            return CurrentGainLoss;
        }

        public double getCurrentValue() {
            return CurrentValue;
        }

        public List<Folios> getFolios() {
            return Folios;
        }

        public double getInvestedAmount() {
            return InvestedAmount;
        }

        public String getNAV() {
            return NAV;
        }

        public String getNAVDate() {
            return NAVDate;
        }

        public double getProfitLoss() {
            return ProfitLoss;
        }

        public double getROI() {
            return ROI;
        }

        public double getRedeemTransactionAmount() {
            return RedeemTransactionAmount;
        }

        public MFSchemeListModel getSchemeData() {
            return SchemeData;
        }

        public double getTotalUnits() {
            return TotalUnits;
        }

        public void setAvailableUnits(double availableUnits) {
            AvailableUnits = availableUnits;
        }

        public void setCurrentGainLoss(double currentGainLoss) {
            CurrentGainLoss = currentGainLoss;
        }

        public void setCurrentValue(double currentValue) {
            CurrentValue = currentValue;
        }

        public void setFolios(List<com.ralvivo.mf.models.MailbackPortfolioResponseModel.Folios> folios) {
            Folios = folios;
        }

        public void setInvestedAmount(double investedAmount) {
            InvestedAmount = investedAmount;
        }

        public void setNAV(String NAV) {
            this.NAV = NAV;
        }

        public void setNAVDate(String NAVDate) {
            this.NAVDate = NAVDate;
        }

        public void setProfitLoss(double profitLoss) {
            ProfitLoss = profitLoss;
        }

        public void setROI(double ROI) {
            this.ROI = ROI;
        }

        public void setSchemeData(MFSchemeListModel schemeData) {
            SchemeData = schemeData;
        }


        /**
         * Two holdings are equal when their scheme ids match ignoring case, even if their amounts
         * differ. List methods such as contains, indexOf and remove rely on this. Both holdings
         * need non-null SchemeData and id.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof SchemeWiseTrans) {
                SchemeWiseTrans trans = (SchemeWiseTrans) o;
                // An id of "ab1" equals "AB1" under equalsIgnoreCase, so those two holdings
                // compare as the same scheme.
                return this.getSchemeData().getId().equalsIgnoreCase(trans.getSchemeData().getId());
            }
            // Any other type falls back to Object.equals, which is reference identity.
            return super.equals(o);
        }
    }

    /**
     * One folio within a scheme holding, with its own units, NAV and value figures and its
     * transaction list.
     */
    public static class Folios implements Serializable {

        @SerializedName("FolioNo")
        private String FolioNo;
        @SerializedName("AvailableUnits")
        private double AvailableUnits;
        @SerializedName("InvestedAmount")
        private double InvestedAmount;
        @SerializedName("TotalUnits")
        private double TotalUnits;
        @SerializedName("NAV")
        private double NAV;
        @SerializedName("CurrentValue")
        private double CurrentValue;
        @SerializedName("CurrentGainLoss")
        private double CurrentGainLoss;
        @SerializedName("ProfitLoss")
        private double ProfitLoss;
        /**
         * The transactions keep the order of the parsed JSON array; nothing in this class sorts
         * them.
         */
        @SerializedName("SortedTransactions")
        private List<Transactions> SortedTransactions;

        public double getAvailableUnits() {
            return AvailableUnits;
        }

        public double getCurrentGainLoss() {
            return CurrentGainLoss;
        }

        public double getCurrentValue() {
            return CurrentValue;
        }

        public String getFolioNo() {
            return FolioNo;
        }

        public double getInvestedAmount() {
            return InvestedAmount;
        }

        public double getNAV() {
            return NAV;
        }

        public double getProfitLoss() {
            return ProfitLoss;
        }

        public List<Transactions> getSortedTransactions() {
            return SortedTransactions;
        }

        public double getTotalUnits() {
            return TotalUnits;
        }

        public void setAvailableUnits(double availableUnits) {
            AvailableUnits = availableUnits;
        }

        public void setCurrentGainLoss(double currentGainLoss) {
            CurrentGainLoss = currentGainLoss;
        }

        public void setCurrentValue(double currentValue) {
            CurrentValue = currentValue;
        }

        public void setFolioNo(String folioNo) {
            FolioNo = folioNo;
        }

        public void setInvestedAmount(double investedAmount) {
            InvestedAmount = investedAmount;
        }

        public void setNAV(double NAV) {
            this.NAV = NAV;
        }

        public void setProfitLoss(double profitLoss) {
            ProfitLoss = profitLoss;
        }

        public void setSortedTransactions(List<Transactions> sortedTransactions) {
            SortedTransactions = sortedTransactions;
        }



    }

    /**
     * One transaction row in a folio, with amounts, units, NAV and identifiers. It is a plain
     * holder with no logic.
     */
    public static class Transactions implements Serializable {

        @SerializedName("CreatedOn")
        private String CreatedOn;
        @SerializedName("Type")
        private String Type;
        @SerializedName("ProductName")
        private String ProductName;
        @SerializedName("Units")
        private double Units;
        @SerializedName("Amount")
        private double Amount;
        @SerializedName("NAV")
        private double NAV;
        @SerializedName("FolioNo")
        private String FolioNo;
        @SerializedName("OrderNo")
        private String OrderNo;
        @SerializedName("CurrentNav")
        private double CurrentNav;
        @SerializedName("LatestValue")
        private double LatestValue;
        @SerializedName("ProdCode")
        private String ProdCode;
        @SerializedName("RTA")
        private String RTA;
        @SerializedName("RevTransNo")
        private String RevTransNo;
        @SerializedName("ProfitLoss")
        private double ProfitLoss;
        @SerializedName("TransNo")
        private String TransNo;
        /**
         * The Java name is lower-case but the JSON key is OrderInfo. It stays null when the key is
         * absent.
         */
        @SerializedName("OrderInfo")
        private OrderInfo orderInfo;


        public OrderInfo getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderInfo orderInfo) {
            this.orderInfo = orderInfo;
        }

        public double getAmount() {
            return Amount;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public double getCurrentNav() {
            return CurrentNav;
        }

        public String getFolioNo() {
            return FolioNo;
        }

        public double getLatestValue() {
            return LatestValue;
        }

        public double getNAV() {
            return NAV;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public String getProdCode() {
            return ProdCode;
        }

        public String getProductName() {
            return ProductName;
        }

        public double getProfitLoss() {
            return ProfitLoss;
        }

        public String getRTA() {
            return RTA;
        }

        public String getRevTransNo() {
            return RevTransNo;
        }

        public String getTransNo() {
            return TransNo;
        }

        public String getType() {
            return Type;
        }

        public double getUnits() {
            return Units;
        }

        public void setAmount(double amount) {
            Amount = amount;
        }

        public void setCreatedOn(String createdOn) {
            CreatedOn = createdOn;
        }

        public void setCurrentNav(double currentNav) {
            CurrentNav = currentNav;
        }

        public void setFolioNo(String folioNo) {
            FolioNo = folioNo;
        }

        public void setLatestValue(double latestValue) {
            LatestValue = latestValue;
        }

        public void setNAV(double NAV) {
            this.NAV = NAV;
        }

        public void setOrderNo(String orderNo) {
            OrderNo = orderNo;
        }

        public void setProdCode(String prodCode) {
            ProdCode = prodCode;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public void setProfitLoss(double profitLoss) {
            ProfitLoss = profitLoss;
        }

        public void setRTA(String RTA) {
            this.RTA = RTA;
        }

        public void setRevTransNo(String revTransNo) {
            RevTransNo = revTransNo;
        }

        public void setTransNo(String transNo) {
            TransNo = transNo;
        }

        public void setType(String type) {
            Type = type;
        }

        public void setUnits(double units) {
            Units = units;
        }

    }

    /**
     * The type and id of the order linked to a transaction.
     */
    public static class OrderInfo implements Serializable {
        @SerializedName("OrderType")
        private String OrderType;
        @SerializedName("OrderId")
        private String OrderId;

        public String getOrderId() {
            return OrderId;
        }

        public String getOrderType() {
            return OrderType;
        }

        public void setOrderId(String orderId) {
            OrderId = orderId;
        }

        public void setOrderType(String orderType) {
            OrderType = orderType;
        }

    }
}
