/*
 * Holds one detail entry as a plain mutable bean that Gson maps to and from JSON, and that Java
 * serialization can also write, since every field is a primitive or a String. Each field is bound
 * to a fixed JSON key by @SerializedName, so the wire format follows those strings and not the
 * Java names. Setters store values exactly as given. Some String getters pass the stored value
 * through Utility.trimOrEmpty, and getCurrencySymbol substitutes a rupee sign, so text read
 * through getters can differ from what Gson writes from the raw fields. No method calls another,
 * and calls may come in any order.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

/**
 * There is no validation anywhere, and any field can be overwritten at any time. Gson fills fields
 * by reflection rather than through the setters, so logic added to a setter will not run when JSON
 * is parsed. The implicit no-argument constructor lets the field initializers take effect first;
 * Gson then overwrites only the fields whose keys appear in the JSON, and every other field keeps
 * its initializer or Java default.
 */
public class CreateMEDetailReqModel implements Serializable {

    /**
     * Fields in this first block have no initializer. A fresh object therefore holds false, 0.0 or
     * 0 for the primitives and null for the String fields here, which are ClaimMaster,
     * EmployeeFamilyDetail, TimeSheetProduct and every AttachmentNId and AttachmentNName. With
     * Gson's default settings, those null Strings are left out of the JSON instead of being
     * written as null.
     */
    @SerializedName("AllowExcessInput")
    private boolean AllowExcessInput;
    @SerializedName("AllowExcessInputForDA")
    private boolean AllowExcessInputForDA;
    @SerializedName("Amount")
    private double Amount;
    @SerializedName("ApprovedAmount")
    private double ApprovedAmount;
    @SerializedName("ApprovedAmountInputProvided")
    private boolean ApprovedAmountInputProvided;
    @SerializedName("ApprovedBoardingAmount")
    private double ApprovedBoardingAmount;
    @SerializedName("ApprovedBoardingAmountInputProvided")
    private boolean ApprovedBoardingAmountInputProvided;
    @SerializedName("ApprovedDAInputProvided")
    private boolean ApprovedDAInputProvided;
    /**
     * This begins twenty attachment slots, each spread over three keys: AttachmentNAvailable,
     * AttachmentNId and AttachmentNName. The declarations run 10 to 19, then 1, then 20, then 2 to
     * 9, so code that walks the slots must go by the number in the name, not by position. Nothing
     * ties the flag to the other two fields; for example, Attachment3Available can be true while
     * Attachment3Id is still null.
     */
    @SerializedName("Attachment10Available")
    private boolean Attachment10Available;
    @SerializedName("Attachment10Id")
    private String Attachment10Id;
    @SerializedName("Attachment10Name")
    private String Attachment10Name;
    @SerializedName("Attachment11Available")
    private boolean Attachment11Available;
    @SerializedName("Attachment11Id")
    private String Attachment11Id;
    @SerializedName("Attachment11Name")
    private String Attachment11Name;
    @SerializedName("Attachment12Available")
    private boolean Attachment12Available;
    @SerializedName("Attachment12Id")
    private String Attachment12Id;
    @SerializedName("Attachment12Name")
    private String Attachment12Name;
    @SerializedName("Attachment13Available")
    private boolean Attachment13Available;
    @SerializedName("Attachment13Id")
    private String Attachment13Id;
    @SerializedName("Attachment13Name")
    private String Attachment13Name;
    @SerializedName("Attachment14Available")
    private boolean Attachment14Available;
    @SerializedName("Attachment14Id")
    private String Attachment14Id;
    @SerializedName("Attachment14Name")
    private String Attachment14Name;
    @SerializedName("Attachment15Available")
    private boolean Attachment15Available;
    @SerializedName("Attachment15Id")
    private String Attachment15Id;
    @SerializedName("Attachment15Name")
    private String Attachment15Name;
    @SerializedName("Attachment16Available")
    private boolean Attachment16Available;
    @SerializedName("Attachment16Id")
    private String Attachment16Id;
    @SerializedName("Attachment16Name")
    private String Attachment16Name;
    @SerializedName("Attachment17Available")
    private boolean Attachment17Available;
    @SerializedName("Attachment17Id")
    private String Attachment17Id;
    @SerializedName("Attachment17Name")
    private String Attachment17Name;
    @SerializedName("Attachment18Available")
    private boolean Attachment18Available;
    @SerializedName("Attachment18Id")
    private String Attachment18Id;
    @SerializedName("Attachment18Name")
    private String Attachment18Name;
    @SerializedName("Attachment19Available")
    private boolean Attachment19Available;
    @SerializedName("Attachment19Id")
    private String Attachment19Id;
    @SerializedName("Attachment19Name")
    private String Attachment19Name;
    @SerializedName("Attachment1Available")
    private boolean Attachment1Available;
    @SerializedName("Attachment1Id")
    private String Attachment1Id;
    @SerializedName("Attachment1Name")
    private String Attachment1Name;
    @SerializedName("Attachment20Available")
    private boolean Attachment20Available;
    @SerializedName("Attachment20Id")
    private String Attachment20Id;
    @SerializedName("Attachment20Name")
    private String Attachment20Name;
    @SerializedName("Attachment2Available")
    private boolean Attachment2Available;
    @SerializedName("Attachment2Id")
    private String Attachment2Id;
    @SerializedName("Attachment2Name")
    private String Attachment2Name;
    @SerializedName("Attachment3Available")
    private boolean Attachment3Available;
    @SerializedName("Attachment3Id")
    private String Attachment3Id;
    @SerializedName("Attachment3Name")
    private String Attachment3Name;
    @SerializedName("Attachment4Available")
    private boolean Attachment4Available;
    @SerializedName("Attachment4Id")
    private String Attachment4Id;
    @SerializedName("Attachment4Name")
    private String Attachment4Name;
    @SerializedName("Attachment5Available")
    private boolean Attachment5Available;
    @SerializedName("Attachment5Id")
    private String Attachment5Id;
    @SerializedName("Attachment5Name")
    private String Attachment5Name;
    @SerializedName("Attachment6Available")
    private boolean Attachment6Available;
    @SerializedName("Attachment6Id")
    private String Attachment6Id;
    @SerializedName("Attachment6Name")
    private String Attachment6Name;
    @SerializedName("Attachment7Available")
    private boolean Attachment7Available;
    @SerializedName("Attachment7Id")
    private String Attachment7Id;
    @SerializedName("Attachment7Name")
    private String Attachment7Name;
    @SerializedName("Attachment8Available")
    private boolean Attachment8Available;
    @SerializedName("Attachment8Id")
    private String Attachment8Id;
    @SerializedName("Attachment8Name")
    private String Attachment8Name;
    @SerializedName("Attachment9Available")
    private boolean Attachment9Available;
    @SerializedName("Attachment9Id")
    private String Attachment9Id;
    @SerializedName("Attachment9Name")
    private String Attachment9Name;
    /**
     * The boarding values are independent doubles. Nothing in this class derives BoardingTotal or
     * BoardingTaxTotalAmount from the other boarding amounts, so whatever computes them must set
     * each one explicitly, or Gson writes the default 0.0.
     */
    @SerializedName("BoardingAllowExcessInput")
    private boolean BoardingAllowExcessInput;
    @SerializedName("BoardingDeviationAmount")
    private double BoardingDeviationAmount;
    @SerializedName("BoardingEligibility")
    private double BoardingEligibility;
    @SerializedName("BoardingTaxAmount")
    private double BoardingTaxAmount;
    @SerializedName("BoardingTaxTotalAmount")
    private double BoardingTaxTotalAmount;
    @SerializedName("BoardingTotal")
    private double BoardingTotal;
    /**
     * CGSTAmount, SGSTAmount and IGSTAmount are stored apart from TaxAmount, GrossAmount and
     * TotalBillAmount. The class keeps no rule that any of them add up, so a caller that changes
     * one must update the related totals itself.
     */
    @SerializedName("CGSTAmount")
    private double CGSTAmount;
    /**
     * ClaimMaster starts as null, unlike the String fields from Id onward. Its getter returns it
     * without Utility normalization, so callers must handle null here.
     */
    @SerializedName("ClaimMaster")
    private String ClaimMaster;
    /**
     * The DA values are plain stored numbers. DATotal is not computed here from DAWithBill,
     * DAWOBill, DADeducted or DAApproved; each keeps whatever was last set or parsed.
     */
    @SerializedName("DAApproved")
    private double DAApproved;
    @SerializedName("DABillGiven")
    private boolean DABillGiven;
    @SerializedName("DADeducted")
    private double DADeducted;
    @SerializedName("DATotal")
    private double DATotal;
    @SerializedName("DAWOBill")
    private double DAWOBill;
    @SerializedName("DAWithBill")
    private double DAWithBill;
    @SerializedName("DeductedAmount")
    private double DeductedAmount;
    @SerializedName("DeductedBoardingAmount")
    private double DeductedBoardingAmount;
    @SerializedName("DeviationAmount")
    private double DeviationAmount;
    @SerializedName("EligibilityAmount")
    private double EligibilityAmount;
    /**
     * EmployeeFamilyDetail has no initializer, so it stays null until it is set or present in the
     * JSON.
     */
    @SerializedName("EmployeeFamilyDetail")
    private String EmployeeFamilyDetail;
    @SerializedName("ExpenseEligibility")
    private double ExpenseEligibility;
    @SerializedName("Fare")
    private double Fare;
    @SerializedName("GrossAmount")
    private double GrossAmount;
    /**
     * HideGeoTrackingButton defaults to false and has only the is-prefixed accessor,
     * isHideGeoTrackingButton, further down.
     */
    @SerializedName("HideGeoTrackingButton")
    private boolean HideGeoTrackingButton;
    @SerializedName("IGSTAmount")
    private double IGSTAmount;
    @SerializedName("IsDeviation")
    private boolean IsDeviation;
    @SerializedName("IsModeDeviation")
    private boolean IsModeDeviation;
    @SerializedName("IsPersonalArrangement")
    private boolean IsPersonalArrangement;
    @SerializedName("Kilometer")
    private double Kilometer;
    /**
     * NumberOfDays is a double rather than an int, so fractional values such as 0.5 can be stored
     * and round-trip through the JSON unchanged.
     */
    @SerializedName("NumberOfDays")
    private double NumberOfDays;
    @SerializedName("PerDayDAEligibility")
    private double PerDayDAEligibility;
    @SerializedName("PerDayDAEligibilityRate")
    private double PerDayDAEligibilityRate;
    @SerializedName("SGSTAmount")
    private double SGSTAmount;
    /**
     * SerialNo is an int that defaults to 0. Nothing here assigns it or checks it for uniqueness
     * across entries.
     */
    @SerializedName("SerialNo")
    private int SerialNo;
    @SerializedName("ShowOtherExpense")
    private boolean ShowOtherExpense;
    @SerializedName("TariffAfterDiscount")
    private double TariffAfterDiscount;
    @SerializedName("TaxAmount")
    private double TaxAmount;
    @SerializedName("TicketOrBillAvailable")
    private boolean TicketOrBillAvailable;
    /**
     * This key is spelled TimeSheetProduct with a capital S, while the other three timesheet keys
     * use "Timesheet". Gson matches keys case-sensitively, so the annotation strings must stay
     * exactly as written or the values will silently stop mapping.
     */
    @SerializedName("TimeSheetProduct")
    private String TimeSheetProduct;
    @SerializedName("TotalBillAmount")
    private double TotalBillAmount;
    /**
     * The key TotalGeoTrackingKelometer must keep its exact spelling. Renaming the Java field has
     * no effect on the wire, but editing the annotation string changes the JSON key that is read
     * and written.
     */
    @SerializedName("TotalGeoTrackingKelometer")
    private double TotalGeoTrackingKelometer;
    @SerializedName("TravelDeviationAmount")
    private double TravelDeviationAmount;
    @SerializedName("TravelFareEligibility")
    private double TravelFareEligibility;
    @SerializedName("TravelFareEligibilityRate")
    private double TravelFareEligibilityRate;
    /**
     * Unit is stored as a double, and it has two setters, one taking a double and one taking an
     * int. Both write this same field.
     */
    @SerializedName("Unit")
    private double Unit;
    /**
     * The keys from here to toFroKm, along with journeyStartTime and journeyEndTime further down,
     * start with a lowercase letter, while most other keys start with a capital. Keep each
     * annotation string as it is when editing.
     */
    @SerializedName("defaultClaimAmount")
    private double defaultClaimAmount;
    /**
     * Nothing in this class reads this flag. setDefaultClaimAmount writes defaultClaimAmount
     * whether the flag is true or false, so any rule linking the two has to be enforced by the
     * caller.
     */
    @SerializedName("dontAutoUpdateDefaultAmount")
    private boolean dontAutoUpdateDefaultAmount;
    @SerializedName("kmFromBase")
    private double kmFromBase;
    @SerializedName("kmToBase")
    private double kmToBase;
    @SerializedName("toFroKm")
    private double toFroKm;


