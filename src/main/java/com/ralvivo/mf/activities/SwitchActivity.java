/*
 * Lets the user move holdings of one mutual-fund scheme, received in the intent as
 * "InvestmentDetail", into another scheme, either by amount or by units. Picking a folio in the
 * spinner sets the shared fields selectedFolioNo, availableUnits and switchableValue, which the
 * radio group, the switch-all box and the submit check all read. The target scheme is picked in
 * SchemeSelectionActivity under request 2016, and its full detail is then fetched and rendered
 * into targetScheme before a switch can go ahead. Submitting checks the entry against the folio's
 * limits and shows a confirmation dialog, and only that dialog's positive button sends the order
 * through DocumentUploadApi. The support menu leads to a partner contact screen, a login screen
 * under request 2003, or chat support.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvivo.mf.api.DocumentUploadApi;
import com.ralvivo.mf.api.MFSchemeApi;
import com.ralvivo.mf.customClasses.AmountFormatWatcher;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.MFSchemeDetailModel;
import com.ralvivo.mf.models.MFSchemeListModel;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.models.SwitchOrderRequestModel;
import com.ralvivo.mf.models.UserProfileModel;

import com.bratetra.ess.R;
import com.ralvivo.mf.session.AppSession;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.LoginHelper;
import com.ralvivo.mf.utils.ShareUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SwitchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the intent in onCreate and never reassigned; its folio list feeds the spinner, and
     * its NAV string drives every conversion between amount and units.
     */
    private MailbackPortfolioResponseModel.SchemeWiseTrans investmentDetail;
    /**
     * One non-cancelable dialog serves both network calls; each callback dismisses it only if it
     * is still showing.
     */
    private ProgressDialog progressDialog;
    private Spinner folioSpinner;
    private TextView fundNameText;
    private TextView navDateText;
    private TextView navText;
    private TextView currentValueText;
    private TextView unitsText;
    private TextView totalUnitsText;
    private TextView folioNoText;
    private RadioButton amountOption;
    private RadioButton unitsOption;
    private RadioGroup optionGroup;
    private TextInputEditText amountInput;
    private TextInputLayout amountInputLayout;
    private TextInputEditText unitsInput;
    private TextInputLayout unitsInputLayout;
    private LinearLayout amountLayout;
    private LinearLayout unitsLayout;
    private CheckBox switchAllCheckBox;
    private Button switchNowButton;
    private LinearLayout selectedSchemeLayout;
    private FrameLayout targetSchemeLayout;
    private MaterialButton targetSchemeButton;
    private AppCompatTextView changeSchemeText;
    /**
     * Stays null until a scheme detail fetch returns code 200; onClick stops at an error dialog
     * while it is null, so no order can be built without it.
     */
    private MFSchemeDetailModel targetScheme;
    /**
     * Opened in onCreate; ensureLoggedIn reads the registration flag from it, and placeSwitchOrder
     * reads the profile id sent with the order.
     */
    private SharedPreferences prefs;
    /**
     * Set on each spinner selection; it is the folio sent with the order and shown in the
     * confirmation text.
     */
    private String selectedFolioNo = "";
    /**
     * Available units times NAV for the selected folio; it stays unrounded until onClick rounds it
     * to two decimals before comparing it with the typed amount.
     */
    private double switchableValue;
    /**
     * amount and units are kept as a pair: whichever one the user enters, the other is derived
     * through the NAV, and the confirmation shows both. amount starts at 0 and otherwise keeps the
     * last value computed.
     */
    private double amount = 0;
    private double units = 0;
    private double availableUnits;

    /**
     * Builds all screen state from the intent extra. "InvestmentDetail" is dereferenced without a
     * check, so the screen expects the caller to always supply it.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_switch);
        bindViews();
        setTitle(getString(R.string.switch_));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsUtils.trackScreen(this, "SwitchAct");
        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        // INVISIBLE rather than GONE keeps the card's space until showTargetScheme fills it and
        // makes it visible.
        selectedSchemeLayout.setVisibility(View.INVISIBLE);
        targetSchemeLayout.setClickable(true);
        investmentDetail = (MailbackPortfolioResponseModel.SchemeWiseTrans) getIntent().getSerializableExtra("InvestmentDetail");
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        // Spinner positions match folio indexes one to one; onItemSelected depends on this when it
        // indexes getFolios() with the selected position.
        List<String> folios = new ArrayList<>();
        for (int i = 0; i < investmentDetail.getFolios().size(); i++) {
            folios.add(investmentDetail.getFolios().get(i).getFolioNo());
        }
        folioSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.inflater_spinner_list_item, folios));
        folioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> adapterView, View view, int i, long l) {
                SwitchActivity.this.selectedFolioNo = investmentDetail.getFolios().get(i).getFolioNo();
                // Rounding through formatUnits and back means a later units check compares against
                // exactly the value the user can see.
                SwitchActivity.this.availableUnits = UserProfileHelper.toDouble(UserProfileHelper.formatUnits(investmentDetail.getFolios().get(i).getAvailableUnits()));
                // Uses the raw getAvailableUnits() value instead of the rounded availableUnits, so
                // switchableValue and availableUnits times NAV can differ in the last digits.
                SwitchActivity.this.switchableValue = investmentDetail.getFolios().get(i).getAvailableUnits() * UserProfileHelper.toDouble(investmentDetail.getNAV());
                unitsText.setText(UserProfileHelper.formatUnits(investmentDetail.getFolios().get(i).getAvailableUnits()));
                folioNoText.setText(investmentDetail.getFolios().get(i).getFolioNo());
                currentValueText.setText("₹".concat(" ").concat(UserProfileHelper.formatAmount(switchableValue)));
                totalUnitsText.setText(UserProfileHelper.formatUnits(investmentDetail.getFolios().get(i).getTotalUnits()));
                // RadioGroup.check does nothing when the id is already checked, so the group
                // listener would not fire again. In that case the amount is filled in here
                // directly; otherwise checking the amount option fires the listener, which fills
                // it.
                if (optionGroup.getCheckedRadioButtonId() != amountOption.getId()) {
                    optionGroup.check(amountOption.getId());
                } else {
                    amountInput.setText(UserProfileHelper.formatAmount(switchableValue));
                    amountInput.requestFocus();
                }
            }

            @Override
            public void onNothingSelected (AdapterView<?> adapterView) {
            }
        });
        fundNameText.setText(investmentDetail.getSchemeData().getSchemeFullName());
        navText.setText("₹".concat(" ").concat(UserProfileHelper.formatUnits(UserProfileHelper.toDouble(investmentDetail.getNAV()))));
        // The NAV figure goes through formatUnits rather than formatAmount, so it is displayed at
        // the units precision.
        navDateText.setText("NAV (".concat(investmentDetail.getNAVDate()).concat(")"));
        // The amount watcher is built without a pattern argument, while the units watcher below
        // gets "######.###". Both listeners are empty, so the watchers only reformat the text.
        amountInput.addTextChangedListener(new AmountFormatWatcher(amountInput, this, new AmountFormatWatcher.AmountFormatListener() {
            @Override
            public void onTextChanged (AppCompatEditText editText) {
            }
        }));
        unitsInput.addTextChangedListener(new AmountFormatWatcher(unitsInput, this, "######.###", new AmountFormatWatcher.AmountFormatListener() {
            @Override
            public void onTextChanged (AppCompatEditText editText) {
            }
        }));
        // Switching modes shows one input layout, hides the other and prefills the newly shown
        // input with the folio's full value or units, then sets the switch-all label to match the
        // mode.
        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (RadioGroup radioGroup, int i) {
                if (i == amountOption.getId()) {
                    amountLayout.setVisibility(View.VISIBLE);
                    unitsLayout.setVisibility(View.GONE);
                    amountInput.setText(UserProfileHelper.formatAmount(switchableValue));
                    amountInput.requestFocus();
                    switchAllCheckBox.setText(getString(R.string.i_want_to_switch_all_amount));
                } else if (i == unitsOption.getId()) {
                    amountLayout.setVisibility(View.GONE);
                    unitsLayout.setVisibility(View.VISIBLE);
                    unitsInput.setText(UserProfileHelper.formatUnits(availableUnits));
                    unitsInput.requestFocus();
                    switchAllCheckBox.setText(getString(R.string.i_want_to_switch_all_units));
                }
                // If the box was ticked, unticking it here fires its own listener, which empties
                // both inputs, so the value just prefilled is cleared in that case. If the box was
                // already unticked, no change fires and the prefill stays.
                switchAllCheckBox.setChecked(false);
            }
        });
        // Ticking fills the active input with the full switchable value or all available units and
        // locks it. Unticking clears and re-enables both inputs, whatever the mode.
        switchAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton compoundButton, boolean z) {
                if (z) {
                    if (optionGroup.getCheckedRadioButtonId() == amountOption.getId()) {
                        amountInput.setText(UserProfileHelper.formatAmount(switchableValue));
                        amountInput.setEnabled(false);
                    } else if (optionGroup.getCheckedRadioButtonId() == unitsOption.getId()) {
                        unitsInput.setText(UserProfileHelper.formatUnits(availableUnits));
                        unitsInput.setEnabled(false);
                    }
                } else {
                    amountInput.setText("");
                    amountInput.setEnabled(true);
                    unitsInput.setText("");
                    unitsInput.setEnabled(true);
                }
            }
        });
    }

    /**
     * Must run before anything in onCreate touches a view. The activity itself is the click
     * listener for the submit button, the scheme card, the target button and the change link, and
     * onClick tells them apart by id.
     */
    private void bindViews () {
        folioSpinner = findViewById(R.id.spSwitchFolioNo);
        fundNameText = findViewById(R.id.tvSwitchFundName);
        navDateText = findViewById(R.id.tvSwitchCurrentNAVDate);
        navText = findViewById(R.id.tvSwitchCurrentNAV);
        currentValueText = findViewById(R.id.tvSwitchCurrentValue);
        unitsText = findViewById(R.id.tvSwitchUnits);
        totalUnitsText = findViewById(R.id.tvSwitchTotalUnits);
        folioNoText = findViewById(R.id.tvSwitchFolioNo);
        amountOption = findViewById(R.id.rbSwitchOptionAmount);
        unitsOption = findViewById(R.id.rbSwitchOptionUnits);
        optionGroup = findViewById(R.id.rgSwitchOption);
        amountInput = findViewById(R.id.etSwitchAmount);
        amountInputLayout = findViewById(R.id.tilSwitchAmount);
        amountLayout = findViewById(R.id.llSwitchAmount);
        unitsInput = findViewById(R.id.etSwitchUnits);
        unitsInputLayout = findViewById(R.id.tilSwitchUnits);
        unitsLayout = findViewById(R.id.llSwitchUnits);
        switchAllCheckBox = findViewById(R.id.cbSwitchAll);
        switchNowButton = findViewById(R.id.btnSwitchOutNow);
        switchNowButton.setOnClickListener(this);
        selectedSchemeLayout = findViewById(R.id.llItemMFSchemeLayout);
        selectedSchemeLayout.setOnClickListener(this);
        targetSchemeLayout = findViewById(R.id.flSwitchTargetLayout);
        targetSchemeButton = findViewById(R.id.btnSwitchTargetScheme);
        targetSchemeButton.setOnClickListener(this);
        changeSchemeText = findViewById(R.id.tvSwitchChangeScheme);
        changeSchemeText.setOnClickListener(this);
    }

    /**
     * Renders the card for targetScheme and turns the picker into a "change" state: the card
     * becomes visible, the target layout stops taking clicks, the button hides, and the change
     * link becomes the way to pick again. It needs targetScheme to be non-null and is only called
     * after a successful detail fetch.
     */
    private void showTargetScheme () {
        selectedSchemeLayout.setVisibility(View.VISIBLE);
        targetSchemeLayout.setClickable(false);
        targetSchemeButton.setVisibility(View.GONE);
        changeSchemeText.setVisibility(View.VISIBLE);
        // These child views are looked up inside selectedSchemeLayout, not in the whole activity.
        TextView schemeNameText = selectedSchemeLayout.findViewById(R.id.tvItemMFSchemeName);
        TextView schemeCategoryText = selectedSchemeLayout.findViewById(R.id.tvItemMFCategory);
        TextView scheme1yReturnText = selectedSchemeLayout.findViewById(R.id.tvItemMFScheme1YrReturn);
        TextView scheme3yReturnText = selectedSchemeLayout.findViewById(R.id.tvItemMFScheme3YrReturn);
        TextView scheme5yReturnText = selectedSchemeLayout.findViewById(R.id.tvItemMFScheme5YrReturn);
        AppCompatImageView riskIcon = selectedSchemeLayout.findViewById(R.id.ivItemMFSchemeRiskmeter);
        Button moreInfoButton = selectedSchemeLayout.findViewById(R.id.btnItemMFSchemeMoreInfo);
        Button selectButton = selectedSchemeLayout.findViewById(R.id.btnItemMFSchemeSelect);
        Button investNowButton = selectedSchemeLayout.findViewById(R.id.btnItemMFSchemeInvestNow);
        ImageView shareButton = selectedSchemeLayout.findViewById(R.id.ivItemMFSchemeShare);
        ImageView compareButton = selectedSchemeLayout.findViewById(R.id.ivItemMFSchemeCompare);
        schemeNameText.setText(targetScheme.getSchemeFullName());
        schemeCategoryText.setText(targetScheme.getCategory());
        // The invest and select buttons are hidden, leaving only share, compare and more info
        // active on this card.
        investNowButton.setVisibility(View.GONE);
        selectButton.setVisibility(View.GONE);
        // Blank or "-" shows "NA" in grey. Otherwise the sign picks the style: "12.5" becomes
        // "+12.5%" in green, while "-3.1" becomes "-3.1%" without any color change. The inner else
        // runs only for a value that compares false both ways, as NaN does.
        if (!targetScheme.getFundReturn1y().isEmpty() && !targetScheme.getFundReturn1y().trim().equalsIgnoreCase("-")) {
            double fundReturn1y = UserProfileHelper.toDouble(targetScheme.getFundReturn1y());
            if (fundReturn1y >= 0) {
                scheme1yReturnText.setText("+".concat(targetScheme.getFundReturn1y()).concat("%"));
                scheme1yReturnText.setTextColor(getResources().getColor(R.color.md_green_500));
            } else if (fundReturn1y < 0) {
                scheme1yReturnText.setText(targetScheme.getFundReturn1y().concat("%"));
            } else {
                scheme1yReturnText.setText("NA");
                scheme1yReturnText.setTextColor(getResources().getColor(R.color.md_grey_500));
            }
        } else {
            scheme1yReturnText.setText("NA");
            scheme1yReturnText.setTextColor(getResources().getColor(R.color.md_grey_500));
        }
        // The same rules as the one-year return, applied to the three-year figure.
        if (!targetScheme.getFundReturn3y().isEmpty() && !targetScheme.getFundReturn3y().trim().equalsIgnoreCase("-")) {
            double fundReturn3y = UserProfileHelper.toDouble(targetScheme.getFundReturn3y());
            if (fundReturn3y >= 0) {
                scheme3yReturnText.setText("+".concat(targetScheme.getFundReturn3y().concat("%")));
                scheme3yReturnText.setTextColor(getResources().getColor(R.color.md_green_500));
            } else if (fundReturn3y < 0) {
                scheme3yReturnText.setText(targetScheme.getFundReturn3y().concat("%"));
            } else {
                scheme3yReturnText.setText("NA");
                scheme3yReturnText.setTextColor(getResources().getColor(R.color.md_grey_500));
            }
        } else {
            scheme3yReturnText.setText("NA");
            scheme3yReturnText.setTextColor(getResources().getColor(R.color.md_grey_500));
        }
        // The same rules again, for the five-year figure.
        if (!targetScheme.getFundReturn5y().isEmpty() && !targetScheme.getFundReturn5y().trim().equalsIgnoreCase("-")) {
            double fundReturn5y = UserProfileHelper.toDouble(targetScheme.getFundReturn5y());
            if (fundReturn5y >= 0) {
                scheme5yReturnText.setText("+".concat(targetScheme.getFundReturn5y().concat("%")));
                scheme5yReturnText.setTextColor(getResources().getColor(R.color.md_green_500));
            } else if (fundReturn5y < 0) {
                scheme5yReturnText.setText(targetScheme.getFundReturn5y().concat("%"));
            } else {
                scheme5yReturnText.setText("NA");
                scheme5yReturnText.setTextColor(getResources().getColor(R.color.md_grey_500));
            }
        } else {
            scheme5yReturnText.setText("NA");
            scheme5yReturnText.setTextColor(getResources().getColor(R.color.md_grey_500));
        }
        // Matching is exact and case-sensitive, so any other text leaves the risk image as it was.
        // As with any Java switch on a String, a null value would throw here.
        switch (targetScheme.getSchemeRiskText()) {
            case "LOW":
                riskIcon.setImageResource(R.drawable.ic_riskmeter_low);
                break;
            case "MODERATE":
                riskIcon.setImageResource(R.drawable.ic_riskmeter_moderate);
                break;
            case "MODERATELY HIGH":
                riskIcon.setImageResource(R.drawable.ic_riskmeter_moderately_high);
                break;
            case "MODERATELY LOW":
                riskIcon.setImageResource(R.drawable.ic_riskmeter_moderately_low);
                break;
            case "HIGH":
                riskIcon.setImageResource(R.drawable.ic_riskmeter_high);
                break;
            default:
                break;
        }
        // These listeners read the targetScheme field when clicked, so they act on whatever scheme
        // is selected at that moment.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                ShareUtils.shareScheme(SwitchActivity.this, targetScheme.getId(), targetScheme.getSchemeFullName());
            }
        });
        compareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                Intent i = new Intent(SwitchActivity.this, CompareMFSchemesActivity.class);
                i.putExtra("FirstSchemeId", targetScheme.getId());
                startActivity(i);
            }
        });
        moreInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                Intent i = new Intent(SwitchActivity.this, MFSchemeDetailActivity.class);
                i.putExtra("SchemeId", targetScheme.getId());
                startActivity(i);
            }
        });
    }

    /**
     * Handles the two requests this screen starts: 2003 from the login screen in ensureLoggedIn,
     * and 2016 from the scheme picker in onClick.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 2003) {
                // A cancelled or failed login leaves the screen unchanged.
                if (resultCode != RESULT_OK)
                    return;
                UserProfileHelper.fetchUserProfile(SwitchActivity.this, new UserProfileHelper.ProfileCallback() {
                    @Override
                    public void onProfileLoaded (UserProfileModel userProfile) {
                        // After the profile loads, partner details send the user to the partner
                        // contact screen. Otherwise ensureLoggedIn runs again; it opens chat
                        // support if the registration flag is now set, or asks for login again.
                        if (AppSession.partnerDetails != null)
                            startActivity(new Intent(SwitchActivity.this, PartnerContactDetailActivity.class));
                        else
                            ensureLoggedIn();
                    }
                });
            } else if (requestCode == 2016 && resultCode == RESULT_OK) {
                // The picker returns only a list item, so the full detail needed by
                // showTargetScheme is fetched by its id.
                MFSchemeListModel schemeListModel = (MFSchemeListModel) data.getSerializableExtra("SchemeData");
                // Shown before the async call; both Retrofit callbacks dismiss it.
                progressDialog.show();
                MFSchemeApi.fetchSchemeDetail(SwitchActivity.this, schemeListModel.getId(), new Callback<MFSchemeDetailModel>() {
                    @Override
                    public void onResponse (Call<MFSchemeDetailModel> apiCall, Response<MFSchemeDetailModel> apiResponse) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        // targetScheme is replaced only when code() equals 200. On any other outcome
                        // the previously chosen scheme, if any, stays selected.
                        if (apiResponse.code() == 200) {
                            targetScheme = apiResponse.body();
                            showTargetScheme();
                        } else
                            DialogUtils.showErrorDialog(SwitchActivity.this, apiResponse.errorBody(), new DialogUtils.DialogListener() {
                                @Override
                                public void onDismiss (DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                    }

                    @Override
                    public void onFailure (Call<MFSchemeDetailModel> apiCall, Throwable throwable) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        DialogUtils.showFailureDialog(SwitchActivity.this, new DialogUtils.DialogListener() {
                            @Override
                            public void onDismiss (DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            // Any exception in either branch, for example from a null data intent, is printed and
            // swallowed, so the screen stays open.
            e.printStackTrace();
        }
    }

    /**
     * The submit path checks that a target is selected, validates the entry for the active mode,
     * computes both amount and units, and then asks for confirmation. The picker path opens scheme
     * selection.
     */
    @Override
    public void onClick (View view) {
        if (view.getId() == R.id.btnSwitchOutNow) {
            if (targetScheme == null) {
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(getString(R.string.error));
                dialogBuilder.setMessage(getString(R.string.please_select_target_scheme));
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton(getString(R.string.ok), null);
                dialogBuilder.create().show();
                return;
            }
            // set when the input is missing or exceeds the switchable limit
            boolean isValid = false;
            // The typed-amount check runs only when switch-all is unticked; with the box ticked,
            // control falls to the final else.
            if (optionGroup.getCheckedRadioButtonId() == amountOption.getId() && !switchAllCheckBox.isChecked()) {
                if (TextUtils.isEmpty(amountInput.getText().toString())) {
                    isValid = true;
                    amountInputLayout.setErrorEnabled(true);
                    amountInputLayout.setError(getString(R.string.enter_amount));
                    amountInput.requestFocus();
                } else {
                    amountInputLayout.setErrorEnabled(false);
                    amountInput.clearFocus();
                    // Commas are stripped before parsing, e.g. "1,250.50" becomes 1250.5; at a NAV
                    // of 25 that gives units = 50.02.
                    amount = Double.parseDouble(amountInput.getText().toString().replaceAll(",", ""));
                    units = amount / UserProfileHelper.toDouble(investmentDetail.getNAV());
                }
                DecimalFormat formatter = new DecimalFormat("#,##,##,##,###.##", DecimalFormatSymbols.getInstance(Locale.US));
                switchableValue = UserProfileHelper.toDouble(formatter.format(switchableValue));
                // When the user asks for exactly the full value, the exact available units are
                // sent instead of amount/NAV. For example, 10.123 units at NAV 98.76 is 999.75
                // after rounding, but 999.75 / 98.76 is about 10.12302, not 10.123.
                if (amount == switchableValue) {
                    units = availableUnits;
                }
                // Asking for more than the rounded switchable value marks the entry invalid,
                // explains both figures, and resets both inputs to the maximum.
                if (amount > switchableValue) {
                    isValid = true;
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle(R.string.redemption_error);
                    dialogBuilder.setMessage(Html.fromHtml(getString(R.string.redemption_amount_should_be_not_be_greater_than_current_value).concat("<br><br>").concat(getString(R.string.switchable_value)).concat(" : <br><b>").concat("₹").concat(" ").concat(UserProfileHelper.formatAmount(switchableValue)).concat("</b><br><br>").concat(getString(R.string.redemption_value)).concat(" : <br><b>").concat("₹").concat(" ").concat(UserProfileHelper.formatAmount(amount)).concat("</b>")));
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setPositiveButton(getString(R.string.ok), null);
                    dialogBuilder.create().show();
                    amountInput.setText(UserProfileHelper.formatAmount(switchableValue));
                    unitsInput.setText(UserProfileHelper.formatUnits(availableUnits));
                }
            } else if (optionGroup.getCheckedRadioButtonId() == unitsOption.getId() && !switchAllCheckBox.isChecked()) {
                if (TextUtils.isEmpty(unitsInput.getText().toString())) {
                    isValid = true;
                    unitsInputLayout.setErrorEnabled(true);
                    unitsInputLayout.setError(getString(R.string.enter_units));
                    unitsInput.requestFocus();
                } else {
                    unitsInputLayout.setErrorEnabled(false);
                    unitsInput.clearFocus();
                    // Units are parsed the same comma-free way, and amount is derived as units
                    // times NAV, e.g. 50.02 units at NAV 25 is 1250.5.
                    units = Double.parseDouble(unitsInput.getText().toString().replaceAll(",", ""));
                    amount = units * UserProfileHelper.toDouble(investmentDetail.getNAV());
                }
                // Compared against availableUnits at display precision, so entering exactly the
                // shown figure passes.
                if (units > availableUnits) {
                    isValid = true;
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle(R.string.redemption_error);
                    dialogBuilder.setMessage(Html.fromHtml(getString(R.string.redemption_amount_should_be_not_be_greater_than_current_value).concat("<br><br>").concat(getString(R.string.switchable_value)).concat(" : <br><b>").concat(UserProfileHelper.formatUnits(availableUnits)).concat(" Units</b><br><br>").concat(getString(R.string.redemption_value)).concat(" : <br><b>").concat(UserProfileHelper.formatUnits(units)).concat(" Units</b>")));
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setPositiveButton(getString(R.string.ok), null);
                    dialogBuilder.create().show();
                    amountInput.setText(UserProfileHelper.formatAmount(switchableValue));
                    unitsInput.setText(UserProfileHelper.formatUnits(availableUnits));
                }
            } else {
                // With switch-all ticked, the order takes the full available units and the full
                // switchable value, whatever the inputs hold.
                units = availableUnits;
                amount = switchableValue;
            }
            if (isValid)
                return;
            // The order is only sent from this dialog's positive button; cancel just closes the
            // dialog and keeps the entered values.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.switch_confirmation);
            dialogBuilder.setMessage(Html.fromHtml(getString(R.string.are_you_sure_you_want_to_switch_using_following_details) + "<br><br>" + getString(R.string.switch_amount_units) + " : <br><b>₹ " + UserProfileHelper.formatAmount(amount) + " (" + UserProfileHelper.formatUnits(units) + " Units)</b><br><br>" + getString(R.string.folio_no) + " : <br><b>" + selectedFolioNo + "</b><br><br>" + getString(R.string.switch_in_scheme) + " : <br><b>" + targetScheme.getSchemeFullName() + "</b><br><br><i><small>" + getString(R.string.switch_confirmation_msg) + "</small></i>"));
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton(getString(R.string.switch_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick (DialogInterface dialog, int which) {
                    placeSwitchOrder();
                }
            });
            dialogBuilder.setNegativeButton(getString(R.string.cancel), null);
            dialogBuilder.create().show();
        } else if (view.getId() == R.id.btnSwitchTargetScheme || view.getId() == R.id.tvSwitchChangeScheme) {
            Intent intent = new Intent(SwitchActivity.this, SchemeSelectionActivity.class);
            intent.putExtra("SchemeId", investmentDetail.getSchemeData().getId());
            startActivityForResult(intent, 2016);
        }
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_support, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // Chat support follows the same routing as after a login result: partner contact if
        // partner details exist, otherwise the login check.
        if (item.getItemId() == R.id.menu_chat_support) {
            if (AppSession.partnerDetails != null)
                startActivity(new Intent(this, PartnerContactDetailActivity.class));
            else
                ensureLoggedIn();
        } else if (item.getItemId() == android.R.id.home)
            onBackPressed();
        // Always returns the superclass result, even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * An absent registration flag counts as false and leads to login. A registered user goes
     * straight to chat support, and any exception is printed and swallowed.
     */
    private void ensureLoggedIn () {
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent loginIntent = new Intent(this, LoginMobileActivity.class);
                // Skipping is not allowed on the login screen; its result comes back to
                // onActivityResult under 2003.
                loginIntent.putExtra("isSkipAllowed", false);
                startActivityForResult(loginIntent, 2003);
            } else {
                LoginHelper.openChatSupport(SwitchActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the order from the shared state left by onClick and sends it. It relies on
     * targetScheme being non-null and on amount and units already being computed.
     */
    private void placeSwitchOrder () {
        final SwitchOrderRequestModel order = new SwitchOrderRequestModel();
        // An absent profile id is sent as an empty string.
        order.setMFProfileId(prefs.getString("Prefs_mfProfileId", ""));
        order.setFromSchemeId(investmentDetail.getSchemeData().getId());
        order.setToSchemeId(targetScheme.getId());
        order.setFolioNo(selectedFolioNo);
        order.setAllSwitch(switchAllCheckBox.isChecked());
        // Amount mode sends the amount as computed. Units mode sends units rounded through
        // formatUnits, matching the precision shown in the confirmation.
        if (amountOption.isChecked()) {
            order.setValue(amount);
            order.setUnit("Amount");
        } else {
            order.setValue(UserProfileHelper.toDouble(UserProfileHelper.formatUnits(units)));
            order.setUnit("Unit");
        }
        progressDialog.show();
        DocumentUploadApi.placeSwitchOrder(SwitchActivity.this, order, new Callback<String>() {
            @Override
            public void onResponse (Call<String> apiCall, Response<String> apiResponse) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Only code 200 counts as success. Confirming then sets RESULT_OK and closes the
                // screen, so the calling screen learns an order was placed.
                if (apiResponse.code() == 200) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SwitchActivity.this);
                    dialogBuilder.setTitle(getString(R.string.switch_order));
                    dialogBuilder.setMessage(R.string.your_switch_order_has_been_successfully_placed);
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick (DialogInterface dialog, int which) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    dialogBuilder.create().show();
                } else
                    DialogUtils.showErrorDialog(SwitchActivity.this, apiResponse.errorBody(), new DialogUtils.DialogListener() {
                        @Override
                        public void onDismiss (DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
            }

            @Override
            public void onFailure (Call<String> apiCall, Throwable throwable) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                DialogUtils.showFailureDialog(SwitchActivity.this, new DialogUtils.DialogListener() {
                    @Override
                    public void onDismiss (DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so a request still running when the screen goes does not leak its
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
