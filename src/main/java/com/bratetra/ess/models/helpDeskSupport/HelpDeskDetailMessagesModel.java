/*
 * Gson model for one message in a ticket thread: text, sender, reply date, a send flag, attachment
 * details and the ticket and detail ids.
 */
package com.bratetra.ess.models.helpDeskSupport;

import com.google.gson.annotations.SerializedName;

public class HelpDeskDetailMessagesModel {
    @SerializedName("Message")
    public String Message;

    @SerializedName("Sender")
    public String Sender;

    @SerializedName("ReplyDate")
    public String ReplyDate;

    /**
     * Primitive booleans, here and IsAttachmentFound, read as false when the key is missing.
     */
    @SerializedName("IsSend")
    public boolean IsSend;

    @SerializedName("AttachmentName")
    public String AttachmentName;

    @SerializedName("Extension")
    public String Extension;

    @SerializedName("IsAttachmentFound")
    public boolean IsAttachmentFound;

    /**
     * Lower-case key "subject", unlike the others; Gson matches keys case-sensitively, so the JSON
     * must use this exact spelling.
     */
    @SerializedName("subject")
    public String subject;

    @SerializedName("TicketDetailId")
    public String TicketDetailId;

    @SerializedName("TicketId")
    public String TicketId;

    /**
     * These two have no SerializedName, so Gson by default maps them under their Java names
     * "FileName" and "FolderPath".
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
