/*
 * Makes a ViewPager page vertically. A page transformer cancels the horizontal slide and shifts
 * each page by its height instead. Every touch event has its x and y swapped, scaled to the view's
 * size, before the base class reads it.
 */
package com.ralvivo.mf.customClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages up and down: the pages are laid out vertically and the touch's axes are
 * swapped before the pager reads them.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // For position -1, the page to the left: X of +width cancels the pager's own
                // placement, and Y of -height puts the page above.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent event) {
        // Scales each axis to the other's size: in a 1080 by 1920 view, a touch at y 960 becomes x
        // 540.
        float x = event.getY() / getHeight() * getWidth();
        float y = event.getX() / getWidth() * getHeight();
        event.setLocation(x, y);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // Swapping again restores the event's coordinates, since the same event may then go on to
        // the children.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
