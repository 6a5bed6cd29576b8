package com.ralvivo.mf.models;

import h.d.c.x.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level portfolio figures, plus per-scheme detail in Schemes and pending-order summaries.
 */
public class PortfolioResponseModel implements Serializable{

    @c("CurrentValue")
    private double CurrentValue;

    @c("Id")
    private String Id;

    @c("InvestedAmount")
    private double InvestedAmount;

    @c("MFProfileId")
    private String MFProfileId;

    @c("ROI")
    private double ROI;

    /**
     * A single aggregate count and amount. PendingOrderList holds separate entries, each tagged
     * with its own OrderType.
     */
    @c("PendingOrders")
    private PendingOrders pendingOrders;

    /**
     * The field name pendingOrdersLiat differs from its getter getPendingOrdersList; renaming one
     * does not rename the other.
     */
    @c("PendingOrderList")
    private List<PendingOrderList> pendingOrdersLiat;

    @c("Schemes")
    private List<Schemes> Schemes;

    public double getCurrentValue() {
        return CurrentValue;
    }

    public PendingOrders getPendingOrders() {
        return pendingOrders;
    }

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
     * Per-scheme holding. The transaction filters below all read SortedTransactions and require it
     * to be non-null.
     */
    public static class Schemes implements Serializable{

        @c("SchemeId")
        private String SchemeId;

        @c("SchemeName")
        private String SchemeName;

        @c("InvestedAmount")
        private double InvestedAmount;

        @c("CurrentValue")
        private double CurrentValue;

        @c("CurrentNAV")
        private double CurrentNAV;

        @c("CurrentNAVDate")
        private String CurrentNAVDate;

        @c("Units")
        private double Units;

        @c("ROI")
        private double ROI;

        @c("FolioWiseUnits")
        private List<FolioWiseUnits> FolioWiseUnits;

        @c("SortedTransactions")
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
         * Returns a new list of transactions whose Status equals the filter, ignoring case, in the
         * original order. A null filter matches nothing. A transaction with a null Status throws.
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
         * Same as getTransactionByStatus, but compares Type. Returns a new list.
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
         * "All" (any case) in either filter means "no filter on that field". For example, ("all",
         * "Purchase") filters by Type only. Both filters must be non-null, since equalsIgnoreCase
         * is called on them.
         */
        public List<Transactions> getTransactionsByStatusAndType(String statusFilter,String typeFilter) {
            // When both filters are "All", this returns the SortedTransactions list itself, not a
            // copy. Changes a caller makes to that result change this model. Every other path
            // returns a fresh list.
            if(statusFilter.equalsIgnoreCase("All")&&typeFilter.equalsIgnoreCase("All")){
                return getSortedTransactions();
            }else if(statusFilter.equalsIgnoreCase("All")){
                return  getTransactionsByType(typeFilter);
            }else if(typeFilter.equalsIgnoreCase("All")){
                return getTransactionByStatus(statusFilter);
            }


            // Reached only when neither filter is "All". Both fields must match, each ignoring
            // case.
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
     * Units held per folio for the enclosing scheme.
     */
    public static class FolioWiseUnits implements Serializable{

        @c("FolioNo")
        private String FolioNo;

        @c("Units")
        private double Units;

        public String getFolioNo() {
            return FolioNo;
        }

        public double getUnits() {
            return Units;
        }
    }

    /**
     * Unit is a String, while Value and the alloted figures are doubles. Value and Unit are
     * separate fields from AllotedAmount and AllotedUnits.
     */
    public static class Transactions implements Serializable{

        @c("Id")
        private String Id;

        @c("Type")
        private String Type;

        @c("Value")
        private double Value;

        @c("Unit")
        private String Unit;

        @c("AllotedUnits")
        private double AllotedUnits;

        @c("AllotedAmount")
        private double AllotedAmount;

        @c("FolioNo")
        private String FolioNo;

        @c("RefId")
        private String RefId;

        @c("Status")
        private String Status;

        @c("StatusRemark")
        private String StatusRemark;

        @c("CreatedOn")
        private String CreatedOn;


        /**
         * A transaction may carry several confirmation entries. The field may be null, and callers
         * must check before iterating.
         */
        @c("Confirmation")
        private List<Confirmation> Confirmation;

        @c("RedeemableUnits")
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

    public static class Confirmation implements Serializable{

        @c("Type")
        private String Type;

        @c("Amount")
        private double Amount;

        @c("Units")
        private double Units;

        @c("NAV")
        private double NAV;

        @c("CreatedOn")
        private String CreatedOn;

        @c("isConfirmed")
        private boolean isConfirmed;

        public double getAmount() {
            return Amount;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        /**
         * The getter is named getIsConfirmed rather than isConfirmed. Callers and any name-based
         * accessors must use this exact name.
         */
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

    public static class PendingOrders implements Serializable {

        @c("OrderCount")
        private int OrderCount;

        @c("Amount")
        private double Amount;

        public double getAmount() {
            return Amount;
        }

        public int getOrderCount() {
            return OrderCount;
        }
    }



    /**
     * One entry per OrderType. OrderCount is an int, and Amount is a double that keeps the same
     * binary rounding caveat as the other amounts.
     */
    public static class PendingOrderList implements Serializable {

        @c("OrderType")
        private String OrderType;

        @c("OrderCount")
        private int OrderCount;

        @c("Amount")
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
