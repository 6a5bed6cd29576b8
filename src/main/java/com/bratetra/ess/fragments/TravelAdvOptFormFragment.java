/*
 * Runs the advance-options step of a multi-step travel application form, where the user can ask
 * for an advance, pick a currency and enter amounts. Arguments from newInstance supply the shared
 * request model, the travel-type settings and the stack manager. The settings' flags decide which
 * fields show and which values are stored. The currency list comes from the MemoryStore cache or
 * from an API call. Eligibility is fetched only when setAdvOptionEligibility is called from
 * outside, after onCreateView. Replies come back through the RequestHandler callback and are
 * routed by API name. Next validates, copies the fields into the request model and shows step 2;
 * Prev shows step 0.
 */
package com.bratetra.ess.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import approval.actions.EntityDataListener;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.TravelController;
import com.bratetra.ess.customClasses.FragmentStackManager;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.travelAppModels.AdvanceAmountEligibilityModel;
import com.bratetra.ess.models.travelAppModels.CurrencyDetailsModel;
import com.bratetra.ess.models.travelAppModels.SelectedTravelTypeModel;
import com.bratetra.ess.models.travelAppModels.TravelAppReqModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class TravelAdvOptFormFragment extends Fragment implements View.OnClickListener
        , CompoundButton.OnCheckedChangeListener, View.OnTouchListener
        , ResponseCallback, TextWatcher {

    /**
     * Set from the context in onAttach, and used for dialogs, the spinner adapter, string lookups
     * and hiding the keyboard.
     */
    private FragmentActivity parentActivity;
    /**
     * Request model shared with the other form steps; this fragment only writes its advance
     * fields, and only when Next succeeds.
     */
    private TravelAppReqModel travelAppReqModel;
    private CoordinatorLayout clAddTravelApp;
    /**
     * Changes the visible form step by index: 2 after a valid Next, 0 on Prev.
     */
    private FragmentStackManager fragmentStackManager;
    /**
     * The inner detail model's flags decide which advance fields are shown, checked and written.
     */
    private SelectedTravelTypeModel selectedTravelTypeDetailModel;

    private LinearLayout llAdvOptionsFields, llAdvOptCurrency;
    private RelativeLayout llAdvOptAmtEligibility;
    private AppCompatTextView tvCurrencySymbolAmount;
    private TextInputEditText etAdvOptionsAmt, etAdvOptionsDesc, etAdvOptionsLodging, etAdvOptionsDABoarding,
            etAdvOptionsOtherExpense;
    private AppCompatSpinner spAdvOptionsCurrency;
    private AppCompatCheckBox chbAdvOptionsAvail;
    private TextInputLayout txtILAdvOptionsAmt, txtILAdvOptionsDesc, txtILAdvOptionsLodging, txtILAdvOptionsDABoarding,
            txtILAdvOptionsOtherExpense;
    private AppCompatButton btnAdvOptionNext, btnAdvOptionPrev;

    /**
     * The host activity, cast in onAttach, which gets the step-progress events.
     */
    private EntityDataListener iOnEntityDataCommunication;


    /**
     * Pending currency-list request, cancelled in onDestroy if it is still set.
     */
    private Call currencyListCall;
    /**
     * Pending eligibility request started by setAdvOptionEligibility, and also cancelled in
     * onDestroy.
     */
    private Call<AppMainModel<AdvanceAmountEligibilityModel>> callAdvAmtEligibility;

    /**
     * Created on the first showProgressDialog call and reused afterwards.
     */
    private ProgressDialog progressDialog;
    private RequestHandler retrofitGenericCallImplementor;
    private TravelController travelAPIImplementor;


    /**
     * Null until an eligibility reply or API failure arrives. On failure it is replaced by a model
     * whose check is off, so validation applies no limit.
     */
    private AdvanceAmountEligibilityModel advanceAmountEligibilityModel;


    /**
     * The three bundle keys must match the ones getDataFromPreviousContext reads back, or the
     * fragment gets null state.
     */
    public static TravelAdvOptFormFragment newInstance(TravelAppReqModel travelAppReqModel
            , SelectedTravelTypeModel selectedTravelTypeModel, FragmentStackManager fragmentStackManager) {
        TravelAdvOptFormFragment fragment = new TravelAdvOptFormFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("travelAppReqModelExtra", travelAppReqModel);
        bundle.putSerializable("selectedTravelTypeDetailModel", selectedTravelTypeModel);
        bundle.putParcelable("travelFragmentStackManager", fragmentStackManager);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The framework recreates fragments through this constructor, so all state must come from the
     * arguments bundle.
     */
    public TravelAdvOptFormFragment() {
        // Required empty public constructor
    }

    /**
     * This fragment is the one listener for every event, so the handlers tell views apart by id,
     * or by checking each field in turn.
     */
    private void bindWidgetWithEvents() {
        etAdvOptionsAmt.addTextChangedListener(this);
        etAdvOptionsDesc.addTextChangedListener(this);
        etAdvOptionsDesc.setOnTouchListener(this);
        chbAdvOptionsAvail.setOnCheckedChangeListener(this);
        btnAdvOptionNext.setOnClickListener(this);
        btnAdvOptionPrev.setOnClickListener(this);
    }

    private void getAllWidgets(View view) {
        // Looked up in the activity's layout, not this fragment's view, and passed to the
        // connectivity check and the API calls.
        clAddTravelApp = parentActivity.findViewById(R.id.clAddTravelApp);

        llAdvOptionsFields = view.findViewById(R.id.llAdvOptionsFields);
        llAdvOptCurrency = view.findViewById(R.id.llAdvOptCurrency);
        llAdvOptAmtEligibility = view.findViewById(R.id.llAdvOptAmtEligiblity);
        chbAdvOptionsAvail = view.findViewById(R.id.chbAdvOptionsAvail);
        spAdvOptionsCurrency = view.findViewById(R.id.spAdvOptionsCurrency);

        etAdvOptionsAmt = view.findViewById(R.id.etAdvOptionsAmt);
        etAdvOptionsDesc = view.findViewById(R.id.etAdvOptionsDesc);
        etAdvOptionsLodging = view.findViewById(R.id.etAdvOptionsLodging);
        etAdvOptionsDABoarding = view.findViewById(R.id.etAdvOptionsDABoarding);
        etAdvOptionsOtherExpense = view.findViewById(R.id.etAdvOptionsOtherExpense);


        txtILAdvOptionsAmt = view.findViewById(R.id.txtILAdvOptionsAmt);
        txtILAdvOptionsDesc = view.findViewById(R.id.txtILAdvOptionsDesc);
        txtILAdvOptionsLodging = view.findViewById(R.id.txtILAdvOptionsLodging);
        txtILAdvOptionsDABoarding = view.findViewById(R.id.txtILAdvOptionsDABoarding);
        txtILAdvOptionsOtherExpense = view.findViewById(R.id.txtILAdvOptionsOtherExpense);


        btnAdvOptionNext = view.findViewById(R.id.btnAdvOptionsNext);
        btnAdvOptionPrev = view.findViewById(R.id.btnAdvOptionsPrev);

        tvCurrencySymbolAmount = view.findViewById(R.id.layoutTitleAmountCurrencySymbol);
        // The currency symbol label is set once here and does not follow the spinner selection.
        tvCurrencySymbolAmount.setText(Utility.getCurrencySymbol2());
    }


    /**
     * With no connection, no request starts, no dialog shows and the spinner stays empty.
     */
    private void getCurrencyList() {
        if (Utility.checkInternetConnection(clAddTravelApp)) {
            showProgressDialog(this.getString(R.string.fetching_travel_data));
            currencyListCall = travelAPIImplementor.getCurrencyList2(retrofitGenericCallImplementor, clAddTravelApp);
        }
    }

    /**
     * Precondition: the fragment was built with newInstance; without arguments the bundle is null
     * and the first get throws.
     */
    private void getDataFromPreviousContext() {

        Bundle bundle = this.getArguments();
        travelAppReqModel = (TravelAppReqModel) bundle.getSerializable("travelAppReqModelExtra");
        selectedTravelTypeDetailModel = (SelectedTravelTypeModel) bundle.getSerializable("selectedTravelTypeDetailModel");
        fragmentStackManager = bundle.getParcelable("travelFragmentStackManager");
    }

    /**
     * Runs in onAttach, before onCreateView, so the handler exists when loadTravelAdvOptData may
     * start the currency call. Setting this fragment as the callback routes the replies to its
     * onSuccessResponse and failure methods.
     */
    private void getGenericRetrofitInstance() {
        travelAPIImplementor = new TravelController();
        retrofitGenericCallImplementor = RequestHandler.create();
        retrofitGenericCallImplementor.setCallback(this);
    }

    /**
     * The amount field and the eligibility row follow the same flag, so the limit is never shown
     * without an amount to check against it.
     */
    private void hideAdvanceAmountFieldsIfNecessary() {


        /*if advance amount entry column is hidden, hide amount eligibility as well*/
        if (selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isHideTotalAdvanceAmount()) {

            txtILAdvOptionsAmt.setVisibility(View.GONE);
            llAdvOptAmtEligibility.setVisibility(View.GONE);

        } else {

            txtILAdvOptionsAmt.setVisibility(View.VISIBLE);
            llAdvOptAmtEligibility.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Only the advance amount is checked. It must be non-empty while visible, and it must not
     * exceed the eligibility when the server's check flag is on. Other fields, including the
     * description, are not validated.
     */
    private boolean isValidateCredentials() {
        boolean flg = true;


        try {

            if (selectedTravelTypeDetailModel != null) {
                if (!selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isHideTotalAdvanceAmount()) {

                    if (Utility.isEmpty(etAdvOptionsAmt)) {
                        Utility.showInputError(txtILAdvOptionsAmt, getString(R.string.advance_amt_is_required));
                        return false;
                    } else {

                        if (advanceAmountEligibilityModel != null) {

                            if (advanceAmountEligibilityModel.getCheckAmountOnEligibility()) {

                                // For example, with an eligibility of 5000 an entry of "6000"
                                // shows the error and returns false, while "4500" clears the error
                                // and passes.
                                double entryAmount = Utility.parseDoubleOrZero(etAdvOptionsAmt.getText().toString());

                                if (entryAmount > advanceAmountEligibilityModel.getEligibilityAmount()) {
                                    Utility.showInputError(txtILAdvOptionsAmt, getString(R.string.advance_amt_greater_than_eligiblity));
                                    return false;
                                }

                                Utility.clearInputError(txtILAdvOptionsAmt);
                            } else {
                                Utility.clearInputError(txtILAdvOptionsAmt);
                            }


                        } else {
                            Utility.clearInputError(txtILAdvOptionsAmt);
                        }
                    }
                } else {
                    Utility.clearInputError(txtILAdvOptionsAmt);
                }
            } else {
                Utility.clearInputError(txtILAdvOptionsAmt);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return flg;
    }

    /**
     * A cached list under "CurrencyList" skips the network call. That key must match the one
     * onSuccessResponse stores under.
     */
    private void loadTravelAdvOptData() {

        if (!MemoryStore.contains("CurrencyList")) {
            getCurrencyList();
        }else {
            setCurrencySpinnerList((ArrayList<CurrencyDetailsModel>)MemoryStore.get("CurrencyList"));
        }


    }

    /**
     * These are the same three flags that setDataToTravelAppRequestModel reads, so a hidden
     * break-up field is always stored as 0.0.
     */
    private void setAdvanceBreakUpData() {


        if (selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isShowAdvanceLodging()) {
            txtILAdvOptionsLodging.setVisibility(View.VISIBLE);
        } else {
            txtILAdvOptionsLodging.setVisibility(View.GONE);
        }

        if (selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isShowAdvanceDABoarding()) {
            txtILAdvOptionsDABoarding.setVisibility(View.VISIBLE);
        } else {
            txtILAdvOptionsDABoarding.setVisibility(View.GONE);
        }

        if (selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isShowAdvanceOtherExpense()) {
            txtILAdvOptionsOtherExpense.setVisibility(View.VISIBLE);
        } else {
            txtILAdvOptionsOtherExpense.setVisibility(View.GONE);
        }

    }

    /**
     * Names are added in list order, so the adapter index matches the model index. The last entry
     * marked default wins, and with no default the first is selected. For example, names [A, B]
     * with only B marked default select index 1.
     */
    private void setCurrencySpinnerList(final ArrayList<CurrencyDetailsModel> runningCurrencyModelArrayList) {
        ArrayList<String> currNameList = new ArrayList<>();
        int currPosition = 0;
        for (int i = 0; i < runningCurrencyModelArrayList.size(); i++) {
            String currName = runningCurrencyModelArrayList.get(i).getName();
            currNameList.add(currName);

            if (runningCurrencyModelArrayList.get(i).isDefault()) {
                currPosition = i;
            }

        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(parentActivity,
                android.R.layout.simple_spinner_dropdown_item, currNameList);

        spAdvOptionsCurrency.setAdapter(dataAdapter);
        spAdvOptionsCurrency.setSelection(currPosition);
    }

    /**
     * Every advance field is written each time. So unchecking the box after an earlier Next
     * overwrites the previous values with blanks and zeros.
     */
    private void setDataToTravelAppRequestModel() {

        travelAppReqModel.setAdvanceOptionAvailable(chbAdvOptionsAvail.isChecked());

        if (chbAdvOptionsAvail.isChecked()) {

            // An empty spinner has no selected item, so the currency name is left as it was rather
            // than read from null.
            if (spAdvOptionsCurrency.getCount() > 0) {
                travelAppReqModel.setCurrencyName(spAdvOptionsCurrency.getSelectedItem().toString());
            }

            if (selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isHideTotalAdvanceAmount()) {
                travelAppReqModel.setAdvanceAmount(0.0); // Set 0.0 if field is hidden
            } else {
                travelAppReqModel.setAdvanceAmount(Utility.parseDoubleOrZero(etAdvOptionsAmt.getText().toString()));
            }

            if (selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isHideTotalAdvanceAmount()) {
                travelAppReqModel.setAdvanceAmountEligibility(0);
           } else {

                // If no eligibility reply or failure has arrived yet, the model's earlier
                // eligibility value is left unchanged.
                if (advanceAmountEligibilityModel != null)
                    travelAppReqModel.setAdvanceAmountEligibility(advanceAmountEligibilityModel.getEligibilityAmount());
            }

            travelAppReqModel.setAdvanceDetails(etAdvOptionsDesc.getText().toString().trim());

            if (selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isShowAdvanceLodging()) {
                travelAppReqModel.setLodgingAdvanceAmount(Utility.parseDoubleOrZero(etAdvOptionsLodging.getText().toString().trim()));

            } else {
                travelAppReqModel.setLodgingAdvanceAmount(0.0);
            }

            if (selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isShowAdvanceDABoarding()) {
                travelAppReqModel.setDaAdvanceAmount(Utility.parseDoubleOrZero(etAdvOptionsDABoarding.getText().toString().trim()));
            } else {
                travelAppReqModel.setDaAdvanceAmount(0.0);
            }

            if (selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isShowAdvanceOtherExpense()) {
                travelAppReqModel.setOtherExpanseAdvanceAmount(Utility.parseDoubleOrZero(etAdvOptionsOtherExpense.getText().toString().trim()));
            } else {
                travelAppReqModel.setOtherExpanseAdvanceAmount(0.0);
            }
        } else {
            travelAppReqModel.setCurrencyName("");
            travelAppReqModel.setAdvanceAmount(0.0);
            travelAppReqModel.setAdvanceDetails("");
            travelAppReqModel.setAdvanceAmountEligibility(0);
            travelAppReqModel.setLodgingAdvanceAmount(0.0);
            travelAppReqModel.setDaAdvanceAmount(0.0);
            travelAppReqModel.setOtherExpanseAdvanceAmount(0.0);

        }
    }

    /**
     * The reused dialog gets the new message and is shown again if it was dismissed by an earlier
     * reply.
     */
    private void showProgressDialog(String progressMsg) {

        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(parentActivity, getString(R.string.wait_for_a_while), "");
        }
        progressDialog.setMessage(progressMsg);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Errors clear as soon as a field has text. This also clears the over-eligibility error on any
     * edit of a non-empty amount, before the next validation.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (!Utility.isEmpty(etAdvOptionsAmt)) {
            Utility.clearInputError(txtILAdvOptionsAmt);
        }

        if (!Utility.isEmpty(etAdvOptionsDesc)) {
            Utility.clearInputError(txtILAdvOptionsDesc);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The host activity must implement EntityDataListener, or this cast throws. The request
     * handler is created here so responses route to this fragment's callbacks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentActivity = (FragmentActivity) context;
        iOnEntityDataCommunication = (EntityDataListener) context;
        getGenericRetrofitInstance();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Hiding the group keeps the typed values in the fields, but they are not stored while the
        // box is unchecked.
        llAdvOptionsFields.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnAdvOptionsNext:

                // With the box unchecked, nothing is validated; the progress event fires and the
                // model's advance fields are reset.
                if (!chbAdvOptionsAvail.isChecked()) {

                    iOnEntityDataCommunication.onEntityDataCommunication("travelUpdateProgressOnNext",false);
                    setDataToTravelAppRequestModel();
                } else {
                    Utility.hideKeyboard(parentActivity, parentActivity.getCurrentFocus());
                    // On a failed validation the early return keeps the user on this step without
                    // any progress event.
                    if (isValidateCredentials()) {
                        iOnEntityDataCommunication.onEntityDataCommunication("travelUpdateProgressOnNext",false);
                        setDataToTravelAppRequestModel();

                    } else
                        return;
                }

                // Reached by both successful Next paths, after the model has been updated.
                fragmentStackManager.showFragment(2);
                break;

            case R.id.btnAdvOptionsPrev:
                Utility.hideKeyboard(parentActivity, parentActivity.getCurrentFocus());
                // Going back does not copy the current inputs into the request model.
                fragmentStackManager.showFragment(0);

                //to set current partial fragment progress
                iOnEntityDataCommunication.onEntityDataCommunication("traveFormGoToPrevStep", 2);
                break;

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_travel_adv_opt_form, container, false);
        this.setHasOptionsMenu(true);

        // The order matters: widgets must exist before listeners are bound, and the spinner must
        // exist before loadTravelAdvOptData may fill it from the cache.
        getDataFromPreviousContext();
        getAllWidgets(view);
        bindWidgetWithEvents();
        loadTravelAdvOptData();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are stopped when the fragment is destroyed.
        if (currencyListCall != null) {
            currencyListCall.cancel();
        }

        if (callAdvAmtEligibility != null) {
            callAdvAmtEligibility.cancel();
        }

    }

    @Override
    public void onFailureFromAPI(String apiName, Response error) {

        // The dialog is dismissed for any API failure; only the eligibility failure gets further
        // handling.
        Utility.dismissDialogSafely(progressDialog);

         if (apiName.equals("CheckAdvanceAmountEligibility")) {

             // A model with the check off lets validation accept any amount.
             // setDataToTravelAppRequestModel then stores whatever eligibility amount this new
             // model holds.
             advanceAmountEligibilityModel = new AdvanceAmountEligibilityModel();
             advanceAmountEligibilityModel.setCheckAmountOnEligibility(false);

             AppCompatTextView tvAdvOptEleAmtLbl = llAdvOptAmtEligibility.findViewById(R.id.tvTitleAmtLbl);
             AppCompatTextView tvAdvOptEleAmtValue = llAdvOptAmtEligibility.findViewById(R.id.tvTitleAmtValue);

             tvAdvOptEleAmtLbl.setText(parentActivity.getString(R.string.eligibility));
             tvAdvOptEleAmtValue.setText(String.valueOf(tvAdvOptEleAmtValue.getText().toString()));

        }

    }

    @Override
    public void onFailureResponse(String tag, Throwable t) {
        // A transport failure only dismisses the dialog. The eligibility model stays as it was,
        // possibly null, which validation treats as no limit.
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when the stack manager shows or hides this fragment. Each showing reports step 2
        // and re-applies the currency-row flag.
        super.onHiddenChanged(hidden);

        if (!hidden) {

            //to set current partial fragment progress
            iOnEntityDataCommunication.onEntityDataCommunication("traveFormCurrentStep", 2);
            if (selectedTravelTypeDetailModel.getSelectedTravelTypeDetailModel().isShowCurrency()) {
                llAdvOptCurrency.setVisibility(View.VISIBLE);
            } else {
              llAdvOptCurrency.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSuccessResponse(Object responseModel) {

    }

    /**
     * Replies are told apart by API name; these strings must match the names the controller
     * reports.
     */
    @Override
    public <T> void onSuccessResponse(String apiName, T responseType, String rawResponse, Response error) {
        switch (apiName) {
            case "GetCurrency": {
                Utility.dismissDialogSafely(progressDialog);

                // Unchecked cast: it relies on the GetCurrency reply being a list of
                // CurrencyDetailsModel.
                ArrayList<CurrencyDetailsModel> runningCurrencyArrList = (ArrayList<CurrencyDetailsModel>) responseType;

                MemoryStore.put("CurrencyList",runningCurrencyArrList);

                setCurrencySpinnerList(runningCurrencyArrList);
                break;
            }

            case "CheckAdvanceAmountEligibility":{

                Utility.dismissDialogSafely(progressDialog);
                advanceAmountEligibilityModel = (AdvanceAmountEligibilityModel) responseType;

                AppCompatTextView tvAdvOptEleAmtLbl = llAdvOptAmtEligibility.findViewById(R.id.tvTitleAmtLbl);
                AppCompatTextView tvAdvOptEleAmtValue = llAdvOptAmtEligibility.findViewById(R.id.tvTitleAmtValue);

                tvAdvOptEleAmtLbl.setText(parentActivity.getString(R.string.eligibility));
                // The raw double is shown, so an eligibility of 5000 appears as "5000.0".
                tvAdvOptEleAmtValue.setText(String.valueOf(advanceAmountEligibilityModel.getEligibilityAmount()));

                break;

            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Lets the multi-line description scroll inside a scrolling parent. The parent is told not to
     * intercept touches until the finger lifts, and returning false leaves normal handling to the
     * field itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v.getId() == R.id.etAdvOptionsDesc) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }

        }
        return false;
    }

    /**
     * Called from outside this fragment once the views exist. It clears any stale amount error
     * first. With skipCall true, no request is made and only field visibility is refreshed,
     * keeping the previous eligibility model. The arguments are passed unchanged to the controller
     * singleton, not the travelAPIImplementor field.
     */
    public void setAdvOptionEligibility(String empCode, String applyDate, String days,boolean isHalfDay,boolean skipCall){
        Utility.clearInputError(txtILAdvOptionsAmt);

        if(!skipCall) {
            showProgressDialog("Please Wait..");

            callAdvAmtEligibility = TravelController.getInstance().getAdvOptEligibility2(retrofitGenericCallImplementor, clAddTravelApp
                    , empCode, applyDate, days, isHalfDay);
        }

        // The visibility updates run whether or not a request was sent, so field visibility
        // follows the flags straight away.
        setAdvanceBreakUpData();
        hideAdvanceAmountFieldsIfNecessary();
    }
}
