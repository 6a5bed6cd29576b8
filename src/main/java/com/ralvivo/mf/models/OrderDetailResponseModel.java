/*
 * Gson model of one order's detail. It holds scheme and folio identifiers, the requested value and
 * unit, the final units, NAV and amount, payment page links, a cancellable flag, the current
 * status and two status-history lists. OrderStatus, nested below, describes the current status and
 * each history entry. Setters let code adjust a parsed order, but not every field has one.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderDetailResponseModel implements Serializable {

    @SerializedName("Id")
    private String Id;
    @SerializedName("SchemeId")
    private String SchemeId;
    @SerializedName("SchemeName")
    private String SchemeName;
    @SerializedName("CreatedOn")
    private String CreatedOn;
    /**
     * The same OrderStatus shape as the history entries, so the current state can be shown the
     * same way as past states.
     */
    @SerializedName("CurrentStatus")
    private OrderStatus CurrentStatus;
    @SerializedName("OrderRefId")
    private String OrderRefId;
    @SerializedName("OrderType")
    private String OrderType;
    /**
     * Both URL values are plain strings for the payment flow. Nothing here builds or validates
     * them.
     */
    @SerializedName("FallBackURL")
    private String FallBackURL;
    @SerializedName("PaymentGatewayPage")
    private String PaymentGatewayPage;
    @SerializedName("FolioNo")
    private String FolioNo;
    /**
     * Value is numeric while Unit is a String, so the unit must be handled as text.
     */
    @SerializedName("Value")
    private double Value;
    @SerializedName("Unit")
    private String Unit;
    /**
     * FinalUnits, FinalNAV and FinalAmount are 0.0 when the response omits them, because Gson
     * leaves primitives at their default. A zero cannot be told apart from a missing value.
     */
    @SerializedName("FinalUnits")
    private double FinalUnits;
    @SerializedName("FinalNAV")
    private double FinalNAV;
    @SerializedName("FinalAmount")
    private double FinalAmount;
    @SerializedName("MFProfileId")
    private String MFProfileId;
    /**
     * JSON key isCancellable is read by isCancellable() and written by setCancellable(), in the
     * usual boolean-property naming.
     */
    @SerializedName("isCancellable")
    private boolean isCancellable;
    /**
     * Sorted and unsorted histories are separate lists from separate keys. Nothing in this class
     * sorts one from the other.
     */
    @SerializedName("SortedStatusHistory")
    private List<OrderStatus> SortedStatusHistory;
    @SerializedName("StatusHistory")
    private List<OrderStatus> StatusHistory;

    public String getCreatedOn() {
        return CreatedOn;
    }

    public OrderStatus getCurrentStatus() {
        return CurrentStatus;
    }

    public String getFallBackURL() {
        return FallBackURL;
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

    public String getFolioNo() {
        return FolioNo;
    }

    public String getId() {
        return Id;
    }

    public String getMFProfileId() {
        return MFProfileId;
    }

    public String getOrderRefId() {
        return OrderRefId;
    }

    public String getOrderType() {
        return OrderType;
    }

    public String getPaymentGatewayPage() {
        return PaymentGatewayPage;
    }

    public String getSchemeId() {
        return SchemeId;
    }

    public String getSchemeName() {
        return SchemeName;
    }

    /**
     * Only a getter exists for the sorted list, so it changes only through parsing.
     */
    public List<OrderStatus> getSortedStatusHistory() {
        return SortedStatusHistory;
    }

    public List<OrderStatus> getStatusHistory() {
        return StatusHistory;
    }

    public String getUnit() {
        return Unit;
    }

    public double getValue() {
        return Value;
    }

    public boolean isCancellable() {
        return isCancellable;
    }

    public void setCancellable(boolean cancellable) {
        isCancellable = cancellable;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setCurrentStatus(OrderStatus currentStatus) {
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

    public void setFolioNo(String folioNo) {
        FolioNo = folioNo;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }

    public void setOrderRefId(String orderRefId) {
        OrderRefId = orderRefId;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public void setPaymentGatewayPage(String paymentGatewayPage) {
        PaymentGatewayPage = paymentGatewayPage;
    }

    public void setSchemeId(String schemeId) {
        SchemeId = schemeId;
    }

    public void setSchemeName(String schemeName) {
        SchemeName = schemeName;
    }

    /**
     * Replaces only StatusHistory. SortedStatusHistory keeps its parsed contents, so the two lists
     * can hold different entries afterwards.
     */
    public void setStatusHistory(List<OrderStatus> statusHistory) {
        StatusHistory = statusHistory;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public void setValue(double value) {
        Value = value;
    }

    /**
     * One status entry: its name, its description, an optional custom description and any action
     * required with its related text. All fields are strings.
     */
    public static class OrderStatus implements Serializable {

        @SerializedName("CustomDescription")
        private String CustomDescription;
        /**
         * ActionRequired and ActionOn are kept as raw strings; this class does not interpret them.
         */
        @SerializedName("ActionRequired")
        private String ActionRequired;
        @SerializedName("ActionOn")
        private String ActionOn;
        @SerializedName("StatusName")
        private String StatusName;
        @SerializedName("StatusDescription")
        private String StatusDescription;

        public String getActionOn() {
            return ActionOn;
        }

        public String getActionRequired() {
            return ActionRequired;
        }

        public String getCustomDescription() {
            return CustomDescription;
        }

        public String getStatusDescription() {
            return StatusDescription;
        }

        public String getStatusName() {
            return StatusName;
        }

        public void setActionOn(String actionOn) {
            ActionOn = actionOn;
        }

        public void setActionRequired(String actionRequired) {
            ActionRequired = actionRequired;
        }

        public void setCustomDescription(String customDescription) {
            CustomDescription = customDescription;
        }

        public void setStatusDescription(String statusDescription) {
            StatusDescription = statusDescription;
        }

        public void setStatusName(String statusName) {
            StatusName = statusName;
        }

    }
}
