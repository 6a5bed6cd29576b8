// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library itself: only the
// members this app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
