/*
 * Queues the investing calls on the shared client, and each method returns at once. createOrder
 * for a lumpsum and startSIP for a SIP both answer with an OrderResponseModel; paymentComplete and
 * cancelOrder take an order id. The other methods fetch a scheme's NAV graph and the payment
 * types, and read or cancel the user's orders and SIPs.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.CreateOrderRequestModel;
import com.ralvivo.mf.models.MFSchemeGraphModel;
import com.ralvivo.mf.models.OrderListModel;
import com.ralvivo.mf.models.OrderResponseModel;
import com.ralvivo.mf.models.PaymentOptionsModel;
import com.ralvivo.mf.models.SIPDetailResponseModel;
import com.ralvivo.mf.models.StartSIPRequestModel;

import java.util.List;

import retrofit2.Callback;

/**
 * Investing: a scheme's NAV graph, the payment types, lumpsum orders and SIPs with their payment,
 * and the user's orders and SIPs.
 */
public class InvestApi {

    /**
     * schemeId, benchmark and days go unchanged to getMFGraphData, and the reply is a list of
     * MFSchemeGraphModel.
     */
    public static void getGraphData(Context context, String schemeId, String benchmark, int days, Callback<List<MFSchemeGraphModel>> callback) {
        ApiClient.get().getMFGraphData(schemeId, benchmark, days).enqueue(callback);
    }

    public static void getPaymentType(Context context, String schemeId, String mfProfileId, Callback<PaymentOptionsModel> callback) {
        ApiClient.get().getPaymentType(schemeId, mfProfileId).enqueue(callback);
    }

    public static void createOrder(Context context, CreateOrderRequestModel request, Callback<OrderResponseModel> callback) {
        ApiClient.get().createOrder(request).enqueue(callback);
    }

    public static void startSIP(Context context, StartSIPRequestModel request, Callback<OrderResponseModel> callback) {
        ApiClient.get().startSIP(request).enqueue(callback);
    }

    /**
     * Takes only the order id and replies with a plain string.
     */
    public static void paymentComplete(Context context, String orderId, Callback<String> callback) {
        ApiClient.get().paymentComplete(orderId).enqueue(callback);
    }

    /**
     * Uses the V2 list call; orderType is passed unchanged, and the reply is one OrderListModel.
     */
    public static void getOrderList(Context context, String mfProfileId, String orderType, Callback<OrderListModel> callback) {
        ApiClient.get().getOrderListV2(mfProfileId, orderType).enqueue(callback);
    }

    public static void cancelOrder(Context context, String orderId, Callback<String> callback) {
        ApiClient.get().cancelOrder(orderId).enqueue(callback);
    }

    /**
     * The reply is a list of the SIPs type nested in OrderListModel.
     */
    public static void getSIPs(Context context, String mfProfileId, Callback<List<OrderListModel.SIPs>> callback) {
        ApiClient.get().getExistingSIPByMFProfileId(mfProfileId).enqueue(callback);
    }

    public static void getSIPDetail(Context context, String sipId, Callback<SIPDetailResponseModel> callback) {
        ApiClient.get().getSIPDetails(sipId).enqueue(callback);
    }

    /**
     * Cancelling needs only the SIP id; the reply is a plain string.
     */
    public static void cancelSIP(Context context, String sipId, Callback<String> callback) {
        ApiClient.get().cancelSIP(sipId).enqueue(callback);
    }
}
