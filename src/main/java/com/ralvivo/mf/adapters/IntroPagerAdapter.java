/*
 * Hands the ViewPager a fixed list of prebuilt intro fragments by position; the count is the list
 * size, and only the visible slide is resumed.
 */
package com.ralvivo.mf.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The intro's slides, one fragment a page.
 */
public class IntroPagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller builds these fragments, and the adapter returns the same instances rather than
     * creating new ones.
     */
    private final List<? extends Fragment> fragments;

    public IntroPagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
