// Stand-in for the file picker the app ships as com.immu.filepicker (the droidninja FilePicker API),
// not the library itself: only the members this app calls. A plain list of the files in the shared Pictures and DCIM folders (photos) or Documents and
// Download folders (documents), plus those already selected; Done hands the checked paths back.
// It has no camera.
package com.immu.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class FilePickerActivity extends Activity {

    private static final List<String> PHOTO_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> DOC_TYPES = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt");

    private final ArrayList<String> paths = new ArrayList<>();
    private boolean photos;
    private int maxCount;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(FilePickerBuilder.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);

        photos = intent.getBooleanExtra(FilePickerBuilder.EXTRA_PICK_PHOTOS, true);
        maxCount = intent.getIntExtra(FilePickerBuilder.EXTRA_MAX_COUNT, Integer.MAX_VALUE);
        ArrayList<String> selected = intent.getStringArrayListExtra(FilePickerBuilder.EXTRA_SELECTED);
        if (selected == null) {
            selected = new ArrayList<>();
        }

        Set<String> found = new LinkedHashSet<>(selected);
        if (photos) {
            addFiles(found, Environment.DIRECTORY_PICTURES, PHOTO_TYPES);
            addFiles(found, Environment.DIRECTORY_DCIM, PHOTO_TYPES);
        } else {
            addFiles(found, Environment.DIRECTORY_DOCUMENTS, DOC_TYPES);
            addFiles(found, Environment.DIRECTORY_DOWNLOADS, DOC_TYPES);
        }
        paths.addAll(found);

        ArrayList<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < paths.size(); i++) {
            listView.setItemChecked(i, selected.contains(paths.get(i)));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A check past the maximum is taken back.
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxCount) {
                    listView.setItemChecked(position, false);
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnChecked();
            }
        });
        root.addView(doneButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private void returnChecked() {
        ArrayList<String> checked = new ArrayList<>();
        SparseBooleanArray states = listView.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (states != null && states.get(i)) {
                checked.add(paths.get(i));
            }
        }
        Intent result = new Intent();
        result.putStringArrayListExtra(photos ? FilePickerBuilder.KEY_SELECTED_MEDIA : FilePickerBuilder.KEY_SELECTED_DOCS, checked);
        setResult(RESULT_OK, result);
        finish();
    }

    private static void addFiles(Set<String> found, String folderType, List<String> types) {
        // Only the top level of each folder is listed, so files in subfolders are never offered;
        // the library finds files through the media store across storage.
        File[] files = Environment.getExternalStoragePublicDirectory(folderType).listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (file.isFile() && dot > 0 && types.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
                found.add(file.getAbsolutePath());
            }
        }
    }
}
