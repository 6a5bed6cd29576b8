/*
 * Represents one timesheet detail line: client, product, project and activity each as an id and
 * name pair, quantity and weight with their rates, an amount, an hour string and comments. The
 * same class is the element type of the "Detail" list in both TimesheetDetailsModel and
 * TimesheetReqModel. One set of annotations therefore governs both the data read from the server
 * and the data sent to it. Text getters route through Utility.trimOrEmpty while setters store raw
 * arguments.
 */
package com.bratetra.ess.models.timesheetModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.io.Serializable;

/**
 * Implements Serializable because TimesheetDetailsModel, which is Serializable, holds a list of
 * these. Otherwise, serializing an entry with a non-empty list would throw
 * NotSerializableException.
 */
public class TimesheetItemModel implements Serializable {

    @SerializedName("Id")
    private String id = "";

    @SerializedName("ClientId")
    private String clientId = "";

    @SerializedName("ClientName")
    private String clientName = "";

    @SerializedName("ProductId")
    private String productId = "";

    @SerializedName("ProductName")
    private String productName = "";

    @SerializedName("ProjectId")
    private String projectId = "";

    @SerializedName("ProjectName")
    private String projectName = "";

    @SerializedName("ActivityId")
    private String activityId = "";

    @SerializedName("ActivityName")
    private String activityName = "";

    /**
     * Numeric fields default to 0.0 when their keys are absent. Gson fails the whole parse if one
     * of these keys holds a value that cannot be read as a number.
     */
    @SerializedName("Qty")
    private double qty;

    @SerializedName("QtyRate")
    private double qtyRate;

    @SerializedName("KGS")
    private double kilograms;

    @SerializedName("KGSRate")
    private double kilogramsRate;

    /**
     * Stored as given; nothing in this class derives it from qty, kilograms or their rates.
     */
    @SerializedName("Amount")
    private double amount;

    /**
     * The "Hour" value is kept as text and not parsed here.
     */
    @SerializedName("Hour")
    private String hourTimestamp = "";

    @SerializedName("Comments")
    private String comments = "";

    public String getActivityId() {
        return Utility.trimOrEmpty(activityId);
    }

    public String getActivityName() {
        return Utility.trimOrEmpty(activityName);
    }

    public double getAmount() {
        return amount;
    }

    public String getClientId() {
        return Utility.trimOrEmpty(clientId);
    }

    public String getClientName() {
        return Utility.trimOrEmpty(clientName);
    }

    public String getComments() {
        return Utility.trimOrEmpty(comments);
    }

    public String getHourTimestamp() {
        return Utility.trimOrEmpty(hourTimestamp);
    }

    /**
     * Unlike the other text getters here, returns the stored value as is, so a JSON null comes
     * back as null.
     */
    public String getId() {
        return id;
    }

    public double getKilograms() {
        return kilograms;
    }

    public double getKilogramsRate() {
        return kilogramsRate;
    }

    public String getProductId() {
        return Utility.trimOrEmpty(productId);
    }

    public String getProductName() {
        return Utility.trimOrEmpty(productName);
    }

    public String getProjectId() {
        return Utility.trimOrEmpty(projectId);
    }

    public String getProjectName() {
        return Utility.trimOrEmpty(projectName);
    }

    public double getQty() {
        return qty;
    }

    public double getQtyRate() {
        return qtyRate;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setHourTimestamp(String hourTimestamp) {
        this.hourTimestamp = hourTimestamp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKilograms(double kilograms) {
        this.kilograms = kilograms;
    }

    public void setKilogramsRate(double kilogramsRate) {
        this.kilogramsRate = kilogramsRate;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public void setQtyRate(double qtyRate) {
        this.qtyRate = qtyRate;
    }
}
