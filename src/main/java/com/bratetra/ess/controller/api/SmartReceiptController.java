/*
 * Talks to the receipt OCR service through its own lazily built Retrofit client, kept apart from
 * the service that BaseController hands out. The static list and upload methods fill their
 * identifying fields from GlobalData and the stored player id, then enqueue the request with the
 * caller's callback. The download method only returns a Call for the caller to run.
 */
package com.bratetra.ess.controller.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.models.SmartReceiptModels.ListSmartReceiptModel;
import com.bratetra.ess.retrofit.APIService;
import com.bratetra.ess.retrofit.CustomSslSocketFactory;
import com.bratetra.ess.retrofit.RetrofitClientFactory;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.GlobalData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SmartReceiptController extends BaseController {
    /**
     * Shared by all calls once built. It stays null if building fails, so the next createRetrofit
     * call tries again.
     */
    private static Retrofit retrofit = null;
    private static SmartReceiptController instance=null;

    private static Retrofit createRetrofit() {

        if (retrofit == null) {
            try {

                OkHttpClient.Builder httpClienBuilder = new OkHttpClient.Builder();
                // Connect and read each wait up to 120 seconds before the call fails.
                httpClienBuilder.connectTimeout(120L, TimeUnit.SECONDS);
                httpClienBuilder.readTimeout(120L, TimeUnit.SECONDS);
                httpClienBuilder.sslSocketFactory(new CustomSslSocketFactory(), CustomSslSocketFactory.getTrustManager());
                OkHttpClient httpClient = httpClienBuilder.build();

                Retrofit.Builder retroBuilder = new Retrofit.Builder();
                // The base URL is resolved from the fixed OCR path by RetrofitClientFactory rather
                // than from the API_BASE_URL preference, so changing that preference does not move
                // these calls.
                retroBuilder.baseUrl(RetrofitClientFactory.resolveBaseUrl("https://portal.hrapp.example/ocr/"));
                retroBuilder.client(httpClient);
                retroBuilder.addConverterFactory(GsonConverterFactory.create());

                retrofit = retroBuilder.build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return retrofit;
    }

    public static SmartReceiptController getInstance() {
        if (instance == null) {
            instance = new SmartReceiptController();
        }
        return instance;
    }
    public static void getSmartReceiptList(String token, Callback<ArrayList<ListSmartReceiptModel>> callback) {
        // The APIService proxy is recreated from the cached Retrofit on every call. The company
        // and employee codes are read from GlobalData, so both must be loaded first.
        APIService apiService = createRetrofit().create(APIService.class);
        Call call = apiService.getListDataOfSmartReceipt(
                GlobalData.currentCompanyCode,getPlayerId(),
                GlobalData.getInstance().getCompanyDetails().getCompanyCode(),
                GlobalData.getInstance().getEmployeeDetails().getEmployeeCode(),
                token
        );
        call.enqueue(callback);
    }
    /**
     * Opens the preferences itself because static methods cannot reach BaseController's instance
     * prefs field.
     */
    private static String getPlayerId(){
        SharedPreferences prefs = AppController.getInstance()
                .getApplicationContext()
                .getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);
        return prefs.getString("Prefs_oneSignalRegId", "");
    }
    public static void uploadSmartReceiptForOcr(
            String receiptName,
            File photoFile,
            String fullCodeWithExtension,
            Callback<Object> callback
    ) {

        APIService apiService = createRetrofit().create(APIService.class);

        // Each key maps to a plain-text part, and because HashMap keys are unique each field is
        // sent once.
        HashMap<String, RequestBody> form = new HashMap<>();

        form.put("BrateTraToken", ErrorHandler.createTextBody(GlobalData.currentCompanyCode));
        form.put("CompanyCode", ErrorHandler.createTextBody(
                GlobalData.getInstance().getCompanyDetails().getCompanyCode()
        ));
        form.put("EmployeeCode", ErrorHandler.createTextBody(
                GlobalData.getInstance().getEmployeeDetails().getEmployeeCode()
        ));
        form.put("PlayerId", ErrorHandler.createTextBody(getPlayerId()));
        form.put("ReceiptName", ErrorHandler.createTextBody(receiptName));

        // The image goes as a part named Image, with fullCodeWithExtension as its file name, next
        // to the text parts in form.
        Call<Object> uploadCall =
                apiService.uploadSmartReceiptForOCR(
                        form,
                        ErrorHandler.createFilePart("Image", fullCodeWithExtension, photoFile)
                );

        uploadCall.enqueue(callback);
    }
    /**
     * This is an instance method, yet it uses the same static Retrofit client. The Call is
     * returned unexecuted, so the caller must run it and read the body.
     */
    public Call downloadSmartReceiptImage2(String token) {
        APIService apiService = createRetrofit().create(APIService.class);
        return apiService.downloadSmartReceiptImage(GlobalData.currentCompanyCode, token);
    }



}
