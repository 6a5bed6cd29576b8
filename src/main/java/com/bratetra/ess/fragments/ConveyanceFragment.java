/*
 * Collects one conveyance expense entry as a page of the stepper activity's view pager: date,
 * optional time, from and to places, optional kilometers, travel mode, class, particulars and who
 * paid. onAttach takes the host activity and its travel claim type. onCreateView then binds the
 * widgets, sets listeners and builds the date and time dialogs. If the claim type is present, it
 * also applies the claim type's visibility flags and fills the fields and spinners, restoring
 * values from the activity's shared detailRequest when editing. Choosing a mode refills the class
 * spinner. Next copies the fields back into detailRequest and advances the pager.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.AddExpenseStepperActivity;
import com.bratetra.ess.models.newMonthlyExpenseModels.ConveyanceExpenseClassModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.ConveyanceModeModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.PaidByModelResp;
import com.bratetra.ess.models.newMonthlyExpenseModels.TravelClaimTypeV2ResponseModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The fragment is its own click and item-selected listener, so each handler dispatches on the view
 * id of the widget that fired.
 */
public class ConveyanceFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private TextInputEditText edtFromPlace, edtToPlace, edtKilometer, edtPartuculars, edtSelectDate, edtSelectTime;
    private TextInputLayout txtILKilometer, txtILSelectTime, txtILParticulars;
    private AppCompatButton btnBack, btnNext;
    private LinearLayout layoutSelectMode, layoutSelectClass, layoutPaidBy;
    private AppCompatSpinner spSelectClass, spSelectMode, spPaidBy;
    /**
     * Assigned in onAttach, before onCreateView runs; every other method reads the shared editing
     * flag, detailRequest, travelClaimType and viewPager through it.
     */
    private AddExpenseStepperActivity parentActivity;
    private RequestHandler retrofitGenericCallImplementor;
    /**
     * May be null when the activity has none; onCreateView and the Next button both check for that
     * before using it.
     */
    private TravelClaimTypeV2ResponseModel selectedTravelClaimType;
    private CoordinatorLayout clStepper;

    /**
     * Created in initializeObjects and used to seed the initial values of both picker dialogs.
     */
    private Calendar calendarInstance;
    private DatePickerDialog fromDatePickerDialog;
    private TimePickerDialog timePickerDialog;

    private ProgressDialog progressDialog;

    /**
     * These lists start empty and are replaced by the claim type's lists when those are non-null.
     * Spinner positions index straight into whichever list backs the adapter.
     */
    ArrayList<PaidByModelResp> arrayListpaidBy = new ArrayList<>();
    ArrayList<ConveyanceModeModel> arrayListConveyanceMode = new ArrayList<>();
    ArrayList<ConveyanceExpenseClassModel> arrayListConveyanceClass = new ArrayList<>();
    /**
     * The filtered subset of arrayListConveyanceClass for the current mode; it backs the class
     * spinner, so class positions must be looked up here, not in the full list.
     */
    ArrayList<ConveyanceExpenseClassModel> arrayListConveyanceClassToBeDisplay = new ArrayList<>();

    public ConveyanceFragment() {
        // Required empty public constructor
    }

    /**
     * Text fields are restored only when editing, and only from non-empty stored strings, so blank
     * stored values leave the field untouched. The spinners are filled in both add and edit mode.
     */
    private void fillRequiredDatas() {

        if (parentActivity.editing) {
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getFromDate())) {
                edtSelectDate.setText(parentActivity.detailRequest.getFromDate());
            }

            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getFromTime())) {
                edtSelectTime.setText(parentActivity.detailRequest.getFromTime());
            }

            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getSource())) {
                edtFromPlace.setText(parentActivity.detailRequest.getSource());
            }

            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getDestination())) {
                edtToPlace.setText(parentActivity.detailRequest.getDestination());
            }

            // Unlike the other fields, kilometers are written back unconditionally when editing,
            // even if the claim type hides the kilometer field.
            edtKilometer.setText(Utility.formatAmountTwoDecimals(parentActivity.detailRequest.getKilometer()));

            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getParticulars())) {
                edtPartuculars.setText(parentActivity.detailRequest.getParticulars());
            }
        }

        setPaidByList();
        // This sets the mode spinner's adapter and selection. The item-selected listener
        // registered earlier then fills the class spinner for that mode.
        setSelectModeSpinner();
    }

    private void getAllWidgets(View view) {

        btnBack = view.findViewById(R.id.btnBackEnterDetail);
        btnNext = view.findViewById(R.id.btnNextEnterDetail);

        edtSelectDate = view.findViewById(R.id.edtSelectDate);
        edtSelectTime = view.findViewById(R.id.edtSelectTime);
        edtFromPlace = view.findViewById(R.id.edtFromPlace);
        edtToPlace = view.findViewById(R.id.etToPlace);
        txtILSelectTime = view.findViewById(R.id.txtILSelectTime);
        txtILKilometer = view.findViewById(R.id.txtILMEKilometer);
        edtKilometer = view.findViewById(R.id.etMEKilometer);
        layoutSelectClass = view.findViewById(R.id.layoutSelectClassME);
        spSelectClass = view.findViewById(R.id.spSelectClassME);
        layoutSelectMode = view.findViewById(R.id.layoutSelectMode);
        spSelectMode = view.findViewById(R.id.spSelectMode);
        layoutPaidBy = view.findViewById(R.id.layoutPaidByME);
        spPaidBy = view.findViewById(R.id.spPaidByMe);
        txtILParticulars = view.findViewById(R.id.txtILParticulars);
        edtPartuculars = view.findViewById(R.id.edtPartuculars);

        // Looked up in the activity's layout rather than this fragment's; it anchors the snackbar
        // messages.
        clStepper = parentActivity.findViewById(R.id.clStepperActivity);
    }

    /**
     * In edit mode with a stored date, the dialog starts at that date and the text field is left
     * for fillRequiredDatas. In add mode the payroll period date, converted to dd-MMM-yyyy in IST,
     * is preferred over today, and the chosen date is also prefilled into the field.
     */
    private void initializeDatePickerDialog() {
        String savedDate;
        if (parentActivity.editing) {
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getFromDate())) {
                calendarInstance.setTime(Utility.parseDate("dd-MMM-yyyy", parentActivity.detailRequest.getFromDate()));
            } else {
                // Formatting today as dd-MMM-yyyy and parsing it back keeps the calendar on the
                // same date format used everywhere else in this method.
                savedDate = Utility.formatDate("dd-MMM-yyyy", calendarInstance.getTime());
                calendarInstance.setTime(Utility.parseDate("dd-MMM-yyyy", savedDate));
            }
        } else {
            if (parentActivity.payrollPeriodDate != null && !parentActivity.payrollPeriodDate.isEmpty()) {
                savedDate = Utility.convertDateFormat(parentActivity.payrollPeriodDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
            } else {
                savedDate = Utility.formatDate("dd-MMM-yyyy", calendarInstance.getTime());
            }
            calendarInstance.setTime(Utility.parseDate("dd-MMM-yyyy", savedDate));
            edtSelectDate.setText(savedDate);
        }

        // No date-set listener is passed because the date is read only by the custom Done button
        // below, which replaces the default positive button.
        fromDatePickerDialog = new DatePickerDialog(parentActivity, null, calendarInstance.get(Calendar.YEAR), calendarInstance.get(Calendar.MONTH), calendarInstance.get(Calendar.DAY_OF_MONTH));

        // Clear empties the field but does not reset the dialog, so reopening it shows the last
        // picked date.
        fromDatePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edtSelectDate.setText("");
            }
        });

        fromDatePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edtSelectDate.setText(Utility.getDateFromPicker(fromDatePickerDialog));
            }
        });
    }

    private void initializeObjects() {
        calendarInstance = Calendar.getInstance();

        initializeDatePickerDialog();
        initializeTimePickerDialog();
    }

    /**
     * The initial hour and minute come from calendarInstance after initializeDatePickerDialog has
     * already reset it; initializeObjects calls the two in that order.
     */
    private void initializeTimePickerDialog() {
        timePickerDialog = new TimePickerDialog(parentActivity,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // The calendar only carries the picked hour and minute for formatting. The
                        // dialog is in 12-hour mode, but the stored text is 24-hour, so 2:05 PM
                        // becomes "14:05".
                        Calendar tempCalendar = Calendar.getInstance();
                        tempCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        tempCalendar.set(Calendar.MINUTE, minute);
                        edtSelectTime.setText(Utility.formatDate("HH:mm", tempCalendar.getTime()));
                    }
                }, calendarInstance.get(Calendar.HOUR_OF_DAY), calendarInstance.get(Calendar.MINUTE), false);

        // Clear empties the time text; setAllDetailsToCurruntDetail then stores an empty time if
        // the time column is shown.
        timePickerDialog.setButton(TimePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edtSelectTime.setText("");
            }
        });
    }

    public static ConveyanceFragment newInstance() {
        return new ConveyanceFragment();
    }

    private void setActionBarTitle() {
        if (parentActivity != null) {
            // The title is the localized Edit or Add word, a space, then the tab's full name.
            parentActivity.setToolbarTitle(parentActivity.editing ? getString(R.string.edit).concat(" ").concat(parentActivity.gridTab.getTabFullName()) : getString(R.string.add).concat(" ").concat(parentActivity.gridTab.getTabFullName()));
        }
    }

    /**
     * Writes the form into the activity's shared detailRequest for later steps. Time and
     * kilometers are written only when the claim type shows those columns, so hidden fields keep
     * whatever the request already held. Empty or unparsable kilometers become zero. Each spinner
     * value is taken only when that spinner has a selected item, which excludes empty adapters.
     */
    private void setAllDetailsToCurruntDetail() {

        parentActivity.detailRequest.setFromDate(edtSelectDate.getText().toString());

        if (selectedTravelClaimType.isShowConveyanceTimeColumn())
            parentActivity.detailRequest.setFromTime(edtSelectTime.getText().toString());

        parentActivity.detailRequest.setSource(edtFromPlace.getText().toString());
        parentActivity.detailRequest.setDestination(edtToPlace.getText().toString());

        if (selectedTravelClaimType.isShowKilometerInConveyance())
            parentActivity.detailRequest.setKilometer(Utility.parseDoubleOrZero(edtKilometer.getText().toString()));

        if (spSelectMode.getSelectedItem() != null) {
            // The position is valid for arrayListConveyanceMode because that same list object was
            // given to the mode adapter.
            parentActivity.detailRequest.setExpenseMode(arrayListConveyanceMode.get(spSelectMode.getSelectedItemPosition()).getId());
            parentActivity.detailRequest.setExpenseModeName(arrayListConveyanceMode.get(spSelectMode.getSelectedItemPosition()).getName());
        }

        if (spSelectClass.getSelectedItem() != null) {
            // The position must index arrayListConveyanceClassToBeDisplay, the filtered list
            // backing the class adapter.
            parentActivity.detailRequest.setExpenseClass(arrayListConveyanceClassToBeDisplay.get(spSelectClass.getSelectedItemPosition()).getId());
            parentActivity.detailRequest.setExpenseClassName(arrayListConveyanceClassToBeDisplay.get(spSelectClass.getSelectedItemPosition()).getName());
        }

        parentActivity.detailRequest.setParticulars(edtPartuculars.getText().toString());

        if (spPaidBy.getSelectedItem() != null) {
            parentActivity.detailRequest.setPaymentMode(arrayListpaidBy.get(spPaidBy.getSelectedItemPosition()).getId());
            parentActivity.detailRequest.setPaymentModeName(arrayListpaidBy.get(spPaidBy.getSelectedItemPosition()).getPaidBy());
        }
    }

    private void setListnerOnWidgets() {
        btnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        edtSelectDate.setOnClickListener(this);
        edtSelectTime.setOnClickListener(this);
        spPaidBy.setOnItemSelectedListener(this);
        spSelectClass.setOnItemSelectedListener(this);
        spSelectMode.setOnItemSelectedListener(this);
    }

    /**
     * By default this selects the first entry named "self", ignoring case. When editing, that
     * choice is overridden by the entry whose id matches the stored payment mode, or by index 0 if
     * none matches. For example, with [Company, Self], add mode selects Self at 1, while edit mode
     * with an unmatched id selects Company at 0.
     */
    private void setPaidByList() {

        if (selectedTravelClaimType.getPaidByList() != null) {

            arrayListpaidBy = selectedTravelClaimType.getPaidByList();
        }
        ArrayAdapter<PaidByModelResp> adapter = new ArrayAdapter<>(parentActivity, R.layout.layout_spinner_item_only_text, arrayListpaidBy);
        spPaidBy.setAdapter(adapter);
        if (arrayListpaidBy.size() > 0) {
            for (int i = 0; i < arrayListpaidBy.size(); i++) {

                if (arrayListpaidBy.get(i).getPaidBy().equalsIgnoreCase("self")) {

                    spPaidBy.setSelection(i);
                    break;
                }
            }
        }
        if (parentActivity.editing) {
            int index = 0;
            for (int i = 0; i < spPaidBy.getCount(); i++) {
                if (((PaidByModelResp) spPaidBy.getAdapter().getItem(i)).getId().equals(parentActivity.detailRequest.getPaymentMode())) {
                    index = i;
                    break;
                }
            }
            spPaidBy.setSelection(index);
        }

    }

    /**
     * Rebuilds the class list from the master class list, keeping classes whose sub-category id
     * equals the chosen mode id, and installs a new adapter. In edit mode it reselects the stored
     * class on every mode change, falling back to the first entry when the new list lacks it.
     */
    private void setSelectClassSpinner(String subCategoryId) {
        arrayListConveyanceClassToBeDisplay.clear();
        int selectionIndex = 0;
        for (int i = 0; i < arrayListConveyanceClass.size(); i++) {
            ConveyanceExpenseClassModel tempConveyanceClassModel = arrayListConveyanceClass.get(i);
            if (tempConveyanceClassModel.getSubCategoryId().equals(subCategoryId)) {
                arrayListConveyanceClassToBeDisplay.add(tempConveyanceClassModel);
            }
        }

        ArrayAdapter<ConveyanceExpenseClassModel> adapter = new ArrayAdapter<>(parentActivity, R.layout.layout_spinner_item_only_text, arrayListConveyanceClassToBeDisplay);
        spSelectClass.setAdapter(adapter);

        if (parentActivity.editing) {
            for (int i = 0; i < spSelectClass.getCount(); i++) {
                if (((ConveyanceExpenseClassModel) spSelectClass.getAdapter().getItem(i)).getId().equals(parentActivity.detailRequest.getExpenseClass())) {
                    selectionIndex = i;
                    break;
                }
            }
            spSelectClass.setSelection(selectionIndex);
        }
    }

    /**
     * Loads both the master class list, which is filtered later by setSelectClassSpinner, and the
     * mode list that backs this spinner. The selection is always set, to the stored mode when
     * editing and matched, otherwise to index 0.
     */
    private void setSelectModeSpinner() {

        if (selectedTravelClaimType.getConveyanceSubItemCategoriesList() != null) {
            arrayListConveyanceClass = selectedTravelClaimType.getConveyanceSubItemCategoriesList();
        }

        if (selectedTravelClaimType.getConveyanceSubCategoriesList() != null) {

            arrayListConveyanceMode = selectedTravelClaimType.getConveyanceSubCategoriesList();
        }
        ArrayAdapter<ConveyanceModeModel> adapter = new ArrayAdapter<>(parentActivity, R.layout.layout_spinner_item_only_text, arrayListConveyanceMode);
        spSelectMode.setAdapter(adapter);

        int selectionIndex = 0;
        if (parentActivity.editing) {
            for (int i = 0; i < spSelectMode.getCount(); i++) {
                if (((ConveyanceModeModel) spSelectMode.getAdapter().getItem(i)).getId().equals(parentActivity.detailRequest.getExpenseMode())) {
                    selectionIndex = i;
                    break;
                }
            }
        }

        spSelectMode.setSelection(selectionIndex);
    }

    private void setVisibilityOfWidgets() {
        // When the activity is filtered to a single tab there is no earlier page, so Back is
        // hidden.
        btnBack.setVisibility(parentActivity.tabFiltered ? View.GONE : View.VISIBLE);
        // These flags must agree with setAllDetailsToCurruntDetail, which reads the same time and
        // kilometer flags to decide what to store.
        txtILSelectTime.setVisibility(selectedTravelClaimType.isShowConveyanceTimeColumn() ? View.VISIBLE : View.GONE);
        txtILKilometer.setVisibility(selectedTravelClaimType.isShowKilometerInConveyance() ? View.VISIBLE : View.GONE);
        layoutSelectMode.setVisibility(selectedTravelClaimType.isHideConveyanceTravelMode() ? View.GONE : View.VISIBLE);
        layoutPaidBy.setVisibility(selectedTravelClaimType.isHidePaidByInConveyance() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an AddExpenseStepperActivity; any other host makes it
        // throw a ClassCastException.
        parentActivity = (AddExpenseStepperActivity) context;
        // Read once at attach time; a later change to the activity's claim type is not seen by
        // this fragment.
        selectedTravelClaimType = parentActivity.travelClaimType;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnNextEnterDetail:
                // A failure while hiding the keyboard is only logged, so navigation still
                // proceeds.
                try {
                    Utility.hideKeyboard(parentActivity, view);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Without a claim type the copy step below could not run, so the user is told to
                // reload and the page does not advance.
                if (selectedTravelClaimType == null) {
                    Utility.showInfoSnackBarHtml(clStepper, getString(R.string.unable_to_get_details_please_reload_screen), 0);
                    break;
                }
                setAllDetailsToCurruntDetail();
                // Moves the pager one page forward with animation; Back below moves one page back
                // the same way.
                parentActivity.viewPager.setCurrentItem(parentActivity.viewPager.getCurrentItem() + 1, true);
                break;
            case R.id.btnBackEnterDetail:
                parentActivity.viewPager.setCurrentItem(parentActivity.viewPager.getCurrentItem() - 1, true);
                break;

            case R.id.edtSelectDate:
                fromDatePickerDialog.show();
                break;
            case R.id.edtSelectTime:
                timePickerDialog.show();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order matters: widgets must be bound before listeners and dialogs reference them,
        // and the visibility flags and data are applied only after the dialogs exist.
        View view = inflater.inflate(R.layout.fragment_conveyance, container, false);
        getAllWidgets(view);
        setListnerOnWidgets();
        initializeObjects();

        if (selectedTravelClaimType != null) {
            setVisibilityOfWidgets();
            fillRequiredDatas();
        } else {
            // The form stays unfilled here. Pressing Next later shows the same message because of
            // its own null check.
            Utility.showInfoSnackBarHtml(clStepper, getString(R.string.unable_to_get_details_please_reload_screen), 0);
        }
        setActionBarTitle();
        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the mode spinner reacts to changes; paid-by and class selections are read when Next
        // is pressed.
        switch (adapterView.getId()) {

            case R.id.spSelectMode:
                // Guards against an empty mode list before indexing it with the selected position.
                if (arrayListConveyanceMode.size() > 0)
                    setSelectClassSpinner(arrayListConveyanceMode.get(i).getId());
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
