/*
 * Holds one attachment's display name alongside an id string as a mutable pair with plain getters
 * and setters; unlike the request and response types, it carries no Gson key mapping and is not
 * Serializable.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels.AttachmentModels;

public class AttachmentModel {
    private String attachmentName;
    private String attachmentIdFromSaveAttachmentResponse;

    public String getAttachmentIdFromSaveAttachmentResponse() {
        return attachmentIdFromSaveAttachmentResponse;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentIdFromSaveAttachmentResponse(String attachmentIdFromSaveAttachmentResponse) {
        this.attachmentIdFromSaveAttachmentResponse = attachmentIdFromSaveAttachmentResponse;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

}
