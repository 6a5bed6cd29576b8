/*
 * Inflates the fragment_user_home_loan layout for display and gives its root view a click listener
 * with an empty body. The host activity is stored when the fragment attaches.
 */
package com.bratetra.ess.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratetra.ess.R;

public class LoanSliderFragment extends Fragment {

    Activity parentActivity;

    public static LoanSliderFragment newInstance() {
        return new LoanSliderFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not a FragmentActivity.
        this.parentActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_home_loan, container, false);

        // Setting a listener makes the root view clickable, so taps on it are consumed here even
        // though the handler does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return view;
    }
}
