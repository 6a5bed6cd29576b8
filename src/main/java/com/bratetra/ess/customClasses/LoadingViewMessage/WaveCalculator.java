/*
 * Converts dp to pixels with the density given at construction, and turns a time into a pulse size
 * for the loading dots.
 */
package com.bratetra.ess.customClasses.LoadingViewMessage;

class WaveCalculator {
    private final float density;

    WaveCalculator(float density) {
        this.density = density;
    }

    private double boostSmall(double num) {
        if (num > -0.5 && num < 0.5) {
            return num * 2;
        } else {
            return num;
        }
    }

    float toPixels(int dips) {
        return (dips * density);
    }

    double waveAmplitude(long currentTimeMillis, long phaseMillis) {
        // With a 1200 ms period, sin + 1 spans 0 to 2. Values below 0.5 are doubled, so 0.3
        // becomes 0.6.
        return Math.abs(boostSmall(Math.sin((currentTimeMillis + phaseMillis) * (2 * Math.PI) / 1200.0) + 1));
    }
}
