/*
 * Shows the investor's MF profile and sends edits to the profile wizard. loadProfile fetches the
 * profile for the stored Prefs_mfProfileId, and showProfile fills the views and keeps the model in
 * the profile field. Both buttons pass that model to openWizard, which saves it to preferences and
 * starts MFCreateProfileActivityFactoHR for a result. A RESULT_OK from the wizard reloads the
 * profile, and a failed load closes the screen once its dialog is dismissed.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.constants.AppConstants;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The investor's MF profile (GetMFProfileById): Edit reopens the wizard with the profile
 * (MFProfileData, EditPtrofile); an incomplete profile offers to upload its documents
 * (CompleteDocuments) or to finish its FATCA declaration (CompleteFATCAInfo).
 */
public class MFProfileActivity extends BaseActivity {

    /**
     * Request code that lets onActivityResult pick out the wizard's answer.
     */
    private static final int EDIT_PROFILE = 1008;
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    /**
     * Null until the first successful load; both button handlers read it.
     */
    private MFProfileModel profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.profile);
        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        findViewById(R.id.btnMFProfileEdit).setOnClickListener(view -> openWizard("EditPtrofile"));
        // FATCA is checked first: when FATCA is done the wizard opens for documents, otherwise it
        // opens for FATCA, even if documents are also missing.
        findViewById(R.id.btnMFProfileComplete).setOnClickListener(view ->
                openWizard(profile.isFATCADone() ? "CompleteDocuments" : "CompleteFATCAInfo"));
        // Loaded once here, and again only after the wizard reports RESULT_OK.
        loadProfile();
    }

    private void loadProfile() {
        // Shown before the request; both callbacks dismiss it before anything else.
        progressDialog.show();
        BankApi.getMFProfile(this, prefs.getString("Prefs_mfProfileId", ""), new Callback<MFProfileModel>() {
            @Override
            public void onResponse(Call<MFProfileModel> call, Response<MFProfileModel> response) {
                progressDialog.dismiss();
                // Only a 200 with a body is shown; any other answer shows the error body, and its
                // listener closes the screen on dismiss, since there is no profile to display.
                if (response.code() == 200 && response.body() != null) {
                    showProfile(response.body());
                } else {
                    DialogUtils.showErrorDialog(MFProfileActivity.this, response.errorBody(), new DialogUtils.DialogListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<MFProfileModel> call, Throwable t) {
                progressDialog.dismiss();
                // A network failure also closes the screen once the dialog is dismissed.
                DialogUtils.showFailureDialog(MFProfileActivity.this, new DialogUtils.DialogListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        });
    }

    private void showProfile(MFProfileModel profile) {
        // Kept so that Edit and Complete hand the most recently loaded profile to the wizard.
        this.profile = profile;
        ((TextView) findViewById(R.id.tvMFProfileName)).setText(profile.getName());
        ((TextView) findViewById(R.id.tvMFProfilePan)).setText(profile.getPANNo());
        ((TextView) findViewById(R.id.tvMFProfileEmail)).setText(profile.getEmailAddress());
        ((TextView) findViewById(R.id.tvMFProfileMobile)).setText(profile.getPhoneNo());
        ((TextView) findViewById(R.id.tvMFProfileBank)).setText(TextUtils.isEmpty(profile.getBankName()) ? ""
                : profile.getBankName() + " " + profile.getBankAccountNo());
        ((TextView) findViewById(R.id.tvMFProfileAddress)).setText(TextUtils.isEmpty(profile.getCity()) ? ""
                : profile.getStreet() + ", " + profile.getCity() + ", " + profile.getState() + " " + profile.getPincode());
        // Which document counts depends on the profile type: for PROFILE_TYPE_SIGNATURE, matched
        // ignoring case, an empty signature id; for any other type, an empty getCancelChequeId().
        boolean documentsMissing = AppConstants.PROFILE_TYPE_SIGNATURE.equalsIgnoreCase(profile.getMFProfileType())
                ? TextUtils.isEmpty(profile.getSignatureId()) : TextUtils.isEmpty(profile.getCancelChequeId());
        // Complete shows when a document or FATCA is missing. For example, documents present but
        // FATCA not done shows it, while both present hides it.
        findViewById(R.id.btnMFProfileComplete).setVisibility(documentsMissing || !profile.isFATCADone() ? View.VISIBLE : View.GONE);
    }

    private void openWizard(String extra) {
        // The profile is saved to preferences before the wizard starts, and is also passed as the
        // MFProfileData extra.
        profile.saveInSharedPrefs(this);
        Intent intent = new Intent(this, MFCreateProfileActivityFactoHR.class);
        intent.putExtra("MFProfileData", profile);
        // Each launch sets exactly one mode flag to true: EditPtrofile, CompleteDocuments or
        // CompleteFATCAInfo, with the keys used as spelled here.
        intent.putExtra(extra, true);
        startActivityForResult(intent, EDIT_PROFILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as Back from the wizard, leaves the shown profile as it was.
        if (requestCode == EDIT_PROFILE && resultCode == RESULT_OK)
            loadProfile();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like Back.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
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
