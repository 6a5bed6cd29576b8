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
import com.ralvivo.mf.api.OnboardingApi;
import com.ralvivo.mf.models.FactoHREmpDataModel;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.PincodeResponseModel;
import com.stepstone.stepper.VerificationError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The investor's address: street and area, and the pin code whose state and city the server
 * gives (GetStateCity).
 */
public class AddressStep extends ProfileStep {

    private EditText streetInput, areaInput, pincodeInput;
    private TextView placeView;
    private PincodeResponseModel place;

    public static AddressStep newInstance() {
        return new AddressStep();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_step_address, container, false);
        streetInput = view.findViewById(R.id.etAddressStreet);
        areaInput = view.findViewById(R.id.etAddressArea);
        pincodeInput = view.findViewById(R.id.etAddressPincode);
        placeView = view.findViewById(R.id.tvAddressStateCity);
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
        MFProfileModel profile = host().profileModel;
        prefill(streetInput, profile.getStreet());
        prefill(areaInput, profile.getArea());
        prefill(pincodeInput, profile.getPincode(), employee(FactoHREmpDataModel::getLocalPinCode));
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
        for (EditText field : new EditText[]{streetInput, areaInput}) {
            VerificationError error = required(field, R.string.mf_required);
            if (error != null)
                return error;
        }
        if (place == null) {
            pincodeInput.setError(getString(R.string.mf_enter_valid_pincode));
            return new VerificationError(getString(R.string.mf_enter_valid_pincode));
        }
        MFProfileModel profile = host().profileModel;
        profile.setStreet(text(streetInput));
        profile.setArea(text(areaInput));
        profile.setPincode(text(pincodeInput));
        profile.setCity(place.getCity());
        profile.setDistrict(place.getDistrict());
        profile.setState(place.getState());
        return null;
    }
}
