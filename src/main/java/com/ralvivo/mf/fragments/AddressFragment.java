package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.api.OnboardingApi;
import com.ralvivo.mf.models.AddKYCDetailsRequestModel;
import com.ralvivo.mf.models.PincodeResponseModel;
import com.stepstone.stepper.VerificationError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The applicant's address: residence type, street and area, and the pin code whose state and city
 * the server gives (GetStateCity). The last step: completing sends the application.
 */
public class AddressFragment extends KycStep {

    private EditText residenceInput, streetInput, areaInput, pincodeInput;
    private TextView placeView;
    private PincodeResponseModel place;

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
        pincodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                place = null;
                placeView.setText("");
                if (s.length() == 6)
                    lookUp(s.toString());
            }
        });
        return view;
    }

    private void lookUp(final String pincode) {
        OnboardingApi.getStateCity(getContext(), pincode, new Callback<PincodeResponseModel>() {
            @Override
            public void onResponse(Call<PincodeResponseModel> call, Response<PincodeResponseModel> response) {
                if (!pincode.equals(text(pincodeInput)))
                    return;
                if (response.code() == 200 && response.body() != null) {
                    place = response.body();
                    placeView.setText(place.getCity() + ", " + place.getState());
                } else {
                    pincodeInput.setError(getString(R.string.mf_enter_valid_pincode));
                }
            }

            @Override
            public void onFailure(Call<PincodeResponseModel> call, Throwable t) {
                pincodeInput.setError(getString(R.string.mf_network_error));
            }
        });
    }

    @Override
    public VerificationError verifyStep() {
        VerificationError error = required(R.string.mf_required, residenceInput, streetInput, areaInput);
        if (error != null)
            return error;
        if (place == null) {
            pincodeInput.setError(getString(R.string.mf_enter_valid_pincode));
            return new VerificationError(getString(R.string.mf_enter_valid_pincode));
        }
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
