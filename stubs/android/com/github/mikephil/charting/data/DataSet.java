// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library itself: only the
// members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> values;
    private final String label;
    private boolean drawValues = true;
    private int[] colors = new int[0];

    /**
     * Unlike MPAndroidChart, a null list stays null here and no min/max of the values is computed.
     */
    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    public int getEntryCount() {
        return values == null ? 0 : values.size();
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setColor(int color) {
        colors = new int[] {color};
    }

    public void setColors(int... colors) {
        this.colors = colors.clone();
    }
}
