/*
 * Holds one goal record whose amounts, tenure, linked SIP entries and goal type Gson binds from
 * JSON, alongside a tenure unit, monthly SIP rows and a selected goal type that callers fill
 * through setters. saveInSharedPrefs copies the type id, name, amounts, tenure and tenure unit as
 * strings into the "Prefs_MutualFund" preferences file, turning null or zero numbers into "".
 * MonthlySIP is a plain holder for one month's invested, interest and total figures.
 */
package com.ralvivo.mf.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GoalDetailModel implements Serializable {

    @SerializedName("CreatedOn")
    private String CreatedOn;

    /**
     * CurrentGoalAmount and CurrentSIPAmount have no default and stay null when absent, unlike
     * GoalAmount and SIPAmount, which start at 0.0.
     */
    @SerializedName("CurrentGoalAmount")
    private Double CurrentGoalAmount;

    @SerializedName("CurrentSIPAmount")
    private Double CurrentSIPAmount;

    @SerializedName("GoalAmount")
    private Double GoalAmount = 0.0;

    @SerializedName("GoalName")
    private String GoalName;

    @SerializedName("GoalTypeId")
    private String GoalTypeId;

    @SerializedName("Id")
    private String Id;

    @SerializedName("MFProfileId")
    private String MFProfileId;

    /**
     * The list reuses the SIPs element type from OrderListModel, so changes to that class change
     * how this list is read.
     */
    @SerializedName("SIPList")
    private List<OrderListModel.SIPs> SIPList;

    @SerializedName("StagesCompleted")
    private int StagesCompleted;

    /**
     * Tenure starts at 0 and SIPAmount at 0.0, so when the payload lacks them saveInSharedPrefs
     * stores "".
     */
    @SerializedName("Tenure")
    private Integer Tenure = 0;

    @SerializedName("SIPAmount")
    private Double SIPAmount = 0.0;

    @SerializedName("PackageId")
    private String PackageId;

    private String tenureUnit;

    private List<MonthlySIP> monthlySIPs;

    private GoalTypeResponseModel selectedGoalType;

    /**
     * sipIdList holds ids next to the full SIPList entries, and the class does not keep the two in
     * step.
     */
    @SerializedName("sipIdList")
    private List<String> sipIdList;
    /**
     * goalType comes from the "GoalType" key and is separate from selectedGoalType;
     * saveInSharedPrefs writes neither, only GoalTypeId.
     */
    @SerializedName("GoalType")
    private GoalTypeResponseModel goalType;
    @SerializedName("isCompleted")
    private boolean isCompleted;

    public String getCreatedOn() {
        return CreatedOn;
    }

    public Double getCurrentGoalAmount() {
        return CurrentGoalAmount;
    }

    public Double getCurrentSIPAmount() {
        return CurrentSIPAmount;
    }

    public Double getGoalAmount() {
        return GoalAmount;
    }

    public int getStagesCompleted() {
        return StagesCompleted;
    }

    public Integer getTenure() {
        return Tenure;
    }

    public Double getSIPAmount() {
        return SIPAmount;
    }

    public String getGoalName() {
        return GoalName;
    }

    public String getMFProfileId() {
        return MFProfileId;
    }

    public String getGoalTypeId() {
        return GoalTypeId;
    }

    public String getId() {
        return Id;
    }

    public String getPackageId() {
        return PackageId;
    }

    public GoalTypeResponseModel getGoalType() {
        return goalType;
    }

    public List<OrderListModel.SIPs> getSIPList() {
        return SIPList;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public List<String> getSipIdList() {
        return sipIdList;
    }

    public GoalTypeResponseModel getSelectedGoalType() {
        return selectedGoalType;
    }

    public List<MonthlySIP> getMonthlySIPs() {
        return monthlySIPs;
    }

    public String getTenureUnit() {
        return tenureUnit;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setCurrentGoalAmount(Double currentGoalAmount) {
        CurrentGoalAmount = currentGoalAmount;
    }

    public void setCurrentSIPAmount(Double currentSIPAmount) {
        CurrentSIPAmount = currentSIPAmount;
    }

    public void setGoalAmount(Double goalAmount) {
        GoalAmount = goalAmount;
    }

    public void setGoalName(String goalName) {
        GoalName = goalName;
    }

    public void setGoalType(GoalTypeResponseModel goalType) {
        this.goalType = goalType;
    }

    public void setGoalTypeId(String goalTypeId) {
        GoalTypeId = goalTypeId;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    public void setSIPList(List<OrderListModel.SIPs> SIPList) {
        this.SIPList = SIPList;
    }

    public void setStagesCompleted(int stagesCompleted) {
        StagesCompleted = stagesCompleted;
    }

    public void setTenure(Integer tenure) {
        Tenure = tenure;
    }

    public void setSIPAmount(Double SIPAmount) {
        this.SIPAmount = SIPAmount;
    }

    public void setSipIdList(List<String> sipIdList) {
        this.sipIdList = sipIdList;
    }

    public void setMonthlySIPs(List<MonthlySIP> monthlySIPs) {
        this.monthlySIPs = monthlySIPs;
    }

    public void setSelectedGoalType(GoalTypeResponseModel selectedGoalType) {
        this.selectedGoalType = selectedGoalType;
    }

    public void setTenureUnit(String tenureUnit) {
        this.tenureUnit = tenureUnit;
    }

    /**
     * Each value is written with its own edit().apply(), so each key is queued separately rather
     * than in one batch. Any Context works as the argument, despite the parameter name.
     */
    public void saveInSharedPrefs(Context activity) {
        SharedPreferences mPrefs = activity.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        // The type id and goal name are stored as given, with no empty-string substitution.
        mPrefs.edit().putString("Prefs_GoalType", getGoalTypeId()).apply();

        mPrefs.edit().putString("Prefs_GoalName", getGoalName()).apply();

        // longValue() truncates amounts to whole numbers: an SIPAmount of 2500.75 is stored as
        // "2500", while 0.6 truncates to 0 and is stored as "", just like null.
        if (getSIPAmount() != null && getSIPAmount().longValue() != 0L) {
            mPrefs.edit().putString("Prefs_GoalSIPAmount", String.valueOf(getSIPAmount().longValue())).apply();
        } else {
            mPrefs.edit().putString("Prefs_GoalSIPAmount", "").apply();
        }
        if (getGoalAmount() != null && getGoalAmount().longValue() != 0L) {
            mPrefs.edit().putString("Prefs_GoalAmount", String.valueOf(getGoalAmount().longValue())).apply();
        } else {
            mPrefs.edit().putString("Prefs_GoalAmount", "").apply();
        }
        // The != 0 test unboxes only after the null check. A tenure of 12 is stored as "12", while
        // null or 0 becomes "".
        if (getTenure() != null && getTenure() != 0) {
            mPrefs.edit().putString("Prefs_GoalTenure", String.valueOf(getTenure().longValue())).apply();
        } else {
            mPrefs.edit().putString("Prefs_GoalTenure", "").apply();
        }
        // String.valueOf on a null tenureUnit yields the text "null", so, unlike the numbers
        // above, a missing unit is not stored as "".
        mPrefs.edit().putString("Prefs_GoalTenureUnit", String.valueOf(getTenureUnit())).apply();
    }

    /**
     * Holds one month's figures only; the month number, name and amounts are whatever the caller
     * sets through the setters, since nothing here computes them.
     */
    public static class MonthlySIP implements Serializable {
        private String monthName;
        private Double invested;
        private Double interest;
        private Double total;
        private int month;

        public Double getInterest() {
            return interest;
        }

        public Double getInvested() {
            return invested;
        }

        public int getMonth() {
            return month;
        }

        public String getMonthName() {
            return monthName;
        }

        public Double getTotal() {
            return total;
        }

        public void setInterest(Double interest) {
            this.interest = interest;
        }

        public void setInvested(Double invested) {
            this.invested = invested;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setMonthName(String monthName) {
            this.monthName = monthName;
        }

        public void setTotal(Double total) {
            this.total = total;
        }
    }
}