    /**
     * Id is the only field whose initializer is non-empty: a fixed GUID-shaped string of zeros.
     * getId returns that text until setId or the JSON replaces it. The String fields from here on
     * start as "" instead of null, so a fresh object writes them as empty strings rather than
     * omitting them.
     */
    @SerializedName("Id")
    private String Id="00000000-0000-0000-0000-000000000000";
    /**
     * Several values come as a code field plus a Name field: ExpenseType, ExpenseMode,
     * ExpenseClass, PaymentMode and OtherExpense each have a matching Name. The class does not
     * keep the two halves in step, so setting one leaves the other as it was.
     */
    @SerializedName("ExpenseType")
    private String ExpenseType="";
    @SerializedName("ExpenseMode")
    private String ExpenseMode="";
    @SerializedName("ExpenseClass")
    private String ExpenseClass="";
    @SerializedName("ExpenseTypeName")
    private String ExpenseTypeName="";
    @SerializedName("ExpenseModeName")
    private String ExpenseModeName="";
    @SerializedName("ExpenseClassName")
    private String ExpenseClassName="";
    @SerializedName("BillReceipt")
    private String BillReceipt="";
    /**
     * Dates and times are kept as plain text and never parsed here. Nothing checks their format or
     * checks that FromDate comes before TillDate, and any comparison made on these strings is
     * textual, not chronological.
     */
    @SerializedName("FromDate")
    private String FromDate="";
    @SerializedName("TillDate")
    private String TillDate="";
    @SerializedName("Source")
    private String Source="";
    @SerializedName("Destination")
    private String Destination="";
    @SerializedName("PaymentMode")
    private String PaymentMode="";
    @SerializedName("PaymentModeName")
    private String PaymentModeName="";
    @SerializedName("Description")
    private String Description="";
    @SerializedName("Particulars")
    private String Particulars="";
    @SerializedName("FromTime")
    private String FromTime="";
    @SerializedName("ToTime")
    private String ToTime="";
    /**
     * CurrencySymbol starts as "". Its getter falls back to a rupee sign depending on
     * Utility.isNullOrEmpty, while the field itself is left unchanged.
     */
    @SerializedName("Currency")
    private String Currency="";
    @SerializedName("CurrencySymbol")
    private String CurrencySymbol="";
    @SerializedName("TimesheetClient")
    private String TimesheetClient="";
    @SerializedName("TimesheetProject")
    private String TimesheetProject="";
    @SerializedName("TimesheetActivity")
    private String TimesheetActivity="";
    @SerializedName("DetailDataInputType")
    private String DetailDataInputType="";
    @SerializedName("VisitPlace")
    private String VisitPlace="";
    @SerializedName("SourceId")
    private String SourceId="";
    @SerializedName("DestinationId")
    private String DestinationId="";
    /**
     * GSTNumber is read through Utility.trimOrEmpty. GSTSlabID, GSTStateCode and VendorName, which
     * sit beside it, are returned as stored.
     */
    @SerializedName("GSTNumber")
    private String GSTNumber="";
    @SerializedName("VendorName")
    private String VendorName="";
    @SerializedName("GSTSlabID")
    private String GSTSlabID="";
    @SerializedName("GSTStateCode")
    private String GSTStateCode="";
    @SerializedName("OtherExpense")
    private String OtherExpense="";
    @SerializedName("OtherExpenseName")
    private String OtherExpenseName="";
    @SerializedName("BeatType")
    private String BeatType="";
    @SerializedName("City")
    private String City="";
    @SerializedName("HotelOrGuestHouseName")
    private String HotelOrGuestHouseName="";
    @SerializedName("HotelId")
    private String HotelId="";
    @SerializedName("BillNo")
    private String BillNo="";
    @SerializedName("SourceCityId")
    private String SourceCityId="";
    @SerializedName("DestinationCityId")
    private String DestinationCityId="";
    @SerializedName("CityId")
    private String CityId="";
    /**
     * This is a single String, not a collection. Whatever list format it holds is not interpreted
     * by this class; it is only stored, normalized on read and carried through the JSON.
     */
    @SerializedName("EligibleClaimSubItemIds")
    private String EligibleClaimSubItemIds  ="";
    @SerializedName("EnrouteStay")
    private String EnrouteStay="";
    /**
     * journeyStartTime and journeyEndTime use lowercase keys, unlike the other time fields
     * FromTime and ToTime. Their getters return them without normalization.
     */
    @SerializedName("journeyStartTime")
    private String journeyStartTime="";
    @SerializedName("journeyEndTime")
    private String journeyEndTime="";
    @SerializedName("PrescriptionType")
    private String PrescriptionType="";
    @SerializedName("ClassType")
    private String ClassType="";
    @SerializedName("ServiceStationName")
    private String ServiceStationName="";
    @SerializedName("ClaimNature")
    private String ClaimNature="";
    @SerializedName("JourneyItemId")
    private String JourneyItemId="";

