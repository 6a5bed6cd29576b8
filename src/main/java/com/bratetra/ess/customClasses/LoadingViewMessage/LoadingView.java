/*
 * Draws three dots in an 80 by 32 dp view whose radii rise and fall with time, taking both the
 * dp-to-pixel sizes and each dot's pulse from WaveCalculator. Each dot runs a fixed offset behind
 * the one to its left, so the pulse appears to travel from left to right.
 */
package com.bratetra.ess.customClasses.LoadingViewMessage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bratetra.ess.R;

public class LoadingView extends View {
    private final WaveCalculator waveCalculator;
    private Paint dotPaint;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        waveCalculator = new WaveCalculator(density);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(getResources().getColor(R.color.color_white));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Three dots whose radii pulse with a phase shift between them; redraws continuously
        double amplitude1 = waveCalculator.waveAmplitude(System.currentTimeMillis(), 0);
        // Centers sit at 22, 40 and 58 dp across and 18 dp down. The radius is 2 dp plus an
        // amplitude of 0 to 2, and that amplitude is added as raw pixels without density scaling.
        canvas.drawCircle(waveCalculator.toPixels((80 / 2)) - waveCalculator.toPixels(18), waveCalculator.toPixels(18), waveCalculator.toPixels(2) + (float) (amplitude1), dotPaint);

        // -400 ms is a third of the 1200 ms period, so this dot peaks 400 ms after the first.
        double amplitude2 = waveCalculator.waveAmplitude(System.currentTimeMillis(), -400);
        canvas.drawCircle(waveCalculator.toPixels((40)), waveCalculator.toPixels(18), waveCalculator.toPixels(2) + (float) (amplitude2), dotPaint);

        double amplitude3 = waveCalculator.waveAmplitude(System.currentTimeMillis(), -800);
        canvas.drawCircle(waveCalculator.toPixels((80 / 2)) + waveCalculator.toPixels(18), waveCalculator.toPixels(18), waveCalculator.toPixels(2) + (float) (amplitude3), dotPaint);

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view always asks for 80 by 32 dp and ignores the parent's measure specs.
        int w = 80;
        int h = 32;
        setMeasuredDimension(((int) waveCalculator.toPixels(w)), ((int) waveCalculator.toPixels(h)));
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setDotPaint(int color) {
        dotPaint.setColor(getResources().getColor(color));
        invalidate();
    }
}
