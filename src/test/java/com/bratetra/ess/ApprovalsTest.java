/*
 * Robolectric tests that drive the approval screen end to end against the `server` data inherited
 * from AppTestBase. Each test signs in, opens ApprovalActivity the way a push does (through the
 * home screen's extras), and acts on a row through its popup, a dialog or the multi-select menu.
 * The test then runs the IntentService the screen started by hand and polls until both the
 * server's JSON and the shown list agree. Setup snapshots the approvals and goals as JSON text,
 * and teardown rebuilds the same live objects, so one test's status changes never leak into the
 * next.
 */
package com.bratetra.ess;

import static com.bratetra.ess.ClaimsTest.confirm;
import static com.bratetra.ess.ClaimsTest.popupItem;
import static com.bratetra.ess.ClaimsTest.row;
import static com.bratetra.ess.ClaimsTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratetra.ess.activities.ApprovalActivity;
import com.bratetra.ess.activities.SignInActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.fragments.HomeFragment;
import com.bratetra.ess.services.ApprovalService;
import com.bratetra.ess.utilities.GlobalData;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

/** Approvals: single, bulk and goal actions, an approval's downloads. */
@Config(qualifiers = "w411dp-h1400dp")
public class ApprovalsTest extends AppTestBase {

    /**
     * Intent for the home screen returned by the sign-in; each later start of the home screen
     * copies it, so every screen opens as the signed-in user.
     */
    private Intent home;
    /**
     * Kept as serialised text, not as references, so later changes the server makes to the live
     * JSON cannot alter the snapshot.
     */
    private String savedApprovals, savedGoals;

    /**
     * The snapshots are taken first, then the session is opened; restore() puts back exactly what
     * existed before this test's sign-in and actions.
     */
    @Before
    public void signIn() {
        savedApprovals = server.data().approvals().toString();
        savedGoals = server.data().object("goals").toString();
        home = ClaimsTest.signInE1001();
    }

    /** Each test starts from the data file's approvals and goals. */
    @After
    public void restore() {
        // The server's own array is emptied and refilled rather than replaced, so anything that
        // already holds a reference to it sees the restored approvals.
        com.google.gson.JsonArray approvals = server.data().approvals();
        while (approvals.size() > 0) approvals.remove(0);
        approvals.addAll(com.google.gson.JsonParser.parseString(savedApprovals).getAsJsonArray());
        JsonObject goals = server.data().object("goals");
        // Keys are copied into a new list first, because removing entries while iterating the
        // object's live key set can throw a ConcurrentModificationException.
        for (String key : new ArrayList<>(goals.keySet())) goals.remove(key);
        for (Map.Entry<String, JsonElement> e : com.google.gson.JsonParser.parseString(savedGoals).getAsJsonObject().entrySet())
            goals.add(e.getKey(), e.getValue());
    }

    /**
     * Linear search by DocNo. It returns the live server object, so later reads see status
     * changes; it returns null when no approval has that number, and the callers' chained get()
     * then fails the test.
     */
    private static JsonObject approval(String docNo) {
        for (JsonElement element : server.data().approvals()) {
            if (element.getAsJsonObject().get("DocNo").getAsString().equals(docNo)) return element.getAsJsonObject();
        }
        return null;
    }

    /** The approval screen a push opens from the home screen, with the tab it names. */
    private ApprovalActivity pushed(String route, String tab) {
        // The home screen reads activityToOpen and tabToSelect and starts the approval screen
        // itself; Robolectric only records that start, so the test checks the recorded intent and
        // starts the screen from it.
        UserHomeActivity screen = start(UserHomeActivity.class, new Intent(home)
                .putExtra("activityToOpen", route).putExtra("tabToSelect", tab));
        Intent next = nextStarted(screen);
        assertEquals(ApprovalActivity.class.getName(), next.getComponent().getClassName());
        return start(ApprovalActivity.class, next);
    }

    /** The list of the tab the screen shows. */
    private static RecyclerView shownList(ApprovalActivity screen, int listId) {
        ViewPager pager = screen.findViewById(R.id.viewpagerApproval);
        // Asks the pager's adapter for the fragment at the current item, which is the page the
        // user sees; its view holds the list with the given id.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView().findViewById(listId);
    }

    /** Runs the service the screen started, as the system would. */
    private static void runApprovalService() {
        // getNextStartedService removes the recorded intent, so each call handles exactly one
        // start; the class check fails early if the screen started some other service.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ApprovalService.class.getName(), intent.getComponent().getClassName());
        // Builds the service from the recorded intent and delivers it through startCommand (flags
        // 0, start id 1), as the system would after startService.
        Robolectric.buildIntentService(ApprovalService.class, intent).create().startCommand(0, 1);
    }

