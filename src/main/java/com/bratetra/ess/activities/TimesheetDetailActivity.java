/*
 * Edits one timesheet entry, new or existing, made of a date and a list of items, with optional
 * hour and amount totals. Items are added through AddTimesheetItemActivity, whose result is
 * inserted at the top, and are removed locally from a popup menu; nothing reaches the server until
 * the entry is saved. Saving builds a TimesheetReqModel from the date field and the item list and
 * sends it as JSON through a RequestHandler that calls back into this activity. On success the
 * server's entry list is returned to the caller and this screen finishes. The call order in
 * onCreate matters because later steps use the date picker, intent extras and adapter set up by
 * earlier ones.
 */
package com.bratetra.ess.activities;

import android.app.DatePickerDialog;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TimesheetItemAdapter;
import approval.actions.ItemClickListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.TimesheetController;
import com.bratetra.ess.models.timesheetModels.TimesheetConfigModel;
import com.bratetra.ess.models.timesheetModels.TimesheetDetailsModel;
import com.bratetra.ess.models.timesheetModels.TimesheetItemModel;
import com.bratetra.ess.models.timesheetModels.TimesheetReqModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class TimesheetDetailActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, ResponseCallback {
    private ProgressDialog progressDialog;
    private TimesheetItemAdapter adapter;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private NestedScrollView scrollView;
    private FloatingActionButton addFab;
    private TextInputEditText dateInput;
    private DatePickerDialog datePicker;
    private LinearLayout hoursLayout, amountLayout, emptyLayout;
    private AppCompatTextView hoursText, amountText;
    private RecyclerView recyclerView;
    private AppCompatButton saveButton;
    private Thread refreshThread;
    private TimesheetConfigModel timesheetConfig;
    private TimesheetDetailsModel timesheetDetails;
    /**
     * Shared with the adapter and always changed in place, followed by a matching notify call, so
     * the rows and the totals read the same list.
     */
    private ArrayList<TimesheetItemModel> timesheetItems = new ArrayList<>();
    /**
     * showHours and showAmount are set from the configuration in populateData and stay false when
     * it is null; isEditOperation comes from the intent.
     */
    private boolean isEditOperation, showHours, showAmount;
    private RequestHandler apiClient;
    private Call saveCall;

    private void setupListeners() {
        // Any scroll that is not downward, including one with no vertical change, shows the
        // button.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > oldScrollY) {
                addFab.hide();
            } else {
                addFab.show();
            }
        });
        // brings the add button back into view every 3 seconds
        refreshThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The same loop as on the list screen: onDestroy's interrupt ends it, either
                    // through the exception thrown from sleep or through the isInterrupted check.
                    while (!isInterrupted()) {
                        Thread.sleep(3000);
                        runOnUiThread(() -> {
                            if (!addFab.isShown()) {
                                addFab.show();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        refreshThread.start();
        addFab.setOnClickListener(this);
        dateInput.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void bindViews() {
        appBarLayout = findViewById(R.id.appBarTimesheetDetail);
        coordinatorLayout = findViewById(R.id.clTimesheetDetail);
        toolbar = findViewById(R.id.toolbarTimesheetDetail);
        scrollView = findViewById(R.id.scrollViewTimesheetDetail);
        addFab = findViewById(R.id.fabTimesheetDetail);
        dateInput = findViewById(R.id.etTimesheetDetailDt);
        hoursLayout = findViewById(R.id.llTimesheetDetailHours);
        amountLayout = findViewById(R.id.llTimesheetDetailAmt);
        hoursText = findViewById(R.id.tvTimesheetDetailHours);
        amountText = findViewById(R.id.tvTimesheetDetailAmt);
        emptyLayout = findViewById(R.id.llNoDataAvailable);
        recyclerView = findViewById(R.id.recTimesheetDetail);
        saveButton = findViewById(R.id.btnTimesheetDetailSave);
    }

    /**
     * Sums "H:M" strings across all items, carrying whole hours out of the minutes, then reformats
     * the result through Utility. Example: "02:45" and "01:30" give 3 hours and 75 minutes, which
     * become 4 hours and 15 minutes, "4:15", and that is converted from H:m to HH:mm. Null or
     * empty values are skipped, and a value that fails to parse is logged while the loop
     * continues.
     */
    private String calculateTotalHours() {
        int totalHours = 0;
        int totalMins = 0;
        String[] hourParts;
        String hour;
        for (int i = 0; i < timesheetItems.size(); i++) {
            hour = timesheetItems.get(i).getHourTimestamp();
            if (!Utility.isNullOrEmpty(hour)) {
                try {
                    hourParts = hour.split(":");
                    totalHours = totalHours + Integer.parseInt(hourParts[0]);
                    totalMins = totalMins + Integer.parseInt(hourParts[1]);
                } catch (Exception e) {
                    Log.e("TimeSheetDetail", "" + e.getMessage());
                }
            }
        }
        totalHours = totalHours + (totalMins / 60);
        totalMins = totalMins % 60;
        String totalHourMins = totalHours + ":" + (totalMins);
        totalHourMins = Utility.convertDateFormat(totalHourMins, "H:m", "HH:mm", "IST");
        return totalHourMins;
    }

    /**
     * A plain double sum of every item's amount; an empty list gives 0.
     */
    private double calculateTotalAmount() {
        double amount = 0;
        for (int i = 0; i < timesheetItems.size(); i++) {
            amount = amount + timesheetItems.get(i).getAmount();
        }
        return amount;
    }

    /**
     * The entry is read only in edit mode, so timesheetDetails stays null for a new entry.
     * buildRequestModel and populateData read it only behind the same flag.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        timesheetConfig = (TimesheetConfigModel) intent.getSerializableExtra("timesheetConfigModel");
        isEditOperation = intent.getBooleanExtra("isEditOperation", false);
        if (isEditOperation) {
            timesheetDetails = (TimesheetDetailsModel) intent.getSerializableExtra("timesheetDetailsModel");
        }
    }

    private void initApiClient() {
        apiClient = RequestHandler.create();
        apiClient.setCallback(this);
    }

    /**
     * Starts the field and the picker on today and caps the picker at today's time, so later dates
     * cannot be picked. The field holds dd-MM-yyyy text, which buildRequestModel parses back.
     */
    private void setupDatePicker() {
        Calendar calendar = Calendar.getInstance();
        String formattedDate = Utility.formatDate("dd-MM-yyyy", calendar.getTime());
        dateInput.setText(formattedDate);
        datePicker = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar newDate = Calendar.getInstance();
            // Calendar months are zero based, as the picker reports them, so month passes through
            // unchanged.
            newDate.set(year, month, dayOfMonth);
            String pickedDate = Utility.formatDate("dd-MM-yyyy", newDate.getTime());
            dateInput.setText(pickedDate);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
    }

    /**
     * Without a connection the JSON is still built, but nothing is sent and no dialog appears. A
     * successful save arrives in onSuccessResponse as "SaveTimeSheetEntry".
     */
    private void saveEntry(TimesheetReqModel requestModel) {
        Gson gson = new Gson();
        String jsonData = gson.toJson(requestModel, new TypeToken<TimesheetReqModel>() {
        }.getType());

        if (Utility.checkInternetConnection(coordinatorLayout)) {
            showProgress(getString(R.string.saving_timesheet_entry));
            saveCall = TimesheetController.getInstance().saveTimesheetEntry2(apiClient, coordinatorLayout, jsonData);
        }
    }

    private void setupAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new TimesheetItemAdapter(this, timesheetItems, timesheetConfig);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Must run after setupDatePicker, because edit mode moves the picker to the stored date, and
     * after setupAdapter, because it notifies the adapter. In edit mode the stored date in
     * yyyy-MM-dd'T'HH:mm:ss is shown as dd-MM-yyyy and the stored items replace the list. An
     * exception in that block is logged, and the screen keeps whatever had been set before it.
     */
    private void populateData() {
        if (timesheetConfig != null) {
            showHours = timesheetConfig.isShowHourInDetail();
            showAmount = timesheetConfig.isShowTotalAmount();
            if (!showHours) {
                hoursLayout.setVisibility(View.GONE);
            }
            if (!showAmount) {
                amountLayout.setVisibility(View.GONE);
            }
            if (isEditOperation) {
                try {
                    String convertDate = Utility.convertDateFormat(timesheetDetails.getEntryDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy", "IST");
                    dateInput.setText(convertDate);
                    Date date = Utility.parseDate("yyyy-MM-dd'T'HH:mm:ss", timesheetDetails.getEntryDate());

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

                    timesheetItems.clear();
                    if (timesheetDetails.getTimesheetItemModels() != null)
                        timesheetItems.addAll(timesheetDetails.getTimesheetItemModels());
                } catch (Exception e) {
                    Log.d("Exception", e.getMessage());
                }

            }
        }
        // Runs in both modes so that the totals, the empty state and the save button match the
        // list even when it stays empty.
        adapter.notifyDataSetChanged();
        updateTotals();
    }

    /**
     * The dd-MM-yyyy text in the date field is sent as dd-MMM-yyyy, and the id is set only when
     * editing. The item list is the screen's own list, so the request carries every local add and
     * delete.
     */
    private TimesheetReqModel buildRequestModel() {
        TimesheetReqModel timesheetReqModel = new TimesheetReqModel();
        timesheetReqModel.setToken(GlobalData.currentCompanyCode);
        if (isEditOperation) {
            timesheetReqModel.setId(timesheetDetails.getId());
        }
        String rptDate = Utility.convertDateFormat(dateInput.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy", "IST");
        timesheetReqModel.setEntryDate(rptDate);
        timesheetReqModel.setTimesheetItemModels(timesheetItems);
        return timesheetReqModel;
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void showItemMenu(AppCompatImageView anchor, int position) {
        // Only delete is offered here. Confirming removes the item from the local list only; the
        // change is sent with the rest of the entry when it is saved.
        PopupMenu popupMenu = new PopupMenu(this, anchor, Gravity.END);

        popupMenu.getMenu().add(Menu.NONE, 1, Menu.NONE, R.string.delete)
                .setIcon(R.drawable.ic_delete);
        Utility.forceShowMenuIcons(popupMenu);
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case 1:
                    String msg = getString(R.string.delete_timesheet_msg);
                    DialogInterface.OnClickListener action = (dialogInterface, i) -> {
                        // position is the index captured when the menu opened.
                        timesheetItems.remove(position);
                        adapter.notifyItemRemoved(position);
                        updateTotals();
                    };
                    Utility.showConfirmDialog(TimesheetDetailActivity.this, R.string.delete, msg, action);
                    break;
            }
            return true;
        });
        popupMenu.show();
    }

    private void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.wait_for_a_while));
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Also hides the save button while the list is empty, so an entry with no items cannot be
     * saved from this screen.
     */
    private void updateTotals() {
        if (showHours) {
            hoursText.setText(calculateTotalHours());
        }
        if (showAmount) {
            amountText.setText(Utility.formatAmountTwoDecimals(calculateTotalAmount()));
        }
        if (timesheetItems.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each new item goes to index 0, and the list is scrolled there with the app bar
        // collapsed, so the added row is in view.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            Utility.showInfoSnackBarHtml(coordinatorLayout, getString(R.string.entry_saved_successfully),
                    0);
            appBarLayout.setExpanded(false);

            TimesheetItemModel timesheetItemModel = (TimesheetItemModel) data
                    .getSerializableExtra("TimesheetItemModel");
            timesheetItems.add(0, timesheetItemModel);
            adapter.notifyItemInserted(0);
            recyclerView.scrollToPosition(0);
            updateTotals();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTimesheetDetailSave:
                Utility.hideKeyboard(this, saveButton);
                saveEntry(buildRequestModel());
                break;
            case R.id.fabTimesheetDetail:
                Intent intent = new Intent(TimesheetDetailActivity.this,
                        AddTimesheetItemActivity.class);
                intent.putExtra("timesheetConfigModel", timesheetConfig);
                startActivityForResult(intent, 100);
                break;
            case R.id.etTimesheetDetailDt:
                // The picker already exists, because onCreate runs setupDatePicker before the
                // listeners are attached.
                datePicker.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentExtras must come before setupAdapter, because the adapter takes the
        // configuration when it is built. populateData comes last because it needs the picker, the
        // adapter and the intent extras.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timesheet_detail);
        bindViews();
        setupToolbar();
        setupDatePicker();
        readIntentExtras();
        setupAdapter();
        initApiClient();
        setupListeners();
        populateData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the save request if one was started, and interrupts the button thread so its
        // loop ends.
        if (saveCall != null) {
            saveCall.cancel();
        }
        if (refreshThread != null && refreshThread.isAlive()) {
            refreshThread.interrupt();
        }
    }

    @Override
    public void onFailureFromAPI(String callName, Response apiError) {
        // Failures only dismiss the dialog. The screen stays open with its unsaved date and items,
        // so saving can be tried again.
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureResponse(String callName, Throwable throwable) {
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onRecycleViewItemClick(View v, int position) {
        switch (v.getId()) {
            case R.id.iconMore:
                showItemMenu((AppCompatImageView) v, position);
                break;
        }
    }

    @Override
    public void onRecycleViewItemClick(View v, int position1, int position2) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccessResponse(Object model) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccessResponse(String callName, T model, String msg, Response apiError) {
        // The list returned by the save is handed back under the extras that TimesheetActivity's
        // onActivityResult reads, and then this screen closes.
        switch (callName) {
            case "SaveTimeSheetEntry":
                Utility.dismissDialogSafely(progressDialog);
                Intent intent = new Intent();
                intent.putExtra("successFromActivity", msg);
                intent.putExtra("timesheetDetailsModelList", (ArrayList<TimesheetDetailsModel>) model);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
