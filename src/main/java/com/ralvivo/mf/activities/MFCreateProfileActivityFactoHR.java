/*
 * Runs a mutual fund profile wizard on a StepperLayout for a FactoHR employee. onCreate reads
 * intent extras and shared preferences into the profile model and three flags, and
 * setupStepsForProfileType uses them to choose which step fragments go into the pager adapter.
 * Each move to a step past the first, and the final completion, sends the whole model through
 * saveProfile, which hands the server id back through ProfileIdCallback. After an intermediate
 * save, the id is written into the static employee record, MainActivity.userProfile and
 * preferences, then pushed to the FactoHrApi update URL; the static profileSubmitted flag stops
 * repeat pushes, and onPause clears it. Completion either shows a congratulation dialog or, for an
 * existing profile, refetches the user profile and returns the id as the activity result.
 */
package com.ralvivo.mf.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.ralvivo.mf.api.Analytics;
import com.ralvivo.mf.api.DocumentUploadApi;
import com.ralvivo.mf.api.FactoHrApi;
import com.ralvivo.mf.api.MandateApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.customClasses.FeatureVideoHelpView;
import com.ralvivo.mf.models.FactoHREmpDataModel;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.UserProfileModel;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import com.bratetra.ess.R;
import com.ralvivo.mf.adapters.StepperPagerAdapter;
import com.ralvivo.mf.constants.AppConstants;
import com.ralvivo.mf.session.AppSession;
import com.ralvivo.mf.steps.AddressStep;
import com.ralvivo.mf.steps.AofPrintStep;
import com.ralvivo.mf.steps.AofUploadStep;
import com.ralvivo.mf.steps.BankNomineeStep;
import com.ralvivo.mf.steps.BasicDetailsStep;
import com.ralvivo.mf.steps.FatcaStep;
import com.ralvivo.mf.steps.PanCardStep;
import com.ralvivo.mf.steps.SignatureStep;
import com.ralvivo.mf.steps.UploadDocumentStep;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.LoginHelper;
import com.ralvivo.mf.utils.PermissionHelper;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.io.File;
import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Owns the wizard state shared by the stepper listener and the save callbacks; the static fields
 * outlive this instance and carry values into later launches.
 */
public class MFCreateProfileActivityFactoHR extends BaseActivity {
    public StepperLayout stepperLayout;
    public StepperPagerAdapter pagerAdapter;
    public MFProfileModel profileModel;
    public PanCardStep panCardStep;
    public UploadDocumentStep uploadDocumentStep;
    public BasicDetailsStep basicDetailsStep;
    public BankNomineeStep bankNomineeStep;
    public AddressStep addressStep;
    public FatcaStep fatcaStep;
    public AofPrintStep aofPrintStep;
    public AofUploadStep aofUploadStep;
    public SignatureStep signatureStep;
    /**
     * True only when the intent carries MFProfileData; it removes the PAN, document, AOF and
     * signature steps and is also passed to MandateApi.saveProfile.
     */
    public boolean hasProfileData = false;
    /**
     * Set from the CompleteFATCAInfo extra; when true, the basic details, bank/nominee and address
     * steps are left out.
     */
    public boolean fatcaCompleted = false;
    /**
     * Set from the CompleteDocuments extra; when true and the type is not the signature type, the
     * upload document step is the only step.
     */
    public boolean documentsCompleted = false;
    public CoordinatorLayout coordinatorLayout;
    public ProgressDialog progressDialog;
    private SharedPreferences prefs;
    private FeatureVideoHelpView videoHelpView;
    private AlertDialog completeDialog;
    /**
     * Static, so it stays shared across instances; filled from AppSession.factoHrEmpJson and later
     * given each new MF profile id.
     */
    public static FactoHREmpDataModel factoHrEmpData;
    public boolean fromBuyMf = false;
    /**
     * Static guard: set true only after updateMFProfileId returns HTTP 200, so later step changes
     * skip that call until onPause or a non-200 response clears it.
     */
    public static boolean profileSubmitted;
    /**
     * Static and written only when the EditPtrofile extra is present, so without that extra it
     * keeps the value from an earlier launch.
     */
    public static boolean editProfile;
    /**
     * Static and overwritten only by a non-empty Mobile extra; otherwise the last number given to
     * any instance remains.
     */
    public static String mobileNumber = "";
    private String intentMobile;

