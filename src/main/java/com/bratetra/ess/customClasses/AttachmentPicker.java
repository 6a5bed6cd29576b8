/*
 * Shows a dialog of attachment sources and turns each source's result into one callback on
 * AttachmentListener. A tapped option dismisses the dialog and starts its intent through start,
 * using the fragment when one is given so results arrive where the host forwards them. Camera
 * options check the camera permission first; when it has to be requested, capture resumes in
 * onRequestPermissionsResult. Camera photos land in pendingCameraFile, and picked documents are
 * copied into the cache by copyToCache. Both reach the listener through deliver with the current
 * requestCode; scans go to the cropper, and smart receipts arrive as JSON.
 */
package com.bratetra.ess.customClasses;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bratetra.ess.R;
import com.bratetra.ess.activities.MultiAttachmentActivity;
import com.bratetra.ess.activities.SmartReceiptListActivity;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.PermissionUtils;
import com.bratetra.ess.utilities.Utility;
import com.google.android.material.snackbar.Snackbar;
import com.immu.cropper.CropImage;
import com.immu.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Dialog that lets the user attach a file: a photo taken with the camera, a document or image
 * picked from the device, and, where enabled, a smart receipt. The chosen file is copied into the
 * app's cache and handed to the listener with the request code set through setRequestCode and its
 * MIME type.
 * <p>
 * The host screen (or fragment, when one is given) starts the pickers, so it must pass its
 * onActivityResult, onRequestPermissionsResult, onResume and onDestroy on to this dialog.
 * <p>
 * Smart receipts: with smartReceiptEnabled the list of scanned receipts opens, and the receipt the
 * user takes from it comes back as JSON through getSmartReceiptData. With scanReceiptEnabled a
 * receipt can also be photographed here; the photo then goes to the cropper (result code 203),
 * whose result the host sends to the receipt preview.
 */
public class AttachmentPicker extends Dialog {

    private static final String TAG = "AttachmentPicker";

    /**
     * Result code of the smart receipt screens, shared with the hosts.
     */
    private static final int SMART_RECEIPT_REQUEST_CODE = 7456;
    /**
     * Result code of the cropper, handled by the hosts.
     */
    private static final int CROP_REQUEST_CODE = 203;
    /**
     * onActivityResult and onRequestPermissionsResult match only these private codes, so they must
     * stay distinct from each other, from the two codes above and from 10001 and 10002.
     */
    private static final int CAMERA_REQUEST_CODE = 1101;
    private static final int DOCUMENT_REQUEST_CODE = 1102;
    private static final int SCAN_REQUEST_CODE = 1103;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1104;
    private static final int SCAN_PERMISSION_REQUEST_CODE = 1105;

    /**
     * Passed as EXTRA_MIME_TYPES, so the document picker offers only these types, with both the
     * older and the newer office formats.
     */
    private static final String[] DOCUMENT_MIME_TYPES = {
            "image/*", "application/pdf", "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "text/plain"
    };

    /**
     * Not final, because onActivityResumed replaces it so later intents, permission prompts and
     * strings use the current activity instance.
     */
    private Activity activity;
    /**
     * May be null. When set, permission requests and activity starts go through the fragment
     * instead of the activity.
     */
    private final Fragment fragment;
    /**
     * May be null, and showError then shows nothing.
     */
    private final CoordinatorLayout coordinatorLayout;
    private final AttachmentListener listener;
    private final boolean smartReceiptEnabled;
    private final boolean scanReceiptEnabled;

    /**
     * Starts at 0 and is handed back unchanged with every delivered file until setRequestCode
     * changes it.
     */
    private int requestCode = 0;
    /**
     * Chooses 10002 over 10001 for the multi-document screen, and the attachments/da cache folder
     * over attachments.
     */
    private boolean daBillMode = false;
    /**
     * Set only by the constructor that takes multipleDocuments; when true, Documents opens
     * MultiAttachmentActivity instead of the system picker.
     */
    private boolean multipleDocuments = false;
    /**
     * The file the camera was asked to write.
     */
    private File pendingCameraFile;

