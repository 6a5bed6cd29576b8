/*
 * Holds a selfie punch image with its identifiers and timestamps: the image as a string, the
 * record Id, the activity and generation times, the employee code, an attachment id and a file
 * name. No getter trims; each one returns the field as stored. Id, GenerationTime and AttachmentId
 * default to "", while SelfiePunchImage, ActivityTime, EmployeeCode and FileName have no
 * initializer and stay null unless set or read from the JSON.
 */
package com.bratetra.ess.models.punchModels;

import com.google.gson.annotations.SerializedName;

public class SelfiePunchImageModel {

    /**
     * The image is stored as one String, so the whole image payload stays in memory for as long as
     * this object does.
     */
    @SerializedName("SelfiePunchImage")
    private String SelfiePunchImage;

    @SerializedName("Id")
    private String Id = "";

    @SerializedName("ActivityTime")
    private String ActivityTime;

    @SerializedName("GenerationTime")
    private String GenerationTime = "";

    @SerializedName("EmployeeCode")
    private String EmployeeCode;

    @SerializedName("AttachmentId")
    private String AttachmentId = "";

    @SerializedName("FileName")
    private String FileName;

    public String getActivityTime() {
        return ActivityTime;
    }

    public String getAttachmentId() {
        return AttachmentId;
    }

    public String getEmployeeCode() {
        return EmployeeCode;
    }

    public String getFileName() {
        return FileName;
    }

    public String getGenerationTime() {
        return GenerationTime;
    }

    public String getId() {
        return Id;
    }

    public String getSelfiePunchImage() {
        return SelfiePunchImage;
    }

    public void setActivityTime(String activityTime) {
        ActivityTime = activityTime;
    }

    public void setAttachmentId(String attachmentId) {
        AttachmentId = attachmentId;
    }

    public void setEmployeeCode(String employeeCode) {
        EmployeeCode = employeeCode;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setGenerationTime(String generationTime) {
        GenerationTime = generationTime;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setSelfiePunchImage(String selfiePunchImage) {
        SelfiePunchImage = selfiePunchImage;
    }
}
