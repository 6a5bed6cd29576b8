// Stand-in for stepstone's material-stepper (com.stepstone.stepper), which no registry here serves:
// a small working step pager with the members this app calls. Shows one step at a time with its
// title and Back / Next (Complete on the last step); Next leaves a step only when it verifies.
package com.stepstone.stepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;

public class StepperLayout extends LinearLayout {

    public interface StepperListener {
        void onCompleted(View completeButton);

        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        void onReturn();
    }

    private final TextView title;
    private final ViewPager pager;
    private final Button backButton;
    private final Button nextButton;
    private AbstractFragmentStepAdapter adapter;
    private StepperListener listener;
    private boolean showErrorState;

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setPadding(24, 16, 24, 16);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pager = new ViewPager(context) {
            // steps are left by the buttons only, as in the library
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return false;
            }
        };
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        backButton = new Button(context);
        backButton.setText("Back");
        backButton.setTag("ms_stepPrevButton");
        backButton.setOnClickListener(view -> onBackClicked());
        nextButton = new Button(context);
        nextButton.setTag("ms_stepNextButton");
        nextButton.setOnClickListener(view -> proceed());
        buttons.addView(backButton);
        buttons.addView(nextButton);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(AbstractFragmentStepAdapter adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
        pager.setCurrentItem(0, false);
        showPosition();
    }

    public void setListener(StepperListener listener) {
        this.listener = listener;
    }

    public void setOffscreenPageLimit(int limit) {
        pager.setOffscreenPageLimit(Math.max(1, limit));
    }

    public void setShowErrorStateEnabled(boolean enabled) {
        showErrorState = enabled;
    }

    public int getCurrentStepPosition() {
        return pager.getCurrentItem();
    }

    /** Next (or Complete on the last step): the current step must verify first. */
    public void proceed() {
        if (adapter == null || adapter.getCount() == 0)
            return;
        int position = pager.getCurrentItem();
        // The step is whatever createStep returns, since this adapter's findStep calls it again;
        // the library looks up the fragment the pager already holds.
        Step step = adapter.findStep(position);
        VerificationError error = step.verifyStep();
        if (error != null) {
            step.onError(error);
            if (showErrorState)
                title.setError(error.getErrorMessage());
            if (listener != null)
                listener.onError(error);
            return;
        }
        title.setError(null);
        if (position == adapter.getCount() - 1) {
            if (listener != null)
                listener.onCompleted(nextButton);
        } else {
            setCurrentStepPosition(position + 1);
        }
    }

    /** Back: the step before, or onReturn on the first step. */
    public void onBackClicked() {
        int position = pager.getCurrentItem();
        if (position == 0) {
            if (listener != null)
                listener.onReturn();
        } else {
            setCurrentStepPosition(position - 1);
        }
    }

    public void setCurrentStepPosition(int position) {
        pager.setCurrentItem(position, false);
        showPosition();
        if (listener != null)
            listener.onStepSelected(position);
        adapter.findStep(position).onSelected();
    }

    private void showPosition() {
        int position = pager.getCurrentItem();
        int count = adapter == null ? 0 : adapter.getCount();
        // The title comes from the adapter's getPageTitle, which FragmentPagerAdapter leaves null,
        // not from getViewModel as in the library, so a title set only in the view model is not
        // shown here.
        CharSequence stepTitle = count == 0 ? null : adapter.getPageTitle(position);
        title.setText(count == 0 ? "" : (position + 1) + "/" + count + "  " + (stepTitle == null ? "" : stepTitle));
        backButton.setVisibility(position == 0 ? INVISIBLE : VISIBLE);
        nextButton.setText(position == count - 1 ? "Complete" : "Next");
    }
}
