/*
 * A page of the expense stepper that edits one detail line held by the hosting activity. onAttach
 * takes the activity and its claim type. onCreateView finds the widgets, sets visibility and
 * spinner contents from the claim type and sets the default date; when editing, it then loads the
 * values already in detailRequest. Next copies the form back into parentActivity.detailRequest
 * before paging forward, while Back only pages back. The claim type is read once in onAttach, so
 * the activity must have set it before the fragment attaches.
 */
package com.bratetra.ess.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.AddExpenseStepperActivity;
import com.bratetra.ess.models.newMonthlyExpenseModels.OtherExpenseClassModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.PaidByModelResp;
import com.bratetra.ess.models.newMonthlyExpenseModels.TravelClaimTypeV2ResponseModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Step in AddExpenseStepperActivity's ViewPager for an "OtherExpense" line: the expense date, the
 * kind of other expense, who paid (unless the claim type hides it), the bill number (when the
 * claim type shows it), particulars and a remark, written into parentActivity.detailRequest.
 */
public class OtherExpenseFragment extends Fragment implements View.OnClickListener {

    private AddExpenseStepperActivity parentActivity;
    private TravelClaimTypeV2ResponseModel selectedTravelClaimType;

    private AppCompatButton btnBack, btnNext;
    private TextInputEditText edtExpenseDate, edtBillNo, edtParticulars, edtRemark;
    private TextInputLayout txtILBillNo;
    private AppCompatSpinner spOtherExpenseType, spPaidBy;
    private Calendar calendarExpenseDate;

