/*
 * Holds one travel-claim type's settings as received in a JSON response and read back through
 * getters. Gson maps each key named in @SerializedName onto the matching field, and callers then
 * read the values through the is/get methods. Most fields are boolean show, hide or compulsory
 * switches; a few are strings, one is a double balance, and the rest are typed lists of lookup
 * records such as conveyance modes, hotels and payroll periods. Nothing here validates or
 * cross-checks values, and each setter simply overwrites one field. Two getters pass their string
 * through Utility.trimOrEmpty, and toString yields the Name, so the object can be shown directly
 * as text.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.models.newMonthlyExpenseModels.timesheetModels.TimeSheetClientRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.timesheetModels.TimeSheetProductRespModel;
import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable so instances can go through Java serialization. That only succeeds at
 * runtime if every non-null list element type (GridTabRespModel, ConveyanceModeModel,
 * FixHotelModel and the rest) is serializable too; otherwise writing the object throws
 * NotSerializableException. There is no explicit constructor, so Gson can use the implicit no-arg
 * one, which lets the field initializers below run before the JSON values are applied.
 */
public class TravelClaimTypeV2ResponseModel implements Serializable {
    @SerializedName("Id")
    private String Id;

    @SerializedName("Name")
    private String Name;

    @SerializedName("ShortName")
    private String ShortName;

    /**
     * List fields have no initializer, so when a key is missing from the response the field stays
     * null. Code iterating this or any list below must null-check first.
     */
    @SerializedName("GridTabList")
    private ArrayList<GridTabRespModel> GridTabList;

    /**
     * Primitive boolean switches default to false when their key is absent, so an omitted flag
     * reads exactly like an explicit false and the two cannot be told apart.
     */
    @SerializedName("LodgingDaysAutoCalculate")
    private boolean LodgingDaysAutoCalculate;

    /**
     * Free text from the server, kept exactly as given; unlike BaseLocation and PayrollPeriodName
     * it gets no trimming on read.
     */
    @SerializedName("LodgingPerDayTariffColumnName")
    private String LodgingPerDayTariffColumnName;

    /**
     * Exposed through isDefault() and setDefault() rather than names built from the field, so
     * searching for the field name will not find its accessors.
     */
    @SerializedName("IsDefault")
    private boolean IsDefault;

    /**
     * Parsed independently of LodgingDaysAutoCalculate; both can be true at once, and this class
     * does not decide which one takes precedence.
     */
    @SerializedName("LodgingDaysCalculateBasedOnHours")
    private boolean LodgingDaysCalculateBasedOnHours;

    @SerializedName("TravelFareDaysCalculateBasedOnHours")
    private boolean TravelFareDaysCalculateBasedOnHours;

    /**
     * ShowKilometer and ShowKilometerInConveyance, further down, are separate keys; setting one
     * leaves the other unchanged.
     */
    @SerializedName("ShowKilometer")
    private boolean ShowKilometer;

    @SerializedName("ShowNoOfDays")
    private boolean ShowNoOfDays;

    @SerializedName("ShowBillNoInOtherExpense")
    private boolean ShowBillNoInOtherExpense;

    @SerializedName("ShowOtherExpense")
    private boolean ShowOtherExpense;

    @SerializedName("ShowBillNoInIncidental")
    private boolean ShowBillNoInIncidental;

    @SerializedName("ShowProject")
    private boolean ShowProject;

    @SerializedName("ShowClient")
    private boolean ShowClient;

    @SerializedName("ShowProduct")
    private boolean ShowProduct;

    @SerializedName("ShowActivity")
    private boolean ShowActivity;

    @SerializedName("ShowTimeSheetDetailsOnHeaderInTravelClaim")
    private boolean ShowTimeSheetDetailsOnHeaderInTravelClaim;

    @SerializedName("ShowLodgingTypeOfStayColumn")
    private boolean ShowLodgingTypeOfStayColumn;

    @SerializedName("ShowBeatType")
    private boolean ShowBeatType;

    @SerializedName("ShowDADetails")
    private boolean ShowDADetails;

    @SerializedName("ShowAdvanceBalance")
    private boolean ShowAdvanceBalance;

    @SerializedName("ShowTravelRequestNamewithDateRange")
    private boolean ShowTravelRequestNamewithDateRange;

    @SerializedName("ShowDeviation")
    private boolean ShowDeviation;

    @SerializedName("ShowHotelFromLOV")
    private boolean ShowHotelFromLOV;

    @SerializedName("ShowBoardingTaxAndTotalColumn")
    private boolean ShowBoardingTaxAndTotalColumn;

    @SerializedName("ShowBoardingInLodging")
    private boolean ShowBoardingInLodging;

    @SerializedName("ShowEnrouteStayColumn")
    private boolean ShowEnrouteStayColumn;

    @SerializedName("ShowConveyanceTimeColumn")
    private boolean ShowConveyanceTimeColumn;

    /**
     * Despite the category wording of the key, the elements are ConveyanceModeModel records; the
     * sub-item list that follows holds ConveyanceExpenseClassModel records instead.
     */
    @SerializedName("ConveyanceSubCategoriesList")
    private ArrayList<ConveyanceModeModel> ConveyanceSubCategoriesList;

    @SerializedName("ConveyanceSubItemCategoriesList")
    private ArrayList<ConveyanceExpenseClassModel> ConveyanceSubItemCategoriesList;

    @SerializedName("ShowGSTInOtherExpense")
    private boolean ShowGSTInOtherExpense;

