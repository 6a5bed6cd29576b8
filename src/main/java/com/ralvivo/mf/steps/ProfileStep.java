/*
 * Shared base of the profile-wizard fragments, each hosted by MFCreateProfileActivityFactoHR,
 * whose profileModel all steps read and write. The helpers prefill fields, read trimmed text,
 * refuse a step on an empty field and copy a picked document image into the cache. Subclasses
 * implement verifyStep; onError shows the refusal's message as a toast, and onSelected does
 * nothing.
 */
package com.ralvivo.mf.steps;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bratetra.ess.utilities.FileUtility;
import com.ralvivo.mf.activities.MFCreateProfileActivityFactoHR;
import com.ralvivo.mf.models.FactoHREmpDataModel;
import com.ralvivo.mf.utils.UserProfileHelper;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.io.File;

/**
 * A step of the investor-profile wizard: it works on the wizard's profile (profileModel) and is
 * prefilled from the host's employee (factoHrEmpData).
 */
abstract class ProfileStep extends Fragment implements Step {

    MFCreateProfileActivityFactoHR host() {
        // A plain cast, so these fragments work only inside that activity, and before attach
        // getActivity gives null.
        return (MFCreateProfileActivityFactoHR) getActivity();
    }

    /** The host's employee value, "" when there is none. */
    static String employee(java.util.function.Function<FactoHREmpDataModel, String> value) {
        // Reads the host class's static employee data, so no host instance is needed.
        FactoHREmpDataModel employee = MFCreateProfileActivityFactoHR.factoHrEmpData;
        return employee == null ? "" : UserProfileHelper.formatValue(value.apply(employee));
    }

    /** Puts the first value that is set into an empty field. */
    static void prefill(EditText field, String... values) {
        // Existing text wins, so a restored or user-typed value is never replaced by a prefill.
        if (!TextUtils.isEmpty(field.getText()))
            return;
        // Values are tried in order so callers can pass fallbacks, and when none is set the field
        // stays empty.
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                field.setText(value);
                return;
            }
        }
    }

    static String text(EditText field) {
        return field.getText().toString().trim();
    }

    /** Marks the field and refuses the step when the field is empty; null when it is set. */
    VerificationError required(EditText field, int message) {
        // Uses the trimmed text, so a field of spaces counts as empty.
        if (!TextUtils.isEmpty(text(field)))
            return null;
        // The same message goes to the field's inline error and to the VerificationError, which
        // onError then shows as a toast.
        field.setError(getString(message));
        return new VerificationError(getString(message));
    }

    /** Asks the device for an image (a document's photo or scan). */
    void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /** The picked document as a file of this app, or null. */
    File pickedFile(int resultCode, Intent data, String name) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return null;
        // Each document has a fixed name, so a new pick overwrites the previous copy in the cache
        // directory.
        File file = new File(requireContext().getCacheDir(), name);
        try {
            FileUtility.copyUri(requireContext(), data.getData(), file);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onError(VerificationError error) {
        Toast.makeText(getContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
