/*
 * Binds each article to a row of title, date and body, and gives the row a click that opens the
 * article's external link through UserProfileHelper.openUrl. The list is held by reference, so
 * whoever changes it must also call the adapter's notify methods.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.ralvivo.mf.models.ArticleModel;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.util.List;

/**
 * One row per article: title, date and text; a tap opens the article's page when it has one.
 */
public class ArticlesAdapter extends RecyclerView.Adapter<ArticlesAdapter.Holder> {

    /**
     * Used both to inflate rows and as the context passed to openUrl.
     */
    private final Context context;
    private final List<ArticleModel> articles;

    public ArticlesAdapter(Context context, List<ArticleModel> articles) {
        this.context = context;
        this.articles = articles;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.mf_item_article, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Final so the click listener captures the article bound at this position; the listener is
        // replaced on every bind, so a recycled row always opens its current article.
        final ArticleModel article = articles.get(position);
        holder.title.setText(article.getTitle());
        holder.date.setText(article.getDateInString());
        holder.body.setText(article.getBody());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows whose link is null or empty do nothing when tapped instead of passing an
                // empty link on.
                if (article.getExternalURL() != null && !article.getExternalURL().isEmpty()) {
                    UserProfileHelper.openUrl(context, article.getExternalURL());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, date, body;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tvMfArticleTitle);
            date = view.findViewById(R.id.tvMfArticleDate);
            body = view.findViewById(R.id.tvMfArticleBody);
        }
    }
}
