/*
 * Outgoing request body reporting a notification's delivery. The constructor sets it once and it
 * has no getters, because Gson reads private fields directly when serializing.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class NotificationDeliveryModel {
    @SerializedName("ProfileId")
    private String profileId;

    @SerializedName("MFProfileId")
    private String mfProfileId;

    @SerializedName("PlayerId")
    private String playerId;

    @SerializedName("NotificationId")
    private String notificationId;

    @SerializedName("Title")
    private String title;

    @SerializedName("Body")
    private String body;

    @SerializedName("RawPayload")
    private String rawPayload;

    @SerializedName("PackageName")
    private String packageName;

    /**
     * All eight arguments are Strings in field order, so swapping two compiles without error and
     * sends wrong values. Callers must follow this exact order.
     */
    public NotificationDeliveryModel(String profileId, String mfProfileId, String playerId, String notificationId, String title, String body, String rawPayload, String packageName) {
        this.profileId = profileId;
        this.mfProfileId = mfProfileId;
        this.playerId = playerId;
        this.notificationId = notificationId;
        this.title = title;
        this.body = body;
        this.rawPayload = rawPayload;
        this.packageName = packageName;
    }
}
