/*
 * Holds one claim type's policy as Gson parses it from JSON. Each field is bound to a JSON key by
 * @SerializedName, so Gson fills the fields directly, and the keys, not the Java names, must match
 * the payload. Most fields are boolean flags that read as false when their key is absent, while
 * the strings start as "" and the amounts as 0.0. Accessors only read or store, except that getId,
 * getName, getInternalType and getBaseLocation pass their value through Utility.trimOrEmpty.
 * Because the class is Serializable, Java serialization carries its fields and its payroll period
 * list.
 */
package com.bratetra.ess.models.claimTypePolicyModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.models.monthlyExpModels.PayrollPeriodDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Silences every warning that tools report for this class, so warnings about the fields and
 * accessors here stay hidden.
 */
@SuppressWarnings("all")
public class ClaimTypeDetailsModel implements Serializable {
    /**
     * Starts as "", so an instance made with new, or parsed from a payload without the Id key,
     * holds a non-null value. getId passes it through Utility.trimOrEmpty on each read.
     */
    @SerializedName("Id")
    private String Id = "";
    @SerializedName("Name")
    private String Name = "";
    /**
     * Unlike the string fields, this list has no initializer, so it stays null when the
     * PayrollPeriod key is missing, and callers that iterate it must check for null. Java
     * serialization of this object also writes the list, so its elements must be Serializable for
     * writeObject to succeed.
     */
    @SerializedName("PayrollPeriod")
    private ArrayList<PayrollPeriodDetailsModel> payrollPeriodList;
    /**
     * Read from its own JSON key. Nothing here derives it from the payroll period list, and its
     * getter returns it untrimmed.
     */
    @SerializedName("PayrollPeriodName")
    private String payrollPeriodName = "";
    /**
     * The boolean flags from here on are primitives, so a missing key or a fresh instance reads as
     * false, never null, and callers cannot tell an absent key from an explicit false.
     */
    @SerializedName("AttachmentRequired")
    private boolean AttachmentRequired;
    @SerializedName("BlockBackDatedEntry")
    private boolean BlockBackDatedEntry;
    @SerializedName("IsDefault")
    private boolean IsDefault;
    @SerializedName("ShowCurrency")
    private boolean ShowCurrency;
    /**
     * The field is isShowRemarks while the SerializedName string is "ShowRemarks". The accessors are
     * isShowRemarks and setShowRemarks, so renaming the field does not touch the string.
     */
    @SerializedName("ShowRemarks")
    private boolean isShowRemarks;
    /**
     * Field names here mix the is prefix with upper and lower case, while the accessors drop the
     * prefix. Search by accessor name or by JSON key rather than by field name.
     */
    @SerializedName("ShowDeviation")
    private boolean showDeviation;
    @SerializedName("DescriptionMandatory")
    private boolean DescriptionMandatory;
    @SerializedName("KilometerRequired")
    private boolean KilometerRequired;
    @SerializedName("FromDateMandatory")
    private boolean FromDateMandatory;
    @SerializedName("TillDateMandatory")
    private boolean TillDateMandatory;
    @SerializedName("AllowAdvanceRequest")
    private boolean AllowAdvanceRequest;
    @SerializedName("ShowDADetails")
    private boolean isShowDADetails;
    /**
     * This flag and the two percentage strings come from separate keys. The class stores them
     * independently and never checks that they agree.
     */
    @SerializedName("ShowDAWithAndWithOutBillColumn")
    private boolean ShowDAWithAndWithOutBillColumn;
    @SerializedName("ShowEntitlementBalance")
    private boolean ShowEntitlementBalance;
    @SerializedName("SourceDestinationMandatory")
    private boolean SourceDestinationMandatory;
    /**
     * The SerializedName string spells "Donot" with a lowercase n, unlike the field and accessor names. Edit
     * the string and the names independently.
     */
    @SerializedName("DonotAllowDuplicateClaim")
    private boolean isDoNotAllowDuplicateClaim;
    @SerializedName("ShowAdvanceOtherExpense")
    private boolean isShowAdvanceOtherExpense;
    @SerializedName("AllowEditAfterSubmit")
    private boolean AllowEditAfterSubmit;
    @SerializedName("ShowAdvanceRequestAndAdvanceAmount")
    private boolean ShowAdvanceRequestAndAdvanceAmount;
    @SerializedName("LodgingDaysAutoCalculate")
    private boolean LodgingDaysAutoCalculate;
    @SerializedName("HideTotalAdvanceAmount")
    private boolean isHideTotalAdvanceAmount;
    @SerializedName("ShowSelectionInCity")
    private boolean showSelectionInCity;
    /**
     * Kept as a String rather than a number, and returned by its getter without
     * Utility.trimOrEmpty. A caller that needs arithmetic must parse it itself and handle the
     * empty default.
     */
    @SerializedName("DAWithBillPercentage")
    private String DAWithBillPercentage = "";
    @SerializedName("DAWithOutBillPercentage")
    private String DAWithOutBillPercentage = "";
    @SerializedName("PeriodRestriction")
    private boolean isPeriodRestriction;
    @SerializedName("ShowAdvanceDABoarding")
    private boolean isShowAdvanceDABoarding;
    @SerializedName("ShowAdvanceLodging")
    private boolean isShowAdvanceLodging;
    /**
     * The four Compulsory flags (Project, Activity, Product, Client) pair with the four Show flags
     * below. Each flag has its own key, so a payload can mark a field compulsory while leaving it
     * hidden, and this class does not reconcile the two.
     */
    @SerializedName("ProjectCompulsory")
    private boolean ProjectCompulsory;
    @SerializedName("ActivityCompulsory")
    private boolean ActivityCompulsory;
    @SerializedName("ProductCompulsory")
    private boolean ProductCompulsory;
    @SerializedName("ClientCompulsory")
    private boolean ClientCompulsory;
    @SerializedName("ShowProject")
    private boolean ShowProject;
    @SerializedName("ShowActivity")
    private boolean ShowActivity;
    @SerializedName("ShowProduct")
    private boolean ShowProduct;
    @SerializedName("ShowClient")
    private boolean ShowClient;
    @SerializedName("ShowPurposeType")
    private boolean ShowPurposeType;
    @SerializedName("ShowPurposeCategory")
    private boolean ShowPurposeCategory;
    /**
     * Its getter returns the value without Utility.trimOrEmpty, so any whitespace in the payload
     * reaches callers exactly as received.
     */
    @SerializedName("ClaimDatePeriodInputType")
    private String ClaimDatePeriodInputType = "";
    /**
     * The four amounts are doubles that default to 0.0. Balance is read from its own key and is
     * never computed from EntitlementAmount, Availed and Applied, so changing any of those through
     * a setter leaves Balance as it was. For example, with entitlement 1000 and balance 1000,
     * calling setApplied(500) still leaves getBalance returning 1000.
     */
    @SerializedName("EntitlementAmount")
    private double EntitlementAmount;
    @SerializedName("Availed")
    private double Availed;
    @SerializedName("Applied")
    private double Applied;
    @SerializedName("Balance")
    private double Balance;
    /**
     * Unlike ClaimDatePeriodInputType and the DA percentage strings, this value is read through
     * Utility.trimOrEmpty.
     */
    @SerializedName("InternalType")
    private String InternalType = "";
    @SerializedName("AllowExpenseWithoutTravelNo")
    private boolean AllowExpenseWithoutTravelNo;
    /**
     * getBaseLocation routes this through Utility.trimOrEmpty, while setBaseLocation stores its
     * argument unchanged.
     */
    @SerializedName("BaseLocation")
    private String baseLocation = "";
    @SerializedName("ShowKilometer")
    private boolean ShowKilometer;
    /**
     * Separate from SourceDestinationMandatory. Both can arrive true, and the class keeps them as
     * given without resolving the overlap.
     */
    @SerializedName("HideSourceDestination")
    private boolean HideSourceDestination;