    public AttachmentPicker(Activity activity, CoordinatorLayout coordinatorLayout, AttachmentListener listener) {
        // Plain picker with only camera, documents and cancel, started from the activity.
        this(activity, null, coordinatorLayout, listener, false, false);
    }

    public AttachmentPicker(Activity activity, CoordinatorLayout coordinatorLayout, AttachmentListener listener,
                            boolean smartReceiptEnabled) {
        // One flag enables both the scan option and the smart receipt option.
        this(activity, null, coordinatorLayout, listener, smartReceiptEnabled, smartReceiptEnabled);
    }

    /**
     * For forms that keep a list of documents: Documents opens MultiAttachmentActivity, whose
     * "getAttachments" the host reads at request 10001 (10002 for DA bills).
     */
    public AttachmentPicker(Activity activity, CoordinatorLayout coordinatorLayout, AttachmentListener listener,
                            boolean smartReceiptEnabled, boolean multipleDocuments) {
        this(activity, null, coordinatorLayout, listener, smartReceiptEnabled, smartReceiptEnabled);
        // Set after the chained constructor has built the options. This works because
        // openDocuments reads the flag only when the option is tapped.
        this.multipleDocuments = multipleDocuments;
    }

    public AttachmentPicker(Activity activity, Fragment fragment, CoordinatorLayout coordinatorLayout,
                            AttachmentListener listener) {
        this(activity, fragment, coordinatorLayout, listener, false, false);
    }

