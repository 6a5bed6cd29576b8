/*
 * Profile step for the investor's contact and personal details. Each field is prefilled from
 * profileModel together with employee values, and the mobile field also gets
 * MFCreateProfileActivityFactoHR.mobileNumber. verifyStep checks the e-mail format, then a
 * ten-digit mobile, then that the other fields are filled, stopping at the first failure. Only
 * then does it copy all six trimmed values into profileModel.
 */
package com.ralvivo.mf.steps;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bratetra.ess.R;
import com.ralvivo.mf.activities.MFCreateProfileActivityFactoHR;
import com.ralvivo.mf.models.FactoHREmpDataModel;
import com.ralvivo.mf.models.MFProfileModel;
import com.stepstone.stepper.VerificationError;

/**
 * The investor's e-mail, mobile, birth date, gender, occupation and income, prefilled from the
 * host's employee.
 */
public class BasicDetailsStep extends ProfileStep {

    private EditText emailInput, mobileInput, dobInput, genderInput, occupationInput, incomeInput;

    public static BasicDetailsStep newInstance() {
        return new BasicDetailsStep();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_step_basic_details, container, false);
        emailInput = view.findViewById(R.id.etBasicEmail);
        mobileInput = view.findViewById(R.id.etBasicMobile);
        dobInput = view.findViewById(R.id.etBasicDob);
        genderInput = view.findViewById(R.id.etBasicGender);
        occupationInput = view.findViewById(R.id.etBasicOccupation);
        incomeInput = view.findViewById(R.id.etBasicIncome);
        MFProfileModel profile = host().profileModel;
        prefill(emailInput, profile.getEmailAddress(), employee(FactoHREmpDataModel::getEmail));
        // The mobile prefill gets three candidates: the profile phone, the activity's static
        // mobileNumber and the employee's mobile.
        prefill(mobileInput, profile.getPhoneNo(), MFCreateProfileActivityFactoHR.mobileNumber, employee(FactoHREmpDataModel::getMobileNo));
        prefill(dobInput, profile.getDateOfBirth(), employee(FactoHREmpDataModel::getDateOfBirth));
        prefill(genderInput, profile.getGender(), employee(FactoHREmpDataModel::getGender));
        prefill(occupationInput, profile.getOccupation());
        prefill(incomeInput, profile.getGrossAnnualIncome(), employee(FactoHREmpDataModel::getGrossAnnualIncome));
        return view;
    }

    @Override
    public VerificationError verifyStep() {
        // matches() needs the whole trimmed text to fit Android's e-mail pattern, so an empty
        // field fails here before the required checks.
        if (!Patterns.EMAIL_ADDRESS.matcher(text(emailInput)).matches()) {
            emailInput.setError(getString(R.string.mf_enter_valid_email));
            return new VerificationError(getString(R.string.mf_enter_valid_email));
        }
        // Exactly ten digits: "9876543210" passes, while "+919876543210" or "98765 43210" fails.
        if (!text(mobileInput).matches("\\d{10}")) {
            mobileInput.setError(getString(R.string.mf_enter_valid_mobile));
            return new VerificationError(getString(R.string.mf_enter_valid_mobile));
        }
        // These four are only checked for being non-blank; no date or number format is enforced,
        // so "abc" passes as income.
        for (EditText field : new EditText[]{dobInput, genderInput, occupationInput, incomeInput}) {
            VerificationError error = required(field, R.string.mf_required);
            if (error != null)
                return error;
        }
        // Written only after every check, so a failed verify leaves profileModel as it was.
        MFProfileModel profile = host().profileModel;
        profile.setEmailAddress(text(emailInput));
        profile.setPhoneNo(text(mobileInput));
        profile.setDateOfBirth(text(dobInput));
        profile.setGender(text(genderInput));
        profile.setOccupation(text(occupationInput));
        profile.setGrossAnnualIncome(text(incomeInput));
        return null;
    }
}
