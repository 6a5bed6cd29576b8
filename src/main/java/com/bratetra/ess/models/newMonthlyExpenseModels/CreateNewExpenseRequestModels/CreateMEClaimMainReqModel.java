/*
 * Holds one expense claim request as a flat set of fields that Gson turns into JSON and back, with
 * each field's key fixed by its @SerializedName. Callers fill it through the setters, send it, and
 * read server replies back into the same shape. The class does no checking and no arithmetic.
 * Totals, flags and nested models keep whatever value was last set. Only getRequestNo changes a
 * value on the way out, and it routes the stored number through Utility.trimOrEmpty. Two accessor
 * pairs, the FromTime pair and the FromTimellDate pair, read and write the same field, so a change
 * through either one is seen by both.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.models.newMonthlyExpenseModels.JourneyListResp;
import com.bratetra.ess.models.newMonthlyExpenseModels.WorkFlowStatusRespModel;
import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateMEClaimMainReqModel implements Serializable {

    /**
     * Gson calls the implicit no-argument constructor, so when a key is absent from incoming JSON
     * the field keeps its initializer value, here an empty string.
     */
    @SerializedName("Token")
    private String Token = "";

    @SerializedName("Id")
    private String Id = "";

    @SerializedName("RequestNo")
    private String RequestNo = "";

    @SerializedName("AppliedDate")
    private String AppliedDate = "";

    @SerializedName("Employee")
    private String Employee = "";

    @SerializedName("EmployeeCode")
    private String EmployeeCode = "";

    @SerializedName("EmployeeFullName")
    private String EmployeeFullName = "";

    @SerializedName("ClaimType")
    private String ClaimType = "";

    @SerializedName("ClaimTypeName")
    private String ClaimTypeName = "";

    /**
     * This is the only string field that starts with a non-empty value. A new request therefore
     * serializes with this internal type unless setClaimInternalType replaces it.
     */
    @SerializedName("ClaimInternalType")
    private String ClaimInternalType = "TravelRelatedClaim";

    @SerializedName("Description")
    private String Description = "";

    /**
     * Has no initializer, unlike the neighbouring strings, so it stays null until set. With Gson's
     * default settings a null field is left out of the JSON entirely instead of being sent as an
     * empty string.
     */
    @SerializedName("FromDate")
    private String FromDate;

    @SerializedName("TillDate")
    private String TillDate;

    @SerializedName("FromTime")
    private String FromTime = "";

    @SerializedName("ToTime")
    private String ToTime = "";

    @SerializedName("Status")
    private String Status;

    /**
     * A primitive int has no unset state, so a request that never calls setRequestCodeInt still
     * sends "RequestCodeInt":0.
     */
    @SerializedName("RequestCodeInt")
    private int RequestCodeInt = 0;

    /**
     * Starts at 0.0 and is never derived from Detail or from the totals below. Whatever the caller
     * sets is sent as is.
     */
    @SerializedName("AppliedAmount")
    private double AppliedAmount = 0d;

    @SerializedName("Currency")
    private String Currency = "";

    @SerializedName("CurrencySymbol")
    private String CurrencySymbol = "";

    /**
     * The two attachment strings and their Available flags are stored separately, and nothing here
     * keeps them in step. Setting Attachment leaves AttachmentAvailable false unless
     * setAttachmentAvailable(true) is also called.
     */
    @SerializedName("Attachment")
    private String Attachment;

    @SerializedName("Attachment2")
    private String Attachment2;

    @SerializedName("AttachmentAvailable")
    private boolean AttachmentAvailable;

    @SerializedName("Attachment2Available")
    private boolean Attachment2Available;

    @SerializedName("AllowDeviation")
    private boolean AllowDeviation;

    @SerializedName("OriginalTotalClaimAmount")
    private double OriginalTotalClaimAmount;

    /**
     * The JSON key starts with a lowercase "is", unlike IsEssUser below. Keys are case-sensitive,
     * so each one must match the peer's spelling exactly.
     */
    @SerializedName("isSubmitted")
    private boolean isSubmitted;

    @SerializedName("IsEssUser")
    private boolean IsEssUser;

    /**
     * A nested model that is sent as a JSON object under this key, or left out while it is null.
     */
    @SerializedName("WorkflowStatus")
    private WorkFlowStatusRespModel WorkflowStatus;

    @SerializedName("ShowOtherAllowance")
    private boolean ShowOtherAllowance;

    /**
     * Stays null until setDeletedAttachments is called, so getDeletedAttachments can return null
     * for a new request. Callers should check for null before adding to it.
     */
    @SerializedName("DeletedAttachments")
    private ArrayList<String> DeletedAttachments;

    /**
     * This key and "isSubmitted" use a lowercase first letter, while most other keys here start
     * with a capital.
     */
    @SerializedName("canDelete")
    private boolean canDelete;

    @SerializedName("IsClaimDeviationReportButtonShow")
    private boolean IsClaimDeviationReportButtonShow;

    @SerializedName("MarkPaid")
    private boolean MarkPaid;

    @SerializedName("ReturnBackReason")
    private String ReturnBackReason = "";

    /**
     * A primitive that defaults to false, so the request is sent with this flag off unless
     * setOnlyValidateNotSave(true) is called.
     */
    @SerializedName("IsOnlyValidateNotSave")
    private boolean IsOnlyValidateNotSave;

    /**
     * The per-line detail models. This class never reads them, so changing the list does not
     * update AppliedAmount, netAmount or any total field.
     */
    @SerializedName("Detail")
    private ArrayList<CreateMEDetailReqModel> Detail;

    /**
     * Named netAmount in Java but sent as "NetAmount". It and the total fields below are plain
     * stored numbers. For example, setting totalPaidBySelf to 1200.5 and totalPaidByCompany to 300
     * does not change netAmount, which stays at whatever setNetAmount last stored.
     */
    @SerializedName("NetAmount")
    private double netAmount;

    @SerializedName("TotalPaidBySelf")
    private double totalPaidBySelf;

    @SerializedName("TotalDAExpense")
    private double totalDAExpense;

    @SerializedName("TotalLodgingExpense")
    private double totalLodgingExpense;

    @SerializedName("TotalTravelExpense")
    private double totalTravelExpense;

    @SerializedName("TotalOtherExpense")
    private double totalOtherExpense;

    @SerializedName("TotalPaidByCompany")
    private double totalPaidByCompany;

    @SerializedName("TotalDeductions")
    private double totalDeductions;

    @SerializedName("AdvancePaid")
    private double advancePaid;

    /**
     * Held as a double, so fractional day counts such as 2.5 survive the round trip unchanged.
     */
    @SerializedName("TotalTraveledDays")
    private double totalTraveledDays;

    @SerializedName("TotalDeviation")
    private double totalDeviation;

    @SerializedName("IsBeatType")
    private boolean IsBeatType;

    @SerializedName("IsNewTravelExpenseFormat")
    private boolean IsNewTravelExpenseFormat;

    @SerializedName("TotalAppliedAmount")
    private double TotalAppliedAmount;

    @SerializedName("TotalNightAllowance")
    private double TotalNightAllowance;

    @SerializedName("ClaimBalance")
    private double ClaimBalance;

    @SerializedName("AvailedAmount")
    private double AvailedAmount;

    /**
     * The two ExpenseDaysForMonth counters are independent doubles. Nothing here checks them
     * against FromDate or TillDate, or makes them add up to totalTraveledDays.
     */
    @SerializedName("ExpenseDaysForMonth1")
    private double ExpenseDaysForMonth1;

    @SerializedName("ExpenseDaysForMonth2")
    private double ExpenseDaysForMonth2;

    @SerializedName("EntitlementAmount")
    private double EntitlementAmount;

    /**
     * A nested totals model sent under "AllTabsTotal". It is null until setAllTabsTotal is called,
     * and nothing in this class fills it from the separate total fields.
     */
    @SerializedName("AllTabsTotal")
    private AllTabsTotalReqModel AllTabsTotal;

    @SerializedName("InsuranceClaimPreferred")
    private boolean InsuranceClaimPreferred;

    @SerializedName("PurposeType")
    private String PurposeType;

    @SerializedName("PurposeTypeName")
    private String PurposeTypeName;

    @SerializedName("PurposeCategory")
    private String PurposeCategory;
    @SerializedName("PurposeCategoryName")
    private String PurposeCategoryName;

    @SerializedName("InsuranceCoName")
    private String InsuranceCoName;

    @SerializedName("BaseLocation")
    private String BaseLocation = "";

    /**
     * Month is a String while Year is an int, so an unset Month is left out of the JSON but an
     * unset Year is still sent as 0.
     */
    @SerializedName("Month")
    private String Month;

    @SerializedName("Year")
    private int Year;

    /**
     * The Java name ends in Id but the JSON key is "PayrollPeriod". A search for the key text will
     * not find this field by its name.
     */
    @SerializedName("PayrollPeriod")
    private String payrollPeriodId = "";

    @SerializedName("PayrollPeriodValue")
    private String PayrollPeriodValue;

    @SerializedName("PayrollPeriodName")
    private String PayrollPeriodName;

    /**
     * The first key spells "TimeSheet" with a capital S and the next three spell "Timesheet" with
     * a lowercase s. Each key must be kept exactly as written for the peer to match it.
     */
    @SerializedName("TimeSheetProduct")
    private String timeSheetProductId = "";

    @SerializedName("TimesheetClient")
    private String timeSheetClientId = "";

    @SerializedName("TimesheetProject")
    private String timeSheetProjectId = "";

    @SerializedName("TimesheetActivity")
    private String timeSheetActivityId = "";

    /**
     * Has no initializer, so it is left out of the JSON while null.
     */
    @SerializedName("IsolationScope")
    private String IsolationScope;

    /**
     * A nested travel model that is sent whole under "Travel" when set.
     */
    @SerializedName("Travel")
    private TravelApplicationV2RespModel Travel;

    @SerializedName("JourneyStartDate")
    private String JourneyStartDate;

    @SerializedName("JourneyStartTime")
    private String JourneyStartTime;

    @SerializedName("JourneyEndDate")
    private String JourneyEndDate;

    @SerializedName("JourneyEndTime")
    private String JourneyEndTime;

    @SerializedName("CarMaster")
    private String CarMaster;

    @SerializedName("JourenyListForEnroute")
    private ArrayList<JourneyListResp> JourenyListForEnroute;

    /**
     * Uses a lowercase key and defaults to an empty string, so it is always present in the JSON
     * unless set to null.
     */
    @SerializedName("cacheDate")
    private String cacheDate = "";

    /**
     * Returns the stored model itself, so changes made through the returned object show up in this
     * request.
     */
    public AllTabsTotalReqModel getAllTabsTotal() {
        return AllTabsTotal;
    }

    public void setAllTabsTotal(AllTabsTotalReqModel allTabsTotal) {
        AllTabsTotal = allTabsTotal;
    }

    public double getAdvancePaid() {
        return advancePaid;
    }

    public void setAdvancePaid(double advancePaid) {
        this.advancePaid = advancePaid;
    }

    public String getInsuranceCoName() {
        return InsuranceCoName;
    }

    public void setInsuranceCoName(String insuranceCoName) {
        InsuranceCoName = insuranceCoName;
    }

    public String getReturnBackReason() {
        return ReturnBackReason;
    }

    public void setReturnBackReason(String returnBackReason) {
        ReturnBackReason = returnBackReason;
    }

    /**
     * Returns the stored list rather than a copy, so adding or removing lines through it changes
     * what this request serializes. It returns null until setDetail has been called.
     */
    public ArrayList<CreateMEDetailReqModel> getDetail() {
        return Detail;
    }

    /**
     * Stores the caller's list reference. Later changes the caller makes to that list also change
     * this request.
     */
    public void setDetail(ArrayList<CreateMEDetailReqModel> detail) {
        Detail = detail;
    }

    /**
     * The accessor drops the "Is" prefix that the field and JSON key carry.
     */
    public boolean isOnlyValidateNotSave() {
        return IsOnlyValidateNotSave;
    }

    public void setOnlyValidateNotSave(boolean onlyValidateNotSave) {
        IsOnlyValidateNotSave = onlyValidateNotSave;
    }

    public boolean isMarkPaid() {
        return MarkPaid;
    }

    public void setMarkPaid(boolean markPaid) {
        MarkPaid = markPaid;
    }

    public boolean isClaimDeviationReportButtonShow() {
        return IsClaimDeviationReportButtonShow;
    }

    public void setClaimDeviationReportButtonShow(boolean claimDeviationReportButtonShow) {
        IsClaimDeviationReportButtonShow = claimDeviationReportButtonShow;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Like getDetail, returns the live list or null.
     */
    public ArrayList<String> getDeletedAttachments() {
        return DeletedAttachments;
    }

    public void setDeletedAttachments(ArrayList<String> deletedAttachments) {
        DeletedAttachments = deletedAttachments;
    }

    public boolean isShowOtherAllowance() {
        return ShowOtherAllowance;
    }

    public WorkFlowStatusRespModel getWorkflowStatus() {
        return WorkflowStatus;
    }

    public void setWorkflowStatus(WorkFlowStatusRespModel workflowStatus) {
        WorkflowStatus = workflowStatus;
    }

    public void setShowOtherAllowance(boolean showOtherAllowance) {
        ShowOtherAllowance = showOtherAllowance;
    }

    public boolean isEssUser() {
        return IsEssUser;
    }

    public void setEssUser(boolean essUser) {
        IsEssUser = essUser;
    }

    /**
     * The method shares its name with the field it returns, which Java allows because methods and
     * fields live in separate namespaces.
     */
    public boolean isSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }

    public double getOriginalTotalClaimAmount() {
        return OriginalTotalClaimAmount;
    }

    public void setOriginalTotalClaimAmount(double originalTotalClaimAmount) {
        OriginalTotalClaimAmount = originalTotalClaimAmount;
    }

    public boolean isAllowDeviation() {
        return AllowDeviation;
    }

    public void setAllowDeviation(boolean allowDeviation) {
        AllowDeviation = allowDeviation;
    }

    public boolean isAttachment2Available() {
        return Attachment2Available;
    }

    public void setAttachment2Available(boolean attachment2Available) {
        Attachment2Available = attachment2Available;
    }

    public boolean isAttachmentAvailable() {
        return AttachmentAvailable;
    }

    public void setAttachmentAvailable(boolean attachmentAvailable) {
        AttachmentAvailable = attachmentAvailable;
    }

    public String getAttachment() {
        return Attachment;
    }

    public void setAttachment(String attachment) {
        Attachment = attachment;
    }

    public String getAttachment2() {
        return Attachment2;
    }

    public void setAttachment2(String attachment2) {
        Attachment2 = attachment2;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * The only getter that does not return its field exactly as stored. The value passes through
     * Utility.trimOrEmpty, so it can differ from what setRequestNo received. Gson reads the field
     * directly, so the JSON still carries the untrimmed value.
     */
    public String getRequestNo() {
        return Utility.trimOrEmpty(RequestNo);
    }

    /**
     * Stores the argument untouched. Any trimming applies only when the value is read back through
     * getRequestNo.
     */
    public void setRequestNo(String requestNo) {
        RequestNo = requestNo;
    }

    public String getAppliedDate() {
        return AppliedDate;
    }

    public void setAppliedDate(String appliedDate) {
        AppliedDate = appliedDate;
    }

    public String getEmployee() {
        return Employee;
    }

    public void setEmployee(String employee) {
        Employee = employee;
    }

    public String getEmployeeCode() {
        return EmployeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        EmployeeCode = employeeCode;
    }

    public String getEmployeeFullName() {
        return EmployeeFullName;
    }

    public void setEmployeeFullName(String employeeFullName) {
        EmployeeFullName = employeeFullName;
    }

    public String getClaimType() {
        return ClaimType;
    }

    public void setClaimType(String claimType) {
        ClaimType = claimType;
    }

    public String getClaimTypeName() {
        return ClaimTypeName;
    }

    public void setClaimTypeName(String claimTypeName) {
        ClaimTypeName = claimTypeName;
    }

    public String getClaimInternalType() {
        return ClaimInternalType;
    }

    public void setClaimInternalType(String claimInternalType) {
        ClaimInternalType = claimInternalType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Can return null, since FromDate has no default. TillDate behaves the same way.
     */
    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getTillDate() {
        return TillDate;
    }

    public void setTillDate(String tillDate) {
        TillDate = tillDate;
    }

    /**
     * Reads the same field as getFromTimellDate, so the two getters always return the same value.
     */
    public String getFromTime() {
        return FromTime;
    }

    /**
     * Writes the same field as setFromTimellDate, so whichever of the two setters runs last wins.
     */
    public void setFromTime(String fromTime) {
        FromTime = fromTime;
    }

    public String getToTime() {
        return ToTime;
    }

    public void setToTime(String toTime) {
        ToTime = toTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Returns 0 until a code is set.
     */
    public int getRequestCodeInt() {
        return RequestCodeInt;
    }

    public void setRequestCodeInt(int requestCodeInt) {
        RequestCodeInt = requestCodeInt;
    }

    public double getAppliedAmount() {
        return AppliedAmount;
    }

    public void setAppliedAmount(double appliedAmount) {
        AppliedAmount = appliedAmount;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public String getCurrencySymbol() {
        return CurrencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        CurrencySymbol = currencySymbol;
    }

    public double getTotalPaidBySelf() {
        return totalPaidBySelf;
    }

    public void setTotalPaidBySelf(double totalPaidBySelf) {
        this.totalPaidBySelf = totalPaidBySelf;
    }

    public String getBaseLocation() {
        return BaseLocation;
    }

    public void setBaseLocation(String baseLocation) {
        BaseLocation = baseLocation;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    /**
     * Returns 0 until setYear is called, because the field is a primitive with no initializer.
     */
    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    /**
     * Returns only the stored number. It is not computed from Detail or from the total fields.
     */
    public double getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(double netAmount) {
        this.netAmount = netAmount;
    }

    /**
     * Returns the value sent under the "PayrollPeriod" key, which starts as an empty string.
     */
    public String getPayrollPeriodId() {
        return payrollPeriodId;
    }

    public void setPayrollPeriodId(String payrollPeriodId) {
        this.payrollPeriodId = payrollPeriodId;
    }

    public String getPayrollPeriodValue() {
        return PayrollPeriodValue;
    }

    public void setPayrollPeriodValue(String payrollPeriodValue) {
        PayrollPeriodValue = payrollPeriodValue;
    }

    public String getPayrollPeriodName() {
        return PayrollPeriodName;
    }

    public void setPayrollPeriodName(String payrollPeriodName) {
        PayrollPeriodName = payrollPeriodName;
    }

    public double getTotalDAExpense() {
        return totalDAExpense;
    }

    public void setTotalDAExpense(double totalDAExpense) {
        this.totalDAExpense = totalDAExpense;
    }

    public double getTotalLodgingExpense() {
        return totalLodgingExpense;
    }

    public void setTotalLodgingExpense(double totalLodgingExpense) {
        this.totalLodgingExpense = totalLodgingExpense;
    }

    public double getTotalTravelExpense() {
        return totalTravelExpense;
    }

    public void setTotalTravelExpense(double totalTravelExpense) {
        this.totalTravelExpense = totalTravelExpense;
    }

    public double getTotalOtherExpense() {
        return totalOtherExpense;
    }

    public void setTotalOtherExpense(double totalOtherExpense) {
        this.totalOtherExpense = totalOtherExpense;
    }

    public double getTotalPaidByCompany() {
        return totalPaidByCompany;
    }

    public void setTotalPaidByCompany(double totalPaidByCompany) {
        this.totalPaidByCompany = totalPaidByCompany;
    }

    public double getTotalDeductions() {
        return totalDeductions;
    }

    public void setTotalDeductions(double totalDeductions) {
        this.totalDeductions = totalDeductions;
    }

    public String getCarMaster() {
        return CarMaster;
    }

    public void setCarMaster(String carMaster) {
        CarMaster = carMaster;
    }

    /**
     * Returns the live list or null, keeping the field's "Joureny" spelling.
     */
    public ArrayList<JourneyListResp> getJourenyListForEnroute() {
        return JourenyListForEnroute;
    }

    public void setJourenyListForEnroute(ArrayList<JourneyListResp> jourenyListForEnroute) {
        JourenyListForEnroute = jourenyListForEnroute;
    }

    public boolean isBeatType() {
        return IsBeatType;
    }

    public void setBeatType(boolean beatType) {
        IsBeatType = beatType;
    }

    public boolean isNewTravelExpenseFormat() {
        return IsNewTravelExpenseFormat;
    }

    public void setNewTravelExpenseFormat(boolean newTravelExpenseFormat) {
        IsNewTravelExpenseFormat = newTravelExpenseFormat;
    }

    public double getTotalTraveledDays() {
        return totalTraveledDays;
    }

    public void setTotalTraveledDays(double totalTraveledDays) {
        this.totalTraveledDays = totalTraveledDays;
    }

    public double getTotalDeviation() {
        return totalDeviation;
    }

    public void setTotalDeviation(double totalDeviation) {
        this.totalDeviation = totalDeviation;
    }

    public double getTotalAppliedAmount() {
        return TotalAppliedAmount;
    }

    public void setTotalAppliedAmount(double totalAppliedAmount) {
        TotalAppliedAmount = totalAppliedAmount;
    }

    public double getClaimBalance() {
        return ClaimBalance;
    }

    public void setClaimBalance(double claimBalance) {
        ClaimBalance = claimBalance;
    }

    public double getAvailedAmount() {
        return AvailedAmount;
    }

    public void setAvailedAmount(double availedAmount) {
        AvailedAmount = availedAmount;
    }

    public double getTotalNightAllowance() {
        return TotalNightAllowance;
    }

    public void setTotalNightAllowance(double totalNightAllowance) {
        TotalNightAllowance = totalNightAllowance;
    }

    public double getExpenseDaysForMonth1() {
        return ExpenseDaysForMonth1;
    }

    public void setExpenseDaysForMonth1(double expenseDaysForMonth1) {
        ExpenseDaysForMonth1 = expenseDaysForMonth1;
    }

    public double getExpenseDaysForMonth2() {
        return ExpenseDaysForMonth2;
    }

    public void setExpenseDaysForMonth2(double expenseDaysForMonth2) {
        ExpenseDaysForMonth2 = expenseDaysForMonth2;
    }

    public double getEntitlementAmount() {
        return EntitlementAmount;
    }

    public void setEntitlementAmount(double entitlementAmount) {
        EntitlementAmount = entitlementAmount;
    }

    /**
     * Returns the stored string, which is empty until setCacheDate is called.
     */
    public String getCacheDate() {
        return cacheDate;
    }

    public void setCacheDate(String cacheDate) {
        this.cacheDate = cacheDate;
    }

    public boolean isInsuranceClaimPreferred() {
        return InsuranceClaimPreferred;
    }

    public void setInsuranceClaimPreferred(boolean insuranceClaimPreferred) {
        InsuranceClaimPreferred = insuranceClaimPreferred;
    }

    public String getPurposeType() {
        return PurposeType;
    }

    public void setPurposeType(String purposeType) {
        PurposeType = purposeType;
    }

    public String getPurposeTypeName() {
        return PurposeTypeName;
    }

    public void setPurposeTypeName(String purposeTypeName) {
        PurposeTypeName = purposeTypeName;
    }

    public String getPurposeCategory() {
        return PurposeCategory;
    }

    public void setPurposeCategory(String purposeCategory) {
        PurposeCategory = purposeCategory;
    }

    public String getPurposeCategoryName() {
        return PurposeCategoryName;
    }

    public void setPurposeCategoryName(String purposeCategoryName) {
        PurposeCategoryName = purposeCategoryName;
    }

    public String getTimeSheetProductId() {
        return timeSheetProductId;
    }

    public void setTimeSheetProductId(String timeSheetProductId) {
        this.timeSheetProductId = timeSheetProductId;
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

    public String getIsolationScope() {
        return IsolationScope;
    }

    public void setIsolationScope(String isolationScope) {
        IsolationScope = isolationScope;
    }

    /**
     * A second accessor for FromTime with its name as written. It has no date field of its own.
     */
    public String getFromTimellDate() {
        return FromTime;
    }

    /**
     * Overwrites FromTime, which also changes what getFromTime returns.
     */
    public void setFromTimellDate(String fromTime) {
        FromTime = fromTime;
    }

    public String getJourneyStartDate() {
        return JourneyStartDate;
    }

    public void setJourneyStartDate(String journeyStartDate) {
        JourneyStartDate = journeyStartDate;
    }

    public String getJourneyStartTime() {
        return JourneyStartTime;
    }

    public void setJourneyStartTime(String journeyStartTime) {
        JourneyStartTime = journeyStartTime;
    }

    public String getJourneyEndDate() {
        return JourneyEndDate;
    }

    public void setJourneyEndDate(String journeyEndDate) {
        JourneyEndDate = journeyEndDate;
    }

    public String getJourneyEndTime() {
        return JourneyEndTime;
    }

    public void setJourneyEndTime(String journeyEndTime) {
        JourneyEndTime = journeyEndTime;
    }

    /**
     * Returns the stored travel model itself, or null if none was set.
     */
    public TravelApplicationV2RespModel getTravel() {
        return Travel;
    }

    /**
     * Stores the reference given, so later changes to that object are reflected when this request
     * is serialized.
     */
    public void setTravel(TravelApplicationV2RespModel travel) {
        Travel = travel;
    }
}
