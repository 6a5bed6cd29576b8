/*
 * Lists lumpsum or redeem orders for the stored profile and lets the user inspect one or cancel
 * it. onCreate reads the order type and calls loadOrders, which replaces the orders field and
 * rebuilds the adapter from it. A row tap looks up the order by position in that field and fetches
 * its detail with showOrder. showOrder builds an AlertDialog that offers cancel only for
 * cancellable orders. A successful cancelOrder reloads the whole list, so the field and the rows
 * are replaced together again.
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
import com.ralvivo.mf.api.DocumentUploadApi;
import com.ralvivo.mf.api.InvestApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.OrderDetailResponseModel;
import com.ralvivo.mf.models.OrderListModel;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's lumpsum purchases or redemptions ("SelectOrderType": Lumpsum or Redeem), each with
 * its status. A tap shows the order's detail, from which an order that can still be cancelled is
 * cancelled.
 */
public class OrderListActivity extends BaseActivity {

    private RecyclerView orderList;
    private TextView emptyView;
    private String orderType, mfProfileId;
    /**
     * The orders behind the current rows, in the same order. Adapter positions index into this
     * list.
     */
    private List<OrderListModel.Orders> orders = new ArrayList<>();

    private void loadOrders() {
        InvestApi.getOrderList(this, mfProfileId, orderType, new Callback<OrderListModel>() {
            @Override
            public void onResponse(Call<OrderListModel> call, Response<OrderListModel> response) {
                if (response.code() == 200 && response.body() != null) {
                    // The response carries both kinds of order: Redeem reads getRedeem, and any
                    // other type reads getOrders.
                    List<OrderListModel.Orders> found = "Redeem".equals(orderType) ? response.body().getRedeem() : response.body().getOrders();
                    // A null list becomes an empty one, so the loop runs zero times and the empty
                    // view is shown.
                    orders = found != null ? found : new ArrayList<OrderListModel.Orders>();
                    List<String[]> rows = new ArrayList<>();
                    // Each row is a two-string array: the scheme name, then "₹ ", the formatted
                    // value, " · " and the status name.
                    for (OrderListModel.Orders order : orders)
                        rows.add(new String[]{order.getSchemeName(), "\u20b9 " + UserProfileHelper.formatAmount(order.getValue())
                                + " · " + order.getCurrentStatus().getStatusName()});
                    // A new adapter is built on each load instead of updating the old one.
                    orderList.setAdapter(new OrderRowAdapter(OrderListActivity.this, rows, new OrderRowAdapter.OnRowClickListener() {
                        @Override
                        public void onRowClick(int position) {
                            // orders and the adapter are replaced in the same callback, so a
                            // tapped position always indexes the order shown in that row.
                            showOrder(orders.get(position).getId());
                        }
                    }));
                    emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    DialogUtils.showErrorDialog(OrderListActivity.this, response.errorBody(), null);
                }
            }

            @Override
            public void onFailure(Call<OrderListModel> call, Throwable t) {
                DialogUtils.showFailureDialog(OrderListActivity.this, null);
            }
        });
    }

    /**
     * Order details are fetched through DocumentUploadApi, keyed by the order's id.
     */
    private void showOrder(String orderId) {
        DocumentUploadApi.getOrderDetails(this, orderId, new Callback<OrderDetailResponseModel>() {
            @Override
            public void onResponse(Call<OrderDetailResponseModel> call, Response<OrderDetailResponseModel> response) {
                final OrderDetailResponseModel order = response.body();
                if (response.code() != 200 || order == null) {
                    DialogUtils.showErrorDialog(OrderListActivity.this, response.errorBody(), null);
                    return;
                }
                // The detail string takes four arguments in this order: reference id, formatted
                // value, status name and creation time.
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderListActivity.this)
                        .setTitle(order.getSchemeName())
                        .setMessage(getString(R.string.mf3_order_detail, order.getOrderRefId(),
                                UserProfileHelper.formatAmount(order.getValue()), order.getCurrentStatus().getStatusName(), order.getCreatedOn()))
                        .setPositiveButton(R.string.mf_ok, null);
                // Whether cancel is offered comes from the detail's isCancellable flag, not from
                // the status text.
                if (order.isCancellable()) {
                    builder.setNegativeButton(R.string.mf3_cancel_order, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancels using the id from the detail response.
                            cancelOrder(order.getId());
                        }
                    });
                }
                builder.show();
            }

            @Override
            public void onFailure(Call<OrderDetailResponseModel> call, Throwable t) {
                DialogUtils.showFailureDialog(OrderListActivity.this, null);
            }
        });
    }

    private void cancelOrder(String orderId) {
        InvestApi.cancelOrder(this, orderId, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Reloads from the server instead of removing the row locally, so the list shows
                // the order's new status.
                if (response.code() == 200)
                    loadOrders();
                else
                    DialogUtils.showErrorDialog(OrderListActivity.this, response.errorBody(), null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogUtils.showFailureDialog(OrderListActivity.this, null);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_order_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsUtils.trackScreen(this, "OrderListAct");

        // A missing extra defaults to Lumpsum. An extra that is present but null stays null, which
        // loadOrders and the title treat like any type other than Redeem.
        orderType = getIntent().hasExtra("SelectOrderType") ? getIntent().getStringExtra("SelectOrderType") : "Lumpsum";
        setTitle("Redeem".equals(orderType) ? R.string.mf3_redeem_orders : R.string.mf3_lumpsum_orders);
        mfProfileId = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE).getString("Prefs_mfProfileId", "");
        orderList = findViewById(R.id.rvOrderList);
        orderList.setLayoutManager(new LinearLayoutManager(this));
        emptyView = findViewById(R.id.tvOrderListEmpty);
        // The list loads once here. After that, only a successful cancel reloads it.
        loadOrders();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
