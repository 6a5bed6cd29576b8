/*
 * Review step that lists the host's uploaded files, one line each, as key and file name. It has
 * nothing to verify, so it never blocks the stepper.
 */
package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.models.KYCFileModel;
import com.stepstone.stepper.VerificationError;

import java.util.Map;

/**
 * The documents sent with the application, to look over before the address.
 */
public class DocumentsReviewFragment extends KycStep {

    private TextView listView;

    public static DocumentsReviewFragment newInstance() {
        return new DocumentsReviewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_fragment_documents_review, container, false);
        listView = view.findViewById(R.id.tvDocumentsReviewList);
        return view;
    }

    @Override
    public void onSelected() {
        // Rebuilt each time the step is selected, so files added since the last visit appear. trim
        // drops the last newline, and an empty map gives an empty text.
        StringBuilder list = new StringBuilder();
        for (Map.Entry<String, KYCFileModel> file : host().uploadedFiles.entrySet())
            list.append(file.getKey()).append(": ").append(file.getValue().getFile().getName()).append('\n');
        listView.setText(list.toString().trim());
    }

    @Override
    public VerificationError verifyStep() {
        return null;
    }
}
