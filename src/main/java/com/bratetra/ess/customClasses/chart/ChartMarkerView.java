/*
 * Shows a popup above a tapped chart point, with text built from the entry. Bar entries get an
 * axis label, the rupees_symbol string and a rounded amount; pie entries get their slice label and
 * a two-decimal value. Bar labels come from the AxisLabelFormatter passed to the two-argument
 * constructor, so bar x values act as indexes into that formatter's list.
 */
package com.bratetra.ess.customClasses.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.bratetra.ess.R;
import com.bratetra.ess.utilities.Utility;

@SuppressLint("ViewConstructor")
public class ChartMarkerView extends MarkerView {

    private TextView valueView;
    private Context context;
    private AxisLabelFormatter formatter;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     */
    public ChartMarkerView(Context context) {
        super(context, R.layout.chart_custom_marker);
        this.context = context;

        // tvContent must exist in chart_custom_marker, since every refreshContent writes into it.
        valueView = findViewById(R.id.tvContent);
    }

    public ChartMarkerView(Context context, AxisLabelFormatter formatter) {
        super(context, R.layout.chart_custom_marker);
        this.context = context;
        this.formatter = formatter;

        valueView = findViewById(R.id.tvContent);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker left by half its width and up by its full height, so it sits centered
        // just above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Entries of any other type leave the previous text in place.
        if (e instanceof BarEntry) {
            valueView.setText(context.getString(R.string.salary_chart_marker_value,
                    formatter.getFormattedValue(e.getX(), null),
                    context.getString(R.string.rupees_symbol),
                    Utility.formatRoundedAmount(e.getY())));
        } else if (e instanceof PieEntry) {
            valueView.setText(context.getString(R.string.leave_chart_marker_value,
                    ((PieEntry) e).getLabel(),
                    Utility.formatAmountTwoDecimals(e.getY())));
        }

        // Called after the text is set, so the base class measures and lays out the marker with
        // the new content.
        super.refreshContent(e, highlight);
    }
}
