// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library itself: only the
// members this app calls. The chart keeps the data handed to it and draws only a line of text per
// data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
