/*
 * Personal-details step of KYC. verifyStep checks that the text fields are filled, that the mobile
 * number is exactly ten digits and that the Aadhaar number is exactly twelve. It then copies every
 * field into the host's shared kycRequest and asks the host to submit it. A failed check returns
 * its error, shown on the mobile or Aadhaar input for those checks, and leaves the request
 * untouched.
 */
package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bratetra.ess.R;
import com.ralvivo.mf.models.AddKYCDetailsRequestModel;
import com.stepstone.stepper.VerificationError;

/**
 * The applicant's details; leaving the step opens the KYC application with the server
 * (AddKYCDetails), whose id the documents are sent with.
 */
public class KycDetailsFragment extends KycStep {

    private EditText nameInput, fatherInput, motherInput, genderInput, maritalInput, occupationInput, emailInput, mobileInput, aadhaarInput;

    public static KycDetailsFragment newInstance() {
        return new KycDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_fragment_kyc_details, container, false);
        nameInput = view.findViewById(R.id.etKycName);
        fatherInput = view.findViewById(R.id.etKycFatherName);
        motherInput = view.findViewById(R.id.etKycMotherName);
        genderInput = view.findViewById(R.id.etKycGender);
        maritalInput = view.findViewById(R.id.etKycMaritalStatus);
        occupationInput = view.findViewById(R.id.etKycOccupation);
        emailInput = view.findViewById(R.id.etKycEmail);
        mobileInput = view.findViewById(R.id.etKycMobile);
        aadhaarInput = view.findViewById(R.id.etKycAadhaar);
        return view;
    }

    @Override
    public VerificationError verifyStep() {
        // Email is only required, not checked for form; mobile and Aadhaar get their own checks
        // below.
        VerificationError error = required(R.string.mf_required, nameInput, fatherInput, motherInput, genderInput,
                maritalInput, occupationInput, emailInput);
        if (error != null)
            return error;
        // matches needs the whole text to fit: "9876543210" passes, while "+919876543210" and
        // "98765 43210" fail.
        if (!text(mobileInput).matches("\\d{10}")) {
            mobileInput.setError(getString(R.string.mf_enter_valid_mobile));
            return new VerificationError(getString(R.string.mf_enter_valid_mobile));
        }
        // Exactly twelve digits with no separators: "1234 5678 9012" fails.
        if (!text(aadhaarInput).matches("\\d{12}")) {
            aadhaarInput.setError(getString(R.string.mf_enter_valid_aadhaar));
            return new VerificationError(getString(R.string.mf_enter_valid_aadhaar));
        }
        // The same shared request that AddressFragment fills later.
        AddKYCDetailsRequestModel request = host().kycRequest;
        request.setName(text(nameInput));
        request.setFatherName(text(fatherInput));
        request.setMotherName(text(motherInput));
        request.setGender(text(genderInput));
        request.setMaritalStatus(text(maritalInput));
        request.setOccupation(text(occupationInput));
        request.setEmail(text(emailInput));
        request.setMobileNo(text(mobileInput));
        request.setAadhaarNo(text(aadhaarInput));
        // submitKyc gets an empty callback, so the id it returns is ignored here. The step returns
        // null at once, without waiting for the server's answer.
        host().submitKyc(kycId -> {
        });
        return null;
    }
}