    /**
     * The getters return each field directly unless a Utility call appears in the body. Attachment
     * Id and Name getters return null for any slot never set, because those fields have no
     * initializer.
     */
    public double getAmount() { return Amount;}

    public double getApprovedAmount() { return ApprovedAmount; }

    public double getApprovedBoardingAmount() { return ApprovedBoardingAmount; }

    /**
     * This getter reads the same field as isApprovedBoardingAmountInputProvided, so either name
     * returns identical state. Gson uses neither accessor; it reads the field directly.
     */
    public boolean getApprovedBoardingAmountInputProvided() { return ApprovedBoardingAmountInputProvided; }

    /**
     * The attachment getters return the raw field, which may be null. Callers that build display
     * text from them should check isAttachmentNAvailable or test for null first.
     */
    public String getAttachment10Id() { return Attachment10Id; }

    public String getAttachment10Name() { return Attachment10Name; }

    public String getAttachment11Id() { return Attachment11Id; }

    public String getAttachment11Name() { return Attachment11Name; }

    public String getAttachment12Id() { return Attachment12Id; }

    public String getAttachment12Name() { return Attachment12Name; }

    public String getAttachment13Id() { return Attachment13Id; }

    public String getAttachment13Name() { return Attachment13Name; }

    public String getAttachment14Id() { return Attachment14Id; }

    public String getAttachment14Name() { return Attachment14Name; }

    public String getAttachment15Id() { return Attachment15Id; }

    public String getAttachment15Name() { return Attachment15Name; }

    public String getAttachment16Id() { return Attachment16Id; }

    public String getAttachment16Name() { return Attachment16Name; }

    public String getAttachment17Id() { return Attachment17Id; }

    public String getAttachment17Name() { return Attachment17Name; }

    public String getAttachment18Id() { return Attachment18Id; }

    public String getAttachment18Name() { return Attachment18Name; }

    public String getAttachment19Id() { return Attachment19Id; }

    public String getAttachment19Name() { return Attachment19Name; }

    public String getAttachment1Id() { return Attachment1Id; }

