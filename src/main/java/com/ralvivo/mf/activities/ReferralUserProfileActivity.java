/*
 * Keeps the referral screen closed until the user is logged in and has a complete mutual fund
 * profile, then shows the referral data in three tabs. onCreate reads the "Prefs_MutualFund"
 * preferences, builds one shared non-cancelable progress dialog and calls checkMfProfile.
 * checkMfProfile sends the user to login (request 1004), offers profile creation (request 1007),
 * or fetches the profile and sends incomplete ones to the screen that completes them. Only a
 * complete profile fills the header and calls refreshProfile, which fetches the referral profile,
 * creates one through loadReferralProfile when the body is null, and rebuilds the tabs.
 * onActivityResult reruns the check after a successful login or creation, and onResume refreshes
 * only once referralProfile has been set.
 */
package com.ralvivo.mf.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.api.ReferralApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.ReferralProfileResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import com.bratetra.ess.R;
import com.ralvivo.mf.adapters.MFPagerAdapter;
import com.ralvivo.mf.constants.AppConstants;
import com.ralvivo.mf.session.AppSession;
import com.ralvivo.mf.fragments.ExistingUsersFragment;
import com.ralvivo.mf.fragments.ReferAndEarnFragment;
import com.ralvivo.mf.fragments.ReferredUsersFragment;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.LoginHelper;
import com.ralvivo.mf.utils.UserProfileHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The only way into the tabs is through checkMfProfile; most failure paths end by calling finish,
 * so the screen closes instead of staying half-loaded.
 */
public class ReferralUserProfileActivity extends BaseActivity {

    private Toolbar toolbar;
    private AppCompatTextView userNameText;
    private AppCompatTextView userPanText;
    private LinearLayout profileLayout;
    private TabLayout tabLayout;
    /**
     * Public, so code outside the activity can reach the pager as well as the referral data below.
     */
    public ViewPager referralViewPager;
    /**
     * Stays null until a referral request returns 200 with a body; onResume treats a non-null
     * value as proof that the first load already finished.
     */
    public ReferralProfileResponseModel referralProfile;
    private AppCompatImageView backgroundImage;
    private AppCompatTextView profileInitialText;

    /**
     * Kept in a field because the onShow listener has to reach the dialog's buttons after it is
     * shown.
     */
    private AlertDialog profileDialog;
    /**
     * One dialog shared by every request on this screen; each callback dismisses it only if it is
     * still showing, so overlapping requests do not dismiss it twice.
     */
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;

