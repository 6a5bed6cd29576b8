/*
 * Makes one InfographicFragment per image infographic, building it fresh from the model whenever
 * the pager asks for that page. As a state pager adapter it may drop the fragments of pages out of
 * view and keep only their saved state, and only the current page is resumed.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvivo.mf.fragments.InfographicFragment;
import com.ralvivo.mf.models.ImageInfographicModel;

import java.util.List;

/**
 * One page per image infographic.
 */
public class InfographicsPagerAdapter extends FragmentStatePagerAdapter {

    private final List<ImageInfographicModel> infographics;

    public InfographicsPagerAdapter(Context context, FragmentManager fragmentManager, List<ImageInfographicModel> infographics) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.infographics = infographics;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return InfographicFragment.newInstance(infographics.get(position));
    }

    @Override
    public int getCount() {
        return infographics.size();
    }
}