    public String getAttachment1Name() { return Attachment1Name; }

    public String getAttachment20Id() { return Attachment20Id; }

    public String getAttachment20Name() { return Attachment20Name; }

    public String getAttachment2Id() { return Attachment2Id; }

    public String getAttachment2Name() { return Attachment2Name; }

    public String getAttachment3Id() { return Attachment3Id; }

    public String getAttachment3Name() { return Attachment3Name; }

    public String getAttachment4Id() { return Attachment4Id; }

    public String getAttachment4Name() { return Attachment4Name; }

    public String getAttachment5Id() { return Attachment5Id; }

    public String getAttachment5Name() { return Attachment5Name; }

    public String getAttachment6Id() { return Attachment6Id; }

    public String getAttachment6Name() { return Attachment6Name; }

    public String getAttachment7Id() { return Attachment7Id; }

    public String getAttachment7Name() { return Attachment7Name; }

    public String getAttachment8Id() { return Attachment8Id; }

    public String getAttachment8Name() { return Attachment8Name; }

    public String getAttachment9Id() { return Attachment9Id; }

    public String getAttachment9Name() { return Attachment9Name; }

    /**
     * BeatType starts as "", but the getter applies no normalization, so it returns null if
     * setBeatType(null) was called.
     */
    public String getBeatType() {
        return BeatType;
    }

    /**
     * This getter returns BillNo after Utility.trimOrEmpty instead of the raw value. Gson
     * serializes the field, not the getter, so a bill number stored as " 42 " goes into the JSON
     * with its spaces, even though this getter's result may differ.
     */
    public String getBillNo() { return Utility.trimOrEmpty(BillNo); }

    public String getBillReceipt() { return Utility.trimOrEmpty(BillReceipt); }

    /**
     * This reads the same field as isBoardingAllowExcessInput; the two accessors are
     * interchangeable.
     */
    public boolean getBoardingAllowExcessInput() { return BoardingAllowExcessInput; }

    public double getBoardingDeviationAmount() { return BoardingDeviationAmount; }

    public double getBoardingEligibility() { return BoardingEligibility; }

    public double getBoardingTaxAmount() { return BoardingTaxAmount; }

    public double getBoardingTaxTotalAmount() { return BoardingTaxTotalAmount; }

    public double getBoardingTotal() { return BoardingTotal; }

    public double getCGSTAmount() { return CGSTAmount; }

    /**
     * Both City and CityId go through Utility.trimOrEmpty, whereas SourceCityId and
     * DestinationCityId are returned raw.
     */
    public String getCity() { return Utility.trimOrEmpty(City); }

    public String getCityId() { return Utility.trimOrEmpty(CityId); }

    /**
     * ClaimMaster can be null here, because the field has no initializer and this getter does not
     * normalize it.
     */
    public String getClaimMaster() { return ClaimMaster; }

    public String getClaimNature() { return ClaimNature; }

    public String getClassType() { return ClassType; }

    public String getCurrency() { return Utility.trimOrEmpty(Currency); }

    /**
     * This returns a rupee sign whenever Utility.isNullOrEmpty is true for the stored symbol;
     * otherwise it returns the stored symbol after Utility.trimOrEmpty. The fallback affects only
     * this getter's result. CurrencySymbol itself is not changed, so the JSON Gson builds from the
     * field never carries the substituted sign.
     */
    public String getCurrencySymbol() {
        if(Utility.isNullOrEmpty(CurrencySymbol)){
            return "₹";
        }
        else{
            return Utility.trimOrEmpty(CurrencySymbol);
        }
    }

    public double getDAApproved() { return DAApproved; }

    /**
     * This reads the same field as isDABillGiven.
     */
    public boolean getDABillGiven() { return DABillGiven; }

    public double getDADeducted() { return DADeducted; }

    public double getDATotal() { return DATotal; }

    public double getDAWOBill() { return DAWOBill; }

    public double getDAWithBill() { return DAWithBill; }

    public double getDeductedAmount() { return DeductedAmount; }

    public double getDeductedBoardingAmount() { return DeductedBoardingAmount; }

    /**
     * This returns the stored amount regardless of dontAutoUpdateDefaultAmount; the flag is not
     * consulted anywhere in this class.
     */
    public double getDefaultClaimAmount() { return defaultClaimAmount; }

    public String getDescription() { return Utility.trimOrEmpty(Description); }

    public String getDestination() { return Utility.trimOrEmpty(Destination); }

    /**
     * getDestination is normalized through Utility.trimOrEmpty, but getDestinationCityId and
     * getDestinationId return their fields as stored. Comparing values across these getters mixes
     * normalized and raw text.
     */
    public String getDestinationCityId() { return DestinationCityId; }

    public String getDestinationId() { return DestinationId; }

    public String getDetailDataInputType() { return DetailDataInputType; }

    public double getDeviationAmount() { return DeviationAmount; }

    public double getEligibilityAmount() { return EligibilityAmount; }

    /**
     * EligibleClaimSubItemIds is normalized on read only. The raw field, with any surrounding
     * whitespace, is what Gson writes.
     */
    public String getEligibleClaimSubItemIds() { return Utility.trimOrEmpty(EligibleClaimSubItemIds); }

    /**
     * This can return null, because EmployeeFamilyDetail has no initializer.
     */
    public String getEmployeeFamilyDetail() { return EmployeeFamilyDetail; }

    public String getEnrouteStay() { return EnrouteStay; }

    public String getExpenseClass() { return ExpenseClass; }

    /**
     * Of the three expense Name getters, getExpenseClassName and getExpenseTypeName go through
     * Utility.trimOrEmpty, while getExpenseModeName returns its field as stored. The code getters
     * getExpenseClass, getExpenseMode and getExpenseType are all raw.
     */
    public String getExpenseClassName() { return Utility.trimOrEmpty(ExpenseClassName); }

    public double getExpenseEligibility() { return ExpenseEligibility; }

    public String getExpenseMode() { return ExpenseMode; }

    public String getExpenseModeName() { return ExpenseModeName; }

    public String getExpenseType() { return ExpenseType; }

    public String getExpenseTypeName() { return Utility.trimOrEmpty(ExpenseTypeName); }

    public double getFare() { return Fare; }

    /**
     * FromDate, FromTime, TillDate and ToTime are all normalized on read, but the journey start
     * and end times are not.
     */
    public String getFromDate() { return Utility.trimOrEmpty(FromDate); }

    public String getFromTime() { return Utility.trimOrEmpty(FromTime); }

    public String getGSTNumber() { return Utility.trimOrEmpty(GSTNumber); }

    public String getGSTSlabID() { return GSTSlabID; }

    public String getGSTStateCode() { return GSTStateCode; }

