/*
 * Describes one loan document attachment as received in JSON, plus local fields for download state
 * and file location. LoanDetailsModel carries a list of these. Implementing Serializable lets it
 * travel inside LoanDetailsModel through Java serialization, since its fields are only strings, an
 * int and a boolean.
 */
package com.bratetra.ess.models.loanModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class LoanAttachDocModel implements Serializable {
    @SerializedName("Id")
    private int Id;
    @SerializedName("DocumentPath")
    private String DocumentPath= "";

    @SerializedName("ReferenceType")
    private String ReferenceType = "";

    @SerializedName("Document")
    private String Document= "";
    @SerializedName("ESSReferenceId")
    private String ESSReferenceId = "";
    @SerializedName("ModifiedOn")
    private String ModifiedOn = "";
    @SerializedName("DocumentName")
    private String DocumentName= "";

    /**
     * Starts true for any instance built with the no-arg constructor, Gson ones included. It stays
     * true unless a JSON key "isDownloadEnabled" or setDownloadEnabled changes it.
     */
    private boolean isDownloadEnabled = true;
    private String folderPath = "", fileName = "";

    /**
     * Each string getter returns Utility.trimOrEmpty of its field rather than the raw value the
     * setter stored.
     */
    public String getDocument() {
        return Utility.trimOrEmpty(Document);
    }

    public String getDocumentName() {
        return Utility.trimOrEmpty(DocumentName);
    }

    public String getDocumentPath() {
        return Utility.trimOrEmpty(DocumentPath);
    }

    public String getESSReferenceId() {
        return Utility.trimOrEmpty(ESSReferenceId);
    }

    public String getFileName() {
        return Utility.trimOrEmpty(fileName);
    }

    public String getFolderPath() {
        return Utility.trimOrEmpty(folderPath);
    }

    public int getId() {
        return Id;
    }

    public String getModifiedOn() {
        return Utility.trimOrEmpty(ModifiedOn);
    }


    public boolean isDownloadEnabled() {
        return isDownloadEnabled;
    }

    public String getReferenceType() {
        return Utility.trimOrEmpty(ReferenceType);
    }

    public void setDocument(String document) {
        Document = document;
    }

    public void setDocumentName(String documentName) {
        DocumentName = documentName;
    }

    public void setDocumentPath(String documentPath) {
        DocumentPath = documentPath;
    }

    public void setDownloadEnabled(boolean downloadEnabled) {
        isDownloadEnabled = downloadEnabled;
    }

    public void setESSReferenceId(String ESSReferenceId) {
        this.ESSReferenceId = ESSReferenceId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public void setReferenceType(String referenceType) {
        ReferenceType = referenceType;
    }


}
