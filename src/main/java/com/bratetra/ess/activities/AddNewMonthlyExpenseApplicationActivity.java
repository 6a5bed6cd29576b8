package com.bratetra.ess.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.ExpenseApiController;
import com.bratetra.ess.models.newMonthlyExpenseModels.ClaimTypeV2ResponseDataModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEClaimMainReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.TravelClaimTypeV2ResponseModel;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Header of a monthly expense application: claim type, period and description. "Add expense"
 * opens AddExpenseStepperActivity with the prepared application and the chosen claim type, where
 * the expense lines are entered and saved. An existing application comes in as "applicationId".
 */
public class AddNewMonthlyExpenseApplicationActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    private static final int REQUEST_ADD_EXPENSE = 402;

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private AppCompatSpinner claimTypeSpinner;
    private TextInputEditText fromDateInput, tillDateInput, descriptionInput;
    private AppCompatButton addExpenseButton;
    private ProgressBar progressBar;

    private RequestHandler requestHandler;
    private Call claimTypesCall, claimCall;
    private final ArrayList<TravelClaimTypeV2ResponseModel> claimTypes = new ArrayList<>();
    private CreateMEClaimMainReqModel claim = new CreateMEClaimMainReqModel();
    private String applicationId;
    private boolean hasAddedExpense = false;

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarAddNewMonthlyExpense);
        coordinatorLayout = findViewById(R.id.clAddNewMonthlyExpense);
        claimTypeSpinner = findViewById(R.id.spAddNewMonthlyExpenseClaimType);
        fromDateInput = findViewById(R.id.etAddNewMonthlyExpenseFromDate);
        tillDateInput = findViewById(R.id.etAddNewMonthlyExpenseTillDate);
        descriptionInput = findViewById(R.id.etAddNewMonthlyExpenseDescription);
        addExpenseButton = findViewById(R.id.btnAddNewMonthlyExpenseAdd);
        progressBar = findViewById(R.id.pbAddNewMonthlyExpense);
        fromDateInput.setOnClickListener(this);
        tillDateInput.setOnClickListener(this);
        addExpenseButton.setOnClickListener(this);
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.new_monthly_expense_add);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        addExpenseButton.setEnabled(!loading);
    }

    private void loadData() {
        if (!Utility.checkInternetConnection(coordinatorLayout)) return;
        setLoading(true);
        claimTypesCall = ExpenseApiController.getInstance().getClaimTypesV22(requestHandler, coordinatorLayout, false);
        if (!Utility.isNullOrEmpty(applicationId)) {
            claimCall = ExpenseApiController.getInstance().getExpenseClaimV22(requestHandler, coordinatorLayout, applicationId);
        }
    }

    /**
     * The application's own claim type is selected when it has one, otherwise the default type.
     */
    private void showClaimTypes() {
        ArrayList<String> names = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < claimTypes.size(); i++) {
            TravelClaimTypeV2ResponseModel claimType = claimTypes.get(i);
            names.add(claimType.getName());
            if (!Utility.isNullOrEmpty(claim.getClaimType())) {
                if (claimType.getId().equals(claim.getClaimType())) selected = i;
            } else if (claimType.isDefault()) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        claimTypeSpinner.setAdapter(adapter);
        if (!names.isEmpty()) claimTypeSpinner.setSelection(selected);
    }

    private void showClaim() {
        fromDateInput.setText(claim.getFromDate());
        tillDateInput.setText(claim.getTillDate());
        descriptionInput.setText(claim.getDescription());
        if (!claimTypes.isEmpty()) showClaimTypes();
    }

    private void pickDate(TextInputEditText dateInput) {
        Calendar calendar = Calendar.getInstance();
        Date shownDate = Utility.isEmpty(dateInput) ? null : Utility.parseDate("dd-MMM-yyyy", dateInput.getText().toString());
        if (shownDate != null) {
            calendar.setTime(shownDate);
        }
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, dayOfMonth);
            dateInput.setText(Utility.formatDate("dd-MMM-yyyy", picked.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private boolean validateInputs() {
        if (claimTypes.isEmpty() || claimTypeSpinner.getSelectedItemPosition() < 0) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.new_monthly_expense_claim_type_required, Snackbar.LENGTH_LONG);
            return false;
        }
        if (Utility.isEmpty(fromDateInput) || Utility.isEmpty(tillDateInput)) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.new_monthly_expense_period_required, Snackbar.LENGTH_LONG);
            return false;
        }
        Date fromDate = Utility.parseDate("dd-MMM-yyyy", fromDateInput.getText().toString());
        Date tillDate = Utility.parseDate("dd-MMM-yyyy", tillDateInput.getText().toString());
        if (fromDate != null && tillDate != null && fromDate.after(tillDate)) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.new_monthly_expense_period_order, Snackbar.LENGTH_LONG);
            return false;
        }
        return true;
    }

    private void openAddExpense() {
        TravelClaimTypeV2ResponseModel claimType = claimTypes.get(claimTypeSpinner.getSelectedItemPosition());
        EmployeeDetailsModel employee = GlobalData.getInstance().getEmployeeDetails();
        claim.setClaimType(claimType.getId());
        claim.setClaimTypeName(claimType.getName());
        claim.setEmployee(employee.getEmployeeId());
        claim.setEmployeeCode(employee.getEmployeeCode());
        claim.setEmployeeFullName(employee.getEmployeeName());
        claim.setFromDate(fromDateInput.getText().toString());
        claim.setTillDate(tillDateInput.getText().toString());
        claim.setDescription(descriptionInput.getText() == null ? "" : descriptionInput.getText().toString().trim());

        Intent intent = new Intent(this, AddExpenseStepperActivity.class);
        intent.putExtra("intentTravelClaimTypeModel", claimType);
        intent.putExtra("intentpreparedClaim", claim);
        intent.putExtra("claim_app_status", Utility.trimOrEmpty(claim.getStatus()));
        startActivityForResult(intent, REQUEST_ADD_EXPENSE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_monthly_expense);
        applicationId = getIntent().getStringExtra("applicationId");
        bindViews();
        setupToolbar();
        requestHandler = RequestHandler.create();
        requestHandler.setCallback(this);
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (claimTypesCall != null) claimTypesCall.cancel();
        if (claimCall != null) claimCall.cancel();
    }

    /**
     * The list is refreshed when this screen closes after an expense was saved.
     */
    @Override
    public void finish() {
        setResult(hasAddedExpense ? RESULT_OK : RESULT_CANCELED);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_EXPENSE && resultCode == RESULT_OK) {
            hasAddedExpense = true;
            if (data != null && !Utility.isNullOrEmpty(data.getStringExtra("successFromActivity"))) {
                Utility.showInfoSnackBarHtml(coordinatorLayout, data.getStringExtra("successFromActivity"), Snackbar.LENGTH_LONG);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_notification).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.etAddNewMonthlyExpenseFromDate) {
            pickDate(fromDateInput);
        } else if (id == R.id.etAddNewMonthlyExpenseTillDate) {
            pickDate(tillDateInput);
        } else if (id == R.id.btnAddNewMonthlyExpenseAdd) {
            Utility.hideKeyboard(this, addExpenseButton);
            if (validateInputs()) openAddExpense();
        }
    }

    @Override
    public void onSuccessResponse(Object data) {

    }

    @Override
    public <T> void onSuccessResponse(String apiName, T data, String message, Response response) {
        switch (apiName) {
            case "GetClaimTypeV2":
                setLoading(false);
                claimTypes.clear();
                ClaimTypeV2ResponseDataModel claimTypeData = (ClaimTypeV2ResponseDataModel) data;
                if (claimTypeData != null && claimTypeData.getTravelClaimType() != null) {
                    claimTypes.addAll(claimTypeData.getTravelClaimType());
                }
                showClaimTypes();
                break;
            case "GetExpenseClaimV2":
                if (data != null) {
                    claim = (CreateMEClaimMainReqModel) data;
                    showClaim();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailureFromAPI(String apiName, Response response) {
        setLoading(false);
    }

    @Override
    public void onFailureResponse(String apiName, Throwable t) {
        setLoading(false);
    }
}
