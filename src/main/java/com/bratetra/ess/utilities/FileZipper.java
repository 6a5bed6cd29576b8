/*
 * Builds a zip archive from a list of file paths and reports progress through a callback. ZipTask
 * stores the callback, the destination file and the paths. Its execute method hands a job to a
 * single-thread executor, and that job only posts the real work to the main looper. onStart, the
 * zipping and onComplete therefore run in that order on the main thread. zipFiles streams each
 * file into its own entry.
 */
package com.bratetra.ess.utilities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileZipper {
    /**
     * Each entry is named by the text after the last '/', so folders are dropped. Two files with
     * the same name make putNextEntry throw. That exception, or any unreadable file, ends the
     * whole run in the catch, and the unfinished archive is deleted, so no partial zip is handed
     * on as if complete.
     */
    private static void zipFiles(String destinationZipFile, ArrayList<String> filePaths) {
        try {
            BufferedInputStream bufferedInputStream;
            FileOutputStream fileOutputStream = new FileOutputStream(destinationZipFile);
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
            // The buffer size, the BufferedInputStream size and the read length are all 2048 and
            // must stay in step.
            byte[] buffer = new byte[2048];
            for (int i = 0; i < filePaths.size(); i++) {
                String filePath = filePaths.get(i);
                FileInputStream fileInputStream = new FileInputStream(filePath);
                bufferedInputStream = new BufferedInputStream(fileInputStream, 2048);
                zipOutputStream.putNextEntry(new ZipEntry(filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length())));
                // A 5000-byte file is copied as reads of 2048, 2048 and 904 bytes, then read
                // returns -1.
                while (true) {
                    int read = bufferedInputStream.read(buffer, 0, 2048);
                    if (read == -1) {
                        break;
                    }
                    zipOutputStream.write(buffer, 0, read);
                }
                bufferedInputStream.close();
            }
            // Closing writes the zip's central directory and closes the file stream; without this
            // the archive cannot be opened.
            zipOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            new File(destinationZipFile).delete();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public static class ZipTask {
        final File file;
        private final ZipCallback callback;
        private final ArrayList<String> filePaths;

        public ZipTask(ZipCallback callback, File file, ArrayList<String> filePaths) {
            this.callback = callback;
            this.file = file;
            this.filePaths = filePaths;
        }

        public void execute() {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            // Because of the post, the archive is written on the main looper's thread, not on the
            // executor thread.
            executor.execute(() -> handler.post(() -> {
                String zipPath;
                callback.onStart();
                // With a null file, onStart and onComplete(null) still run. With an empty path
                // list no archive is written, yet onComplete still receives the file.
                if (file != null) {
                    zipPath = file.getAbsolutePath();
                    if (filePaths.size() > 0) {
                        zipFiles(zipPath, filePaths);
                    }
                }
                // onComplete gets the same File whether or not zipping succeeded. After a failure
                // that file has been deleted.
                callback.onComplete(file);
            }));
        }
    }

    /**
     * Both methods are called on the main thread, with onStart always before onComplete.
     */
    public interface ZipCallback {
        void onStart();

        void onComplete(File file);
    }
}
