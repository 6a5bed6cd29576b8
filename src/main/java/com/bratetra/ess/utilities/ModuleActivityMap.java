/*
 * Builds a table from string keys to the Activity classes that open each app screen, holding only
 * the screens whose modules the current company has switched on. Each call reads GlobalData's
 * company and employee details afresh and returns a new map, so the result follows whatever those
 * details hold at call time. Most entries depend on getModuleVisibilityByName, a few are added
 * unconditionally, and five depend on boolean flags in a JSON string returned by getVisibleLogo.
 * Several keys share FlutterActivity.class, so the class alone does not identify the screen.
 */
package com.bratetra.ess.utilities;

import com.bratetra.ess.activities.AddAttendanceAppActivity;
import com.bratetra.ess.activities.AddExpenseClaimActivity;
import com.bratetra.ess.activities.AddKYCDocActivity;
import com.bratetra.ess.activities.AddLoanActivity;
import com.bratetra.ess.activities.AddMonthlyExpActivity;
import com.bratetra.ess.activities.AddNewMonthlyExpenseApplicationActivity;
import com.bratetra.ess.activities.AddTimesheetItemActivity;
import com.bratetra.ess.activities.AddTravelAppActivity;
import com.bratetra.ess.activities.AttendCalActivity;
import com.bratetra.ess.activities.AttendanceAppActivity;
import com.bratetra.ess.activities.ChangePasswordActivity;
import com.bratetra.ess.activities.ChatBotActivity;
import com.bratetra.ess.activities.DeclarationActivity;
import com.bratetra.ess.activities.ExpenseClaimActivity;
import com.bratetra.ess.activities.HelpDeskAllTicketListActivity;
import com.bratetra.ess.activities.KYCDocActivity;
import com.bratetra.ess.activities.MonthlyExpenseActivity;
import com.bratetra.ess.activities.NewCompanyCodeActivity;
import com.bratetra.ess.activities.NewMonthlyExpenseApplicationListActivity;
import com.bratetra.ess.activities.NomineeActivity;
import com.bratetra.ess.activities.OtherReimburseClaimActivity;
import com.bratetra.ess.activities.PaySlipActivity;
import com.bratetra.ess.activities.PlugMeActivity;
import com.bratetra.ess.activities.PunchActivity;
import com.bratetra.ess.activities.SupportActivity;
import com.bratetra.ess.activities.SupportAllTicketActivity;
import com.bratetra.ess.activities.TimesheetActivity;
import com.bratetra.ess.activities.TransferInHistoryActivity;
import com.bratetra.ess.activities.TravelAppActivity;
import com.bratetra.ess.activities.TrustBalActivity;
import com.bratetra.ess.activities.UserHomeActivity;

