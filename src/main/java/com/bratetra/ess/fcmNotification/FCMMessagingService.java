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

import androidx.core.app.j_2;

import c.f.c.f_2;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.x;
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

import k.t;

import org.json.JSONObject;

/**
 * Turns each message received in p into a system notification, appends it to Notifications.txt in
 * the app files directory, then broadcasts an update. ResponseCallback results post notifications
 * without saving them.
 */
public class FCMMessagingService extends com.google.firebase.messaging.FirebaseMessagingService implements ResponseCallback {

    /**
     * ID of the channel created on Android O and later; its visible name is "CHANNEL_NAME".
     */
    String channelId = "com.ess.factohr";

    /**
     * Returns the stored list, or an empty list when the parse result is null or any exception
     * occurs.
     */
    private ArrayList<ReadFromFileNotificationModel> readStoredNotifications() {
        InputStream inputStream;
        InputStreamReader inputStreamReader;
        BufferedReader bufferedReader;
        String jsonData = "";
        try {
            File file = new File(this.getFilesDir(), "Notifications.txt");
            if (!file.exists()) {
                // Creating the file lets the read below go ahead with empty content instead of
                // throwing.
                file.createNewFile();
            }
            inputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            // Line breaks are dropped, and JSON outside string values doesn't need them.
            while ((line = bufferedReader.readLine()) != null) {
                jsonData += line;
            }

            // Removes every occurrence of the text null, wherever it appears; the reader then
            // parses leniently.
            jsonData = jsonData.replace("null", "");
            JsonReader reader = new JsonReader(new StringReader(jsonData));
            reader.setLenient(true);

            f_2 gson = new f_2();
            NotificationStorageModel notificationStorageModel = (NotificationStorageModel) gson.g(reader, NotificationStorageModel.class);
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
     * Target is UserHomeActivity only when the app is in the foreground and EmployeeDetailsModel
     * is stored; otherwise SplashScreenActivity.
     */
    private void showNotificationWithRoute(x remoteMessage) {

        String activityToOpen = (String) (remoteMessage.t1().get("ActivityToOpen"));
        String tabToSelect = (String) (remoteMessage.t1().get("TabToSelect"));
        Intent intent = null;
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
        // CLEAR_TASK with NEW_TASK replaces the app's existing task when the notification is
        // tapped.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("tabToSelect", tabToSelect);
        intent.putExtra("activityToOpen", activityToOpen);


        // u1() takes precedence; Title and Body from t1() are used only when u1() is null. With
        // neither, nothing is shown or saved.
        if (remoteMessage.u1() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showNotification(remoteMessage.u1().c(), remoteMessage.u1().a(), intent);
            } else {
                // Random request codes 0 to 98 keep successive PendingIntents from sharing one
                // slot.
                SecureRandom random = new SecureRandom();
                //First argument is like request code, can be used to identify PendingIntent
                //if we have multiple pending intents at the same time
                showLegacyNotification(remoteMessage.u1().c(), remoteMessage.u1().a(), intent, random.nextInt(99));
            }

            // Saving comes after display, so a storage failure never blocks the notification;
            // errors are only printed.
            try {
                saveNotification(remoteMessage.u1().c(), remoteMessage.u1().a(), activityToOpen, tabToSelect);
                Utility.sendUpdateNotificationBroadcast(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (remoteMessage.t1().containsKey("Title") && remoteMessage.t1().containsKey("Body")) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showNotification((String) remoteMessage.t1().get("Title"), (String) remoteMessage.t1().get("Body"), intent);
            } else {
                SecureRandom random = new SecureRandom();
                //First argument is like request code, can be used to identify PendingIntent
                //if we have multiple pending intents at the same time
                showLegacyNotification((String) remoteMessage.t1().get("Title"), (String) remoteMessage.t1().get("Body"), intent, random.nextInt(99));
            }

            try {
                saveNotification((String) remoteMessage.t1().get("Title"), (String) remoteMessage.t1().get("Body"), activityToOpen, tabToSelect);
                Utility.sendUpdateNotificationBroadcast(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Read-modify-write of the whole file: loads every entry, appends one, rewrites all. Nothing
     * here removes entries.
     */
    private void saveNotification(String title, String body, String activityToOpen, String tabToSelect) throws Exception {
        ArrayList<ReadFromFileNotificationModel> notificationModelList = readStoredNotifications();
        ReadFromFileNotificationModel notificationModel = new ReadFromFileNotificationModel();
        notificationModel.setTitle(title);
        notificationModel.setBody(body);
        notificationModel.setActivityToOpen(activityToOpen);
        notificationModel.setTabToSelect(tabToSelect);
        // Local time without zone or milliseconds.
        notificationModel.setGenerationTime(Utility.formatDate("yyyy-MM-dd'T'HH:mm:ss", new Date()));
        notificationModelList.add(notificationModel);

        NotificationStorageModel notificationStorageModel = new NotificationStorageModel();
        notificationStorageModel.setNotificationList(notificationModelList);

        f_2 gson = new f_2();
        String jsonData = gson.r(notificationStorageModel);
        writeNotificationsFile(jsonData);
    }

    /**
     * Replaces the file contents with sampleData; any failure reaches the caller.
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
            // Rethrown unchanged, so each caller's catch decides what happens.
            throw e;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onFailureFromAPI(String requestTag, t apiError) {

    }

    @Override
    public void onFailureResponse(String requestTag, Throwable apiError) {

    }

    @Override
    public void onSuccessResponse(Object response) {
        Log.e(TAG, "onSuccessResponse: ");
    }

    /**
     * response must be an ArrayList of InternalNotificationModel. One notification per item; none
     * is saved to the file.
     */
    @Override
    public <T> void onSuccessResponse(String requestTag, T response, String rawResponse, t apiError) {
        ArrayList<InternalNotificationModel> internalNotificationModelList = (ArrayList<InternalNotificationModel>) response;

        f_2 gson = new f_2();
        Log.e(TAG, "onSuccessResponse: " + gson.r(internalNotificationModelList));

        for (int i = 0; i < internalNotificationModelList.size(); i++) {
            String ActivityToOpen = internalNotificationModelList.get(i).getActivityToOpen();
            String TabToSelect = internalNotificationModelList.get(i).getTabToSelect();

            Intent myIntent = null;
            // Unlike the other paths, no EmployeeDetailsModel check, and REORDER_TO_FRONT keeps
            // the existing task instead of clearing it.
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

        // Clears the list passed in as response, so the caller's list is empty afterwards.
        internalNotificationModelList.clear();
    }


    @Override
    public void p(x remoteMessage) {
        Log.e("hey ", " onMessageReceived called");
        Log.e("hey ", " remote message data value is " + remoteMessage.t1());
        Log.e("hey ", " remote message notification value is " + remoteMessage.u1());
        Log.e("on messagereceive", " called and app is in foreground value " + AppController.getInstance().isInForeground());

        // Emptiness is tested by comparing the map's text form with "{}".
        if (!remoteMessage.t1().toString().equals("{}")) {

            if (remoteMessage.t1().containsKey("ActivityToOpen") && remoteMessage.t1().containsKey("TabToSelect")) {
                Log.e(TAG, "onMessageReceived: ActivityToOpen :: " + (String) remoteMessage.t1().get("ActivityToOpen"));
                Log.e(TAG, "onMessageReceived: TabToSelect :: " + (String) remoteMessage.t1().get("TabToSelect"));

                showNotificationWithRoute(remoteMessage);
            } else {
                handlePersonalLoanNotification(remoteMessage);
            }
        } else if (remoteMessage.u1() != null) {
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
            // Empty route extras, matching the empty route stored by saveNotification below.
            myIntent.putExtra("tabToSelect", "");
            myIntent.putExtra("activityToOpen", "");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showNotification(remoteMessage.u1().c(), remoteMessage.u1().a(), myIntent);
            } else {
                SecureRandom random = new SecureRandom();
                //First argument is like request code, can be used to identify PendingIntent
                //if we have multiple pending intents at the same time
                showLegacyNotification(remoteMessage.u1().c(), remoteMessage.u1().a(), myIntent, random.nextInt(99));
            }

            try {
                saveNotification(remoteMessage.u1().c(), remoteMessage.u1().a(), "", "");
                Utility.sendUpdateNotificationBroadcast(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void r(String s) {
        Log.e(TAG, "onNewToken: new token received");
    }

    /**
     * Used below Android O, so no channel is created; requestCode selects the PendingIntent slot.
     */
    public void showLegacyNotification(String title, String message, Intent intent, int requestCode) {
        PendingIntent pendingIntent = null;
        // Android 12 and later require a mutability flag, so FLAG_IMMUTABLE is used there; earlier
        // versions use FLAG_ONE_SHOT, so the intent fires at most once.
        int FLAGS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT;
        pendingIntent = PendingIntent.getActivity(this, requestCode, intent, FLAGS);
        j_2.e_2 notificationBuilder = new j_2.e_2(this, "CHANNEL_NAME");
        Bitmap notificationIconNew = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        notificationBuilder.f(true);
        notificationBuilder.o(0xffffffff);
        notificationBuilder.F(java.lang.System.currentTimeMillis());
        notificationBuilder.z(R.mipmap.ic_launcher);
        notificationBuilder.r(notificationIconNew);
        notificationBuilder.l(title);
        notificationBuilder.k(message);

        j_2.c_2 staticBigStyleNotification = new j_2.c_2();
        staticBigStyleNotification.h(message);

        notificationBuilder.B(staticBigStyleNotification);
        notificationBuilder.o(5);
        notificationBuilder.j(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        SecureRandom rand = new SecureRandom();
        // nextInt(8999) + 1000 gives IDs 1000 to 9998. New notifications usually add to the shade,
        // and only an equal ID replaces one.
        int notificationId = rand.nextInt(8999) + 1000;

        notificationManager.notify(notificationId, notificationBuilder.b());
    }


    /**
     * The request code is random 0 to 98 on every API level; only the flag differs between
     * branches.
     */
    public void showNotification(String title, String message, Intent intent) {
        int requestCode = 0;
        int FLAGS = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SecureRandom random = new SecureRandom();
            requestCode = random.nextInt(99);
            FLAGS = PendingIntent.FLAG_IMMUTABLE;
        } else {
            SecureRandom random = new SecureRandom();
            requestCode = random.nextInt(99);
            FLAGS = PendingIntent.FLAG_ONE_SHOT;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, FLAGS);

        j_2.e_2 notificationBuilder = new j_2.e_2(this, "CHANNEL_NAME");

        notificationBuilder.z(R.mipmap.ic_stat_factohrlogo);
        notificationBuilder.l(title);
        notificationBuilder.k(message);

        j_2.c_2 staticBigStyleNotification = new j_2.c_2();
        staticBigStyleNotification.h(message);

        notificationBuilder.B(staticBigStyleNotification);

        notificationBuilder.f(true);
        notificationBuilder.A(Settings.System.DEFAULT_NOTIFICATION_URI);

        notificationBuilder.j(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The channel is created before each notify. Re-creating an existing channel ID keeps the
        // user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, "CHANNEL_NAME", importance);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationBuilder.g(channelId);
            notificationManager.createNotificationChannel(channel);
        }


        SecureRandom rand = new SecureRandom();
        int notificationId = rand.nextInt(8999) + 1000;

        notificationManager.notify(notificationId, notificationBuilder.b());
    }


    /**
     * Copies every t1() entry into string extras. An activityToLaunch value starting with "http"
     * opens that address in a viewer instead of the app.
     */
    public void handlePersonalLoanNotification(x remoteMessage) {
        if (remoteMessage != null) {

            // if we want to access any of the key-value pairs sent along with the notification
            Bundle mbundle = new Bundle();
            String key;
            JSONObject jsonObject = new JSONObject(remoteMessage.t1());
            Log.e(TAG, "handlePersonalLoanNotification: handlePersonalLoanNotification " + jsonObject.toString());
            Iterator<String> iterator = jsonObject.keys();

            // The catch sits outside the loop, so one failing getString stops copying the keys
            // after it.
            try {
                while (iterator.hasNext()) {
                    key = iterator.next();
                    mbundle.putString(key, jsonObject.getString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A missing key gives an empty string, which takes the app branch.
            String activityToLaunch = jsonObject.optString("activityToLaunch");

            Intent mIntent;
            if (activityToLaunch.startsWith("http")) {
                mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activityToLaunch));
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            } else {
                mIntent = new Intent(getApplicationContext(),
                        SplashScreenActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mIntent.putExtras(mbundle);
            }
            // A distinct action per call keeps intents from matching, so a fixed request code of 0
            // still yields a fresh PendingIntent.
            mIntent.setAction(Long.toString(System.currentTimeMillis()));

            // Same precedence as the routed path: u1() first, then Title and Body from t1(). Saved
            // entries carry an empty route.
            if (remoteMessage.u1() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    showNotification(remoteMessage.u1().c(), remoteMessage.u1().a(), mIntent);
                } else {
                    //First argument is like request code, can be used to identify PendingIntent
                    //if we have multiple pending intents at the same time
                    showLegacyNotification(remoteMessage.u1().c(), remoteMessage.u1().a(), mIntent, 0);
                }
                try {
                    saveNotification(remoteMessage.u1().c(), remoteMessage.u1().a(), "", "");
                    Utility.sendUpdateNotificationBroadcast(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (remoteMessage.t1() != null) {
                if (remoteMessage.t1().containsKey("Title") && remoteMessage.t1().containsKey("Body")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        showNotification((String) remoteMessage.t1().get("Title"), (String) remoteMessage.t1().get("Body"), mIntent);
                    } else {
                        showLegacyNotification((String) remoteMessage.t1().get("Title"), (String) remoteMessage.t1().get("Body"), mIntent, 0);
                    }
                    try {
                        saveNotification((String) remoteMessage.t1().get("Title"), (String) remoteMessage.t1().get("Body"), "", "");
                        Utility.sendUpdateNotificationBroadcast(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
