package com.bratetra.ess.controller.api;

import android.content.Context;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.BaseController;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.GlobalData;

/**
 * Controller that registers this device's push token with the server.
 */
public class FirebaseTokenController extends BaseController {
    private static FirebaseTokenController mInstance = null;
    public FirebaseTokenController() {}
    public static FirebaseTokenController getInstance(){
        if (mInstance == null)
            mInstance = new FirebaseTokenController();
        return mInstance;
    }
    public void sendFirebaseToken(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout, boolean attachToken, boolean isRefresh) {
        // AddFirebaseToken takes CompanyCode before the BRATETRA code, unlike the other controllers.
        // A token never stored in preferences defaults to "", so it is sent the same as when
        // attachToken is false.
        CompanyDetailsModel companyDetails = this.getCompanyDetails();

        // an empty token is sent when attachToken is false
        requestHandler.executeWithTag(this.getApiService().AddFirebaseToken(GlobalData.currentCompanyCode, companyDetails.getCompanyCode(), companyDetails.getBRATETRACompCode(), attachToken ? AppController.getInstance().getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE).getString("Prefs_FCMToken",""):"", isRefresh), coordinatorLayout, "ACL/AddFirebaseToken");
    }
}
