/*
 * Holds one loan application as listed for the employee: amounts, dates, status, the permission
 * flags that gate actions on it, and the documents already uploaded as LoanAttachDocModel items.
 * Gson fills the fields from the JSON keys in @SerializedName and bypasses the setters. The class
 * is Serializable and its document list is an ArrayList of Serializable items, so the whole
 * object, documents included, can be passed by Java serialization.
 */
package com.bratetra.ess.models.loanModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;
import java.util.ArrayList;

public class LoanDetailsModel implements Serializable {
    /**
     * Several JSON keys differ from the Java names (TransType to transferType, SanctionedOn to
     * sanctionedDate, AppliedOn to appliedDate), so match a response by key, not by field name.
     */
    @SerializedName("ApplicationNo")
    private int ApplicationNo;
    @SerializedName("LoanType")
    private String loanType = "";
    @SerializedName("TransType")
    private String transferType = "";
    @SerializedName("LoanTypeName")
    private String loanTypeName = "";
    /**
     * Amounts are primitive doubles, so a missing key reads as 0.0 rather than null, and a real
     * zero cannot be told apart from an absent value.
     */
    @SerializedName("SanctionedAmt")
    private double sanctionedAmt;
    @SerializedName("SanctionedOn")
    private String sanctionedDate = "";
    @SerializedName("AppliedAmt")
    private double appliedAmt;
    @SerializedName("AppliedOn")
    private String appliedDate = "";
    @SerializedName("Status")
    private String status = "";
    @SerializedName("EssLoanAppId")
    private int EssLoanAppId;
    @SerializedName("LoanTypeId")
    private int loanTypeId;
    /**
     * The Can* flags are primitive booleans that default to false, so any flag the response omits
     * turns that action off.
     */
    @SerializedName("CanAddApp")
    private boolean CanAddApp;
    @SerializedName("CanDownloadReport")
    private boolean CanDownloadReport;
    @SerializedName("CanDeleteOrAddDoc")
    private boolean CanDeleteOrAddDoc;
    @SerializedName("CanDisplayDocument")
    private boolean CanDisplayDocument;
    @SerializedName("CanDelete")
    private boolean CanDelete;
    /**
     * Has no default list, so it stays null when the key is absent; check getUploadedDocument for
     * null before iterating.
     */
    @SerializedName("UploadedDocument")
    private ArrayList<LoanAttachDocModel> UploadedDocument;
    /**
     * Not annotated, yet Gson reads and writes them under the keys folderPath and fileName like
     * any other field.
     */
    private String folderPath = "", fileName = "";

    public int getApplicationNo() {
        return ApplicationNo;
    }

    public double getAppliedAmt() {
        return appliedAmt;
    }

    public String getAppliedDate() {
        return Utility.trimOrEmpty(appliedDate);
    }

    public int getEssLoanAppId() {
        return EssLoanAppId;
    }

    /**
     * Unlike most string getters here, getFileName, getFolderPath and getLoanType return the
     * stored field without Utility.trimOrEmpty.
     */
    public String getFileName() {
        return fileName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getLoanType() {
        return loanType;
    }

    public int getLoanTypeId() {
        return loanTypeId;
    }

    public String getLoanTypeName() {
        return Utility.trimOrEmpty(loanTypeName);
    }

    public double getSanctionedAmt() {
        return sanctionedAmt;
    }

    public String getSanctionedDate() {
        return Utility.trimOrEmpty(sanctionedDate);
    }

    public String getStatus() {
        return Utility.trimOrEmpty(status);
    }

    public String getTransferType() {
        return Utility.trimOrEmpty(transferType);
    }

    /**
     * Returns the live list, so any change made through it alters this model.
     */
    public ArrayList<LoanAttachDocModel> getUploadedDocument() {
        return UploadedDocument;
    }

    public boolean isCanAddApp() {
        return CanAddApp;
    }

    public boolean isCanDelete() {
        return CanDelete;
    }

    public boolean isCanDeleteOrAddDoc() {
        return CanDeleteOrAddDoc;
    }

    public boolean isCanDisplayDocument() {
        return CanDisplayDocument;
    }

    public boolean isCanDownloadReport() {
        return CanDownloadReport;
    }

    public void setApplicationNo(int applicationNo) {
        ApplicationNo = applicationNo;
    }

    public void setAppliedAmt(double appliedAmt) {
        this.appliedAmt = appliedAmt;
    }

    public void setAppliedDate(String appliedDate) {
        this.appliedDate = appliedDate;
    }

    public void setCanAddApp(boolean canAddApp) {
        CanAddApp = canAddApp;
    }

    public void setCanDelete(boolean canDelete) {
        CanDelete = canDelete;
    }

    public void setCanDeleteOrAddDoc(boolean canDeleteOrAddDoc) {
        CanDeleteOrAddDoc = canDeleteOrAddDoc;
    }

    public void setCanDisplayDocument(boolean canDisplayDocument) {
        CanDisplayDocument = canDisplayDocument;
    }

    public void setCanDownloadReport(boolean canDownloadReport) {
        CanDownloadReport = canDownloadReport;
    }

    public void setEssLoanAppId(int essLoanAppId) {
        EssLoanAppId = essLoanAppId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setLoanType(String loanType) {
        this.loanType = loanType;
    }

    public void setLoanTypeId(int loanTypeId) {
        this.loanTypeId = loanTypeId;
    }

    public void setLoanTypeName(String loanTypeName) {
        this.loanTypeName = loanTypeName;
    }

    public void setSanctionedAmt(double sanctionedAmt) {
        this.sanctionedAmt = sanctionedAmt;
    }

    public void setSanctionedDate(String sanctionedDate) {
        this.sanctionedDate = sanctionedDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public void setUploadedDocument(ArrayList<LoanAttachDocModel> uploadedDocument) {
        UploadedDocument = uploadedDocument;
    }

}
