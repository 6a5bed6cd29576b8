/*
 * Lists nominee details in a RecyclerView whose adapter shares the fragment's list. Data arrives
 * through onEntityDataCommunication, which replaces the list in place and refreshes the adapter
 * and no-data layout at once if the fragment is visible, or leaves the refresh to onResume.
 */
package com.bratetra.ess.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NomineeAdapter;

import approval.actions.EntityDataListener;

import com.bratetra.ess.R;
import com.bratetra.ess.models.nomineeModels.NomineeDetailsModel;

import java.util.ArrayList;

public class NomineeDetailsFragment extends Fragment implements EntityDataListener {

    //UI Components
    private RecyclerView recNomineeDetails;
    private LinearLayout llNoDataNomineeDetails;

    //Instances
    private Activity parentActivity;
    /**
     * Holds the same list object as nomineeDetailsModelArrayList, so in-place changes appear after
     * notifyDataSetChanged.
     */
    private NomineeAdapter nomineeAdapter;

    //Lists
    private ArrayList<NomineeDetailsModel> nomineeDetailsModelArrayList = new ArrayList<NomineeDetailsModel>();

    //Variables
    private boolean hasDataUpdated = false;

    public NomineeDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; all content comes later through onEntityDataCommunication.
     */
    public static NomineeDetailsFragment newInstance() {
        return new NomineeDetailsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //Initializing parent activity for fragment
        parentActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nominee_details, container, false);

        //Widget Initialization
        getAllWidgets(view);

        //Setting adapter
        setAdapterForRecyclerView();

        return view;
    }

    //Function to initialize all the widgets on the layout
    private void getAllWidgets(View view) {
        recNomineeDetails = view.findViewById(R.id.recNomineeDetails);
        llNoDataNomineeDetails = view.findViewById(R.id.llNoDataAvailable);
    }

    //Function to set adapter for recycler view
    private void setAdapterForRecyclerView() {
        recNomineeDetails.setLayoutManager(new LinearLayoutManager(parentActivity));
        recNomineeDetails.setHasFixedSize(true);
        nomineeAdapter = new NomineeAdapter(parentActivity, nomineeDetailsModelArrayList);
        recNomineeDetails.setAdapter(nomineeAdapter);
    }

    //Function to update nominee details list with the received data
    @SuppressWarnings("unchecked")
    @Override
    public void onEntityDataCommunication(String tagName, Object object) {
        // tagName is ignored; the object must be an ArrayList of NomineeDetailsModel for the cast
        // to work.
        nomineeDetailsModelArrayList.clear();
        nomineeDetailsModelArrayList.addAll((ArrayList<NomineeDetailsModel>) object);

        // Example: data pushed before the fragment is visible sets the flag, and the list appears
        // on the next onResume.
        if (isVisible()) {
            updateNomineeDetailsLayout();
        } else {
            hasDataUpdated = true;
        }
    }

    //Function to update nominee details layout
    private void updateNomineeDetailsLayout() {
        nomineeAdapter.notifyDataSetChanged();
        // The empty state changes only here, so until the first data arrives the no-data layout
        // keeps its visibility from the layout file.
        llNoDataNomineeDetails.setVisibility(nomineeDetailsModelArrayList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a refresh that was put off while the fragment was not visible.
        if (hasDataUpdated) {
            updateNomineeDetailsLayout();
            hasDataUpdated = false;
        }
    }
}
