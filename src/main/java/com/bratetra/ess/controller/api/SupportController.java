package com.bratetra.ess.controller.api;

import android.content.Context;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.models.supportModels.SupportAllTicketListModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.ErrorHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import i.c0;
import i.e0;
import k.d_2;
import k.f_2;
import k.t;

/**
 * Controller for Support module API calls.
 */
public class SupportController extends BaseController {

    private static SupportController instance = null;

    public static SupportController getInstance() {
        if (instance == null) {
            instance = new SupportController();
        }
        return instance;
    }

    public d_2<String> addSupportTicketMessage2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout,
                                           HashMap<String, c0> hashMap, File file, String fileName) {
        d_2<String> callService;
        if (file != null) {
            callService = createApiService("https://portal.hrapp.example/").addSupportTicketMessage(hashMap, ErrorHandler.createFilePart("file", fileName, file));
        } else {
            callService = createApiService("https://portal.hrapp.example/").addSupportTicketMessage(hashMap, null);
        }
        apiRequest.executeWithTag(callService, coordinatorLayout, "AddSupportTicketMessage");
        return callService;
    }

    public void downloadSupportDocument2(final Context context, final CoordinatorLayout coordinatorLayout, String documentId) {
        createApiService("https://portal.hrapp.example/").downloadSupportDocument(documentId).c0(new f_2<e0>() {
            @Override
            public void d(d_2<e0> call, t<e0> response) {
                if (response.b() == 200) {
                    new ErrorHandler.FileDownloader(context, response.a(), "Documents/", baseFileName(response.e().c("filename"))).download();
                } else {
                    ErrorHandler.showResponseMessage(response.d(), coordinatorLayout);
                }
            }

            @Override
            public void b(d_2<e0> call, Throwable throwable) {
                // Ignored
            }
        });
    }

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

    public d_2<List<SupportAllTicketListModel>> getSupportTickets2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout) {
        d_2<List<SupportAllTicketListModel>> callService = createApiService("https://portal.hrapp.example/").getSupportTickets(getCompanyDetails().getCompanyCode(), getEmployeeDetails().getEmployeeCode());
        apiRequest.executeWithTag(callService, coordinatorLayout, "GetSupportTickets");
        return callService;
    }

    public d_2<SupportAllTicketListModel> getSupportTicketDetail2(RequestHandler apiRequest, CoordinatorLayout coordinatorLayout, String ticketId) {
        d_2<SupportAllTicketListModel> callService = createApiService("https://portal.hrapp.example/").getSupportTicketDetail(ticketId);
        apiRequest.executeWithTag(callService, coordinatorLayout, "GetSupportTicketDetail");
        return callService;
    }
}
