/*
 * Profile step for the bank account and the nominee. Every edit of the IFSC field clears the known
 * bank, and reaching 11 characters starts a server lookup. Its reply is used only if the field
 * still holds that code, so a late answer for an older code can't overwrite a newer one.
 * verifyStep needs an account number, a resolved bank and both nominee fields. It then writes them
 * all into the shared profileModel, with the bank and branch names taken from the lookup.
 */
package com.ralvivo.mf.steps;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.api.IfscApi;
import com.ralvivo.mf.models.FactoHREmpDataModel;
import com.ralvivo.mf.models.IFSCCodeResponceModel;
import com.ralvivo.mf.models.MFProfileModel;
import com.stepstone.stepper.VerificationError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The investor's bank account (its IFSC code looked up with the server, GetBankDetail) and nominee.
 */
public class BankNomineeStep extends ProfileStep {

    private EditText accountInput, ifscInput, nomineeNameInput, nomineeRelationInput;
    private TextView bankView;
    /** The bank and branch of the IFSC code typed, null until the server knows it. */
    private IFSCCodeResponceModel bank;

    public static BankNomineeStep newInstance() {
        return new BankNomineeStep();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_step_bank_nominee, container, false);
        accountInput = view.findViewById(R.id.etBankNomineeAcNo);
        ifscInput = view.findViewById(R.id.etBankNomineeIFSC);
        bankView = view.findViewById(R.id.tvBankNomineeBank);
        nomineeNameInput = view.findViewById(R.id.etNomineeName);
        nomineeRelationInput = view.findViewById(R.id.etNomineeRelation);
        // The watcher is attached before the prefill calls, so a prefilled 11-character IFSC also
        // starts a lookup.
        ifscInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change discards the earlier result, so verifyStep fails until the new code
                // is confirmed.
                bank = null;
                bankView.setText("");
                // Only exactly 11 characters trigger a lookup, sent upper-cased: "abcd0123456"
                // goes out as "ABCD0123456".
                if (s.length() == 11)
                    lookUp(s.toString().toUpperCase());
            }
        });
        MFProfileModel profile = host().profileModel;
        prefill(accountInput, profile.getBankAccountNo(), employee(FactoHREmpDataModel::getAccountNumber));
        prefill(ifscInput, profile.getIFSCCode(), employee(FactoHREmpDataModel::getIFSCCode));
        prefill(nomineeNameInput, profile.getNomineeName());
        prefill(nomineeRelationInput, profile.getNomineeRelation());
        return view;
    }

    private void lookUp(final String ifsc) {
        IfscApi.getIfscDetails(getContext(), ifsc, new Callback<IFSCCodeResponceModel>() {
            @Override
            public void onResponse(Call<IFSCCodeResponceModel> call, Response<IFSCCodeResponceModel> response) {
                // Compared without regard to case against the current trimmed text, because the
                // request used the upper-cased code. A reply for a code that has since been edited
                // is dropped.
                if (!ifsc.equalsIgnoreCase(text(ifscInput)))
                    return;
                // A non-200 reply or an empty body marks the field invalid, and bank stays null.
                if (response.code() == 200 && response.body() != null) {
                    bank = response.body();
                    bankView.setText(bank.getBankName() + ", " + bank.getBranchName());
                } else {
                    ifscInput.setError(getString(R.string.enter_valid_ifsc_code));
                }
            }

            @Override
            public void onFailure(Call<IFSCCodeResponceModel> call, Throwable t) {
                // A network failure also leaves bank null, so the step stays blocked until a later
                // lookup succeeds.
                ifscInput.setError(getString(R.string.mf_network_error));
            }
        });
    }

    @Override
    public VerificationError verifyStep() {
        // Order of checks: account number, then the resolved bank, then the nominee name and
        // relation. The first failure stops the step.
        VerificationError error = required(accountInput, R.string.enter_bank_account_no);
        if (error != null)
            return error;
        if (bank == null) {
            ifscInput.setError(getString(R.string.enter_valid_ifsc_code));
            return new VerificationError(getString(R.string.enter_valid_ifsc_code));
        }
        for (EditText field : new EditText[]{nomineeNameInput, nomineeRelationInput}) {
            error = required(field, R.string.mf_required);
            if (error != null)
                return error;
        }
        MFProfileModel profile = host().profileModel;
        profile.setBankAccountNo(text(accountInput));
        // Stored upper-cased to match the form that was looked up.
        profile.setIFSCCode(text(ifscInput).toUpperCase());
        profile.setBankName(bank.getBankName());
        profile.setBranchName(bank.getBranchName());
        profile.setNomineeName(text(nomineeNameInput));
        profile.setNomineeRelation(text(nomineeRelationInput));
        return null;
    }
}
