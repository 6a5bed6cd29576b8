/*
 * Builds Retrofit calls for the attendance punch endpoints on the service from getApiService.
 * Calls for the signed-in session take their codes from getCompanyDetails and
 * GlobalData.currentCompanyCode. Calls used by background or sign-in-free paths take every token
 * and code as arguments and read nothing from the session. Every method returns its call
 * unexecuted except fetchSeparateInOutPunchType, which runs its call at once through the caller's
 * RequestHandler. One instance is shared through getInstance.
 */
package com.bratetra.ess.controller.api;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.geoFenceForPunch.GetAllGeoFences;
import com.bratetra.ess.models.punchModels.PunchDetailsModel;
import com.bratetra.ess.models.punchModels.SelfiePunchImageModel;
import com.bratetra.ess.models.separateInOutPunchTypeModels.SeparateInOutPunchTypeModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.GlobalData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Controller for attendance punches: geofences, punch in/out (with or without a selfie), the
 * punch type, server time, device registration and the punch history.
 * Most calls are returned unexecuted; the caller runs them through its RequestHandler.
 */
public class AttendancePunchApi extends BaseController {

    /**
     * Set only by getInstance, on its first call, and reused for every later call.
     */
    private static AttendancePunchApi instance = null;

    public static AttendancePunchApi getInstance() {
        if (instance == null) {
            instance = new AttendancePunchApi();
        }
        return instance;
    }

    /**
     * Geofences around the given position, for the employee given. The tokens and codes are
     * passed in because the location service calls this without the signed-in session.
     */
    public Call<AppMainModel<List<GetAllGeoFences>>> fetchGeoFencesForPunch(String brateTraToken, String trusteToken, String brateTraCode,
                                                                             String companyCode, String employeeCode, String latitude,
                                                                             String longitude, String city) {
        // Arguments go to the service unchanged and in the same order. Nothing is read from
        // getCompanyDetails or GlobalData, so no session state has to be loaded first.
        return getApiService().getGeoFencesForPunch(brateTraToken, trusteToken, brateTraCode, companyCode, employeeCode,
                latitude, longitude, city);
    }

    /**
     * Punch of the signed-in employee, taken on the punch screen.
     */
    public Call<AppMainModel> insertAttendancePunchForCompany(String geoFenceId, String deviceId, String latitude, String longitude,
                                                              String remarks, float accuracy, String deviceInfo, String locationName,
                                                              String city, String state, String country, String postalCode,
                                                              String checkIn, String timeZoneId, String isLocationAPICall) {
        // The session supplies both company codes, and GlobalData.currentCompanyCode fills the
        // token slot, which is the first string after geoFenceId.
        CompanyDetailsModel companyDetails = getCompanyDetails();
        // The false after postalCode fills the same slot that the second insertAttendancePunch2
        // overload gives isPunchWithoutSignIn, so this punch is always sent as a signed-in punch.
        return getApiService().insertAttendancePunch(geoFenceId, GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(),
                companyDetails.getCompanyCode(), 2.0, deviceId, latitude, longitude, remarks, accuracy, deviceInfo, locationName,
                city, state, country, postalCode, false, checkIn, timeZoneId, isLocationAPICall);
    }

    /**
     * Punch sent from a notification or geofence event, with the tokens and codes saved for it.
     */
    public Call<AppMainModel> insertAttendancePunch2(String geoFenceId, String brateTraToken, String brateTraCode, String companyCode,
                                                     String deviceId, String latitude, String longitude, String remarks, double accuracy,
                                                     String deviceInfo, String locationName, String city, String state, String country,
                                                     String postalCode, String checkIn, String timeZoneId, String isLocationAPICall) {
        // Delegates with isPunchWithoutSignIn set to false, so both overloads build the request in
        // one place with one argument order.
        return insertAttendancePunch2(geoFenceId, brateTraToken, brateTraCode, companyCode, deviceId, latitude, longitude, remarks,
                accuracy, deviceInfo, locationName, city, state, country, postalCode, checkIn, timeZoneId, isLocationAPICall, false);
    }

