/*
 * Shows punch history grouped by date, and a detail popup with the punch's selfie when a punch is
 * tapped. The history request goes through a RequestHandler whose callback is this fragment.
 * onSuccessResponse regroups the returned list into dateBasedPunchTimeMap, which was handed to the
 * adapter, and then notifies the adapter. Loading starts on view creation when the factory flag
 * asks for it, on each resume while the fragment is visible, and on swipe-to-refresh, which reuses
 * the last request by cloning it. The selfie request is enqueued directly with Retrofit and fills
 * the popup's image view when the answer arrives.
 */
package com.bratetra.ess.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.PunchHistoryAdapter;

import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.AttendancePunchApi;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.punchModels.PunchDetailsModel;
import com.bratetra.ess.models.punchModels.SelfiePunchImageModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.Utility;
import com.bratetra.ess.utilities.GlobalData;

import approval.actions.GeoTrackingCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InOutPunchFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ResponseCallback, GeoTrackingCallback {

    private RecyclerView recInOutPunch;
    private PunchHistoryAdapter inOutPunchAdapter;
    private SwipeRefreshLayout swipeRefreshInOutPunch;
    private RequestHandler requestHandler;
    private Activity parentActivity;
    /**
     * Keyed by punch date in first-seen order, since a LinkedHashMap keeps insertion order; each
     * value holds that date's punches in server order. It is cleared and refilled in place, never
     * reassigned, after being passed to the adapter.
     */
    private LinkedHashMap<String, ArrayList<PunchDetailsModel>> dateBasedPunchTimeMap = new LinkedHashMap<>();
    private CoordinatorLayout clPunch;
    /**
     * Kept so onRefresh can clone it, because a Retrofit Call can be executed only once, and so
     * onStop can cancel it.
     */
    private Call<AppMainModel<ArrayList<PunchDetailsModel>>> call;
    /**
     * Set only by newInstance and not stored in the arguments, so a fragment the system recreates
     * sees the default false.
     */
    private boolean isToGetHistoryInOnCreate;
    private Call<AppMainModel<SelfiePunchImageModel>> callGetSelfieImage;
    private LinearLayout llNoDataInOutPunch;

    /**
     * Use this instead of the constructor so the initial-load flag is set.
     */
    public static InOutPunchFragment newInstance(boolean isToGetHistoryInOnCreate) {
        InOutPunchFragment inOutPunchFragment = new InOutPunchFragment();
        inOutPunchFragment.isToGetHistoryInOnCreate = isToGetHistoryInOnCreate;
        return inOutPunchFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a FragmentActivity.
        parentActivity = (FragmentActivity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_in_out_punch, container, false);
        parentActivity = getActivity();
        setHasOptionsMenu(true);
        // Widgets must be looked up before the following setup calls, which all use the fields
        // filled here.
        getAllWidgets(view);
        setFeaturesOnWidget();
        bindWidgetWithEvents();
        setAdapterForRecyclerView();
        // Must run before getInOutPunchHistory, which executes through requestHandler.
        getGenericRetrofitInstance();
        // The spinner is switched on before the request, and one of the response callbacks
        // switches it off.
        if (isToGetHistoryInOnCreate && Utility.checkInternetConnection(clPunch)) {
            swipeRefreshInOutPunch.setRefreshing(true);
            getInOutPunchHistory();
        }
        return view;
    }

    private void getInOutPunchHistory() {
        // A fresh Call replaces the stored one, so onRefresh clones the newest request.
        call = AttendancePunchApi.getInstance().fetchInOutPunchHistory();
        requestHandler.execute(call, clPunch);
    }

    private void bindWidgetWithEvents() {
        swipeRefreshInOutPunch.setOnRefreshListener(this);
    }

    private void getAllWidgets(View view) {

        // Looked up in the host activity's layout, not the inflated view, and used as the anchor
        // view for the connectivity check and the request handler.
        clPunch = parentActivity.findViewById(R.id.clPunch);
        recInOutPunch = view.findViewById(R.id.recInOutPunch);
        swipeRefreshInOutPunch = view.findViewById(R.id.swipeRefreshInOutPunch);
        llNoDataInOutPunch = view.findViewById(R.id.llNoDataAvailable);


    }

    private void setFeaturesOnWidget() {
        swipeRefreshInOutPunch.setColorSchemeResources(R.color.colorAccent);
    }

    private void setAdapterForRecyclerView() {
        recInOutPunch.setLayoutManager(new LinearLayoutManager(parentActivity));
        recInOutPunch.setHasFixedSize(true);
        inOutPunchAdapter = new PunchHistoryAdapter(parentActivity, this, dateBasedPunchTimeMap);
        recInOutPunch.setAdapter(inOutPunchAdapter);
    }

    private void getGenericRetrofitInstance() {
        requestHandler = RequestHandler.create();
        requestHandler.setCallback(this);
    }


    /**
     * Example: punches A (date X), B (date Y), C (date X) give {X: [A, C], Y: [B]}, and the key
     * set X, Y goes to the adapter. A null or empty list leaves the map empty and shows the
     * no-data layout. The adapter is notified in both cases.
     */
    private void generateDateSpecificList(ArrayList<PunchDetailsModel> punchDetailsModels) {

        dateBasedPunchTimeMap.clear();
        if (punchDetailsModels != null && punchDetailsModels.size() > 0) {
            llNoDataInOutPunch.setVisibility(View.GONE);
            for (int i = 0; i < punchDetailsModels.size(); i++) {
                addItemToMap(dateBasedPunchTimeMap, punchDetailsModels.get(i).getPunchDate(), punchDetailsModels.get(i));
            }
            inOutPunchAdapter.setDateKeys(dateBasedPunchTimeMap.keySet());
        } else
            llNoDataInOutPunch.setVisibility(View.VISIBLE);

        inOutPunchAdapter.notifyDataSetChanged();

    }


    /**
     * The first punch seen for a date creates that date's list, and later punches append to it, so
     * order within a date follows the input.
     */
    public void addItemToMap(LinkedHashMap<String, ArrayList<PunchDetailsModel>> punchTimeModelLinkedHashMap, String dateKey, PunchDetailsModel punchTimeModel) {
        if (!punchTimeModelLinkedHashMap.containsKey(dateKey)) {
            punchTimeModelLinkedHashMap.put(dateKey, new ArrayList<PunchDetailsModel>());
        }
        punchTimeModelLinkedHashMap.get(dateKey).add(punchTimeModel);
    }

    @Override
    public void onSuccessResponse(Object result) {
        swipeRefreshInOutPunch.setRefreshing(false);
        generateDateSpecificList((ArrayList<PunchDetailsModel>) result);
    }

    @Override
    public <T> void onSuccessResponse(String tagName, T result, String errorMessage, Response apiError) {

    }

    @Override
    public void onFailureResponse(String tagName, Throwable throwable) {
        swipeRefreshInOutPunch.setRefreshing(false);
    }

    @Override
    public void onFailureFromAPI(String tagName, Response apiError) {

        swipeRefreshInOutPunch.setRefreshing(false);

    }


    @Override
    public void onItemClick(PunchDetailsModel punchDetailsModel) {
        showDialog(punchDetailsModel);
    }

    @Override
    public void onRefresh() {

        if (Utility.checkInternetConnection(clPunch)) {
            if (call == null)
                getInOutPunchHistory();
            else
                requestHandler.execute(call.clone(), clPunch);
        } else {

            // When offline no request is made, so no callback will stop the spinner; it is stopped
            // here.
            swipeRefreshInOutPunch.setRefreshing(false);

        }


    }

    /**
     * Builds the popup from the model and starts the selfie download; the image view is filled
     * only when that response arrives.
     */
    public void showDialog(PunchDetailsModel punchDetailsModel) {

        final Dialog dialog = new Dialog(parentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_punch_detail);

        final TextView tvDate = dialog.findViewById(R.id.tvDatePunchDetail);
        final TextView tvAddress = dialog.findViewById(R.id.tvPunchDetalAddress);
        final TextView tvPunchType = dialog.findViewById(R.id.tvPunchDetailType);
        final AppCompatTextView tvClickToOpen = dialog.findViewById(R.id.tvClickToOpen);
        final TextView tvOk = dialog.findViewById(R.id.tvOk);
        final AppCompatImageView selfieImage = dialog.findViewById(R.id.imgSelfie);
        final AppCompatImageView icPunchType = dialog.findViewById(R.id.icPunchType);
        final RelativeLayout layoutPunchType = dialog.findViewById(R.id.layoutPunchType);

        String date = punchDetailsModel.getPunchDate() + " " + punchDetailsModel.getTime();
        tvDate.setText(date);
        tvAddress.setText(punchDetailsModel.getPunchLocation());
        // An empty punch type hides the type row. getPunchType must not be null, because equals is
        // called on it here and on the next lines.
        layoutPunchType.setVisibility(punchDetailsModel.getPunchType().equals("") ? View.GONE : View.VISIBLE);
        tvPunchType.setText(punchDetailsModel.getPunchType());
        // Only the exact string "PunchOut" picks the out icon; every other value, including empty,
        // shows the in icon.
        icPunchType.setImageResource(punchDetailsModel.getPunchType().equals("PunchOut") ? R.drawable.ic_out : R.drawable.ic_in);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Started before show(), so the request and the dialog run side by side.
        callGetSelfiePunchImage(tvClickToOpen, punchDetailsModel.getPunchId(), selfieImage);
        dialog.show();
    }

    private void callGetSelfiePunchImage(AppCompatTextView tvClickToOpen, String punchId, AppCompatImageView selfieImage) {

        // Sends the punch id together with the company codes taken from GlobalData.
        callGetSelfieImage = AttendancePunchApi.getInstance().fetchSelfiePunchImage(punchId, GlobalData.currentCompanyCode, GlobalData.getInstance().getCompanyDetails().getCompanyCode(), GlobalData.getInstance().getCompanyDetails().getBRATETRACompCode());

        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // so views can be touched directly.
        callGetSelfieImage.enqueue(new Callback<AppMainModel<SelfiePunchImageModel>>() {
            @Override
            public void onResponse(Call<AppMainModel<SelfiePunchImageModel>> call, Response<AppMainModel<SelfiePunchImageModel>> response) {
                Log.e("resp selfiepunch", response.code() + "");
                if (response.isSuccessful() && response.body() != null) {
                    final Bitmap selfieBitmap;
                    SelfiePunchImageModel selfiePunchImageModel = response.body().getData();
                    if (selfiePunchImageModel != null) {
                        String selfie = selfiePunchImageModel.getSelfiePunchImage();
                        // A missing or empty image shows the profile placeholder, and the "click
                        // to open" text keeps its layout visibility.
                        if (Utility.isNullOrEmpty(selfie)) {
                            selfieImage.setImageResource(R.drawable.ic_profile_pic);
                        } else {
                            selfieBitmap = Utility.decodeBase64Image(selfie);
                            Bitmap bitmap = selfieBitmap;
                            // Example: 3000x2000 or 800x1200 exceeds 1000 on one side and is
                            // passed to Utility.letterboxBitmap with a 1000x1000 bound; 1000x1000
                            // is used as decoded.
                            if (selfieBitmap.getWidth() > 1000 || selfieBitmap.getHeight() > 1000)
                                bitmap = Utility.letterboxBitmap(selfieBitmap, 1000, 1000);
                            selfieImage.setImageDrawable(Utility.createRoundedDrawable(parentActivity, bitmap));
                            tvClickToOpen.setVisibility(View.VISIBLE);
                            // A final copy is needed for the anonymous listener, so the
                            // full-screen view shows the same bitmap as the thumbnail.
                            final Bitmap shownBitmap = bitmap;
                            tvClickToOpen.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openFullScreenImage(shownBitmap);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppMainModel<SelfiePunchImageModel>> call, Throwable throwable) {
                // A failure is only logged; the popup stays open with the image its layout
                // defines.
                Log.e("resp selfiepunch", throwable.getMessage() + "");

            }
        });

    }

    private void openFullScreenImage(Bitmap selfieImage) {

        // The translucent theme without a title bar lets the image fill the screen over the
        // current content.
        final Dialog dialog = new Dialog(parentActivity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.popup_full_screen_image);
        final AppCompatImageView imgToShow = dialog.findViewById(R.id.imgSelfieImage);
        final ImageView imageViewClose = dialog.findViewById(R.id.imageViewClose);
        imgToShow.setImageBitmap(selfieImage);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads each time the fragment resumes while it is added, visible and online.
        if (isVisible() && isAdded() && Utility.checkInternetConnection(clPunch)) {
            swipeRefreshInOutPunch.setRefreshing(true);
            getInOutPunchHistory();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels a pending history request so its callback does not arrive after the fragment has
        // stopped.
        if (call != null)
            call.cancel();
    }
}
