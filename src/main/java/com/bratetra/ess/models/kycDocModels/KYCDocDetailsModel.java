/*
 * Gson-mapped KYC document record whose id, name, number and type come from JSON keys; every
 * String getter passes its value through Utility.trimOrEmpty while setters store raw input.
 */
package com.bratetra.ess.models.kycDocModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class KYCDocDetailsModel {
    @SerializedName("DocId")
    private int docId;
    @SerializedName("DocumentName")
    private String documentName = "";
    @SerializedName("DocumentNumber")
    private String documentNumber = "";
    @SerializedName("DocumentType")
    private String documentType = "";
    /**
     * folderPath and fileName carry no SerializedName, so Gson matches them by the field names
     * themselves; since Gson builds the object through the implicit no-arg constructor, a missing
     * key leaves the empty initial string.
     */
    private String folderPath = "";
    private String fileName = "";

    public int getDocId() {
        return docId;
    }

    public String getDocumentName() {
        return Utility.trimOrEmpty(documentName);
    }

    public String getDocumentNumber() {
        return Utility.trimOrEmpty(documentNumber);
    }

    public String getDocumentType() {
        return Utility.trimOrEmpty(documentType);
    }

    public String getFileName() {
        return Utility.trimOrEmpty(fileName);
    }

    public String getFolderPath() {
        return Utility.trimOrEmpty(folderPath);
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }
}