    /**
     * Needs prefs and progressDialog to be set already, which is why onCreate assigns both before
     * calling this method.
     */
    private void checkMfProfile() {
        try {
            // A missing flag reads as false, so a user with no stored registration goes to login
            // with skipping disabled; onActivityResult reruns this check on RESULT_OK and closes
            // the screen otherwise.
            if (!this.prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent intent = new Intent(this, LoginMobileActivity.class);
                intent.putExtra("isSkipAllowed", false);
                this.startActivityForResult(intent, 1004);
            } else {
                String mfProfileId = this.prefs.getString("Prefs_mfProfileId", "");
                // A missing id reads as "", so an empty id means no mutual fund profile exists yet
                // and the user is asked to create one.
                if (mfProfileId.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.profile);
                    builder.setMessage(R.string.create_mf_profile);
                    builder.setCancelable(false);
                    // The buttons get null listeners here and real ones in onShow, so a click runs
                    // only the code set there and the dialog does not close on its own.
                    builder.setNegativeButton(getString(R.string.cancel), null);
                    builder.setPositiveButton(getString(R.string.create_profile), null);
                    profileDialog = builder.create();
                    profileDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // Buttons can only be fetched after the dialog is shown. Cancel closes
                            // the whole screen, because the referral page cannot work without a
                            // profile.
                            profileDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });

                            // The dialog is dismissed by hand, since the default dismiss-on-click
                            // was replaced; the result of the new screen comes back as request
                            // 1007.
                            profileDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (profileDialog.isShowing()) {
                                        profileDialog.dismiss();
                                    }
                                    Intent intent = new Intent(ReferralUserProfileActivity.this, MobileActivity.class);
                                    intent.putExtra("ProfileType", AppConstants.PROFILE_TYPE_INDIVIDUAL);
                                    ReferralUserProfileActivity.this.startActivityForResult(intent, 1007);
                                }
                            });
                        }
                    });

                    profileDialog.show();
                } else {
                    // Shown before the request starts and dismissed first thing in both callbacks,
                    // so the user cannot act on the screen while the profile loads.
                    progressDialog.show();
                    BankApi.getMFProfile(ReferralUserProfileActivity.this, mfProfileId, new Callback<MFProfileModel>() {
                        @Override
                        public void onFailure(Call<MFProfileModel> call, Throwable t) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // A transport failure shows a generic failure dialog, and dismissing
                            // it closes the screen.
                            DialogUtils.showFailureDialog(ReferralUserProfileActivity.this, new DialogUtils.DialogListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call<MFProfileModel> call, Response<MFProfileModel> response) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Any value from response.code() other than 200 shows response.errorBody() in an
                            // error dialog and closes the screen. Only 200 goes on to the
                            // completeness checks.
                            if (response.code() != 200) {
                                DialogUtils.showErrorDialog(ReferralUserProfileActivity.this, response.errorBody(), new DialogUtils.DialogListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            } else {
                                // The body is read without a null check and fed straight into the
                                // completeness checks.
                                final MFProfileModel mfProfile = response.body();
                                AlertDialog.Builder builder = new AlertDialog.Builder(ReferralUserProfileActivity.this);
                                builder.setMessage(R.string.msg_buy_mf_profile_incomplete);
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.go_to_profile, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(ReferralUserProfileActivity.this, MFProfileActivity.class);
                                        ReferralUserProfileActivity.this.startActivity(intent);
                                        ReferralUserProfileActivity.this.finish();
                                    }
                                });
                                builder.setNegativeButton(ReferralUserProfileActivity.this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ReferralUserProfileActivity.this.finish();
                                    }
                                });
                                // Built for every 200 response, but shown only when the first
                                // completeness check fails. The two later prompts use a new
                                // builder.
                                final Dialog alertDialog = builder.create();

                                // The profile is incomplete while signature/cheque are missing for individual profiles
                                // or the non-individual details are not complete.
                                if (((mfProfile.getSignatureId() == null || mfProfile.getCancelChequeId() == null) && mfProfile.getMFProfileType().equalsIgnoreCase(AppConstants.PROFILE_TYPE_INDIVIDUAL))
                                        || ((TextUtils.isEmpty(mfProfile.getSignatureId()) || mfProfile.getCancelChequeId() == null) && !mfProfile.getIsNonIndividualProfileComplete())) {
                                    alertDialog.show();
                                } else {
                                    // One of the two branches below fills these four values and
                                    // the code after the if-chain applies them. The third branch
                                    // returns early, so the values are never read unassigned.
                                    int positiveButtonLabel;
                                    String negativeButtonLabel;
                                    DialogInterface.OnClickListener positiveButtonClick;
                                    DialogInterface.OnClickListener negativeButtonClick;

                                    // Comes before the FATCA check, so a non-individual profile
                                    // with pending documents and unfinished FATCA sees only the
                                    // upload prompt. Individual profiles skip this prompt whatever
                                    // their upload state.
                                    if (mfProfile.isDocumentUploadPending() && !mfProfile.getMFProfileType().equalsIgnoreCase(AppConstants.PROFILE_TYPE_INDIVIDUAL)) {
                                        builder = new AlertDialog.Builder(ReferralUserProfileActivity.this);
                                        builder.setMessage(R.string.your_documents_are_pending);
                                        builder.setCancelable(false);
                                        positiveButtonLabel = R.string.upload;
                                        positiveButtonClick = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The profile is saved to shared preferences and
                                                // also passed as a serializable extra. The
                                                // "CompleteDocuments" flag tells the profile screen
                                                // which part to open.
                                                mfProfile.saveInSharedPrefs(ReferralUserProfileActivity.this);
                                                Intent intent = new Intent(ReferralUserProfileActivity.this, MFCreateProfileActivityFactoHR.class);
                                                intent.putExtra("MFProfileData", mfProfile);
                                                intent.putExtra("CompleteDocuments", true);
                                                ReferralUserProfileActivity.this.startActivity(intent);
                                                ReferralUserProfileActivity.this.finish();
                                            }
                                        };
                                        negativeButtonLabel = getString(R.string.cancel);
                                        negativeButtonClick = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ReferralUserProfileActivity.this.finish();
                                            }
                                        };
                                    } else if (!mfProfile.isFATCADone()) {
                                        builder = new AlertDialog.Builder(ReferralUserProfileActivity.this);
                                        builder.setMessage(R.string.fatca_incomplete);
                                        builder.setCancelable(false);
                                        positiveButtonLabel = R.string.complete;
                                        positiveButtonClick = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mfProfile.saveInSharedPrefs(ReferralUserProfileActivity.this);
                                                Intent intent = new Intent(ReferralUserProfileActivity.this, MFCreateProfileActivityFactoHR.class);
                                                intent.putExtra("MFProfileData", mfProfile);
                                                intent.putExtra("CompleteFATCAInfo", true);
                                                ReferralUserProfileActivity.this.startActivity(intent);
                                                ReferralUserProfileActivity.this.finish();
                                            }
                                        };
                                        negativeButtonLabel = getString(R.string.cancel);
                                        negativeButtonClick = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ReferralUserProfileActivity.this.finish();
                                            }
                                        };
                                    } else {
                                        // The header shows the first character of the trimmed
                                        // name: "  asha" becomes "a", while a null or blank name
                                        // shows "#".
                                        if (mfProfile.getName() != null && mfProfile.getName().trim().length() > 0) {
                                            profileInitialText.setText(mfProfile.getName().trim().substring(0, 1));
                                        } else {
                                            profileInitialText.setText("#");
                                        }

                                        userNameText.setText(mfProfile.getName());
                                        userPanText.setText(mfProfile.getPANNo());

                                        // Runs only for a complete profile, so the referral
                                        // request never starts for an incomplete one; the return
                                        // skips the dialog setup below.
                                        refreshProfile(new RefreshCallback() {
                                            @Override
                                            public void onComplete() {
                                            }
                                        });
                                        return;
                                    }

                                    builder.setPositiveButton(positiveButtonLabel, positiveButtonClick);
                                    builder.setNegativeButton(negativeButtonLabel, negativeButtonClick);
                                    builder.create().show();
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception ex) {
            // Any exception thrown while setting up is printed and swallowed, and the screen stays
            // open in its current state.
            ex.printStackTrace();
        }
    }

    /**
     * Despite its name, this opens chat support for a registered user. Otherwise it starts login
     * as request 2003, and onActivityResult retries the support flow after RESULT_OK.
     */
    private void ensureLoggedIn() {
        try {
            if (!this.prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent intent = new Intent(this, LoginMobileActivity.class);
                intent.putExtra("isSkipAllowed", false);
                this.startActivityForResult(intent, 2003);
            } else {
                LoginHelper.openChatSupport(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the server to create a referral profile of type "User" for the stored profile id.
     * refreshProfile calls this when the fetch returns 200 with no body.
     */
    private void loadReferralProfile() {
        progressDialog.show();

        ReferralApi.createReferralProfile(this, prefs.getString("Prefs_mfProfileId", ""), "User", new Callback<ReferralProfileResponseModel>() {
            @Override
            public void onFailure(Call<ReferralProfileResponseModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtils.showFailureDialog(ReferralUserProfileActivity.this, new DialogUtils.DialogListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call<ReferralProfileResponseModel> call, Response<ReferralProfileResponseModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    if (response.code() == 200) {
                        // A 200 with a null body leaves the tabs unbuilt and shows nothing more.
                        // Only a non-null profile moves on to the message and the tabs.
                        referralProfile = response.body();

                        if (referralProfile != null) {
                            showReferralRunningMessage();
                            setupTabs(referralViewPager);
                            tabLayout.setupWithViewPager(referralViewPager);
                        }
                    } else {
                        // A non-200 response shows the error body in a dialog, and dismissing it
                        // closes the screen, as in the fetch path.
                        DialogUtils.showErrorDialog(ReferralUserProfileActivity.this, response.errorBody(), new DialogUtils.DialogListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                } catch (Exception ex) {
                    // Exceptions are caught first and any other Throwable after them; both are
                    // printed, and the progress dialog has already been dismissed above.
                    ex.printStackTrace();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void bindViews() {
        toolbar = findViewById(R.id.referralUserToolbar);
        userNameText = findViewById(R.id.tvReferralUserProfileUserName);
        userPanText = findViewById(R.id.tvReferralUserProfileUserPANNo);
        profileLayout = findViewById(R.id.llReferralUserProfileLayout);
        tabLayout = findViewById(R.id.referralUserTabLayout);
        referralViewPager = findViewById(R.id.referralUserViewPager);
        backgroundImage = findViewById(R.id.ivReferralUserProfileTextBackground);
        profileInitialText = findViewById(R.id.tvReferralUserProfileText);
    }

    /**
     * The server sends this as text: a null or empty value shows nothing, and any other value
     * appears as the message of a dialog that closes only through OK. Callers must make sure
     * referralProfile is non-null first.
     */
    private void showReferralRunningMessage() {
        if (!TextUtils.isEmpty(referralProfile.getIsReferralRunning())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.message);
            builder.setCancelable(false);
            builder.setMessage(referralProfile.getIsReferralRunning());
            builder.setPositiveButton(R.string.ok, null);
            AlertDialog referralRunningDialog = builder.create();
            referralRunningDialog.show();
        }
    }

    /**
     * Builds a new adapter on every call, so a refresh replaces all three fragments. Tab order is
     * refer-and-earn at 0, referred users at 1 and existing users at 2; callers link the TabLayout
     * after the adapter is set.
     */
    private void setupTabs(ViewPager viewPager) {
        MFPagerAdapter adapter = new MFPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(ReferAndEarnFragment.newInstance(), getString(R.string.refer_and_earn));
        adapter.addFragment(ReferredUsersFragment.newInstance(), getString(R.string.referred_user));
        adapter.addFragment(ExistingUsersFragment.newInstance(), getString(R.string.existing_users));
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Requests 1007 (profile created) and 1004 (logged in) are handled the same way: reload
        // the user profile, then run the whole check again. Any other result closes the screen.
        if (requestCode == 1007) {
            if (resultCode == RESULT_OK) {
                UserProfileHelper.fetchUserProfile(this, new UserProfileHelper.ProfileCallback() {
                    @Override
                    public void onProfileLoaded(UserProfileModel profile) {
                        checkMfProfile();
                    }
                });
            } else {
                finish();
            }
        } else if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {
                UserProfileHelper.fetchUserProfile(this, new UserProfileHelper.ProfileCallback() {
                    @Override
                    public void onProfileLoaded(UserProfileModel profile) {
                        checkMfProfile();
                    }
                });
            } else {
                finish();
            }
        } else if (requestCode == 2003) {
            // After login for chat support, partner contact details win if a partner session
            // exists; otherwise ensureLoggedIn runs again and now opens chat support. A result
            // other than RESULT_OK does nothing here.
            if (resultCode == RESULT_OK) {
                UserProfileHelper.fetchUserProfile(this, new UserProfileHelper.ProfileCallback() {
                    @Override
                    public void onProfileLoaded(UserProfileModel profile) {
                        if (AppSession.partnerDetails != null) {
                            Intent intent = new Intent(ReferralUserProfileActivity.this, PartnerContactDetailActivity.class);
                            ReferralUserProfileActivity.this.startActivity(intent);
                        } else {
                            ensureLoggedIn();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because every findViewById call there looks
        // inside it.
        super.setContentView(R.layout.activity_referral_user_profile);
        bindViews();
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is there to enable
        // the up arrow on.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.refer_to_earn));
        AnalyticsUtils.trackScreen(this, "ReferralAct");

        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        // Called last, after prefs and progressDialog exist, because the check reads the stored
        // flags and may show the spinner at once.
        checkMfProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // menu_support supplies the chat support item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_support, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_chat_support) {
            // Users with partner details open the partner contact screen directly. Everyone else
            // goes through ensureLoggedIn, which may ask them to log in first.
            if (AppSession.partnerDetails != null) {
                Intent intent = new Intent(this, PartnerContactDetailActivity.class);
                this.startActivity(intent);
            } else {
                ensureLoggedIn();
            }
        }
        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate and on return from every screen launched here. A
        // refresh happens only when a profile id is stored and the referral data was already
        // loaded after checkMfProfile passed.
        String mfProfileId = this.prefs.getString("Prefs_mfProfileId", "");
        if (!mfProfileId.isEmpty() && referralProfile != null) {
            refreshProfile(new RefreshCallback() {
                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Used by onResume and by checkMfProfile once the profile is complete. It fetches the existing
     * referral profile for the stored id, and a 200 with a null body falls through to
     * loadReferralProfile to create one.
     */
    public void refreshProfile(final RefreshCallback callback) {
        progressDialog.show();

        ReferralApi.getReferralProfile(this, prefs.getString("Prefs_mfProfileId", ""), new Callback<ReferralProfileResponseModel>() {
            @Override
            public void onFailure(Call<ReferralProfileResponseModel> call, Throwable t) {
                // The callback runs in both outcomes, before any dialog or tab change, so callers
                // learn that the request ended whether or not it succeeded.
                callback.onComplete();

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtils.showFailureDialog(ReferralUserProfileActivity.this, new DialogUtils.DialogListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call<ReferralProfileResponseModel> call, Response<ReferralProfileResponseModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                callback.onComplete();

                try {
                    if (response.code() == 200) {
                        referralProfile = response.body();

                        if (referralProfile == null) {
                            loadReferralProfile();
                        } else {
                            showReferralRunningMessage();
                            // The selected tab is read before the rebuild and selected again
                            // afterwards. Example: a user on "Existing users" at position 2 stays
                            // on it after a refresh, even though setupTabs swaps in new fragments.
                            int tabPosition = tabLayout.getSelectedTabPosition();
                            setupTabs(referralViewPager);
                            tabLayout.setupWithViewPager(referralViewPager);
                            tabLayout.getTabAt(tabPosition).select();
                        }
                    } else {
                        DialogUtils.showErrorDialog(ReferralUserProfileActivity.this, response.errorBody(), new DialogUtils.DialogListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * A hook that runs once when a refresh request ends, in either outcome. Both callers shown
     * here pass an empty implementation.
     */
    public interface RefreshCallback {
        void onComplete();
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
