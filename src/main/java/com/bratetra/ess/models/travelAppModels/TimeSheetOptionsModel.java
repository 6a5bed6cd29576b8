/*
 * Bundles the four timesheet option lists, which Gson reads from one JSON object under the keys
 * shown: products, activities, clients and projects. Each activity in turn refers to its project,
 * and each project to its client, through the nested models.
 */
package com.bratetra.ess.models.travelAppModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TimeSheetOptionsModel {

    /**
     * None of the four lists has an initializer, so each one stays null when its key is missing
     * from the JSON, and callers must check for null before iterating.
     */
    @SerializedName(value = "TimeSheetProducts")
    private ArrayList<TimeSheetProductModel> TimeSheetProducts;

    @SerializedName(value = "TimesheetActivities")
    private ArrayList<TimeSheetActivityModel> TimesheetActivities;

    @SerializedName(value = "TimesheetClients")
    private ArrayList<TimeSheetClientModel> TimesheetClients;

    @SerializedName(value = "TimesheetProjects")
    private ArrayList<TimeSheetProjectModel> TimesheetProjects;

    /**
     * Getters return, and setters store, the list references themselves, so a change made through
     * either side affects this model.
     */
    public ArrayList<TimeSheetProductModel> getTimeSheetProducts() {
        return this.TimeSheetProducts;
    }

    public ArrayList<TimeSheetActivityModel> getTimesheetActivities() {
        return this.TimesheetActivities;
    }

    public ArrayList<TimeSheetClientModel> getTimesheetClients() {
        return TimesheetClients;
    }

    public ArrayList<TimeSheetProjectModel> getTimesheetProjects() {
        return TimesheetProjects;
    }

    public void setTimeSheetProducts(ArrayList<TimeSheetProductModel> arrayList) {
        this.TimeSheetProducts = arrayList;
    }

    public void setTimesheetActivities(ArrayList<TimeSheetActivityModel> arrayList) {
        this.TimesheetActivities = arrayList;
    }

    public void setTimesheetClients(ArrayList<TimeSheetClientModel> arrayList) {
        this.TimesheetClients = arrayList;
    }

    public void setTimesheetProjects(ArrayList<TimeSheetProjectModel> arrayList) {
        this.TimesheetProjects = arrayList;
    }
}
