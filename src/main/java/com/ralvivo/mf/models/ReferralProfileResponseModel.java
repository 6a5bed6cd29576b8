/*
 * Maps a referral summary from JSON into nested types. Each Referral holds a list of Task entries,
 * and each Task holds StatusHistory entries for both its current status and its sorted history.
 * ExistingUsers is a separate list alongside them. Every class here implements Serializable, so
 * the whole graph, nested lists included, can go through Java serialization as long as the list
 * implementations are serializable too. There are no setters, so only Gson fills the fields.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReferralProfileResponseModel implements Serializable {

    @SerializedName("CreatedOn") private String CreatedOn;
    /**
     * This field has the same name as its element type; in type positions such as
     * List<ExistingUsers>, Java still resolves the name to the nested class.
     */
    @SerializedName("ExistingUsers") private List<ExistingUsers> ExistingUsers;
    @SerializedName("Id") private String Id;
    @SerializedName("ProfileId") private String ProfileId;
    @SerializedName("RefLink") private String RefLink;
    @SerializedName("RefType") private String RefType;
    @SerializedName("Referral") private List<Referral> Referral;
    /**
     * The counters and amounts are longs, so a missing key reads as 0 and fractional values from
     * the server would not fit here.
     */
    @SerializedName("TaskCompleted") private long TaskCompleted;
    @SerializedName("TaskInProgress") private long TaskInProgress;
    @SerializedName("TotalEarning") private long TotalEarning;
    @SerializedName("TotalPaidAmount") private long TotalPaidAmount;
    @SerializedName("TotalPayableAmount") private long TotalPayableAmount;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text to interpret it.
     */
    @SerializedName("isReferralRunning") private String isReferralRunning;

    public String getCreatedOn() {
        return CreatedOn;
    }
    public List<ExistingUsers> getExistingUsers() {
        return ExistingUsers;
    }
    public String getId() {
        return Id;
    }
    public String getIsReferralRunning() {
        return isReferralRunning;
    }
    public String getProfileId() {
        return ProfileId;
    }
    public String getRefLink() {
        return RefLink;
    }
    public String getRefType() {
        return RefType;
    }
    public List<Referral> getReferral() {
        return Referral;
    }
    public long getTaskCompleted() {
        return TaskCompleted;
    }
    public long getTaskInProgress() {
        return TaskInProgress;
    }
    public long getTotalEarning() {
        return TotalEarning;
    }
    public long getTotalPaidAmount() {
        return TotalPaidAmount;
    }
    public long getTotalPayableAmount() {
        return TotalPayableAmount;
    }

    /**
     * Stores one referred profile together with its tasks and task counts. The counts come
     * straight from JSON and are not computed from the Task list.
     */
    public static class Referral implements Serializable{
        @SerializedName("CreatedOn")
        private String CreatedOn;

        @SerializedName("MFProfileId")
        private String MFProfileId;

        @SerializedName("Name")
        private String Name;

        /**
         * Named like the Task class it holds; the getter's List<Task> return type still refers to
         * the nested class.
         */
        @SerializedName("Task")
        private List<Task> Task;

        @SerializedName("TaskComplete")
        private long TaskComplete;

        @SerializedName("TaskIncomplete")
        private long TaskIncomplete;

        @SerializedName("TotalTask")
        private long TotalTask;

        public String getCreatedOn() {
            return CreatedOn;
        }

        public String getMFProfileId() {
            return MFProfileId;
        }

        public String getName() {
            return Name;
        }

        public List<Task> getTask() {
            return Task;
        }

        public long getTaskComplete() {
            return TaskComplete;
        }

        public long getTaskIncomplete() {
            return TaskIncomplete;
        }

        public long getTotalTask() {
            return TotalTask;
        }

    }

    /**
     * Holds one referral task. Its CurrentStatus and the entries of SortedStatusHistory share the
     * StatusHistory type, so the current status has the same shape as any history entry.
     */
    public static class Task implements Serializable{
        @SerializedName("Amount")
        private double Amount;

        @SerializedName("CreatedOn")
        private String CreatedOn;

        @SerializedName("CurrentStatus")
        private StatusHistory CurrentStatus;

        @SerializedName("FromMFProfileId")
        private String FromMFProfileId;

        /**
         * The list is used in whatever order the server sent it; nothing here sorts it.
         */
        @SerializedName("SortedStatusHistory")
        private List<StatusHistory> SortedStatusHistory;

        @SerializedName("TaskName")
        private String TaskName;

        public double getAmount() {
            return Amount;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public StatusHistory getCurrentStatus() {
            return CurrentStatus;
        }

        public String getFromMFProfileId() {
            return FromMFProfileId;
        }

        public List<StatusHistory> getSortedStatusHistory() {
            return SortedStatusHistory;
        }

        public String getTaskName() {
            return TaskName;
        }
    }

    /**
     * Stores one status step: its name, remarks, creation time and a MarkDone flag that is false
     * when the key is absent.
     */
    public static class StatusHistory implements Serializable{
        @SerializedName("CreatedOn")
        private String CreatedOn;

        @SerializedName("MarkDone")
        private boolean MarkDone;

        @SerializedName("Remarks")
        private String Remarks;

        @SerializedName("StatusName")
        private String StatusName;

        public String getCreatedOn() {
            return CreatedOn;
        }

        public boolean getMarkDone() {
            return MarkDone;
        }

        public String getRemarks() {
            return Remarks;
        }

        public String getStatusName() {
            return StatusName;
        }
    }

    /**
     * Unlike the other nested types, its id is read from the lowercase key "id", so a capitalised
     * "Id" in the JSON would leave it null.
     */
    public static class ExistingUsers implements Serializable {
        @SerializedName("CreatedOn")
        private String CreatedOn;

        @SerializedName("Name")
        private String Name;

        @SerializedName("id")
        private String id;

        public String getCreatedOn() {
            return CreatedOn;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return Name;
        }
    }
}
