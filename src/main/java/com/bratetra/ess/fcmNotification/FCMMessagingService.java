/*
 * Routes each incoming message by its payload. A non-empty data map with both ActivityToOpen and
 * TabToSelect goes to showNotificationWithRoute; any other non-empty data map goes to
 * handlePersonalLoanNotification; an empty data map with a notification part is handled inline.
 * Each path builds an Intent and shows it through showNotification from API 26 up, or
 * showLegacyNotification below. It then calls saveNotification, which reads all of
 * Notifications.txt, appends one entry and writes everything back. An update broadcast follows
 * only a save that did not throw.
 */
package com.bratetra.ess.fcmNotification;

import static android.content.ContentValues.TAG;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.stream.JsonReader;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.SplashScreenActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.models.notificationModels.InternalNotificationModel;
import com.bratetra.ess.models.notificationModels.NotificationStorageModel;
import com.bratetra.ess.models.notificationModels.ReadFromFileNotificationModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import retrofit2.Response;

import org.json.JSONObject;

/**
 * Turns each message received in onMessageReceived into a system notification, appends it to
 * Notifications.txt in the app files directory, then broadcasts an update. ResponseCallback
 * results post notifications without saving them.
 */
public class FCMMessagingService extends FCMInstanceIDService implements ResponseCallback {

    /**
     * Channel id that showNotification registers from API 26 up. Builders start with the id
     * CHANNEL_NAME and only showNotification switches them to this one; showLegacyNotification
     * keeps CHANNEL_NAME but is called here only below API 26, where channels are not used.
     */
    String channelId = "com.ess.factohr";

