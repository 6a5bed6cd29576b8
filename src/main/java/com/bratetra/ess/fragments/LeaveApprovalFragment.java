/*
 * Shows a list of leave approvals that it never fetches itself: callers push data through
 * updateLeaveApprovalList. That method redraws at once if the fragment is visible, or sets
 * hasDataUpdated so onResume redraws later. The multiple-approval menu item appears only while
 * some entry has a green button action. Tapping it puts the adapter into selection mode and starts
 * a support action mode with ApprovalActionModeCallback. While that mode exists, item clicks
 * toggle selection, and the mode ends when no item is left selected; nullifyActionMode clears the
 * reference so the next tap can start a new mode.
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

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.view.ActionMode;

import app.adapters.ApprovalAdapter;

import approval.actions.ApprovalActionModeCallback;

import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.models.approvalModels.ApprovalDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class LeaveApprovalFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Set in onAttach and again from getActivity in onCreateView; the menu handler casts it to
     * AppCompatActivity.
     */
    private Activity parentActivity;
    private ActionMode actionMode;
    private CoordinatorLayout clApproval;
    private RecyclerView recLeaveApproval;
    private LinearLayout llNoDataLeaveApproval;

    private ApprovalAdapter leaveApprovalAdapter;
    private ArrayList<ApprovalDetailsModel> leaveApprovalDetailsModelArrayList = new ArrayList<>();
    /**
     * Marks data that arrived while the fragment was not visible, so onResume applies it once and
     * resets the flag.
     */
    private boolean hasDataUpdated = false;
    /**
     * Null until onPrepareOptionsMenu runs, which is why updateLeaveApprovalLayout checks it.
     */
    private Menu optionMenu;

    public LeaveApprovalFragment() {
    }

    private void bindWidgetWithEvents() {
        leaveApprovalAdapter.setOnItemClickListener(this);
        leaveApprovalAdapter.setOnItemLongClickListener(this);
    }

    private void finishActionMode() {
        if (actionMode != null)
            actionMode.finish();
    }

    private void getAllWidgets(View view) {
        // clApproval belongs to the host activity's layout, not this fragment's view.
        clApproval = parentActivity.findViewById(R.id.clApproval);
        recLeaveApproval = view.findViewById(R.id.recLeaveApproval);
        llNoDataLeaveApproval = view.findViewById(R.id.llNoDataAvailable);
    }

    public static LeaveApprovalFragment newInstance() {
        return new LeaveApprovalFragment();
    }

    private void setAdapterForRecyclerView() {
        recLeaveApproval.setLayoutManager(new LinearLayoutManager(parentActivity));
        recLeaveApproval.setHasFixedSize(true);
        leaveApprovalAdapter = new ApprovalAdapter(parentActivity, clApproval, leaveApprovalDetailsModelArrayList, "Leave");
        recLeaveApproval.setAdapter(leaveApprovalAdapter);
    }

    private void setNoDataLayout() {
        llNoDataLeaveApproval.setVisibility(leaveApprovalDetailsModelArrayList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs a live actionMode, which onItemClick checks. With 3 items selected the title reads 3,
     * and invalidate asks the mode to prepare its menu again; when the count reaches zero the mode
     * is finished instead.
     */
    private void updateItemSelection(int position) {
        leaveApprovalAdapter.toggleSelection(position);
        int UpdatedSelectedItemCount = leaveApprovalAdapter.getSelectedCount();
        if (UpdatedSelectedItemCount == 0) {
            finishActionMode();
        } else {
            actionMode.setTitle(String.valueOf(UpdatedSelectedItemCount));
            actionMode.invalidate();
        }
    }

    private void updateLeaveApprovalLayout() {
        leaveApprovalAdapter.notifyDataSetChanged();
        setNoDataLayout();
        if (optionMenu != null)
            updateOptionMenu();
    }

    /**
     * Shows the item and returns as soon as one entry has a non-null, non-empty green action. With
     * three entries where only the second has one, noGreenCount stops at 1, which differs from 3,
     * so the method returns with the item visible. A null or empty list, or a list where no entry
     * has an action, hides the item.
     */
    private void updateOptionMenu() {
        if (leaveApprovalDetailsModelArrayList != null && leaveApprovalDetailsModelArrayList.size() > 0) {
            int noGreenCount = 0;
            for (int index = 0; index < leaveApprovalDetailsModelArrayList.size(); index++) {
                if (leaveApprovalDetailsModelArrayList.get(index).getGreenButtonAction() == null || leaveApprovalDetailsModelArrayList.get(index).getGreenButtonAction().matches("")) {
                    noGreenCount++;
                } else {
                    optionMenu.findItem(R.id.menu_multiple_approval).setVisible(true);
                    break;
                }
            }
            if (noGreenCount != leaveApprovalDetailsModelArrayList.size())
                return;
        }
        optionMenu.findItem(R.id.menu_multiple_approval).setVisible(false);
    }

    public void nullifyActionMode() {
        actionMode = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_approval, container, false);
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
        if (actionMode != null) {
            updateItemSelection(position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long clicks are not consumed and do not start selection.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_multiple_approval) {
            // When the stored approvalDisable flag is true, a wait message is shown instead of
            // starting selection. Otherwise an action mode is started only if none is active.
            if (AppController.getInstance().getIntroBoolean("approvalDisable") == false) {
                if (leaveApprovalAdapter != null) {
                    leaveApprovalAdapter.setSelectionMode(true);
                    if (actionMode == null)
                        actionMode = ((androidx.appcompat.app.AppCompatActivity) parentActivity).startSupportActionMode(new ApprovalActionModeCallback(parentActivity, this, clApproval, leaveApprovalAdapter));
                }
            } else
                Utility.showInfoSnackBarHtml(clApproval, parentActivity.getString(R.string.please_wait_approval_is_in_process), 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any selection when the fragment is paused.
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
        if (hasDataUpdated == true) {
            updateLeaveApprovalLayout();
            hasDataUpdated = false;
        }
    }

    public void updateLeaveApprovalList(ArrayList<ApprovalDetailsModel> leaveApprovalList) {
        // The fragment's own list is cleared and refilled, never reassigned, so a null or empty
        // argument leaves it empty and shows the no-data layout on the next redraw.
        leaveApprovalDetailsModelArrayList.clear();
        if (leaveApprovalList != null && leaveApprovalList.size() > 0)
            leaveApprovalDetailsModelArrayList.addAll(leaveApprovalList);
        if (isVisible() == true)
            updateLeaveApprovalLayout();
        else
            hasDataUpdated = true;
    }
}
