/*
 * Holds the claim-type lists of a response, one list per JSON key. Only the travel list has a
 * typed element model, and unlike its neighbours this class is not Serializable.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClaimTypeV2ResponseDataModel {

    @SerializedName("TravelClaimType")
    private ArrayList<TravelClaimTypeV2ResponseModel> TravelClaimType;
    /**
     * With element type Object, Gson fills this list and the next two with its generic values:
     * JSON objects become LinkedTreeMap and numbers become Double, so a value 5 arrives as 5.0 and
     * callers must cast.
     */
    @SerializedName("ReimbursementClaimType")
    private ArrayList<Object> ReimbursementClaimType;
    @SerializedName("MileageClaimType")
    private ArrayList<Object> MileageClaimType;
    @SerializedName("OtherReimbursementClaimType")
    private ArrayList<Object> OtherReimbursementClaimType;

    public ArrayList<Object> getMileageClaimType() {
        return MileageClaimType;
    }

    public ArrayList<Object> getOtherReimbursementClaimType() {
        return OtherReimbursementClaimType;
    }

    public ArrayList<Object> getReimbursementClaimType() {
        return ReimbursementClaimType;
    }

    /**
     * Returns the stored list reference itself, or null when the key was absent from the response.
     */
    public ArrayList<TravelClaimTypeV2ResponseModel> getTravelClaimType() {
        return TravelClaimType;
    }

    public void setMileageClaimType(ArrayList<Object> mileageClaimType) {
        MileageClaimType = mileageClaimType;
    }

    public void setOtherReimbursementClaimType(ArrayList<Object> otherReimbursementClaimType) {
        OtherReimbursementClaimType = otherReimbursementClaimType;
    }

    public void setReimbursementClaimType(ArrayList<Object> reimbursementClaimType) {
        ReimbursementClaimType = reimbursementClaimType;
    }

    public void setTravelClaimType(ArrayList<TravelClaimTypeV2ResponseModel> travelClaimType) {
        TravelClaimType = travelClaimType;
    }
}
