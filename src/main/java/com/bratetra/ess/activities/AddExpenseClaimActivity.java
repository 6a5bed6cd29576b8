/*
 * Collects one expense claim, checks it and sends it to the server with an optional attachment.
 * onCreate binds views, pickers, listeners and the API client, then loadMasterData fetches the
 * claim types or replays them from MemoryStore. onClaimTypesLoaded then does the same for travel
 * applications, purpose types, expense names, timesheet options and currencies; each result lands
 * in onSuccessResponse, is cached and fills a spinner. Choosing a claim type stores it in
 * claimTypeDetails, which decides which sections show, which labels read as mandatory, what
 * validateForm checks and what generateJsonReqModel sends. Text watchers keep the net amount and
 * the submit tint current, and a scanned receipt can prefill the amount, date, vendor, taxes and
 * attachment.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.ClaimController;
import com.bratetra.ess.controller.api.ExpenseClaimService;
import com.bratetra.ess.controller.api.TravelController;
import com.bratetra.ess.customClasses.AttachmentPicker;
import com.bratetra.ess.models.SmartReceiptModels.ListSmartReceiptModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimPurposeDataModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimPurposeDetailsModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimTypeDataModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimTypeDetailsModel;
import com.bratetra.ess.models.expenseClaimModels.ExpenseClaimReqModel;
import com.bratetra.ess.models.expenseClaimModels.ExpenseNameDetailsModel;
import com.bratetra.ess.models.travelAppModels.CurrencyDetailsModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetActivityModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetClientModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetOptionsModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetProductModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetProjectModel;
import com.bratetra.ess.models.travelAppModels.TravelAppDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.CollectionUtils;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;
import com.immu.cropper.CropImage;
import com.immu.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own click, spinner-selection, text-change, API-response and attachment listener, so
 * every callback is routed inside this class by view id or service code rather than through
 * separate listener objects.
 */
