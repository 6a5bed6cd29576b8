/*
 * Shows claim approvals that other code sends through updateClaimApprovalList. If the fragment is
 * not visible when data arrives, the refresh waits in hasDataUpdated until onResume. The
 * multiple-approval menu item appears only when some item has a non-empty green button action.
 * Choosing it starts an action mode with ApprovalActionModeCallback, in which row clicks toggle
 * selection and the title shows the selected count. The mode ends when the count reaches zero or
 * the fragment pauses, and nullifyActionMode lets the callback clear the stored reference.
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

import androidx.annotation.NonNull;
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

@SuppressWarnings("WeakerAccess")
public class ClaimApprovalFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Final and shared with ApprovalAdapter, so it is always cleared and refilled in place.
     */
    private final ArrayList<ApprovalDetailsModel> claimApprovalDetailsModelArrayList = new ArrayList<>();

    private CoordinatorLayout clApproval;
    /**
     * Set when data arrives while the fragment is hidden, and cleared after onResume applies it.
     */
    private boolean hasDataUpdated = false;
    private LinearLayout llNoDataClaimApproval;
    private ApprovalAdapter claimApprovalAdapter;
    private RecyclerView recClaimApproval;

    private Activity parentActivity;
    /**
     * Stays null until onPrepareOptionsMenu runs, so updateClaimApprovalLayout checks it before
     * touching the menu.
     */
    private Menu optionMenu;

    private ActionMode actionMode;

    private void bindWidgetWithEvents() {
        claimApprovalAdapter.setOnItemClickListener(this);
    }

    /**
     * This does not clear the field; nullifyActionMode resets it.
     */
    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    private void getAllWidgets(View rootView) {
        // The snackbar anchor comes from the host activity's layout, not from the fragment's view.
        clApproval = parentActivity.findViewById(R.id.clApproval);
        recClaimApproval = rootView.findViewById(R.id.recClaimApproval);
        llNoDataClaimApproval = rootView.findViewById(R.id.llNoDataAvailable);
    }

    public static ClaimApprovalFragment newInstance() {
        return new ClaimApprovalFragment();
    }

    private void setAdapterForRecyclerView() {
        recClaimApproval.setLayoutManager(new LinearLayoutManager(parentActivity));
        recClaimApproval.setHasFixedSize(true);
        claimApprovalAdapter = new ApprovalAdapter(parentActivity, clApproval,
                claimApprovalDetailsModelArrayList, "Claim");
        recClaimApproval.setAdapter(claimApprovalAdapter);
    }

    private void setNoDataLayout() {
        if (claimApprovalDetailsModelArrayList.size() == 0) {
            llNoDataClaimApproval.setVisibility(View.VISIBLE);
        } else {
            llNoDataClaimApproval.setVisibility(View.GONE);
        }
    }

    @SuppressLint("RestrictedApi")
    private void updateClaimApprovalLayout() {

        claimApprovalAdapter.notifyDataSetChanged();

        setNoDataLayout();
        if (optionMenu != null && isMenuVisible()) {
            updateOptionMenu();
        }
    }

    /**
     * Needs a non-null actionMode, which onItemClick checks first. For example, if one row is
     * selected and is toggled off, the count becomes 0 and the mode is finished instead of
     * retitled.
     */
    private void updateItemSelection(int pos) {

        claimApprovalAdapter.toggleSelection(pos);

        int count = claimApprovalAdapter.getSelectedCount();
        if (count == 0) {
            finishActionMode();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * The item is shown as soon as any entry has a non-null, non-empty action. count reaches the
     * list size only when no entry has one, and then the item is hidden. For example, with three
     * entries where only the third has an action, count stops at 2 and the item stays visible.
     */
    private void updateOptionMenu() {
        if (claimApprovalDetailsModelArrayList != null && claimApprovalDetailsModelArrayList.size() > 0) {
            int count = 0;
            for (int i = 0; i < claimApprovalDetailsModelArrayList.size(); i++) {
                if (claimApprovalDetailsModelArrayList.get(i).getGreenButtonAction() != null
                        && !claimApprovalDetailsModelArrayList.get(i).getGreenButtonAction().matches("")) {
                    optionMenu.findItem(R.id.menu_multiple_approval).setVisible(true);
                    break;
                } else {
                    count++;
                }
            }
            if (count == claimApprovalDetailsModelArrayList.size()) {
                optionMenu.findItem(R.id.menu_multiple_approval).setVisible(false);
            }
        } else {
            optionMenu.findItem(R.id.menu_multiple_approval).setVisible(false);
        }
    }

    public void nullifyActionMode() {
        actionMode = null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        parentActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_claim_approval, container, false);
        setHasOptionsMenu(true);

        // This replaces the value set in onAttach with getActivity(), which is the same host.
        parentActivity = getActivity();

        // Widgets must be found before the adapter is built, and the adapter must exist before the
        // listener is bound to it.
        getAllWidgets(rootView);
        setAdapterForRecyclerView();
        bindWidgetWithEvents();
        setNoDataLayout();

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row clicks are ignored unless selection mode is active.
        if (actionMode != null) {
            updateItemSelection(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_multiple_approval) {
            // When the "approvalDisable" flag is true, an approval is in progress, so a notice is
            // shown instead of entering selection mode.
            if (!AppController.getInstance().getIntroBoolean("approvalDisable")) {
                if (claimApprovalAdapter != null) {
                    claimApprovalAdapter.setSelectionMode(true);
                    // An existing action mode is reused, so repeated menu taps start only one.
                    if (actionMode == null) {
                        actionMode = ((AppCompatActivity) parentActivity).startSupportActionMode(
                                new ApprovalActionModeCallback(parentActivity, this, clApproval,
                                        claimApprovalAdapter));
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
        // Leaving the screen always ends selection mode.
        finishActionMode();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Keeps the menu so that later data updates can show or hide the multiple-approval item.
        optionMenu = menu;
        updateOptionMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasDataUpdated) {
            updateClaimApprovalLayout();

            hasDataUpdated = false;
        }
    }

    public void updateClaimApprovalList(ArrayList<ApprovalDetailsModel> claimList) {

        // A null or empty claimList leaves the list empty, and the no-data layout then shows.
        claimApprovalDetailsModelArrayList.clear();

        if (claimList != null && claimList.size() > 0) {
            claimApprovalDetailsModelArrayList.addAll(claimList);
        }

        // When hidden, the refresh is deferred to onResume rather than applied now.
        if (isVisible()) {
            updateClaimApprovalLayout();
        } else {
            hasDataUpdated = true;
        }
    }
}
