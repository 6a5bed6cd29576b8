/*
 * Fetches the scheme list's filters and sort orders in one call through the shared client; the
 * reply's Sort entries are the type SortAdapter displays.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.FilterInfoResponseModel;

import retrofit2.Callback;

/**
 * The filters and sort orders of the scheme list (GetFilterInfo).
 */
public class SchemeApi {

    public static void getFilterInfo(Context context, Callback<FilterInfoResponseModel> callback) {
        ApiClient.get().getFilterInfo().enqueue(callback);
    }
}
