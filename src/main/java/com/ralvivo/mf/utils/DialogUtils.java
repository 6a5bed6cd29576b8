/*
 * Every error dialog of the module goes through show, which skips finishing activities and always
 * uses the same title and a single OK button, and cannot be cancelled by back or an outside touch.
 * The listener is optional and fires after the dialog is dismissed.
 */
package com.ralvivo.mf.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.bratetra.ess.R;

import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * The mutual-fund screens' error dialogs: a failed call, or the server's refusal
 * (its {"Message": ...} body). The listener hears when the dialog is dismissed.
 */
public class DialogUtils {

    public interface DialogListener {
        void onDismiss(DialogInterface dialog);
    }

    /** The call did not reach the server. */
    public static void showFailureDialog(Activity activity, DialogListener listener) {
        show(activity, activity.getString(R.string.mf_network_error), listener);
    }

    /** The server refused: shows the "Message" of its error body. */
    public static void showErrorDialog(Activity activity, ResponseBody errorBody, DialogListener listener) {
        // The generic text stays whenever the body is null, is not JSON or has no Message key.
        String message = activity.getString(R.string.mf_something_went_wrong);
        try {
            message = new JSONObject(errorBody.string()).getString("Message");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        show(activity, message, listener);
    }

    public static void showErrorDialog(Activity activity, String message, DialogListener listener) {
        show(activity, message, listener);
    }

    private static void show(Activity activity, String message, final DialogListener listener) {
        // Nothing is shown on a finishing activity, and the listener is then never called.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.mf_error)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.mf_ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // With a null listener the dialog simply closes.
                        if (listener != null) {
                            listener.onDismiss(dialog);
                        }
                    }
                })
                .show();
    }
}
