/*
 * A Gson-mapped record of one travel request as the server returns it, and it is also
 * Java-Serializable so it can be passed around whole. Each JSON key is bound to a field by
 * @SerializedName, so the Java names here can differ from the wire names. Most String getters pass
 * the value through Utility.trimOrEmpty, while the numeric, boolean and a few String getters
 * return the stored value untouched. toString supplies the display label: just the request code,
 * or the code followed by a formatted date range once setShowTravelRequestNamewithDateRange(true)
 * has been called.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance also serializes the Detail list and every element in it, so
 * TravelApplicationV2InnerDetailModelResp and the Attachment object must be Serializable too, or
 * writing the object throws NotSerializableException.
 */
public class TravelApplicationV2RespModel implements Serializable {
    /**
     * The "" initializers only run when the constructor runs. Gson builds a class that has no
     * no-argument constructor without calling one, unless an InstanceCreator is registered, so
     * String fields missing from the JSON then stay null. The trimming getters are the ones that
     * pass those values through Utility.trimOrEmpty.
     */
    @SerializedName("Token")
    private String token = "";

    @SerializedName("Id")
    private String id = "";

    @SerializedName("AppliedDate")
    private String appliedDate = "";

    @SerializedName("RequestCode")
    private String requestCode = "";
    /**
     * Being transient, this flag is skipped by Gson by default and by Java serialization. It
     * therefore comes back false after either kind of deserialization and must be set again before
     * toString is expected to show dates.
     */
    public transient boolean ShowTravelRequestNamewithDateRange = false;

    @SerializedName("TravelType")
    private String travelType = "";

    @SerializedName("TravelTypeName")
    private String TravelTypeName = "";

    @SerializedName("TravelInternalType")
    private String TravelInternalType = "";

    @SerializedName("Employee")
    private String Employee = "";

    @SerializedName("FromDate")
    private String fromDate = "";

    @SerializedName("TillDate")
    private String tillDate = "";

    @SerializedName("Description")
    private String description = "";

    /**
     * The wire key here is lowercase "fromtime", unlike the capitalised keys around it. Matching
     * is case-sensitive, so a "FromTime" key would not fill this field.
     */
    @SerializedName("fromtime")
    private String fromTime = "";

    /**
     * The JSON key "Currency" fills currencyName. getCurrencyName and setCurrencyName are the
     * accessors, and there is no getter named after Currency.
     */
    @SerializedName("Currency")
    private String currencyName = "";

    @SerializedName("CurrencySymbol")
    private String CurrencySymbol = "";

    /**
     * This has no initializer, so it is null until set or received, and getAdvanceToBeReceive
     * returns it untrimmed.
     */
    @SerializedName("AdvanceToBeReceive")
    private String AdvanceToBeReceive;

    @SerializedName("canDelete")
    private boolean canDelete;

    @SerializedName("advancedetail")
    private String advanceDetails = "";

    /**
     * The JSON key "advance" maps to this flag, which isAdvanceOptionAvailable and
     * setAdvanceOptionAvailable read and write.
     */
    @SerializedName("advance")
    private boolean isAdvanceOptionAvailable;

    @SerializedName("advanceamount")
    private double advanceAmount;

    @SerializedName("isSubmitted")
    private boolean isSubmitted;

    @SerializedName("isApproved")
    private boolean isApproved;

    @SerializedName("canCancel")
    private boolean canCancel;

    @SerializedName("PurposeType")
    private String purposeType = "";

    @SerializedName("PurposeTypeName")
    private String PurposeTypeName = "";

    @SerializedName("PurposeCategory")
    private String purposeCategory = "";

    @SerializedName("PurposeCategoryName")
    private String PurposeCategoryName = "";

    @SerializedName("RequestCodeInt")
    private String RequestCodeInt = "";

    @SerializedName("NoOfDays")
    private double NoOfDays;

