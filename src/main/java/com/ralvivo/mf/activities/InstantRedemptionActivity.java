/*
 * Landing screen for instant redemption that lets the user act only once they are registered and
 * have a mutual fund profile id stored. checkProfileAndProceed chooses between login (request
 * 1004), a create-profile prompt leading to MobileActivity (request 1007), or loading redemption
 * info. onActivityResult runs that check again after a successful result and finishes the screen
 * on any other result. loadRedemptionInfo fetches info for the stored id, fills the learn-more
 * text, the know-more button and the powered-by image, and keeps the result in redemptionInfo.
 * onClick needs that result before any tap does anything, and onResume repeats the load each time
 * the screen returns.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.ralvivo.mf.api.InstantRedemptionApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.customClasses.FeatureVideoHelpView;
import com.ralvivo.mf.models.InstantRedemptionInfoResponseModel;
import com.ralvivo.mf.models.UserProfileModel;
import com.squareup.picasso.Picasso;

import com.bratetra.ess.R;
import com.ralvivo.mf.constants.AppConstants;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * InstantRedemptionActivity
 * Instant Redemption landing screen
 *
 * Shows: powered by image, know more (FAQ), learn more and start investing button
 * Requires: login and MF profile check
 */
public class InstantRedemptionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Receives the image loaded from the info's powered-by address.
     */
    private AppCompatImageView poweredByImage;
    /**
     * Opens the portfolio screen when the loaded info has a portfolio, otherwise the buy screen
     * for the info's scheme.
     */
    private MaterialButton startInvestingButton;
    private LinearLayout bottomLayout;
    /**
     * Text becomes the learn-more string followed by the scheme's full name; tapping it opens that
     * scheme's detail screen.
     */
    private AppCompatTextView learnMoreText;
    /**
     * Made visible only when the loaded info has a non-empty FAQ list; opens the fund screen with
     * that info.
     */
    private MaterialButton knowMoreButton;

    /**
     * Last successful response; onClick ignores every tap while it is null.
     */
    private InstantRedemptionInfoResponseModel redemptionInfo;
    private ProgressDialog progressDialog;
    private SharedPreferences preferences;
    /**
     * Create-profile prompt, kept in a field so the onShow listener can reach its buttons.
     */
    private AlertDialog profileDialog;
    /**
     * Help view shown by showFeatureVideoHelp unless this screen's help flag is already set.
     */
    private FeatureVideoHelpView featureVideoHelpView;

    private void bindViews() {
        poweredByImage = findViewById(R.id.ivInstantRedemptionPoweredBy);
        startInvestingButton = findViewById(R.id.btnInstantRedemptionStartInvesting);
        startInvestingButton.setOnClickListener(this);
        bottomLayout = findViewById(R.id.llInstantRedemptionBottomLayout);
        learnMoreText = findViewById(R.id.tvInstantRedemptionLearnMorePlan);
        learnMoreText.setOnClickListener(this);
        knowMoreButton = findViewById(R.id.btnInstantRedemptionKnowMore);
        knowMoreButton.setOnClickListener(this);
        featureVideoHelpView = findViewById(R.id.fvhvInstantRedemption);
    }

    @Override
    public void showFeatureVideoHelp() {
        super.showFeatureVideoHelp();
        if (!preferences.getBoolean("Prefs_featureVideoHelp_" + InstantRedemptionActivity.class.getSimpleName(), false)) {
            featureVideoHelpView.setData(this.featureVideoData);
            featureVideoHelpView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes lead back into checkProfileAndProceed after RESULT_OK; any other
        // result for either closes the screen.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {
                // After login the profile is fetched first, and the check runs again only once
                // that callback reports a loaded profile.
                UserProfileHelper.fetchUserProfile(this, new UserProfileHelper.ProfileCallback() {
                    @Override
                    public void onProfileLoaded(UserProfileModel profile) {
                        checkProfileAndProceed();
                    }
                });
            } else {
                finish();
            }
        } else if (requestCode == 1007) {
            if (resultCode == RESULT_OK) {
                // RESULT_OK without data leaves the screen as it is, with no check run.
                if (data != null) {
                    // Stores the returned id, so the next check finds it non-empty and moves on to
                    // loading.
                    preferences.edit().putString(
                            "Prefs_mfProfileId", data.getStringExtra("MFProfileId")).apply();
                    checkProfileAndProceed();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Checks in a fixed order: an unregistered user goes to login first, and a registered user
     * with an empty stored id gets the create-profile prompt. Only when both conditions hold is
     * the info loaded. For example, a registered user with no id sees the prompt, and once profile
     * creation returns an id the same call reaches loadRedemptionInfo.
     */
    private void checkProfileAndProceed() {
        try {
            if (!preferences.getBoolean("Prefs_isUserRegistered", false)) {
                Intent intent = new Intent(this, LoginMobileActivity.class);
                // Login cannot be skipped from here; its result returns under request 1004.
                intent.putExtra("isSkipAllowed", false);
                startActivityForResult(intent, 1004);
            } else if (preferences.getString("Prefs_mfProfileId", "").isEmpty()) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.profile);
                dialogBuilder.setMessage(R.string.create_mf_profile);
                dialogBuilder.setCancelable(false);
                // The buttons get null listeners here and their real handlers in onShow, so the
                // positive button does not auto-dismiss and instead dismisses and launches itself.
                dialogBuilder.setNegativeButton(getString(R.string.cancel), null);
                dialogBuilder.setPositiveButton(getString(R.string.create_profile), null);

                profileDialog = dialogBuilder.create();
                profileDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        profileDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        // Create dismisses the prompt and opens MobileActivity for an individual
                        // profile, with the result returning as request 1007; Cancel above
                        // finishes the activity.
                        profileDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (profileDialog.isShowing()) {
                                    profileDialog.dismiss();
                                }
                                Intent mobileIntent = new Intent(InstantRedemptionActivity.this, MobileActivity.class);
                                mobileIntent.putExtra("ProfileType", AppConstants.PROFILE_TYPE_INDIVIDUAL);
                                startActivityForResult(mobileIntent, 1007);
                            }
                        });
                    }
                });
                profileDialog.show();
            } else {
                loadRedemptionInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadRedemptionInfo() {
        // Returns while the stored id is empty, so calls from onResume do nothing until the
        // profile check has stored an id.
        if (preferences.getString("Prefs_mfProfileId", "").isEmpty()) return;

        progressDialog.show();
        InstantRedemptionApi.getRedemptionInfo(this, preferences.getString("Prefs_mfProfileId", ""),
                new Callback<InstantRedemptionInfoResponseModel>() {
                    @Override
                    public void onResponse(Call<InstantRedemptionInfoResponseModel> call, Response<InstantRedemptionInfoResponseModel> response) {
                        // Only a 200 from response.code() fills the screen. Other values show an
                        // error from response.errorBody() that closes the screen on dismiss.
                        if (response.code() == 200) {
                            redemptionInfo = response.body();
                            learnMoreText.setText(getString(R.string.learn_more_about) + " " +
                                    redemptionInfo.getInfo().getScheme().getSchemeFullName());

                            if (redemptionInfo.getPortfolio() != null) {
                                Intent portfolioIntent = new Intent(InstantRedemptionActivity.this,
                                        InstantRedemptionPortfolioActivity.class);
                                portfolioIntent.putExtra("InstantRedemptionPortfolio", redemptionInfo.getPortfolio());
                                portfolioIntent.putExtra("InstantRedemptionDetail", redemptionInfo.getRedemptionModel());
                            }
                            if (redemptionInfo.getInfo() != null && redemptionInfo.getInfo().getFAQList() != null
                                    && redemptionInfo.getInfo().getFAQList().size() > 0) {
                                knowMoreButton.setVisibility(View.VISIBLE);
                            }
                            Picasso.with(InstantRedemptionActivity.this)
                                    .load(redemptionInfo.getInfo().getPoweredBy())
                                    .priority(Picasso.Priority.HIGH)
                                    .into(poweredByImage);
                        } else {
                            DialogUtils.showErrorDialog(InstantRedemptionActivity.this, response.errorBody(),
                                    new DialogUtils.DialogListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                        }
                        // The wait dialog is closed only after the screen has been filled or the
                        // error dialog shown.
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<InstantRedemptionInfoResponseModel> call, Throwable t) {
                        // A transport failure closes the wait dialog first, then shows a failure
                        // dialog whose dismissal finishes the activity.
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        DialogUtils.showFailureDialog(InstantRedemptionActivity.this,
                                new DialogUtils.DialogListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each branch picks a target screen. Only start investing with a portfolio launches its
        // own screen and finishes this one; the others fall through to the shared startActivity
        // below.
        int id = v.getId();
        Intent intent = null;
        if (redemptionInfo == null) {
            return;
        }

        if (id == R.id.btnInstantRedemptionStartInvesting) {
            // For example, a response with a portfolio sends start investing to the portfolio
            // screen with the portfolio and the redemption detail, and this screen closes. Without
            // a portfolio, the buy screen opens for the info's scheme id and this screen stays.
            if (redemptionInfo.getPortfolio() != null) {
                Intent portfolioIntent = new Intent(this, InstantRedemptionPortfolioActivity.class);
                portfolioIntent.putExtra("InstantRedemptionPortfolio", redemptionInfo.getPortfolio());
                portfolioIntent.putExtra("InstantRedemptionDetail", redemptionInfo.getRedemptionModel());
                startActivity(portfolioIntent);
                finish();
            } else {
                intent = new Intent(this, BuyMFActivity.class);
                intent.putExtra("SchemeId", redemptionInfo.getInfo().getScheme().getId());
            }
        } else if (id == R.id.tvInstantRedemptionLearnMorePlan) {
            intent = new Intent(this, MFSchemeDetailActivity.class);
            intent.putExtra("SchemeId", redemptionInfo.getInfo().getScheme().getId());
        } else if (id == R.id.btnInstantRedemptionKnowMore) {
            intent = new Intent(this, InstantRedemptionFundActivity.class);
            intent.putExtra("InstantRedemptionInfo", redemptionInfo.getInfo());
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_redemption);
        bindViews();
        setTitle("SmartSave");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Logs the start event each time the screen is created.
        AnalyticsUtils.logEvent(this, "InstaRedeem_Start");

        // Preferences and the wait dialog are set before checkProfileAndProceed, which reads the
        // preferences and may show the dialog through loadRedemptionInfo.
        preferences = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        checkProfileAndProceed();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The up arrow acts like back, and the call still falls through to the base handler for
        // its return value.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the info each time the screen comes to the front, e.g. after returning from the
        // scheme detail or buy screen.
        loadRedemptionInfo();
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
