// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library itself: only the
// members this app calls. The chart keeps the data handed to it and draws only a line of text per
// data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {

    private T data;
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private MarkerView marker;
    private boolean highlightPerTapEnabled = true;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12f * context.getResources().getDisplayMetrics().density);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    /**
     * Only redraws here; the library also recomputes axis ranges and offsets from the data first.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /**
     * Only stored and never read, so a tap highlights nothing here; the library highlights the
     * tapped value when this is true.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /** Nothing is animated: the chart is only redrawn. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineHeight = textPaint.getTextSize() * 1.4f;
        float y = lineHeight;
        if (data == null || data.getDataSets().isEmpty()) {
            canvas.drawText("No chart data available.", 0, y, textPaint);
            return;
        }
        for (DataSet<?> dataSet : data.getDataSets()) {
            canvas.drawText(dataSet.getLabel() + ": " + dataSet.getEntryCount() + " values", 0, y, textPaint);
            y += lineHeight;
        }
    }
}
