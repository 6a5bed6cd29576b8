/*
 * Sends support-ticket requests through createApiService with a fixed base URL, so these calls
 * never follow the stored API_BASE_URL preference. Message, list and detail requests are handed to
 * RequestHandler under a tag and then returned. The document download enqueues its own callback:
 * it saves a 200 response body under Documents/ and otherwise shows the server's error message on
 * the layout.
 */
package com.bratetra.ess.controller.api;

import android.content.Context;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.supportModels.SupportAllTicketListModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ErrorHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Controller for Support module API calls.
 */
public class SupportController extends BaseController {

    /**
     * Lazy singleton; the first use runs BaseController's constructor, which opens the app
     * preferences.
     */
    private static SupportController instance = null;

    public static SupportController getInstance() {
        if (instance == null) {
            instance = new SupportController();
        }
        return instance;
    }

    public Call<String> addSupportTicketMessage2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout,
                                           HashMap<String, RequestBody> hashMap, File file, String fileName) {
        Call<String> callService;
        // With a file, it is attached as a part named file under fileName; without one, the part
        // argument is null.
        if (file != null) {
            callService = createApiService("https://portal.hrapp.example/").addSupportTicketMessage(hashMap, ErrorHandler.createFilePart("file", fileName, file));
        } else {
            callService = createApiService("https://portal.hrapp.example/").addSupportTicketMessage(hashMap, null);
        }
        apiRequest.executeWithTag(callService, coordinatorLayout, "AddSupportTicketMessage");
        return callService;
    }

    public void downloadSupportDocument2(final Context context, final CoordinatorLayout coordinatorLayout, String documentId) {
        createApiService("https://portal.hrapp.example/").downloadSupportDocument(documentId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only status 200 counts as success. Any other code, including other 2xx codes,
                // goes to showResponseMessage with the error body.
                if (response.code() == 200) {
                    // The saved name comes from the filename response header, cut down by
                    // baseFileName to its last path segment before it is written under Documents/.
                    new ErrorHandler.FileDownloader(context, response.body(), "Documents/", baseFileName(response.headers().get("filename"))).download();
                } else {
                    ErrorHandler.showResponseMessage(response.errorBody(), coordinatorLayout);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Ignored
            }
        });
    }

    /**
     * Keeps only the text after the last / or \. For example, a/b\c.pdf gives max(1, 3) + 1 = 4
     * and so c.pdf, while a name with no separator gives max(-1, -1) + 1 = 0 and is kept whole. A
     * name of . or .. becomes _ or __, and null stays null.
     */
    private static String baseFileName(String name) {
        if (name == null) {
            return null;
        }
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.equals(".") || base.equals("..")) {
            base = base.replace('.', '_');
        }
        return base;
    }

    public Call<List<SupportAllTicketListModel>> getSupportTickets2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout) {
        // The company and employee codes come straight from GlobalData, so both must be loaded
        // before this is called.
        Call<List<SupportAllTicketListModel>> callService = createApiService("https://portal.hrapp.example/").getSupportTickets(getCompanyDetails().getCompanyCode(), getEmployeeDetails().getEmployeeCode());
        apiRequest.executeWithTag(callService, coordinatorLayout, "GetSupportTickets");
        return callService;
    }

    public Call<SupportAllTicketListModel> getSupportTicketDetail2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout, String ticketId) {
        // Only the ticket id is sent; no company or employee context is added.
        Call<SupportAllTicketListModel> callService = createApiService("https://portal.hrapp.example/").getSupportTicketDetail(ticketId);
        apiRequest.executeWithTag(callService, coordinatorLayout, "GetSupportTicketDetail");
        return callService;
    }
}
