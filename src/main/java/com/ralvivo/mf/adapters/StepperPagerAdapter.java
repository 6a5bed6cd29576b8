/*
 * Keeps wizard step fragments and their titles in two parallel lists, filled by addStep, and gives
 * them to the stepper by position. All steps should be added before the stepper reads the adapter,
 * because getCount follows the step list.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of a wizard (the profile wizard, KYC), in the order they are added, with their titles.
 */
public class StepperPagerAdapter extends AbstractFragmentStepAdapter {

    private final List<Fragment> steps = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public StepperPagerAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    public void addStep(Fragment step, String title) {
        steps.add(step);
        titles.add(title);
    }

    @Override
    public Step createStep(int position) {
        // Every added fragment must also implement Step, or this cast throws ClassCastException
        // when the stepper asks for that position.
        return (Step) steps.get(position);
    }

    @Override
    public StepViewModel getViewModel(int position) {
        // titles stays index-aligned with steps because addStep always adds to both lists; context
        // is inherited from the base adapter.
        return new StepViewModel.Builder(context).setTitle(titles.get(position)).create();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return steps.size();
    }
}
