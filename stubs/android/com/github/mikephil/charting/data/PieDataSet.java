// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library itself: only the
// members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    private float sliceSpace;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /**
     * Kept unclamped and in dp; the library clamps and converts.
     */
    public void setSliceSpace(float spaceDp) {
        sliceSpace = spaceDp;
    }
}
