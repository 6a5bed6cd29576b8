/*
 * Loads income tax projection rows for one fiscal period and shows them in a list under summary
 * figures. onCreate reads the period extra and wires the views, request helper, refresh listener
 * and toolbar, then calls loadProjection; a swipe-to-refresh calls it again. A response tagged
 * "GetIncomeTaxProjection" replaces projectionList, and populateViews builds a fresh adapter. It
 * fills the header from the first row and the total from all rows. Any exception on that path
 * switches to the no-data state. Failure callbacks only stop the refresh spinner.
 */
package com.bratetra.ess.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.TaxProjectionAdapter;

import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.TaxDeclarationController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.declarationModels.DeclarationProjectionModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DeclarationProjectionActivity extends BaseActivity implements ResponseCallback, SwipeRefreshLayout.OnRefreshListener {
    private Toolbar toolbar;
    private LinearLayout noDataLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private RequestHandler apiHelper;
    private Call<AppMainModel<ArrayList<DeclarationProjectionModel>>> projectionCall;
    private TaxProjectionAdapter projectionAdapter;
    private AppCompatTextView currentRegimeText, oldRegimeTaxText, newRegimeTaxText, totalTaxText;


    private CoordinatorLayout coordinatorLayout;
    /**
     * Stays empty when the intent carries no "FiscalPeriod" extra.
     */
    private String fiscalPeriod = "";
    /**
     * Replaced as a whole by each response, never changed in place.
     */
    private ArrayList<DeclarationProjectionModel> projectionList = new ArrayList<>();

    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Besides the view lookups, this creates the request helper, sets the refresh listener and
     * sets up the toolbar. The listener must come after refreshLayout is found, so onCreate only
     * calls this and then loadProjection.
     */
    private void initViews() {
        if(getIntent().getStringExtra("FiscalPeriod")!= null){
            fiscalPeriod = getIntent().getStringExtra("FiscalPeriod");
        }

        toolbar = findViewById(R.id.toolbarDecl);
        noDataLayout = findViewById(R.id.llNoDataAvailable);
        recyclerView = findViewById(R.id.recDeclList);
        refreshLayout = findViewById(R.id.refreshDecl);
        currentRegimeText = findViewById(R.id.txtCurrentRegime);
        newRegimeTaxText = findViewById(R.id.txtTotalNewRegimeTaxAmount);
        oldRegimeTaxText = findViewById(R.id.txtTotalOldRegimeTaxAmount);
        totalTaxText = findViewById(R.id.txtTotalTaxAmount);
        coordinatorLayout = findViewById(R.id.clDecl);
        initApiHelper();
        setRefreshListener();
        setupToolbar();
    }

    private void initApiHelper() {
        apiHelper = RequestHandler.create();
        apiHelper.setCallback(this);
    }

    /**
     * Needs a non-empty projectionList, because get(0) throws on an empty one. That exception
     * reaches the catch in onSuccessResponse, which shows the no-data view. The header values come
     * only from row 0.
     */
    private void populateViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // A new adapter is built on each load because the list field is reassigned rather than
        // updated.
        projectionAdapter = new TaxProjectionAdapter(this, projectionList);
        recyclerView.setAdapter(projectionAdapter);
        // The regime label shows only when the first row names a regime.
        currentRegimeText.setVisibility(projectionList.get(0).CurrentRegime != null ? View.VISIBLE : View.GONE);
        currentRegimeText.setText(projectionList.get(0).CurrentRegime);
        // NewRegime is passed through String.valueOf before formatting, while OldRegime is passed
        // to formatAmount as it is.
        newRegimeTaxText.setText(Utility.formatAmount(String.valueOf(projectionList.get(0).NewRegime)));
        oldRegimeTaxText.setText(Utility.formatAmount((projectionList.get(0).OldRegime)));
        // The total is the sum of IncomeTax over every row, parsed as double. For example,
        // "1200.50" and "800" give 2000.5 before formatting. A non-numeric value throws
        // NumberFormatException, which the caller's catch handles.
        double afterTaxAmount = 0;
        for (int i = 0; i < projectionList.size(); i++) {
            afterTaxAmount = afterTaxAmount + Double.parseDouble(projectionList.get(i).IncomeTax);
        }
        totalTaxText.setText(Utility.formatAmount(String.valueOf(afterTaxAmount)));

    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * The spinner is turned on here and turned off by each response callback. The Call is kept so
     * that onDestroy can cancel it.
     */
    public void loadProjection() {
        refreshLayout.setRefreshing(true);
        projectionCall = TaxDeclarationController.getInstance().getDeclarationProjection2(apiHelper, coordinatorLayout, fiscalPeriod);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declaration_projection);
        initViews();
        loadProjection();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (projectionCall != null) {
            projectionCall.cancel();
        }
    }


    @Override
    public void onSuccessResponse(Object responseData) {

    }

    @Override
    public <T> void onSuccessResponse(String apiTag, T successResponseData, String message, Response response) {
        Log.e("TAG", "onSuccessResponse: " + response);
        refreshLayout.setRefreshing(false);
        // Only the projection tag updates the screen; any other tag only stops the spinner above.
        switch (apiTag) {
            case "GetIncomeTaxProjection":
                try {
                    projectionList = ((ArrayList<DeclarationProjectionModel>) successResponseData);
                    populateViews();
                    noDataLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    noDataLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    currentRegimeText.setVisibility(View.GONE);
                    newRegimeTaxText.setText("");
                    oldRegimeTaxText.setText("");
                    totalTaxText.setText("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailureFromAPI(String apiTag, Response response) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onFailureResponse(String apiTag, Throwable throwable) {
        refreshLayout.setRefreshing(false);
    }

    /**
     * A pull-to-refresh reloads the projection for the same fiscal period.
     */
    @Override
    public void onRefresh() {
        loadProjection();
    }
}