    @SerializedName("ShowOtherAllowance")
    private boolean isShowOtherAllowance;

    @SerializedName("ShowHotelDetail")
    private boolean isShowHotelDetail;

    @SerializedName("ShowOtherExpense")
    private boolean isShowOtherExpense;


    @SerializedName("ShowFareEligibility")
    private boolean isShowFareEligibility;


    /**
     * The SerializedName string says "Detail" while the field and accessors say "Details". The next field has
     * the reverse mismatch, so keep each string as it is when renaming.
     */
    @SerializedName("ShowTimeSheetDetailOnHeader")
    private boolean isShowTimeSheetDetailsOnHeader;


    /**
     * The SerializedName string uses "Details" while the field and accessors use "Detail".
     */
    @SerializedName("ShowTimeSheetDetailsOnHeaderInTravelClaim")
    private boolean ShowTimeSheetDetailOnHeaderInTravelClaim;


    @SerializedName("ShowJourneyBy")
    private boolean isShowJourneyBy;

    @SerializedName("ShowBeatType")
    private boolean isShowBeatType;

    @SerializedName("ShowGSTDetails")
    private boolean isShowGSTDetails;

    /**
     * Independent of the date mandatory flags. Nothing here clears FromDateMandatory or
     * TillDateMandatory when this panel flag is true.
     */
    @SerializedName("HideMasterFromAndTillDatePanel")
    private boolean HideMasterFromAndTillDatePanel;

