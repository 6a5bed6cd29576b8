/*
 * Shows one drawable as a single slide. newInstance stores the resource id both in a field and in
 * the arguments, and onCreateView reads it back from the arguments before setting it on the image
 * view.
 */
package com.bratetra.ess.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.bratetra.ess.R;

public class IntroSlideFragment extends Fragment {

    /**
     * Argument key holding the drawable resource id.
     */
    private static final String ARG_IMAGE = "image";

    private int image;
    private AppCompatImageView ivIntroSlideImage;

    /**
     * The image id is kept in the arguments, so it survives when the system recreates the fragment.
     */
    public static IntroSlideFragment newInstance(int image) {
        IntroSlideFragment introSlideFragment = new IntroSlideFragment();
        introSlideFragment.image = image;
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE, image);
        introSlideFragment.setArguments(args);
        return introSlideFragment;
    }

    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_intro_slide, container, false);
        initView(rootView);
        if (getArguments() != null) {
            // After the system recreates the fragment, the field is 0 and the arguments hold the
            // id. The field is the fallback only when the key is absent.
            image = getArguments().getInt(ARG_IMAGE, image);
        }
        ivIntroSlideImage.setImageResource(image);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    private void initView(View rootView) {


        ivIntroSlideImage = rootView.findViewById(R.id.ivIntroSlideImage);
    }


}
