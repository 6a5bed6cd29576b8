/*
 * Lists attendance applications for a date range and lets the user add or delete them. onCreate
 * binds the views, fills the range with the first of the current month through today, and sends
 * the first list request. Every later reload goes through loadAttendanceList, whether it comes
 * from a swipe, a date picker, a returned add screen or a finished delete. Responses arrive
 * through the ResponseCallback methods keyed by method name and refill the shared attendanceList
 * that the adapter was given. The floating button either opens the add screen directly or, when
 * two settings flags are both on, toggles a small menu offering attendance or break-time entry.
 */
package com.bratetra.ess.activities;

import android.animation.Animator;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.AttendanceAppAdapter;
import approval.actions.ItemClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.textfield.TextInputEditText;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.AttendanceApiController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.attendanceAppModels.AttendanceAppDataModel;
import com.bratetra.ess.models.attendanceAppModels.AttendanceAppDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class AttendanceAppActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ResponseCallback,
		ItemClickListener {

	private DatePickerDialog fromDatePicker;
	private DatePickerDialog toDatePicker;

	private TextInputEditText fromDateInput;
	private TextInputEditText toDateInput;

	/**
	 * True while the floating-button menu is expanded; expandFabMenu sets it and collapseFabMenu
	 * clears it, and the back key and the FAB click read it to choose between collapsing the menu,
	 * expanding it and closing the screen.
	 */
	boolean menuOpen = false;

	protected View fabOverlay;
	protected LinearLayout addAttendanceLayout;
	protected LinearLayout addBreakTimeLayout;

	private Toolbar toolbar;
	private CoordinatorLayout coordinatorLayout;
	private FloatingActionButton fab;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout swipeRefresh;
	private LinearLayout noDataLayout;

	private Calendar calendar;
	private AttendanceAppAdapter adapter;

	private RequestHandler apiClient;

	/**
	 * Background loop started in setupListeners; onDestroy interrupts it so that it stops posting
	 * work after the activity is gone.
	 */
	private Thread refreshThread;

	/**
	 * Latest list request, kept so onDestroy can cancel it; each reload overwrites it with the
	 * newest call.
	 */
	private Call<AppMainModel<AttendanceAppDataModel>> attendanceCall;

	/**
	 * Handed to the adapter at setup, so it is cleared and refilled in place and never reassigned.
	 */
	private ArrayList<AttendanceAppDetailsModel> attendanceList =
			new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance_app);

		Utility.trackScreenView("Attendance");
		Utility.logAnalyticsEventWithUser("Attendance");

		// Views must be bound before any setup below touches them. initCalendar writes the default
		// dates that the first request reads, and initApiClient registers this activity as
		// callback, so both must run before loadInitialData.
		bindViews();
		setupToolbar();
		setupColorScheme();

		setupListeners();
		initCalendar();
		setupRecyclerView();
		initApiClient();
		loadInitialData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The thread may already have ended, so it is interrupted only while alive; the pending
		// request is cancelled so its callback does not reach a destroyed screen.
		if (refreshThread != null && refreshThread.isAlive()) {
			refreshThread.interrupt();
		}
		if (attendanceCall != null) attendanceCall.cancel();
	}

	@Override
	public void onBackPressed() {
		// An open FAB menu takes the back press; only a closed menu lets the screen finish.
		if (menuOpen) {
			collapseFabMenu();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onRefresh() {
		loadAttendanceList();
	}

	@Override
	public void onSuccessResponse(Object result) {
	}

	@Override
	public <T> void onSuccessResponse(
			String methodName,
			T result,
			String message,
			Response error) {

		// Dispatches on the request name supplied by the handler; any other name is ignored.
		switch (methodName) {

			case "getAttendanceApplicationV2":
				swipeRefresh.setRefreshing(false);
				if (result != null) {
					AttendanceAppDataModel data =
							(AttendanceAppDataModel) result;
					// The latest list is cached under a shared key before it is rendered; a null
					// result leaves the list and the cache unchanged.
					MemoryStore.put("AttendanceAppList", data);
					showAttendanceList(data);
				}
				break;

			// After a delete, shows the server's message and reloads so the removed row
			// disappears.
			case "DeleteAttendanceApplication":
				Utility.showInfoSnackBarHtml(coordinatorLayout, message,
						BaseTransientBottomBar.LENGTH_LONG);
				loadAttendanceList();
				break;
		}
	}

	@Override
	public void onFailureResponse(String tag, Throwable throwable) {
		// Both failure paths only stop the spinner; the list keeps whatever it showed before.
		swipeRefresh.setRefreshing(false);
	}

	@Override
	public void onFailureFromAPI(String tag, Response error) {
		swipeRefresh.setRefreshing(false);
	}

	@Override
	public void onRecycleViewItemClick(View view, int position) {
		// Only the overflow icon of a row opens the item menu; other clicks on the row do nothing.
		if (view.getId() == R.id.iconMore) {
			showItemMenu((AppCompatImageView) view, position);
		}
	}

	@Override
	public void onRecycleViewItemClick(View view, int position, int status) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 201 is the request code for every add screen started from onClick, so any successful add
		// from either screen ends here.
		if (requestCode == 201 && resultCode == RESULT_OK && data != null) {
			Utility.showInfoSnackBarHtml(coordinatorLayout,
					data.getStringExtra("successFromActivity"),
					BaseTransientBottomBar.LENGTH_LONG);
			loadAttendanceList();
			Log.e("TAG", "onActivityResult: " +GlobalData.selectedYear );
			// Prompt for a rating on the first and every fifth successful submission.
			if (GlobalData.selectedYear == 5) GlobalData.selectedYear = 0;
			if (GlobalData.selectedYear == 0) {
				Utility.showRatingDialog(AttendanceAppActivity.this,
						coordinatorLayout);
			}
			GlobalData.selectedYear++;
		}
	}


	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.etAttendanceAppFromDate:
				fromDatePicker.show();
				break;

			case R.id.etAttendanceAppToDate:
				toDatePicker.show();
				break;

			case R.id.fabAttendanceApp:

				// A null settings object counts as off and sends the user straight to the
				// attendance add screen.
				if (GlobalData.getInstance().getArSettings() != null
						&& GlobalData.getInstance().getArSettings().ShowBrakesPunchesESS
						&& GlobalData.getInstance().getArSettings().ShowAttendanceApplicationRawInOutESS) {

					if (!menuOpen) {
						expandFabMenu();
					} else {
						collapseFabMenu();
					}

				} else {
					Intent intent =
							new Intent(AttendanceAppActivity.this,
									AddAttendanceAppActivity.class);
					startActivityForResult(intent, 201);
				}
				break;

			case R.id.llAddAttendanceApp:
				collapseFabMenu();
				Intent addAttendance =
						new Intent(AttendanceAppActivity.this,
								AddAttendanceAppActivity.class);
				startActivityForResult(addAttendance, 201);
				break;

			case R.id.llAddBreakTimeApp:
				collapseFabMenu();
				Intent addBreak =
						new Intent(AttendanceAppActivity.this,
								AddBreakTimeAppActivity.class);
				startActivityForResult(addBreak, 201);
				break;

			// A click from the overlay behind the open menu only collapses the menu.
			case R.id.viewAddAttendance:
				collapseFabMenu();
				break;
		}
	}

	/* ================= PRIVATE METHODS ================= */

	private void bindViews() {

		toolbar = findViewById(R.id.toolbarAttendanceApp);
		coordinatorLayout = findViewById(R.id.clAttendanceApp);
		fab = findViewById(R.id.fabAttendanceApp);
		recyclerView = findViewById(R.id.recAttendanceApp);
		swipeRefresh = findViewById(R.id.swipeRefreshAttendanceApp);
		noDataLayout = findViewById(R.id.llNoDataAvailable);

		fromDateInput = findViewById(R.id.etAttendanceAppFromDate);
		toDateInput = findViewById(R.id.etAttendanceAppToDate);

		fabOverlay = findViewById(R.id.viewAddAttendance);
		addAttendanceLayout = findViewById(R.id.llAddAttendanceApp);
		addBreakTimeLayout = findViewById(R.id.llAddBreakTimeApp);
	}

	private void setupColorScheme() {
		swipeRefresh.setColorSchemeResources(R.color.colorAccent);
	}

	private void initCalendar() {
		calendar = Calendar.getInstance();
		setupDatePickers();
	}

	private void initApiClient() {
		apiClient = RequestHandler.create();
		apiClient.setCallback(this);
	}

	private void setupToolbar() {
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
	}

	private void setupListeners() {

		fromDateInput.setOnClickListener(this);
		toDateInput.setOnClickListener(this);

		// dy is the vertical scroll delta and is positive when scrolling down, so the FAB hides
		// going down and returns going up.
		recyclerView.addOnScrollListener(new
				RecyclerView.OnScrollListener() {
					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

						if (dy > 0 && fab.isShown()) fab.hide();
						else if (dy < 0 && !fab.isShown())
							fab.show();
					}
				});

		swipeRefresh.setOnRefreshListener(this);
		fab.setOnClickListener(this);
		addAttendanceLayout.setOnClickListener(this);
		addBreakTimeLayout.setOnClickListener(this);

		// Periodically brings back the FAB after it was hidden by scrolling.
		refreshThread = new Thread() {
			@Override
			public void run() {
				try {
					while (!isInterrupted()) {

						// Waits three seconds per pass, then posts to the UI thread, because views
						// may only be touched there.
						Thread.sleep(3000);

						runOnUiThread(() -> {
							if (!fab.isShown()) fab.show();
						});
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		refreshThread.start();
	}

	private void setupRecyclerView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setHasFixedSize(true);
		adapter = new AttendanceAppAdapter(this, this, attendanceList);
		recyclerView.setAdapter(adapter);
	}

	private void loadInitialData() {
		loadAttendanceList();
	}

	/**
	 * Reads both fields as dd-MM-yyyy, rejects a range whose start is after its end, converts both
	 * to dd-MMM-yyyy for the API (for example 05-11 becomes 05-Nov), and sends the request only
	 * when a connection is available.
	 */
	private void loadAttendanceList() {
		try {
			String from = fromDateInput.getText().toString();
			String to = toDateInput.getText().toString();

			// An out-of-order range sends no request and clears the spinner that a swipe may have
			// started.
			if (!Utility.isDateOnOrBefore(from, to)) {
				swipeRefresh.setRefreshing(false);
				Utility.showErrorSnackBar(coordinatorLayout,
						R.string.date_selection_warning,
						BaseTransientBottomBar.LENGTH_LONG);
				return;
			}

			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
			Date start = sdf.parse(from);
			Date end = sdf.parse(to);

			from = Utility.formatDate("dd-MMM-yyyy", start);
			to = Utility.formatDate("dd-MMM-yyyy", end);

			if (Utility.checkInternetConnection(coordinatorLayout)) {
				swipeRefresh.setRefreshing(true);

				// The returned call is kept for cancellation; the rows come back later through the
				// callback methods.
				attendanceCall =
						AttendanceApiController.getInstance()
								.getAttendanceAppListV22(apiClient,
										coordinatorLayout, from, to);
			} else {
				swipeRefresh.setRefreshing(false);
			}

		} catch (Exception e) {
			// A parse error or any other failure only clears the spinner and logs the message.
			if (swipeRefresh.isRefreshing())
				swipeRefresh.setRefreshing(false);
			Log.d("AttendanceAppActivity", "getAttendanceAppList:  " + e.getMessage());
		}
	}

	private void showAttendanceList(AttendanceAppDataModel data) {

		// A null or empty result leaves zero rows and shows the no-data view; otherwise the new
		// rows replace the old ones. The adapter is set again before it is told the data changed.
		attendanceList.clear();

		if (data.getAttendanceApplication() == null ||
				data.getAttendanceApplication().size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			noDataLayout.setVisibility(View.GONE);
			attendanceList.addAll(data.getAttendanceApplication());
		}

		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Fills the fields with the first of the current month and today. calendar is moved to day 1
	 * after today is read, so the from picker opens on the first; it is then replaced with a fresh
	 * instance so the to picker opens on today. Each pick writes its field and reloads at once.
	 */
	private void setupDatePickers() {

		String currentDate =
				Utility.formatDate("dd-MM-yyyy", calendar.getTime());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		String firstDayOfMonth =
				Utility.formatDate("dd-MM-yyyy", calendar.getTime());

		fromDateInput.setText(firstDayOfMonth);
		toDateInput.setText(currentDate);

		fromDatePicker = new DatePickerDialog(
				this,
				(view, year, month, day) -> {
					Calendar c = Calendar.getInstance();
					// The picker's month is zero-based, which matches Calendar.set, so it is
					// passed through unchanged.
					c.set(year, month, day);
					fromDateInput.setText(Utility.formatDate("dd-MM-yyyy",
							c.getTime()));
					loadAttendanceList();
				},
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)
		);

		calendar = Calendar.getInstance();
		toDatePicker = new DatePickerDialog(
				this,
				(view, year, month, day) -> {
					Calendar c = Calendar.getInstance();
					c.set(year, month, day);
					toDateInput.setText(Utility.formatDate("dd-MM-yyyy",
							c.getTime()));
					loadAttendanceList();
				},
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)
		);
	}

	private void showItemMenu(
			AppCompatImageView view,
			int position) {

		// The row is captured when the menu opens, so the delete targets that row even if the list
		// reloads before a choice is made.
		AttendanceAppDetailsModel item = attendanceList.get(position);

		PopupMenu popup = new PopupMenu(this, view);
		// A single entry with item id 1, the id the click listener below checks.
		popup.getMenu().add(0, 1, 0, R.string.delete).setIcon(R.drawable.ic_delete);

		Utility.forceShowMenuIcons(popup);

		popup.setOnMenuItemClickListener(menuItem -> {
			if (menuItem.getItemId() == 1) {
				if (Utility.checkInternetConnection(coordinatorLayout)) {
					confirmDeleteAttendance(item.getId());
				}
			}
			return false;
		});
		popup.show();
	}

	/**
	 * The delete request is sent only from the dialog's positive button, after the user confirms.
	 */
	private void confirmDeleteAttendance(String id) {

		Utility.showConfirmDialog(this, R.string.delete,
				getString(R.string.delete_attendance_msg),
				(dialog, which) ->
						AttendanceApiController.getInstance().deleteAttendanceApp2(apiClient, coordinatorLayout, id));
	}

	/**
	 * Shows the overlay, slides each item up by its dimension height and turns the FAB 45 degrees;
	 * the break-time item joins only under the same two flags that onClick checks.
	 */
	private void expandFabMenu() {
		fabOverlay.setVisibility(View.VISIBLE);
		addAttendanceLayout.setVisibility(View.VISIBLE);

		if (GlobalData.getInstance().getArSettings() != null && GlobalData.getInstance().getArSettings().ShowBrakesPunchesESS
				&& GlobalData.getInstance().getArSettings().ShowAttendanceApplicationRawInOutESS) {

			addBreakTimeLayout.setVisibility(View.VISIBLE);
			addBreakTimeLayout.animate().translationY(
					-getResources().getDimension(R.dimen.fab_menu_item2_height));
		}

		fab.animate().rotationBy(45);
		addAttendanceLayout.animate().translationY(
				-getResources().getDimension(R.dimen.fab_menu_item1_height));

		menuOpen = true;
	}

	/**
	 * Reverses expandFabMenu: the items slide back to 0 and the FAB turns back 45 degrees. The
	 * items are hidden when the slide ends, and only if the menu was not reopened in the meantime,
	 * so a quick reopen keeps them visible.
	 */
	private void collapseFabMenu() {
		fabOverlay.setVisibility(View.GONE);
		fab.animate().rotationBy(-45);
		addAttendanceLayout.animate().translationY(0);
		addBreakTimeLayout.animate().translationY(0);
		Animator.AnimatorListener listener = new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!menuOpen) {
					addAttendanceLayout.setVisibility(View.GONE);
					addBreakTimeLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		};
		// The listener is attached only to the break-time animation, and its end hides both items.
		addBreakTimeLayout.animate().translationY(0).setListener(listener);
		menuOpen = false;
	}
}