    /**
     * The plain date and time mandatory flags and the Travel-prefixed ones below come from
     * distinct keys. Setting one group never changes the other, so each group must be read
     * separately.
     */
    @SerializedName("FromTimeMandatory")
    private boolean FromTimeMandatory;

    @SerializedName("TillTimeMandatory")
    private boolean TillTimeMandatory;

    @SerializedName("TravelDescriptionMandatory")
    private boolean TravelDescriptionMandatory;

    @SerializedName("TravelFromDateMandatory")
    private boolean TravelFromDateMandatory;
    @SerializedName("TravelFromTimeMandatory")
    private boolean TravelFromTimeMandatory;
    @SerializedName("TravelTillDateMandatory")
    private boolean TravelTillDateMandatory;
    @SerializedName("TravelTillTimeMandatory")
    private boolean TravelTillTimeMandatory;

    /**
     * Gson fills fields directly and does not call these accessors while parsing. They only matter
     * to code that reads or edits an instance after it is built.
     */
    public boolean isTravelTillTimeMandatory() {
        return TravelTillTimeMandatory;
    }

    public void setTravelTillTimeMandatory(boolean travelTillTimeMandatory) {
        this.TravelTillTimeMandatory = travelTillTimeMandatory;
    }

    public boolean isTravelTillDateMandatory() {
        return TravelTillDateMandatory;
    }

    public void setTravelTillDateMandatory(boolean travelTillDateMandatory) {
        this.TravelTillDateMandatory = travelTillDateMandatory;
    }

    public boolean isTravelFromTimeMandatory() {
        return TravelFromTimeMandatory;
    }

    public void setTravelFromTimeMandatory(boolean travelFromTimeMandatory) {
        this.TravelFromTimeMandatory = travelFromTimeMandatory;
    }

    public boolean isTravelFromDateMandatory() {
        return TravelFromDateMandatory;
    }

    public void setTravelFromDateMandatory(boolean travelFromDateMandatory) {
        this.TravelFromDateMandatory = travelFromDateMandatory;
    }

    public boolean isTravelDescriptionMandatory() {
        return TravelDescriptionMandatory;
    }

    public void setTravelDescriptionMandatory(boolean travelDescriptionMandatory) {
        this.TravelDescriptionMandatory = travelDescriptionMandatory;
    }

    public boolean isTillTimeMandatory() {
        return TillTimeMandatory;
    }

    public void setTillTimeMandatory(boolean tillTimeMandatory) {
        this.TillTimeMandatory = tillTimeMandatory;
    }

    public boolean isFromTimeMandatory() {
        return FromTimeMandatory;
    }

    public void setFromTimeMandatory(boolean fromTimeMandatory) {
        this.FromTimeMandatory = fromTimeMandatory;
    }

    public boolean isHideMasterFromAndTillDatePanel() {
        return HideMasterFromAndTillDatePanel;
    }

    public void setHideMasterFromAndTillDatePanel(boolean hideMasterFromAndTillDatePanel) {
        this.HideMasterFromAndTillDatePanel = hideMasterFromAndTillDatePanel;
    }

    public boolean isShowGSTDetails() {
        return isShowGSTDetails;
    }

    public void setShowGSTDetails(boolean showGSTDetails) {
        isShowGSTDetails = showGSTDetails;
    }

    public boolean isShowBeatType() {
        return isShowBeatType;
    }

    public void setShowBeatType(boolean showBeatType) {
        isShowBeatType = showBeatType;
    }

    public boolean isShowJourneyBy() {
        return isShowJourneyBy;
    }

    public void setShowJourneyBy(boolean showJourneyBy) {
        isShowJourneyBy = showJourneyBy;
    }

    public boolean isShowTimeSheetDetailOnHeaderInTravelClaim() {
        return ShowTimeSheetDetailOnHeaderInTravelClaim;
    }

    public void setShowTimeSheetDetailOnHeaderInTravelClaim(boolean showTimeSheetDetailOnHeaderInTravelClaim) {
        ShowTimeSheetDetailOnHeaderInTravelClaim = showTimeSheetDetailOnHeaderInTravelClaim;
    }

