/*
 * Collects tab fragments and their titles in two parallel lists. addFragment always grows both
 * lists together, so a single position indexes both.
 */
package com.ralvivo.mf.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of fragments, each with its title. setBehavior sets what getItemPosition answers
 * (POSITION_NONE, -2, makes the pager rebuild its pages when the data changes).
 */
public class MFPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * Starts as POSITION_UNCHANGED, so by default the pager keeps its existing pages when notified
     * of a change; every page gets the same answer.
     */
    private int itemPosition = POSITION_UNCHANGED;

    public MFPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Add tabs before the adapter is set on the pager, or call notifyDataSetChanged afterwards,
     * because getCount reads the list size.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public void setBehavior(int itemPosition) {
        this.itemPosition = itemPosition;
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

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return itemPosition;
    }
}
