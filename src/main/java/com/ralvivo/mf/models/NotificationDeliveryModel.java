package com.ralvivo.mf.models;

import h.d.c.x.c;

/**
 * Has no getters or setters. All eight fields are set only by the constructor.
 */
public class NotificationDeliveryModel {
    @c("ProfileId")
    private String profileId;

    @c("MFProfileId")
    private String mfProfileId;

    @c("PlayerId")
    private String playerId;

    @c("NotificationId")
    private String notificationId;

    @c("Title")
    private String title;

    @c("Body")
    private String body;

    @c("RawPayload")
    private String rawPayload;

    @c("PackageName")
    private String packageName;

    /**
     * All eight parameters are Strings, so passing two of them in swapped order still compiles.
     * Keep the argument order exactly as declared.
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
