/*
 * Watches a pin-code field. Every edit clears the stored place and the place text, and once the
 * field holds exactly six characters, OnboardingApi.getStateCity is asked for the city and state.
 * A reply applies only while the field still holds the same code, so a slow reply for an older
 * code never overwrites a newer one. place() is null from any edit until a matching reply arrives.
 */
package com.ralvivo.mf.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.api.OnboardingApi;
import com.ralvivo.mf.models.PincodeResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The address forms' pin code: a full six-digit code is looked up (GetStateCity) and its city and
 * state shown; the place is kept until the code changes.
 */
public class PincodeLookup {

    private final EditText pincodeInput;
    private final TextView placeView;
    private PincodeResponseModel place;

    public PincodeLookup(EditText pincodeInput, TextView placeView) {
        this.pincodeInput = pincodeInput;
        this.placeView = placeView;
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
                PincodeLookup.this.placeView.setText("");
                // Only the untrimmed length is checked, so any six characters are sent: typing the
                // sixth digit of 123456 sends "123456", and deleting one clears the place again.
                if (s.length() == 6)
                    lookUp(s.toString());
            }
        });
    }

    /** The place of the code typed, or null while it is unknown. */
    public PincodeResponseModel place() {
        return place;
    }

    private void lookUp(final String pincode) {
        OnboardingApi.getStateCity(pincodeInput.getContext(), pincode, new Callback<PincodeResponseModel>() {
            @Override
            public void onResponse(Call<PincodeResponseModel> call, Response<PincodeResponseModel> response) {
                // Compared with the trimmed text while the sent code was untrimmed, so a code with
                // spaces in it never gets a place.
                if (!pincode.equals(pincodeInput.getText().toString().trim()))
                    return;
                if (response.code() == 200 && response.body() != null) {
                    place = response.body();
                    placeView.setText(place.getCity() + ", " + place.getState());
                } else {
                    // A non-200 code or an empty reply marks the field as invalid, and place stays
                    // null.
                    pincodeInput.setError(pincodeInput.getContext().getString(R.string.mf_enter_valid_pincode));
                }
            }

            @Override
            public void onFailure(Call<PincodeResponseModel> call, Throwable t) {
                // A network failure also leaves place null.
                pincodeInput.setError(pincodeInput.getContext().getString(R.string.mf_network_error));
            }
        });
    }
}
