// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library itself: only the
// members this app calls. The colours are this stand-in's own.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            Color.rgb(204, 51, 85), Color.rgb(240, 120, 30), Color.rgb(235, 190, 20),
            Color.rgb(90, 150, 50), Color.rgb(60, 110, 190)
    };
}
