/*
 * Describes one KYC document type: its id and type name, a MaxSize figure, a document number,
 * whether expiry and issue dates apply along with their values, and a validation expression for
 * the number. Gson keys are declared per field, and the all-arguments constructor lets code build
 * an entry directly.
 */
package com.bratetra.ess.models.kycDocModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class KYCDocTypeDetailsModel {
    @SerializedName("Id")
    private int id;
    @SerializedName("Type")
    private String type = "";
    @SerializedName("MaxSize")
    private double maxSize;
    @SerializedName("DocNo")
    private String docNo = "";
    @SerializedName("IsExpiryDateAvail")
    private boolean isExpiryDateRequired;
    @SerializedName("ExpiryDate")
    private String expiryDate;
    @SerializedName("IsIssueDateAvail")
    private boolean isIssueDateRequired;
    @SerializedName("IssueDate")
    private String issueDate;
    @SerializedName("ValidateExpression")
    private String docNoValidateExp;

    /**
     * Each argument overwrites its field, so the empty-string initializers of type and docNo never
     * survive a call here, and passing null leaves the field null.
     */
    public KYCDocTypeDetailsModel(int id, String type, double maxSize, String docNo, boolean isExpiryDateRequired, String expiryDate, boolean isIssueDateRequired,
                                  String issueDate, String docNoValidateExp) {
        this.id = id;
        this.type = type;
        this.maxSize = maxSize;
        this.docNo = docNo;
        this.isExpiryDateRequired = isExpiryDateRequired;
        this.expiryDate = expiryDate;
        this.isIssueDateRequired = isIssueDateRequired;
        this.issueDate = issueDate;
        this.docNoValidateExp = docNoValidateExp;
    }

    public String getDocNo() {
        return Utility.trimOrEmpty(docNo);
    }

    /**
     * getDocNoValidateExp, getIssueDate and getMaxSize return stored values as is; unlike the
     * trimmed getters, the two strings may be null.
     */
    public String getDocNoValidateExp() {
        return docNoValidateExp;
    }

    public String getExpiryDate() {
        return Utility.trimOrEmpty(expiryDate);
    }

    public int getId() {
        return id;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public double getMaxSize() {
        return maxSize;
    }

    public String getType() {
        return Utility.trimOrEmpty(type);
    }

    public boolean isExpiryDateRequired() {
        return isExpiryDateRequired;
    }

    public boolean isIssueDateRequired() {
        return isIssueDateRequired;
    }

    /**
     * Returns the raw type field, untrimmed and possibly null, whereas getType goes through
     * Utility.trimOrEmpty.
     */
    @Override
    public String toString() {
        return type;
    }
}
