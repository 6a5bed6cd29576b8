package com.bratetra.ess.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.LeaveAppController;
import com.bratetra.ess.customClasses.chart.ChartMarkerView;
import com.bratetra.ess.models.leaveAppModels.LeaveBalDataModel;
import com.bratetra.ess.models.leaveAppModels.LeaveBalDetailsModel;
import com.bratetra.ess.utilities.Utility;

import approval.actions.ApiResponseListener;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

/**
 * Shows leave balances as a pie chart plus one text row per leave type. Data comes from
 * LeaveAppController and arrives through onResponseAvailableFromAPI.
 */
public class LeaveBalFragment extends Fragment implements ApiResponseListener, SwipeRefreshLayout.OnRefreshListener
{

    private FloatingActionButton fabLeaveApp;
    private Activity parentActivity;
    private PieChart pieChartLeaveBal;
    private PieData pieData;
    private CoordinatorLayout clLeaveApp;
    private LayoutInflater inflater;
    private NestedScrollView scrollLeaveBal;
    private SwipeRefreshLayout swipeRefreshLeaveBal;
    private ProgressDialog progressDialog;
    /**
     * Holds the latest request so onDestroy can cancel it.
     */
    private Call leaveBalCall;
    private LinearLayout llLeaveBalTypes;
    private LinearLayout llNoDataLeaveBal;
    private ArrayList<LeaveBalDetailsModel> leaveBalDetailsModelArrayList;
    private List<PieEntry> pieChartEntries = new ArrayList<>();
    private ChartMarkerView markerView;
    /**
     * Set when a load starts while the fragment is not visible to the user, so setUserVisibleHint
     * can show the progress dialog later.
     */
    private boolean isLeaveBalAPIExecuting = false;

    public static LeaveBalFragment newInstance()
    {
        return new LeaveBalFragment();
    }