    /**
     * The same punch, sent from a screen that punches without signing in when isPunchWithoutSignIn is set.
     */
    public Call<AppMainModel> insertAttendancePunch2(String geoFenceId, String brateTraToken, String brateTraCode, String companyCode,
                                                     String deviceId, String latitude, String longitude, String remarks, double accuracy,
                                                     String deviceInfo, String locationName, String city, String state, String country,
                                                     String postalCode, String checkIn, String timeZoneId, String isLocationAPICall,
                                                     boolean isPunchWithoutSignIn) {
        // Calls the same service method as insertAttendancePunchForCompany, but every token and
        // code comes from the caller and the sign-in flag is passed on as given.
        return getApiService().insertAttendancePunch(geoFenceId, brateTraToken, brateTraCode, companyCode, 2.0, deviceId,
                latitude, longitude, remarks, accuracy, deviceInfo, locationName, city, state, country, postalCode, isPunchWithoutSignIn,
                checkIn, timeZoneId, isLocationAPICall);
    }

    /**
     * Selfie punch: the caller's map holds every form field. A null file sends the punch without
     * an image.
     */
    public Call<AppMainModel> insertAttendanceWithFile(HashMap<String, RequestBody> map, File selfieFile, String fileName) {
        // The form fields in map go to the service untouched. Only the image part is built here,
        // under the part name "file" and titled with fileName.
        return getApiService().insertAttendanceWithFile(map,
                selfieFile == null ? null : ErrorHandler.createFilePart("file", fileName, selfieFile));
    }

    /**
     * The reply is the server's current time as a JSON string.
     */
    public Call<String> fetchCurrentServerTime() {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        // Unlike the other session calls, this one passes only the three codes and no 2.0
        // argument.
        return getApiService().getCurrentServerTime(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(),
                companyDetails.getCompanyCode());
    }

    /**
     * A geofence event can wake a process with no session in memory; the codes stored at sign-in
     * stand in then.
     */
    public void fetchSeparateInOutPunchType(RequestHandler requestHandler, CoordinatorLayout coordinatorLayout) {
        CompanyDetailsModel companyDetails = getCompanyDetails();
        AppController app = AppController.getInstance();
        // Both branches fill the same three slots. Without a session they use the values that
        // AppController holds under "brateTraToken", "brateTraCode" and "CompanyCode".
        Call<AppMainModel<SeparateInOutPunchTypeModel>> apiCall = companyDetails != null
                ? getApiService().getSeparateInOutPunchType(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(), companyDetails.getCompanyCode(), 2.0)
                : getApiService().getSeparateInOutPunchType(app.getIntroString("brateTraToken"), app.getIntroString("brateTraCode"), app.getIntroString("CompanyCode"), 2.0);
        // The call runs at once under the tag "GetSeparateINOUTPuncheType" and is not returned, so
        // its result reaches the caller only through the requestHandler.
        requestHandler.executeWithTag(apiCall, coordinatorLayout, "GetSeparateINOUTPuncheType");
    }

    public Call<AppMainModel> registerDeviceForPunch2(String deviceId) {
        // There is no fallback to the stored intro strings here, so getCompanyDetails must return
        // a model when this is called.
        CompanyDetailsModel companyDetails = getCompanyDetails();
        return getApiService().registerDeviceForPunch(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(),
                companyDetails.getCompanyCode(), 2.0, deviceId);
    }

    public Call<AppMainModel<ArrayList<PunchDetailsModel>>> fetchInOutPunchHistory() {
        // Like registerDeviceForPunch2, this needs the session's company details. The reply wraps
        // a list of PunchDetailsModel in AppMainModel.
        CompanyDetailsModel companyDetails = getCompanyDetails();
        return getApiService().getInOutPunchHistory(GlobalData.currentCompanyCode, companyDetails.getBRATETRACompCode(),
                companyDetails.getCompanyCode(), 2.0);
    }

    public Call<AppMainModel<SelfiePunchImageModel>> fetchSelfiePunchImage(String punchId, String brateTraToken, String companyCode, String brateTraCode) {
        // companyCode comes before brateTraCode, both in this method's parameters and in the
        // service call, which differs from the order used by the punch calls above.
        return getApiService().getSelfiePunchImage(punchId, brateTraToken, companyCode, brateTraCode);
    }
}