    @SerializedName("isCancelled")
    private boolean isCancelled;

    @SerializedName("Workflow")
    private String Workflow;

    @SerializedName("Status")
    private String Status;

    @SerializedName("EmployeeIds")
    private String EmployeeIds;

    @SerializedName("TotalAdvanceAmount")
    private double TotalAdvanceAmount;

    /**
     * The JSON key "Detail" maps to this list, which stays null when the key is absent.
     * clearDetailsList checks for null before clearing, and getTravelPlanReqModelArrayList can
     * return null.
     */
    @SerializedName("Detail")
    private ArrayList<TravelApplicationV2InnerDetailModelResp> travelPlanReqModelArrayList;

    /**
     * The Advance* amounts and their *Approved counterparts are stored as received. Nothing in
     * this class sums the parts or compares requested with approved, so AdvanceTotal is not
     * checked against the four parts.
     */
    @SerializedName("AdvanceConveyance")
    private double AdvanceConveyance;

    @SerializedName("AdvanceCostOfTickets")
    private double AdvanceCostOfTickets;

    @SerializedName("AdvanceBoardingLodging")
    private double AdvanceBoardingLodging;

    @SerializedName("AdvanceOther")
    private double AdvanceOther;

    @SerializedName("AdvanceTotal")
    private double AdvanceTotal;

    @SerializedName("AdvanceConveyanceApproved")
    private double AdvanceConveyanceApproved;

    @SerializedName("AdvanceCostOfTicketsApproved")
    private double AdvanceCostOfTicketsApproved;

    @SerializedName("AdvanceBoardingLodgingApproved")
    private double AdvanceBoardingLodgingApproved;

    @SerializedName("AdvanceOtherApproved")
    private double AdvanceOtherApproved;

    @SerializedName("AdvanceTotalApproved")
    private double AdvanceTotalApproved;

    @SerializedName("AttachmentAvailable")
    private boolean AttachmentAvailable;

    @SerializedName("Attachment")
    private Object Attachment;

    @SerializedName("CancelReason")
    private String CancelReason;

    @SerializedName("CancelOn")
    private String CancelOn;

    @SerializedName("CancelByUserId")
    private String CancelByUserId;

    @SerializedName("CancelByEmployeeId")
    private String CancelByEmployeeId;

    @SerializedName("IsAdvancePlanAvailable")
    private boolean IsAdvancePlanAvailable;

    @SerializedName("ChequeNo")
    private double ChequeNo;

    /**
     * The JSON key "AllowDeviation" maps here; the accessors are isAllowDeviation and
     * setAllowDeviation.
     */
    @SerializedName("AllowDeviation")
    private boolean isAllowDeviation;

    @SerializedName("MarkPaid")
    private boolean MarkPaid;

    @SerializedName("isClaimApplied")
    private boolean isClaimApplied;

    /**
     * The JSON key has no "Id" suffix, but the value is held and exposed as timeSheetClientId. The
     * same pattern applies to the project, activity and product fields below.
     */
    @SerializedName("TimeSheetClient")
    private String timeSheetClientId = "";

    @SerializedName("TimeSheetProject")
    private String timeSheetProjectId = "";

    @SerializedName("TimeSheetActivity")
    private String timeSheetActivityId = "";

    @SerializedName("TimeSheetProduct")
    private String timeSheetProductId = "";

    /**
     * These five amounts start at 0, so a missing key reads as 0 rather than being distinguishable
     * from an absent value.
     */
    @SerializedName("AdvanceAmountEligibility")
    private double AdvanceAmountEligibility = 0;

    /**
     * The JSON key is "OtherExpenseAdvanceAmount". The field and its accessors use the name
     * OtherExpanseAdvanceAmount, so callers must use that spelling.
     */
    @SerializedName("OtherExpenseAdvanceAmount")
    private double OtherExpanseAdvanceAmount = 0;

    @SerializedName("LodgingAdvanceAmount")
    private double LodgingAdvanceAmount = 0;

