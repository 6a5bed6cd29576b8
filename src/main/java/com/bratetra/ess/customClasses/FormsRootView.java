/*
 * A LinearLayout that hides a footer view while the window's root is much taller than this layout,
 * as when the soft keyboard takes up space. The footer id comes from an XML attribute read in the
 * constructor, and the footer itself is found in the parent on attach. A global layout listener
 * then shows or hides it on every layout pass until the view is detached.
 */
package com.bratetra.ess.customClasses;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.bratetra.ess.R;

public class FormsRootView extends LinearLayout {
    private Context context;
    private FooterTextView footer;
    private int footerResId;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public FormsRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        this.readAttributes(attrs);
        this.registerLayoutListener();
    }

    private void registerLayoutListener() {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: a root height of 1920 px and a view height of 1100 px differ by 820,
                // which is above 200 dp = 400 px at density 2.0, so the footer is hidden.
                if (footer != null) {
                    int heightDiff = getRootView().getHeight() - getHeight();
                    if (heightDiff > dpToPx(200)) {
                        footer.setVisibility(View.GONE);
                    } else {
                        footer.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reached when the footer id attribute is missing or no matching view was
                    // found in the parent.
                    Log.e("FormsRootView", "Footer not initialized!!!");
                }
            }
        };

        this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Uses this view's context resources, so the density is that of the context the view was
     * created with.
     */
    private float dpToPx(float dp) {
        Resources r = context.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, r.getDisplayMetrics());

        return px;
    }

    private void readAttributes(AttributeSet attrs) {
        //obtain a typed array of attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FormsRootView,
                0, 0);

        //extract the footer view id from the XML
        try {
            // Index 0 is the first attribute of the FormsRootView styleable; -1 is stored when it
            // is absent.
            this.footerResId = typedArray.getResourceId(0, -1);
        } finally {
            //release the TypedArray so that it can be reused.
            typedArray.recycle();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        View rootView = (View) this.getParent();
        // The footer must be in the parent's subtree, for example as a sibling, and must be a
        // FooterTextView, or the assignment fails with ClassCastException.
        this.footer = rootView.findViewById(this.footerResId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        this.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
