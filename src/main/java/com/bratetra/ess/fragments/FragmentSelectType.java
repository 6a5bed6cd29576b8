/*
 * Shows the expense categories from the host activity's claim type in a two-column grid and writes
 * the chosen category to the host's gridTab field. onAttach must run first, because it stores the
 * host that onCreateView and every later step read. onCreateView wires the widgets and builds the
 * grid: it drops the OtherAutoAllowance tab, gives each known tab an icon and preselects a tab.
 * Item clicks change gridTab. The Next button runs an enroute check and then calls the host's
 * onExpenseTypeChange.
 */
package com.bratetra.ess.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ExpenseTypeAdapter;
import approval.actions.PunchChangeListener;
import approval.actions.ItemClickListener;

import com.bratetra.ess.R;
import com.bratetra.ess.activities.AddExpenseStepperActivity;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEDetailReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.GridTabRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.JourneyListResp;
import com.bratetra.ess.models.newMonthlyExpenseModels.TravelClaimTypeV2ResponseModel;
import com.bratetra.ess.utilities.ExpenseDataHolder;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fragment for selecting the expense type.
 */

public class FragmentSelectType extends Fragment implements View.OnClickListener, ItemClickListener {

    private AppCompatButton btnNext;
    /**
     * Set to the host in onAttach and cleared in onDetach; nextClickOfSelectType checks it for
     * null, so a click after detach ends silently.
     */
    PunchChangeListener iOnExpenseTypeChangeListner;
    private RecyclerView recyclerViewSelectType;
    /**
     * Starts empty, so the adapter gets an empty list when the host has no claim type or no grid
     * tabs.
     */
    private ArrayList<GridTabRespModel> arrayListGridTabResp = new ArrayList<>();
    private ExpenseTypeAdapter selectTypeAdapter;

    /**
     * Set in onAttach; its gridTab field is where this fragment writes the current selection.
     */
    private AddExpenseStepperActivity parentActivity;

    /**
     * Must run before setAdapterForRecyclerView, which uses recyclerViewSelectType.
     */
    private void getAllWidgets(View view) {
        recyclerViewSelectType = view.findViewById(R.id.recSelectMonthlyExpenseType);
        btnNext = view.findViewById(R.id.btnNextSelectType);
        btnNext.setOnClickListener(this);
    }

    /**
     * Returns 0 when the activity, its window manager or its display is missing; otherwise returns
     * the display width in pixels from Display.getSize.
     */
    public static int getDisplayWidth(Activity activity) {
        int widthScreen = 0;
        if (activity != null && activity.getWindowManager() != null
                && activity.getWindowManager().getDefaultDisplay() != null) {
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay()
                    .getSize(size);
            widthScreen = size.x;
        }
        return widthScreen;
    }

    public static FragmentSelectType newInstance() {
        return new FragmentSelectType();
    }

