// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library itself: only the
// members this app calls.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }
}
