/*
 * Builds the home screen as a tabbed pager of HomeLogoFragment pages, chosen from the installed
 * value in the global company details. setUpViewPager runs from onCreateView, so the adapter
 * exists once the view is made, and upadateApprovalCount later reaches into its first page. The
 * ResponseCallback methods are all empty, so the fragment ignores any response delivered to it.
 */
package com.bratetra.ess.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapters.ViewPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.GlobalData;

import retrofit2.Response;

public class HomeFragment extends Fragment implements ResponseCallback {

    private TabLayout tabHome;
    private ViewPager viewPagerHome;
    private Activity parentActivity;

    ViewPagerAdapter viewPagerAdapter;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host is not a FragmentActivity; the stored activity is not read
        // anywhere else in this fragment.
        parentActivity = (FragmentActivity) context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        getAllWidgets(view);
        setUpViewPager();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the activity title to the home string, and is skipped when the fragment has no
        // activity.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.home);
        }

    }

    private void getAllWidgets(View viewRoot) {
        tabHome = viewRoot.findViewById(R.id.tabHome);
        viewPagerHome = viewRoot.findViewById(R.id.viewPagerHome);

    }

    private void setUpViewPager() {

        final CompanyDetailsModel objcompanyDetailsModel = GlobalData.getInstance().getCompanyDetails();
        // The child fragment manager is used because the pages live inside this fragment; with
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches the resumed state.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        // "BRATETRA" adds the HRMS page, "TRUSTE" adds the retirement page, and "BOTH" adds both in
        // that order. Any other value adds no page. The company details and their installed value
        // must be non-null.
        final boolean bothInstalled = objcompanyDetailsModel.getInstalled().equalsIgnoreCase("BOTH");
        if (objcompanyDetailsModel.getInstalled().trim().equalsIgnoreCase("BRATETRA") || bothInstalled) {
            viewPagerAdapter.addFragment(HomeLogoFragment.newInstance(true, bothInstalled), getString(R.string.hrms));
        }

        if (objcompanyDetailsModel.getInstalled().trim().equalsIgnoreCase("TRUSTE") || bothInstalled) {
            viewPagerAdapter.addFragment(HomeLogoFragment.newInstance(false, bothInstalled), getString(R.string.retirement_benefits_tab_title));
        }

        viewPagerHome.setAdapter(viewPagerAdapter);
        // The tab strip appears only when both pages exist; with a single page it is hidden and
        // the pager shows that page alone.
        if (bothInstalled) {
            tabHome.setVisibility(View.VISIBLE);
            tabHome.setupWithViewPager(viewPagerHome);
        } else {
            tabHome.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty, like the other three callbacks, because this fragment starts no requests of its
     * own.
     */
    @Override
    public void onFailureFromAPI(String apiTag, Response errorModel) {

    }

    @Override
    public void onFailureResponse(String apiTag, Throwable errorModel) {

    }

    @Override
    public void onSuccessResponse(Object response) {

    }

    @Override
    public <T> void onSuccessResponse(String apiTag, T response, String message, Response apiError) {

    }

    /**
     * Assumes setUpViewPager added at least one page and that page 0 is a HomeLogoFragment with
     * arguments. The count is fetched only when that page's isBrateTraLogoSet argument is true.
     */
    public void upadateApprovalCount() {
        // The viewPagerAdapter field is set only by setUpViewPager, so this method must not run
        // before onCreateView.
        final HomeLogoFragment objLogoFragment = (HomeLogoFragment) viewPagerAdapter.getItem(0);

        boolean val = objLogoFragment.getArguments().getBoolean("isBrateTraLogoSet");
        if (val)
            objLogoFragment.getApprovalCount();
    }
}
