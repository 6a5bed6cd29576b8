package com.bratetra.ess.models.newMonthlyExpenseModels.AttachmentModels;

import c.f.c.x.c_2;

import java.io.Serializable;

/**
 * Only a name and an id are carried, and both are null until set. The capitalised fields let the
 * setters assign without this.
 */
public class SaveAttachmentRespModel implements Serializable {

    @c_2("AttachmentName")
    private String AttachmentName;
    @c_2("Id")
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
