/*
 * Pairs a fragment with a tag and title for a view pager. Tag and title start empty and are read
 * back through Utility.trimOrEmpty, while the fragment stays null until setFragment is called.
 */
package com.bratetra.ess.models;

import androidx.fragment.app.Fragment;

import com.bratetra.ess.utilities.Utility;

public class ViewPagerFragModel {
    private Fragment fragment;
    private String fragmentTag = "";
    private String fragmentTitle = "";

    public Fragment getFragment() {
        return this.fragment;
    }

    public String getFragmentTag() {
        return Utility.trimOrEmpty(this.fragmentTag);
    }

    public String getFragmentTitle() {
        return Utility.trimOrEmpty(this.fragmentTitle);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setFragmentTag(String fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    public void setFragmentTitle(String fragmentTitle) {
        this.fragmentTitle = fragmentTitle;
    }
}
