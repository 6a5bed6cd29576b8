/*
 * Shows pending travel approvals in a RecyclerView, with an empty-state layout and a multi-select
 * action mode for approving several at once. New data comes in through updateTravelApprovalList,
 * which refills the list the adapter was built on. If the fragment is not visible at that moment,
 * the refresh waits until onResume by way of hasDataUpdated. The options menu's multiple-approval
 * item is shown only when at least one item has a non-empty green button action. While the action
 * mode is active, item taps toggle selection, and the mode ends when nothing is left selected or
 * the fragment pauses.
 */
package com.bratetra.ess.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ApprovalAdapter;

import approval.actions.ApprovalActionModeCallback;

import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.models.approvalModels.ApprovalDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class TravelApprovalFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * The adapter holds this same list instance, so it is always cleared and refilled in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<ApprovalDetailsModel> travelApprovalDetailsModelArrayList = new ArrayList<>();
    private CoordinatorLayout clApproval;
    private RecyclerView recTravelApproval;
    private LinearLayout llNoDataTravelApproval;
    private ApprovalAdapter travelApprovalAdapter;
    private Activity parentActivity;
    private Menu optionMenu;
    private ActionMode actionMode;
    /**
     * Set in updateTravelApprovalList, then read and reset in onResume, which runs the refresh
     * that was skipped.
     */
    private boolean hasDataUpdated = false; //Flag to set if data is updated when fragment is inactive.

    public static TravelApprovalFragment newInstance() {
        return new TravelApprovalFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_travel_approval, container, false);
        setHasOptionsMenu(true);
        parentActivity = getActivity();
        getAllWidgets(view);
        setAdapterForRecyclerView();
        bindWidgetWithEvents();
        setNoDataLayout();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps only change selection while an action mode is active; otherwise they are ignored
        // here.
        if (actionMode != null) {
            updateItemSelection(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_multiple_approval) {
            // While AppController's "approvalDisable" flag is true, selection mode is not entered
            // and a please-wait snackbar is shown instead.
            if (!AppController.getInstance().getIntroBoolean("approvalDisable")) {
                if (travelApprovalAdapter != null) {
                    travelApprovalAdapter.setSelectionMode(true);
                    // Prevents a second action mode on repeated taps; actionMode stays set until
                    // nullifyActionMode clears it.
                    if (actionMode == null) {
                        actionMode = ((AppCompatActivity) parentActivity).startSupportActionMode(new ApprovalActionModeCallback(parentActivity, this, clApproval, travelApprovalAdapter));
                    }
                }
            } else {
                Utility.showInfoSnackBarHtml(clApproval, parentActivity.getString(R.string.please_wait_approval_is_in_process), 0);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any selection when the user leaves, so it is not carried over on return.
        finishActionMode();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cached so that later data updates can toggle the multiple-approval item
        // directly.
        optionMenu = menu;
        updateOptionMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasDataUpdated) {
            updateTravelApprovalLayout();
            hasDataUpdated = false;
        }
    }

    private void getAllWidgets(View view) {
        // The coordinator is looked up in the host activity's layout, not this fragment's view,
        // and it anchors the snackbars.
        clApproval = parentActivity.findViewById(R.id.clApproval);
        recTravelApproval = view.findViewById(R.id.recTravelApproval);
        llNoDataTravelApproval = view.findViewById(R.id.llNoDataAvailable);
    }

    private void setAdapterForRecyclerView() {
        recTravelApproval.setLayoutManager(new LinearLayoutManager(parentActivity));
        recTravelApproval.setHasFixedSize(true);
        // The adapter gets the shared list and the "Travel" label, and the same coordinator for
        // its own messages.
        travelApprovalAdapter = new ApprovalAdapter(parentActivity, clApproval, travelApprovalDetailsModelArrayList, "Travel");
        recTravelApproval.setAdapter(travelApprovalAdapter);
    }

    private void bindWidgetWithEvents() {
        travelApprovalAdapter.setOnItemClickListener(this);
    }

    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }


    //Method to update the array list
    public void updateTravelApprovalList(ArrayList<ApprovalDetailsModel> updatedApprovalList) {
        travelApprovalDetailsModelArrayList.clear();
        // A null or empty input leaves the list empty, which makes the no-data layout visible on
        // the next refresh.
        if (updatedApprovalList != null && updatedApprovalList.size() > 0) {
            travelApprovalDetailsModelArrayList.addAll(updatedApprovalList);
        }
        // Views are refreshed only while visible; otherwise the work is deferred to onResume.
        if (isVisible()) {
            updateTravelApprovalLayout();
        } else {
            hasDataUpdated = true;
        }
    }

    /**
     * Method to refresh travel approval layout.
     */
    @SuppressLint("RestrictedApi")
    private void updateTravelApprovalLayout() {
        travelApprovalAdapter.notifyDataSetChanged();
        setNoDataLayout();
        // optionMenu is null until onPrepareOptionsMenu has run, so the menu is only updated after
        // that and while it is visible.
        if (optionMenu != null)
            if (isMenuVisible())
                updateOptionMenu();
    }

    /**
     * Method to hide/show the no data layout.
     */
    private void setNoDataLayout() {
        // For example, 0 items shows the no-data layout and 1 or more hide it.
        llNoDataTravelApproval.setVisibility(travelApprovalDetailsModelArrayList.size() == 0 ? View.VISIBLE : View.GONE);
    }


    public void nullifyActionMode() {
        actionMode = null;
    }

    private void updateItemSelection(int position) {

        // The title shows the selected count, for example "3" after three taps. If deselecting
        // brings the count to 0, the action mode is finished instead.
        travelApprovalAdapter.toggleSelection(position);
        int leaveSelectedCount = travelApprovalAdapter.getSelectedCount();
        if (leaveSelectedCount == 0) {
            finishActionMode();
        } else {
            actionMode.setTitle(String.valueOf(leaveSelectedCount));
            actionMode.invalidate();
        }
    }

    //Method to update option menu.
    private void updateOptionMenu() {
        // The loop counts items without a green action until it finds one that has one. With 3
        // items where the second has an action, the item is shown and the count stops at 1, so it
        // is not hidden. With no actions at all the count reaches 3, which equals the size, so the
        // item is hidden.
        if (travelApprovalDetailsModelArrayList != null && travelApprovalDetailsModelArrayList.size() > 0) {
            int greenButtonVisibilityFlagValue = 0;
            for (int index = 0; index < travelApprovalDetailsModelArrayList.size(); index++) {
                if (travelApprovalDetailsModelArrayList.get(index).getGreenButtonAction() != null && !(travelApprovalDetailsModelArrayList.get(index).getGreenButtonAction().matches(""))) {
                    optionMenu.findItem(R.id.menu_multiple_approval).setVisible(true);
                    break;
                }
                greenButtonVisibilityFlagValue += 1;
            }
            if (greenButtonVisibilityFlagValue == travelApprovalDetailsModelArrayList.size()) {
                optionMenu.findItem(R.id.menu_multiple_approval).setVisible(false);
            }
        } else {
            // An empty list always hides the multiple-approval item.
            optionMenu.findItem(R.id.menu_multiple_approval).setVisible(false);
        }
    }
}
