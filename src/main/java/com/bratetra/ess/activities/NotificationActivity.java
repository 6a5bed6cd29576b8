/*
 * Lists stored notifications read from Notifications.txt in the app's files directory. On open it
 * first clears all of the app's shown notifications from the status bar. It then parses the file
 * as JSON into a NotificationStorageModel and binds the list to a RecyclerView. When the screen is
 * destroyed outside a configuration change the file is deleted, and an update broadcast is sent on
 * every destroy.
 */
package com.bratetra.ess.activities;

import android.app.NotificationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NotificationAdapter;

import com.google.gson.Gson;

import com.google.gson.stream.JsonReader;
import com.bratetra.ess.R;
import com.bratetra.ess.models.notificationModels.NotificationStorageModel;
import com.bratetra.ess.models.notificationModels.ReadFromFileNotificationModel;
import com.bratetra.ess.utilities.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

public class NotificationActivity extends BaseActivity {

    private ArrayList<ReadFromFileNotificationModel> notifications;
    private Toolbar toolbar;
    private RecyclerView notificationRecycler;
    private LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        cancelNotifications();
        initViews();
        setupToolbar();
        loadNotifications();
    }

    private void cancelNotifications() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    private void initViews() {
        //Toolbar
        toolbar = findViewById(R.id.toolbarNotification);
        //Recycler View
        notificationRecycler = findViewById(R.id.recNotificationList);
        //No Data Available String
        emptyLayout = findViewById(R.id.llNoDataAvailable);
    }

    private void loadNotifications() {

        FileInputStream fIn = null;
        InputStreamReader isr = null;

        // Read from the file
        BufferedReader br = null;
        String string = "";

        try {
            // A missing file throws FileNotFoundException, which is an IOException, so the outer
            // catch logs it and shows the empty layout.
            String filepath = getFilesDir() + "/" + "Notifications.txt";
            File fl = new File(filepath);
            fIn = new FileInputStream(fl);
            isr = new InputStreamReader(fIn, "UTF-8");

            br = new BufferedReader(isr);
            String line = "";
            while ((line = br.readLine()) != null) {
                // Lines are joined with their breaks dropped; in JSON those breaks are only
                // whitespace between tokens.
                string += line;
            }

            try {
                // Every occurrence of the text null is removed before parsing and the reader is
                // lenient. Parse errors land in the inner catch and are only printed, so the
                // streams still get closed below.
                JsonReader reader = new JsonReader(new StringReader(string.replace("null", "")));
                reader.setLenient(true);
                NotificationStorageModel model = (NotificationStorageModel) new Gson().fromJson(reader, NotificationStorageModel.class);
                // A null model becomes an empty list, and an empty list skips showList, leaving
                // the recycler without an adapter.
                notifications = model != null ? model.getNotificationList() : new ArrayList<ReadFromFileNotificationModel>();
                if (!notifications.isEmpty()) showList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            br.close();
            fIn.close();
        } catch (IOException e) {
            Log.e("Error", "Error occurred while reading text file!!");
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showList() {
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        notificationRecycler.setLayoutManager(mLayoutManager);

        //Set up Adapter
        NotificationAdapter adapter = new NotificationAdapter(this, notifications);
        notificationRecycler.setAdapter(adapter);
    }

    private void setupToolbar() {
        //Toolbar
        setSupportActionBar(toolbar);
        //Back Button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The file is removed before the badge refresh, so the refresh runs with it gone. A
            // rotation keeps it for the recreated screen.
            File file = new File(getFilesDir() + "/" + "Notifications.txt");
            if (file.exists() && !isChangingConfigurations()) {
                file.delete();
            }
            Utility.sendUpdateNotificationBroadcast(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // onPrepareOptionsMenu runs each time the menu is shown, so the notification entry stays
        // hidden on this screen even after the menu is rebuilt.
        MenuItem item = menu.findItem(R.id.menu_notification);
        item.setVisible(false);
        return super.onPrepareOptionsMenu(menu);

    }
}
