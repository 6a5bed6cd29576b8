/*
 * A chip that offers a feature's help video. Tapping the chip body opens FeatureVideoActivity with
 * the model given to setData. Tapping its close icon hides the chip and stores a true preference
 * whose key ends with a screen class name. The label defaults to "Need Help?" and can be replaced
 * through the first attribute of the FeatureVideoHelpView styleable. setData must be called before
 * a tap does anything, and setClassName overrides the key suffix.
 */
package com.bratetra.ess.customClasses;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.chip.Chip;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.FeatureVideoActivity;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.models.FeatureVideoHelpModels.FeatureVideoHelpModel;
import com.bratetra.ess.utilities.Utility;

public class FeatureVideoHelpView extends Chip {

    private FeatureVideoHelpModel helpModel;
    /**
     * Suffix for the dismissal preference key; while it is empty, the close handler fills it with
     * the context's simple class name.
     */
    private String className="";

    public FeatureVideoHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public void setClassName(String className){
        this.className = className;
    }

    public void setData(FeatureVideoHelpModel helpModel){
        this.helpModel = helpModel;
    }

    public void initView(Context context, AttributeSet attr){
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.inflater_feature_video_container, null, true);
        this.setText("Need Help?");
        this.setTextColor(getResources().getColor(R.color.colorAccent));
        this.setChipBackgroundColorResource(R.color.md_white_1000);
        this.setChipIcon(getResources().getDrawable(R.drawable.ic_play_circle_white));
        this.setChipIconTintResource(R.color.colorAccent);
        this.setChipStrokeColorResource(R.color.md_grey_300);
        this.setChipStrokeWidth(Utility.dpToPx(context, 1));
        this.setCloseIconTintResource(R.color.md_grey_400);
        this.setCloseIconVisible(true);

        if (attr != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attr, R.styleable.FeatureVideoHelpView, 0, 0);
            try {
                // Index 0 is the first attribute of the FeatureVideoHelpView styleable; an empty
                // or missing value keeps the default label.
                if (!TextUtils.isEmpty(a.getString(0))) {
                    this.setText(a.getString(0));
                }

            } finally {
                // The TypedArray is recycled even if reading the attribute throws.
                a.recycle();
            }
        }

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a model has been set with setData.
                if(helpModel != null){
                    Intent intent = new Intent(context, FeatureVideoActivity.class);
                    // The model travels as a Serializable extra under the key that
                    // FeatureVideoActivity reads in onCreate.
                    intent.putExtra("FeatureVideoData", helpModel);
                    context.startActivity(intent);
                }
            }
        });

        this.setOnCloseIconClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                // Example: with an empty className inside a context whose class is
                // SettingsActivity, the stored key becomes
                // "Prefs_featureVideoHelp_SettingsActivity".
                if(className.isEmpty()){
                    className = context.getClass().getSimpleName();
                }
                AppController.getInstance().setPreference("Prefs_featureVideoHelp_"+className,true);
            }
        });


    }
}
