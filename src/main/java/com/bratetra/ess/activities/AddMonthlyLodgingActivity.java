/*
 * Runs an Android screen where the user enters one lodging expense for a monthly expense claim.
 * The screen collects the hotel, city, check-in and check-out dates and times, days, tariff, tax
 * or a GST breakup, payment mode, remarks and attachments, and can prefill some of these from
 * receipt OCR data. On save it validates the form against the payroll period, the travel request
 * window and entries already on the claim, then sends the claim through MonthlyExpenseController.
 * Every network answer comes back through the ResponseCallback methods and is dispatched by
 * request name; the city and payment-mode lists are cached in MemoryStore for later openings.
 * Attachments run in one of two modes chosen by isSmartReceipt: either a single file with a MIME
 * type, or a list of document paths returned by another screen.
 */
package com.bratetra.ess.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.MonthlyExpenseController;
import com.bratetra.ess.customClasses.AmountKeyListener;
import com.bratetra.ess.customClasses.AttachmentPicker;
import com.bratetra.ess.models.SmartReceiptModels.ListSmartReceiptModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimTypeDetailsModel;
import com.bratetra.ess.models.expenseClaimModels.ReceiptOCRResponseModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimCityDataModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimCityDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimEligibilityModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimGenDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimMainModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.FormValidator;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;
import com.immu.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import com.immu.cropper.CropImage;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the click listener, text watcher, attachment listener and API callback for its own
 * views, so most behaviour is routed through the shared override methods near the end of the
 * class.
 */
