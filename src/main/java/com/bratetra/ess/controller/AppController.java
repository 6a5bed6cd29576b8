/*
 * Registers itself as the process-wide instance, counts started activities to tell whether the app
 * is visible, and routes network changes to a single listener. The rest wraps two preferences
 * files: a general one for strings, flags and Gson-serialized objects, and one read by the
 * mutual-fund screens. Many alias methods simply delegate to getString/putString,
 * getBoolean/putBoolean, putObject/getJson and getList. Writes use apply, so readers in this
 * process see them at once while the disk write happens later. A full sign-out needs both
 * clearIntroPreferences and clearMutualFundSession, since each clears only its own file.
 */
package com.bratetra.ess.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;

import com.bratetra.ess.R;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.geoFenceForPunch.GetAllGeoFences;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.receivers.ConnectivityReceiver;
import com.bratetra.ess.utilities.GlobalData;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvivo.mf.session.AppSession;

import java.util.List;

/**
 * The application object. Besides giving the app context to code that has none, it keeps the
 * session preferences: the intro flags, the values the background receivers and services need
 * without a signed-in screen (company code, BrateTra code and token, employee code, device id) and
 * the geo-tracking data queued for upload. All of them live in the one preferences file below,
 * which is cleared on sign-out through clearIntroPreferences().
 */
public class AppController extends Application {

    private static final String INTRO_PREFERENCES = "introPreference";

    /**
     * The mutual-fund screens read their "Prefs_featureVideoHelp_..." flags from this file.
     */
    private static final String MUTUAL_FUND_PREFERENCES = "Prefs_MutualFund";

    private static AppController instance;

    private Tracker tracker;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Changed only from the activity lifecycle callbacks, which run on the main thread.
     */
    private int startedActivities = 0;

