package com.bratetra.ess.controller.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.models.SmartReceiptModels.ListSmartReceiptModel;
import com.bratetra.ess.retrofit.APIService;
import com.bratetra.ess.retrofit.JsonTypeAdapter;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.GlobalData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import i.c0;
import i.y;
import k.d_2;
import k.f_2;
import k.u;
import k.z.a.a_2;

public class SmartReceiptController extends BaseController {
    private static u retrofit = null;
    private static SmartReceiptController instance=null;

    private static u createRetrofit() {

        if (retrofit == null) {
            try {

                y.b_2 httpClienBuilder = new y.b_2();
                httpClienBuilder.c(120L, TimeUnit.SECONDS);
                httpClienBuilder.g(120L, TimeUnit.SECONDS);
                httpClienBuilder.h(new JsonTypeAdapter(), JsonTypeAdapter.getTrustManager());
                y httpClient = httpClienBuilder.b();

                u.b_2 retroBuilder = new u.b_2();
                retroBuilder.b("https://portal.hrapp.example/ocr/");
                retroBuilder.f(httpClient);
                retroBuilder.a(a_2.f());

                retrofit = retroBuilder.d();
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
    public static void getSmartReceiptList(String token, f_2<ArrayList<ListSmartReceiptModel>> callback) {
        APIService apiService = createRetrofit().b(APIService.class);
        d_2 call = apiService.getListDataOfSmartReceipt(
                GlobalData.currentCompanyCode,getPlayerId(),
                GlobalData.getInstance().getCompanyDetails().getCompanyCode(),
                GlobalData.getInstance().getEmployeeDetails().getEmployeeCode(),
                token
        );
        call.c0(callback);
    }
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
            f_2<Object> callback
    ) {

        APIService apiService = createRetrofit().b(APIService.class);

        HashMap<String, c0> form = new HashMap<>();

        form.put("BrateTraToken", ErrorHandler.createTextBody(GlobalData.currentCompanyCode));
        form.put("CompanyCode", ErrorHandler.createTextBody(
                GlobalData.getInstance().getCompanyDetails().getCompanyCode()
        ));
        form.put("EmployeeCode", ErrorHandler.createTextBody(
                GlobalData.getInstance().getEmployeeDetails().getEmployeeCode()
        ));
        form.put("PlayerId", ErrorHandler.createTextBody(getPlayerId()));
        form.put("ReceiptName", ErrorHandler.createTextBody(receiptName));

        d_2<Object> uploadCall =
                apiService.uploadSmartReceiptForOCR(
                        form,
                        ErrorHandler.createFilePart("Image", fullCodeWithExtension, photoFile)
                );

        uploadCall.c0(callback);
    }
    public d_2 downloadSmartReceiptImage2(String token) {
        APIService apiService = createRetrofit().b(APIService.class);
        d_2 call = apiService.downloadSmartReceiptImage(GlobalData.currentCompanyCode, token);
        return call;
    }



}
