/*
 * Supplies the en-route details step of a multi-step expense entry screen, reading and writing
 * shared state on the host activity. onAttach must run first: it stores the host as an
 * AddExpenseStepperActivity and takes its travel claim type, which onCreateView then uses to show
 * or hide widgets and to fill the paid-by, charge-head and journey spinners. When the host is
 * editing, the saved date, time, particulars and selections are restored from its detailRequest.
 * Pressing Next copies the form back into that same detailRequest and advances the host's view
 * pager; Back only moves the pager back. A response named "JourneyListFromDetails" arriving
 * through the request callback rebuilds the journey spinner.
 */
package com.bratetra.ess.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.AddExpenseStepperActivity;
import com.bratetra.ess.models.newMonthlyExpenseModels.EnrouteChargeHeadModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.JourneyListResp;
import com.bratetra.ess.models.newMonthlyExpenseModels.PaidByModelResp;
import com.bratetra.ess.models.newMonthlyExpenseModels.TravelClaimTypeV2ResponseModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ExpenseDataHolder;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Response;

public class EnrouteFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, ResponseCallback {
    /**
     * Assigned in onAttach by casting the context, so the fragment only works inside an
     * AddExpenseStepperActivity; its editing flag, detailRequest and viewPager are read and
     * written throughout.
     */
    private AddExpenseStepperActivity parentActivity;

    private AppCompatSpinner spSelectJourney;
    private TextInputLayout txtILSelectDate;
    private TextInputEditText edtSelectDate;
    private TextInputLayout txtILSelectTime;
    private TextInputEditText edtSelectTime;
    private AppCompatSpinner spChargeHead;
    private TextInputLayout txtILParticulars;
    private TextInputEditText edtParticulars;
    private AppCompatSpinner spPaidBy;
    private AppCompatButton btnBack;
    private AppCompatButton btnNext;
    private CoordinatorLayout clStepper;
    /**
     * Copied from the host in onAttach; when it is null, onCreateView skips widget setup and list
     * filling and shows a snackbar instead.
     */
    private TravelClaimTypeV2ResponseModel selectedTravelClaimType;
    private LinearLayout layoutPaidBy;

    /**
     * Starts at the current moment, then initializeDatePickerDialog overwrites it with the default
     * date; the time picker reads its starting hour and minute from it afterwards.
     */
    private Calendar calendarInstance;
    private DatePickerDialog fromDatePickerDialog;
    private TimePickerDialog timePickerDialog;

    /**
     * Each spinner adapter wraps its backing list, so a spinner position is also an index into
     * this list when the selection is saved.
     */
    ArrayList<PaidByModelResp> arrayListpaidBy = new ArrayList<>();
    ArrayList<EnrouteChargeHeadModel> arrayListChargeHead = new ArrayList<>();
    private LinearLayout layoutSelectJourney;
    private LinearLayout layoutChargeHead;

    public EnrouteFragment() {
        // Required empty public constructor
    }

    private ProgressDialog progressDialog;
    private RequestHandler retrofitGenericCallImplementor;

