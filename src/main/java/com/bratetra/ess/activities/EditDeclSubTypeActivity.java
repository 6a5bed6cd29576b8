/*
 * Shows one tax declaration sub-type passed in through the intent and lets the user edit it before
 * saving it to the server. The screen holds the total amount and remarks, an optional twelve-month
 * grid of declared and approved values, and an optional list of extra fields built at runtime from
 * the model. AmountTextWatcher callbacks keep the total and the monthly values in step, and each
 * side detaches the other side's watchers while it writes, so a change does not feed back in a
 * loop. On save, the edits are copied into the same model, serialized to JSON and sent through
 * TaxDeclarationController, and the server's reply is handed back to the calling screen with
 * setResult.
 */
package com.bratetra.ess.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.TaxDeclarationController;
import com.bratetra.ess.customClasses.AmountTextWatcher;
import com.bratetra.ess.customClasses.FooterTextView;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.declarationModels.DeclarationSubTypeModel;
import com.bratetra.ess.models.declarationModels.DeclarationSubTypeMoreInputDataModel;
import com.bratetra.ess.models.declarationModels.DeclarationTypeModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the save button's click listener and as the ResponseCallback registered on the
 * RequestHandler in initApiManager, so the network results arrive in the callback methods below.
 */
public class EditDeclSubTypeActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    //region VARIABLES
    private Toolbar toolbar;
    /**
     * The twelve approved fields are for display only: populateDetails fills them, and onClick
     * never reads them back into the model.
     */
    private TextInputEditText julApproved;
    private TextInputEditText augDeclared;
    private TextInputEditText augApproved;
    private TextInputEditText sepDeclared;
    private TextInputEditText sepApproved;
    private TextInputEditText octDeclared;
    private TextInputEditText octApproved;
    private TextInputEditText novDeclared;
    private TextInputEditText novApproved;
    private TextInputEditText decDeclared;
    private TextInputEditText decApproved;
    private LinearLayout monthWiseLayout;
    private AppCompatTextView nameText;
    private AppCompatTextView descText;
    private TextInputEditText amountInput;
    private TextInputEditText evidenceInput;
    private AppCompatButton saveButton;
    private CoordinatorLayout coordinatorLayout;
    private TextInputEditText janDeclared;
    private TextInputEditText janApproved;
    private TextInputEditText febDeclared;
    private TextInputEditText febApproved;
    private TextInputEditText marDeclared;
    private TextInputEditText marApproved;
    private TextInputEditText aprDeclared;
    private TextInputEditText aprApproved;
    private TextInputEditText mayDeclared;
    private TextInputEditText mayApproved;
    private TextInputEditText junDeclared;
    private TextInputEditText junApproved;
    private TextInputEditText julDeclared;
    /**
     * Comes from the intent in readIntentData. populateDetails reads it, and onClick writes the
     * user's edits back into this same object before it is serialized and submitted.
     */
    private DeclarationSubTypeModel declSubType;
    private AppCompatImageView moreInputExpandIcon;
    private LinearLayout monthWiseInputLayout;
    private CardView monthWiseCard;
    private FooterTextView footerText;
    private AppCompatImageView monthWiseExpandIcon;
    private LinearLayout moreInputLayout;
    private LinearLayout moreInputContainer;
    private CardView moreInputCard;
    private ProgressDialog progressDialog;
    /**
     * amountWatcher watches the total field and calls splitListener, while each of the twelve
     * month watchers watches one declared-month field and calls the shared totalListener.
     */
    private android.text.TextWatcher amountWatcher, janWatcher, febWatcher, marWatcher, aprWatcher, mayWatcher,
            junWatcher, julWatcher, augWatcher, sepWatcher, octWatcher, novWatcher, decWatcher;
    /**
     * editTextList and watcherList are parallel lists in January to December order, so the watcher
     * at index i belongs to the field at index i; addWatchers and removeWatchers depend on this
     * pairing.
     */
    private ArrayList<AppCompatEditText> editTextList;
    private ArrayList<TextWatcher> watcherList;
    /**
     * Holds the group name of the previous extra-field row while populateDetails builds rows, so a
     * header is added only when the group changes. It is reset to an empty string after the loop.
     */
    private String lastGroupName = "";

    private RequestHandler apiManager;
    /**
     * Kept so that onDestroy can cancel a save request that is still in flight.
     */
    private Call<AppMainModel<DeclarationTypeModel>> submitCall;
    /**
     * Read from the intent and copied into the model on save. It becomes null if the intent has no
     * such extra, because getStringExtra returns null for a missing key.
     */
    private String fiscalPeriodId = "";
    //endregion

    //region METHODS
    private void removeWatchers(ArrayList<TextWatcher> watcherArrayList, ArrayList<AppCompatEditText> editTextArrayList) {
        // Pairs fields and watchers by index. watcherArrayList must be at least as long as
        // editTextArrayList, or get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i < editTextArrayList.size(); i++) {
            editTextArrayList.get(i).removeTextChangedListener(watcherArrayList.get(i));
        }
    }

    private void submitDeclaration(DeclarationSubTypeModel subType) {

        // Serializes the whole model, including the edits onClick just copied in, into the JSON
        // body of the save request.
        Gson gson = new Gson();
        String json = gson.toJson(subType, new com.google.gson.reflect.TypeToken<DeclarationSubTypeModel>() {
        }.getType());

        // The progress dialog and the request start only when a connection is found. With no
        // connection, nothing is sent and no dialog appears.
        if (Utility.checkInternetConnection(coordinatorLayout)) {
            showProgress(getString(R.string.save_iTax_declaration_detail));
            // Stores the returned call so onDestroy can cancel it. The result arrives later in the
            // ResponseCallback methods, which close the dialog or finish the screen.
            submitCall = TaxDeclarationController.getInstance().saveDeclarationProof(apiManager, coordinatorLayout, json);
        }
    }

    @SuppressLint("SetTextI18n")
    private void populateDetails() {
        // The whole population is wrapped, so any exception is only logged and the fields not yet
        // filled keep their layout defaults. One example is a null model when the intent lacks the
        // extra.
        try {
            nameText.setText(declSubType.getName());

            // Hides the description view completely when the model has none, rather than showing
            // an empty line.
            if (Utility.isNullOrEmpty(declSubType.getDescription()))
                descText.setVisibility(View.GONE);
            else
                descText.setText(declSubType.getDescription());

            // Written unformatted with String.valueOf. The watchers are not attached until the end
            // of onCreate, so these setText calls start neither the split nor the total
            // recalculation.
            amountInput.setText(String.valueOf(declSubType.getDeclaredAmount()));
            evidenceInput.setText(declSubType.getRemarks());

            // When month-wise input is enabled, the card opens expanded with an up arrow;
            // otherwise the whole card is hidden. The monthly fields below are filled either way.
            if (declSubType.isEnableMonthWiseInput()) {
                monthWiseCard.setVisibility(View.VISIBLE);
                monthWiseInputLayout.setVisibility(View.VISIBLE);
                monthWiseExpandIcon.setImageResource(R.drawable.ic_up_arrow);

            } else monthWiseCard.setVisibility(View.GONE);

            janDeclared.setText(String.valueOf(declSubType.getDeclaredJanuary()));
            febDeclared.setText(String.valueOf(declSubType.getDeclaredFebruary()));
            marDeclared.setText(String.valueOf(declSubType.getDeclaredMarch()));
            aprDeclared.setText(String.valueOf(declSubType.getDeclaredApril()));
            mayDeclared.setText(String.valueOf(declSubType.getDeclaredMay()));
            junDeclared.setText(String.valueOf(declSubType.getDeclaredJune()));
            julDeclared.setText(String.valueOf(declSubType.getDeclaredJuly()));
            augDeclared.setText(String.valueOf(declSubType.getDeclaredAugust()));
            sepDeclared.setText(String.valueOf(declSubType.getDeclaredSeptember()));
            octDeclared.setText(String.valueOf(declSubType.getDeclaredOctober()));
            novDeclared.setText(String.valueOf(declSubType.getDeclaredNovember()));
            decDeclared.setText(String.valueOf(declSubType.getDeclaredDecember()));

            janApproved.setText(String.valueOf(declSubType.getApprovedJanuary()));
            febApproved.setText(String.valueOf(declSubType.getApprovedFebruary()));
            marApproved.setText(String.valueOf(declSubType.getApprovedMarch()));
            aprApproved.setText(String.valueOf(declSubType.getApprovedApril()));
            mayApproved.setText(String.valueOf(declSubType.getApprovedMay()));
            junApproved.setText(String.valueOf(declSubType.getApprovedJune()));
            julApproved.setText(String.valueOf(declSubType.getApprovedJuly()));
            augApproved.setText(String.valueOf(declSubType.getApprovedAugust()));
            sepApproved.setText(String.valueOf(declSubType.getApprovedSeptember()));
            octApproved.setText(String.valueOf(declSubType.getApprovedOctober()));
            novApproved.setText(String.valueOf(declSubType.getApprovedNovember()));
            decApproved.setText(String.valueOf(declSubType.getApprovedDecember()));

            // When extra inputs are enabled, the card opens expanded, and one labelled field is
            // built per item in the model's extra-input list.
            if (declSubType.isEnableMoreInput()) {
                Log.e("CreateSize", "setDeclSubTypeDetails: " + new Gson().toJson(declSubType.getDeclarationSubTypeMoreInputDataModels().size()));
                moreInputCard.setVisibility(View.VISIBLE);
                moreInputContainer.setVisibility(View.VISIBLE);
                moreInputExpandIcon.setImageResource(R.drawable.ic_up_arrow);
                String groupName;
                String fieldName;
                String fieldValue;
                String id;
                String fieldType;

                // If the list is null or empty, the card still shows, but with no fields in it.
                if (declSubType.getDeclarationSubTypeMoreInputDataModels() != null && declSubType.getDeclarationSubTypeMoreInputDataModels().size() > 0) {
                    for (int i = 0; i < declSubType.getDeclarationSubTypeMoreInputDataModels().size(); i++) {
                        groupName = declSubType.getDeclarationSubTypeMoreInputDataModels().get(i).getGroupName();
                        fieldName = declSubType.getDeclarationSubTypeMoreInputDataModels().get(i).getFieldName();
                        fieldValue = declSubType.getDeclarationSubTypeMoreInputDataModels().get(i).getValue();
                        id = declSubType.getDeclarationSubTypeMoreInputDataModels().get(i).getId();
                        fieldType = declSubType.getDeclarationSubTypeMoreInputDataModels().get(i).getDataType();
                        // A header is added each time the group changes
                        if (!lastGroupName.equals(groupName)) {
                            moreInputContainer.addView(createSectionHeader(groupName));
                            lastGroupName = groupName;
                        }
                        // Each field carries the item's value, id and data type, and its
                        // TextInputLayout hint shows the field name. The layouts are added in list
                        // order, which onClick relies on to map them back to model items.
                        AppCompatEditText ed = createInputField(id, fieldValue, fieldType);
                        TextInputLayout tlay = wrapInTextInputLayout(ed, fieldName);
                        moreInputContainer.addView(tlay);
                    }
                    // Resets the group name so that a later build would start by adding a header
                    // again.
                    lastGroupName = "";
                }
            } else
                moreInputCard.setVisibility(View.GONE);


        } catch (Exception e) {
            Log.e("EditDeclSubTypeActivity", "" + e.getMessage());
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void initApiManager() {
        apiManager = RequestHandler.create();
        apiManager.setCallback(this);
    }

    private void showProgress(String message) {
        // The dialog is created once, cannot be cancelled by the user, and is reused by later
        // calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.wait_for_a_while));
        }
        progressDialog.setMessage(message);
        // Only the message changes if the dialog is already showing, so calling this again does
        // not stack dialogs.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    @NonNull
    private TextView createSectionHeader(String text) {
        // Fills the width with weight 1. The top margin is 16 raw pixels, because setMargins takes
        // pixels, while setTextSize(16) is in scaled pixels.
        LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tvParam.setMargins(0, 16, 0, 0);
        AppCompatTextView tv = new AppCompatTextView(this);
        tv.setLayoutParams(tvParam);
        tv.setTextColor(getResources().getColor(R.color.color_277FDD));
        tv.setTextSize(16);
        tv.setPadding(5, 5, 5, 5);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setText(text);
        return tv;
    }

    private AppCompatEditText createInputField(String id, String text, String fieldType) {
        LinearLayout.LayoutParams etParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        AppCompatEditText ed = new AppCompatEditText(this);
        ed.setLayoutParams(etParam);
        // Only "text" and "number" (ignoring case) set an input type. A null, empty or other data
        // type keeps the EditText's default.
        if (fieldType != null && !fieldType.equals("")) {
            if (fieldType.equalsIgnoreCase("text"))
                ed.setInputType(1);
            else if (fieldType.equalsIgnoreCase("number"))
                ed.setInputType(2);
        }
        // A null value leaves the field empty. The item's id is stored as the view tag.
        if (text != null)
            ed.setText(text);
        ed.setTag(id);
        return ed;
    }

    /**
     * Puts the dynamic EditText inside a full-width TextInputLayout whose floating hint is the
     * field label.
     */
    private TextInputLayout wrapInTextInputLayout(AppCompatEditText editText, String text) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        TextInputLayout t = new TextInputLayout(this);
        t.setLayoutParams(param);
        t.setHint(text);
        t.addView(editText);
        return t;
    }

    private void addWatchers(ArrayList<TextWatcher> watcherArrayList, ArrayList<AppCompatEditText> editTextArraylist) {
        for (int i = 0; i < editTextArraylist.size(); i++) {
            editTextArraylist.get(i).addTextChangedListener(watcherArrayList.get(i));
        }
    }

    /**
     * Registers the activity as the save button's click listener. bindViews also registers the
     * same listener.
     */
    private void setupSaveButton() {
        saveButton.setOnClickListener(this);
    }
    //endregion

    @Override
    public void onClick(View v) {
        // Only the save button is handled. Any other view id passed here does nothing.
        switch (v.getId()) {
            case R.id.btnEditDeclSubTypeSave:
                // Commas are stripped before parsing, so a grouped value such as 1,50,000 is read
                // as 150000.
                declSubType.setDeclaredAmount(Utility.parseDoubleOrZero(amountInput.getText().toString().replaceAll(",", "")));

                declSubType.setRemarks(evidenceInput.getText().toString());

                // Monthly values are read back only when month-wise input is enabled. Otherwise
                // the model keeps the monthly values it arrived with.
                if (declSubType.isEnableMonthWiseInput()) {
                    declSubType.setDeclaredJanuary(Utility.parseDoubleOrZero(janDeclared.getText().toString().replaceAll(",", "")));
                    declSubType.setDeclaredFebruary(Utility.parseDoubleOrZero(febDeclared.getText().toString().replaceAll(",", "")));
                    declSubType.setDeclaredMarch(Utility.parseDoubleOrZero(marDeclared.getText().toString().replaceAll(",", "")));
                    declSubType.setDeclaredApril(Utility.parseDoubleOrZero(aprDeclared.getText().toString().replaceAll(",", "")));
                    declSubType.setDeclaredMay(Utility.parseDoubleOrZero(mayDeclared.getText().toString().replaceAll(",", "")));
                    declSubType.setDeclaredJune(Utility.parseDoubleOrZero(junDeclared.getText().toString().replaceAll(",", "")));
                    declSubType.setDeclaredJuly(Utility.parseDoubleOrZero(julDeclared.getText().toString().replaceAll(",", "")));
                    declSubType.setDeclaredAugust(Utility.parseDoubleOrZero(augDeclared.getText().toString().replaceAll(",", "")));
                    declSubType.setDeclaredSeptember(Utility.parseDoubleOrZero(sepDeclared.getText().toString().replaceAll(",", "")));
                    declSubType.setDeclaredOctober(Utility.parseDoubleOrZero(octDeclared.getText().toString().replaceAll(",", "")));
                    declSubType.setDeclaredNovember(Utility.parseDoubleOrZero(novDeclared.getText().toString().replaceAll(",", "")));
                    declSubType.setDeclaredDecember(Utility.parseDoubleOrZero(decDeclared.getText().toString().replaceAll(",", "")));
                }

                // Header TextViews are skipped, and count moves forward only on TextInputLayouts.
                // Example: children header A, field, field, header B, field map to model items 0,
                // 1 and 2.
                if (declSubType.isEnableMoreInput()) {
                    int count = 0;
                    for (int i = 0; i < moreInputContainer.getChildCount(); i++) {
                        if (moreInputContainer.getChildAt(i) instanceof TextInputLayout) {
                            TextInputLayout textInputLayout = (TextInputLayout) moreInputContainer.getChildAt(i);
                            // Assumes the model list still has one item per TextInputLayout, in
                            // the order populateDetails added them. Each value is stored as raw
                            // text.
                            declSubType.getDeclarationSubTypeMoreInputDataModels().get(count).setValue(textInputLayout.getEditText().getText().toString());
                            count++;
                        }
                    }
                }

                // The company code and fiscal period are stamped onto the model just before it is
                // serialized and sent.
                declSubType.setToken(GlobalData.currentCompanyCode);
                declSubType.setFiscalPeriodId(fiscalPeriodId);
                submitDeclaration(declSubType);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_edit_decl_sub_type);

        // Order matters. bindViews must assign the views and watcher lists before anything uses
        // them, and readIntentData must load the model before populateDetails reads it.
        bindViews();
        setupToolbar();
        readIntentData();
        setupSaveButton();
        populateDetails();
        initApiManager();

        // Tapping the header collapses or expands the month grid and swaps the arrow icon to
        // match.
        monthWiseLayout.setOnClickListener(v -> {
            if (monthWiseInputLayout.getVisibility() == View.VISIBLE) {
                monthWiseInputLayout.setVisibility(View.GONE);
                monthWiseExpandIcon.setImageResource(R.drawable.ic_down_arrow);
            } else if (monthWiseInputLayout.getVisibility() == View.GONE) {
                monthWiseInputLayout.setVisibility(View.VISIBLE);
                monthWiseExpandIcon.setImageResource(R.drawable.ic_up_arrow);
            }
        });

        // The same collapse and expand toggle, applied to the extra-input container.
        moreInputLayout.setOnClickListener(v -> {
            if (moreInputContainer.getVisibility() == View.VISIBLE) {
                moreInputContainer.setVisibility(View.GONE);
                moreInputExpandIcon.setImageResource(R.drawable.ic_down_arrow);
            } else if (moreInputContainer.getVisibility() == View.GONE) {
                moreInputContainer.setVisibility(View.VISIBLE);
                moreInputExpandIcon.setImageResource(R.drawable.ic_up_arrow);
            }
        });
        // Watchers are attached last, so that filling the fields during populateDetails does not
        // start a split or total recalculation.
        addWatchers(watcherList, editTextList);
        amountInput.addTextChangedListener(amountWatcher);
    }

    // Recomputes the total amount from the twelve monthly values
    private com.bratetra.ess.customClasses.AmountTextWatcher.AmountFormatCallback totalListener = new AmountTextWatcher.AmountFormatCallback() {
        // amountWatcher is detached while the total is written. Otherwise splitListener would run,
        // re-split the new total and overwrite the months the user just typed.
        @Override
        public void afterFormat(AppCompatEditText editText) {
            amountInput.removeTextChangedListener(amountWatcher);
            // Example: January 1,000, February 2,500 and the other months empty give 3500, which
            // formatIndianNumber formats before it goes into the total field.
            Double total = 0d;
            total += Utility.parseDoubleOrZero(janDeclared.getText().toString().replaceAll(",",""));
            total += Utility.parseDoubleOrZero(febDeclared.getText().toString().replaceAll(",",""));
            total += Utility.parseDoubleOrZero(marDeclared.getText().toString().replaceAll(",",""));
            total += Utility.parseDoubleOrZero(aprDeclared.getText().toString().replaceAll(",",""));
            total += Utility.parseDoubleOrZero(mayDeclared.getText().toString().replaceAll(",",""));
            total += Utility.parseDoubleOrZero(junDeclared.getText().toString().replaceAll(",",""));
            total += Utility.parseDoubleOrZero(julDeclared.getText().toString().replaceAll(",",""));
            total += Utility.parseDoubleOrZero(augDeclared.getText().toString().replaceAll(",",""));
            total += Utility.parseDoubleOrZero(sepDeclared.getText().toString().replaceAll(",",""));
            total += Utility.parseDoubleOrZero(octDeclared.getText().toString().replaceAll(",",""));
            total += Utility.parseDoubleOrZero(novDeclared.getText().toString().replaceAll(",",""));
            total += Utility.parseDoubleOrZero(decDeclared.getText().toString().replaceAll(",",""));
            amountInput.setText(Utility.formatIndianNumber(total));
            amountInput.addTextChangedListener(amountWatcher);
        }
    };

    // Splits the total amount evenly over the twelve months
    private com.bratetra.ess.customClasses.AmountTextWatcher.AmountFormatCallback splitListener=new AmountTextWatcher.AmountFormatCallback() {
        // Called after the total field is formatted. The month watchers are removed first so that
        // writing twelve months does not start totalListener twelve times and rewrite the total.
        @Override
        public void afterFormat(AppCompatEditText editText) {

            // A cleared total clears every month in the else branch, instead of parsing an empty
            // string.
            if(!TextUtils.isEmpty(amountInput.getText().toString())) {
                removeWatchers(watcherList, editTextList);
                // Example: 1,20,000 becomes 120000 / 12 = 10000, and the same formatted value is
                // written into all twelve months.
                Double total = Double.valueOf(editText.getText().toString().replaceAll(",","")) / 12;
                janDeclared.setText(String.valueOf(Utility.formatIndianNumber(total)));
                febDeclared.setText(String.valueOf(Utility.formatIndianNumber(total)));
                marDeclared.setText(String.valueOf(Utility.formatIndianNumber(total)));
                aprDeclared.setText(String.valueOf(Utility.formatIndianNumber(total)));
                mayDeclared.setText(String.valueOf(Utility.formatIndianNumber(total)));
                junDeclared.setText(String.valueOf(Utility.formatIndianNumber(total)));
                julDeclared.setText(String.valueOf(Utility.formatIndianNumber(total)));
                augDeclared.setText(String.valueOf(Utility.formatIndianNumber(total)));
                sepDeclared.setText(String.valueOf(Utility.formatIndianNumber(total)));
                octDeclared.setText(String.valueOf(Utility.formatIndianNumber(total)));
                novDeclared.setText(String.valueOf(Utility.formatIndianNumber(total)));
                decDeclared.setText(String.valueOf(Utility.formatIndianNumber(total)));
            }
            else{
                removeWatchers(watcherList, editTextList);
                janDeclared.setText("");
                febDeclared.setText("");
                marDeclared.setText("");
                aprDeclared.setText("");
                mayDeclared.setText("");
                junDeclared.setText("");
                julDeclared.setText("");
                augDeclared.setText("");
                sepDeclared.setText("");
                octDeclared.setText("");
                novDeclared.setText("");
                decDeclared.setText("");

            }
            // Runs after either branch, so the month watchers are attached again once every
            // programmatic write has finished.
            addWatchers(watcherList, editTextList);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling the pending save keeps its callback from running after the screen is gone.
        super.onDestroy();
        if (submitCall != null)
            submitCall.cancel();
    }

    @Override
    public void onSuccessResponse(Object obj) {
        // This callback form only closes the progress dialog.
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public <T> void onSuccessResponse(String code, T data, String message, Response error) {

        // Returns the saved DeclarationTypeModel under "itSaveData" and the server message under
        // "Message" with RESULT_OK, then closes the screen.
        setResult(RESULT_OK, new Intent().putExtra("itSaveData", (DeclarationTypeModel) data)
                .putExtra("Message", message));
        finish();
    }

    @Override
    public void onFailureResponse(String code, Throwable t) {
        // On failure the dialog closes and the screen stays open with the edits in place, so the
        // user can save again.
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureFromAPI(String code, Response e) {
        // An error reported by the API is handled the same way: the dialog closes and the edits
        // remain.
        Utility.dismissDialogSafely(progressDialog);
    }

    private void bindViews() {
        // The lists are created here, before addWatchers in onCreate iterates them.
        editTextList = new ArrayList<>();
        watcherList = new ArrayList<>();

        toolbar = findViewById(R.id.toolbarEditDeclSubType);
        nameText = findViewById(R.id.tvEditDeclSubTypeName);
        descText = findViewById(R.id.tvEditDeclSubTypeDesc);
        amountInput = findViewById(R.id.etEditDeclSubTypeAmt);
        evidenceInput = findViewById(R.id.etEditDeclSubTypeEvidence);
        monthWiseExpandIcon = findViewById(R.id.ivIconEditDeclSubTypeMonthWiseExpand);
        monthWiseLayout = findViewById(R.id.llEditDeclSubTypeMonthWise);

        janDeclared = findViewById(R.id.etILEditDeclSubTypeDeclJan);
        janApproved = findViewById(R.id.etILEditDeclSubTypeApprovedJan);
        febDeclared = findViewById(R.id.etILEditDeclSubTypeDeclFeb);
        febApproved = findViewById(R.id.etILEditDeclSubTypeApprovedFeb);
        marDeclared = findViewById(R.id.etILEditDeclSubTypeDeclMar);
        marApproved = findViewById(R.id.etILEditDeclSubTypeApprovedMar);
        aprDeclared = findViewById(R.id.etILEditDeclSubTypeDeclApr);
        aprApproved = findViewById(R.id.etILEditDeclSubTypeApprovedApr);
        mayDeclared = findViewById(R.id.etILEditDeclSubTypeDeclMay);
        mayApproved = findViewById(R.id.etILEditDeclSubTypeApprovedMay);
        junDeclared = findViewById(R.id.etILEditDeclSubTypeDeclJun);
        junApproved = findViewById(R.id.etILEditDeclSubTypeApprovedJun);
        julDeclared = findViewById(R.id.etILEditDeclSubTypeDeclJul);
        julApproved = findViewById(R.id.etILEditDeclSubTypeApprovedJul);
        augDeclared = findViewById(R.id.etILEditDeclSubTypeDeclAug);
        augApproved = findViewById(R.id.etILEditDeclSubTypeApprovedAug);
        sepDeclared = findViewById(R.id.etILEditDeclSubTypeDeclSep);
        sepApproved = findViewById(R.id.etILEditDeclSubTypeApprovedSep);
        octDeclared = findViewById(R.id.etILEditDeclSubTypeDeclOct);
        octApproved = findViewById(R.id.etILEditDeclSubTypeApprovedOct);
        novDeclared = findViewById(R.id.etILEditDeclSubTypeDeclNov);
        novApproved = findViewById(R.id.etILEditDeclSubTypeApprovedNov);
        decDeclared = findViewById(R.id.etILEditDeclSubTypeDeclDec);
        decApproved = findViewById(R.id.etILEditDeclSubTypeApprovedDec);
        monthWiseInputLayout = findViewById(R.id.llEditDeclSubTypeMonthWiseInput);
        monthWiseCard = findViewById(R.id.cvEditDeclSubTypeMonthWise);

        moreInputLayout = findViewById(R.id.llEditDeclSubTypeMoreInput);
        moreInputContainer = findViewById(R.id.llEditDeclSubTypeMoreInputMain);
        moreInputCard = findViewById(R.id.cvEditDeclSubTypeMoreInput);

        saveButton = findViewById(R.id.btnEditDeclSubTypeSave);
        // The save button's click listener is set here and again in setupSaveButton. Both set the
        // same listener.
        saveButton.setOnClickListener(this);

        footerText = findViewById(R.id.tvFooterLayout);
        coordinatorLayout = findViewById(R.id.clEditDeclSubType);

        moreInputExpandIcon = findViewById(R.id.ivIconEditDeclSubTypeMoreInputExpand);

        // splitListener and totalListener are field initializers, already assigned before onCreate
        // runs, so every watcher built here gets a non-null callback.
        amountWatcher =new AmountTextWatcher(amountInput,this,splitListener);

        janWatcher = new AmountTextWatcher(janDeclared, this, totalListener);
        febWatcher = new AmountTextWatcher(febDeclared, this, totalListener);
        marWatcher = new AmountTextWatcher(marDeclared, this, totalListener);
        aprWatcher = new AmountTextWatcher(aprDeclared, this, totalListener);
        mayWatcher = new AmountTextWatcher(mayDeclared, this, totalListener);
        junWatcher  = new AmountTextWatcher(junDeclared, this, totalListener);
        julWatcher = new AmountTextWatcher(julDeclared, this, totalListener);
        augWatcher = new AmountTextWatcher(augDeclared, this, totalListener);
        sepWatcher = new AmountTextWatcher(sepDeclared, this, totalListener);
        octWatcher = new AmountTextWatcher(octDeclared, this, totalListener);
        novWatcher = new AmountTextWatcher(novDeclared, this, totalListener);
        decWatcher = new AmountTextWatcher(decDeclared, this, totalListener);

        // The fields are added in January to December order, the same order used for watcherList
        // below, so index i pairs each field with its own watcher.
        editTextList.add(janDeclared);
        editTextList.add(febDeclared);
        editTextList.add(marDeclared);
        editTextList.add(aprDeclared);
        editTextList.add(mayDeclared);
        editTextList.add(junDeclared);
        editTextList.add(julDeclared);
        editTextList.add(augDeclared);
        editTextList.add(sepDeclared);
        editTextList.add(octDeclared);
        editTextList.add(novDeclared);
        editTextList.add(decDeclared);

        watcherList.add(janWatcher);
        watcherList.add(febWatcher);
        watcherList.add(marWatcher);
        watcherList.add(aprWatcher);
        watcherList.add(mayWatcher);
        watcherList.add(junWatcher);
        watcherList.add(julWatcher);
        watcherList.add(augWatcher);
        watcherList.add(sepWatcher);
        watcherList.add(octWatcher);
        watcherList.add(novWatcher);
        watcherList.add(decWatcher);
    }

    private void readIntentData() {
        // Reads the model under "DeclSubTypeModel" and logs it as JSON. The fiscal period id under
        // "FYearIdForDeclaration" replaces the field's initial empty string.
        declSubType = (DeclarationSubTypeModel) getIntent().getSerializableExtra("DeclSubTypeModel");
        Log.e("DATA", "getDataFromPreviousActivity: " + new Gson().toJson(declSubType));
        fiscalPeriodId = getIntent().getStringExtra("FYearIdForDeclaration");
    }
}
