/*
 * Describes one saved timesheet entry as Gson maps it from JSON: its id, entry date, status,
 * payable and calculated amounts, edit and delete permissions, a submitted flag and the list of
 * detail lines. String fields start empty and their getters route through Utility.trimOrEmpty. The
 * two amounts are only stored, never computed here.
 */
package com.bratetra.ess.models.timesheetModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;
import java.util.ArrayList;

public class TimesheetDetailsModel implements Serializable {

    @SerializedName("Id")
    private String id = "";

    @SerializedName("EntryDate")
    private String entryDate = "";

    @SerializedName("Status")
    private String status = "";

    @SerializedName("PayableAmount")
    private double payableAmount;

    /**
     * Not initialised, so it is null when "Detail" is missing. The getter returns this same list,
     * and Java serialization of the entry needs TimesheetItemModel to be Serializable too.
     */
    @SerializedName("Detail")
    private ArrayList<TimesheetItemModel> timesheetItemModels;

    /**
     * Gson matches the annotation string exactly as written, so it must keep the spelling the
     * server uses.
     */
    @SerializedName("IsSubmited")
    private boolean isSubmitted;

    @SerializedName("CanDelete")
    private boolean canDelete;

    @SerializedName("CanEdit")
    private boolean canEdit;

    /**
     * Defaults to 0.0 when the key is absent, as does payableAmount.
     */
    @SerializedName("CalculatedAmount")
    private double calcAmount;

    public double getCalcAmount() {
        return calcAmount;
    }

    public String getEntryDate() {
        return Utility.trimOrEmpty(entryDate);
    }

    public String getId() {
        return Utility.trimOrEmpty(id);
    }

    public double getPayableAmount() {
        return payableAmount;
    }

    public String getStatus() {
        return Utility.trimOrEmpty(status);
    }

    public ArrayList<TimesheetItemModel> getTimesheetItemModels() {
        return timesheetItemModels;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isSubmitted() {
        return isSubmitted;
    }

    public void setCalcAmount(double calcAmount) {
        this.calcAmount = calcAmount;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPayableAmount(double payableAmount) {
        this.payableAmount = payableAmount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }

    public void setTimesheetItemModels(ArrayList<TimesheetItemModel> timesheetItemModels) {
        this.timesheetItemModels = timesheetItemModels;
    }
}
