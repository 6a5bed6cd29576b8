/*
 * Caches articles as one Gson JSON array in the Prefs_MutualFund preferences, along with the
 * newest article date. saveArticles merges the incoming list with the saved one by Id, sorts by
 * date with the newest first and writes both keys in one apply. getLastArticleDate reads that date
 * back for the caller's next request.
 */
package com.ralvivo.mf.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvivo.mf.models.ArticleModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The articles kept on the device (Prefs_MutualFund), so the articles screen has content before
 * the server answers. New articles are merged in by Id, the newest first.
 */
public class ArticlesStore {

    private final SharedPreferences prefs;

    public ArticlesStore(Context context) {
        prefs = context.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
    }

    public List<ArticleModel> getSavedArticles() {
        List<ArticleModel> saved = new Gson().fromJson(prefs.getString("Prefs_savedArticles", "[]"),
                new TypeToken<List<ArticleModel>>() {}.getType());
        // Gson yields null for a stored JSON null, so callers always get a list.
        return saved == null ? new ArrayList<ArticleModel>() : saved;
    }

    public void saveArticles(List<ArticleModel> articles) {
        // The linked map keeps first-insertion order, and because the incoming articles go in
        // first they win over saved ones with the same Id. A duplicate Id inside the incoming list
        // keeps the last value at the first position.
        Map<String, ArticleModel> byId = new LinkedHashMap<>();
        if (articles != null) {
            for (ArticleModel article : articles) {
                byId.put(article.getId(), article);
            }
        }
        for (ArticleModel article : getSavedArticles()) {
            // A saved article is added only when its Id is not already present.
            if (!byId.containsKey(article.getId())) {
                byId.put(article.getId(), article);
            }
        }
        List<ArticleModel> merged = new ArrayList<>(byId.values());
        Collections.sort(merged, new Comparator<ArticleModel>() {
            @Override
            public int compare(ArticleModel a, ArticleModel b) {
                // Dates compare as plain strings in descending order, so the order is
                // chronological only for text whose fields sort lexically, and String.valueOf
                // turns a null date into "null".
                return String.valueOf(b.getDate()).compareTo(String.valueOf(a.getDate()));
            }
        });
        // With no dated article, the stored date stays empty.
        String latest = "";
        for (ArticleModel article : merged) {
            // Found in a separate pass because the sort can put a "null" date first, so
            // merged.get(0) need not be the newest.
            if (article.getDate() != null && article.getDate().compareTo(latest) > 0) {
                latest = article.getDate();
            }
        }
        prefs.edit().putString("Prefs_savedArticles", new Gson().toJson(merged))
                .putString("Prefs_articlesDate", latest).apply();
    }

    /** The date of the newest saved article: the server sends only the articles after it. */
    public String getLastArticleDate() {
        return prefs.getString("Prefs_articlesDate", "");
    }
}
