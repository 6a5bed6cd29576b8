/*
 * One page of the expense stepper in AddExpenseStepperActivity: it collects from date, to date,
 * particulars and remark, then writes them into the activity's shared detailRequest before moving
 * the ViewPager forward. All shared state comes from the host activity, including the editing
 * flag, detailRequest, payrollPeriodDate, tabFiltered, gridTab and viewPager, so onAttach must run
 * before onCreateView. In edit mode the fields and pickers are seeded from detailRequest;
 * otherwise both dates default to the payroll period date, or to today. Dates travel as
 * dd-MMM-yyyy strings, and each picker writes its field only through its own Done and Clear
 * buttons.
 */
package com.bratetra.ess.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.AddExpenseStepperActivity;
import com.bratetra.ess.models.newMonthlyExpenseModels.TravelClaimTypeV2ResponseModel;
import com.bratetra.ess.utilities.Utility;

import java.util.Calendar;

public class IncidentalFragment extends Fragment implements View.OnClickListener {


    /**
     * Set by the cast in onAttach, so the host must be an AddExpenseStepperActivity or attaching
     * throws ClassCastException.
     */
    private AddExpenseStepperActivity parentActivity;
    private TravelClaimTypeV2ResponseModel selectedTravelClaimType;

    private CoordinatorLayout clStepper;

    private AppCompatButton btnBack, btnNext;

    private TextInputEditText edtFromDate, edtToDate, edtRemark, edtParticulars;

    /**
     * Used only to seed the year, month and day that each picker dialog opens on.
     */
    private Calendar calendarInstanceFromDate, calendarInstanceToDate;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;

    public static IncidentalFragment newInstance() {
        return new IncidentalFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentActivity = (AddExpenseStepperActivity) context;
        // Read once at attach time, so a later change to the activity's field is not seen here.
        selectedTravelClaimType = parentActivity.travelClaimType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_incidental, container, false);

