/*
 * Collects one travelling-expense entry for a monthly claim, checks it, and either asks the server
 * for the eligible fare and DA amounts or submits it with its attachments. onCreate binds views,
 * wires listeners and reads the intent, then uses the ClaimTypeDetailsModel flags to show, hide or
 * mark fields as mandatory. It then requests city, travel-mode and payment-mode lookups through
 * MonthlyExpenseController, using MemoryStore copies for cities and payment modes when they are
 * held. Every server answer returns through the ResponseCallback methods at the end, which switch
 * on the request-type string. Attachments arrive as one file from AttachmentPicker or a scanned
 * smart receipt, or as a list of documents from another screen. A successful save hands the
 * server's model back to the caller with setResult and closes the screen.
 */
package com.bratetra.ess.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.MonthlyExpenseController;
import com.bratetra.ess.customClasses.AmountKeyListener;
import com.bratetra.ess.customClasses.AttachmentPicker;
import com.bratetra.ess.models.SmartReceiptModels.ListSmartReceiptModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimTypeDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimCityDataModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimCityDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimEligibilityModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimGenDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimMainModel;
import com.bratetra.ess.models.monthlyExpModels.MonTravelModeDataModel;
import com.bratetra.ess.models.travelAppModels.TravelClassDetailsModel;
import com.bratetra.ess.models.travelAppModels.TravelModeDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.FormValidator;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;
import com.immu.cropper.CropImage;
import com.immu.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import retrofit2.Call;
import retrofit2.Response;

/**
 * One instance plays several roles. It is the network callback and the click listener for the four
 * date/time fields and both buttons. It receives the picker's file callbacks, acts as one
 * TextWatcher shared by many inputs, and listens to both attachment checkboxes. Each shared
 * callback tells its sources apart by view id or request type.
 */
public class AddMonthlyTravelActivity extends BaseActivity implements ResponseCallback, View.OnClickListener, AttachmentPicker.AttachmentListener, TextWatcher, CompoundButton.OnCheckedChangeListener {

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private AppCompatTextView travelReqText;
    private LinearLayout sourceDestSelLayout, sourceDestFillLayout;
    private TextInputLayout sourceLayout, destLayout;
    private AppCompatTextView sourceSelLabel, destSelLabel;
    private LinearLayout beatTypeLayout;
    private AppCompatTextView beatTypeText;
    private TextInputLayout fromDateLayout, fromTimeLayout, toDateLayout,
            toTimeLayout, kmLayout, fareLayout, daLayout, billNoLayout, igstLayout, daWithBillLayout, daWithoutBillLayout;
    private TextInputEditText fromDateInput, fromTimeInput, toDateInput,
            toTimeInput, sourceInput, destInput, kmInput, fareInput, daInput,
            daWithoutBillInput, daWithBillInput, billNoInput, remarksInput, visitPlaceInput, gstinInput, vendorNameInput, cgstInput, sgstInput, igstInput;
    private AppCompatAutoCompleteTextView sourceCityInput;
    private AppCompatAutoCompleteTextView destCityInput;
    private AppCompatSpinner travelModeSpinner;
    private AppCompatSpinner travelClassSpinner;
    private AppCompatSpinner paidBySpinner;
    private AppCompatCheckBox ticketCheckBox, daBillCheckBox;
    private AppCompatButton saveButton, calcEligButton;
    private ClaimTypeDetailsModel claimType;
    /**
     * ticketAttached and daAttached are set to true when a single file comes from the picker or a
     * smart receipt, and to false when a multi-document list returns. validateClaimForm uses them
     * to pick which of its two attachment checks applies. allowDeviation is sent with the
     * travel-mode lookup.
     */
    private boolean ticketAttached, daAttached, allowDeviation;

    private Calendar calendar;
    private DatePickerDialog fromDatePicker, toDatePicker;
    private TimePickerDialog fromTimePicker, toTimePicker;

    private AttachmentPicker attachmentChooser;
    private RelativeLayout ticketAttachButton, ticketFileRow, daAttachButton, daFileRow;
    private AppCompatImageView ticketDeleteButton, daDeleteButton;
    private AppCompatTextView ticketFileText, daFileText;
    /**
     * ticketFile and daFile each hold at most one picked file. submitClaim copies their paths into
     * the attachment lists, and the delete buttons remove the files from disk.
     */
    private File ticketFile = null, daFile = null;
    private AppCompatTextView ticketAttachLabel, daAttachLabel;
    /**
     * These fields receive the fileType argument of onAttachmentFileChosen, not a path. Validation
     * only checks that they are non-empty. A delete sets them to "".
     */
    private String ticketAttachmentPath, daAttachmentPath;
    /**
     * These lists hold the file paths uploaded with the claim. A multi-document result fills them
     * directly, and submitClaim appends the single picked file to them.
     */
    private ArrayList<String> ticketAttachments = new ArrayList<>();
    private ArrayList<String> daAttachmentsList = new ArrayList<>();
    private ArrayList<TravelModeDetailsModel> travelModes = new ArrayList<>();
    /**
     * Date ranges of expenses that already exist, taken from the intent. checkOverlappingExpense
     * pairs entry i of the from-list with entry i of the to-list, so both lists must have the same
     * length.
     */
    private ArrayList<String> monExpFromDates = new ArrayList<>();
    private ArrayList<String> monExpToDates = new ArrayList<>();
    /**
     * Set either when a dropdown suggestion is tapped or when validation matches the typed text
     * against cityData. buildClaimModel sends a city only when both its id and name are set.
     */
    private String sourceCityName, sourceCityId, destCityId, destCityName;
    /**
     * 1 means the ticket attachment is being picked and 2 means the DA bill. It is set when a
     * picker opens and read later by the file and smart-receipt callbacks, because those may
     * arrive without a distinguishing request code.
     */
    private int pickerMode = 0;
    private AppCompatTextView sourceError, destError, modeError, classError,
            paidByError, ticketAttachError, daAttachError;
    private LinearLayout fareEligLayout, daEligLayout, taxLayout;
    private AppCompatTextView fareEligText, daEligText, taxText;
    private CardView travelReqCard;
    private ScrollView scrollView;
    private AppCompatTextView otherDetailsLabel;
    private LinearLayout daAttachLayout;
    private CardView gstCard;
    private LinearLayout gstBreakupLayout;
    private TextInputLayout gstinLayout, vendorNameLayout, cgstLayout, sgstLayout;
    private AppCompatTextView currencyTravelText, currencyDaText, currencyTaxText;

    private RequestHandler apiClient;
    private MonClaimCityDataModel cityData;
    private ProgressDialog progressDialog;
    /**
     * Kept so that onDestroy can cancel any call still running. eligibilityCall is replaced each
     * time the eligibility button is pressed.
     */
    private Call submitCall, fetchCall, eligibilityCall;
    /**
     * pendingCalls collects the lookup calls started by fetchClaimLookups, and responseCount
     * counts how many of them have succeeded. onResponseDone compares the two to decide when the
     * loading dialog can close.
     */
    private int responseCount = 0;
    private ArrayList<Call> pendingCalls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views must be bound before listeners attach, and claimType must be
        // read from the intent before initDialogs, applyFormVisibility or fetchClaimLookups use
        // it. The API client must exist before the lookups are requested through it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_monthly_travel);

