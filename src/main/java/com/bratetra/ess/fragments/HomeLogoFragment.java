/*
 * Builds the home screen's grid of module tiles from the company details held in GlobalData, and
 * routes taps on those tiles to screens. onCreateView picks one of two tile sets from the fragment
 * arguments, fills visibleLogoModelArrayList through setRecycleViewItem and addDataToList, and
 * then hands the list to a three-column HomeIconAdapter grid. A tap looks up the tile's target
 * class. FlutterActivity marks tiles that open a Flutter page through FlutterModuleLauncher, with
 * a MethodChannelReqModel chosen by logo key; any other class is started as an ordinary activity.
 * getApprovalCount shows a cached approval count from shared preferences and requests a fresh one
 * through RequestHandler; onSuccessResponse saves the new total and shows it on the
 * "leaveapproval" tile. The fragment must be attached to a UserHomeActivity and have created its
 * view before any of this runs, because those two steps set the fields every other method reads.
 */
package com.bratetra.ess.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.HomeIconAdapter;
import flutter.module.bridge.core.FlutterModuleLauncher;

import com.bratetra.ess.R;
import com.bratetra.ess.activities.AttendCalActivity;
import com.bratetra.ess.activities.AttendanceAppActivity;
import com.bratetra.ess.activities.ExpenseClaimActivity;
import com.bratetra.ess.activities.GeoTrackingActivity;
import com.bratetra.ess.activities.MonthlyExpenseActivity;
import com.bratetra.ess.activities.NewMonthlyExpenseApplicationListActivity;
import com.bratetra.ess.activities.NomineeActivity;
import com.bratetra.ess.activities.OtherReimburseClaimActivity;
import com.bratetra.ess.activities.PunchActivity;
import com.bratetra.ess.activities.TravelAppActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.controller.api.ApprovalController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.AppModules.AppModulesModels;
import com.bratetra.ess.models.approvalModels.ApprovalDataModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.companyDetailsModels.VisibleLogoModel;
import com.bratetra.ess.models.methodChannelReqModel.MethodChannelReqModel;
import com.bratetra.ess.models.signInModels.TrustDetail;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import io.flutter.embedding.android.FlutterActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the grid's item-click listener and as the RequestHandler callback for the approval
 * request. The tile list is the state shared by building, tapping and count updates. The position
 * passed to onItemClick indexes straight into that list, so the list must stay in the order the
 * adapter shows.
 */
public class HomeLogoFragment extends Fragment implements AdapterView.OnItemClickListener, ResponseCallback {
    /**
     * Holds the approval-list call created by the latest getApprovalCount; each call replaces it.
     */
    Call<AppMainModel<ApprovalDataModel>> callApprovalCount;
    /**
     * Created in onCreateView with this fragment registered as its callback. getApprovalCount
     * executes requests through it, so that method needs onCreateView to have run first.
     */
    RequestHandler retrofitGenericCallImplementor;
    /**
     * Set in onAttach by casting the host context. It serves as the Context for preferences, the
     * layout manager, the adapter, intents and Flutter launches, and it supplies coordinatorLayout
     * for snackbars and requests.
     */
    private UserHomeActivity parentActivity;
    /**
     * Read from GlobalData on each view creation. It supplies both dashboard sequence lists, the
     * visible-logo JSON string and the module visibility flags. It is dereferenced directly, so
     * GlobalData must already hold company details.
     */
    private CompanyDetailsModel companyDetailsModel;
    /**
     * The ordered tiles shown in the grid. onCreateView clears and rebuilds it, onItemClick reads
     * it by position, and setApprovalCount updates it in place.
     */
    private ArrayList<VisibleLogoModel> visibleLogoModelArrayList = new ArrayList<>();
    private RecyclerView recGridHomeHRMS;
    /**
     * Null until setAdapterForRecGrid runs at the end of onCreateView.
     */
    HomeIconAdapter homeLogoAdapter;
    /**
     * Opened in initializeObjects. It holds the cached approval count, the punch flag written
     * during the HRMS build, and the API base URL read by several Flutter branches.
     */
    private SharedPreferences sharedPreferences;
    /**
     * The last count read from preferences or computed from a response; setApprovalCount receives
     * it as an argument rather than reading this field.
     */
    private int approvalCount;

    public HomeLogoFragment() {
        // Required empty public constructor
    }

    /**
     * The "isBrateTraLogoSet" flag picks the dashboard: true builds HRMS tiles from
     * hrmsDashboardSequencesNew, false builds RB tiles from RBDashboardSequence. "isInstalledBoth"
     * is read only on the RB path. The keys are passed through arguments, not fields, so the
     * public no-arg constructor can recreate the fragment with them restored.
     */
    public static HomeLogoFragment newInstance(boolean isBrateTraLogoRequired, boolean isInstalledBoth) {
        HomeLogoFragment fragment = new HomeLogoFragment();
        Bundle args = new Bundle();
        args.putBoolean("isBrateTraLogoSet", isBrateTraLogoRequired);
        args.putBoolean("isInstalledBoth", isInstalledBoth);
        // The arguments are attached before the fragment is added. setDataInGridViewNewDashboard
        // reads them back through getArguments when the view is built.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the tile list and the grid each time the view is created. The order of steps
     * matters. The grid view is found first. The request handler and preferences must exist before
     * the build, because the punch case writes a preference. The adapter is attached only after
     * the list is filled, so the first layout already has every tile. initializeObjects uses
     * parentActivity, which relies on onAttach running before this method, as the fragment
     * lifecycle ensures.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_logo, container, false);
        // Re-read on every view creation, so a recreated view reflects the company details
        // GlobalData holds at that moment.
        companyDetailsModel = GlobalData.getInstance().getCompanyDetails();
        getAllWidgets(view);

