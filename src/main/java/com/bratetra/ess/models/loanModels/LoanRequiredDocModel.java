/*
 * Describes one document that a loan type requires, linking a document id to a loan type id with a
 * name and a status. LoanTypeDetailsModel lists these in RequiredDocument.
 */
package com.bratetra.ess.models.loanModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class LoanRequiredDocModel {
    /**
     * Int ids default to 0 when the JSON omits them, which cannot be told apart from a real id of
     * 0.
     */
    @SerializedName("Id")
    private int Id;
    @SerializedName("DocumentId")
    private int DocumentId;
    @SerializedName("LoanTypeId")
    private int LoanTypeId;
    @SerializedName("LoanDocumentName")
    private String LoanDocumentName = "";
    @SerializedName("Status")
    private String Status = "";

    public int getDocumentId() {
        return DocumentId;
    }

    public int getId() {
        return Id;
    }

    /**
     * String getters return Utility.trimOrEmpty of the field, while setters store values
     * unchanged.
     */
    public String getLoanDocumentName() {
        return Utility.trimOrEmpty(LoanDocumentName);
    }

    public int getLoanTypeId() {
        return LoanTypeId;
    }

    public String getStatus() {
        return Utility.trimOrEmpty(Status);
    }

    public void setDocumentId(int documentId) {
        DocumentId = documentId;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLoanDocumentName(String loanDocumentName) {
        LoanDocumentName = loanDocumentName;
    }

    public void setLoanTypeId(int loanTypeId) {
        LoanTypeId = loanTypeId;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
