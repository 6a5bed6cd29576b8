/*
 * Queues order calls on the shared client (one order's detail, a redemption and a switch) and
 * uploads a signature image as a multipart request. The upload sends the profile id, PAN and type
 * as text parts and the file through OnboardingApi.filePart.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.bratetra.ess.utilities.ErrorHandler;
import com.ralvivo.mf.models.OrderDetailResponseModel;
import com.ralvivo.mf.models.RedeemOrderRequestModel;
import com.ralvivo.mf.models.SwitchOrderRequestModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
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

    /** A signature (or signed form) image of the profile; the reply is its id. */
    public static void uploadSignature(Context context, String profileId, String panNo, File file, String type, Callback<String> callback) {
        // Each text field becomes its own multipart part, keyed by the field name the server
        // reads; ErrorHandler.createTextBody builds each body.
        Map<String, RequestBody> params = new HashMap<>();
        params.put("ProfileId", ErrorHandler.createTextBody(profileId));
        params.put("PANNo", ErrorHandler.createTextBody(panNo));
        params.put("Type", ErrorHandler.createTextBody(type));
        ApiClient.get().uploadSignature(params, OnboardingApi.filePart("file", file)).enqueue(callback);
    }
}
