/*
 * Lets the user enter one timesheet line and returns it to the calling screen as an activity
 * result. onCreate binds the views and reads the TimesheetConfigModel from the intent. It hides
 * the rows the config turns off, then loads client, project, activity and product options, either
 * from the MemoryStore cache or from a network call whose reply arrives in onSuccessResponse.
 * Choosing a client refilters projects, choosing a project refilters activities, and choosing an
 * activity shows its rates, which the text watcher multiplies into a live read-only amount. The
 * Add button runs validateInput, and saveItem then builds the model, sets RESULT_OK and finishes.
 */
package com.bratetra.ess.activities;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.ClaimController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.timesheetModels.TimesheetConfigModel;
import com.bratetra.ess.models.timesheetModels.TimesheetItemModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetActivityModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetClientModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetOptionsModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetProductModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetProjectModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.CollectionUtils;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen to add a single timesheet item.
 *
 * <p>Which fields are shown is driven by the {@link TimesheetConfigModel} passed in the intent:
 * the product, Qty, KGs and Hour entries, the rate columns, and whether the Amount is typed in or
 * shown as a read-only total of qty x qty-rate + kgs x kg-rate.
 *
 * <p>The cascading spinners (client → project → activity) are populated from {@code GetTimeSheetOptions}
 * and filtered in memory. On save the entered data is returned as a {@link TimesheetItemModel} extra
 * under the {@code TimesheetItemModel} key, and the activity finishes with {@code RESULT_OK}.
 */
