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

import app.mf.core.DrawableIds;
import app.mf.core.LayoutRes;
import app.mf.core.StringRes;
import app.mf.core.ViewIds;
import app.mf.core.adapters.StepperPagerAdapter;
import app.mf.core.fragments.AddressFragment;
import app.mf.core.fragments.DocumentUploadFragment;
import app.mf.core.fragments.DocumentsReviewFragment;
import app.mf.core.fragments.KycDetailsFragment;
import app.mf.core.fragments.SelfieFragment;
import app.mf.core.fragments.SelfieVideoFragment;
import app.mf.core.utils.AnalyticsUtils;
import app.mf.core.utils.DialogUtils;
import app.mf.core.utils.PermissionHelper;
import app.mf.core.utils.UserProfileHelper;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import o.d;
import o.f_2;
import o.t;

/**
 * Multi-step KYC form: details, selfie video, selfie, five document uploads, document review and
 * address. Each picked document is uploaded straight away; the request itself is submitted only
 * when the stepper completes.
 */
public class KYCActivity extends BaseActivity implements DocumentPickerHelper.DocumentPickerListener {

    private StepperLayout stepperLayout;
    private DocumentPickerHelper documentPickerHelper;
    private CoordinatorLayout coordinatorLayout;
    private LinkedHashMap<String, DocumentUploadFragment> documentFields;
    private SharedPreferences prefs;

    public interface KycSubmitCallback {

        void onSubmitted(String kycId);
    }

    public AddKYCDetailsRequestModel kycRequest;
    public ProgressDialog progressDialog;
    /**
     * Stays empty until a submit succeeds, so uploads made before that send it empty.
     */
    public String kycId = "";
    /**
     * Selects the documentFields entry an upload belongs to. It must hold a key of documentFields
     * when a document is picked, and must not change while an upload is in flight, because the
     * reply reads it again.
     */
    public String documentKey;
    /**
     * Keyed by document. A second upload for the same key replaces the earlier entry but keeps its
     * original position.
     */
    public LinkedHashMap<String, KYCFileModel> uploadedFiles = new LinkedHashMap<>();
    public String panNo = "";
    public String profileId = "";

    private void bindViews() {
        stepperLayout = findViewById(ViewIds.kycStepperLayout);
        coordinatorLayout = findViewById(ViewIds.clKYC);
    }

    public void storeUploadedFile(String key, File file, String name) {
        uploadedFiles.put(key, new KYCFileModel(key, name, file));
    }

