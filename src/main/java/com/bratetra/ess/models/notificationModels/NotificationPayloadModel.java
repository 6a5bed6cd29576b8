package com.bratetra.ess.models.notificationModels;

/**
 * The "notification" part of a push message (the title and text the system shows itself). The app
 * reads only the "data" part, so nothing of it is kept here.
 */
public class NotificationPayloadModel {
}
