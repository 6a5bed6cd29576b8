/*
 * Describes the JSON body of an attachment save request as eight string fields, each bound by Gson
 * to the key in its annotation, with getters and setters for code that builds the object by hand.
 * Gson reads and writes the private fields directly, so it bypasses the setters, which add no
 * logic.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels.AttachmentModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaveAttachmentReqModel implements Serializable {

    /**
     * Every value is a String, including the ids and the row sequence, so a numeric id travels as
     * a quoted JSON string. An unset field stays null, and Gson's default settings drop it from
     * the output.
     */
    @SerializedName("AttachmentId")
    private String AttachmentId;
    @SerializedName("AttachmentName")
    private String AttachmentName;
    @SerializedName("ClaimDetailsId")
    private String ClaimDetailsId;
    @SerializedName("ClaimMasterId")
    private String ClaimMasterId;
    @SerializedName("DetailColumnName")
    private String DetailColumnName;
    @SerializedName("DetailDataInputType")
    private String DetailDataInputType;
    @SerializedName("Id")
    private String Id;
    @SerializedName("RowNumberSequence")
    private String RowNumberSequence;

    public String getAttachmentId() {
        return AttachmentId;
    }

    public String getAttachmentName() {
        return AttachmentName;
    }

    public String getClaimDetailsId() {
        return ClaimDetailsId;
    }

    public String getClaimMasterId() {
        return ClaimMasterId;
    }

    public String getDetailColumnName() {
        return DetailColumnName;
    }

    public String getDetailDataInputType() {
        return DetailDataInputType;
    }

    public String getId() {
        return Id;
    }

    public String getRowNumberSequence() {
        return RowNumberSequence;
    }

    public void setAttachmentId(String attachmentId) {
        AttachmentId = attachmentId;
    }

    public void setAttachmentName(String attachmentName) {
        AttachmentName = attachmentName;
    }

    public void setClaimDetailsId(String claimDetailsId) {
        ClaimDetailsId = claimDetailsId;
    }

    public void setClaimMasterId(String claimMasterId) {
        ClaimMasterId = claimMasterId;
    }

    public void setDetailColumnName(String detailColumnName) {
        DetailColumnName = detailColumnName;
    }

    public void setDetailDataInputType(String detailDataInputType) {
        DetailDataInputType = detailDataInputType;
    }

    /**
     * Id is separate from AttachmentId and ClaimDetailsId, and no setter here checks or links
     * them.
     */
    public void setId(String id) {
        Id = id;
    }

    public void setRowNumberSequence(String rowNumberSequence) {
        RowNumberSequence = rowNumberSequence;
    }

}
