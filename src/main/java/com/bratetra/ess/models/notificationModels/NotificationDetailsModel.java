/*
 * One list entry pairing an IsNew flag with its parsed NotificationContentModel. Gson maps
 * JsonNotificationContent as a nested object, so the JSON must hold an object under that key, not
 * a string of JSON.
 */
package com.bratetra.ess.models.notificationModels;

import com.google.gson.annotations.SerializedName;

public class NotificationDetailsModel {

    @SerializedName("IsNew")
    private boolean IsNew;
    @SerializedName("JsonNotificationContent")
    private NotificationContentModel JsonNotificationContent;

    public NotificationContentModel getJsonNotificationContent() {
        return JsonNotificationContent;
    }

    public boolean isNew() {
        return IsNew;
    }

    public void setJsonNotificationContent(NotificationContentModel jsonNotificationContent) {
        this.JsonNotificationContent = jsonNotificationContent;
    }

    public void setNew(boolean aNew) {
        IsNew = aNew;
    }
}