    /**
     * Any exception from LoginHelper.openChatSupport is printed instead of crashing; both the
     * support menu item and the result for request code 2003 fall back to this.
     */
    private void openSupportChat() {
        try {
            LoginHelper.openChatSupport(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Because Throwable is caught around the Gson parse, malformed JSON leaves factoHrEmpData
     * holding whatever value it had before, and onCreate goes on.
     */
    private void loadFactoHrData() {
        try {
            if (AppSession.factoHrEmpJson != null) {
                factoHrEmpData = new Gson().fromJson(AppSession.factoHrEmpJson, FactoHREmpDataModel.class);
                // entered without the module's home (which keeps the employee there), the new MF id still has its record
                if (MainActivity.userProfile == null)
                    MainActivity.userProfile = factoHrEmpData;
                Log.d("onSuccessResponse", "mainfactohr: " + factoHrEmpData.getMFProfileId());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, since findViewById searches the layout that call installed.
     */
    private void bindViews() {
        stepperLayout = findViewById(R.id.mfCreateProfileStepperLayout);
        videoHelpView = findViewById(R.id.fvhvCreateProfile);
        coordinatorLayout = findViewById(R.id.clMFCreateProfile);
        intentMobile = getIntent().getStringExtra("Mobile");
        // TextUtils.isEmpty is true for both null and "", so a missing Mobile extra leaves the
        // static mobileNumber as it was.
        if (!TextUtils.isEmpty(intentMobile)) {
            mobileNumber = intentMobile;
        }
    }

    /**
     * profileType must be non-null, since equalsIgnoreCase is called on it. Example: a new profile
     * (all three flags false) of a non-signature type gets eight steps: PAN, basic, bank/nominee,
     * address, FATCA, upload document, print AOF and upload AOF; the signature type instead gets
     * PAN, basic, bank/nominee, address, FATCA and signature, six in all.
     */
    private void setupStepsForProfileType(String profileType) {
        profileModel.setMFProfileType(profileType);
        // No-op comparisons; the steps below do not depend on them.
        if (!profileType.equalsIgnoreCase(AppConstants.PROFILE_TYPE_SIGNATURE)
                && !profileType.equalsIgnoreCase(AppConstants.PROFILE_TYPE_SECOND)
                && !profileType.equalsIgnoreCase(AppConstants.PROFILE_TYPE_THIRD)) {
            profileType.equalsIgnoreCase(AppConstants.PROFILE_TYPE_FOURTH);
        }
        // The check reads the type back from the model set just above, so it matches profileType.
        if (documentsCompleted
                && !profileModel.getMFProfileType().equalsIgnoreCase(AppConstants.PROFILE_TYPE_SIGNATURE)) {
            uploadDocumentStep = UploadDocumentStep.newInstance();
            pagerAdapter.addStep(uploadDocumentStep,
                    getString(R.string.upload_document));
        } else {
            if (!hasProfileData) {
                panCardStep = PanCardStep.newInstance();
                pagerAdapter.addStep(panCardStep,
                        "Pan card Detail");
            }
            if (!fatcaCompleted) {
                basicDetailsStep = BasicDetailsStep.newInstance();
                pagerAdapter.addStep(basicDetailsStep,
                        getString(R.string.basic_details));
                bankNomineeStep = BankNomineeStep.newInstance();
                pagerAdapter.addStep(bankNomineeStep,
                        getString(R.string.bank_nominee_details));
                addressStep = AddressStep.newInstance();
                pagerAdapter.addStep(addressStep, getString(R.string.address));
            }
            // An existing profile still gets the FATCA step while isFATCADone is false; with
            // fatcaCompleted also true, that step is the only one.
            if (!hasProfileData || !profileModel.isFATCADone()) {
                fatcaStep = FatcaStep.newInstance();
                pagerAdapter.addStep(fatcaStep, getString(R.string.fatca));
            }
            if (!hasProfileData) {
                if (!profileType.equalsIgnoreCase(AppConstants.PROFILE_TYPE_SIGNATURE)) {
                    uploadDocumentStep = UploadDocumentStep.newInstance();
                    pagerAdapter.addStep(uploadDocumentStep,
                            getString(R.string.upload_document));
                }
            }
            if (!hasProfileData) {
                if (!profileType.equalsIgnoreCase(AppConstants.PROFILE_TYPE_SIGNATURE)) {
                    aofPrintStep = AofPrintStep.newInstance();
                    pagerAdapter.addStep(aofPrintStep,
                            getString(R.string.print_aof));
                    aofUploadStep = AofUploadStep.newInstance();
                    pagerAdapter.addStep(aofUploadStep,
                            getString(R.string.upload_aof));
                }
            }
            if (!hasProfileData) {
                if (profileType.equalsIgnoreCase(AppConstants.PROFILE_TYPE_SIGNATURE)) {
                    signatureStep = SignatureStep.newInstance();
                    pagerAdapter.addStep(signatureStep,
                            getString(R.string.signature));
                }
            }
        }
        // Storage permission is requested with request code 2000 before the steps are shown.
        PermissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2000);
        // Set only after every addStep call, so the stepper is built from the full list.
        stepperLayout.setAdapter(pagerAdapter);
    }

    /**
     * The shown flag is keyed by this class's simple name in Prefs_MutualFund; help data inherited
     * from BaseActivity is displayed only while that flag is false, and nothing in this class sets
     * it.
     */
    @Override
    public void onVideoHelpLoaded() {
        super.onVideoHelpLoaded();
        String videoHelpKey =
                "Prefs_featureVideoHelp_" + MFCreateProfileActivityFactoHR.class.getSimpleName();
        if (!prefs.getBoolean(videoHelpKey, false)) {
            videoHelpView.setData(featureVideoHelpData);
            videoHelpView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On HTTP 200 the body becomes the model id and goes to the callback, which must dismiss the
     * progress dialog; a network failure or any other code shows an error dialog whose dismissal
     * finishes the activity. The refId is copied from preferences before every save.
     */
    public void saveProfile(ProfileIdCallback callback) {
        progressDialog.show();
        profileModel.setRefId(prefs.getString("Prefs_refId", ""));
        MandateApi.saveProfile(this, profileModel, hasProfileData,
                new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call,
                                          Throwable error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        DialogUtils.showFailureDialog(MFCreateProfileActivityFactoHR.this,
                                new DialogUtils.DialogListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                    }

                    @Override
                    public void onResponse(Call<String> call,
                                           Response<String> response) {
                        // Only exactly 200 counts as success; any other code, 201 included, takes
                        // the error branch.
                        if (response.code() == 200) {
                            String id = response.body();
                            profileModel.setId(id);
                            callback.onIdReceived(id);
                        } else {
                            DialogUtils.showErrorDialog(MFCreateProfileActivityFactoHR.this,
                                    response.errorBody(),
                                    new DialogUtils.DialogListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            finish();
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Sends the profile id, PAN, image file and type to DocumentUploadApi; on 200 the body is kept
     * as the signature id, but the callback receives the profile model's id. Errors only close the
     * dialog, so the user stays on the step.
     */
    public void uploadSignature(String type, File imageFile,
                                ProfileIdCallback callback) {
        progressDialog.show();
        DocumentUploadApi.uploadSignature(this, profileModel.getProfileId(),
                profileModel.getPANNo(), imageFile, type,
                new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call,
                                          Throwable error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        DialogUtils.showFailureDialog(MFCreateProfileActivityFactoHR.this,
                                new DialogUtils.DialogListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });
                    }

                    @Override
                    public void onResponse(Call<String> call,
                                           Response<String> response) {
                        // Exceptions from the callback or the error dialog are caught and printed,
                        // so they never escape the network callback.
                        try {
                            if (response.code() == 200) {
                                String id = response.body();
                                profileModel.setSignatureId(id);
                                callback.onIdReceived(profileModel.getId());
                            } else {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                DialogUtils.showErrorDialog(MFCreateProfileActivityFactoHR.this,
                                        response.errorBody(),
                                        new DialogUtils.DialogListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Every branch runs inside one try block, so an exception is printed and the screen stays
     * open; any other request code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request code 1004 with RESULT_OK dismisses completeDialog; any other result returns
            // at once.
            if (requestCode == 1004) {
                if (resultCode != RESULT_OK) {
                    return;
                }
                completeDialog.dismiss();
            } else if (requestCode == 2003) {
                if (resultCode == RESULT_OK) {
                    UserProfileHelper.fetchUserProfile(this, new UserProfileHelper.ProfileCallback() {
                        @Override
                        public void onProfileLoaded(UserProfileModel profile) {
                            if (AppSession.partnerDetails != null) {
                                startActivity(new Intent(MFCreateProfileActivityFactoHR.this, PartnerContactDetailActivity.class));
                            } else {
                                openSupportChat();
                            }
                        }
                    });
                }
            } else if (requestCode == 1000) {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toolbar home item also lands here, so both ways out report RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Order matters: the layout comes before bindViews, prefs before the profile model reads
     * Prefs_profileId, and the progress dialog before any step change can save.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mfcreate_profile_facto_hr);
        bindViews();
        loadFactoHrData();
        setTitle(getString(R.string.profile));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsUtils.trackScreen(this, "MFCreateProfileAct");
        prefs = getSharedPreferences(
                "Prefs_MutualFund",
                Context.MODE_PRIVATE);
        Analytics.logEvent(this, "Create_Profile", "-");
        progressDialog = new ProgressDialog(this);
        progressDialog
                .setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        if (getIntent().hasExtra("isUserFromBuyMF")) {
            fromBuyMf = getIntent().getBooleanExtra("isUserFromBuyMF", false);
        }

        if (getIntent().hasExtra("EditPtrofile")) {
            editProfile = getIntent().getBooleanExtra("EditPtrofile", false);
        }
        // The stored profile id is set on a fresh model; MFProfileData replaces that model
        // wholesale, so the stored id is then not applied.
        profileModel = new MFProfileModel();
        profileModel.setProfileId(prefs.getString("Prefs_profileId", ""));
        if (getIntent().hasExtra("MFProfileData")) {
            profileModel =
                    (MFProfileModel) getIntent().getSerializableExtra("MFProfileData");
            hasProfileData = true;
        } else if (!getIntent().hasExtra("isIncomplete")) {
            profileModel.saveInSharedPrefs(this);
        }
        if (getIntent().hasExtra("CompleteFATCAInfo")) {
            fatcaCompleted = getIntent().getBooleanExtra("CompleteFATCAInfo",
                    false);
        }
        if (getIntent().hasExtra("CompleteDocuments")) {
            documentsCompleted =
                    getIntent().getBooleanExtra("CompleteDocuments", false);
        }
        pagerAdapter =
                new StepperPagerAdapter(getSupportFragmentManager(), this);
        // With neither a ProfileType extra nor profile data, no steps are added and the adapter is
        // never attached.
        if (getIntent().hasExtra("ProfileType")) {
            String profileType = getIntent().getStringExtra("ProfileType");
            setupStepsForProfileType(profileType);
        }
        else if (hasProfileData && profileModel != null) {
            setupStepsForProfileType(profileModel.getMFProfileType());
        }
        // The limit equals the step count, so every step fragment stays alive when the user pages
        // away and its entries survive.
        stepperLayout.setOffscreenPageLimit(pagerAdapter.getCount());
        stepperLayout.setShowErrorStateEnabled(true);
        stepperLayout.setListener(new StepperLayout.StepperListener() {
            @Override
            public void onError(VerificationError verificationError) {
            }

            @Override
            public void onStepSelected(int newStepPosition) {
                UserProfileHelper.hideKeyboard(MFCreateProfileActivityFactoHR.this,
                        stepperLayout);
                // Selecting the first step saves nothing; any later position, forward or back,
                // saves with stagesCompleted one past the index, for example position 2 stores 3.
                if (newStepPosition > 0) {
                    profileModel.setStagesCompleted(newStepPosition + 1);
                    progressDialog.show();
                    saveProfile(new ProfileIdCallback() {
                        @Override
                        public void onIdReceived(String profileId) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // The id is pushed only once per visit and only when the save returned
                            // a non-null id.
                            if (!profileSubmitted) {
                                if (profileId != null) {
                                    MainActivity.userProfile.setMFProfileId(profileId);
                                    factoHrEmpData.setMFProfileId(profileId);
                                    prefs.edit().putString("Prefs_mfProfileId", profileModel.getId()).apply();
                                    // These values come from Prefs_MutualFund and default to ""
                                    // when missing; they are the inputs for the FactoHR update
                                    // call.
                                    String stringBrateTraToken = prefs.getString("HR_PLUG_TOKEN", "");
                                    String companyCode = prefs.getString("COMPANY_CODE", "");
                                    String brateTraCode = prefs.getString("HR_PLUG_CODE", "");
                                    String employeeId = prefs.getString("EmployeeId_Factohr", "");
                                    String updateUrl = prefs.getString("Update_URL_MFProfileID_factoHR", "");

                                    // The dialog is shown again only while the activity is alive,
                                    // since showing it on a finishing activity has no window.
                                    if (!isFinishing()) {
                                        if (progressDialog != null && !progressDialog.isShowing()) {
                                            progressDialog.show();
                                        }
                                    }

                                    FactoHrApi.updateMFProfileId(MFCreateProfileActivityFactoHR.this, updateUrl, stringBrateTraToken,
                                            companyCode, brateTraCode, employeeId, profileId, new Callback<Object>() {
                                                @Override
                                                public void onFailure(Call<Object> call, Throwable error) {
                                                    if (!isFinishing()) {
                                                        if (progressDialog != null && progressDialog.isShowing()) {
                                                            progressDialog.dismiss();
                                                            profileSubmitted = false;
                                                        }
                                                    }
                                                    // Failures are only logged; the wizard goes on, and
                                                    // the next step change tries the update again unless
                                                    // the flag is set.
                                                    Log.d("onSuccessResponse", "code failure: "+error.getMessage() +"\n"+error.toString());
                                                }

                                                @Override
                                                public void onResponse(Call<Object> call, Response<Object> response) {
                                                    if (!isFinishing()) {
                                                        if (progressDialog != null && progressDialog.isShowing()) {
                                                            progressDialog.dismiss();
                                                        }
                                                    }
                                                    // HTTP_OK is 200; only that code marks the id as
                                                    // submitted, and any other code clears the flag so
                                                    // the next step change retries.
                                                    if (response.code() == HttpURLConnection.HTTP_OK) {
                                                        Log.d("onSuccessResponse", "onResponse: okkkk");
                                                        profileSubmitted = true;
                                                    } else {
                                                        profileSubmitted = false;
                                                        Log.d("onSuccessResponse", "code other : "+response.message()+"\n"+response.toString());
                                                    }
                                                }
                                            });
                                }
                            }
                            // Runs after every intermediate save, whether or not the update call
                            // was made, and prompts the upload step when no document is recorded
                            // yet.
                            if (!profileModel.getMFProfileType().equalsIgnoreCase(AppConstants.PROFILE_TYPE_SIGNATURE))
                                if (profileModel.getDocument() == null && uploadDocumentStep != null) {
                                    uploadDocumentStep.onDocumentMissing();
                                }
                        }
                    });
                }
            }

            @Override
            public void onReturn() {
            }

            // Marks the model completed and saves it once more; the id is then written to the same
            // places as after a step change, but no FactoHR update call is made.
            @Override
            public void onCompleted(View completeButton) {
                profileModel.setCompleted(true);
                saveProfile(new ProfileIdCallback() {
                    @Override
                    public void onIdReceived(String id) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        MainActivity.userProfile.setMFProfileId(id);
                        factoHrEmpData.setMFProfileId(id);
                        prefs.edit().putString("Prefs_mfProfileId",
                                profileModel.getId()).apply();
                        // Inflated with no parent because the view becomes the AlertDialog's
                        // content.
                        View view =
                                LayoutInflater.from(MFCreateProfileActivityFactoHR.this).inflate(R.layout.inflater_dialog_complete_profile, null);
                        final Button button = view.findViewById(R.id.btnInvestNow);
                        AlertDialog.Builder builder = new AlertDialog.Builder(MFCreateProfileActivityFactoHR.this);
                        builder.setView(view);
                        builder.setTitle("Congratulations!!!");
                        builder.setMessage(R.string.mfprofile_complete_diaolge_message);
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        // The button is wired in onShow, once the dialog is displayed; clicking it
                        // closes the dialog and refetches the profile, and the screen finishes
                        // with MFProfileId only when a non-null profile comes back.
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        UserProfileHelper.fetchUserProfile(MFCreateProfileActivityFactoHR.this, new UserProfileHelper.ProfileCallback() {
                                            @Override
                                            public void onProfileLoaded(UserProfileModel profile) {
                                                if (profile != null) {
                                                    setResult(RESULT_OK, new Intent().putExtra("MFProfileId", profileModel.getId()));
                                                    finish();
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        });
                        // An existing profile skips the dialog and goes straight to the refetch
                        // and the result.
                        if (hasProfileData) {
                            UserProfileHelper.fetchUserProfile(MFCreateProfileActivityFactoHR.this, new UserProfileHelper.ProfileCallback() {
                                @Override
                                public void onProfileLoaded(UserProfileModel profile) {
                                    if (profile != null) {
                                        setResult(RESULT_OK, new Intent().putExtra("MFProfileId", profileModel.getId()));
                                        finish();
                                    }
                                }
                            });
                        }
                        else {
                            dialog.show();
                        }

                    }
                });
            }
        });
    }

    /**
     * Adds the support chat item from menu_support alongside whatever the base class adds.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_support, menu);
        return true;
    }

    /**
     * Home delegates to onBackPressed, and the chat item picks partner contacts or support chat;
     * the base result is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_chat_support) {
            if (AppSession.partnerDetails != null) {
                startActivity(new Intent(MFCreateProfileActivityFactoHR.this, PartnerContactDetailActivity.class));
            } else {
                openSupportChat();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the static flag means the first step change after returning to this screen
        // pushes the profile id to FactoHR again.
        profileSubmitted = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The id's meaning depends on the caller: saveProfile passes the id the server returned, while
     * uploadSignature passes the profile model's existing id.
     */
    public interface ProfileIdCallback {
        void onIdReceived(String id);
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
