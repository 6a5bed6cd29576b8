/*
 * Screen that builds one "OtherExpense" detail line for a monthly claim and either checks its
 * eligibility or submits it, with the result returned to the calling screen. onCreate binds views
 * and reads the claim-type extras, which decide whether the GST, other-expense and
 * mandatory-attachment sections apply. It then loads the paid-by and other-expense dropdowns from
 * MemoryStore or the server. Attachments arrive either as one file (picked file, cropped receipt
 * or smart receipt) or as a list of paths, and smartReceiptLoaded decides which one is validated
 * and uploaded. Every server reply comes back through the ResponseCallback methods, keyed by API
 * name.
 */
package com.bratetra.ess.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.MonthlyExpenseController;
import com.bratetra.ess.customClasses.AmountKeyListener;
import com.bratetra.ess.customClasses.AttachmentPicker;
import com.bratetra.ess.models.SmartReceiptModels.ListSmartReceiptModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimTypeDetailsModel;
import com.bratetra.ess.models.expenseClaimModels.ReceiptOCRResponseModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimEligibilityModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimGenDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimMainModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimOtherExpDataModel;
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
import com.immu.cropper.CropImage;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen for adding a single "OtherExpense" detail line to a monthly claim.
 * Collects date, particulars, amount, paid-by and remarks, plus optional GST
 * details, other-expense type, an eligibility check and receipt attachments
 * (picked files or a smart receipt with OCR data).
 */
public class AddMonthlyMiscExpActivity extends BaseActivity implements View.OnClickListener, ResponseCallback, AttachmentPicker.AttachmentListener, TextWatcher {

    private static final String TAG = "AddMonthlyMiscExp";

    /**
     * Request code for the smart receipt preview screen; it is also handed to
     * onAttachmentFileChosen when a smart receipt image is attached.
     */
    private static int ocrRequestCode = 7456;

    // ── UI ───────────────────────────────────────────
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private ScrollView scrollView;

    private CardView travelRequestCard;
    private AppCompatTextView travelRequestText;

    private TextInputLayout dateLayout;
    private TextInputLayout amountLayout;
    private TextInputEditText dateInput;
    private TextInputEditText particularsInput;
    private TextInputEditText amountInput;
    private TextInputEditText remarksInput;

    private AppCompatCheckBox billAvailableCheckbox;
    private LinearLayout otherExpLayout;
    private AppCompatSpinner paidBySpinner;
    private AppCompatSpinner otherExpSpinner;
    private AppCompatTextView paidByError;

    private AppCompatButton calcEligButton;
    private AppCompatButton saveButton;

    private LinearLayout eligibilityLayout;
    private AppCompatTextView eligibilityText;

    private AppCompatTextView expDetailsLabel;

    private CardView gstCard;
    private CardView gstBreakUpCard;
    private TextInputLayout gstinLayout;
    private TextInputLayout vendorLayout;
    private TextInputEditText gstinInput;
    private TextInputEditText vendorInput;

    private TextInputLayout cgstLayout;
    private TextInputLayout sgstLayout;
    private TextInputLayout igstLayout;
    private TextInputEditText cgstInput;
    private TextInputEditText sgstInput;
    private TextInputEditText igstInput;
    private AppCompatTextView taxTotalText;

    private RelativeLayout attachDocLayout;
    private RelativeLayout attachmentFileLayout;
    private AppCompatTextView attachmentFileName;
    private AppCompatImageView deleteAttachmentIcon;
    private AppCompatTextView attachDocLabel;
    private AppCompatTextView attachmentError;

    private AppCompatTextView currencyEligibilityText;
    private AppCompatTextView currencyTaxText;

    private DatePickerDialog datePickerDialog;

    private ProgressDialog progressDialog;

    // ── intent extras / state ────────────────────────
    private ClaimTypeDetailsModel claimTypeDetails;

    /**
     * Chooses the attachment mode: true means the single attachmentFile/attachmentPath pair is
     * validated and sent through addClaim, false means attachmentList is validated and sent
     * through uploadClaimFiles.
     */
    private boolean smartReceiptLoaded = false;
    private File attachmentFile = null;
    private String attachmentPath;
    /**
     * Paths from a multi-document pick; the list is replaced, not appended to, on each such
     * result.
     */
    private ArrayList<String> attachmentList = new ArrayList<>();
    private ReceiptOCRResponseModel ocrResponse = null;

