/*
 * Describes one travel application from JSON. It holds the request code, id, dates and times,
 * purpose and travel type names, status text, and six flags that record its state and whether it
 * may be cancelled or deleted. String getters return Utility.trimOrEmpty of the field, and the
 * flag getters return the plain values. A constructor taking only the request code builds a
 * minimal instance. toString builds a label from the request code and whichever of FromDate and
 * TillDate are non-empty, passing each date through Utility.convertDateFormat.
 */
package com.bratetra.ess.models.travelAppModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class TravelAppDetailsModel implements Serializable {

    /**
     * The field appRequestCode reads and writes the JSON key RequestCode.
     */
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
     * The flag keys start in lowercase (canCancel, isApproved and the rest), while the string keys
     * above start in uppercase, and each key must match the JSON exactly.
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

    /**
     * An explicit no-arg constructor lets Gson build the object through it, so the "" initializers
     * remain for any key missing from the JSON.
     */
    public TravelAppDetailsModel() {
    }

    /**
     * Sets only the request code, so every other string stays "" and every flag stays false.
     */
    public TravelAppDetailsModel(String appRequestCode) {
        this.appRequestCode = appRequestCode;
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

    public void setAppRequestCode(String appRequestCode) {
        this.appRequestCode = appRequestCode;
    }

    public void setAppliedDate(String appliedDate) {
        this.AppliedDate = appliedDate;
    }

    public void setApproved(boolean isApproved) {
        this.isApproved = isApproved;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setCancelled(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    public void setClaimApplied(boolean isClaimApplied) {
        this.isClaimApplied = isClaimApplied;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public void setFromDate(String fromDate) {
        this.FromDate = fromDate;
    }

    public void setFromTime(String fromTime) {
        this.FromTime = fromTime;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setPurposeCategoryName(String purposeCategoryName) {
        this.PurposeCategoryName = purposeCategoryName;
    }

    public void setPurposeTypeName(String purposeTypeName) {
        this.PurposeTypeName = purposeTypeName;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public void setSubmitted(boolean isSubmitted) {
        this.isSubmitted = isSubmitted;
    }

    public void setTillDate(String tillDate) {
        this.TillDate = tillDate;
    }

    public void setToTime(String toTime) {
        this.ToTime = toTime;
    }

    public void setTravelTypeName(String travelTypeName) {
        this.TravelTypeName = travelTypeName;
    }

    /**
     * Reads the raw fields, not the getters, and chooses one of four label shapes according to
     * which dates are empty.
     */
    @Override
    public String toString() {
        StringBuilder sb;
        String date;
        // Entered when at least one of the two dates is null or empty.
        if (Utility.isNullOrEmpty(this.FromDate) || Utility.isNullOrEmpty(this.TillDate)) {
            // Only FromDate is present, so the label becomes the code followed by " (", the
            // converted from-date and " )".
            if (!Utility.isNullOrEmpty(this.FromDate) && Utility.isNullOrEmpty(this.TillDate)) {
                sb = new StringBuilder();
                sb.append(this.appRequestCode);
                sb.append(" (");
                date = this.FromDate;
            } else if (!Utility.isNullOrEmpty(this.FromDate) || Utility.isNullOrEmpty(this.TillDate)) {
                // Reached only when both dates are empty, because with FromDate empty this
                // condition reduces to TillDate being empty. The label is then the request code
                // alone.
                return this.appRequestCode;
            } else {
                // Only TillDate is present, so the label becomes the code followed by " (", the
                // converted till-date and " )".
                sb = new StringBuilder();
                sb.append(this.appRequestCode);
                sb.append(" (");
                date = this.TillDate;
            }
        } else {
            // Both dates are present. For code TR1 the result has the form "TR1 (from - till )",
            // where each date is passed to convertDateFormat with input pattern
            // yyyy-MM-dd'T'HH:mm:ss, output pattern dd/MM/yyyy and IST.
            sb = new StringBuilder();
            sb.append(this.appRequestCode);
            sb.append(" (");
            sb.append(Utility.convertDateFormat(this.FromDate, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy", "IST"));
            sb.append(" - ");
            date = this.TillDate;
        }
        // Shared tail for the three shapes that carry a date: appends the chosen date after
        // conversion, then closes with a space and a parenthesis.
        sb.append(Utility.convertDateFormat(date, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy", "IST"));
        sb.append(" )");
        return sb.toString();
    }
}
