/*
 * Address step of the KYC stepper: it reads residence, street and area, and hands the pin code
 * input and a label to PincodeLookup. verifyStep first checks the three text fields and then
 * requires a looked-up place. Only then does it write every address field into the host's shared
 * kycRequest. City, district and state come from the looked-up place, not from anything typed.
 */
package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.models.AddKYCDetailsRequestModel;
import com.ralvivo.mf.models.PincodeResponseModel;
import com.ralvivo.mf.utils.PincodeLookup;
import com.stepstone.stepper.VerificationError;

/**
 * The applicant's address: residence type, street and area, and the pin code whose state and city
 * the server gives (GetStateCity). The last step: completing sends the application.
 */
public class AddressFragment extends KycStep {

    private EditText residenceInput, streetInput, areaInput, pincodeInput;
    private TextView placeView;
    private PincodeLookup pincode;

    public static AddressFragment newInstance() {
        return new AddressFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_fragment_kyc_address, container, false);
        residenceInput = view.findViewById(R.id.etKycResidence);
        streetInput = view.findViewById(R.id.etKycStreet);
        areaInput = view.findViewById(R.id.etKycArea);
        pincodeInput = view.findViewById(R.id.etKycPincode);
        placeView = view.findViewById(R.id.tvKycStateCity);
        // The lookup works from the text in pincodeInput and shows its result in placeView.
        pincode = new PincodeLookup(pincodeInput, placeView);
        return view;
    }

    @Override
    public VerificationError verifyStep() {
        // A non-null error stops the step before the request is touched.
        VerificationError error = required(R.string.mf_required, residenceInput, streetInput, areaInput);
        if (error != null)
            return error;
        PincodeResponseModel place = pincode.place();
        // A null place, from a code that has not been looked up successfully, keeps the step open
        // with the error shown on the pin code input.
        if (place == null) {
            pincodeInput.setError(getString(R.string.mf_enter_valid_pincode));
            return new VerificationError(getString(R.string.mf_enter_valid_pincode));
        }
        // This is the host's shared request object, so these fields join the ones
        // KycDetailsFragment set earlier.
        AddKYCDetailsRequestModel request = host().kycRequest;
        request.setResidence(text(residenceInput));
        request.setStreet(text(streetInput));
        request.setArea(text(areaInput));
        request.setPincode(text(pincodeInput));
        request.setCity(place.getCity());
        request.setDistrict(place.getDistrict());
        request.setState(place.getState());
        return null;
    }
}
