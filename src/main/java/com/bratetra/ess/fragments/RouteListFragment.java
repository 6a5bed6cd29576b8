/*
 * Shows a list of tracking routes that a static factory parses from a JSON string before the
 * fragment is built, and lets the user pull to refresh. newInstance stores the parsed list and a
 * countdown of index labels in static fields, and onCreateView later hands both to
 * TrackingListAdapter, so newInstance must run before the view is created. A swipe asks the
 * hosting GeoTrackingActivity to reload its tracking data.
 */
package com.bratetra.ess.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.TrackingListAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.bratetra.ess.R;
import com.bratetra.ess.activities.GeoTrackingActivity;
import com.bratetra.ess.models.GeoTracking.TrackingListDataModel;

import java.util.ArrayList;

public class RouteListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    GeoTrackingActivity activity = (GeoTrackingActivity) getActivity();
    /**
     * Static, so it is shared by every instance and holds whatever the latest newInstance call
     * parsed.
     */
    public static ArrayList<TrackingListDataModel> trackingList;
    protected View rootView;
    protected LinearLayout llNoDataAvailable;
    protected RecyclerView myTrackList;
    /**
     * Index labels passed to the adapter alongside trackingList; rebuilt on each newInstance call.
     */
    private static ArrayList<String> indexNo = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshGeoTracking;

    public RouteListFragment() {
    }

    private void initView(View rootView) {
        llNoDataAvailable = rootView.findViewById(R.id.llNoDataAvailable);
        myTrackList = rootView.findViewById(R.id.myTrackList);
        swipeRefreshGeoTracking = rootView.findViewById(R.id.swipeRefreshGeoTracking);
        swipeRefreshGeoTracking.setOnRefreshListener(this);
    }

    public static RouteListFragment newInstance(String trackingListString) {
        // Gson fills the static list directly, so a later call replaces the data for any fragment
        // that has not yet built its view.
        trackingList = new Gson().fromJson(trackingListString, new TypeToken<ArrayList<TrackingListDataModel>>() {
        }.getType());
        indexNo.clear();
        // Counts down from the list size to zero inclusive, giving size + 1 labels: three routes
        // give "3", "2", "1", "0", and a null list gives just "0".
        for (int count = trackingList == null ? 0 : trackingList.size(); count >= 0; count--) {
            indexNo.add(String.valueOf(count));
        }
        return new RouteListFragment();
    }

    private void setFeaturesOnWidget() {
        swipeRefreshGeoTracking.setColorSchemeResources(R.color.colorAccent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_map_list, container, false);

        initView(rootView);
        setFeaturesOnWidget();

        // The layout manager and adapter are attached only when there is at least one route; an
        // empty or null list leaves the RecyclerView without an adapter.
        if (trackingList != null && trackingList.size() > 0) {
            TrackingListAdapter trackingListAdapter = new TrackingListAdapter(getActivity(), trackingList, indexNo);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            myTrackList.setLayoutManager(linearLayoutManager);
            myTrackList.setAdapter(trackingListAdapter);
        }

        return rootView;
    }

    @Override
    public void onRefresh() {
        FragmentActivity parentActivity = getActivity();
        // The instanceof check avoids a ClassCastException when the host is another activity, and
        // it also skips the call while the fragment is detached.
        if (parentActivity instanceof GeoTrackingActivity) {
            GeoTrackingActivity activity = ((GeoTrackingActivity) parentActivity);
            activity.loadTrackingData(1);
        }

        swipeRefreshGeoTracking.setRefreshing(true);
    }
}
