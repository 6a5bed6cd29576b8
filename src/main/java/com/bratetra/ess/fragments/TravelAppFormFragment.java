/*
 * Collects the first step of a travel application: travel type, purpose type and category, the
 * deviation flag, from/till date and time, a description, an optional attachment and timesheet
 * product, client, project and activity choices. On view creation it reads the shared request
 * models and the stack manager from its arguments, finds and wires its widgets, and builds the
 * picker dialogs. It then loads claim types, purpose types and timesheet options, taking each from
 * MemoryStore when cached or otherwise from an API call whose result is cached back into
 * MemoryStore. Choosing a travel type decides which rows show, which hints read as mandatory, the
 * step count sent to the host and the timesheet spinners, while client and project choices filter
 * the project and activity lists in turn. The Next button validates, copies input into the shared
 * TravelAppReqModel and TravelAttachmentReqModel, and moves on through FragmentStackManager.
 */
package com.bratetra.ess.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import approval.actions.EntityDataListener;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.AddTravelAppActivity;
import com.bratetra.ess.controller.api.ClaimController;
import com.bratetra.ess.customClasses.AttachmentPicker;
import com.bratetra.ess.customClasses.FragmentStackManager;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimPurposeDataModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimPurposeDetailsModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimTypeDataModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimTypeDetailsModel;
import com.bratetra.ess.models.travelAppModels.SelectedTravelTypeModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetActivityModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetClientModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetOptionsModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetProductModel;
import com.bratetra.ess.models.travelAppModels.TimeSheetProjectModel;
import com.bratetra.ess.models.travelAppModels.TravelAppReqModel;
import com.bratetra.ess.models.travelAppModels.TravelAttachmentReqModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.CollectionUtils;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * First step of the travel application form. It must be attached to an AddTravelAppActivity, and
 * it reports its step count and current step to that activity through EntityDataListener.
 */
