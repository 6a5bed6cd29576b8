/*
 * Process-wide session holder: one lazily created instance keeps the signed-in user's records in
 * memory, while static fields carry the tokens and counters that screens read and write directly.
 * Only the company details are also written to device storage through AppController, so
 * restoreCompanyDetails can bring them back after the process was recreated. Every other value
 * starts empty or null in a new process and must be set again by sign-in, which restartApp forces
 * by going back to the splash screen.
 */
package com.bratetra.ess.utilities;

import android.app.Activity;
import android.content.Intent;

import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.models.ARSettingsModel.ARSettingsModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.models.signInModels.TrustDetail;
import com.bratetra.ess.models.travelAppModels.CurrencyDetailsModel;
import com.google.gson.Gson;

import java.util.List;

/**
 * Session state of the running process: the company and employee records of the signed-in user,
 * the AR settings, the default currency, the trust details and the two session tokens. Nothing here
 * is persisted; the stored copies live in the preferences and are read back at start-up.
 */
public class GlobalData {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static GlobalData instance;

    /**
     * The BrateTra session token. Every request sends it (as "BrateTraToken"), replies may replace
     * it, and it is empty until the sign-in reply arrives.
     */
    public static String currentCompanyCode = "";

    /**
     * The Truste session token, sent by the trust, loan and KYC requests (as "TrusteToken").
     */
    public static String currentCompanyName = "";

    /**
     * Count of visits to the attendance calendar since the app started; the home screen resets it
     * after five so the rating prompt comes round again.
     */
    public static int selectedMonth = 0;

    /**
     * Count of attendance applications submitted since the app started, reset after five.
     */
    public static int selectedYear = 0;

    /**
     * Number shown on the notification badge of the base screen.
     */
    public static int selectedTabIndex = 0;

    private CompanyDetailsModel companyDetails;
    private EmployeeDetailsModel employeeDetails;
    private ARSettingsModel arSettings;
    private CurrencyDetailsModel currencyDetails;
    private List<TrustDetail> trustDetails;

    private GlobalData() {
    }

    /**
     * Synchronized so two threads asking at once cannot create two instances and split the session
     * state between them.
     */
    public static synchronized GlobalData getInstance() {
        if (instance == null) {
            instance = new GlobalData();
        }
        return instance;
    }

    /**
     * Starts the app again from the splash screen in a new task and closes the given screen. Used
     * when a screen is reopened after the process lost its session state.
     */
    public static void restartApp(Activity activity) {
        Intent intent = new Intent(activity, SplashScreenActivity.class);
        // NEW_TASK with CLEAR_TASK removes every screen of the old task, so back cannot return to
        // a screen that relies on the lost state; finish then closes the calling screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public CompanyDetailsModel getCompanyDetails() {
        return companyDetails;
    }

    /**
     * The details are kept on the device too: offline after a cold start, the punch screens that
     * need no sign-in read the company's modules from them.
     */
    public void setCompanyDetails(CompanyDetailsModel companyDetails) {
        this.companyDetails = companyDetails;
        // Stored under the key "companyDetails", the same key restoreCompanyDetails reads.
        AppController.getInstance().putObject("companyDetails", companyDetails);
    }

    /** Offline after a cold start: the company as setCompanyDetails last stored it. */
    public void restoreCompanyDetails() {
        // Only fills an empty slot, so a record already set in this process is never overwritten
        // by the stored copy.
        if (companyDetails == null)
            companyDetails = new Gson().fromJson(AppController.getInstance().getJson("companyDetails"), CompanyDetailsModel.class);
    }

    /**
     * Same record as getCompanyDetails().
     */
    public CompanyDetailsModel getCompanySettings() {
        return getCompanyDetails();
    }

    public EmployeeDetailsModel getEmployeeDetails() {
        return employeeDetails;
    }

    public void setEmployeeDetails(EmployeeDetailsModel employeeDetails) {
        this.employeeDetails = employeeDetails;
    }

    /**
     * Same record as getEmployeeDetails().
     */
    public EmployeeDetailsModel getEmployee() {
        return getEmployeeDetails();
    }

    /**
     * Same record as getEmployeeDetails(); null while nobody is signed in.
     */
    public EmployeeDetailsModel getUserDetails() {
        return getEmployeeDetails();
    }

    public void clearEmployeeDetails() {
        // After this, getEmployeeDetails, getEmployee and getUserDetails all return null.
        employeeDetails = null;
    }

    public ARSettingsModel getArSettings() {
        return arSettings;
    }

    public void setArSettings(ARSettingsModel arSettings) {
        this.arSettings = arSettings;
    }

    public void clearArSettings() {
        arSettings = null;
    }

    public CurrencyDetailsModel getCurrencyDetails() {
        return currencyDetails;
    }

    public void clearCurrencyDetails() {
        currencyDetails = null;
    }

    public List<TrustDetail> getTrustDetails() {
        return trustDetails;
    }

    public void setTrustDetails(List<TrustDetail> trustDetails) {
        this.trustDetails = trustDetails;
    }

    /**
     * The first trust detail whose category equals the given one, ignoring case ("p" for the
     * provident fund trust, "g" for gratuity), or null when there is none.
     */
    public TrustDetail getTrustDetail(String category) {
        // No list yet or no category gives null rather than an exception.
        if (trustDetails == null || category == null)
            return null;
        for (TrustDetail detail : trustDetails) {
            // Null entries are skipped, and when categories repeat, the first in list order wins.
            if (detail != null && category.equalsIgnoreCase(detail.gettRUSTCATEGORY()))
                return detail;
        }
        return null;
    }
}