    private void setAdapterForRecyclerView() {
        // The grid has two columns; spanCount below must stay equal to this so the decoration's
        // column arithmetic matches the layout.
        recyclerViewSelectType.setLayoutManager(new GridLayoutManager(parentActivity, 2));
        int spanCount = 2;
        // Spacing scales with screen width, for example a 1080 px display gives 1080 / 27 = 40 px.
        int spacing = getDisplayWidth(parentActivity)/27;
        // Add space between items
        recyclerViewSelectType.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));

        if(parentActivity.travelClaimType != null && parentActivity.travelClaimType.getGridTabList() != null) {
            arrayListGridTabResp = parentActivity.travelClaimType.getGridTabList();

            /*
             * Remove OtherAutoAllowance from the grid tabs
             */
            Iterator<GridTabRespModel> iterator = arrayListGridTabResp.iterator();
            while (iterator.hasNext()) {
                GridTabRespModel travelGridTabRespModel = iterator.next();
                if (travelGridTabRespModel.getTab().equalsIgnoreCase("OtherAutoAllowance")) {
                    iterator.remove();
                }
            }

            // Icons are matched by exact, case-sensitive tab key, unlike the removal and
            // preselection matches, which ignore case; a tab with no matching case keeps its
            // current logo.
            for (int i = 0; i < arrayListGridTabResp.size(); i++) {
                switch (arrayListGridTabResp.get(i).getTab()) {
                    case "TravellingExpense":
                        arrayListGridTabResp.get(i).setLogoDrawable(ContextCompat.getDrawable(parentActivity, R.drawable.journey));
                        break;
                    case "LodingExpense":
                        arrayListGridTabResp.get(i).setLogoDrawable(ContextCompat.getDrawable(parentActivity, R.drawable.stay));
                        break;
                    case "Conveyance":
                        arrayListGridTabResp.get(i).setLogoDrawable(ContextCompat.getDrawable(parentActivity, R.drawable.conveyance));
                        break;
                    case "Incidental":
                        arrayListGridTabResp.get(i).setLogoDrawable(ContextCompat.getDrawable(parentActivity, R.drawable.incidental));
                        break;
                    case "OtherExpense":
                        arrayListGridTabResp.get(i).setLogoDrawable(ContextCompat.getDrawable(parentActivity, R.drawable.otherexpense));
                        break;
                    case "Enroute":
                        arrayListGridTabResp.get(i).setLogoDrawable(ContextCompat.getDrawable(parentActivity, R.drawable.enroute));
                        break;
                }
            }
        }

        // Defaults the selection to the first tab so Next has a gridTab even if the user never
        // taps; with an empty list the host's gridTab is left as it was.
        if (arrayListGridTabResp.size() > 0){
            parentActivity.gridTab =  arrayListGridTabResp.get(0);
        }

        selectTypeAdapter = new ExpenseTypeAdapter(parentActivity, arrayListGridTabResp, this);
        recyclerViewSelectType.setAdapter(selectTypeAdapter);

        // When editing, the tab that matches the saved detail's input type is preselected;
        // otherwise a non-empty tabFilter chooses it. If nothing matches, the first-tab default
        // above stays, and no index is passed to the adapter.
        if (parentActivity.editing) {
            if (parentActivity.detailRequest != null && !Utility.isNullOrEmpty(parentActivity.detailRequest.getDetailDataInputType())) {

                String selectedTab = parentActivity.detailRequest.getDetailDataInputType();

                if (arrayListGridTabResp.size() > 0) {
                    for (int i = 0; i < arrayListGridTabResp.size(); i++) {
                        if (arrayListGridTabResp.get(i).getTab().equalsIgnoreCase(selectedTab)) {
                            parentActivity.gridTab = arrayListGridTabResp.get(i);
                            selectTypeAdapter.setSelectedIndex(i);
                            break;
                        }
                    }
                }
            }
        } else if (!Utility.isNullOrEmpty(parentActivity.tabFilter)) {
            if (arrayListGridTabResp.size() > 0) {
                for (int i = 0; i < arrayListGridTabResp.size(); i++) {
                    if (arrayListGridTabResp.get(i).getTab().equalsIgnoreCase(parentActivity.tabFilter)) {
                        parentActivity.gridTab = arrayListGridTabResp.get(i);
                        selectTypeAdapter.setSelectedIndex(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * When the claim type shows the enroute stay column and Enroute is selected, at least one
     * journey in ExpenseDataHolder must be marked show-in-enroute. A null or empty journey list
     * counts as none marked. Failing this shows a snackbar and returns without notifying the host.
     */
    public void nextClickOfSelectType() {

        /*
         * If the enroute tab is selected and no journey day is marked to show in enroute,
         * ask the user to select a value in the enroute stay column
         */
        if (parentActivity.travelClaimType.isShowEnrouteStayColumn() && parentActivity.gridTab.getTab().equalsIgnoreCase("Enroute")) {
            ArrayList<JourneyListResp> list = ExpenseDataHolder.getInstance().getJourneyList();
            if (list != null && list.size() > 0) {
                boolean found = false;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isShowInEnroute()) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    Utility.showInfoSnackBarHtml(parentActivity.coordinatorLayout, getString(R.string.please_select_value_in_enroute_stay_column_of_journey), 0);
                    return;
                }
            } else {
                Utility.showInfoSnackBarHtml(parentActivity.coordinatorLayout, getString(R.string.please_select_value_in_enroute_stay_column_of_journey), 0);
                return;
            }
        }

        // Reached only when the enroute check passes or does not apply.
        if (iOnExpenseTypeChangeListner != null)
            iOnExpenseTypeChangeListner.onExpenseTypeChange();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This cast throws ClassCastException before the try block if the host is not an
        // AddExpenseStepperActivity, so only that activity can host this fragment.
        parentActivity = (AddExpenseStepperActivity) context;

        try {
            // The listener is the same host object as parentActivity.
            iOnExpenseTypeChangeListner = (AddExpenseStepperActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(parentActivity.toString()
                    + " must implement IOnExpenseTypeChangeListner");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNextSelectType:
                try {
                    // Any failure while hiding the keyboard is printed and ignored, so the Next
                    // validation still runs.
                    Utility.hideKeyboard(parentActivity, view);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                nextClickOfSelectType();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_select_type, container, false);
        getAllWidgets(view);
        setAdapterForRecyclerView();
        return view;
    }

    @Override
    public void onDetach() {
        // Dropping the listener means a later nextClickOfSelectType cannot notify a detached host.
        iOnExpenseTypeChangeListner = null;
        super.onDetach();
    }

    @Override
    public void onRecycleViewItemClick(View view, int position) {
        // The position indexes the same list the adapter was built from, after OtherAutoAllowance
        // was removed, so it maps to the shown tab.
        parentActivity.gridTab = arrayListGridTabResp.get(position);
    }

    @Override
    public void onRecycleViewItemClick(View view, int position, int id) {

    }

    /**
     * Spreads a fixed spacing across grid columns so that every gap between cells is the same
     * size.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;

        private int spacing;

        private boolean includeEdge;

        GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge){
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView
                parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view); // item position
            // Items fill row by row, so the column is the position modulo the span count.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges, for spanCount 2 and spacing 40, column 0 gets left 40 and right 20,
                // and column 1 gets left 20 and right 40. That leaves 40 px at each outer side and
                // 40 px between the columns.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column *
                // ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f /    spanCount) * spacing)

                // Only the first row gets top spacing, and every item gets bottom spacing, so each
                // vertical gap equals spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, for spanCount 2 and spacing 40, column 0 gets left 0 and right
                // 20, and column 1 gets left 20 and right 0. That leaves a 40 px inner gap and no
                // outer margin.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // The first row gets no top offset, so spacing appears only between rows.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
