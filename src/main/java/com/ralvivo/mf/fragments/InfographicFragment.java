/*
 * Shows one infographic passed in the arguments: its name, its description, an image loaded by
 * Picasso from its URL, and an action button that opens the external URL. The button is hidden
 * unless an external URL is present. With no image URL, the image view is left as the layout
 * defines it.
 */
package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bratetra.ess.R;
import com.ralvivo.mf.models.ImageInfographicModel;
import com.ralvivo.mf.utils.UserProfileHelper;
import com.squareup.picasso.Picasso;

/**
 * One image infographic: the image, its name and description, and its button when it has a link.
 */
public class InfographicFragment extends Fragment {

    public static InfographicFragment newInstance(ImageInfographicModel infographic) {
        InfographicFragment fragment = new InfographicFragment();
        Bundle args = new Bundle();
        args.putSerializable("Infographic", infographic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_fragment_infographic, container, false);
        // Read back from the arguments so the view can be rebuilt after recreation; the model must
        // be Serializable.
        final ImageInfographicModel infographic = (ImageInfographicModel) requireArguments().getSerializable("Infographic");
        ((TextView) view.findViewById(R.id.tvMfInfographicName)).setText(infographic.getImageName());
        ((TextView) view.findViewById(R.id.tvMfInfographicDescription)).setText(infographic.getImageDescription());
        // A null or empty image URL skips Picasso and leaves the image view unchanged.
        if (infographic.getImageURL() != null && !infographic.getImageURL().isEmpty()) {
            Picasso.with(getContext()).load(infographic.getImageURL()).into((ImageView) view.findViewById(R.id.ivMfInfographicImage));
        }
        Button button = view.findViewById(R.id.btnMfInfographicAction);
        // Only a non-empty external URL shows the button, labelled with the model's button text.
        if (infographic.getExternalURL() != null && !infographic.getExternalURL().isEmpty()) {
            button.setText(infographic.getButtonText());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileHelper.openUrl(getContext(), infographic.getExternalURL());
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }
        return view;
    }
}
