/*
 * Shows shift approvals in a RecyclerView and lets the user multi-select them through a support
 * action mode. updateShiftApprovalList copies new data into the list the adapter already holds,
 * then redraws at once if the fragment is visible; otherwise it sets hasDataUpdated so that
 * onResume redraws later. The "multiple approval" menu item is shown only while at least one item
 * has a non-empty green button action. Selecting it starts an ApprovalActionModeCallback, and item
 * clicks then toggle the selection until none remain or the fragment pauses.
 */
package com.bratetra.ess.fragments;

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

import com.google.android.material.snackbar.Snackbar;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.models.approvalModels.ApprovalDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

/**
 * To design the UI for shift approval and set all the functionalities required
 */
public class ShiftApprovalFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ActionMode actionMode;
    private Menu optionMenu;
    private RecyclerView recShiftApproval;
    private ApprovalAdapter shiftApprovalAdapter;
    private CoordinatorLayout clApproval;
    /**
     * The adapter keeps this same instance, so the list is cleared and refilled in place rather
     * than reassigned.
     */
    private ArrayList<ApprovalDetailsModel> shiftApprovalDetailsModelArrayList = new ArrayList<>();
    private LinearLayout llNoDataShiftApproval;
    private Activity parentActivity;
    private boolean hasDataUpdated = false;

    private void bindWidgetWithEvents() {
        shiftApprovalAdapter.setOnItemClickListener(this);
    }

    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    private void getAllWidgets(View rootView) {
        // The coordinator layout comes from the activity, not from this fragment's view, so it is
        // also the anchor for snackbars.
        clApproval = parentActivity.findViewById(R.id.clApproval);
        recShiftApproval = rootView.findViewById(R.id.recShiftApproval);
        llNoDataShiftApproval = rootView.findViewById(R.id.llNoDataAvailable);
    }

    /**
     * To initialise the ShiftApprovalFragment class
     *
     * @return new instance of fragment
     */
    public static ShiftApprovalFragment newInstance() {
        return new ShiftApprovalFragment();
    }

    private void setAdapterForRecyclerView() {
        recShiftApproval.setLayoutManager(new LinearLayoutManager(parentActivity));
        recShiftApproval.setHasFixedSize(true);

        shiftApprovalAdapter = new ApprovalAdapter(parentActivity, clApproval, shiftApprovalDetailsModelArrayList, "Shift");
        recShiftApproval.setAdapter(shiftApprovalAdapter);
    }

    private void setNoDataLayout() {
        // Shows the "no data" layout only when the list is empty and hides it otherwise.
        llNoDataShiftApproval.setVisibility(shiftApprovalDetailsModelArrayList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void updateItemSelection(int position) {

        // Only reached while an action mode exists, so actionMode is non-null in the else branch.
        shiftApprovalAdapter.toggleSelection(position);

        int itemsSelectedCount = shiftApprovalAdapter.getSelectedCount();

        // Clearing the last selection ends the action mode; otherwise the title shows the count
        // and invalidate lets the callback refresh its actions.
        if (itemsSelectedCount == 0) {
            finishActionMode();
        } else {
            actionMode.setTitle(String.valueOf(itemsSelectedCount));
            actionMode.invalidate();
        }
    }

    private void updateOptionMenu() {
        // For actions of null, "" and "Approve", the counter reaches 2 and the loop breaks,
        // leaving the item visible; if every action is null or empty, the counter equals the size
        // and the item is hidden.
        if (shiftApprovalDetailsModelArrayList != null && shiftApprovalDetailsModelArrayList.size() > 0) {
            int emptyGreenButtonAction = 0;
            for (int position = 0; position < shiftApprovalDetailsModelArrayList.size(); position++) {
                if (shiftApprovalDetailsModelArrayList.get(position).getGreenButtonAction() == null || shiftApprovalDetailsModelArrayList.get(position).getGreenButtonAction().matches("")) {
                    emptyGreenButtonAction++;
                } else {
                    optionMenu.findItem(R.id.menu_multiple_approval).setVisible(true);
                    break;
                }
            }

            if (emptyGreenButtonAction == shiftApprovalDetailsModelArrayList.size()) {
                optionMenu.findItem(R.id.menu_multiple_approval).setVisible(false);
            }
        } else {
            optionMenu.findItem(R.id.menu_multiple_approval).setVisible(false);
        }
    }

    private void updateShiftApprovalLayout() {
        shiftApprovalAdapter.notifyDataSetChanged();

        setNoDataLayout();

        // optionMenu is null until onPrepareOptionsMenu has run, so the menu update is skipped
        // until then.
        if (optionMenu != null) {
            updateOptionMenu();
        }
    }

    /**
     * To nullify/set actionMode to null
     */
    public void nullifyActionMode() {
        // Clearing the reference lets the next menu tap start a fresh action mode, because that
        // tap starts one only when actionMode is null.
        actionMode = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shift_approval, container, false);
        setHasOptionsMenu(true);
        // This overwrites the activity stored in onAttach with the one getActivity returns.
        parentActivity = getActivity();
        getAllWidgets(view);
        setAdapterForRecyclerView();
        bindWidgetWithEvents();
        setNoDataLayout();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (actionMode != null) {
            updateItemSelection(pos);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_multiple_approval) {
            // While the stored "approvalDisable" flag is set, a snackbar asks the user to wait
            // instead of entering selection mode.
            if (!AppController.getInstance().getIntroBoolean("approvalDisable")) {
                if (shiftApprovalAdapter != null) {
                    shiftApprovalAdapter.setSelectionMode(true);
                    // This guard stops repeated menu taps from stacking a second action mode.
                    if (actionMode == null) {
                        actionMode = ((AppCompatActivity) parentActivity).startSupportActionMode(new ApprovalActionModeCallback(parentActivity, this, clApproval, shiftApprovalAdapter));
                    }
                }
            } else {
                Utility.showInfoSnackBarHtml(clApproval, parentActivity.getString(R.string.please_wait_approval_is_in_process), Snackbar.LENGTH_LONG);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ending the action mode on pause means a returning user never sees a stale selection bar.
        finishActionMode();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        optionMenu = menu;

        updateOptionMenu();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This applies a refresh that updateShiftApprovalList deferred while the fragment was not
        // visible.
        if (hasDataUpdated) {
            updateShiftApprovalLayout();
            hasDataUpdated = false;
        }
    }

    /**
     * To update the shift approval list and its layout
     *
     * @param shiftApprovalDetailsModelArrayList to get list of Shift Approvals
     */
    public void updateShiftApprovalList(ArrayList<ApprovalDetailsModel> shiftApprovalDetailsModelArrayList) {
        this.shiftApprovalDetailsModelArrayList.clear();

        // A null or empty argument leaves the list empty, so the "no data" layout appears once it
        // is redrawn.
        if (shiftApprovalDetailsModelArrayList != null && shiftApprovalDetailsModelArrayList.size() > 0) {
            this.shiftApprovalDetailsModelArrayList.addAll(shiftApprovalDetailsModelArrayList);
        }

        // Before onCreateView the fragment is not visible, so an early call only sets the flag and
        // never touches the unbuilt adapter.
        if (isVisible()) {
            updateShiftApprovalLayout();
        } else {
            hasDataUpdated = true;
        }
    }
}
