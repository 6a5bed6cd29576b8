/*
 * Writes a chatbot attachment to app-private storage and asks the system to open it. open() takes
 * the MIME type (the control's content field), the name and the Base64 data, and hands them to
 * openFile. openFile decodes, saves, wraps the file in a FileProvider URI and starts a viewer.
 * Every failure ends in a toast, never a thrown exception.
 */
package com.bratetra.ess.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bratetra.ess.R;
import com.bratetra.ess.models.chatBotModels.ChatbotModel;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Opens a file the HR chatbot sent: the Base64 content is saved under the app's files directory
 * (Chatbot/) with the extension of its MIME type and handed to an app that can show it.
 */
public class ChatbotFileOpener {

    private static final String TAG = "ChatbotFileOpener";

    private final Context context;
    private final ChatbotModel.FileBoxControl fileControl;

    public ChatbotFileOpener(Context context, ChatbotModel.FileBoxControl fileControl) {
        this.context = context;
        this.fileControl = fileControl;
    }

    public void open() {
        openFile(context, fileControl.getContent(), fileControl.getFileName(), fileControl.getBase64File());
    }

    static void openFile(Context context, String mimeType, String fileName, String base64File) {
        try {
            // Malformed Base64 throws IllegalArgumentException here, which lands in the general
            // catch and shows the generic error.
            byte[] data = Base64.decode(base64File, Base64.DEFAULT);
            // For example, "application/pdf" gives "pdf", so a file named "report" is saved as
            // "report.pdf"; an unknown type gives no extension and the name stays as it is.
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            String name = Utility.toSafeFileName(Utility.isNullOrEmpty(fileName) ? "file" : fileName);
            if (!Utility.isNullOrEmpty(extension))
                name = name + "." + extension;

            File directory = new File(context.getFilesDir(), "Chatbot");
            if (!directory.exists())
                directory.mkdirs();
            File file = new File(directory, name);
            // FileOutputStream truncates an existing file, so opening an attachment with the same
            // name again overwrites the earlier copy.
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(data);
                outputStream.flush();
            }

            Uri uri = FileProvider.getUriForFile(context, "com.bratetra.ess.provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
            // The viewing app gets temporary read access to this one URI only; without the flag it
            // could not read the app's private file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.filenotsupported, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "openFile: " + e.getMessage());
            Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
