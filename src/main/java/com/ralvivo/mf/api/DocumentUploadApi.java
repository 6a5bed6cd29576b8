package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.OrderDetailResponseModel;
import com.ralvivo.mf.models.RedeemOrderRequestModel;
import com.ralvivo.mf.models.SwitchOrderRequestModel;

import retrofit2.Callback;

/**
 * Orders: one order's detail, a redemption and a switch.
 */
public class DocumentUploadApi {

    public static void getOrderDetails(Context context, String orderId, Callback<OrderDetailResponseModel> callback) {
        ApiClient.get().getOrderDetails(orderId).enqueue(callback);
    }

    public static void placeRedeemOrder(Context context, RedeemOrderRequestModel order, Callback<String> callback) {
        ApiClient.get().redeemOrder(order).enqueue(callback);
    }

    public static void placeSwitchOrder(Context context, SwitchOrderRequestModel order, Callback<String> callback) {
        ApiClient.get().switchOut(order).enqueue(callback);
    }
}
