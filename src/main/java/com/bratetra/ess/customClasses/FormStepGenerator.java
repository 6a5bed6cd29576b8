/*
 * Draws a row of numbered step bubbles over a progress bar for multi-step forms. setNoOfSteps must
 * run first: it stores the count, and buildSteps inflates one bubble per step, fills four parallel
 * lists indexed by step minus one and computes the progress offsets. setCurrentStep, highlightStep
 * and advanceProgress then restyle bubbles and move the bar through those lists and offsets.
 */
package com.bratetra.ess.customClasses;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratetra.ess.R;

import java.util.ArrayList;
import java.util.Locale;

public class FormStepGenerator extends FrameLayout {
    private LayoutInflater inflater;
    private Context context;
    private LinearLayout stepContainer;
    private ProgressBar progressBar;
    /**
     * currentProgress starts as the progress for half a bubble, and progressStep is the progress
     * between two bubbles; buildSteps sets both.
     */
    private int progressStep = 0, currentProgress = 0;
    private int totalSteps;
    private ArrayList<LinearLayout> stepBubbles = new ArrayList<>();
    private ArrayList<FrameLayout> stepFrames = new ArrayList<>();
    private ArrayList<AppCompatTextView> stepNumbers = new ArrayList<>();
    private ArrayList<AppCompatImageView> stepCompleteIcons = new ArrayList<>();

    public FormStepGenerator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        this.init();
    }

    /**
     * Divides by the system display density and truncates, e.g. 45 px at density 2.0 gives 22.
     */
    private int pxToDp(int px){
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    private void bindViews(View rootView){
        stepContainer = rootView.findViewById(R.id.llStepBubbles);
        progressBar = rootView.findViewById(R.id.pbStepProgress);
    }

    private void init(){
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.custom_step_layout, this);
        this.bindViews(rootView);
    }

    private void buildSteps(){
        LinearLayout.LayoutParams params;
        View includeStep;
        LinearLayout parent;
        FrameLayout stepFrame;
        AppCompatTextView stepTextView;
        AppCompatImageView stepComplete;
        // Each bubble gets an equal share of the row's width, 1/totalSteps.
        float weight = 1.0f;
        weight /= totalSteps;
        int maxProgress = progressBar.getMax();
        // Integer division: a bar whose max is below 100 gives 0 here, so the half-bubble offset
        // is 0 and progressStep becomes max divided by totalSteps - 1.
        int totalProgressEquiv = maxProgress/100;
        // The container's left padding is taken as the bubble width.
        int circleWidth = pxToDp(this.stepContainer.getPaddingLeft());

        currentProgress = (circleWidth/2)*totalProgressEquiv;
        // Example: max 1000, left padding 60 px at density 2.0 and 4 steps give circleWidth 30,
        // totalProgressEquiv 10, currentProgress 15 * 10 = 150 and progressStep (1000 - 300) / 3 =
        // 233. At least two steps are needed, since totalSteps - 1 is the divisor.
        progressStep = (progressBar.getMax() - (circleWidth*totalProgressEquiv))/(totalSteps - 1);

        progressBar.setProgress(currentProgress);

        // Clearing the views and all four lists lets setNoOfSteps run again without stale entries,
        // which keeps list index i - 1 tied to step i.
        stepContainer.removeAllViews();
        stepBubbles.clear();
        stepFrames.clear();
        stepNumbers.clear();
        stepCompleteIcons.clear();

        for (int i = 1; i <= totalSteps; i++){
            includeStep = inflater.inflate(R.layout.include_step_bubble, null);
            parent = includeStep.findViewById(R.id.llBubbleStepParent);
            stepFrame = includeStep.findViewById(R.id.frameBubbleStep);
            stepTextView = includeStep.findViewById(R.id.tvBubbleStepNo);
            stepComplete = includeStep.findViewById(R.id.ivBubbleStepComplete);

            stepBubbles.add(parent);
            stepFrames.add(stepFrame);
            stepNumbers.add(stepTextView);
            stepCompleteIcons.add(stepComplete);

            stepTextView.setText(String.valueOf(i));

            params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            // The weight is rounded to two decimals, e.g. 3 steps give 0.33.
            params.weight = Float.parseFloat(String.format(Locale.US, "%.2f",
                    weight));

            parent.setLayoutParams(params);
            // The last bubble sits at the end, the first at the start and the middle ones in the
            // center, so the outer bubbles line up with the bar's ends.
            if (i == totalSteps)
                parent.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
            else if (i > 1 && i < totalSteps)
                parent.setGravity(Gravity.CENTER);
            else if (i == 1)
                parent.setGravity(Gravity.CENTER_VERTICAL);

            this.stepContainer.addView(includeStep);
        }
    }

    /**
     * Moves the highlight back one step: bubble current becomes a remaining step, and bubble
     * current - 1 becomes the current one with its number shown again. The bar drops by
     * progressStep, and current must be at least 2.
     */
    public void highlightStep(int current){
        this.stepFrames.get(current - 1).setBackgroundResource(R.drawable.rem_step_bubble_drawable);
        this.stepFrames.get(current - 2).setBackgroundResource(R.drawable.current_step_bubble_drawable);

        this.stepNumbers.get(current - 2).setVisibility(VISIBLE);
        this.stepCompleteIcons.get(current - 2).setVisibility(GONE);

        progressBar.setProgress(progressBar.getProgress() - progressStep);
    }

    /**
     * With isStepChanged false the bar moves by progressStep; otherwise it moves by the
     * half-bubble offset currentProgress.
     */
    public void advanceProgress(boolean isStepChanged){
        if (!isStepChanged)
            progressBar.setProgress(progressBar.getProgress() + progressStep);
        else
            progressBar.setProgress(progressBar.getProgress() + currentProgress);
    }

    /**
     * Marks step as current and, when it is not the first, marks the step before it as completed
     * by swapping its number for the check icon. The bar is not moved here.
     */
    public void setCurrentStep(int step) {
        this.stepFrames.get(step - 1).setBackgroundResource(R.drawable.current_step_bubble_drawable);
        this.stepCompleteIcons.get(step - 1).setVisibility(GONE);
        if (step - 2 >= 0){
            this.stepFrames.get(step - 2).setBackgroundResource(R.drawable.completed_step_bubble_drawable);
            this.stepNumbers.get(step - 2).setVisibility(GONE);
            this.stepCompleteIcons.get(step - 2).setVisibility(VISIBLE);
        }
    }

    public void setNoOfSteps(int steps) {
        this.totalSteps = steps;
        this.buildSteps();
    }
}
