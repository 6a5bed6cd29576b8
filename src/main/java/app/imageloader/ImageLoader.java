/*
 * Gives callers a local file path for a receipt image, downloading it only when it is not already
 * stored. loadImage looks for filesDir/cacheFolder/fileName.jpg. A hit calls onImageSaved at once
 * on the caller's thread. A miss starts an ImageDownloadTask, which downloads on a new worker
 * thread, streams the body into that same path and posts the outcome to the main thread. Both
 * paths build the file name the same way, so the next loadImage call finds a finished download.
 */
package app.imageloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.routes.ActivityRoutes;

import com.bratetra.ess.controller.api.SmartReceiptController;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class ImageLoader {
    private Context context;
    private ImageCallback callback;

    public ImageLoader(ImageCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public void loadImage(String fileName) {
        File file = new File(context.getFilesDir() + File.separator + ActivityRoutes.cacheFolder + File.separator + fileName + ".jpg");

        if (file.exists())
            callback.onImageSaved(file.getAbsolutePath());
        else
            new ImageDownloadTask(context, fileName, callback).execute();

    }

    private static class ImageDownloadTask {

        /**
         * Weak, so a pending download does not keep the Context alive; it is dereferenced on the
         * worker thread when the directory path is built.
         */
        private WeakReference<Context> contextRef;
        private Call call;
        private String fileName;
        private ImageCallback callback;

        public ImageDownloadTask(Context context, String fileName, ImageCallback callback) {
            this.contextRef = new WeakReference<>(context);
            this.fileName = fileName;
            this.callback = callback;
        }

        public void execute() {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());

            executor.execute(() -> {
                // The call.execute() below blocks until the response arrives, which is why this
                // runs on the worker thread rather than the caller's.
                call = SmartReceiptController.getInstance().downloadSmartReceiptImage2(fileName);
                try {
                    Response response = call.execute();

                    // The body is copied through an 8192-byte buffered stream at most 4096 bytes
                    // per write, until read returns -1 at the end of the body.
                    byte data[] = new byte[4096];
                    InputStream in = new BufferedInputStream((((ResponseBody) response.body()).byteStream()),
                            8192);

                    File directory = new File(contextRef.get().getFilesDir() + File.separator + ActivityRoutes.cacheFolder);
                    if (!directory.exists())
                        directory.mkdirs();

                    File file = new File(directory.getAbsolutePath() + File.separator + fileName + ".jpg");
                    OutputStream output = new FileOutputStream(file);
                    int count = 0;
                    try {
                        while ((count = in.read(data)) != -1) {
                            output.write(data, 0, count);
                        }

                        output.flush();
                        output.close();
                    } catch (IOException e) {
                        try {
                            output.close();
                        } catch (IOException ignored) {
                        }
                        file.delete();
                        throw e;
                    }
                    in.close();

                    handler.post(() -> {
                        callback.onImageSaved(file.getAbsolutePath());
                    });
                } catch (IOException e) {
                    e.printStackTrace();

                    handler.post(() -> callback.onImageFailed("Download Failed"));
                } catch (Exception e) {
                    handler.post(() -> callback.onImageFailed("Download Failed, Storage Issue"));
                    e.printStackTrace();
                }
            });
        }

    }

}
