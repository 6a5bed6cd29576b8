package com.bratetra.ess.models.travelAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

/**
 * Summary of one travel application. String getters trim, but toString reads the raw fields.
 */
public class TravelAppDetailsModel implements Serializable {

    @SerializedName(value = "RequestCode")
    private String appRequestCode = "";

    @SerializedName(value = "AppliedDate")
    private String AppliedDate = "";

    @SerializedName(value = "Description")
    private String Description = "";

    @SerializedName(value = "FromDate")
    private String FromDate = "";

    @SerializedName(value = "FromTime")
    private String FromTime = "";

    @SerializedName(value = "Id")
    private String Id = "";

    @SerializedName(value = "PurposeCategoryName")
    private String PurposeCategoryName = "";

    @SerializedName(value = "PurposeTypeName")
    private String PurposeTypeName = "";

    @SerializedName(value = "Status")
    private String Status = "";

    @SerializedName(value = "TillDate")
    private String TillDate = "";

    @SerializedName(value = "ToTime")
    private String ToTime = "";

    @SerializedName(value = "TravelTypeName")
    private String TravelTypeName = "";

    /**
     * These keys start lowercase (canCancel, isApproved and so on), unlike the keys above. Gson
     * matching is case-sensitive, so the casing matters.
     */
    @SerializedName(value = "canCancel")
    private boolean canCancel;

    @SerializedName(value = "canDelete")
    private boolean canDelete;

    @SerializedName(value = "isApproved")
    private boolean isApproved;

    @SerializedName(value = "isCancelled")
    private boolean isCancelled;

    @SerializedName(value = "isClaimApplied")
    private boolean isClaimApplied;

    @SerializedName(value = "isSubmitted")
    private boolean isSubmitted;

    public TravelAppDetailsModel() {
    }

    /**
     * Sets only the request code and leaves both dates empty, so toString on such an instance
     * returns just the code.
     */
    public TravelAppDetailsModel(String str) {
        this.appRequestCode = str;
    }

    public String getAppRequestCode() {
        return Utility.trimOrEmpty(this.appRequestCode);
    }

    public String getAppliedDate() {
        return Utility.trimOrEmpty(this.AppliedDate);
    }

    public String getDescription() {
        return Utility.trimOrEmpty(this.Description);
    }

    public String getFromDate() {
        return Utility.trimOrEmpty(this.FromDate);
    }

    public String getFromTime() {
        return Utility.trimOrEmpty(this.FromTime);
    }

    public String getId() {
        return Utility.trimOrEmpty(this.Id);
    }

    public String getPurposeCategoryName() {
        return Utility.trimOrEmpty(this.PurposeCategoryName);
    }

    public String getPurposeTypeName() {
        return Utility.trimOrEmpty(this.PurposeTypeName);
    }

    public String getStatus() {
        return Utility.trimOrEmpty(this.Status);
    }

    public String getTillDate() {
        return Utility.trimOrEmpty(this.TillDate);
    }

    public String getToTime() {
        return Utility.trimOrEmpty(this.ToTime);
    }

    public String getTravelTypeName() {
        return Utility.trimOrEmpty(this.TravelTypeName);
    }

    public boolean isApproved() {
        return this.isApproved;
    }

    public boolean isCanCancel() {
        return this.canCancel;
    }

    public boolean isCanDelete() {
        return this.canDelete;
    }

    public boolean isCancelled() {
        return this.isCancelled;
    }

    public boolean isClaimApplied() {
        return this.isClaimApplied;
    }

    public boolean isSubmitted() {
        return this.isSubmitted;
    }

    public void setAppRequestCode(String str) {
        this.appRequestCode = str;
    }

    public void setAppliedDate(String str) {
        this.AppliedDate = str;
    }

    public void setApproved(boolean z) {
        this.isApproved = z;
    }

    public void setCanCancel(boolean z) {
        this.canCancel = z;
    }

    public void setCanDelete(boolean z) {
        this.canDelete = z;
    }

    public void setCancelled(boolean z) {
        this.isCancelled = z;
    }

    public void setClaimApplied(boolean z) {
        this.isClaimApplied = z;
    }

    public void setDescription(String str) {
        this.Description = str;
    }

    public void setFromDate(String str) {
        this.FromDate = str;
    }

    public void setFromTime(String str) {
        this.FromTime = str;
    }

    public void setId(String str) {
        this.Id = str;
    }

    public void setPurposeCategoryName(String str) {
        this.PurposeCategoryName = str;
    }

    public void setPurposeTypeName(String str) {
        this.PurposeTypeName = str;
    }

    public void setStatus(String str) {
        this.Status = str;
    }

    public void setSubmitted(boolean z) {
        this.isSubmitted = z;
    }

    public void setTillDate(String str) {
        this.TillDate = str;
    }

    public void setToTime(String str) {
        this.ToTime = str;
    }

    public void setTravelTypeName(String str) {
        this.TravelTypeName = str;
    }

    /**
     * Produces one of four label forms: "CODE (from - till )" with both dates, "CODE (from )" with
     * only FromDate, "CODE (till )" with only TillDate, and plain "CODE" with neither. Dates are
     * converted from yyyy-MM-dd'T'HH:mm:ss to dd/MM/yyyy with zone "IST". The space before ")" is
     * part of the output.
     */
    @Override
    public String toString() {
        StringBuilder sb;
        String date;
        if (Utility.isNullOrEmpty(this.FromDate) || Utility.isNullOrEmpty(this.TillDate)) {
            if (!Utility.isNullOrEmpty(this.FromDate) && Utility.isNullOrEmpty(this.TillDate)) {
                sb = new StringBuilder();
                sb.append(this.appRequestCode);
                sb.append(" (");
                date = this.FromDate;
            } else if (!Utility.isNullOrEmpty(this.FromDate) || Utility.isNullOrEmpty(this.TillDate)) {
                return this.appRequestCode;
            } else {
                sb = new StringBuilder();
                sb.append(this.appRequestCode);
                sb.append(" (");
                date = this.TillDate;
            }
        } else {
            sb = new StringBuilder();
            sb.append(this.appRequestCode);
            sb.append(" (");
            // Both dates are present. The from date is appended here, and the till date is
            // appended by the shared tail below.
            sb.append(Utility.convertDateFormat(this.FromDate, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy", "IST"));
            sb.append(" - ");
            date = this.TillDate;
        }
        // Shared tail for the three dated cases. It appends the last or only date in dd/MM/yyyy
        // form, then closes with " )".
        sb.append(Utility.convertDateFormat(date, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy", "IST"));
        sb.append(" )");
        return sb.toString();
    }
}
