/*
 * Gson model for one row of a ticket list: id, creation date, document number, department,
 * subject, creator, latest message and type, attachment details and status.
 */
package com.bratetra.ess.models.helpDeskSupport;

import com.google.gson.annotations.SerializedName;

public class HelpDeskTicketListModel {

    @SerializedName("Id")
    public String Id;

    @SerializedName("CreationDate")
    public String CreationDate;

    @SerializedName("DocNo")
    public String DocNo;

    @SerializedName("Department")
    public String Department;

    @SerializedName("Subject")
    public String Subject;

    @SerializedName("Creator")
    public String Creator;

    @SerializedName("Message")
    public String Message;

    @SerializedName("MessageType")
    public String MessageType;

    @SerializedName("AttachmentName")
    public String AttachmentName;

    @SerializedName("Extension")
    public String Extension;

    /**
     * Primitive boolean, so a missing key reads as false, not null.
     */
    @SerializedName("IsAttachmentFound")
    public boolean IsAttachmentFound;

    @SerializedName("Status")
    public String Status;

    /**
     * Without a SerializedName tag, Gson by default reads and writes these under their Java names
     * "FileName" and "FolderPath"; code reaches them only through the accessors below.
     */
    private String FileName;
    private String FolderPath;

    public String getFileName() {
        return FileName;
    }
    public String getFolderPath() {
        return FolderPath;
    }
    public void setFileName(String fileName) {
        FileName = fileName;
    }
    public void setFolderPath(String folderPath) {
        FolderPath = folderPath;
    }
}
