/*
 * Describes one line of a monthly expense claim as exchanged through Gson: amounts and tax parts,
 * route, dates and times, attachment flags and names, and eligibility figures. Every JSON key
 * except two is fixed by @SerializedName, so Java fields can be renamed but each annotation string
 * must match the server key exactly, including case. Most string getters route through
 * Utility.trimOrEmpty, but getBeatType, getDAAttachmentFileName, getDAWOBill and getDAWithBill
 * return the stored field as is. Setters only assign, so every value is stored exactly as passed.
 */
package com.bratetra.ess.models.monthlyExpModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

/**
 * Has only the implicit no-argument constructor, so Gson builds instances through it and the field
 * initializers below supply the defaults for any key missing from the JSON.
 */
public class MonClaimDetailsModel implements Serializable {

    /**
     * A key absent from the JSON leaves primitive doubles and booleans at 0.0 and false, because
     * Gson only assigns fields whose keys it finds.
     */
    @SerializedName("Amount")
    private double amount;

    /**
     * The field name starts in uppercase, but only the annotation decides the "BeatType" key, so
     * renaming this field does not change the JSON.
     */
    @SerializedName("BeatType")
    private String BeatType = "";

    @SerializedName("BillReceipt")
    private String billReceipt = "";

    /**
     * CGST, IGST and SGST are three separate tax fields; nothing in this class adds them up or
     * derives taxAmount or grossAmount from them, so each must be set on its own.
     */
    @SerializedName("CGST")
    private double CGSTAmt;

    @SerializedName("City")
    private String city = "";

    /**
     * This flag and attachmentFileName are set independently; no method ties them together, so a
     * true flag and an empty name can exist at the same time.
     */
    @SerializedName("AttachmentAvailable")
    private boolean isAttachmentAvailable;

    @SerializedName("AttachmentName")
    private String attachmentFileName = "";

    /**
     * The second attachment pair uses the keys "Attachment2Name" and "Attachment2Available"; its
     * getter returns the raw string, unlike getAttachmentFileName, which trims.
     */
    @SerializedName("Attachment2Name")
    private String DAAttachmentFileName = "";

    @SerializedName("Attachment2Available")
    private boolean isDAAttachmentAvailable;

    @SerializedName("DATotal")
    private double DATotal;

    /**
     * Kept as text with a default of "0" rather than as a double like DATotal, so any numeric use
     * needs parsing; a JSON null replaces the default, and getDAWOBill then returns null.
     */
    @SerializedName("DAWOBill")
    private String DAWOBill = "0";

    @SerializedName("DAWithBill")
    private String DAWithBill = "0";

    /**
     * Dates and times are plain strings in whatever format the server sends; nothing here parses
     * them or enforces any order between fromDate and tillDate or between fromTime and toTime.
     */
    @SerializedName("Date")
    private String date = "";

    @SerializedName("Description")
    private String description = "";

    @SerializedName("Destination")
    private String destination = "";

    /**
     * Names and ids of the source and destination are separate fields; setting one never updates
     * its partner, so both must be set to keep them matching.
     */
    @SerializedName("DestinationId")
    private String destinationId = "";

    @SerializedName("DetailDataInputType")
    private String detailDataInputType = "";

    /**
     * This field, perDayDAEligibility and TravelFareEligibility are only stored; no method here
     * compares an amount against them or caps it.
     */
    @SerializedName("EligibilityAmount")
    private double eligibilityAmount;

    @SerializedName("ExpenseMode")
    private String expenseMode = "";

    @SerializedName("ExpenseName")
    private String expenseName = "";

    @SerializedName("ExpenseType")
    private String expenseType = "";

    @SerializedName("Fare")
    private double fare;

    @SerializedName("FromDate")
    private String fromDate = "";

    @SerializedName("FromTime")
    private String fromTime = "";

    @SerializedName("GSTNumber")
    private String GSTNumber = "";

    @SerializedName("GrossAmount")
    private double grossAmount;

    /**
     * The key must stay exactly "HotelOrGuessHouseName" to match the JSON, whatever the field is
     * called.
     */
    @SerializedName("HotelOrGuessHouseName")
    private String hotelOrGuessHouseName = "";

    @SerializedName("IGST")
    private double IGSTAmt;

    @SerializedName("Id")
    private String id = "";

    @SerializedName("IsDABillAvailable")
    private boolean isDABillAvailable;

    @SerializedName("IsPersonalArrangement")
    private boolean isPersonalArrangement;

    @SerializedName("Kilometer")
    private double kilometer;