    public static OtherExpenseFragment newInstance() {
        return new OtherExpenseFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be AddExpenseStepperActivity, or the cast throws
        parentActivity = (AddExpenseStepperActivity) context;
        selectedTravelClaimType = parentActivity.travelClaimType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_expense, container, false);
        getAllWidgets(view);
        setListenersOnWidgets();
        // The order matters. The spinner adapters are set before fillRequiredData searches them
        // for the saved ids, and initializeDate runs before fillRequiredData so that a saved date
        // replaces the default.
        setVisibilityOfWidgets();
        initializeDate();
        fillRequiredData();
        setActionBarTitle();
        return view;
    }

    private void getAllWidgets(View view) {
        edtExpenseDate = view.findViewById(R.id.edtOtherExpenseDate);
        edtBillNo = view.findViewById(R.id.edtOtherExpenseBillNo);
        txtILBillNo = view.findViewById(R.id.txtILOtherExpenseBillNo);
        edtParticulars = view.findViewById(R.id.edtOtherExpenseParticulars);
        edtRemark = view.findViewById(R.id.edtOtherExpenseRemark);
        btnBack = view.findViewById(R.id.btnBackEnterDetail);
        btnNext = view.findViewById(R.id.btnNextEnterDetail);
        spOtherExpenseType = view.findViewById(R.id.spOtherExpenseType);
        spPaidBy = view.findViewById(R.id.spOtherExpensePaidBy);
    }

    private void setListenersOnWidgets() {
        btnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        edtExpenseDate.setOnClickListener(this);
    }

    private void setVisibilityOfWidgets() {
        btnBack.setVisibility(parentActivity.tabFiltered ? View.GONE : View.VISIBLE);
        boolean showBillNo = selectedTravelClaimType != null && selectedTravelClaimType.isShowBillNoInOtherExpense();
        txtILBillNo.setVisibility(showBillNo ? View.VISIBLE : View.GONE);
        // Paid-by is hidden only when the claim type says so. With no claim type, the bill number
        // is hidden, paid-by is shown and both spinners are empty.
        spPaidBy.setVisibility(selectedTravelClaimType != null && selectedTravelClaimType.isHidePaidByInOtherExp() ? View.GONE : View.VISIBLE);
        // the kinds of other expense and who may pay, as the claim type lists them; self first
        ArrayList<OtherExpenseClassModel> types = selectedTravelClaimType == null || selectedTravelClaimType.getOtherExpSubItemCategoriesList() == null
                ? new ArrayList<>() : selectedTravelClaimType.getOtherExpSubItemCategoriesList();
        spOtherExpenseType.setAdapter(new ArrayAdapter<>(parentActivity, R.layout.layout_spinner_item_only_text, types));
        ArrayList<PaidByModelResp> paidBy = selectedTravelClaimType == null || selectedTravelClaimType.getPaidByList() == null
                ? new ArrayList<>() : selectedTravelClaimType.getPaidByList();
        spPaidBy.setAdapter(new ArrayAdapter<>(parentActivity, R.layout.layout_spinner_item_only_text, paidBy));
        // Paid-by defaults to the entry named self, ignoring case; if several match, the last one
        // wins. Every entry's getPaidBy must be non-null, or this throws. When editing,
        // fillRequiredData may replace this selection.
        for (int i = 0; i < paidBy.size(); i++)
            if (paidBy.get(i).getPaidBy().equalsIgnoreCase("self")) spPaidBy.setSelection(i);
    }

    /**
     * A new line starts on the payroll period date when one was passed in, otherwise today.
     */
    private void initializeDate() {
        calendarExpenseDate = Calendar.getInstance();
        // When editing, the field is left empty here for fillRequiredData to fill, but the
        // calendar still starts at now for the picker.
        if (!parentActivity.editing) {
            String defaultDate;
            if (parentActivity.payrollPeriodDate != null && !parentActivity.payrollPeriodDate.isEmpty()) {
                // The incoming timestamp is converted to the dd-MMM-yyyy text that showDatePicker
                // parses and that is saved as the line's dates.
                defaultDate = Utility.convertDateFormat(parentActivity.payrollPeriodDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
            } else {
                defaultDate = Utility.formatDate("dd-MMM-yyyy", calendarExpenseDate.getTime());
            }
            edtExpenseDate.setText(defaultDate);
        }
    }

    private void fillRequiredData() {
        if (parentActivity.editing) {
            // Only non-empty saved values overwrite the fields; blank ones leave each field as it
            // was initialised.
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getFromDate()))
                edtExpenseDate.setText(parentActivity.detailRequest.getFromDate());
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getBillNo()))
                edtBillNo.setText(parentActivity.detailRequest.getBillNo());
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getParticulars()))
                edtParticulars.setText(parentActivity.detailRequest.getParticulars());
            if (!Utility.isNullOrEmpty(parentActivity.detailRequest.getDescription()))
                edtRemark.setText(parentActivity.detailRequest.getDescription());
            // The saved other-expense and payment-mode ids are matched with equals against each
            // item's id. With no match, the first item, or the self default for paid-by, stays
            // selected. Every item's getId must be non-null.
            for (int i = 0; i < spOtherExpenseType.getCount(); i++)
                if (((OtherExpenseClassModel) spOtherExpenseType.getItemAtPosition(i)).getId().equals(parentActivity.detailRequest.getOtherExpense()))
                    spOtherExpenseType.setSelection(i);
            for (int i = 0; i < spPaidBy.getCount(); i++)
                if (((PaidByModelResp) spPaidBy.getItemAtPosition(i)).getId().equals(parentActivity.detailRequest.getPaymentMode()))
                    spPaidBy.setSelection(i);
        }
    }

    private void showDatePicker() {
        // The picker opens on the shown date when it parses as dd-MMM-yyyy; otherwise it opens on
        // the calendar's last value, which starts as now.
        Date shownDate = Utility.isEmpty(edtExpenseDate) ? null : Utility.parseDate("dd-MMM-yyyy", edtExpenseDate.getText().toString());
        if (shownDate != null) {
            calendarExpenseDate.setTime(shownDate);
        }
        new DatePickerDialog(parentActivity, (view, year, month, dayOfMonth) -> {
            // The time of day is kept and only the year, the 0-based month from the dialog and the
            // day change. The result replaces the field text.
            calendarExpenseDate.set(year, month, dayOfMonth);
            edtExpenseDate.setText(Utility.formatDate("dd-MMM-yyyy", calendarExpenseDate.getTime()));
        }, calendarExpenseDate.get(Calendar.YEAR), calendarExpenseDate.get(Calendar.MONTH),
                calendarExpenseDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The one date is both the from and the till date of the line.
     */
    private void setAllDetailsToCurrentDetail() {
        parentActivity.detailRequest.setFromDate(edtExpenseDate.getText().toString());
        parentActivity.detailRequest.setTillDate(edtExpenseDate.getText().toString());
        // The bill number is trimmed, but particulars and remark are kept as typed, and a null
        // Editable becomes "". The bill number is saved even when its field is hidden.
        parentActivity.detailRequest.setBillNo(edtBillNo.getText() == null ? "" : edtBillNo.getText().toString().trim());
        parentActivity.detailRequest.setParticulars(edtParticulars.getText() == null ? "" : edtParticulars.getText().toString());
        parentActivity.detailRequest.setDescription(edtRemark.getText() == null ? "" : edtRemark.getText().toString());
        // With no other-expense types to select, the id and name already in detailRequest stay as
        // they were.
        if (spOtherExpenseType.getSelectedItem() != null) {
            OtherExpenseClassModel type = (OtherExpenseClassModel) spOtherExpenseType.getSelectedItem();
            parentActivity.detailRequest.setOtherExpense(type.getId());
            parentActivity.detailRequest.setOtherExpenseName(type.getName());
        }
        // Paid-by is saved only while its spinner is visible, so a claim type that hides it leaves
        // detailRequest's previous payment mode in place.
        if (spPaidBy.getVisibility() == View.VISIBLE && spPaidBy.getSelectedItem() != null) {
            PaidByModelResp paidBy = (PaidByModelResp) spPaidBy.getSelectedItem();
            parentActivity.detailRequest.setPaymentMode(paidBy.getId());
            parentActivity.detailRequest.setPaymentModeName(paidBy.getPaidBy());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBackEnterDetail) {
            // Back moves the pager without copying the form into detailRequest.
            parentActivity.viewPager.setCurrentItem(parentActivity.viewPager.getCurrentItem() - 1, true);
        } else if (id == R.id.edtOtherExpenseDate) {
            showDatePicker();
        } else if (id == R.id.btnNextEnterDetail) {
            Utility.hideKeyboard(parentActivity, v);
            // The form is copied before the page changes, so detailRequest is up to date when the
            // pager moves on.
            setAllDetailsToCurrentDetail();
            parentActivity.viewPager.setCurrentItem(parentActivity.viewPager.getCurrentItem() + 1, true);
        }
    }

    private void setActionBarTitle() {
        // The title is the Add or Edit string, a space and the tab's full name; a tab named X
        // while editing gives "Edit X". Without a gridTab the title is left alone.
        if (parentActivity != null && parentActivity.gridTab != null) {
            parentActivity.setToolbarTitle(getString(parentActivity.editing ? R.string.edit : R.string.add).concat(" ").concat(parentActivity.gridTab.getTabFullName()));
        }
    }
}