    @SerializedName("ShowGSTInLodging")
    private boolean ShowGSTInLodging;

    /**
     * Initialized to the empty string, so a response without this key leaves it empty rather than
     * null. An explicit JSON null for the key still replaces it with null, so callers parsing it
     * as a number must handle both empty and null.
     */
    @SerializedName("DAWithBillPercentage")
    private String DAWithBillPercentage = "";

    /**
     * Same default rule as DAWithBillPercentage. The two values are stored independently, and
     * nothing here checks how they relate to each other.
     */
    @SerializedName("DAWithOutBillPercentage")
    private String DAWithOutBillPercentage = "";

    @SerializedName("ShowDAWithAndWithOutBillColumn")
    private boolean ShowDAWithAndWithOutBillColumn;

    @SerializedName("SourceDestinationMandatory")
    private boolean SourceDestinationMandatory;
    /**
     * Unlike SourceDestinationMandatory, this field and FromDateMandatory are strings rather than
     * booleans, so the server's value arrives as text and any test on it is a string comparison
     * done by callers. An absent key leaves both null.
     */
    @SerializedName("TillDateMandatory")
    private String TillDateMandatory;
    @SerializedName("FromDateMandatory")
    private String FromDateMandatory;
    @SerializedName("HideConveyanceTravelMode")
    private boolean HideConveyanceTravelMode;
    @SerializedName("HideConveyanceBill")
    private boolean HideConveyanceBill;
    @SerializedName("HideConveyanceAttachments")
    private boolean HideConveyanceAttachments;
    @SerializedName("HideTravelModeColumn")
    private boolean HideTravelModeColumn;
    @SerializedName("HideTravelFareEligibiltyColumn")
    private boolean HideTravelFareEligibiltyColumn;
    @SerializedName("HidePersonalArrangementColumn")
    private boolean HidePersonalArrangementColumn;
    @SerializedName("HideTravelTicket")
    private boolean HideTravelTicket;
    @SerializedName("HideTravelAttachments")
    private boolean HideTravelAttachments;
    @SerializedName("HideDeductedAmountColumn")
    private boolean HideDeductedAmountColumn;
    @SerializedName("HideLodgingDays")
    private boolean HideLodgingDays;
    @SerializedName("HideLodgingBill")
    private boolean HideLodgingBill;
    @SerializedName("HideLodgingAttachments")
    private boolean HideLodgingAttachments;
    @SerializedName("ShowAttachmentsInEnroute")
    private boolean ShowAttachmentsInEnroute;
    @SerializedName("HideOtherExpenseBill")
    private boolean HideOtherExpenseBill;
    @SerializedName("HideOtherExpenseAttachments")
    private boolean HideOtherExpenseAttachments;
    @SerializedName("HideOtherExpenseEligibility")
    private boolean HideOtherExpenseEligibility;
    @SerializedName("HideVisitPlaceInJourney")
    private boolean HideVisitPlaceInJourney;
    @SerializedName("HidePaidByInConveyance")
    private boolean HidePaidByInConveyance;
    @SerializedName("HidePaidByInOtherExp")
    private boolean HidePaidByInOtherExp;
    @SerializedName("HideOtherExpensesTotalBillAmountColumn")
    private boolean HideOtherExpensesTotalBillAmountColumn;
    @SerializedName("HideAdminApproveAmountInESS")
    private boolean HideAdminApproveAmountInESS;
    /**
     * This is the only wrapper Boolean among the flags. An absent key leaves it null instead of
     * false, a third state callers can detect, and unboxing it in a condition throws
     * NullPointerException when it is null.
     */
    @SerializedName("HideCityColumn")
    private Boolean HideCityColumn;
    @SerializedName("HideIncidentalTotalExpenseEligibilityColumn")
    private boolean HideIncidentalTotalExpenseEligibilityColumn;
    @SerializedName("ShowSelectionInCity")
    private boolean ShowSelectionInCity;
    @SerializedName("DescriptionMandatory")
    private boolean DescriptionMandatory;
    @SerializedName("AttachmentRequired")
    private boolean AttachmentRequired;
    /**
     * Rows of raw strings with no typed model, so what each position means and how long a row is
     * come only from the server data. Inner lists may differ in size, and any of them may be null.
     */
    @SerializedName("EnrouteStayList")
    private ArrayList<ArrayList<String>> EnrouteStayList;
    @SerializedName("KilometerRequired")
    private boolean KilometerRequired;
    @SerializedName("ShowJourneyFromDateTimeAndTillDateTime")
    private boolean ShowJourneyFromDateTimeAndTillDateTime;
    @SerializedName("ConvertLodgingperdaytototal")
    private boolean ConvertLodgingperdaytototal;
    @SerializedName("ShowPaidByInEnroute")
    private boolean ShowPaidByInEnroute;
    @SerializedName("HideBaseLocation")
    private boolean HideBaseLocation;
    @SerializedName("PurposeTypeFieldName")
    private String PurposeTypeFieldName;
    @SerializedName("PurposeCategoryFieldName")
    private String PurposeCategoryFieldName;
    /**
     * These visibility switches are separate from the label strings PurposeTypeFieldName and
     * PurposeCategoryFieldName above. Those labels stay null when absent, even if the matching
     * Show flag is true.
     */
    @SerializedName("ShowPurposeCategory")
    private boolean ShowPurposeCategory;
    @SerializedName("ShowPurposeType")
    private boolean ShowPurposeType;
    @SerializedName("PurposeTypeList")
    private ArrayList<PurposeTypeRespModel> PurposeTypeList;
    @SerializedName("HotelList")
    private ArrayList<FixHotelModel> HotelList;
    @SerializedName("PaidByList")
    private ArrayList<PaidByModelResp> PaidByList;
    @SerializedName("EnrouteChargeHeadList")
    private ArrayList<EnrouteChargeHeadModel> EnrouteChargeHeadList;
    /**
     * Defaults to the empty string when the key is absent, as with the DA percentages. Its allowed
     * values are decided by the server and are not checked here.
     */
    @SerializedName("ClaimDatePeriodInputType")
    private String ClaimDatePeriodInputType = "";

