// Stand-in for the image slider the app ships as com.daimajia.slider (AndroidImageSlider 1.1.5),
// not the library itself: that library is built on the old android.support.v4 classes, which no
// registry here serves. A vertical list of its slides; only the members this app calls.
package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public class SliderLayout extends LinearLayout {

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        // Slides stack vertically here; the library pages through them one at a time.
        addView(slider.getView());
    }
}
