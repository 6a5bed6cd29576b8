/*
 * Fetches the full list of image infographics through the shared client; the callback receives
 * either the list or the failure.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.ImageInfographicModel;

import java.util.List;

import retrofit2.Callback;

/**
 * The image infographics (GetAllInfographics).
 */
public class ImageInfographicApi {

    public static void getInfographics(Context context, Callback<List<ImageInfographicModel>> callback) {
        ApiClient.get().getAllInfograpics().enqueue(callback);
    }
}