    private static String latestNotification() {
        // The service's result is read from the notification posted under id 100, using its
        // EXTRA_TEXT line.
        NotificationManager manager = (NotificationManager) context().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(100).extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void leaveRequestIsApprovedFromItsPush() {
        // The LeaveApproval route with the Leave tab; the title check below uses contains because
        // tab titles can carry extra text, such as a count.
        ApprovalActivity screen = pushed("LeaveApproval", "Leave");
        ViewPager pager = screen.findViewById(R.id.viewpagerApproval);
        assertTrue(pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString().contains("Leave"));
        RecyclerView list = shownList(screen, R.id.recLeaveApproval);
        // Rows load asynchronously, so waitUntil polls; the data file has two pending leave
        // requests for this approver.
        waitUntil("the leave requests", () -> list.getAdapter().getItemCount() == 2);
        // A non-zero height shows the tab page really gets space in the screen's layout, not just
        // that its adapter has items.
        assertTrue(list.getHeight() > 0);
        assertTrue(rowText(list, 0).contains("LA-0001"));

        // iconMore opens the row's popup menu; Approve then asks for confirmation, and only after
        // confirm() does the screen start ApprovalService.
        row(list, 0).findViewById(R.id.iconMore).performClick();
        popupItem("Approve");
        confirm();
        runApprovalService();
        waitUntil("the approval applied", () -> approval("LA-0001").get("CurrentStatus").getAsString().equals("Approved"));
        // After the server applies the action, the screen reloads its list, and the approved
        // request drops out (2 rows -> 1).
        waitUntil("the list reloaded", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(screen).contains("LA-0001: Approve done."));
        // The same result text appears both on the screen and in the notification.
        assertEquals("LA-0001: Approve done.", latestNotification());
        assertEquals("Asha Verma", approval("LA-0001").get("LastActionBy").getAsString());

        // the home badge drops the item too (3 -> 2)
        UserHomeActivity homeScreen = start(UserHomeActivity.class, home);
        // The home screen hosts HomeFragment, whose first child fragment holds the tile grid used
        // below.
        Fragment hosted = homeScreen.getSupportFragmentManager().findFragmentById(R.id.frameUserHome);
        assertTrue(hosted instanceof HomeFragment);
        // Polls because the tiles and their badges fill in asynchronously; it returns false until
        // a tile titled with R.string.approval is laid out.
        waitUntil("the badge", () -> {
            RecyclerView grid = hosted.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recGridHomeHRMS);
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((TextView) grid.getChildAt(i).findViewById(R.id.tvHomeIconTitle)).getText().toString().equals(context().getString(R.string.approval)))
                    return "2".equals(((TextView) grid.getChildAt(i).findViewById(R.id.tvHomeIconBadge)).getText().toString());
            }
            return false;
        });
    }

    @Test
    public void aPushAfterTheSessionLapsedClosesTheScreenAndAsksToSignIn() {
        // Same push as pushed(), but the approval screen is built by hand so the session can be
        // cleared between the home screen's start and the approval screen's creation.
        UserHomeActivity screen = start(UserHomeActivity.class, new Intent(home)
                .putExtra("activityToOpen", "LeaveApproval").putExtra("tabToSelect", "Leave"));
        Intent next = nextStarted(screen);
        // Clearing the employee details here stands for a session that lapsed while the push was
        // pending.
        GlobalData.getInstance().clearEmployeeDetails();
        // Only create() runs: the screen must finish itself in onCreate and start SignInActivity
        // with errorTokenExpired set.
        ApprovalActivity approvals = Robolectric.buildActivity(ApprovalActivity.class, next).create().get();
        assertTrue(approvals.isFinishing());
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue(signIn.getBooleanExtra("errorTokenExpired", false));
    }

    @Test
    public void rejectionWithoutARemarkIsKeptByTheApp() {
        ApprovalActivity screen = pushed("LeaveApproval", "Leave");
        RecyclerView list = shownList(screen, R.id.recLeaveApproval);
        waitUntil("the leave requests", () -> list.getAdapter().getItemCount() == 2);
        row(list, 0).findViewById(R.id.iconMore).performClick();
        popupItem("Reject");
        // Reject opens an appcompat AlertDialog with a remarks field, so its positive button can
        // be fetched and clicked.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the dialog's state is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With an empty remark the dialog stays open, shows the required-reason error, and no
        // service start is recorded, so nothing reaches the server.
        assertTrue(dialog.isShowing());
        assertEquals(context().getString(R.string.reason_is_required),
                ((TextInputLayout) dialog.findViewById(R.id.txtILRemarksDialog)).getError().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        ((EditText) dialog.findViewById(R.id.etRemarksDialog)).setText("Team is short that week");
        // With a remark set, the same button closes the dialog and starts ApprovalService, which
        // carries the remark to the server.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        runApprovalService();
        waitUntil("the rejection applied", () -> approval("LA-0001").get("CurrentStatus").getAsString().equals("Rejected"));
        assertEquals("Team is short that week", approval("LA-0001").get("ApproverRemark").getAsString());
    }

    @Test
    public void approvalAboveTheLimitIsRefusedAndStaysListed() {
        ApprovalActivity screen = pushed("ClaimApproval", "Claim");
        ViewPager pager = screen.findViewById(R.id.viewpagerApproval);
        // The title is compared with its " (...)" suffix cut off, e.g. "Claim (1)" -> "Claim",
        // because the tab title can end with a count.
        assertEquals(context().getString(R.string.claim), pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString().replaceAll(" \\(.*", ""));
        RecyclerView list = shownList(screen, R.id.recClaimApproval);
        waitUntil("the claims", () -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.iconMore).performClick();
        popupItem("Approve");
        confirm();
        runApprovalService();
        // The server refuses because the claim's amount exceeds the approver's limit; the refusal
        // text is shown, the claim stays Pending and stays in the list.
        waitUntil("the refusal", () -> texts(screen).contains("CL-0007 for 12500.00 is above your approval limit of 10000.00."));
        assertEquals("Pending", approval("CL-0007").get("CurrentStatus").getAsString());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void leaveRequestsAreApprovedTogether() {
        // The general "Approval" route still selects the tab named by tabToSelect.
        ApprovalActivity screen = pushed("Approval", "Leave");
        RecyclerView list = shownList(screen, R.id.recLeaveApproval);
        waitUntil("the leave requests", () -> list.getAdapter().getItemCount() == 2);
        // The menu item switches the list into multi-select mode; idling lets the screen redraw so
        // the select-all and approve actions exist as views.
        shadowOf(screen).clickMenuItem(R.id.menu_multiple_approval);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.menu_select_all).performClick();
        screen.findViewById(R.id.menu_approve).performClick();
        confirm();
        // peek leaves the recorded intent in place, so runApprovalService can still take it;
        // approvalMode marks the request as a bulk one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertTrue(intent.getBooleanExtra("approvalMode", false));
        runApprovalService();
        waitUntil("both approved", () -> approval("LA-0001").get("CurrentStatus").getAsString().equals("Approved")
                && approval("LA-0002").get("CurrentStatus").getAsString().equals("Approved"));
        // One request for the whole selection: both approvals change, the list empties, and the
        // message counts 2 of 2.
        waitUntil("the list emptied and the message", () -> list.getAdapter().getItemCount() == 0
                && texts(screen).contains("2 of 2 requests done."));
    }

    @Test
    public void attachmentAndReportAreDownloaded() throws Exception {
        ApprovalActivity screen = pushed("LeaveApproval", "Leave");
        RecyclerView list = shownList(screen, R.id.recLeaveApproval);
        waitUntil("the leave requests", () -> list.getAdapter().getItemCount() == 2);
        row(list, 0).findViewById(R.id.iconMore).performClick();
        // The popup entry is matched by the string resource, so this does not depend on a literal
        // label.
        popupItem(context().getString(R.string.get_attachment));
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(com.bratetra.ess.services.DownloadService.class.getName(), download.getComponent().getClassName());
        // The download lands in the app's files directory under the folderPath and fileName extras
        // of the started intent.
        Robolectric.buildIntentService(com.bratetra.ess.services.DownloadService.class, download).create().startCommand(0, 1);
        java.io.File zip = new java.io.File(context().getFilesDir(), download.getStringExtra("folderPath") + "/" + download.getStringExtra("fileName"));
        // Polls until the file has content, then checks it is a zip whose first entry is the
        // request's attachment.
        waitUntil("the attachment", () -> zip.length() > 0);
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.FileInputStream(zip))) {
            assertEquals("leave-note.txt", in.getNextEntry().getName());
        }

        // A second approval screen, for claims, started in the same test to fetch the claim's
        // report.
        ApprovalActivity claims = pushed("ClaimApproval", "Claim");
        RecyclerView claimList = shownList(claims, R.id.recClaimApproval);
        waitUntil("the claims", () -> claimList.getAdapter().getItemCount() == 1);
        row(claimList, 0).findViewById(R.id.iconMore).performClick();
        popupItem(context().getString(R.string.get_report));
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(com.bratetra.ess.services.DownloadService.class, report).create().startCommand(0, 1);
        java.io.File pdf = new java.io.File(context().getFilesDir(), report.getStringExtra("folderPath") + "/" + report.getStringExtra("fileName"));
        waitUntil("the report", () -> pdf.length() > 0);
        // The report bytes are decoded with the platform charset and searched for the claim's
        // heading.
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath())).contains("Claim application CL-0007"));
    }

    /**
     * Goals live under the "items" array of the server's goals object; returns the live object, or
     * null when no goal sheet has that number.
     */
    private static JsonObject goal(String docNo) {
        for (JsonElement element : server.data().object("goals").getAsJsonArray("items")) {
            if (element.getAsJsonObject().get("DocNo").getAsString().equals(docNo)) return element.getAsJsonObject();
        }
        return null;
    }

    /** Runs the goal approval service the screen started, as the system would. */
    private static void runGoalService() {
        // Goal actions go through PMSApprovalService, not ApprovalService, so a separate runner
        // checks that class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(com.bratetra.ess.services.PMSApprovalService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildIntentService(com.bratetra.ess.services.PMSApprovalService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void goalsAreFilteredApprovedAloneAndTogetherAndViewed() {
        ApprovalActivity screen = pushed("GoalApproval", "Goal");
        RecyclerView list = shownList(screen, R.id.recGoalApproval);
        // The goal list may have no adapter until its first load, hence the null check inside the
        // poll.
        waitUntil("the goals of the current period", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // the tabs' pages fill the screen below the tabs
        android.view.View pager = screen.findViewById(R.id.viewpagerApproval), root = screen.findViewById(R.id.clApproval);
        int[] pagerAt = new int[2], rootAt = new int[2];
        pager.getLocationOnScreen(pagerAt);
        root.getLocationOnScreen(rootAt);
        // The pager's bottom edge must equal the root layout's bottom edge on screen, so the pages
        // fill all the height under the tabs.
        assertEquals(rootAt[1] + root.getHeight(), pagerAt[1] + pager.getHeight());
        assertTrue(list.getHeight() > 0);
        assertTrue(rowText(list, 0).contains("GS-0011"));

        // the search finds a goal sheet by its number as shown; cleared, both are back
        androidx.appcompat.widget.SearchView search = list.getRootView().findViewById(R.id.searchView);
        // setQuery with submit false filters as the text changes; clearing the query must bring
        // both goal sheets back.
        search.setQuery("GS-0011", false);
        waitUntil("the goal found by its number", () -> list.getAdapter().getItemCount() == 1 && rowText(list, 0).contains("GS-0011"));
        search.setQuery("", false);
        waitUntil("both goals again", () -> list.getAdapter().getItemCount() == 2);

        // one goal sheet, with a remark
        row(list, 0).findViewById(R.id.iconMore).performClick();
        popupItem("Approve");
        // Single goal approval uses a plain Dialog with its own remark field and action button,
        // not an AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtPmsApprovalRemark)).setText("Well balanced");
        dialog.findViewById(R.id.btnActionPmsApproval).performClick();
        runGoalService();
        // The goal's status sits inside its nested Actions object, while the remark is a top-level
        // field.
        waitUntil("the goal approved", () -> goal("GS-0011").getAsJsonObject("Actions").get("Status").getAsString().equals("Approved"));
        assertEquals("Well balanced", goal("GS-0011").get("Remarks").getAsString());
        waitUntil("the goal list reloaded", () -> list.getAdapter().getItemCount() == 1);

        // the Flutter page shows the goal sheet
        row(list, 0).findViewById(R.id.iconOpenModule).performClick();
        // iconOpenModule starts a FlutterActivity; the started screen's text names the route
        // viewGoalPage.
        Intent flutter = nextStarted(screen);
        assertTrue(texts(start(io.flutter.embedding.android.FlutterActivity.class, flutter)).contains("Flutter page: viewGoalPage"));

        // the rest together
        shadowOf(screen).clickMenuItem(R.id.menu_multiple_approval);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.menu_select_all).performClick();
        screen.findViewById(R.id.menu_approve).performClick();
        // Bulk goal approval shows its own dialog; its action button starts PMSApprovalService for
        // all selected goals.
        Dialog bulk = ShadowDialog.getLatestDialog();
        bulk.findViewById(R.id.btnActionBulkApproval).performClick();
        runGoalService();
        waitUntil("the other goal approved", () -> goal("GS-0012").getAsJsonObject("Actions").get("Status").getAsString().equals("Approved"));
        waitUntil("the goal list reloaded empty", () -> list.getAdapter().getItemCount() == 0);

        // the previous period's goals
        android.widget.Spinner period = screen.findViewById(R.id.spActivityPeriod);
        // Index 1 of the period spinner is the previous period; selecting it reloads the list with
        // that period's goal sheet.
        period.setSelection(1);
        waitUntil("the previous period's goals", () -> list.getAdapter().getItemCount() == 1 && rowText(list, 0).contains("GS-0009"));
    }
}
