// Stand-in for the file picker the app ships as com.immu.filepicker (the droidninja FilePicker API),
// not the library itself: only the members this app calls.
package com.immu.filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class FilePickerBuilder {

    /** The request codes and result extras the app's screens read. */
    static final int REQUEST_CODE_PHOTO = 233;
    static final int REQUEST_CODE_DOC = 234;
    static final String KEY_SELECTED_MEDIA = "SELECTED_PHOTOS";
    static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    static final String EXTRA_PICK_PHOTOS = "PICK_PHOTOS";
    static final String EXTRA_THEME = "THEME";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_CAMERA = "CAMERA";
    static final String EXTRA_SELECTED = "SELECTED";

    private int theme;
    private int maxCount = Integer.MAX_VALUE;
    private boolean cameraSupport;
    private final ArrayList<String> selectedFiles = new ArrayList<>();

    private FilePickerBuilder() {
    }

    /** A new builder each time, so no setting carries over from an earlier pick. */
    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedFiles) {
        this.selectedFiles.clear();
        if (selectedFiles != null) {
            this.selectedFiles.addAll(selectedFiles);
        }
        return this;
    }

    public FilePickerBuilder enableCameraSupport(boolean enabled) {
        cameraSupport = enabled;
        return this;
    }

    public void pickPhoto(Activity context) {
        context.startActivityForResult(intent(context, true), REQUEST_CODE_PHOTO);
    }

    public void pickFile(Activity context) {
        context.startActivityForResult(intent(context, false), REQUEST_CODE_DOC);
    }

    private Intent intent(Activity context, boolean photos) {
        Intent intent = new Intent(context, FilePickerActivity.class);
        intent.putExtra(EXTRA_PICK_PHOTOS, photos);
        intent.putExtra(EXTRA_THEME, theme);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        // The picker never reads this extra, so enabling camera support changes nothing here,
        // unlike the library, which offers a camera tile.
        intent.putExtra(EXTRA_CAMERA, cameraSupport);
        intent.putStringArrayListExtra(EXTRA_SELECTED, new ArrayList<>(selectedFiles));
        return intent;
    }
}