    public AttachmentPicker(Activity activity, Fragment fragment, CoordinatorLayout coordinatorLayout,
                            AttachmentListener listener, boolean smartReceiptEnabled, boolean scanReceiptEnabled) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.coordinatorLayout = coordinatorLayout;
        this.listener = listener;
        this.smartReceiptEnabled = smartReceiptEnabled;
        this.scanReceiptEnabled = scanReceiptEnabled;
        // The window feature must be requested before setContentView, or Android throws; that is
        // why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildOptions());
    }

    /**
     * Code handed back with the chosen file, so a screen with several attachment lists knows which
     * one it is for.
     */
    public void setRequestCode(int requestCode) {
        // The code is kept until this is called again, so every later file carries the same code.
        this.requestCode = requestCode;
    }

    /**
     * Marks the next file as a DA bill rather than a ticket.
     */
    public void setDaBillMode(boolean daBillMode) {
        this.daBillMode = daBillMode;
    }

    /**
     * Same as setDaBillMode.
     */
    public void setForDA(boolean forDA) {
        setDaBillMode(forDA);
    }

    public void onActivityResumed(Activity activity) {
        // The host calls this from its onResume so a recreated activity, for example after a
        // rotation, replaces the old one held here.
        this.activity = activity;
    }

    public void onActivityDestroyed(Activity activity) {
        // Dismissing while the activity is destroyed keeps the dialog from leaking that activity's
        // window.
        if (isShowing())
            dismiss();
    }

    // region options

    private View buildOptions() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(16);
        // Padding is 16dp on the sides and top and 8dp at the bottom, converted to pixels by dp.
        layout.setPadding(padding, padding, padding, dp(8));

        TextView title = new TextView(getContext());
        title.setText(R.string.attachment);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setPadding(0, 0, 0, dp(8));
        layout.addView(title);

        // Every option dismisses the dialog first, so it is gone before the camera, a picker or a
        // permission prompt appears.
        addOption(layout, R.string.open_camera, v -> {
            dismiss();
            openCamera(CAMERA_PERMISSION_REQUEST_CODE, CAMERA_REQUEST_CODE);
        });
        addOption(layout, R.string.documents, v -> {
            dismiss();
            openDocuments();
        });
        // Options appear in a fixed order: camera, documents, scan if enabled, smart receipts if
        // enabled, then cancel.
        if (scanReceiptEnabled) {
            addOption(layout, R.string.scan_receipt, v -> {
                dismiss();
                openCamera(SCAN_PERMISSION_REQUEST_CODE, SCAN_REQUEST_CODE);
            });
        }
        if (smartReceiptEnabled) {
            addOption(layout, R.string.smart_receipts, v -> {
                dismiss();
                openSmartReceipts();
            });
        }
        addOption(layout, R.string.cancel, v -> dismiss());
        return layout;
    }

    private void addOption(LinearLayout layout, int textId, View.OnClickListener onClick) {
        TextView option = new TextView(getContext());
        option.setText(textId);
        option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        option.setGravity(Gravity.CENTER_VERTICAL);
        // A minimum height of 48dp gives every option a full-size touch row, even with short text.
        option.setMinHeight(dp(48));
        option.setOnClickListener(onClick);
        layout.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        // Converts with the display metrics and truncates toward zero; for example, at a density
        // of 2.625, dp(48) gives 126 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    // endregion

    // region pickers

    private void openCamera(int permissionRequestCode, int captureRequestCode) {
        // The camera starts here only when this returns true. Otherwise onRequestPermissionsResult
        // later maps permissionRequestCode back to the matching capture code.
        boolean granted = fragment != null
                ? PermissionUtils.requestPermissionFromFragment(activity, fragment, Manifest.permission.CAMERA, permissionRequestCode)
                : PermissionUtils.requestPermission(activity, Manifest.permission.CAMERA, permissionRequestCode);
        if (granted)
            startCamera(captureRequestCode);
    }

    private void startCamera(int captureRequestCode) {
        // A new file is made for each capture and replaces pendingCameraFile, so only the latest
        // capture is checked when the result returns.
        pendingCameraFile = FileUtility.createImageFile(activity);
        // The camera app gets a content Uri from FileProvider; the authority
        // "com.bratetra.ess.provider" must match the provider declared in the manifest.
        Uri outputUri = FileProvider.getUriForFile(activity, "com.bratetra.ess.provider", pendingCameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // These flags let the camera app write the photo into the app's file through the Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, captureRequestCode);
    }

    private void openDocuments() {
        if (multipleDocuments) {
            // Neither 10001 nor 10002 has a case in onActivityResult, so files from this screen
            // never pass through the listener.
            start(new Intent(activity, MultiAttachmentActivity.class), daBillMode ? 10002 : 10001);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // ACTION_GET_CONTENT needs a type, so the wildcard is set here and EXTRA_MIME_TYPES
        // narrows it.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, DOCUMENT_MIME_TYPES);
        start(intent, DOCUMENT_REQUEST_CODE);
    }

    private void openSmartReceipts() {
        Intent intent = new Intent(activity, SmartReceiptListActivity.class);
        intent.putExtra("activityToOpen", activity.getClass().getSimpleName());
        // Passes the host's simple class name as "activityToOpen" and MenuType set to false.
        intent.putExtra("MenuType", false);
        start(intent, SMART_RECEIPT_REQUEST_CODE);
    }

    private void start(Intent intent, int code) {
        // Any failure to start, such as no app handling the intent, is logged and shown as an
        // error instead of crashing the host.
        try {
            if (fragment != null)
                fragment.startActivityForResult(intent, code);
            else
                activity.startActivityForResult(intent, code);
        } catch (Exception e) {
            Log.e(TAG, "start: " + e.getMessage());
            showError(R.string.something_went_wrong);
        }
    }

    // endregion

    // region results

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored, so the host can forward all its permission results
        // here.
        if (requestCode != CAMERA_PERMISSION_REQUEST_CODE && requestCode != SCAN_PERMISSION_REQUEST_CODE)
            return;
        // An empty grantResults array, which comes from an interrupted request, counts as a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Maps each permission code to its capture code: 1104 leads to 1101 and 1105 to 1103.
            startCamera(requestCode == CAMERA_PERMISSION_REQUEST_CODE ? CAMERA_REQUEST_CODE : SCAN_REQUEST_CODE);
        } else {
            // After a denial, the rationale dialog's button opens the app's settings page so the
            // user can grant camera access there.
            PermissionUtils.showPermissionRationaleDialog(activity,
                    activity.getString(R.string.allow_access_camera_msg, activity.getString(R.string.app_name)),
                    (dialog, which) -> PermissionUtils.openAppSettings(activity));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes without a case do nothing, so the host can forward every result here.
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // File.length() is 0 both for a missing file and for an empty one, so a capture
                // that wrote nothing is never delivered.
                if (resultCode == Activity.RESULT_OK && pendingCameraFile != null && pendingCameraFile.length() > 0) {
                    deliver(pendingCameraFile, "image/jpeg");
                }
                // Cleared after every result, whether OK or cancelled, so an old photo can never
                // be delivered again.
                pendingCameraFile = null;
                break;
            case SCAN_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && pendingCameraFile != null && pendingCameraFile.length() > 0) {
                    Uri photoUri = Uri.fromFile(pendingCameraFile);
                    // The cropper gets a file Uri with guidelines on. Its result code 203 has no
                    // case below, so the host must handle it.
                    Intent cropIntent = CropImage.activity(photoUri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .getIntent(activity);
                    start(cropIntent, CROP_REQUEST_CODE);
                }
                pendingCameraFile = null;
                break;
            case DOCUMENT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    // Copying gives the listener a real File in the cache instead of a content
                    // Uri.
                    File file = copyToCache(uri);
                    if (file != null)
                        deliver(file, FileUtility.getMimeType(activity.getContentResolver(), uri));
                    else
                        showError(R.string.filenotsupported);
                }
                break;
            case SMART_RECEIPT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("SmartReceiptData") != null) {
                    // A smart receipt reaches the listener as its JSON string alone, without a
                    // file and without requestCode.
                    listener.getSmartReceiptData(data.getStringExtra("SmartReceiptData"));
                }
                break;
        }
    }

    private void deliver(File file, String mimeType) {
        listener.onAttachmentFileChosen(requestCode, mimeType, file);
    }

    /**
     * Copies a picked document into cache/attachments under its display name.
     */
    private File copyToCache(Uri uri) {
        String name = FileUtility.getDisplayName(activity, uri);
        // With no display name, the file is named "attachment_" followed by the current time in
        // milliseconds.
        if (Utility.isNullOrEmpty(name))
            name = "attachment_" + System.currentTimeMillis();
        // DA bills go to their own subfolder, so copies of bills and tickets stay apart.
        File directory = new File(activity.getCacheDir(), daBillMode ? "attachments/da" : "attachments");
        if (!directory.exists())
            directory.mkdirs();
        // FileOutputStream overwrites an existing file, so a second document with the same safe
        // name replaces the earlier copy.
        File file = new File(directory, Utility.toSafeFileName(name));
        // Try-with-resources closes both streams on every path, including the early return and
        // exceptions.
        try (InputStream inputStream = activity.getContentResolver().openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(file)) {
            if (inputStream == null)
                return null;
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KB chunks until read returns -1, so files of any size pass through
            // without being loaded whole.
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            outputStream.flush();
            return file;
        } catch (Exception e) {
            Log.e(TAG, "copyToCache: " + e.getMessage());
            return null;
        }
    }

    private void showError(int messageId) {
        // Without a coordinatorLayout, errors are only logged and nothing is shown to the user.
        if (coordinatorLayout != null)
            Utility.showErrorSnackBar(coordinatorLayout, messageId, Snackbar.LENGTH_LONG);
    }

    // endregion

    public interface AttachmentListener {
        /**
         * A file was chosen: the request code set on the picker, its MIME type and the copy in the
         * app's cache.
         */
        void onAttachmentFileChosen(int requestCode, String mimeType, File file);

        /**
         * A smart receipt was taken, as the JSON of its ListSmartReceiptModel.
         */
        void getSmartReceiptData(String smartReceiptJson);
    }
}
