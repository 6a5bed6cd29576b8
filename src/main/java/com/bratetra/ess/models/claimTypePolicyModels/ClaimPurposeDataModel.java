/*
 * Wraps the JSON object whose PurposeType key holds the purpose entries; Gson fills the field, and
 * the getter returns that same list, or null when the key was absent.
 */
package com.bratetra.ess.models.claimTypePolicyModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("all")
public class ClaimPurposeDataModel {
    @SerializedName("PurposeType")
    private ArrayList<ClaimPurposeDetailsModel> PurposeType;

    public ArrayList<ClaimPurposeDetailsModel> getPurposeType() {
        return PurposeType;
    }

    public void setPurposeType(ArrayList<ClaimPurposeDetailsModel> purposeType) {
        PurposeType = purposeType;
    }
}
