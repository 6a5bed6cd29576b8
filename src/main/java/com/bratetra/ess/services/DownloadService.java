/*
 * Downloads one file per intent into a folder under the app's private files directory and reports
 * progress through notifications and local broadcasts. onHandleIntent reads the file name, folder,
 * header-mode flag, header values, URL and a caller id from extras. download then runs the request
 * synchronously on the worker thread, and writeResponseToFile streams the body to disk. Progress
 * goes out as message_progress broadcasts plus notification 102; completion posts notification
 * 103, and errors send a downloadFailed broadcast with the same id.
 */
package com.bratetra.ess.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bratetra.ess.R;
import com.bratetra.ess.models.DownloadModel;
import com.bratetra.ess.retrofit.APIService;
import com.bratetra.ess.retrofit.ApiServiceCache;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.Utility;

import okhttp3.ResponseBody;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit2.Call;
import retrofit2.Response;

import org.json.JSONObject;

/**
 * This is an dynamic service. This service is capable to download all types of files.
 * Total downloaded progress displays using ProgressBar in notification.
 */
public class DownloadService extends IntentService {

    /**
     * Always ends with a separator, so fileName can be appended directly.
     */
    private String outputDirectory;
    private String packageName = "";
    private String channelName = "";
    private String fileName, folderPath;
    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private double totalSizeMb;
    /**
     * Header mode sends the token and code with the request and takes the file name from the
     * response.
     */
    private boolean isHeader = false;
    private String headerToken, headerCode;
    /**
     * Caller-supplied id echoed in broadcasts so receivers can match them to their request; -1
     * when absent.
     */
    private long downloadId1 = -1;


    public DownloadService() {
        super("DownloadModel Service");
    }

    /**
     * The current request, kept so onDestroy can cancel it.
     */
    private Call<ResponseBody> call;


    @Override
    public void onDestroy() {
        // Cancelling stops a transfer still in progress; cancelling a finished call has no effect.
        if (call != null)
            call.cancel();
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (intent.hasExtra("fileName")) {
            fileName = Utility.toSafeFileName(intent.getStringExtra("fileName"));
            // lastIndexOf finds the last dot, so "a.tar.GZ" becomes "a.tar.gz"; a name with no dot
            // gives -1 and is left alone.
            int extIndex = fileName.lastIndexOf(".");
            // Lower-case the extension, if the name has one
            if (extIndex >= 0)
                fileName = fileName.substring(0, extIndex) + "." + fileName.substring(extIndex + 1).toLowerCase();
        }
        if (intent.hasExtra("folderPath"))
            folderPath = intent.getStringExtra("folderPath");
        if (intent.hasExtra("isHeader")) {
            isHeader = intent.getBooleanExtra("isHeader", false);
        }
        if (intent.hasExtra("BrateTraToken")) {
            headerToken = intent.getStringExtra("BrateTraToken");
        }
        if (intent.hasExtra("BrateTraCode")) {
            headerCode = intent.getStringExtra("BrateTraCode");
        }

        String downloadURL = null;
        if (intent.hasExtra("downloadUrl"))
            downloadURL = intent.getStringExtra("downloadUrl");
        // Must run before any write; outputDirectory is read by writeResponseToFile,
        // broadcastProgress and buildOpenIntent.
        setOutputFolder(folderPath);
        downloadId1 = intent.getLongExtra("downloadUniqueID", -1);

        packageName = getPackageName();
        channelName = getResources().getString(R.string.app_name);
        // notificationBuilder is created only in showForegroundNotification, which must run before
        // writeResponseToFile; in header mode download calls it once the response names the file.
        if (!isHeader)
            showForegroundNotification();

        download(downloadURL);

    }

    public void setOutputFolder(String path) {
        outputDirectory = getFilesDir() + File.separator + path + File.separator;
    }


    private void showForegroundNotification() {

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id is the package name and its label the app name; onHandleIntent sets both
        // fields before this runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel =
                    new NotificationChannel(packageName, channelName, importance);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            if (notificationManager != null) {

                notificationManager.createNotificationChannel(notificationChannel);

            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new Notification.Builder(getApplicationContext(), packageName);
        } else {
            notificationBuilder = new Notification.Builder(getApplicationContext());
        }
        notificationBuilder.setContentTitle(fileName)
                .setContentText(getString(R.string.download_in_progress))
                .setProgress(100, 0, true)
                .setSmallIcon(R.mipmap.ic_download_white);
        // Id 102 is shared with progress updates, which replace this notification's content.
        startForeground(102, notificationBuilder.build());

    }

    private void download(String fileUrl) {
        System.out.println("url" + fileUrl);

        APIService downloadService;
        SharedPreferences pref = getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE);
        // ApiServiceCache reuses its first service, so this stored URL matters only when no
        // service has been built yet in the process.
        downloadService = ApiServiceCache.getService(pref.getString("API_BASE_URL", "https://api.hrportal.example/"));

        if (isHeader)
            call = ApiServiceCache.getService(pref.getString("API_BASE_URL", "https://api.hrportal.example/")).downloadAnyFileWithHeader(fileUrl, headerToken, headerCode);
        else
            call = downloadService.downloadAnyFile(fileUrl);

        Response<ResponseBody> retrofitData = null;