public class AddMonthlyLodgingActivity extends BaseActivity implements ResponseCallback, View.OnClickListener, AttachmentPicker.AttachmentListener, TextWatcher {
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private AppCompatTextView travelRequestText, cityErrorText, paidByErrorText;
    private TextInputEditText hotelEditText, inDateEditText, inTimeEditText, outDateEditText, outTimeEditText,
            daysEditText, tariffEditText, taxEditText, remarksEditText;
    private TextInputLayout inDateLayout, outDateLayout, outTimeLayout, daysLayout, tariffLayout, taxLayout;
    private CardView travelRequestCard;
    private AppCompatSpinner citySpinner, paidBySpinner;
    private AppCompatAutoCompleteTextView cityAutoComplete;
    private AppCompatCheckBox personalArrangementCheckBox, billAvailableCheckBox;
    private AppCompatButton saveButton, calcEligibilityButton;
    private AppCompatTextView expenseDetailsLabel, dailyAllowanceText;
    private ScrollView scrollView;
    private CardView gstCard;
    private LinearLayout gstBreakupLayout, taxContainer;
    private TextInputLayout gstinLayout, vendorLayout, cgstLayout, sgstLayout, igstLayout;
    private TextInputEditText gstinEditText, vendorEditText, cgstEditText, sgstEditText, igstEditText;
    private AppCompatTextView taxAmountText, currencyTaxText, eligibilityCurrencyText;
    private RelativeLayout attachDocLayout, attachmentLayout;
    private AppCompatTextView attachDocLabel, attachmentError, attachmentFileText;
    private AppCompatImageView deleteAttachmentIcon;
    private RequestHandler apiClient;
    private AttachmentPicker attachmentPicker;
    private ProgressDialog progressDialog;
    private Calendar calendar;
    private DatePickerDialog inDatePicker, outDatePicker;
    private TimePickerDialog inTimePicker, outTimePicker;
    private boolean isSmartReceipt;
    private String attachmentType;
    private File attachmentFile = null;
    /**
     * Holds document paths returned under request code 10001; it is used instead of attachmentFile
     * when isSmartReceipt is false.
     */
    private ArrayList<String> attachmentPaths = new ArrayList<>();
    /**
     * Holds the from and to timestamps of entries already on this claim, as "dd-MM-yyyy hh:mm a"
     * strings; checkOverlappingExpenses pairs the two lists by index.
     */
    private ArrayList<String> existingFromDates = new ArrayList<>();
    private ArrayList<String> existingToDates = new ArrayList<>();
    private String selectedCityId, selectedCityName;
    private MonClaimCityDataModel cityData;
    private ClaimTypeDetailsModel claimTypeDetails;
    private MonClaimDetailsModel expenseDetail;
    /**
     * Tracked only so that onDestroy can cancel these requests if they are still running.
     */
    private Call submitCall, eligibilityCall;
    /**
     * Holds the dropdown requests started by fetchDropdownData; its size is the number of
     * responses dismissProgressWhenDone waits for.
     */
    private ArrayList<Call> pendingCalls = new ArrayList<>();
    /**
     * Counts dropdown responses received so far and is compared against pendingCalls.size().
     */
    private int pendingRequestCount = 0;
    /**
     * Request code used for the receipt preview screen; its result extras carry the OCR JSON.
     */
    private static int ocrRequestCode = 7456;
    private ReceiptOCRResponseModel ocrResponse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters: views must be bound first; initPickers writes the
        // default dates before setListeners attaches the text watchers, so onTextChanged does not
        // run before readIntentExtras has set claimTypeDetails; and the API client must exist
        // before fetchDropdownData starts any request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_monthly_lodging);
        bindViews();
        setupToolbar();
        initPickers();
        setListeners();
        readIntentExtras();
        applyClaimTypeVisibility();
        initApiClient();
        fetchDropdownData();
        // When a suggestion is picked, its trimmed string form is matched against the loaded city
        // names, and the first match sets both the city id and its stored name; nothing happens if
        // the city list has not loaded yet.
        cityAutoComplete.setOnItemClickListener((parent, view, position, id) -> {
            if (cityData != null) {
                for (int i = 0; i < cityData.getSourceCities().size(); i++) {
                    if (cityData.getSourceCities().get(i).getCityName().trim().equals(parent.getAdapter().getItem(position).toString().trim())) {
                        selectedCityName = cityData.getSourceCities().get(i).getCityName();
                        selectedCityId = cityData.getSourceCities().get(i).getId();
                        return;
                    }
                }
            }
        });
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarAddMonLodging);
        coordinatorLayout = findViewById(R.id.clAddMonLodging);
        travelRequestText = findViewById(R.id.tvAddMonLodgingTReq);
        travelRequestCard = findViewById(R.id.cardAddMonLodgingTReq);
        cityErrorText = findViewById(R.id.tvAddMonLodgingCityError);
        paidByErrorText = findViewById(R.id.tvAddMonLodgingPaidByError);
        hotelEditText = findViewById(R.id.etAddMonLodgingHotel);
        inDateEditText = findViewById(R.id.etAddMonLodgingInDate);
        inTimeEditText = findViewById(R.id.etAddMonLodgingInTime);
        outDateEditText = findViewById(R.id.etAddMonLodgingOutDate);
        outTimeEditText = findViewById(R.id.etAddMonLodgingOutTime);
        inDateLayout = findViewById(R.id.txtILAddMonLodgingInDate);
        outDateLayout = findViewById(R.id.txtILAddMonLodgingOutDate);
        outTimeLayout = findViewById(R.id.txtILAddMonLodgingOutTime);
        tariffLayout = findViewById(R.id.txtILAddMonLodgingTariff);
        taxLayout = findViewById(R.id.txtILAddMonLodgingTax);
        daysEditText = findViewById(R.id.etAddMonLodgingDays);
        tariffEditText = findViewById(R.id.etAddMonLodgingTariff);
        taxEditText = findViewById(R.id.etAddMonLodgingTax);
        remarksEditText = findViewById(R.id.etAddMonLodgingRemarks);
        daysLayout = findViewById(R.id.txtILAddMonLodgingDays);
        travelRequestCard = findViewById(R.id.cardAddMonLodgingTReq);
        citySpinner = findViewById(R.id.spAddMonLodgingCity);
        cityAutoComplete = findViewById(R.id.aTxtAddMonLodgingCity);
        paidBySpinner = findViewById(R.id.spAddMonLodgingPaidBy);
        personalArrangementCheckBox = findViewById(R.id.chbAddMonLodgingPA);
        billAvailableCheckBox = findViewById(R.id.chbAddMonLodgingBillAvail);
        saveButton = findViewById(R.id.btnAddMonLodgingSave);
        expenseDetailsLabel = findViewById(R.id.tvAddMonLodgingExpDetailsLbl);
        dailyAllowanceText = findViewById(R.id.tvAddMonLodgingDAElig);
        calcEligibilityButton = findViewById(R.id.btnAddMonLodgingCalcElig);
        scrollView = findViewById(R.id.svAddMonLodging);
        gstCard = findViewById(R.id.cardAddMonLodgingGST);
        gstBreakupLayout = findViewById(R.id.llAddMonLodgingGSTBreakup);
        gstinLayout = findViewById(R.id.txtILAddMonLodgingGSTIN);
        vendorLayout = findViewById(R.id.txtILAddMonLodgingVendorNm);
        gstinEditText = findViewById(R.id.etAddMonLodgingGSTIN);
        vendorEditText = findViewById(R.id.etAddMonLodgingVendorNm);
        cgstLayout = findViewById(R.id.txtILAddMonLodgingCGST);
        sgstLayout = findViewById(R.id.txtILAddMonLodgingSGST);
        igstLayout = findViewById(R.id.txtILAddMonLodgingIGST);
        cgstEditText = findViewById(R.id.etAddMonLodgingCGST);
        sgstEditText = findViewById(R.id.etAddMonLodgingSGST);
        igstEditText = findViewById(R.id.etAddMonLodgingIGST);
        taxContainer = findViewById(R.id.llAddMonLodgingTax);
        taxAmountText = findViewById(R.id.tvAddMonLodgingTax);
        AmountKeyListener keyListener = new AmountKeyListener();
        cgstEditText.setKeyListener(keyListener);
        sgstEditText.setKeyListener(keyListener);
        igstEditText.setKeyListener(keyListener);
        attachDocLayout = findViewById(R.id.rlAttachDoc);
        attachmentLayout = findViewById(R.id.rlAttachmentFile);
        attachmentFileText = findViewById(R.id.tvAttachmentFile);
        deleteAttachmentIcon = findViewById(R.id.iconDeleteAttachmentFile);
        attachDocLabel = findViewById(R.id.tvAttachDocLbl);
        attachmentError = findViewById(R.id.tvAttachmentError);
        eligibilityCurrencyText = findViewById(R.id.layoutCurrencyLodgingEligibility);
        // eligibilityCurrencyText and currencyTaxText must be bound here because initPickers
        // writes the currency symbol into them.
        currencyTaxText = findViewById(R.id.layoutCurrencySymbolTotalTaxAmt);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Creates the shared calendar first, because initDateAndTime moves it to the default date and
     * the pickers then open on that date and time.
     */
    private void initPickers() {
        calendar = Calendar.getInstance();
        initDateAndTime();
        createDatePickers();
        createTimePickers();
        attachmentPicker = new AttachmentPicker(this, coordinatorLayout, this, true, true);
        eligibilityCurrencyText.setText(Utility.getCurrencySymbol2());
        currencyTaxText.setText(Utility.getCurrencySymbol2());
    }

    /**
     * Chooses the default date: the payroll period start, unless that value converts to an empty
     * string or falls in the current month, in which case today is used. Only the month is
     * compared, not the year. The chosen date and its time are then written into all four date and
     * time fields.
     */
    private void initDateAndTime() {
        String payrollStartDate = getIntent().getStringExtra("monPayrollPeriodStartDt");
        payrollStartDate = Utility.convertDateFormat(payrollStartDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy", "IST");
        Date payrollStart = Utility.parseDate("dd-MM-yyyy", payrollStartDate);
        Calendar payrollCal = Calendar.getInstance();
        if (payrollStart != null) {
            payrollCal.setTime(payrollStart);
        }
        if (payrollStartDate.equals("") || payrollCal.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
            payrollStartDate = Utility.formatDate("dd-MM-yyyy", calendar.getTime());
        }
        calendar.setTime(Utility.parseDate("dd-MM-yyyy", payrollStartDate));
        inDateEditText.setText(Utility.formatDate("dd-MM-yyyy", calendar.getTime()));
        outDateEditText.setText(Utility.formatDate("dd-MM-yyyy", calendar.getTime()));
        inTimeEditText.setText(Utility.formatDate("hh:mm a", calendar.getTime()));
        outTimeEditText.setText(Utility.formatDate("hh:mm a", calendar.getTime()));
    }

    private void createDatePickers() {
        // Each date picker writes only its own field in "dd-MM-yyyy"; the chosen date is not
        // copied back into the shared calendar, so the dialog reuses its own last selection.
        inDatePicker = new DatePickerDialog(this, (view, year, month, day) -> {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, day);
            inDateEditText.setText(Utility.formatDate("dd-MM-yyyy", cal.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        outDatePicker = new DatePickerDialog(this, (view, year, month, day) -> {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, day);
            outDateEditText.setText(Utility.formatDate("dd-MM-yyyy", cal.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void createTimePickers() {
        // The time pickers open in 12-hour mode because the last argument is false, and they write
        // "hh:mm a" text, the format that buildClaimModel and the range checks parse.
        inTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.HOUR_OF_DAY, hour);
                calendar1.set(Calendar.MINUTE, minute);
                inTimeEditText.setText(Utility.formatDate("hh:mm a", calendar1.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        outTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.HOUR_OF_DAY, hour);
                calendar1.set(Calendar.MINUTE, minute);
                outTimeEditText.setText(Utility.formatDate("hh:mm a", calendar1.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
    }

    private void setListeners() {
        // While the remarks field is being touched, the ScrollView parent is asked not to steal
        // the gesture, so the multi-line text can scroll inside it; the request is lifted on
        // ACTION_UP. Returning false lets the EditText still handle the event.
        remarksEditText.setOnTouchListener((v, event) -> {
            if (v.getId() == R.id.etAddMonLodgingRemarks) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            return false;
        });
        inDateEditText.setOnClickListener(this);
        inTimeEditText.setOnClickListener(this);
        outDateEditText.setOnClickListener(this);
        outTimeEditText.setOnClickListener(this);
        // Text watchers are attached to the date, time, tariff and GST fields so that days and the
        // GST total are recomputed and errors are cleared while the user types.
        inDateEditText.addTextChangedListener(this);
        inTimeEditText.addTextChangedListener(this);
        outDateEditText.addTextChangedListener(this);
        outTimeEditText.addTextChangedListener(this);
        tariffEditText.addTextChangedListener(this);
        gstinEditText.addTextChangedListener(this);
        vendorEditText.addTextChangedListener(this);
        cgstEditText.addTextChangedListener(this);
        sgstEditText.addTextChangedListener(this);
        igstEditText.addTextChangedListener(this);
        saveButton.setOnClickListener(this);
        calcEligibilityButton.setOnClickListener(this);
        // Only changes the label when the claim type does not already require an attachment.
        // Checking the box marks the attachment as mandatory; unchecking it makes it optional
        // again and hides any attachment error shown before.
        billAvailableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!claimTypeDetails.isAttachmentRequired()) {
                    if (isChecked) {
                        attachDocLabel.setText(R.string.attach_supporting_doc_mandatory);
                    } else {
                        attachDocLabel.setText(R.string.attach_supporting_doc);
                        attachmentError.setVisibility(View.GONE);
                    }
                }
            }
        });
        findViewById(R.id.ivAddMonLodgingGSTINHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormValidator.showGstinInfoDialog(AddMonthlyLodgingActivity.this);
            }
        });
        attachDocLayout.setOnClickListener(this);
        deleteAttachmentIcon.setOnClickListener(this);
    }

    /**
     * Reads the claim type settings, the optional travel request name and the dates of existing
     * entries. The existing dates are copied only when both lists are present, which keeps the two
     * lists aligned by index.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            claimTypeDetails = (ClaimTypeDetailsModel) intent.getSerializableExtra("claimTypeDetailsModel");
            if (intent.hasExtra("travelAppReqName")) {
                travelRequestText.setText(intent.getStringExtra("travelAppReqName"));
            } else {
                travelRequestCard.setVisibility(View.GONE);
            }
            if (intent.getStringArrayListExtra("monExpItemsFromDates") != null && intent.getStringArrayListExtra("monExpItemsToDates") != null) {
                existingFromDates.addAll(intent.getStringArrayListExtra("monExpItemsFromDates"));
                existingToDates.addAll(intent.getStringArrayListExtra("monExpItemsToDates"));
            }
        }
    }

    private void applyClaimTypeVisibility() {
        if (claimTypeDetails != null) {
            // In GST mode the single tax input is hidden and replaced by the GSTIN, vendor and
            // CGST, SGST and IGST fields, plus a computed total shown in taxAmountText.
            if (claimTypeDetails.isShowGSTDetails()) {
                gstCard.setVisibility(View.VISIBLE);
                gstBreakupLayout.setVisibility(View.VISIBLE);
                taxLayout.setVisibility(View.GONE);
                taxContainer.setVisibility(View.VISIBLE);
            }
            if (claimTypeDetails.isAttachmentRequired()) {
                attachDocLabel.setText(R.string.attach_supporting_doc_mandatory);
            }
        }
        // When the claim type auto-calculates lodging days, the days field is disabled and filled
        // by calculateDays.
        if (claimTypeDetails.isLodgingDaysAutoCalculate()) {
            daysEditText.setEnabled(false);
        }
    }

    private void initApiClient() {
        apiClient = RequestHandler.create();
        apiClient.setCallback(this);
    }

    /**
     * Each list is either taken from the MemoryStore cache or fetched from the server; the adapter
     * for a fetched list is set later in onSuccessResponse. When the device is offline and nothing
     * is cached, neither request is started and the spinner stays empty, which makes validateForm
     * report the payment mode error.
     */
    private void fetchDropdownData() {
        if (!MemoryStore.contains("monthlyClaimCityList")) {
            if (Utility.checkInternetConnection(coordinatorLayout)) {
                showProgress(getString(R.string.fetching_expense_claim_data));
                pendingCalls.add(MonthlyExpenseController.getInstance().getSourceCities(apiClient, coordinatorLayout, claimTypeDetails.getId()));
            }
        } else {
            setupCityAdapter((MonClaimCityDataModel) MemoryStore.get("monthlyClaimCityList"));
        }
        if (!MemoryStore.contains("monthlyClaimPaidByList")) {
            if (Utility.checkInternetConnection(coordinatorLayout)) {
                showProgress(getString(R.string.fetching_expense_claim_data));
                pendingCalls.add(MonthlyExpenseController.getInstance().getPaymentModes(apiClient, coordinatorLayout));
            }
        } else {
            setupPaidByAdapter((ArrayList<MonClaimGenDetailsModel>) MemoryStore.get("monthlyClaimPaidByList"));
        }
    }

    /**
     * One adapter is shared by the spinner and the autocomplete field. cityData is set only when
     * the list is non-null, so city matching in validateForm and the item click handler stays
     * inactive until a list has loaded.
     */
    private void setupCityAdapter(MonClaimCityDataModel data) {
        if (data.getSourceCities() != null) {
            ArrayAdapter<MonClaimCityDetailsModel> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, data.getSourceCities());
            citySpinner.setAdapter(adapter);
            cityAutoComplete.setAdapter(adapter);
            cityData = data;
        }
    }

    private void setupPaidByAdapter(ArrayList<MonClaimGenDetailsModel> items) {
        if (items != null) {
            ArrayAdapter<MonClaimGenDetailsModel> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, items);
            paidBySpinner.setAdapter(adapter);
        }
    }

    /**
     * Builds a fresh detail from the current form and makes it the only entry in the detail list
     * of the main claim model passed in the intent. Dates go from "dd-MM-yyyy" to "dd-MMM-yyyy",
     * and times go from 12-hour to 24-hour, so "02:30 PM" becomes "14:30". Used by both the
     * eligibility check and the save path.
     */
    private MonClaimMainModel buildClaimModel() {
        MonClaimMainModel claimModel = (MonClaimMainModel) getIntent().getSerializableExtra("monthlyClaimMainReqModel");
        expenseDetail = new MonClaimDetailsModel();
        // The type string is sent exactly as it stands.
        expenseDetail.setDetailDataInputType("LodingExpense");
        if (selectedCityId != null) {
            expenseDetail.setCity(selectedCityId);
        }
        expenseDetail.setHotelOrGuessHouseName(hotelEditText.getText().toString().trim());
        expenseDetail.setPersonalArrangement(personalArrangementCheckBox.isChecked());
        if (!Utility.isEmpty(inDateEditText)) {
            expenseDetail.setFromDate(Utility.convertDateFormat(
                    inDateEditText.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy", "IST"));
        }
        if (!Utility.isEmpty(outDateEditText)) {
            expenseDetail.setTillDate(Utility.convertDateFormat(
                    outDateEditText.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy", "IST"));
        }
        if (!Utility.isEmpty(inTimeEditText)) {
            expenseDetail.setFromTime(Utility.convertDateFormat(
                    inTimeEditText.getText().toString(), "hh:mm a", "HH:mm", "IST"));
        }
        if (!Utility.isEmpty(outTimeEditText)) {
            expenseDetail.setToTime(Utility.convertDateFormat(
                    outTimeEditText.getText().toString(), "hh:mm a", "HH:mm", "IST"));
        }
        expenseDetail.setNumberOfDays(Utility.parseDoubleOrZero(daysEditText.getText().toString()));
        expenseDetail.setTariffAfterDiscount(Utility.parseDoubleOrZero(tariffEditText.getText().toString()));
        // In GST mode the tax amount is taken from the computed total text rather than from the
        // hidden tax input field.
        if (claimTypeDetails.isShowGSTDetails()) {
            expenseDetail.setGSTNumber(gstinEditText.getText().toString().trim());
            expenseDetail.setVendorName(vendorEditText.getText().toString().trim());
            expenseDetail.setCGSTAmt(Utility.parseDoubleOrZero(cgstEditText.getText().toString()));
            expenseDetail.setSGSTAmt(Utility.parseDoubleOrZero(sgstEditText.getText().toString()));
            expenseDetail.setIGSTAmt(Utility.parseDoubleOrZero(igstEditText.getText().toString()));
            expenseDetail.setTaxAmount(FormValidator.parseNumber(taxAmountText.getText().toString()));
        } else {
            expenseDetail.setTaxAmount(Utility.parseDoubleOrZero(taxEditText.getText().toString()));
        }
        expenseDetail.setTicketOrBillAvailable(billAvailableCheckBox.isChecked());
        if (paidBySpinner.getSelectedItem() != null) {
            // The payment mode sent is the selected item's string form.
            expenseDetail.setPaymentMode(paidBySpinner.getSelectedItem().toString());
        }
        expenseDetail.setDescription(remarksEditText.getText().toString().trim());
        ArrayList<MonClaimDetailsModel> detailsList = new ArrayList<>();
        detailsList.add(expenseDetail);
        claimModel.setDetail(detailsList);
        return claimModel;
    }

    /**
     * Writes "0" into empty numeric fields before validation so that they parse as numbers.
     * Setting tariff and the GST fields also fires the text watchers, which recompute the GST
     * total.
     */
    private void resetZeroAmounts() {
        if (Utility.isEmpty(daysEditText)) {
            daysEditText.setText("0");
        }
        if (Utility.isEmpty(cgstEditText)) {
            cgstEditText.setText("0");
        }
        if (Utility.isEmpty(igstEditText)) {
            igstEditText.setText("0");
        }
        if (Utility.isEmpty(sgstEditText)) {
            sgstEditText.setText("0");
        }
        if (Utility.isEmpty(tariffEditText)) {
            tariffEditText.setText("0");
        }
    }

    private void showAttachmentName(String name) {
        attachmentLayout.setVisibility(View.VISIBLE);
        attachmentFileText.setText(name);
    }

    /**
     * Creates one non-cancellable dialog lazily and reuses it for every request, changing only its
     * message, so overlapping requests share a single dialog.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.wait_for_a_while));
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Chooses the upload by attachment mode. In single-file mode the file and its MIME type go
     * with the claim; otherwise the claim is sent with the list of document paths, which may be
     * empty. Nothing is sent while offline.
     */
    private void submitClaim(MonClaimMainModel claimModel) {
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            showProgress(getString(R.string.submitting_your_application));
            if (isSmartReceipt) {
                submitCall = MonthlyExpenseController.getInstance().addClaim(
                        apiClient, coordinatorLayout,
                        FormValidator.serializeClaim(claimModel),
                        attachmentFile, attachmentType, null, "");
            } else {
                submitClaimWithoutFile(claimModel);
            }
        }
    }

    private void submitClaimWithoutFile(MonClaimMainModel claimModel) {
        submitCall = MonthlyExpenseController.getInstance().uploadClaimFiles(
                apiClient, coordinatorLayout,
                FormValidator.serializeClaim(claimModel),
                attachmentPaths, null);
    }

    /**
     * Requires both dates, then both times, and only when all four are filled does it check their
     * order in validateDateRange. Each failure shows a snackbar. This method also runs from
     * onTextChanged on every edit of a watched field.
     */
    private boolean validateDates() {
        if (inDateEditText.getText().toString().equals("") || outDateEditText.getText().toString().equals("")) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.in_out_date_required, 0);
            return false;
        } else if (!inTimeEditText.getText().toString().equals("") && !outTimeEditText.getText().toString().equals("")) {
            Utility.clearInputError(inDateLayout);
            return validateDateRange();
        } else {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.in_out_time_required, 0);
            return false;
        }
    }

    /**
     * Counts the days inclusively: a check-out two days after check-in gives a difference of 2
     * days, plus 1, which makes 3. A same-day stay gives 1. Whole days are counted from the date
     * fields only; times are ignored.
     */
    private void calculateDays() {
        Date fromDate = Utility.parseDate("dd-MM-yyyy", inDateEditText.getText().toString());
        Date toDate = Utility.parseDate("dd-MM-yyyy", outDateEditText.getText().toString());
        if (fromDate != null || toDate != null) {
            long diff = toDate.getTime() - fromDate.getTime();
            long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1;
            daysEditText.setText(String.valueOf(days));
        }
    }

    /**
     * Adds up the three GST parts, so CGST 45 plus SGST 45 plus IGST 0 gives 90, and shows the
     * total through Utility.formatAmountTwoDecimals.
     */
    private void calculateTax() {
        double taxAmount = Utility.parseDoubleOrZero(cgstEditText.getText().toString())
                + Utility.parseDoubleOrZero(sgstEditText.getText().toString())
                + Utility.parseDoubleOrZero(igstEditText.getText().toString());
        taxAmountText.setText(Utility.formatAmountTwoDecimals(taxAmount));
    }

    /**
     * Only ever checks the bill-available box, when either a typed single file or at least one
     * document path is present; it never unchecks it. Checking it also fires the box's listener,
     * which updates the attachment label.
     */
    private void syncBillAvailableCheckBox() {
        if (attachmentFile != null && !Utility.isNullOrEmpty(attachmentType)) {
            billAvailableCheckBox.setChecked(true);
        }
        if (attachmentPaths.size() > 0) {
            billAvailableCheckBox.setChecked(true);
        }
    }

    /**
     * Combines each date with its time and requires check-out to come strictly after check-in. For
     * example, in at 10:00 AM and out at 09:00 AM on the same date flags the out time, while an
     * out date earlier than the in date flags the out date and returns at once.
     */
    private boolean validateDateRange() {
        boolean isValid = true;
        Date startDate = Utility.parseDate("dd-MM-yyyy hh:mm a",
                inDateEditText.getText().toString() + " " + inTimeEditText.getText().toString());
        Date endDate = Utility.parseDate("dd-MM-yyyy hh:mm a",
                outDateEditText.getText().toString() + " " + outTimeEditText.getText().toString());
        if (startDate.equals(endDate) || startDate.after(endDate)) {
            // Same day: the out time is wrong; different days: the out date is wrong
            if (inDateEditText.getText().toString().equals(outDateEditText.getText().toString())) {
                Utility.showInputError(outTimeLayout, getString(R.string.check_inout_time_invalid_msg2));
                isValid = false;
            } else {
                Utility.clearInputError(outTimeLayout);
            }
            if (!inDateEditText.getText().toString().equals(outDateEditText.getText().toString())) {
                Utility.showInputError(outDateLayout, getString(R.string.check_inout_dates_invalid));
                return false;
            } else {
                Utility.clearInputError(outDateLayout);
            }
        } else {
            Utility.clearInputError(outDateLayout);
            Utility.clearInputError(outTimeLayout);
        }
        return isValid;
    }

    /**
     * Deletes the single attachment file from disk if one is set, logging when the delete fails,
     * and empties the path list. The caller still resets attachmentFile and attachmentType itself.
     */
    private void clearAttachments() {
        if (attachmentFile != null && !attachmentFile.delete()) {
            Log.e("AddMonthlyLodging", "Can't delete file");
        }
        attachmentPaths.clear();
    }

    // Dismisses the progress dialog once every dropdown request has answered
    private void dismissProgressWhenDone() {
        // With both lists fetched, pendingCalls has two entries: the first response brings the
        // count to 1 and the dialog stays open, and the second brings it to 2 and closes it. With
        // only one list fetched, the first response closes the dialog.
        pendingRequestCount++;
        if (pendingRequestCount == pendingCalls.size()) {
            Utility.dismissDialogSafely(progressDialog);
        }
    }

    /**
     * Fills the vendor, tariff and GST fields from the OCR result. Its invoice date, read as
     * "dd/MM/yyyy", is used for both check-in and check-out. Both times are cleared, so the user
     * has to pick them again before validateDates will pass.
     */
    private void fillFromOcr() {
        if (ocrResponse != null) {
            vendorEditText.setText(ocrResponse.getOCRDtl().getVendor());
            String dateStr = Utility.convertDateFormat(ocrResponse.getOCRDtl().getInvoiceDate(), "dd/MM/yyyy", "dd-MM-yyyy", "IST");
            inDateEditText.setText(dateStr);
            outDateEditText.setText(dateStr);
            inTimeEditText.setText("");
            outTimeEditText.setText("");
            tariffEditText.setText(ocrResponse.getOCRDtl().getTotalAmount());
            gstinEditText.setText(ocrResponse.getOCRDtl().getGSTIN());
            cgstEditText.setText(ocrResponse.getOCRDtl().getCGST());
            sgstEditText.setText(ocrResponse.getOCRDtl().getSGST());
            igstEditText.setText(ocrResponse.getOCRDtl().getIGST());
        }
    }

    @Override
    public void getSmartReceiptData(String jsonString) {
        if (jsonString != null) {
            isSmartReceipt = true;
            ListSmartReceiptModel data = new Gson().fromJson(jsonString, ListSmartReceiptModel.class);
            if (data != null) {
                try {
                    File file = new File(data.getImageURI());
                    vendorEditText.setText(data.getOCRDtl().getVendor());
                    tariffEditText.setText(data.getOCRDtl().getTotalAmount());
                    gstinEditText.setText(data.getOCRDtl().getGSTIN());
                    cgstEditText.setText(data.getOCRDtl().getCGST());
                    sgstEditText.setText(data.getOCRDtl().getSGST());
                    igstEditText.setText(data.getOCRDtl().getIGST());
                    if (!data.getImageURI().equals("") && data.getImageURI() != null) {
                        String mimeType = FileUtility.getMimeTypeFromUrl(data.getImageURI());
                        // 7456 is the same value as ocrRequestCode; onAttachmentFileChosen ignores
                        // the request code.
                        onAttachmentFileChosen(7456, mimeType, file);
                    }
                    String invoiceDate = Utility.convertDateFormat(data.getOCRDtl().getInvoiceDate(),
                            "dd-MMM-yyyy", "dd-MM-yyyy", "IST");
                    if (!invoiceDate.equals("")) {
                        inDateEditText.setText(invoiceDate);
                        outDateEditText.setText(invoiceDate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!Utility.isEmpty(daysEditText)) Utility.clearInputError(daysLayout);
        if (!Utility.isEmpty(tariffEditText)) Utility.clearInputError(tariffLayout);
        if (!Utility.isEmpty(vendorEditText)) Utility.clearInputError(vendorLayout);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Uses the usual interval overlap test: a new stay overlaps an existing one when it starts
     * before that entry ends and ends after that entry starts. For example, with an existing entry
     * from 10:00 to 12:00 on one date, a new stay from 12:00 to 14:00 passes, while one from 11:00
     * to 13:00 is rejected. The first overlap found shows a snackbar and returns true.
     */
    private boolean checkOverlappingExpenses() {
        Date currentFrom = Utility.parseDate("dd-MM-yyyy hh:mm a",
                inDateEditText.getText().toString() + " " + inTimeEditText.getText().toString());
        Date currentTo = Utility.parseDate("dd-MM-yyyy hh:mm a",
                outDateEditText.getText().toString() + " " + outTimeEditText.getText().toString());
        for (int i = 0; i < existingFromDates.size(); i++) {
            Date existingFrom = Utility.parseDate("dd-MM-yyyy hh:mm a", existingFromDates.get(i));
            Date existingTo = Utility.parseDate("dd-MM-yyyy hh:mm a", existingToDates.get(i));
            if (currentFrom.before(existingTo) && currentTo.after(existingFrom)) {
                Utility.showErrorSnackBar(coordinatorLayout, R.string.expense_already_applied_for_entered_duration,
                        -2);
                return true;
            }
        }
        return false;
    }

    /**
     * Runs every check without stopping early, so all errors show at once, and returns false if
     * any check fails. The typed city must match a loaded city name, ignoring case; a match stores
     * that city's id and canonical name. The city check is skipped entirely while the autocomplete
     * has no adapter.
     */
    private boolean validateForm() {
        boolean isValid = true;
        if (cityAutoComplete.getAdapter() != null) {
            if (!cityAutoComplete.getText().toString().equals("")) {
                selectedCityName = cityAutoComplete.getText().toString() != null ? cityAutoComplete.getText().toString() : "";
                boolean cityMatched = false;
                if (cityData != null && cityData.getSourceCities() != null) {
                    for (int i = 0; i < cityData.getSourceCities().size(); i++) {
                        if (cityData.getSourceCities().get(i).getCityName().equalsIgnoreCase(selectedCityName)) {
                            cityMatched = true;
                            selectedCityId = cityData.getSourceCities().get(i).getId();
                            selectedCityName = cityData.getSourceCities().get(i).getCityName();
                            cityErrorText.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
                if (!cityMatched) {
                    cityErrorText.setText(R.string.enter_valid_city);
                    cityErrorText.setVisibility(View.VISIBLE);
                    isValid = false;
                }
            } else {
                cityErrorText.setVisibility(View.VISIBLE);
                isValid = false;
            }
        }
        if (Utility.isEmpty(daysEditText)) {
            Utility.showInputError(daysLayout, getString(R.string.days_stayed_is_required));
            isValid = false;
        } else {
            Utility.clearInputError(daysLayout);
        }
        if (Utility.isEmpty(tariffEditText)) {
            Utility.showInputError(tariffLayout, getString(R.string.per_day_tariff_is_required));
            isValid = false;
        } else {
            Utility.clearInputError(tariffLayout);
        }
        if (claimTypeDetails.isShowGSTDetails() && !Utility.isEmpty(gstinEditText)) {
            if (!FormValidator.validateGstin(this, gstinLayout, gstinEditText)) {
                isValid = false;
            }
        }
        if (paidBySpinner.getCount() == 0) {
            paidByErrorText.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            paidByErrorText.setVisibility(View.GONE);
        }
        // An attachment is required when the bill-available box is checked or the claim type
        // demands one. In single-file mode both the file and its MIME type must be set; in path
        // mode at least one document path must exist.
        if ((isSmartReceipt && (billAvailableCheckBox.isChecked() || claimTypeDetails.isAttachmentRequired())
                && (attachmentFile == null || Utility.isNullOrEmpty(attachmentType)))
                || (!isSmartReceipt && (billAvailableCheckBox.isChecked() || claimTypeDetails.isAttachmentRequired())
                && attachmentPaths.size() == 0)) {
            attachmentError.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            attachmentError.setVisibility(View.GONE);
        }
        if (!validateDates()) {
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The attachment picker sees every result first; the branches below handle request code
        // 203, the preview screen's OCR result and request code 10001. Exceptions from any of them
        // are printed and otherwise ignored.
        super.onActivityResult(requestCode, resultCode, data);
        attachmentPicker.onActivityResult(requestCode, resultCode, data);
        try {
            // A successful crop result opens the receipt preview screen with the cropped image
            // URI, and that screen's answer comes back under ocrRequestCode.
            if (requestCode == 203) {
                CropImageView.CropResult cropResult = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = cropResult.getUri();
                    Intent previewIntent = new Intent(this, SmartReceiptPreviewActivity.class);
                    previewIntent.putExtra("SmartReceiptPreview", resultUri.toString());
                    previewIntent.putExtra("ActivityType", "AddExpClaimActivity");
                    startActivityForResult(previewIntent, ocrRequestCode);
                }
            }
            if (requestCode == ocrRequestCode && data.getStringExtra("OcrResponse") != null) {
                ocrResponse = new Gson().fromJson(data.getStringExtra("OcrResponse"), ReceiptOCRResponseModel.class);
                fillFromOcr();
            }
            // A successful result under this code replaces the current document paths, switches to
            // path mode and shows how many documents are attached.
            if (requestCode == 10001 && resultCode == RESULT_OK) {
                try {
                    isSmartReceipt = false;
                    attachmentPaths.clear();
                    ArrayList<String> paths = data.getStringArrayListExtra("getAttachments");
                    attachmentPaths.addAll(paths);
                    showAttachmentName(paths.size() + " Document(s) Attached");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        attachmentPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAttachmentFileChosen(int requestCode, String mimeType, File file) {
        isSmartReceipt = true;
        attachmentType = mimeType;
        attachmentFile = file;
        if (file != null) {
            if (attachmentError.getVisibility() == View.VISIBLE) {
                attachmentError.setVisibility(View.GONE);
            }
            showAttachmentName(file.getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        attachmentPicker.onActivityResumed(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utility.hideKeyboard(this, saveButton);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etAddMonLodgingInDate:
                inDatePicker.show();
                break;
            case R.id.etAddMonLodgingInTime:
                inTimePicker.show();
                break;
            case R.id.etAddMonLodgingOutDate:
                outDatePicker.show();
                break;
            case R.id.etAddMonLodgingOutTime:
                outTimePicker.show();
                break;
            // Asks the server for the lodging eligibility based on the current form, without
            // running validateForm first; the result is shown by onSuccessResponse.
            case R.id.btnAddMonLodgingCalcElig:
                Utility.hideKeyboard(this, calcEligibilityButton);
                if (Utility.checkInternetConnection(coordinatorLayout)) {
                    showProgress(getString(R.string.calculating_eligibility));
                    syncBillAvailableCheckBox();
                    MonClaimMainModel claimModel = buildClaimModel();
                    eligibilityCall = MonthlyExpenseController.getInstance().checkClaimEligibility(apiClient,
                            coordinatorLayout, FormValidator.serializeClaim(claimModel));
                }
                break;
            case R.id.btnAddMonLodgingSave:
                Utility.hideKeyboard(this, saveButton);
                // The save path runs in this order: fill empty amounts with zero, validate the
                // form, require the dates to fall inside the payroll period and then inside the
                // travel request window, and reject any overlap with existing entries. Only then
                // are the bill-available box synced and the claim built and submitted.
                resetZeroAmounts();
                if (validateForm()) {
                    if (!FormValidator.validateDateRange(getIntent().getStringExtra("monPayrollPeriodStartDt"),
                            getIntent().getStringExtra("monPayrollPeriodEndDt"), coordinatorLayout,
                            inDateEditText.getText().toString(), outDateEditText.getText().toString(),
                            R.string.expense_dates_within_payroll_period)) {
                        return;
                    }
                    if (!FormValidator.validateDateRange(getIntent().getStringExtra("travelAppReqFromDt"),
                            getIntent().getStringExtra("travelAppReqTillDt"), coordinatorLayout,
                            inDateEditText.getText().toString(), outDateEditText.getText().toString(),
                            R.string.expense_dates_within_travel_request)) {
                        return;
                    }
                    if (!checkOverlappingExpenses()) {
                        syncBillAvailableCheckBox();
                        MonClaimMainModel claimModel = buildClaimModel();
                        submitClaim(claimModel);
                    }
                }
                break;
            // Removing the attachment clears both modes: the file is deleted and reset, the MIME
            // type is emptied and the path list is cleared.
            case R.id.iconDeleteAttachmentFile:
                attachmentLayout.setVisibility(View.GONE);
                clearAttachments();
                attachmentFile = null;
                attachmentType = "";
                break;
            case R.id.rlAttachDoc:
                attachmentError.setVisibility(View.GONE);
                attachmentPicker.show();
                break;
        }
    }

    @Override
    public void onSuccessResponse(Object response) {

    }

    @Override
    public <T> void onSuccessResponse(String requestName, T response, String successCode, Response apiError) {
        switch (requestName) {
            case "GetSourceCities":
                dismissProgressWhenDone();
                MemoryStore.put("monthlyClaimCityList", (MonClaimCityDataModel) response);
                cityData = (MonClaimCityDataModel) response;
                setupCityAdapter(cityData);
                break;
            case "GetPaymentMode":
                dismissProgressWhenDone();
                MemoryStore.put("monthlyClaimPaidByList", (ArrayList<MonClaimGenDetailsModel>) response);
                setupPaidByAdapter((ArrayList<MonClaimGenDetailsModel>) response);
                break;
            case "CheckClaimAmountEligibility":
                Utility.dismissDialogSafely(progressDialog);
                MonClaimEligibilityModel eligibilityResponse = (MonClaimEligibilityModel) response;
                if (eligibilityResponse != null) {
                    dailyAllowanceText.setText(Utility.formatAmountTwoDecimals(eligibilityResponse.getLodgingEligibilityPerDay()));
                    // Scrolls the form so the expense details label is visible, bringing the
                    // eligibility figure into view.
                    scrollView.requestChildFocus(expenseDetailsLabel, expenseDetailsLabel);
                }
                break;
            case "AddMonthlyClaimExpense":
                Utility.dismissDialogSafely(progressDialog);
                Intent intent = new Intent();
                intent.putExtra("monClaimMainResModel", (MonClaimMainModel) response);
                intent.putExtra("successFromActivity", successCode);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onFailureFromAPI(String requestName, Response apiError) {
        // Any failed request closes the progress dialog straight away; the response counter used
        // by dismissProgressWhenDone is not advanced here.
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureResponse(String requestName, Throwable t) {
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (validateDates() && claimTypeDetails.isLodgingDaysAutoCalculate()) {
            calculateDays();
        }
        if (claimTypeDetails != null && claimTypeDetails.isShowGSTDetails()) {
            calculateTax();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels each non-null dropdown request still tracked, plus the submit and eligibility
        // requests, then detaches the attachment picker from this activity.
        super.onDestroy();
        for (int i = 0; i < pendingCalls.size(); i++) {
            if (pendingCalls.get(i) != null) {
                pendingCalls.get(i).cancel();
            }
        }
        if (submitCall != null) {
            submitCall.cancel();
        }
        if (eligibilityCall != null) {
            eligibilityCall.cancel();
        }
        attachmentPicker.onActivityDestroyed(this);
    }
}
