/*
 * Queues the profile wizard's server calls on the shared client: the KYC status of a PAN, the
 * state and city of a pin code, the cancelled-cheque upload and the AOF image address. It also
 * holds filePart, the multipart file builder that DocumentUploadApi's signature upload reuses.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.bratetra.ess.utilities.ErrorHandler;
import com.ralvivo.mf.models.CheckKYCResponseModel;
import com.ralvivo.mf.models.PincodeResponseModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Callback;

/**
 * The investor-profile wizard's calls: the PAN's KYC, a pin code's state and city, the cancelled
 * cheque and the account opening form (AOF).
 */
public class OnboardingApi {

    /**
     * The PAN and refId go to the server unchanged, and the KYC answer reaches the callback.
     */
    public static void checkKyc(Context context, String panNo, String refId, Callback<CheckKYCResponseModel> callback) {
        ApiClient.get().checkKYC(panNo, refId).enqueue(callback);
    }

    public static void getStateCity(Context context, String pincode, Callback<PincodeResponseModel> callback) {
        ApiClient.get().getPinCodeDetail(pincode).enqueue(callback);
    }

    /** The cancelled cheque of the profile's bank account; the reply is the cheque's id. */
    public static void uploadCancelCheque(Context context, String mfProfileId, File file, Callback<String> callback) {
        Map<String, RequestBody> params = new HashMap<>();
        // This text part is the only thing that ties the cheque to the profile.
        params.put("MFProfileId", ErrorHandler.createTextBody(mfProfileId));
        ApiClient.get().uploadCancelCheque(params, filePart("file", file)).enqueue(callback);
    }

    /** The profile's account opening form to print, as the image's address. */
    public static void getAofImage(Context context, String mfProfileId, Callback<String> callback) {
        ApiClient.get().getAOFImage(mfProfileId).enqueue(callback);
    }

    static MultipartBody.Part filePart(String name, File file) {
        String type = file.getName().toLowerCase().endsWith(".pdf") ? "application/pdf" : "image/*";
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(MediaType.parse(type), file));
    }
}