        getGenericRetrofitInstance();
        initializeObjects();
        // Either list being non-null starts the build. Which list is actually read depends on the
        // "isBrateTraLogoSet" argument, and a null list on the chosen path throws inside the build's
        // try, leaving the grid empty.
        visibleLogoModelArrayList.clear();
        if (companyDetailsModel.hrmsDashboardSequencesNew != null || companyDetailsModel.RBDashboardSequence != null) {
            setDataInGridViewNewDashboard();
        }
        // The adapter is set even when neither sequence list exists, so the grid then shows no
        // tiles instead of failing.
        setAdapterForRecGrid();
        return view;
    }

    /**
     * Filters one tile into the list. A "startup" key is always inserted at index 0, whatever
     * isVisible is; its visibility is kept only in the model's display flag. Every other key is
     * appended in call order, and only when isVisible is true and none of the punch or
     * geo-tracking vetoes below apply. Keys are compared ignoring case. Tile order therefore comes
     * from the order of calls, not from any sequence value.
     */
    private void addDataToList(boolean isVisible, String logoKey, int logoTitleRes, int logoResource, Class activityClassFileForIntent, int notificationCount, String mobileSequence) {

        VisibleLogoModel visibleLogoModel = new VisibleLogoModel();
        visibleLogoModel.setHasToDisplayLogo(isVisible);
        visibleLogoModel.setLogoKey(logoKey);
        visibleLogoModel.setLogoTitleRes(logoTitleRes);
        visibleLogoModel.setLogoResource(logoResource);
        visibleLogoModel.setActivityClassFileForIntent(activityClassFileForIntent);
        visibleLogoModel.setNotificationCount(notificationCount);

        // Example: if payslip and leave tiles were added before the build reached startup, the
        // list still becomes [startup, payslip, leaveapp].
        if (logoKey.equalsIgnoreCase("startup")) {
            visibleLogoModelArrayList.add(0, visibleLogoModel);
        } else {
            // The punch tile is dropped whenever the employee's details disable attendance from
            // mobile, even if the module is shown for the company. The employee details are read
            // only when the key is "attendancepunch", because the && short-circuits, and they must
            // be present at that point.
            if (logoKey.equalsIgnoreCase("attendancepunch") && GlobalData.getInstance().getEmployeeDetails().isDisableAttendanceFromMobile()) {
                Log.w("TAG", "addDataToList: punch will be not displayed");
            } else if (logoKey.equalsIgnoreCase("attendancepunch") && !isVisible) {
                Log.w("TAG", "addDataToList: punch will be not displayed");
            } else if (logoKey.equalsIgnoreCase("geotracking") && !isVisible) {
                Log.w("TAG", "addDataToList: Geo-tracking will be not displayed");
            } else if (logoKey.equalsIgnoreCase("geotracking") && !GlobalData.getInstance().getEmployeeDetails().isAllowGeoTracking()) {
                Log.w("TAG", "addDataToList: Geo-tracking will be not displayed");
            } else {
                // Keys with no veto arrive here. An invisible tile is discarded rather than kept
                // with a hidden flag, unlike the startup tile.
                if (isVisible) {
                    visibleLogoModelArrayList.add(visibleLogoModel);
                }
            }
        }

    }

    /**
     * Must run before setAdapterForRecGrid, which configures this view.
     */
    private void getAllWidgets(View view) {
        recGridHomeHRMS = view.findViewById(R.id.recGridHomeHRMS);
    }

    /**
     * A new handler is made for each view. setCallback routes its results to this fragment's
     * ResponseCallback methods.
     */
    private void getGenericRetrofitInstance() {
        retrofitGenericCallImplementor = RequestHandler.create();
        retrofitGenericCallImplementor.setCallback(this);
    }

    /**
     * Opens a private preferences file through the host activity, which needs parentActivity from
     * onAttach.
     */
    private void initializeObjects() {
        sharedPreferences = parentActivity.getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Fills visibleLogoModelArrayList for one of two dashboards. The visible-logo string is parsed
     * first; if it isn't valid JSON, the catch at the end swallows the error and no tiles are
     * added. Any later exception ends the build at that point and keeps the tiles added so far.
     * Examples are a null chosen list, a null module name reaching a string switch, or a
     * non-numeric RB sequence. With no arguments, nothing is built.
     */
    private void setDataInGridViewNewDashboard() {

        try {

            JSONObject object = new JSONObject(companyDetailsModel.getVisibleLogo());

            // Only the HRMS branch reads this list, so it can be null on the RB branch without
            // effect.
            List<AppModulesModels> mobileAppSequences = companyDetailsModel.hrmsDashboardSequencesNew;

            if (getArguments() != null) {

                // HRMS path: entries are handled in list order, so the order of
                // hrmsDashboardSequencesNew becomes the tile order, apart from startup. An entry
                // whose mobileAppSequence is 0 adds no module tile.
                if (getArguments().getBoolean("isBrateTraLogoSet")) {
                    // These two flags let several module names share one tile. The first visible
                    // reimbursement-type entry creates the "reimbursementapp" tile, and later ones
                    // are skipped. Likewise, the first visible PMS-group entry creates the single
                    // "PMS" tile.
                    int itemAddedReimbursement = 0;
                    int pmsItemAddedinDashboard = 0;
                    for (AppModulesModels appModulesModels : mobileAppSequences) {
                        if (appModulesModels.mobileAppSequence != 0) {

                            int value = -1;
                            // Maps the module name to a case number for the second switch. A
                            // String switch matches exactly and is case-sensitive. An unknown or
                            // differently cased name leaves value at -1, which no case handles, so
                            // that entry adds no tile. "goalmaster", "pmsreview" and
                            // "continuousfeedback" all become 25.
                            switch (appModulesModels.moduleName) {
                                case "payslip":
                                    value = 0;
                                    break;
                                case "leaveapp":
                                    value = 1;
                                    break;
                                case "leaveapproval":
                                    value = 2;
                                    break;
                                case "changeshift":
                                    value = 21;
                                    break;
                                case "reimbursementapp":
                                    value = 7;
                                    break;
                                case "reimbursementadvance":
                                    value = 8;
                                    break;
                                case "travelapp":
                                    value = 9;
                                    break;
                                case "expenseclaimapp":
                                    value = 10;
                                    break;
                                case "monthlyexpense":
                                    value = 11;
                                    break;
                                case "newmonthlyexpense":
                                    value = 12;
                                    break;
                                case "folderview":
                                    value = 13;
                                    break;
                                case "chatbot":
                                    value = 14;
                                    break;
                                case "itaxdeclaration":
                                    value = 15;
                                    break;
                                case "inoutreport":
                                    value = 16;
                                    break;
                                case "dailydetailinoutreport":
                                    value = 17;
                                    break;
                                case "otherreimbursement":
                                    value = 18;
                                    break;
                                case "geotracking":
                                    value = 19;
                                    break;
                                case "ticket":
                                    value = 20;
                                    break;
                                case "offcyclepayslip":
                                    value = 22;
                                    break;
                                case "compoffreport":
                                    value = 23;
                                    break;
                                case "goalmaster":
                                case "pmsreview":
                                case "continuousfeedback":
                                    value = 25;
                                    break;
                                case "assets":
                                    value = 30;
                                    break;
                                case "survey":
                                    value = 29;
                                    break;
                                case "acknowledgement":
                                    value = 28;
                                    break;
                                // "nominee" maps to 27, which the second switch groups with 25. On
                                // this path it therefore counts toward the shared PMS tile and
                                // does not produce a tile of its own.
                                case "nominee":
                                    value = 27;
                                    break;

                                case "attendanceapp":
                                    value = 4;
                                    break;
                                case "attendancepunch":
                                    value = 3;
                                    break;
                                case "attendancecalendar":
                                    value = 5;
                                    break;
                                case "timesheetentry":
                                    value = 6;
                                    break;

                            }

                            // Each case passes the entry's own showInMobileApp flag, a fixed logo
                            // key, a title, an icon and the class to open on tap. FlutterActivity
                            // is only a marker here: onItemClick turns it into a
                            // FlutterModuleLauncher call chosen by the logo key. The key given
                            // here must exactly match a branch there, or the tap opens nothing.
                            switch (value) {
                                case 0:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "payslip", R.string.payslip,
                                            R.drawable.ic_payslip, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;
                                case 1:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "leaveapp", R.string.leave,
                                            R.drawable.ic_leave_application, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;
                                case 2:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "leaveapproval", R.string.approval,
                                            R.drawable.ic_approval, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;
                                case 21:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "changeshift", R.string.change_shift,
                                            R.drawable.ic_change_shift, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;
                                case 7:
                                case 8:
                                    // Example: with "reimbursementapp" hidden and
                                    // "reimbursementadvance" visible, the first entry is skipped
                                    // without setting the flag. The second creates the
                                    // "reimbursementapp" tile with its own sequence. Any later
                                    // entry of either name is then ignored.
                                    if (itemAddedReimbursement == 0) {
                                        if (appModulesModels.showInMobileApp) {
                                            setRecycleViewItem(appModulesModels.showInMobileApp, "reimbursementapp", R.string.reimbursement,
                                                    R.drawable.ic_reimbursement_claim, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                            itemAddedReimbursement = 1;
                                        }
                                    }
                                    break;
                                case 9:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "travelapp", R.string.travel,
                                            R.drawable.ic_travel_app, TravelAppActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;
                                case 10:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "expenseclaimapp", R.string.expense,
                                            R.drawable.ic_expense_claim, ExpenseClaimActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;
                                case 11:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "monthlyexpense", R.string.monthly_expense_title,
                                            R.drawable.ic_expense_claim, MonthlyExpenseActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;
                                case 12:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "newmonthlyexpense", R.string.travel_expense_title,
                                            R.drawable.ic_expense_claim, NewMonthlyExpenseApplicationListActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;
                                case 13:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "folderview", R.string.plug_me,
                                            R.drawable.ic_plugme, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;
                                case 14:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "chatbot", R.string.chat_bot,
                                            R.drawable.ic_chatbot_dashboard, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;
                                case 15:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "itaxdeclaration", R.string.it_declaration,
                                            R.drawable.ic_exemption_declaration, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;

                                case 16:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "inoutreport", R.string.in_out_report,
                                            R.drawable.ic_in_out_report, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;

                                case 17:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "dailydetailinoutreport", R.string.daily_detail_attendance_report,
                                            R.drawable.ic_in_out_report, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;

                                case 18:
                                    // This tile's class is OtherReimburseClaimActivity, not
                                    // FlutterActivity, so a tap starts that activity directly and
                                    // the key needs no branch in onItemClick.
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "OtherReimbursementClaim", R.string.other_reimbursement,
                                            R.drawable.ic_other_reimbursement, OtherReimburseClaimActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;
                                case 19:
                                    // The tile is visible only if the module is shown in the app
                                    // and the employee is allowed geo tracking. When
                                    // showInMobileApp is false, the employee flag is not read at
                                    // all.
                                    boolean visible = false;
                                    if (appModulesModels.showInMobileApp) {
                                        visible = GlobalData.getInstance().getEmployeeDetails().isAllowGeoTracking();
                                    }
                                    setRecycleViewItem(visible, "geotracking", R.string.geo_tracking,
                                            R.drawable.ic_geo_tracking, GeoTrackingActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;

                                case 20:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "ticket", R.string.ticket,
                                            R.drawable.ic_ticket, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;

                                case 22:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "offcyclepayslip", R.string.off_cycle_payslip,
                                            R.drawable.ic_off_cycle_payslip, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;
                                // The logo key is "CompensatoryOffReport". onItemClick compares
                                // against this exact string with equals, not against the module
                                // name "compoffreport".
                                case 23:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "CompensatoryOffReport", R.string.comp_off,
                                            R.drawable.ic_in_out_report, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;

                                case 25:
                                case 24:
                                case 26:
                                case 27:
                                    System.out.println("check for pms");
                                    // Runs only for the first PMS-group entry that is shown in the
                                    // mobile app. showInMobileApp is already true inside this
                                    // branch, so pmsvisible comes out true. The separate goal,
                                    // review, feedback and nominee flags are read again and sent
                                    // when the tile is tapped.
                                    if (pmsItemAddedinDashboard == 0) {
                                        if (appModulesModels.showInMobileApp) {
                                            System.out.println("checked for pms");
                                            boolean pmsvisible = appModulesModels.showInMobileApp ||
                                                    (companyDetailsModel.getModuleVisibilityByName("goalmaster") ||
                                                            companyDetailsModel.getModuleVisibilityByName("pmsreview") ||
                                                            companyDetailsModel.getModuleVisibilityByName("continuousfeedback") ||
                                                            companyDetailsModel.getModuleVisibilityByName("nominee"));

                                            System.out.println("pmsvisible : " + pmsvisible);
                                            setRecycleViewItem(pmsvisible, "PMS", R.string.pms, R.drawable.ic_goal, FlutterActivity.class,
                                                    String.valueOf(appModulesModels.mobileAppSequence));
                                            pmsItemAddedinDashboard = 1;
                                        }
                                    }
                                    break;
                                case 28:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "acknowledgement", R.string.acknowledgement,
                                            R.drawable.ic_acknowledgement, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;
                                case 29:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "survey", R.string.survey,
                                            R.drawable.ic_survey, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));

                                    break;

                                case 30:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "assets", R.string.assets,
                                            R.drawable.ic_asset, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;

                                case 3:
                                    // The "show_flutter_punch" flag picks the punch target. True
                                    // gives a FlutterActivity tile, handled by the
                                    // "attendancepunch" branch on tap; false gives PunchActivity.
                                    // The flag is also written to preferences as
                                    // "isFlutterPunchShow" on every build, so the saved value
                                    // follows the latest build.
                                    boolean isFlutterPunchShow = companyDetailsModel.getModuleVisibilityByName("show_flutter_punch");
                                    sharedPreferences.edit().putBoolean("isFlutterPunchShow", isFlutterPunchShow).apply();
                                    if (isFlutterPunchShow) {

                                        setRecycleViewItem(appModulesModels.showInMobileApp, "attendancepunch", R.string.punch,
                                                R.drawable.ic_attendance_punch, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    } else {


                                        setRecycleViewItem(appModulesModels.showInMobileApp, "attendancepunch", R.string.punch,
                                                R.drawable.ic_attendance_punch, PunchActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    }

                                    break;
                                case 4:
                                    // With "oldattendanceapp" visible, the tile starts
                                    // AttendanceAppActivity. Otherwise it is a FlutterActivity
                                    // tile that opens the regularisation page through the
                                    // "attendanceapp" branch of onItemClick.
                                    if (companyDetailsModel.getModuleVisibilityByName("oldattendanceapp")) {
                                        setRecycleViewItem(appModulesModels.showInMobileApp, "attendanceapp", R.string.attendance_regularization,
                                                R.drawable.ic_attendance_app, AttendanceAppActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    } else {

                                        setRecycleViewItem(appModulesModels.showInMobileApp, "attendanceapp", R.string.attendance_regularization,
                                                R.drawable.ic_attendance_app, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    }

                                    break;
                                case 5:
                                    // AttendCalActivity is not FlutterActivity, so a tap starts it
                                    // directly. The "attendancecalendar" branch in onItemClick
                                    // runs only for a tile built with FlutterActivity.
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "attendancecalendar", R.string.attendance_cal_title,
                                            R.drawable.ic_factohr_calendar, AttendCalActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;
                                case 6:
                                    setRecycleViewItem(appModulesModels.showInMobileApp, "timesheetentry", R.string.timesheet_entry_title,
                                            R.drawable.ic_timesheet, FlutterActivity.class, String.valueOf(appModulesModels.mobileAppSequence));
                                    break;
                            }
                        }

                        // Checked for every entry, including those with sequence 0. It is true
                        // only for an entry whose last occurrence, found with equals, is the final
                        // index; in a list of distinct entries, that is the final iteration. The
                        // employee details must allow the startup page. The tile's visibility
                        // comes from the "startup" JSON key, false when that key is absent. An
                        // empty list never reaches this check.
                        if (mobileAppSequences.lastIndexOf(appModulesModels) == mobileAppSequences.size() - 1 && GlobalData.getInstance().getEmployeeDetails().isShowStartUpPageInEss()) {
                            setRecycleViewItem(object.optBoolean("startup", false), "startup", R.string.start_up,
                                    R.drawable.ic_startup, FlutterActivity.class, "1");
                        }
                    }
                } else {

                    // RB path: the sequence list is sorted before tiles are added. This is the
                    // same list object that companyDetailsModel holds, so the swaps also reorder
                    // the list stored in the shared company details.
                    List<CompanyDetailsModel.RBDashboardSequence> sequences =
                            companyDetailsModel.RBDashboardSequence;
                    // sort the modules by their sequence number
                    for (int i = 0; i < sequences.size(); i++) {

                        for (int j = i + 1; j < sequences.size(); j++) {

                            // Example of the exchange sort with Sequence values "3", "1", "2". At
                            // i = 0, 3 > 1 swaps to 1,3,2, and 1 > 2 does nothing. At i = 1, 3 > 2
                            // swaps to 1,2,3. Both strings are parsed on every comparison, so a
                            // null or non-numeric Sequence throws before any RB tile is added, and
                            // the catch leaves the grid empty.
                            int sequence1 = Integer.parseInt(sequences.get(i).Sequence);
                            int sequence2 = Integer.parseInt(sequences.get(j).Sequence);

                            if (sequence1 > sequence2) {
                                CompanyDetailsModel.RBDashboardSequence tempSequence = sequences.get(i);
                                sequences.set(i, sequences.get(j));
                                sequences.set(j, tempSequence);
                            }
                        }
                    }

                    for (int i = 0; i < sequences.size(); i++) {
                        int value = -1;
                        // As on the HRMS path, module names are matched exactly and
                        // case-sensitively, and an unlisted name leaves -1 and adds nothing here.
                        // Visibility on this path comes from keys in the visible-logo JSON, not
                        // from the sequence entries; optBoolean gives false for a missing key.
                        switch (sequences.get(i).ModuleName) {
                            case "Trust Balance":
                                value = 0;
                                break;
                            case "Settlement":
                                value = 1;
                                break;
                            case "Transfer-out":
                                value = 2;
                                break;
                            case "KYC Document":
                                value = 3;
                                break;
                            case "Nominee":
                                value = 4;
                                break;
                            case "Transfer-in History":
                                value = 5;
                                break;
                            case "Loan":
                                value = 6;
                                break;
                            case "FactoBot":
                                value = 7;
                                break;
                            case "Gratuity":
                                value = 8;
                                break;
                        }

                        switch (value) {
                            case 0:
                                setRecycleViewItem(object.optBoolean("retirmentbenefit", false), "retirmentbenefit", R.string.trust_balance,
                                        R.drawable.ic_retirement_benef, FlutterActivity.class, sequences.get(i).Sequence);
                                break;
                            case 1:
                                // The settlement and transfer-out tiles need a trust detail for
                                // "p". Their tap branches read that same detail's id, so they
                                // expect it still to be present at tap time.
                                if (GlobalData.getInstance().getTrustDetail("p") != null)
                                    setRecycleViewItem(object.optBoolean("settlement", false), "settlement", R.string.pf_settlement,
                                            R.drawable.settlement, FlutterActivity.class, sequences.get(i).Sequence);
                                break;
                            case 2:
                                if (GlobalData.getInstance().getTrustDetail("p") != null)
                                    setRecycleViewItem(object.optBoolean("transferout", false), "transferout", R.string.transfer_out,
                                            R.drawable.ic_transfer_out, FlutterActivity.class, sequences.get(i).Sequence);
                                break;
                            case 3:
                                setRecycleViewItem(object.optBoolean("kycdocument", false), "kycdocument", R.string.kyc_document,
                                        R.drawable.ic_kyc_doc, FlutterActivity.class, sequences.get(i).Sequence);
                                break;
                            case 4:
                                setRecycleViewItem(object.optBoolean("nominee", false), "nominee", R.string.nominee, R.drawable.ic_nominee,
                                        NomineeActivity.class, sequences.get(i).Sequence);
                                break;
                            case 5:
                                setRecycleViewItem(object.optBoolean("transferinhistory", false), "transferinhistory", R.string.transfer_in_history,
                                        R.drawable.ic_transfer_in, FlutterActivity.class, sequences.get(i).Sequence);
                                break;
                            case 6:
                                // The loan tile needs a "p" trust detail whose category equals
                                // "p", ignoring case. A null category would throw here and end the
                                // build.
                                TrustDetail trustDetail = GlobalData.getInstance().getTrustDetail("p");
                                if (trustDetail != null && trustDetail.gettRUSTCATEGORY().equalsIgnoreCase("p"))
                                    setRecycleViewItem(object.optBoolean("loan", false), "loan", R.string.loan, R.drawable.ic_loan,
                                            FlutterActivity.class, sequences.get(i).Sequence);
                                break;
                            case 7:
                                setRecycleViewItem(object.optBoolean("chatbot", false), "chatbotrb", R.string.chat_bot,
                                        R.drawable.ic_chatbot_dashboard, FlutterActivity.class, sequences.get(i).Sequence);
                                break;
                            case 8:
                                // With a "g" trust detail, the tile opens the gratuity calculation
                                // page. Without one, but with some trust details present, it opens
                                // the calculator page under a different key. With neither, no
                                // gratuity tile is added. Both variants take their visibility from
                                // the "gratuity" JSON key.
                                boolean value1 = object.optBoolean("gratuity", false);
                                if (GlobalData.getInstance().getTrustDetail("g") != null) {
                                    setRecycleViewItem(value1, "gratuitycalculation", R.string.gratuity_calculation,
                                            R.drawable.ic_gratuity, FlutterActivity.class, sequences.get(i).Sequence);
                                } else {
                                    if (GlobalData.getInstance().getTrustDetails() != null) {
                                        setRecycleViewItem(value1, "gratuitycalculator", R.string.gratuity_calculator,
                                                R.drawable.ic_gratuity, FlutterActivity.class, sequences.get(i).Sequence);
                                    }
                                }
                                break;
                        }


                        // checking if both the apps are installed then no need to show
                        if (!getArguments().getBoolean("isInstalledBoth")) {
                            // These two tiles are matched on ModuleName independently of the
                            // switch above. When added, they keep their place in the sorted order.
                            switch (sequences.get(i).ModuleName) {
                                case "Plug Me!":
                                    setRecycleViewItem(object.optBoolean("folderview", false), "folderview", R.string.plug_me,
                                            R.drawable.ic_plugme, FlutterActivity.class, sequences.get(i).Sequence);
                                    break;

                                case "Support":
                                    setRecycleViewItem(object.optBoolean("support", false), "support", R.string.grievance_portal,
                                            R.drawable.ic_man_support, FlutterActivity.class, sequences.get(i).Sequence);
                                    break;
                            }
                        }
                    }

                }
            }


        } catch (Exception e) {
            // The stack trace is printed, and onCreateView still attaches the adapter with
            // whatever tiles were added before the failure.
            e.printStackTrace();
        }
    }

    /**
     * The single entry point for both builds. It always passes a notification count of 0, so
     * badges appear only later through setApprovalCount.
     */
    private void setRecycleViewItem(boolean visible, String logourlKey, int resLogoTitle, int logoResource, Class activityClassFileForIntent, String mobilseSequence) {

        addDataToList(visible, logourlKey, resLogoTitle, logoResource, activityClassFileForIntent, 0, mobilseSequence);

    }

    /**
     * Three columns, matching the span count of 3 given to the decoration, whose first-row test
     * depends on the two numbers agreeing. With spacing 70, first-row items get 55 above them and
     * every item gets 70 below.
     */
    private void setAdapterForRecGrid() {
        recGridHomeHRMS.setLayoutManager(new GridLayoutManager(parentActivity, 3));
        ItemSpacingDecoration itemSpacingDecoration = new ItemSpacingDecoration(3, 70);
        recGridHomeHRMS.addItemDecoration(itemSpacingDecoration);

        homeLogoAdapter = new HomeIconAdapter(parentActivity, visibleLogoModelArrayList);
        recGridHomeHRMS.setAdapter(homeLogoAdapter);
        // Registers this fragment so the adapter reports taps to onItemClick with the tapped
        // position.
        homeLogoAdapter.setItemClickListener(this);
    }

    /**
     * Routes a tap by the tile's target class. A null class goes to showDialogForTechSupport. A
     * class other than FlutterActivity is started with an explicit intent. FlutterActivity tiles
     * are dispatched by logo key using exact, case-sensitive equals. Branches that end in return
     * launch on their own, mostly with GlobalData.currentCompanyName and false. The others fall
     * through to the shared launch at the end, which uses currentCompanyCode and true. A key with
     * no branch returns without opening anything.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the adapter and indexes this list directly, so both must hold
        // the same tiles in the same order.
        Class activityClassFileForIntent = visibleLogoModelArrayList.get(position).getActivityClassFileForIntent();

        if (activityClassFileForIntent != null) {

            if (activityClassFileForIntent == FlutterActivity.class) {
                VisibleLogoModel visibleLogoModel = visibleLogoModelArrayList.get(position);
                MethodChannelReqModel methodChannelReqModel = null;


                // The startup page is told whether the survey module is visible.
                if (visibleLogoModel.getLogoKey().equals("startup")) {
                    boolean surveyVisible = companyDetailsModel.getModuleVisibilityByName("survey");
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setPageName("startUpPage");
                    methodChannelReqModel.setSurveyInStartUp(surveyVisible);
                } else if (visibleLogoModel.getLogoKey().equals("PMS")) {

                    // Employee info goes as "code-name"; for example, code 101 and name Test give
                    // "101-Test". The four PMS module flags are then sent one by one.
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "-" + GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setPageName("pmsPage");
                    methodChannelReqModel.setEnableContinuousFeedback(companyDetailsModel.getModuleVisibilityByName("continuousfeedback"));
                    methodChannelReqModel.setEnableGoalMaster(companyDetailsModel.getModuleVisibilityByName("goalmaster"));
                    methodChannelReqModel.setEnablePmsReview(companyDetailsModel.getModuleVisibilityByName("pmsreview"));
                    methodChannelReqModel.setEnablePMSNominee(companyDetailsModel.getModuleVisibilityByName("nominee"));
                } else if (visibleLogoModel.getLogoKey().equals("offcyclepayslip")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "-" + GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setPageName("offCyclePaySlip");
                    // The base URL falls back to an empty string when none is saved in
                    // preferences; several branches below use the same fallback.
                    methodChannelReqModel.setBaseUrl(sharedPreferences.getString("API_BASE_URL", ""));
                } else if (visibleLogoModel.getLogoKey().equals("CompensatoryOffReport")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setPageName("compOffReport");
                } else if (visibleLogoModel.getLogoKey().equals("inoutreport")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "-" + GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setPageName("inOutActivityReport");
                } else if (visibleLogoModel.getLogoKey().equals("dailydetailinoutreport")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "-" + GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setPageName("dailyDetailsAttendanceReport");
                } else if (visibleLogoModel.getLogoKey().equals("folderview")) {
                    // Plug Me receives the "newplugme" flag as the string "true" or "false", and
                    // only the employee code as other info.
                    boolean isEnableNewPlugMe = GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("newplugme");

                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                    methodChannelReqModel.setFirstLogin(GlobalData.getInstance().getCompanyDetails().getFirstLogin());
                    methodChannelReqModel.setIsPlugMeNew(isEnableNewPlugMe ? "true" : "false");
                    methodChannelReqModel.setPageName("plugMeScreen");
                } else if (visibleLogoModel.getLogoKey().equals("chatbot")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "-" + GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setPageName("chatBotPage");
                    methodChannelReqModel.setEmployeeCode(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                    methodChannelReqModel.setBaseUrl(sharedPreferences.getString("API_BASE_URL", ""));
                } else if (visibleLogoModel.getLogoKey().equals("chatbotrb")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "-" + GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setPageName("chatBotRBPage");
                    methodChannelReqModel.setVisibleLogo(GlobalData.getInstance().getCompanyDetails().getTempVisibleLogo());
                    methodChannelReqModel.settrusteCompCode(GlobalData.getInstance().getCompanyDetails().getTrusteCompCode());
                    methodChannelReqModel.setBaseUrl(sharedPreferences.getString("API_BASE_URL", ""));
                    // The RB-side pages launch at once with currentCompanyName and false instead
                    // of going through the shared launch. This holds for this one and for the
                    // gratuity, settlement, transfer-out, loan, trust-balance, transfer-in and KYC
                    // branches.
                    FlutterModuleLauncher.launch(parentActivity, GlobalData.currentCompanyName, false, "flutterModuleParam", methodChannelReqModel);
                    return;
                } else if (visibleLogoModel.getLogoKey().equals("gratuitycalculation")) {
                    // The tile exists only if a "g" trust detail was found at build time. The id
                    // is read from the same lookup here, so that detail must still be present when
                    // the tile is tapped.
                    TrustDetail trustDetail = GlobalData.getInstance().getTrustDetail("g");
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "-" + GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setPageName("gratuityCalculationPage");
                    methodChannelReqModel.setTrustId(String.valueOf(trustDetail.getiD()));
                    methodChannelReqModel.setRbCompanyCode(GlobalData.getInstance().getCompanyDetails().getTrusteCompCode());
                    methodChannelReqModel.setEmployeeCode(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                    methodChannelReqModel.setBaseUrl(sharedPreferences.getString("API_BASE_URL", ""));
                    FlutterModuleLauncher.launch(parentActivity, GlobalData.currentCompanyName, false, "flutterModuleParam", methodChannelReqModel);
                    return;
                } else if (visibleLogoModel.getLogoKey().equals("gratuitycalculator")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "-" + GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setPageName("gratuityCalculatorPage");
                    methodChannelReqModel.setBaseUrl(sharedPreferences.getString("API_BASE_URL", ""));
                    FlutterModuleLauncher.launch(parentActivity, GlobalData.currentCompanyName, false, "flutterModuleParam", methodChannelReqModel);
                    return;
                } else if (visibleLogoModel.getLogoKey().equals("settlement")) {
                    // The "p" trust detail that gated this tile during the build also supplies the
                    // trust id sent here.
                    TrustDetail trustDetail = GlobalData.getInstance().getTrustDetail("p");
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "-" + GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setPageName("settlementApplication");
                    methodChannelReqModel.setTrustId(String.valueOf(trustDetail.getiD()));
                    methodChannelReqModel.setRbCompanyCode(GlobalData.getInstance().getCompanyDetails().getTrusteCompCode());
                    methodChannelReqModel.setEmployeeCode(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                    methodChannelReqModel.setBaseUrl(sharedPreferences.getString("API_BASE_URL", ""));
                    FlutterModuleLauncher.launch(parentActivity, GlobalData.currentCompanyName, false, "flutterModuleParam", methodChannelReqModel);
                    return;
                } else if (visibleLogoModel.getLogoKey().equals("transferout")) {
                    TrustDetail trustDetail = GlobalData.getInstance().getTrustDetail("p");
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "-" + GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setPageName("transferOut");
                    methodChannelReqModel.setTrustId(String.valueOf(trustDetail.getiD()));
                    methodChannelReqModel.setRbCompanyCode(GlobalData.getInstance().getCompanyDetails().getTrusteCompCode());
                    methodChannelReqModel.setEmployeeCode(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                    methodChannelReqModel.setBaseUrl(sharedPreferences.getString("API_BASE_URL", ""));
                    FlutterModuleLauncher.launch(parentActivity, GlobalData.currentCompanyName, false, "flutterModuleParam", methodChannelReqModel);
                    return;
                } else if (visibleLogoModel.getLogoKey().equals("leaveapproval")) {
                    // This local shadows the field and re-reads company details from GlobalData at
                    // tap time. The approval page gets one availability flag per module type, and
                    // expense counts as available if any of the three expense modules is visible.
                    // The two attendance-rule settings stay false when GlobalData has no such
                    // settings.
                    CompanyDetailsModel companyDetailsModel = GlobalData.getInstance().getCompanyDetails();
                    boolean changeShiftVisible = companyDetailsModel.getModuleVisibilityByName("changeshift");
                    boolean isPMSVisible = companyDetailsModel.getModuleVisibilityByName("goalmaster");
                    boolean isPMSReviewVisible = companyDetailsModel.getModuleVisibilityByName("pmsreview");
                    boolean isAttendanceModuleVisibleLogoSet = companyDetailsModel.getModuleVisibilityByName("attendanceapp");
                    boolean isTimeSheetModuleVisibleLogoSet = companyDetailsModel.getModuleVisibilityByName("timesheetentry");
                    boolean isLeaveModuleVisibleLogoSet = companyDetailsModel.getModuleVisibilityByName("leaveapp");
                    boolean isTravelModuleVisibleLogoSet = companyDetailsModel.getModuleVisibilityByName("travelapp");
                    boolean isExpenseModuleVisibleLogoSet = companyDetailsModel.getModuleVisibilityByName("expenseclaimapp") ||
                            companyDetailsModel.getModuleVisibilityByName("monthlyexpense") ||
                            companyDetailsModel.getModuleVisibilityByName("newmonthlyexpense");
                    boolean isNomineeModuleVisibleLogoSet = companyDetailsModel.getModuleVisibilityByName("nominee");
                    boolean isbOTCompOffApproval = companyDetailsModel.getModuleVisibilityByName("otcompoffapproval");
                    boolean isArSettingExemption = false;
                    boolean isArSettingManualPunch = false;
                    if (GlobalData.getInstance() != null && GlobalData.getInstance().getArSettings() != null) {
                        isArSettingExemption = GlobalData.getInstance().getArSettings().isShowExemptionOptionsESS();
                        isArSettingManualPunch = GlobalData.getInstance().getArSettings().isShowAttendanceApplicationRawInOutESS();
                    }
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setPageName("approvalPage");
                    methodChannelReqModel.setAttendaanceModuleAvailable(isAttendanceModuleVisibleLogoSet);
                    methodChannelReqModel.setTimeSheetModuleAvailable(isTimeSheetModuleVisibleLogoSet);
                    methodChannelReqModel.setLeaveModuleAvailable(isLeaveModuleVisibleLogoSet);
                    methodChannelReqModel.setTravelModuleAvailable(isTravelModuleVisibleLogoSet);
                    methodChannelReqModel.setExpenseModuleAvailable(isExpenseModuleVisibleLogoSet);
                    methodChannelReqModel.setNomineeModuleAvailable(isNomineeModuleVisibleLogoSet);
                    methodChannelReqModel.setChangeShiftModuleAvailable(changeShiftVisible);
                    methodChannelReqModel.setPmsModuleAvailable(isPMSVisible);
                    methodChannelReqModel.setPmsReviewModuleAvailable(isPMSReviewVisible);
                    methodChannelReqModel.setOTCompOffApproval(isbOTCompOffApproval);
                    methodChannelReqModel.setArSettingExemption(isArSettingExemption);
                    methodChannelReqModel.setEmployeeCode(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                    // Here other info is the employee name alone, not the "code-name" form most
                    // branches send.
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setArSettingManualPunch(isArSettingManualPunch);

                    // Uses the same company code and true as the shared launch, but returns before
                    // reaching it.
                    FlutterModuleLauncher.launch(parentActivity, GlobalData.currentCompanyCode, true, "flutterModuleParam", methodChannelReqModel);
                    return;
                } else if (visibleLogoModel.getLogoKey().equals("reimbursementapp")) {
                    // Both flags are read at tap time, so the single reimbursement tile serves
                    // both the ordinary and the advance modules.
                    boolean isReimbursementModuleVisibleLogoSet = companyDetailsModel.getModuleVisibilityByName("reimbursementapp");
                    boolean isAdvanceReimbursementModuleVisibleLogoSet = companyDetailsModel.getModuleVisibilityByName("reimbursementadvance");
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setPageName("reimbursementMainPage");
                    methodChannelReqModel.setReimbursementModuleAvailable(isReimbursementModuleVisibleLogoSet);
                    methodChannelReqModel.setAdvanceReimbursementModuleAvailable(isAdvanceReimbursementModuleVisibleLogoSet);
                    methodChannelReqModel.setEmployeeCode(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                    FlutterModuleLauncher.launch(parentActivity, GlobalData.currentCompanyCode, true, "flutterModuleParam", methodChannelReqModel);
                    return;
                } else if (visibleLogoModel.getLogoKey().equals("acknowledgement")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setPageName("acknowledgement");
                } else if (visibleLogoModel.getLogoKey().equals("survey")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setPageName("surveyHomePage");
                } else if (visibleLogoModel.getLogoKey().equals("leaveapp")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmployeeCode(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setPageName("leaveApplicationMainPage");
                } else if (visibleLogoModel.getLogoKey().equals("changeshift")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setPageName("shiftListPage");
                    methodChannelReqModel.setEmployeeCode(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                    methodChannelReqModel.setEmployeeId(GlobalData.getInstance().getEmployeeDetails().getEmployeeId());
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                } else if (visibleLogoModel.getLogoKey().equals("payslip")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmployeeCode(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    // The payslip page also learns whether the "itstatement" module is visible.
                    methodChannelReqModel.setITStatementAvailable(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("itstatement"));
                    methodChannelReqModel.setPageName("payslipPage");
                } else if (visibleLogoModel.getLogoKey().equals("loan")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setPageName("loanHomePage");
                    methodChannelReqModel.setRbCompanyCode(GlobalData.getInstance().getCompanyDetails().getTrusteCompCode());
                    methodChannelReqModel.setFirstLogin(GlobalData.getInstance().getCompanyDetails().getFirstLogin());
                    FlutterModuleLauncher.launch(parentActivity, GlobalData.currentCompanyName, false, "flutterModuleParam", methodChannelReqModel);
                    return;
                } else if (visibleLogoModel.getLogoKey().equals("retirmentbenefit")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setPageName("trustBalancePage");
                    methodChannelReqModel.setBaseUrl(sharedPreferences.getString("API_BASE_URL", ""));
                    methodChannelReqModel.settrusteCompCode(GlobalData.getInstance().getCompanyDetails().getTrusteCompCode());
                    methodChannelReqModel.setFirstLogin(GlobalData.getInstance().getCompanyDetails().getFirstLogin());
                    methodChannelReqModel.setAppBuild(String.valueOf(2.0));
                    TrustDetail trustDetail = GlobalData.getInstance().getTrustDetail("p");
                    TrustDetail trustDetail2 = GlobalData.getInstance().getTrustDetail("s");
                    String trustId = "";
                    // Trust id example: "p" and "s" details both present give "ps"; only "p" gives
                    // "p"; only "s" gives "s"; neither leaves an empty string. The app build value
                    // String.valueOf(2.0) is the text "2.0".
                    if (trustDetail != null && trustDetail2 != null) {
                        trustId = "ps";
                    } else {
                        if (trustDetail != null) {
                            trustId = "p";
                        } else {
                            if (trustDetail2 != null) {
                                trustId = "s";
                            }
                        }
                    }
                    methodChannelReqModel.setTrustId(trustId);
                    FlutterModuleLauncher.launch(parentActivity, GlobalData.currentCompanyName, false, "flutterModuleParam", methodChannelReqModel);
                    return;
                } else if (visibleLogoModel.getLogoKey().equals("loan")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setPageName("loanHomePage");
                    methodChannelReqModel.setRbCompanyCode(GlobalData.getInstance().getCompanyDetails().getTrusteCompCode());
                    methodChannelReqModel.setFirstLogin(GlobalData.getInstance().getCompanyDetails().getFirstLogin());
                    FlutterModuleLauncher.launch(parentActivity, GlobalData.currentCompanyName, false, "flutterModuleParam", methodChannelReqModel);
                    return;
                } else if (visibleLogoModel.getLogoKey().equals("transferinhistory")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setPageName("transferInHistory");
                    methodChannelReqModel.setBaseUrl(sharedPreferences.getString("API_BASE_URL", ""));
                    methodChannelReqModel.settrusteCompCode(GlobalData.getInstance().getCompanyDetails().getTrusteCompCode());
                    methodChannelReqModel.setFirstLogin(GlobalData.getInstance().getCompanyDetails().getFirstLogin());
                    methodChannelReqModel.setAppBuild(String.valueOf(2.0));
                    FlutterModuleLauncher.launch(parentActivity, GlobalData.currentCompanyName, false, "flutterModuleParam", methodChannelReqModel);
                    return;
                } else if (visibleLogoModel.getLogoKey().equals("itaxdeclaration")) {
                    // The IT declaration page receives the "Form16BReport" and
                    // "ACCESS_PROJECTION_IN_DECLARATION" visibility flags, alongside the employee
                    // code and the "code-name" info.
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setForm16ReportAvailable(companyDetailsModel.getModuleVisibilityByName("Form16BReport"));
                    methodChannelReqModel.setEmployeeCode(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "-" + GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setAccessProjectionInDeclaration(GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("ACCESS_PROJECTION_IN_DECLARATION"));
                    methodChannelReqModel.setPageName("itDeclaration");
                } else if (visibleLogoModel.getLogoKey().equals("ticket")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setPageName("ticketHomePage");
                } else if (visibleLogoModel.getLogoKey().equals("support")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setPageName("grievanceHomePage");
                    // Support uses the launcher overload without a company argument, passing false
                    // before the key and true after the request model.
                    FlutterModuleLauncher.launch(parentActivity, false, "flutterModuleParam", methodChannelReqModel, true);
                    return;
                } else if (visibleLogoModel.getLogoKey().equals("kycdocument")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setPageName("kycDocument");
                    methodChannelReqModel.setBaseUrl(sharedPreferences.getString("API_BASE_URL", ""));
                    methodChannelReqModel.settrusteCompCode(GlobalData.getInstance().getCompanyDetails().getTrusteCompCode());
                    // KYC is the only branch here that sends the company code as well as the
                    // trustee company code.
                    methodChannelReqModel.setCompanyCode(GlobalData.getInstance().getCompanyDetails().getCompanyCode());
                    methodChannelReqModel.setFirstLogin(GlobalData.getInstance().getCompanyDetails().getFirstLogin());
                    methodChannelReqModel.setAppBuild(String.valueOf(2.0));
                    FlutterModuleLauncher.launch(parentActivity, GlobalData.currentCompanyName, false, "flutterModuleParam", methodChannelReqModel);
                    return;
                } else if (visibleLogoModel.getLogoKey().equals("timesheetentry")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmployeeCode(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setPageName("timeSheetEntry");
                } else if (visibleLogoModel.getLogoKey().equals("attendancepunch")) {
                    // The employee's settings choose the page: face recognition or selfie punch
                    // selects the selfie page, and otherwise the simple page is used. Either one
                    // opens through the overload without a company argument. If GlobalData holds
                    // no employee details, a snackbar asks for a reload and nothing opens.
                    methodChannelReqModel = new MethodChannelReqModel();
                    if (GlobalData.getInstance() != null && GlobalData.getInstance().getEmployeeDetails() != null) {
                        if (GlobalData.getInstance().getEmployeeDetails().isFaceRecognitionEnabled() || GlobalData.getInstance().getEmployeeDetails().isAllowSelfiePunch()) {
                            methodChannelReqModel.setPageName("selfiePunchPage");
                        } else {
                            methodChannelReqModel.setPageName("simplePunchPage");
                        }
                        FlutterModuleLauncher.launch(parentActivity, true, "flutterModuleParam", methodChannelReqModel, true);
                        return;
                    } else {
                        Utility.showInfoSnackBarHtml(parentActivity.coordinatorLayout, getString(R.string.unable_to_get_employee_please_reload_screen), 0);
                        return;
                    }
                } else if (visibleLogoModel.getLogoKey().equals("nominee")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "-" + GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setPageName("nomineeHomePage");
                } else if (visibleLogoModel.getLogoKey().equals("assets")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmployeeCode(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setPageName("assetAssignmentPage");

                } else if (visibleLogoModel.getLogoKey().equals("attendancecalendar")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "-" + GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setPageName("attendanceRegularisation");

                } else if (visibleLogoModel.getLogoKey().equals("attendanceapp")) {
                    methodChannelReqModel = new MethodChannelReqModel();
                    methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                    methodChannelReqModel.setEmployeeCode(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                    methodChannelReqModel.setPageName("attendanceRegularisation");
                } else {
                    // A FlutterActivity tile whose key matches no branch opens nothing.
                    return;
                }
                // The shared launch for every branch that didn't return: company code, true, and
                // the request model built above.
                FlutterModuleLauncher.launch(parentActivity, GlobalData.currentCompanyCode, true, "flutterModuleParam", methodChannelReqModel);
            } else {
                // Tiles built with a native class, such as travel, expense or PunchActivity, open
                // here with no extras.
                startActivity(new Intent(parentActivity, activityClassFileForIntent));
            }
        } else {
            // Reached when a tile carries no target class.
            showDialogForTechSupport();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * The cast requires the host to be a UserHomeActivity; any other host throws
     * ClassCastException here. Storing the reference lets onCreateView and the tap handler use the
     * host directly.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        parentActivity = (UserHomeActivity) context;
    }

    @Override
    public <T extends Object> void onSuccessResponse(String token, T responseObject, String headerObj, Response error) {

    }

    /**
     * Needs onCreateView to have run, since it uses companyDetailsModel, sharedPreferences and the
     * request handler set there. It acts only when the "leaveapproval" key in the visible-logo
     * JSON is true. The count cached from the last response is shown first, if it is not 0, so the
     * tile has a badge while the new request runs. Invalid JSON is printed and nothing happens.
     */
    public void getApprovalCount() {
        try {
            JSONObject object = new JSONObject(companyDetailsModel.getVisibleLogo());
            if (object.optBoolean("leaveapproval", false)) {
                approvalCount = sharedPreferences.getInt("approvalNotificationCount", 0);
                if (approvalCount != 0)
                    setApprovalCount(approvalCount);

                // The new call is kept in callApprovalCount and executed with the host's
                // coordinator layout passed to the request handler.
                callApprovalCount = ApprovalController.getInstance().getApprovalList2();
                retrofitGenericCallImplementor.execute(callApprovalCount, parentActivity.coordinatorLayout);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only ApprovalDataModel results are used. The total is claim plus leave plus travel action
     * items plus manual-shift entries; for example, 2 + 3 + 1 + 4 gives 10. The manual-shift list
     * counts as 0 when null or empty, but the other three lists are read directly and must be
     * non-null. The total is saved before it is shown, so the next getApprovalCount can display it
     * straight away.
     */
    @Override
    public void onSuccessResponse(Object responseObject) {

        if (responseObject instanceof ApprovalDataModel) {
            ApprovalDataModel approvalDataModel = (ApprovalDataModel) responseObject;
            int employeeManualPunchSize = 0;
            if (approvalDataModel.getEmployeeManualShiftType() != null && approvalDataModel.getEmployeeManualShiftType().size() > 0) {
                employeeManualPunchSize = approvalDataModel.getEmployeeManualShiftType().size();
            }
            approvalCount = (approvalDataModel.getClaimWorkflowActionItem().size() + approvalDataModel.getLeaveWorkflowActionItem().size()
                    + approvalDataModel.getTravelWorkflowActionItem().size() + employeeManualPunchSize);
            sharedPreferences.edit().putInt("approvalNotificationCount", approvalCount).apply();
            setApprovalCount(approvalCount);

            // The whole response is also kept in MemoryStore under "ApprovalList".
            MemoryStore.put("ApprovalList", approvalDataModel);
        }
    }

    /**
     * Sets the count on the first tile whose key is exactly "leaveapproval", then passes the list
     * back to the adapter. If no such tile exists, only the refresh happens. If the adapter hasn't
     * been created yet, the call on null throws inside the try and the exception is printed.
     */
    private void setApprovalCount(int count) {

        for (int i = 0; i < visibleLogoModelArrayList.size(); i++) {
            if (visibleLogoModelArrayList.get(i).getLogoKey().equals("leaveapproval")) {
                visibleLogoModelArrayList.get(i).setNotificationCount(count);
                break;
            }

        }

        try {
            homeLogoAdapter.setLogos(visibleLogoModelArrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailureFromAPI(String token, Response error) {

    }

    @Override
    public void onFailureResponse(String token, Throwable t) {

    }

    /**
     * On each resume, a selectedMonth of 5 is reset to 0. Only when the month isn't 5 is a
     * selectedYear of 5 reset to 0. Example: with both at 5, the month resets now and the year on
     * the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "onResume : rating_dialog_calendar_screen_count" + GlobalData.selectedMonth);
        Log.e("TAG", "onActivityResult : rating_dialog_arr_app_screen_count" + GlobalData.selectedYear);
        if (GlobalData.selectedMonth == 5) {
            GlobalData.selectedMonth = 0;
        } else if (GlobalData.selectedYear == 5) {
            GlobalData.selectedYear = 0;
        }
    }

    /**
     * Runs on every start, before any tap can launch a Flutter page. getContext() is non-null here
     * because the fragment is attached.
     */
    @Override
    public void onStart() {
        super.onStart();
        FlutterModuleLauncher.warmUp(getContext());
    }

    public void showDialogForTechSupport() {

        GlobalData.getInstance().getEmployeeDetails();
    }

    /**
     * Spacing for the grid. Every item gets the spacing value as its bottom offset, and items in
     * the first row also get a top offset of half the spacing plus 20 pixels. It assumes the span
     * count matches the GridLayoutManager's column count.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;

        private ItemSpacingDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect,
                                   @NonNull View view,
                                   @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {

            // extra top space only for the first row
            if (parent.getChildAdapterPosition(view) < spanCount) {
                // Adapter positions 0 to spanCount - 1 form the first row. With spanCount 3 and
                // spacing 70, positions 0, 1 and 2 get 70 / 2 + 20 = 55 on top. A view with no
                // adapter position gets RecyclerView.NO_POSITION (-1), which is also below
                // spanCount and so gets the top offset.
                outRect.top = this.spacing / 2 + 20;
            }
            // Applied to every item, including the last row, so with the value used here each tile
            // has 70 pixels below it.
            outRect.bottom = this.spacing;
        }
    }

}
