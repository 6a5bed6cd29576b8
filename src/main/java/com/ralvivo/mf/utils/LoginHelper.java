/*
 * Opens the app's ChatBotActivity from the given activity as the module's support chat, with
 * nothing else set on the intent.
 */
package com.ralvivo.mf.utils;

import android.app.Activity;
import android.content.Intent;

import com.bratetra.ess.activities.ChatBotActivity;

/**
 * Support for the mutual-fund screens: their support chat is the app's chatbot.
 */
public class LoginHelper {

    public static void openChatSupport(Activity activity) {
        activity.startActivity(new Intent(activity, ChatBotActivity.class));
    }
}
