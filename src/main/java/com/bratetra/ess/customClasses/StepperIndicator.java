/*
 * A View that redraws its steps on every onDraw from stepCount and currentStep. setViewPager takes
 * the count from the pager's adapter and registers this view as its page change listener, so
 * onPageSelected moves currentStep. The height is measured from the circle size, stroke and
 * padding; the width is whatever the parent offers.
 */
package com.bratetra.ess.customClasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bratetra.ess.R;

/**
 * Row of numbered step circles joined by lines, following the pages of a ViewPager: steps done and
 * the current step are filled, the ones ahead are outlined.
 */
public class StepperIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float circleRadius;
    private final float strokeWidth;
    private final int doneColor;
    private final int pendingColor;

    private int stepCount = 0;
    private int currentStep = 0;

    public StepperIndicator(Context context) {
        this(context, null);
    }

    public StepperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleRadius = dp(12);
        strokeWidth = dp(2);
        doneColor = ContextCompat.getColor(context, R.color.colorPrimary);
        pendingColor = 0xFFBDBDBD;

        linePaint.setStrokeWidth(strokeWidth);
        circlePaint.setStrokeWidth(strokeWidth);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Shows one step per page of the pager and follows its page changes. With keepLastPage the
     * last page gets no step of its own (it is the closing page of the flow).
     */
    public void setViewPager(ViewPager pager, boolean keepLastPage) {
        PagerAdapter adapter = pager.getAdapter();
        int pages = adapter == null ? 0 : adapter.getCount();
        // Example: 4 pages with keepLastPage give 3 steps. An adapter with 0 pages gives 0 steps
        // rather than -1, and onDraw then draws nothing.
        stepCount = keepLastPage ? Math.max(0, pages - 1) : pages;
        // The current page is clamped to the last step, so on the closing page the last step stays
        // current.
        currentStep = Math.min(pager.getCurrentItem(), Math.max(0, stepCount - 1));
        // Removing first keeps repeated calls from registering this view twice on the same pager.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        requestLayout();
        invalidate();
    }

    /**
     * The value is not clamped here; a step past stepCount - 1 marks every step as reached.
     */
    public void setCurrentStep(int step) {
        currentStep = step;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) (circleRadius * 2 + strokeWidth * 2 + getPaddingTop() + getPaddingBottom());
        // The width is the spec's size whatever its mode, so with wrap_content the view takes all
        // the width offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stepCount <= 0)
            return;

        float left = getPaddingLeft() + circleRadius + strokeWidth;
        float right = getWidth() - getPaddingRight() - circleRadius - strokeWidth;
        float centerY = getPaddingTop() + strokeWidth + circleRadius;
        // Circle centres are spread evenly from left to right. For example, left 30, right 330 and
        // 4 steps give a gap of 100 and centres at 30, 130, 230 and 330.
        float gap = stepCount > 1 ? (right - left) / (stepCount - 1) : 0;

        for (int i = 0; i < stepCount - 1; i++) {
            // Each line runs between the edges of two neighbouring circles. Line i counts as done
            // when i < currentStep, that is, once the step after it is reached.
            float startX = left + gap * i + circleRadius;
            float endX = left + gap * (i + 1) - circleRadius;
            linePaint.setColor(i < currentStep ? doneColor : pendingColor);
            canvas.drawLine(startX, centerY, endX, centerY, linePaint);
        }

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so half of ascent plus descent is the offset from the baseline to
        // the text's middle. Subtracting it from centerY centres the digit in the circle.
        float textOffset = (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < stepCount; i++) {
            // A single step sits in the middle of the whole view width, ignoring padding.
            float centerX = stepCount > 1 ? left + gap * i : getWidth() / 2f;
            boolean reached = i <= currentStep;
            circlePaint.setColor(reached ? doneColor : pendingColor);
            circlePaint.setStyle(reached ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
            textPaint.setColor(reached ? 0xFFFFFFFF : pendingColor);
            canvas.drawText(String.valueOf(i + 1), centerX, centerY - textOffset, textPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentStep(Math.min(position, Math.max(0, stepCount - 1)));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
