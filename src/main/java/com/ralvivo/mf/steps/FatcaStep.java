/*
 * Collects the investor's FATCA declaration in three fields, prefilled from the wizard's shared
 * profile model when the view is built, and writes them back to that model only when verifyStep
 * passes. verifyStep requires all three fields, then parses net worth as a double, and only after
 * both checks copies the values and marks FATCA as done, so a refused step leaves the profile
 * untouched.
 */
package com.ralvivo.mf.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bratetra.ess.R;
import com.ralvivo.mf.models.MFProfileModel;
import com.stepstone.stepper.VerificationError;

/**
 * The investor's FATCA declaration: place of birth, source of income and net worth.
 */
public class FatcaStep extends ProfileStep {

    private EditText birthPlaceInput, incomeSourceInput, netWorthInput;

    public static FatcaStep newInstance() {
        return new FatcaStep();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_step_fatca, container, false);
        birthPlaceInput = view.findViewById(R.id.etFatcaPlaceOfBirth);
        incomeSourceInput = view.findViewById(R.id.etFatcaIncomeSource);
        netWorthInput = view.findViewById(R.id.etFatcaNetWorth);
        MFProfileModel profile = host().profileModel;
        prefill(birthPlaceInput, profile.getPlaceOfBirth());
        prefill(incomeSourceInput, profile.getIncomeSource());
        // Net worth is held as a number: null gives no prefill rather than the text "null", and
        // 250000.0 prefills as "250000.0".
        prefill(netWorthInput, profile.getNetWorth() == null ? null : String.valueOf(profile.getNetWorth()));
        return view;
    }

    @Override
    public VerificationError verifyStep() {
        // The first empty field, in this order, stops the check with its error, and the later
        // fields are not marked.
        for (EditText field : new EditText[]{birthPlaceInput, incomeSourceInput, netWorthInput}) {
            VerificationError error = required(field, R.string.mf_required);
            if (error != null)
                return error;
        }
        double netWorth;
        try {
            // text() trims, so " 12.5 " parses as 12.5, and Double.parseDouble also takes forms
            // such as "1e5".
            netWorth = Double.parseDouble(text(netWorthInput));
        } catch (NumberFormatException e) {
            netWorthInput.setError(getString(R.string.mf_enter_valid_amount));
            return new VerificationError(getString(R.string.mf_enter_valid_amount));
        }
        MFProfileModel profile = host().profileModel;
        profile.setPlaceOfBirth(text(birthPlaceInput));
        profile.setIncomeSource(text(incomeSourceInput));
        profile.setNetWorth(netWorth);
        profile.setFATCADone(true);
        return null;
    }
}
