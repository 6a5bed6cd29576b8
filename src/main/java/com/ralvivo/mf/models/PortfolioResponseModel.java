/*
 * A Gson-mapped portfolio: totals for current value, invested amount and ROI, a pending-order
 * aggregate, a pending list per OrderType, and a list of Schemes. Each scheme holds folio unit
 * splits and a transaction list, and each transaction holds its Confirmation entries, so the data
 * nests portfolio, scheme, transaction and confirmation. The types expose getters only, so Gson
 * fills their private fields. Every nested type implements Serializable, so the whole tree can go
 * through Java serialization. Schemes adds filters that select transactions by status, by type or
 * by both, with All as a wildcard.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PortfolioResponseModel implements Serializable{

    @SerializedName("CurrentValue")
    private double CurrentValue;

    @SerializedName("Id")
    private String Id;

    @SerializedName("InvestedAmount")
    private double InvestedAmount;

    @SerializedName("MFProfileId")
    private String MFProfileId;

    @SerializedName("ROI")
    private double ROI;

    /**
     * Holds the aggregate count and amount over pending orders. PendingOrderList below holds the
     * same figures per OrderType.
     */
    @SerializedName("PendingOrders")
    private PendingOrders pendingOrders;

    /**
     * The JSON keys PendingOrders and PendingOrderList map to Java fields with different names,
     * and only the annotations link them. The keys must stay as written, while the field names can
     * change freely.
     */
    @SerializedName("PendingOrderList")
    private List<PendingOrderList> pendingOrdersLiat;

    @SerializedName("Schemes")
    private List<Schemes> Schemes;

    public double getCurrentValue() {
        return CurrentValue;
    }

    public PendingOrders getPendingOrders() {
        return pendingOrders;
    }

    /**
     * The getter name differs from the field pendingOrdersLiat, but both refer to the
     * PendingOrderList array.
     */
    public List<PendingOrderList> getPendingOrdersList() {
        return pendingOrdersLiat;
    }

    public String getId() {
        return Id;
    }

    public double getInvestedAmount() {
        return InvestedAmount;
    }

    public List<Schemes> getSchemes() {
        return Schemes;
    }

    public String getMFProfileId() {
        return MFProfileId;
    }

    public double getROI() {
        return ROI;
    }

    /**
     * One holding in a scheme. SortedTransactions must be non-null before any filter is called,
     * because each filter loop calls size() on it directly.
     */
    public static class Schemes implements Serializable{

        @SerializedName("SchemeId")
        private String SchemeId;

        @SerializedName("SchemeName")
        private String SchemeName;

        @SerializedName("InvestedAmount")
        private double InvestedAmount;

        @SerializedName("CurrentValue")
        private double CurrentValue;

        @SerializedName("CurrentNAV")
        private double CurrentNAV;

        @SerializedName("CurrentNAVDate")
        private String CurrentNAVDate;

        @SerializedName("Units")
        private double Units;

        @SerializedName("ROI")
        private double ROI;

        @SerializedName("FolioWiseUnits")
        private List<FolioWiseUnits> FolioWiseUnits;

        /**
         * The filters keep this list's order, so any ordering present in the JSON array carries
         * into their results.
         */
        @SerializedName("SortedTransactions")
        private List<Transactions> SortedTransactions;

        public double getCurrentValue() {
            return CurrentValue;
        }

        public double getCurrentNAV() {
            return CurrentNAV;
        }

        public String getCurrentNAVDate() {
            return CurrentNAVDate;
        }

        public double getInvestedAmount() {
            return InvestedAmount;
        }

        public double getROI() {
            return ROI;
        }

        public double getUnits() {
            return Units;
        }

        public String getSchemeName() {
            return SchemeName;
        }

        public String getSchemeId() {
            return SchemeId;
        }

        public List<Transactions> getSortedTransactions() {
            return SortedTransactions;
        }


        /**
         * Returns a new list of the transactions whose Status equals filter, ignoring case, in
         * list order. A transaction with a null Status throws, while a null filter matches
         * nothing.
         */
        public List<Transactions> getTransactionByStatus(String filter){
            List<Transactions> trxnsByStatusFilter = new ArrayList<>();

            for(int index=0;index<SortedTransactions.size();index++){
                if(SortedTransactions.get(index).getStatus().equalsIgnoreCase(filter)){
                    trxnsByStatusFilter.add(SortedTransactions.get(index));
                }
            }

            return trxnsByStatusFilter;
        }

        /**
         * Works like getTransactionByStatus but compares Type. Every transaction needs a non-null
         * Type.
         */
        public List<Transactions> getTransactionsByType(String filter) {
            List<Transactions> trxnsByTypeFilter = new ArrayList<>();

            for(int index=0;index<SortedTransactions.size();index++){
                if(SortedTransactions.get(index).getType().equalsIgnoreCase(filter)){
                    trxnsByTypeFilter.add(SortedTransactions.get(index));
                }
            }

            return trxnsByTypeFilter;
        }

        /**
         * Treats All, in any letter case, as a wildcard on either side. If both are All, it
         * returns SortedTransactions itself, not a copy, so changes to that result alter the
         * scheme. If one is All, it delegates to the single-field filter; for example, (all, T)
         * goes to getTransactionsByType(T). A transaction whose real status is the text All cannot
         * be selected by status here. Null filters throw at the first equalsIgnoreCase call.
         */
        public List<Transactions> getTransactionsByStatusAndType(String statusFilter,String typeFilter) {
            if(statusFilter.equalsIgnoreCase("All")&&typeFilter.equalsIgnoreCase("All")){
                return getSortedTransactions();
            }else if(statusFilter.equalsIgnoreCase("All")){
                return  getTransactionsByType(typeFilter);
            }else if(typeFilter.equalsIgnoreCase("All")){
                return getTransactionByStatus(statusFilter);
            }


            // Reached only when neither filter is All. Each transaction must match on both Status
            // and Type.
            List<Transactions> trxnsByStatusAndTypeFilter = new ArrayList<>();
            for(int index=0;index<SortedTransactions.size();index++){
                if((SortedTransactions.get(index).getStatus().equalsIgnoreCase(statusFilter))&& (SortedTransactions.get(index).getType().equalsIgnoreCase(typeFilter))){
                    trxnsByStatusAndTypeFilter.add(SortedTransactions.get(index));
                }
            }

            return trxnsByStatusAndTypeFilter;
        }

        public List<FolioWiseUnits> getFolioWiseUnits() {
            return FolioWiseUnits;
        }
    }

    /**
     * Units held under one folio number within a scheme, returned as received. Nothing here checks
     * them against the scheme's Units total.
     */
    public static class FolioWiseUnits implements Serializable{

        @SerializedName("FolioNo")
        private String FolioNo;

        @SerializedName("Units")
        private double Units;

        public String getFolioNo() {
            return FolioNo;
        }

        public double getUnits() {
            return Units;
        }
    }

    /**
     * One transaction in a scheme. Status and Type are the fields the Schemes filters compare, so
     * both must be present on every transaction a filter may touch.
     */
    public static class Transactions implements Serializable{

        @SerializedName("Id")
        private String Id;

        @SerializedName("Type")
        private String Type;

        @SerializedName("Value")
        private double Value;

        @SerializedName("Unit")
        private String Unit;

        @SerializedName("AllotedUnits")
        private double AllotedUnits;

        @SerializedName("AllotedAmount")
        private double AllotedAmount;

        @SerializedName("FolioNo")
        private String FolioNo;

        @SerializedName("RefId")
        private String RefId;

        @SerializedName("Status")
        private String Status;

        @SerializedName("StatusRemark")
        private String StatusRemark;

        @SerializedName("CreatedOn")
        private String CreatedOn;


        @SerializedName("Confirmation")
        private List<Confirmation> Confirmation;

        /**
         * A primitive double, so an absent key reads as 0.0.
         */
        @SerializedName("RedeemableUnits")
        private double RedeemableUnits;

        public double getAllotedAmount() {
            return AllotedAmount;
        }

        public double getAllotedUnits() {
            return AllotedUnits;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public String getFolioNo() {
            return FolioNo;
        }

        public String getId() {
            return Id;
        }

        public String getRefId() {
            return RefId;
        }

        public String getStatus() {
            return Status;
        }

        public String getStatusRemark() {
            return StatusRemark;
        }

        public String getType() {
            return Type;
        }

        public String getUnit() {
            return Unit;
        }

        public double getValue() {
            return Value;
        }

        public List<Confirmation> getConfirmation() {
            return Confirmation;
        }

        public double getRedeemableUnits() {
            return RedeemableUnits;
        }
    }

    /**
     * One confirmation entry of a transaction, with its own type, amount, units, NAV and time.
     * isConfirmed is false when its key is absent.
     */
    public static class Confirmation implements Serializable{

        @SerializedName("Type")
        private String Type;

        @SerializedName("Amount")
        private double Amount;

        @SerializedName("Units")
        private double Units;

        @SerializedName("NAV")
        private double NAV;

        @SerializedName("CreatedOn")
        private String CreatedOn;

        @SerializedName("isConfirmed")
        private boolean isConfirmed;

        public double getAmount() {
            return Amount;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public boolean getIsConfirmed() {
            return isConfirmed;
        }

        public double getNAV() {
            return NAV;
        }

        public double getUnits() {
            return Units;
        }

        public String getType() {
            return Type;
        }
    }

    /**
     * Totals for pending orders: OrderCount as an int and Amount as a double, each 0 when its key
     * is missing.
     */
    public static class PendingOrders implements Serializable {

        @SerializedName("OrderCount")
        private int OrderCount;

        @SerializedName("Amount")
        private double Amount;

        public double getAmount() {
            return Amount;
        }

        public int getOrderCount() {
            return OrderCount;
        }
    }



    /**
     * The same count and amount as PendingOrders, labelled with an OrderType; each element of the
     * PendingOrderList array becomes one instance.
     */
    public static class PendingOrderList implements Serializable {

        @SerializedName("OrderType")
        private String OrderType;

        @SerializedName("OrderCount")
        private int OrderCount;

        @SerializedName("Amount")
        private double Amount;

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
}
