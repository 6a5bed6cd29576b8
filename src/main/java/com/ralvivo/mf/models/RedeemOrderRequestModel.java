/*
 * Builds a redeem-order request body that Gson writes under the capitalised keys given here. Apart
 * from isAllRedeem, it only has setters.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class RedeemOrderRequestModel {
    /**
     * A primitive, so it defaults to false and is sent even when never set.
     */
    @SerializedName("AllRedeem") private boolean AllRedeem;
    @SerializedName("FolioNo") private String FolioNo;
    @SerializedName("MFProfileId") private String MFProfileId;
    @SerializedName("PackageId") private String PackageId;
    @SerializedName("SchemeId") private String SchemeId;
    /**
     * The unit is held as a String while the amount in Value is a double; the two fields are set
     * independently.
     */
    @SerializedName("Unit") private String Unit;
    /**
     * Defaults to 0.0 if setValue is never called.
     */
    @SerializedName("Value") private double Value;

    public boolean isAllRedeem() {
        return AllRedeem;
    }
    public void setAllRedeem(boolean allRedeem) {
        AllRedeem = allRedeem;
    }
    public void setFolioNo(String folioNo) {
        FolioNo = folioNo;
    }
    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }
    public void setPackageId(String packageId) {
        PackageId = packageId;
    }
    public void setSchemeId(String schemeId) {
        SchemeId = schemeId;
    }
    public void setUnit(String unit) {
        Unit = unit;
    }
    public void setValue(double value) {
        Value = value;
    }
}
