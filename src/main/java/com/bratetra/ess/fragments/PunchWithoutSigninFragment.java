/*
 * A punch screen driven by stored preferences rather than a signed-in session. onCreateView reads
 * the stored employee to enable or disable the buttons, and onResume and onPause start and stop
 * PunchLocationUpdates. The first fix starts a background reverse-geocode that fills the address
 * text and the city, state, country and postal code fields. A button press records the punch type,
 * requires a fix, asks for remarks when required, checks connectivity and sends the punch through
 * RequestHandler, whose callbacks restore the buttons. Several members are protected or
 * package-visible, so the remarks listener in this package and any subclass can reach them.
 */
package com.bratetra.ess.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.AttendancePunchApi;
import com.bratetra.ess.customClasses.PunchLocationUpdates;
import com.bratetra.ess.customClasses.PunchPrompts;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.Utility;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Punch without signing in, on a device the punch screen registered for it. The employee, token
 * and codes come from the punchWithoutSignIn* preferences that GPSPunchFragment stores; the
 * location and its address come from this device.
 */
public class PunchWithoutSigninFragment extends Fragment implements View.OnClickListener, ResponseCallback, PunchLocationUpdates.Listener {

    /**
     * PunchLocationUpdates uses this code both to ask for the permission and to recognise the
     * answer.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 310;

    /**
     * Snackbar anchor, also used by the remarks dialog's listener.
     */
    CoordinatorLayout clPunchWithoutSignIn;
    /**
     * Remarks entered in the remarks dialog.
     */
    String punchRemarks = "";

    protected SharedPreferences sharedPreferences;
    protected Location currentLocation;
    /**
     * "PunchIn" or "PunchOut", as the punch screen sends it.
     */
    protected String punchType = "";
    protected String city = "", state = "", country = "", postalCode = "";

