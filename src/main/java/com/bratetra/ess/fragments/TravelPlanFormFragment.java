/*
 * Runs the travel-plan step of a multi-step travel application form: it gathers plans into a list
 * and submits the whole application. newInstance puts the request model, selected travel type,
 * step manager and attachment into the arguments, and onCreateView reads them before building the
 * widgets. "Add plan" opens AddTravelPlanActivity for a result, and each returned plan is inserted
 * at the top of the list. "Previous" moves the step manager back one step or two, depending on
 * whether the travel type allows an advance request, and reports the move to the host through
 * EntityDataListener. "Submit" serializes the request with Gson and sends it with the attachment
 * through TravelController; on success it deletes the cached attachment and finishes the host with
 * the raw response.
 */
package com.bratetra.ess.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.adapters.TravelPlanAdapter;
import approval.actions.EntityDataListener;

import com.bratetra.ess.R;
import com.bratetra.ess.activities.AddTravelPlanActivity;
import com.bratetra.ess.controller.api.TravelController;
import com.bratetra.ess.customClasses.FragmentStackManager;
import com.bratetra.ess.models.travelAppModels.SelectedTravelTypeModel;
import com.bratetra.ess.models.travelAppModels.TravelAppReqModel;
import com.bratetra.ess.models.travelAppModels.TravelAttachmentReqModel;
import com.bratetra.ess.models.travelAppModels.TravelPlanReqModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class TravelPlanFormFragment extends Fragment implements View.OnClickListener, ResponseCallback {

    /**
     * Request code shared by startActivityForResult in onClick and the check in onActivityResult.
     */
    private final int ADD_TRAVEL_PLAN_REQ_CODE = 100;
    /**
     * TravelPlanAdapter receives this same instance. submitTravelApplication attaches it to the
     * request, and clearTravelPlanList empties it.
     */
    public ArrayList<TravelPlanReqModel> travelPlanReqModelArrayList = new ArrayList<>();
    private EntityDataListener iOnEntityDataCommunication;
    private CoordinatorLayout clAddTravelApp;
    private AppCompatButton btnPlanFormPrev, btnPlanFormSubmit, btnPlanFormAddPlan;
    private RecyclerView recPlanFormList;
    private FragmentStackManager fragmentStackManager;
    private TravelPlanAdapter travelPlanAdapter;
    private ProgressDialog progressDialog;
    private LinearLayout llNoDataPlanForm;
    private FragmentActivity parentActivity;
    private SelectedTravelTypeModel selectedTravelTypeDetailModel;
    private TravelAppReqModel travelAppReqModel;
    private TravelAttachmentReqModel travelAttachmentReqModel;
    /**
     * Held so that onDestroy can cancel a request that is still in flight.
     */
    private Call addTravelAppCall;
    private TravelController travelAPIImplementor;
    private RequestHandler retrofitGenericCallImplementor; //Required object for making retrofit request.

    //Empty constructor
    public TravelPlanFormFragment() {
    }

    //Method for getting new instance of the fragment with parameters
    public static TravelPlanFormFragment newInstance(TravelAppReqModel travelAppReqModel, SelectedTravelTypeModel selectedTravelTypeDetailModel, FragmentStackManager fragmentStackManager, TravelAttachmentReqModel travelAttachmentReqModel) {
        // The models travel in the arguments Bundle, which the framework keeps when it recreates
        // the fragment, and getDataFromPreviousContext reads them back by these keys.
        TravelPlanFormFragment travelPlanFormFragment = new TravelPlanFormFragment();
        Bundle args = new Bundle();
        args.putSerializable("travelAppReqModelExtra", travelAppReqModel);
        args.putSerializable("selectedTravelTypeDetailModel", selectedTravelTypeDetailModel);
        args.putParcelable("travelFragmentStackManager", fragmentStackManager);
        args.putSerializable("travelAttachmentReqModel", travelAttachmentReqModel);
        travelPlanFormFragment.setArguments(args);
        return travelPlanFormFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this request code is handled; a cancelled add leaves the list
        // unchanged. The result intent must carry a "travelPlanReqModel" extra.
        if (requestCode == ADD_TRAVEL_PLAN_REQ_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                TravelPlanReqModel travelPlanReqModelObj = (TravelPlanReqModel) data.getSerializableExtra("travelPlanReqModel");
                // New plans go to index 0 so the newest shows first. The list insert must come
                // before notifyItemInserted(0) so adapter positions agree with the list.
                travelPlanReqModelArrayList.add(0, travelPlanReqModelObj);
                // The first plan added hides the no-data layout and reveals the submit button.
                llNoDataPlanForm.setVisibility(View.GONE);
                travelPlanAdapter.notifyItemInserted(0);
                if (btnPlanFormSubmit.getVisibility() == View.GONE)
                    btnPlanFormSubmit.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentActivity = (FragmentActivity) context;
        // The host activity must implement EntityDataListener; otherwise this cast throws.
        iOnEntityDataCommunication = (EntityDataListener) parentActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlanFormAddPlan: {
                Intent goToAddTravelPlan = new Intent(parentActivity, AddTravelPlanActivity.class);
                goToAddTravelPlan.putExtra("selectedTravelTypeDetailModel", selectedTravelTypeDetailModel);
                goToAddTravelPlan.putExtra("travelAppReqFromDt", travelAppReqModel.getFromDate());
                goToAddTravelPlan.putExtra("travelAppReqTillDt", travelAppReqModel.getTillDate());
                goToAddTravelPlan.putExtra("allowDeviation", travelAppReqModel.isAllowDeviation());
                startActivityForResult(goToAddTravelPlan, ADD_TRAVEL_PLAN_REQ_CODE);
                break;
            }
            case R.id.btnPlanFormPrev: {
                Utility.hideKeyboard(parentActivity, parentActivity.getCurrentFocus());
                // With advance requests allowed there is one more step before this one, so
                // "previous" goes to index 1 and reports 3. Otherwise it goes to index 0 and
                // reports 2.
                if (selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isAllowAdvanceRequest()) {
                    fragmentStackManager.selectStep(1);
                    iOnEntityDataCommunication.onEntityDataCommunication("traveFormGoToPrevStep", 3);
                } else {
                    fragmentStackManager.selectStep(0);
                    iOnEntityDataCommunication.onEntityDataCommunication("traveFormGoToPrevStep", 2);
                }
                break;
            }
            case R.id.btnPlanFormSubmit: {
                // The host is told about progress before the request is built and sent.
                iOnEntityDataCommunication.onEntityDataCommunication("travelUpdateProgressOnNext", true);
                submitTravelApplication();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_travel_plan_form, container, false);
        setHasOptionsMenu(true);
        // Arguments are read first because the button handlers use them. getAllWidgets must run
        // before setAdapterForRecycleView, which passes the no-data layout and submit button to
        // the adapter.
        getDataFromPreviousContext();
        getAllWidgets(view);
        setFeaturesOnWidget();
        setAdapterForRecycleView();
        bindWidgetWithEvents();
        getGenericRetrofitInstance();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a late response from calling back into a destroyed fragment.
        if (addTravelAppCall != null) {
            addTravelAppCall.cancel();
        }
    }

    @Override
    public void onFailureFromAPI(String tag, Response apiError) {
        // Failures only dismiss the dialog; the plans stay in place, so the user can submit again.
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureResponse(String tag, Throwable t) {
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown again, it reports its own step to the host, 3 or 2
            // by the same advance-request rule as the previous button.
            if (selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isAllowAdvanceRequest()) {
                iOnEntityDataCommunication.onEntityDataCommunication("traveFormCurrentStep", 3);
            } else {
                iOnEntityDataCommunication.onEntityDataCommunication("traveFormCurrentStep", 2);
            }
        }
    }

    @Override
    public void onSuccessResponse(Object clipResponseMap) {

    }

    @Override
    public <T> void onSuccessResponse(String tag, T response, String rawResponse, Response apiError) {
        // Only the "AddTravelApplication" tag is handled; responses with other tags are ignored.
        switch (tag) {
            case "AddTravelApplication":
                Utility.dismissDialogSafely(progressDialog);
                // The attachment was uploaded, so its cached copy is deleted before the host
                // activity finishes.
                deleteAttachmentFileFromCache();
                // The raw server response goes back to the caller under "successFromActivity".
                Intent intent = new Intent().putExtra("successFromActivity", rawResponse);
                parentActivity.setResult(Activity.RESULT_OK, intent);
                parentActivity.finish();
                break;
        }
    }

    private void getAllWidgets(View view) {
        // The coordinator comes from the host activity's layout and is passed to the connectivity
        // check and the API call.
        clAddTravelApp = parentActivity.findViewById(R.id.clAddTravelApp);
        btnPlanFormPrev = view.findViewById(R.id.btnPlanFormPrev);
        btnPlanFormSubmit = view.findViewById(R.id.btnPlanFormSubmit);
        recPlanFormList = view.findViewById(R.id.recPlanFormList);
        btnPlanFormAddPlan = view.findViewById(R.id.btnPlanFormAddPlan);
        llNoDataPlanForm = view.findViewById(R.id.llNoDataAvailable);
    }

    private void setFeaturesOnWidget() {
        // The list starts empty, so the no-data layout is visible from the start.
        llNoDataPlanForm.setVisibility(View.VISIBLE);
        // Nested scrolling is turned off so the list scrolls with its parent instead of on its
        // own.
        recPlanFormList.setNestedScrollingEnabled(false);
    }

    private void bindWidgetWithEvents() {
        btnPlanFormPrev.setOnClickListener(this);
        btnPlanFormSubmit.setOnClickListener(this);
        btnPlanFormAddPlan.setOnClickListener(this);
    }

    /**
     * Method to initialize WS call implementor classes.
     */
    private void getGenericRetrofitInstance() {
        travelAPIImplementor = new TravelController();
        retrofitGenericCallImplementor = RequestHandler.create();
        retrofitGenericCallImplementor.setCallback(this);
    }

    private void getDataFromPreviousContext() {
        Bundle mArgs = getArguments();
        // Requires the arguments set by newInstance; a fragment made with the empty constructor
        // has none and fails here.
        travelAppReqModel = (TravelAppReqModel) mArgs.getSerializable("travelAppReqModelExtra");
        selectedTravelTypeDetailModel = (SelectedTravelTypeModel) mArgs.getSerializable("selectedTravelTypeDetailModel");
        fragmentStackManager = mArgs.getParcelable("travelFragmentStackManager");
        travelAttachmentReqModel = (TravelAttachmentReqModel) mArgs.getSerializable("travelAttachmentReqModel");
    }

    private void setAdapterForRecycleView() {
        recPlanFormList.setLayoutManager(new LinearLayoutManager(parentActivity));
        // The adapter gets the shared list along with the no-data layout and the submit button.
        travelPlanAdapter = new TravelPlanAdapter(parentActivity, travelPlanReqModelArrayList, llNoDataPlanForm, btnPlanFormSubmit);
        recPlanFormList.setAdapter(travelPlanAdapter);
    }

    public void clearTravelPlanList() {
        travelPlanReqModelArrayList.clear();
        // The adapter is notified at once, because it reads from the list it holds.
        travelPlanAdapter.notifyDataSetChanged();
    }

    private void submitTravelApplication() {
        // The live list is attached just before serializing, so the JSON contains every plan
        // currently shown.
        travelAppReqModel.setTravelPlanReqModelArrayList(travelPlanReqModelArrayList);

        // Serialize the request model to a JSON string for the request.
        String travelAppJsonString;
        Gson gson = new Gson();
        // The TypeToken gives Gson the exact type of the request model to serialize.
        Type travelAppReqModelType = new TypeToken<TravelAppReqModel>() {
        }.getType();
        travelAppJsonString = gson.toJson(travelAppReqModel, travelAppReqModelType);

        // Without a connection, neither the dialog nor the request is started.
        if (Utility.checkInternetConnection(clAddTravelApp)) {
            showProgressDialog(getString(R.string.submitting_your_application));
            // The JSON, the attachment file and its MIME type go as separate arguments, and the
            // returned Call is kept for cancellation.
            addTravelAppCall = travelAPIImplementor.addTravelApplication2(retrofitGenericCallImplementor, clAddTravelApp, travelAppJsonString, travelAttachmentReqModel.getFileToUpload(), travelAttachmentReqModel.getMimeTypeOfFileToUpload());
        }
    }

    /**
     * Method to show progressbar with custom text.
     *
     * @param progressText : Text to show on progress bar.
     */
    private void showProgressDialog(String progressText) {
        // One dialog is created and reused; later calls only change its message before showing it
        // again.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(parentActivity, getString(R.string.wait_for_a_while), "");
        }
        progressDialog.setMessage(progressText);
        progressDialog.show();
    }

    /**
     * Method to delete attachment file from the app cache
     */
    private void deleteAttachmentFileFromCache() {
        // A null file means there was no attachment. A failed delete is only logged and does not
        // stop finishing.
        if (travelAttachmentReqModel.getFileToUpload() != null) {
            if (!travelAttachmentReqModel.getFileToUpload().delete()) {
                Log.e("TravelPlanFormFrament", "Can't delete file");
            }
        }
    }

}
