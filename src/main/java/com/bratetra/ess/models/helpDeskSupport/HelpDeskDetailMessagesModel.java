package com.bratetra.ess.models.helpDeskSupport;

import c.f.c.x.c_2;

/**
 * One message in a ticket thread. IsSend and IsAttachmentFound are primitives and default to false
 * when unset.
 */
public class HelpDeskDetailMessagesModel {
    @c_2("Message")
    public String Message;

    @c_2("Sender")
    public String Sender;

    @c_2("ReplyDate")
    public String ReplyDate;

    @c_2("IsSend")
    public boolean IsSend;

    @c_2("AttachmentName")
    public String AttachmentName;

    @c_2("Extension")
    public String Extension;

    @c_2("IsAttachmentFound")
    public boolean IsAttachmentFound;

    /**
     * This is the only lower-case tag in the class.
     */
    @c_2("subject")
    public String subject;

    @c_2("TicketDetailId")
    public String TicketDetailId;

    @c_2("TicketId")
    public String TicketId;

    /**
     * FileName and FolderPath have no tag. They are filled only through the setters below.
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
