/*
 * Fetches scheme data through the shared client: the names of all schemes, one scheme's detail,
 * the AMC scheme list for a scheme id, and one page of the scheme list.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.AllMFSchemeListModel;
import com.ralvivo.mf.models.MFSchemeDetailModel;
import com.ralvivo.mf.models.MFSchemeListModel;
import com.ralvivo.mf.models.SchemePageListResponseModel;

import java.util.List;

import retrofit2.Callback;

/**
 * The schemes: all their names, one scheme's detail, the schemes of a scheme's AMC, and a page
 * of the list.
 */
public class MFSchemeApi {

    public static void fetchSchemeList(Context context, Callback<List<AllMFSchemeListModel>> callback) {
        ApiClient.get().getAllSchemeNameList().enqueue(callback);
    }

    public static void fetchSchemeDetail(Context context, String schemeId, Callback<MFSchemeDetailModel> callback) {
        ApiClient.get().getMFDetailsBySchemeId(schemeId).enqueue(callback);
    }

    public static void getSchemeList(Context context, String schemeId, Callback<List<MFSchemeListModel>> callback) {
        ApiClient.get().getAMCSchemeListBySchemeId(schemeId).enqueue(callback);
    }

    /**
     * All four arguments are passed unchanged, and each call returns one
     * SchemePageListResponseModel. A caller loading more pages calls again with its own limit and
     * skip.
     */
    public static void getSchemePage(Context context, String query, int limit, int skip, String removeSchemes, Callback<SchemePageListResponseModel> callback) {
        ApiClient.get().getAllSchemePagedList(query, limit, skip, removeSchemes).enqueue(callback);
    }
}
