/*
 * Shows a list of goal approvals that loads through a fixed chain of network calls: the activity
 * period list first, then the review cycle list, then the goal list filtered by the two spinner
 * choices. Each response comes back through onSuccessResponse or one of the two failure callbacks,
 * tagged by the string given to executeWithTag, and decideNextApiCall moves the chain on from the
 * two completion flags. Once both lookup calls have ended, spinner changes and the reload button
 * refetch only the goal list. The fetched goals replace the contents of one list that drives the
 * adapter, the empty-data view, the multiple-approval menu item and the host's tab title count.
 * The search box filters the adapter, and the menu item starts a selection action mode.
 */
package com.bratetra.ess.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.GoalApprovalAdapter;
import approval.actions.GoalApprovalCallback;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.ApprovalActivity;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.ApprovalController;
import com.bratetra.ess.models.PMSApprovalModels.RespActionModel;
import com.bratetra.ess.models.PMSApprovalModels.RespActivityPeriod;
import com.bratetra.ess.models.PMSApprovalModels.RespGoalApprovalModel;
import com.bratetra.ess.models.PMSApprovalModels.RespReviewCycleModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.Utility;

import flutter.module.bridge.core.FlutterModuleLauncher;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own listener for spinners, search, reload clicks, list clicks and network responses,
 * so every callback below runs on this one instance and shares its fields.
 */
public class GoalApprovalFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ResponseCallback, AdapterView.OnItemSelectedListener, SearchView.OnQueryTextListener, View.OnClickListener {

    /**
     * Looked up in the host activity rather than in this fragment's view; it anchors snackbars and
     * is passed to every request, every connection check and the adapter.
     */
    private CoordinatorLayout clApproval;
    private RecyclerView recGoalApproval;
    private LinearLayout llNoDataGoalApproval;
    private AppCompatSpinner spActivityPeriod;
    private AppCompatSpinner spReviewCycle;
    private SearchView searchView;
    private AppCompatImageView imgReload;
    private GoalApprovalAdapter goalApprovalAdapter;
    /**
     * Final, so the one list handed to the adapter at creation is cleared and refilled in place by
     * updateGoalApprovalList rather than replaced.
     */
    private final ArrayList<RespGoalApprovalModel> goalApprovalDetailsModelArrayList = new ArrayList<>();
    /**
     * Non-null only while a selection action mode is running; onItemClick toggles selection only
     * in that state.
     */
    private ActionMode actionMode;
    private ArrayAdapter<RespActivityPeriod> arrayAdapterActivityPeriod;
    /**
     * After a successful response this points at the response list, while the spinner adapter
     * still holds the list it was built with, so the two are kept in step by clear and addAll.
     */
    private ArrayList<RespActivityPeriod> arrayListActivityPeriod;
    private ArrayList<RespReviewCycleModel> arrayListReviewCycle;
    private ArrayAdapter<RespReviewCycleModel> arrayAdapterReviewCycle;
    private Activity parentActivity;
    /**
     * Set when the activity period call ends, whether it succeeded or failed; together with the
     * next flag it tells decideNextApiCall which call comes next.
     */
    private boolean isActivityPeriodCallComplete;
    private boolean isReviewCycleCallComplete;
    /**
     * Becomes true once both lookup calls have ended and is not reset in this class except by
     * initializeViews; until then spinner selections load no goals and onResume restarts the
     * chain.
     */
    private boolean isSucessFullyGetActivityPeriodReviewCycleFirstTime;
    /**
     * Assigned only in onPrepareOptionsMenu, so it is null until the menu is first prepared;
     * updateOptionMenu needs it non-null.
     */
    private Menu optionMenu;

    /**
     * Held so that onDestroy can cancel any request still running.
     */
    private Call callActivityPeriod;
    private Call callReviewCycle;
    private Call callGoalApprovalList;
    private RequestHandler retrofitGenericCallImplementor;
    private RelativeLayout layoutProgressBar;


    public static GoalApprovalFragment newInstance() {
        return new GoalApprovalFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before the view exists so getAllWidgets can find views in the host; onCreateView
        // assigns it again from getActivity. The cast throws if the host is not a
        // FragmentActivity.
        parentActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_goal_approval, container, false);
        setHasOptionsMenu(true);
        parentActivity = getActivity();
        // Order matters: widgets must be found before initializeViews wires them, and the adapter
        // must exist before bindWidgetWithEvents registers its listeners. No request is sent here,
        // because onResume starts the chain.
        getAllWidgets(view);
        getGenericRetrofitInstance();
        initializeViews();
        bindWidgetWithEvents();
        setNoDataLayout();