    /**
     * Returns null until onCreate has assigned instance.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Counts the started activities, so isInForeground can tell whether one is visible
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Android starts the next activity before stopping the previous one, so going from
                // A to B counts 1, then 2, then 1 after A stops, and the app never reads as
                // backgrounded mid-switch.
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The guard keeps the count at zero or above if a stop arrives without a matching
                // start.
                if (startedActivities > 0)
                    startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // Network changes reach the listener set through setConnectivityListener
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        // A static field holds one listener at a time, so each call replaces the previous one.
        ConnectivityReceiver.connectivityListener = listener;
    }

    /**
     * True while at least one activity of the app is started.
     */
    public boolean isInForeground() {
        return startedActivities > 0;
    }

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            // Built on first use only; synchronized so two threads cannot each create a tracker.
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    public synchronized FirebaseAnalytics getFirebaseAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return firebaseAnalytics;
    }

    public String getAndroidId() {
        // A per-device value from the system settings, read fresh on each call.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private SharedPreferences getIntroPreferences() {
        return getSharedPreferences(INTRO_PREFERENCES, Context.MODE_PRIVATE);
    }

    // region strings

    /**
     * The stored string, or "" when the key is missing.
     */
    public String getString(String key) {
        // Use getJson when a missing key must be told apart from a stored value, since it defaults
        // to null.
        return getIntroPreferences().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after this call already sees the new value.
        getIntroPreferences().edit().putString(key, value).apply();
    }

    /**
     * Same as getString.
     */
    public String getIntroString(String key) {
        return getString(key);
    }

    /**
     * Same as getString.
     */
    public String getPreferenceString(String key) {
        return getString(key);
    }

    /**
     * Same as putString.
     */
    public void savePreferenceString(String key, String value) {
        putString(key, value);
    }

    // endregion

    // region flags

    /**
     * The stored flag, or false when the key is missing.
     */
    public boolean getBoolean(String key) {
        return getIntroPreferences().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        getIntroPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Same as getBoolean.
     */
    public boolean getIntroBoolean(String key) {
        return getBoolean(key);
    }

    /**
     * Same as putBoolean.
     */
    public void saveIntroFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * Sets a flag read by the mutual-fund screens, e.g. that a feature video hint was closed.
     */
    public void setPreference(String key, boolean value) {
        // Writes to the mutual-fund file, not the general one, so clearIntroPreferences does not
        // reset these flags.
        getSharedPreferences(MUTUAL_FUND_PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * Hands the mutual-fund screens the signed-in employee, and what they need to post a new MF
     * profile id back to this company's server (its token, codes and address).
     */
    public void putMutualFundSession(EmployeeDetailsModel employee, String employeeJson, CompanyDetailsModel company) {
        // company and employee must be non-null; their getters are called without a check.
        getSharedPreferences(MUTUAL_FUND_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("HR_PLUG_TOKEN", GlobalData.currentCompanyCode)
                .putString("HR_PLUG_CODE", company.getBRATETRACompCode())
                .putString("COMPANY_CODE", company.getCompanyCode())
                .putString("EmployeeId_Factohr", employee.getEmployeeId())
                .putString("Update_URL_MFProfileID_factoHR", company.getUrl())
                .apply();
        // A static field, so this copy lives in memory only for the life of the process, next to
        // the file values.
        AppSession.factoHrEmpJson = employeeJson;
    }

    /** Takes the signed-out employee from the mutual-fund screens. */
    public void clearMutualFundSession() {
        // Removes exactly the five keys putMutualFundSession writes; flags set through
        // setPreference in the same file are kept.
        getSharedPreferences(MUTUAL_FUND_PREFERENCES, Context.MODE_PRIVATE).edit()
                .remove("HR_PLUG_TOKEN").remove("HR_PLUG_CODE").remove("COMPANY_CODE")
                .remove("EmployeeId_Factohr").remove("Update_URL_MFProfileID_factoHR")
                .apply();
        AppSession.factoHrEmpJson = null;
    }

    /**
     * Clears every value kept here. Called on sign-out.
     */
    public void clearIntroPreferences() {
        // Clears only the general file, including intro flags and stored geofence lists; the
        // mutual-fund keys need clearMutualFundSession.
        getIntroPreferences().edit().clear().apply();
    }

    // endregion

    // region objects stored as JSON

    /**
     * Stores the object as JSON; null removes the key, so getJson then returns null.
     */
    public void putObject(String key, Object value) {
        // Removing the key rather than storing a JSON null keeps getJson and getList returning
        // null for it.
        if (value == null) {
            getIntroPreferences().edit().remove(key).apply();
        } else {
            getIntroPreferences().edit().putString(key, new Gson().toJson(value)).apply();
        }
    }

    /**
     * The JSON stored by putObject, or null when there is none.
     */
    public String getJson(String key) {
        return getIntroPreferences().getString(key, null);
    }

    /**
     * The geofence list stored by putObject, or null when there is none.
     */
    public List<GetAllGeoFences> getList(String key) {
        String json = getJson(key);
        if (json == null)
            return null;
        // The anonymous TypeToken subclass keeps the element type at run time, so Gson builds
        // GetAllGeoFences objects instead of generic maps; stored JSON that is not an array makes
        // Gson throw.
        return new Gson().fromJson(json, new TypeToken<List<GetAllGeoFences>>() {
        }.getType());
    }

    /**
     * Same as putObject.
     */
    public void saveObject(String key, Object value) {
        putObject(key, value);
    }

    /**
     * Same as putObject.
     */
    public void putFactoObject(String key, Object value) {
        putObject(key, value);
    }

    /**
     * Same as putObject.
     */
    public void putSavedObject(String key, Object value) {
        putObject(key, value);
    }

    /**
     * Same as getJson.
     */
    public String getFactoString(String key) {
        return getJson(key);
    }

    /**
     * Same as getJson.
     */
    public String getSavedString(String key) {
        return getJson(key);
    }

    /**
     * Same as getList.
     */
    public List<GetAllGeoFences> getGeoFenceList(String key) {
        return getList(key);
    }

    // endregion
}
