/*
 * Gson-mapped mandate details: a unique id, a bank id and a Base64 image string. The image is
 * returned exactly as received, and decoding it is left to callers.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class PhysicalMandateResponseModel {

    @SerializedName("MandateUniqueId")
    private String MandateUniqueId;

    @SerializedName("MandateBase64Image")
    private String MandateBase64Image;

    @SerializedName("BankId")
    private String BankId;

    public String getBankId() {
        return BankId;
    }

    public String getMandateBase64Image() {
        return MandateBase64Image;
    }

    public String getMandateUniqueId() {
        return MandateUniqueId;
    }
}
