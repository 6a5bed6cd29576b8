/*
 * Submits a KYC application's details, and the reply is the application id. Each document is then
 * uploaded against that id as a multipart request, with profile id, KYC id, document type and
 * remark as text parts. The media type is chosen from fileName, not from the file on disk.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.bratetra.ess.utilities.ErrorHandler;
import com.ralvivo.mf.models.AddKYCDetailsRequestModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Callback;

/**
 * The KYC application: its details (AddKYCDetails, answered with the application's id) and its
 * documents (AddKYCDocs).
 */
public class KycApi {

    public static void submit(Context context, AddKYCDetailsRequestModel request, Callback<String> callback) {
        ApiClient.get().addKYCDetails(request).enqueue(callback);
    }

    /** A document of the application (docType: PANCard, Selfie, SelfieVideo, ...); remark may be empty. */
    public static void uploadDocument(Context context, String profileId, String kycId, String docType, String remark,
                                      File file, String fileName, Callback<String> callback) {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("ProfileId", ErrorHandler.createTextBody(profileId));
        params.put("KYCId", ErrorHandler.createTextBody(kycId));
        params.put("DocumentType", ErrorHandler.createTextBody(docType));
        params.put("Remark", ErrorHandler.createTextBody(remark));
        String type = fileName.toLowerCase().endsWith(".mp4") ? "video/mp4"
                : fileName.toLowerCase().endsWith(".pdf") ? "application/pdf" : "image/*";
        // The form part is named file and carries fileName rather than the File's own name, so the
        // server sees the name the caller chose.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, RequestBody.create(MediaType.parse(type), file));
        ApiClient.get().addKYCDocs(params, part).enqueue(callback);
    }
}