public class AddExpenseClaimActivity extends BaseActivity implements View.OnClickListener,
        ResponseCallback, AdapterView.OnItemSelectedListener, TextWatcher, AttachmentPicker.AttachmentListener {

    private TextInputLayout dateLayout;
    private TextInputEditText dateEdit;
    private TextInputLayout tillDateLayout;
    private TextInputEditText tillDateEdit;

    private AppCompatSpinner claimTypeSpinner;

    private LinearLayout purposeTypeLayout;
    private AppCompatTextView purposeTypeLabel;
    private AppCompatSpinner purposeTypeSpinner;
    private LinearLayout purposeCategoryLayout;
    private AppCompatTextView purposeCategoryLabel;
    private AppCompatSpinner purposeCategorySpinner;
    private TextInputEditText sourceEdit, destEdit;
    private TextInputLayout sourceLayout, destLayout;
    private AppCompatTextView travelRequestLabel;
    private AppCompatSpinner travelRequestSpinner, expenseNameSpinner;

    private LinearLayout clientLayout;
    private AppCompatTextView clientLabel;
    private AppCompatSpinner clientSpinner;

    private LinearLayout productLayout;
    private AppCompatTextView productLabel;
    private AppCompatSpinner productSpinner;

    private LinearLayout projectLayout;
    private AppCompatTextView projectLabel;
    private AppCompatSpinner projectSpinner;

    private LinearLayout activityLayout;
    private AppCompatTextView activityLabel;
    private AppCompatSpinner activitySpinner;

    private LinearLayout kmContainer;
    private TextInputLayout kmLayout;
    private TextInputEditText kmEdit;

    private LinearLayout currencyLayout;
    private AppCompatSpinner currencySpinner;

    private TextInputLayout grossAmountLayout;
    private TextInputEditText grossAmountEdit;
    private TextInputEditText taxAmountEdit;
    private AppCompatTextView netAmountLabel;
    private AppCompatTextView netAmountText;

    private TextInputLayout descriptionLayout;
    private TextInputEditText descriptionEdit;

    private RelativeLayout attachmentLayout;
    private AppCompatTextView attachmentNameLabel;
    private AppCompatImageView deleteAttachmentIcon;
    private AppCompatTextView attachmentErrorLabel;

    private AppCompatButton submitButton;
    private CoordinatorLayout coordinatorLayout;

    private RequestHandler apiClient;
    private ProgressDialog progressDialog;
    private DatePickerDialog fromDatePicker, tillDatePicker;
    private Calendar calendar;

    private LinearLayout sourceDestLayout;
    private Toolbar toolbar;

    private AttachmentPicker attachmentPicker;
    /**
     * Request code used to start the receipt preview screen, and also the code passed to
     * onAttachmentFileChosen when a scanned receipt image is attached.
     */
    private static int attachmentRequestCode = 7456;

    private RelativeLayout attachDocLayout;
    private AppCompatTextView attachDocLabel;

    /**
     * Backing list of the claim type spinner, so positions reported by that spinner index directly
     * into it; while it is empty, the submit click shows the no-data message instead of
     * validating.
     */
    private ArrayList<ClaimTypeDetailsModel> claimTypeList = new ArrayList<ClaimTypeDetailsModel>();
    private ArrayList<ClaimPurposeDetailsModel> purposeTypeList = new ArrayList<ClaimPurposeDetailsModel>();
    /**
     * Holds all travel applications as loaded; filterTravelRequests builds a filtered copy for the
     * spinner, so this list itself is never given to an adapter.
     */
    private ArrayList<TravelAppDetailsModel> travelAppList = new ArrayList<TravelAppDetailsModel>();

    private ArrayList<TimeSheetProjectModel> timesheetProjects = new ArrayList<TimeSheetProjectModel>();
    private ArrayList<TimeSheetClientModel> timesheetClients = new ArrayList<TimeSheetClientModel>();
    private ArrayList<TimeSheetActivityModel> timesheetActivities = new ArrayList<TimeSheetActivityModel>();
    /**
     * timesheetProjects and timesheetActivities hold every entry, while these two lists are what
     * the project and activity spinners show, so positions from those spinners must be looked up
     * here and not in the full lists.
     */
    private ArrayList<TimeSheetProjectModel> filteredProjects = new ArrayList<TimeSheetProjectModel>();
    private ArrayList<TimeSheetActivityModel> filteredActivities = new ArrayList<TimeSheetActivityModel>();

    /**
     * Every master-data call this screen starts, kept so onDestroy can cancel them and so
     * onApiCallCompleted can compare its counter against the number started.
     */
    private ArrayList<Call> pendingCalls = new ArrayList<Call>();
    private int completedCalls = 0; // Number of finished master data calls

    private File attachmentFile = null;
    /**
     * Receives the MIME type handed to onAttachmentFileChosen rather than a file path; it is sent
     * with attachmentFile on submit, and an empty value counts as no attachment in validateForm.
     */
    private String attachmentPath;

    /**
     * Claim type currently selected in the spinner; it stays null until the first selection
     * arrives, which is why validateForm skips its type-specific checks while it is null.
     */
    private ClaimTypeDetailsModel claimTypeDetails;

    // Updates labels and hints according to the selected claim type
    private void updateFieldHints() {
        // Must run only after a claim type is selected, since every branch reads claimTypeDetails.
        // A required field gets its label wrapped by the mandatory_field format string; otherwise
        // the plain label is used.
        if (claimTypeDetails.isSourceDestinationMandatory()) {
            sourceLayout.setHint(getString(R.string.mandatory_field, getString(R.string.source)));
            destLayout.setHint(getString(R.string.mandatory_field, getString(R.string.destination)));
        } else {
            sourceLayout.setHint(getString(R.string.source));
            destLayout.setHint(getString(R.string.destination));
        }

        if (claimTypeDetails.isProductCompulsory()) {
            productLabel.setText(getString(R.string.mandatory_field, getString(R.string.product)));
        } else {
            productLabel.setText(R.string.product);
        }

        if (claimTypeDetails.isClientCompulsory()) {
            clientLabel.setText(getString(R.string.mandatory_field, getString(R.string.client)));
        } else {
            clientLabel.setText(R.string.client);
        }

        if (claimTypeDetails.isProjectCompulsory()) {
            projectLabel.setText(getString(R.string.mandatory_field, getString(R.string.project)));
        } else {
            projectLabel.setText(R.string.project);
        }

        if (claimTypeDetails.isActivityCompulsory()) {
            activityLabel.setText(getString(R.string.mandatory_field, getString(R.string.lbl_activity)));
        } else {
            activityLabel.setText(R.string.lbl_activity);
        }

        // This one is inverted: the travel request label reads as mandatory when the claim type
        // does not allow expenses without a travel number.
        if (claimTypeDetails.isAllowExpenseWithoutTravelNo()) {
            travelRequestLabel.setText(R.string.travel_request);
        } else {
            travelRequestLabel.setText(getString(R.string.mandatory_field, getString(R.string.travel_request)));
        }

        if (claimTypeDetails.isKilometerRequired()) {
            kmLayout.setHint(getString(R.string.mandatory_field, getString(R.string.kilometer)));
        } else {
            kmLayout.setHint(getString(R.string.kilometer));
        }

        if (claimTypeDetails.isDescriptionMandatory()) {
            descriptionLayout.setHint(getString(R.string.mandatory_field, getString(R.string.description)));
        } else {
            descriptionLayout.setHint(getString(R.string.description));
        }

        if (claimTypeDetails.isAttachmentRequired()) {
            attachDocLabel.setText(R.string.attach_supporting_doc_mandatory);
        } else {
            attachDocLabel.setText(R.string.attach_supporting_doc);
        }
    }

    /**
     * Adds gross and tax as typed, and a blank or unparseable field counts as zero. For gross
     * 100.5 and tax 18 this returns 118.5, which updateNetAmount shows formatted and
     * generateJsonReqModel rounds to 119 with Math.round.
     */
    private double calculateNetAmount() {
        double grossAmount = 0.0;
        double taxAmount = 0.0;

        grossAmount += Utility.parseDoubleOrZero(grossAmountEdit.getText().toString());
        taxAmount += Utility.parseDoubleOrZero(taxAmountEdit.getText().toString());

        return grossAmount + taxAmount;
    }

    /**
     * Called from onTextChanged, so the label follows every edit in any of the six watched fields,
     * not only the two amount fields.
     */
    private void updateNetAmount() {
        double netAmount = calculateNetAmount();
        netAmountText.setText(Utility.formatRoundedAmount(netAmount));
    }


    // Fills the purpose type spinner
    private void populatePurposeTypes(ArrayList<ClaimPurposeDetailsModel> claimPurposeList) {
        // ArrayAdapter displays each item's toString() and serves items from the given list, so
        // onPurposeTypeSelected can look up the same position in purposeTypeList.
        final ArrayAdapter<ClaimPurposeDetailsModel> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, claimPurposeList);

        purposeTypeSpinner.setAdapter(adapter);
    }

    // Fills the activity spinner with the activities of the selected project
    private void populateActivities(ArrayList<TimeSheetActivityModel> activityList) {
        final ArrayAdapter<TimeSheetActivityModel> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, activityList);

        activitySpinner.setAdapter(adapter);
    }

    // Fills the client spinner
    private void populateClients(ArrayList<TimeSheetClientModel> clientList) {
        // Built over timesheetClients, so the position the client spinner reports indexes that
        // list in onItemSelected.
        final ArrayAdapter<TimeSheetClientModel> adapter = new ArrayAdapter<TimeSheetClientModel>(this,
                android.R.layout.simple_spinner_dropdown_item, clientList);

        clientSpinner.setAdapter(adapter);
    }

    // To populate the product dropdown box
    private void populateProducts(ArrayList<TimeSheetProductModel> productList) {
        // Copies into a new list so that a null product list from the server leaves the spinner
        // empty.
        ArrayList<TimeSheetProductModel> products = new ArrayList<TimeSheetProductModel>();

        if (productList != null) {
            products.addAll(productList);
        }

        final ArrayAdapter<TimeSheetProductModel> adapter = new ArrayAdapter<TimeSheetProductModel>(this,
                android.R.layout.simple_spinner_dropdown_item, products);

        productSpinner.setAdapter(adapter);
    }

    // Fills the project spinner
    private void populateProjects(ArrayList<TimeSheetProjectModel> projectList) {
        // Receives filteredProjects from filterProjectsByClient, which keeps the project spinner's
        // positions aligned with the list onItemSelected reads.
        final ArrayAdapter<TimeSheetProjectModel> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, projectList);

        projectSpinner.setAdapter(adapter);
    }

    // Fills the travel request spinner
    private void populateTravelRequests(ArrayList<TravelAppDetailsModel> travelApps) {
        final ArrayAdapter<TravelAppDetailsModel> adapter = new ArrayAdapter<TravelAppDetailsModel>(this,
                android.R.layout.simple_spinner_dropdown_item, travelApps);

        travelRequestSpinner.setAdapter(adapter);
    }

    // To setup toolbar of the activity
    private void setupToolbar() {
        // The toolbar must already be bound by bindViews; the up button is enabled only when an
        // action bar exists after setting it.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    // To display attachment file in view
    private void showAttachment(String attachmentName) {
        attachmentLayout.setVisibility(View.VISIBLE);
        attachmentNameLabel.setText(attachmentName);
    }

    // To show progress during the time of API calls
    private void showProgress(String message) {
        // ProgressDialog.show both creates and displays the dialog, so it is built once and
        // reused; later calls only swap the message and show it again if it was dismissed.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, getString(R.string.wait_for_a_while), "");
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    // To submit the expense to server
    private void submitExpenseClaim(ExpenseClaimReqModel expenseReqModel) {
        // The request is serialised to JSON and sent together with the attachment file and its
        // MIME type. Nothing is sent and no progress is shown when the connectivity check fails,
        // and the server's answer arrives in onSuccessResponse under the AddTravelExpense code.
        String claimReqJson = new Gson().toJson(expenseReqModel,
                new TypeToken<ExpenseClaimReqModel>() {}.getType());

        if (Utility.checkInternetConnection(coordinatorLayout)) {
            showProgress(getString(R.string.submitting_your_application));
            ExpenseClaimService.getInstance().addExpenseClaim(apiClient, coordinatorLayout,
                    claimReqJson, attachmentFile, attachmentPath);
        }
    }

    // Shows the purpose categories of the selected purpose type
    private void onPurposeTypeSelected(int position) {
        // position comes from the purpose type spinner, whose adapter is built over
        // purposeTypeList; the categories of that purpose type replace the category spinner's
        // contents.
        ClaimPurposeDetailsModel purposeType = purposeTypeList.get(position);
        ArrayList<ClaimPurposeDetailsModel> purposeCategories = purposeType.getPurposeCategoryList();
        populatePurposeCategories(purposeCategories);
    }

    // To filter activity according to selected project
    private void filterActivitiesByProject(String projectId) {
        // Keeps only the activities whose project master id equals the chosen project id, then
        // copies them into filteredActivities so the activity spinner uses that list. When nothing
        // matches, the activity spinner is left empty.
        ArrayList<TimeSheetActivityModel> activities = (ArrayList<TimeSheetActivityModel>) CollectionUtils
                .filter(timesheetActivities,
                        model -> {
                            String otherProjectId = model.getProjectMaster().getId();
                            return otherProjectId.equals(projectId);
                        });

        filteredActivities.clear();
        filteredActivities.addAll(activities);
        populateActivities(filteredActivities);
    }

    // To filter project according to selected client
    private void filterProjectsByClient(String clientId) {
        // Keeps only the projects whose client id equals the chosen client id and rebuilds the
        // project spinner over filteredProjects; a selection in that spinner then drives
        // filterActivitiesByProject.
        ArrayList<TimeSheetProjectModel> projects = (ArrayList<TimeSheetProjectModel>) CollectionUtils
                .filter(timesheetProjects, model -> {
                    String otherClientId = model.getTimesheetClients().getId();
                    return otherClientId.equals(clientId);
                });

        filteredProjects.clear();
        filteredProjects.addAll(projects);
        populateProjects(filteredProjects);
    }

    // To filter travel Request according to selected claim type
    private void filterTravelRequests(String claimTypeCode) {
        // Matches the travel applications whose travel type name equals the claim type's display
        // text and that are approved. With three applications, two of that type and one of those
        // approved, the spinner shows the Select entry followed by that one application.
        ArrayList<TravelAppDetailsModel> travelApps = (ArrayList<TravelAppDetailsModel>) CollectionUtils
                .filter(travelAppList, model -> {
                    String otherClaimTypeCode = model.getTravelTypeName();
                    return otherClaimTypeCode.equals(claimTypeCode) && model.isApproved();
                });

        // The Select entry always goes in at position 0, so once filtered the travel request
        // spinner is never empty and generateJsonReqModel always reads an item from it.
        travelApps.add(0, new TravelAppDetailsModel("Select"));
        populateTravelRequests(travelApps);
    }

    // To bind listeners to view
    private void bindListeners() {
        // Only the two date fields, the submit button, the attachment row and the delete icon take
        // clicks. The six text fields share this activity as TextWatcher, and five spinners report
        // selections; the rest are read only at submit time.
        dateEdit.setOnClickListener(this);
        tillDateEdit.setOnClickListener(this);
        purposeTypeSpinner.setOnItemSelectedListener(this);
        claimTypeSpinner.setOnItemSelectedListener(this);
        clientSpinner.setOnItemSelectedListener(this);
        projectSpinner.setOnItemSelectedListener(this);
        travelRequestSpinner.setOnItemSelectedListener(this);
        sourceEdit.addTextChangedListener(this);
        destEdit.addTextChangedListener(this);
        descriptionEdit.addTextChangedListener(this);
        kmEdit.addTextChangedListener(this);
        grossAmountEdit.addTextChangedListener(this);
        taxAmountEdit.addTextChangedListener(this);
        submitButton.setOnClickListener(this);
        attachDocLayout.setOnClickListener(this);
        deleteAttachmentIcon.setOnClickListener(this);
    }

    // To build the request model to submit to server
    private ExpenseClaimReqModel generateJsonReqModel() {
        // Reads claimTypeDetails throughout, so it must run only after a claim type has been
        // selected.
        ExpenseClaimReqModel expenseClaimRequest = new ExpenseClaimReqModel();

        expenseClaimRequest.setToken(GlobalData.currentCompanyCode);
        // Dates are typed as dd-MM-yyyy and converted to dd-MMM-yyyy in the IST zone before
        // sending.
        expenseClaimRequest.setExpenseDate(Utility.convertDateFormat(dateEdit.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy", "IST"));

        // When the claim type hides the till-date panel, the from date is sent as the till date as
        // well, since the hidden field is not read.
        if (claimTypeDetails.isHideMasterFromAndTillDatePanel()) {
            expenseClaimRequest.setExpenseTillDate(Utility.convertDateFormat(dateEdit.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy", "IST"));
        } else {
            expenseClaimRequest.setExpenseTillDate(Utility.convertDateFormat(tillDateEdit.getText().toString(), "dd-MM-yyyy", "dd-MMM-yyyy", "IST"));
        }
        // Each spinner is read only when its adapter has items, since an empty spinner has no
        // selected item. Optional sections are also read only when the claim type shows them, so
        // selections in hidden sections stay out of the request.
        if (claimTypeSpinner.getCount() > 0) {
            expenseClaimRequest.setClaimType(claimTypeSpinner.getSelectedItem().toString());
        }
        expenseClaimRequest.setDescription(descriptionEdit.getText().toString().trim());

        if (claimTypeDetails.isShowPurposeType() && purposeTypeSpinner.getCount() > 0) {
            expenseClaimRequest.setPurposeType(purposeTypeSpinner.getSelectedItem().toString());
        }
        if (claimTypeDetails.isShowPurposeType() && claimTypeDetails.isShowPurposeCategory() && purposeCategorySpinner.getCount() > 0) {
            expenseClaimRequest.setPurposeCategory(purposeCategorySpinner.getSelectedItem().toString());
        }

        // The expense name and travel request are sent for every claim type, as long as their
        // spinners hold items.
        if (expenseNameSpinner.getCount() > 0) {
            int selectedPosition = expenseNameSpinner.getSelectedItemPosition();
            ExpenseNameDetailsModel expenseName = (ExpenseNameDetailsModel) expenseNameSpinner.getAdapter()
                    .getItem(selectedPosition);
            expenseClaimRequest.setExpenseId(expenseName.getId());
        }

        if (claimTypeDetails.isShowCurrency() && currencySpinner.getCount() > 0) {
            int selectedPosition = currencySpinner.getSelectedItemPosition();
            CurrencyDetailsModel expenseCurrency = (CurrencyDetailsModel) currencySpinner.getAdapter()
                    .getItem(selectedPosition);
            expenseClaimRequest.setCurrencyId(expenseCurrency.getId());
        }

        expenseClaimRequest.setSource(sourceEdit.getText().toString());
        expenseClaimRequest.setDestination(destEdit.getText().toString());
        // Blank or unparseable gross, tax and kilometre text is sent as 0.
        expenseClaimRequest.setGrossAmount(Utility.parseDoubleOrZero(grossAmountEdit.getText().toString()));
        expenseClaimRequest.setTaxAmount(Utility.parseDoubleOrZero(taxAmountEdit.getText().toString()));
        // The submitted amount is the net amount the label shows, rounded the same way (the label's
        // text has grouping separators, which parseDoubleOrZero reads as 0).
        expenseClaimRequest.setAmount(Math.round(calculateNetAmount()));
        expenseClaimRequest.setKilometer(Utility.parseDoubleOrZero(kmEdit.getText().toString()));

        if (travelRequestSpinner.getCount() > 0) {
            int selectedPosition = travelRequestSpinner.getSelectedItemPosition();
            TravelAppDetailsModel travelRequest = (TravelAppDetailsModel) travelRequestSpinner.getAdapter().getItem(selectedPosition);
            expenseClaimRequest.setTravelRequestId(travelRequest.getId());
        }

        if (claimTypeDetails.isShowClient() && clientSpinner.getCount() > 0) {
            int selectedPosition = clientSpinner.getSelectedItemPosition();
            TimeSheetClientModel client = (TimeSheetClientModel) clientSpinner.getAdapter().getItem(selectedPosition);
            expenseClaimRequest.setTimeSheetClientId(client.getId());
        }

        if (claimTypeDetails.isShowProduct() && productSpinner.getCount() > 0) {
            int selectedPosition = productSpinner.getSelectedItemPosition();
            TimeSheetProductModel product = (TimeSheetProductModel) productSpinner.getAdapter().getItem(selectedPosition);
            expenseClaimRequest.setTimeSheetProductId(product.getId());
        }

        if (claimTypeDetails.isShowProject() && projectSpinner.getCount() > 0) {
            int selectedPosition = projectSpinner.getSelectedItemPosition();
            TimeSheetProjectModel project = (TimeSheetProjectModel) projectSpinner.getAdapter().getItem(selectedPosition);
            expenseClaimRequest.setTimeSheetProjectId(project.getId());
        }

        if (claimTypeDetails.isShowActivity() && activitySpinner.getCount() > 0) {
            int selectedPosition = activitySpinner.getSelectedItemPosition();
            TimeSheetActivityModel activity = (TimeSheetActivityModel) activitySpinner.getAdapter().getItem(selectedPosition);
            expenseClaimRequest.setTimeSheetActivityId(activity.getId());
        }

        // The claim type's internal type is sent alongside the display text already set as
        // claimType.
        expenseClaimRequest.setClaimInternalType(claimTypeDetails.getInternalType());

        return expenseClaimRequest;
    }

    /**
     * Removes the attachment from disk, and a failed delete is only logged. attachmentFile stays
     * set, so callers clear it themselves when needed.
     */
    private void deleteAttachmentFile() {
        if (attachmentFile != null) {
            if (!attachmentFile.delete()) {
                Log.e("AddExpenseClaimActivity", "Can't delete file");
            }
        }
    }

    /**
     * With focus true each failing field shows its error; with false, failures only change the
     * result, which onTextChanged uses to tint the submit button quietly. Either way, passing
     * fields have their errors cleared. Every check runs rather than stopping at the first
     * failure, so all errors show at once, and the gross amount is required even before a claim
     * type is selected.
     */
    private boolean validateForm(boolean focus) {
        boolean valid = true;

        if (claimTypeDetails != null) {
            if (claimTypeDetails.isSourceDestinationMandatory()) {
                if (Utility.isEmpty(sourceEdit)) {
                    if (focus) {
                        Utility.showInputError(sourceLayout, getString(R.string.source_is_required));
                    }
                    valid = false;
                } else {
                    Utility.clearInputError(sourceLayout);
                }

                if (Utility.isEmpty(destEdit)) {
                    if (focus) {
                        Utility.showInputError(destLayout, getString(R.string.destination_is_required));
                    }
                    valid = false;
                } else {
                    Utility.clearInputError(destLayout);
                }
            }
            if (claimTypeDetails.isKilometerRequired() && Utility.isEmpty(kmEdit)) {
                if (focus) {
                    Utility.showInputError(kmLayout, getString(R.string.kilometer_is_required));
                }
                valid = false;
            } else {
                Utility.clearInputError(kmLayout);
            }

            if (claimTypeDetails.isDescriptionMandatory() && Utility.isEmpty(descriptionEdit)) {
                if (focus) {
                    Utility.showInputError(descriptionLayout, getString(R.string.description_is_required));
                }
                valid = false;
            } else {
                Utility.clearInputError(descriptionLayout);
            }

            // An attachment counts only when both the file and its MIME type are set; the delete
            // icon clears both.
            if (claimTypeDetails.isAttachmentRequired() && (attachmentFile == null || Utility.isNullOrEmpty(attachmentPath))) {
                if (focus) {
                    attachmentErrorLabel.setVisibility(View.VISIBLE);
                }
                valid = false;
            } else {
                attachmentErrorLabel.setVisibility(View.GONE);
            }
        }

        if (Utility.isEmpty(grossAmountEdit)) {
            if (focus) {
                Utility.showInputError(grossAmountLayout, getString(R.string.gross_amount_is_required));
            }
            valid = false;
        } else {
            Utility.clearInputError(grossAmountLayout);
        }

        return valid;
    }

    /**
     * purposeTypeList stays empty when the server returns no purpose types. The adapter is built
     * from purposeTypeList.
     */
    private void onPurposeTypesLoaded(ClaimPurposeDataModel purposeData) {
        purposeTypeList.clear();

        if (purposeData.getPurposeType() != null) {
            purposeTypeList.addAll(purposeData.getPurposeType());
        }

        populatePurposeTypes(purposeTypeList);
    }

    private void onClaimTypesLoaded(ClaimTypeDataModel claimTypeData) {
        // Setting claim types
        claimTypeList.clear();
        // The claim type spinner is filled before any dependent data is requested or replayed,
        // because onTravelAppsLoaded reads the selected claim type.
        claimTypeList.addAll(claimTypeData.getTravelClaimType());

        populateClaimTypes(claimTypeList);

        // Connectivity is checked once for all five lists. A list found in MemoryStore is replayed
        // at once without a request; otherwise it is requested only when online, and with no
        // network it stays empty.
        boolean networkEnabled = Utility.checkInternetConnection(coordinatorLayout);

        if (!MemoryStore.contains("TravelAppList")) {
            if (networkEnabled) {
                Call call = TravelController.getInstance().getTravelAppList2(apiClient, coordinatorLayout);
                pendingCalls.add(call);
            }
        } else {
            onTravelAppsLoaded((ArrayList<TravelAppDetailsModel>) MemoryStore.get("TravelAppList"));
        }

        if (!MemoryStore.contains("PurposeTypeList")) {
            if (networkEnabled) {
                Call call = ClaimController.getInstance().getClaimPurposeTypes(apiClient, coordinatorLayout);
                pendingCalls.add(call);
            }
        } else {
            onPurposeTypesLoaded((ClaimPurposeDataModel) MemoryStore.get("PurposeTypeList"));
        }

        if (!MemoryStore.contains("ExpenseNameList")) {
            if (networkEnabled) {
                Call call = ExpenseClaimService.getInstance().getExpenseNameList(apiClient, coordinatorLayout);
                pendingCalls.add(call);
            }
        } else {
            populateExpenseNames((ArrayList<ExpenseNameDetailsModel>) MemoryStore.get("ExpenseNameList"));
        }

        if (!MemoryStore.contains("TravelTimeSheetOpt")) {
            if (networkEnabled) {
                Call call = ClaimController.getInstance().getTimeSheetOptions2(apiClient, coordinatorLayout);
                pendingCalls.add(call);
            }
        } else {
            onTimeSheetOptionsLoaded((TimeSheetOptionsModel) MemoryStore.get("TravelTimeSheetOpt"));
        }

        if (!MemoryStore.contains("CurrencyList")) {
            if (networkEnabled) {
                Call call = TravelController.getInstance().getCurrencyList2(apiClient, coordinatorLayout);
                pendingCalls.add(call);
            }
        } else {
            populateCurrencies((ArrayList<CurrencyDetailsModel>) MemoryStore.get("CurrencyList"));
        }
    }

    /**
     * Each list is cleared and refilled, with a null list from the server treated as empty.
     * Clients and products go straight into spinners, while projects and activities wait to be
     * filtered by the client and project selections.
     */
    private void onTimeSheetOptionsLoaded(TimeSheetOptionsModel timesheetData) {
        // Storing timesheet data
        timesheetProjects.clear();
        if (timesheetData.getTimesheetProjects() != null) {
            timesheetProjects.addAll(timesheetData.getTimesheetProjects());
        }

        timesheetActivities.clear();
        if (timesheetData.getTimesheetActivities() != null) {
            timesheetActivities.addAll(timesheetData.getTimesheetActivities());
        }

        timesheetClients.clear();
        if (timesheetData.getTimesheetClients() != null) {
            timesheetClients.addAll(timesheetData.getTimesheetClients());
        }

        populateClients(timesheetClients);
        populateProducts(timesheetData.getTimeSheetProducts());
    }

    /**
     * Stores the applications and filters them at once for the selected claim type, so the claim
     * type spinner must already hold items for getSelectedItem to return one.
     */
    private void onTravelAppsLoaded(ArrayList<TravelAppDetailsModel> travelApplications) {
        travelAppList.clear();

        if (travelApplications != null) {
            travelAppList.addAll(travelApplications);
        }

        filterTravelRequests(claimTypeSpinner.getSelectedItem().toString());
    }

    /**
     * Once the adapter is set, the spinner reports its selected position to onItemSelected, which
     * fills claimTypeDetails and configures the form.
     */
    private void populateClaimTypes(ArrayList<ClaimTypeDetailsModel> claimTypeList) {
        final ArrayAdapter<ClaimTypeDetailsModel> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, claimTypeList);

        claimTypeSpinner.setAdapter(adapter);
    }

    private void populateCurrencies(ArrayList<CurrencyDetailsModel> currencyList) {
        final ArrayAdapter<CurrencyDetailsModel> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, currencyList);

        currencySpinner.setAdapter(adapter);
    }

    /**
     * Both default dates come from the calendar captured in initDatePickers, so they show the day
     * the screen opened.
     */
    private void setDefaultDate() {
        dateEdit.setText(Utility.formatDate("dd-MM-yyyy",
        calendar.getTime()));
    }

    private void setDefaultTillDate() {
        tillDateEdit.setText(Utility.formatDate("dd-MM-yyyy",
        calendar.getTime()));
    }

    /**
     * Category positions are never looked up by index; the selected item's text is what
     * generateJsonReqModel sends.
     */
    private void populatePurposeCategories(ArrayList<ClaimPurposeDetailsModel> purposeCategoryList) {
        final ArrayAdapter<ClaimPurposeDetailsModel> adapter = new ArrayAdapter<ClaimPurposeDetailsModel>(this,
                android.R.layout.simple_spinner_dropdown_item, purposeCategoryList);

        purposeCategorySpinner.setAdapter(adapter);
    }

    /**
     * generateJsonReqModel casts items back to ExpenseNameDetailsModel, so this adapter must hold
     * only that type.
     */
    private void populateExpenseNames(ArrayList<ExpenseNameDetailsModel> expenseNameList) {
        final ArrayAdapter<ExpenseNameDetailsModel> adapter = new ArrayAdapter<ExpenseNameDetailsModel>(this,
                android.R.layout.simple_spinner_dropdown_item, expenseNameList);

        expenseNameSpinner.setAdapter(adapter);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after an edit in any of the six watched fields and clears the error on every
        // non-empty field, not only the edited one; errors come back only through
        // validateForm(true) on submit.
        if (!Utility.isEmpty(sourceEdit)) {
            Utility.clearInputError(sourceLayout);
        }

        if (!Utility.isEmpty(destEdit)) {
            Utility.clearInputError(destLayout);
        }

        if (!Utility.isEmpty(kmEdit)) {
            Utility.clearInputError(kmLayout);
        }

        if (!Utility.isEmpty(descriptionEdit)) {
            Utility.clearInputError(descriptionLayout);
        }

        if (!Utility.isEmpty(grossAmountEdit)) {
            Utility.clearInputError(grossAmountLayout);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void getSmartReceiptData(String smartReceiptData) {
        // Receipt data arrives as JSON and is parsed with Gson into a ListSmartReceiptModel before
        // the form is prefilled.
        if (smartReceiptData != null) {
            ListSmartReceiptModel smartReceipt = new Gson().fromJson(smartReceiptData, ListSmartReceiptModel.class);
            if (smartReceipt!=null){
            // A failure in the outer try stops the prefill at that point but keeps the fields
            // already set; the inner try around the taxes lets bad tax values fail without losing
            // the amount, date and description.
            try {
                File scannedFile = new File(smartReceipt.getImageURI());
                if (!smartReceipt.getImageURI().equals("")&&smartReceipt.getImageURI()!=null){
                    // The scanned image becomes the attachment through the same method as a picked
                    // file, with its MIME type taken from the image URI.
                    onAttachmentFileChosen(attachmentRequestCode,FileUtility.getMimeTypeFromUrl(smartReceipt.getImageURI()), scannedFile);
                }
                // Setting the gross amount fires the text watcher, so the net amount and the
                // submit tint update at once.
                grossAmountEdit.setText(smartReceipt.getOCRDtl().getTotalAmount());

                String invoiceDate = smartReceipt.getOCRDtl().getInvoiceDate();
                // The OCR invoice date is read as dd-MMM-yy and rewritten in the form's
                // dd-MM-yyyy; an empty result falls back to the default date from the captured
                // calendar.
                String convertedDate = Utility.convertDateFormat(invoiceDate, "dd-MMM-yy", "dd-MM-yyyy", "IST");
                if (!convertedDate.equals("")) {
                    dateEdit.setText(convertedDate);
                } else {
                    setDefaultDate();
                }

                descriptionEdit.setText(smartReceipt.getOCRDtl().getVendor());

                try {
                    // Empty tax components count as 0.0. For CGST 9, SGST 9 and an empty IGST the
                    // sum is 18.0 and the tax field shows 18.0, while a sum of exactly 0.0 leaves
                    // the field blank.
                    String cgst = smartReceipt.getOCRDtl().getCGST().equals("") ? "0.0" : smartReceipt.getOCRDtl().getCGST();
                    String sgst = smartReceipt.getOCRDtl().getSGST().equals("") ? "0.0" : smartReceipt.getOCRDtl().getSGST();
                    String igst = smartReceipt.getOCRDtl().getIGST().equals("") ? "0.0" : smartReceipt.getOCRDtl().getIGST();

                    Double taxAmount = Double.parseDouble(cgst) +
                            Double.parseDouble(sgst) +
                            Double.parseDouble(igst);

                    taxAmountEdit.setText(String.valueOf(taxAmount.toString().equals("0.0") ? "" : taxAmount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }}
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the attachment picker first, whatever its request code, so picked
        // files reach onAttachmentFileChosen.
        attachmentPicker.onActivityResult(requestCode, resultCode, data);

        // For this request code the cropped image is read, and only on RESULT_OK is its URI passed
        // to SmartReceiptPreviewActivity. That screen is started for a result under
        // attachmentRequestCode and is told this screen is the caller.
        if (requestCode==203) {
            try {
                CropImageView.CropResult resultC = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = resultC.getUri();
                    Intent smartReceiptPreviewIntent = new Intent(AddExpenseClaimActivity.this,SmartReceiptPreviewActivity.class);
                    smartReceiptPreviewIntent.putExtra("SmartReceiptPreview",resultUri.toString());
                    smartReceiptPreviewIntent.putExtra("ActivityType", "AddExpenseClaimActivity");
                    AddExpenseClaimActivity.this.startActivityForResult(smartReceiptPreviewIntent,attachmentRequestCode);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttachmentFileChosen(int requestCode, String mimeType, File attachment) {
        // The MIME type is stored in attachmentPath. A null file clears the stored attachment but
        // leaves the attachment row and the error label as they were.
        attachmentPath = mimeType;
        attachmentFile = attachment;

        if (attachmentFile != null) {
            if (attachmentErrorLabel.getVisibility() == View.VISIBLE) {
                attachmentErrorLabel.setVisibility(View.GONE);
            }

            showAttachment(attachment.getName());
        }
    }

    @Override
    public void onClick(View v) {
        // Routes each click by view id.
        switch(v.getId()) {
            case R.id.etAddExpenseDate:
                fromDatePicker.show();
                break;

            case R.id.etAddExpenseTillDate:
                tillDatePicker.show();
                break;

            case R.id.btnAddExpenseSubmit:
                Utility.hideKeyboard(this, submitButton);

                // Submitting needs loaded claim types; otherwise an indefinite snackbar reports
                // that the form data did not load. Validation with focus true shows every error
                // and stops the submit on any failure.
                if (claimTypeList.size() > 0) {
                    if (validateForm(true)) {
                        ExpenseClaimReqModel reqModel = generateJsonReqModel();
                        submitExpenseClaim(reqModel);
                    }
                } else {
                    Utility.showErrorSnackBar(coordinatorLayout,
                            R.string.msg_no_data_load_in_form, Snackbar.LENGTH_INDEFINITE);
                }
                break;

            case R.id.iconDeleteAttachmentFile:
                // Hides the row, removes the file from disk, then resets both attachment fields so
                // validateForm sees no attachment.
                attachmentLayout.setVisibility(View.GONE);
                deleteAttachmentFile();
                attachmentFile = null;
                attachmentPath = "";
                break;

            case R.id.rlAttachDoc:
                attachmentPicker.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before the toolbar, pickers and listeners use
        // them, and the API client must exist before loadMasterData, which may start a request or
        // replay cached data at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense_claim);

        bindViews();

        setupToolbar();

        initAttachmentPicker();

        bindListeners();

        initApiClient();

        loadMasterData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels every tracked master-data call, then tells the attachment picker that this
        // activity is being destroyed.
        for (int i=0;i<pendingCalls.size();i++) {
            if (pendingCalls.get(i) != null) {
                pendingCalls.get(i).cancel();
            }
        }

        attachmentPicker.onActivityDestroyed(this);
    }

    /**
     * Counts finished master-data responses and dismisses the progress dialog when the count
     * equals the number of calls recorded in pendingCalls at that moment. Callers count before
     * parsing, so a response that fails to cast still counts.
     */
    private void onApiCallCompleted() {
        completedCalls++;

        if (completedCalls == pendingCalls.size()) {
            Utility.dismissDialogSafely(progressDialog);
        }
    }

    @Override
    public void onFailureFromAPI(String serviceCode, Response errorModel) {
        // Any failed call, master data or submit, dismisses the shared progress dialog.
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureResponse(String serviceCode, Throwable t) {
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch(parent.getId()) {
            case R.id.spAddExpenseClaimType:
                // position indexes claimTypeList because the spinner's adapter is built over it;
                // the chosen type then sets the labels, the section visibility and the travel
                // requests on offer.
                claimTypeDetails = claimTypeList.get(position);
                updateFieldHints();

                if (claimTypeDetails.isShowPurposeType()) {
                    purposeTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    purposeTypeLayout.setVisibility(View.GONE);
                }

                // Categories show only when purpose types are shown too.
                if (claimTypeDetails.isShowPurposeType() && claimTypeDetails.isShowPurposeCategory()) {
                    purposeCategoryLayout.setVisibility(View.VISIBLE);
                } else {
                    purposeCategoryLayout.setVisibility(View.GONE);
                }

                if (claimTypeDetails.isShowClient()) {
                    clientLayout.setVisibility(View.VISIBLE);
                } else {
                    clientLayout.setVisibility(View.GONE);
                }

                if (claimTypeDetails.isShowProduct()) {
                    productLayout.setVisibility(View.VISIBLE);
                } else {
                    productLayout.setVisibility(View.GONE);
                }

                if (!claimTypeDetails.isShowClient() && claimTypeDetails.isShowProject()) {
                    projectLayout.setVisibility(View.VISIBLE);
                } else if (!claimTypeDetails.isShowProject()) {
                    projectLayout.setVisibility(View.GONE);
                }

                if (!claimTypeDetails.isShowProject() && claimTypeDetails.isShowActivity()) {
                    activityLayout.setVisibility(View.VISIBLE);
                } else if (!claimTypeDetails.isShowActivity()) {
                    activityLayout.setVisibility(View.GONE);
                }

                if (claimTypeDetails.isShowKilometer()) {
                    kmContainer.setVisibility(View.VISIBLE);
                } else {
                    kmContainer.setVisibility(View.GONE);
                }

                if (claimTypeDetails.isShowCurrency()) {
                    currencyLayout.setVisibility(View.VISIBLE);
                } else {
                    currencyLayout.setVisibility(View.GONE);
                }

                // Hiding the till date only hides the field; generateJsonReqModel then sends the
                // from date as the till date.
                if (claimTypeDetails.isHideMasterFromAndTillDatePanel()) {
                    tillDateLayout.setVisibility(View.GONE);
                } else {
                    tillDateLayout.setVisibility(View.VISIBLE);
                }

                if (claimTypeDetails.isHideSourceDestination()) {
                    sourceDestLayout.setVisibility(View.GONE);
                } else {
                    sourceDestLayout.setVisibility(View.VISIBLE);
                }

                // Refilters the travel requests for this claim type and rebuilds that spinner with
                // the Select entry first.
                filterTravelRequests(claimTypeSpinner.getSelectedItem().toString());
                break;

            case R.id.spAddExpensePurposeType:
                onPurposeTypeSelected(position);
                break;

            case R.id.spAddExpenseClient:
                // position indexes timesheetClients, the list behind the client adapter.
                filterProjectsByClient(timesheetClients.get(position).getId());
                break;

            case R.id.spAddExpenseProject:
                // position indexes filteredProjects, the list behind the project adapter after
                // filtering.
                filterActivitiesByProject(filteredProjects.get(position).getId());
                break;

            case R.id.spAddExpenseTravelReq:
                // Picking a travel request copies its description into the description field,
                // replacing anything typed; a null description clears the field.
                TravelAppDetailsModel travelApp = (TravelAppDetailsModel) travelRequestSpinner.getAdapter().getItem(position);
                descriptionEdit.setText(travelApp.getDescription() == null ? "" : travelApp.getDescription());
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go through the default handling and are then passed to the attachment
        // picker.
        attachmentPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The attachment picker is told on each resume that this activity is in the foreground
        // again.
        attachmentPicker.onActivityResumed(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccessResponse(String serviceCode, T response, String sMsg, Response apiError) {
        // Routes by service code. Each master-data branch counts the completion, caches the result
        // in MemoryStore under the key that loadMasterData or onClaimTypesLoaded checks, then
        // fills the form. Casting and filling sit inside try blocks, so a malformed response only
        // prints a stack trace.
        switch(serviceCode) {
            case "GetClaimType":
                onApiCallCompleted();
                try {
                    ClaimTypeDataModel claimTypeData = (ClaimTypeDataModel) response;
                    // Cached before use, so the next loadMasterData finds it and skips this
                    // request.
                    MemoryStore.put("ClaimTypeList", claimTypeData);
                    onClaimTypesLoaded(claimTypeData);
                } catch(Throwable t) {
                    t.printStackTrace();
                }
                break;

            case "GetTimeSheetOptions":
                onApiCallCompleted();
                try {
                    TimeSheetOptionsModel timesheetData = (TimeSheetOptionsModel) response;
                    MemoryStore.put("TravelTimeSheetOpt", timesheetData);
                    onTimeSheetOptionsLoaded(timesheetData);
                } catch(Throwable t) {
                    t.printStackTrace();
                }
                break;

            case "GetPurposeType":
                onApiCallCompleted();
                try {
                    ClaimPurposeDataModel purposeData = (ClaimPurposeDataModel) response;
                    MemoryStore.put("PurposeTypeList", purposeData);
                    onPurposeTypesLoaded(purposeData);
                } catch(Throwable t) {
                    t.printStackTrace();
                }
                break;

            case "GetTravelApplication":
                onApiCallCompleted();
                try {
                    ArrayList<TravelAppDetailsModel> travelApplications = (ArrayList<TravelAppDetailsModel>) response;
                    MemoryStore.put("TravelAppList", travelApplications);
                    onTravelAppsLoaded(travelApplications);
                } catch(Throwable t) {
                    t.printStackTrace();
                }
                break;

            case "GetCurrency":
                onApiCallCompleted();
                try {
                    ArrayList<CurrencyDetailsModel> currencyList = (ArrayList<CurrencyDetailsModel>) response;
                    MemoryStore.put("CurrencyList", currencyList);
                    populateCurrencies(currencyList);
                } catch(Throwable t) {
                    t.printStackTrace();
                }
                break;

            case "AddTravelExpense":
                // Submit succeeded: the attachment file is removed from disk, the server message
                // goes back to the caller under successFromActivity with RESULT_OK, and the screen
                // closes.
                Utility.dismissDialogSafely(progressDialog);
                deleteAttachmentFile();

                Intent intent = new Intent();
                intent.putExtra("successFromActivity", sMsg);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case "GetExpenseNames":
                onApiCallCompleted();
                try {
                    ArrayList<ExpenseNameDetailsModel> expenseNameList = (ArrayList<ExpenseNameDetailsModel>) response;
                    MemoryStore.put("ExpenseNameList", expenseNameList);
                    populateExpenseNames(expenseNameList);
                } catch(Throwable t) {
                    t.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onSuccessResponse(Object response) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit re-runs validation without showing errors, to tint the submit button, and
        // recomputes the net amount.
        Utility.tintButton(this, submitButton, validateForm(false));
        updateNetAmount();
    }

    private void bindViews() {
        // Binds every view the other methods use, so it must run right after setContentView and
        // before anything touches a field.
        coordinatorLayout = findViewById(R.id.clAddExpense);
        toolbar = findViewById(R.id.toolbarAddExpenseClaim);
        dateLayout = findViewById(R.id.txtILAddExpenseDate);
        dateEdit = findViewById(R.id.etAddExpenseDate);
        tillDateLayout = findViewById(R.id.txtILAddExpenseTillDate);
        tillDateEdit = findViewById(R.id.etAddExpenseTillDate);
        claimTypeSpinner = findViewById(R.id.spAddExpenseClaimType);
        travelRequestLabel = findViewById(R.id.tvAddExpenseTravelReq);
        travelRequestSpinner = findViewById(R.id.spAddExpenseTravelReq);
        expenseNameSpinner = findViewById(R.id.spAddExpenseName);

        purposeTypeLayout = findViewById(R.id.llAddExpensePurposeType);
        purposeTypeLabel = findViewById(R.id.tvAddExpensePurposeType);
        purposeTypeSpinner = findViewById(R.id.spAddExpensePurposeType);
        purposeCategoryLayout = findViewById(R.id.llAddExpensePurposeCat);
        purposeCategoryLabel = findViewById(R.id.tvAddExpensePurposeCat);
        purposeCategorySpinner = findViewById(R.id.spAddExpensePurposeCat);

        sourceLayout = findViewById(R.id.txtILExpenseSource);
        sourceEdit = findViewById(R.id.etAddExpenseSource);
        destLayout = findViewById(R.id.txtILExpenseDest);
        destEdit = findViewById(R.id.etAddExpenseDest);

        clientLayout = findViewById(R.id.llAddExpenseClient);
        clientLabel = findViewById(R.id.tvAddExpenseClient);
        clientSpinner = findViewById(R.id.spAddExpenseClient);

        productLayout = findViewById(R.id.llAddExpenseProduct);
        productLabel = findViewById(R.id.tvAddExpenseProduct);
        productSpinner = findViewById(R.id.spAddExpenseProduct);

        projectLayout = findViewById(R.id.llAddExpenseProject);
        projectLabel = findViewById(R.id.tvAddExpenseProject);
        projectSpinner = findViewById(R.id.spAddExpenseProject);

        activityLayout = findViewById(R.id.llAddExpenseActivity);
        activityLabel = findViewById(R.id.tvAddExpenseActivity);
        activitySpinner = findViewById(R.id.spAddExpenseActivity);

        kmContainer = findViewById(R.id.llAddExpenseKm);
        kmLayout = findViewById(R.id.txtILAddExpenseKm);
        kmEdit = findViewById(R.id.etAddExpenseKm);

        currencyLayout = findViewById(R.id.llAddExpenseCurrency);
        currencySpinner = findViewById(R.id.spAddExpenseCurrency);

        grossAmountLayout = findViewById(R.id.txtILAddExpenseGrossAmt);
        grossAmountEdit = findViewById(R.id.etAddExpenseGrossAmt);
        taxAmountEdit = findViewById(R.id.etAddExpenseTaxAmt);
        netAmountLabel = findViewById(R.id.tvAddExpenseNetAmtLbl);
        netAmountText = findViewById(R.id.tvAddExpenseNetAmt);

        descriptionLayout = findViewById(R.id.txtILExpenseDescription);
        descriptionEdit = findViewById(R.id.etAddExpenseDescription);

        submitButton = findViewById(R.id.btnAddExpenseSubmit);

        attachDocLayout = findViewById(R.id.rlAttachDoc);

        attachmentLayout = findViewById(R.id.rlAttachmentFile);
        attachmentNameLabel = findViewById(R.id.tvAttachmentFile);
        deleteAttachmentIcon = findViewById(R.id.iconDeleteAttachmentFile);
        attachmentErrorLabel = findViewById(R.id.tvAttachmentError);

        attachDocLabel = findViewById(R.id.tvAttachDocLbl);

        sourceDestLayout = findViewById(R.id.layoutContainerSourceDest);
    }

    private void loadMasterData() {
        // The claim type list gates everything else. When cached it is replayed at once; otherwise
        // it is requested under a progress dialog if online. Offline with no cache leaves
        // claimTypeList empty, and the submit click reports that.
        if (!MemoryStore.contains("ClaimTypeList")) {
            boolean networkEnabled = Utility.checkInternetConnection(coordinatorLayout);

            if (networkEnabled) {
                showProgress(getString(R.string.fetching_expense_claim_data));

                Call call = ClaimController.getInstance().getClaimTypes2(apiClient, coordinatorLayout);
                pendingCalls.add(call);
            }
        } else {
            ClaimTypeDataModel claimTypeData = (ClaimTypeDataModel) MemoryStore.get("ClaimTypeList");
            onClaimTypesLoaded(claimTypeData);
        }
    }

    private void initApiClient() {
        // Every response for this client comes back to this activity through ResponseCallback.
        apiClient = RequestHandler.create();
        apiClient.setCallback(this);
    }

    private void initDatePickers() {
        // The calendar is captured once, so both fields start at that day and both dialogs open on
        // it rather than on the date currently in the field.
        calendar = Calendar.getInstance();

        // Setting today's date in start date field
        setDefaultDate();

        // Setting today's date in end date field
        setDefaultTillDate();

        // A picked date is written back as dd-MM-yyyy, the format generateJsonReqModel converts
        // from.
        fromDatePicker = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            Calendar selectedCal = Calendar.getInstance();
            selectedCal.set(year, monthOfYear, dayOfMonth);
            dateEdit.setText(Utility.formatDate("dd-MM-yyyy", selectedCal.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        tillDatePicker = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            Calendar selectedCal = Calendar.getInstance();
            selectedCal.set(year, monthOfYear, dayOfMonth);
            tillDateEdit.setText(Utility.formatDate("dd-MM-yyyy", selectedCal.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void initAttachmentPicker() {
        // The date pickers are set up here too, before the attachment picker is created, so
        // onCreate gets both through this one call.
        initDatePickers();
        attachmentPicker = new AttachmentPicker(this, coordinatorLayout, this, true);
    }
}