    public boolean isShowTimeSheetDetailsOnHeader() {
        return isShowTimeSheetDetailsOnHeader;
    }

    public void setShowTimeSheetDetailsOnHeader(boolean showTimeSheetDetailsOnHeader) {
        isShowTimeSheetDetailsOnHeader = showTimeSheetDetailsOnHeader;
    }

    public boolean isShowFareEligibility() {
        return isShowFareEligibility;
    }

    public void setShowFareEligibility(boolean showFareEligibility) {
        isShowFareEligibility = showFareEligibility;
    }

    public boolean isShowOtherExpense() {
        return isShowOtherExpense;
    }

    public void setShowOtherExpense(boolean showOtherExpense) {
        isShowOtherExpense = showOtherExpense;
    }

    public boolean isShowHotelDetail() {
        return isShowHotelDetail;
    }

    public void setShowHotelDetail(boolean showHotelDetail) {
        isShowHotelDetail = showHotelDetail;
    }

    public boolean isShowOtherAllowance() {
        return isShowOtherAllowance;
    }

    public void setShowOtherAllowance(boolean showOtherAllowance) {
        isShowOtherAllowance = showOtherAllowance;
    }

    public boolean isPeriodRestriction() {
        return isPeriodRestriction;
    }

    public void setPeriodRestriction(boolean periodRestriction) {
        isPeriodRestriction = periodRestriction;
    }

    public boolean isShowAdvanceDABoarding() {
        return isShowAdvanceDABoarding;
    }

    public boolean isShowAdvanceLodging() {
        return isShowAdvanceLodging;
    }

    public void setShowAdvanceLodging(boolean showAdvanceLodging) {
        isShowAdvanceLodging = showAdvanceLodging;
    }

    public void setShowAdvanceDABoarding(boolean showAdvanceDABoarding) {
        isShowAdvanceDABoarding = showAdvanceDABoarding;
    }

    public boolean isShowSelectionInCity() {
        return showSelectionInCity;
    }

    public void setShowSelectionInCity(boolean showSelectionInCity) {
        this.showSelectionInCity = showSelectionInCity;
    }

    public boolean isHideTotalAdvanceAmount() {
        return isHideTotalAdvanceAmount;
    }

    public void setHideTotalAdvanceAmount(boolean hideTotalAdvanceAmount) {
        isHideTotalAdvanceAmount = hideTotalAdvanceAmount;
    }

    public boolean isLodgingDaysAutoCalculate() {
        return LodgingDaysAutoCalculate;
    }

    public void setLodgingDaysAutoCalculate(boolean lodgingDaysAutoCalculate) {
        LodgingDaysAutoCalculate = lodgingDaysAutoCalculate;
    }

    public boolean isShowAdvanceRequestAndAdvanceAmount() {
        return ShowAdvanceRequestAndAdvanceAmount;
    }

    public void setShowAdvanceRequestAndAdvanceAmount(boolean showAdvanceRequestAndAdvanceAmount) {
        ShowAdvanceRequestAndAdvanceAmount = showAdvanceRequestAndAdvanceAmount;
    }

    public boolean isAllowEditAfterSubmit() {
        return AllowEditAfterSubmit;
    }

    public void setAllowEditAfterSubmit(boolean allowEditAfterSubmit) {
        AllowEditAfterSubmit = allowEditAfterSubmit;
    }

    public boolean isShowAdvanceOtherExpense() {
        return isShowAdvanceOtherExpense;
    }

    public void setShowAdvanceOtherExpense(boolean showAdvanceOtherExpense) {
        isShowAdvanceOtherExpense = showAdvanceOtherExpense;
    }

    /**
     * The accessor pair is isDoNotAllowDuplicateClaim and setDoNotAllowDuplicateClaim, matching
     * neither the field prefix nor the SerializedName spelling.
     */
    public boolean isDoNotAllowDuplicateClaim() {
        return isDoNotAllowDuplicateClaim;
    }

    public void setDoNotAllowDuplicateClaim(boolean doNotAllowDuplicateClaim) {
        isDoNotAllowDuplicateClaim = doNotAllowDuplicateClaim;
    }

    public boolean isSourceDestinationMandatory() {
        return SourceDestinationMandatory;
    }

    public void setSourceDestinationMandatory(boolean sourceDestinationMandatory) {
        SourceDestinationMandatory = sourceDestinationMandatory;
    }

    public boolean isShowEntitlementBalance() {
        return ShowEntitlementBalance;
    }

