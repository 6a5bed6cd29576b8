/*
 * Maps a switch order's details from JSON: the source and target schemes, the final amount, NAV
 * and units, payment and cancellation flags, and a status timeline. It reuses
 * OrderDetailResponseModel.OrderStatus for both the current status and each entry of the sorted
 * history. There are no setters, so only Gson fills these fields.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SwitchOrderDetailResponseModel {

    @SerializedName("CreatedOn") private String CreatedOn;
    /**
     * Same type as each SortedStatusHistory entry, so the current status can be handled like any
     * history entry.
     */
    @SerializedName("CurrentStatus") private OrderDetailResponseModel.OrderStatus CurrentStatus;
    /**
     * The Final* values are primitive doubles, so a key that is absent reads as 0.0 and cannot be
     * told apart from a real zero.
     */
    @SerializedName("FinalAmount") private double FinalAmount;
    @SerializedName("FinalNAV") private double FinalNAV;
    @SerializedName("FinalUnits") private double FinalUnits;
    @SerializedName("FolioNo") private String FolioNo;
    @SerializedName("FromSchemeId") private String FromSchemeId;
    @SerializedName("FromSchemeName") private String FromSchemeName;
    @SerializedName("Id") private String Id;
    /**
     * The getter for this flag is getIsPaymentDone, not isPaymentDone.
     */
    @SerializedName("IsPaymentDone") private boolean IsPaymentDone;
    @SerializedName("MFProfileId") private String MFProfileId;
    @SerializedName("OrderRefId") private String OrderRefId;
    @SerializedName("OrderType") private String OrderType;
    @SerializedName("PackageId") private String PackageId;
    @SerializedName("PaymentGatewayPage") private String PaymentGatewayPage;
    @SerializedName("ProfileId") private String ProfileId;
    @SerializedName("RefId") private String RefId;
    @SerializedName("SchemeSettlementType") private String SchemeSettlementType;
    /**
     * Used in the order the server sent it; nothing here sorts the list.
     */
    @SerializedName("SortedStatusHistory") private List<OrderDetailResponseModel.OrderStatus> SortedStatusHistory;
    @SerializedName("ToSchemeId") private String ToSchemeId;
    @SerializedName("ToSchemeName") private String ToSchemeName;
    @SerializedName("Unit") private String Unit;
    @SerializedName("Value") private double Value;
    /**
     * Read through isCancellable(), which has the same name as the field; it is false when the key
     * is missing.
     */
    @SerializedName("isCancellable") private boolean isCancellable;

    public String getCreatedOn() {
        return CreatedOn;
    }
    public OrderDetailResponseModel.OrderStatus getCurrentStatus() {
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
    public String getFolioNo() {
        return FolioNo;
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
    public boolean getIsPaymentDone() {
        return IsPaymentDone;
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
    public String getPackageId() {
        return PackageId;
    }
    public String getPaymentGatewayPage() {
        return PaymentGatewayPage;
    }
    public String getProfileId() {
        return ProfileId;
    }
    public String getRefId() {
        return RefId;
    }
    public String getSchemeSettlementType() {
        return SchemeSettlementType;
    }
    public List<OrderDetailResponseModel.OrderStatus> getSortedStatusHistory() {
        return SortedStatusHistory;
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
    public boolean isCancellable() {
        return isCancellable;
    }
}