        return view;
    }

    private void getGenericRetrofitInstance() {
        // Registers this fragment as the callback, so every tagged response below comes back
        // through the ResponseCallback methods.
        retrofitGenericCallImplementor = RequestHandler.create();
        retrofitGenericCallImplementor.setCallback(this);
    }

    private void getAllWidgets(View viewRoot) {
        clApproval = parentActivity.findViewById(R.id.clApproval);
        recGoalApproval = viewRoot.findViewById(R.id.recGoalApproval);
        llNoDataGoalApproval = viewRoot.findViewById(R.id.llNoDataAvailable);
        searchView = viewRoot.findViewById(R.id.searchView);
        imgReload = viewRoot.findViewById(R.id.imgReload);
        spActivityPeriod = viewRoot.findViewById(R.id.spActivityPeriod);
        spReviewCycle = viewRoot.findViewById(R.id.spReviewCycle);
        layoutProgressBar = viewRoot.findViewById(R.id.layoutProgressBar);
    }

    private void initializeViews() {
        isActivityPeriodCallComplete = false;
        isReviewCycleCallComplete = false;
        // All three flags start false, so each newly created view starts the lookup chain again in
        // onResume.
        isSucessFullyGetActivityPeriodReviewCycleFirstTime = false;

        arrayListActivityPeriod = new ArrayList<>();
        arrayListReviewCycle = new ArrayList<>();

        recGoalApproval.setLayoutManager(new LinearLayoutManager(parentActivity));
        recGoalApproval.setHasFixedSize(true);
        // optionMenu is passed as it is at this moment; on the first creation it is still null,
        // because only onPrepareOptionsMenu assigns it.
        goalApprovalAdapter = new GoalApprovalAdapter(parentActivity, clApproval, goalApprovalDetailsModelArrayList, llNoDataGoalApproval, optionMenu);
        recGoalApproval.setAdapter(goalApprovalAdapter);


        // Starts empty, so until the first response getSelectedItem returns null and
        // callGoalApprovalList sends an empty activity period.
        arrayAdapterActivityPeriod = new ArrayAdapter<>(parentActivity, R.layout.layout_spinner_item_only_text, arrayListActivityPeriod);
        spActivityPeriod.setAdapter(arrayAdapterActivityPeriod);

        // A placeholder entry, so the review cycle spinner has a selected item before any
        // response; the same entry is put back at index 0 after each response.
        arrayListReviewCycle.add(new RespReviewCycleModel("Select"));
        arrayAdapterReviewCycle = new ArrayAdapter<>(parentActivity, R.layout.layout_spinner_item_only_text, arrayListReviewCycle);
        spReviewCycle.setAdapter(arrayAdapterReviewCycle);

        // Listeners are set while the first-time flag is false, so selections made while the lists
        // fill do not start a goal list request.
        spActivityPeriod.setOnItemSelectedListener(this);
        spReviewCycle.setOnItemSelectedListener(this);
        searchView.setOnQueryTextListener(this);

        imgReload.setOnClickListener(this);

    }

    private void bindWidgetWithEvents() {
        goalApprovalAdapter.setOnItemClickListener(this);
        goalApprovalAdapter.setOnItemLongClickListener(this);
    }

    private void setNoDataLayout() {
        // Example: a response with 0 goals leaves the list empty and shows the no-data view, while
        // 3 goals hide it.
        llNoDataGoalApproval.setVisibility((goalApprovalDetailsModelArrayList.size() == 0) ? View.VISIBLE : View.GONE);
    }

    private void updateGoalApprovalLayout() {
        goalApprovalAdapter.notifyDataSetChanged();
        setNoDataLayout();
        // The menu is refreshed only once it has been prepared, since updateOptionMenu
        // dereferences optionMenu.
        if (optionMenu != null) updateOptionMenu();

    }

    /**
     * The caller must make sure actionMode is non-null, as onItemClick does. Example: toggling off
     * the only selected item gives a count of 0 and ends the mode; selecting a second item sets
     * the title to 2 and redraws the mode's actions.
     */
    private void updateItemSelection(final int position) {
        goalApprovalAdapter.toggleSelection(position);
        int totalSelectedCount = goalApprovalAdapter.getSelectedCount();
        if (totalSelectedCount == 0) {
            // No items selected, finish action mode
            finishActionMode();
        } else {
            actionMode.setTitle(String.valueOf(totalSelectedCount));
            actionMode.invalidate();
        }
    }

    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside the action mode a plain click does nothing.
        if (actionMode != null) {
            updateItemSelection(position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns false so the long click is not consumed; selection mode starts only from the
        // menu item.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String nextText) {
        // Each keystroke refilters the adapter; returning false leaves the search view's default
        // handling in place.
        goalApprovalAdapter.getFilter().filter(nextText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Handles an error response. The two lookup calls count as complete even on failure, so the
     * chain still advances. A failed goal list request clears the list through
     * updateGoalApprovalList(null), and any other tag is ignored.
     */
    @Override
    public void onFailureFromAPI(String apiTag, Response errorModel) {
        layoutProgressBar.setVisibility(View.GONE);
        if (apiTag.equals("getAcitivityPeriod")) {
            isActivityPeriodCallComplete = true;
        } else if (apiTag.equals("getReviewCycle")) {
            isReviewCycleCallComplete = true;
        } else {
            if (apiTag.equals("getPMSEmployeeProfileApproval")) {
                updateGoalApprovalList(null);
            }
            return;
        }
        decideNextApiCall();
    }

    /**
     * Handles a failure that has no response, such as a network error. Lookup tags advance the
     * chain as in onFailureFromAPI, but a failed goal list request is only logged and the shown
     * list stays as it was.
     */
    @Override
    public void onFailureResponse(final String apiTag, final Throwable errorModel) {
        layoutProgressBar.setVisibility(View.GONE);
        if (apiTag.equals("getAcitivityPeriod")) {
            isActivityPeriodCallComplete = true;
        } else if (apiTag.equals("getReviewCycle")) {
            isReviewCycleCallComplete = true;
        } else {
            if (apiTag.equals("getPMSEmployeeProfileApproval")) {
                Log.e("onFailureResponse ", " goal list");
            }
            return;
        }
        decideNextApiCall();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccessResponse(final String apiTag, final T response, final String message, final Response apiError) {
        layoutProgressBar.setVisibility(View.GONE);
        if (apiTag.equals("getAcitivityPeriod")) {
            isActivityPeriodCallComplete = true;

            // A body that is not an ArrayList leaves the spinner as it was, but the call still
            // counts as complete.
            if (response != null && response instanceof ArrayList) {
                try {
                    arrayListActivityPeriod = (ArrayList<RespActivityPeriod>) response;
                } catch (final Throwable e) {
                    Utility.setCrashlyticsKeys();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                if (arrayListActivityPeriod == null)
                    arrayListActivityPeriod = new ArrayList<>();

                arrayAdapterActivityPeriod.clear();
                arrayAdapterActivityPeriod.addAll(arrayListActivityPeriod);

                // Selects the first period whose value equals Last50Activities, ignoring case; if
                // none matches, the spinner keeps its current selection. Any onItemSelected call
                // that follows loads goals only once the first-time flag is set.
                for (int i = 0; i < arrayListActivityPeriod.size(); i++) {
                    if (arrayListActivityPeriod.get(i).getValue().equalsIgnoreCase("Last50Activities")) {
                        spActivityPeriod.setSelection(i);
                        break;
                    }
                }
                arrayAdapterActivityPeriod.notifyDataSetChanged();
            }
        } else if (apiTag.equalsIgnoreCase("getReviewCycle")) {
            isReviewCycleCallComplete = true;

            if (response != null && response instanceof ArrayList) {
                try {
                    arrayListReviewCycle = (ArrayList<RespReviewCycleModel>) response;
                } catch (final Throwable e) {
                    Utility.setCrashlyticsKeys();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                if (arrayListReviewCycle == null)
                    arrayListReviewCycle = new ArrayList<>();
                // Puts the placeholder back at the front, because the response list replaces the
                // one that held it. Example: a response of two cycles becomes three entries, with
                // Select at position 0.
                arrayListReviewCycle.add(0, new RespReviewCycleModel("Select"));

                arrayAdapterReviewCycle.clear();
                arrayAdapterReviewCycle.addAll(arrayListReviewCycle);
                arrayAdapterReviewCycle.notifyDataSetChanged();
            }
        } else {
            if (apiTag.equals("getPMSEmployeeProfileApproval")) {
                // A body that is not a list is treated like an empty result and clears the shown
                // goals.
                if (response != null && response instanceof ArrayList) {
                    try {
                        updateGoalApprovalList((ArrayList<RespGoalApprovalModel>) response);
                    } catch (final Throwable e) {
                        Utility.setCrashlyticsKeys();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                    // Returns before decideNextApiCall, so a goal list response never starts
                    // another request.
                    return;
                } else {
                    updateGoalApprovalList(null);
                }
            }
            return;
        }
        decideNextApiCall();
    }

    @Override
    public void onSuccessResponse(final Object response) {

    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Both spinners behave alike: after the first full load, any new selection reloads the
        // goal list with the current pair of values.
        if (parent.getId() == R.id.spActivityPeriod) {
            if (isSucessFullyGetActivityPeriodReviewCycleFirstTime)
                callGoalApprovalList();
        } else if (parent.getId() == R.id.spReviewCycle) {
            if (isSucessFullyGetActivityPeriodReviewCycleFirstTime) {
                callGoalApprovalList();
            }
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Passes the host activity to the Flutter module launcher each time the fragment starts.
        Activity mContext = parentActivity;
        FlutterModuleLauncher.attach(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until both lookups have ended once, each resume restarts the chain from the activity
        // period call; after that it only refreshes the menu item.
        if (!isSucessFullyGetActivityPeriodReviewCycleFirstTime) {
            callActivityPeriod();
        } else {
            if (optionMenu != null) {
                updateOptionMenu();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any selection action mode so that it does not outlive the visible screen.
        finishActionMode();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last request of each kind that was started.
        if (callActivityPeriod != null)
            callActivityPeriod.cancel();
        if (callReviewCycle != null)
            callReviewCycle.cancel();
        if (callGoalApprovalList != null)
            callGoalApprovalList.cancel();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgReload) {
            // Reload resumes the chain from wherever it stopped: with both lookups done it
            // refetches the goal list, with only the activity period done it requests review
            // cycles, and with neither done it does nothing.
            decideNextApiCall();
        }
    }

    public void nullifyActionMode() {
        // Clearing the reference lets a later menu tap start a new action mode and makes list
        // clicks stop toggling selection.
        actionMode = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the approvalDisable intro flag is set, a snackbar asks the user to wait instead of
        // entering selection mode. Otherwise the adapter switches to selection mode, and an action
        // mode starts only if none is running.
        if (item.getItemId() == R.id.menu_multiple_approval) {
            if (!AppController.getInstance().getIntroBoolean("approvalDisable")) {
                if (goalApprovalAdapter != null) {
                    goalApprovalAdapter.setSelectionMode(true);
                    if (actionMode == null) {
                        actionMode = ((AppCompatActivity) parentActivity).startSupportActionMode(
                                new GoalApprovalCallback(parentActivity, this, clApproval, goalApprovalAdapter));
                    }
                }
            } else {
                Utility.showInfoSnackBarHtml(clApproval, parentActivity.getString(R.string.please_wait_approval_is_in_process), Snackbar.LENGTH_LONG);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Keeps the prepared menu so that later list updates can change the multiple-approval item
        // without waiting for another prepare.
        super.onPrepareOptionsMenu(menu);
        optionMenu = menu;
        updateOptionMenu();
    }

    private void updateOptionMenu() {
        // Shows the multiple-approval item if any goal has a non-empty approve action. Example:
        // with three goals where only the second has one, the loop shows the item and stops with
        // count 1; with none, count reaches 3, equals the size, and the item is hidden. An empty
        // list also hides it.
        if (goalApprovalDetailsModelArrayList != null && goalApprovalDetailsModelArrayList.size() > 0) {
            int count = 0;
            for (int cnt = 0; cnt < goalApprovalDetailsModelArrayList.size(); cnt++) {
                if (goalApprovalDetailsModelArrayList.get(cnt).getActions() != null &&
                        goalApprovalDetailsModelArrayList.get(cnt).getActions().getApprove() != null &&
                        !goalApprovalDetailsModelArrayList.get(cnt).getActions().getApprove().matches("")) {
                    optionMenu.findItem(R.id.menu_multiple_approval).setVisible(true);
                    break;
                } else {
                    count++;
                }
            }
            if (count == goalApprovalDetailsModelArrayList.size()) {
                optionMenu.findItem(R.id.menu_multiple_approval).setVisible(false);
            }
        } else {
            optionMenu.findItem(R.id.menu_multiple_approval).setVisible(false);
        }
    }

    private void callActivityPeriod() {
        // Without a connection nothing is sent and the flag stays false, so the chain stops until
        // the next resume retries it.
        if (Utility.checkInternetConnection(clApproval)) {
            layoutProgressBar.setVisibility(View.VISIBLE);
            callActivityPeriod =
                    ApprovalController.getInstance().getActivityPeriod2();
            retrofitGenericCallImplementor.executeWithTag(callActivityPeriod, clApproval, "getAcitivityPeriod");
        }
    }

    private void callReviewCycleList() {
        // Without a connection the chain stops here; the reload button retries this step, because
        // the activity period flag is already set.
        if (Utility.checkInternetConnection(clApproval)) {
            layoutProgressBar.setVisibility(View.VISIBLE);
            callReviewCycle =
                    ApprovalController.getInstance().getReviewCycle2();
            retrofitGenericCallImplementor.executeWithTag(callReviewCycle, clApproval, "getReviewCycle");
        }
    }

    private void callGoalApprovalList() {
        if (Utility.checkInternetConnection(clApproval)) {
            // Empty strings are sent for any spinner that has no selected item.
            String activityPeriod = "", reviewCycle = "";
            if (spActivityPeriod.getSelectedItem() != null) {
                activityPeriod = ((RespActivityPeriod) spActivityPeriod.getSelectedItem()).getValue();
            }
            if (spReviewCycle.getSelectedItem() != null) {
                reviewCycle = ((RespReviewCycleModel) spReviewCycle.getSelectedItem()).getValue();
            }
            layoutProgressBar.setVisibility(View.VISIBLE);
            // The new call replaces the stored one, so onDestroy can cancel only the latest goal
            // request.
            callGoalApprovalList = ApprovalController.getInstance().getGoalApprovalList2(activityPeriod, reviewCycle);
            retrofitGenericCallImplementor.executeWithTag(callGoalApprovalList, clApproval, "getPMSEmployeeProfileApproval");
        }
    }

    public void decideNextApiCall() {
        if (parentActivity != null) {
            boolean is_destroyed = false;
            // Activity.isDestroyed exists only from API 17, so on older versions the activity is
            // taken as alive.
            if (Build.VERSION.SDK_INT >= 17) {
                is_destroyed = parentActivity.isDestroyed();
                Log.e("ACTIVITY STATE ", String.valueOf(is_destroyed));
            }
            if (parentActivity != null && !is_destroyed) {
                if (isActivityPeriodCallComplete && isReviewCycleCallComplete) {
                    // Both lookups count as done even if one of them failed, so the goal list is
                    // still requested with whatever the spinners hold.
                    isSucessFullyGetActivityPeriodReviewCycleFirstTime = true;
                    callGoalApprovalList();
                } else if (isActivityPeriodCallComplete && !isReviewCycleCallComplete) {
                    callReviewCycleList();
                }
            }
        }
    }

    /**
     * Updates the host's tab title count only while the fragment is visible and its activity is
     * alive; a null result is sent as an empty list. The host must be an ApprovalActivity, or the
     * cast throws.
     */
    private void updateGoalApprovalPendingCount(ArrayList<RespGoalApprovalModel> responseGoalList) {
        if (parentActivity != null) {
            boolean is_destroyed = false;
            if (Build.VERSION.SDK_INT >= 17) {
                is_destroyed = parentActivity.isDestroyed();
            }
            if (parentActivity != null && !is_destroyed) {
                if (isVisible()) {
                    if (responseGoalList == null) responseGoalList = new ArrayList<>();
                    ((ApprovalActivity) parentActivity).updateTabTitles(null, responseGoalList);
                }
            }
        }
    }

    /**
     * Takes null as no data: the tab count, the list and the layout are all updated as for an
     * empty result.
     */
    public void updateGoalApprovalList(ArrayList<RespGoalApprovalModel> responseGoalList) {

        updateGoalApprovalPendingCount(responseGoalList);

        if (responseGoalList != null) {
            for (int i = 0; i < responseGoalList.size(); i++) {
                RespGoalApprovalModel obj = responseGoalList.get(i);
                RespActionModel actions = obj.getActions();

                // Marks each goal as approvable when its approve action is non-empty; goals
                // without an actions object keep their current flag.
                if (actions != null) obj.setItemAvailableForApproval(!Utility.isNullOrEmpty(actions.getApprove()));
            }
        }

        // The shown list is always emptied first, so a null or empty result leaves no goals.
        goalApprovalDetailsModelArrayList.clear();
        if (responseGoalList != null && responseGoalList.size() > 0)
            goalApprovalDetailsModelArrayList.addAll(responseGoalList);
        // The adapter, empty view and menu are refreshed only while the fragment is visible; an
        // update that arrives while it is hidden changes the data without redrawing.
        if (isVisible())
            updateGoalApprovalLayout();
    }
}
