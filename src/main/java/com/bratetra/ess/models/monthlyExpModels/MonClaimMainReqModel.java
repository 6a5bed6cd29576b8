/*
 * Holds one claim request that Gson maps to and from JSON through the @SerializedName keys such as
 * "Token", "ClaimType", "Travel" and "Detail". Because the annotation string is the JSON key, a
 * Java field can be renamed freely, but editing an annotation changes the wire format. Every
 * String getter passes its field through Utility.trimOrEmpty, while each setter stores the
 * argument exactly as given, so a read may differ from what was written. The nested Travel object
 * and the Detail list are handed back as the stored references.
 */
package com.bratetra.ess.models.monthlyExpModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.models.travelAppModels.TravelAppDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;
import java.util.ArrayList;

public class MonClaimMainReqModel implements Serializable {
    @SerializedName("applieddate")
    private String applieddate = "";
    @SerializedName("Token")
    private String Token = "";
    @SerializedName("ClaimType")
    private String ClaimType = "";
    @SerializedName("BaseLocation")
    private String BaseLocation = "";
    @SerializedName("Description")
    private String Description = "";
    @SerializedName("Id")
    private String Id = "";
    @SerializedName("Travel")
    private TravelAppDetailsModel Travel;
    @SerializedName("Detail")
    private ArrayList<MonClaimReqDetailsModel> Detail;

    public String getApplieddate() {
        return Utility.trimOrEmpty(applieddate);
    }

    public String getBaseLocation() {
        return Utility.trimOrEmpty(BaseLocation);
    }

    public String getClaimType() {
        return Utility.trimOrEmpty(ClaimType);
    }

    public String getDescription() {
        return Utility.trimOrEmpty(Description);
    }

    public ArrayList<MonClaimReqDetailsModel> getDetail() {
        return Detail;
    }

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public String getToken() {
        return Utility.trimOrEmpty(Token);
    }

    public TravelAppDetailsModel getTravel() {
        return Travel;
    }

    public void setApplieddate(String applieddate) {
        this.applieddate = applieddate;
    }

    public void setBaseLocation(String baseLocation) {
        BaseLocation = baseLocation;
    }

    public void setClaimType(String claimType) {
        ClaimType = claimType;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDetail(ArrayList<MonClaimReqDetailsModel> detail) {
        Detail = detail;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setTravel(TravelAppDetailsModel travel) {
        Travel = travel;
    }
}
