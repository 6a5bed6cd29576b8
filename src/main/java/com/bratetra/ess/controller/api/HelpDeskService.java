/*
 * Sends help-desk requests: posting a reply or a new ticket with an optional attachment, and
 * fetching a ticket for editing, the ticket list, the query types and a ticket's message thread.
 * The multipart calls take a field map prepared by the caller. The read calls build their identity
 * arguments from GlobalData.currentCompanyCode and the company details. Each Call is passed to the
 * RequestHandler with its own tag and then returned.
 */
package com.bratetra.ess.controller.api;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.AppMainModel;
import com.bratetra.ess.models.helpDeskSupport.EditTicketModel;
import com.bratetra.ess.models.helpDeskSupport.HelpDeskDetailMessagesModel;
import com.bratetra.ess.models.helpDeskSupport.HelpDeskTicketListModel;
import com.bratetra.ess.models.helpDeskSupport.QueryTypeModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ErrorHandler;
import com.bratetra.ess.utilities.GlobalData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

public class HelpDeskService extends BaseController {

    private static HelpDeskService instance;
    public static HelpDeskService getInstance() {
        if (instance == null) {
            instance = new HelpDeskService();
        }
        return instance;
    }

    /**
     * The caller owns the field map and must fill every text field; this method only adds the
     * attachment.
     */
    public Call<AppMainModel> addTicketReply(RequestHandler requestHandler, CoordinatorLayout layout,
        HashMap<String, okhttp3.RequestBody> dataMap, File file, String fileName) {
        Call<AppMainModel> call;
        if (file != null) {
            // The reply attachment goes under the part name "file", unlike addTicket2, which uses
            // "FileName".
            call = getApiService().addHelpDeskTicketMessage(dataMap, ErrorHandler.createFilePart("file", fileName, file));
        }
        else {
            // Without a file, null is passed as the part, so the request carries only the map's
            // fields.
            call = getApiService().addHelpDeskTicketMessage(dataMap, null);
        }

        requestHandler.executeWithTag(call, layout, "AddTicketReply");
        return call;
    }

    public Call<AppMainModel> addTicket2(RequestHandler requestHandler, CoordinatorLayout layout,
        HashMap<String, okhttp3.RequestBody> dataMap, File file, String fileName) {

        Call<AppMainModel> call = getApiService().addTicket(dataMap,
            file != null ? ErrorHandler.createFilePart("FileName", fileName, file) : null);
        requestHandler.executeWithTag(call, layout, "AddTicket");
        return call;
    }

    public Call<AppMainModel<EditTicketModel>> editTicket2(RequestHandler requestHandler,
        CoordinatorLayout layout, String ticketId) {
        Call<AppMainModel<EditTicketModel>> call = getApiService().editTicket(GlobalData.currentCompanyCode,
            getCompanyDetails().getBRATETRACompCode(),
            getCompanyDetails().getCompanyCode(),
            ticketId);
        requestHandler.executeWithTag(call, layout, "EditTicket");
        return call;
    }

    /**
     * Returns every ticket for the current identity; no paging or filter argument is sent.
     */
    public Call<AppMainModel<ArrayList<HelpDeskTicketListModel>>> getHelpDeskTickets2(
        RequestHandler requestHandler, CoordinatorLayout layout) {
        Call<AppMainModel<ArrayList<HelpDeskTicketListModel>>> call = getApiService().getHelpDeskTickets(GlobalData.currentCompanyCode,
            getCompanyDetails().getBRATETRACompCode(), getCompanyDetails().getCompanyCode());
        requestHandler.executeWithTag(call, layout, "GetHelpDeskTicketList");
        return call;
    }

    public Call<AppMainModel<ArrayList<QueryTypeModel>>> getQueryTypes2(RequestHandler requestHandler,
        CoordinatorLayout layout) {
        Call<AppMainModel<ArrayList<QueryTypeModel>>> call = getApiService().getQueryTypes(GlobalData.currentCompanyCode,
            getCompanyDetails().getBRATETRACompCode(), getCompanyDetails().getCompanyCode());
        requestHandler.executeWithTag(call, layout, "GetQueryTypeList");
        return call;
    }

    public Call<AppMainModel<ArrayList<HelpDeskDetailMessagesModel>>> getTicketDetail2(
        RequestHandler requestHandler, CoordinatorLayout layout, String ticketId) {
        // The ticket id comes first here, before the token and codes, whereas editTicket2 passes
        // it last. The argument order must match the APIService signature.
        Call<AppMainModel<ArrayList<HelpDeskDetailMessagesModel>>> call = getApiService().getTicketDetail(ticketId,
            GlobalData.currentCompanyCode,
            getCompanyDetails().getBRATETRACompCode(),
            getCompanyDetails().getCompanyCode());
        requestHandler.executeWithTag(call, layout, "GetTicketDetail");
        return call;
    }
}
