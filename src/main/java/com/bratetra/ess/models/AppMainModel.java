/*
 * Serves as a generic response envelope: Gson fills the typed payload under "Data" plus status,
 * message, tokens and login-flow flags, and callers read them through the accessors. T is bound
 * only when the caller hands Gson the full parameterized type; with a raw class, Gson leaves Data
 * in its generic map or list form. String fields other than Status start empty, so they stay empty
 * when their key is missing, but an explicit JSON null sets them to null.
 */
package com.bratetra.ess.models;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.models.signInModels.TrustDetail;
import com.bratetra.ess.utilities.Utility;

import java.util.List;

public class AppMainModel<T> {

    @SerializedName("Data")
    private T Data;

    /**
     * EntityId and Message are returned through Utility.trimOrEmpty, while the other string
     * getters return the stored value unchanged, so a null Status or token reaches the caller as
     * is.
     */
    @SerializedName("EntityId")
    private String EntityId = "";

    @SerializedName("BrateTraToken")
    private String BrateTraToken = "";

    /**
     * The field keeps the Is prefix from its key while the accessors drop it.
     */
    @SerializedName("IsPasswordChangeWithOTP")
    private boolean IsPasswordChangeWithOTP;

    @SerializedName("Message")
    private String Message = "";

    @SerializedName("OTPMatch")
    private boolean OTPMatch;

    @SerializedName("ReqdPasswordChange")
    private boolean ReqdPasswordChange;

    @SerializedName("Status")
    private String Status;

    @SerializedName("Token")
    private String Token = "";

    /**
     * Null when the key is absent; the declared generic field type lets Gson parse each element as
     * TrustDetail.
     */
    @SerializedName("TrustDetails")
    private List<TrustDetail> trustDetails;

    /**
     * The key is spelled TrusteToken and is distinct from Token and BrateTraToken; each of the
     * three is set and read separately.
     */
    @SerializedName("TrusteToken")
    private String TrusteToken = "";

    public T getData() {
        return this.Data;
    }

    public String getEntityId() {
        return Utility.trimOrEmpty(this.EntityId);
    }

    public String getBrateTraToken() {
        return this.BrateTraToken;
    }

    public String getMessage() {
        return Utility.trimOrEmpty(this.Message);
    }

    public boolean isOTPMatch() {
        return this.OTPMatch;
    }

    public boolean isPasswordChangeWithOTP() {
        return this.IsPasswordChangeWithOTP;
    }

    public boolean isReqdPasswordChange() {
        return this.ReqdPasswordChange;
    }

    public String getStatus() {
        return this.Status;
    }

    public String getToken() {
        return this.Token;
    }

    public String getTrusteToken() {
        return this.TrusteToken;
    }

    public List<TrustDetail> getTrustDetails() {
        return this.trustDetails;
    }

    public void setData(T data) {
        this.Data = data;
    }

    public void setEntityId(String entityId) {
        this.EntityId = entityId;
    }

    public void setBrateTraToken(String brateTraToken) {
        this.BrateTraToken = brateTraToken;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public void setOTPMatch(boolean otpMatch) {
        this.OTPMatch = otpMatch;
    }

    public void setPasswordChangeWithOTP(boolean isPasswordChangeWithOTP) {
        this.IsPasswordChangeWithOTP = isPasswordChangeWithOTP;
    }

    public void setReqdPasswordChange(boolean reqdPasswordChange) {
        this.ReqdPasswordChange = reqdPasswordChange;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public void setToken(String token) {
        this.Token = token;
    }

    public void setTrustDetails(List<TrustDetail> trustDetails) {
        this.trustDetails = trustDetails;
    }

    public void setTrusteToken(String trusteToken) {
        this.TrusteToken = trusteToken;
    }
}
