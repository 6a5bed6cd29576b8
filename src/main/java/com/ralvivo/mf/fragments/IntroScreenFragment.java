/*
 * One intro slide that shows the string resource passed in its arguments.
 */
package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bratetra.ess.R;

/**
 * One slide of the intro: its text.
 */
public class IntroScreenFragment extends Fragment {

    public static IntroScreenFragment newInstance(int textRes) {
        IntroScreenFragment fragment = new IntroScreenFragment();
        Bundle args = new Bundle();
        // The resource id is stored, not the text, so the string is resolved in the current locale
        // when the view is built.
        args.putInt("TextRes", textRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_fragment_intro_screen, container, false);
        ((TextView) view.findViewById(R.id.tvMfIntroScreenText)).setText(requireArguments().getInt("TextRes"));
        return view;
    }
}
