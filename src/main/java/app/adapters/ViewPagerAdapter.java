/*
 * Feeds a ViewPager with fragments and titles from an internal list. The list is filled by
 * addFragment or addFragmentWithTag, so page order follows the order of those calls. The
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT flag lets only the visible page's fragment reach the
 * resumed state. Each entry also stores a tag, which defaults to the fragment's simple class name.
 */
package app.adapters;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bratetra.ess.models.ViewPagerFragModel;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Starts empty; getCount, getItem and getPageTitle all index into it by page position.
     */
    private ArrayList<ViewPagerFragModel> fragments = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm, int i) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        SparseArray<String> tags =new SparseArray<>();

    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getFragmentTitle();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position).getFragment();
    }

    public void addFragment(Fragment fragment, String title) {
        // The tag is the simple class name, so two fragments of the same class get the same tag.
        addFragmentWithTag(fragment, title, fragment.getClass().getSimpleName());
    }

    public void addFragmentWithTag(Fragment fragment, String title, String tag) {
        ViewPagerFragModel obj = new ViewPagerFragModel();
        obj.setFragment(fragment);
        obj.setFragmentTitle(title);
        obj.setFragmentTag(tag);
        fragments.add(obj);
    }

    public String getFragmentTag(int position) {
        return fragments.get(position).getFragmentTag();
    }

    /**
     * Changes only the stored title; getPageTitle returns the new value on its next call.
     */
    public void setFragmentTitle(int position, String title) {
        fragments.get(position).setFragmentTitle(title);
    }

}
