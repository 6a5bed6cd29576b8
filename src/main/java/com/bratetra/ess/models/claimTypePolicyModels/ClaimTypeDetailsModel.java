package com.bratetra.ess.models.claimTypePolicyModels;

import c.f.c.x.c_2;

import com.bratetra.ess.models.monthlyExpModels.PayrollPeriodDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Settings for one claim type. It implements Serializable, so every field type added must also be
 * serializable or marked transient, or serializing an instance throws NotSerializableException.
 */
@SuppressWarnings("all")
public class ClaimTypeDetailsModel implements Serializable {
    /**
     * String fields start as "" rather than null. getId, getName, getInternalType and
     * getBaseLocation read through Utility.trimOrEmpty. getPayrollPeriodName, the DA percentage
     * getters and getClaimDatePeriodInputType return the raw field.
     */
    @c_2("Id")
    private String Id = "";
    @c_2("Name")
    private String Name = "";
    /**
     * No initializer, so this stays null until set. getPayrollPeriodList returns the stored list
     * itself, not a copy.
     */
    @c_2("PayrollPeriod")
    private ArrayList<PayrollPeriodDetailsModel> payrollPeriodList;
    @c_2("PayrollPeriodName")
    private String payrollPeriodName = "";
    /**
     * Every boolean flag defaults to false when never set, and each setter writes only its own
     * field.
     */
    @c_2("AttachmentRequired")
    private boolean AttachmentRequired;
    @c_2("BlockBackDatedEntry")
    private boolean BlockBackDatedEntry;
    @c_2("IsDefault")
    private boolean IsDefault;
    @c_2("ShowCurrency")
    private boolean ShowCurrency;
    /**
     * The field is isShowRemarks while the c_2 string is "ShowRemarks". The accessors are
     * isShowRemarks and setShowRemarks, so renaming the field does not touch the string.
     */
    @c_2("ShowRemarks")
    private boolean isShowRemarks;
    @c_2("ShowDeviation")
    private boolean showDeviation;
    @c_2("DescriptionMandatory")
    private boolean DescriptionMandatory;
    /**
     * KilometerRequired and ShowKilometer are independent fields. Nothing here makes one follow
     * the other, so both combinations can be stored.
     */
    @c_2("KilometerRequired")
    private boolean KilometerRequired;
    /**
     * FromDateMandatory and TillDateMandatory are separate from the time flags and the Travel
     * variants. Setting one leaves the others as they were.
     */
    @c_2("FromDateMandatory")
    private boolean FromDateMandatory;
    @c_2("TillDateMandatory")
    private boolean TillDateMandatory;
    @c_2("AllowAdvanceRequest")
    private boolean AllowAdvanceRequest;
    @c_2("ShowDADetails")
    private boolean isShowDADetails;
    @c_2("ShowDAWithAndWithOutBillColumn")
    private boolean ShowDAWithAndWithOutBillColumn;
    @c_2("ShowEntitlementBalance")
    private boolean ShowEntitlementBalance;
    @c_2("SourceDestinationMandatory")
    private boolean SourceDestinationMandatory;
    /**
     * The c_2 string spells "Donot" with a lowercase n, unlike the field and accessor names. Edit
     * the string and the names independently.
     */
    @c_2("DonotAllowDuplicateClaim")
    private boolean isDoNotAllowDuplicateClaim;
    @c_2("ShowAdvanceOtherExpense")
    private boolean isShowAdvanceOtherExpense;
    @c_2("AllowEditAfterSubmit")
    private boolean AllowEditAfterSubmit;
    @c_2("ShowAdvanceRequestAndAdvanceAmount")
    private boolean ShowAdvanceRequestAndAdvanceAmount;
    @c_2("LodgingDaysAutoCalculate")
    private boolean LodgingDaysAutoCalculate;
    @c_2("HideTotalAdvanceAmount")
    private boolean isHideTotalAdvanceAmount;
    @c_2("ShowSelectionInCity")
    private boolean showSelectionInCity;
    /**
     * Both percentages are kept as text and never parsed here. A caller converting them must
     * handle "" and non-numeric content itself.
     */
    @c_2("DAWithBillPercentage")
    private String DAWithBillPercentage = "";
    @c_2("DAWithOutBillPercentage")
    private String DAWithOutBillPercentage = "";
    @c_2("PeriodRestriction")
    private boolean isPeriodRestriction;
    @c_2("ShowAdvanceDABoarding")
    private boolean isShowAdvanceDABoarding;
    @c_2("ShowAdvanceLodging")
    private boolean isShowAdvanceLodging;
    /**
     * Each Compulsory flag is stored apart from its matching Show flag. Setting ProjectCompulsory
     * to true does not set ShowProject, so the pair can disagree.
     */
    @c_2("ProjectCompulsory")
    private boolean ProjectCompulsory;
    @c_2("ActivityCompulsory")
    private boolean ActivityCompulsory;
    @c_2("ProductCompulsory")
    private boolean ProductCompulsory;
    @c_2("ClientCompulsory")
    private boolean ClientCompulsory;
    @c_2("ShowProject")
    private boolean ShowProject;
    @c_2("ShowActivity")
    private boolean ShowActivity;
    @c_2("ShowProduct")
    private boolean ShowProduct;
    @c_2("ShowClient")
    private boolean ShowClient;
    @c_2("ShowPurposeType")
    private boolean ShowPurposeType;
    @c_2("ShowPurposeCategory")
    private boolean ShowPurposeCategory;
    @c_2("ClaimDatePeriodInputType")
    private String ClaimDatePeriodInputType = "";
    /**
     * The four amounts default to 0.0 and are stored independently. Balance is not derived from
     * the others: with EntitlementAmount 1000 and Availed 300, Balance is still whatever was last
     * set, not 700.
     */
    @c_2("EntitlementAmount")
    private double EntitlementAmount;
    @c_2("Availed")
    private double Availed;
    @c_2("Applied")
    private double Applied;
    @c_2("Balance")
    private double Balance;
    @c_2("InternalType")
    private String InternalType = "";
    @c_2("AllowExpenseWithoutTravelNo")
    private boolean AllowExpenseWithoutTravelNo;
    @c_2("BaseLocation")
    private String baseLocation = "";
    @c_2("ShowKilometer")
    private boolean ShowKilometer;
    /**
     * HideSourceDestination and SourceDestinationMandatory are separate fields and can both be
     * true at once.
     */
    @c_2("HideSourceDestination")
    private boolean HideSourceDestination;

