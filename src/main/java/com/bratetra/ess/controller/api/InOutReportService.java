/*
 * Fetches the lookup lists for the in-out report: the data input options, the subordinate
 * employees and the terminal names. All three send the same three values:
 * GlobalData.currentCompanyCode and the two codes from getCompanyDetails. They take no other
 * arguments, hand the Call to the RequestHandler under a distinct tag and return it.
 */
package com.bratetra.ess.controller.api;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.inOutReportModels.ParticularEmployeeModel;
import com.bratetra.ess.models.inOutReportModels.TerminalNameModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.GlobalData;

import java.util.ArrayList;

import retrofit2.Call;

public class InOutReportService extends BaseController {

    private static InOutReportService instance;
    public static InOutReportService getInstance() {
        if (instance == null) {
            instance = new InOutReportService();
        }
        return instance;
    }

    /**
     * The result is a plain list of strings rather than a model type, so the options arrive as
     * bare text.
     */
    public Call<AppMainModel<ArrayList<String>>> getDataInputAs2(RequestHandler requestHandler, CoordinatorLayout layout) {
        Call<AppMainModel<ArrayList<String>>> call = getApiService().getDataInputAs(GlobalData.currentCompanyCode,
            getCompanyDetails().getBRATETRACompCode(), getCompanyDetails().getCompanyCode());
        requestHandler.executeWithTag(call, layout, "GetDataInputAs");
        return call;
    }

    /**
     * Lists the employees returned for the current identity. No employee id is sent, so the
     * selection rests only on the token and codes.
     */
    public Call<AppMainModel<ArrayList<ParticularEmployeeModel>>> getSubOrdinateEmployees2(RequestHandler requestHandler,
        CoordinatorLayout layout) {
        Call<AppMainModel<ArrayList<ParticularEmployeeModel>>> call = getApiService().getSubOrdinateEmployees(
            GlobalData.currentCompanyCode, getCompanyDetails().getBRATETRACompCode(), getCompanyDetails().getCompanyCode());
        requestHandler.executeWithTag(call, layout, "GetSubOrdinateEmployees");
        return call;
    }

    public Call<AppMainModel<ArrayList<TerminalNameModel>>> getTerminalNameList2(RequestHandler requestHandler,
        CoordinatorLayout layout) {
        Call<AppMainModel<ArrayList<TerminalNameModel>>> call = getApiService().getTerminalNameList(
            GlobalData.currentCompanyCode, getCompanyDetails().getBRATETRACompCode(), getCompanyDetails().getCompanyCode());
        requestHandler.executeWithTag(call, layout, "GetTerminalName");
        return call;
    }
}
