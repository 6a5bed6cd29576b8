/*
 * Signs a user in with Google, exchanges the account's ID token for a Firebase credential,
 * registers the Firebase user with the backend through Analytics.addUser, and then shows a bottom
 * sheet for picking an MF profile. onCreate builds and connects the Google client, and its
 * connection callback either signs out or replays handleLoginResult with the current Firebase
 * user. Login state is kept in the "Prefs_MutualFund" shared preferences and passed to the caller
 * through setResult. The one progressDialog is shown at the start of each step and dismissed at
 * each end, whether that end succeeds or fails.
 */
package com.ralvivo.mf.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.ralvivo.mf.api.Analytics;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.AddUserRequestModel;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.ProfileResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import com.bratetra.ess.R;
import com.ralvivo.mf.adapters.ProfileAdapter;
import com.ralvivo.mf.constants.AppConstants;
import com.ralvivo.mf.session.AppSession;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private GoogleApiClient googleApiClient;
    private ProgressDialog progressDialog;
    private FirebaseAuth firebaseAuth;
    private Button googleLoginButton;
    private SharedPreferences prefs;
    private AppCompatTextView noteText;
    /**
     * Rebuilt each time a profile load finishes; request 1007 is only started from this sheet, so
     * it has been set by the time onActivityResult handles that code.
     */
    private BottomSheetDialog mfProfileDialog;
    /**
     * When hasCustomEmail is true, handleLoginResult sends and stores customEmail instead of the
     * Firebase email. isUserFromBuyMF comes from the launching intent and is forwarded to
     * MobileActivity.
     */
    private boolean hasCustomEmail = false, isUserFromBuyMF = false;
    private String customEmail = "";


    private void initViews() {
        noteText = findViewById(R.id.txtNoteLogin);
        // The note string holds markup, so it is rendered through Html.fromHtml rather than set as
        // plain text.
        noteText.setText(Html.fromHtml(getString(R.string.login_note)));
        googleLoginButton = findViewById(R.id.btnLoginGoogle);
        googleLoginButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The catch covers failures anywhere in result handling, such as a missing data intent, so
        // the progress dialog is not left on screen.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // 7002: Google sign-in screen, 1007: returning from MobileActivity
            if (requestCode == 7002) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    // The dialog stays up while Firebase and then the backend are called; it is
                    // dismissed when the backend replies.
                    firebaseAuthWithGoogle(result.getSignInAccount());
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } else if (requestCode == 1007) {
                // The old sheet is closed before showMfProfileSelection builds a new one, so two
                // sheets do not stack and the list is fetched again.
                if (mfProfileDialog.isShowing()) {
                    mfProfileDialog.dismiss();
                }
                showMfProfileSelection();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // The ID token exists only because onCreate calls requestIdToken; the access-token
        // argument is not needed for Google credentials.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                FirebaseUser currentUser = firebaseAuth.getCurrentUser();
                handleLoginResult(currentUser);
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(LoginActivity.this, R.string.authentication_failed, Toast.LENGTH_SHORT).show();
                // A failed Firebase sign-in goes through the null branch, which clears stored
                // login state and reports RESULT_CANCELED.
                handleLoginResult(null);
            }
        });
    }


    private void handleLoginResult(@Nullable FirebaseUser result) {
        if (result != null) {
            Log.i("LoginActivity", "onLoginResult: " + result);
            // Each value is written with its own apply. The Firebase name and email saved here are
            // overwritten with the server's values when the add-user call returns 200.
            prefs.edit().putBoolean("Prefs_isUserRegistered", true).apply();
            prefs.edit().putString("Prefs_userName", result.getDisplayName()).apply();
            String email;
            if (hasCustomEmail) {
                email = customEmail;
                prefs.edit().putString("Prefs_userEmail", customEmail).apply();
            } else {
                email = result.getEmail();
                prefs.edit().putString("Prefs_userEmail", result.getEmail()).apply();
            }
            prefs.edit().putBoolean("Prefs_loginSkipped", false).apply();

            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // Falls back to an empty string when no player id has been stored yet.
            String playerId = prefs.getString("Prefs_oneSignalUserId", "");
            AddUserRequestModel requestModel = new AddUserRequestModel();
            requestModel.setDeviceId(androidId);
            requestModel.setPlayerId(playerId);
            requestModel.setFirebaseId(result.getUid());
            requestModel.setName(result.getDisplayName());
            requestModel.setEmail(email);
            // The verified flag depends only on the Firebase account's email, even when a custom
            // email is sent. For example, a custom email together with a non-empty Firebase email
            // is still marked verified.
            if (result.getEmail() != null && !TextUtils.isEmpty(result.getEmail())) {
                requestModel.setVerifiedEmail(true);
            } else {
                requestModel.setVerifiedEmail(false);
            }

            Analytics.addUser(this, requestModel, new Callback<ProfileResponseModel>() {
                @Override
                public void onFailure(Call<ProfileResponseModel> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(LoginActivity.this, R.string.connecting_server_error_msg, Toast.LENGTH_SHORT).show();
                    // The activity is not finished here, so the user stays on this screen and the
                    // result only takes effect when it later finishes.
                    setResult(Activity.RESULT_CANCELED);
                }

                @Override
                public void onResponse(Call<ProfileResponseModel> call, Response<ProfileResponseModel> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, takes the cancelled branch. On 200 the body and its user are read
                    // without a null check.
                    if (response.code() == 200) {
                        ProfileResponseModel jsonResponse = response.body();
                        prefs.edit().putString("Prefs_userToken", jsonResponse.getToken()).apply();
                        prefs.edit().putString("Prefs_profileId", jsonResponse.getUser().getId()).apply();
                        prefs.edit().putString("Prefs_userName", jsonResponse.getUser().getName()).apply();
                        prefs.edit().putString("Prefs_userEmail", jsonResponse.getUser().getEmail()).apply();
                        prefs.edit().putString("Prefs_mobileNo", jsonResponse.getUser().getMobileNo()).apply();
                        prefs.edit().putBoolean("Prefs_profileVerifiedEmail", jsonResponse.getUser().getVerifiedEmail()).apply();
                        prefs.edit().putBoolean("Prefs_profileVerifiedMobileNo", jsonResponse.getUser().getVerifiedMobileNo()).apply();
                        // The token is kept in memory as well as in preferences, so code that
                        // reads AppConstants sees it without reading the file again.
                        AppConstants.userToken = jsonResponse.getToken();
                        // the sheet loads the profiles of the user just kept (Prefs_profileId)
                        showMfProfileSelection();
                    } else {
                        setResult(Activity.RESULT_CANCELED);
                    }
                }
            });
        } else {
            prefs.edit().putBoolean("Prefs_isUserRegistered", false).apply();
            prefs.edit().putString("Prefs_userName", "").apply();
            prefs.edit().putString("Prefs_userEmail", "").apply();
            prefs.edit().putString("Prefs_profileId", "").apply();
            prefs.edit().putString("Prefs_mfProfileId", "").apply();
            prefs.edit().putStringSet("Prefs_mfProfileIdSet", new HashSet<>()).apply();
            setResult(Activity.RESULT_CANCELED);
        }
    }


    private void showMfProfileSelection() {
        // The sheet is built only after the profile loads asynchronously, inside the callback.
        UserProfileHelper.fetchUserProfile(LoginActivity.this, new UserProfileHelper.ProfileCallback() {
            @Override
            public void onProfileLoaded(@NonNull UserProfileModel response) {
                mfProfileDialog = new BottomSheetDialog(LoginActivity.this);
                View popUpView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.popup_multiple_mf_profile, null);
                RecyclerView rvList = popUpView.findViewById(R.id.rvMultipleMFProfileList);
                AppCompatImageView logOutImg = popUpView.findViewById(R.id.ivMultipleMFProfileLogOut);
                LinearLayout createAccountLayout = popUpView.findViewById(R.id.llMultipleMFProfileCreateNewAccount);

                // With a null or empty list no adapter is set and the stored MF profile id is
                // cleared. The sheet is still shown so the user can create an account or log out.
                if (response.getMFProfileList() != null && response.getMFProfileList().size() > 0) {
                    rvList.setLayoutManager(new LinearLayoutManager(LoginActivity.this));
                    rvList.addItemDecoration(new DividerItemDecoration(LoginActivity.this, DividerItemDecoration.VERTICAL));
                    ProfileAdapter profileAdapter = new ProfileAdapter(LoginActivity.this, response.getMFProfileList(), new ProfileAdapter.ProfileSelectListener() {
                        @Override
                        public void onProfileSelected(UserProfileModel.MFProfileList model, int pos, ProfileAdapter adapter) {

                            // Picking a profile dismisses the sheet, stores the profile id and its
                            // broker detail, and closes this screen with RESULT_OK.
                            mfProfileDialog.dismiss();
                            prefs.edit().putString("Prefs_mfProfileId", model.getId()).apply();
                            AppSession.brokerDetail = model.getBrokerDetail();
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });
                    rvList.setAdapter(profileAdapter);
                } else {
                    prefs.edit().putString("Prefs_mfProfileId", "").apply();
                }

                createAccountLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the chosen profile and sets RESULT_OK before MobileActivity
                        // opens. When MobileActivity returns, the 1007 branch of onActivityResult
                        // rebuilds this sheet.
                        prefs.edit().putString("Prefs_mfProfileId", "").apply();
                        setResult(Activity.RESULT_OK);
                        if (mfProfileDialog.isShowing()) {
                            mfProfileDialog.dismiss();
                        }
                        Intent intent = new Intent(LoginActivity.this, MobileActivity.class);
                        intent.putExtra("isUserFromBuyMF", isUserFromBuyMF);
                        intent.putExtra("ProfileType", AppConstants.PROFILE_TYPE_INDIVIDUAL);
                        startActivityForResult(intent, 1007);
                    }
                });

                logOutImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mfProfileDialog.dismiss();

                        // With no Firebase user there is nothing to sign out, so the screen just
                        // closes as cancelled.
                        if (firebaseAuth.getCurrentUser() == null) {
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        } else {
                            progressDialog.show();
                            // Firebase is signed out first and then Google. Only after the Google
                            // sign-out completes are a fresh MFProfileModel saved and the login
                            // preferences cleared through handleLoginResult(null).
                            firebaseAuth.signOut();
                            if (googleApiClient != null) {
                                Auth.GoogleSignInApi.signOut(googleApiClient).addStatusListener(new PendingResult.StatusListener() {
                                    @Override
                                    public void onComplete(@NonNull Status status) {
                                        new MFProfileModel().saveInSharedPrefs(LoginActivity.this);
                                        handleLoginResult(null);

                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }
                    }
                });

                // The sheet cannot be dismissed by back or an outside tap, so the user has to pick
                // a profile, create an account or log out.
                mfProfileDialog.setCancelable(false);
                mfProfileDialog.setContentView(popUpView);
                mfProfileDialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The Google button is the only view registered with this listener in initViews.
        if (v.getId() == R.id.btnLoginGoogle) {
            startGoogleSignIn();
        }
    }

    private void startGoogleSignIn() {
        progressDialog.show();
        // An existing Firebase session skips the sign-in screen; the user only sees a toast, and
        // the dialog shown just above is dismissed.
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            // The reply arrives in onActivityResult under the same request code, 7002.
            startActivityForResult(signInIntent, 7002);
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, currentUser.getDisplayName() + " has already logged in.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_login);
        initViews();

        AnalyticsUtils.trackScreen(this, "Login");

        firebaseAuth = FirebaseAuth.getInstance();
        // Must be set before the client connects, because the connection callback calls
        // handleLoginResult, which writes to prefs.
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);

        try {
            // The extra defaults to false when the caller does not supply it.
            isUserFromBuyMF = getIntent().getBooleanExtra("isUserFromBuyMF", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Created here, after initViews, but before any path that shows it. Not being cancelable
        // keeps the user from acting while a request is running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        GoogleSignInOptions.Builder googleBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Requesting an ID token for the web client id is what lets firebaseAuthWithGoogle build a
        // Firebase credential from the account.
        googleBuilder.requestIdToken(getString(R.string.default_web_client_id));
        googleBuilder.requestEmail();
        GoogleSignInOptions gso = googleBuilder.build();

        GoogleApiClient.Builder googleApiBuilder = new GoogleApiClient.Builder(this);
        googleApiBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
        googleApiBuilder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(@Nullable Bundle bundle) {
                // The "AuthSignout" extra turns opening this screen into a logout. Firebase and
                // Google are both signed out, and the stored state is reset once the Google
                // sign-out finishes.
                if (getIntent().hasExtra("AuthSignout")) {
                    firebaseAuth.signOut();
                    Auth.GoogleSignInApi.signOut(googleApiClient).addStatusListener(new PendingResult.StatusListener() {
                        @Override
                        public void onComplete(@NonNull Status status) {
                            new MFProfileModel().saveInSharedPrefs(LoginActivity.this);
                            handleLoginResult(null);
                        }
                    });
                } else {
                    // Without that extra, the current Firebase user is replayed through
                    // handleLoginResult. An already signed-in user is registered again and shown
                    // the profile sheet without pressing the button, while a null user clears
                    // preferences and sets RESULT_CANCELED.
                    handleLoginResult(firebaseAuth.getCurrentUser());
                }
            }

            @Override
            public void onConnectionSuspended(int i) {

            }
        });
        googleApiClient = googleApiBuilder.build();
        // connect returns at once; onConnected runs later, so the login flow starts only after the
        // client is ready.
        googleApiClient.connect();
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