        bindViews();
        setupToolbar();
        setupListeners();
        readIntentExtras();
        initDialogs();
        applyFormVisibility();
        initApiClient();
        fetchClaimLookups();
    }

    /**
     * Each field is bound once from the inflated layout. The ids here must match
     * activity_add_monthly_travel or the first use will throw.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbarAddMonTravel);
        coordinatorLayout = findViewById(R.id.clAddMonTravel);
        travelReqCard = findViewById(R.id.cardAddMonTravelTReq);
        travelReqText = findViewById(R.id.tvAddMonTravelTReq);
        sourceDestSelLayout = findViewById(R.id.llAddMonTravelSourceDestSel);
        sourceDestFillLayout = findViewById(R.id.llAddMonTravelSourceDestFill);
        sourceLayout = findViewById(R.id.txtILAddMonTravelSource);
        destLayout = findViewById(R.id.txtILAddMonTravelDest);
        sourceSelLabel = findViewById(R.id.tvAddMonTravelSource);
        beatTypeLayout = findViewById(R.id.llAddMonTravelBeatType);
        beatTypeText = findViewById(R.id.tvAddMonTravelBeatType);
        destSelLabel = findViewById(R.id.tvAddMonTravelDest);
        fromDateLayout = findViewById(R.id.txtILAddMonTravelFromDt);
        fromTimeLayout = findViewById(R.id.txtILAddMonTravelFromTm);
        toDateLayout = findViewById(R.id.txtILAddMonTravelToDt);
        toTimeLayout = findViewById(R.id.txtILAddMonTravelToTm);
        fromDateInput = findViewById(R.id.etAddMonTravelFromDt);
        fromTimeInput = findViewById(R.id.etAddMonTravelFromTm);
        toDateInput = findViewById(R.id.etAddMonTravelToDt);
        toTimeInput = findViewById(R.id.etAddMonTravelToTm);
        kmLayout = findViewById(R.id.txtILAddMonTravelKm);
        travelModeSpinner = findViewById(R.id.spAddMonTravelMode);
        travelClassSpinner = findViewById(R.id.spAddMonTravelClass);
        paidBySpinner = findViewById(R.id.spAddMonTravelPaidBy);
        remarksInput = findViewById(R.id.etAddMonTravelRemarks);
        saveButton = findViewById(R.id.btnAddMonTravelSave);
        calcEligButton = findViewById(R.id.btnAddMonTravelCalcElig);
        sourceError = findViewById(R.id.tvAddMonTravelSourceError);
        destError = findViewById(R.id.tvAddMonTravelDestError);
        modeError = findViewById(R.id.tvAddMonTravelModeError);
        classError = findViewById(R.id.tvAddMonTravelClassError);
        paidByError = findViewById(R.id.tvAddMonTravelPaidByError);
        sourceInput = findViewById(R.id.etAddMonTravelSource);
        destInput = findViewById(R.id.etAddMonTravelDest);
        kmInput = findViewById(R.id.etAddMonTravelKm);
        fareInput = findViewById(R.id.etAddMonTravelFare);
        daInput = findViewById(R.id.etAddMonTravelDA);
        daWithoutBillInput = findViewById(R.id.etAddMonTravelDAWithoutBill);
        daWithBillInput = findViewById(R.id.etAddMonTravelDAWithBill);
        billNoInput = findViewById(R.id.etAddMonTravelBillNo);
        fareLayout = findViewById(R.id.txtILAddMonTravelFare);
        daLayout = findViewById(R.id.txtILAddMonTravelDA);
        billNoLayout = findViewById(R.id.txtILAddMonTravelBillNo);
        daWithBillLayout = findViewById(R.id.txtILAddMonTravelDAWithBill);
        daWithoutBillLayout = findViewById(R.id.txtILAddMonTravelDAWithoutBill);
        visitPlaceInput = findViewById(R.id.etAddMonTravelVisitPlace);
        ticketCheckBox = findViewById(R.id.chbAddMonTravelTicket);
        daBillCheckBox = findViewById(R.id.chbAddMonTravelDABill);
        fareEligLayout = findViewById(R.id.llAddMonTravelFareElig);
        daEligLayout = findViewById(R.id.llAddMonTravelDAElig);
        fareEligText = findViewById(R.id.tvAddMonTravelFareElig);
        daEligText = findViewById(R.id.tvAddMonTravelDAElig);
        scrollView = findViewById(R.id.svAddMonTravel);
        otherDetailsLabel = findViewById(R.id.tvAddMonTravelOtherDetailsLbl);
        daAttachLayout = findViewById(R.id.llAddMonTravelAttachDABill);
        destCityInput = findViewById(R.id.aTxtAddMonTravelDestination);
        sourceCityInput = findViewById(R.id.aTxtAddMonTravelSource);

        // The ticket and DA sections reuse one attachment layout, so their child ids repeat. Each
        // lookup is therefore scoped to its own container, which prevents the second section's
        // views from resolving to the first section's.
        LinearLayout ticketAttachLayout = findViewById(R.id.layoutAddMonTravelTicket);
        ticketAttachButton = ticketAttachLayout.findViewById(R.id.rlAttachDoc);
        ticketFileRow = ticketAttachLayout.findViewById(R.id.rlAttachmentFile);
        ticketFileText = ticketAttachLayout.findViewById(R.id.tvAttachmentFile);
        ticketDeleteButton = ticketAttachLayout.findViewById(R.id.iconDeleteAttachmentFile);
        ticketAttachError = ticketAttachLayout.findViewById(R.id.tvAttachmentError);
        ticketAttachLabel = ticketAttachLayout.findViewById(R.id.tvAttachDocLbl);

        // This local variable hides the field of the same name. The field stays bound to the outer
        // DA attachment section found above, which applyFormVisibility hides when DA details are
        // off. This container is used only to reach the inner attach views.
        LinearLayout daAttachLayout = findViewById(R.id.layoutAddMonTravelDABill);
        daAttachButton = daAttachLayout.findViewById(R.id.rlAttachDoc);
        daFileRow = daAttachLayout.findViewById(R.id.rlAttachmentFile);
        daFileText = daAttachLayout.findViewById(R.id.tvAttachmentFile);
        daDeleteButton = daAttachLayout.findViewById(R.id.iconDeleteAttachmentFile);
        daAttachError = daAttachLayout.findViewById(R.id.tvAttachmentError);
        daAttachLabel = daAttachLayout.findViewById(R.id.tvAttachDocLbl);

        gstCard = findViewById(R.id.cardAddMonTravelGST);
        gstBreakupLayout = findViewById(R.id.llAddMonTravelGSTBreakup);
        gstinLayout = findViewById(R.id.txtILAddMonTravelGSTIN);
        vendorNameLayout = findViewById(R.id.txtILAddMonTravelVendorNm);
        gstinInput = findViewById(R.id.etAddMonTravelGSTIN);
        vendorNameInput = findViewById(R.id.etAddMonTravelVendorNm);
        cgstLayout = findViewById(R.id.txtILAddMonTravelCGST);
        sgstLayout = findViewById(R.id.txtILAddMonTravelSGST);
        igstLayout = findViewById(R.id.txtILAddMonTravelIGST);
        cgstInput = findViewById(R.id.etAddMonTravelCGST);
        sgstInput = findViewById(R.id.etAddMonTravelSGST);
        igstInput = findViewById(R.id.etAddMonTravelIGST);
        taxLayout = findViewById(R.id.llAddMonTravelTax);
        taxText = findViewById(R.id.tvAddMonTravelTax);

        currencyTravelText = findViewById(R.id.layoutCurrencySymbolTravelElig);
        currencyDaText = findViewById(R.id.layoutCurrencySymbolDaEligibility);
        currencyTaxText = findViewById(R.id.layoutCurrencySymbolTotalTaxAmt);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void setupListeners() {
        // One AmountKeyListener instance restricts what can be typed into all three GST amount
        // fields.
        AmountKeyListener filter = new AmountKeyListener();
        cgstInput.setKeyListener(filter);
        sgstInput.setKeyListener(filter);
        igstInput.setKeyListener(filter);

        // The class spinner is refilled from the chosen mode's class list. Android also reports a
        // selection as soon as an adapter with items is set, so classes load right after the modes
        // arrive.
        travelModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                loadExpenseClasses(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Lets the remarks field scroll on its own inside the scroll view
        remarksInput.setOnTouchListener((v, event) -> {
            // Asking the parent not to intercept touches lets the multi-line remarks box scroll
            // itself. The request is cleared on ACTION_UP so the page scrolls again afterwards.
            // Returning false lets the EditText handle the event normally.
            if (v.getId() == R.id.etAddMonTravelRemarks) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            return false;
        });

        fromDateInput.setOnClickListener(this);
        fromTimeInput.setOnClickListener(this);
        toDateInput.setOnClickListener(this);
        toTimeInput.setOnClickListener(this);

        // Every field registered with this activity's watcher re-runs validateDates and, when GST
        // is shown, the tax total on every keystroke. afterTextChanged then clears errors on
        // fields that now have text.
        fromDateInput.addTextChangedListener(this);
        fromTimeInput.addTextChangedListener(this);
        toDateInput.addTextChangedListener(this);
        toTimeInput.addTextChangedListener(this);
        sourceInput.addTextChangedListener(this);
        destInput.addTextChangedListener(this);
        kmInput.addTextChangedListener(this);
        fareInput.addTextChangedListener(this);
        daInput.addTextChangedListener(this);
        billNoInput.addTextChangedListener(this);

        // When the DA split is shown, daInput is disabled and holds the sum of the two parts. For
        // example, "120" plus an empty field gives 120 + 0 and writes "120.0". The sum is
        // recomputed whenever either part changes.
        TextWatcher dawWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                daInput.setText(String.valueOf(Utility.parseDoubleOrZero(daWithBillInput.getText().toString().trim())
                        + Utility.parseDoubleOrZero(daWithoutBillInput.getText().toString().trim())));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        daWithBillInput.addTextChangedListener(dawWatcher);

        daWithoutBillInput.addTextChangedListener(dawWatcher);

        ticketCheckBox.setOnCheckedChangeListener(this);
        daBillCheckBox.setOnCheckedChangeListener(this);

        saveButton.setOnClickListener(this);
        calcEligButton.setOnClickListener(this);

        // Request code 100 and pickerMode 1 mark the ticket attachment, and DA-bill mode is
        // switched off. Any old error is hidden before the picker opens.
        ticketAttachButton.setOnClickListener(v -> {
            ticketAttachError.setVisibility(View.GONE);
            attachmentChooser.setRequestCode(100);
            attachmentChooser.setDaBillMode(false);
            attachmentChooser.show();
            pickerMode = 1;
        });

        // deleteTicketFile runs before ticketFile is set to null because it needs the file
        // reference to delete it from disk. It also clears the multi-document list, so both kinds
        // of attachment are removed.
        ticketDeleteButton.setOnClickListener(v -> {
            ticketFileRow.setVisibility(View.GONE);
            deleteTicketFile();
            ticketFile = null;
            ticketAttachmentPath = "";
        });

        // Request code 101, DA-bill mode and pickerMode 2 route the chosen file to the DA bill
        // slot.
        daAttachButton.setOnClickListener(v -> {
            daAttachError.setVisibility(View.GONE);
            attachmentChooser.setRequestCode(101);
            attachmentChooser.setDaBillMode(true);
            attachmentChooser.show();
            pickerMode = 2;
        });

        daDeleteButton.setOnClickListener(v -> {
            daFileRow.setVisibility(View.GONE);
            deleteDAFile();
            daFile = null;
            daAttachmentPath = "";
        });

        gstinInput.addTextChangedListener(this);
        vendorNameInput.addTextChangedListener(this);
        cgstInput.addTextChangedListener(this);
        sgstInput.addTextChangedListener(this);
        igstInput.addTextChangedListener(this);

        findViewById(R.id.ivAddMonTravelGSTINHelp).setOnClickListener(v -> FormValidator.showGstinInfoDialog(AddMonthlyTravelActivity.this));

        // The tapped suggestion is matched by exact name against the loaded list, and the first
        // match supplies the id. Nothing changes if cityData has not loaded yet.
        sourceCityInput.setOnItemClickListener((parent, view, position, id) -> {
            if (cityData != null) {
                for (int i = 0; i < cityData.getSourceCities().size(); i++) {
                    if (cityData.getSourceCities().get(i).getCityName().equals(parent.getAdapter().getItem(position))) {
                        sourceCityName = cityData.getSourceCities().get(i).getCityName();
                        sourceCityId = cityData.getSourceCities().get(i).getId();
                        break;
                    }
                }
            }
        });

        // Destinations are looked up in the same source-city list, because both fields share that
        // list.
        destCityInput.setOnItemClickListener((parent, view, position, id) -> {
            if (cityData != null) {
                for (int i = 0; i < cityData.getSourceCities().size(); i++) {
                    if (cityData.getSourceCities().get(i).getCityName().equals(parent.getAdapter().getItem(position))) {
                        destCityName = cityData.getSourceCities().get(i).getCityName();
                        destCityId = cityData.getSourceCities().get(i).getId();
                        break;
                    }
                }
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Later code reads claimType without a null check, so this extra is required for the
            // screen to work. When no travel request name is given, its card is hidden.
            claimType = (ClaimTypeDetailsModel) intent.getSerializableExtra("claimTypeDetailsModel");

            if (intent.hasExtra("travelAppReqName")) {
                travelReqText.setText(intent.getStringExtra("travelAppReqName"));
            } else {
                travelReqCard.setVisibility(View.GONE);
            }
            // The existing expense ranges feed checkOverlappingExpense, where the from and to
            // entries are paired by index.
            monExpFromDates.addAll(intent.getStringArrayListExtra("monExpItemsFromDates"));
            monExpToDates.addAll(intent.getStringArrayListExtra("monExpItemsToDates"));
            // When the extra is missing this defaults to false, and the value is then sent with
            // the travel-mode request.
            allowDeviation = intent.getBooleanExtra("MonAllowDeviation", false);
        }
    }

    private void initApiClient() {
        apiClient = RequestHandler.create();
        apiClient.setCallback(this);
    }

    /**
     * The dialogs are built with a null date listener, so only these buttons write to the field.
     * The neutral button clears it, and the positive button writes the picker's current date as
     * dd-MM-yyyy.
     */
    private void setupDatePickerDialog(DatePickerDialog dialog, EditText dInput) {
        dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL,
                getString(R.string.clear),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dInput.setText("");
                    }
                });

        dialog.setButton(DatePickerDialog.BUTTON_POSITIVE,
                getString(R.string.done),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dInput.setText(formatPickerDate((DatePickerDialog) dialog));
                    }
                });
    }

    private void initDialogs() {
        // This calendar starts at now. setupDatePickers resets it to the chosen start date, and
        // setupTimePickers then reads its hour and minute, so these calls must stay in this order.
        calendar = Calendar.getInstance();

        setupDatePickers();
        setupTimePickers();

        attachmentChooser = new AttachmentPicker(
                this,
                coordinatorLayout,
                this,
                true,
                true);

        // All three amount captions show the same currency symbol taken from Utility.
        currencyTravelText.setText(Utility.getCurrencySymbol2());
        currencyDaText.setText(Utility.getCurrencySymbol2());
        currencyTaxText.setText(Utility.getCurrencySymbol2());
    }

    private void setupDatePickers() {
        // The payroll-period start arrives as a timestamp string. It is converted to dd-MM-yyyy,
        // the format every date field on this screen uses.
        String dateStr = getIntent().getStringExtra("monPayrollPeriodStartDt");

        dateStr = Utility.convertDateFormat(
                dateStr,
                "yyyy-MM-dd'T'HH:mm:ss",
                "dd-MM-yyyy",
                "IST"
        );

        Date date = Utility.parseDate("dd-MM-yyyy", dateStr);
        Calendar cal = Calendar.getInstance();

        // If the date cannot be parsed, cal keeps the current time, so its month equals today's
        // month and the next check falls back to today.
        if (date != null) {
            cal.setTime(date);
        }

        // Within the current month the pickers start at today, otherwise at the payroll period start
        if (dateStr.equals("") || cal.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
            // Only the MONTH fields are compared. An empty converted string also selects today.
            dateStr = Utility.formatDate("dd-MM-yyyy", calendar.getTime());
        }

        // Both pickers open on this date, and setDates pre-fills the from and to fields with the
        // same value.
        calendar.setTime(Utility.parseDate("dd-MM-yyyy", dateStr));

        setDates(dateStr);
        fromDatePicker = new DatePickerDialog(this, null,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));

        setupDatePickerDialog(fromDatePicker, fromDateInput);

        toDatePicker = new DatePickerDialog(this, null,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));

        setupDatePickerDialog(toDatePicker, toDateInput);
    }

    private void setupTimePickers() {
        // The pickers run in 12-hour mode and write "hh:mm a". For example, 14:05 becomes "02:05
        // PM". buildClaimModel later converts this back to "HH:mm".
        fromTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, i);
                c.set(Calendar.MINUTE, i1);

                fromTimeInput.setText(Utility.formatDate("hh:mm a", c.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);

        toTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, i);
                c.set(Calendar.MINUTE, i1);

                toTimeInput.setText(Utility.formatDate("hh:mm a", c.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);

        // Only the neutral Clear button is added. Confirming still goes through the
        // OnTimeSetListener given above.
        fromTimePicker.setButton(TimePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fromTimeInput.setText("");
            }
        });

        toTimePicker.setButton(TimePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toTimeInput.setText("");
            }
        });
    }

    private void fetchClaimLookups() {
        // Source and destination cities
        if (claimType.isShowSelectionInCity()) {
            // Cities are requested only when the claim type uses city selection and no list is
            // held in MemoryStore. Each started call is added to pendingCalls so onResponseDone
            // can count its answer.
            if (!MemoryStore.contains("monthlyClaimCityList")) {
                if (Utility.checkInternetConnection(coordinatorLayout)) {
                    showProgress(getString(R.string.fetching_expense_claim_data));
                    pendingCalls.add(MonthlyExpenseController
                            .getInstance()
                            .getSourceCities(apiClient, coordinatorLayout, claimType.getId()));
                }
            } else {
                setCityAdapters((MonClaimCityDataModel) MemoryStore.get("monthlyClaimCityList"));
            }
        }

        // Travel Modes Spinner
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            // Unlike the other two lookups, travel modes are not read from MemoryStore first. When
            // online they are requested every time the screen opens, and the progress dialog is
            // reused rather than stacked.
            showProgress(getString(R.string.fetching_expense_claim_data));
            pendingCalls.add(MonthlyExpenseController
                    .getInstance()
                    .getExpenseByTravelMode(apiClient, coordinatorLayout, claimType.getId(), allowDeviation));
        }

        // Paid By Spinner
        if (!MemoryStore.contains("monthlyClaimPaidByList")) {
            // Payment modes are fetched once and then served from MemoryStore. When the cached
            // copy is used, pendingCalls is one call shorter.
            if (Utility.checkInternetConnection(coordinatorLayout)) {
                showProgress(getString(R.string.fetching_expense_claim_data));
                pendingCalls.add(MonthlyExpenseController
                        .getInstance()
                        .getPaymentModes(apiClient, coordinatorLayout));
            }
        } else {
            setPaidByAdapter((ArrayList<MonClaimGenDetailsModel>) MemoryStore.get("monthlyClaimPaidByList"));
        }
    }

    private void setCityAdapters(MonClaimCityDataModel data) {
        // The same city list serves source and destination
        if (data.getSourceCities() != null) {
            // The same adapter instance is set on both fields. cityData is assigned only when the
            // list is non-null, and the validation and click handlers rely on it being set.
            ArrayAdapter<MonClaimCityDetailsModel> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item,
                    data.getSourceCities());

            destCityInput.setAdapter(adapter);
            sourceCityInput.setAdapter(adapter);

            cityData = data;
        }
    }

    private void setPaidByAdapter(ArrayList<MonClaimGenDetailsModel> list) {
        // The spinner shows each item's toString, and buildClaimModel sends that same text as the
        // payment mode.
        if (list != null) {
            ArrayAdapter<MonClaimGenDetailsModel> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item,
                    list);
            paidBySpinner.setAdapter(adapter);
        }
    }

    private void setTravelModes(MonTravelModeDataModel data) {
        // A null mode list returns before a new adapter is set. validateClaimForm then reports the
        // mode spinner as empty if it never received items.
        travelModes.clear();
        if (data.getTypeForTravelExpense() != null) {
            travelModes.addAll(data.getTypeForTravelExpense());
        } else {
            return;
        }

        ArrayAdapter<TravelModeDetailsModel> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                travelModes);
        travelModeSpinner.setAdapter(adapter);
    }

    private void loadExpenseClasses(int pos) {
        // pos indexes travelModes, which backs the mode spinner's adapter, so the spinner position
        // and the list index always refer to the same mode.
        ArrayAdapter<TravelClassDetailsModel> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                travelModes.get(pos).getExpenseName());
        travelClassSpinner.setAdapter(adapter);
    }

    private void applyFormVisibility() {
        // status first holds the source/destination-mandatory flag. Later it is reused for the
        // fare-eligibility flag. In city mode the mandatory text goes on labels; otherwise it goes
        // on the input hints.
        boolean status = claimType.isSourceDestinationMandatory();
        if (claimType.isShowSelectionInCity()) {
            sourceDestSelLayout.setVisibility(View.VISIBLE);
            sourceDestFillLayout.setVisibility(View.GONE);
            if (status) {
                sourceSelLabel.setText(R.string.source_mandatory);
                destSelLabel.setText(R.string.dest_mandatory);
            }
        } else {
            sourceDestSelLayout.setVisibility(View.GONE);
            sourceDestFillLayout.setVisibility(View.VISIBLE);
            if (status) {
                sourceLayout.setHint(getString(R.string.source_mandatory));
                destLayout.setHint(getString(R.string.dest_mandatory));
            }
        }

        // Only the hints change here. validateClaimForm enforces the two times for this same input
        // type.
        if (claimType.getClaimDatePeriodInputType().equals("DateRangeTimeWise")) {
            fromTimeLayout.setHint(getString(R.string.from_time_mandatory));
            toTimeLayout.setHint(getString(R.string.to_time_mandatory));
        }

        if (claimType.isShowBeatType()) {
            beatTypeLayout.setVisibility(View.VISIBLE);
        } else {
            beatTypeLayout.setVisibility(View.GONE);
        }

        // Kilometres are hidden when not shown at all. They are marked mandatory only when both
        // shown and required.
        if (!claimType.isShowKilometer()) {
            kmLayout.setVisibility(View.GONE);
        } else if (claimType.isKilometerRequired()) {
            kmLayout.setHint(getString(R.string.kilometer_mandatory));
        }

        // When attachments are required, both attachment labels and the bill number hint show as
        // mandatory. Without the flag, onCheckedChanged can still switch the labels to mandatory
        // when a box is ticked.
        if (claimType.isAttachmentRequired()) {
            ticketAttachLabel.setText(R.string.travel_ticket_attachment_mand);
            daAttachLabel.setText(R.string.da_boarding_attach_mand);
            billNoLayout.setHint(getString(R.string.bill_receipt_no_mandatory));
        } else {
            ticketAttachLabel.setText(R.string.travel_ticket_attachment);
            daAttachLabel.setText(R.string.da_boarding_attach);
        }

        status = claimType.isShowFareEligibility();
        boolean status2 = claimType.isShowDADetails();

        // Without fare eligibility the fare result row is hidden. Without DA details the DA
        // amount, DA result and DA attachment are all hidden. If both are off there is nothing to
        // calculate, so the button is hidden too.
        if (!status) {
            fareEligLayout.setVisibility(View.GONE);
        }
        if (!status2) {
            daEligLayout.setVisibility(View.GONE);
            daLayout.setVisibility(View.GONE);
            daAttachLayout.setVisibility(View.GONE);
        }
        if (!status && !status2) {
            calcEligButton.setVisibility(View.GONE);
        }

        // With the DA split shown, the total field is disabled because the with-bill and
        // without-bill watcher fills it. Each hint includes the claim type's percentage value in
        // brackets.
        if (claimType.isShowDAWithAndWithOutBillColumn()) {
            daWithBillLayout.setVisibility(View.VISIBLE);
            daWithBillLayout.setHint(this.getResources().getString(R.string.da_with_bill) + " (" + claimType.getDAWithBillPercentage() + ")");

            daWithoutBillLayout.setVisibility(View.VISIBLE);
            daWithoutBillLayout.setHint(this.getResources().getString(R.string.da_without_bill) + " (" + claimType.getDAWithOutBillPercentage() + ")");

            daLayout.setEnabled(false);
        } else {
            daWithBillLayout.setVisibility(View.GONE);
            daWithoutBillLayout.setVisibility(View.GONE);

            daLayout.setEnabled(true);
        }

        // There is no else branch here. Without the GST flag these views keep whatever visibility
        // the layout gives them.
        if (claimType.isShowGSTDetails()) {
            gstCard.setVisibility(View.VISIBLE);
            gstBreakupLayout.setVisibility(View.VISIBLE);
            taxLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setDates(String dt) {
        fromDateInput.setText(dt);
        toDateInput.setText(dt);
    }

    private MonClaimMainModel buildClaimModel() {
        // The main claim model comes from the intent. Its detail list is replaced with a list
        // holding only this one travelling expense.
        MonClaimMainModel req = (MonClaimMainModel) getIntent().getSerializableExtra("monthlyClaimMainReqModel");

        MonClaimDetailsModel expense = new MonClaimDetailsModel();
        expense.setDetailDataInputType("TravellingExpense");
        // In city mode, the ids resolved by a tap or by validation are sent. In free-text mode,
        // only the typed names are sent.
        if (claimType.isShowSelectionInCity()) {
            if (sourceCityId != null && sourceCityName != null) {
                expense.setSource(sourceCityName);
                expense.setSourceId(sourceCityId);
            }
            if (destCityId != null && destCityName != null) {
                expense.setDestination(destCityName);
                expense.setDestinationId(destCityId);
            }
        } else {
            expense.setSource(sourceInput.getText().toString().trim());
            expense.setDestination(destInput.getText().toString().trim());
        }
        expense.setVisitPlace(visitPlaceInput.getText().toString().trim());
        // Dates are converted from dd-MM-yyyy to dd-MMM-yyyy, and times from "hh:mm a" to "HH:mm";
        // for example "02:05 PM" becomes "14:05". Empty fields are left unset.
        if (!Utility.isEmpty(fromDateInput)) {
            expense.setFromDate(Utility.convertDateFormat(
                    fromDateInput.getText().toString(),
                    "dd-MM-yyyy",
                    "dd-MMM-yyyy",
                    "IST"
            ));
        }
        if (!Utility.isEmpty(toDateInput)) {
            expense.setTillDate(Utility.convertDateFormat(
                    toDateInput.getText().toString(),
                    "dd-MM-yyyy",
                    "dd-MMM-yyyy",
                    "IST"
            ));
        }
        if (!Utility.isEmpty(fromTimeInput)) {
            expense.setFromTime(Utility.convertDateFormat(
                    fromTimeInput.getText().toString(),
                    "hh:mm a",
                    "HH:mm",
                    "IST"
            ));
        }
        if (!Utility.isEmpty(toTimeInput)) {
            expense.setToTime(Utility.convertDateFormat(
                    toTimeInput.getText().toString(),
                    "hh:mm a",
                    "HH:mm",
                    "IST"
            ));
        }
        // The mode id comes from the adapter item at the selected position. The class id comes
        // from that mode's class list at the class spinner's position, which is the list
        // loadExpenseClasses gave the class spinner.
        if (travelModeSpinner.getSelectedItem() != null) {
            AppCompatSpinner spinner = travelModeSpinner;
            TravelModeDetailsModel mode = (TravelModeDetailsModel) spinner.getAdapter().getItem(spinner.getSelectedItemPosition());
            expense.setExpenseMode(mode.getId());
            if (travelClassSpinner.getSelectedItem() != null) {
                expense.setExpenseName(mode.getExpenseName()
                        .get(travelClassSpinner.getSelectedItemPosition())
                        .getId());
            }
        }
        if (paidBySpinner.getSelectedItem() != null) {
            expense.setPaymentMode(paidBySpinner.getSelectedItem().toString());
        }
        expense.setTicketOrBillAvailable(ticketCheckBox.isChecked());
        expense.setDABillAvailable(daBillCheckBox.isChecked());
        expense.setDescription(remarksInput.getText().toString().trim());
        expense.setBillReceipt(billNoInput.getText().toString().trim());
        // Kilometres and fare are set only when their fields are non-empty, and the DA total only
        // when DA details are shown. The Save button fills empty amounts with "0" first.
        if (!Utility.isEmpty(kmInput)) {
            expense.setKilometer(Utility.parseDoubleOrZero(kmInput.getText().toString()));
        }
        if (!Utility.isEmpty(fareInput)) {
            expense.setFare(Utility.parseDoubleOrZero(fareInput.getText().toString()));
        }
        if (claimType.isShowDADetails()) {
            expense.setDATotal(Utility.parseDoubleOrZero(daInput.getText().toString()));
        }

        ArrayList<MonClaimDetailsModel> details = new ArrayList<>();
        details.add(expense);

        req.setDetail(details);
        req.setBeatType(claimType.isShowBeatType());

        // These fields are set after expense was added to the list. The list holds the same
        // object, so the GST values are still sent. The tax total is parsed back from the text
        // updateTax displays.
        if (claimType.isShowGSTDetails()) {
            expense.setGSTNumber(gstinInput.getText().toString().trim());
            expense.setVendorName(vendorNameInput.getText().toString().trim());
            expense.setCGSTAmt(Utility.parseDoubleOrZero(cgstInput.getText().toString()));
            expense.setSGSTAmt(Utility.parseDoubleOrZero(sgstInput.getText().toString()));
            expense.setIGSTAmt(Utility.parseDoubleOrZero(igstInput.getText().toString()));
            expense.setTaxAmount(FormValidator.parseNumber(taxText.getText().toString()));
        }

        // Empty DA parts are sent as the string "0". Otherwise the raw text is sent unchanged.
        if (claimType.isShowDAWithAndWithOutBillColumn()) {
            expense.setDAWithBill(daWithBillInput.getText().toString().equals("") ? "0" : daWithBillInput.getText().toString());
            expense.setDAWOBill(daWithoutBillInput.getText().toString().equals("") ? "0" : daWithoutBillInput.getText().toString());
        }

        return req;
    }

    private void resetEmptyAmounts() {
        // This runs before validateClaimForm on save. As a result the required checks on
        // kilometres, fare and DA see "0" instead of an empty field.
        if (Utility.isEmpty(kmInput)) {
            kmInput.setText("0");
        }
        if (Utility.isEmpty(fareInput)) {
            fareInput.setText("0");
        }
        if (Utility.isEmpty(daInput)) {
            daInput.setText("0");
        }
    }

    private boolean validateDates() {
        // This runs on every keystroke and on save. It reports an error only when the dates it
        // needs are filled; missing fields clear the errors and the method returns true.
        if (!Utility.isEmpty(fromDateInput)) {
            Date fDate = Utility.parseDate("dd-MM-yyyy", fromDateInput.getText().toString());
            Utility.clearInputError(fromDateLayout);
            if (!Utility.isEmpty(toDateInput)) {
                Date tDate = Utility.parseDate("dd-MM-yyyy", toDateInput.getText().toString());
                // A later from-date fails at once. When both dates are in order, the to-date and
                // to-time errors are cleared before the same-day time check.
                if (fDate.after(tDate)) {
                    Utility.showInputError(toDateLayout, getString(R.string.from_to_dates_invalid));
                    return false;
                } else {
                    Utility.clearInputError(toDateLayout);
                    Utility.clearInputError(toTimeLayout);
                    // On the same day the end time must be strictly later. For example, 10:00 AM
                    // to 09:30 AM, or 10:00 AM to 10:00 AM, sets the to-time error.
                    if (fDate.equals(tDate)) {
                        if (!Utility.isEmpty(fromTimeInput) && !Utility.isEmpty(toTimeInput)) {
                            Date fTime = Utility.parseDate("hh:mm a", fromTimeInput.getText().toString());
                            Date tTime = Utility.parseDate("hh:mm a", toTimeInput.getText().toString());
                            if (fTime.equals(tTime) || fTime.after(tTime)) {
                                Utility.showInputError(toTimeLayout, getString(R.string.from_to_time_invalid_msg2));
                                return false;
                            } else {
                                Utility.clearInputError(toTimeLayout);
                            }
                        } else {
                            Utility.clearInputError(toTimeLayout);
                        }
                    }
                }
            } else {
                Utility.clearInputError(toDateLayout);
            }
        } else {
            Utility.clearInputError(fromDateLayout);
        }
        return true;
    }

    private boolean checkSourceDestination() {
        // Used only by the eligibility button. It repeats the source and destination part of
        // validateClaimForm, so a change to one should be mirrored in the other.
        boolean bStatus = true;

        if (claimType.isSourceDestinationMandatory()) {
            if (claimType.isShowSelectionInCity()) {
                // City checks run only once an adapter is set. Before the city list has loaded
                // they are skipped and do not fail.
                if (sourceCityInput.getAdapter() != null) {
                    if (!sourceCityInput.getText().toString().equals("")) {
                        sourceCityName = sourceCityInput.getText().toString() != null ? sourceCityInput.getText().toString() : "";
                        boolean bSourceStatus = false;
                        if (cityData != null) {
                            if (cityData.getSourceCities() != null) {
                                for (int i = 0; i < cityData.getSourceCities().size(); i++) {
                                    // Typed text is matched without regard to case. A match
                                    // replaces the stored name with the list's own spelling and
                                    // sets its id; for example, typed "pune" becomes the listed
                                    // "Pune".
                                    if (cityData.getSourceCities().get(i).getCityName().equalsIgnoreCase(sourceCityName)) {
                                        sourceCityId = cityData.getSourceCities().get(i).getId();
                                        sourceCityName = cityData.getSourceCities().get(i).getCityName();
                                        sourceError.setVisibility(View.GONE);
                                        bSourceStatus = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (!bSourceStatus) {
                            sourceError.setText(R.string.enter_valid_source_city);
                            sourceError.setVisibility(View.VISIBLE);
                            bStatus = false;
                        }
                    } else {
                        // An empty field shows the error view with whatever text it last had. No
                        // message is set in this branch.
                        sourceError.setVisibility(View.VISIBLE);
                        bStatus = false;
                    }
                }

                if (destCityInput.getAdapter() != null) {
                    if (!destCityInput.getText().toString().equals("")) {
                        destCityName = destCityInput.getText().toString() != null ? destCityInput.getText().toString() : "";
                        boolean bDestinationStatus = false;
                        if (cityData != null) {
                            if (cityData.getSourceCities() != null) {
                                for (int i = 0; i < cityData.getSourceCities().size(); i++) {
                                    if (cityData.getSourceCities().get(i).getCityName().equalsIgnoreCase(destCityName)) {
                                        destCityId = cityData.getSourceCities().get(i).getId();
                                        destCityName = cityData.getSourceCities().get(i).getCityName();
                                        destError.setVisibility(View.GONE);
                                        bDestinationStatus = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!bDestinationStatus) {
                            destError.setText(R.string.enter_valid_destination_city);
                            destError.setVisibility(View.VISIBLE);
                            bStatus = false;
                        }
                    } else {
                        destError.setVisibility(View.VISIBLE);
                        bStatus = false;
                    }
                }

            } else {
                if (Utility.isEmpty(sourceInput)) {
                    Utility.showInputError(sourceLayout, getString(R.string.source_is_required));
                    bStatus = false;
                } else {
                    Utility.clearInputError(sourceLayout);
                }

                if (Utility.isEmpty(destInput)) {
                    Utility.showInputError(destLayout, getString(R.string.destination_is_required));
                    bStatus = false;
                } else {
                    Utility.clearInputError(destLayout);
                }
            }
        }

        return bStatus;
    }

    private boolean validateClaimForm() {
        // Every check below runs even after one fails, so all errors appear at once. bStatus only
        // ever changes from true to false.
        boolean bStatus = true;

        if (claimType.isSourceDestinationMandatory()) {
            if (claimType.isShowSelectionInCity()) {
                boolean bSourceStatus = false;
                boolean bDestinationStatus = false;

                if (sourceCityInput.getAdapter() != null) {
                    if (!sourceCityInput.getText().toString().equals("")) {
                        sourceCityName = sourceCityInput.getText().toString() != null ? sourceCityInput.getText().toString() : "";
                        if (cityData != null) {
                            if (cityData.getSourceCities() != null) {
                                for (int i = 0; i < cityData.getSourceCities().size(); i++) {
                                    if (cityData.getSourceCities().get(i).getCityName().equalsIgnoreCase(sourceCityName)) {
                                        sourceCityId = cityData.getSourceCities().get(i).getId();
                                        sourceCityName = cityData.getSourceCities().get(i).getCityName();
                                        sourceError.setVisibility(View.GONE);
                                        bSourceStatus = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (!bSourceStatus) {
                            sourceError.setText(R.string.enter_valid_source_city);
                            sourceError.setVisibility(View.VISIBLE);
                            bStatus = false;
                        }
                    } else {
                        sourceError.setVisibility(View.VISIBLE);
                        bStatus = false;
                    }
                }

                if (destCityInput.getAdapter() != null) {
                    if (!destCityInput.getText().toString().equals("")) {
                        destCityName = destCityInput.getText().toString() != null ? destCityInput.getText().toString() : "";
                        if (cityData != null) {
                            if (cityData.getSourceCities() != null) {
                                for (int i = 0; i < cityData.getSourceCities().size(); i++) {
                                    if (cityData.getSourceCities().get(i).getCityName().equalsIgnoreCase(destCityName)) {
                                        destCityId = cityData.getSourceCities().get(i).getId();
                                        destCityName = cityData.getSourceCities().get(i).getCityName();
                                        destError.setVisibility(View.GONE);
                                        bDestinationStatus = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!bDestinationStatus) {
                            destError.setText(R.string.enter_valid_destination_city);
                            destError.setVisibility(View.VISIBLE);
                            bStatus = false;
                        }
                    } else {
                        destError.setVisibility(View.VISIBLE);
                        bStatus = false;
                    }
                }
            } else {
                if (Utility.isEmpty(sourceInput)) {
                    Utility.showInputError(sourceLayout, getString(R.string.source_is_required));
                    bStatus = false;
                } else {
                    Utility.clearInputError(sourceLayout);
                }

                if (Utility.isEmpty(destInput)) {
                    Utility.showInputError(destLayout, getString(R.string.destination_is_required));
                    bStatus = false;
                } else {
                    Utility.clearInputError(destLayout);
                }
            }
        }

        // A GSTIN is optional. It is validated only when something has been entered.
        if (claimType.isShowGSTDetails()) {
            if (!Utility.isEmpty(gstinInput)) {
                boolean gstinValid = FormValidator.validateGstin(this, gstinLayout, gstinInput);
                if (!gstinValid) {
                    bStatus = false;
                }
            }
        }

        if (Utility.isEmpty(fromDateInput)) {
            Utility.showInputError(fromDateLayout, getString(R.string.from_date_is_required));
            bStatus = false;
        } else {
            Utility.clearInputError(fromDateLayout);
        }

        if (Utility.isEmpty(toDateInput)) {
            Utility.showInputError(toDateLayout, getString(R.string.to_date_is_required));
            bStatus = false;
        } else {
            Utility.clearInputError(toDateLayout);
        }

        // An empty spinner means the lookup did not arrive. Only the item count is checked, not
        // which item is selected.
        if (travelModeSpinner.getCount() == 0) {
            modeError.setVisibility(View.VISIBLE);
            bStatus = false;
        } else {
            modeError.setVisibility(View.GONE);
        }

        if (travelClassSpinner.getCount() == 0) {
            classError.setVisibility(View.VISIBLE);
            bStatus = false;
        } else {
            classError.setVisibility(View.GONE);
        }

        if (Utility.isEmpty(fareInput)) {
            Utility.showInputError(fareLayout, getString(R.string.fare_amt_is_required));
            bStatus = false;
        } else {
            Utility.clearInputError(fareLayout);
        }

        if (claimType.isShowDADetails()) {
            if (Utility.isEmpty(daInput)) {
                Utility.showInputError(daLayout, getString(R.string.da_amt_is_required));
                bStatus = false;
            } else {
                Utility.clearInputError(daLayout);
            }
        }

        if (claimType.isShowKilometer() && claimType.isKilometerRequired()) {
            if (Utility.isEmpty(kmInput)) {
                Utility.showInputError(kmLayout, getString(R.string.kilometer_is_required));
                bStatus = false;
            } else {
                Utility.clearInputError(kmLayout);
            }
        } else {
            Utility.clearInputError(kmLayout);
        }

        if (paidBySpinner.getCount() == 0) {
            paidByError.setVisibility(View.VISIBLE);
            bStatus = false;
        } else {
            paidByError.setVisibility(View.GONE);
        }

        // With a single file (ticketAttached true), both the file and its type string must be
        // present. This is required only if the box is ticked or the claim type requires
        // attachments.
        if (ticketAttached) {
            if ((ticketCheckBox.isChecked() || claimType.isAttachmentRequired())
                    && (ticketFile == null || Utility.isNullOrEmpty(ticketAttachmentPath))) {
                ticketAttachError.setVisibility(View.VISIBLE);
                bStatus = false;
            } else {
                ticketAttachError.setVisibility(View.GONE);
            }
        }

        if (daAttached) {
            if ((daBillCheckBox.isChecked() || claimType.isAttachmentRequired())
                    && (daFile == null || Utility.isNullOrEmpty(daAttachmentPath))) {
                daAttachError.setVisibility(View.VISIBLE);
                bStatus = false;
            } else {
                daAttachError.setVisibility(View.GONE);
            }
        }

        // When there is no single file, the multi-document list must be non-empty under the same
        // condition. Only one of the two ticket checks runs for a given state, and the same holds
        // for the DA pair.
        if (!ticketAttached) {
            if ((ticketCheckBox.isChecked() || claimType.isAttachmentRequired()) && ticketAttachments.size() == 0) {
                ticketAttachError.setVisibility(View.VISIBLE);
                bStatus = false;
            } else {
                ticketAttachError.setVisibility(View.GONE);
            }
        }


        if (!daAttached) {
            if ((daBillCheckBox.isChecked() || claimType.isAttachmentRequired()) && daAttachmentsList.size() == 0) {
                daAttachError.setVisibility(View.VISIBLE);
                bStatus = false;
            } else {
                daAttachError.setVisibility(View.GONE);
            }
        }

        if (claimType.isAttachmentRequired() && Utility.isEmpty(billNoInput)) {
            Utility.showInputError(billNoLayout, getString(R.string.bill_receipt_no_is_required));
            bStatus = false;
        } else {
            Utility.clearInputError(billNoLayout);
        }

        boolean bDateStatus = true;
        // If both dates are empty, a snackbar is shown. If only one is empty, the field errors
        // above have already failed validation and validateDates checks what remains.
        if (fromDateInput.getText().toString().equals("") && toDateInput.getText().toString().equals("")) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.in_out_date_required, 0);
            bDateStatus = false;
        } else {
            bDateStatus = validateDates();
        }

        // For time-wise claims the from-time is checked first. The to-time is checked only when a
        // from-time is present, so at most one time error shows at a time.
        if (claimType.getClaimDatePeriodInputType().equals("DateRangeTimeWise") && Utility.isEmpty(fromTimeInput)) {
            Utility.showInputError(fromTimeLayout, getString(R.string.from_time_is_required));
            bStatus = false;
        } else {
            if (claimType.getClaimDatePeriodInputType().equals("DateRangeTimeWise") && Utility.isEmpty(toTimeInput)) {
                Utility.showInputError(toTimeLayout, getString(R.string.to_time_is_required));
                bStatus = false;
            } else {
                Utility.clearInputError(toTimeLayout);
            }
            Utility.clearInputError(fromTimeLayout);
        }
        // A failed date check overrides the result, while the other errors stay visible.
        if (!bDateStatus) {
            bStatus = bDateStatus;
        }

        return bStatus;
    }

    private void syncAttachmentCheckboxes() {
        // Boxes are ticked when a matching attachment exists, so the flags sent with the claim
        // agree with the files. The boxes are never unticked here.
        if (ticketFile != null && !Utility.isNullOrEmpty(ticketAttachmentPath)) {
            ticketCheckBox.setChecked(true);
        }
        if (daFile != null && !Utility.isNullOrEmpty(daAttachmentPath)) {
            daBillCheckBox.setChecked(true);
        }
        if (ticketAttachments.size() > 0) {
            ticketCheckBox.setChecked(true);
        }
        if (daAttachmentsList.size() > 0) {
            daBillCheckBox.setChecked(true);
        }
    }

    private void deleteDAFile() {
        // A failed delete is only logged. The list of extra documents is cleared in every case.
        if (daFile != null) {
            boolean bDeleted = daFile.delete();
            if (!bDeleted) {
                Log.e("AddMonthlyTravel", "Can't delete file");
            }
        }
        daAttachmentsList.clear();
    }

    private void deleteTicketFile() {
        if (ticketFile != null) {
            boolean bDeleted = ticketFile.delete();
            if (!bDeleted) {
                Log.e("AddMonthlyTravel", "Can't delete file");
            }
        }
        ticketAttachments.clear();
    }

    private void showProgress(String msg) {
        // One non-cancelable dialog is created on first use and reused. Later calls only change
        // its message and show it again if it is hidden.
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

    private void showTicketAttachment(String fileName) {
        ticketFileRow.setVisibility(View.VISIBLE);
        ticketFileText.setText(fileName);
    }

    private void showDAAttachment(String fileName) {
        daFileRow.setVisibility(View.VISIBLE);
        daFileText.setText(fileName);
    }

    private void submitRequest(MonClaimMainModel model) {
        // The claim is serialized and sent together with both path lists. The returned call is
        // kept so onDestroy can cancel it.
        submitCall = MonthlyExpenseController
                .getInstance()
                .uploadClaimFiles(
                        apiClient,
                        coordinatorLayout,
                        FormValidator.serializeClaim(model),
                        ticketAttachments,
                        daAttachmentsList
                );
    }

    private void submitClaim(MonClaimMainModel model) {
        // When offline nothing further happens. Single-file paths are appended only if missing, so
        // pressing Save again after a failure does not upload a file twice.
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            showProgress(getString(R.string.submitting_your_application));
            if (ticketFile != null && !ticketAttachments.contains(ticketFile.getPath())) {
                ticketAttachments.add(ticketFile.getPath());
            }
            if (daFile != null && !daAttachmentsList.contains(daFile.getPath())) {
                daAttachmentsList.add(daFile.getPath());
            }
            submitRequest(model);
        }
    }

    // Hides the progress dialog once every lookup call has answered
    private void onResponseDone() {
        // With no cached lookups, three calls are pending and the third success closes the dialog.
        // If cities are cached, two are pending and the second success closes it. Failures do not
        // increase the count.
        responseCount++;
        if (responseCount == pendingCalls.size()) {
            Utility.dismissDialogSafely(progressDialog);
        }
    }

    private String formatPickerDate(DatePickerDialog picker) {
        // The date comes from the picker's current fields, not from a set listener. The month is
        // zero-based in both DatePicker and Calendar, so it passes through unchanged.
        Calendar c = Calendar.getInstance();
        DatePicker datePicker = picker.getDatePicker();
        c.set(
                datePicker.getYear(),
                datePicker.getMonth(),
                datePicker.getDayOfMonth());
        return Utility.formatDate("dd-MM-yyyy", c.getTime());
    }

    private boolean checkOverlappingExpense() {
        Date start = parseStartDate();
        Date end = parseEndDate();

        // Ranges overlap only when each one starts before the other ends. For example, a new 10:00
        // AM–12:00 PM entry and an existing 12:00 PM–02:00 PM entry on the same day only touch, so
        // they are allowed.
        for (int i = 0; i < monExpFromDates.size(); i++) {
            Date dbStart = parseDbStartDate(i);
            Date dbEnd = parseDbEndDate(i);

            if (start.before(dbEnd) && end.after(dbStart)) {
                Utility.showErrorSnackBar(coordinatorLayout, R.string.expense_already_applied_for_entered_duration, Snackbar.LENGTH_INDEFINITE);
                return true;
            }
        }

        return false;
    }

    private Date parseStartDate() {
        // Date and time are parsed together first. When that returns null, for example because no
        // time was entered, the date alone is parsed.
        String dateString = fromDateInput.getText().toString();
        String timeString = fromTimeInput.getText().toString();
        Date parsedDate = Utility.parseDate("dd-MM-yyyy hh:mm a",
                dateString + " " + timeString);
        if (parsedDate == null)
            parsedDate = Utility.parseDate("dd-MM-yyyy", dateString);

        return parsedDate;
    }

    private Date parseEndDate() {
        String dateString = toDateInput.getText().toString();
        String timeString = toTimeInput.getText().toString();
        Date parsedDate = Utility.parseDate("dd-MM-yyyy hh:mm a",
                dateString + " " + timeString);
        if (parsedDate == null)
            parsedDate = Utility.parseDate("dd-MM-yyyy", dateString);

        return parsedDate;
    }

    private Date parseDbStartDate(int i) {
        // Stored strings may already include a time. The date-only fallback trims them first.
        String dateString = monExpFromDates.get(i);
        Date parsedDate = Utility.parseDate("dd-MM-yyyy hh:mm a",
                dateString);
        if (parsedDate == null)
            parsedDate = Utility.parseDate("dd-MM-yyyy", dateString.trim());

        return parsedDate;
    }

    private Date parseDbEndDate(int i) {
        String dateString = monExpToDates.get(i);
        Date parsedDate = Utility.parseDate("dd-MM-yyyy hh:mm a",
                dateString);
        if (parsedDate == null)
            parsedDate = Utility.parseDate("dd-MM-yyyy", dateString.trim());

        return parsedDate;
    }

    /**
     * This is shared by every watched input. Each edit rechecks the date order and, when GST is
     * shown, recomputes the tax total.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        validateDates();
        if (claimType.isShowGSTDetails()) {
            updateTax();
        }

    }

    private void updateTax() {
        // Empty or unparsable fields count as zero. For example, CGST 9, SGST 9 and an empty IGST
        // give 18, which is shown with two decimals.
        double totalTaxAmt = 0;
        totalTaxAmt += Utility.parseDoubleOrZero(cgstInput.getText().toString());
        totalTaxAmt += Utility.parseDoubleOrZero(sgstInput.getText().toString());
        totalTaxAmt += Utility.parseDoubleOrZero(igstInput.getText().toString());

        taxText.setText(Utility.formatAmountTwoDecimals(totalTaxAmt));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * This only clears errors on fields that now hold text. New errors are set by validation, not
     * here.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!Utility.isEmpty(sourceInput))
            Utility.clearInputError(sourceLayout);
        if (!Utility.isEmpty(destInput))
            Utility.clearInputError(destLayout);
        if (!Utility.isEmpty(kmInput))
            Utility.clearInputError(kmLayout);
        if (!Utility.isEmpty(fromTimeInput))
            Utility.clearInputError(fromTimeLayout);
        if (!Utility.isEmpty(fareInput))
            Utility.clearInputError(fareLayout);
        if (!Utility.isEmpty(daInput))
            Utility.clearInputError(daLayout);
        if (!Utility.isEmpty(billNoInput))
            Utility.clearInputError(billNoLayout);
    }

    // Fills the form from a scanned smart receipt
    @Override
    public void getSmartReceiptData(String imgDtl) {
        // pickerMode 1 sends the receipt total to the fare and the image to the ticket slot; any
        // other mode sends them to DA. The image goes through onAttachmentFileChosen with code 100
        // or 101, so it is handled like a picked file.
        if (imgDtl != null) {
            Gson gson1 = new Gson();
            ListSmartReceiptModel listSmartReceiptModel = gson1.fromJson(imgDtl, ListSmartReceiptModel.class);
            Log.e("DATA", "getSmartReceiptDataFromIntent: " + gson1.toJson(listSmartReceiptModel));
            if (listSmartReceiptModel != null) {
                try {
                    File file = new File(listSmartReceiptModel.getImageURI());
                    if (pickerMode == 1) {
                        ticketAttached = true;
                        ticketAttachments.clear();
                        fareInput.setText(listSmartReceiptModel.getOCRDtl().getTotalAmount());
                        if (!listSmartReceiptModel.getImageURI().equals("") && listSmartReceiptModel.getImageURI() != null) {
                            onAttachmentFileChosen(100, FileUtility.getMimeTypeFromUrl(listSmartReceiptModel.getImageURI()), file);
                        }
                    } else {
                        daAttached = true;
                        daAttachmentsList.clear();
                        daInput.setText(listSmartReceiptModel.getOCRDtl().getTotalAmount());
                        if (!listSmartReceiptModel.getImageURI().equals("") && listSmartReceiptModel.getImageURI() != null) {
                            onAttachmentFileChosen(101, FileUtility.getMimeTypeFromUrl(listSmartReceiptModel.getImageURI()), file);
                        }
                    }
                    // The invoice date is converted from dd-MMM-yy to dd-MM-yyyy and sets both
                    // dates. An empty result leaves the dates as they were. Any exception stops
                    // the fill, and fields already set stay filled.
                    String date = Utility.convertDateFormat(listSmartReceiptModel.getOCRDtl().getInvoiceDate(), "dd-MMM-yy", "dd-MM-yyyy", "IST");
                    if (!date.equals("")) {
                        fromDateInput.setText(date);
                        toDateInput.setText(date);
                    }
                    vendorNameInput.setText(listSmartReceiptModel.getOCRDtl().getVendor());
                    cgstInput.setText(listSmartReceiptModel.getOCRDtl().getCGST());
                    igstInput.setText(listSmartReceiptModel.getOCRDtl().getIGST());
                    sgstInput.setText(listSmartReceiptModel.getOCRDtl().getSGST());
                    gstinInput.setText(listSmartReceiptModel.getOCRDtl().getGSTIN());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sees every result first. A crop result with request code 203 then opens
        // SmartReceiptPreviewActivity for result 7456, naming this screen as its source.
        attachmentChooser.onActivityResult(requestCode, resultCode, data);
        // Cropped receipt image: open the smart receipt preview
        if (requestCode == 203) {
            try {
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    Intent in = new Intent(AddMonthlyTravelActivity.this, SmartReceiptPreviewActivity.class);
                    in.putExtra("SmartReceiptPreview", resultUri.toString());
                    in.putExtra("ActivityType", "AddMonthlyTravelActivity");
                    startActivityForResult(in, 7456);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // A returned list of documents replaces the single ticket file. ticketAttached becomes
        // false so validation checks this list, and the row shows the count, for example "3
        // Document(s) Attached".
        if (requestCode == 10001
                && resultCode == RESULT_OK) {
            try {
                ticketAttached = false;
                ticketFile = null;
                ticketAttachments.clear();

                ArrayList<String> attachments = data.getStringArrayListExtra("getAttachments");
                ticketAttachments.addAll(attachments);
                showTicketAttachment(attachments.size() + " Document(s) Attached");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This does the same for the DA bill: any single DA file is dropped and the returned paths
        // become the DA attachment list.
        if (requestCode == 10002
                && resultCode == RESULT_OK) {
            try {
                daAttached = false;
                daFile = null;
                daAttachmentsList.clear();

                ArrayList<String> attachments = data.getStringArrayListExtra("getAttachments");
                daAttachmentsList.addAll(attachments);
                showDAAttachment(attachments.size() + " Document(s) Attached");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttachmentFileChosen(int requestCode, String fileType, File file) {
        // Either the request code or pickerMode selects the slot, and the first branch wins. For
        // example, code 101 with pickerMode 1 goes to the ticket slot. State is updated before the
        // null check, so a null file still clears the list and later fails validation.
        if (requestCode == 100 || pickerMode == 1) {
            ticketAttached = true;
            ticketAttachments.clear();
            ticketAttachmentPath = fileType;
            ticketFile = file;

            if (ticketFile == null)
                return;
            if (ticketAttachError.getVisibility() == View.VISIBLE)
                ticketAttachError.setVisibility(View.GONE);

            ticketFileRow.setVisibility(View.VISIBLE);
            ticketFileText.setText(ticketFile.getName());

        } else if (requestCode == 101 || pickerMode == 2) {
            daAttached = true;
            daAttachmentsList.clear();
            daAttachmentPath = fileType;
            daFile = file;

            if (daFile == null)
                return;
            if (daAttachError.getVisibility() == View.VISIBLE)
                daAttachError.setVisibility(View.GONE);

            daFileRow.setVisibility(View.VISIBLE);
            daFileText.setText(daFile.getName());
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden using saveButton as the anchor view after the back handling runs.
        super.onBackPressed();
        Utility.hideKeyboard(this, saveButton);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The picker needs permission results to continue a pick that was waiting on a permission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        attachmentChooser.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // The picker is told the screen has resumed, as it is later told when the screen is
        // destroyed.
        super.onResume();
        attachmentChooser.onActivityResumed(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.chbAddMonTravelTicket:
                if (!claimType.isAttachmentRequired()) {
                    if (isChecked) {
                        ticketAttachLabel.setText(R.string.travel_ticket_attachment_mand);
                    } else {
                        ticketAttachLabel.setText(R.string.travel_ticket_attachment);
                        ticketAttachError.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.chbAddMonTravelDABill:
                if (!claimType.isAttachmentRequired()) {
                    if (isChecked) {
                        daAttachLabel.setText(R.string.da_boarding_attach_mand);
                    } else {
                        daAttachLabel.setText(R.string.da_boarding_attach);
                        daAttachError.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.etAddMonTravelFromDt:
                fromDatePicker.show();
                break;
            case R.id.etAddMonTravelToDt:
                toDatePicker.show();
                break;
            case R.id.etAddMonTravelFromTm:
                fromTimePicker.show();
                break;
            case R.id.etAddMonTravelToTm:
                toTimePicker.show();
                break;
            // The eligibility check validates only source and destination. It then syncs the
            // checkboxes and sends the same model that Save would build.
            case R.id.btnAddMonTravelCalcElig:
                Utility.hideKeyboard(AddMonthlyTravelActivity.this, calcEligButton);
                if (checkSourceDestination()) {
                    if (Utility.checkInternetConnection(coordinatorLayout)) {
                        showProgress(getString(R.string.calculating_eligibility));
                        syncAttachmentCheckboxes();
                        eligibilityCall = MonthlyExpenseController
                                .getInstance()
                                .checkClaimEligibility(
                                        apiClient,
                                        coordinatorLayout,
                                        FormValidator.serializeClaim(
                                                buildClaimModel()
                                        ));
                    }
                }
                break;
            // Save runs its steps in order: empty amounts become "0", the form is validated, the
            // dates are checked against the payroll period and then the travel request period, and
            // overlap is checked. Only then are the boxes synced and the claim submitted.
            case R.id.btnAddMonTravelSave:
                Utility.hideKeyboard(AddMonthlyTravelActivity.this, saveButton);
                resetEmptyAmounts();
                if (validateClaimForm()) {
                    String monPayrollPeriodStartDt = getIntent().getStringExtra("monPayrollPeriodStartDt");
                    String monPayrollPeriodEndDt = getIntent().getStringExtra("monPayrollPeriodEndDt");
                    if (FormValidator.validateDateRange(monPayrollPeriodStartDt,
                            monPayrollPeriodEndDt,
                            this.coordinatorLayout, fromDateInput.getText().toString(),
                            toDateInput.getText().toString(),
                            R.string.expense_dates_within_payroll_period)) {
                        String travelAppReqFromDt = getIntent().getStringExtra("travelAppReqFromDt");
                        String travelAppReqTillDt = getIntent().getStringExtra("travelAppReqTillDt");
                        if (FormValidator.validateDateRange(travelAppReqFromDt,
                                travelAppReqTillDt,
                                this.coordinatorLayout, fromDateInput.getText().toString(),
                                toDateInput.getText().toString(),
                                R.string.expense_dates_within_travel_request)) {
                            if (!checkOverlappingExpense()) {
                                syncAttachmentCheckboxes();
                                submitClaim(buildClaimModel());
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every lookup call and any submit, fetch or eligibility call still held is cancelled, so
        // callbacks do not reach a destroyed screen.
        for (int i = 0; i < pendingCalls.size(); i++) {
            if (pendingCalls.get(i) != null) {
                pendingCalls.get(i).cancel();
            }
        }

        if (submitCall != null) {
            submitCall.cancel();
        }

        if (fetchCall != null) {
            fetchCall.cancel();
        }

        if (eligibilityCall != null) {
            eligibilityCall.cancel();
        }

        attachmentChooser.onActivityDestroyed(this);
    }

    // ==================== Response callbacks ====================
    @Override
    public void onSuccessResponse(Object calledEvent) {
    }

    /**
     * The request-type string is mapped to a number, and an unknown type stays at -1 and is
     * ignored. Lookups 0–2 count toward onResponseDone and are cached in MemoryStore. A failed
     * cast or other exception shows the load-failed dialog.
     */
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    @Override
    public <T> void onSuccessResponse(String api_RequestType, T response, String callerClass, Response error) {
        try {
            int eventType = -1;
            switch (api_RequestType) {
                case "GetSourceCities":
                    eventType = 0;
                    break;
                case "GetExpenseByClaimType":
                    eventType = 1;
                    break;
                case "GetPaymentMode":
                    eventType = 2;
                    break;
                case "AddMonthlyClaimExpense":
                    eventType = 3;
                    break;
                case "CheckClaimAmountEligibility":
                    eventType = 4;
                    break;
            }
            switch (eventType) {
                case 0:
                    onResponseDone();
                    cityData = (MonClaimCityDataModel) response;
                    MemoryStore.put("monthlyClaimCityList", cityData);
                    setCityAdapters(cityData);
                    break;
                case 1:
                    onResponseDone();
                    MonTravelModeDataModel monTravelModeDataModel = (MonTravelModeDataModel) response;
                    MemoryStore.put("monthlyClaimTravelModeList", monTravelModeDataModel);
                    setTravelModes(monTravelModeDataModel);
                    break;
                case 2:
                    onResponseDone();
                    ArrayList<MonClaimGenDetailsModel> monClaimGenDetailsModels = (ArrayList<MonClaimGenDetailsModel>) response;
                    MemoryStore.put("monthlyClaimPaidByList", monClaimGenDetailsModels);
                    setPaidByAdapter(monClaimGenDetailsModels);
                    break;
                // A saved claim returns the server's model and callerClass to the calling screen,
                // and this screen then closes.
                case 3:
                    Utility.dismissDialogSafely(progressDialog);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("monClaimMainResModel", (MonClaimMainModel) response);
                    resultIntent.putExtra("successFromActivity", callerClass);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                    break;
                // The eligible fare and DA amounts are shown with two decimals, callerClass is
                // shown as an HTML snackbar, and the view scrolls to the other-details label.
                case 4:
                    Utility.dismissDialogSafely(progressDialog);
                    MonClaimEligibilityModel monClaimEligibilityModel = (MonClaimEligibilityModel) response;
                    if (monClaimEligibilityModel != null) {
                        Utility.showInfoSnackBarHtml(coordinatorLayout, callerClass, Snackbar.LENGTH_LONG);
                        fareEligText.setText(Utility.formatAmountTwoDecimals(monClaimEligibilityModel.getFareEligibilityAmount()));
                        daEligText.setText(Utility.formatAmountTwoDecimals(monClaimEligibilityModel.getDAEligibilityAmount()));
                        beatTypeText.setText(monClaimEligibilityModel.getBeatType());
                        scrollView.requestChildFocus(otherDetailsLabel, otherDetailsLabel);
                    }
                    break;
            }
        } catch (Exception e) {
            showLoadFailedDialog();
        }
    }

    @Override
    public void onFailureFromAPI(String api_RequestType, Response error) {
        // Any failed call closes the dialog, whatever call it was. The lookup counter is not
        // advanced.
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureResponse(String api_RequestType, Throwable t) {
        // A thrown error is handled the same way: the dialog closes and no other state changes.
        Utility.dismissDialogSafely(progressDialog);
    }
}
