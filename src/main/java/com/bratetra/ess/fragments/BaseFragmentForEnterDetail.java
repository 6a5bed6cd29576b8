/*
 * Holds one expense-entry child fragment inside AddExpenseStepperActivity and picks it from the
 * tab string of a GridTabRespModel. Each call to initializeAppropriteFragment replaces the current
 * child in frameLayoutbasefrgment, so only one child is shown at a time.
 */
package com.bratetra.ess.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bratetra.ess.R;
import com.bratetra.ess.activities.AddExpenseStepperActivity;
import com.bratetra.ess.models.newMonthlyExpenseModels.GridTabRespModel;

public class BaseFragmentForEnterDetail extends Fragment {
    FrameLayout frameLayout;
    private AddExpenseStepperActivity parentActivity;

    public static BaseFragmentForEnterDetail newInstance() {
        return new BaseFragmentForEnterDetail();
    }

    /**
     * Before the fragment is attached its child fragment manager cannot be used, so a call made
     * then is ignored and shows nothing.
     */
    private void setFragment(Fragment fragment) {
        if (!isAdded())
            return;
        FragmentTransaction fm = getChildFragmentManager().beginTransaction();
        fm.replace(R.id.frameLayoutbasefrgment, fragment);
        fm.commit();
    }

    public void initializeAppropriteFragment(GridTabRespModel tabType) {
        setFragment(getFragmentFromExpUnitType(tabType.getTab()));
    }

    /**
     * The strings must match exactly, including "LodingExpense". Any other string, such as
     * "Travel", falls back to TravellingExpenseFragment, and a null string throws in the switch.
     */
    private Fragment getFragmentFromExpUnitType(String gridTabRespModelType) {
        switch (gridTabRespModelType) {
            case "Enroute":
                return EnrouteFragment.newInstance();
            case "Conveyance":
                return ConveyanceFragment.newInstance();
            case "Incidental":
                return IncidentalFragment.newInstance();
            case "LodingExpense":
                return LodgingExpenseFragment.newInstance();
            case "OtherExpense":
                return OtherExpenseFragment.newInstance();
        }
        return TravellingExpenseFragment.newInstance();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host activity makes this cast throw ClassCastException.
        parentActivity = (AddExpenseStepperActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.basefragment_enter_detail, container, false);
        frameLayout = rootView.findViewById(R.id.frameLayoutbasefrgment);
        return rootView;
    }
}
