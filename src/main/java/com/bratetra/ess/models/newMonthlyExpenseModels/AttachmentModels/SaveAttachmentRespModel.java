/*
 * Carries the reply to an attachment save as two Gson-mapped strings, Id and AttachmentName; a key
 * missing from the reply leaves its field null rather than failing.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels.AttachmentModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaveAttachmentRespModel implements Serializable {

    @SerializedName("AttachmentName")
    private String AttachmentName;
    @SerializedName("Id")
    private String Id;

    public String getAttachmentName() {
        return AttachmentName;
    }

    public String getId() {
        return Id;
    }

    public void setAttachmentName(String attachmentName) {
        AttachmentName = attachmentName;
    }

    public void setId(String id) {
        Id = id;
    }

}
