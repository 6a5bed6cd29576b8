/*
 * Profile step for the investor's address: street, area and a pin code handed to PincodeLookup,
 * which fills the place view. Fields are prefilled from the shared profileModel, and the
 * employee's local pin code is also passed for the pin code. verifyStep requires street and area,
 * then a resolved place. Only when all checks pass does it write street, area, pin code and the
 * looked-up city, district and state back into profileModel.
 */
package com.ralvivo.mf.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.models.FactoHREmpDataModel;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.PincodeResponseModel;
import com.ralvivo.mf.utils.PincodeLookup;
import com.stepstone.stepper.VerificationError;

/**
 * The investor's address: street and area, and the pin code whose state and city the server
 * gives (GetStateCity).
 */
public class AddressStep extends ProfileStep {

    private EditText streetInput, areaInput, pincodeInput;
    private TextView placeView;
    private PincodeLookup pincode;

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
        // The lookup is bound to the pin code field and the place view; verifyStep relies on its
        // place() result.
        pincode = new PincodeLookup(pincodeInput, placeView);
        MFProfileModel profile = host().profileModel;
        prefill(streetInput, profile.getStreet());
        prefill(areaInput, profile.getArea());
        prefill(pincodeInput, profile.getPincode(), employee(FactoHREmpDataModel::getLocalPinCode));
        return view;
    }

    @Override
    public VerificationError verifyStep() {
        for (EditText field : new EditText[]{streetInput, areaInput}) {
            // Street is checked before area, and the first blank field stops the step.
            VerificationError error = required(field, R.string.mf_required);
            if (error != null)
                return error;
        }
        PincodeResponseModel place = pincode.place();
        // A null place fails the step whatever text is in the pin code field.
        if (place == null) {
            pincodeInput.setError(getString(R.string.mf_enter_valid_pincode));
            return new VerificationError(getString(R.string.mf_enter_valid_pincode));
        }
        // Nothing is written to profileModel until every check passes, so a failed verify leaves
        // it unchanged.
        MFProfileModel profile = host().profileModel;
        profile.setStreet(text(streetInput));
        profile.setArea(text(areaInput));
        profile.setPincode(text(pincodeInput));
        // City, district and state come from the lookup result rather than from any input field.
        profile.setCity(place.getCity());
        profile.setDistrict(place.getDistrict());
        profile.setState(place.getState());
        return null;
    }
}