    /**
     * A true ShowGSTSlab does not guarantee that GSTSlabList was sent; the list is null whenever
     * its own key is missing.
     */
    @SerializedName("ShowGSTSlab")
    private boolean ShowGSTSlab;

    @SerializedName("GSTSlabList")
    private ArrayList<GSTSlabModel> GSTSlabList;

    @SerializedName("LodgingTypeOfStayList")
    private ArrayList<LodgingTypeOfStayModel> LodgingTypeOfStayList;

    @SerializedName("OtherExpSubItemCategoriesList")
    private ArrayList<OtherExpenseClassModel> OtherExpSubItemCategoriesList;

    @SerializedName("ShowGSTDetails")
    private boolean ShowGSTDetails;

    @SerializedName("TravelSubCategoriesList")
    private ArrayList<TravelSubCategoriesResp> TravelSubCategoriesList;

    @SerializedName("TravelSubItemCategoriesList")
    private ArrayList<TravelSubItemCategoryRespModel> TravelSubItemCategoriesList;

    /**
     * The Compulsory flags are independent of the matching Show flags, so a response can mark a
     * field compulsory while its Show flag is false. Nothing in this class reconciles the two.
     */
    @SerializedName("ProjectCompulsory")
    private boolean ProjectCompulsory;

    @SerializedName("ClientCompulsory")
    private boolean ClientCompulsory;

    @SerializedName("ProductCompulsory")
    private boolean ProductCompulsory;

    /**
     * This is the only key in the set starting with a lowercase letter, and the JSON must spell it
     * exactly canCreate; a key written CanCreate would leave the field false.
     */
    @SerializedName("canCreate")
    private boolean canCreate;

    @SerializedName("ActivityCompulsory")
    private boolean ActivityCompulsory;

    @SerializedName("TimesheetProductList")
    private ArrayList<TimeSheetProductRespModel> TimesheetProductList;

    @SerializedName("TimesheetClientList")
    private ArrayList<TimeSheetClientRespModel> TimesheetClientList;

    /**
     * Stored raw. Only the getter applies Utility.trimOrEmpty, so the field itself,
     * setBaseLocation and any serialization of this object all keep the untouched text.
     */
    @SerializedName("BaseLocation")
    private String BaseLocation;

    @SerializedName("IsEssUser")
    private boolean IsEssUser;

    @SerializedName("AllowTravelExpAppWithoutTravelNo")
    private boolean AllowTravelExpAppWithoutTravelNo;

    @SerializedName("ShowKilometerInConveyance")
    private boolean ShowKilometerInConveyance;

    /**
     * The list and PayrollPeriodName come from separate keys, and nothing ties the name to any
     * entry of the list.
     */
    @SerializedName("PayrollPeriod")
    private ArrayList<PayrollPeriodRespModel> PayrollPeriod;

    @SerializedName("PayrollPeriodName")
    private String PayrollPeriodName;

    /**
     * A double defaults to 0.0 when the key is absent, which cannot be told apart from a real zero
     * balance. As a binary floating-point value it can also carry rounding error (0.1 + 0.2 gives
     * 0.30000000000000004), so display code should format it before showing it.
     */
    @SerializedName("EmployeeAdvanceBalance")
    private double EmployeeAdvanceBalance;

    @SerializedName("DeviationAllowDefaultChecked")
    private boolean DeviationAllowDefaultChecked;

    /**
     * Applies Utility.trimOrEmpty to the stored value on every call, so the result may differ from
     * what setBaseLocation stored. This getter never changes the field itself.
     */
    public String getBaseLocation() {
        return Utility.trimOrEmpty(BaseLocation);
    }