    public double getGrossAmount() { return GrossAmount; }

    public String getHotelId() { return HotelId; }

    public String getHotelOrGuestHouseName() { return Utility.trimOrEmpty(HotelOrGuestHouseName); }

    public double getIGSTAmount() { return IGSTAmount; }

    /**
     * getId passes the field through Utility.trimOrEmpty. Code that compares ids should compare
     * getId() results with each other, rather than mixing them with the raw field value that Gson
     * sends.
     */
    public String getId() { return Utility.trimOrEmpty(Id); }

    /**
     * getIsDeviation, getIsModeDeviation and getIsPersonalArrangement each read the same field as
     * isDeviation, isModeDeviation and isPersonalArrangement further down.
     */
    public boolean getIsDeviation() { return IsDeviation; }

    public boolean getIsModeDeviation() { return IsModeDeviation; }

    public boolean getIsPersonalArrangement() { return IsPersonalArrangement; }

    /**
     * journeyEndTime and journeyStartTime come back exactly as stored, with no trimming.
     */
    public String getJourneyEndTime() { return journeyEndTime; }

    public String getJourneyItemId() { return JourneyItemId; }

    public String getJourneyStartTime() { return journeyStartTime; }

    /**
     * Kilometer, kmFromBase, kmToBase and toFroKm are independent stored values. For example,
     * setting kmFromBase to 12 and kmToBase to 8 leaves toFroKm at whatever it held before, not
     * 20.
     */
    public double getKilometer() { return Kilometer; }

    public double getKmFromBase() { return kmFromBase; }

    public double getKmToBase() { return kmToBase; }

    public double getNumberOfDays() { return NumberOfDays; }

    public String getOtherExpense() { return OtherExpense; }

    public String getOtherExpenseName() { return OtherExpenseName; }

    public String getParticulars() { return Utility.trimOrEmpty(Particulars); }

    /**
     * PaymentMode is returned raw, while its display partner getPaymentModeName is normalized
     * through Utility.trimOrEmpty.
     */
    public String getPaymentMode() { return PaymentMode; }

    public String getPaymentModeName() { return Utility.trimOrEmpty(PaymentModeName); }

    /**
     * PerDayDAEligibility and PerDayDAEligibilityRate are stored separately. Neither is derived
     * from the other or from NumberOfDays in this class.
     */
    public double getPerDayDAEligibility() { return PerDayDAEligibility; }

    public double getPerDayDAEligibilityRate() { return PerDayDAEligibilityRate; }

    public String getPrescriptionType() { return PrescriptionType; }

    public double getSGSTAmount() { return SGSTAmount; }

    public int getSerialNo() { return SerialNo; }

    public String getServiceStationName() { return ServiceStationName; }

    /**
     * Source is normalized on read, but SourceCityId and SourceId are returned as stored.
     */
    public String getSource() { return Utility.trimOrEmpty(Source); }

    public String getSourceCityId() { return SourceCityId; }

    public String getSourceId() { return SourceId; }

    public double getTariffAfterDiscount() { return TariffAfterDiscount; }

    public double getTaxAmount() { return TaxAmount; }

    /**
     * This reads the same field as isTicketOrBillAvailable.
     */
    public boolean getTicketOrBillAvailable() { return TicketOrBillAvailable; }

    public String getTillDate() { return Utility.trimOrEmpty(TillDate); }

    /**
     * TimeSheetProduct can be null, since it has no initializer. The other three timesheet getters
     * start from "" but can also return null after a setter stores null.
     */
    public String getTimeSheetProduct() { return TimeSheetProduct; }

    public String getTimesheetActivity() { return TimesheetActivity; }

    public String getTimesheetClient() { return TimesheetClient; }

    public String getTimesheetProject() { return TimesheetProject; }

    public double getToFroKm() { return toFroKm; }

    public String getToTime() { return Utility.trimOrEmpty(ToTime); }

    public double getTotalBillAmount() { return TotalBillAmount; }

    /**
     * The getter name keeps the field's spelling, so search for "Kelometer" when tracing its
     * callers.
     */
    public double getTotalGeoTrackingKelometer() { return TotalGeoTrackingKelometer; }

    public double getTravelDeviationAmount() { return TravelDeviationAmount; }

    public double getTravelFareEligibility() { return TravelFareEligibility; }

    public double getTravelFareEligibilityRate() { return TravelFareEligibilityRate; }

    /**
     * This always returns a double, even when the value was stored through setUnit(int). For
     * example, setUnit(3) followed by getUnit() yields 3.0.
     */
    public double getUnit() { return Unit; }

    /**
     * VendorName and VisitPlace come back unnormalized, unlike GSTNumber, which is stored
     * alongside VendorName.
     */
    public String getVendorName() { return VendorName; }

    public String getVisitPlace() { return VisitPlace; }

    /**
     * Every boolean field has an is-prefixed accessor in this block. Seven of them also have a
     * get-prefixed twin above that returns the same field, so either name reads identical state.
     */
    public boolean isAllowExcessInput() { return AllowExcessInput; }

    public boolean isAllowExcessInputForDA() { return AllowExcessInputForDA; }

    public boolean isApprovedAmountInputProvided() { return ApprovedAmountInputProvided; }

    public boolean isApprovedBoardingAmountInputProvided() { return ApprovedBoardingAmountInputProvided; }

    public boolean isApprovedDAInputProvided() { return ApprovedDAInputProvided; }

    /**
     * An Available flag says nothing about whether the matching Id or Name is set, because the
     * three fields of a slot are written independently.
     */
    public boolean isAttachment10Available() { return Attachment10Available; }

    public boolean isAttachment11Available() { return Attachment11Available; }

    public boolean isAttachment12Available() { return Attachment12Available; }

    public boolean isAttachment13Available() { return Attachment13Available; }

    public boolean isAttachment14Available() { return Attachment14Available; }

    public boolean isAttachment15Available() { return Attachment15Available; }

    public boolean isAttachment16Available() { return Attachment16Available; }

    public boolean isAttachment17Available() { return Attachment17Available; }

    public boolean isAttachment18Available() { return Attachment18Available; }

    public boolean isAttachment19Available() { return Attachment19Available; }

    public boolean isAttachment1Available() { return Attachment1Available; }

    public boolean isAttachment20Available() { return Attachment20Available; }

    public boolean isAttachment2Available() { return Attachment2Available; }

    public boolean isAttachment3Available() { return Attachment3Available; }

    public boolean isAttachment4Available() { return Attachment4Available; }

    public boolean isAttachment5Available() { return Attachment5Available; }

    public boolean isAttachment6Available() { return Attachment6Available; }

    public boolean isAttachment7Available() { return Attachment7Available; }

