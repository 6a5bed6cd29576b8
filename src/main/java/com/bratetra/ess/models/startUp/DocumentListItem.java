/*
 * Holds one document entry that Gson fills from JSON keys such as "Id", "FileName" and "CanEdit",
 * with getters and setters over the same public fields, so code may use either path. The boolean
 * permissions default to false when their keys are absent, and the string fields default to null.
 */
package com.bratetra.ess.models.startUp;

import com.google.gson.annotations.SerializedName;

public class DocumentListItem {

    @SerializedName("Id")
    public String id;
    @SerializedName("DocumentTypeId")
    public String documentTypeId;
    @SerializedName("AttachmentId")
    public String attachmentId;
    @SerializedName("FileName")
    public String fileName;
    @SerializedName("FileExtension")
    public String fileExtension;
    @SerializedName("CanDelete")
    public boolean canDelete;
    @SerializedName("CanEdit")
    public boolean canEdit;

    private String folderPath = "";

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getDocumentTypeId() {
        return documentTypeId;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getId() {
        return id;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setDocumentTypeId(String documentTypeId) {
        this.documentTypeId = documentTypeId;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setId(String id) {
        this.id = id;
    }
}