public class AddTimesheetItemActivity extends BaseActivity
        implements ResponseCallback, AdapterView.OnItemSelectedListener, View.OnClickListener, TextWatcher {

	/**
	 * Key under which fetched options are cached in MemoryStore; loadOptions checks it first, so a
	 * later opening while the entry is stored reuses the options without a network call.
	 */
	private static final String MEMORY_KEY_TS_OPTIONS = "TravelTimeSheetOpt";

	// region Views

	private Toolbar                  toolbar;
	/**
	 * Parent view for the internet check, the loader's fetch call and the validation snackbars.
	 */
	private CoordinatorLayout        coordinatorLayout;

	/**
	 * The client, project and activity spinners form a cascade: each selection rebuilds the next
	 * spinner's adapter in onItemSelected.
	 */
	private AppCompatSpinner         clientSpinner;
	private AppCompatSpinner         projectSpinner;
	private AppCompatSpinner         activitySpinner;
	private LinearLayout             productRow;
	private AppCompatSpinner         productSpinner;

	private AppCompatTextView        projectLabel;
	private AppCompatTextView        clientError;
	private AppCompatTextView        projectError;
	private AppCompatTextView        activityError;

	private LinearLayout             qtyRow;
	private LinearLayout             qtyRateRow;
	/**
	 * Holds the selected activity's qty rate as formatted text; onTextChanged parses this text
	 * back, without commas, as the rate for the live total, and the KG rate text below plays the
	 * same role.
	 */
	private AppCompatTextView        qtyRateText;
	private TextInputLayout          qtyLayout;
	private TextInputEditText        qtyInput;

	private LinearLayout             kgRow;
	private LinearLayout             kgRateRow;
	private AppCompatTextView        kgRateText;
	private TextInputLayout          kgLayout;
	private TextInputEditText        kgInput;

	private TextInputEditText        hourInput;
	private TextInputEditText        amountInput;
	private TextInputEditText        commentsInput;

	private TextInputLayout          hourLayout;
	private TextInputLayout          amountLayout;

	private LinearLayout             amountRow;
	/**
	 * Read-only total written by onTextChanged and parsed back by buildItemModel when the amount
	 * is not editable.
	 */
	private AppCompatTextView        amountText;

	private AppCompatButton          addButton;

	// endregion

	// region Fields

	private TimePickerDialog timePicker;
	private RequestHandler   retrofitManager;
	private ProgressDialog   progressDialog;
	/**
	 * Kept so onDestroy can cancel an options fetch that is still running; it stays null when the
	 * options came from the cache.
	 */
	private Call<AppMainModel<TimeSheetOptionsModel>> optionsCall;

	/**
	 * Null when the intent carries no config; then applyConfigVisibility changes nothing, and
	 * validateInput, onTextChanged and buildItemModel skip every optional-field rule.
	 */
	private TimesheetConfigModel configModel;

	/**
	 * Full, unfiltered option lists. The clients list has the same order as the client spinner's
	 * adapter, so onItemSelected can index it by position; projects and activities are filtered
	 * into fresh lists on each selection.
	 */
	private final ArrayList<TimeSheetClientModel>   clients    = new ArrayList<>();
	private final ArrayList<TimeSheetProjectModel>  projects   = new ArrayList<>();
	private final ArrayList<TimeSheetActivityModel> activities = new ArrayList<>();

	// endregion

	// region Lifecycle

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views are bound before listeners and visibility changes, the config
		// is read before applyConfigVisibility uses it, and the request handler is created before
		// loadOptions passes it on. Listeners are attached before loadOptions sets adapters, so
		// the first client selection starts the cascade.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_timesheet_item);
		getSharedPreferences("FactoHRSharedPrefs", MODE_PRIVATE);
		bindViews();
		setupToolbar();
		setupTimePicker();
		readConfig();
		initApi();
		bindListeners();
		applyConfigVisibility();
		loadOptions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels an options fetch still in flight when the screen goes away.
		if (optionsCall != null) {
			optionsCall.cancel();
		}
	}

	// endregion

	// region Initialization

	private void bindViews() {
		toolbar           = findViewById(R.id.toolbarAddTSItem);
		coordinatorLayout = findViewById(R.id.clAddTSItem);

		clientSpinner   = findViewById(R.id.spAddTSItemClient);
		projectSpinner  = findViewById(R.id.spAddTSItemProject);
		activitySpinner = findViewById(R.id.spAddTSItemActivity);
		productRow      = findViewById(R.id.llAddTSItemProduct);
		productSpinner  = findViewById(R.id.spAddTSItemProduct);

		projectLabel  = findViewById(R.id.tvAddTSItemProjectLbl);
		clientError   = findViewById(R.id.tvAddTSItemClientError);
		projectError  = findViewById(R.id.tvAddTSItemProjectError);
		activityError = findViewById(R.id.tvAddTSItemActivityError);

		qtyRow      = findViewById(R.id.llAddTSItemQty);
		qtyRateRow  = findViewById(R.id.llAddTSItemQtyRate);
		qtyRateText = findViewById(R.id.tvAddTSItemQtyRate);
		qtyLayout   = findViewById(R.id.txtILAddTSItemQty);
		qtyInput    = findViewById(R.id.etAddTSItemQty);

		kgRow      = findViewById(R.id.llAddTSItemKG);
		kgRateRow  = findViewById(R.id.llAddTSItemKGRate);
		kgRateText = findViewById(R.id.tvAddTSItemKGRate);
		kgLayout   = findViewById(R.id.txtILAddTSItemKG);
		kgInput    = findViewById(R.id.etAddTSItemKG);

		hourInput     = findViewById(R.id.etAddTSItemHour);
		amountInput   = findViewById(R.id.etAddTSItemAmt);
		commentsInput = findViewById(R.id.etAddTSItemComments);

		hourLayout   = findViewById(R.id.txtILAddTSItemHour);
		amountLayout = findViewById(R.id.txtILAddTSItemAmt);
		amountRow    = findViewById(R.id.llAddTSItemAmt);
		amountText   = findViewById(R.id.tvAddTSItemAmt);

		addButton = findViewById(R.id.btnAddTSItemAdd);
	}

	private void readConfig() {
		// Null if the intent has no such extra, which the null checks elsewhere allow for.
		configModel = (TimesheetConfigModel) getIntent().getSerializableExtra("timesheetConfigModel");
	}

	private void initApi() {
		retrofitManager = RequestHandler.create();
		// Makes this activity the receiver of the success and failure callbacks for requests made
		// through this handler.
		retrofitManager.setCallback(this);
	}

	private void bindListeners() {
		qtyInput.addTextChangedListener(this);
		kgInput.addTextChangedListener(this);
		hourInput.addTextChangedListener(this);
		clientSpinner.setOnItemSelectedListener(this);
		projectSpinner.setOnItemSelectedListener(this);
		activitySpinner.setOnItemSelectedListener(this);
		hourInput.setOnClickListener(this);
		addButton.setOnClickListener(this);
	}

	private void setupToolbar() {
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
		}
	}

	/**
	 * Shows or hides the optional entry rows according to the configuration, and relabels the
	 * project spinner with the configured project heading.
	 */
	private void applyConfigVisibility() {
		if (configModel == null) {
			return;
		}
		// The project label takes its heading from the config, inserted into the mandatory-field
		// string.
		projectLabel.setText(getString(R.string.mandatory_field, configModel.getProjectHeadingName()));

		if (!configModel.isShowProductInDetail()) {
			productRow.setVisibility(View.GONE);
		}
		// A rate row is only hidden while its Qty or KGs row stays shown.
		boolean hideRate = configModel.isHideRateColumn();
		if (!configModel.isShowQtyInDetail()) {
			qtyRow.setVisibility(View.GONE);
		} else if (hideRate) {
			qtyRateRow.setVisibility(View.GONE);
		}
		if (!configModel.isShowKGSInDetail()) {
			kgRow.setVisibility(View.GONE);
		} else if (hideRate) {
			kgRateRow.setVisibility(View.GONE);
		}
		if (!configModel.isShowHourInDetail()) {
			hourLayout.setVisibility(View.GONE);
		}
		// Amount: an editable box when allowed, else the read-only total — only one enabled at a time.
		if (configModel.isDetailAmountVisible()) {
			// Visible but not editable leaves both amount views as the layout defines them; only
			// the editable case swaps the input in and the total row out.
			if (configModel.isDetailAmountEditable()) {
				amountLayout.setVisibility(View.VISIBLE);
				amountRow.setVisibility(View.GONE);
			}
		} else {
			amountRow.setVisibility(View.GONE);
		}
	}

	// endregion

	// region Data loading

	/** Uses the options cached in {@link MemoryStore} when present, otherwise fetches them. */
	private void loadOptions() {
		// Cached options fill the spinners at once with no progress dialog; with no cache and no
		// internet connection nothing is fetched and the spinners stay empty.
		if (MemoryStore.contains(MEMORY_KEY_TS_OPTIONS)) {
			populateOptions((TimeSheetOptionsModel) MemoryStore.get(MEMORY_KEY_TS_OPTIONS));
		} else if (Utility.checkInternetConnection(coordinatorLayout)) {
			showProgress(getString(R.string.fetching_timesheet_data));
			// The reply arrives in onSuccessResponse under the GetTimeSheetOptions tag, which
			// caches the options and populates the spinners.
			optionsCall = ClaimController.getInstance().getTimeSheetOptions2(retrofitManager, coordinatorLayout);
		}
	}

	/**
	 * Clears the lists before refilling them so a repeated population does not duplicate entries;
	 * null lists in the response are treated as empty.
	 */
	private void populateOptions(TimeSheetOptionsModel optionsModel) {
		clients.clear();
		projects.clear();
		activities.clear();
		if (optionsModel.getTimesheetClients() != null) {
			clients.addAll(optionsModel.getTimesheetClients());
		}
		if (optionsModel.getTimesheetProjects() != null) {
			projects.addAll(optionsModel.getTimesheetProjects());
		}
		if (optionsModel.getTimesheetActivities() != null) {
			activities.addAll(optionsModel.getTimesheetActivities());
		}
		// Only the client and product spinners are filled here; projects and activities fill once
		// the client spinner reports a selection.
		setClientAdapter(optionsModel.getTimesheetClients());
		setProductAdapter(optionsModel.getTimeSheetProducts());
	}

	// endregion

	// region Adapters & cascading filters

	private void setClientAdapter(ArrayList<TimeSheetClientModel> clientList) {
		// A null client list leaves the spinner without an adapter, so validateInput reports a
		// missing client.
		if (clientList != null) {
			ArrayAdapter<TimeSheetClientModel> adapter = new ArrayAdapter<>(this,
					android.R.layout.simple_spinner_dropdown_item, clientList);
			clientSpinner.setAdapter(adapter);
		}
	}

	private void setProductAdapter(ArrayList<TimeSheetProductModel> productList) {
		if (productList != null) {
			ArrayAdapter<TimeSheetProductModel> adapter = new ArrayAdapter<>(this,
					android.R.layout.simple_spinner_dropdown_item, productList);
			productSpinner.setAdapter(adapter);
		}
	}

	/**
	 * Copies into a new list so a null input gives an empty spinner instead of a crash.
	 */
	private void setProjectAdapter(ArrayList<TimeSheetProjectModel> projectList) {
		ArrayList<TimeSheetProjectModel> list = new ArrayList<>();
		if (projectList != null) {
			list.addAll(projectList);
		}
		ArrayAdapter<TimeSheetProjectModel> adapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_dropdown_item, list);
		projectSpinner.setAdapter(adapter);
		// With no projects, no project selection can arrive to refilter activities, so the
		// activity spinner is emptied here rather than keep the previous project's activities.
		if (list.isEmpty()) {
			setActivityAdapter(null);
		}
	}

	private void setActivityAdapter(ArrayList<TimeSheetActivityModel> activityList) {
		ArrayList<TimeSheetActivityModel> list = new ArrayList<>();
		if (activityList != null) {
			list.addAll(activityList);
		}
		ArrayAdapter<TimeSheetActivityModel> adapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_dropdown_item, list);
		activitySpinner.setAdapter(adapter);
	}

	private void filterProjectsByClient(final String clientId) {
		// Keeps only projects whose client id equals the chosen one; for example, with projects
		// for clients A, A and B, choosing B leaves one project, and its selection then cascades
		// into the activity filter.
		setProjectAdapter((ArrayList<TimeSheetProjectModel>) CollectionUtils.filter(projects,
				project -> project.getTimesheetClients().getId().equals(clientId)));
	}

	private void filterActivitiesByProject(final String projectId) {
		// Activities match on the id of their project master, compared with String.equals.
		setActivityAdapter((ArrayList<TimeSheetActivityModel>) CollectionUtils.filter(activities,
				activity -> activity.getProjectMaster().getId().equals(projectId)));
	}

	// endregion

	// region Time picker

	private void setupTimePicker() {
		// Opens at 00:00 in 24-hour mode; the picked hour and minute are written as "HH:mm", so 9
		// and 5 become "09:05".
		timePicker = new TimePickerDialog(this, (view, hourOfDay, minute) -> {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			hourInput.setText(Utility.formatDate("HH:mm", calendar.getTime()));
		}, 0, 0, true);
		// The neutral Clear button empties the hour field. validateInput then counts the hour as
		// not entered, and buildItemModel saves it as "00:00:00".
		timePicker.setButton(TimePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear),
				(dialog, which) -> hourInput.setText(""));
	}

	// endregion

	// region Save

	/** Builds the entered data into a {@link TimesheetItemModel} and finishes with it as the result extra. */
	private void saveItem() {
		// The caller reads the item from the "TimesheetItemModel" extra; onClick calls this only
		// after validateInput passes.
		Intent result = new Intent().putExtra("TimesheetItemModel", buildItemModel());
		setResult(RESULT_OK, result);
		finish();
	}

	/** Reads every spinner selection and entry into a new {@link TimesheetItemModel}. */
	private TimesheetItemModel buildItemModel() {
		TimesheetItemModel model = new TimesheetItemModel();
		// For each spinner, the id comes from the adapter item at the selected position and the
		// name from that item's toString.
		if (clientSpinner.getSelectedItem() != null) {
			model.setClientName(clientSpinner.getSelectedItem().toString());
			int position = clientSpinner.getSelectedItemPosition();
			model.setClientId(((TimeSheetClientModel) clientSpinner.getAdapter().getItem(position)).getId());
		}
		if (projectSpinner.getSelectedItem() != null) {
			model.setProjectName(projectSpinner.getSelectedItem().toString());
			int position = projectSpinner.getSelectedItemPosition();
			model.setProjectId(((TimeSheetProjectModel) projectSpinner.getAdapter().getItem(position)).getId());
		}
		if (activitySpinner.getSelectedItem() != null) {
			model.setActivityName(activitySpinner.getSelectedItem().toString());
			TimeSheetActivityModel activity = (TimeSheetActivityModel) activitySpinner.getAdapter()
					.getItem(activitySpinner.getSelectedItemPosition());
			// The activity id is read from the nested activities object, not from the selected
			// item itself.
			model.setActivityId(activity.getActivities().getId());
			// The selected activity's rates travel with the item.
			model.setQtyRate(activity.getQtyRate());
			model.setKilogramsRate(activity.getKGsRate());
		}
		if (configModel != null) {
			// The product is read only when the config shows it and an item is selected; otherwise
			// no product name or id is set.
			if (configModel.isShowProductInDetail() && productSpinner.getSelectedItem() != null) {
				model.setProductName(productSpinner.getSelectedItem().toString());
				int position = productSpinner.getSelectedItemPosition();
				model.setProductId(((TimeSheetProductModel) productSpinner.getAdapter().getItem(position)).getId());
			}
			// Only the entries that are shown are read.
			if (configModel.isShowQtyInDetail()) {
				model.setQty(Utility.parseDoubleOrZero(qtyInput.getText().toString()));
			}
			if (configModel.isShowKGSInDetail()) {
				model.setKilograms(Utility.parseDoubleOrZero(kgInput.getText().toString()));
			}
			// Hour input is "HH:mm"; it is stored as "HH:mm:ss", or "00:00:00" when not entered.
			model.setHourTimestamp(configModel.isShowHourInDetail() && !Utility.isEmpty(hourInput)
					? Utility.convertDateFormat(hourInput.getText().toString(),
							"HH:mm", "HH:mm:ss", "IST")
					: "00:00:00");
			// When not editable, the amount is the computed total that onTextChanged last wrote,
			// read without its grouping commas.
			double amount = configModel.isDetailAmountEditable()
					? Utility.parseDoubleOrZero(amountInput.getText().toString())
					: Utility.parseDoubleOrZero(amountText.getText().toString().replace(",", ""));
			// For example, a read-only total shown as "3,770.00" is stored as 3770.0.
			model.setAmount(amount);
		}
		// Comments are stored in every case, even when empty or when there is no config.
		model.setComments(commentsInput.getText().toString());
		return model;
	}

	// endregion

	// region Watchers & validation

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Nothing to do.
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on each edit of qty, KGs or hour, since all three share this watcher. With qty 3 at
		// a rate text of "1,250.00" and 2 KGs at "10.00", the total is 3 × 1250 + 2 × 10 = 3770.
		if (configModel != null && !configModel.isDetailAmountEditable()) {
			// Read-only Amount tracks the live total of qty x qty-rate + kgs x kg-rate.
			double total = Utility.parseDoubleOrZero(qtyInput.getText().toString()) * Utility.parseDoubleOrZero(qtyRateText.getText().toString().replace(",", ""))
					+ Utility.parseDoubleOrZero(kgInput.getText().toString()) * Utility.parseDoubleOrZero(kgRateText.getText().toString().replace(",", ""));
			amountText.setText(Utility.formatAmountTwoDecimals(total));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Clear each field's error once it holds text.
		if (!Utility.isEmpty(qtyInput)) {
			Utility.clearInputError(qtyLayout);
		}
		if (!Utility.isEmpty(kgInput)) {
			Utility.clearInputError(kgLayout);
		}
		if (!Utility.isEmpty(hourInput)) {
			Utility.clearInputError(hourLayout);
		}
	}

	/**
	 * Validates the form. Client, project and activity must be selected; the optional-field rules key
	 * off the configuration:
	 * <ul>
	 *   <li>Qty + KGs + Hour shown → at least one of them must be entered;</li>
	 *   <li>Qty + KGs shown → at least one of them must be entered;</li>
	 *   <li>Qty + Hour shown → at least one of them must be entered;</li>
	 *   <li>KGs + Hour shown → at least one of them must be entered;</li>
	 *   <li>only Qty, only KGs, or only Hour shown → that entry is required.</li>
	 * </ul>
	 */
	private boolean validateInput() {
		// Each check runs even after one fails, so all missing selections show their errors
		// together.
		boolean valid = true;

		// A spinner with no adapter or an empty one has no selected item, which is how an empty
		// level of the cascade is caught.
		if (clientSpinner.getSelectedItem() == null) {
			clientError.setVisibility(View.VISIBLE);
			valid = false;
		}
		if (projectSpinner.getSelectedItem() == null) {
			projectError.setVisibility(View.VISIBLE);
			valid = false;
		}
		if (activitySpinner.getSelectedItem() == null) {
			activityError.setVisibility(View.VISIBLE);
			valid = false;
		}

		if (configModel != null) {
			// The branches go from the most shown fields to the fewest. The three-field case must
			// come first because its condition also satisfies every two-field test below it; with
			// Qty and Hour shown and KGs hidden, the first two tests fail and the third applies.
			if (configModel.isShowQtyInDetail() && configModel.isShowKGSInDetail() && configModel.isShowHourInDetail()) {
				if (Utility.isEmpty(qtyInput) && Utility.isEmpty(kgInput) && Utility.isEmpty(hourInput)) {
					Utility.showErrorSnackBar(coordinatorLayout, R.string.add_timesheet_qty_kg_hour_error,
							10000);
					valid = false;
				}
			} else if (configModel.isShowQtyInDetail() && configModel.isShowKGSInDetail()) {
				if (Utility.isEmpty(qtyInput) && Utility.isEmpty(kgInput)) {
					Utility.showErrorSnackBar(coordinatorLayout, R.string.add_timesheet_qty_kg_error,
							10000);
					valid = false;
				}
			} else if (configModel.isShowQtyInDetail() && configModel.isShowHourInDetail()) {
				if (Utility.isEmpty(qtyInput) && Utility.isEmpty(hourInput)) {
					Utility.showErrorSnackBar(coordinatorLayout, R.string.add_timesheet_qty_hour_error,
							10000);
					valid = false;
				}
			} else if (configModel.isShowKGSInDetail() && configModel.isShowHourInDetail()) {
				if (Utility.isEmpty(kgInput) && Utility.isEmpty(hourInput)) {
					Utility.showErrorSnackBar(coordinatorLayout, R.string.add_timesheet_kg_hours_error,
							10000);
					valid = false;
				}
			} else if (configModel.isShowQtyInDetail()) {
				// Only the single-entry cases mark the field's own layout; the combined cases
				// report through a snackbar instead.
				if (Utility.isEmpty(qtyInput)) {
					Utility.showInputError(qtyLayout, getString(R.string.qty_is_required));
					valid = false;
				} else {
					Utility.clearInputError(qtyLayout);
				}
			} else if (configModel.isShowKGSInDetail()) {
				if (Utility.isEmpty(kgInput)) {
					Utility.showInputError(kgLayout, getString(R.string.kg_is_required));
					valid = false;
				} else {
					Utility.clearInputError(kgLayout);
				}
			} else if (configModel.isShowHourInDetail()) {
				if (Utility.isEmpty(hourInput)) {
					Utility.showInputError(hourLayout, getString(R.string.hour_is_required));
					valid = false;
				} else {
					Utility.clearInputError(hourLayout);
				}
			}
		}
		return valid;
	}

	// endregion

	// region Callbacks

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Tapping the hour field opens the time picker set up in setupTimePicker.
			case R.id.etAddTSItemHour:
				timePicker.show();
				break;
			case R.id.btnAddTSItemAdd:
				// Hides the keyboard, then validation gates the save; an invalid form stays open
				// with its errors shown.
				Utility.hideKeyboard(this, addButton);
				if (validateInput()) {
					saveItem();
				}
				break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		switch (adapterView.getId()) {
			case R.id.spAddTSItemClient:
				// The position indexes the unfiltered clients list, which lines up because the
				// client adapter was built from the same response list in the same order.
				filterProjectsByClient(clients.get(position).getId());
				// A new client replaces the project and activity lists, so any earlier errors for
				// those two are hidden.
				projectError.setVisibility(View.GONE);
				activityError.setVisibility(View.GONE);
				break;
			case R.id.spAddTSItemProject:
				// The project is read from the adapter, not the projects field, because the
				// spinner holds only the filtered list and positions differ.
				String projectId = ((TimeSheetProjectModel) adapterView.getAdapter().getItem(position)).getId();
				filterActivitiesByProject(projectId);
				activityError.setVisibility(View.GONE);
				break;
			case R.id.spAddTSItemActivity:
				TimeSheetActivityModel activity = (TimeSheetActivityModel) adapterView.getAdapter().getItem(position);
				// These texts are the rates onTextChanged reads; the read-only total is recomputed
				// on the next text change in qty, KGs or hour.
				qtyRateText.setText(Utility.formatAmountTwoDecimals(activity.getQtyRate()));
				kgRateText.setText(Utility.formatAmountTwoDecimals(activity.getKGsRate()));
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
		// Nothing to do.
	}

	@Override
	public <T> void onSuccessResponse(String apiTag, T response, String status, Response apiResponse) {
		switch (apiTag) {
			case "GetTimeSheetOptions":
				// The loader is dismissed first; the response is then cast to
				// TimeSheetOptionsModel, the payload this tag carries.
				Utility.dismissDialogSafely(progressDialog);
				TimeSheetOptionsModel optionsModel = (TimeSheetOptionsModel) response;
				// Cached under the memory key so loadOptions can skip the network while the entry
				// is stored.
				MemoryStore.put(MEMORY_KEY_TS_OPTIONS, optionsModel);
				populateOptions(optionsModel);
				break;
			default:
				break;
		}
	}

	@Override
	public void onSuccessResponse(Object response) {
		// Not used on this screen.
	}

	/** Dismisses the loader when the options fetch fails. */
	@Override
	public void onFailureFromAPI(String apiTag, Response apiResponse) {
		// On failure only the loader is dismissed; the spinners stay empty and no retry is made.
		Utility.dismissDialogSafely(progressDialog);
	}

	@Override
	public void onFailureResponse(String apiTag, Throwable throwable) {
		// Same handling as an API failure: the loader closes and nothing is loaded.
		Utility.dismissDialogSafely(progressDialog);
	}

	// endregion

	// region Helpers

	private void showProgress(String message) {
		// One dialog is created lazily and reused; it cannot be cancelled by the user, so it stays
		// up until a response callback dismisses it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setTitle(getString(R.string.wait_for_a_while));
		}
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	// endregion
}