    public boolean isAttachment8Available() { return Attachment8Available; }

    public boolean isAttachment9Available() { return Attachment9Available; }

    public boolean isBoardingAllowExcessInput() { return BoardingAllowExcessInput; }

    public boolean isDABillGiven() { return DABillGiven; }

    /**
     * The Java name drops the "Is" prefix, but this reads the IsDeviation field, the same one
     * getIsDeviation returns.
     */
    public boolean isDeviation() { return IsDeviation; }

    /**
     * This flag is only stored and exposed here. Setters and getters of defaultClaimAmount ignore
     * it.
     */
    public boolean isDontAutoUpdateDefaultAmount() { return dontAutoUpdateDefaultAmount; }

    public boolean isHideGeoTrackingButton() { return HideGeoTrackingButton; }

    public boolean isModeDeviation() { return IsModeDeviation; }

    public boolean isPersonalArrangement() { return IsPersonalArrangement; }

    public boolean isShowOtherExpense() { return ShowOtherExpense; }

    public boolean isTicketOrBillAvailable() { return TicketOrBillAvailable; }

    /**
     * Setters assign the argument as given, with no trimming, null check or range check. A null
     * passed to a String setter replaces even a "" initializer, and any getter without Utility
     * normalization will then return null.
     */
    public void setAllowExcessInput(boolean allowExcessInput) { AllowExcessInput = allowExcessInput; }

    public void setAllowExcessInputForDA(boolean allowExcessInputForDA) { AllowExcessInputForDA = allowExcessInputForDA; }

    public void setAmount(double amount) { Amount = amount; }

    public void setApprovedAmount(double approvedAmount) { ApprovedAmount = approvedAmount; }

    public void setApprovedAmountInputProvided(boolean approvedAmountInputProvided) { ApprovedAmountInputProvided = approvedAmountInputProvided; }

    public void setApprovedBoardingAmount(double approvedBoardingAmount) { ApprovedBoardingAmount = approvedBoardingAmount; }

    public void setApprovedBoardingAmountInputProvided(boolean approvedBoardingAmountInputProvided) { ApprovedBoardingAmountInputProvided = approvedBoardingAmountInputProvided; }

    public void setApprovedDAInputProvided(boolean approvedDAInputProvided) { ApprovedDAInputProvided = approvedDAInputProvided; }

    /**
     * Setting an attachment Id or Name does not touch the matching Available flag. Callers must
     * set all three fields of a slot to keep them consistent.
     */
    public void setAttachment10Available(boolean attachment10Available) { Attachment10Available = attachment10Available; }

    public void setAttachment10Id(String attachment10Id) { Attachment10Id = attachment10Id; }

    public void setAttachment10Name(String attachment10Name) { Attachment10Name = attachment10Name; }

    public void setAttachment11Available(boolean attachment11Available) { Attachment11Available = attachment11Available; }

    public void setAttachment11Id(String attachment11Id) { Attachment11Id = attachment11Id; }

    public void setAttachment11Name(String attachment11Name) { Attachment11Name = attachment11Name; }

    public void setAttachment12Available(boolean attachment12Available) { Attachment12Available = attachment12Available; }

    public void setAttachment12Id(String attachment12Id) { Attachment12Id = attachment12Id; }

    public void setAttachment12Name(String attachment12Name) { Attachment12Name = attachment12Name; }

    public void setAttachment13Available(boolean attachment13Available) { Attachment13Available = attachment13Available; }

    public void setAttachment13Id(String attachment13Id) { Attachment13Id = attachment13Id; }

    public void setAttachment13Name(String attachment13Name) { Attachment13Name = attachment13Name; }

    public void setAttachment14Available(boolean attachment14Available) { Attachment14Available = attachment14Available; }

    public void setAttachment14Id(String attachment14Id) { Attachment14Id = attachment14Id; }

    public void setAttachment14Name(String attachment14Name) { Attachment14Name = attachment14Name; }

    public void setAttachment15Available(boolean attachment15Available) { Attachment15Available = attachment15Available; }

    public void setAttachment15Id(String attachment15Id) { Attachment15Id = attachment15Id; }

    public void setAttachment15Name(String attachment15Name) { Attachment15Name = attachment15Name; }

    public void setAttachment16Available(boolean attachment16Available) { Attachment16Available = attachment16Available; }

    public void setAttachment16Id(String attachment16Id) { Attachment16Id = attachment16Id; }

    public void setAttachment16Name(String attachment16Name) { Attachment16Name = attachment16Name; }

    public void setAttachment17Available(boolean attachment17Available) { Attachment17Available = attachment17Available; }

    public void setAttachment17Id(String attachment17Id) { Attachment17Id = attachment17Id; }

    public void setAttachment17Name(String attachment17Name) { Attachment17Name = attachment17Name; }

    public void setAttachment18Available(boolean attachment18Available) { Attachment18Available = attachment18Available; }

    public void setAttachment18Id(String attachment18Id) { Attachment18Id = attachment18Id; }

    public void setAttachment18Name(String attachment18Name) { Attachment18Name = attachment18Name; }

    public void setAttachment19Available(boolean attachment19Available) { Attachment19Available = attachment19Available; }

    public void setAttachment19Id(String attachment19Id) { Attachment19Id = attachment19Id; }

    public void setAttachment19Name(String attachment19Name) { Attachment19Name = attachment19Name; }

    public void setAttachment1Available(boolean attachment1Available) { Attachment1Available = attachment1Available; }

    public void setAttachment1Id(String attachment1Id) { Attachment1Id = attachment1Id; }

    public void setAttachment1Name(String attachment1Name) { Attachment1Name = attachment1Name; }

    public void setAttachment20Available(boolean attachment20Available) { Attachment20Available = attachment20Available; }

    public void setAttachment20Id(String attachment20Id) { Attachment20Id = attachment20Id; }

    public void setAttachment20Name(String attachment20Name) { Attachment20Name = attachment20Name; }

    public void setAttachment2Available(boolean attachment2Available) { Attachment2Available = attachment2Available; }

    public void setAttachment2Id(String attachment2Id) { Attachment2Id = attachment2Id; }

    public void setAttachment2Name(String attachment2Name) { Attachment2Name = attachment2Name; }

    public void setAttachment3Available(boolean attachment3Available) { Attachment3Available = attachment3Available; }

    public void setAttachment3Id(String attachment3Id) { Attachment3Id = attachment3Id; }

    public void setAttachment3Name(String attachment3Name) { Attachment3Name = attachment3Name; }

    public void setAttachment4Available(boolean attachment4Available) { Attachment4Available = attachment4Available; }

    public void setAttachment4Id(String attachment4Id) { Attachment4Id = attachment4Id; }

