/*
 * Holds an order listing mapped from JSON by Gson: a SIPs list, an Orders list, a Redeem list that
 * reuses the Orders type, a SwitchOrder list and a StagesSequence string list. Nested static
 * classes mirror the nested JSON objects, and @SerializedName ties each field to its exact JSON
 * key. Each entry carries a CurrentStatus, and SIPs and Orders entries also carry a StatusHistory
 * list. The outer class adds status helpers: getOrderStatusList and getSIPStatusList collect the
 * distinct status values present, and the get...ByStatus methods filter one list against such a
 * value, ignoring case. The helpers read the lists directly, so the data must be deserialized or
 * set before they are called.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, and so does every nested type it holds. Java serialization of this
 * object also writes each referenced nested object, and it fails with NotSerializableException on
 * any object that is not Serializable.
 */
public class OrderListModel implements Serializable {

    /**
     * One past status entry: a status value and its ActionOn time, both kept as raw strings with
     * no parsing. Unlike CurrentStatus, it has no StatusName.
     */
    public static class StatusHistory implements Serializable{
        @SerializedName("ActionOn")
        private String ActionOn;
        @SerializedName("Status")
        private String Status;

        public String getActionOn() {
            return ActionOn;
        }

        public String getStatus() {
            return Status;
        }

        public void setActionOn(String actionOn) {
            ActionOn = actionOn;
        }

        public void setStatus(String status) {
            Status = status;
        }
    }

    /**
     * Order details nested inside a SIPs entry. It repeats the amount, NAV and unit fields of
     * Orders but has no Id, SchemeId, OrderType or Unit of its own.
     */
    public static class ChildOrder implements Serializable{
        @SerializedName("SchemeName")
        private String SchemeName;
        @SerializedName("FinalUnits")
        private double FinalUnits;
        @SerializedName("FinalNAV")
        private double FinalNAV;
        @SerializedName("FinalAmount")
        private double FinalAmount;
        @SerializedName("CreatedOn")
        private String CreatedOn;
        @SerializedName("CurrentStatus")
        private CurrentStatus CurrentStatus;

        @SerializedName("StatusHistory")
        private List<StatusHistory> StatusHistory;
        @SerializedName("Value")
        private double Value;

        public String getCreatedOn() {
            return CreatedOn;
        }

        public CurrentStatus getCurrentStatus() {
            return CurrentStatus;
        }

        public double getFinalAmount() {
            return FinalAmount;
        }

        public double getFinalNAV() {
            return FinalNAV;
        }

        public double getFinalUnits() {
            return FinalUnits;
        }

        public String getSchemeName() {
            return SchemeName;
        }

        public List<OrderListModel.StatusHistory> getStatusHistory() {
            return StatusHistory;
        }

        public double getValue() {
            return Value;
        }

        public void setCreatedOn(String createdOn) {
            CreatedOn = createdOn;
        }

        public void setCurrentStatus(OrderListModel.CurrentStatus currentStatus) {
            CurrentStatus = currentStatus;
        }

        public void setFinalAmount(double finalAmount) {
            FinalAmount = finalAmount;
        }

        public void setFinalNAV(double finalNAV) {
            FinalNAV = finalNAV;
        }

        public void setFinalUnits(double finalUnits) {
            FinalUnits = finalUnits;
        }

        public void setSchemeName(String schemeName) {
            SchemeName = schemeName;
        }

        public void setStatusHistory(List<OrderListModel.StatusHistory> statusHistory) {
            StatusHistory = statusHistory;
        }

        public void setValue(double value) {
            Value = value;
        }
    }

    /**
     * One order entry. The outer class uses this type for both the Orders and the Redeem lists, so
     * a field added or renamed here changes the mapping of both JSON arrays and the results of
     * both filter methods.
     */
    public static class Orders implements Serializable {

        @SerializedName("SchemeId")
        private String SchemeId;
        @SerializedName("SchemeName")
        private String SchemeName;
        @SerializedName("CurrentStatus")
        private CurrentStatus CurrentStatus;
        @SerializedName("OrderType")
        private String OrderType;
        @SerializedName("Id")
        private String Id;
        @SerializedName("OrderRefId")
        private String OrderRefId;
        @SerializedName("FinalUnits")
        private double FinalUnits;
        @SerializedName("FinalNAV")
        private double FinalNAV;
        @SerializedName("FinalAmount")
        private double FinalAmount;
        @SerializedName("CreatedOn")
        private String CreatedOn;
        @SerializedName("MFProfileId")
        private String MFProfileId;
        @SerializedName("Unit")
        private String Unit;
        @SerializedName("Value")
        private double Value;