    /**
     * In edit mode the date and time are restored only when non-empty, so a blank saved value
     * leaves the field as it is; particulars are always restored, even when empty.
     */
    private void fillRequiredDatas() {
        if (parentActivity.editing) {
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getFromDate())) {
                edtSelectDate.setText(parentActivity.detailRequest.getFromDate());
            }
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getFromTime())) {
                edtSelectTime.setText(parentActivity.detailRequest.getFromTime());
            }
            edtParticulars.setText(parentActivity.detailRequest.getParticulars());
        }
        setPaidByList();
        setChargeHeadList();
        setJourneyList();
    }

    /**
     * clStepper is looked up on the host activity rather than on the inflated view, because it is
     * the anchor for the snackbar shown when the claim type is missing.
     */
    private void getAllWidgets(View view) {
        layoutSelectJourney = view.findViewById(R.id.layoutSelectJourney);
        spSelectJourney = view.findViewById(R.id.spSelectJourney);
        txtILSelectDate = view.findViewById(R.id.txtILSelectDate);
        edtSelectDate = view.findViewById(R.id.edtSelectDate);
        txtILSelectTime = view.findViewById(R.id.txtILSelectTime);
        edtSelectTime = view.findViewById(R.id.edtSelectTime);
        layoutChargeHead = view.findViewById(R.id.layoutChargehead);
        spChargeHead = view.findViewById(R.id.spChargeHead);
        txtILParticulars = view.findViewById(R.id.txtILParticulars);
        edtParticulars = view.findViewById(R.id.edtPartuculars);
        spPaidBy = view.findViewById(R.id.spPaidByMe);
        btnBack = view.findViewById(R.id.btnBackEnterDetail);
        btnNext = view.findViewById(R.id.btnNextEnterDetail);
        clStepper = parentActivity.findViewById(R.id.clStepperActivity);
        layoutPaidBy = view.findViewById(R.id.layoutPaidByME);
    }

    /**
     * Registering this fragment as the callback sends every request result to onSuccessResponse or
     * to the failure methods below.
     */
    private void getGenericRetrofitInstance() {
        retrofitGenericCallImplementor = RequestHandler.create();
        retrofitGenericCallImplementor.setCallback(this);
    }

    /**
     * Chooses the picker's starting date. Editing with a saved date parses it with "dd-MMM-yyyy".
     * Editing without one formats today and parses it back with that pattern. A new entry uses the
     * host's payrollPeriodDate, converted from "yyyy-MM-dd'T'HH:mm:ss" to "dd-MMM-yyyy" with the
     * "IST" zone, or today when it is absent, and also writes that text into the date field.
     */
    private void initializeDatePickerDialog() {

        if (parentActivity.editing) {
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getFromDate())) {
                calendarInstance.setTime(Utility.parseDate("dd-MMM-yyyy", parentActivity.detailRequest.getFromDate()));
            } else {
                String defaultCurrentDate = Utility.formatDate("dd-MMM-yyyy", calendarInstance.getTime());
                calendarInstance.setTime(Utility.parseDate("dd-MMM-yyyy", defaultCurrentDate));
            }
        } else {
            String defaultCurrentDate;
            if (parentActivity.payrollPeriodDate != null && !parentActivity.payrollPeriodDate.isEmpty()) {
                defaultCurrentDate = Utility.convertDateFormat(parentActivity.payrollPeriodDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
            } else {
                defaultCurrentDate = Utility.formatDate("dd-MMM-yyyy", calendarInstance.getTime());
            }
            calendarInstance.setTime(Utility.parseDate("dd-MMM-yyyy", defaultCurrentDate));
            edtSelectDate.setText(defaultCurrentDate);
        }

        // No date-set listener is passed; the chosen date is read from the dialog in the
        // positive-button handler below. Calendar.MONTH is zero-based, which matches what
        // DatePickerDialog expects.
        fromDatePickerDialog = new DatePickerDialog(parentActivity,
                null,
                calendarInstance.get(Calendar.YEAR),
                calendarInstance.get(Calendar.MONTH),
                calendarInstance.get(Calendar.DAY_OF_MONTH));
        // Clearing only empties the field; setAllDetailsToCurruntDetail skips empty dates, so any
        // date already stored in detailRequest is kept.
        fromDatePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edtSelectDate.setText("");
            }
        });
        fromDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edtSelectDate.setText(Utility.getDateFromPicker(fromDatePickerDialog));
            }
        });
    }

    /**
     * calendarInstance must exist before either picker is built, and the date picker must run
     * first because it sets the date the time picker reads from.
     */
    private void initializeObjects() {
        calendarInstance = Calendar.getInstance();
        initializeDatePickerDialog();
        initializeTimePickerDialog();
    }

    private void initializeTimePickerDialog() {
        // The dialog shows a 12-hour clock (the last argument is false), but the stored text is
        // 24-hour "HH:mm": choosing 2:05 PM writes "14:05".
        timePickerDialog = new TimePickerDialog(parentActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);
                edtSelectTime.setText(Utility.formatDate("HH:mm", c.getTime()));
            }
        }, calendarInstance.get(Calendar.HOUR_OF_DAY), calendarInstance.get(Calendar.MINUTE), false);
        // As with the date, clearing empties only the field, so a previously saved time in
        // detailRequest survives.
        timePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edtSelectTime.setText("");
            }
        });
    }

    public static EnrouteFragment newInstance() {
        return new EnrouteFragment();
    }

    /**
     * The list passed in is modified in place. Entries whose show-in-enroute flag is false are
     * removed, and a "Select" placeholder goes in at index 0; for example, [A shown, B hidden, C
     * shown] becomes [Select, A, C]. A null or empty list leaves the spinner untouched.
     */
    private void processJourneyList(ArrayList<JourneyListResp> journeyList) {
        if (journeyList != null && journeyList.size() > 0) {
            int selectedItemIndex = 0;
            //remove journey items whose show-in-enroute flag is false
            ArrayList<JourneyListResp> journeyToRemove = new ArrayList<>();
            for (int i = 0; i < journeyList.size(); i++) {
                if (!journeyList.get(i).isShowInEnroute()) {
                    journeyToRemove.add(journeyList.get(i));
                }
            }
            journeyList.removeAll(journeyToRemove);
            JourneyListResp resp = new JourneyListResp("Select");
            journeyList.add(0, resp);

            ArrayAdapter<JourneyListResp> adapter = new ArrayAdapter<JourneyListResp>(parentActivity, R.layout.layout_spinner_item_only_text, journeyList);
            spSelectJourney.setAdapter(adapter);

            if (parentActivity.editing) {
                for (int i = 0; i < spSelectJourney.getCount(); i++) {
                    // If no journey id matches the saved journeyItemId, selectedItemIndex stays 0,
                    // so the placeholder stays selected.
                    if (((JourneyListResp) spSelectJourney.getAdapter().getItem(i)).getId().equals(parentActivity.detailRequest.getJourneyItemId())) {
                        selectedItemIndex = i;
                        break;
                    }
                }
                spSelectJourney.setSelection(selectedItemIndex);
            }
        }
    }

    /**
     * Builds the toolbar title from the add or edit label, a space and the tab's full name.
     */
    private void setActionBarTitle() {
        if (parentActivity != null) {
            parentActivity.setToolbarTitle(getString(parentActivity.editing ? R.string.edit : R.string.add).concat(" ").concat(parentActivity.gridTab.getTabFullName()));
        }
    }

    /**
     * Copies the form into the host's detailRequest. The date and time are written only when
     * non-empty. Charge head and paid-by values are taken from the backing lists by selected
     * position, so those lists must still match the spinner adapters.
     */
    private void setAllDetailsToCurruntDetail() {


        if (!Utility.isEmpty(edtSelectDate)) {
            parentActivity.detailRequest.setFromDate(edtSelectDate.getText().toString());
        }

        if (!Utility.isEmpty(edtSelectTime)) {
            parentActivity.detailRequest.setFromTime(edtSelectTime.getText().toString());
        }

        if (spChargeHead.getSelectedItem() != null) {
            parentActivity.detailRequest.setExpenseClass(arrayListChargeHead.get(spChargeHead.getSelectedItemPosition()).getId());
            parentActivity.detailRequest.setExpenseClassName(arrayListChargeHead.get(spChargeHead.getSelectedItemPosition()).getName());
        }

        // Particulars are written unconditionally, so an empty field overwrites a previous value.
        parentActivity.detailRequest.setParticulars(edtParticulars.getText().toString());

        if (spPaidBy.getSelectedItem() != null) {
            parentActivity.detailRequest.setPaymentMode(arrayListpaidBy.get(spPaidBy.getSelectedItemPosition()).getId());
            parentActivity.detailRequest.setPaymentModeName(arrayListpaidBy.get(spPaidBy.getSelectedItemPosition()).getPaidBy());
        }

        // The journey id is stored only when the selected item's text is not the "Select"
        // placeholder label; choosing the placeholder leaves any earlier id unchanged.
        if (spSelectJourney.getSelectedItem() != null && !spSelectJourney.getSelectedItem().toString().equals("Select"))
            parentActivity.detailRequest.setJourneyItemId(((JourneyListResp) spSelectJourney.getAdapter().getItem(spSelectJourney.getSelectedItemPosition())).getId());
    }


    /**
     * The claim type's list replaces the field only when it is non-null; otherwise the empty list
     * created with the field is used, giving an empty spinner.
     */
    private void setChargeHeadList() {

        if (selectedTravelClaimType.getEnrouteChargeHeadList() != null) {
            arrayListChargeHead = selectedTravelClaimType.getEnrouteChargeHeadList();
        }

        // The first entry flagged as default wins; with no flagged entry the selection stays at
        // index 0.
        int defaultItem = 0;

        //   set default charge head
        for (int i = 0; i < arrayListChargeHead.size(); i++) {
            if (arrayListChargeHead.get(i).isDefault()) {
                defaultItem = i;
                break;
            }
        }

        ArrayAdapter<EnrouteChargeHeadModel> adapter = new ArrayAdapter<EnrouteChargeHeadModel>(parentActivity, R.layout.layout_spinner_item_only_text, arrayListChargeHead);
        spChargeHead.setAdapter(adapter);
        spChargeHead.setSelection(defaultItem, true);

        // In edit mode the saved expense class overrides the default. If nothing matches, the
        // selection falls to index 0, not to the flagged default.
        if (parentActivity.editing) {
            int selectedItemIndex = 0;
            for (int i = 0; i < spChargeHead.getCount(); i++) {
                if (((EnrouteChargeHeadModel) spChargeHead.getAdapter().getItem(i)).getId().equals(parentActivity.detailRequest.getExpenseClass())) {
                    selectedItemIndex = i;
                    break;
                }
            }
            spChargeHead.setSelection(selectedItemIndex);
        }

    }

    private void setJourneyList() {
        processJourneyList(ExpenseDataHolder.getInstance().getJourneyList());
    }

    /**
     * Item-selection listeners are attached to all three spinners, and the date and time fields
     * open their pickers on click.
     */
    private void setListnersOnWidgets() {
        btnNext.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        edtSelectDate.setOnClickListener(this);
        edtSelectTime.setOnClickListener(this);

        spSelectJourney.setOnItemSelectedListener(this);
        spChargeHead.setOnItemSelectedListener(this);
        spPaidBy.setOnItemSelectedListener(this);
        try {
            /// get the viewTree observer object
            ViewTreeObserver vto = layoutSelectJourney.getViewTreeObserver();

            // After the first layout pass, the one-shot listener removes itself and makes the
            // journey dropdown as wide as its container, whose width is unknown before layout.
            if (vto.isAlive()) {
                //then put the onGlobalLayout
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    //listen for the event
                    @Override
                    public void onGlobalLayout() {
                        //remove the layout listener since we don't need it anymore.
                        layoutSelectJourney.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int measureWidth = layoutSelectJourney.getWidth();
                        spSelectJourney.setDropDownWidth(measureWidth);
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the first paid-by entry whose label equals "self", ignoring case; with no match the
     * adapter's first item stays selected.
     */
    private void setPaidByList() {
        if (selectedTravelClaimType.getPaidByList() != null) {
            arrayListpaidBy = selectedTravelClaimType.getPaidByList();
        }
        ArrayAdapter<PaidByModelResp> adapter = new ArrayAdapter<PaidByModelResp>(parentActivity, R.layout.layout_spinner_item_only_text, arrayListpaidBy);
        spPaidBy.setAdapter(adapter);

        if (arrayListpaidBy.size() > 0) {
            for (int i = 0; i < arrayListpaidBy.size(); i++) {
                if (arrayListpaidBy.get(i).getPaidBy().equalsIgnoreCase("self")) {
                    spPaidBy.setSelection(i);
                    break;

                }
            }
        }

        // In edit mode the saved payment mode overrides the "self" choice, falling back to index 0
        // when no id matches.
        if (parentActivity.editing) {
            int selectedItemIndex = 0;
            for (int i = 0; i < spPaidBy.getCount(); i++) {
                if (((PaidByModelResp) spPaidBy.getAdapter().getItem(i)).getId().equals(parentActivity.detailRequest.getPaymentMode())) {
                    selectedItemIndex = i;
                    break;
                }
            }
            spPaidBy.setSelection(selectedItemIndex);
        }


    }

    /**
     * Back is hidden when the host's tabFiltered flag is set. The paid-by section shows only when
     * the claim type enables it for en-route entries; its spinner is still filled and saved either
     * way.
     */
    private void setVisibilityOfWidgets() {
        btnBack.setVisibility(parentActivity.tabFiltered ? View.GONE : View.VISIBLE);

        layoutPaidBy.setVisibility(selectedTravelClaimType.isShowPaidByInEnroute() ? View.VISIBLE : View.GONE);

    }

    /**
     * Runs before onCreateView, which depends on both fields set here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parentActivity = (AddExpenseStepperActivity) context;
        selectedTravelClaimType = parentActivity.travelClaimType;
    }

    @Override
    public void onClick(View v) {
        // Next saves the form before moving the pager forward one page. Back moves it back one
        // page without saving, so edits made on this page are not copied into detailRequest.
        switch (v.getId()) {
            case R.id.btnNextEnterDetail: {
                try {
                    // A failure while hiding the keyboard is printed and ignored, so saving and
                    // page navigation still happen.
                    Utility.hideKeyboard(parentActivity, v);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                setAllDetailsToCurruntDetail();
                parentActivity.viewPager.setCurrentItem((parentActivity.viewPager.getCurrentItem() + 1), true);
            }
            break;

            case R.id.btnBackEnterDetail: {
                parentActivity.viewPager.setCurrentItem((parentActivity.viewPager.getCurrentItem() - 1), true);
            }
            break;

            case R.id.edtSelectDate:
                fromDatePickerDialog.show();
                break;
            case R.id.edtSelectTime:
                timePickerDialog.show();
                break;


        }
    }

    /**
     * Widgets are looked up first because the listeners and both pickers use them. The date picker
     * also writes the default date into its field, before fillRequiredDatas may overwrite it with
     * a saved value.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_enroute, container, false);
        getAllWidgets(view);
        setListnersOnWidgets();
        initializeObjects();
        getGenericRetrofitInstance();
        // Without a claim type, visibility and list filling are skipped, leaving the spinners
        // without adapters; the title is still set.
        if (selectedTravelClaimType != null) {
            setVisibilityOfWidgets();
            fillRequiredDatas();
        } else {
            Utility.showInfoSnackBarHtml(clStepper, getString(R.string.unable_to_get_details_please_reload_screen), Snackbar.LENGTH_LONG);
        }
        setActionBarTitle();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * On API call failure
     *
     * @param requestName name of the called API
     * @param apiError    error
     */
    @Override
    public void onFailureFromAPI(String requestName, Response apiError) {
        // Dismisses the progress dialog through the utility helper so the screen is not left
        // blocked after a failure.
        Utility.dismissDialogSafely(progressDialog);
    }

    /**
     * On API call failure
     *
     * @param requestName name of the called API
     * @param t           throwable
     */
    @Override
    public void onFailureResponse(String requestName, Throwable t) {
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.spChargeHead:
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * On API call successfully received response
     *
     * @param resp   result object
     * @param <type> type of the result
     */
    @Override
    public <type> void onSuccessResponse(String requestName, type resp, String totalPages, Response apiError) {
        // Results that arrive while the host is closing are ignored, so no views of a finishing
        // screen are touched.
        if (parentActivity.isFinishing()) {
            return;
        }

        switch (requestName) {

            // The progress dialog is dismissed before the result is checked, so it closes even
            // when the response is null.
            case "JourneyListFromDetails":
                Utility.dismissDialogSafely(progressDialog);
                if (resp != null) {
                    try {
                        // The generic result is cast without a check; any exception raised while
                        // building the spinner is caught and printed, and the spinner keeps its
                        // previous state.
                        ArrayList<JourneyListResp> journeyList = (ArrayList<JourneyListResp>) resp;
                        processJourneyList(journeyList);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                break;
        }


    }

    @Override
    public void onSuccessResponse(Object obj) {

    }

}
