// Stand-in for AndroidImageSlider's slide (com.daimajia.slider), not the library itself: a slide
// makes its own view; only the members this app calls.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;

public abstract class BaseSliderView {

    protected Context mContext;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract View getView();
}
