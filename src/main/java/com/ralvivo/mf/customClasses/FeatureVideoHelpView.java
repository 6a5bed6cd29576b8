/*
 * A chip, labelled with the need-help string, that opens FeatureVideoActivity with its model under
 * the "FeatureVideoData" extra once setData has been called. Its close icon hides the chip. It
 * also stores true under a preference keyed by the hosting context's class name, so the dismissal
 * lasts beyond this view.
 */
package com.ralvivo.mf.customClasses;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.google.android.material.chip.Chip;
import com.ralvivo.mf.activities.FeatureVideoActivity;
import com.ralvivo.mf.models.FeatureVideoHelpModel;

/**
 * A chip that opens the module's FeatureVideoActivity with its model. Its close icon hides the
 * chip and records the dismissal ("Prefs_featureVideoHelp_" + the screen's class) in
 * Prefs_MutualFund, which the screens read.
 */
public class FeatureVideoHelpView extends Chip {

    private FeatureVideoHelpModel helpModel;

    public FeatureVideoHelpView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.mf_need_help);
        setCloseIconVisible(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helpModel != null) {
                    Intent intent = new Intent(context, FeatureVideoActivity.class);
                    // The model goes in as an intent extra, so FeatureVideoHelpModel must be
                    // Serializable or Parcelable.
                    intent.putExtra("FeatureVideoData", helpModel);
                    context.startActivity(intent);
                }
            }
        });
        setOnCloseIconClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                // The key is built from the class of the context the chip was inflated with. A
                // wrapped context would therefore give a different key from the activity's own
                // name.
                AppController.getInstance().setPreference("Prefs_featureVideoHelp_" + context.getClass().getSimpleName(), true);
            }
        });
    }

    /** Until this is set, tapping the chip does nothing. */
    public void setData(FeatureVideoHelpModel helpModel) {
        this.helpModel = helpModel;
    }
}
