/*
 * Shows the tracking details for one expense date passed in through the launching intent. onCreate
 * binds the views, sets up the toolbar and an initially empty list adapter, then fills the header
 * and list from the intent's serialized response model. The header shows the date converted to
 * dd-MMM-yyyy and the total kilometres; the no-data layout appears when the detail list is null or
 * empty.
 */
package com.bratetra.ess.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.GeoTrackingDetailAdapter;
import approval.actions.GeoTrackingCallback;

import com.bratetra.ess.R;
import com.bratetra.ess.models.newMonthlyExpenseModels.GeoTrackingExpDetailModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.GeoTrackingExpenseMainResponseModel;
import com.bratetra.ess.models.punchModels.PunchDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class GeoTrackingExpDetailActivity extends BaseActivity implements GeoTrackingCallback {

    RecyclerView recyclerView;
    Toolbar toolbar;
    CoordinatorLayout coordinatorLayout;
    RelativeLayout progressLayout;
    AppCompatTextView dateTextView;
    AppCompatTextView kilometerTextView;
    LinearLayout noDataLayout;
    ArrayList<GeoTrackingExpDetailModel> detailList;
    private GeoTrackingDetailAdapter detailAdapter;

    private void bindViews() {
        recyclerView = findViewById(R.id.recGeoTrackingExpExpandedDetail);
        toolbar = findViewById(R.id.toolbarGeoTrackingInExpenseDetails);
        coordinatorLayout = findViewById(R.id.clGeoTrackingExpenseExpanded);
        progressLayout = findViewById(R.id.layoutProgressBar);
        dateTextView = findViewById(R.id.tvHeaderDate);
        kilometerTextView = findViewById(R.id.tvHeaderKilometer);
        noDataLayout = findViewById(R.id.llNoDataAvailable);

    }

    /**
     * Runs after setupRecyclerView, because it hands the detail list to detailAdapter.
     */
    private void loadDetailsFromIntent() {
        if (getIntent() != null) {
            // Without this extra the screen keeps its defaults and no message appears; the
            // snackbar below runs only when getIntent() returns null.
            if (getIntent().hasExtra("intent_geo_track_exp_speciific_date")) {
                GeoTrackingExpenseMainResponseModel geoTrackingRes = (GeoTrackingExpenseMainResponseModel) getIntent().getSerializableExtra("intent_geo_track_exp_speciific_date");

                if (geoTrackingRes != null) {
                    try {
                        // The tracking date is parsed in yyyy-MM-dd'T'HH:mm:ss form in the IST
                        // time zone; if the conversion throws, the header date stays empty.
                        String year = Utility.convertDateFormat(geoTrackingRes.getTrackingDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
                        dateTextView.setText(Utility.trimOrEmpty(year));
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    // The value is printed through String.valueOf and followed by a space and the
                    // km label, so a total of 12.5 shows as "12.5" and the label.
                    kilometerTextView.setText(String.valueOf(geoTrackingRes.getTotalKMs()).concat(" ").concat(getString(R.string.km)));

                    detailAdapter.setItems(geoTrackingRes.getGeoTrackingDetail());
                    updateNoDataVisibility(geoTrackingRes.getGeoTrackingDetail());
                }
            }
        } else {
            Utility.showInfoSnackBarHtml(coordinatorLayout, getString(R.string.unable_to_get_details_please_reload_screen), 0);
        }
    }
/**
 * A null list and an empty list are treated alike and both show the no-data layout.
 */
private void updateNoDataVisibility(ArrayList<GeoTrackingExpDetailModel>geoTrackingDetailModelList){
    if(geoTrackingDetailModelList!=null&&geoTrackingDetailModelList.size()>0)
        noDataLayout.setVisibility(View.GONE);
    else
        noDataLayout.setVisibility(View.VISIBLE);

}
    private void setupRecyclerView() {
        detailList = new ArrayList<>();
        // Starts from an empty list that loadDetailsFromIntent later replaces through setItems.
        detailAdapter = new GeoTrackingDetailAdapter(this, this, detailList, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(detailAdapter);
        recyclerView.setHasFixedSize(true);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geo_tracking_exp_detail);

        bindViews();
        setupToolbar();
        setupRecyclerView();
        loadDetailsFromIntent();

    }

    /**
     * Item clicks from the detail adapter are received here and do nothing.
     */
    @Override
    public void onItemClick(PunchDetailsModel punchLog) {

    }
}