        @SerializedName("StatusHistory")
        private List<StatusHistory> StatusHistory;

        public String getSchemeId() {
            return SchemeId;
        }

        public String getSchemeName() {
            return SchemeName;
        }

        public CurrentStatus getCurrentStatus() {
            return CurrentStatus;
        }

        public String getOrderType() {
            return OrderType;
        }

        public String getId() {
            return Id;
        }

        public String getOrderRefId() {
            return OrderRefId;
        }

        public double getFinalUnits() {
            return FinalUnits;
        }

        public double getFinalNAV() {
            return FinalNAV;
        }

        public double getFinalAmount() {
            return FinalAmount;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public String getMFProfileId() {
            return MFProfileId;
        }

        public String getUnit() {
            return Unit;
        }

        public double getValue() {
            return Value;
        }

        public List<StatusHistory> getStatusHistory() {
            return StatusHistory;
        }

        public void setSchemeId(String schemeId) {
            SchemeId = schemeId;
        }

        public void setSchemeName(String schemeName) {
            SchemeName = schemeName;
        }

        public void setCurrentStatus(CurrentStatus currentStatus) {
            CurrentStatus = currentStatus;
        }

        public void setOrderType(String orderType) {
            OrderType = orderType;
        }

        public void setId(String id) {
            Id = id;
        }

        public void setOrderRefId(String orderRefId) {
            OrderRefId = orderRefId;
        }

        public void setFinalUnits(double finalUnits) {
            FinalUnits = finalUnits;
        }

        public void setFinalNAV(double finalNAV) {
            FinalNAV = finalNAV;
        }

        public void setFinalAmount(double finalAmount) {
            FinalAmount = finalAmount;
        }

        public void setCreatedOn(String createdOn) {
            CreatedOn = createdOn;
        }

        public void setMFProfileId(String MFProfileId) {
            this.MFProfileId = MFProfileId;
        }

        public void setUnit(String unit) {
            Unit = unit;
        }

        public void setValue(double value) {
            Value = value;
        }

        public void setStatusHistory(List<StatusHistory> statusHistory) {
            StatusHistory = statusHistory;
        }
    }


    /**
     * A switch entry that names a from-scheme and a to-scheme. It has getters only, so Gson fills
     * its private fields by reflection. Unlike Orders, it carries no StatusHistory.
     */
    public static class SwitchOrder implements Serializable{

        @SerializedName("CurrentStatus")
        private CurrentStatus CurrentStatus;
        @SerializedName("CreatedOn")
        private String CreatedOn;

        @SerializedName("Value")
        private double Value;

        @SerializedName("Unit")
        private String Unit;

        @SerializedName("OrderType")
        private String OrderType;

        @SerializedName("FromSchemeId")
        private String FromSchemeId;

        @SerializedName("FromSchemeName")
        private String FromSchemeName;

        @SerializedName("ToSchemeId")
        private String ToSchemeId;

        @SerializedName("ToSchemeName")
        private String ToSchemeName;

        @SerializedName("OrderRefId")
        private String OrderRefId;

        @SerializedName("Id")
        private String Id;

        public String getCreatedOn() {
            return CreatedOn;
        }

        public OrderListModel.CurrentStatus getCurrentStatus() {
            return CurrentStatus;
        }

        public String getFromSchemeId() {
            return FromSchemeId;
        }

        public String getFromSchemeName() {
            return FromSchemeName;
        }

        public String getId() {
            return Id;
        }

        public String getOrderRefId() {
            return OrderRefId;
        }

        public String getOrderType() {
            return OrderType;
        }

        public String getToSchemeId() {
            return ToSchemeId;
        }

        public String getToSchemeName() {
            return ToSchemeName;
        }

        public String getUnit() {
            return Unit;
        }

        public double getValue() {
            return Value;
        }
    }

    /**
     * One SIPs entry with a nested ChildOrder, which stays null when the JSON has no ChildOrder
     * key. The outer helpers read CurrentStatus.Status here, not StatusName.
     */
    public static class SIPs implements Serializable{

        @SerializedName("SIPRegId")
        private String SIPRegId;

        @SerializedName("ChildOrder")
        private ChildOrder ChildOrder;

