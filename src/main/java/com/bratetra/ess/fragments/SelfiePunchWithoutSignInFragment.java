/*
 * Makes the sign-in-free punch take a selfie first by overriding steps of
 * PunchWithoutSigninFragment, with selfieFile as the only state of its own. A punch request clears
 * the selfie. askRemarks then opens the camera through SelfieCapture instead of the remarks
 * dialog. onActivityResult stores the image in the cache directory and only then lets the base
 * class ask for remarks. The remarks listener and onRemarksReady both get that same file and the
 * stored token. The final multipart call also reads the location, address parts, punchRemarks and
 * punchType that the base class holds.
 */
package com.bratetra.ess.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.AttendancePunchApi;
import com.bratetra.ess.customClasses.SelfieCapture;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.Utility;

import java.io.File;
import java.util.HashMap;
import java.util.TimeZone;

import okhttp3.RequestBody;

/**
 * Selfie variant of the punch without signing in: a selfie is taken for every punch and sent with
 * it.
 */
public class SelfiePunchWithoutSignInFragment extends PunchWithoutSigninFragment implements SelfieCapture.Host {

    /**
     * Request code matched in onActivityResult, so the camera result is told apart from any result
     * the base class handles.
     */
    private static final int REQUEST_SELFIE = 311;

    /**
     * Null means no usable selfie for the current punch; askRemarks uses this to choose between
     * the camera and the remarks dialog.
     */
    private File selfieFile;

    public static SelfiePunchWithoutSignInFragment newInstance() {
        return new SelfiePunchWithoutSignInFragment();
    }

    @Override
    protected void onPunchRequested(String type) {
        // Cleared before the base flow runs, so a photo left from the previous punch is never
        // reused for this one.
        selfieFile = null;
        super.onPunchRequested(type);
    }

    /**
     * The selfie is taken before the remarks are asked for.
     */
    @Override
    protected void askRemarks() {
        if (selfieFile == null) {
            SelfieCapture.take(this, REQUEST_SELFIE, clPunchWithoutSignIn);
        } else {
            super.askRemarks();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first. A cancelled capture or another request code
        // returns here with selfieFile still null, so no remarks dialog opens and the user has to
        // press punch again.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SELFIE || resultCode != Activity.RESULT_OK) return;
        selfieFile = SelfieCapture.save(data, requireContext().getCacheDir(), clPunchWithoutSignIn);
        // A failed save leaves the flow stopped here, with no dialog and no request.
        if (selfieFile != null) {
            // Goes straight to the base dialog; now that selfieFile is set, the overridden
            // askRemarks would reach the same call.
            super.askRemarks();
        }
    }

    @Override
    protected View.OnClickListener createRemarksListener(DialogInterface dialog) {
        // Built only after the selfie is saved, so the listener receives this punch's file rather
        // than null.
        return new SelfiePunchRemarksClickListener(this, dialog, selfieFile, getApiKey());
    }

    @Override
    protected void onRemarksReady() {
        if (Utility.checkInternetConnection(clPunchWithoutSignIn)) {
            callSelfieORFaceRecognitionPunchApi(selfieFile, getApiKey());
        }
    }

    /**
     * The token stored for punching without signing in.
     */
    private String getApiKey() {
        return sharedPreferences.getString("punchWithoutSignInCode", "");
    }

    /**
     * Sends the punch as form parts with the selfie attached; remarks are read from punchRemarks.
     */
    void callSelfieORFaceRecognitionPunchApi(File file, String apiKey) {
        showLoading(true);
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("BrateTraToken", ErrorHandler.createTextBody(apiKey));
        params.put("BrateTraCode", ErrorHandler.createTextBody(sharedPreferences.getString("punchWithoutSignInBrateTraCode", "")));
        params.put("CompanyCode", ErrorHandler.createTextBody(sharedPreferences.getString("punchWithoutSignInCompanyCode", "")));
        // Goes out as the text 2.0, the same text a double 2.0 becomes in the form-encoded punch
        // calls.
        params.put("AppBuild", ErrorHandler.createTextBody(String.valueOf(2.0)));
        params.put("IMEI", ErrorHandler.createTextBody(getDeviceId()));
        // currentLocation is read without a null check, so this method may run only after the base
        // class holds a location.
        params.put("Latitude", ErrorHandler.createTextBody(String.valueOf(currentLocation.getLatitude())));
        params.put("Longitude", ErrorHandler.createTextBody(String.valueOf(currentLocation.getLongitude())));
        params.put("LocationName", ErrorHandler.createTextBody(getAddressText()));
        params.put("Remarks", ErrorHandler.createTextBody(punchRemarks));
        params.put("LocationAccuracy", ErrorHandler.createTextBody(String.valueOf(currentLocation.getAccuracy())));
        params.put("DeviceInfo", ErrorHandler.createTextBody(Utility.getDeviceInfo(requireContext())));
        params.put("City", ErrorHandler.createTextBody(city));
        params.put("State", ErrorHandler.createTextBody(state));
        params.put("Country", ErrorHandler.createTextBody(country));
        params.put("PostalCode", ErrorHandler.createTextBody(postalCode));
        // Text parts carry booleans as words, so this field arrives as true, as it would from the
        // form version of the punch.
        params.put("IsPunchWithoutSignIn", ErrorHandler.createTextBody(String.valueOf(true)));
        params.put("CheckIn", ErrorHandler.createTextBody(punchType));
        params.put("TimeZoneId", ErrorHandler.createTextBody(TimeZone.getDefault().getID()));
        params.put("IsLocationAPICall", ErrorHandler.createTextBody(getString(R.string.no)));
        params.put("GeoFenceId", ErrorHandler.createTextBody(""));
        // A null file still sends the punch, with an empty file name.
        trackCall(AttendancePunchApi.getInstance().insertAttendanceWithFile(params, file, file == null ? "" : file.getName()));
    }
}