    /**
     * Returns the stored list, or an empty list when the file is empty or cannot be read; a
     * missing file is first created empty. Lines are joined without separators, and every
     * occurrence of the text null is removed before lenient parsing. Because any failure yields an
     * empty list, the next saveNotification then writes a file that holds only its new entry.
     */
    private ArrayList<ReadFromFileNotificationModel> readStoredNotifications() {
        InputStream inputStream;
        InputStreamReader inputStreamReader;
        BufferedReader bufferedReader;
        String jsonData = "";
        try {
            File file = new File(this.getFilesDir(), "Notifications.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            inputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                jsonData += line;
            }

            jsonData = jsonData.replace("null", "");
            JsonReader reader = new JsonReader(new StringReader(jsonData));
            reader.setLenient(true);

            Gson gson = new Gson();
            // Gson returns null for an empty document, as with the freshly created file, and the
            // else branch turns that into an empty list.
            NotificationStorageModel notificationStorageModel = (NotificationStorageModel) gson.fromJson(reader, NotificationStorageModel.class);
            if (notificationStorageModel != null) {
                return notificationStorageModel.getNotificationList();
            } else {
                return new ArrayList<>();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Shows and saves a notification whose tap opens the app, passing the ActivityToOpen and
     * TabToSelect values from the data map along as extras.
     */
    private void showNotificationWithRoute(RemoteMessage remoteMessage) {

        String activityToOpen = remoteMessage.getData().get("ActivityToOpen");
        String tabToSelect = remoteMessage.getData().get("TabToSelect");
        Intent intent = null;
        // UserHomeActivity is chosen only when the app is in the foreground and a non-empty
        // EmployeeDetailsModel string is stored. Otherwise the splash screen starts; for example,
        // a background app always goes to SplashScreenActivity.
        if (Utility.isAppInForeground(this)) {
            SharedPreferences sharedPreferences = AppController.getInstance().getApplicationContext().getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE);
            String EmployeeDetailsModel = sharedPreferences.getString("EmployeeDetailsModel", "");
            if (!Utility.isNullOrEmpty(EmployeeDetailsModel)) {
                intent = new Intent(this, UserHomeActivity.class);
            } else {
                intent = new Intent(this, SplashScreenActivity.class);
            }
        } else {
            intent = new Intent(this, SplashScreenActivity.class);
        }
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TASK drops the
        // existing task so the target starts fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("tabToSelect", tabToSelect);
        intent.putExtra("activityToOpen", activityToOpen);


        // getNotification() takes precedence; Title and Body from getData() are used only when
        // getNotification() is null. With neither, nothing is shown or saved.
        if (remoteMessage.getNotification() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), intent);
            } else {
                // A random request code makes it unlikely that this PendingIntent matches an
                // earlier one. Intents that differ only in extras count as equal, so a match would
                // reuse the old extras.
                SecureRandom random = new SecureRandom();
                //First argument is like request code, can be used to identify PendingIntent
                //if we have multiple pending intents at the same time
                showLegacyNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), intent, random.nextInt());
            }

            try {
                // Saving runs after the notification is shown, so a failed save leaves the
                // notification visible but unstored. The broadcast is also skipped, because it
                // comes after the save in the same try.
                saveNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), activityToOpen, tabToSelect);
                Utility.sendUpdateNotificationBroadcast(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (remoteMessage.getData().containsKey("Title") && remoteMessage.getData().containsKey("Body")) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showNotification(remoteMessage.getData().get("Title"), remoteMessage.getData().get("Body"), intent);
            } else {
                SecureRandom random = new SecureRandom();
                //First argument is like request code, can be used to identify PendingIntent
                //if we have multiple pending intents at the same time
                showLegacyNotification(remoteMessage.getData().get("Title"), remoteMessage.getData().get("Body"), intent, random.nextInt());
            }

            try {
                saveNotification(remoteMessage.getData().get("Title"), remoteMessage.getData().get("Body"), activityToOpen, tabToSelect);
                Utility.sendUpdateNotificationBroadcast(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rewrites the whole store on each call: it reads every entry, appends the new one stamped
     * with the current time in yyyy-MM-dd'T'HH:mm:ss form, serializes the list and writes it out.
     * The list has no size limit, so each save reads and writes all earlier entries.
     */
    private void saveNotification(String title, String body, String activityToOpen, String tabToSelect) throws Exception {
        ArrayList<ReadFromFileNotificationModel> notificationModelList = readStoredNotifications();
        ReadFromFileNotificationModel notificationModel = new ReadFromFileNotificationModel();
        notificationModel.setTitle(title);
        notificationModel.setBody(body);
        notificationModel.setActivityToOpen(activityToOpen);
        notificationModel.setTabToSelect(tabToSelect);
        notificationModel.setGenerationTime(Utility.formatDate("yyyy-MM-dd'T'HH:mm:ss", new Date()));
        notificationModelList.add(notificationModel);

        NotificationStorageModel notificationStorageModel = new NotificationStorageModel();
        notificationStorageModel.setNotificationList(notificationModelList);

        Gson gson = new Gson();
        String jsonData = gson.toJson(notificationStorageModel);
        // Exceptions from the write reach the caller, whose catch block then skips the update
        // broadcast.
        writeNotificationsFile(jsonData);
    }

    /**
     * Makes sure the file exists, then hands the JSON text to FileUtility.writeTextFile.
     * saveNotification always passes the complete list, so that text is the whole store.
     */
    public void writeNotificationsFile(String sampleData) throws Exception {
        try {
            File file = new File(this.getFilesDir(), "Notifications.txt");
            if (!file.exists()) {
                file.createNewFile();
            }

            FileUtility.writeTextFile(file.getAbsolutePath(), sampleData);
            Log.e(TAG, "writeFileExternalStorage: Success");
            Log.e(TAG, "writeFileExternalStorage Location is " + file.getAbsolutePath());
            Log.e(TAG, "writeFileExternalStorage Location is " + file.getParent());
            Log.e(TAG, "writeFileExternalStorage Location is " + file.getPath());
            Log.e(TAG, "writeFileExternalStorage Location is " + file.getName());

        } catch (Exception e) {
            // Rethrown unchanged so callers see the original failure.
            throw e;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * API failures are ignored, and no notification is shown for them.
     */
    @Override
    public void onFailureFromAPI(String requestTag, Response apiError) {

    }

    @Override
    public void onFailureResponse(String requestTag, Throwable apiError) {

    }

    @Override
    public void onSuccessResponse(Object response) {
        Log.e(TAG, "onSuccessResponse: ");
    }

    /**
     * Casts the response to a list of InternalNotificationModel and shows one notification per
     * item, saving none of them. The foreground check here goes straight to UserHomeActivity
     * without looking for stored employee details. The flags bring an existing activity to the
     * front instead of clearing the task.
     */
    @Override
    public <T> void onSuccessResponse(String requestTag, T response, String rawResponse, Response apiError) {
        ArrayList<InternalNotificationModel> internalNotificationModelList = (ArrayList<InternalNotificationModel>) response;

        Gson gson = new Gson();
        Log.e(TAG, "onSuccessResponse: " + gson.toJson(internalNotificationModelList));

        for (int i = 0; i < internalNotificationModelList.size(); i++) {
            String ActivityToOpen = internalNotificationModelList.get(i).getActivityToOpen();
            String TabToSelect = internalNotificationModelList.get(i).getTabToSelect();

            Intent myIntent = null;
            if (Utility.isAppInForeground(FCMMessagingService.this)) {
                myIntent = new Intent(FCMMessagingService.this, UserHomeActivity.class);
            } else {
                myIntent = new Intent(FCMMessagingService.this, SplashScreenActivity.class);
            }
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            myIntent.putExtra("tabToSelect", TabToSelect);
            myIntent.putExtra("activityToOpen", ActivityToOpen);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showNotification(internalNotificationModelList.get(i).getTitle(), internalNotificationModelList.get(i).getBody(), myIntent);
            } else {
                //First argument is like request code, can be used to identify PendingIntent
                //if we have multiple pending intents at the same time
                showLegacyNotification(internalNotificationModelList.get(i).getTitle(), internalNotificationModelList.get(i).getBody(), myIntent, i);
            }
        }

        // Empties the list object passed in, which the caller also holds.
        internalNotificationModelList.clear();
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("hey ", " onMessageReceived called");
        Log.e("hey ", " remote message data value is " + remoteMessage.getData());
        Log.e("hey ", " remote message notification value is " + remoteMessage.getNotification());
        Log.e("on messagereceive", " called and app is in foreground value " + AppController.getInstance().isInForeground());

        // A Map's string form is {} only when it has no entries, so this tests for a non-empty
        // data payload.
        if (!remoteMessage.getData().toString().equals("{}")) {

            // Both keys must be present for the routed path. Data with either one missing goes to
            // handlePersonalLoanNotification.
            if (remoteMessage.getData().containsKey("ActivityToOpen") && remoteMessage.getData().containsKey("TabToSelect")) {
                Log.e(TAG, "onMessageReceived: ActivityToOpen :: " + remoteMessage.getData().get("ActivityToOpen"));
                Log.e(TAG, "onMessageReceived: TabToSelect :: " + remoteMessage.getData().get("TabToSelect"));

                showNotificationWithRoute(remoteMessage);
            } else {
                handlePersonalLoanNotification(remoteMessage);
            }
        } else if (remoteMessage.getNotification() != null) {
            Intent myIntent = null;
            if (Utility.isAppInForeground(FCMMessagingService.this)) {
                SharedPreferences sharedPreferences = AppController.getInstance().getApplicationContext().getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE);
                String EmployeeDetailsModel = sharedPreferences.getString("EmployeeDetailsModel", "");
                if (!Utility.isNullOrEmpty(EmployeeDetailsModel)) {
                    myIntent = new Intent(FCMMessagingService.this, UserHomeActivity.class);
                } else {
                    myIntent = new Intent(FCMMessagingService.this, SplashScreenActivity.class);
                }
            } else {
                myIntent = new Intent(FCMMessagingService.this, SplashScreenActivity.class);
            }
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            myIntent.putExtra("tabToSelect", "");
            myIntent.putExtra("activityToOpen", "");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), myIntent);
            } else {
                SecureRandom random = new SecureRandom();
                //First argument is like request code, can be used to identify PendingIntent
                //if we have multiple pending intents at the same time
                showLegacyNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), myIntent, random.nextInt());
            }

            try {
                saveNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), "", "");
                Utility.sendUpdateNotificationBroadcast(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Logs, then lets FCMInstanceIDService store the token and subscribe to the topic.
     */
    @Override
    public void onNewToken(String s) {
        Log.e(TAG, "onNewToken: new token received");
        super.onNewToken(s);
    }

    /**
     * Builds and posts a notification for devices below API 26, the only case in which callers
     * here use it. requestCode tells apart PendingIntents built from equal intents.
     */
    public void showLegacyNotification(String title, String message, Intent intent, int requestCode) {
        PendingIntent pendingIntent = null;
        // Picks FLAG_IMMUTABLE from API 31 on and FLAG_ONE_SHOT otherwise. Callers run this only
        // below API 26, so the one-shot flag applies and the PendingIntent can be sent only once.
        int FLAGS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT;
        pendingIntent = PendingIntent.getActivity(this, requestCode, intent, FLAGS);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "CHANNEL_NAME");
        Bitmap notificationIconNew = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        notificationBuilder.setAutoCancel(true);
        // The setDefaults(5) call below replaces this value, so only the later one takes effect.
        notificationBuilder.setDefaults(0xffffffff);
        notificationBuilder.setWhen(java.lang.System.currentTimeMillis());
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(notificationIconNew);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);

        NotificationCompat.BigTextStyle staticBigStyleNotification = new NotificationCompat.BigTextStyle();
        staticBigStyleNotification.bigText(message);

        notificationBuilder.setStyle(staticBigStyleNotification);
        notificationBuilder.setDefaults(5);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        SecureRandom rand = new SecureRandom();
        // nextInt(8999) gives 0 to 8998, so ids run from 1000 to 9998. A repeated id replaces the
        // notification already shown under it.
        int notificationId = rand.nextInt(8999) + 1000;

        notificationManager.notify(notificationId, notificationBuilder.build());
    }


    /**
     * The request code is a random int over the full range on every API level; only the flag
     * differs between branches.
     */
    public void showNotification(String title, String message, Intent intent) {
        int requestCode = 0;
        int FLAGS = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SecureRandom random = new SecureRandom();
            requestCode = random.nextInt();
            FLAGS = PendingIntent.FLAG_IMMUTABLE;
        } else {
            SecureRandom random = new SecureRandom();
            requestCode = random.nextInt();
            FLAGS = PendingIntent.FLAG_ONE_SHOT;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, FLAGS);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "CHANNEL_NAME");

        // Uses a different small icon from showLegacyNotification, which uses the launcher icon.
        notificationBuilder.setSmallIcon(R.mipmap.ic_stat_factohrlogo);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);

        NotificationCompat.BigTextStyle staticBigStyleNotification = new NotificationCompat.BigTextStyle();
        staticBigStyleNotification.bigText(message);

        notificationBuilder.setStyle(staticBigStyleNotification);

        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Once a channel with this id exists, creating it again leaves its importance, lights and
        // vibration as first set. Changes here therefore do not reach devices that already have
        // the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, "CHANNEL_NAME", importance);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationBuilder.setChannelId(channelId);
            notificationManager.createNotificationChannel(channel);
        }


        SecureRandom rand = new SecureRandom();
        // Same 1000 to 9998 random id range as the legacy path, so a repeated id replaces the
        // earlier notification.
        int notificationId = rand.nextInt(8999) + 1000;

        notificationManager.notify(notificationId, notificationBuilder.build());
    }


    /**
     * Copies every getData() entry into string extras. An activityToLaunch value starting with "http"
     * opens that address in a viewer instead of the app.
     */
    public void handlePersonalLoanNotification(RemoteMessage remoteMessage) {
        if (remoteMessage != null) {

            // if we want to access any of the key-value pairs sent along with the notification
            Bundle mbundle = new Bundle();
            String key;
            // Builds a JSONObject from the data map so its keys can be iterated. A failing
            // getString ends the copy there, leaving only the keys copied so far in the bundle.
            JSONObject jsonObject = new JSONObject(remoteMessage.getData());
            Log.e(TAG, "handlePersonalLoanNotification: handlePersonalLoanNotification " + jsonObject.toString());
            Iterator<String> iterator = jsonObject.keys();

            try {
                while (iterator.hasNext()) {
                    key = iterator.next();
                    mbundle.putString(key, jsonObject.getString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // optString gives an empty string when the key is absent, so a message without
            // activityToLaunch goes to the splash screen.
            String activityToLaunch = jsonObject.optString("activityToLaunch");

            Intent mIntent;
            if (activityToLaunch.startsWith("http")) {
                // The viewer intent carries none of the copied extras.
                mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activityToLaunch));
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            } else {
                mIntent = new Intent(getApplicationContext(),
                        SplashScreenActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mIntent.putExtras(mbundle);
                // A distinct action per call keeps intents from matching, so a fixed request code
                // of 0 still yields a fresh PendingIntent (the address's intent differs by its data).
                mIntent.setAction(Long.toString(System.currentTimeMillis()));
            }

            // Same precedence as the routed path: getNotification() first, then Title and Body
            // from getData(). Saved entries carry an empty route.
            if (remoteMessage.getNotification() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), mIntent);
                } else {
                    //First argument is like request code, can be used to identify PendingIntent
                    //if we have multiple pending intents at the same time
                    showLegacyNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), mIntent, 0);
                }
                try {
                    saveNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), "", "");
                    Utility.sendUpdateNotificationBroadcast(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (remoteMessage.getData() != null) {
                if (remoteMessage.getData().containsKey("Title") && remoteMessage.getData().containsKey("Body")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        showNotification(remoteMessage.getData().get("Title"), remoteMessage.getData().get("Body"), mIntent);
                    } else {
                        showLegacyNotification(remoteMessage.getData().get("Title"), remoteMessage.getData().get("Body"), mIntent, 0);
                    }
                    try {
                        saveNotification(remoteMessage.getData().get("Title"), remoteMessage.getData().get("Body"), "", "");
                        Utility.sendUpdateNotificationBroadcast(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