    private AppCompatTextView employeeText, addressText;
    private AppCompatButton punchInButton, punchOutButton;
    private ProgressBar progressBar;
    private PunchLocationUpdates locationUpdates;
    private RequestHandler requestHandler;
    private Call<AppMainModel> punchCall;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PunchWithoutSigninFragment newInstance() {
        return new PunchWithoutSigninFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_punch_without_sign_in, container, false);
        sharedPreferences = requireContext().getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);
        clPunchWithoutSignIn = view.findViewById(R.id.clPunchWithoutSignIn);
        employeeText = view.findViewById(R.id.tvPunchWithoutSignInEmployee);
        addressText = view.findViewById(R.id.tvPunchWithoutSignInAddress);
        punchInButton = view.findViewById(R.id.btnPunchWithoutSignInIn);
        punchOutButton = view.findViewById(R.id.btnPunchWithoutSignInOut);
        progressBar = view.findViewById(R.id.pbPunchWithoutSignIn);
        punchInButton.setOnClickListener(this);
        punchOutButton.setOnClickListener(this);

        requestHandler = RequestHandler.create();
        requestHandler.setCallback(this);
        // The fragment is passed so that the permission request goes through it and its
        // onRequestPermissionsResult gets the answer. It is also the listener for fixes.
        locationUpdates = new PunchLocationUpdates(requireActivity(), this, REQUEST_LOCATION_PERMISSION, this);
        showEmployee();
        return view;
    }

    private void showEmployee() {
        // The screen is eligible only when the flag is set and an employee code is stored.
        // Otherwise both buttons are disabled and the not-set-up message is shown.
        boolean eligible = sharedPreferences.getBoolean("eligibleForPunchWithoutSignIn", false)
                && !Utility.isNullOrEmpty(sharedPreferences.getString("punchWithoutSignInEMPCode", ""));
        if (eligible) {
            employeeText.setText(getString(R.string.selra_tor_employee,
                    sharedPreferences.getString("punchWithoutSignInEmpName", ""),
                    sharedPreferences.getString("punchWithoutSignInEMPCode", "")));
        } else {
            employeeText.setText(R.string.punch_without_sign_in_not_set_up);
        }
        punchInButton.setEnabled(eligible);
        punchOutButton.setEnabled(eligible);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fixes arrive only while the screen is visible. A false return, meaning the permission
        // was asked for, is ignored here; the answer comes back through
        // onRequestPermissionsResult.
        locationUpdates.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        removeLocUpdates();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pending punch is cancelled when the views go away; the callbacks also return early
        // once the fragment is detached.
        if (punchCall != null) punchCall.cancel();
    }

    /**
     * Stops listening for the location, e.g. when a punch cannot be sent.
     */
    void removeLocUpdates() {
        if (locationUpdates != null) {
            locationUpdates.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // addressText doubles as the message view, so a refusal replaces the address with the
        // location-needed text.
        locationUpdates.onRequestPermissionsResult(requestCode, addressText);
    }

    /**
     * The address is looked up off the main thread; the screen shows it once found.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Only the first fix is geocoded. Later fixes just replace currentLocation, so the address
        // and city fields stay those of the first fix while the punch sends the newest
        // coordinates.
        boolean isFirstFix = currentLocation == null;
        currentLocation = location;
        if (!isFirstFix || !isAdded()) return;
        // The application context is used on the worker thread instead of the fragment's activity.
        final Context appContext = requireContext().getApplicationContext();
        new Thread(() -> {
            Address address = null;
            try {
                // getFromLocation blocks and can throw, for example without a network, hence the
                // separate thread and the catch. Any failure leaves the address null.
                List<Address> addresses = new Geocoder(appContext, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) address = addresses.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Address found = address;
            // Posted to the main thread because views may only be changed there.
            mainHandler.post(() -> showAddress(found));
        }).start();
    }

    private void showAddress(Address address) {
        // The fragment may be detached by the time the lookup returns.
        if (!isAdded()) return;
        if (address == null) {
            // Without an address, the coordinates and the accuracy rounded to whole metres are
            // shown. City, state, country and postal code keep their previous values, which are
            // empty at first.
            addressText.setText(getString(R.string.selra_tor_location, String.valueOf(currentLocation.getLatitude()),
                    String.valueOf(currentLocation.getLongitude()), Math.round(currentLocation.getAccuracy())));
            return;
        }
        city = Utility.trimOrEmpty(address.getLocality());
        state = Utility.trimOrEmpty(address.getAdminArea());
        country = Utility.trimOrEmpty(address.getCountryName());
        postalCode = Utility.trimOrEmpty(address.getPostalCode());
        StringBuilder text = new StringBuilder();
        // getMaxAddressLineIndex is -1 when there are no lines, which gives empty text; otherwise
        // the lines are joined with ", ".
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (text.length() > 0) text.append(", ");
            text.append(address.getAddressLine(i));
        }
        addressText.setText(text.toString());
    }

    protected void onPunchRequested(String type) {
        // The type is kept in a field because the punch may be sent later, after the remarks
        // dialog, and is read from there.
        punchType = type;
        if (PunchPrompts.hasLocation(currentLocation, clPunchWithoutSignIn)) {
            askRemarks();
        }
    }

    protected void askRemarks() {
        // Cleared so that an earlier punch's remarks are not sent with this one.
        punchRemarks = "";
        PunchPrompts.askRemarks(sharedPreferences.getBoolean("punchWithoutSignInIsRemarksRequired", false), getLayoutInflater(), requireContext(),
                this::createRemarksListener, this::onRemarksReady);
    }

    protected View.OnClickListener createRemarksListener(DialogInterface dialog) {
        return new PunchRemarksClickListener(this, dialog);
    }

    /**
     * Called when no remarks are needed.
     */
    protected void onRemarksReady() {
        if (Utility.checkInternetConnection(clPunchWithoutSignIn)) {
            // punchRemarks is empty here, since askRemarks cleared it and no dialog was shown.
            proceedWithGetAddressFromTextview(punchRemarks);
        }
    }

    /**
     * Sends the punch with the address shown on screen as its location name.
     */
    void proceedWithGetAddressFromTextview(String remarks) {
        // The buttons are disabled while the call runs, so a second tap can't send a duplicate
        // punch. Every callback re-enables them through showLoading(false), and then showEmployee
        // disables them again if the device isn't eligible.
        showLoading(true);
        // The employee is identified by the stored punchWithoutSignIn codes, this device's
        // ANDROID_ID and the fix. currentLocation must be non-null here, which onPunchRequested
        // checks first.
        trackCall(AttendancePunchApi.getInstance().insertAttendancePunch2(
                "",
                sharedPreferences.getString("punchWithoutSignInCode", ""),
                sharedPreferences.getString("punchWithoutSignInBrateTraCode", ""),
                sharedPreferences.getString("punchWithoutSignInCompanyCode", ""),
                getDeviceId(),
                String.valueOf(currentLocation.getLatitude()),
                String.valueOf(currentLocation.getLongitude()),
                remarks,
                currentLocation.getAccuracy(),
                Utility.getDeviceInfo(requireContext()),
                getAddressText(),
                city, state, country, postalCode,
                punchType,
                TimeZone.getDefault().getID(), getString(R.string.no), true));
    }

    protected String getAddressText() {
        return addressText.getText().toString();
    }

    @SuppressLint("HardwareIds")
    protected String getDeviceId() {
        try {
            // Any failure reading the id sends an empty device id.
            return Settings.Secure.getString(requireContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    protected void showLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        punchInButton.setEnabled(!loading);
        punchOutButton.setEnabled(!loading);
    }

    protected void trackCall(Call<AppMainModel> call) {
        punchCall = call;
        requestHandler.execute(call, clPunchWithoutSignIn);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnPunchWithoutSignInIn) {
            onPunchRequested("PunchIn");
        } else if (id == R.id.btnPunchWithoutSignInOut) {
            onPunchRequested("PunchOut");
        }
    }

    /**
     * RequestHandler.execute hands over the reply's data, or its message when there is no data.
     */
    @Override
    public void onSuccessResponse(Object data) {
        // Callbacks can arrive after the fragment is detached, and they then do nothing.
        if (!isAdded()) return;
        showLoading(false);
        showEmployee();
        if (data != null) {
            // The reply text is shown as HTML.
            Utility.showInfoSnackBarHtml(clPunchWithoutSignIn, data.toString(), Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public <T> void onSuccessResponse(String apiName, T data, String message, Response response) {

    }

    @Override
    public void onFailureFromAPI(String apiName, Response response) {
        if (!isAdded()) return;
        showLoading(false);
        showEmployee();
    }

    @Override
    public void onFailureResponse(String apiName, Throwable t) {
        if (!isAdded()) return;
        showLoading(false);
        showEmployee();
    }
}
