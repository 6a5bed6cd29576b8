package com.bratetra.ess.models.helpDeskSupport;

import c.f.c.x.c_2;

/**
 * One ticket row. Dates and the document number are plain strings, so comparing them compares
 * text, not time or number.
 */
public class HelpDeskTicketListModel {

    @c_2("Id")
    public String Id;

    @c_2("CreationDate")
    public String CreationDate;

    @c_2("DocNo")
    public String DocNo;

    @c_2("Department")
    public String Department;

    @c_2("Subject")
    public String Subject;

    @c_2("Creator")
    public String Creator;

    @c_2("Message")
    public String Message;

    @c_2("MessageType")
    public String MessageType;

    @c_2("AttachmentName")
    public String AttachmentName;

    @c_2("Extension")
    public String Extension;

    /**
     * This is a primitive boolean, so it reads false when never set.
     */
    @c_2("IsAttachmentFound")
    public boolean IsAttachmentFound;

    @c_2("Status")
    public String Status;

    /**
     * These two fields are untagged and private. They are set only through their setters, unlike
     * the public tagged fields above.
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
