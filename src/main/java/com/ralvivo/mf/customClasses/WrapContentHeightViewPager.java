package com.ralvivo.mf.customClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager as tall as its current page (a plain ViewPager in a scrolling screen would take no
 * height); updateHeight(position) re-measures it for the page now shown.
 */
public class WrapContentHeightViewPager extends ViewPager {

    private int currentPosition;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateHeight(int position) {
        currentPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are kept in the order their pages were added, not by position, so the
            // current page is found through the adapter.
            if (getAdapter() == null
                    || getAdapter().isViewFromObject(child, ((FragmentPagerAdapter) getAdapter()).getItem(currentPosition))) {
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        if (height > 0)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
