/*
 * Fetches one scheme by the "SchemeId" extra and, on success, keeps it in scheme, fills the views
 * and refreshes the menu. Only then does it request the graph, because that request needs the
 * scheme's benchmark name. A server error or a network failure shows a dialog that closes the
 * screen when dismissed. The buy button and the share item act only once scheme has been set.
 */
package com.ralvivo.mf.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.ralvivo.mf.api.InvestApi;
import com.ralvivo.mf.api.MFSchemeApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.MFSchemeDetailModel;
import com.ralvivo.mf.models.MFSchemeGraphModel;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.ShareUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One scheme ("SchemeId"): its facts, its NAV against its benchmark over the last year
 * (GetMFGraphData, both rebased to 100), sharing it, and buying it.
 */
public class MFSchemeDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Number of days of history requested for the NAV and benchmark graph.
     */
    private static final int GRAPH_DAYS = 365;

    /**
     * Looked up once in onCreate and written only by showScheme.
     */
    private TextView nameView, categoryView, navView, aumView, return1yView, return3yView, return5yView,
            riskView, minLumpsumView, minSipView, fundManagerView, exitLoadView, benchmarkView;
    private LineChart graph;
    /**
     * Stays null until the detail request succeeds; onClick and onCreateOptionsMenu check it.
     */
    private MFSchemeDetailModel scheme;
    /**
     * Taken from the intent and used for both the detail request and the graph request.
     */
    private String schemeId;

    /**
     * Runs only after scheme is set. The title falls back to the full name when the short name is
     * null.
     */
    private void showScheme() {
        setTitle(scheme.getSchemeShortName() != null ? scheme.getSchemeShortName() : scheme.getSchemeFullName());
        nameView.setText(scheme.getSchemeFullName());
        categoryView.setText(scheme.getCategory());
        // Shows the NAV followed by its date in brackets with no space between them, e.g. "45.12("
        // + date + ")".
        navView.setText(scheme.getNAV().concat("(").concat(scheme.getNAVDate()).concat(")"));
        aumView.setText(scheme.getSchemeAUM());
        UserProfileHelper.setReturnValue(this, return1yView, scheme.getFundReturn1y());
        UserProfileHelper.setReturnValue(this, return3yView, scheme.getFundReturn3y());
        UserProfileHelper.setReturnValue(this, return5yView, scheme.getFundReturn5y());
        riskView.setText(scheme.getSchemeRiskText());
        // The rupee sign and a space go in front of the formatted minimum amount.
        minLumpsumView.setText("\u20b9 ".concat(UserProfileHelper.formatAmount(scheme.getMinimumAmount())));
        minSipView.setText("\u20b9 ".concat(UserProfileHelper.formatAmount(scheme.getSIPMinimumAmount())));
        fundManagerView.setText(scheme.getSchemeFundManager());
        exitLoadView.setText(scheme.getSchemeExitLoad());
        benchmarkView.setText(scheme.getSchemeBenchmark());
        // Makes onCreateOptionsMenu run again, now with scheme set, so the share item becomes
        // visible.
        invalidateOptionsMenu();
    }

    private void loadGraph() {
        InvestApi.getGraphData(this, schemeId, scheme.getSchemeBenchmark(), GRAPH_DAYS, new Callback<List<MFSchemeGraphModel>>() {
            @Override
            public void onResponse(Call<List<MFSchemeGraphModel>> call, Response<List<MFSchemeGraphModel>> response) {
                // A non-200 status or an empty body leaves the chart as it was, and no error is
                // shown.
                if (response.code() != 200 || response.body() == null)
                    return;
                List<Entry> navEntries = new ArrayList<>(), benchmarkEntries = new ArrayList<>();
                // The x value is the point's index in the response, not a date, and each point
                // adds one entry to both series so they line up. For example, three points give x
                // = 0, 1 and 2 in each series.
                for (int i = 0; i < response.body().size(); i++) {
                    navEntries.add(new Entry(i, (float) response.body().get(i).getSchemeForGraph()));
                    benchmarkEntries.add(new Entry(i, (float) response.body().get(i).getBenchmarkForGraph()));
                }
                LineDataSet navSet = new LineDataSet(navEntries, getString(R.string.mf3_nav));
                navSet.setColor(getResources().getColor(R.color.mf_positive));
                // The benchmark series is labelled with the benchmark's name, the same value that
                // was sent in the request.
                LineDataSet benchmarkSet = new LineDataSet(benchmarkEntries, scheme.getSchemeBenchmark());
                benchmarkSet.setColor(getResources().getColor(R.color.md_cyan_100));
                // The NAV set is added first and the benchmark set second; invalidate redraws the
                // chart with the new data.
                graph.setData(new LineData(navSet, benchmarkSet));
                graph.invalidate();
            }

            @Override
            public void onFailure(Call<List<MFSchemeGraphModel>> call, Throwable t) {
                // A failed graph request empties the chart but keeps the screen open.
                graph.clear();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A tap before the scheme loads does nothing. The purchase uses the id from the response,
        // not the intent extra, and marks the order as "NewPurchase".
        if (view.getId() == R.id.btnMFSchemeDetailBuy && scheme != null) {
            startActivity(new Intent(this, BuyMFActivity.class)
                    .putExtra("SchemeId", scheme.getId())
                    .putExtra("OrderType", "NewPurchase"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_scheme_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsUtils.trackScreen(this, "MFSchemeDetailAct");

        nameView = findViewById(R.id.tvMFSchemeDetailName);
        categoryView = findViewById(R.id.tvMFSchemeDetailCategory);
        navView = findViewById(R.id.tvMFSchemeDetailNAV);
        aumView = findViewById(R.id.tvMFSchemeDetailAUM);
        return1yView = findViewById(R.id.tvMFSchemeDetailReturn1Y);
        return3yView = findViewById(R.id.tvMFSchemeDetailReturn3Y);
        return5yView = findViewById(R.id.tvMFSchemeDetailReturn5Y);
        riskView = findViewById(R.id.tvMFSchemeDetailRisk);
        minLumpsumView = findViewById(R.id.tvMFSchemeDetailMinLumpsum);
        minSipView = findViewById(R.id.tvMFSchemeDetailMinSIP);
        fundManagerView = findViewById(R.id.tvMFSchemeDetailFundManager);
        exitLoadView = findViewById(R.id.tvMFSchemeDetailExitLoad);
        benchmarkView = findViewById(R.id.tvMFSchemeDetailBenchmark);
        graph = findViewById(R.id.lcMFSchemeDetailGraph);
        findViewById(R.id.btnMFSchemeDetailBuy).setOnClickListener(this);

        schemeId = getIntent().getStringExtra("SchemeId");
        MFSchemeApi.fetchSchemeDetail(this, schemeId, new Callback<MFSchemeDetailModel>() {
            @Override
            public void onResponse(Call<MFSchemeDetailModel> call, Response<MFSchemeDetailModel> response) {
                // Only a 200 status with a body counts as success. Any other response shows the
                // server's error body, and the screen closes when that dialog is dismissed.
                if (response.code() == 200 && response.body() != null) {
                    scheme = response.body();
                    showScheme();
                    // This call must come after showScheme because loadGraph reads scheme.
                    loadGraph();
                } else {
                    DialogUtils.showErrorDialog(MFSchemeDetailActivity.this, response.errorBody(), new DialogUtils.DialogListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<MFSchemeDetailModel> call, Throwable t) {
                // On a network failure a generic dialog is shown and the screen also closes on
                // dismiss, so the screen never stays open with empty fields.
                DialogUtils.showFailureDialog(MFSchemeDetailActivity.this, new DialogUtils.DialogListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_mf_scheme_detail, menu);
        // The first call happens before the fetch returns, so the share item stays hidden until
        // showScheme invalidates the menu.
        menu.findItem(R.id.action_mf_scheme_share).setVisible(scheme != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_mf_scheme_share) {
            // This item is only reachable while visible, that is, once scheme is non-null.
            ShareUtils.shareScheme(this, scheme.getId(), scheme.getSchemeFullName());
        }
        return super.onOptionsItemSelected(item);
    }
}
