/*
 * Gives every API controller the app's private SharedPreferences, two ways to obtain an
 * APIService, and shortcuts to the company and employee details held in GlobalData.
 */
package com.bratetra.ess.controller.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.retrofit.APIService;
import com.bratetra.ess.retrofit.ApiServiceCache;
import com.bratetra.ess.retrofit.ApiServiceProvider;
import com.bratetra.ess.utilities.GlobalData;

/**
 * Base Controller that all Controllers should extend from.
 * Provides common functionality like creating API service and accessing preferences.
 */
public class BaseController {
    
    /**
     * Opened once per controller instance in the constructor; getApiService reads the base URL
     * from it.
     */
    protected SharedPreferences prefs;
    
    protected BaseController() {
        prefs = AppController.getInstance().getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);
    }
    
    /**
     * Creates the API Service with dynamic base URL.
     * @param baseUrl The base URL of the backend.
     * @return APIService instance.
     */
    protected APIService createApiService(String baseUrl) {
        // Goes straight to ApiServiceProvider with the URL the caller supplies and ignores the
        // stored API_BASE_URL preference.
        return ApiServiceProvider.getService(baseUrl);
    }

    protected CompanyDetailsModel getCompanyDetails() {
        return GlobalData.getInstance().getCompanyDetails();
    }

    protected APIService getApiService() {
        // Read on every call, so a newly stored API_BASE_URL takes effect on the next request
        // without rebuilding the controller; when nothing is stored, the default portal URL is
        // used.
        String baseUrl = prefs.getString("API_BASE_URL", "https://portal.hrapp.example/");
        return ApiServiceCache.getService(baseUrl);
    }
    protected EmployeeDetailsModel getEmployeeDetails() {
        return GlobalData.getInstance().getEmployeeDetails();
    }

}