    /**
     * On success, stores the returned id on both kycId and the request, then calls back. Failure
     * paths only show a dialog, which leaves the user on the form to try again.
     */
    public void submitKyc(final KycSubmitCallback callback) {
        progressDialog.show();
        KycApi.submit(this, kycRequest, new f_2<String>() {

            @Override
            public void m(d<String> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtils.showError(KYCActivity.this, new DialogUtils.DialogListener() {

                    @Override
                    public void onClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void w(d<String> call, t<String> response) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.b() == HttpURLConnection.HTTP_OK) {

                        kycId = response.a();
                        kycRequest.setId(kycId);

                        // Any exception from here on, including one from the callback, is caught
                        // below and only printed.
                        callback.onSubmitted(kycId);

                    } else {

                        DialogUtils.showErrorMessage(KYCActivity.this, response.d(), new DialogUtils.DialogListener() {

                            @Override
                            public void onClick(DialogInterface dialog) {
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
        // Picker results are forwarded to the helper, which also receives this activity's
        // permission results, resume and destroy.
        documentPickerHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_kyc);

        bindViews();

        setTitle(getString(StringRes.kyc_form));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsUtils.trackScreen(this, "KYCAct");

        kycRequest = new AddKYCDetailsRequestModel();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);

        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        profileId = prefs.getString("Prefs_profileId", "");

        PermissionHelper.requestPermissions(this, 2001, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Created after the permission request is sent but before any result can arrive, since
        // results are delivered after onCreate returns.
        documentPickerHelper = new DocumentPickerHelper(this, coordinatorLayout, this);

        panNo = getIntent().getStringExtra("PANNo");
        kycRequest.setPANNo(panNo);
        kycRequest.setProfileId(profileId);
        kycRequest.setPackageName(getPackageName());

        KycDetailsFragment kycDetailsFragment = KycDetailsFragment.newInstance();
        SelfieVideoFragment selfieVideoFragment = SelfieVideoFragment.newInstance();
        SelfieFragment selfieFragment = SelfieFragment.newInstance();
        AddressFragment addressFragment = AddressFragment.newInstance();
        DocumentsReviewFragment documentReviewFragment = DocumentsReviewFragment.newInstance();

        // Keys are display labels and insertion order is step order. Two equal labels would
        // overwrite one fragment and drop its step.
        documentFields = new LinkedHashMap<>();

        DocumentUploadFragment panFragment = DocumentUploadFragment.newInstance(
                getString(StringRes.pan_card),
                "PANCard",
                DrawableIds.ic_upload_pancard,
                80,
                30, getString(StringRes.pan_card_upload_msg),
                false);
        documentFields.put(getString(StringRes.pan_card), panFragment);

        DocumentUploadFragment adhaarFrontFragment = DocumentUploadFragment.newInstance(
                getString(StringRes.aadhaar_card_front),
                "AadhaarCardFront",
                DrawableIds.ic_upload_aadhaar_card_front,
                80,
                30, getString(StringRes.aadhaar_upload_front_msg),
                false);
        documentFields.put(getString(StringRes.aadhaar_card_front), adhaarFrontFragment);

        DocumentUploadFragment adhaarBackFragment = DocumentUploadFragment.newInstance(
                getString(StringRes.aadhaar_card_back),
                "AadhaarCardBack",
                DrawableIds.ic_upload_aadhaar_card_back,
                80,
                30, getString(StringRes.aadhaar_upload_back_msg),
                false);
        documentFields.put(getString(StringRes.aadhaar_card_back), adhaarBackFragment);

        DocumentUploadFragment cancelChequeFragment = DocumentUploadFragment.newInstance(
                getString(StringRes.cancelled_cheque),
                "CancelledCheque",
                DrawableIds.ic_upload_cheque,
                80,
                20,
                getString(StringRes.cancelled_upload_msg),
                false);
        documentFields.put(getString(StringRes.cancelled_cheque), cancelChequeFragment);

        DocumentUploadFragment signatureFragment = DocumentUploadFragment.newInstance(
                getString(StringRes.signature),
                "Signature",
                DrawableIds.ic_upload_sign,
                60,
                20,
                getString(StringRes.sign_upload_msg),
                false);
        documentFields.put(getString(StringRes.signature), signatureFragment);

        StepperPagerAdapter pagerAdapter = new StepperPagerAdapter(getSupportFragmentManager(), this);
        {
            pagerAdapter.addStep(kycDetailsFragment, getString(StringRes.kyc_details));
            pagerAdapter.addStep(selfieVideoFragment, getString(StringRes.selfie_video));
            pagerAdapter.addStep(selfieFragment, getString(StringRes.selfie));
            // LinkedHashMap iteration keeps the order PAN, Aadhaar front, Aadhaar back, cancelled
            // cheque, signature.
            for (Map.Entry<String, DocumentUploadFragment> stringDocumentUploadFragmentEntry : documentFields.entrySet()) {
                pagerAdapter.addStep(stringDocumentUploadFragmentEntry.getValue(), stringDocumentUploadFragmentEntry.getKey());
            }
            pagerAdapter.addStep(documentReviewFragment, getString(StringRes.documents_review));
            pagerAdapter.addStep(addressFragment, getString(StringRes.address));
        }
        stepperLayout.setAdapter(pagerAdapter);
        // The limit equals the step count (3 + 5 + 2 = 10), so every step's page stays attached
        // and none is rebuilt while moving between steps.
        stepperLayout.setOffscreenPageLimit(pagerAdapter.getCount());
        stepperLayout.setShowErrorStateEnabled(true);
        stepperLayout.setListener(new StepperLayout.StepperListener() {

            @Override
            public void onCompleted(final View completeButton) {

                // Set before submitting and left set if the submit fails, so a retry sends it as
                // well.
                kycRequest.setKYCApplicationDone(true);

                submitKyc(new KycSubmitCallback() {

                    @Override
                    public void onSubmitted(String kycId) {

                        // Prefs are saved, the result set and the screen closed only after a
                        // successful submit.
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

        // Only the first entry of grantResults is checked. On denial, Allow requests again with
        // code 2000, so this branch repeats until the user grants or cancels.
        if (requestCode == 2000) {
            try {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(KYCActivity.this, StringRes.permission_allowed, Toast.LENGTH_SHORT).show();
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(KYCActivity.this);
                    builder.setMessage(StringRes.storage_permission_required_to_access_documents);
                    builder.setCancelable(false);
                    builder.setPositiveButton(StringRes.allow, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            PermissionHelper.requestPermission(KYCActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2000);
                        }
                    });
                    builder.setNegativeButton(StringRes.cancel, null);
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

        // The document type is read from the fragment stored under documentKey, so that key must
        // be present in documentFields.
        KycApi.uploadDocument(this, profileId, kycId, documentFields.get(documentKey).documentType, "",
                file, fileName, new f_2<String>() {

                    @Override
                    public void m(d<String> call, Throwable t) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        DialogUtils.showError(KYCActivity.this, new DialogUtils.DialogListener() {

                            @Override
                            public void onClick(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void w(d<String> call, t<String> response) {
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (response.b() == HttpURLConnection.HTTP_OK) {

                                // The fragment is updated and the file recorded only on HTTP_OK;
                                // any other outcome leaves the step without a document.
                                documentFields.get(documentKey).setDocument(file, fileName);
                                documentFields.get(documentKey).refresh();

                                storeUploadedFile(documentKey, file, fileName);

                            } else {
                                DialogUtils.showErrorMessage(KYCActivity.this, response.d(), new DialogUtils.DialogListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog) {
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