import io.flutter.app.FlutterActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleActivityMap {
    private static HashMap<String, Class> activities = new HashMap<>();

    /**
     * Delegates to buildActivities on every call, so nothing is cached and repeated calls rebuild
     * the map from the current GlobalData state.
     */
    public static HashMap<String, Class> getActivities() {
        return buildActivities();
    }

    public static HashMap<String, Class> buildActivities() {
        // A local map is filled and returned, separate from the static field, so each caller
        // receives its own instance that later calls won't modify.
        HashMap<String, Class> activities = new HashMap<>();
        // Always add dashboard activity
        activities.put("HOME", UserHomeActivity.class);

        // Add all modules
        if(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("payslip"))
            activities.put("Payslip", PaySlipActivity.class);
        // One leave flag adds both the list key and the add key, both mapped to FlutterActivity.
        if(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("leaveapp")){
            activities.put("Leaves", FlutterActivity.class);
            activities.put("AddLeave", FlutterActivity.class);
        }
        if(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("leaveapproval"))
            activities.put("Approval", FlutterActivity.class);
        // Punch needs two conditions: the attendancepunch module must be visible, and the employee
        // details must exist without isDisableAttendanceFromMobile set; if the employee details
        // are null, the key is simply omitted.
        if(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("attendancepunch"))
            if (GlobalData.getInstance() != null && GlobalData.getInstance().getEmployeeDetails() != null) {
                if (!GlobalData.getInstance().getEmployeeDetails().isDisableAttendanceFromMobile()) {
                    activities.put("Punch", PunchActivity.class);
                }
            }
        if(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("attendanceapp")) {
            activities.put("Attendances", AttendanceAppActivity.class);
            activities.put("AddAttendance", AddAttendanceAppActivity.class);
        }
        if(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("attendancecalendar"))
            activities.put("Calendar", AttendCalActivity.class);
        if(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("timesheetentry")) {
            activities.put("Timesheets", TimesheetActivity.class);
            activities.put("AddTimesheet", AddTimesheetItemActivity.class);
        }
        // Either reimbursement flag is enough; with both on, the same two keys are still put only
        // once each.
        if(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("reimbursementapp") || GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("reimbursementadvance")){
            activities.put("Reimbursement", FlutterActivity.class);
            activities.put("AddReimbursement", FlutterActivity.class);
        }
        if(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("travelapp")) {
            activities.put("Travels", TravelAppActivity.class);
            activities.put("AddTravel", AddTravelAppActivity.class);
        }

        if(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("expenseclaimapp")) {
            activities.put("Claims", ExpenseClaimActivity.class);
            activities.put("AddClaim", AddExpenseClaimActivity.class);
        }

        // The two expense variants share the TravelClaim and AddTravelClaim keys, and
        // newmonthlyexpense wins: when both flags are on, the keys map to the NewMonthlyExpense
        // classes and monthlyexpense is never checked.
        if(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("newmonthlyexpense")) {
            activities.put("TravelClaim", NewMonthlyExpenseApplicationListActivity.class);
            activities.put("AddTravelClaim", AddNewMonthlyExpenseApplicationActivity.class);
        } else if(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("monthlyexpense")) {
           activities.put("TravelClaim", MonthlyExpenseActivity.class);
            activities.put("AddTravelClaim", AddMonthlyExpActivity.class);
        }
        if(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("folderview"))
            activities.put("PlugMe", PlugMeActivity.class);
        if(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("chatbot"))
            activities.put("FactoBot", ChatBotActivity.class);
        if(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("itaxdeclaration"))
            activities.put("ITaxProof", DeclarationActivity.class);
        // Like HOME, Profile, CompanySetting and ChangePassword are present for every company
        // regardless of module flags.
        activities.put("Profile", FlutterActivity.class);
        activities.put("CompanySetting", NewCompanyCodeActivity.class);
        activities.put("ChangePassword", ChangePasswordActivity.class);
        // The ticket module adds three keys together; AddSupportTicket maps to
        // SupportAllTicketActivity rather than to a separate add screen.
        if(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("ticket")) {
            activities.put("Support", SupportActivity.class);
            activities.put("AddSupportTicket", SupportAllTicketActivity.class);
            activities.put("HelpDeskAllTicketListActivity", HelpDeskAllTicketListActivity.class);
        }

        // Each of these five blocks parses the getVisibleLogo string as a JSON object on its own
        // and reads one flag with optBoolean, which gives false when the key is absent or not
        // boolean-like. A JSONException is printed, only that block's keys are left out, and the
        // map is still returned.
        try {
            JSONObject jsonObject = new JSONObject(GlobalData.getInstance().getCompanyDetails().getVisibleLogo());
            if(jsonObject.optBoolean("retirmentbenefit")) {
                activities.put("TrustBalance", TrustBalActivity.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(GlobalData.getInstance().getCompanyDetails().getVisibleLogo());
            if(jsonObject.optBoolean("kycdocument")) {
                // The kycdocument flag adds the list key and the add key together.
                activities.put("RBKYC", KYCDocActivity.class);
                activities.put("AddRBKYC", AddKYCDocActivity.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(GlobalData.getInstance().getCompanyDetails().getVisibleLogo());
            if(jsonObject.optBoolean("nominee")) {
                activities.put("RBNominee", NomineeActivity.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(GlobalData.getInstance().getCompanyDetails().getVisibleLogo());
            if(jsonObject.optBoolean("transferinhistory")) {
                activities.put("RBTransferIn", TransferInHistoryActivity.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(GlobalData.getInstance().getCompanyDetails().getVisibleLogo());
            if(jsonObject.optBoolean("loan")) {
                // For loans only the add screen is registered; no list key exists.
                activities.put("AddRBLoan", AddLoanActivity.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This check uses the module flags again, not the JSON flags.
        if(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("otherreimbursement")) {
            activities.put("OtherReimbursement",  OtherReimburseClaimActivity.class);
        }

        return activities;
    }


}
