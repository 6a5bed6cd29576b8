/*
 * Maps route name strings to the Activity class that handles each one, filled once in a static
 * initializer when the class is first used. A caller looks a name up in activityByName to get the
 * class to start; an unknown name returns null. Several names share a target: Approval and the
 * five other approval keys all open ApprovalActivity. cacheFolder also lives here, as the shared
 * name of the local receipt image folder that ImageLoader reads and writes.
 */
package app.routes;

import com.bratetra.ess.activities.AddAttendanceAppActivity;
import com.bratetra.ess.activities.AddExpenseClaimActivity;
import com.bratetra.ess.activities.AddLeaveAppActivity;
import com.bratetra.ess.activities.AddReimburseClaimActivity;
import com.bratetra.ess.activities.AddTravelAppActivity;
import com.bratetra.ess.activities.ApprovalActivity;
import com.bratetra.ess.activities.AttendanceAppActivity;
import com.bratetra.ess.activities.ExpenseClaimActivity;
import com.bratetra.ess.activities.LeaveApplicationActivity;
import com.bratetra.ess.activities.NewCompanyCodeActivity;
import com.bratetra.ess.activities.PaySlipActivity;
import com.bratetra.ess.activities.PlugMeActivity;
import com.bratetra.ess.activities.PunchActivity;
import com.bratetra.ess.activities.ReimbursementClaimActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.TravelAppActivity;
import com.bratetra.ess.activities.TrustBalActivity;

import java.util.LinkedHashMap;

//lookup of the Activity to open for a given route name
public class ActivityRoutes {

    public static final String placeholder = null;

    /**
     * LinkedHashMap keeps insertion order, so iteration runs from Payslip to GoalApproval. Keys
     * match exactly and case-sensitively. final fixes only the reference, so entries can still be
     * changed at runtime.
     */
    public static final LinkedHashMap<String, Class> activityByName = new LinkedHashMap<String, Class>();
    /**
     * Typed as Object but holds a String; ImageLoader concatenates it into file paths, where its
     * text becomes the folder name.
     */
    public static final Object cacheFolder = "SmartReceipts";

    static {
        ActivityRoutes.activityByName.put("Payslip", PaySlipActivity.class);
        ActivityRoutes.activityByName.put("Leave", LeaveApplicationActivity.class);
        ActivityRoutes.activityByName.put("Approval", ApprovalActivity.class);
        ActivityRoutes.activityByName.put("Punch", PunchActivity.class);
        ActivityRoutes.activityByName.put("Attendance", AttendanceAppActivity .class);
        ActivityRoutes.activityByName.put("Travel", TravelAppActivity.class);
        ActivityRoutes.activityByName.put("Expense", ExpenseClaimActivity.class);
        ActivityRoutes.activityByName.put("Plugme", PlugMeActivity.class);
        ActivityRoutes.activityByName.put("Reimbursement", ReimbursementClaimActivity.class);
        ActivityRoutes.activityByName.put("RetirementBenifits", TrustBalActivity.class);
        ActivityRoutes.activityByName.put("AddLeave", AddLeaveAppActivity.class);
        ActivityRoutes.activityByName.put("AddAttendance",AddAttendanceAppActivity.class);
        ActivityRoutes.activityByName.put("AddTravel",AddTravelAppActivity.class);
        ActivityRoutes.activityByName.put("AddExpense",AddExpenseClaimActivity.class);
        ActivityRoutes.activityByName.put("AddReimbursement",AddReimburseClaimActivity.class);
        ActivityRoutes.activityByName.put("Login", SignInActivity.class);
        ActivityRoutes.activityByName.put("CompanyCode", NewCompanyCodeActivity.class);

        // Each approval type gets its own key, yet all resolve to the same ApprovalActivity.
        ActivityRoutes.activityByName.put("LeaveApproval", ApprovalActivity.class);
        ActivityRoutes.activityByName.put("TravelApproval", ApprovalActivity.class);
        ActivityRoutes.activityByName.put("ClaimApproval", ApprovalActivity.class);
        ActivityRoutes.activityByName.put("ShiftApproval", ApprovalActivity.class);
        ActivityRoutes.activityByName.put("GoalApproval", ApprovalActivity.class);

    }

}
