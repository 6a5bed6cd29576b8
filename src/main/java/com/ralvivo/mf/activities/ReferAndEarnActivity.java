/*
 * Runs a referral "invite and earn" screen that the user can only use after passing a chain of
 * account checks. onCreate builds the views and two slider cards, then ensureProfileComplete
 * checks in turn for a registered login, a stored MF profile id and a server-side MF profile with
 * its documents and FATCA details in place. Any stage that fails opens a dialog or another screen,
 * and a successful return from login or profile creation runs the whole chain again. Once the
 * profile passes, fetchProfileThen loads the referral profile, creating one through
 * loadReferralProfile if the server has none, and keeps it in referralProfile. The invite button
 * depends on that field, and all requests share one progress dialog that each callback dismisses.
 */
package com.ralvivo.mf.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.button.MaterialButton;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.api.ReferralApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.customClasses.ReferralSliderItem;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.ReferralProfileResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import com.bratetra.ess.R;
import com.ralvivo.mf.constants.AppConstants;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.ShareImageUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferAndEarnActivity extends BaseActivity implements View.OnClickListener {

    protected Toolbar toolbar;
    private SliderLayout sliderLayout;
    private MaterialButton viewStatisticsButton;
    private AppCompatTextView termsTextView;
    private AppCompatTextView faqTextView;
    private AppCompatButton inviteButton;

    /**
     * Stays null until a referral profile request returns 200 with a body; while it is null the
     * invite button does nothing.
     */
    private ReferralProfileResponseModel referralProfile;
    /**
     * Kept as a field so the OnShowListener can reach the create-profile dialog's buttons after it
     * has been shown.
     */
    private AlertDialog dialog;
    /**
     * Created in onCreate and shared by every request on this screen; each callback dismisses it
     * before showing anything else.
     */
    private ProgressDialog progressDialog;
    /**
     * Opened in onCreate before ensureProfileComplete runs; it supplies the registration flag and
     * the MF profile id every request uses.
     */
    private SharedPreferences prefs;

    /**
     * Must run before onCreate calls getSupportActionBar, because the action bar exists only after
     * setSupportActionBar here. It also registers this activity as the click listener for the four
     * controls that onClick handles.
     */
    private void initViews() {
        sliderLayout = findViewById(R.id.sliderLayoutReferAndEarn);
        viewStatisticsButton = findViewById(R.id.btnReferViewStatistics);
        viewStatisticsButton.setOnClickListener(this);
        termsTextView = findViewById(R.id.tvReferTerms);
        termsTextView.setOnClickListener(this);
        faqTextView = findViewById(R.id.tvReferFAQ);
        faqTextView.setOnClickListener(this);
        inviteButton = findViewById(R.id.btnReferInviteAndEarn);
        inviteButton.setOnClickListener(this);
        toolbar = findViewById(R.id.toolbarReferAndEarn);
        setSupportActionBar(toolbar);
    }

    /**
     * Gate that decides whether the screen may stay open. Login comes first, then a stored MF
     * profile id, then the server copy of the profile. Only a profile whose documents are in place
     * and whose FATCA step is done reaches fetchProfileThen. Each other outcome ends in a dialog
     * whose buttons either open another screen or finish this activity.
     */
    private void ensureProfileComplete() {
        try {
            // Unregistered users go to login with skipping disabled; onActivityResult handles
            // request 1004 and re-enters this method.
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent i = new Intent(this, LoginMobileActivity.class);
                i.putExtra("isSkipAllowed", false);
                // 1004: login request
                startActivityForResult(i, 1004);
            } else {
                // An empty id (the default when the key is absent) means no MF profile exists yet,
                // so the user is offered profile creation before anything is fetched.
                String profileId = prefs.getString("Prefs_mfProfileId", "");
                if (profileId.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.profile);
                    builder.setMessage(R.string.create_mf_profile);
                    builder.setCancelable(false);
                    // Both buttons get null listeners here and real ones in the OnShowListener. A
                    // listener set directly on the button replaces the dialog's automatic dismiss,
                    // which is why the positive handler dismisses by hand.
                    builder.setNegativeButton(getString(R.string.cancel), null);
                    builder.setPositiveButton(getString(R.string.create_profile), null);

                    dialog = builder.create();
                    // getButton returns the buttons only once the dialog has been shown, so the
                    // handlers are attached in onShow.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling closes the whole screen, because the referral
                                    // features need an MF profile.
                                    finish();
                                }
                            });

                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    // Request 1007 comes back through onActivityResult, which
                                    // reruns this check when the result is OK.
                                    Intent i = new Intent(ReferAndEarnActivity.this, MobileActivity.class);
                                    i.putExtra("ProfileType", AppConstants.PROFILE_TYPE_INDIVIDUAL);
                                    // 1007: profile creation request
                                    startActivityForResult(i, 1007);
                                }
                            });
                        }
                    });
                    dialog.show();
                } else {
                    // Shown before the request; both callbacks dismiss it first so it never sits
                    // under a result dialog.
                    progressDialog.show();
                    BankApi.getMFProfile(this, profileId, new Callback<MFProfileModel>() {

                        @Override
                        public void onFailure(Call<MFProfileModel> apiCall, Throwable t) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // A network failure leaves nothing to show, so dismissing the failure
                            // dialog also finishes the activity.
                            DialogUtils.showFailureDialog(ReferAndEarnActivity.this, new DialogUtils.DialogListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call<MFProfileModel> apiCall, Response<MFProfileModel> apiResponse) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // dialog1 starts as the "profile incomplete" dialog, so that is what
                            // the user sees when the document check below fails. The branches that
                            // follow replace it with the upload or FATCA dialog.
                            Dialog dialog1;
                            final AlertDialog.Builder builder1 = new AlertDialog.Builder(ReferAndEarnActivity.this);
                            builder1.setMessage(R.string.msg_buy_mf_profile_incomplete);
                            builder1.setCancelable(false);
                            builder1.setPositiveButton(R.string.go_to_profile, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Going to the profile screen finishes this one, so the user
                                    // must open the referral screen again afterwards to repeat the
                                    // checks.
                                    Intent intent = new Intent(ReferAndEarnActivity.this, MFProfileActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            builder1.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                            dialog1 = builder1.create();

                            if (apiResponse.code() == 200) {
                                // Worked cases for the check below. An individual with signature
                                // "S1" and cheque "C1" passes both halves. An individual with a
                                // null signature fails the first half and sees the
                                // incomplete-profile dialog. A non-individual with a null
                                // signature passes the first half by its type and the second only
                                // if getIsNonIndividualProfileComplete is true.
                                final MFProfileModel profile = apiResponse.body();
                                // Only a profile with its documents in place goes on to the upload and FATCA checks
                                if ((profile.getSignatureId() != null && profile.getCancelChequeId() != null
                                        || !profile.getMFProfileType().equalsIgnoreCase(AppConstants.PROFILE_TYPE_INDIVIDUAL))
                                        && (!TextUtils.isEmpty(profile.getSignatureId()) && profile.getCancelChequeId() != null
                                        || profile.getIsNonIndividualProfileComplete())) {

                                    // Pending uploads are checked only for non-individual
                                    // profiles; for an individual this test is false and the flow
                                    // moves on to the FATCA check.
                                    if (profile.isDocumentUploadPending() && !profile.getMFProfileType().equalsIgnoreCase(AppConstants.PROFILE_TYPE_INDIVIDUAL)) {

                                        AlertDialog.Builder builder2 = new AlertDialog.Builder(ReferAndEarnActivity.this);
                                        builder2.setMessage(R.string.your_documents_are_pending);
                                        builder2.setCancelable(false);
                                        builder2.setPositiveButton(R.string.upload, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The profile is saved to shared preferences and
                                                // also passed as an extra. The CompleteDocuments
                                                // flag is set on the intent sent to the profile
                                                // creation screen.
                                                profile.saveInSharedPrefs(ReferAndEarnActivity.this);
                                                Intent i = new Intent(ReferAndEarnActivity.this, MFCreateProfileActivityFactoHR.class);
                                                i.putExtra("MFProfileData", profile);
                                                i.putExtra("CompleteDocuments", true);
                                                startActivity(i);
                                                finish();
                                            }
                                        });
                                        builder2.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                                        dialog1 = builder2.create();
                                    } else if (profile.isFATCADone()) {

                                        // Only this branch skips the dialog. It returns so the
                                        // dialog1.show() below is not reached, and the referral
                                        // profile load takes over. The callback passed in does
                                        // nothing here.
                                        fetchProfileThen(new ReferralUserProfileActivity.RefreshCallback() {
                                            @Override
                                            public void onComplete() {
                                            }
                                        });
                                        return;
                                    } else {
                                        // A profile with its documents in place but FATCA not done
                                        // is sent to the same creation screen with the
                                        // CompleteFATCAInfo flag instead.
                                        AlertDialog.Builder builder2 = new AlertDialog.Builder(ReferAndEarnActivity.this);
                                        builder2.setMessage(R.string.fatca_incomplete);
                                        builder2.setCancelable(false);
                                        builder2.setPositiveButton(R.string.complete, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                profile.saveInSharedPrefs(ReferAndEarnActivity.this);
                                                Intent i = new Intent(ReferAndEarnActivity.this, MFCreateProfileActivityFactoHR.class);
                                                i.putExtra("MFProfileData", profile);
                                                i.putExtra("CompleteFATCAInfo", true);
                                                startActivity(i);
                                                finish();
                                            }
                                        });
                                        builder2.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                                        dialog1 = builder2.create();
                                    }
                                }
                                // Reached for every 200 response except the FATCA-done case. It
                                // shows whichever dialog dialog1 last held: the default
                                // incomplete-profile dialog, the upload dialog or the FATCA
                                // dialog.
                                dialog1.show();
                            } else {
                                // A non-200 reply is handed to DialogUtils with its error body;
                                // dismissing that dialog closes the screen.
                                DialogUtils.showErrorDialog(ReferAndEarnActivity.this, apiResponse.errorBody(), new DialogUtils.DialogListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception thrown while the checks are set up is only printed. The screen then
            // stays open with no dialog and with referralProfile still null.
            e.printStackTrace();
        }
    }

    /**
     * Creates a referral profile for the stored MF profile id with the fixed type "User". It is
     * reached only from fetchProfileThen, when the get request returns 200 with no body. On
     * success it fills referralProfile, which enables the invite button.
     */
    private void loadReferralProfile() {
        progressDialog.show();
        ReferralApi.createReferralProfile(this, prefs.getString("Prefs_mfProfileId", ""), "User", new Callback<ReferralProfileResponseModel>() {
            @Override
            public void onFailure(Call<ReferralProfileResponseModel> apiCall, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                DialogUtils.showFailureDialog(ReferAndEarnActivity.this, new DialogUtils.DialogListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call<ReferralProfileResponseModel> apiCall, Response<ReferralProfileResponseModel> apiResponse) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {
                    if (apiResponse.code() == 200) {
                        referralProfile = apiResponse.body();
                        // A 200 reply with no body leaves referralProfile null, so invite keeps
                        // doing nothing and no message appears.
                        if (referralProfile != null) {
                            showReferralRunningMessage();
                        }
                    } else {
                        DialogUtils.showErrorDialog(ReferAndEarnActivity.this, apiResponse.errorBody(), new DialogUtils.DialogListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions thrown while the reply is handled are printed and swallowed, so
                    // the screen stays open in whatever state it had reached.
                    e.printStackTrace();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Requires referralProfile to be non-null, which both callers check first. The message text
     * comes from the server, and nothing is shown when it is null or empty.
     */
    private void showReferralRunningMessage() {
        if (!TextUtils.isEmpty(referralProfile.getIsReferralRunning())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ReferAndEarnActivity.this);
            builder.setTitle(R.string.message);
            builder.setCancelable(false);
            builder.setMessage(referralProfile.getIsReferralRunning());
            builder.setPositiveButton(R.string.ok, null);

            Dialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Handles the two requests ensureProfileComplete starts: 1004 for login and 1007 for profile
     * creation. Other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {
                // After a successful login the user profile is fetched first, and the full check
                // chain then runs again from the start.
                UserProfileHelper.fetchUserProfile(this, new UserProfileHelper.ProfileCallback() {
                    @Override
                    public void onProfileLoaded(UserProfileModel userModel) {
                        ensureProfileComplete();
                    }
                });
            } else {
                // Backing out of login without success closes this screen, so it cannot be used
                // while logged out.
                finish();
            }
        } else if (requestCode == 1007) {
            if (resultCode == RESULT_OK) {
                UserProfileHelper.fetchUserProfile(this, new UserProfileHelper.ProfileCallback() {
                    @Override
                    public void onProfileLoaded(UserProfileModel userModel) {
                        ensureProfileComplete();
                    }
                });

            } else {
                // The same applies when profile creation is abandoned.
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnReferViewStatistics) {
            startActivity(new Intent(this, ReferralUserProfileActivity.class));
        } else if (view.getId() == R.id.tvReferTerms) {
            UserProfileHelper.openUrl(this, "https://invest-app.example/referral-terms-conditions/");
        } else if (view.getId() == R.id.tvReferFAQ) {
            UserProfileHelper.openUrl(this, "https://invest-app.example/referral-faq/");
        } else if (view.getId() == R.id.btnReferInviteAndEarn) {
            // Tapping before the referral profile has loaded does nothing.
            if (referralProfile == null) {
                return;
            }
            // The share text is built by putting the referral link from the server into the format
            // string from AppConstants.
            String message = String.format(AppConstants.REFERRAL_SHARE_MESSAGE_FORMAT, referralProfile.getRefLink());
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_referral_card);

            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // The image travels as a content URI, so the receiving app needs this read grant to
            // open it.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, ShareImageUtils.getImageUri(bitmap, this));
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);

            // When the server sends a referral-running message, it is shown first and sharing
            // starts only from its Share button; Cancel shares nothing.
            if (!TextUtils.isEmpty(referralProfile.getIsReferralRunning())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ReferAndEarnActivity.this);
                builder.setTitle(R.string.message);
                builder.setCancelable(false);
                builder.setMessage(referralProfile.getIsReferralRunning());
                builder.setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            shareIntent.setPackage("com.whatsapp");
                            startActivity(shareIntent);
                        } catch (Exception e) {
                            Toast.makeText(ReferAndEarnActivity.this, getString(R.string.whatsapp_is_not_installed), Toast.LENGTH_LONG).show();
                            shareIntent.setPackage(null);
                            startActivity(shareIntent);
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);

                Dialog dialog = builder.create();
                dialog.show();
            } else {
                // With no server message, sharing starts at once, using the same try-then-fallback
                // order.
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.whatsapp_is_not_installed), Toast.LENGTH_LONG).show();
                    shareIntent.setPackage(null);
                    startActivity(shareIntent);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initViews, because findViewById finds nothing until the
        // layout is inflated.
        super.setContentView(R.layout.activity_refer_and_earn);
        initViews();

        setTitle(getString(R.string.invite_and_earn));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsUtils.logEvent(this, "InviteAndEarn");
        // prefs and progressDialog must both exist before ensureProfileComplete runs at the end of
        // onCreate, since it uses both at once. Mode 0 is Context.MODE_PRIVATE.
        prefs = getSharedPreferences("Prefs_MutualFund", 0);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        // The two slider cards join a translated prefix to fixed rupee amounts; the second card's
        // sentence also ends in fixed English text.
        sliderLayout.addSlider(new ReferralSliderItem(this, getString(R.string.earn) + " ₹1,000", getString(R.string.chance_to_earn) + " ₹1,000", R.drawable.ic_referral_card_1000));
        sliderLayout.addSlider(new ReferralSliderItem(this, getString(R.string.earn) + " ₹100", getString(R.string.earn) + " ₹100 " + getString(R.string.when_your_friend_invests_minimum) + " ₹3,000 in Tax Saver Schemes.", R.drawable.ic_referral_card_100));

        ensureProfileComplete();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key; the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the existing referral profile for the stored MF profile id and, when the server
     * returns none, falls back to creating one. The callback runs on both outcomes: before the
     * progress dialog is dismissed on failure, and after it on a response.
     */
    public void fetchProfileThen(final ReferralUserProfileActivity.RefreshCallback callback) {
        progressDialog.show();

        ReferralApi.getReferralProfile(this, prefs.getString("Prefs_mfProfileId", ""), new Callback<ReferralProfileResponseModel>() {
            @Override
            public void onFailure(Call<ReferralProfileResponseModel> apiCall, Throwable t) {
                callback.onComplete();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                DialogUtils.showFailureDialog(ReferAndEarnActivity.this, new DialogUtils.DialogListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call<ReferralProfileResponseModel> apiCall, Response<ReferralProfileResponseModel> apiResponse) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                callback.onComplete();

                try {
                    if (apiResponse.code() == 200) {
                        referralProfile = apiResponse.body();
                        // A 200 reply with a null body is taken to mean no referral profile exists
                        // yet, so one is created. Otherwise the server's message is shown when
                        // there is one.
                        if (referralProfile == null) {
                            loadReferralProfile();
                        } else {
                            showReferralRunningMessage();
                        }
                    } else {
                        // Any non-200 reply shows the server's error and closes the screen once
                        // that dialog is dismissed.
                        DialogUtils.showErrorDialog(ReferAndEarnActivity.this, apiResponse.errorBody(), new DialogUtils.DialogListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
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