    @c_2("ShowOtherAllowance")
    private boolean isShowOtherAllowance;

    @c_2("ShowHotelDetail")
    private boolean isShowHotelDetail;

    @c_2("ShowOtherExpense")
    private boolean isShowOtherExpense;


    @c_2("ShowFareEligibility")
    private boolean isShowFareEligibility;


    /**
     * The c_2 string says "Detail" while the field and accessors say "Details". The next field has
     * the reverse mismatch, so keep each string as it is when renaming.
     */
    @c_2("ShowTimeSheetDetailOnHeader")
    private boolean isShowTimeSheetDetailsOnHeader;


    /**
     * The c_2 string uses "Details" while the field and accessors use "Detail".
     */
    @c_2("ShowTimeSheetDetailsOnHeaderInTravelClaim")
    private boolean ShowTimeSheetDetailOnHeaderInTravelClaim;


    @c_2("ShowJourneyBy")
    private boolean isShowJourneyBy;

    @c_2("ShowBeatType")
    private boolean isShowBeatType;

    @c_2("ShowGSTDetails")
    private boolean isShowGSTDetails;

    @c_2("HideMasterFromAndTillDatePanel")
    private boolean HideMasterFromAndTillDatePanel;

    @c_2("FromTimeMandatory")
    private boolean FromTimeMandatory;

    @c_2("TillTimeMandatory")
    private boolean TillTimeMandatory;

    @c_2("TravelDescriptionMandatory")
    private boolean TravelDescriptionMandatory;

    /**
     * The Travel date and time flags are separate from FromDateMandatory, TillDateMandatory,
     * FromTimeMandatory and TillTimeMandatory. Each setter changes only its own field.
     */
    @c_2("TravelFromDateMandatory")
    private boolean TravelFromDateMandatory;
    @c_2("TravelFromTimeMandatory")
    private boolean TravelFromTimeMandatory;
    @c_2("TravelTillDateMandatory")
    private boolean TravelTillDateMandatory;
    @c_2("TravelTillTimeMandatory")
    private boolean TravelTillTimeMandatory;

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
     * neither the field prefix nor the c_2 spelling.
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
     * The accessor pair is isDefault and setDefault, so the bean property is "default", not
     * "isDefault".
     */
    public boolean isDefault() {
        return IsDefault;
    }

    /**
     * Returns the raw field, unlike getName, so a null passed to setPayrollPeriodName comes back
     * as null and spaces are kept.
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

    public ArrayList<PayrollPeriodDetailsModel> getPayrollPeriodList() {
        return payrollPeriodList;
    }

    public void setPayrollPeriodList(ArrayList<PayrollPeriodDetailsModel> payrollPeriodList) {
        this.payrollPeriodList = payrollPeriodList;
    }

    public boolean isHideSourceDestination() {
        return HideSourceDestination;
    }

    public void setHideSourceDestination(boolean hideSourceDestination) {
        HideSourceDestination = hideSourceDestination;
    }

    /**
     * Read through Utility.trimOrEmpty, while the setter stores the value untouched, so get may
     * differ from set.
     */
    public String getBaseLocation() {
        return Utility.trimOrEmpty(baseLocation);
    }

    public void setBaseLocation(String baseLocation) {
        this.baseLocation = baseLocation;
    }

    public String getId() {
        return Utility.trimOrEmpty(Id);
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Utility.trimOrEmpty(Name);
    }

    public void setName(String name) {
        Name = name;
    }

    public String getInternalType() {
        return Utility.trimOrEmpty(InternalType);
    }

    public void setInternalType(String internalType) {
        InternalType = internalType;
    }

    public double getEntitlementAmount() {
        return EntitlementAmount;
    }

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
     * Returned exactly as stored, with no trimming or conversion.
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
     * Returned raw. Nothing in this class checks the text against any fixed set of values.
     */
    public String getClaimDatePeriodInputType() {
        return ClaimDatePeriodInputType;
    }

    public void setClaimDatePeriodInputType(String claimDatePeriodInputType) {
        ClaimDatePeriodInputType = claimDatePeriodInputType;
    }


    /**
     * Uses the raw Name field, not getName(), so untrimmed text or a null set through setName
     * appears as given.
     */
    @Override
    public String toString() {
        return Name;
    }
}