    @SerializedName("DaAdvanceAmount")
    private double DaAdvanceAmount = 0;

    @SerializedName("AdvanceDeviationAmount")
    private double AdvanceDeviationAmount = 0;

    /**
     * Whatever toString returns is the text shown wherever this object is rendered through its
     * string form. It uses the raw requestCode, not the trimmed getRequestCode, so surrounding
     * spaces survive.
     */
    @Override
    public String toString() {
        // With the flag false the method returns the bare code. With it true, the four branches
        // below cover every combination of fromDate and tillDate being empty or not, so
        // requestCodeName is always assigned.
        if (ShowTravelRequestNamewithDateRange) {
            // This is the label built when the date-range flag is set.
            String requestCodeName = "";
            // When both dates are present the label reads: code, space, "(", from-date, " - To -
            // ", till-date, " )". Each date is converted from the pattern yyyy-MM-dd'T'HH:mm:ss to
            // dd-MMM-yyyy with the "IST" zone passed to Utility.convertDateFormat. A date string
            // in any other input pattern depends on how that utility handles a parse mismatch.
            if (!Utility.isNullOrEmpty(fromDate) && !Utility.isNullOrEmpty(tillDate))
                requestCodeName = (requestCode + " (" + Utility.convertDateFormat(fromDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST") + " - To - " + Utility.convertDateFormat(tillDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST") + " )");
            else if (!Utility.isNullOrEmpty(fromDate) && Utility.isNullOrEmpty(tillDate))
                requestCodeName = (requestCode + " (" + Utility.convertDateFormat(fromDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST") + " )");
            else if ((Utility.isNullOrEmpty(fromDate)) && !Utility.isNullOrEmpty(tillDate))
                requestCodeName = (requestCode + " (" + Utility.convertDateFormat(tillDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST") + " )");
            else if ((Utility.isNullOrEmpty(fromDate)) && (Utility.isNullOrEmpty(tillDate)))
                requestCodeName = requestCode;
            // The result can be null only if requestCode itself is null and both dates are empty.
            return requestCodeName;
        } else {
            // Here the raw requestCode is returned, so a Gson-created instance missing
            // "RequestCode" can yield null from toString.
            return requestCode;
        }
    }

    /**
     * This is the only constructor, and it sets requestCode and nothing else. Because the flag
     * starts false, toString on such an instance returns exactly requestIds until
     * setShowTravelRequestNamewithDateRange(true) is called.
     */
    public TravelApplicationV2RespModel(String requestIds) {
        requestCode = requestIds;
    }

    /**
     * Call this before the object is displayed. toString reads the flag on every call, so changing
     * it changes the label on the next render.
     */
    public void setShowTravelRequestNamewithDateRange(boolean showTravelRequestNamewithDateRange) {
        ShowTravelRequestNamewithDateRange = showTravelRequestNamewithDateRange;
    }

    public String getTravelInternalType() {
        return TravelInternalType;
    }

    public void setTravelInternalType(String travelInternalType) {
        TravelInternalType = travelInternalType;
    }

    public String getTimeSheetClientId() {
        return timeSheetClientId;
    }

    public void setTimeSheetClientId(String timeSheetClientId) {
        this.timeSheetClientId = timeSheetClientId;
    }

    public String getTimeSheetProjectId() {
        return timeSheetProjectId;
    }

    public void setTimeSheetProjectId(String timeSheetProjectId) {
        this.timeSheetProjectId = timeSheetProjectId;
    }

    public String getTimeSheetActivityId() {
        return timeSheetActivityId;
    }

    public void setTimeSheetActivityId(String timeSheetActivityId) {
        this.timeSheetActivityId = timeSheetActivityId;
    }

    public String getTimeSheetProductId() {
        return timeSheetProductId;
    }

    public void setTimeSheetProductId(String timeSheetProductId) {
        this.timeSheetProductId = timeSheetProductId;
    }

    public String getRequestCodeInt() {
        return RequestCodeInt;
    }

    public void setRequestCodeInt(String requestCodeInt) {
        RequestCodeInt = requestCodeInt;
    }

    public String getEmployee() {
        return Employee;
    }

    public void setEmployee(String employee) {
        Employee = employee;
    }

    public boolean isAttachmentAvailable() {
        return AttachmentAvailable;
    }

    public void setAttachmentAvailable(boolean attachmentAvailable) {
        AttachmentAvailable = attachmentAvailable;
    }

    public String getCancelReason() {
        return CancelReason;
    }

    public void setCancelReason(String cancelReason) {
        CancelReason = cancelReason;
    }

    public String getCancelOn() {
        return CancelOn;
    }

    public void setCancelOn(String cancelOn) {
        CancelOn = cancelOn;
    }

    public String getCancelByUserId() {
        return CancelByUserId;
    }

    public void setCancelByUserId(String cancelByUserId) {
        CancelByUserId = cancelByUserId;
    }

    public String getCancelByEmployeeId() {
        return CancelByEmployeeId;
    }

    public void setCancelByEmployeeId(String cancelByEmployeeId) {
        CancelByEmployeeId = cancelByEmployeeId;
    }

    public boolean isAdvancePlanAvailable() {
        return IsAdvancePlanAvailable;
    }

    public void setAdvancePlanAvailable(boolean advancePlanAvailable) {
        IsAdvancePlanAvailable = advancePlanAvailable;
    }

    public double getChequeNo() {
        return ChequeNo;
    }

    public void setChequeNo(double chequeNo) {
        ChequeNo = chequeNo;
    }

    public boolean isAllowDeviation() {
        return isAllowDeviation;
    }

    public void setAllowDeviation(boolean allowDeviation) {
        isAllowDeviation = allowDeviation;
    }

    public boolean isMarkPaid() {
        return MarkPaid;
    }

    public void setMarkPaid(boolean markPaid) {
        MarkPaid = markPaid;
    }

    public boolean isClaimApplied() {
        return isClaimApplied;
    }

    public void setClaimApplied(boolean claimApplied) {
        isClaimApplied = claimApplied;
    }

    public Object getAttachment() {
        return Attachment;
    }

    public void setAttachment(Object attachment) {
        Attachment = attachment;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public double getAdvanceConveyance() {
        return AdvanceConveyance;
    }

    public void setAdvanceConveyance(double advanceConveyance) {
        AdvanceConveyance = advanceConveyance;
    }

    public double getAdvanceCostOfTickets() {
        return AdvanceCostOfTickets;
    }

    public void setAdvanceCostOfTickets(double advanceCostOfTickets) {
        AdvanceCostOfTickets = advanceCostOfTickets;
    }

    public double getAdvanceBoardingLodging() {
        return AdvanceBoardingLodging;
    }

    public void setAdvanceBoardingLodging(double advanceBoardingLodging) {
        AdvanceBoardingLodging = advanceBoardingLodging;
    }

    public double getAdvanceOther() {
        return AdvanceOther;
    }

    public void setAdvanceOther(double advanceOther) {
        AdvanceOther = advanceOther;
    }

    public double getAdvanceTotal() {
        return AdvanceTotal;
    }

    public void setAdvanceTotal(double advanceTotal) {
        AdvanceTotal = advanceTotal;
    }

    public double getAdvanceConveyanceApproved() {
        return AdvanceConveyanceApproved;
    }

    public void setAdvanceConveyanceApproved(double advanceConveyanceApproved) {
        AdvanceConveyanceApproved = advanceConveyanceApproved;
    }

    public double getAdvanceCostOfTicketsApproved() {
        return AdvanceCostOfTicketsApproved;
    }

    public void setAdvanceCostOfTicketsApproved(double advanceCostOfTicketsApproved) {
        AdvanceCostOfTicketsApproved = advanceCostOfTicketsApproved;
    }

    public double getAdvanceBoardingLodgingApproved() {
        return AdvanceBoardingLodgingApproved;
    }

    public void setAdvanceBoardingLodgingApproved(double advanceBoardingLodgingApproved) {
        AdvanceBoardingLodgingApproved = advanceBoardingLodgingApproved;
    }

    public double getAdvanceOtherApproved() {
        return AdvanceOtherApproved;
    }

    public void setAdvanceOtherApproved(double advanceOtherApproved) {
        AdvanceOtherApproved = advanceOtherApproved;
    }

    public double getAdvanceTotalApproved() {
        return AdvanceTotalApproved;
    }

    public void setAdvanceTotalApproved(double advanceTotalApproved) {
        AdvanceTotalApproved = advanceTotalApproved;
    }

    public String getPurposeTypeName() {
        return PurposeTypeName;
    }

    public void setPurposeTypeName(String purposeTypeName) {
        PurposeTypeName = purposeTypeName;
    }

    public String getPurposeCategoryName() {
        return PurposeCategoryName;
    }

    public void setPurposeCategoryName(String purposeCategoryName) {
        PurposeCategoryName = purposeCategoryName;
    }

    public String getWorkflow() {
        return Workflow;
    }

    public void setWorkflow(String workflow) {
        Workflow = workflow;
    }

    public double getNoOfDays() {
        return NoOfDays;
    }

    public void setNoOfDays(double noOfDays) {
        NoOfDays = noOfDays;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isAdvanceOptionAvailable() {
        return isAdvanceOptionAvailable;
    }

    public void setAdvanceOptionAvailable(boolean advanceOptionAvailable) {
        isAdvanceOptionAvailable = advanceOptionAvailable;
    }


    public double getAdvanceAmount() {
        return advanceAmount;
    }

    public void setAdvanceAmount(double advanceAmount) {
        this.advanceAmount = advanceAmount;
    }


    public boolean isSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean approved) {
        isApproved = approved;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public double getAdvanceAmountEligibility() {
        return AdvanceAmountEligibility;
    }

    public void setAdvanceAmountEligibility(double advanceAmountEligibility) {
        AdvanceAmountEligibility = advanceAmountEligibility;
    }

    public double getOtherExpanseAdvanceAmount() {
        return OtherExpanseAdvanceAmount;
    }

    public void setOtherExpanseAdvanceAmount(double otherExpanseAdvanceAmount) {
        OtherExpanseAdvanceAmount = otherExpanseAdvanceAmount;
    }

    public double getLodgingAdvanceAmount() {
        return LodgingAdvanceAmount;
    }

    public void setLodgingAdvanceAmount(double lodgingAdvanceAmount) {
        LodgingAdvanceAmount = lodgingAdvanceAmount;
    }

    public double getDaAdvanceAmount() {
        return DaAdvanceAmount;
    }

    public void setDaAdvanceAmount(double daAdvanceAmount) {
        DaAdvanceAmount = daAdvanceAmount;
    }

    public double getAdvanceDeviationAmount() {
        return AdvanceDeviationAmount;
    }

    public void setAdvanceDeviationAmount(double advanceDeviationAmount) {
        AdvanceDeviationAmount = advanceDeviationAmount;
    }

    /**
     * The value is returned trimmed through Utility.trimOrEmpty. The setter stores it as given, so
     * the stored value and the returned value can differ.
     */
    public String getAdvanceDetails() {
        return Utility.trimOrEmpty(advanceDetails);
    }

    public void setAdvanceDetails(String advanceDetails) {
        this.advanceDetails = advanceDetails;
    }

    public String getCurrencySymbol() {
        return CurrencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        CurrencySymbol = currencySymbol;
    }

    /**
     * This returns the stored String untouched, unlike the trimmed getters, so callers should
     * expect null or surrounding whitespace.
     */
    public String getAdvanceToBeReceive() {
        return AdvanceToBeReceive;
    }

    public void setAdvanceToBeReceive(String advanceToBeReceive) {
        AdvanceToBeReceive = advanceToBeReceive;
    }

    public double getTotalAdvanceAmount() {
        return TotalAdvanceAmount;
    }

    public void setTotalAdvanceAmount(double totalAdvanceAmount) {
        TotalAdvanceAmount = totalAdvanceAmount;
    }

    public String getEmployeeIds() {
        return EmployeeIds;
    }

    public void setEmployeeIds(String employeeIds) {
        EmployeeIds = employeeIds;
    }

    /**
     * The value is trimmed on read, so comparisons against purpose type codes should use this
     * getter rather than the raw field.
     */
    public String getPurposeType() {
        return Utility.trimOrEmpty(purposeType);
    }

    public void setPurposeType(String purposeType) {
        this.purposeType = purposeType;
    }

    public String getPurposeCategory() {
        return Utility.trimOrEmpty(purposeCategory);
    }

    public void setPurposeCategory(String purposeCategory) {
        this.purposeCategory = purposeCategory;
    }

    public void setTravelTypeName(String travelTypeName) {
        TravelTypeName = travelTypeName;
    }

    public String getTravelTypeName() {
        return TravelTypeName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToken() {
        return Utility.trimOrEmpty(token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getId() {
        return Utility.trimOrEmpty(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppliedDate() {
        return Utility.trimOrEmpty(appliedDate);
    }

    public void setAppliedDate(String appliedDate) {
        this.appliedDate = appliedDate;
    }

    /**
     * The result is trimmed, while toString uses the untrimmed field. A code with stray spaces
     * therefore looks different in the two places.
     */
    public String getRequestCode() {
        return Utility.trimOrEmpty(requestCode);
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getTravelType() {
        return Utility.trimOrEmpty(travelType);
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }

    /**
     * The trimmed value returned here is an ISO-like timestamp string as received, not the
     * dd-MMM-yyyy form that toString shows.
     */
    public String getFromDate() {
        return Utility.trimOrEmpty(fromDate);
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getTillDate() {
        return Utility.trimOrEmpty(tillDate);
    }

    public void setTillDate(String tillDate) {
        this.tillDate = tillDate;
    }

    public String getDescription() {
        return Utility.trimOrEmpty(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * This returns the field itself, not a copy. Changes made through the returned list change
     * this object, and clearDetailsList empties the same list a caller may still hold.
     */
    public ArrayList<TravelApplicationV2InnerDetailModelResp> getTravelPlanReqModelArrayList() {
        return travelPlanReqModelArrayList;
    }

    /**
     * Only the reference is stored. Later changes to the caller's list show up here, and
     * clearDetailsList will clear the caller's list as well.
     */
    public void setTravelPlanReqModelArrayList(ArrayList<TravelApplicationV2InnerDetailModelResp> travelPlanReqModelArrayList) {
        this.travelPlanReqModelArrayList = travelPlanReqModelArrayList;
    }

    /**
     * This empties the existing list in place instead of replacing it, so the field stays non-null
     * if it was non-null, and any holder of the list sees it empty. It does nothing when no list
     * was ever set or received.
     */
    public void clearDetailsList() {
        if (this.travelPlanReqModelArrayList != null) {
            this.travelPlanReqModelArrayList.clear();
        }
    }

    /**
     * The value comes from the lowercase "fromtime" key and is trimmed on read.
     */
    public String getFromTime() {
        return Utility.trimOrEmpty(fromTime);
    }

    /**
     * This returns the trimmed value of the JSON "Currency" key stored in currencyName.
     * CurrencySymbol is a separate field with an untrimmed getter.
     */
    public String getCurrencyName() {
        return Utility.trimOrEmpty(currencyName);
    }
}