    private RequestHandler apiClient;
    /**
     * Holds only the dropdown fetch calls started in loadDropdownData; its size is the count that
     * completedCalls must reach before the progress dialog is dismissed.
     */
    private ArrayList<Call> pendingCalls = new ArrayList<>();
    private Call submitCall;
    private Call eligibilityCall;
    /**
     * Counts dropdown fetches that have returned successfully; it is never reset, so it is only
     * meaningful for the calls started during onCreate.
     */
    private int completedCalls = 0;

    private AttachmentPicker attachmentPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: readIntentExtras must set claimTypeDetails before
        // showSectionsByClaimType and loadDropdownData read it, and initApiClient must run before
        // loadDropdownData uses apiClient. setupDatePicker also creates attachmentPicker, which
        // onResume and onDestroy rely on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_monthly_misc_exp);

        bindViews();
        setupToolbar();
        setListeners();
        readIntentExtras();
        setupDatePicker();
        showSectionsByClaimType();
        initApiClient();
        loadDropdownData();
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarAddMonMiscExp);
        coordinatorLayout = findViewById(R.id.clAddMonMiscExp);

        travelRequestCard = findViewById(R.id.cardAddMonMiscTReq);
        travelRequestText = findViewById(R.id.tvAddMonMiscTReq);

        dateLayout = findViewById(R.id.txtILAddMonMiscDate);
        amountLayout = findViewById(R.id.txtILAddMonMiscExpAmt);
        dateInput = findViewById(R.id.etAddMonMiscDate);
        particularsInput = findViewById(R.id.etAddMonMiscParticulars);
        amountInput = findViewById(R.id.etAddMonMiscExpAmt);
        remarksInput = findViewById(R.id.etAddMonMiscRemarks);

        billAvailableCheckbox = findViewById(R.id.chbAddMonMiscBillAvail);
        paidBySpinner = findViewById(R.id.spAddMonMiscPaidBy);
        otherExpLayout = findViewById(R.id.llAddMonMiscOtherExp);
        otherExpSpinner = findViewById(R.id.spAddMonMiscOtherExp);

        saveButton = findViewById(R.id.btnAddMonMiscSave);
        calcEligButton = findViewById(R.id.btnAddMonMiscCalcElig);
        paidByError = findViewById(R.id.tvAddMonMiscPaidByError);

        expDetailsLabel = findViewById(R.id.tvAddMonMiscExpDetailsLbl);
        eligibilityLayout = findViewById(R.id.llAddMonMiscExpElig);
        eligibilityText = findViewById(R.id.tvAddMonMiscExpElig);

        scrollView = findViewById(R.id.svAddMonMisc);

        gstCard = findViewById(R.id.cardAddMonMiscGST);
        gstBreakUpCard = findViewById(R.id.cardAddMonMiscGSTBreakUp);
        gstinLayout = findViewById(R.id.txtILAddMonMiscGSTIN);
        vendorLayout = findViewById(R.id.txtILAddMonMiscVendorNm);
        gstinInput = findViewById(R.id.etAddMonMiscGSTIN);
        vendorInput = findViewById(R.id.etAddMonMiscVendorNm);
        cgstLayout = findViewById(R.id.txtILAddMonMiscCGST);
        sgstLayout = findViewById(R.id.txtILAddMonMiscSGST);
        igstLayout = findViewById(R.id.txtILAddMonMiscIGST);
        cgstInput = findViewById(R.id.etAddMonMiscCGST);
        sgstInput = findViewById(R.id.etAddMonMiscSGST);
        igstInput = findViewById(R.id.etAddMonMiscIGST);
        taxTotalText = findViewById(R.id.tvAddMonMiscTax);

        // One shared key listener restricts the three tax fields to amount input.
        AmountKeyListener amountKeyListener = new AmountKeyListener();
        cgstInput.setKeyListener(amountKeyListener);
        sgstInput.setKeyListener(amountKeyListener);
        igstInput.setKeyListener(amountKeyListener);

        attachDocLayout = findViewById(R.id.rlAttachDoc);
        attachmentFileLayout = findViewById(R.id.rlAttachmentFile);
        attachmentFileName = findViewById(R.id.tvAttachmentFile);
        deleteAttachmentIcon = findViewById(R.id.iconDeleteAttachmentFile);
        attachDocLabel = findViewById(R.id.tvAttachDocLbl);
        attachmentError = findViewById(R.id.tvAttachmentError);

        currencyEligibilityText = findViewById(R.id.layoutCurrencyTotalEligibilityOtherExp);
        currencyTaxText = findViewById(R.id.layoutCurrencyTotalTaxAmt);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Wires the watchers and click handlers; the date, amount, GSTIN, vendor and tax fields all
     * share this activity as TextWatcher, so each change re-runs the date check and, for GST
     * claims, the tax total.
     */
    private void setListeners() {
        // Lets the multi-line remarks field scroll inside the ScrollView
        remarksInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.etAddMonMiscRemarks) {
                    // While the finger is down the ScrollView is told not to steal the gesture, so
                    // the remarks text can scroll; on ACTION_UP interception is allowed again.
                    // Returning false leaves normal EditText handling (cursor, focus) intact.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        dateInput.setOnClickListener(this);
        amountInput.addTextChangedListener(this);
        gstinInput.addTextChangedListener(this);
        vendorInput.addTextChangedListener(this);
        cgstInput.addTextChangedListener(this);
        sgstInput.addTextChangedListener(this);
        igstInput.addTextChangedListener(this);
        calcEligButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        billAvailableCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the claim type already requires an attachment the label stays mandatory, so
                // toggling only matters for optional-attachment types: checking marks the
                // attachment as required, unchecking restores the optional label and hides a stale
                // error.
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

        findViewById(R.id.ivAddMonMiscGSTINHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FormValidator.showGstinInfoDialog(AddMonthlyMiscExpActivity.this);
            }
        });

        attachDocLayout.setOnClickListener(this);
        deleteAttachmentIcon.setOnClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Later code dereferences claimTypeDetails without a null check, so callers must always
        // pass this extra.
        claimTypeDetails = (ClaimTypeDetailsModel) intent.getSerializableExtra("claimTypeDetailsModel");

        // The travel request card is shown only when the caller passes a travel request name.
        if (intent.hasExtra("travelAppReqName")) {
            travelRequestText.setText(intent.getStringExtra("travelAppReqName"));
        } else {
            travelRequestCard.setVisibility(View.GONE);
        }
    }

    private void initApiClient() {
        apiClient = RequestHandler.create();
        apiClient.setCallback(this);
    }

    /**
     * Sets the default expense date and builds the picker around it. The payroll start extra is
     * converted from the server's date-time form to dd-MM-yyyy. If that yields an empty string, or
     * its month equals the current month, today is used instead. Only the month field is compared,
     * so a start in the same calendar month of another year also falls back to today. If parsing
     * fails, payrollStartCal stays at now, its month matches, and today is used.
     */
    private void setupDatePicker() {
        Calendar currentDate = Calendar.getInstance();

        String payrollPeriodStart = Utility.convertDateFormat(
                getIntent().getStringExtra("monPayrollPeriodStartDt"),
                "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy", "IST");

        Date payrollStartDt = Utility.parseDate("dd-MM-yyyy", payrollPeriodStart);
        Calendar payrollStartCal = Calendar.getInstance();
        if (payrollStartDt != null) {
            payrollStartCal.setTime(payrollStartDt);
        }

        // Default to today when there is no payroll start or it falls in the current month
        if (payrollPeriodStart.equals("") || payrollStartCal.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH)) {
            payrollPeriodStart = Utility.formatDate("dd-MM-yyyy", currentDate.getTime());
        }

        // The picker opens on whichever default was chosen above, not always on today.
        currentDate.setTime(Utility.parseDate("dd-MM-yyyy", payrollPeriodStart));
        dateInput.setText(payrollPeriodStart);

        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Picked dates are written back in dd-MM-yyyy, the same format that validation and
                // buildClaimModel expect.
                Calendar selectedCalendar = Calendar.getInstance();
                selectedCalendar.set(year, month, day);
                String selectedDate = Utility.formatDate("dd-MM-yyyy", selectedCalendar.getTime());
                dateInput.setText(selectedDate);
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));

        // Created here rather than in bindViews; it reports picked files back through
        // onAttachmentFileChosen and getSmartReceiptData.
        attachmentPicker = new AttachmentPicker(this, coordinatorLayout, this, true, true);

        currencyEligibilityText.setText(Utility.getCurrencySymbol2());
        currencyTaxText.setText(Utility.getCurrencySymbol2());
    }

    /**
     * Sections start hidden in the layout and are only revealed here; the GST and other-expense
     * flags also gate what validateForm and buildClaimModel read.
     */
    private void showSectionsByClaimType() {
        if (claimTypeDetails.isShowGSTDetails()) {
            gstCard.setVisibility(View.VISIBLE);
            gstBreakUpCard.setVisibility(View.VISIBLE);
        }
        if (claimTypeDetails.isAttachmentRequired()) {
            attachDocLabel.setText(R.string.attach_supporting_doc_mandatory);
        }
        if (claimTypeDetails.isShowOtherExpense()) {
            otherExpLayout.setVisibility(View.VISIBLE);
            eligibilityLayout.setVisibility(View.VISIBLE);
            calcEligButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each dropdown is filled from MemoryStore when cached; otherwise a fetch is started, but only
     * if a connection is available. With no connection no call is added, and the spinner stays
     * empty, which validateForm then reports for paid-by. Fetched lists are cached in
     * onSuccessResponse, so later openings of the screen skip the network.
     */
    private void loadDropdownData() {
        if (!MemoryStore.contains("monthlyClaimPaidByList")) {
            if (Utility.checkInternetConnection(coordinatorLayout)) {
                showProgress(getString(R.string.fetching_expense_claim_data));
                pendingCalls.add(MonthlyExpenseController.getInstance().getPaymentModes(apiClient, coordinatorLayout));
            }
        } else {
            populatePaidBy((ArrayList<MonClaimGenDetailsModel>) MemoryStore.get("monthlyClaimPaidByList"));
        }

        // The other-expense list is loaded only for claim types that show it, so pendingCalls can
        // hold one or two calls.
        if (claimTypeDetails.isShowOtherExpense()) {
            if (!MemoryStore.contains("monthlyClaimOtherExpList")) {
                if (Utility.checkInternetConnection(coordinatorLayout)) {
                    showProgress(getString(R.string.fetching_expense_claim_data));
                    pendingCalls.add(MonthlyExpenseController.getInstance().getOtherExpenseTypes(apiClient, coordinatorLayout));
                }
            } else {
                populateOtherExpense((MonClaimOtherExpDataModel) MemoryStore.get("monthlyClaimOtherExpList"));
            }
        }
    }

    /**
     * A null list leaves the spinner without an adapter, so its count stays zero.
     */
    private void populatePaidBy(ArrayList<MonClaimGenDetailsModel> paidByList) {
        if (paidByList != null) {
            ArrayAdapter<MonClaimGenDetailsModel> paidByAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, paidByList);
            paidBySpinner.setAdapter(paidByAdapter);
        }
    }

    private void populateOtherExpense(MonClaimOtherExpDataModel otherExpense) {
        if (otherExpense.getOtherExpList() != null) {
            ArrayAdapter<MonClaimGenDetailsModel> otherExpAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, otherExpense.getOtherExpList());
            otherExpSpinner.setAdapter(otherExpAdapter);
        }
    }

    /**
     * Sums CGST, SGST and IGST into the displayed total; for example, CGST 9, SGST 9 and IGST 0
     * give 18. buildClaimModel later reads the tax amount back from this text, so it must stay in
     * step with the three fields.
     */
    private void updateTaxTotal() {
        double cgst = Utility.parseDoubleOrZero(cgstInput.getText().toString());
        double sgst = Utility.parseDoubleOrZero(sgstInput.getText().toString());
        double igst = Utility.parseDoubleOrZero(igstInput.getText().toString());
        double total = cgst + 0 + sgst + igst;
        taxTotalText.setText(Utility.formatAmountTwoDecimals(total));
    }

    /**
     * Only ever checks the box, never unchecks it: either a chosen single file with a non-empty
     * path or at least one listed document marks the bill as available before the model is built.
     */
    private void syncBillCheckbox() {
        if (attachmentFile != null && !Utility.isNullOrEmpty(attachmentPath)) {
            billAvailableCheckbox.setChecked(true);
        }
        if (attachmentList.size() > 0) {
            billAvailableCheckbox.setChecked(true);
        }
    }

    /**
     * The single file is deleted from storage, not just forgotten, and the document list is
     * emptied; the caller resets the file fields afterwards.
     */
    private void clearAttachments() {
        if (attachmentFile != null) {
            if (!attachmentFile.delete()) {
                Log.e(TAG, "Can't delete file");
            }
        }
        attachmentList.clear();
    }

    private void showAttachmentName(String name) {
        attachmentFileLayout.setVisibility(View.VISIBLE);
        attachmentFileName.setText(name);
    }

    /**
     * Only tests for a non-empty date; range checks against the payroll and travel periods happen
     * separately on save.
     */
    private boolean validateDateRequired() {
        if (!dateInput.getText().toString().equals("")) {
            Utility.clearInputError(dateLayout);
            return true;
        }
        Utility.showErrorSnackBar(coordinatorLayout, R.string.in_out_date_required, 0);
        return false;
    }

    /**
     * Every check runs even after one fails, so all errors appear at once. The result is the AND
     * of all of them, and any failure blocks the save.
     */
    private boolean validateForm() {
        boolean noError = true;

        if (Utility.isEmpty(amountInput)) {
            Utility.showInputError(amountLayout, getString(R.string.expense_amt_is_required));
            noError = false;
        } else {
            Utility.clearInputError(amountLayout);
        }

        // GSTIN is optional: it is validated only when GST details are shown and something has
        // been typed.
        if (claimTypeDetails.isShowGSTDetails() && !Utility.isEmpty(gstinInput)) {
            if (!FormValidator.validateGstin(this, gstinLayout, gstinInput)) {
                noError = false;
            }
        }

        // An empty paid-by spinner means the payment modes never loaded, and that blocks saving.
        if (paidBySpinner.getCount() == 0) {
            paidByError.setVisibility(View.VISIBLE);
            noError = false;
        } else {
            paidByError.setVisibility(View.GONE);
        }

        // An attachment is needed when the bill is marked available or the claim type requires one;
        // which attachment counts depends on whether a single file or a picked list is in use.
        if (smartReceiptLoaded) {
            // In single-file mode, an attachment counts only when both the file and its path are
            // set. For example, with the bill checkbox ticked and no file chosen, the error shows
            // and the save is refused.
            if ((billAvailableCheckbox.isChecked() || claimTypeDetails.isAttachmentRequired())
                    && !(attachmentFile != null && !Utility.isNullOrEmpty(attachmentPath))) {
                attachmentError.setVisibility(View.VISIBLE);
                noError = false;
            } else {
                attachmentError.setVisibility(View.GONE);
            }
        } else {
            // In list mode an empty attachmentList fails the same requirement, whatever single
            // file may have been set before.
            if ((billAvailableCheckbox.isChecked() || claimTypeDetails.isAttachmentRequired())
                    && attachmentList.size() == 0) {
                attachmentError.setVisibility(View.VISIBLE);
                noError = false;
            } else {
                attachmentError.setVisibility(View.GONE);
            }
        }

        if (!validateDateRequired()) {
            noError = false;
        }

        return noError;
    }

    /**
     * Takes the main claim model from the intent and replaces its detail list with exactly one
     * entry built from the form. Both the eligibility check and the save use it.
     */
    private MonClaimMainModel buildClaimModel() {
        MonClaimMainModel mainModel = (MonClaimMainModel) getIntent().getSerializableExtra("monthlyClaimMainReqModel");

        MonClaimDetailsModel claimDetail = new MonClaimDetailsModel();
        claimDetail.setDetailDataInputType("OtherExpense");

        if (!Utility.isEmpty(dateInput)) {
            // The form keeps dd-MM-yyyy, while the request carries dd-MMM-yyyy.
            claimDetail.setFromDate(Utility.convertDateFormat(dateInput.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy", "IST"));
        }

        claimDetail.setSource(particularsInput.getText().toString().trim());
        claimDetail.setAmount(Utility.parseDoubleOrZero(amountInput.getText().toString()));

        if (claimTypeDetails.isShowOtherExpense() && otherExpSpinner.getCount() > 0 && otherExpSpinner.getSelectedItem() != null) {
            // The ID comes from the adapter item at the selected position; the guard skips it when
            // the list is hidden, empty or has no selection.
            claimDetail.setOtherExpId(((MonClaimGenDetailsModel) otherExpSpinner.getAdapter().getItem(otherExpSpinner.getSelectedItemPosition())).getId());
        }

        if (claimTypeDetails.isShowGSTDetails()) {
            claimDetail.setGSTNumber(gstinInput.getText().toString().trim());
            claimDetail.setVendorName(vendorInput.getText().toString().trim());
            claimDetail.setCGSTAmt(Utility.parseDoubleOrZero(cgstInput.getText().toString()));
            claimDetail.setSGSTAmt(Utility.parseDoubleOrZero(sgstInput.getText().toString()));
            claimDetail.setIGSTAmt(Utility.parseDoubleOrZero(igstInput.getText().toString()));
            // The tax amount is parsed from the displayed total rather than recomputed, so it
            // reflects the last updateTaxTotal run.
            claimDetail.setTaxAmount(FormValidator.parseNumber(taxTotalText.getText().toString()));
        }

        claimDetail.setTicketOrBillAvailable(billAvailableCheckbox.isChecked());

        if (paidBySpinner.getSelectedItem() != null) {
            // The payment mode is sent as the selected item's string form, not as an ID.
            claimDetail.setPaymentMode(paidBySpinner.getSelectedItem().toString());
        }

        claimDetail.setDescription(remarksInput.getText().toString().trim());

        ArrayList<MonClaimDetailsModel> detailList = new ArrayList<>();
        detailList.add(claimDetail);
        mainModel.setDetail(detailList);

        return mainModel;
    }

    /**
     * One dialog is created lazily and reused: later calls only swap the message, and show is
     * skipped if it is already visible, so overlapping requests do not stack dialogs. It cannot be
     * cancelled by the user.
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
     * With two dropdown fetches the dialog closes only after the second success; with one cached
     * list, pendingCalls has size one and the first success closes it. Failure callbacks dismiss
     * the dialog directly and do not increment the count.
     */
    private void onRequestFinished() {
        completedCalls++;
        if (completedCalls == pendingCalls.size()) {
            Utility.dismissDialogSafely(progressDialog);
        }
    }

    /**
     * Nothing happens without a connection apart from whatever checkInternetConnection shows. The
     * upload route follows the attachment mode: one file through addClaim, or the path list
     * through uploadClaimFiles.
     */
    private void submitClaim(MonClaimMainModel mainModel) {
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            showProgress(getString(R.string.submitting_your_application));

            if (smartReceiptLoaded) {
                submitCall = MonthlyExpenseController.getInstance().addClaim(apiClient, coordinatorLayout,
                        FormValidator.serializeClaim(mainModel), attachmentFile, attachmentPath, null, "");
            } else {
                submitWithAttachments(mainModel);
            }
        }
    }

    private void submitWithAttachments(MonClaimMainModel mainModel) {
        submitCall = MonthlyExpenseController.getInstance().uploadClaimFiles(apiClient, coordinatorLayout,
                FormValidator.serializeClaim(mainModel), attachmentList, null);
    }

    /**
     * Copies OCR fields from the preview screen's response into the form; its invoice date is read
     * as dd-MMM-yy and is always written to the date field, even if the conversion comes back
     * empty.
     */
    private void fillFromOcr() {
        if (ocrResponse != null) {
            vendorInput.setText(ocrResponse.getOCRDtl().getVendor());
            String dateFormat = Utility.convertDateFormat(ocrResponse.getOCRDtl().getInvoiceDate(), "dd-MMM-yy", "dd-MM-yyyy", "IST");
            dateInput.setText(dateFormat);
            amountInput.setText(ocrResponse.getOCRDtl().getTotalAmount());
            gstinInput.setText(ocrResponse.getOCRDtl().getGSTIN());
            cgstInput.setText(ocrResponse.getOCRDtl().getCGST());
            igstInput.setText(ocrResponse.getOCRDtl().getIGST());
            sgstInput.setText(ocrResponse.getOCRDtl().getSGST());
        }
    }

    /**
     * Runs before validation on save, so blank tax and amount fields are written as "0" before
     * validateForm and buildClaimModel read them.
     */
    private void zeroEmptyAmounts() {
        if (Utility.isEmpty(cgstInput)) {
            cgstInput.setText("0");
        }
        if (Utility.isEmpty(igstInput)) {
            igstInput.setText("0");
        }
        if (Utility.isEmpty(sgstInput)) {
            sgstInput.setText("0");
        }
        if (Utility.isEmpty(amountInput)) {
            amountInput.setText("0");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddMonMiscCalcElig:
                Utility.hideKeyboard(this, calcEligButton);
                if (Utility.checkInternetConnection(coordinatorLayout)) {
                    showProgress(getString(R.string.calculating_eligibility));
                    // The bill checkbox is synced before the model is built, so the eligibility
                    // request reports an attached bill as available.
                    syncBillCheckbox();
                    eligibilityCall = MonthlyExpenseController.getInstance().checkClaimEligibility(apiClient, coordinatorLayout,
                            FormValidator.serializeClaim(buildClaimModel()));
                }
                break;

            case R.id.btnAddMonMiscSave:
                Utility.hideKeyboard(this, saveButton);
                zeroEmptyAmounts();
                // The checks run in order and stop at the first failure: form validation first,
                // then the date against the payroll period, then against the travel request
                // period, both from intent extras. The claim is built and submitted only when all
                // of them pass.
                if (validateForm()
                        && FormValidator.validateDateRange(getIntent().getStringExtra("monPayrollPeriodStartDt"),
                        getIntent().getStringExtra("monPayrollPeriodEndDt"), coordinatorLayout,
                        dateInput.getText().toString(), "", R.string.expense_dates_within_payroll_period)
                        && FormValidator.validateDateRange(getIntent().getStringExtra("travelAppReqFromDt"),
                        getIntent().getStringExtra("travelAppReqTillDt"), coordinatorLayout,
                        dateInput.getText().toString(), "", R.string.expense_dates_within_travel_request)) {
                    syncBillCheckbox();
                    submitClaim(buildClaimModel());
                }
                break;

            case R.id.etAddMonMiscDate:
                datePickerDialog.show();
                break;

            // Removing the attachment clears both modes at once: the file is deleted, the list
            // emptied and the path reset to an empty string.
            case R.id.iconDeleteAttachmentFile:
                attachmentFileLayout.setVisibility(View.GONE);
                clearAttachments();
                attachmentFile = null;
                attachmentPath = "";
                break;

            // Any earlier attachment error is hidden as soon as the picker is opened.
            case R.id.rlAttachDoc:
                attachmentError.setVisibility(View.GONE);
                attachmentPicker.show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sees every result first; the code checks below then handle the crop, OCR
        // preview and multi-document results in this activity. Each exception is caught and
        // printed, so a malformed result leaves the form as it was.
        attachmentPicker.onActivityResult(requestCode, resultCode, data);
        try {
            // Cropped receipt image: open the preview screen for OCR
            if (requestCode == 203) {
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                // A successful crop opens the preview screen with the image URI and this
                // activity's name, and that screen's result comes back under ocrRequestCode.
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    Intent previewIntent = new Intent(AddMonthlyMiscExpActivity.this, SmartReceiptPreviewActivity.class);
                    previewIntent.putExtra("SmartReceiptPreview", resultUri.toString());
                    previewIntent.putExtra("ActivityType", "AddMonthlyMiscExpActivity");
                    startActivityForResult(previewIntent, ocrRequestCode);
                }
            }
            if (requestCode == ocrRequestCode) {
                if (data.getStringExtra("OcrResponse") != null) {
                    // The OCR response arrives as a JSON string and is parsed with Gson before
                    // filling the form.
                    ocrResponse = new Gson().fromJson(data.getStringExtra("OcrResponse"), ReceiptOCRResponseModel.class);
                    fillFromOcr();
                }
            }
            if (requestCode == 10001) {
                if (resultCode == RESULT_OK) {
                    try {
                        // A multi-document result switches to list mode, replaces any earlier
                        // paths and shows the count, such as "3 Document(s) Attached".
                        smartReceiptLoaded = false;
                        attachmentList.clear();
                        ArrayList<String> attachmentPathList = data.getStringArrayListExtra("getAttachments");
                        attachmentList.addAll(attachmentPathList);
                        showAttachmentName(attachmentPathList.size() + " Document(s) Attached");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any single-file choice switches to single-file mode even if the file is null; the name and
     * error state are updated only when a file is present.
     */
    @Override
    public void onAttachmentFileChosen(int requestCode, String attachmentPath, File attachmentFile) {
        smartReceiptLoaded = true;
        this.attachmentPath = attachmentPath;
        this.attachmentFile = attachmentFile;
        if (this.attachmentFile != null) {
            if (attachmentError.getVisibility() == View.VISIBLE) {
                attachmentError.setVisibility(View.GONE);
            }
            showAttachmentName(attachmentFile.getName());
        }
    }

    @Override
    protected void onDestroy() {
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

    @Override
    public void onResume() {
        super.onResume();
        attachmentPicker.onActivityResumed(this);
    }

    @Override
    public void onSuccessResponse(Object object) {
    }

    /**
     * Maps the API name to a case. Unknown names fall through to the default case and are ignored.
     */
    @Override
    public <T> void onSuccessResponse(String apiName, T jsonString, String successFromActivity, Response error) {
        int apiStatus;
        switch (apiName) {
            case "GetPaymentMode":
                apiStatus = 0;
                break;
            case "GetOtherExpenseType":
                apiStatus = 1;
                break;
            case "AddMonthlyClaimExpense":
                apiStatus = 2;
                break;
            case "CheckClaimAmountEligibility":
                apiStatus = 3;
                break;
            default:
                apiStatus = -1;
                break;
        }
        switch (apiStatus) {
            case 0:
                // Both dropdown cases count toward onRequestFinished before caching and filling
                // their spinners.
                onRequestFinished();
                ArrayList<MonClaimGenDetailsModel> paidByList = (ArrayList<MonClaimGenDetailsModel>) jsonString;
                MemoryStore.put("monthlyClaimPaidByList", paidByList);
                populatePaidBy(paidByList);
                break;

            case 1:
                onRequestFinished();
                MonClaimOtherExpDataModel otherExpDataModel = (MonClaimOtherExpDataModel) jsonString;
                MemoryStore.put("monthlyClaimOtherExpList", otherExpDataModel);
                populateOtherExpense(otherExpDataModel);
                break;

            case 2:
                // A successful save returns the server's claim model and the success marker to the
                // caller with RESULT_OK and closes the screen.
                Utility.dismissDialogSafely(progressDialog);
                Intent intent = new Intent();
                intent.putExtra("monClaimMainResModel", (MonClaimMainModel) jsonString);
                intent.putExtra("successFromActivity", successFromActivity);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case 3:
                Utility.dismissDialogSafely(progressDialog);
                MonClaimEligibilityModel eligibilityModel = (MonClaimEligibilityModel) jsonString;
                if (eligibilityModel != null) {
                    // Shows the per-day eligibility and scrolls the expense details label into
                    // view; a null model leaves the old value and still closes the dialog.
                    eligibilityText.setText(Utility.formatAmountTwoDecimals(eligibilityModel.getOtherEligibilityPerDay()));
                    scrollView.requestChildFocus(expDetailsLabel, expDetailsLabel);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailureResponse(String apiName, Throwable error) {
        // Any failure closes the progress dialog regardless of which call failed, and the form is
        // left unchanged.
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureFromAPI(String apiName, Response error) {
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void getSmartReceiptData(String smartReceiptData) {
        if (smartReceiptData != null) {
            smartReceiptLoaded = true;
            ListSmartReceiptModel dataModel = new Gson().fromJson(smartReceiptData, ListSmartReceiptModel.class);
            Log.e("DATA", "getSmartReceiptDataFromIntent: " + new Gson().toJson(dataModel));

            if (dataModel != null) {
                try {
                    File imageFile = new File(dataModel.getImageURI());
                    if (!dataModel.getImageURI().equals("") && dataModel.getImageURI() != null) {
                        onAttachmentFileChosen(ocrRequestCode,
                                FileUtility.getMimeTypeFromUrl(dataModel.getImageURI()), imageFile);
                    }

                    vendorInput.setText(dataModel.getOCRDtl().getVendor());
                    String date = Utility.convertDateFormat(dataModel.getOCRDtl().getInvoiceDate(), "dd-MMM-yyyy", "dd-MM-yyyy", "IST");

                    if (!date.equals("")) {
                        dateInput.setText(date);
                    }
                    amountInput.setText(dataModel.getOCRDtl().getTotalAmount());
                    gstinInput.setText(dataModel.getOCRDtl().getGSTIN());
                    cgstInput.setText(dataModel.getOCRDtl().getCGST());
                    igstInput.setText(dataModel.getOCRDtl().getIGST());
                    sgstInput.setText(dataModel.getOCRDtl().getSGST());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so the picker can continue a request it started.
        attachmentPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utility.hideKeyboard(this, saveButton);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each watched field change re-runs the date-required check, which clears or raises the
        // date error as the user types elsewhere.
        validateDateRequired();
        // Recalculate the tax total for any watched field other than the date
        if (s.hashCode() != dateInput.getText().hashCode()) {
            if (claimTypeDetails.isShowGSTDetails()) {
                updateTaxTotal();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Errors on the amount and vendor fields are cleared once they hold text, whichever
        // watched field changed.
        if (!Utility.isEmpty(amountInput)) {
            Utility.clearInputError(amountLayout);
        }
        if (!Utility.isEmpty(vendorInput)) {
            Utility.clearInputError(vendorLayout);
        }
    }
}