        @SerializedName("CurrentStatus")
        private OrderListModel.CurrentStatus CurrentStatus;

        @SerializedName("Id")
        private String Id;

        @SerializedName("MFProfileId")
        private String MFProfileId;

        @SerializedName("SIPDate")
        private String SIPDate;

        @SerializedName("SchemeId")
        private String SchemeId;

        @SerializedName("Unit")
        private String Unit;

        @SerializedName("Value")
        private double Value;


        @SerializedName("StatusHistory")
        private List<StatusHistory> StatusHistory;

        // local selection flag, not mapped from JSON
        private boolean isSelected=false;

        public OrderListModel.ChildOrder getChildOrder() {
            return ChildOrder;
        }

        public OrderListModel.CurrentStatus getCurrentStatus() {
            return CurrentStatus;
        }

        public String getId() {
            return Id;
        }

        public String getMFProfileId() {
            return MFProfileId;
        }

        public String getSIPDate() {
            return SIPDate;
        }

        public String getSIPRegId() {
            return SIPRegId;
        }

        public String getSchemeId() {
            return SchemeId;
        }

        public List<OrderListModel.StatusHistory> getStatusHistory() {
            return StatusHistory;
        }

        public String getUnit() {
            return Unit;
        }

        public double getValue() {
            return Value;
        }

        public void setChildOrder(OrderListModel.ChildOrder childOrder) {
            ChildOrder = childOrder;
        }

        public void setCurrentStatus(OrderListModel.CurrentStatus currentStatus) {
            CurrentStatus = currentStatus;
        }

        public void setId(String id) {
            Id = id;
        }

        public void setMFProfileId(String MFProfileId) {
            this.MFProfileId = MFProfileId;
        }

        public void setSIPDate(String SIPDate) {
            this.SIPDate = SIPDate;
        }

        public void setSIPRegId(String SIPRegId) {
            this.SIPRegId = SIPRegId;
        }

        public void setSchemeId(String schemeId) {
            SchemeId = schemeId;
        }

        public void setStatusHistory(List<OrderListModel.StatusHistory> statusHistory) {
            StatusHistory = statusHistory;
        }

        public void setUnit(String unit) {
            Unit = unit;
        }

        public void setValue(double value) {
            Value = value;
        }

        /**
         * The selection state lives on the model object itself. The filter methods return the same
         * objects, so a selection made on a filtered list also shows on the full list.
         */
        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * The latest status of an entry, holding both a Status and a StatusName. The outer class
     * groups Orders, Redeem and SwitchOrder by StatusName but groups SIPs by Status, so the two
     * fields are not interchangeable when calling the helpers.
     */
    public static class CurrentStatus implements Serializable{

            @SerializedName("Status")
            private String Status;

            @SerializedName("StatusName")
            private String StatusName;

            @SerializedName("ActionOn")
            private String ActionOn;

            public String getActionOn() {
                return ActionOn;
            }

            public String getStatus() {
                return Status;
            }

            public String getStatusName() {
                return StatusName;
            }

            public void setActionOn(String actionOn) {
                ActionOn = actionOn;
            }

            public void setStatus(String status) {
                Status = status;
            }

            public void setStatusName(String statusName) {
                StatusName = statusName;
            }
        }

    /**
     * These field names equal the nested type names. Inside method bodies the simple name resolves
     * to the field, so SIPs.size() and Orders.get(i) below act on the lists, not on the classes.
     */
    @SerializedName("SIPs")
    private List<SIPs> SIPs;

    @SerializedName("Orders")
    private List<Orders> Orders;

    @SerializedName("Redeem")
    private List<Orders> Redeem;

    @SerializedName("SwitchOrder")
    private List<SwitchOrder> SwitchOrder;

    /**
     * Returned as received; no method in this class reads it.
     */
    @SerializedName("StagesSequence")
    private List<String> StagesSequence;


    public List<SIPs> getSIPs() {
        return SIPs;
    }

    public List<Orders> getOrders() {
        return Orders;
    }

    public List<Orders> getRedeem() {
        return Redeem;
    }

    public List<SwitchOrder> getSwitchOrder() {
        return SwitchOrder;
    }

    public List<String> getStagesSequence() {
        return StagesSequence;
    }

    public void setSIPs(List<SIPs> SIPs) {
        this.SIPs = SIPs;
    }

    public void setOrders(List<Orders> orders) {
        Orders = orders;
    }