    public void setAttachment4Name(String attachment4Name) { Attachment4Name = attachment4Name; }

    public void setAttachment5Available(boolean attachment5Available) { Attachment5Available = attachment5Available; }

    public void setAttachment5Id(String attachment5Id) { Attachment5Id = attachment5Id; }

    public void setAttachment5Name(String attachment5Name) { Attachment5Name = attachment5Name; }

    public void setAttachment6Available(boolean attachment6Available) { Attachment6Available = attachment6Available; }

    public void setAttachment6Id(String attachment6Id) { Attachment6Id = attachment6Id; }

    public void setAttachment6Name(String attachment6Name) { Attachment6Name = attachment6Name; }

    public void setAttachment7Available(boolean attachment7Available) { Attachment7Available = attachment7Available; }

    public void setAttachment7Id(String attachment7Id) { Attachment7Id = attachment7Id; }

    public void setAttachment7Name(String attachment7Name) { Attachment7Name = attachment7Name; }

    public void setAttachment8Available(boolean attachment8Available) { Attachment8Available = attachment8Available; }

    public void setAttachment8Id(String attachment8Id) { Attachment8Id = attachment8Id; }

    public void setAttachment8Name(String attachment8Name) { Attachment8Name = attachment8Name; }

    public void setAttachment9Available(boolean attachment9Available) { Attachment9Available = attachment9Available; }

    public void setAttachment9Id(String attachment9Id) { Attachment9Id = attachment9Id; }

    public void setAttachment9Name(String attachment9Name) { Attachment9Name = attachment9Name; }

    /**
     * This stores the value unchanged, including null, which getBeatType then returns as is.
     */
    public void setBeatType(String beatType) {
        BeatType = beatType;
    }

    /**
     * BillNo is stored raw; normalization happens only in getBillNo, so the JSON carries exactly
     * what was passed here.
     */
    public void setBillNo(String billNo) { BillNo = billNo; }

    public void setBillReceipt(String billReceipt) { BillReceipt = billReceipt; }

    public void setBoardingAllowExcessInput(boolean boardingAllowExcessInput) { BoardingAllowExcessInput = boardingAllowExcessInput; }

    public void setBoardingDeviationAmount(double boardingDeviationAmount) { BoardingDeviationAmount = boardingDeviationAmount; }

    public void setBoardingEligibility(double boardingEligibility) { BoardingEligibility = boardingEligibility; }

    public void setBoardingTaxAmount(double boardingTaxAmount) { BoardingTaxAmount = boardingTaxAmount; }

    public void setBoardingTaxTotalAmount(double boardingTaxTotalAmount) { BoardingTaxTotalAmount = boardingTaxTotalAmount; }

    public void setBoardingTotal(double boardingTotal) { BoardingTotal = boardingTotal; }

    /**
     * The parameter has the same name as the field, so this.CGSTAmount is needed. Without it, the
     * assignment would go to the parameter and the field would keep its old value. The same
     * pattern holds in the other setters that use "this.".
     */
    public void setCGSTAmount(double CGSTAmount) { this.CGSTAmount = CGSTAmount; }

    public void setCity(String city) { City = city; }

    public void setCityId(String cityId) { CityId = cityId; }

    public void setClaimMaster(String claimMaster) { ClaimMaster = claimMaster; }

    public void setClaimNature(String claimNature) { ClaimNature = claimNature; }

    public void setClassType(String classType) { ClassType = classType; }

    public void setCurrency(String currency) { Currency = currency; }

    /**
     * Passing null here, or any value Utility.isNullOrEmpty treats as empty, makes
     * getCurrencySymbol return the rupee sign, while the JSON still carries this raw value.
     */
    public void setCurrencySymbol(String currencySymbol) { CurrencySymbol = currencySymbol; }

    public void setDAApproved(double DAApproved) { this.DAApproved = DAApproved; }

    public void setDABillGiven(boolean DABillGiven) { this.DABillGiven = DABillGiven; }

    public void setDADeducted(double DADeducted) { this.DADeducted = DADeducted; }

    public void setDATotal(double DATotal) { this.DATotal = DATotal; }

    public void setDAWOBill(double DAWOBill) { this.DAWOBill = DAWOBill; }

    public void setDAWithBill(double DAWithBill) { this.DAWithBill = DAWithBill; }

    public void setDeductedAmount(double deductedAmount) { DeductedAmount = deductedAmount; }

    public void setDeductedBoardingAmount(double deductedBoardingAmount) { DeductedBoardingAmount = deductedBoardingAmount; }

    /**
     * This writes the amount even when dontAutoUpdateDefaultAmount is true. Honouring that flag is
     * left to the caller.
     */
    public void setDefaultClaimAmount(double defaultClaimAmount) { this.defaultClaimAmount = defaultClaimAmount; }

    public void setDescription(String description) { Description = description; }

    public void setDestination(String destination) { Destination = destination; }

    public void setDestinationCityId(String destinationCityId) { DestinationCityId = destinationCityId; }

    public void setDestinationId(String destinationId) { DestinationId = destinationId; }

    public void setDetailDataInputType(String detailDataInputType) { DetailDataInputType = detailDataInputType; }

    /**
     * setDeviation and setIsDeviation both write IsDeviation, so whichever is called last decides
     * the value.
     */
    public void setDeviation(boolean deviation) { IsDeviation = deviation; }

    public void setDeviationAmount(double deviationAmount) { DeviationAmount = deviationAmount; }

    public void setDontAutoUpdateDefaultAmount(boolean dontAutoUpdateDefaultAmount) { this.dontAutoUpdateDefaultAmount = dontAutoUpdateDefaultAmount; }

    public void setEligibilityAmount(double eligibilityAmount) { EligibilityAmount = eligibilityAmount; }

    public void setEligibleClaimSubItemIds(String eligibleClaimSubItemIds) { EligibleClaimSubItemIds = eligibleClaimSubItemIds; }

    public void setEmployeeFamilyDetail(String employeeFamilyDetail) { EmployeeFamilyDetail = employeeFamilyDetail; }

    public void setEnrouteStay(String enrouteStay) { EnrouteStay = enrouteStay; }

    public void setExpenseClass(String expenseClass) { ExpenseClass = expenseClass; }

    public void setExpenseClassName(String expenseClassName) { ExpenseClassName = expenseClassName; }

    public void setExpenseEligibility(double expenseEligibility) { ExpenseEligibility = expenseEligibility; }

    public void setExpenseMode(String expenseMode) { ExpenseMode = expenseMode; }

    public void setExpenseModeName(String expenseModeName) { ExpenseModeName = expenseModeName; }

    public void setExpenseType(String expenseType) { ExpenseType = expenseType; }

