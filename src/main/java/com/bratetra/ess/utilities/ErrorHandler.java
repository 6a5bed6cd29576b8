/*
 * Static helpers that sit around the Retrofit calls. They build multipart text and file parts,
 * pull the "Message" field out of a JSON error body, and show it in a snackbar or dialog. They
 * also record failures in the Crashlytics log together with company and employee codes.
 * getErrorMessage, reportErrorResponse and reportApiFailure only forward, so behaviour changes
 * belong in getResponseMessage, handleApiError and handleFailure. The nested RequestSigner and
 * FileDownloader share only the log tag and FileUtility with the rest.
 */
package com.bratetra.ess.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;

import com.bratetra.ess.R;
import com.bratetra.ess.receivers.ConnectivityReceiver;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Shared handling of API errors (messages read from the error body, snackbars, crash log entries)
 * and the multipart parts the upload requests are built from.
 */
public class ErrorHandler {

    private static final String TAG = "ErrorHandler";

    // region multipart

    /**
     * A plain-text form part holding String.valueOf(value); null is sent as an empty string.
     */
    public static RequestBody createTextBody(Object value) {
        // For example, 42 becomes "42" and Boolean.TRUE becomes "true".
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : String.valueOf(value));
    }

    /**
     * A file part named partName carrying the file. Callers hand either the name to upload it under
     * or its MIME type (the one AttachmentPicker reports); with a MIME type the file keeps its own
     * name, with a name the type comes from the name's extension.
     */
    public static MultipartBody.Part createFilePart(String partName, String nameOrMimeType, File file) {
        // MediaType.parse returns null for text that is not "type/subtype", and that is how a name
        // is told apart from a MIME type.
        MediaType given = nameOrMimeType == null ? null : MediaType.parse(nameOrMimeType);
        // For example, ("doc", "application/pdf", file "a1.tmp") sends "a1.tmp" as
        // application/pdf. ("doc", "report.pdf", same file) sends "report.pdf" with the type
        // looked up from its extension. Null or empty falls back to the file's own name.
        String fileName = given != null || Utility.isNullOrEmpty(nameOrMimeType) ? file.getName() : nameOrMimeType;
        String mimeType = FileUtility.getMimeTypeFromUrl(fileName);
        // When no type is found for the name, the part goes out as application/octet-stream.
        MediaType type = given != null ? given : MediaType.parse(Utility.isNullOrEmpty(mimeType) ? "application/octet-stream" : mimeType);
        // The file's bytes are read when the request is written, so the file must still exist
        // until the call has been sent.
        return MultipartBody.Part.createFormData(partName, fileName, RequestBody.create(type, file));
    }

    // endregion

    // region messages

    /**
     * The "Message" of a JSON error body, or "" when there is none or the body is not JSON.
     */
    public static String getResponseMessage(ResponseBody errorBody) {
        if (errorBody == null)
            return "";
        try {
            // string() reads the whole body and closes it. An OkHttp body can be read only once,
            // so a second call on the same body fails into the catch and returns "".
            JSONObject jsonObject = new JSONObject(errorBody.string());
            // The key is case-sensitive: {"Message":"Invalid token"} gives "Invalid token", while
            // a lower-case "message" key gives "".
            return jsonObject.optString("Message", "");
        } catch (Exception e) {
            // A body that is not a JSON object, such as an HTML error page or a JSON array, fails
            // to parse and is only logged.
            Log.e(TAG, "getResponseMessage: " + e.getMessage());
            return "";
        }
    }

    /**
     * Same as getResponseMessage.
     */
    public static String getErrorMessage(ResponseBody errorBody) {
        return getResponseMessage(errorBody);
    }

    /**
     * The "Message" of the response's error body.
     */
    public static String getErrorMessage(Response<?> response) {
        if (response == null)
            return "";
        return getResponseMessage(response.errorBody());
    }

    /**
     * Shows the "Message" of the error body, or a general error when it has none.
     */
    public static void showResponseMessage(ResponseBody errorBody, CoordinatorLayout coordinatorLayout) {
        // The body is read before the layout check, so it is consumed even when no snackbar can be
        // shown.
        String message = getResponseMessage(errorBody);
        if (coordinatorLayout == null)
            return;
        if (Utility.isNullOrEmpty(message))
            Utility.showErrorSnackBar(coordinatorLayout, R.string.something_went_wrong, Snackbar.LENGTH_LONG);
        else
            Utility.showErrorSnackBarMessage(coordinatorLayout, message, Snackbar.LENGTH_LONG, 15);
    }

    /**
     * Tells the user that the server could not be reached. onOk runs when OK is pressed.
     */
    public static void showInternetError(Activity activity, DialogAction onOk) {
        // For a missing or finishing activity nothing is shown, and onOk never runs.
        if (activity == null || activity.isFinishing())
            return;
        // The dialog is not cancelable, so back or an outside tap cannot close it; OK is the only
        // way out.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.error)
                .setMessage(R.string.check_internet_connection_and_try_again)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (onOk != null)
                        onOk.onAction(dialog);
                })
                .show();
    }

    // endregion

    // region API errors

    /**
     * An unsuccessful reply: the error body's "Message" (or else the HTTP message) is logged with
     * the company and employee codes and, when showSnack is set, shown in the layout.
     */
    public static void handleApiError(ResponseBody errorBody, String responseMessage, CoordinatorLayout coordinatorLayout,
                                      boolean showSnack, String companyCode, String employeeCode) {
        // The body's "Message" wins; the HTTP message passed by the caller is the fallback.
        String message = getResponseMessage(errorBody);
        if (Utility.isNullOrEmpty(message))
            message = responseMessage;

        // Logged whether or not a snackbar is shown; Crashlytics keeps these lines and attaches
        // them to the next crash or non-fatal report.
        FirebaseCrashlytics.getInstance().log("API error, company " + companyCode + ", employee " + employeeCode + ": " + message);

        if (showSnack && coordinatorLayout != null) {
            if (Utility.isNullOrEmpty(message))
                Utility.showErrorSnackBar(coordinatorLayout, R.string.something_went_wrong, Snackbar.LENGTH_LONG);
            else
                Utility.showErrorSnackBarMessage(coordinatorLayout, message, Snackbar.LENGTH_LONG, 15);
        }
    }

    /**
     * Same as handleApiError.
     */
    public static void reportErrorResponse(ResponseBody errorBody, String responseMessage, CoordinatorLayout coordinatorLayout,
                                           boolean showSnack, String companyCode, String employeeCode) {
        handleApiError(errorBody, responseMessage, coordinatorLayout, showSnack, companyCode, employeeCode);
    }

    /**
     * A request that got no reply: logged with the company and employee codes and, when showSnack
     * is set, reported as no connection, no answer from the server or a general error.
     */
    public static void handleFailure(CoordinatorLayout coordinatorLayout, Throwable throwable, boolean showSnack,
                                     String companyCode, String employeeCode) {
        FirebaseCrashlytics.getInstance().log("API failure, company " + companyCode + ", employee " + employeeCode + ": "
                + (throwable != null ? throwable.getMessage() : ""));

        if (showSnack && coordinatorLayout != null) {
            int messageId;
            // Order matters: connectivity is checked first. A timeout while offline shows the
            // internet-connection message, and only a timeout while online shows "unable to
            // connect to server".
            if (!ConnectivityReceiver.isConnected())
                messageId = R.string.check_internet_connection;
            else if (throwable instanceof SocketTimeoutException)
                messageId = R.string.unable_connect_to_server;
            else
                messageId = R.string.something_went_wrong;
            Utility.showErrorSnackBar(coordinatorLayout, messageId, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Same as handleFailure.
     */
    public static void reportApiFailure(CoordinatorLayout coordinatorLayout, Throwable throwable, boolean showSnack,
                                        String companyCode, String employeeCode) {
        handleFailure(coordinatorLayout, throwable, showSnack, companyCode, employeeCode);
    }

    // endregion

    /**
     * Action taken on a dialog button; it gets the dialog.
     */
    public interface DialogAction {
        void onAction(DialogInterface dialog);
    }

    /**
     * Value of the "Signature" request header for a URL: the Base64 SHA-256 digest of the URL.
     */
    public static class RequestSigner {

        /**
         * Any URL gives a 32-byte digest, encoded as 44 Base64 characters with no line break. A
         * null URL is hashed as the text "null". An empty result means the digest could not be
         * made.
         */
        public static String sign(String url) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                byte[] hash = digest.digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8));
                return Base64.encodeToString(hash, Base64.NO_WRAP);
            } catch (Exception e) {
                Log.e(TAG, "sign: " + e.getMessage());
                return "";
            }
        }
    }

    /**
     * Saves a downloaded body as folder/fileName under the app's files directory, off the main
     * thread, and then opens it.
     */
    public static class FileDownloader {

        private final Context context;
        private final ResponseBody body;
        private final String folder;
        private final String fileName;

        public FileDownloader(Context context, ResponseBody body, String folder, String fileName) {
            this.context = context;
            this.body = body;
            this.folder = folder;
            this.fileName = fileName;
        }

        public void download() {
            // Nothing is started without a body and a file name. This toast runs on the calling
            // thread.
            if (body == null || Utility.isNullOrEmpty(fileName)) {
                Toast.makeText(context, R.string.download_not_avilable, Toast.LENGTH_SHORT).show();
                return;
            }
            // Bound to the main looper, so onDownloaded always runs on the main thread, where the
            // toasts and startActivity belong, whichever thread download() was called from.
            Handler handler = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                File savedFile = null;
                try {
                    File directory = new File(context.getFilesDir(), folder);
                    if (!directory.exists())
                        directory.mkdirs();
                    File outputFile = new File(directory, fileName);
                    try (InputStream inputStream = body.byteStream();
                         OutputStream outputStream = new FileOutputStream(outputFile)) {
                        // Copies in 4 KB chunks until read returns -1 at the end of the stream; an
                        // existing file of the same name is overwritten.
                        byte[] buffer = new byte[4096];
                        int count;
                        while ((count = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, count);
                        }
                        outputStream.flush();
                    }
                    // Set only after the whole copy has succeeded, so a failure part-way leaves it
                    // null and the user sees a technical error.
                    savedFile = outputFile;
                } catch (Exception e) {
                    Log.e(TAG, "download: " + e.getMessage());
                } finally {
                    // Closed on every path, success or failure, which releases the connection
                    // behind the body.
                    body.close();
                }
                // Copied into an effectively final variable, because the lambda below cannot
                // capture the reassigned savedFile.
                File result = savedFile;
                handler.post(() -> onDownloaded(result));
            }).start();
        }

        private void onDownloaded(File file) {
            if (file == null) {
                Toast.makeText(context, R.string.technical_error, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(context, R.string.file_downloaded, Toast.LENGTH_SHORT).show();
            try {
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // provider's configured paths. That error, like a missing viewer, is only logged
                // after the "downloaded" toast has already been shown.
                Uri uri = FileProvider.getUriForFile(context, "com.bratetra.ess.provider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The MIME type comes from the saved file's name, so a name without a known
                // extension may find no viewer.
                intent.setDataAndType(uri, FileUtility.getMimeTypeFromUrl(file.getName()));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (!(context instanceof Activity))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException | IllegalArgumentException e) {
                Log.e(TAG, "open: " + e.getMessage());
            }
        }
    }
}