        getAllWidgets(view);
        setListnersOnWidgets();
        setVisibilityOfWidget();
        // Runs after getAllWidgets because, for a new expense, it writes the default date into
        // both edit texts.
        initializeObjects();
        // Runs after initializeObjects, so in edit mode the stored text is what the fields end up
        // showing.
        fillRequiredData();
        setActionBarTitle();
        return view;
    }


    /**
     * all widgets are instatiated
     */
    private void getAllWidgets(View view) {

        edtFromDate = view.findViewById(R.id.edtFromDate);
        edtToDate = view.findViewById(R.id.edtToDate);
        edtRemark = view.findViewById(R.id.etMERemark);
        edtParticulars = view.findViewById(R.id.edtPartuculars);
        btnBack = view.findViewById(R.id.btnBackEnterDetail);
        btnNext = view.findViewById(R.id.btnNextEnterDetail);
        // Looked up in the activity's layout, not in this fragment's view.
        clStepper = parentActivity.findViewById(R.id.clStepperActivity);
    }

    /**
     * Events for widgets are specified
     */
    private void setListnersOnWidgets() {
        btnNext.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        edtFromDate.setOnClickListener(this);
        edtToDate.setOnClickListener(this);
    }

    /**
     * visibility for some widgets are specified here
     */
    private void setVisibilityOfWidget() {
        // A filtered tab hides Back, so this page then acts as the first step.
        btnBack.setVisibility(parentActivity.tabFiltered ? View.GONE : View.VISIBLE);
    }

    /**
     * values for expense loaded from edit
     */
    private void fillRequiredData() {

        // Only non-empty stored values are copied, so empty ones leave the field as the layout or
        // the defaults left it.
        if (parentActivity.editing) {
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getFromDate()))
                edtFromDate.setText(parentActivity.detailRequest.getFromDate());
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getTillDate()))
                edtToDate.setText(parentActivity.detailRequest.getTillDate());

            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getParticulars()))
                edtParticulars.setText(parentActivity.detailRequest.getParticulars());

            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getDescription()))
                edtRemark.setText(parentActivity.detailRequest.getDescription());
        }
    }

    /**
     * click event that managed by this method
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnBackEnterDetail:
                // Goes back one page with a smooth scroll, without saving what was typed here.
                parentActivity.viewPager.setCurrentItem(parentActivity.viewPager.getCurrentItem() - 1, true);

                break;

            case R.id.edtFromDate:
                fromDatePickerDialog.show();
                break;

            case R.id.edtToDate:
                toDatePickerDialog.show();
                break;

            case R.id.btnNextEnterDetail:
                // A failure while hiding the keyboard is only printed, so moving to the next page
                // still happens.
                try {

                    Utility.hideKeyboard(parentActivity, v);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (isDetailValid()) {
                    // Saved before the page changes, so the next step reads the updated
                    // detailRequest.
                    setAllDetailsToCurruntDetail();
                    parentActivity.viewPager.setCurrentItem(parentActivity.viewPager.getCurrentItem() + 1, true);
                }
                break;
        }
    }


    /**
     * method is used to set data to current detail
     */
    private void setAllDetailsToCurruntDetail() {


        // Text is copied as shown, so a field emptied with Clear is stored as an empty string.
        parentActivity.detailRequest.setFromDate(edtFromDate.getText().toString());
        parentActivity.detailRequest.setTillDate(edtToDate.getText().toString());
        parentActivity.detailRequest.setParticulars(edtParticulars.getText().toString());
        parentActivity.detailRequest.setDescription(edtRemark.getText().toString());
    }

    /**
     * no field is validated here, so this always returns true
     */
    private boolean isDetailValid() {
        return true;
    }

    /*initialize calender instance  and both datepickerdialog instances*/
    private void initializeObjects() {

        calendarInstanceFromDate = Calendar.getInstance();
        calendarInstanceToDate = Calendar.getInstance();

        initializeDatePickerDialog();
    }


    /*When user select date in datepicker dialog then that date is assign in edittext*/
    private void initializeDatePickerDialog() {
        // When editing, a stored date is parsed as dd-MMM-yyyy. When it is missing, the current
        // moment is formatted and parsed back, which drops the time of day: 14:35 today becomes
        // midnight today.
        if (parentActivity.editing) {
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getFromDate()))
                calendarInstanceFromDate.setTime(Utility.parseDate("dd-MMM-yyyy", parentActivity.detailRequest.getFromDate()));
            else {
                String mFormattedDate = Utility.formatDate("dd-MMM-yyyy", calendarInstanceFromDate.getTime());
                calendarInstanceFromDate.setTime(Utility.parseDate("dd-MMM-yyyy", mFormattedDate));
            }
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getTillDate()))
                calendarInstanceToDate.setTime(Utility.parseDate("dd-MMM-yyyy", parentActivity.detailRequest.getTillDate()));
            else {
                String mFormattedDate = Utility.formatDate("dd-MMM-yyyy", calendarInstanceToDate.getTime());
                calendarInstanceToDate.setTime(Utility.parseDate("dd-MMM-yyyy", mFormattedDate));
            }
        } else {
            String defaultPayrollPeriodDateFormatted;
            if (parentActivity.payrollPeriodDate != null && !parentActivity.payrollPeriodDate.isEmpty()) {
                // payrollPeriodDate must be in yyyy-MM-dd'T'HH:mm:ss form; it is converted to
                // dd-MMM-yyyy using the IST time zone.
                defaultPayrollPeriodDateFormatted = Utility.convertDateFormat(parentActivity.payrollPeriodDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
            } else {
                defaultPayrollPeriodDateFormatted = Utility.formatDate("dd-MMM-yyyy", calendarInstanceFromDate.getTime());
            }
            calendarInstanceFromDate.setTime(Utility.parseDate("dd-MMM-yyyy", defaultPayrollPeriodDateFormatted));
            calendarInstanceToDate.setTime(Utility.parseDate("dd-MMM-yyyy", defaultPayrollPeriodDateFormatted));
            // For a new expense both fields start on the same day, the same one both pickers open
            // on.
            setDateOnEditText(defaultPayrollPeriodDateFormatted);
        }

        // A null listener means picking a day changes nothing by itself; the field is written only
        // by the Done button set below. Calendar.MONTH is zero-based, as DatePickerDialog expects.
        fromDatePickerDialog = new DatePickerDialog(parentActivity, null, calendarInstanceFromDate.get(Calendar.YEAR),
                calendarInstanceFromDate.get(Calendar.MONTH), calendarInstanceFromDate.get(Calendar.DAY_OF_MONTH));

        // Clear empties only the text field; the picker keeps its selected day for the next time
        // it opens.
        fromDatePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                edtFromDate.setText("");
            }
        });
        // Replaces the positive button so that Done formats the picker's current day into the
        // field.
        fromDatePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edtFromDate.setText(getSelectedDate(fromDatePickerDialog));
            }
        });


        toDatePickerDialog = new DatePickerDialog(parentActivity, null, calendarInstanceToDate.get(Calendar.YEAR), calendarInstanceToDate.get(Calendar.MONTH),
                calendarInstanceToDate.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                edtToDate.setText("");
            }
        });
        toDatePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edtToDate.setText(getSelectedDate(toDatePickerDialog));
            }
        });

    }

    /**
     * date selected by user in datepicker dialog will be set in edittext
     */
    private String getSelectedDate(DatePickerDialog datePickerDialog) {
        // Starts from now and overwrites only year, month and day, since DatePicker months are
        // zero-based like Calendar. Formatting as dd-MMM-yyyy then drops the time.
        Calendar date = Calendar.getInstance();

        DatePicker datePicker = datePickerDialog.getDatePicker();

        date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return Utility.formatDate("dd-MMM-yyyy", date.getTime());

    }

    /**
     * sets the given date on both the from and to date fields
     */
    private void setDateOnEditText(String defaultPayrollPeriodDate) {
        edtFromDate.setText(defaultPayrollPeriodDate);
        edtToDate.setText(defaultPayrollPeriodDate);

    }

    /**
     * set actionbar title in base of behaviour
     */
    private void setActionBarTitle() {
        if (parentActivity != null) {
            // Produces for example "Add" or "Edit" followed by a space and the tab's full name;
            // gridTab must be non-null.
            parentActivity.setToolbarTitle(getString(parentActivity.editing ? R.string.edit : R.string.add).concat(" ").concat(parentActivity.gridTab.getTabFullName()));
        }
    }
}
