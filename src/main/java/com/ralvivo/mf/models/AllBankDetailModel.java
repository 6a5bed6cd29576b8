/*
 * Describes one bank entry read from JSON, with each field filled by Gson through its
 * @SerializedName key and also settable by hand. Getters and setters only copy the reference, so
 * an absent key leaves the matching getter returning null.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class AllBankDetailModel {

    @SerializedName("BankName")
    private String BankName;

    @SerializedName("Id")
    private String Id;

    @SerializedName("Mode")
    private String Mode;

    /**
     * Kept as a plain string; nothing here checks it against any IFSC code.
     */
    @SerializedName("IFSCPrefix")
    private String IFSCPrefix;

    @SerializedName("BankCode")
    private String BankCode;

    public String getBankCode() {
        return BankCode;
    }

    public String getBankName() {
        return BankName;
    }

    public String getIFSCPrefix() {
        return IFSCPrefix;
    }

    public String getId() {
        return Id;
    }

    public String getMode() {
        return Mode;
    }

    public void setBankCode(String bankCode) {
        BankCode = bankCode;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public void setIFSCPrefix(String IFSCPrefix) {
        this.IFSCPrefix = IFSCPrefix;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setMode(String mode) {
        Mode = mode;
    }
}