    private void bindWidgetWithEvents()
    {
        // Setting listener to swipe refresh layout.
        swipeRefreshLeaveBal.setOnRefreshListener(this);

        // Binding listeners with scroll view
        scrollLeaveBal.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
        {
            // Scrolling down hides the button, and any other scroll shows it again.
            if (scrollY > oldScrollY)
            {
                fabLeaveApp.hide();
            } else
            {
                fabLeaveApp.show();
            }
        });
    }

    private void getAllWidgets(View view)
    {
        // These two views belong to the host activity's layout, not this fragment's view, so
        // parentActivity must already be set.
        clLeaveApp = parentActivity.findViewById(R.id.clLeaveApp);
        fabLeaveApp = parentActivity.findViewById(R.id.fabLeaveApp);
        pieChartLeaveBal = view.findViewById(R.id.pieChartLeaveBal);
        llLeaveBalTypes = view.findViewById(R.id.llLeaveBalTypes);
        scrollLeaveBal = view.findViewById(R.id.scrollLeaveBal);
        swipeRefreshLeaveBal = view.findViewById(R.id.swipeRefreshLeaveBal);
        llNoDataLeaveBal = view.findViewById(R.id.llNoDataAvailable);
    }

    /**
     * This method is used to process the leave balance response.
     *
     * @param leaveBalDataModel LeaveBalDataModel This variable is used get data model for leave details.
     */
    private void processLeaveBalResponse(LeaveBalDataModel leaveBalDataModel)
    {
        // Setting Data to Variables which is required.
        leaveBalDetailsModelArrayList = leaveBalDataModel.getLeaveBalance();

        // This checks leave balances are available or not
        if (leaveBalDetailsModelArrayList == null || leaveBalDetailsModelArrayList.size() == 0)
        {
            // A null or empty list shows the no-data view without touching the chart or the rows.
            llNoDataLeaveBal.setVisibility(View.VISIBLE);
        } else
        {
            llNoDataLeaveBal.setVisibility(View.GONE);
            setLeaveBalChartAndDetails();
        }
    }

    /**
     * This method is used to set features on widget.
     */
    private void setFeaturesOnWidget()
    {
        swipeRefreshLeaveBal.setColorSchemeResources(R.color.colorAccent);

        // Setting pie chart view
        pieChartLeaveBal.getDescription().setEnabled(false);
        pieChartLeaveBal.setHighlightPerTapEnabled(true);
        pieChartLeaveBal.setDrawEntryLabels(false);
        markerView = new ChartMarkerView(parentActivity);
    }

    /**
     * This method is used to set the leave bal chart and details of each leave.
     */
    private void setLeaveBalChartAndDetails()
    {
        // clear the entries
        pieChartEntries.clear();

        // Removing the previous views
        llLeaveBalTypes.removeViews(1, llLeaveBalTypes.getChildCount() - 1);
        // Counts entries with no slice. If this equals the list size, the chart is hidden.
        int hiddenEntryCount = 0;
        // Setting the entries
        for (int entryIndex = 0; entryIndex < leaveBalDetailsModelArrayList.size(); entryIndex++)
        {
            // Getting current model
            LeaveBalDetailsModel leaveBalDetailsModel = leaveBalDetailsModelArrayList.get(entryIndex);

            // Formatting the amount to string
            String formattedBalance = Utility.formatAmountTwoDecimals(leaveBalDetailsModel.getBalance());

            // For pie chart showing only those slices whose value is above zero.
            if (leaveBalDetailsModel.getBalance() <= 0)
            {
                // Zero or negative balances get no slice but still get a detail row below.
                hiddenEntryCount++;
            } else
            {
                // Adding data to the entries
                try
                {
                    // The slice value is parsed back from the two-decimal text so the slice
                    // matches its row. Text that Float.parseFloat rejects, such as "1,234.50", is
                    // parsed with US rules instead and reads as 1234.5.
                    pieChartEntries.add(new PieEntry(Float.parseFloat(formattedBalance), leaveBalDetailsModel.getName()));
                } catch (NumberFormatException e)
                {
                    NumberFormat enUsFormat = NumberFormat.getInstance(Locale.US);

                    try
                    {
                        pieChartEntries.add(new PieEntry(enUsFormat.parse(formattedBalance).floatValue(), leaveBalDetailsModel.getName()));
                    } catch (ParseException e1)
                    {
                        // If both parses fail, the entry gets no slice and is not counted as
                        // hidden, but its row is still added.
                        e1.printStackTrace();
                    }
                }
            }

            // Inflating another view
            setLeaveBalDetails(leaveBalDetailsModel.getName(), formattedBalance);
        }

        // If all slice is hidden, don't show the chart.
        if (hiddenEntryCount == leaveBalDetailsModelArrayList.size())
        {
            // No entry had a positive balance, so there is nothing to draw.
            pieChartLeaveBal.setVisibility(View.GONE);
        } else
        {
            // Creating a data set
            PieDataSet dataSet = new PieDataSet(pieChartEntries, "");

            // Adding colors to the pie chart
            dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
            // Leaves a 2-pixel gap between adjacent slices.
            dataSet.setSliceSpace(2f);

            // Creating a data object
            if (pieData == null)
            {
                // pieData is null on the first draw and after loadLeaveBal resets it.
                pieData = new PieData(dataSet);
            } else
            {
                // Clearing the data.
                pieChartLeaveBal.getData().clearValues();
                // On a swipe refresh pieData is kept. clearValues empties its data sets, so adding
                // dataSet below leaves exactly one.
                pieChartLeaveBal.getData().notifyDataChanged();
                pieChartLeaveBal.clear();
                pieChartLeaveBal.removeAllViews();
                pieChartLeaveBal.notifyDataSetChanged();

                pieData.addDataSet(dataSet);
            }

            // Setting the formatter
            CurrencyValueFormatter currencyValueFormatter = new CurrencyValueFormatter();
            // Slice labels are drawn by CurrencyValueFormatter, not as raw floats.
            pieData.setValueFormatter(currencyValueFormatter);

            // Adding data to pie chart
            pieData.setValueTextSize(12f);
            pieData.setValueTextColor(getResources().getColor(android.R.color.white));

            // Setting the data and then notifying makes the chart recompute its slices from the
            // new entries.
            pieChartLeaveBal.setData(pieData);
            pieChartLeaveBal.getData().notifyDataChanged();
            pieChartLeaveBal.notifyDataSetChanged();

            // Setting the mark view.
            markerView.setChartView(pieChartLeaveBal);
            // The marker appears on tap because per-tap highlighting is enabled in
            // setFeaturesOnWidget.
            pieChartLeaveBal.setMarker(markerView);

            // animating the pie chart
            pieChartLeaveBal.animateY(2000);
            // The Y animation runs for 2000 ms.
            pieChartLeaveBal.invalidate();
        }
    }

    /**
     * This method is used to set the leave details.
     *
     * @param name Name of the leave
     * @param bal  Current available leave
     */
    private void setLeaveBalDetails(String name, String bal)
    {
        // Inflating view
        View llIncludeLeaveCount = inflater.inflate(R.layout.include_leave_balance_layout, null);

        // Setting data to views.
        TextView tvLeaveName = llIncludeLeaveCount.findViewById(R.id.tvLeaveTypeLabel);
        // Each call appends one row. setLeaveBalChartAndDetails first removes every child after
        // the first.
        TextView tvLeaveBal = llIncludeLeaveCount.findViewById(R.id.tvLeaveBal);
        tvLeaveName.setText(name);
        tvLeaveBal.setText(bal);

        // Adding the view with linear layout.
        llLeaveBalTypes.addView(llIncludeLeaveCount);
    }

    /**
     * This method is used to show progress dialog.
     */
    private void showProgressDialog(String textToBeShown)
    {
        // The dialog is created once and reused, so later calls only replace its message.
        if (progressDialog == null)
        {
            progressDialog = ProgressDialog.show(parentActivity, getString(R.string.wait_for_a_while), "");
        }
        progressDialog.setMessage(textToBeShown);
        progressDialog.show();
    }

    /**
     * This method is used to make call for getting leave balance.
     */
    public void loadLeaveBal()
    {
        // getting the context
        if (getActivity() == null || !isAdded())
        {
            // Nothing is loaded while detached, because getString and the views need an attached
            // fragment.
            return;
        }

        // Checking the internet connection.
        if (Utility.checkInternetConnection(clLeaveApp))
        {
            // Showing progress dialog
            if (getUserVisibleHint())
            {
                // The dialog is shown only if the fragment is visible. Otherwise it is deferred
                // through isLeaveBalAPIExecuting.
                showProgressDialog(getString(R.string.fetching_leave_bal));
            } else
            {
                isLeaveBalAPIExecuting = true;
            }

            // Making this value null so that every time we load a new data. If we don't do it, it will keep on adding data to already existing data.
            pieData = null;

            // pieData was reset above, so the response builds a fresh PieData rather than reusing
            // the old one.
            leaveBalCall = LeaveAppController.getInstance().getLeaveBalance(this, clLeaveApp);
        }
    }

    /**
     * Deferred initialization of Android Context
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        this.parentActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        // Inflating the view.
        View view = layoutInflater.inflate(R.layout.fragment_leave_bal, viewGroup, false);

        // Setting parent activity.
        parentActivity = getActivity();

        if (parentActivity != null)
        {
            // This inflater is used for the per-leave rows. It stays null if the fragment has no
            // activity.
            inflater = (LayoutInflater) parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        setHasOptionsMenu(true);

        // Getting all view's
        getAllWidgets(view);

        // Setting features on the widgets.
        setFeaturesOnWidget();

        // Setting listeners for views events.
        bindWidgetWithEvents();

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (leaveBalCall != null)
        {
            // Cancels any request still in flight so no response is handled after destruction.
            leaveBalCall.cancel();
        }
    }

    /**
     * This method is used to call getLeaveBalance API.
     */
    @Override
    public void onRefresh()
    {
        // Checking for internet connection.
        if (Utility.checkInternetConnection(clLeaveApp))
        {
            // Hitting refresh data API
            leaveBalCall = LeaveAppController.getInstance().getLeaveBalance(this, clLeaveApp);
        } else
        {
            // Mark the refresh to false
            swipeRefreshLeaveBal.setRefreshing(false);
        }
    }

    /**
     * This method handles the data returned by getLeaveBalance API.
     *
     * @param isSuccess      False if an error occurs otherwise true
     * @param responseObject data returned from API.
     */
    @Override
    public void onResponseAvailableFromAPI(boolean isSuccess, Object responseObject)
    {
        // Cleared first so a later visibility change does not open a dialog for a call that has
        // already finished.
        isLeaveBalAPIExecuting = false;

        // Making the swipe to refresh to false
        swipeRefreshLeaveBal.setRefreshing(false);

        // Dismissing the dialog.
        Utility.dismissDialogSafely(progressDialog);

        // On failure the previously shown chart and rows stay as they were.
        if (isSuccess)
        {
            processLeaveBalResponse((LeaveBalDataModel) responseObject);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Shows the dialog deferred by loadLeaveBal, at most once per load.
        if (isVisibleToUser && isLeaveBalAPIExecuting)
        {
            isLeaveBalAPIExecuting = false;
            showProgressDialog(getString(R.string.fetching_leave_bal));
        }
    }

    /*
     * Formatter class for the slice values.
     * */
    private class CurrencyValueFormatter implements IValueFormatter
    {
        /*
        This method will return the formatted value.
        * */
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler)
        {
            // Uses the entry's Y value, which already holds the parsed two-decimal balance.
            return Utility.formatAmountTwoDecimals(entry.getY());
        }
    }
}