    /**
     * Returns the raw field: empty when the key was absent, and null only if the JSON held an
     * explicit null or a setter passed null.
     */
    public String getClaimDatePeriodInputType() {
        return ClaimDatePeriodInputType;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by
     * every other holder of this object. The same is true for every list getter below.
     */
    public ArrayList<ConveyanceModeModel> getConveyanceSubCategoriesList() {
        return ConveyanceSubCategoriesList;
    }

    public ArrayList<ConveyanceExpenseClassModel> getConveyanceSubItemCategoriesList() {
        return ConveyanceSubItemCategoriesList;
    }

    /**
     * Returns text, not a number. A value such as "50" must be parsed by the caller, and
     * Double.parseDouble on the empty default throws NumberFormatException.
     */
    public String getDAWithBillPercentage() {
        return DAWithBillPercentage;
    }

    public String getDAWithOutBillPercentage() {
        return DAWithOutBillPercentage;
    }

    public double getEmployeeAdvanceBalance() {
        return EmployeeAdvanceBalance;
    }

    public ArrayList<EnrouteChargeHeadModel> getEnrouteChargeHeadList() {
        return EnrouteChargeHeadList;
    }

    /**
     * Nested lists are returned as they are, so both the outer list and each inner row are shared
     * and mutable.
     */
    public ArrayList<ArrayList<String>> getEnrouteStayList() {
        return EnrouteStayList;
    }

    /**
     * Returns the string as stored; it is null when the key was missing.
     */
    public String getFromDateMandatory() {
        return FromDateMandatory;
    }

    public ArrayList<GSTSlabModel> getGSTSlabList() {
        return GSTSlabList;
    }

    public ArrayList<GridTabRespModel> getGridTabList() {
        return GridTabList;
    }

    public ArrayList<FixHotelModel> getHotelList() {
        return HotelList;
    }

    public String getId() {
        return Id;
    }

    public String getLodgingPerDayTariffColumnName() {
        return LodgingPerDayTariffColumnName;
    }

    public ArrayList<LodgingTypeOfStayModel> getLodgingTypeOfStayList() {
        return LodgingTypeOfStayList;
    }

    /**
     * Returns the same value that toString returns.
     */
    public String getName() {
        return Name;
    }

    public ArrayList<OtherExpenseClassModel> getOtherExpSubItemCategoriesList() {
        return OtherExpSubItemCategoriesList;
    }

    public ArrayList<PaidByModelResp> getPaidByList() {
        return PaidByList;
    }

    public ArrayList<PayrollPeriodRespModel> getPayrollPeriod() {
        return PayrollPeriod;
    }

    /**
     * Like getBaseLocation, applies Utility.trimOrEmpty on each read and leaves the stored field
     * unchanged.
     */
    public String getPayrollPeriodName() {
        return Utility.trimOrEmpty(PayrollPeriodName);
    }

    public String getPurposeCategoryFieldName() {
        return PurposeCategoryFieldName;
    }

    public String getPurposeTypeFieldName() {
        return PurposeTypeFieldName;
    }

    public ArrayList<PurposeTypeRespModel> getPurposeTypeList() {
        return PurposeTypeList;
    }

    public String getShortName() {
        return ShortName;
    }

    public String getTillDateMandatory() {
        return TillDateMandatory;
    }

    public ArrayList<TimeSheetClientRespModel> getTimesheetClientList() {
        return TimesheetClientList;
    }

    public ArrayList<TimeSheetProductRespModel> getTimesheetProductList() {
        return TimesheetProductList;
    }

    public ArrayList<TravelSubCategoriesResp> getTravelSubCategoriesList() {
        return TravelSubCategoriesList;
    }

    public ArrayList<TravelSubItemCategoryRespModel> getTravelSubItemCategoriesList() {
        return TravelSubItemCategoriesList;
    }

    public boolean isActivityCompulsory() {
        return ActivityCompulsory;
    }

    public boolean isAllowTravelExpAppWithoutTravelNo() {
        return AllowTravelExpAppWithoutTravelNo;
    }

    public boolean isAttachmentRequired() {
        return AttachmentRequired;
    }

    /**
     * Bean-style accessor for the canCreate field; it returns false when the key was absent from
     * the response.
     */
    public boolean isCanCreate() {
        return canCreate;
    }

    public boolean isClientCompulsory() {
        return ClientCompulsory;
    }

    public boolean isConvertLodgingperdaytototal() {
        return ConvertLodgingperdaytototal;
    }

    /**
     * Reads IsDefault. The name isDefault makes JavaBean tooling see a property called default,
     * not IsDefault.
     */
    public boolean isDefault() {
        return IsDefault;
    }

    public boolean isDescriptionMandatory() {
        return DescriptionMandatory;
    }

    public boolean isDeviationAllowDefaultChecked() {
        return DeviationAllowDefaultChecked;
    }

    /**
     * Reads IsEssUser; it pairs with setEssUser under the shortened name.
     */
    public boolean isEssUser() {
        return IsEssUser;
    }

    public boolean isHideAdminApproveAmountInESS() {
        return HideAdminApproveAmountInESS;
    }

    public boolean isHideBaseLocation() {
        return HideBaseLocation;
    }

    /**
     * Returns the wrapper, which may be null. A condition such as if (model.isHideCityColumn())
     * unboxes it and throws when the key was missing, whereas Boolean.TRUE.equals(value) treats
     * null as false without unboxing.
     */
    public Boolean isHideCityColumn() {
        return HideCityColumn;
    }

    public boolean isHideConveyanceAttachments() {
        return HideConveyanceAttachments;
    }

    public boolean isHideConveyanceBill() {
        return HideConveyanceBill;
    }

    public boolean isHideConveyanceTravelMode() {
        return HideConveyanceTravelMode;
    }

    public boolean isHideDeductedAmountColumn() {
        return HideDeductedAmountColumn;
    }

    public boolean isHideIncidentalTotalExpenseEligibilityColumn() {
        return HideIncidentalTotalExpenseEligibilityColumn;
    }

    public boolean isHideLodgingAttachments() {
        return HideLodgingAttachments;
    }

    public boolean isHideLodgingBill() {
        return HideLodgingBill;
    }

    public boolean isHideLodgingDays() {
        return HideLodgingDays;
    }

    public boolean isHideOtherExpenseAttachments() {
        return HideOtherExpenseAttachments;
    }

    public boolean isHideOtherExpenseBill() {
        return HideOtherExpenseBill;
    }

    public boolean isHideOtherExpenseEligibility() {
        return HideOtherExpenseEligibility;
    }

    public boolean isHideOtherExpensesTotalBillAmountColumn() {
        return HideOtherExpensesTotalBillAmountColumn;
    }

    public boolean isHidePaidByInConveyance() {
        return HidePaidByInConveyance;
    }

    public boolean isHidePaidByInOtherExp() {
        return HidePaidByInOtherExp;
    }

    public boolean isHidePersonalArrangementColumn() {
        return HidePersonalArrangementColumn;
    }

    public boolean isHideTravelAttachments() {
        return HideTravelAttachments;
    }

    public boolean isHideTravelFareEligibiltyColumn() {
        return HideTravelFareEligibiltyColumn;
    }

    public boolean isHideTravelModeColumn() {
        return HideTravelModeColumn;
    }

    public boolean isHideTravelTicket() {
        return HideTravelTicket;
    }

    public boolean isHideVisitPlaceInJourney() {
        return HideVisitPlaceInJourney;
    }

    public boolean isKilometerRequired() {
        return KilometerRequired;
    }

    public boolean isLodgingDaysAutoCalculate() {
        return LodgingDaysAutoCalculate;
    }

    public boolean isLodgingDaysCalculateBasedOnHours() {
        return LodgingDaysCalculateBasedOnHours;
    }

    public boolean isProductCompulsory() {
        return ProductCompulsory;
    }

    public boolean isProjectCompulsory() {
        return ProjectCompulsory;
    }

    public boolean isShowActivity() {
        return ShowActivity;
    }

    public boolean isShowAdvanceBalance() {
        return ShowAdvanceBalance;
    }

    public boolean isShowAttachmentsInEnroute() {
        return ShowAttachmentsInEnroute;
    }

    public boolean isShowBeatType() {
        return ShowBeatType;
    }

    public boolean isShowBillNoInIncidental() {
        return ShowBillNoInIncidental;
    }

    public boolean isShowBillNoInOtherExpense() {
        return ShowBillNoInOtherExpense;
    }

    public boolean isShowBoardingInLodging() {
        return ShowBoardingInLodging;
    }

    public boolean isShowBoardingTaxAndTotalColumn() {
        return ShowBoardingTaxAndTotalColumn;
    }

    public boolean isShowClient() {
        return ShowClient;
    }

    public boolean isShowConveyanceTimeColumn() {
        return ShowConveyanceTimeColumn;
    }

    public boolean isShowDADetails() {
        return ShowDADetails;
    }

    public boolean isShowDAWithAndWithOutBillColumn() {
        return ShowDAWithAndWithOutBillColumn;
    }

    public boolean isShowDeviation() {
        return ShowDeviation;
    }

    public boolean isShowEnrouteStayColumn() {
        return ShowEnrouteStayColumn;
    }

    public boolean isShowGSTDetails() {
        return ShowGSTDetails;
    }

    public boolean isShowGSTInLodging() {
        return ShowGSTInLodging;
    }

    public boolean isShowGSTInOtherExpense() {
        return ShowGSTInOtherExpense;
    }

    public boolean isShowGSTSlab() {
        return ShowGSTSlab;
    }

    public boolean isShowHotelFromLOV() {
        return ShowHotelFromLOV;
    }

    public boolean isShowJourneyFromDateTimeAndTillDateTime() {
        return ShowJourneyFromDateTimeAndTillDateTime;
    }

    public boolean isShowKilometer() {
        return ShowKilometer;
    }

    public boolean isShowKilometerInConveyance() {
        return ShowKilometerInConveyance;
    }

    public boolean isShowLodgingTypeOfStayColumn() {
        return ShowLodgingTypeOfStayColumn;
    }

    public boolean isShowNoOfDays() {
        return ShowNoOfDays;
    }

    public boolean isShowOtherExpense() {
        return ShowOtherExpense;
    }

    public boolean isShowPaidByInEnroute() {
        return ShowPaidByInEnroute;
    }

    public boolean isShowProduct() {
        return ShowProduct;
    }

    public boolean isShowProject() {
        return ShowProject;
    }

    public boolean isShowPurposeCategory() {
        return ShowPurposeCategory;
    }

    public boolean isShowPurposeType() {
        return ShowPurposeType;
    }

    public boolean isShowSelectionInCity() {
        return ShowSelectionInCity;
    }

    public boolean isShowTimeSheetDetailsOnHeaderInTravelClaim() {
        return ShowTimeSheetDetailsOnHeaderInTravelClaim;
    }

    public boolean isShowTravelRequestNamewithDateRange() {
        return ShowTravelRequestNamewithDateRange;
    }

    public boolean isSourceDestinationMandatory() {
        return SourceDestinationMandatory;
    }

    public boolean isTravelFareDaysCalculateBasedOnHours() {
        return TravelFareDaysCalculateBasedOnHours;
    }

    /**
     * Setters only assign: none of them validates, trims or notifies, so a model changed after
     * parsing simply keeps whatever value was set last.
     */
    public void setActivityCompulsory(boolean activityCompulsory) {
        ActivityCompulsory = activityCompulsory;
    }

    public void setAllowTravelExpAppWithoutTravelNo(boolean allowTravelExpAppWithoutTravelNo) {
        AllowTravelExpAppWithoutTravelNo = allowTravelExpAppWithoutTravelNo;
    }

    public void setAttachmentRequired(boolean attachmentRequired) {
        AttachmentRequired = attachmentRequired;
    }

    /**
     * Stores the argument untrimmed; getBaseLocation applies the trimming step on read.
     */
    public void setBaseLocation(String baseLocation) {
        BaseLocation = baseLocation;
    }

    /**
     * The this. prefix is needed because the parameter has the same name as the field; without it
     * the assignment would target the parameter and the field would never change.
     */
    public void setCanCreate(boolean canCreate) {
        this.canCreate = canCreate;
    }

    /**
     * Passing null replaces the empty-string default with null, which getClaimDatePeriodInputType
     * then returns.
     */
    public void setClaimDatePeriodInputType(String claimDatePeriodInputType) {
        ClaimDatePeriodInputType = claimDatePeriodInputType;
    }

    public void setClientCompulsory(boolean clientCompulsory) {
        ClientCompulsory = clientCompulsory;
    }

    public void setConvertLodgingperdaytototal(boolean convertLodgingperdaytototal) {
        ConvertLodgingperdaytototal = convertLodgingperdaytototal;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through the getter.
     */
    public void setConveyanceSubCategoriesList(ArrayList<ConveyanceModeModel> conveyanceSubCategoriesList) {
        ConveyanceSubCategoriesList = conveyanceSubCategoriesList;
    }

    public void setConveyanceSubItemCategoriesList(ArrayList<ConveyanceExpenseClassModel> conveyanceSubItemCategoriesList) {
        ConveyanceSubItemCategoriesList = conveyanceSubItemCategoriesList;
    }

    /**
     * The this. prefix is required because the parameter shadows the field of the same name.
     */
    public void setDAWithBillPercentage(String DAWithBillPercentage) {
        this.DAWithBillPercentage = DAWithBillPercentage;
    }

    public void setDAWithOutBillPercentage(String DAWithOutBillPercentage) {
        this.DAWithOutBillPercentage = DAWithOutBillPercentage;
    }

    /**
     * Writes IsDefault. The parameter is named aDefault because default is a reserved Java
     * keyword.
     */
    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    public void setDescriptionMandatory(boolean descriptionMandatory) {
        DescriptionMandatory = descriptionMandatory;
    }

    public void setDeviationAllowDefaultChecked(boolean deviationAllowDefaultChecked) {
        DeviationAllowDefaultChecked = deviationAllowDefaultChecked;
    }

    public void setEmployeeAdvanceBalance(double employeeAdvanceBalance) {
        EmployeeAdvanceBalance = employeeAdvanceBalance;
    }

    public void setEnrouteChargeHeadList(ArrayList<EnrouteChargeHeadModel> enrouteChargeHeadList) {
        EnrouteChargeHeadList = enrouteChargeHeadList;
    }

    /**
     * Stores the outer list by reference; its inner rows stay shared with the caller as well.
     */
    public void setEnrouteStayList(ArrayList<ArrayList<String>> enrouteStayList) {
        EnrouteStayList = enrouteStayList;
    }

    public void setEssUser(boolean essUser) {
        IsEssUser = essUser;
    }

    public void setFromDateMandatory(String fromDateMandatory) {
        FromDateMandatory = fromDateMandatory;
    }

    /**
     * Parameter and field share a name here too, hence the this. qualifier.
     */
    public void setGSTSlabList(ArrayList<GSTSlabModel> GSTSlabList) {
        this.GSTSlabList = GSTSlabList;
    }

    public void setGridTabList(ArrayList<GridTabRespModel> gridTabList) {
        GridTabList = gridTabList;
    }

    public void setHideAdminApproveAmountInESS(boolean hideAdminApproveAmountInESS) {
        HideAdminApproveAmountInESS = hideAdminApproveAmountInESS;
    }

    public void setHideBaseLocation(boolean hideBaseLocation) {
        HideBaseLocation = hideBaseLocation;
    }

    /**
     * Accepts null, which restores the unset third state that isHideCityColumn then returns.
     */
    public void setHideCityColumn(Boolean hideCityColumn) {
        HideCityColumn = hideCityColumn;
    }

    public void setHideConveyanceAttachments(boolean hideConveyanceAttachments) {
        HideConveyanceAttachments = hideConveyanceAttachments;
    }

    public void setHideConveyanceBill(boolean hideConveyanceBill) {
        HideConveyanceBill = hideConveyanceBill;
    }

    public void setHideConveyanceTravelMode(boolean hideConveyanceTravelMode) {
        HideConveyanceTravelMode = hideConveyanceTravelMode;
    }

    public void setHideDeductedAmountColumn(boolean hideDeductedAmountColumn) {
        HideDeductedAmountColumn = hideDeductedAmountColumn;
    }

    public void setHideIncidentalTotalExpenseEligibilityColumn(boolean hideIncidentalTotalExpenseEligibilityColumn) {
        HideIncidentalTotalExpenseEligibilityColumn = hideIncidentalTotalExpenseEligibilityColumn;
    }

    public void setHideLodgingAttachments(boolean hideLodgingAttachments) {
        HideLodgingAttachments = hideLodgingAttachments;
    }

    public void setHideLodgingBill(boolean hideLodgingBill) {
        HideLodgingBill = hideLodgingBill;
    }

    public void setHideLodgingDays(boolean hideLodgingDays) {
        HideLodgingDays = hideLodgingDays;
    }

    public void setHideOtherExpenseAttachments(boolean hideOtherExpenseAttachments) {
        HideOtherExpenseAttachments = hideOtherExpenseAttachments;
    }

    public void setHideOtherExpenseBill(boolean hideOtherExpenseBill) {
        HideOtherExpenseBill = hideOtherExpenseBill;
    }

    public void setHideOtherExpenseEligibility(boolean hideOtherExpenseEligibility) {
        HideOtherExpenseEligibility = hideOtherExpenseEligibility;
    }

    public void setHideOtherExpensesTotalBillAmountColumn(boolean hideOtherExpensesTotalBillAmountColumn) {
        HideOtherExpensesTotalBillAmountColumn = hideOtherExpensesTotalBillAmountColumn;
    }

    public void setHidePaidByInConveyance(boolean hidePaidByInConveyance) {
        HidePaidByInConveyance = hidePaidByInConveyance;
    }

    public void setHidePaidByInOtherExp(boolean hidePaidByInOtherExp) {
        HidePaidByInOtherExp = hidePaidByInOtherExp;
    }

    public void setHidePersonalArrangementColumn(boolean hidePersonalArrangementColumn) {
        HidePersonalArrangementColumn = hidePersonalArrangementColumn;
    }

    public void setHideTravelAttachments(boolean hideTravelAttachments) {
        HideTravelAttachments = hideTravelAttachments;
    }

    public void setHideTravelFareEligibiltyColumn(boolean hideTravelFareEligibiltyColumn) {
        HideTravelFareEligibiltyColumn = hideTravelFareEligibiltyColumn;
    }

    public void setHideTravelModeColumn(boolean hideTravelModeColumn) {
        HideTravelModeColumn = hideTravelModeColumn;
    }

    public void setHideTravelTicket(boolean hideTravelTicket) {
        HideTravelTicket = hideTravelTicket;
    }

    public void setHideVisitPlaceInJourney(boolean hideVisitPlaceInJourney) {
        HideVisitPlaceInJourney = hideVisitPlaceInJourney;
    }

    public void setHotelList(ArrayList<FixHotelModel> hotelList) {
        HotelList = hotelList;
    }

    /**
     * Changing Id leaves Name and every other field untouched; nothing here keeps them consistent
     * with each other.
     */
    public void setId(String id) {
        Id = id;
    }

    public void setKilometerRequired(boolean kilometerRequired) {
        KilometerRequired = kilometerRequired;
    }

    public void setLodgingDaysAutoCalculate(boolean lodgingDaysAutoCalculate) {
        LodgingDaysAutoCalculate = lodgingDaysAutoCalculate;
    }

    public void setLodgingDaysCalculateBasedOnHours(boolean lodgingDaysCalculateBasedOnHours) {
        LodgingDaysCalculateBasedOnHours = lodgingDaysCalculateBasedOnHours;
    }

    public void setLodgingPerDayTariffColumnName(String lodgingPerDayTariffColumnName) {
        LodgingPerDayTariffColumnName = lodgingPerDayTariffColumnName;
    }

    public void setLodgingTypeOfStayList(ArrayList<LodgingTypeOfStayModel> lodgingTypeOfStayList) {
        LodgingTypeOfStayList = lodgingTypeOfStayList;
    }

    /**
     * Also changes what toString returns for this object.
     */
    public void setName(String name) {
        Name = name;
    }

    public void setOtherExpSubItemCategoriesList(ArrayList<OtherExpenseClassModel> otherExpSubItemCategoriesList) {
        OtherExpSubItemCategoriesList = otherExpSubItemCategoriesList;
    }

    public void setPaidByList(ArrayList<PaidByModelResp> paidByList) {
        PaidByList = paidByList;
    }

    public void setPayrollPeriod(ArrayList<PayrollPeriodRespModel> payrollPeriod) {
        PayrollPeriod = payrollPeriod;
    }

    /**
     * Stored raw; getPayrollPeriodName trims it on read.
     */
    public void setPayrollPeriodName(String payrollPeriodName) {
        PayrollPeriodName = payrollPeriodName;
    }

    public void setProductCompulsory(boolean productCompulsory) {
        ProductCompulsory = productCompulsory;
    }

    public void setProjectCompulsory(boolean projectCompulsory) {
        ProjectCompulsory = projectCompulsory;
    }

    public void setPurposeCategoryFieldName(String purposeCategoryFieldName) {
        PurposeCategoryFieldName = purposeCategoryFieldName;
    }

    public void setPurposeTypeFieldName(String purposeTypeFieldName) {
        PurposeTypeFieldName = purposeTypeFieldName;
    }

    public void setPurposeTypeList(ArrayList<PurposeTypeRespModel> purposeTypeList) {
        PurposeTypeList = purposeTypeList;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public void setShowActivity(boolean showActivity) {
        ShowActivity = showActivity;
    }

    public void setShowAdvanceBalance(boolean showAdvanceBalance) {
        ShowAdvanceBalance = showAdvanceBalance;
    }

    public void setShowAttachmentsInEnroute(boolean showAttachmentsInEnroute) {
        ShowAttachmentsInEnroute = showAttachmentsInEnroute;
    }

    public void setShowBeatType(boolean showBeatType) {
        ShowBeatType = showBeatType;
    }

    public void setShowBillNoInIncidental(boolean showBillNoInIncidental) {
        ShowBillNoInIncidental = showBillNoInIncidental;
    }

    public void setShowBillNoInOtherExpense(boolean showBillNoInOtherExpense) {
        ShowBillNoInOtherExpense = showBillNoInOtherExpense;
    }

    public void setShowBoardingInLodging(boolean showBoardingInLodging) {
        ShowBoardingInLodging = showBoardingInLodging;
    }

    public void setShowBoardingTaxAndTotalColumn(boolean showBoardingTaxAndTotalColumn) {
        ShowBoardingTaxAndTotalColumn = showBoardingTaxAndTotalColumn;
    }

    public void setShowClient(boolean showClient) {
        ShowClient = showClient;
    }

    public void setShowConveyanceTimeColumn(boolean showConveyanceTimeColumn) {
        ShowConveyanceTimeColumn = showConveyanceTimeColumn;
    }

    public void setShowDADetails(boolean showDADetails) {
        ShowDADetails = showDADetails;
    }

    public void setShowDAWithAndWithOutBillColumn(boolean showDAWithAndWithOutBillColumn) {
        ShowDAWithAndWithOutBillColumn = showDAWithAndWithOutBillColumn;
    }

    public void setShowDeviation(boolean showDeviation) {
        ShowDeviation = showDeviation;
    }

    public void setShowEnrouteStayColumn(boolean showEnrouteStayColumn) {
        ShowEnrouteStayColumn = showEnrouteStayColumn;
    }

    public void setShowGSTDetails(boolean showGSTDetails) {
        ShowGSTDetails = showGSTDetails;
    }

    public void setShowGSTInLodging(boolean showGSTInLodging) {
        ShowGSTInLodging = showGSTInLodging;
    }

    public void setShowGSTInOtherExpense(boolean showGSTInOtherExpense) {
        ShowGSTInOtherExpense = showGSTInOtherExpense;
    }

    public void setShowGSTSlab(boolean showGSTSlab) {
        ShowGSTSlab = showGSTSlab;
    }

    public void setShowHotelFromLOV(boolean showHotelFromLOV) {
        ShowHotelFromLOV = showHotelFromLOV;
    }

    public void setShowJourneyFromDateTimeAndTillDateTime(boolean showJourneyFromDateTimeAndTillDateTime) {
        ShowJourneyFromDateTimeAndTillDateTime = showJourneyFromDateTimeAndTillDateTime;
    }

    public void setShowKilometer(boolean showKilometer) {
        ShowKilometer = showKilometer;
    }

    public void setShowKilometerInConveyance(boolean showKilometerInConveyance) {
        ShowKilometerInConveyance = showKilometerInConveyance;
    }

    public void setShowLodgingTypeOfStayColumn(boolean showLodgingTypeOfStayColumn) {
        ShowLodgingTypeOfStayColumn = showLodgingTypeOfStayColumn;
    }

    public void setShowNoOfDays(boolean showNoOfDays) {
        ShowNoOfDays = showNoOfDays;
    }

    public void setShowOtherExpense(boolean showOtherExpense) {
        ShowOtherExpense = showOtherExpense;
    }

    public void setShowPaidByInEnroute(boolean showPaidByInEnroute) {
        ShowPaidByInEnroute = showPaidByInEnroute;
    }

    public void setShowProduct(boolean showProduct) {
        ShowProduct = showProduct;
    }

    public void setShowProject(boolean showProject) {
        ShowProject = showProject;
    }

    public void setShowPurposeCategory(boolean showPurposeCategory) {
        ShowPurposeCategory = showPurposeCategory;
    }

    public void setShowPurposeType(boolean showPurposeType) {
        ShowPurposeType = showPurposeType;
    }

    public void setShowSelectionInCity(boolean showSelectionInCity) {
        ShowSelectionInCity = showSelectionInCity;
    }

    public void setShowTimeSheetDetailsOnHeaderInTravelClaim(boolean showTimeSheetDetailsOnHeaderInTravelClaim) {
        ShowTimeSheetDetailsOnHeaderInTravelClaim = showTimeSheetDetailsOnHeaderInTravelClaim;
    }

    public void setShowTravelRequestNamewithDateRange(boolean showTravelRequestNamewithDateRange) {
        ShowTravelRequestNamewithDateRange = showTravelRequestNamewithDateRange;
    }

    public void setSourceDestinationMandatory(boolean sourceDestinationMandatory) {
        SourceDestinationMandatory = sourceDestinationMandatory;
    }

    /**
     * Takes a String, matching its field, rather than the boolean used by the other mandatory
     * flags.
     */
    public void setTillDateMandatory(String tillDateMandatory) {
        TillDateMandatory = tillDateMandatory;
    }

    public void setTimesheetClientList(ArrayList<TimeSheetClientRespModel> timesheetClientList) {
        TimesheetClientList = timesheetClientList;
    }

    public void setTimesheetProductList(ArrayList<TimeSheetProductRespModel> timesheetProductList) {
        TimesheetProductList = timesheetProductList;
    }

    public void setTravelFareDaysCalculateBasedOnHours(boolean travelFareDaysCalculateBasedOnHours) {
        TravelFareDaysCalculateBasedOnHours = travelFareDaysCalculateBasedOnHours;
    }

    /**
     * Keeps the passed list by reference; null is accepted and later returned by the getter.
     */
    public void setTravelSubCategoriesList(ArrayList<TravelSubCategoriesResp> travelSubCategoriesList) {
        TravelSubCategoriesList = travelSubCategoriesList;
    }

    public void setTravelSubItemCategoriesList(ArrayList<TravelSubItemCategoryRespModel> travelSubItemCategoriesList) {
        TravelSubItemCategoriesList = travelSubItemCategoriesList;
    }

    /**
     * Returns the Name field unchanged, so any code that renders this object as text, such as
     * string concatenation, shows that name. When Name is null, this method and
     * String.valueOf(model) both return null, while concatenation prints the word null.
     */
    @Override
    public String toString() {
        return Name;
    }
}
