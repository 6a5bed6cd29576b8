/*
 * Lets the user redeem one mutual fund holding, which arrives as a serialized scheme record in the
 * launching intent. Choosing a folio in the spinner sets the available units, the redeemable value
 * and the folio number. The withdraw click then reads those fields and checks the entered amount
 * or units, or takes the whole holding when redeem-all is checked, before showing a confirmation
 * dialog. Confirming sends the units as an order through DocumentUploadApi and reports the outcome
 * in dialogs. The support menu item opens a partner contact screen, or chat support if the user is
 * registered, or otherwise a login screen whose result comes back through onActivityResult.
 */
package com.ralvivo.mf.activities;

import androidx.appcompat.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.ralvivo.mf.api.DocumentUploadApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.customClasses.InputTextWatcher;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.models.RedeemOrderRequestModel;
import com.ralvivo.mf.models.UserProfileModel;
import com.ralvivo.mf.session.AppSession;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.LoginHelper;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the withdraw button, wired in bindViews, is handled by
 * onClick.
 */
public class RedeemActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Private preferences file; placeRedemptionOrder reads the profile id from it and
     * requireRegisteredLogin reads the registration flag.
     */
    private SharedPreferences prefs;
    private Spinner folioSpinner;
    /**
     * Set once in onCreate from the intent and read everywhere after; onCreate uses it with no
     * null check, so the extra is required.
     */
    private MailbackPortfolioResponseModel.SchemeWiseTrans investmentDetail;

    /**
     * Stays empty until the spinner reports a selection, and is sent as the order's folio.
     */
    private String selectedFolioNo = "";
    /**
     * availableUnits and redeemableValue describe the selected folio, with redeemableValue equal
     * to units times NAV; redeemAmount and redeemUnits hold the request being checked and are
     * overwritten on each withdraw click.
     */
    private double availableUnits, redeemableValue, redeemAmount = 0, redeemUnits = 0;

    //region UI Variables
    private ProgressDialog progressDialog;
    private TextView fundNameText, currentValueText, unitsText, folioNoText, currentNavText, navDateText, totalUnitsText;
    private RadioButton amountOptionRadio, unitsOptionRadio;
    private RadioGroup optionGroup;
    private TextInputEditText amountInput, unitsInput;
    private TextInputLayout amountInputLayout, unitsInputLayout;
    private LinearLayout amountContainer, unitsContainer;
    private CheckBox redeemAllCheckBox;
    private Button withdrawButton;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        // Views must be bound before any of the setup below touches them.
        bindViews();

        setTitle(getString(R.string.redeem));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsUtils.trackScreen(this, "RedeemAct");

        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        // If the extra is missing this is null and the folio loop below throws
        // NullPointerException.
        investmentDetail = (MailbackPortfolioResponseModel.SchemeWiseTrans) getIntent().getSerializableExtra("InvestmentDetail");

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));

        // Folio numbers are added in the same order as getFolios(), so a spinner position indexes
        // that list directly.
        List<String> folios = new ArrayList<>();
        for(int i = 0; i < investmentDetail.getFolios().size(); i++)
        {
            folios.add(investmentDetail.getFolios().get(i).getFolioNo());
        }

        folioSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.inflater_spinner_list_item, folios));
        folioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Example: 120.5 available units at a NAV of "25.40" give a redeemableValue of
                // 3060.7, which is shown with the rupee sign.
                selectedFolioNo = investmentDetail.getFolios().get(i).getFolioNo();
                availableUnits = investmentDetail.getFolios().get(i).getAvailableUnits();
                redeemableValue = investmentDetail.getFolios().get(i).getAvailableUnits() * UserProfileHelper.toDouble(investmentDetail.getNAV());
                unitsText.setText(UserProfileHelper.formatUnits(investmentDetail.getFolios().get(i).getAvailableUnits()));
                folioNoText.setText(investmentDetail.getFolios().get(i).getFolioNo());
                currentValueText.setText("\u20B9".concat(" ").concat(UserProfileHelper.formatAmount(redeemableValue)));
                totalUnitsText.setText(UserProfileHelper.formatUnits(investmentDetail.getFolios().get(i).getTotalUnits()));

                // RadioGroup.check does nothing when the id is already checked, so in that case
                // the amount input is refilled here; otherwise the group's listener does the
                // refill.
                if(optionGroup.getCheckedRadioButtonId() != amountOptionRadio.getId())
                    optionGroup.check(amountOptionRadio.getId());
                else
                {
                    amountInput.setText(UserProfileHelper.formatAmount(redeemableValue));
                    amountInput.requestFocus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView){}
        });

        fundNameText.setText(investmentDetail.getSchemeData().getSchemeFullName());
        currentNavText.setText("\u20B9".concat(" ").concat(UserProfileHelper.formatUnits(UserProfileHelper.toDouble(investmentDetail.getNAV())))); // CurrentNav
        navDateText.setText("NAV (".concat(investmentDetail.getNAVDate()).concat(")"));

        // The listener passed in is empty, so any effect on the amount field comes from
        // InputTextWatcher itself.
        amountInput.addTextChangedListener(new InputTextWatcher(amountInput, this, new InputTextWatcher.TextListener()
        {
            @Override
            public void onTextChanged(AppCompatEditText view){}
        }));

        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i)
            {
                // Each mode shows only its own input and prefills it with the full holding of the
                // current folio.
                if(i == amountOptionRadio.getId())
                {
                    amountContainer.setVisibility(View.VISIBLE);
                    unitsContainer.setVisibility(View.GONE);

                    amountInput.setText(UserProfileHelper.formatAmount(redeemableValue));
                    amountInput.requestFocus();
                    redeemAllCheckBox.setText(getString(R.string.i_want_to_redeem_all_amount));
                }
                else if(i == unitsOptionRadio.getId())
                {
                    amountContainer.setVisibility(View.GONE);
                    unitsContainer.setVisibility(View.VISIBLE);

                    unitsInput.setText(UserProfileHelper.formatUnits(availableUnits));
                    unitsInput.requestFocus();
                    redeemAllCheckBox.setText(getString(R.string.i_want_to_redeem_all_units));
                }

                // setChecked(false) notifies the checkbox listener only when the box was checked;
                // that listener then empties and re-enables both inputs.
                redeemAllCheckBox.setChecked(false);
            }
        });

        redeemAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                // When checked, the input of the active mode is filled with the full holding and
                // locked. Unchecking clears and unlocks both inputs whichever mode is active.
                if (b)
                {
                    if (optionGroup.getCheckedRadioButtonId() == amountOptionRadio.getId())
                    {
                        amountInput.setText(UserProfileHelper.formatAmount(redeemableValue));
                        amountInput.setEnabled(false);
                    }
                    else if (optionGroup.getCheckedRadioButtonId() == unitsOptionRadio.getId())
                    {
                        unitsInput.setText(UserProfileHelper.formatUnits(availableUnits));
                        unitsInput.setEnabled(false);
                    }
                }
                else
                {
                    amountInput.setText("");
                    amountInput.setEnabled(true);
                    unitsInput.setText("");
                    unitsInput.setEnabled(true);
                }
            }
        });
    }

    /**
     * Must run before onCreate touches any view; it also registers this activity as the withdraw
     * button's click handler.
     */
    private void bindViews()
    {
        fundNameText = findViewById(R.id.tvRedeemFundName);
        currentValueText = findViewById(R.id.tvRedeemCurrentValue);
        unitsText = findViewById(R.id.tvRedeemUnits);
        amountOptionRadio = findViewById(R.id.rbRedeemOptionAmount);
        unitsOptionRadio = findViewById(R.id.rbRedeemOptionUnits);
        optionGroup = findViewById(R.id.rgRedeemOption);
        amountInput = findViewById(R.id.etRedeemAmount);
        amountInputLayout = findViewById(R.id.tilRedeemAmount);
        amountContainer = findViewById(R.id.llRedeemAmount);
        unitsInput = findViewById(R.id.etRedeemUnits);
        unitsInputLayout = findViewById(R.id.tilRedeemUnits);
        unitsContainer = findViewById(R.id.llRedeemUnits);
        redeemAllCheckBox = findViewById(R.id.cbRedeemAll);
        withdrawButton = findViewById(R.id.btnRedeemWithdrawFunds);
        withdrawButton.setOnClickListener(this);
        folioNoText = findViewById(R.id.tvRedeemFolioNo);
        currentNavText = findViewById(R.id.tvRedeemCurrentNAV);
        navDateText = findViewById(R.id.tvRedeemCurrentNAVDate);
        totalUnitsText = findViewById(R.id.tvRedeemTotalUnits);
        folioSpinner = findViewById(R.id.spRedeemFolioNo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 2003 is the request code requireRegisteredLogin uses for the login screen. After a
        // successful login the profile is reloaded and the support route is tried again, reaching
        // either the partner contact screen or chat support.
        if (requestCode == 2003 && resultCode == RESULT_OK)
        {
            UserProfileHelper.fetchUserProfile(this, new UserProfileHelper.ProfileCallback()
            {
                @Override
                public void onProfileLoaded(UserProfileModel userProfileModel)
                {
                    if (AppSession.partnerDetails != null)
                        startActivity(new Intent(RedeemActivity.this, PartnerContactDetailActivity.class));
                    else
                        requireRegisteredLogin();
                }
            });
        }
    }

    @Override
    public void onClick(View view)
    {
        // region Redeem Button Click
        switch (view.getId())
        {
            case R.id.btnRedeemWithdrawFunds:
                // Any failed check sets this flag, and the flag stops the confirmation dialog from
                // appearing.
                boolean error = false;

                // Redeem as amount valid
                if (optionGroup.getCheckedRadioButtonId() == amountOptionRadio.getId() && !redeemAllCheckBox.isChecked())
                {
                    if (TextUtils.isEmpty(amountInput.getText().toString()))
                    {
                        amountInputLayout.setErrorEnabled(true);
                        amountInputLayout.setError(getString(R.string.enter_amount));
                        amountInput.requestFocus();

                        error = true;
                    }
                    else
                    {
                        amountInputLayout.setErrorEnabled(false);
                        amountInput.clearFocus();

                        // Commas are removed first because formatted amounts carry grouping
                        // separators. Text that is still not a number makes parseDouble throw
                        // NumberFormatException.
                        redeemAmount = Double.parseDouble(amountInput.getText().toString().replaceAll(",", ""));
                        // Example: 1000 at a NAV of 25.40 gives about 39.37 units.
                        redeemUnits = redeemAmount / UserProfileHelper.toDouble(investmentDetail.getNAV());
                    }

                    // Rounds the field to at most two decimals by formatting with US symbols, so
                    // the decimal mark is a dot, and then parsing back. The field itself is
                    // changed, so the rounded value stays for later clicks and for the dialogs.
                    redeemableValue = UserProfileHelper.toDouble(new DecimalFormat("#,##,##,##,###.##", DecimalFormatSymbols.getInstance(Locale.US)).format(redeemableValue));

                    // The prefilled full amount equals the rounded value, so entering it redeems
                    // every available unit exactly rather than the result of the division, which
                    // may carry a remainder.
                    if (redeemAmount == redeemableValue)
                        redeemUnits = availableUnits;

                    // Example: with a rounded value of 3060.7, entering 3100 raises this dialog
                    // and no order is placed.
                    if (redeemAmount > redeemableValue)
                    {
                        AlertDialog.Builder alert = new AlertDialog.Builder(this);
                        alert.setTitle(R.string.redemption_error);
                        alert.setMessage(Html.fromHtml(getString(R.string.redemption_amount_should_be_not_be_greater_than_current_value)
                                .concat("<br><br>").concat(getString(R.string.redeemable_value)).concat(" : ")
                                .concat("<br><b>") .concat("\u20B9").concat(" ").concat(UserProfileHelper.formatAmount(redeemableValue))
                                .concat("</b><br><br>").concat(getString(R.string.redemption_value)).concat(" : ")
                                .concat("<br><b>") .concat("\u20B9").concat(" ").concat(UserProfileHelper.formatAmount(redeemAmount))
                                .concat("</b>")));
                        alert.setCancelable(false);

                        alert.setPositiveButton(getString(R.string.ok), null);
                        alert.create().show();

                        // After the error both inputs are reset to the full holding so the user
                        // can retry.
                        amountInput.setText(UserProfileHelper.formatAmount(redeemableValue));
                        unitsInput.setText(UserProfileHelper.formatUnits(availableUnits));

                        error = true;
                    }
                }
                else if (optionGroup.getCheckedRadioButtonId() == unitsOptionRadio.getId() && !redeemAllCheckBox.isChecked())
                {
                    if (TextUtils.isEmpty(unitsInput.getText().toString()))
                    {
                        unitsInputLayout.setErrorEnabled(true);
                        unitsInputLayout.setError(getString(R.string.enter_units));
                        unitsInput.requestFocus();

                        error = true;
                    }
                    else
                    {
                        unitsInputLayout.setErrorEnabled(false);
                        unitsInput.clearFocus();

                        redeemUnits = Double.parseDouble(unitsInput.getText().toString().replaceAll(",", ""));
                        // The full holding as shown by formatUnits may be rounded, so it maps back
                        // to all available units.
                        if (redeemUnits == UserProfileHelper.toDouble(UserProfileHelper.formatUnits(availableUnits)))
                            redeemUnits = availableUnits;
                        // Example: 10 units at a NAV of 25.40 give an amount of 254.
                        redeemAmount = redeemUnits * UserProfileHelper.toDouble(investmentDetail.getNAV());
                    }

                    // Compared against the exact available units, so the snapping above lets the
                    // displayed full figure pass this check.
                    if (redeemUnits > availableUnits)
                    {
                        AlertDialog.Builder alert = new AlertDialog.Builder(this);
                        alert.setTitle(R.string.redemption_error);
                        alert.setMessage(Html.fromHtml(getString(R.string.redemption_amount_should_be_not_be_greater_than_current_value)
                                .concat("<br><br>").concat(getString(R.string.redeemable_value)).concat(" : ")
                                .concat("<br><b>").concat(UserProfileHelper.formatUnits(availableUnits)).concat(" Units</b>")
                                .concat("<br><br>").concat(getString(R.string.redemption_value)).concat(" : ")
                                .concat("<br><b>").concat(UserProfileHelper.formatUnits(redeemUnits)).concat(" Units</b>")));
                        alert.setCancelable(false);

                        alert.setPositiveButton(getString(R.string.ok), null);
                        alert.create().show();

                        amountInput.setText(UserProfileHelper.formatAmount(redeemableValue));
                        unitsInput.setText(UserProfileHelper.formatUnits(availableUnits));

                        error = true;
                    }
                }
                else
                {
                    // Reached when redeem-all is checked in either mode, or when neither radio
                    // button is checked. The whole holding is used without reading either input.
                    redeemUnits = availableUnits;
                    redeemAmount = redeemableValue;
                }

                // Only the positive button places the order; Cancel just closes the dialog and
                // leaves the inputs as they are.
                if (!error)
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(R.string.redemption_confirmation);
                    alert.setMessage(Html.fromHtml(getString(R.string.are_you_sure_you_want_to_redeem_using_following_details).concat("<br><br>")
                            .concat(getString(R.string.redemption_amount_units)).concat(" : ").concat("<br><b>")
                            .concat("\u20B9").concat(" ") .concat(UserProfileHelper.formatAmount(redeemAmount))
                            .concat(" (").concat(UserProfileHelper.formatUnits(redeemUnits)).concat(" Units)</b>")
                            .concat("<br><br>").concat(getString(R.string.folio_no)).concat(" : ").concat("<br><b>")
                            .concat(String.valueOf(selectedFolioNo)).concat("</b>")
                            .concat("<br><br><i><small>").concat(getString(R.string.redeem_confirmation_msg)).concat("</small></i>")));
                    alert.setCancelable(false);

                    alert.setPositiveButton(getString(R.string.redeem), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            placeRedemptionOrder();
                        }
                    });
                    alert.setNegativeButton(getString(R.string.cancel), null);
                    alert.create().show();
                }
                break;
        }
        // endregion
    }

    /**
     * Always sends units with the unit type "Unit", even in amount mode. The units go through
     * formatUnits and back, so the value sent has the precision formatUnits gives.
     */
    private void placeRedemptionOrder()
    {
        RedeemOrderRequestModel model = new RedeemOrderRequestModel();

        model.setSchemeId(investmentDetail.getSchemeData().getId());
        // A missing profile id is sent as an empty string.
        model.setMFProfileId(prefs.getString("Prefs_mfProfileId", ""));
        model.setFolioNo(selectedFolioNo);
        model.setAllRedeem(redeemAllCheckBox.isChecked());
        model.setValue(UserProfileHelper.toDouble(UserProfileHelper.formatUnits(redeemUnits)));
        model.setUnit("Unit");

        // Non-cancelable, so the user cannot act again until a callback dismisses it or the
        // activity is destroyed.
        progressDialog.show();
        DocumentUploadApi.placeRedeemOrder(this, model, new Callback<String>()
        {
            @Override
            public void onResponse(Call<String> apiCall, Response<String> apiResponse)
            {
                // The isShowing check guards against a dialog that has already been dismissed, for
                // example by onDestroy.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // Only 200 counts as a placed order. Any other response goes to the error dialog
                // with apiResponse.errorBody().
                if (apiResponse.code() == 200)
                {
                    // On OK the how-it-works screen opens with isRedeemSuccess set, and this
                    // activity returns RESULT_OK to its caller and finishes.
                    AlertDialog.Builder alert = new AlertDialog.Builder(RedeemActivity.this);
                    alert.setTitle(getString(R.string.redemption_order));
                    alert.setMessage(R.string.your_redemption_order_has_been_successfully_placed);

                    alert.setCancelable(false);

                    alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            Intent intent = new Intent(RedeemActivity.this, HowItWorksRedeemActivity.class);
                            intent.putExtra("isRedeemSuccess", true);
                            startActivity(intent);
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    alert.create().show();
                }
                else
                {
                    // The raw error body is passed to DialogUtils, which decides what message to
                    // show.
                    DialogUtils.showErrorDialog(RedeemActivity.this, apiResponse.errorBody(), new DialogUtils.DialogListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<String> apiCall, Throwable throwable)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                DialogUtils.showFailureDialog(RedeemActivity.this, new DialogUtils.DialogListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Adds the support menu whose chat item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_support, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home acts as back. The chat item opens the partner contact screen when partner details
        // are loaded, and otherwise goes through the login check.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        else if (item.getItemId() == R.id.menu_chat_support)
        {
            if (AppSession.partnerDetails != null)
                startActivity(new Intent(this, PartnerContactDetailActivity.class));
            else
                requireRegisteredLogin();
        }

        // The superclass result is returned even for items handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregistered users are sent to login with skipping disabled, and the result returns under
     * code 2003. Registered users go straight to chat support. Any exception is printed and
     * swallowed, so the tap then does nothing.
     */
    private void requireRegisteredLogin()
    {
        try
        {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false))
            {
                Intent loginIntent = new Intent(this, LoginMobileActivity.class);
                loginIntent.putExtra("isSkipAllowed", false);
                startActivityForResult(loginIntent, 2003);
            }
            else
                LoginHelper.openChatSupport(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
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
        // Called after the progress dialog is dismissed, while the activity's window still exists.
        super.onDestroy();
    }
}
