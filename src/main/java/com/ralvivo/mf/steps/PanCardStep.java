/*
 * Collects the investor's PAN and name, prefilled from the host's employee record, and requires a
 * server KYC check of that PAN before the step can pass. checkKyc tests the PAN's shape, calls
 * OnboardingApi.checkKyc with the stored Prefs_refId value and, on confirmed KYC, records the PAN
 * in checkedPan and may replace the name with the server's. While KYC is not done, the KYC button
 * opens KYCActivity with the PAN, and an OK result from it runs checkKyc again. verifyStep passes
 * only while the field still matches checkedPan, so editing the PAN after a check forces a new
 * one.
 */
package com.ralvivo.mf.steps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.activities.KYCActivity;
import com.ralvivo.mf.activities.MFCreateProfileActivityFactoHR;
import com.ralvivo.mf.api.OnboardingApi;
import com.ralvivo.mf.models.CheckKYCResponseModel;
import com.ralvivo.mf.models.FactoHREmpDataModel;
import com.ralvivo.mf.utils.DialogUtils;
import com.stepstone.stepper.VerificationError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The investor's PAN, checked for KYC with the server (CheckKYC) before the wizard goes on; a PAN
 * without KYC opens the KYC application (KYCActivity, PANNo), after which it is checked again.
 */
public class PanCardStep extends ProfileStep {

    private EditText panInput, nameInput;
    /**
     * Request code that lets onActivityResult pick out the KYC application's result.
     */
    private static final int KYC = 3100;
    private TextView statusView;
    private Button kycButton;
    /** The PAN whose KYC the server confirmed, null until then. */
    private String checkedPan;

    public static PanCardStep newInstance() {
        return new PanCardStep();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_step_pan_card, container, false);
        panInput = view.findViewById(R.id.etPanCardNo);
        nameInput = view.findViewById(R.id.etPanCardName);
        statusView = view.findViewById(R.id.tvPanCardKycStatus);
        prefill(panInput, employee(FactoHREmpDataModel::getPanNo));
        prefill(nameInput, employee(FactoHREmpDataModel::getEmployeeName));
        view.findViewById(R.id.btnPanCardVerify).setOnClickListener(v -> checkKyc());
        kycButton = view.findViewById(R.id.btnPanCardKyc);
        // The PAN is sent trimmed and upper-cased, the same form checkKyc uses.
        kycButton.setOnClickListener(v -> startActivityForResult(
                new Intent(getContext(), KYCActivity.class).putExtra("PANNo", text(panInput).toUpperCase()), KYC));
        return view;
    }

    private void checkKyc() {
        // Upper-casing first lets a PAN typed in lower case pass: "abcde1234f" becomes
        // "ABCDE1234F", which is five letters, four digits and one letter.
        final String pan = text(panInput).toUpperCase();
        if (!pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
            panInput.setError(getString(R.string.mf_enter_valid_pan));
            // A malformed PAN never reaches the server and leaves checkedPan as it was.
            return;
        }
        final MFCreateProfileActivityFactoHR host = host();
        // Shown before the call and dismissed in both callbacks.
        host.progressDialog.show();
        String refId = host.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).getString("Prefs_refId", "");
        OnboardingApi.checkKyc(host, pan, refId, new Callback<CheckKYCResponseModel>() {
            @Override
            public void onResponse(Call<CheckKYCResponseModel> call, Response<CheckKYCResponseModel> response) {
                host.progressDialog.dismiss();
                // Only a 200 with a body counts as an answer, and any other code shows the
                // server's Message in an error dialog.
                if (response.code() == 200 && response.body() != null) {
                    CheckKYCResponseModel kyc = response.body();
                    statusView.setText(kyc.getMessage());
                    kycButton.setText(kyc.getButtonText());
                    // The KYC button, with the server's label, shows only while the KYC
                    // application is not done.
                    kycButton.setVisibility(kyc.isKYCApplicationDone() ? View.GONE : View.VISIBLE);
                    if (kyc.isKYCApplicationDone()) {
                        // pan is the value that was sent, not the field's current text, so a PAN
                        // edited while the call was running fails the match in verifyStep and
                        // needs a new check.
                        checkedPan = pan;
                        // An empty name from the server keeps whatever the user or the prefill
                        // entered.
                        if (!TextUtils.isEmpty(kyc.getName()))
                            nameInput.setText(kyc.getName());
                    }
                } else {
                    DialogUtils.showErrorDialog(host, response.errorBody(), null);
                }
            }

            @Override
            public void onFailure(Call<CheckKYCResponseModel> call, Throwable t) {
                host.progressDialog.dismiss();
                DialogUtils.showFailureDialog(host, null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled KYC application, leaves the status as it was.
        if (requestCode == KYC && resultCode == Activity.RESULT_OK)
            checkKyc();
    }

    @Override
    public VerificationError verifyStep() {
        // The name is checked first, so an empty name is reported even when the PAN is unchecked.
        VerificationError error = required(nameInput, R.string.mf_enter_name);
        if (error != null)
            return error;
        // The field is upper-cased as checkKyc stored it, so a change of case alone still passes
        // but any other edit needs a new check.
        if (checkedPan == null || !checkedPan.equals(text(panInput).toUpperCase()))
            return new VerificationError(getString(R.string.mf_verify_pan_kyc));
        // Only the checked PAN is written to the profile.
        host().profileModel.setPANNo(checkedPan);
        host().profileModel.setName(text(nameInput));
        return null;
    }
}
