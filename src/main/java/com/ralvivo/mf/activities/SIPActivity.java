/*
 * Lists the stored profile's SIPs and lets the user view one and cancel it while it is active.
 * loadSIPs replaces the sips field and the adapter together. It reuses the order-list layout and
 * OrderRowAdapter, with rows made of a scheme name and a formatted summary line. A tap fetches the
 * SIP's detail through showSIP, which offers cancel only when the status is Active in any letter
 * case. A successful cancelSIP reloads the whole list from the server, while errors show a dialog
 * and leave the current list in place.
 */
package com.ralvivo.mf.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.ralvivo.mf.adapters.OrderRowAdapter;
import com.ralvivo.mf.api.InvestApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.OrderListModel;
import com.ralvivo.mf.models.SIPDetailResponseModel;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's SIPs (GetExistingSIPByMFProfileId), each with its status. A tap shows the SIP's
 * detail, from which an active SIP is cancelled.
 */
public class SIPActivity extends BaseActivity {

    private RecyclerView sipList;
    private TextView emptyView;
    private String mfProfileId;
    /**
     * The SIPs behind the current rows. It is replaced in the same callback as the adapter, so a
     * tapped position indexes the SIP shown in that row.
     */
    private List<OrderListModel.SIPs> sips = new ArrayList<>();

    /**
     * Title for a SIP: the child order's scheme name when there is a child order, otherwise the
     * raw scheme id.
     */
    private static String schemeName(OrderListModel.SIPs sip) {
        return sip.getChildOrder() != null ? sip.getChildOrder().getSchemeName() : sip.getSchemeId();
    }

    private void loadSIPs() {
        InvestApi.getSIPs(this, mfProfileId, new Callback<List<OrderListModel.SIPs>>() {
            @Override
            public void onResponse(Call<List<OrderListModel.SIPs>> call, Response<List<OrderListModel.SIPs>> response) {
                if (response.code() == 200 && response.body() != null) {
                    // The response list becomes the field directly. A 200 with no body goes to the
                    // error dialog instead of showing an empty list.
                    sips = response.body();
                    List<String[]> rows = new ArrayList<>();
                    // The second string comes from mf3_sip_line, filled with the formatted value,
                    // the SIP date and the status, in that order.
                    for (OrderListModel.SIPs sip : sips)
                        rows.add(new String[]{schemeName(sip), getString(R.string.mf3_sip_line,
                                UserProfileHelper.formatAmount(sip.getValue()), sip.getSIPDate(), sip.getCurrentStatus().getStatus())});
                    sipList.setAdapter(new OrderRowAdapter(SIPActivity.this, rows, new OrderRowAdapter.OnRowClickListener() {
                        @Override
                        public void onRowClick(int position) {
                            // Fetches the detail by the id of the SIP at the tapped position.
                            showSIP(sips.get(position).getId());
                        }
                    }));
                    emptyView.setVisibility(sips.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    DialogUtils.showErrorDialog(SIPActivity.this, response.errorBody(), null);
                }
            }

            @Override
            public void onFailure(Call<List<OrderListModel.SIPs>> call, Throwable t) {
                DialogUtils.showFailureDialog(SIPActivity.this, null);
            }
        });
    }

    private void showSIP(String sipId) {
        InvestApi.getSIPDetail(this, sipId, new Callback<SIPDetailResponseModel>() {
            @Override
            public void onResponse(Call<SIPDetailResponseModel> call, Response<SIPDetailResponseModel> response) {
                final SIPDetailResponseModel sip = response.body();
                if (response.code() != 200 || sip == null) {
                    DialogUtils.showErrorDialog(SIPActivity.this, response.errorBody(), null);
                    return;
                }
                // The title repeats schemeName's fallback, applied to the detail model instead of
                // the list item.
                AlertDialog.Builder builder = new AlertDialog.Builder(SIPActivity.this)
                        .setTitle(sip.getChildOrder() != null ? sip.getChildOrder().getSchemeName() : sip.getSchemeId())
                        .setMessage(getString(R.string.mf3_sip_detail, sip.getSIPRegId(),
                                UserProfileHelper.formatAmount(sip.getValue()), sip.getSIPDate(), sip.getCurrentStatus().getStatus()))
                        .setPositiveButton(R.string.mf_ok, null);
                // The match ignores case, so "ACTIVE" or "active" also offers cancel. Any other
                // status shows only the OK button.
                if ("Active".equalsIgnoreCase(sip.getCurrentStatus().getStatus())) {
                    builder.setNegativeButton(R.string.mf3_cancel_sip, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancels using the id from the detail response.
                            cancelSIP(sip.getId());
                        }
                    });
                }
                builder.show();
            }

            @Override
            public void onFailure(Call<SIPDetailResponseModel> call, Throwable t) {
                DialogUtils.showFailureDialog(SIPActivity.this, null);
            }
        });
    }

    private void cancelSIP(String sipId) {
        InvestApi.cancelSIP(this, sipId, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Reloads from the server instead of changing the row locally, so the list shows
                // the SIP's new status.
                if (response.code() == 200)
                    loadSIPs();
                else
                    DialogUtils.showErrorDialog(SIPActivity.this, response.errorBody(), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogUtils.showFailureDialog(SIPActivity.this, null);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the order-list layout, so the list and empty view are found by the rvOrderList and
        // tvOrderListEmpty ids.
        setContentView(R.layout.mf_activity_order_list);
        setTitle(R.string.mf3_sips);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsUtils.trackScreen(this, "SIPAct");

        mfProfileId = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE).getString("Prefs_mfProfileId", "");
        sipList = findViewById(R.id.rvOrderList);
        sipList.setLayoutManager(new LinearLayoutManager(this));
        emptyView = findViewById(R.id.tvOrderListEmpty);
        // The list loads once here. After that, only a successful cancel reloads it.
        loadSIPs();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
