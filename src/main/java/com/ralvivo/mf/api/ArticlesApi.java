/*
 * Fetches the articles published since the given date through the shared client; sinceDate is
 * passed unchanged and the result reaches the callback.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.ArticleModel;

import java.util.List;

import retrofit2.Callback;

/**
 * The articles published since a date (GetLatestArticles).
 */
public class ArticlesApi {

    public static void fetchArticles(Context context, String sinceDate, Callback<List<ArticleModel>> callback) {
        ApiClient.get().getLatestArticles(sinceDate).enqueue(callback);
    }
}
