/*
 * Builds a switch-order request for Gson, moving a holding under a folio from FromSchemeId to
 * ToSchemeId. Apart from isAllSwitch, it only has setters.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class SwitchOrderRequestModel {
    /**
     * A primitive, so it is sent as false unless setAllSwitch(true) is called.
     */
    @SerializedName("AllSwitch") private boolean AllSwitch;
    @SerializedName("FolioNo") private String FolioNo;
    @SerializedName("FromSchemeId") private String FromSchemeId;
    @SerializedName("MFProfileId") private String MFProfileId;
    @SerializedName("PackageId") private String PackageId;
    @SerializedName("ToSchemeId") private String ToSchemeId;
    /**
     * The unit is text while Value is a double that defaults to 0.0 when not set.
     */
    @SerializedName("Unit") private String Unit;
    @SerializedName("Value") private double Value;

    public boolean isAllSwitch() {
        return AllSwitch;
    }
    public void setAllSwitch(boolean allSwitch) {
        AllSwitch = allSwitch;
    }
    public void setFolioNo(String folioNo) {
        FolioNo = folioNo;
    }
    public void setFromSchemeId(String fromSchemeId) {
        FromSchemeId = fromSchemeId;
    }
    public void setMFProfileId(String mFProfileId) {
        MFProfileId = mFProfileId;
    }
    public void setPackageId(String packageId) {
        PackageId = packageId;
    }
    public void setToSchemeId(String toSchemeId) {
        ToSchemeId = toSchemeId;
    }
    public void setUnit(String unit) {
        Unit = unit;
    }
    public void setValue(double value) {
        Value = value;
    }
}