public class TravelAppFormFragment extends Fragment implements ResponseCallback,
        AdapterView.OnItemSelectedListener, View.OnClickListener, View.OnTouchListener,
        TextWatcher, AttachmentPicker.AttachmentListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Looked up on the host activity rather than in this fragment's view; serves as the anchor for
     * connectivity checks, snackbars and the attachment picker.
     */
    private CoordinatorLayout clAddTravelApp;
    private TextInputLayout txtILAddTravelAppDesc, txtILAddTravelAppFromDt, txtILAddTravelAppFromTime,
            txtILAddTravelAppTillDt, txtILAddTravelAppTillTime;
    private TextInputEditText etAddTravelAppDesc, etAddTravelAppFromDt, etAddTravelAppFromTime,
            etAddTravelAppTillDt, etAddTravelAppTillTime;
    private AppCompatSpinner spAddTravelAppTravelType, spAddTravelAppPurposeType,
            spAddTravelAppPurposeCat;

    private AppCompatSpinner spAddAppProduct, spAddAppClient, spAddAppProject, spAddAppActivity;
    private AppCompatTextView tvAddAppProduct, tvAddAppClient, tvAddAppProject, tvAddAppActivity;
    private LinearLayout llAddTravelAppPurposeType, llAddTravelAppPurposeCat, llAddAppProduct,
            llAddAppClient, llAddAppProject, llAddAppActivity;
    private AppCompatCheckBox chbAddTravelAppDeviation;
    private RelativeLayout rlAddTravelAppAttach, rlAddTravelAppFile;
    private AppCompatButton btnAddTravelAppNext;
    private AppCompatTextView tvAddTravelAppFile, tvAttachDocLbl;
    private AppCompatImageView iconAddTravelAppFile;

    /**
     * Each loading call started in loadTravelData is kept here so onDestroy can cancel it, and the
     * list size is the total that onSuccessResponse compares with noOfAPIExecuted.
     */
    private ArrayList<Call> apiCallArrayList = new ArrayList<>();
    /**
     * Counts successful load responses; when it equals apiCallArrayList.size() the shared progress
     * dialog is dismissed. Failures dismiss the dialog directly and do not touch this count.
     */
    private int noOfAPIExecuted = 0;

    private RequestHandler retrofitGenericCallImplementor;

    /**
     * One progress dialog shared by every load request; created lazily by showProgressDialog.
     */
    private ProgressDialog progressDialog;

    private AddTravelAppActivity parentActivity;
    /**
     * Same object as parentActivity, seen through the listener interface that receives keys such
     * as traveFormNoOfSteps, traveFormCurrentStep and travelUpdateProgressOnNext.
     */
    private EntityDataListener iOnEntityDataCommunication;

    /**
     * Shared request model from the arguments; filled by setDataToTravelAppRequestModel and
     * setTravelRequestTimeSheetFields when Next is pressed, then read when the next step is shown.
     */
    private TravelAppReqModel travelAppReqModel;

    /**
     * Travel types in response order; spinner position i of spAddTravelAppTravelType maps to index
     * i here, so this list and travelTypesArrayList are rebuilt together.
     */
    private ArrayList<ClaimTypeDetailsModel> travelTypeModelArrayList = new ArrayList<>();

    /**
     * Maps each purpose type name to its category list in insertion order, so the key set doubles
     * as the purpose type spinner's items. A repeated name keeps its first position but takes the
     * later entry's categories.
     */
    private LinkedHashMap<String, ArrayList<ClaimPurposeDetailsModel>> purposeCategoryMap = new LinkedHashMap<>();
    /**
     * Display names for the travel type spinner, index-aligned with travelTypeModelArrayList.
     */
    private ArrayList<String> travelTypesArrayList = new ArrayList<>();
    private ArrayList<String> purposeTypesArrayList = new ArrayList<>();
    /**
     * Index of the purpose type flagged default, or -1 when none is flagged; reapplied each time a
     * travel type that shows purposes is selected.
     */
    private int defaultPurposeTypeSelectedPos = -1;

    /**
     * Attachment picker that depends on this fragment forwarding its resume, destroy, activity
     * result and permission callbacks.
     */
    private AttachmentPicker fileUploadChooserDialog;
    private TravelAttachmentReqModel travelAttachmentReqModel;
    /**
     * Holder shared with the other steps; its inner ClaimTypeDetailsModel is the selected travel
     * type, and processTimeSheetOptResponse does nothing while that inner model is null.
     */
    private SelectedTravelTypeModel selectedTravelTypeDetailModel;

    /**
     * Current attachment: set by onAttachmentFileChosen, reset to null and an empty mime type when
     * the user deletes it, and copied into travelAttachmentReqModel on Next.
     */
    private String mimeTypeOfFileToUpload;
    private File fileToUpload = null;
    /**
     * Parcelable manager from the arguments that switches between the form's step fragments by
     * index.
     */
    private FragmentStackManager fragmentStackManager;
    private TimePickerDialog fromTimePickerDialog, toTimePickerDialog;
    private DatePickerDialog fromDatePickerDialog, tillDatePickerDialog;
    /**
     * Captured once in initializeObjects; its date and time seed both picker pairs and the default
     * from/till date text.
     */
    private Calendar calendarInstance;

    /**
     * Full timesheet lists from the last options response; client and project selections filter
     * these in memory instead of refetching.
     */
    private ArrayList<TimeSheetClientModel> timeSheetClientModelArrayList = new ArrayList<>();
    private ArrayList<TimeSheetProjectModel> timeSheetProjectModelArrayList = new ArrayList<>();
    private ArrayList<TimeSheetActivityModel> timeSheetActivityModelArrayList = new ArrayList<>();


    /*TOPIC: Lifecycle Methods Start*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_travel_app_form, container, false);

        // Order matters: the arguments supply models used later, widgets must exist before
        // listeners are bound, and listeners are bound before initializeObjects writes today's
        // date so that text change already runs validateFromTillDate. The RequestHandler must
        // exist before loadTravelData starts calls.
        setHasOptionsMenu(true);
        getDataFromPreviousContext();
        getAllWidgets(rootView);
        bindWidgetWithEvents();
        initializeObjects();
        getGenericRetrofitInstance();
        loadTravelData();

        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for any other host activity; the same reference is
        // then kept as the data listener.
        parentActivity = (AddTravelAppActivity) context;
        iOnEntityDataCommunication = parentActivity;
    }


    @Override
    public void onResume() {
        super.onResume();
        fileUploadChooserDialog.onActivityResumed(parentActivity);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels every recorded loading call so none keeps running once the fragment is gone.
        for (int i = 0; i < apiCallArrayList.size(); i++) {
            if (apiCallArrayList.get(i) != null) {
                apiCallArrayList.get(i).cancel();
            }
        }

        fileUploadChooserDialog.onActivityDestroyed(parentActivity);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the attachment picker receives results of the intents it started.
        fileUploadChooserDialog.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the attachment picker can continue after the user answers its permission
        // request.
        fileUploadChooserDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time this step becomes visible again, the host is told the current step is 1.
        if (!isHidden()) {
            iOnEntityDataCommunication.onEntityDataCommunication("traveFormCurrentStep", 1);
        }
    }


    /*TOPIC: Lifecycle Methods End*/


    /*TOPIC: SETUP METHODS START*/

    private void initializeDatePickerDialog() {
        // Today's date, in the dd-MM-yyyy pattern used by every date field here, goes into both
        // date fields before the dialogs exist, so a new form starts as a single-day trip.
        String todayDateInString = Utility.formatDate("dd-MM-yyyy", calendarInstance.getTime());
        setDateOnEditText(todayDateInString);

        // With a null listener and a replaced positive button, the date is read from the
        // DatePicker only when Done is pressed; Clear empties only the from field.
        fromDatePickerDialog = new DatePickerDialog(parentActivity, null,
                calendarInstance.get(Calendar.YEAR), calendarInstance.get(Calendar.MONTH),
                calendarInstance.get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear),
                (dialog, which) -> etAddTravelAppFromDt.setText(""));

        // Done on the from dialog writes the chosen date into both fields, so picking a start date
        // also overwrites any later till date with the same day.
        fromDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.done),
                (dialog, which) -> {
                    etAddTravelAppFromDt.setText(getSelectedDate(fromDatePickerDialog));
                    etAddTravelAppTillDt.setText(getSelectedDate(fromDatePickerDialog));
                });

        tillDatePickerDialog = new DatePickerDialog(parentActivity, null,
                calendarInstance.get(Calendar.YEAR), calendarInstance.get(Calendar.MONTH),
                calendarInstance.get(Calendar.DAY_OF_MONTH));
        tillDatePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear),
                (dialog, which) -> etAddTravelAppTillDt.setText(""));

        // The till dialog's Done sets only the till field, leaving the from date as it was.
        tillDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.done),
                (dialog, which) -> etAddTravelAppTillDt.setText(getSelectedDate(tillDatePickerDialog)));
    }


    private String getSelectedDate(DatePickerDialog dialog) {
        // Sets year, month and day on a fresh Calendar; its time of day stays at the current clock
        // time, which the dd-MM-yyyy format drops.
        Calendar calendar = Calendar.getInstance();
        DatePicker picker = dialog.getDatePicker();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());

        return Utility.formatDate("dd-MM-yyyy", calendar.getTime());
    }


    private void initializeTimePickerDialog() {
        // Both time dialogs open at the time captured in calendarInstance and use the 12-hour
        // layout, since the last argument is false.
        fromTimePickerDialog = new TimePickerDialog(parentActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hoursOfDay, int minuteOfHour) {
                // The chosen hour and minute go onto today's Calendar and are shown as hh:mm a
                // text, e.g. hour 14, minute 5 becomes 02:05 PM; setDataToTravelAppRequestModel
                // later converts that text back to HH:mm.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hoursOfDay);
                calendar.set(Calendar.MINUTE, minuteOfHour);

                etAddTravelAppFromTime
                        .setText(Utility.formatDate("hh:mm a", calendar.getTime()));
            }
        }, calendarInstance.get(Calendar.HOUR_OF_DAY), calendarInstance.get(Calendar.MINUTE),
                false);

        toTimePickerDialog = new TimePickerDialog(parentActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hoursOfDay, int minuteOfHour) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hoursOfDay);
                calendar.set(Calendar.MINUTE, minuteOfHour);

                etAddTravelAppTillTime
                        .setText(Utility.formatDate("hh:mm a", calendar.getTime()));
            }
        }, calendarInstance.get(Calendar.HOUR_OF_DAY),
                calendarInstance.get(Calendar.MINUTE), false);

        // Clear empties only the matching time field; the dialog keeps its last hour and minute
        // for the next time it opens.
        fromTimePickerDialog.setButton(TimePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        etAddTravelAppFromTime.setText("");
                    }
                });

        toTimePickerDialog.setButton(TimePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        etAddTravelAppTillTime.setText("");
                    }
                });

    }

    private void setDateOnEditText(String todayDateInString) {
        etAddTravelAppFromDt.setText(todayDateInString);
        etAddTravelAppTillDt.setText(todayDateInString);
    }


    private void initializeObjects() {
        // Must run after getAllWidgets, because the date setup writes into the edit texts, and
        // after onAttach, because every dialog and the picker are built on parentActivity.
        calendarInstance = Calendar.getInstance();
        initializeDatePickerDialog();
        initializeTimePickerDialog();

        fileUploadChooserDialog = new AttachmentPicker(parentActivity, this,
                clAddTravelApp, this);
    }


    private void getAllWidgets(View rootView) {
        // Resolved on the activity, so it is found only when the activity's layout holds this id.
        clAddTravelApp = parentActivity.findViewById(R.id.clAddTravelApp);

        etAddTravelAppDesc = rootView.findViewById(R.id.etAddTravelAppDesc);
        txtILAddTravelAppDesc = rootView.findViewById(R.id.txtILAddTravelAppDesc);

        spAddTravelAppTravelType = rootView.findViewById(R.id.spAddTravelAppTravelType);
        spAddTravelAppPurposeType = rootView.findViewById(R.id.spAddTravelAppPurposeType);
        spAddTravelAppPurposeCat = rootView.findViewById(R.id.spAddTravelAppPurposeCat);

        llAddTravelAppPurposeType = rootView.findViewById(R.id.llAddTravelAppPurposeType);
        llAddTravelAppPurposeCat = rootView.findViewById(R.id.llAddTravelAppPurposeCat);

        chbAddTravelAppDeviation = rootView.findViewById(R.id.chbAddTravelAppDeviation);

        etAddTravelAppFromDt = rootView.findViewById(R.id.etAddTravelAppFromDt);
        etAddTravelAppFromTime = rootView.findViewById(R.id.etAddTravelAppFromTime);
        etAddTravelAppTillDt = rootView.findViewById(R.id.etAddTravelAppTillDt);
        etAddTravelAppTillTime = rootView.findViewById(R.id.etAddTravelAppTillTime);

        txtILAddTravelAppFromDt = rootView.findViewById(R.id.txtILAddTravelAppFromDt);
        txtILAddTravelAppFromTime = rootView.findViewById(R.id.txtILAddTravelAppFromTime);
        txtILAddTravelAppTillDt = rootView.findViewById(R.id.txtILAddTravelAppTillDt);
        txtILAddTravelAppTillTime = rootView.findViewById(R.id.txtILAddTravelAppTillTime);

        btnAddTravelAppNext = rootView.findViewById(R.id.btnAddTravelAppNext);


        tvAddAppProduct = rootView.findViewById(R.id.tvAddAppProduct);
        spAddAppProduct = rootView.findViewById(R.id.spAddAppProduct);
        llAddAppProduct = rootView.findViewById(R.id.llAddAppProduct);

        tvAddAppClient = rootView.findViewById(R.id.tvAddAppClient);
        spAddAppClient = rootView.findViewById(R.id.spAddAppClient);
        llAddAppClient = rootView.findViewById(R.id.llAddAppClient);

        tvAddAppProject = rootView.findViewById(R.id.tvAddAppProject);
        spAddAppProject = rootView.findViewById(R.id.spAddAppProject);
        llAddAppProject = rootView.findViewById(R.id.llAddAppProject);

        tvAddAppActivity = rootView.findViewById(R.id.tvAddAppActivity);
        spAddAppActivity = rootView.findViewById(R.id.spAddAppActivity);
        llAddAppActivity = rootView.findViewById(R.id.llAddAppActivity);


        // The attachment views use shared ids (rlAttachDoc, rlAttachmentFile, tvAttachmentFile,
        // iconDeleteAttachmentFile), and onClick dispatches on those same ids.
        rlAddTravelAppAttach = rootView.findViewById(R.id.rlAttachDoc);
        rlAddTravelAppFile = rootView.findViewById(R.id.rlAttachmentFile);
        tvAddTravelAppFile = rootView.findViewById(R.id.tvAttachmentFile);
        iconAddTravelAppFile = rootView.findViewById(R.id.iconDeleteAttachmentFile);

        tvAttachDocLbl = rootView.findViewById(R.id.tvAttachDocLbl);
        tvAttachDocLbl = rootView.findViewById(R.id.tvAttachDocLbl);
    }


    private void bindWidgetWithEvents() {
        // Date and time fields open picker dialogs on click rather than relying on typed input.
        etAddTravelAppFromDt.setOnClickListener(this);
        etAddTravelAppFromTime.setOnClickListener(this);
        etAddTravelAppTillDt.setOnClickListener(this);
        etAddTravelAppTillTime.setOnClickListener(this);

        // Every date, time and description change reruns validateFromTillDate in onTextChanged and
        // clears stale required-field errors in afterTextChanged.
        etAddTravelAppFromDt.addTextChangedListener(this);
        etAddTravelAppTillDt.addTextChangedListener(this);
        etAddTravelAppFromTime.addTextChangedListener(this);
        etAddTravelAppTillTime.addTextChangedListener(this);
        etAddTravelAppDesc.addTextChangedListener(this);
        // The touch listener lets the description scroll inside its scrolling parent, see onTouch.
        etAddTravelAppDesc.setOnTouchListener(this);

        // Product and activity spinners get no selection listener; nothing depends on their choice
        // until Next reads their positions.
        spAddTravelAppTravelType.setOnItemSelectedListener(this);
        spAddTravelAppPurposeType.setOnItemSelectedListener(this);
        spAddAppClient.setOnItemSelectedListener(this);
        spAddAppProject.setOnItemSelectedListener(this);
        btnAddTravelAppNext.setOnClickListener(this);
        rlAddTravelAppAttach.setOnClickListener(this);
        iconAddTravelAppFile.setOnClickListener(this);
        // Toggling deviation can wipe existing plan rows, see onCheckedChanged.
        chbAddTravelAppDeviation.setOnCheckedChangeListener(this);
    }


    private void getDataFromPreviousContext() {
        // getArguments() returns null unless the fragment was built with arguments, as newInstance
        // does, in which case these reads throw NullPointerException.
        Bundle bundleData = getArguments();
        travelAppReqModel = (TravelAppReqModel) bundleData
                .getSerializable("travelAppReqModelExtra");
        selectedTravelTypeDetailModel = (SelectedTravelTypeModel) bundleData
                .getSerializable("selectedTravelTypeDetailModel");
        fragmentStackManager = bundleData.getParcelable("travelFragmentStackManager");
        travelAttachmentReqModel = (TravelAttachmentReqModel) bundleData.getSerializable("travelAttachmentReqModel");
    }


    private void getGenericRetrofitInstance() {
        // One handler with this fragment as callback serves all three loading calls;
        // onSuccessResponse tells the responses apart by tag.
        retrofitGenericCallImplementor = RequestHandler.create();
        retrofitGenericCallImplementor.setCallback(this);
    }


    private void loadTravelData() {

        // For each of the three data sets a cached MemoryStore entry is applied directly;
        // otherwise, when online, a call is started, the shared progress dialog is shown and the
        // call is recorded for cancelling and counting. Offline with nothing cached, that data set
        // is not loaded.
        if (MemoryStore.contains("ClaimTypeList")) {
            // Claim types are handled first so that, on the cached path,
            // setTravelTypeSpinnerAdapter has stored a selected travel type before timesheet
            // options are processed below.
            setClaimTypesSpinnerList((ClaimTypeDataModel) MemoryStore.get("ClaimTypeList"));
        } else {
            // The empty-list check skips the request when the travel types are already filled.
            if (Utility.checkInternetConnection(clAddTravelApp) && travelTypeModelArrayList.size() == 0) {
                showProgressDialog(getString(R.string.fetching_travel_data));
                apiCallArrayList.add(ClaimController.getInstance()
                        .getClaimTypes2(retrofitGenericCallImplementor, clAddTravelApp));
            }
        }

        if (MemoryStore.contains("PurposeTypeList")) {
            setPurposeTypesSpinnerList((ClaimPurposeDataModel) MemoryStore.get("PurposeTypeList"));
        } else {
            if (Utility.checkInternetConnection(clAddTravelApp) && purposeTypesArrayList.size() == 0) {
                showProgressDialog(getString(R.string.fetching_travel_data));
                apiCallArrayList.add(ClaimController.getInstance()
                        .getClaimPurposeTypes(retrofitGenericCallImplementor, clAddTravelApp));
            }
        }

        // Timesheet options have no list check; they are requested whenever they are not cached
        // and the device is online.
        if (MemoryStore.contains("TravelTimeSheetOpt")) {
            processTimeSheetOptResponse((TimeSheetOptionsModel) MemoryStore.get("TravelTimeSheetOpt"));
        } else {
            if (Utility.checkInternetConnection(clAddTravelApp)) {
                showProgressDialog(getString(R.string.fetching_travel_data));
                apiCallArrayList.add(ClaimController.getInstance()
                        .getTimeSheetOptions2(retrofitGenericCallImplementor, clAddTravelApp));
            }
        }
    }

    /*TOPIC: SETUP METHODS END*/


    /*TOPIC: Helper Methods Start*/

    private void setClaimTypesSpinnerList(ClaimTypeDataModel claimTypeDataModel) {
        // Clears before adding so a repeated response does not duplicate entries; a null travel
        // type list leaves both lists empty.
        travelTypeModelArrayList.clear();
        if (claimTypeDataModel.getTravelClaimType() != null) {
            travelTypeModelArrayList.addAll(claimTypeDataModel.getTravelClaimType());
        }

        travelTypesArrayList.clear();
        for (int i = 0; i < travelTypeModelArrayList.size(); i++) {
            travelTypesArrayList.add(travelTypeModelArrayList.get(i).getName());
        }

        setTravelTypeSpinnerAdapter();
    }


    private void setTravelTypeSpinnerAdapter() {
        ArrayAdapter<String> travelTypeAdapter = new ArrayAdapter<String>(parentActivity,
                android.R.layout.simple_spinner_dropdown_item, travelTypesArrayList);
        spAddTravelAppTravelType.setAdapter(travelTypeAdapter);

        // Picks the last type flagged default, or position 0 when none is flagged; e.g. flags
        // [false, true, true] select index 2.
        int defaultTypePosition = 0;
        for (int i = 0; i < travelTypeModelArrayList.size(); i++) {
            if (travelTypeModelArrayList.get(i).isDefault()) {
                defaultTypePosition = i;
            }
        }

        spAddTravelAppTravelType.setSelection(defaultTypePosition);
        // Stores the default type at once so processTimeSheetOptResponse and later steps see a
        // selection before the spinner reports it. Requires at least one travel type, as
        // get(defaultTypePosition) throws IndexOutOfBoundsException on an empty list.
        selectedTravelTypeDetailModel.setSelectedTravelTypeDetailModel(travelTypeModelArrayList.get(defaultTypePosition));
    }

    private void setPurposeTypesSpinnerList(ClaimPurposeDataModel purposeTypeDataModel) {
        // A null purpose list from the response leaves the map and the purpose type spinner empty.
        ArrayList<ClaimPurposeDetailsModel> purposeTypeModelArrayList = new ArrayList<>();

        if (purposeTypeDataModel.getPurposeType() != null) {
            purposeTypeModelArrayList.addAll(purposeTypeDataModel.getPurposeType());
        }


        // Reset so a response without any default flag leaves -1 rather than an index from an
        // earlier response.
        defaultPurposeTypeSelectedPos = -1;

        purposeCategoryMap.clear();
        for (int i = 0; i < purposeTypeModelArrayList.size(); i++) {
            ClaimPurposeDetailsModel detailsModel = purposeTypeModelArrayList.get(i);

            purposeCategoryMap.put(detailsModel.getName(),
                    detailsModel.getPurposeCategoryList());

            if (detailsModel.isDefault()) {
                defaultPurposeTypeSelectedPos = i;
            }
        }


        purposeTypesArrayList.clear();
        // Spinner items come from the map's keys, so they follow first-seen name order.
        purposeTypesArrayList.addAll(purposeCategoryMap.keySet());
        setPurposeTypesSpinnerAdapter();
        spAddTravelAppPurposeType.setSelection(defaultPurposeTypeSelectedPos);
    }

    private void setPurposeTypesSpinnerAdapter() {
        if (purposeTypesArrayList == null) {
            purposeTypesArrayList = new ArrayList<String>();
        }

        ArrayAdapter<String> purposeTypeAdapter = new ArrayAdapter<String>(parentActivity,
                android.R.layout.simple_spinner_dropdown_item, purposeTypesArrayList);
        spAddTravelAppPurposeType.setAdapter(purposeTypeAdapter);
    }

    /**
     * A null list is replaced by an empty one so the spinner still gets a fresh adapter; an
     * ArrayAdapter shows each model through its toString().
     */
    private void setTimeSheetProductList(ArrayList<TimeSheetProductModel> timesheetProducts) {
        if (timesheetProducts == null) {
            timesheetProducts = new ArrayList<>();
        }

        ArrayAdapter<TimeSheetProductModel> travelTypeAdapter = new ArrayAdapter<>(parentActivity,
                android.R.layout.simple_spinner_dropdown_item, timesheetProducts);
        spAddAppProduct.setAdapter(travelTypeAdapter);
    }

    /**
     * Positions in this adapter are the index onItemSelected applies to
     * timeSheetClientModelArrayList, which is filled from the same response list in the same
     * order.
     */
    private void setTimeSheetClientList(ArrayList<TimeSheetClientModel> timesheetClients) {
        if (timesheetClients == null) {
            timesheetClients = new ArrayList<>();
        }

        ArrayAdapter<TimeSheetClientModel> adapter = new ArrayAdapter<>(parentActivity,
                android.R.layout.simple_spinner_dropdown_item, timesheetClients);
        spAddAppClient.setAdapter(adapter);
    }

    /**
     * Receives either the full project list or a client-filtered subset; the project spinner's
     * selection listener then filters activities from whichever project it reports.
     */
    private void setTimeSheetProjectList(ArrayList<TimeSheetProjectModel> timesheetProjects) {
        if (timesheetProjects == null) {
            timesheetProjects = new ArrayList<>();
        }

        ArrayAdapter<TimeSheetProjectModel> adapter = new ArrayAdapter<>(parentActivity,
                android.R.layout.simple_spinner_dropdown_item, timesheetProjects);

        spAddAppProject.setAdapter(adapter);
    }

    /**
     * Receives either the full activity list or a project-filtered subset; nothing listens to this
     * spinner, and setTravelRequestTimeSheetFields reads its position on Next.
     */
    private void setTimeSheetActivityList(ArrayList<TimeSheetActivityModel> timesheetActivities) {
        if (timesheetActivities == null) {
            timesheetActivities = new ArrayList<>();
        }

        ArrayAdapter<TimeSheetActivityModel> adapter = new ArrayAdapter<>(parentActivity,
                android.R.layout.simple_spinner_dropdown_item, timesheetActivities);

        spAddAppActivity.setAdapter(adapter);
    }


    private void setMandatoryFields(ClaimTypeDetailsModel claimTypeDetailsModel) {
        // Each of the five inputs gets the mandatory or plain hint from the selected travel type's
        // flags; validateCredentials checks the same flags when Next is pressed.
        setHintBasedOnMandatory(txtILAddTravelAppFromDt, claimTypeDetailsModel.isTravelFromDateMandatory(),
                R.string.from_date_mandatory, R.string.from_date);

        setHintBasedOnMandatory(txtILAddTravelAppFromTime, claimTypeDetailsModel.isTravelFromTimeMandatory(),
                R.string.from_time_mandatory, R.string.from_time);

        setHintBasedOnMandatory(txtILAddTravelAppTillDt, claimTypeDetailsModel.isTravelTillDateMandatory(),
                R.string.till_date_mandatory, R.string.till_date);

        setHintBasedOnMandatory(txtILAddTravelAppTillTime, claimTypeDetailsModel.isTravelTillTimeMandatory(),
                R.string.till_time_mandatory, R.string.till_time);

        setHintBasedOnMandatory(txtILAddTravelAppDesc, claimTypeDetailsModel.isTravelDescriptionMandatory(),
                R.string.description_mandatory, R.string.description);

    }

    private void setHintBasedOnMandatory(TextInputLayout mandatoryInputLayout, boolean isMandatory,
                                         int mandatoryFieldLbl, int normalFieldLbl) {
        // Picks one of two string resource ids and resolves it, so the hint is the only thing that
        // marks a field as required on screen.
        String label = isMandatory ? getString(mandatoryFieldLbl)
                : getString(normalFieldLbl);
        mandatoryInputLayout.setHint(label);
    }

    private void showOrHideAdvanceOpt(ClaimTypeDetailsModel claimTypeDetailsModel) {
        //set number of form steps depending on advance request
        if (claimTypeDetailsModel.isAllowAdvanceRequest()) {
            // These step counts and the current step go to the host through the data listener,
            // keyed by the strings shown.
            iOnEntityDataCommunication.onEntityDataCommunication("traveFormNoOfSteps", 3);
        } else {
            iOnEntityDataCommunication.onEntityDataCommunication("traveFormNoOfSteps", 2);
        }
        iOnEntityDataCommunication.onEntityDataCommunication("traveFormCurrentStep", 1);
    }


    private void showDeviationField(ClaimTypeDetailsModel claimTypeDetailsModel) {
        //show deviation
        if (claimTypeDetailsModel.isShowDeviation()) {
            chbAddTravelAppDeviation.setVisibility(View.VISIBLE);
        } else {
            chbAddTravelAppDeviation.setVisibility(View.GONE);
        }
    }


    private void showOrHidePurpose(ClaimTypeDetailsModel claimTypeDetailsModel) {
        //show/hide purpose
        if (claimTypeDetailsModel.isShowPurposeType()) {
            llAddTravelAppPurposeType.setVisibility(View.VISIBLE);
            // Reapplies the default purpose type, so switching travel type resets any purpose
            // choice made earlier.
            spAddTravelAppPurposeType
                    .setSelection(defaultPurposeTypeSelectedPos);

            // Category visibility is decided only while purposes are shown; onItemSelected
            // rebuilds categories only while this row is VISIBLE.
            if (claimTypeDetailsModel.isShowPurposeCategory()) {
                llAddTravelAppPurposeCat.setVisibility(View.VISIBLE);
            } else {
                llAddTravelAppPurposeCat.setVisibility(View.GONE);
            }
        } else {
            llAddTravelAppPurposeType.setVisibility(View.GONE);
            llAddTravelAppPurposeCat.setVisibility(View.GONE);
        }
    }

    private void showFileNameTextView(String filePath) {
        rlAddTravelAppFile.setVisibility(View.VISIBLE);
        tvAddTravelAppFile.setText(filePath);
    }


    private void setFileToAttachmentReqModel() {
        // Copies the current attachment, including null after a deletion, into the shared
        // attachment model so the later step sees it.
        travelAttachmentReqModel.setFileToUpload(fileToUpload);
        travelAttachmentReqModel.setMimeTypeOfFileToUpload(mimeTypeOfFileToUpload);
    }

    /*TOPIC: Helper Methods End*/


    @Override
    public void getSmartReceiptData(String paramValue) {
    }


    /*TOPIC: Listeners for Widgets Start*/

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // One handler serves four spinners, dispatched by view id; position i indexes the list
        // that fed that spinner's adapter.
        switch (adapterView.getId()) {
            case R.id.spAddTravelAppTravelType:
                // Position i maps to travelTypeModelArrayList because travelTypesArrayList was
                // built from it in the same order. The calls then update, in turn, the shared
                // selection, the deviation box, the purpose rows, the step count, the timesheet
                // rows and the hint labels.
                ClaimTypeDetailsModel claimTypeDetailsModel = travelTypeModelArrayList.get(i);
                selectedTravelTypeDetailModel.setSelectedTravelTypeDetailModel(claimTypeDetailsModel);
                showDeviationField(claimTypeDetailsModel);
                showOrHidePurpose(claimTypeDetailsModel);
                showOrHideAdvanceOpt(claimTypeDetailsModel);
                showOrHideTimeSheetFields(claimTypeDetailsModel);
                setMandatoryFields(claimTypeDetailsModel);
                break;
            case R.id.spAddTravelAppPurposeType:
                // Categories are rebuilt only while the category row is visible; otherwise the
                // category spinner keeps its previous adapter.
                if (llAddTravelAppPurposeCat.getVisibility() == View.VISIBLE) {
                    // Looks up categories by the selected display name; a name not in the map, or
                    // a null category list, yields an empty category spinner.
                    ArrayList<ClaimPurposeDetailsModel> purposeCategoryArrayList =
                            purposeCategoryMap.get(adapterView.getSelectedItem().toString());

                    ArrayList<String> categoryArrayList = new ArrayList<>();
                    // As with travel types, the last category flagged default wins, and -1 remains
                    // when none is flagged.
                    int defaultPurposeCategoryPosition = -1;
                    if (purposeCategoryArrayList != null) {
                        for (int j = 0; j < purposeCategoryArrayList.size(); j++) {
                            ClaimPurposeDetailsModel categoryDetailsModel = purposeCategoryArrayList.get(j);

                            categoryArrayList.add(categoryDetailsModel.getName());
                            if (categoryDetailsModel.isDefault()) {
                                defaultPurposeCategoryPosition = j;
                            }
                        }
                    }

                    ArrayAdapter<String> purposeCatAdapter = new ArrayAdapter<String>(parentActivity,
                            android.R.layout.simple_spinner_dropdown_item, categoryArrayList);
                    spAddTravelAppPurposeCat.setAdapter(purposeCatAdapter);
                    spAddTravelAppPurposeCat.setSelection(defaultPurposeCategoryPosition);
                }

                break;

            case R.id.spAddAppClient:
                if (timeSheetClientModelArrayList != null) {
                    // Filters projects by the chosen client's id, reading the client from the
                    // field list at the adapter's position.
                    updateTimeSheetProjectList(timeSheetClientModelArrayList.get(i).getId());
                }
                break;

            case R.id.spAddAppProject:
                // Reads the project from the adapter instead of a field, because the adapter may
                // hold a client-filtered subset whose positions differ from
                // timeSheetProjectModelArrayList.
                TimeSheetProjectModel projectModel = (TimeSheetProjectModel) adapterView.getAdapter().getItem(i);
                updateTimeSheetActivityList(projectModel.getId());
                break;
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }


    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Each change in a watched field, typed or set by a picker, reruns the range check so
        // from/till errors appear at once.
        validateFromTillDate();
    }


    @Override
    public void afterTextChanged(Editable editable) {
        // Clears required-field errors once the field has text. Till date and till time are not
        // handled here because validateFromTillDate also sets and clears their errors.
        if (!Utility.isEmpty(etAddTravelAppFromDt)) {
            Utility.clearInputError(txtILAddTravelAppFromDt);
        }

        if (!Utility.isEmpty(etAddTravelAppFromTime)) {
            Utility.clearInputError(txtILAddTravelAppFromTime);
        }

        if (!Utility.isEmpty(etAddTravelAppDesc)) {
            Utility.clearInputError(txtILAddTravelAppDesc);
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id: the four date/time fields open their dialogs, Next validates and
        // advances, and the attachment views pick or delete a file.
        switch (view.getId()) {
            case R.id.etAddTravelAppFromDt:
                fromDatePickerDialog.show();
                break;
            case R.id.etAddTravelAppFromTime:
                fromTimePickerDialog.show();
                break;
            case R.id.etAddTravelAppTillDt:
                tillDatePickerDialog.show();
                break;
            case R.id.etAddTravelAppTillTime:
                toTimePickerDialog.show();
                break;
            case R.id.btnAddTravelAppNext:
                Utility.hideKeyboard(parentActivity, parentActivity.getCurrentFocus());

                // Without any travel type there is nothing to validate against, so an indefinite
                // error snackbar is shown instead.
                if (travelTypeModelArrayList.size() > 0) {
                    if (validateCredentials()) {
                        // Order on valid input: the host gets travelUpdateProgressOnNext=false,
                        // the form data, attachment and timesheet ids are written into the shared
                        // models, and only then is the next fragment shown, so replaceFragment
                        // reads the filled model.
                        iOnEntityDataCommunication.onEntityDataCommunication("travelUpdateProgressOnNext", false);
                        setDataToTravelAppRequestModel();
                        setFileToAttachmentReqModel();
                        setTravelRequestTimeSheetFields(selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel());
                        replaceFragment(travelAppReqModel);
                    }
                } else {
                    Utility.showErrorSnackBar(clAddTravelApp, R.string.msg_no_data_load_in_form, Snackbar.LENGTH_INDEFINITE);
                }


                break;
            case R.id.rlAttachDoc:
                fileUploadChooserDialog.show();
                break;
            case R.id.iconDeleteAttachmentFile:
                // Deleting hides the file row, removes the file from disk and clears both fields;
                // the shared attachment model is updated only on the next Next press.
                rlAddTravelAppFile.setVisibility(View.GONE);
                deleteAttachmentFileFromCache();
                fileToUpload = null;
                mimeTypeOfFileToUpload = "";
                break;
        }
    }


    @Override
    public void onAttachmentFileChosen(int RequestCode, String mimeType, File file) {
        // A null file still overwrites the stored mime type and clears fileToUpload, but leaves
        // the file row as it was.
        mimeTypeOfFileToUpload = mimeType;
        fileToUpload = file;

        if (fileToUpload != null) {
            showFileNameTextView(fileToUpload.getName());
        }
    }


    private void replaceFragment(TravelAppReqModel travelAppReqModel) {
        // Open next screen
        int pos = spAddTravelAppTravelType.getSelectedItemPosition();
        // Uses the spinner's current position. Types allowing advance requests show stack entry 1
        // only when online, so offline the form stays put; all other types show stack entry 2.
        if (travelTypeModelArrayList.get(pos).isAllowAdvanceRequest()) {
            if (Utility.checkInternetConnection(clAddTravelApp)) {
                fragmentStackManager.showFragment(1);
                // The advance options fragment receives the type id, the dd-MMM-yyyy from/till
                // dates and the deviation flag just written to the model, plus the type's
                // hide-total flag.
                if (parentActivity != null && parentActivity.advOptFragment != null) {
                    parentActivity.advOptFragment
                            .setAdvOptionEligibility(travelAppReqModel.getId(), travelAppReqModel.getFromDate(),
                                    travelAppReqModel.getTillDate(), travelAppReqModel.isAllowDeviation(),
                                    selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel()
                                            .isHideTotalAdvanceAmount());
                }
            }
        } else {
            fragmentStackManager.showFragment(2);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Confirmation is asked only when the plan fragment already holds plan rows; with none,
        // the new state is simply kept. This reads parentActivity.planFragment directly, so that
        // field must be set before the box is toggled.
        if (parentActivity.planFragment.travelPlanReqModelArrayList != null
                && !parentActivity.planFragment.travelPlanReqModelArrayList.isEmpty()) {
            showDeviationChangedDialog(b);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Stops the parent from intercepting touches while a finger is on the description and
        // releases it on ACTION_UP, so the multi-line field can scroll. Returning false lets the
        // field still handle the event itself.
        if (view.getId() == R.id.etAddTravelAppDesc) {
            view.getParent()
                    .requestDisallowInterceptTouchEvent(true);
            switch (motionEvent.getAction()
                    & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    view.getParent()
                            .requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }

        return false;
    }

    /*TOPIC: Listeners for Widgets End*/


    /*TOPIC: API Success/Failure and Callback Methods Start*/


    @Override
    public void onSuccessResponse(Object response) {


    }


    @Override
    public <T> void onSuccessResponse(String tag, T response, String apiCallFrom, Response error) {
        // Each branch counts its response, dismisses the shared dialog once the count reaches the
        // number of started calls, caches the typed result in MemoryStore and rebuilds its
        // spinners. E.g. with claim types already cached only two calls start, so the dialog
        // closes on the second success.
        switch (tag) {
            case "GetPurposeType":
                noOfAPIExecuted++;
                if (noOfAPIExecuted == apiCallArrayList.size()) {
                    Utility.dismissDialogSafely(progressDialog);
                }

                try {
                    // The instanceof check skips a body of any other type; any exception while
                    // rebuilding the spinners is printed and swallowed so the remaining branches
                    // still run on later responses.
                    if (response instanceof ClaimPurposeDataModel) {
                        ClaimPurposeDataModel purposeResponse = (ClaimPurposeDataModel) response;
                        MemoryStore.put("PurposeTypeList", purposeResponse);
                        setPurposeTypesSpinnerList(purposeResponse);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }


                break;
            case "GetClaimType":
                noOfAPIExecuted++;
                if (noOfAPIExecuted == apiCallArrayList.size()) {
                    Utility.dismissDialogSafely(progressDialog);
                }

                try {
                    if (response instanceof ClaimTypeDataModel) {
                        ClaimTypeDataModel claimTypeResponse = (ClaimTypeDataModel) response;
                        MemoryStore.put("ClaimTypeList", claimTypeResponse);
                        // Selecting the default travel type here leads, once the spinner reports
                        // it, to showOrHideTimeSheetFields reapplying the cached timesheet
                        // options.
                        setClaimTypesSpinnerList(claimTypeResponse);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                break;

            case "GetTimeSheetOptions":
                noOfAPIExecuted++;
                if (noOfAPIExecuted == apiCallArrayList.size()) {
                    Utility.dismissDialogSafely(progressDialog);
                }

                try {
                    if (response instanceof TimeSheetOptionsModel) {
                        TimeSheetOptionsModel timeSheetOptionsModel = (TimeSheetOptionsModel) response;

                        MemoryStore.put("TravelTimeSheetOpt", timeSheetOptionsModel);
                        // If no travel type is selected yet, processing returns early; the options
                        // remain in MemoryStore and are applied when a travel type selection runs
                        // showOrHideTimeSheetFields.
                        processTimeSheetOptResponse(timeSheetOptionsModel);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }


                break;
        }

    }

    private void updateTimeSheetProjectList(final String clientId) {
        // Keeps projects whose client id equals clientId; each project must have a non-null client
        // with a non-null id, or the test throws NullPointerException.
        CollectionUtils.ItemPredicate<TimeSheetProjectModel> predicate = new CollectionUtils.ItemPredicate<TimeSheetProjectModel>() {
            @Override
            public boolean test(TimeSheetProjectModel item) {
                return item.getTimesheetClients().getId().equals(clientId);
            }
        };

        // The cast needs CollectionUtils.filter to return an ArrayList at runtime; the result
        // replaces the project spinner's adapter.
        ArrayList<TimeSheetProjectModel> timeSheetProjectModels
                = (ArrayList<TimeSheetProjectModel>)
                CollectionUtils.filter(timeSheetProjectModelArrayList, predicate);

        setTimeSheetProjectList(timeSheetProjectModels);
    }


    private void updateTimeSheetActivityList(final String projectId) {
        // Same filtering one level down: activities whose project master id equals projectId, run
        // after each project selection.
        CollectionUtils.ItemPredicate<TimeSheetActivityModel> predicate = new CollectionUtils.ItemPredicate<TimeSheetActivityModel>() {
            @Override
            public boolean test(TimeSheetActivityModel item) {
                return item.getProjectMaster().getId().equals(projectId);
            }
        };

        ArrayList<TimeSheetActivityModel> timeSheetActivityModels
                = (ArrayList<TimeSheetActivityModel>)
                CollectionUtils.filter(timeSheetActivityModelArrayList, predicate);

        setTimeSheetActivityList(timeSheetActivityModels);
    }


    private void processTimeSheetOptResponse(TimeSheetOptionsModel timeSheetOptionsModel) {

        // Does nothing without a selected travel type or without options, which is the case when
        // the options response arrives before claim types have set a selection.
        if (selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel() == null
                || timeSheetOptionsModel == null) {
            return;
        }

        // Product and client spinners get the full response lists; a hidden flag only hides the
        // row and leaves any earlier adapter in place.
        if (selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isShowProduct()) {
            setTimeSheetProductList(timeSheetOptionsModel.getTimeSheetProducts());
        } else {
            llAddAppProduct.setVisibility(View.GONE);
        }

        if (selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isShowClient()) {
            setTimeSheetClientList(timeSheetOptionsModel.getTimesheetClients());
        } else {
            llAddAppClient.setVisibility(View.GONE);
        }

        // The source lists are refreshed before the project and activity branches, so the client
        // and project listeners filter current data.
        timeSheetClientModelArrayList.clear();
        timeSheetProjectModelArrayList.clear();
        timeSheetActivityModelArrayList.clear();

        if (timeSheetOptionsModel.getTimesheetClients() != null) {
            timeSheetClientModelArrayList.addAll(timeSheetOptionsModel.getTimesheetClients());
        }

        if (timeSheetOptionsModel.getTimesheetProjects() != null) {
            timeSheetProjectModelArrayList.addAll(timeSheetOptionsModel.getTimesheetProjects());
        }

        if (timeSheetOptionsModel.getTimesheetActivities() != null) {
            timeSheetActivityModelArrayList.addAll(timeSheetOptionsModel.getTimesheetActivities());
        }

        // Projects get the full list only when clients are hidden; with both shown the project
        // list is left to the client selection, and with projects hidden the row is hidden.
        if (!selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isShowClient() &&
                selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isShowProject()) {
            setTimeSheetProjectList(timeSheetOptionsModel.getTimesheetProjects());
        } else if (!selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isShowProject()) {
            llAddAppProject.setVisibility(View.GONE);
        }

        // Activities follow the same rule: the full list only when projects are hidden, otherwise
        // filled by the project selection unless activities themselves are hidden.
        if (!selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isShowProject() &&
                selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isShowActivity()) {
            setTimeSheetActivityList(timeSheetOptionsModel.getTimesheetActivities());
        } else if (!selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isShowActivity()) {
            llAddAppActivity.setVisibility(View.GONE);
        }
    }


    @Override
    public void onFailureResponse(String tag, Throwable throwable) {
        // A failure dismisses the dialog at once without counting, so one failed call hides it
        // even while other calls are still running.
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureFromAPI(String tag, Response error) {
        Utility.dismissDialogSafely(progressDialog);
    }
    /*TOPIC: API Success/Failure and Callback Methods End*/


    /*TOPIC: Data Communication Logic With Activity Start*/


    private void setDataToTravelAppRequestModel() {
        //set travel data in travel model

        travelAppReqModel.setToken(GlobalData.currentCompanyCode);
        // The type name is the spinner's display text, while the id comes from
        // travelTypeModelArrayList at the same position.
        travelAppReqModel.setTravelType(spAddTravelAppTravelType.getSelectedItem().toString());

        int pos = spAddTravelAppTravelType.getSelectedItemPosition();
        travelAppReqModel.setId(travelTypeModelArrayList.get(pos).getId());


        ClaimTypeDetailsModel claimTypeDetailsModel =
                travelTypeModelArrayList.get(spAddTravelAppTravelType.getSelectedItemPosition());
        // Optional values are written only when the selected type shows their field, so values set
        // under another type stay in the model untouched.
        if (claimTypeDetailsModel.isShowDeviation()) {
            travelAppReqModel.setAllowDeviation(chbAddTravelAppDeviation.isChecked());
        }
        if (claimTypeDetailsModel.isShowPurposeType() && spAddTravelAppPurposeType.getSelectedItem() != null) {
            travelAppReqModel.setPurposeType(spAddTravelAppPurposeType.getSelectedItem()
                    .toString());
        }
        if (claimTypeDetailsModel.isShowPurposeCategory() && spAddTravelAppPurposeCat.getSelectedItem() != null) {
            travelAppReqModel.setPurposeCategory(spAddTravelAppPurposeCat.getSelectedItem()
                    .toString());
        }
        // Dates are converted from the on-screen dd-MM-yyyy to dd-MMM-yyyy and times from hh:mm a
        // to HH:mm, e.g. 02:05 PM becomes 14:05; an empty field leaves the model's earlier value.
        if (!Utility.isEmpty(etAddTravelAppFromDt)) {
            travelAppReqModel
                    .setFromDate(Utility.convertDateFormat(etAddTravelAppFromDt.getText()
                                    .toString(),
                            "dd-MM-yyyy", "dd-MMM-yyyy", "IST"));
        }
        if (!Utility.isEmpty(etAddTravelAppTillDt)) {
            travelAppReqModel
                    .setTillDate(Utility.convertDateFormat(etAddTravelAppTillDt.getText()
                                    .toString(),
                            "dd-MM-yyyy", "dd-MMM-yyyy", "IST"));
        }
        if (!Utility.isEmpty(etAddTravelAppFromTime)) {
            travelAppReqModel
                    .setFromTime(Utility.convertDateFormat(etAddTravelAppFromTime.getText()
                                    .toString(),
                            "hh:mm a", "HH:mm", "IST"));
        }
        if (!Utility.isEmpty(etAddTravelAppTillTime)) {
            travelAppReqModel
                    .setTillTime(Utility.convertDateFormat(etAddTravelAppTillTime.getText()
                                    .toString(),
                            "hh:mm a", "HH:mm", "IST"));
        }

        // The description is written unconditionally, trimmed, even when empty.
        travelAppReqModel.setDescription(etAddTravelAppDesc.getText()
                .toString()
                .trim());

    }


    private void showProgressDialog(String dialogMessage) {
        // Creates the dialog once, then only updates its message and re-shows it when hidden, so
        // three loads started back to back share one dialog.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(parentActivity, getString(R.string.wait_for_a_while), "");
        }

        progressDialog.setMessage(dialogMessage);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    /*TOPIC: Data Communication Logic With Activity End*/


    /*TOPIC: Helper Methods START*/

    private void deleteAttachmentFileFromCache() {
        // Failure to delete is only logged; the caller clears the fields either way.
        if (fileToUpload != null && !fileToUpload.delete()) {
            Log.e("TravelAppFormFragment", "Can't delete file");
        }
    }


    private boolean validateCredentials() {

        // Checks each mandatory flag of the selected type against its field, showing or clearing
        // that field's error, and continues after a failure so all errors show at once. The range
        // check runs last and can only turn the result to false.
        boolean isUserInputValid = true;

        // Uses the spinner's current position; onClick has already checked that the list is not
        // empty.
        ClaimTypeDetailsModel claimTypeDetailsModel =
                travelTypeModelArrayList.get(spAddTravelAppTravelType.getSelectedItemPosition());


        if (claimTypeDetailsModel.isTravelFromDateMandatory() && Utility.isEmpty(etAddTravelAppFromDt)) {
            Utility.showInputError(txtILAddTravelAppFromDt, getString(R.string.from_date_is_required));
            isUserInputValid = false;
        } else {
            Utility.clearInputError(txtILAddTravelAppFromDt);
        }

        if (claimTypeDetailsModel.isTravelTillDateMandatory() && Utility.isEmpty(etAddTravelAppTillDt)) {
            Utility.showInputError(txtILAddTravelAppTillDt, getString(R.string.till_date_is_required));
            isUserInputValid = false;
        } else {
            Utility.clearInputError(txtILAddTravelAppTillDt);
        }


        if (claimTypeDetailsModel.isTravelFromTimeMandatory() && Utility.isEmpty(etAddTravelAppFromTime)) {
            Utility.showInputError(txtILAddTravelAppFromTime, getString(R.string.from_time_is_required));
            isUserInputValid = false;
        } else {
            Utility.clearInputError(txtILAddTravelAppFromTime);
        }

        if (claimTypeDetailsModel.isTravelTillTimeMandatory() && Utility.isEmpty(etAddTravelAppTillTime)) {
            Utility.showInputError(txtILAddTravelAppTillTime, getString(R.string.till_time_is_required));
            isUserInputValid = false;
        } else {
            Utility.clearInputError(txtILAddTravelAppTillTime);
        }


        if (claimTypeDetailsModel.isTravelDescriptionMandatory() && Utility.isEmpty(etAddTravelAppDesc)) {
            Utility.showInputError(txtILAddTravelAppDesc, getString(R.string.description_is_required));
            isUserInputValid = false;
        } else {
            Utility.clearInputError(txtILAddTravelAppDesc);
        }


        if (!validateFromTillDate()) {
            isUserInputValid = validateFromTillDate();
        }

        return isUserInputValid;
    }


    /**
     * Shows range errors on the till fields and returns true when a needed value is missing.
     * Cases: both dates set and from after till fails; equal dates with the from time after the
     * till time fails; with a date missing, times are compared on their own, e.g. 10:00 AM to
     * 09:00 AM fails.
     */
    private boolean validateFromTillDate() {
        //from date , to date validation
        if (!Utility.isEmpty(etAddTravelAppFromDt) && !Utility.isEmpty(etAddTravelAppTillDt)) {
            Date fromDt = Utility.parseDate("dd-MM-yyyy", etAddTravelAppFromDt.getText().toString());
            Date tillDt = Utility.parseDate("dd-MM-yyyy", etAddTravelAppTillDt.getText().toString());

            // A date range error clears any time error, since times are not compared once the
            // dates are out of order.
            if (fromDt.after(tillDt)) {
                Utility.showInputError(txtILAddTravelAppTillDt, getString(R.string.from_to_dates_invalid));
                Utility.clearInputError(txtILAddTravelAppTillTime);
                return false;
            } else {
                Utility.clearInputError(txtILAddTravelAppTillDt);

                if (!Utility.isEmpty(etAddTravelAppFromTime) && !Utility.isEmpty(etAddTravelAppTillTime)) {
                    Date fromTime = Utility.parseDate("hh:mm a", etAddTravelAppFromTime.getText().toString());
                    Date tillTime = Utility.parseDate("hh:mm a", etAddTravelAppTillTime.getText().toString());

                    // Times are compared only for the same day; across days a later start time
                    // passes, e.g. 11:00 PM to 01:00 AM on the next date.
                    if (fromDt.equals(tillDt) && fromTime.after(tillTime)) {
                        Utility.showInputError(txtILAddTravelAppTillTime, getString(R.string.from_to_time_invalid));
                        return false;
                    } else {
                        Utility.clearInputError(txtILAddTravelAppTillTime);
                    }

                }

                return true;
            }
        } else {
            // Without both dates the till date error is cleared and the times are judged as if on
            // one day.
            Utility.clearInputError(txtILAddTravelAppTillDt);

            if (!Utility.isEmpty(etAddTravelAppFromTime) && !Utility.isEmpty(etAddTravelAppTillTime)) {
                Date fromTime = Utility.parseDate("hh:mm a", etAddTravelAppFromTime.getText().toString());
                Date tillTime = Utility.parseDate("hh:mm a", etAddTravelAppTillTime.getText().toString());
                if (fromTime.after(tillTime)) {
                    Utility.showInputError(txtILAddTravelAppTillTime, getString(R.string.from_to_time_invalid));
                    return false;
                } else {
                    Utility.clearInputError(txtILAddTravelAppTillTime);
                }

            }

            return true;
        }

    }


    /*TOPIC: Helper Methods END*/


    private void showTimePickerDialog(TimePicker timePicker, TextInputEditText etTime) {
        // Shows an alert dialog holding a new 12-hour TimePicker seeded from timePicker; Done
        // writes the formatted time into etTime and copies hour and minute back into timePicker,
        // Clear empties etTime, Cancel changes nothing.
        TimePicker timePickerDialog = new TimePicker(parentActivity);
        timePickerDialog.setIs24HourView(false);

        // getHour and setHour exist from API 23; older versions use getCurrentHour and
        // setCurrentHour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePickerDialog.setHour(timePicker.getHour());
            timePickerDialog.setMinute(timePicker.getMinute());
        } else {
            timePicker.clearFocus();
            timePickerDialog.setCurrentHour(timePicker.getCurrentHour());
            timePickerDialog.setCurrentMinute(timePicker.getCurrentMinute());
        }


        AlertDialog.Builder manageFileBuilder = new AlertDialog.Builder(parentActivity).setPositiveButton(getString(R.string.done), (dialog, which) -> {
            etTime.setText(getSelectedTime(timePickerDialog));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.setHour(timePickerDialog.getHour());
                timePicker.setMinute(timePickerDialog.getMinute());
            } else {
                timePickerDialog.clearFocus();
                timePicker.setCurrentHour(timePickerDialog.getCurrentHour());
                timePicker.setCurrentMinute(timePickerDialog.getCurrentMinute());
            }
            dialog.dismiss();
        });

        manageFileBuilder.setNeutralButton(getString(R.string.clear),
                (dialog, which) -> {
                    etTime.setText("");
                    dialog.dismiss();
                }).setNegativeButton(android.R.string.cancel, null)
                .setView(timePickerDialog).create().show();

    }

    private String getSelectedTime(TimePicker timePickerDialog) {
        // Puts the picker's hour and minute on today's Calendar and formats it as hh:mm a, e.g.
        // hour 9, minute 30 gives 09:30 AM.
        Calendar calendar = Calendar.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            calendar.set(Calendar.HOUR_OF_DAY, timePickerDialog.getHour());
            calendar.set(Calendar.MINUTE, timePickerDialog.getMinute());
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, timePickerDialog.getCurrentHour());
            calendar.set(Calendar.MINUTE, timePickerDialog.getCurrentMinute());
        }

        return Utility.formatDate("hh:mm a", calendar.getTime());
    }

    private void showDeviationChangedDialog(final boolean deviationState) {
        // Delete clears the plan fragment's list and keeps the new checkbox state; Cancel restores
        // the previous state. The dialog is not cancelable, so one of the two buttons must be
        // chosen.
        AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(parentActivity);
        alertdialogBuilder
                .setTitle(R.string.warning)
                .setMessage(R.string.msg_changed_deviation)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        parentActivity.planFragment.clearTravelPlanList();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Reverting uses the opposite of the new state, so a tick just added is
                        // removed again.
                        toggleDeviationCheckBox(!deviationState);
                    }
                }).setCancelable(false).create().show();
    }

    private void toggleDeviationCheckBox(boolean chbState) {
        // The listener is detached while the state is restored so the revert does not reach
        // onCheckedChanged and reopen the warning dialog.
        chbAddTravelAppDeviation.setOnCheckedChangeListener(null);
        chbAddTravelAppDeviation.setChecked(chbState);
        chbAddTravelAppDeviation.setOnCheckedChangeListener(TravelAppFormFragment.this);
    }

    public void setTravelRequestTimeSheetFields(ClaimTypeDetailsModel travelTypeDetailModel) {
        // Writes the chosen timesheet ids into the request model, using an empty string for any
        // field that is hidden or has no items; the activity id comes from the model's nested
        // activities object.
        if (travelTypeDetailModel.isShowTimeSheetDetailsOnHeader()) {
            // Each id is read from the spinner's adapter at its selected position, so it matches
            // the possibly filtered list on screen.
            if (travelTypeDetailModel.isShowProduct() && spAddAppProduct.getCount() > 0) {
                int pos = spAddAppProduct.getSelectedItemPosition();
                travelAppReqModel.setTimeSheetProductId(((TimeSheetProductModel) spAddAppProduct.getAdapter().getItem(pos)).getId());
            } else {
                travelAppReqModel.setTimeSheetProductId("");
            }

            if (travelTypeDetailModel.isShowClient() && spAddAppClient.getCount() > 0) {
                int pos = spAddAppClient.getSelectedItemPosition();
                travelAppReqModel.setTimeSheetClientId(((TimeSheetClientModel) spAddAppClient.getAdapter().getItem(pos)).getId());
            } else {
                travelAppReqModel.setTimeSheetClientId("");
            }

            if (travelTypeDetailModel.isShowProject() && spAddAppProject.getCount() > 0) {
                int pos = spAddAppProject.getSelectedItemPosition();
                travelAppReqModel.setTimeSheetProjectId(((TimeSheetProjectModel) spAddAppProject.getAdapter().getItem(pos)).getId());
            } else {
                travelAppReqModel.setTimeSheetProjectId("");
            }

            if (travelTypeDetailModel.isShowActivity() && spAddAppActivity.getCount() > 0) {
                int pos = spAddAppActivity.getSelectedItemPosition();
                travelAppReqModel.setTimeSheetActivityId(((TimeSheetActivityModel) spAddAppActivity.getAdapter().getItem(pos)).getActivities().getId());
                // Returning here skips the last line, which clears the activity id on every path
                // that did not set one.
                return;
            }
        } else {
            // When timesheet details are not on the header, all four ids become empty, the
            // activity id through the last line.
            travelAppReqModel.setTimeSheetProductId("");
            travelAppReqModel.setTimeSheetClientId("");
            travelAppReqModel.setTimeSheetProjectId("");
        }

        travelAppReqModel.setTimeSheetActivityId("");
    }

    private void showOrHideTimeSheetFields(ClaimTypeDetailsModel ClaimTypeDetailsModel) {
        // Shows or hides the four timesheet rows from the type's flags and, when details are on
        // the header, reapplies the cached options so the spinners match the newly selected type.
        if (!ClaimTypeDetailsModel.isShowTimeSheetDetailsOnHeader()) {
            llAddAppProduct.setVisibility(View.GONE);
            llAddAppClient.setVisibility(View.GONE);
            llAddAppProject.setVisibility(View.GONE);
            llAddAppActivity.setVisibility(View.GONE);

        } else {
            if (ClaimTypeDetailsModel.isShowProduct()) {
                llAddAppProduct.setVisibility(View.VISIBLE);
            } else {
                llAddAppProduct.setVisibility(View.GONE);
            }

            if (ClaimTypeDetailsModel.isShowClient()) {
                llAddAppClient.setVisibility(View.VISIBLE);
            } else {
                llAddAppClient.setVisibility(View.GONE);
            }

            if (ClaimTypeDetailsModel.isShowProject()) {
                llAddAppProject.setVisibility(View.VISIBLE);
            } else {
                llAddAppProject.setVisibility(View.GONE);
            }

            if (ClaimTypeDetailsModel.isShowActivity()) {
                llAddAppActivity.setVisibility(View.VISIBLE);
            } else {
                llAddAppActivity.setVisibility(View.GONE);
            }

            // The cast value may be null when no options are cached yet;
            // processTimeSheetOptResponse returns early on null.
            processTimeSheetOptResponse((TimeSheetOptionsModel) MemoryStore.get("TravelTimeSheetOpt"));
        }
    }


    public static TravelAppFormFragment newInstance(TravelAppReqModel travelAppReqModelParam,
                                                    SelectedTravelTypeModel selectedTravelTypeModel,
                                                    FragmentStackManager fragmentStackManager,
                                                    TravelAttachmentReqModel travelAttachmentReqModel) {

        // Packs the shared models and the stack manager into the arguments under the keys
        // getDataFromPreviousContext reads back; a fragment built any other way has no such
        // arguments.
        TravelAppFormFragment travelAppFormFragment = new TravelAppFormFragment();
        Bundle bundle = new Bundle();

        bundle.putSerializable("travelAppReqModelExtra", travelAppReqModelParam);
        bundle.putSerializable("selectedTravelTypeDetailModel", selectedTravelTypeModel);
        bundle.putParcelable("travelFragmentStackManager", fragmentStackManager);
        bundle.putSerializable("travelAttachmentReqModel", travelAttachmentReqModel);

        travelAppFormFragment.setArguments(bundle);

        return travelAppFormFragment;
    }

}