    public void setExpenseTypeName(String expenseTypeName) { ExpenseTypeName = expenseTypeName; }

    public void setFare(double fare) { Fare = fare; }

    public void setFromDate(String fromDate) { FromDate = fromDate; }

    public void setFromTime(String fromTime) { FromTime = fromTime; }

    public void setGSTNumber(String GSTNumber) { this.GSTNumber = GSTNumber; }

    public void setGSTSlabID(String GSTSlabID) { this.GSTSlabID = GSTSlabID; }

    public void setGSTStateCode(String GSTStateCode) { this.GSTStateCode = GSTStateCode; }

    public void setGrossAmount(double grossAmount) { GrossAmount = grossAmount; }

    public void setHideGeoTrackingButton(boolean hideGeoTrackingButton) { HideGeoTrackingButton = hideGeoTrackingButton; }

    public void setHotelId(String hotelId) { HotelId = hotelId; }

    public void setHotelOrGuestHouseName(String hotelOrGuestHouseName) { HotelOrGuestHouseName = hotelOrGuestHouseName; }

    public void setIGSTAmount(double IGSTAmount) { this.IGSTAmount = IGSTAmount; }

    /**
     * Replacing Id discards the zero-filled initializer. Passing null leaves getId handing null to
     * Utility.trimOrEmpty and makes Gson, with its default settings, omit the Id key.
     */
    public void setId(String id) { Id = id; }

    public void setIsDeviation(boolean isDeviation) { IsDeviation = isDeviation; }

    public void setIsModeDeviation(boolean isModeDeviation) { IsModeDeviation = isModeDeviation; }

    public void setIsPersonalArrangement(boolean isPersonalArrangement) { IsPersonalArrangement = isPersonalArrangement; }

    public void setJourneyEndTime(String journeyEndTime) { this.journeyEndTime = journeyEndTime; }

    public void setJourneyItemId(String journeyItemId) { JourneyItemId = journeyItemId; }

    public void setJourneyStartTime(String journeyStartTime) { this.journeyStartTime = journeyStartTime; }

    public void setKilometer(double kilometer) { Kilometer = kilometer; }

    public void setKmFromBase(double kmFromBase) { this.kmFromBase = kmFromBase; }

    public void setKmToBase(double kmToBase) { this.kmToBase = kmToBase; }

    /**
     * This writes the same field as setIsModeDeviation; the last call wins.
     */
    public void setModeDeviation(boolean modeDeviation) { IsModeDeviation = modeDeviation; }

    public void setNumberOfDays(double numberOfDays) { NumberOfDays = numberOfDays; }

    public void setOtherExpense(String otherExpense) { OtherExpense = otherExpense; }

    public void setOtherExpenseName(String otherExpenseName) { OtherExpenseName = otherExpenseName; }

    public void setParticulars(String particulars) { Particulars = particulars; }

    public void setPaymentMode(String paymentMode) { PaymentMode = paymentMode; }

    public void setPaymentModeName(String paymentModeName) { PaymentModeName = paymentModeName; }

    public void setPerDayDAEligibility(double perDayDAEligibility) { PerDayDAEligibility = perDayDAEligibility; }

    public void setPerDayDAEligibilityRate(double perDayDAEligibilityRate) { PerDayDAEligibilityRate = perDayDAEligibilityRate; }

    /**
     * This writes the same field as setIsPersonalArrangement; the last call wins.
     */
    public void setPersonalArrangement(boolean personalArrangement) { IsPersonalArrangement = personalArrangement; }

    public void setPrescriptionType(String prescriptionType) { PrescriptionType = prescriptionType; }

    public void setSGSTAmount(double SGSTAmount) { this.SGSTAmount = SGSTAmount; }

    /**
     * No check is made for duplicate or negative serial numbers.
     */
    public void setSerialNo(int serialNo) { SerialNo = serialNo; }

    public void setServiceStationName(String serviceStationName) { ServiceStationName = serviceStationName; }

    public void setShowOtherExpense(boolean showOtherExpense) { ShowOtherExpense = showOtherExpense; }

    public void setSource(String source) { Source = source; }

    public void setSourceCityId(String sourceCityId) { SourceCityId = sourceCityId; }

    public void setSourceId(String sourceId) { SourceId = sourceId; }

    public void setTariffAfterDiscount(double tariffAfterDiscount) { TariffAfterDiscount = tariffAfterDiscount; }

    public void setTaxAmount(double taxAmount) { TaxAmount = taxAmount; }

    public void setTicketOrBillAvailable(boolean ticketOrBillAvailable) { TicketOrBillAvailable = ticketOrBillAvailable; }

    public void setTillDate(String tillDate) { TillDate = tillDate; }

    public void setTimeSheetProduct(String timeSheetProduct) { TimeSheetProduct = timeSheetProduct; }

    public void setTimesheetActivity(String timesheetActivity) { TimesheetActivity = timesheetActivity; }

    public void setTimesheetClient(String timesheetClient) { TimesheetClient = timesheetClient; }

    public void setTimesheetProject(String timesheetProject) { TimesheetProject = timesheetProject; }

    public void setToFroKm(double toFroKm) { this.toFroKm = toFroKm; }

    public void setToTime(String toTime) { ToTime = toTime; }

    public void setTotalBillAmount(double totalBillAmount) { TotalBillAmount = totalBillAmount; }

    /**
     * The setter name keeps the field's "Kelometer" spelling; the JSON key is fixed by the
     * annotation, not by this name.
     */
    public void setTotalGeoTrackingKelometer(double totalGeoTrackingKelometer) { TotalGeoTrackingKelometer = totalGeoTrackingKelometer; }

    public void setTravelDeviationAmount(double travelDeviationAmount) { TravelDeviationAmount = travelDeviationAmount; }

    public void setTravelFareEligibility(double travelFareEligibility) { TravelFareEligibility = travelFareEligibility; }

    public void setTravelFareEligibilityRate(double travelFareEligibilityRate) { TravelFareEligibilityRate = travelFareEligibilityRate; }

    /**
     * An int argument binds to the int overload below, while float, long or double arguments bind
     * here by widening.
     */
    public void setUnit(double unit) { Unit = unit; }

    /**
     * The int is widened to double on assignment, and every int is exactly representable as a
     * double. For example, setUnit(7) stores 7.0 with no rounding.
     */
    public void setUnit(int unit) { Unit = unit; }

    /**
     * VendorName is stored as given and is not normalized by its getter either, so surrounding
     * whitespace reaches the JSON and callers alike.
     */
    public void setVendorName(String vendorName) { VendorName = vendorName; }

    /**
     * VisitPlace likewise keeps exactly what was passed, including null.
     */
    public void setVisitPlace(String visitPlace) { VisitPlace = visitPlace; }


}