    public void setShowEntitlementBalance(boolean showEntitlementBalance) {
        ShowEntitlementBalance = showEntitlementBalance;
    }

    public boolean isShowDAWithAndWithOutBillColumn() {
        return ShowDAWithAndWithOutBillColumn;
    }

    public void setShowDAWithAndWithOutBillColumn(boolean showDAWithAndWithOutBillColumn) {
        ShowDAWithAndWithOutBillColumn = showDAWithAndWithOutBillColumn;
    }

    public boolean isShowDADetails() {
        return isShowDADetails;
    }

    public void setShowDADetails(boolean showDADetails) {
        isShowDADetails = showDADetails;
    }

    public boolean isAllowAdvanceRequest() {
        return AllowAdvanceRequest;
    }

    public void setAllowAdvanceRequest(boolean allowAdvanceRequest) {
        AllowAdvanceRequest = allowAdvanceRequest;
    }

    public boolean isFromDateMandatory() {
        return FromDateMandatory;
    }

    public void setFromDateMandatory(boolean fromDateMandatory) {
        FromDateMandatory = fromDateMandatory;
    }

    public boolean isTillDateMandatory() {
        return TillDateMandatory;
    }

    public void setTillDateMandatory(boolean tillDateMandatory) {
        TillDateMandatory = tillDateMandatory;
    }

    public boolean isDescriptionMandatory() {
        return DescriptionMandatory;
    }

    public void setDescriptionMandatory(boolean descriptionMandatory) {
        DescriptionMandatory = descriptionMandatory;
    }

    public boolean isAllowExpenseWithoutTravelNo() {
        return AllowExpenseWithoutTravelNo;
    }

    public void setAllowExpenseWithoutTravelNo(boolean allowExpenseWithoutTravelNo) {
        AllowExpenseWithoutTravelNo = allowExpenseWithoutTravelNo;
    }

    /**
     * The flag is read per instance. Nothing in this class ensures that only one claim type in a
     * list is marked default, so a caller picking the default must decide how to handle none or
     * several.
     */
    public boolean isDefault() {
        return IsDefault;
    }

    /**
     * Returned as stored, without Utility.trimOrEmpty, unlike getName.
     */
    public String getPayrollPeriodName() {
        return payrollPeriodName;
    }

    public void setPayrollPeriodName(String payrollPeriodName) {
        this.payrollPeriodName = payrollPeriodName;
    }

    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    public boolean isShowCurrency() {
        return ShowCurrency;
    }

    public void setShowCurrency(boolean showCurrency) {
        ShowCurrency = showCurrency;
    }

    public boolean isShowRemarks() {
        return isShowRemarks;
    }

    public void setShowRemarks(boolean showRemarks) {
        isShowRemarks = showRemarks;
    }

    public boolean isShowDeviation() {
        return showDeviation;
    }

    public void setShowDeviation(boolean showDeviation) {
        this.showDeviation = showDeviation;
    }

    public boolean isKilometerRequired() {
        return KilometerRequired;
    }

    public void setKilometerRequired(boolean kilometerRequired) {
        KilometerRequired = kilometerRequired;
    }

    public boolean isShowKilometer() {
        return ShowKilometer;
    }

    public void setShowKilometer(boolean showKilometer) {
        ShowKilometer = showKilometer;
    }

    public boolean isAttachmentRequired() {
        return AttachmentRequired;
    }

    public void setAttachmentRequired(boolean attachmentRequired) {
        AttachmentRequired = attachmentRequired;
    }

    public boolean isBlockBackDatedEntry() {
        return BlockBackDatedEntry;
    }

    public void setBlockBackDatedEntry(boolean blockBackDatedEntry) {
        BlockBackDatedEntry = blockBackDatedEntry;
    }

    /**
     * Returns the list object held by this model, not a copy, so adding or removing entries
     * through it changes this instance. It is null when the key was absent and no setter has run.
     */
    public ArrayList<PayrollPeriodDetailsModel> getPayrollPeriodList() {
        return payrollPeriodList;
    }

    /**
     * Keeps a reference to the caller's list, so later changes the caller makes to that list show
     * up here.
     */
    public void setPayrollPeriodList(ArrayList<PayrollPeriodDetailsModel> payrollPeriodList) {
        this.payrollPeriodList = payrollPeriodList;
    }

    public boolean isHideSourceDestination() {
        return HideSourceDestination;
    }

    public void setHideSourceDestination(boolean hideSourceDestination) {
        HideSourceDestination = hideSourceDestination;
    }