    /**
     * A double, so fractional values such as 1.5 are kept as sent rather than rounded.
     */
    @SerializedName("NumberOfDays")
    private double numberOfDays;

    /**
     * Read from the "OtherExpense" key although the accessors call it otherExpId; only the
     * annotation decides the JSON name.
     */
    @SerializedName("OtherExpense")
    private String otherExpId = "";

    @SerializedName("PaymentMode")
    private String paymentMode = "";

    @SerializedName("PerDayDAEligibility")
    private double perDayDAEligibility;

    @SerializedName("SGST")
    private double SGSTAmt;

    @SerializedName("Source")
    private String source = "";

    @SerializedName("SourceId")
    private String sourceId = "";

    @SerializedName("TaxAmount")
    private double taxAmount;

    @SerializedName("TariffAfterDiscount")
    private double tariffAfterDiscount;

    @SerializedName("TicketOrBillAvailable")
    private boolean ticketOrBillAvailable;

    @SerializedName("TillDate")
    private String tillDate = "";

    @SerializedName("ToTime")
    private String toTime = "";

    @SerializedName("TravelFareEligibility")
    private double TravelFareEligibility;

    @SerializedName("VisitPlace")
    private String visitPlace = "";

    @SerializedName("VendorName")
    private String vendorName = "";
    private String folderPath = "";
    private String fileName = "";

    public double getAmount() {
        return amount;
    }

    public String getAttachmentFileName() {
        return Utility.trimOrEmpty(attachmentFileName);
    }

    public String getBeatType() {
        return BeatType;
    }

    public String getBillReceipt() {
        return Utility.trimOrEmpty(billReceipt);
    }

    public double getCGSTAmt() {
        return CGSTAmt;
    }

    public String getCity() {
        return Utility.trimOrEmpty(city);
    }

    public String getDAAttachmentFileName() {
        return DAAttachmentFileName;
    }

    public double getDATotal() {
        return DATotal;
    }

    public String getDAWOBill() {
        return DAWOBill;
    }

    public String getDAWithBill() {
        return DAWithBill;
    }

    public String getDate() {
        return Utility.trimOrEmpty(date);
    }

    public String getDescription() {
        return Utility.trimOrEmpty(description);
    }

    public String getDestination() {
        return Utility.trimOrEmpty(destination);
    }

    public String getDestinationId() {
        return Utility.trimOrEmpty(destinationId);
    }

    public String getDetailDataInputType() {
        return Utility.trimOrEmpty(detailDataInputType);
    }

    public double getEligibilityAmount() {
        return eligibilityAmount;
    }

    public String getExpenseMode() {
        return Utility.trimOrEmpty(expenseMode);
    }

    public String getExpenseName() {
        return Utility.trimOrEmpty(expenseName);
    }

    public String getExpenseType() {
        return Utility.trimOrEmpty(expenseType);
    }

    public double getFare() {
        return fare;
    }

    public String getFileName() {
        return Utility.trimOrEmpty(fileName);
    }

    public String getFolderPath() {
        return Utility.trimOrEmpty(folderPath);
    }

    public String getFromDate() {
        return Utility.trimOrEmpty(fromDate);
    }

    public String getFromTime() {
        return Utility.trimOrEmpty(fromTime);
    }

    public String getGSTNumber() {
        return Utility.trimOrEmpty(GSTNumber);
    }

    public double getGrossAmount() {
        return grossAmount;
    }

    public String getHotelOrGuessHouseName() {
        return Utility.trimOrEmpty(hotelOrGuessHouseName);
    }

    public double getIGSTAmt() {
        return IGSTAmt;
    }

    public String getId() {
        return Utility.trimOrEmpty(id);
    }

    public double getKilometer() {
        return kilometer;
    }

    public double getNumberOfDays() {
        return numberOfDays;
    }

    public String getOtherExpId() {
        return Utility.trimOrEmpty(otherExpId);
    }

    public String getPaymentMode() {
        return Utility.trimOrEmpty(paymentMode);
    }

    public double getPerDayDAEligibility() {
        return perDayDAEligibility;
    }

    public double getSGSTAmt() {
        return SGSTAmt;
    }

    public String getSource() {
        return Utility.trimOrEmpty(source);
    }

    public String getSourceId() {
        return Utility.trimOrEmpty(sourceId);
    }

