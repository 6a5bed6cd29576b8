/*
 * Runs a multi-step KYC form in a StepperLayout, uploads documents for it, and submits it.
 * onCreate seeds one AddKYCDetailsRequestModel with the PAN from the "PANNo" extra, the saved
 * profile id and the package name. It then adds steps in a fixed order: details, selfie video,
 * selfie, five document uploads, documents review and address. When a picked file arrives in
 * onDocumentSelected, it is uploaded under the step that documentKey names in documentFields, so
 * documentKey must name a document step before a pick completes. Pressing complete sets the done
 * flag and calls submitKyc. On a 200 response the request is saved to preferences, RESULT_OK is
 * set and the screen finishes.
 */
package com.ralvivo.mf.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ralvivo.mf.api.KycApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.customClasses.DocumentPickerHelper;
import com.ralvivo.mf.models.AddKYCDetailsRequestModel;
import com.ralvivo.mf.models.KYCFileModel;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import com.bratetra.ess.R;
import com.ralvivo.mf.adapters.StepperPagerAdapter;
import com.ralvivo.mf.fragments.AddressFragment;
import com.ralvivo.mf.fragments.DocumentUploadFragment;
import com.ralvivo.mf.fragments.DocumentsReviewFragment;
import com.ralvivo.mf.fragments.KycDetailsFragment;
import com.ralvivo.mf.fragments.SelfieFragment;
import com.ralvivo.mf.fragments.SelfieVideoFragment;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.PermissionHelper;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KYCActivity extends BaseActivity implements DocumentPickerHelper.DocumentPickerListener {

    private StepperLayout stepperLayout;
    private DocumentPickerHelper documentPickerHelper;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Keyed by each step's displayed title string, which is also that step's title in the stepper.
     * documentKey must therefore hold that title. Insertion order gives the document step order:
     * PAN, Aadhaar front, Aadhaar back, cancelled cheque, signature.
     */
    private LinkedHashMap<String, DocumentUploadFragment> documentFields;
    private SharedPreferences prefs;

    /**
     * submitKyc calls this only after a 200 response; on a failure or any other status it is never
     * called.
     */
    public interface KycSubmitCallback {

        void onSubmitted(String kycId);
    }

    public AddKYCDetailsRequestModel kycRequest;
    public ProgressDialog progressDialog;
    /**
     * Starts empty and is replaced by the id from a successful submit. onDocumentSelected sends
     * whatever value it holds when the upload starts.
     */
    public String kycId = "";
    public String documentKey;
    /**
     * Insertion-ordered. Storing the same key again replaces the earlier file but keeps the key's
     * original position.
     */
    public LinkedHashMap<String, KYCFileModel> uploadedFiles = new LinkedHashMap<>();
    public String panNo = "";
    public String profileId = "";

    private void bindViews() {
        stepperLayout = findViewById(R.id.kycStepperLayout);
        coordinatorLayout = findViewById(R.id.clKYC);
    }

    /**
     * In this class it is called only after an upload has returned 200.
     */
    public void storeUploadedFile(String key, File file, String name) {
        uploadedFiles.put(key, new KYCFileModel(key, name, file));
    }

    /**
     * Sends kycRequest exactly as it stands, so it must already hold everything the steps
     * collected.
     */
    public void submitKyc(final KycSubmitCallback callback) {
        progressDialog.show();
        KycApi.submit(this, kycRequest, new Callback<String>() {

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtils.showFailureDialog(KYCActivity.this, new DialogUtils.DialogListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }

            // The whole handler is wrapped, so an exception while dismissing, showing a dialog or
            // running the callback is only printed and not thrown out of the callback.
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Only exactly 200 is success; the response body is taken as the new KYC id.
                    if (response.code() == HttpURLConnection.HTTP_OK) {

                        kycId = response.body();
                        // The id is written back into kycRequest, so the request saved after
                        // success carries it.
                        kycRequest.setId(kycId);

                        callback.onSubmitted(kycId);

                    } else {

                        DialogUtils.showErrorDialog(KYCActivity.this, response.errorBody(), new DialogUtils.DialogListener() {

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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so DocumentPickerHelper sees the results of the pickers it
        // started. This activity was passed to it as the listener in onCreate.
        documentPickerHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_kyc);

        bindViews();

        setTitle(getString(R.string.kyc_form));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsUtils.trackScreen(this, "KYCAct");

        kycRequest = new AddKYCDetailsRequestModel();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        // An empty string when no profile id has been saved.
        profileId = prefs.getString("Prefs_profileId", "");

        // The answer arrives after onCreate, by which time documentPickerHelper exists to receive
        // the forwarded result. This request uses code 2001, which onRequestPermissionsResult
        // leaves entirely to the helper.
        PermissionHelper.requestPermissions(this, 2001, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        documentPickerHelper = new DocumentPickerHelper(this, coordinatorLayout, this);

        // getStringExtra returns null when the extra is missing, so the request's PAN would then
        // be null, not the empty default.
        panNo = getIntent().getStringExtra("PANNo");
        kycRequest.setPANNo(panNo);
        kycRequest.setProfileId(profileId);
        kycRequest.setPackageName(getPackageName());

        KycDetailsFragment kycDetailsFragment = KycDetailsFragment.newInstance();
        SelfieVideoFragment selfieVideoFragment = SelfieVideoFragment.newInstance();
        SelfieFragment selfieFragment = SelfieFragment.newInstance();
        AddressFragment addressFragment = AddressFragment.newInstance();
        DocumentsReviewFragment documentReviewFragment = DocumentsReviewFragment.newInstance();

        documentFields = new LinkedHashMap<>();

        DocumentUploadFragment panFragment = DocumentUploadFragment.newInstance(
                getString(R.string.pan_card),
                "PANCard",
                R.drawable.ic_upload_pancard,
                80,
                30, getString(R.string.pan_card_upload_msg),
                false);
        // Each document step is registered under its title, so the upload callback can find the
        // fragment to update.
        documentFields.put(getString(R.string.pan_card), panFragment);

        DocumentUploadFragment adhaarFrontFragment = DocumentUploadFragment.newInstance(
                getString(R.string.aadhaar_card_front),
                "AadhaarCardFront",
                R.drawable.ic_upload_aadhaar_card_front,
                80,
                30, getString(R.string.aadhaar_upload_front_msg),
                false);
        documentFields.put(getString(R.string.aadhaar_card_front), adhaarFrontFragment);

        DocumentUploadFragment adhaarBackFragment = DocumentUploadFragment.newInstance(
                getString(R.string.aadhaar_card_back),
                "AadhaarCardBack",
                R.drawable.ic_upload_aadhaar_card_back,
                80,
                30, getString(R.string.aadhaar_upload_back_msg),
                false);
        documentFields.put(getString(R.string.aadhaar_card_back), adhaarBackFragment);

        DocumentUploadFragment cancelChequeFragment = DocumentUploadFragment.newInstance(
                getString(R.string.cancelled_cheque),
                "CancelledCheque",
                R.drawable.ic_upload_cheque,
                80,
                20,
                getString(R.string.cancelled_upload_msg),
                false);
        documentFields.put(getString(R.string.cancelled_cheque), cancelChequeFragment);

        DocumentUploadFragment signatureFragment = DocumentUploadFragment.newInstance(
                getString(R.string.signature),
                "Signature",
                R.drawable.ic_upload_sign,
                60,
                20,
                getString(R.string.sign_upload_msg),
                false);
        documentFields.put(getString(R.string.signature), signatureFragment);

        // The braces only group the calls; the addStep order is the step order. That gives 3 + 5 +
        // 2 = 10 steps.
        StepperPagerAdapter pagerAdapter = new StepperPagerAdapter(getSupportFragmentManager(), this);
        {
            pagerAdapter.addStep(kycDetailsFragment, getString(R.string.kyc_details));
            pagerAdapter.addStep(selfieVideoFragment, getString(R.string.selfie_video));
            pagerAdapter.addStep(selfieFragment, getString(R.string.selfie));
            for (Map.Entry<String, DocumentUploadFragment> stringDocumentUploadFragmentEntry : documentFields.entrySet()) {
                pagerAdapter.addStep(stringDocumentUploadFragmentEntry.getValue(), stringDocumentUploadFragmentEntry.getKey());
            }
            pagerAdapter.addStep(documentReviewFragment, getString(R.string.documents_review));
            pagerAdapter.addStep(addressFragment, getString(R.string.address));
        }
        stepperLayout.setAdapter(pagerAdapter);
        // An offscreen limit equal to the step count keeps all ten step fragments alive, so
        // entries on early steps are not torn down before completion.
        stepperLayout.setOffscreenPageLimit(pagerAdapter.getCount());
        stepperLayout.setShowErrorStateEnabled(true);
        stepperLayout.setListener(new StepperLayout.StepperListener() {

            @Override
            public void onCompleted(final View completeButton) {

                // Set before submitting, so after a failed submit the flag stays true in
                // kycRequest when the user retries.
                kycRequest.setKYCApplicationDone(true);

                submitKyc(new KycSubmitCallback() {

                    @Override
                    public void onSubmitted(String kycId) {

                        // Saving, hiding the keyboard, setting the result and finishing all happen
                        // only after a successful submit. On failure the user stays on the last
                        // step and sees the dialog.
                        kycRequest.saveDataInPrefs(KYCActivity.this);

                        UserProfileHelper.hideKeyboard(KYCActivity.this, completeButton);

                        setResult(RESULT_OK);

                        finish();
                    }
                });
            }

            @Override
            public void onError(VerificationError verificationError) {

            }

            @Override
            public void onStepSelected(int newStepPosition) {
                UserProfileHelper.hideKeyboard(KYCActivity.this, stepperLayout);
            }

            @Override
            public void onReturn() {
            }
        });
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy; the helper is told after it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        documentPickerHelper.onActivityDestroyed(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        documentPickerHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 2000 is handled here. The re-request below uses 2000 again, so each refusal
        // brings this dialog back until the permission is allowed or the user cancels.
        if (requestCode == 2000) {
            try {
                // Only the first result is checked, matching the single storage permission that
                // the 2000 request asks for.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(KYCActivity.this, R.string.permission_allowed, Toast.LENGTH_SHORT).show();
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(KYCActivity.this);
                    builder.setMessage(R.string.storage_permission_required_to_access_documents);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            PermissionHelper.requestPermission(KYCActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2000);
                        }
                    });
                    // A null listener means Cancel only closes the dialog.
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.create().show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        documentPickerHelper.onActivityResumed(this);
    }

    @Override
    public void onDocumentSelected(final String fileName, final File file, String mimeType) {

        progressDialog.show();

        // documentKey is read here and again in onResponse. If it changes while the upload is
        // running, the file is recorded against the newer key.
        KycApi.uploadDocument(this, profileId, kycId, documentFields.get(documentKey).documentType, "",
                file, fileName, new Callback<String>() {

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        DialogUtils.showFailureDialog(KYCActivity.this, new DialogUtils.DialogListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (response.code() == HttpURLConnection.HTTP_OK) {

                                // The step fragment and uploadedFiles are updated only on 200. On
                                // any failure the previously stored document stays in place.
                                documentFields.get(documentKey).setDocument(file, fileName);
                                documentFields.get(documentKey).refresh();

                                storeUploadedFile(documentKey, file, fileName);

                            } else {
                                DialogUtils.showErrorDialog(KYCActivity.this, response.errorBody(), new DialogUtils.DialogListener() {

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
}