    public String getBaseLocation() {
        return Utility.trimOrEmpty(baseLocation);
    }

    public void setBaseLocation(String baseLocation) {
        this.baseLocation = baseLocation;
    }

    /**
     * getId and getName apply Utility.trimOrEmpty on every read, so comparisons should go through
     * these getters rather than the raw fields to see consistent values.
     */
    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    /**
     * Stores the argument unchanged. The Utility.trimOrEmpty step happens on each read, not here.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Uses Utility.trimOrEmpty, matching getId and getName rather than the other string getters in
     * this class.
     */
    public String getInternalType() {
        return Utility.trimOrEmpty(InternalType);
    }

    public void setInternalType(String internalType) {
        InternalType = internalType;
    }

    public double getEntitlementAmount() {
        return EntitlementAmount;
    }

    /**
     * Stores the amount without touching Balance, Availed or Applied.
     */
    public void setEntitlementAmount(double entitlementAmount) {
        EntitlementAmount = entitlementAmount;
    }

    public double getAvailed() {
        return Availed;
    }

    public void setAvailed(double availed) {
        Availed = availed;
    }

    public double getApplied() {
        return Applied;
    }

    public void setApplied(double applied) {
        Applied = applied;
    }

    /**
     * Returns only the stored figure; see the amount fields for why it is not recomputed.
     */
    public double getBalance() {
        return Balance;
    }

    public void setBalance(double balance) {
        Balance = balance;
    }

    public boolean isShowProject() {
        return ShowProject;
    }

    public void setShowProject(boolean showProject) {
        ShowProject = showProject;
    }

    public boolean isShowActivity() {
        return ShowActivity;
    }

    public void setShowActivity(boolean showActivity) {
        ShowActivity = showActivity;
    }

    public boolean isShowProduct() {
        return ShowProduct;
    }

    public void setShowProduct(boolean showProduct) {
        ShowProduct = showProduct;
    }

    public boolean isShowClient() {
        return ShowClient;
    }

    public void setShowClient(boolean showClient) {
        ShowClient = showClient;
    }

    public boolean isShowPurposeType() {
        return ShowPurposeType;
    }

    public void setShowPurposeType(boolean showPurposeType) {
        ShowPurposeType = showPurposeType;
    }

    public boolean isShowPurposeCategory() {
        return ShowPurposeCategory;
    }

    public void setShowPurposeCategory(boolean showPurposeCategory) {
        ShowPurposeCategory = showPurposeCategory;
    }

    public boolean isProjectCompulsory() {
        return ProjectCompulsory;
    }

    public void setProjectCompulsory(boolean projectCompulsory) {
        ProjectCompulsory = projectCompulsory;
    }

    public boolean isActivityCompulsory() {
        return ActivityCompulsory;
    }

    public void setActivityCompulsory(boolean activityCompulsory) {
        ActivityCompulsory = activityCompulsory;
    }

    public boolean isProductCompulsory() {
        return ProductCompulsory;
    }

    public void setProductCompulsory(boolean productCompulsory) {
        ProductCompulsory = productCompulsory;
    }

    public boolean isClientCompulsory() {
        return ClientCompulsory;
    }

    public void setClientCompulsory(boolean clientCompulsory) {
        ClientCompulsory = clientCompulsory;
    }

    /**
     * Applies no trimming or parsing, unlike getId. An unset value reads as the "" initializer.
     */
    public String getDAWithBillPercentage() {
        return DAWithBillPercentage;
    }

    public void setDAWithBillPercentage(String DAWithBillPercentage) {
        this.DAWithBillPercentage = DAWithBillPercentage;
    }

    public String getDAWithOutBillPercentage() {
        return DAWithOutBillPercentage;
    }

    public void setDAWithOutBillPercentage(String DAWithOutBillPercentage) {
        this.DAWithOutBillPercentage = DAWithOutBillPercentage;
    }

    /**
     * Returned raw, so callers comparing it against fixed strings see any case or whitespace as
     * parsed.
     */
    public String getClaimDatePeriodInputType() {
        return ClaimDatePeriodInputType;
    }

    public void setClaimDatePeriodInputType(String claimDatePeriodInputType) {
        ClaimDatePeriodInputType = claimDatePeriodInputType;
    }


    /**
     * Returns the raw Name field rather than getName, so text built from this object through
     * toString skips Utility.trimOrEmpty. It is null after setName(null).
     */
    @Override
    public String toString() {
        return Name;
    }
}
