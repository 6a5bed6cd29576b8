/*
 * Base for the app's screens: it adds the shared options menu with a notification badge and a
 * share entry, and offers two dialogs. The badge count is read from a JSON notifications file in
 * app storage on every resume, and again when a local UpdateNotificationCount broadcast arrives
 * while the screen is in the foreground; a global broadcast also refreshes it. The badge view
 * exists only after onPrepareOptionsMenu, so updates that arrive earlier set pendingBadgeUpdate
 * and are applied when the menu is prepared. Subclasses can turn the shared menu off with
 * setBaseFeatureEnabled.
 */
package com.bratetra.ess.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import flutter.module.bridge.core.FlutterModuleLauncher;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.bratetra.ess.R;
import com.bratetra.ess.models.methodChannelReqModel.MethodChannelReqModel;
import com.bratetra.ess.models.notificationModels.NotificationStorageModel;
import com.bratetra.ess.models.notificationModels.ReadFromFileNotificationModel;
import com.bratetra.ess.utilities.GlobalData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {

	/**
	 * Count text inside the notification item's action view; it stays null until
	 * onPrepareOptionsMenu runs.
	 */
	private AppCompatTextView notificationBadge;

	/**
	 * Set when a count change arrives before the badge exists; onPrepareOptionsMenu applies the
	 * change and clears the flag.
	 */
	private boolean pendingBadgeUpdate = false;

	private String activityClassName = "";

	/**
	 * A screen that turns the base features off shows none of the shared options menu.
	 */
	private boolean baseFeatureEnabled = true;

	protected void setBaseFeatureEnabled(boolean enabled) {
		baseFeatureEnabled = enabled;
	}


	private BroadcastReceiver notificationCountReceiver = new
			BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					setNotificationCount(countStoredNotifications());
				}
			};

	/**
	 * Creates an empty notifications file if none exists, reads the file into one string and
	 * returns the size of its notification list. Every occurrence of the text null is removed
	 * before lenient parsing. An empty file, a null list, a parse error and an IO error each give
	 * 0.
	 */
	public int countStoredNotifications() {
		FileInputStream fis;
		BufferedReader reader = null;
		String content;
		try {
			File file = new File(getFilesDir(), "Notifications.txt");
			if (!file.exists()) {
				file.createNewFile();
			}
			fis = new FileInputStream(file);

			InputStreamReader inputStreamReader = new InputStreamReader(fis, "UTF-8");
			reader = new BufferedReader(inputStreamReader);
			content = "";
			String line;

			while ((line = reader.readLine()) != null) {
				// Lines are joined without separators, so line breaks inside the JSON are dropped.
				content = content + line;
			}


			if (!content.equals("")) {
				try {
					JsonReader jsonReader = new JsonReader(new StringReader(content.replace("null", "")));
					jsonReader.setLenient(true);

					Gson gson = new Gson();
					NotificationStorageModel res = gson.fromJson(jsonReader, NotificationStorageModel.class);

					ArrayList<ReadFromFileNotificationModel> notificationModel = res.getNotificationList();
					reader.close();
					fis.close();
					return notificationModel != null ? notificationModel.size() : 0;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private BroadcastReceiver fcmReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (notificationBadge != null) {
				updateBadgeView();
			} else {
				pendingBadgeUpdate = true;
			}
		}
	};

	public void onNetworkChanged(boolean isOnline) {
	}

	/**
	 * GlobalData.selectedTabIndex holds the count here: a positive value is shown on the badge,
	 * zero hides it, and a negative value leaves it as it is. Callers must make sure the badge is
	 * non-null first.
	 */
	void updateBadgeView() {
		if (GlobalData.selectedTabIndex > 0) {
			notificationBadge.setVisibility(View.VISIBLE);
			notificationBadge.setText(String.valueOf(GlobalData.selectedTabIndex));
		} else if (GlobalData.selectedTabIndex == 0) {
			notificationBadge.setVisibility(View.GONE);
		}
	}

	public void showLoadFailedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.error);
		builder.setMessage(R.string.failed_to_load_data);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
			dialogInterface.dismiss();
			finish();
		});
		builder.create().show();
	}

	public void showTechSupportDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.tech_support_message);
		builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
			GlobalData.getInstance().getEmployeeDetails();
			// A toast appears only when either chat credential is missing; otherwise the OK button
			// does nothing more here.
			if (GlobalData.getInstance().getCompanyDetails().getFreshChatAppID() == null || GlobalData.getInstance().getCompanyDetails().getFreshChatAppKEY() == null) {
				Toast.makeText(this, "Freshchat account is not configure.", Toast.LENGTH_LONG).show();
			}

		});
		builder.create().show();
	}

	/**
	 * The count is stored globally first, so a deferred update still shows the latest value.
	 */
	protected void setNotificationCount(int count) {
		GlobalData.selectedTabIndex = count;

		if (notificationBadge != null) {
			updateBadgeView();
		} else {
			pendingBadgeUpdate = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The class name decides in onCreateOptionsMenu whether the notification and share items
		// are shown.
		activityClassName = getClass().getName();
		registerReceiver(fcmReceiver, new
				IntentFilter("com.factohr.ess.fcmNotification.FCMMessagingService"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!baseFeatureEnabled) return super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main_option_menu, menu);
		// Only UserHomeActivity keeps the notification and share items, and its notification icon
		// opens the notificationPage module page; every other screen hides both.
		if (activityClassName.equals("com.bratetra.ess.activities" +
				".UserHomeActivity")) {
			MenuItem notificationMenuItem = menu.findItem(R.id.menu_notification);
			View actionView = notificationMenuItem.getActionView();
			actionView.setOnClickListener(view -> {

				MethodChannelReqModel methodChannelReqModel = new
						MethodChannelReqModel();
				methodChannelReqModel.setPageName("notificationPage");
				FlutterModuleLauncher.launch(BaseActivity.this, GlobalData.currentCompanyCode,
						true,"flutterModuleParam",
						methodChannelReqModel);

			});
		} else {
			menu.findItem(R.id.menu_notification).setVisible(false);
			menu.findItem(R.id.menu_share).setVisible(false);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// fcmReceiver is registered in onCreate and unregistered here, so it lives as long as the
		// activity, unlike the local receiver, which is tied to resume and pause.
		if (fcmReceiver != null) unregisterReceiver(fcmReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case android.R.id.home:
				onBackPressed();
				break;

			case R.id.menu_share:
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT,
						getString(R.string.share_app_msg) + " https://play.google.com/store/apps/details?id=com.bratetra.ess");
				startActivity(shareIntent);
				break;
		}

		// Home acts as back, so a subclass's onBackPressed override, such as one that collapses a
		// menu, also applies to the toolbar arrow.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so count broadcasts are heard only while the
		// screen is in the foreground.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationCountReceiver);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (!baseFeatureEnabled) return super.onPrepareOptionsMenu(menu);
		activityClassName = getClass().getName();
		MenuItem item = menu.findItem(R.id.menu_notification);

		View actionView = item.getActionView();
		// The badge is looked up on each menu preparation, so it exists from the first preparation
		// on.
		notificationBadge = actionView.findViewById(R.id.tvNotificationCount);

		if (pendingBadgeUpdate) {
			updateBadgeView();
			pendingBadgeUpdate = false;
		}

		menu.findItem(R.id.menu_share).setIcon(R.drawable.ic_share);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(this).registerReceiver(notificationCountReceiver, new
				IntentFilter("UpdateNotificationCount"));
		if (notificationBadge != null) updateBadgeView();
		// Recounts from the file on each resume, because notifications may have changed while the
		// screen was away.
		int notification = countStoredNotifications();
		setNotificationCount(notification);
	}
}
