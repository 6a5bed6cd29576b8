/*
 * A ViewPager that can ignore touch input while still changing pages from code.
 */
package com.bratetra.ess.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off, so pages change only through setCurrentItem.
 */
public class CustomPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomPager(Context context) {
        super(context);
    }

    public CustomPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With paging off, the short-circuit skips the ViewPager's own handling, so no drag is
        // tracked and the event is reported as not consumed.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while disabled never takes touches away from the pages' children, which
        // still get their taps and scrolls.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