    public double getTariffAfterDiscount() {
        return tariffAfterDiscount;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public String getTillDate() {
        return Utility.trimOrEmpty(tillDate);
    }

    public String getToTime() {
        return Utility.trimOrEmpty(toTime);
    }

    public double getTravelFareEligibility() {
        return TravelFareEligibility;
    }

    public String getVendorName() {
        return Utility.trimOrEmpty(vendorName);
    }

    public String getVisitPlace() {
        return Utility.trimOrEmpty(visitPlace);
    }

    public boolean isAttachmentAvailable() {
        return isAttachmentAvailable;
    }

    public boolean isDAAttachmentAvailable() {
        return isDAAttachmentAvailable;
    }

    public boolean isDABillAvailable() {
        return isDABillAvailable;
    }

    public boolean isPersonalArrangement() {
        return isPersonalArrangement;
    }

    public boolean isTicketOrBillAvailable() {
        return ticketOrBillAvailable;
    }

    /**
     * Assigns without rounding or range checks, so negative, NaN or infinite amounts are stored as
     * given.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAttachmentAvailable(boolean attachmentAvailable) {
        isAttachmentAvailable = attachmentAvailable;
    }

    public void setAttachmentFileName(String attachmentFileName) {
        this.attachmentFileName = attachmentFileName;
    }

    public void setBeatType(String beatType) {
        BeatType = beatType;
    }

    public void setBillReceipt(String billReceipt) {
        this.billReceipt = billReceipt;
    }

    public void setCGSTAmt(double CGSTAmt) {
        this.CGSTAmt = CGSTAmt;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDAAttachmentAvailable(boolean DAAttachmentAvailable) {
        isDAAttachmentAvailable = DAAttachmentAvailable;
    }

    public void setDAAttachmentFileName(String DAAttachmentFileName) {
        this.DAAttachmentFileName = DAAttachmentFileName;
    }

    public void setDABillAvailable(boolean DABillAvailable) {
        isDABillAvailable = DABillAvailable;
    }

    public void setDATotal(double DATotal) {
        this.DATotal = DATotal;
    }

    public void setDAWOBill(String DAWOBill) {
        this.DAWOBill = DAWOBill;
    }

    public void setDAWithBill(String DAWithBill) {
        this.DAWithBill = DAWithBill;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public void setDetailDataInputType(String detailDataInputType) {
        this.detailDataInputType = detailDataInputType;
    }

    public void setEligibilityAmount(double eligibilityAmount) {
        this.eligibilityAmount = eligibilityAmount;
    }

    public void setExpenseMode(String expenseMode) {
        this.expenseMode = expenseMode;
    }

    public void setExpenseName(String expenseName) {
        this.expenseName = expenseName;
    }

    public void setExpenseType(String expenseType) {
        this.expenseType = expenseType;
    }

    public void setFare(double fare) {
        this.fare = fare;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public void setGSTNumber(String GSTNumber) {
        this.GSTNumber = GSTNumber;
    }

    public void setGrossAmount(double grossAmount) {
        this.grossAmount = grossAmount;
    }

    public void setHotelOrGuessHouseName(String hotelOrGuessHouseName) {
        this.hotelOrGuessHouseName = hotelOrGuessHouseName;
    }

    public void setIGSTAmt(double IGSTAmt) {
        this.IGSTAmt = IGSTAmt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKilometer(double kilometer) {
        this.kilometer = kilometer;
    }

    public void setNumberOfDays(double numberOfDays) {
        this.numberOfDays = numberOfDays;
    }

    public void setOtherExpId(String otherExpId) {
        this.otherExpId = otherExpId;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPerDayDAEligibility(double perDayDAEligibility) {
        this.perDayDAEligibility = perDayDAEligibility;
    }

    /**
     * The setter drops the "is" prefix that the field keeps; Gson still uses the
     * "IsPersonalArrangement" key, whatever either is named.
     */
    public void setPersonalArrangement(boolean personalArrangement) {
        isPersonalArrangement = personalArrangement;
    }

    public void setSGSTAmt(double SGSTAmt) {
        this.SGSTAmt = SGSTAmt;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTariffAfterDiscount(double tariffAfterDiscount) {
        this.tariffAfterDiscount = tariffAfterDiscount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    /**
     * Changes only the flag; billReceipt and the attachment fields stay as they were.
     */
    public void setTicketOrBillAvailable(boolean ticketOrBillAvailable) {
        this.ticketOrBillAvailable = ticketOrBillAvailable;
    }

    public void setTillDate(String tillDate) {
        this.tillDate = tillDate;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public void setTravelFareEligibility(double travelFareEligibility) {
        TravelFareEligibility = travelFareEligibility;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setVisitPlace(String visitPlace) {
        this.visitPlace = visitPlace;
    }
}
