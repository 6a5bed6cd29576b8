/*
 * Turns a chart axis value into a text label by using it as an index into a stored list.
 */
package com.bratetra.ess.customClasses.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public class AxisLabelFormatter implements IAxisValueFormatter {

    private final ArrayList<String> labels = new ArrayList<>();

    public void setLabels(ArrayList<String> labels) {
        this.labels.clear();
        this.labels.addAll(labels);
    }


    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates toward zero, so 2.7 shows label 2 and -0.4 shows label 0. Indexes
        // outside the list give an empty label.
        int index = (int) value;
        if (index < 0 || index >= labels.size()) return "";
        return labels.get(index);
    }
}