    public void setSwitchOrder(List<SwitchOrder> switchOrder) {
        SwitchOrder = switchOrder;
    }

    public void setStagesSequence(List<String> stagesSequence) {
        StagesSequence = stagesSequence;
    }

    public void setRedeem(List<Orders> redeem) {
        Redeem = redeem;
    }

    /**
     * Walks Orders in order and keeps only the first occurrence of each StatusName, so the result
     * follows first appearance: names A, B, A give [A, B]. The check uses equals, which is
     * case-sensitive, so A and a both appear, yet getOrdersByStatus matches either of them to both
     * groups. Orders and every CurrentStatus must be non-null. A null StatusName is added once
     * here but would make getOrdersByStatus throw.
     */
    public List<String> getOrderStatusList() {
        List<String> orderstoStatusMapList =new ArrayList<>();
        for(int index=0;index<Orders.size();index++){
            // Each contains call scans the result built so far, so the cost grows with the number
            // of orders times the number of distinct names.
            if (!orderstoStatusMapList.contains(Orders.get(index).getCurrentStatus().getStatusName())) {
                orderstoStatusMapList.add(Orders.get(index).getCurrentStatus().getStatusName());
            }
        }

        return orderstoStatusMapList;

    }


    /**
     * Uses the same first-appearance dedup as getOrderStatusList but collects CurrentStatus.Status
     * instead of StatusName, which is what getSIPsByStatus compares. An empty SIPs list yields an
     * empty result.
     */
    public List<String> getSIPStatusList() {
        List<String> sipToStatusMapList =new ArrayList<>();
        for(int index=0;index<SIPs.size();index++){
            if (!sipToStatusMapList.contains(SIPs.get(index).getCurrentStatus().getStatus())) {
                sipToStatusMapList.add(SIPs.get(index).getCurrentStatus().getStatus());
            }
        }

        return sipToStatusMapList;

    }

    /**
     * Returns a new list with the same Orders objects whose StatusName equals statusName, ignoring
     * case, in source order. A null statusName matches nothing, since equalsIgnoreCase(null) is
     * false, but a null StatusName on any element throws.
     */
    public List<Orders> getOrdersByStatus(String statusName){
        List<Orders> statusBasedOrders = new ArrayList<>();

        for(int i=0;i<Orders.size();i++){
            if(Orders.get(i).getCurrentStatus().getStatusName().equalsIgnoreCase(statusName)){
                statusBasedOrders.add(Orders.get(i));
            }
        }

        return statusBasedOrders;
    }

    /**
     * Compares CurrentStatus.Status, not StatusName, so pass values from getSIPStatusList. The
     * result is a fresh list: removing items from it leaves SIPs unchanged, though changes to its
     * elements show through.
     */
    public List<SIPs> getSIPsByStatus(String status){
        List<SIPs> statusBasedOrders = new ArrayList<>();

        for(int i=0;i<SIPs.size();i++){
            if(SIPs.get(i).getCurrentStatus().getStatus().equalsIgnoreCase(status)){
                statusBasedOrders.add(SIPs.get(i));
            }
        }

        return statusBasedOrders;
    }

    /**
     * Filters Redeem by StatusName the same way getOrdersByStatus filters Orders. Redeem is null
     * unless the JSON or setRedeem supplied it, and in that case the loop throws.
     */
    public List<Orders> getRedeemByStatus(String statusName){
        List<Orders> statusBasedOrders = new ArrayList<>();

        for(int i=0;i<Redeem.size();i++){
            if(Redeem.get(i).getCurrentStatus().getStatusName().equalsIgnoreCase(statusName)){
                statusBasedOrders.add(Redeem.get(i));
            }
        }

        return statusBasedOrders;
    }

    /**
     * Matches on StatusName like the Orders and Redeem filters. Every SwitchOrder entry needs a
     * non-null CurrentStatus, and because SwitchOrder has no setters, that status has to be
     * present in the deserialized data.
     */
    public List<SwitchOrder> getSwitchOrdersByStatus(String statusName){
        List<SwitchOrder> statusBasedOrders = new ArrayList<>();

        for(int i=0;i<SwitchOrder.size();i++){
            if(SwitchOrder.get(i).getCurrentStatus().getStatusName().equalsIgnoreCase(statusName)){
                statusBasedOrders.add(SwitchOrder.get(i));
            }
        }

        return statusBasedOrders;
    }
}
