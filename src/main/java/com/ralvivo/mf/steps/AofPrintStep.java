/*
 * Fetches the account opening form link for the current profile id each time the step is selected
 * and shows it as text. A button opens the link through UserProfileHelper.openUrl. The step can be
 * left only after a 200 reply has set aofUrl; an error shows a dialog and keeps the step blocked.
 */
package com.ralvivo.mf.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.activities.MFCreateProfileActivityFactoHR;
import com.ralvivo.mf.api.OnboardingApi;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.UserProfileHelper;
import com.stepstone.stepper.VerificationError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The account opening form (AOF) the server made from the profile (GetAOFImage), to print and sign.
 */
public class AofPrintStep extends ProfileStep {

    private TextView linkView;
    /**
     * Set only by a 200 reply; until then verifyStep fails with mf_aof_not_ready.
     */
    private String aofUrl;

    public static AofPrintStep newInstance() {
        return new AofPrintStep();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_step_aof_print, container, false);
        linkView = view.findViewById(R.id.tvAofPrintLink);
        view.findViewById(R.id.btnAofPrintOpen).setOnClickListener(v -> {
            // Tapping before the link has arrived does nothing.
            if (aofUrl != null)
                UserProfileHelper.openUrl(getContext(), aofUrl);
        });
        return view;
    }

    @Override
    public void onSelected() {
        final MFCreateProfileActivityFactoHR host = host();
        OnboardingApi.getAofImage(host, host.profileModel.getId(), new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    aofUrl = response.body();
                    linkView.setText(aofUrl);
                } else {
                    DialogUtils.showErrorDialog(host, response.errorBody(), null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure shows a dialog and leaves aofUrl as it was.
                DialogUtils.showFailureDialog(host, null);
            }
        });
    }

    @Override
    public VerificationError verifyStep() {
        return aofUrl == null ? new VerificationError(getString(R.string.mf_aof_not_ready)) : null;
    }
}
