/*
 * Lets a screen have the user pick an image or a PDF, then hands the listener a private copy of it
 * in the cache directory. open() starts the system picker, and the screen must forward its
 * onActivityResult here, where the result is checked, named, typed, copied and passed on. Every
 * copy is tracked and deleted in onActivityDestroyed. The held activity can be replaced through
 * onActivityResumed.
 */
package com.ralvivo.mf.customClasses;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.R;
import com.bratetra.ess.utilities.FileUtility;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks a document (a photo or a PDF) on the device for a screen: open() asks the device's picker,
 * the screen hands its results here, and the listener gets a copy of the file this app can send.
 * The copies are removed when the screen goes.
 */
public class DocumentPickerHelper {

    public interface DocumentPickerListener {
        void onDocumentSelected(String fileName, File file, String mimeType);
    }

    /**
     * The request code shared by open() and onActivityResult. Results with any other code are
     * ignored there, so a screen may forward all its results.
     */
    public static final int PICK_DOCUMENT = 4201;

    private final CoordinatorLayout coordinatorLayout;
    private final DocumentPickerListener listener;
    /**
     * Every copy handed to the listener, so that onActivityDestroyed can delete them; a listener
     * must not use the files after that.
     */
    private final List<File> copies = new ArrayList<>();
    /**
     * Not final because onActivityResumed swaps in the current activity, which supplies the
     * content resolver and the cache directory.
     */
    private Activity activity;

    public DocumentPickerHelper(Activity activity, CoordinatorLayout coordinatorLayout, DocumentPickerListener listener) {
        this.activity = activity;
        this.coordinatorLayout = coordinatorLayout;
        this.listener = listener;
    }

    /** Asks the device for a photo or PDF document; the answer comes to the activity's onActivityResult. */
    public static void open(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"});
        activity.startActivityForResult(intent, PICK_DOCUMENT);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_DOCUMENT || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return;
        Uri uri = data.getData();
        String name = displayName(uri);
        String type = activity.getContentResolver().getType(uri);
        // When the provider gives no type, the name decides: "Scan.PDF" is taken as
        // application/pdf, and anything else as image/jpeg.
        if (type == null)
            type = name.toLowerCase().endsWith(".pdf") ? "application/pdf" : "image/jpeg";
        // The millisecond prefix keeps two picks with the same display name from landing on the
        // same file.
        File copy = new File(activity.getCacheDir(), System.currentTimeMillis() + "_" + name);
        try {
            FileUtility.copyUri(activity, uri, copy);
        } catch (Exception e) {
            Snackbar.make(coordinatorLayout, R.string.mf_document_not_read, Snackbar.LENGTH_LONG).show();
            return;
        }
        copies.add(copy);
        listener.onDocumentSelected(name, copy, type);
    }

    private String displayName(Uri uri) {
        // Asks the provider for the display name; try-with-resources closes the cursor.
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Used when the query throws or returns no row; it takes the URI's last path segment, or
        // "document" when there is none.
        return uri.getLastPathSegment() == null ? "document" : uri.getLastPathSegment();
    }

    /** Without the camera or storage, documents can't be picked: says so. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Shows one message on the first denied result. The request code is not checked, so this
        // reacts to any permission result the screen forwards.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(coordinatorLayout, R.string.mf_document_permission_needed, Snackbar.LENGTH_LONG).show();
                return;
            }
        }
    }

    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    /**
     * Deletes every copy this helper made, whichever activity is passed.
     */
    public void onActivityDestroyed(Activity activity) {
        for (File copy : copies)
            copy.delete();
        copies.clear();
    }
}
