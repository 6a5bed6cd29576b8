// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library itself: only the
// members this app calls.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean enabled = true;

    /**
     * Stored only; the library hides disabled parts.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
