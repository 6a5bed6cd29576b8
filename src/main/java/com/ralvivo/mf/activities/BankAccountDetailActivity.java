package com.ralvivo.mf.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.BankResponseModel;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;

import com.bratetra.ess.R;
import com.ralvivo.mf.constants.AppConstants;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Show All bank details entered to verify
public class BankAccountDetailActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Set to the most recently created instance in onCreate.
     */
    public static BankAccountDetailActivity instance;

    private ProgressDialog progressDialog;
    private SingleSelectToggleGroup amountGroup;
    /**
     * The text of this toggle, with its commas removed, becomes the MandateAmount extra.
     */
    private com.nex3z.togglebuttongroup.button.LabelToggle selectedAmountButton;

    private AppCompatTextView bankNameView;
    private AppCompatTextView accountNumberView;
    private AppCompatTextView ifscCodeView;
    private AppCompatTextView branchNameView;
    private AppCompatTextView maxLimitView;

    private BankResponseModel bankResponse;

    private AppCompatButton registerButton;
    private String bankId; // Stores selected bank account id
    private SharedPreferences prefs;

    private List<String> mandateAmounts = new ArrayList<>();
    /**
     * Used both to label the amount toggles and to match the checked toggle back to
     * mandateAmounts, so both sides must use this same format. For example, 5000 becomes "5,000".
     */
    private DecimalFormat amountFormat = new DecimalFormat("#,##,##,##,###");
    /**
     * When true, the set-default-bank call is skipped and the mandate info screen opens directly.
     */
    private boolean isNewBank = false;

    // Set bank as default, then open One Time Mandate info screen
    private void registerMandate()
    {
        // Check to see if bank response object exists
        if(bankResponse != null)
        {
            // Check for default bank
            if (!bankResponse.isDefault())
            {
                // Check to see if progress dialog is not showing
                if (!isFinishing() && progressDialog != null && !progressDialog.isShowing())
                {
                    // The dialog covers only the set-default call. If the profile id is missing
                    // from prefs, it is sent as an empty string.
                    progressDialog.show(); // Show progress dialog
                }

                // Execute set default bank API
                BankApi.setDefaultBank(this, prefs.getString("Prefs_mfProfileId", ""), bankResponse.getBankId(), new Callback<String>() {
                    // A network failure only shows a dialog. The bank stays non-default, so
                    // tapping register again retries the call.
                    @Override
                    public void onFailure(Call<String> call, Throwable t)
                    {
                        // Check to see if progress dialog exists & is showing
                        if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
                        {
                            progressDialog.dismiss(); // Dismiss progress dialog
                        }

                        // Show network error
                        DialogUtils.showFailureDialog(BankAccountDetailActivity.this, new DialogUtils.DialogListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                dialog.dismiss(); // Dismiss dialog
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response)
                    {
                        // Check to see if progress dialog exists & is showing
                        if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
                        {
                            progressDialog.dismiss(); // Dismiss progress dialog
                        }

                        // Only 200 makes this bank the default. The result is set to OK, the
                        // cached model is marked default so a later tap skips this call, and the
                        // mandate info screen opens.
                        if (response.code() == 200) // Success
                        {
                            setResult(Activity.RESULT_OK);

                            bankResponse.setDefault(true);
                            openOtmInfo(AppConstants.MandateType.ENACHMANDATE);
                        }
                        else // Failed
                        {
                            // Show error dialog
                            DialogUtils.showErrorDialog(BankAccountDetailActivity.this, response.errorBody(), new DialogUtils.DialogListener()
                            {
                                @Override
                                public void onDismiss(DialogInterface dialog)
                                {
                                    dialog.dismiss(); // Dismiss dialog
                                }
                            });
                        }
                    }
                });
            }
            else
            {
                // A bank that is already the default goes straight to the mandate info screen.
                openOtmInfo(AppConstants.MandateType.ENACHMANDATE);
            }
        }
    }

    /**
     * Adds one toggle per amount string, in list order. Each string must parse as an int, or
     * parseInt throws NumberFormatException. A null or empty list adds nothing and leaves
     * selectedAmountButton null.
     */
    private void addAmountOptions(List<String> request){
        if(request!=null && !request.isEmpty()) {
            for (int i = 0; i < request.size(); i++) {
                com.nex3z.togglebuttongroup.button.LabelToggle manDateAmount = new com.nex3z.togglebuttongroup.button.LabelToggle(this);
                manDateAmount.setPadding(4, 4, 4, 4);
                manDateAmount.setMarkerColor(getResources().getColor(R.color.colorPrimary));
                manDateAmount.setText(amountFormat.format(Integer.parseInt(request.get(i))));
                amountGroup.addView(manDateAmount);
                amountGroup.setChildSpacing(20);
                if (i == 0) {
                    // Select the first amount by default
                    selectedAmountButton = manDateAmount;
                    amountGroup.check(manDateAmount.getId());
                }
            }
        }
    }

    // Method to initialize views
    private void initViews()
    {
        bankNameView = findViewById(R.id.tvBankNameBankDeatil);
        accountNumberView = findViewById(R.id.tvBankAccountNumberBankDeatil);
        ifscCodeView = findViewById(R.id.tvBankIFSCCodeBankDeatil);
        branchNameView = findViewById(R.id.tvBankBranchNameBankDeatil);


        registerButton = findViewById(R.id.btnRegisterOneTimeEMandate); // Set button
        registerButton.setOnClickListener(this); // Set click listener

        amountGroup = findViewById(R.id.tgOTMInfoMandateAmounts);
        maxLimitView = findViewById(R.id.tvMaxLimitPerTransaction);
    }

    // Method to open One Time Mandate Info screen
    private void openOtmInfo(AppConstants.MandateType mandateType)
    {
        // Check to see if bank response object exists
        if(bankResponse != null)
        {
            // Check to see if E-Mandate is allowed
            if (bankResponse.isEMandateAllowed())
            {
                Intent otmInfoIntent = new Intent(this, OTMInfoActivity.class); // Initialize intent
                // Strips the grouping commas added by amountFormat, so the toggle text "5,000" is
                // sent as "5000". The extra is added only when selectedAmountButton is set, which
                // happens only when at least one amount option was added.
                if (selectedAmountButton != null)
                {
                    otmInfoIntent.putExtra("MandateAmount", selectedAmountButton.getText().toString().replace(",",""));
                }
                otmInfoIntent.putExtra("BankResponseModel", bankResponse); // Put Bank response model
                otmInfoIntent.putExtra("BankId", bankId);
                // Request code 1013 is matched in onActivityResult.
                startActivityForResult(otmInfoIntent, 1013); // Start activity
            }
            else
            {
                // Returns without setting a result when the bank does not allow e-mandate.
                Toast.makeText(BankAccountDetailActivity.this, "EMandate is Not Allowed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Check for result code
        if (requestCode == 1013 && resultCode == Activity.RESULT_OK)
        {
            // A completed mandate flow passes RESULT_OK up to the caller and closes this screen.
            // Any other result leaves the screen open.
            setResult(Activity.RESULT_OK);
            finish(); // Finish current activity
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onClick(View view)
    {
        // Check to see if register button is clicked
        if (view.getId() == R.id.btnRegisterOneTimeEMandate)
        {
            // A new bank skips registerMandate and its default-bank call, but opens the same
            // mandate screen with the same extras and request code.
            if(isNewBank){
                Intent otmInfoIntent = new Intent(this, OTMInfoActivity.class); // Initialize intent
                if (selectedAmountButton != null)
                {
                    otmInfoIntent.putExtra("MandateAmount", selectedAmountButton.getText().toString().replace(",",""));
                }
                otmInfoIntent.putExtra("BankResponseModel", bankResponse); // Put Bank response model
                otmInfoIntent.putExtra("BankId", bankId);
                startActivityForResult(otmInfoIntent, 1013); // Start activity
            }
            else {
                registerMandate(); // Set default bank and register mandate
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bank_account_detail); // Set content view

        initViews(); // Init views

        instance = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Display back button
        setTitle("Bank Detail"); // Set title for toolbar

        AnalyticsUtils.trackScreen(this, "BankAccountDetailsActivity"); // Track current screen

        // Initialize progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        if(getIntent().hasExtra("IsNewBank")){
            isNewBank = getIntent().getBooleanExtra("IsNewBank",false);
        }

        // Check to see if bank response model is passed
        if(getIntent().hasExtra("BankResponseModel"))
        {
            bankResponse = (BankResponseModel)getIntent().getSerializableExtra("BankResponseModel"); // Get Bank response model

        }

        // Amount options are built before the checked-change listener below is registered.
        if(getIntent().hasExtra("BankMandateAmounts")){
            // The extra must be a serializable list of numeric strings. The cast is unchecked.
            mandateAmounts = (List<String>)getIntent().getSerializableExtra("BankMandateAmounts");
            addAmountOptions(mandateAmounts);
        }

        // Check to see bank name is passed
        if(getIntent().hasExtra("BankName"))
        {
            bankNameView.setText(getIntent().getStringExtra("BankName"));
        }

        // Check to see bank id is passed
        if(getIntent().hasExtra("BankId"))
        {
            bankId = getIntent().getStringExtra("BankId"); // Get bank id
        }

        // Check to see a/c number is passed
        if (getIntent().hasExtra("BankAcNo"))
        {
            String acNumber = getIntent().getStringExtra("BankAcNo"); // Get a/c number from intent
            String acNumberToSet = "";
            // Masks all but the last four characters, so "1234567890" (10 characters) becomes
            // "xxxxxx7890". Four or fewer characters are shown unmasked.
            int acLength = acNumber.length();
            if (acLength > 4) // Check to see account number length is more than 4
            {
                for (int i = 0; i < acLength - 4; i++)
                {
                    acNumberToSet += "x";
                }

                acNumberToSet += acNumber.substring(acLength - 4, acLength); // Get last 4 digit from a/c number

                accountNumberView.setText(acNumberToSet); // Set a/c number to text view
            }
            else
            {
                accountNumberView.setText(acNumber);
            }
        }

        // Check to see IFSC code is passed
        if (getIntent().hasExtra("BankIFSCCode"))
        {
            ifscCodeView.setText(getIntent().getStringExtra("BankIFSCCode")); // Get IFSC code from intent
        }

        // Check to see branch name is passed
        if (getIntent().hasExtra("BankBranchName"))
        {
            branchNameView.setText(getIntent().getStringExtra("BankBranchName")); // Get branch name from intent
        }

        amountGroup.setOnCheckedChangeListener(new SingleSelectToggleGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
                // Shows as max limit the amount whose formatted value equals the checked toggle's
                // text. If none matches, the previous text stays.
                selectedAmountButton = (com.nex3z.togglebuttongroup.button.LabelToggle) group.findViewById(checkedId);
                if(selectedAmountButton!=null && mandateAmounts!=null && !mandateAmounts.isEmpty()){
                    for(int i =0;i<mandateAmounts.size();i++){
                        if(selectedAmountButton.getText().toString().equalsIgnoreCase(amountFormat.format(Integer.parseInt(mandateAmounts.get(i))))){
                            maxLimitView.setText(amountFormat.format(Integer.parseInt(mandateAmounts.get(i))));
                        }
                    }
                }
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Check to see if back button is pressed
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed(); // Execute on back pressed
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy()
    {
        // Dismissed here so a request still running when the screen goes does not leak its
        // window.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