        try {
            // execute blocks this IntentService worker thread until the response arrives.
            retrofitData = call.execute();
            int code = retrofitData.code();
            // Only exactly 200 writes the file. Other codes expect a JSON error body with a
            // Message field, and any parsing error falls to the generic catch with the
            // technical_error text.
            if (code == 200) {
                if (isHeader) {
                    // Header-mode downloads learn their file name here, then start the foreground
                    // notification with it.
                    fileName = Utility.toSafeFileName(Utility.getFileNameFromResponse(retrofitData));
                    showForegroundNotification();
                }
                writeResponseToFile(retrofitData.body());
            } else {
                JSONObject jsonObject = new JSONObject(retrofitData.errorBody().string());
                broadcastFailure(jsonObject.getString("Message"));
            }

        } catch (NullPointerException exNull) {
            exNull.printStackTrace();
            broadcastFailure(getString(R.string.technical_error));
        } catch (Exception e) {
            e.printStackTrace();
            broadcastFailure(getString(R.string.technical_error));
        }

    }


    private void writeResponseToFile(ResponseBody responseBody) throws Exception {

        int count;
        // Reads 4096 bytes at a time through an 8192-byte buffered stream.
        byte[] buffer = new byte[4096];
        long total = 0;
        long lengthOfFile = responseBody.contentLength();
        InputStream inputStream = new BufferedInputStream(responseBody.byteStream(), 8192);
        // Creates the target folder if needed; outputDirectory is built from the same folderPath,
        // so outputFile lands inside it.
        File folder = new File(getFilesDir() + File.separator + folderPath);
        if (!folder.exists()) folder.mkdirs();
        File outputFile = new File(outputDirectory + fileName);
        Log.e("TAG", "downloadFile: outputFile " + outputFile);
        OutputStream outputStream = new FileOutputStream(outputFile);


        int progress = 0;
        long startTime = System.currentTimeMillis();
        int timeCount = 1;
        while ((count = inputStream.read(buffer)) != -1) {

            //increase the total
            total += count;

            // Sizes are in MiB. Example: a contentLength of 2,097,152 bytes gives totalSizeMb 2.0;
            // after 524,288 bytes, currentMb is 0.5 and progress 25.
            totalSizeMb = (lengthOfFile / Math.pow(1024, 2));
            double currentMb = total / Math.pow(1024, 2);

            // total is multiplied by 100 before dividing, in long arithmetic, so the integer
            // division keeps whole percentages instead of truncating to 0.
            progress = (int) ((total * 100) / lengthOfFile);

            long currentTime = System.currentTimeMillis() - startTime;

            DownloadModel downloadModel = new DownloadModel();
            downloadModel.setTotalFileSize(totalSizeMb);

            // Update progress at most once per second
            if (currentTime > 1000 * timeCount) {
                downloadModel.setCurrentFileSize(currentMb);
                downloadModel.setProgress(progress);
                updateProgressNotification(downloadModel);
                timeCount++;
            }
            outputStream.write(buffer, 0, count);
        }
        notifyDownloadComplete();
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    private void notifyDownloadComplete() {
        DownloadModel dm = new DownloadModel();
        dm.setProgress(100);
        // Progress 100 makes broadcastProgress attach the file path and the id.
        broadcastProgress(dm);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText(getString(R.string.file_downloaded));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(buildOpenIntent());
        // Posted under id 103, separate from the 102 progress notification, with a tap action that
        // opens the file.
        notificationManager.notify(103, notificationBuilder.build());
    }

    private void broadcastFailure(String errorMessage) {
        Intent broadcastIntent = new Intent("downloadFailed");
        broadcastIntent.putExtra("downloadFailedMessage", errorMessage);
        broadcastIntent.putExtra("downloadUniqueID", downloadId1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }


    private void broadcastProgress(DownloadModel downloadModel) {
        Intent intent = new Intent("message_progress");
        intent.putExtra("downloadModel", downloadModel);
        // Only the final broadcast carries FileURL, and it carries downloadUniqueID only when the
        // caller supplied one.
        if (downloadModel.getProgress() == 100) {
            intent.putExtra("FileURL", outputDirectory + fileName);
            if (downloadId1 != -1)
                intent.putExtra("downloadUniqueID", downloadId1);

        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void updateProgressNotification(DownloadModel downloadModel) {
        broadcastProgress(downloadModel);
        notificationBuilder.setProgress(100, downloadModel.getProgress(), false);
        // Shows the downloading_file text followed by the current and total sizes, each formatted
        // by Utility, and " MB".
        notificationBuilder.setContentText(getString(R.string.downloading_file) + Utility.formatAmountTwoDecimals(downloadModel.getCurrentFileSize()) + "/" + Utility.formatAmountTwoDecimals(totalSizeMb) + " MB");
        notificationManager.notify(102, notificationBuilder.build());
    }

    public PendingIntent buildOpenIntent() {


        String filePath = outputDirectory + fileName;

        File file = new File(filePath);
        Uri intentUri;
        Log.e("TAG", "getOpenIntent getAbsolutePath : " + file.getAbsolutePath());
        Log.e("TAG", "getOpenIntent getName: " + file.getName());
        Log.e("TAG", "getOpenIntent getPath: " + file.getPath());
        Log.e("TAG", "getOpenIntent getParentFile: " + file.getParentFile());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for this authority.
        intentUri = FileProvider.getUriForFile(this, "com.bratetra.ess.provider",
                file);

        // The MIME type is taken from the file path, whose extension onHandleIntent lower-cased.
        intent.setDataAndType(intentUri, FileUtility.getMimeTypeFromUrl(filePath));

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Request code 0 is used for every download, so these PendingIntents share one identity;
        // the flags from Utility decide how a new one treats an existing one.
        return PendingIntent.getActivity(this, 0, intent, Utility.getPendingIntentFlags());

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        super.onTaskRemoved(rootIntent);

        // Removing the app's task clears all its notifications, including completed-download ones,
        // and drops the foreground state.
        if (notificationManager != null)
            notificationManager.cancelAll();
        stopForeground(true);
    }
}
