/*
 * Shows leave applications between two dates picked in text fields, and reloads them on date
 * picks, swipe refresh and a matching activity result. onCreateView must run its setup in order:
 * it looks up the widgets, fills the date fields with the first of the current month and today,
 * binds the adapter to leaveAppDetailsModelArrayList, and only then makes the first fetch.
 * getLeaveAppList sends the request through LeaveAppController with this fragment as listener.
 * onResponseAvailableFromAPI caches the result in MemoryStore and refills the shared list in
 * place. The pending Call is kept so onDestroy can cancel it.
 */
package com.bratetra.ess.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.LeaveAppAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.LeaveAppController;
import com.bratetra.ess.models.leaveAppModels.LeaveAppDataModel;
import com.bratetra.ess.models.leaveAppModels.LeaveAppDetailsModel;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import approval.actions.ApiResponseListener;
import retrofit2.Call;

@SuppressWarnings("PointlessBooleanExpression")
public class LeaveAppListFragment extends Fragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Only the most recent request is held; each getLeaveAppList call that reaches the controller
     * replaces it.
     */
    private Call call;
    private FragmentActivity parentActivity;
    private CoordinatorLayout clLeaveApp;
    private RecyclerView recLeaveAppList;
    private FloatingActionButton fabLeaveApp;
    private SwipeRefreshLayout swipeRefreshLeaveAppList;
    private LinearLayout llNoDataLeaveAppList;
    private TextInputEditText etLeaveAppFromDate, etLeaveAppToDate;
    /**
     * Handed to the adapter, so it is always cleared and refilled in place, never reassigned.
     */
    private ArrayList<LeaveAppDetailsModel> leaveAppDetailsModelArrayList = new ArrayList<>();
    private LeaveAppAdapter leaveAppListAdapter;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    /**
     * Set in initializeObjects and moved to day 1 by initializeDatePickerDialog to seed the from
     * picker, then replaced with the current time for the to picker.
     */
    private Calendar calendarInstance;

    public LeaveAppListFragment() {

    }

    private void bindWidgetWithEvents() {
        etLeaveAppFromDate.setOnClickListener(this);
        etLeaveAppToDate.setOnClickListener(this);

        // Calls hide() or show() on the button only when scroll direction would change its shown state,
        // so repeated scroll events in one direction do nothing more.
        recLeaveAppList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                //Check for scroll down
                if (dy > 0) {
                    if (fabLeaveApp.isShown()) {
                        fabLeaveApp.hide();
                    }
                } else if (dy < 0) {
                    if (!fabLeaveApp.isShown()) {
                        fabLeaveApp.show();
                    }
                }
            }
        });

        swipeRefreshLeaveAppList.setOnRefreshListener(this);
    }

    private void getAllWidgets(View view) {
        // The coordinator layout and the button come from the host activity's layout, not this
        // fragment's view, so onAttach must already have set parentActivity.
        clLeaveApp = parentActivity.findViewById(R.id.clLeaveApp);
        fabLeaveApp = parentActivity.findViewById(R.id.fabLeaveApp);
        recLeaveAppList = view.findViewById(R.id.recLeaveAppList);
        swipeRefreshLeaveAppList = view.findViewById(R.id.swipeRefreshLeaveAppList);
        llNoDataLeaveAppList = view.findViewById(R.id.llNoDataAvailable);
        etLeaveAppFromDate = view.findViewById(R.id.etLeaveAppFromDate);
        etLeaveAppToDate = view.findViewById(R.id.etLeaveAppToDate);
    }

    private void initializeDatePickerDialog() {
        // Today is formatted before the day is moved to 1, so on the 17th of a month the to field
        // shows the 17th and the from field the 1st of the same month.
        String toDate = Utility.formatDate("dd-MM-yyyy", calendarInstance.getTime());
        calendarInstance.set(Calendar.DAY_OF_MONTH, 1);
        String fromDate = Utility.formatDate("dd-MM-yyyy", calendarInstance.getTime());

        etLeaveAppFromDate.setText(fromDate);
        etLeaveAppToDate.setText(toDate);

        // calendarInstance still points at day 1 here, so the from picker opens on the first of
        // the month; each pick rewrites the field and fetches again.
        fromDatePickerDialog = new DatePickerDialog(parentActivity, (view, year, month, dayOfMonth) -> {
            Calendar fromCalendarInstance = Calendar.getInstance();
            fromCalendarInstance.set(year, month, dayOfMonth);
            String selectedFromDate = Utility.formatDate("dd-MM-yyyy", fromCalendarInstance.getTime());
            etLeaveAppFromDate.setText(selectedFromDate);
            getLeaveAppList();
        }, calendarInstance.get(Calendar.YEAR), calendarInstance.get(Calendar.MONTH), calendarInstance.get(Calendar.DAY_OF_MONTH));

        // Reset to now so the to picker opens on today rather than on day 1.
        calendarInstance = Calendar.getInstance();
        toDatePickerDialog = new DatePickerDialog(parentActivity, (view, year, month, dayOfMonth) -> {
            Calendar toCalendarInstance = Calendar.getInstance();
            toCalendarInstance.set(year, month, dayOfMonth);
            String selectedToDate = Utility.formatDate("dd-MM-yyyy", toCalendarInstance.getTime());
            etLeaveAppToDate.setText(selectedToDate);
            getLeaveAppList();
        }, calendarInstance.get(Calendar.YEAR), calendarInstance.get(Calendar.MONTH), calendarInstance.get(Calendar.DAY_OF_MONTH));
    }

    private void initializeObjects() {
        calendarInstance = Calendar.getInstance();
        initializeDatePickerDialog();
    }

    private void loadLeaveAppList() {
        getLeaveAppList();
    }

    public static LeaveAppListFragment newInstance() {
        return new LeaveAppListFragment();
    }

    /**
     * Called only with a non-null model that passed the instanceof check; clearing first means a
     * null or empty application list leaves the list empty and shows the no-data layout.
     */
    private void processLeaveAppListResponse(LeaveAppDataModel leaveAppDataModel) {
        leaveAppDetailsModelArrayList.clear();

        if (leaveAppDataModel.getLeaveApplication() == null || leaveAppDataModel.getLeaveApplication().size() == 0) {
            llNoDataLeaveAppList.setVisibility(View.VISIBLE);
        } else {
            llNoDataLeaveAppList.setVisibility(View.GONE);
            leaveAppDetailsModelArrayList.addAll(leaveAppDataModel.getLeaveApplication());
        }
        // Notified in both branches so rows from the previous range disappear even when nothing
        // new arrives.
        leaveAppListAdapter.notifyDataSetChanged();
    }

    private void setAdapterForRecyclerView() {
        recLeaveAppList.setLayoutManager(new LinearLayoutManager(parentActivity));
        recLeaveAppList.setHasFixedSize(true);
        leaveAppListAdapter = new LeaveAppAdapter(parentActivity, this, clLeaveApp, leaveAppDetailsModelArrayList);
        recLeaveAppList.setAdapter(leaveAppListAdapter);
    }

    /*
     * Method to set features on widgets
     * */
    private void setFeaturesOnWidget() {
        swipeRefreshLeaveAppList.setColorSchemeResources(R.color.colorAccent);
    }

    /**
     * Requests the list for the range held as dd-MM-yyyy text in the two date fields; when the
     * from date is not on or before the to date, it stops the spinner and shows a warning instead
     * of calling the API.
     */
    public void getLeaveAppList() {
        try {
            String stFromDate = etLeaveAppFromDate.getText().toString(),
                    stToDate = etLeaveAppToDate.getText().toString();
            if (Utility.isDateOnOrBefore(stFromDate, stToDate) == true) {
                // The fields are parsed again and sent as dd-MMM-yyyy, whose month abbreviation
                // follows the default locale, so 05-03-YYYY is sent as 05-Mar-YYYY under an
                // English locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                Date fromDate = simpleDateFormat.parse(stFromDate),
                        toDate = simpleDateFormat.parse(stToDate);
                stFromDate = Utility.formatDate("dd-MMM-yyyy", fromDate);
                stToDate = Utility.formatDate("dd-MMM-yyyy", toDate);
                // When there is no connection, no request is made and the spinner is turned off.
                if (Utility.checkInternetConnection(clLeaveApp) == true) {
                    swipeRefreshLeaveAppList.setRefreshing(true);
                    call = LeaveAppController.getInstance().getLeaveAppList(this, clLeaveApp, stFromDate, stToDate);
                } else {
                    swipeRefreshLeaveAppList.setRefreshing(false);
                }
            } else {
                swipeRefreshLeaveAppList.setRefreshing(false);
                Utility.showErrorSnackBar(clLeaveApp, R.string.date_selection_warning, 0);
            }
        } catch (Exception ex) {
            // A parse failure or any other exception lands here; the spinner is turned off and the
            // error is only logged.
            if (swipeRefreshLeaveAppList.isRefreshing() == true) {
                swipeRefreshLeaveAppList.setRefreshing(false);
            }
            Log.d("LeaveAppListFragment", "getAttendanceAppList:  " + ex.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; only that result for request code 200 triggers a new fetch.
        if (resultCode == -1) {
            if (requestCode == 200) {
                getLeaveAppList();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentActivity = (FragmentActivity) context;
    }

    @Override
    public void onClick(View view) {
        // Only the two date fields register this fragment as click listener, in
        // bindWidgetWithEvents.
        switch (view.getId()) {
            case R.id.etLeaveAppFromDate:
                fromDatePickerDialog.show();
                break;
            case R.id.etLeaveAppToDate:
                toDatePickerDialog.show();
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_app_list, container, false);
        setHasOptionsMenu(true);
        // The order matters: widgets must exist before listeners are bound, the date fields must
        // be filled before the first fetch reads them, and the adapter must exist before a
        // response calls notifyDataSetChanged.
        getAllWidgets(view);
        setFeaturesOnWidget();
        bindWidgetWithEvents();
        initializeObjects();
        setAdapterForRecyclerView();
        loadLeaveAppList();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last stored request, if there is one.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onRefresh() {
        getLeaveAppList();
    }

    @Override
    public void onResponseAvailableFromAPI(boolean isSuccess, Object apiResponse) {
        // The spinner stops on every callback; a failed response changes nothing else on screen.
        swipeRefreshLeaveAppList.setRefreshing(false);
        if (isSuccess == true) {
            if(apiResponse instanceof LeaveAppDataModel) {
                // The model is cached under the key LeaveAppList before the list is rebuilt.
                MemoryStore.put("LeaveAppList", apiResponse);
                processLeaveAppListResponse((LeaveAppDataModel) apiResponse);
            }else if(apiResponse instanceof String){
                // A String response is shown as HTML in a snackbar, and then the list is fetched
                // again.
                Utility.showInfoSnackBarHtml(clLeaveApp, apiResponse.toString(),0);
                getLeaveAppList();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
