/*
 * A slider page that stores a title, a text and a drawable resource id. It builds its view from
 * the mf_item_referral_slider layout each time the slider asks.
 */
package com.ralvivo.mf.customClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * One card of the refer-and-earn slider: its picture, a title and a line of text.
 */
public class ReferralSliderItem extends BaseSliderView {

    private final String title;
    private final String text;
    /**
     * A drawable resource id, given to setImageResource.
     */
    private final int drawable;

    public ReferralSliderItem(Context context, String title, String text, int drawable) {
        super(context);
        this.title = title;
        this.text = text;
        this.drawable = drawable;
    }

    @Override
    public View getView() {
        // Inflated with a null parent, so the layout root's own layout parameters are dropped and
        // the slider sizes the view. A new view is built on every call.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mf_item_referral_slider, null);
        ((ImageView) view.findViewById(R.id.ivReferralSliderImage)).setImageResource(drawable);
        ((TextView) view.findViewById(R.id.tvReferralSliderTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvReferralSliderText)).setText(text);
        return view;
    }
}
