/*
 * Describes one detail row of a claim request as Strings, booleans and doubles, each bound to a
 * JSON key by Gson's @SerializedName. Every String getter routes its field through
 * Utility.trimOrEmpty, while the double and boolean getters return the stored value untouched.
 * Setters store arguments as given, so the String a caller sets and the String a getter returns
 * may differ. Rows of this type are what MonClaimMainReqModel carries in its Detail list.
 */
package com.bratetra.ess.models.monthlyExpModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

public class MonClaimReqDetailsModel implements Serializable {
    @SerializedName("DetailDataInputType")
    private String detailDataInputType = "";
    @SerializedName("Source")
    private String source = "";
    @SerializedName("Destination")
    private String destination = "";
    @SerializedName("VisitPlace")
    private String visitPlace = "";
    @SerializedName("FromDate")
    private String fromDate = "";
    @SerializedName("FromTime")
    private String fromTime = "";
    @SerializedName("TillDate")
    private String tillDate = "";
    @SerializedName("ToTime")
    private String toTime = "";
    /**
     * The Java field carries an "is" prefix while the JSON key is "IsPersonalArrangement"; Gson
     * binds through the annotation, so the accessor names isPersonalArrangement and
     * setPersonalArrangement have no effect on the payload.
     */
    @SerializedName("IsPersonalArrangement")
    private boolean isPersonalArrangement;
    @SerializedName("ExpenseMode")
    private String expenseMode = "";
    @SerializedName("ExpenseName")
    private String expenseName = "";
    /**
     * This double and the others below have no initializer and default to 0.0, so after
     * deserialization a missing key cannot be told apart from an explicit zero.
     */
    @SerializedName("Amount")
    private double amount;
    @SerializedName("TicketOrBillAvailable")
    private boolean ticketOrBillAvailable;
    @SerializedName("PaymentMode")
    private String paymentMode = "";
    @SerializedName("Description")
    private String description = "";
    @SerializedName("BillReceipt")
    private String billReceipt = "";
    @SerializedName("SourceId")
    private String sourceId = "";
    @SerializedName("DestinationId")
    private String destinationId = "";
    /**
     * Stored as a double, so fractional counts such as 1.5 pass through unchanged rather than
     * being rounded to whole days.
     */
    @SerializedName("NumberOfDays")
    private double numberOfDays;
    /**
     * The key text "HotelOrGuessHouseName" must match the payload character for character, and the
     * getter and setter reuse the same spelling, so correcting it in one place alone breaks the
     * binding or the callers.
     */
    @SerializedName("HotelOrGuessHouseName")
    private String hotelOrGuessHouseName = "";
    @SerializedName("Fare")
    private double fare;
    @SerializedName("Kilometer")
    private double kilometer;
    @SerializedName("Date")
    private String date = "";
    @SerializedName("TariffAfterDiscount")
    private double tariffAfterDiscount;
    @SerializedName("TaxAmount")
    private double taxAmount;
    /**
     * The upper-case field name is irrelevant to JSON because the annotation supplies the key;
     * since the setter's parameter has the same name, that setter must assign through this.
     */
    @SerializedName("DATotal")
    private double DATotal;

    public double getAmount() {
        return amount;
    }

    /**
     * Returns the result of Utility.trimOrEmpty rather than the raw field, the same as every
     * String getter in this class.
     */
    public String getBillReceipt() {
        return Utility.trimOrEmpty(billReceipt);
    }

    public double getDATotal() {
        return DATotal;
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

    public String getExpenseMode() {
        return Utility.trimOrEmpty(expenseMode);
    }

    public String getExpenseName() {
        return Utility.trimOrEmpty(expenseName);
    }

    public double getFare() {
        return fare;
    }

    public String getFromDate() {
        return Utility.trimOrEmpty(fromDate);
    }

    public String getFromTime() {
        return Utility.trimOrEmpty(fromTime);
    }

    public String getHotelOrGuessHouseName() {
        return Utility.trimOrEmpty(hotelOrGuessHouseName);
    }

    public double getKilometer() {
        return kilometer;
    }

    public double getNumberOfDays() {
        return numberOfDays;
    }

    public String getPaymentMode() {
        return Utility.trimOrEmpty(paymentMode);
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

    public String getVisitPlace() {
        return Utility.trimOrEmpty(visitPlace);
    }

    /**
     * False both when the JSON had the key set to false and when the key was absent, because the
     * primitive defaults to false.
     */
    public boolean isPersonalArrangement() {
        return isPersonalArrangement;
    }

    public boolean isTicketOrBillAvailable() {
        return ticketOrBillAvailable;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBillReceipt(String billReceipt) {
        this.billReceipt = billReceipt;
    }

    public void setDATotal(double DATotal) {
        this.DATotal = DATotal;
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

    public void setExpenseMode(String expenseMode) {
        this.expenseMode = expenseMode;
    }

    public void setExpenseName(String expenseName) {
        this.expenseName = expenseName;
    }

    public void setFare(double fare) {
        this.fare = fare;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public void setHotelOrGuessHouseName(String hotelOrGuessHouseName) {
        this.hotelOrGuessHouseName = hotelOrGuessHouseName;
    }

    public void setKilometer(double kilometer) {
        this.kilometer = kilometer;
    }

    public void setNumberOfDays(double numberOfDays) {
        this.numberOfDays = numberOfDays;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    /**
     * No this. prefix is needed because the parameter name personalArrangement differs from the
     * field name isPersonalArrangement.
     */
    public void setPersonalArrangement(boolean personalArrangement) {
        isPersonalArrangement = personalArrangement;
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

    public void setTicketOrBillAvailable(boolean ticketOrBillAvailable) {
        this.ticketOrBillAvailable = ticketOrBillAvailable;
    }

    public void setTillDate(String tillDate) {
        this.tillDate = tillDate;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public void setVisitPlace(String visitPlace) {
        this.visitPlace = visitPlace;
    }
}
