// Stand-in for stepstone's material-stepper (com.stepstone.stepper), which no registry here serves:
// a small working step pager with the members this app calls. The steps of a StepperLayout, as fragments.
package com.stepstone.stepper.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.viewmodel.StepViewModel;

public abstract class AbstractFragmentStepAdapter extends FragmentPagerAdapter {

    protected final Context context;

    public AbstractFragmentStepAdapter(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    /** The step at a position (a Fragment that is a Step). */
    public abstract Step createStep(int position);

    public Step findStep(int position) {
        // The library finds the fragment the pager already holds; this calls createStep again, so
        // the step is whatever createStep returns.
        return createStep(position);
    }

    public StepViewModel getViewModel(int position) {
        return new StepViewModel.Builder(context).create();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) createStep(position);
    }
}
