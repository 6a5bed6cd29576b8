/*
 * Queues video infographic calls on the shared client: the whole list, one video's detail by id,
 * and counting a view or a clap for an id. Each method returns at once, and results arrive only
 * through the callback.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.VideoInfographicsModel;

import java.util.List;

import retrofit2.Callback;

/**
 * The video infographics: the list, one video's detail, and a view or a clap counted.
 */
public class InfographicsApi {

    public static void getVideoInfographics(Context context, Callback<List<VideoInfographicsModel>> callback) {
        ApiClient.get().getAllVideoInfographics().enqueue(callback);
    }

    public static void getVideoInfographic(Context context, String id, Callback<VideoInfographicsModel> callback) {
        ApiClient.get().getVideoInfographicsDetailById(id).enqueue(callback);
    }

    /**
     * The view and clap calls send nothing but the id and reply with a plain string.
     */
    public static void sendView(Context context, String id, Callback<String> callback) {
        ApiClient.get().sendVideoInfographicsView(id).enqueue(callback);
    }

    public static void sendClap(Context context, String id, Callback<String> callback) {
        ApiClient.get().sendVideoInfographicsClap(id).enqueue(callback);
    }
}
