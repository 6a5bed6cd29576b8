/*
 * Holds the outcome of an instant redemption as Gson reads it: amount, account, scheme and
 * transaction identifiers and times, all as Strings, plus a success flag. It has only getters, so
 * its values come solely from deserialization.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class InstantRedemptionResponseModel {
    @SerializedName("Amount")
    private String Amount;
    @SerializedName("BankAccountNo")
    private String BankAccountNo;
    @SerializedName("CreatedOn")
    private String CreatedOn;
    @SerializedName("Id")
    private String Id;
    @SerializedName("MFProfileId")
    private String MFProfileId;
    @SerializedName("SchemeName")
    private String SchemeName;
    /**
     * Date and time arrive as separate TransactionDate and TransactionTime strings alongside
     * CreatedOn. Nothing here parses or combines them.
     */
    @SerializedName("TransactionDate")
    private String TransactionDate;
    @SerializedName("TransactionId")
    private String TransactionId;
    @SerializedName("TransactionTime")
    private String TransactionTime;
    /**
     * Primitive boolean, so a response without the "isSuccess" key reads as false, the same as an
     * explicit failure.
     */
    @SerializedName("isSuccess")
    private boolean isSuccess;

    public String getAmount() {
        return Amount;
    }

    public String getBankAccountNo() {
        return BankAccountNo;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getId() {
        return Id;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public String getMFProfileId() {
        return MFProfileId;
    }

    public String getSchemeName() {
        return SchemeName;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public String getTransactionTime() {
        return TransactionTime;
    }
}
