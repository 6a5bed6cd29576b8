/*
 * A KYC step for one document. It shows the title, the instructions and a sample picture sized
 * from the screen width. Its button records the title in the host's documentKey and opens the
 * picker, whose result reaches the activity. The host later hands the copied file back through
 * setDocument, and refresh shows its name. verifyStep blocks the step until a document is set,
 * unless the step was created as optional.
 */
package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.customClasses.DocumentPickerHelper;
import com.stepstone.stepper.VerificationError;

import java.io.File;

/**
 * One document of the KYC application (PAN, Aadhaar front and back, cheque, signature): its
 * picture and how to photograph it; Upload asks the device for the document, which the KYC screen
 * sends (documentKey names this step) and hands back with setDocument.
 */
public class DocumentUploadFragment extends KycStep {

    /** The document's type as the server names it (PANCard, AadhaarCardFront, ...). */
    public String documentType;
    /**
     * Set by newInstance and set again from the arguments in onCreateView, since a fragment the
     * system recreates keeps only its arguments.
     */
    private String title;
    /**
     * Held only in memory, not in the arguments, so a recreated fragment starts with no document.
     */
    private File document;
    private String documentName;
    private TextView fileView;

    /**
     * @param frameWidth  width of the document's frame, in percent of the screen's width
     * @param frameHeight height of the document's frame, in percent of the screen's width
     * @param optional    the application may be completed without this document
     */
    public static DocumentUploadFragment newInstance(String title, String documentType, int drawable, int frameWidth,
                                                     int frameHeight, String message, boolean optional) {
        DocumentUploadFragment fragment = new DocumentUploadFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("documentType", documentType);
        args.putInt("drawable", drawable);
        args.putInt("frameWidth", frameWidth);
        args.putInt("frameHeight", frameHeight);
        args.putString("message", message);
        args.putBoolean("optional", optional);
        fragment.setArguments(args);
        // Also set directly so that callers can read them before the view exists. After recreation
        // only title is restored, in onCreateView, and documentType stays null.
        fragment.documentType = documentType;
        fragment.title = title;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        title = args.getString("title");
        View view = inflater.inflate(R.layout.mf_fragment_document_upload, container, false);
        ((TextView) view.findViewById(R.id.tvDocumentUploadTitle)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.tvDocumentUploadMessage)).setText(args.getString("message"));
        ImageView picture = view.findViewById(R.id.ivDocumentUpload);
        picture.setImageResource(args.getInt("drawable"));
        int screen = getResources().getDisplayMetrics().widthPixels;
        // Both sides scale with the screen width: 1080 px wide with 90 and 56 percent gives 972 by
        // 604, with integer division dropping the fraction.
        picture.getLayoutParams().width = screen * args.getInt("frameWidth") / 100;
        picture.getLayoutParams().height = screen * args.getInt("frameHeight") / 100;
        fileView = view.findViewById(R.id.tvDocumentUploadFile);
        view.findViewById(R.id.btnDocumentUpload).setOnClickListener(v -> {
            // The title, not documentType, is recorded here before the picker opens.
            host().documentKey = title;
            DocumentPickerHelper.open(requireActivity());
        });
        // Shows a document that was set before this view was built, for example when the user
        // returns to this step.
        refresh();
        return view;
    }

    public void setDocument(File document, String name) {
        this.document = document;
        this.documentName = name;
    }

    /** Shows the document sent, if any. */
    public void refresh() {
        // fileView is null until onCreateView runs, so refresh does nothing before then.
        if (fileView != null)
            fileView.setText(document == null ? "" : documentName);
    }

    @Override
    public VerificationError verifyStep() {
        // optional is read from the arguments, so it survives recreation. The title fills the
        // message's placeholder.
        if (document == null && !requireArguments().getBoolean("optional"))
            return new VerificationError(getString(R.string.mf_upload_document_first, title));
        return null;
    }
}
