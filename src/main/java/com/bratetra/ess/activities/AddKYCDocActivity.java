/*
 * Lets the user add one KYC document. On create it fetches the list of document types and fills a
 * spinner with them. Each selection then reconfigures the number, issue-date and expiry-date
 * fields from that type's flags and any stored values. The number and date fields are checked live
 * through the TextWatcher callbacks and again in full on submit, together with the required
 * attachment and its size limit. Submission sends the type, number, converted dates and file
 * through KycDocService, and a success response deletes the temporary file and finishes with
 * RESULT_OK.
 */
package com.bratetra.ess.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.KycDocService;
import com.bratetra.ess.customClasses.AttachmentPicker;
import com.bratetra.ess.models.kycDocModels.KYCDocTypeDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.Utility;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;
import retrofit2.Call;

public class AddKYCDocActivity extends BaseActivity implements AttachmentPicker.AttachmentListener,
        ResponseCallback, AdapterView.OnItemSelectedListener, View.OnClickListener, TextWatcher {

    /**
     * Filled by the GetKYCDocumentType response; spinner positions index straight into this list.
     */
    private ArrayList<KYCDocTypeDetailsModel> docTypes = new ArrayList<>();
    /**
     * Calls tracked by the progress counter and cancelled in onDestroy. Only the type fetch is
     * added here; the submission is held separately in pendingRequest.
     */
    private ArrayList<Call> pendingCalls = new ArrayList<>();

    public RequestHandler kycApiClient;
    private ProgressDialog progressDialog;
    private Call pendingRequest;

    private DatePickerDialog issueDatePicker, expiryDatePicker;
    private AttachmentPicker attachmentChooser;
    private KYCDocTypeDetailsModel selectedDocType;

    /**
     * Counts finished tracked calls; onApiCallFinished hides the dialog once it reaches
     * pendingCalls.size().
     */
    private int completedCalls = 0;

    /**
     * Set by the attachment picker and cleared by the delete icon; validateForm requires it
     * together with chosenFileName.
     */
    private File attachedFile = null;
    private String chosenFileName;

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private AppCompatSpinner docTypeSpinner;
    private TextInputLayout docNoLayout, expiryDateLayout, issueDateLayout;
    private TextInputEditText docNoEditText, expiryDateEditText, issueDateEditText;
    private AppCompatButton submitButton;
    private RelativeLayout attachDocLayout, attachmentFileLayout;
    private AppCompatImageView deleteAttachmentIcon;
    private AppCompatTextView attachmentFileNameText, attachmentErrorText;

    private void bindListeners() {
        docTypeSpinner.setOnItemSelectedListener(this);
        submitButton.setOnClickListener(this);
        docNoEditText.addTextChangedListener(this);
        issueDateEditText.setOnClickListener(this);
        expiryDateEditText.setOnClickListener(this);
        issueDateEditText.addTextChangedListener(this);
        expiryDateEditText.addTextChangedListener(this);
        attachDocLayout.setOnClickListener(this);
        deleteAttachmentIcon.setOnClickListener(this);
    }

    /**
     * Removes the picked file from disk; a failed delete is only logged.
     */
    private void deleteTempFile() {
        if (attachedFile != null) {
            if (!attachedFile.delete()) {
                Log.e("AddReimburseActivity", "Can't delete file");
            }
        }
    }

    /**
     * With the single tracked call, the count goes from 0 to 1, equals the list size of 1, and
     * dismisses the dialog. Failure callbacks also pass through here.
     */
    private void onApiCallFinished() {
        completedCalls++;
        if (completedCalls == pendingCalls.size()) {
            Utility.dismissDialogSafely(progressDialog);
        }
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbarAddKYCDoc);
        coordinatorLayout = findViewById(R.id.clAddKYCDoc);
        docTypeSpinner = findViewById(R.id.spAddKYCDocType);
        docNoLayout = findViewById(R.id.txtILAddKYCDocNo);
        docNoEditText = findViewById(R.id.etAddKYCDocNo);
        expiryDateLayout = findViewById(R.id.txtILAddKYCExpDate);
        expiryDateEditText = findViewById(R.id.etAddKYCExpDate);
        issueDateEditText = findViewById(R.id.etAddKYCIssueDate);
        issueDateLayout = findViewById(R.id.txtILAddKYCIssueDate);
        issueDateEditText = findViewById(R.id.etAddKYCIssueDate);
        submitButton = findViewById(R.id.btnAddKYCDocSubmit);
        attachDocLayout = findViewById(R.id.rlAttachDoc);
        attachmentFileLayout = findViewById(R.id.rlAttachmentFile);
        attachmentFileNameText = findViewById(R.id.tvAttachmentFile);
        deleteAttachmentIcon = findViewById(R.id.iconDeleteAttachmentFile);
        // The label uses the mandatory wording, matching validateForm's rejection of a form
        // without an attachment.
        AppCompatTextView tvAttachDocLable = findViewById(R.id.tvAttachDocLbl);
        tvAttachDocLable.setText(R.string.attach_supporting_doc_mandatory);
        attachmentErrorText = findViewById(R.id.tvAttachmentError);
    }

    private void initApiClient() {
        kycApiClient = RequestHandler.create();
        // Every result from kycApiClient comes back to this activity through the ResponseCallback
        // methods below.
        kycApiClient.setCallback(this);
    }

    @SuppressLint("SetTextI18n")
    private void setupDatePickers() {
        // Both pickers open on today's date. Each writes its field with a two-digit day and month,
        // which validateDates and the submit conversion parse back.
        final Calendar newCalendar = Calendar.getInstance();
        issueDatePicker = new DatePickerDialog(this,
                (datePicker, i, i1, i2) -> {
                    Calendar c = Calendar.getInstance();
                    // The month from the picker is zero-based, the same as Calendar.set, and the
                    // time of day stays at the current time.
                    c.set(i, i1, i2);
                    issueDateEditText.setText(Utility.formatDate("dd-MM-yyyy", c.getTime()));
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        expiryDatePicker = new DatePickerDialog(this,
                (datePicker, i, i1, i2) -> {
                    Calendar c = Calendar.getInstance();
                    c.set(i, i1, i2);
                    expiryDateEditText.setText(Utility.formatDate("dd-MM-yyyy", c.getTime()));
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private void setupAttachmentChooser() {
        // The date pickers are built here as well, so onCreate relies on this one call for both.
        setupDatePickers();
        attachmentChooser = new AttachmentPicker(this, coordinatorLayout, this);
    }

    /**
     * Checks only filled fields: an issue date after now, or an expiry date before now, shows the
     * error and makes the result false. An empty field leaves that layout's error untouched, since
     * only a non-null date clears it.
     */
    private boolean validateDates() {
        boolean correctDates = true;
        Date issueDate = null, expiryDate = null;
        if (!Utility.isEmpty(issueDateEditText)) {
            issueDate = Utility.parseDate("dd-MM-yyyy", issueDateEditText.getText().toString());
        }
        if (!Utility.isEmpty(expiryDateEditText)) {
            expiryDate = Utility.parseDate("dd-MM-yyyy", expiryDateEditText.getText().toString());
        }
        if (issueDate != null && issueDate.after(new Date())) {
            correctDates = false;
            Utility.showInputError(issueDateLayout, getString(R.string.issue_date_invalid));
        } else if (issueDate != null) {
            Utility.clearInputError(issueDateLayout);
        }
        if (expiryDate != null && expiryDate.before(new Date())) {
            correctDates = false;
            Utility.showInputError(expiryDateLayout, getString(R.string.expiry_date_invalid));
        } else if (expiryDate != null) {
            Utility.clearInputError(expiryDateLayout);
        }
        return correctDates;
    }

    /**
     * Applies the selected type's pattern only when both the pattern and the number are non-empty.
     * matches() needs the whole number to fit, so the pattern [0-9]{4} accepts 1234 but rejects
     * 12345. An empty number returns true here, because the required check lives in validateForm.
     * selectedDocType is read without a null check, so callers first make sure the spinner has
     * items.
     */
    private boolean validateDocNo() {
        boolean validDocNo = true;
        String regex = selectedDocType.getDocNoValidateExp();
        if (!Utility.isNullOrEmpty(regex) && !Utility.isEmpty(docNoEditText)) {
            Pattern pattern;
            Matcher matcher;
            pattern = Pattern.compile(regex);
            matcher = pattern.matcher(docNoEditText.getText().toString());
            validDocNo = matcher.matches();
            if (!validDocNo) {
                // The error text is formatted with the spinner's selected item, shown the same way
                // as its row in the list.
                Utility.showInputError(docNoLayout, getString(R.string.invalid_kyc_doc_number, docTypeSpinner.getSelectedItem()));
            } else {
                Utility.clearInputError(docNoLayout);
            }
        } else if (!Utility.isEmpty(docNoEditText)) {
            Utility.clearInputError(docNoLayout);
        }
        return validDocNo;
    }

    /**
     * Skipped entirely when offline, which leaves the spinner empty and the form's doc-type checks
     * inactive.
     */
    private void fetchDocTypes() {
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            showProgress(getString(R.string.fetching_kyc_doc_data));
            pendingCalls.add(KycDocService.getInstance().getKycDocTypeList(kycApiClient, coordinatorLayout));
        }
    }

    /**
     * Called on each type change so that errors from the previous type do not linger; focus is
     * also dropped from the three inputs.
     */
    private void clearErrors() {
        Utility.clearInputError(docNoLayout);
        Utility.clearInputError(issueDateLayout);
        Utility.clearInputError(expiryDateLayout);
        attachmentErrorText.setVisibility(View.GONE);
        docNoEditText.clearFocus();
        issueDateEditText.clearFocus();
        expiryDateEditText.clearFocus();
    }

    private void populateDocTypeSpinner() {
        // ArrayAdapter shows each model's toString() as its row text.
        ArrayAdapter adapter = new ArrayAdapter<>(AddKYCDocActivity.this,
                android.R.layout.simple_spinner_dropdown_item, docTypes);
        docTypeSpinner.setAdapter(adapter);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void showAttachmentName(String fileName) {
        attachmentFileLayout.setVisibility(View.VISIBLE);
        attachmentFileNameText.setText(fileName);
    }

    private void showProgress(String message) {
        // One dialog is created lazily and reused; each call only changes its message and shows it
        // if hidden.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(AddKYCDocActivity.this, getString(R.string.wait_for_a_while), "");
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Also used for the document-number field, not just dates: a disabled field with a value is
     * locked to data the type already holds.
     */
    private void setDateField(TextInputEditText dateField, boolean isEnabled, String date) {
        dateField.setEnabled(isEnabled);
        dateField.setText(date);
    }

    /**
     * Runs every check without stopping at the first failure, so all errors show at once. The
     * doc-type checks, number pattern and size limit run only when the spinner has items, while
     * the dates are always checked.
     */
    private boolean validateForm() {
        boolean valid = true;
        if (Utility.isEmpty(docNoEditText)) {
            Utility.showInputError(docNoLayout, getString(R.string.document_no_is_required));
            valid = false;
        } else {
            Utility.clearInputError(docNoLayout);
        }
        // Both the file and its name must be present; the delete icon clears both.
        if (attachedFile == null || Utility.isNullOrEmpty(chosenFileName)) {
            attachmentErrorText.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            attachmentErrorText.setVisibility(View.GONE);

        }
        if (docTypeSpinner.getCount() > 0) {
            if (selectedDocType.isIssueDateRequired() &&
                    Utility.isEmpty(issueDateEditText)) {
                Utility.showInputError(issueDateLayout, getString(R.string.issue_date_is_required));
                valid = false;
            } else {
                Utility.clearInputError(issueDateLayout);
            }
            if (selectedDocType.isExpiryDateRequired() &&
                    Utility.isEmpty(expiryDateEditText)) {
                Utility.showInputError(expiryDateLayout, getString(R.string.expiry_date_is_required));
                valid = false;
            } else {

                Utility.clearInputError(expiryDateLayout);
            }

            if (!validateDocNo()) {
                valid = false;
            }
            if (attachedFile != null) {
                double maxFileSize = selectedDocType.getMaxSize();
                // Integer division truncates to whole megabytes: 3,040,870 bytes gives 2969 and
                // then 2, and that 2 is what is compared with getMaxSize().
                long fileSizeInMB = attachedFile.length() / 1024 / 1024;
                if (fileSizeInMB > maxFileSize) {
                    valid = false;
                    // Formats the limit with at most two decimals and no trailing zeros, so 2.5
                    // shows as 2.5 and 5.0 as 5.
                    DecimalFormat decimalFormat = new DecimalFormat("###.##");
                    String sizeInMB = decimalFormat.format(maxFileSize);
                    attachmentErrorText.setText(getString(R.string.kyc_doc_file_size_error,
                            sizeInMB));
                    attachmentErrorText.setVisibility(View.VISIBLE);
                } else {
                    // Restores the default message so that a later missing-attachment error does
                    // not show the size text.
                    attachmentErrorText.setText(R.string.attachment_is_required);
                    attachmentErrorText.setVisibility(View.GONE);
                }
            }
        }
        if (!validateDates()) {
            valid = false;
        }
        return valid;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void getSmartReceiptData(String resultJSON) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the picker can finish a pending pick and report it through
        // onAttachmentFileChosen.
        attachmentChooser.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachmentFileChosen(int requestCode, String fileName, File file) {
        chosenFileName = fileName;
        attachedFile = file;
        // A null file leaves the name row as it was, although both fields are still overwritten.
        if (attachedFile != null) {
            if (attachmentErrorText.getVisibility() == View.VISIBLE) {
                attachmentErrorText.setVisibility(View.GONE);
            }
            showAttachmentName(attachedFile.getName());
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddKYCDocSubmit:
                Utility.hideKeyboard(AddKYCDocActivity.this, submitButton);
                // validateForm runs first so its errors show. The null check then stops submission
                // when no type was ever selected, for example after a failed type fetch.
                if (validateForm() && selectedDocType != null) {
                    if (Utility.checkInternetConnection(coordinatorLayout)) {
                        showProgress(getString(R.string.submitting_your_application));
                        String docIssueDate = "";
                        String docExpiryDate = "";
                        // Empty dates are sent as empty strings. Filled ones are converted from
                        // the two-digit-month display form to the month-abbreviation form, with
                        // the IST zone argument.
                        if (!Utility.isEmpty(issueDateEditText)) {
                            docIssueDate = Utility.convertDateFormat(issueDateEditText.getText().
                                    toString(), "dd-MM-yyyy", "dd-MMM-yyyy", "IST");
                        }
                        if (!Utility.isEmpty(expiryDateEditText)) {
                            docExpiryDate = Utility.convertDateFormat(expiryDateEditText.getText().
                                    toString(), "dd-MM-yyyy", "dd-MMM-yyyy", "IST");
                        }
                        // Kept in pendingRequest rather than pendingCalls, so onDestroy cancels it
                        // directly and its success branch dismisses the dialog itself instead of
                        // using the counter.
                        pendingRequest = KycDocService.getInstance().addKycDocument(kycApiClient,
                                coordinatorLayout, String.valueOf(selectedDocType.getId()),
                                selectedDocType.getType(), docNoEditText.getText().toString(),
                                docIssueDate, docExpiryDate, attachedFile, chosenFileName);
                    }
                }
                break;
            case R.id.etAddKYCIssueDate:
                issueDatePicker.show();
                break;
            case R.id.etAddKYCExpDate:
                expiryDatePicker.show();
                break;
            case R.id.rlAttachDoc:
                attachmentChooser.show();
                break;
            // Hides the file row, deletes the file, and clears both values so validateForm reports
            // the attachment as missing again.
            case R.id.iconDeleteAttachmentFile:
                attachmentFileLayout.setVisibility(View.GONE);
                deleteTempFile();
                attachedFile = null;
                chosenFileName = "";
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before anything touches them, the attachment setup builds
        // the date pickers before the listeners can open them, and the API client exists before
        // the type fetch uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_kycdoc);
        findViews();
        setupToolbar();
        setupAttachmentChooser();
        bindListeners();
        initApiClient();
        fetchDocTypes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any outstanding type fetch and submission when the activity is destroyed.
        for (int i = 0; i < pendingCalls.size(); i++) {
            if (pendingCalls.get(i) != null) {
                pendingCalls.get(i).cancel();
            }
        }
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        attachmentChooser.onActivityDestroyed(this);
    }

    @Override
    public void onFailureFromAPI(String callIdentifier, Response error) {
        onApiCallFinished();
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureResponse(String callIdentifier, Throwable throwable) {
        onApiCallFinished();
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        if (adapterView.getId() == R.id.spAddKYCDocType) {
            String docNumber;
            clearErrors();
            selectedDocType = docTypes.get(position);
            docNumber = selectedDocType.getDocNo();
            if (Utility.isNullOrEmpty(docNumber)) {
                setDateField(docNoEditText, true, "");
            } else {
                setDateField(docNoEditText, false, docNumber);
            }
            if (selectedDocType.isIssueDateRequired()) {
                issueDateLayout.setVisibility(View.VISIBLE);
                if (Utility.isNullOrEmpty(selectedDocType.getIssueDate())) {
                    setDateField(issueDateEditText, true, "");
                } else {
                    setDateField(issueDateEditText, false,
                            Utility.convertDateFormat(selectedDocType.getIssueDate(),
                                    "dd-MMM-yyyy", "dd-MM-yyyy", "IST"));
                }
            } else {
                issueDateLayout.setVisibility(View.GONE);
            }
            if (selectedDocType.isExpiryDateRequired()) {
                expiryDateLayout.setVisibility(View.VISIBLE);
                if (Utility.isNullOrEmpty(selectedDocType.getExpiryDate())) {
                    setDateField(expiryDateEditText, true, "");
                } else {
                    setDateField(expiryDateEditText, false,
                            Utility.convertDateFormat(selectedDocType.getExpiryDate(),
                                    "dd-MMM-yyyy", "dd-MM-yyyy", "IST")
                    );
                }
            } else {
                expiryDateLayout.setVisibility(View.GONE);
            }

            // The number hiddenfield hides all three inputs, but the number field still holds that
            // text, so the required-number check in validateForm passes.
            if ("hiddenfield".equalsIgnoreCase(docNumber)) {
                docNoLayout.setVisibility(View.GONE);
                expiryDateLayout.setVisibility(View.GONE);
                issueDateLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        attachmentChooser.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        attachmentChooser.onActivityResumed(this);
    }

    @Override
    public void onSuccessResponse(Object response) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccessResponse(String callIdentifier, T response, String successMessage, Response apiError) {
        // Dispatches on the call identifier; any other identifier is ignored.
        switch (callIdentifier) {
            case "GetKYCDocumentType":
                onApiCallFinished();
                docTypes.clear();
                // The response is cast, unchecked, to the list type that the type fetch returns.
                docTypes.addAll((ArrayList<KYCDocTypeDetailsModel>) response);
                populateDocTypeSpinner();
                break;
            case "AddKYCDocument":
                Utility.dismissDialogSafely(progressDialog);
                // The temporary file is removed only after a successful upload, and the success
                // message goes back to the caller under successFromActivity.
                deleteTempFile();
                setResult(RESULT_OK, new Intent().putExtra("successFromActivity", successMessage));
                finish();
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs on every change to the number and both date fields, so errors appear and clear
        // while typing or after a date is picked.
        validateDates();
        if (docTypeSpinner.getCount() > 0) {
            validateDocNo();
        }
    }
}
