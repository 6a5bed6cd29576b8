/*
 * Returns the language part of the locale that heads the app's resource configuration.
 */
package com.bratetra.ess.controller;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * The language the app is shown in.
 */
public class LanguageSettings {

    /**
     * ISO 639 code of the current UI language, e.g. "en" or "hi".
     */
    public static String getLanguageCode(Context context) {
        Locale locale;
        // From API 24 (N) the configuration holds a ranked locale list, and index 0 is the user's
        // first choice; older releases keep a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale.getLanguage();
    }
}
