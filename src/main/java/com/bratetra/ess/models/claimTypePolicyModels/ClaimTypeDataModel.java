/*
 * Holds the claim type lists that Gson parses from one JSON object, with one list each for the
 * ReimbursementClaimType, OtherReimbursementClaimType and TravelClaimType keys. None of the lists
 * has an initializer, so a key missing from the payload leaves its getter returning null. Each
 * getter hands back the stored list itself rather than a copy, so edits made through it change
 * this model.
 */
package com.bratetra.ess.models.claimTypePolicyModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClaimTypeDataModel {

    @SerializedName("ReimbursementClaimType")
    private ArrayList<ClaimTypeDetailsModel> ReimbursementClaimType;
    @SerializedName("OtherReimbursementClaimType")
    private ArrayList<ClaimTypeDetailsModel> OtherReimbursementClaimType;
    @SerializedName("TravelClaimType")
    private ArrayList<ClaimTypeDetailsModel> TravelClaimType;

    public ArrayList<ClaimTypeDetailsModel> getOtherReimbursementClaimType() {
        return OtherReimbursementClaimType;
    }

    public ArrayList<ClaimTypeDetailsModel> getReimbursementClaimType() {
        return ReimbursementClaimType;
    }

    public ArrayList<ClaimTypeDetailsModel> getTravelClaimType() {
        return TravelClaimType;
    }

    public void setOtherReimbursementClaimType(ArrayList<ClaimTypeDetailsModel> otherReimbursementClaimType) {
        OtherReimbursementClaimType = otherReimbursementClaimType;
    }

    public void setReimbursementClaimType(ArrayList<ClaimTypeDetailsModel> reimbursementClaimType) {
        ReimbursementClaimType = reimbursementClaimType;
    }

    public void setTravelClaimType(ArrayList<ClaimTypeDetailsModel> travelClaimType) {
        TravelClaimType = travelClaimType;
    }
}
