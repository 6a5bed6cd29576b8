package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralvivo.mf.api.ArticlesApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.ArticleModel;

import com.bratetra.ess.R;
import com.ralvivo.mf.adapters.ArticlesAdapter;
import com.ralvivo.mf.storage.ArticlesStore;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Show Articles Screen
public class ArticlesActivity extends BaseActivity implements View.OnClickListener, Callback<List<ArticleModel>>
{
    /**
     * Holds the saved list from the store first, and is replaced by the fetched list after a
     * successful response.
     */
    private List<ArticleModel> articles = new ArrayList<>();
    private ArticlesStore articlesStore;
    private ProgressDialog progressDialog;
    private RecyclerView articlesList;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView noItemsImage;
    private FloatingActionButton goToTopButton;

    // Method to initialize views
    private void initViews()
    {
        noItemsImage = findViewById(R.id.ivArticlesNoItems);
        articlesList = findViewById(R.id.recArticlesList);
        swipeRefresh = findViewById(R.id.srlArticles);

        goToTopButton = findViewById(R.id.fabArticlesGoToTop); // Set button
        goToTopButton.setOnClickListener(this); // Set click listener
    }

    // Method to show article list
    private void showArticles(List<ArticleModel> tempArticles)
    {
        // An empty list only shows the no-items image. Any adapter and layout manager already set
        // on the list stay as they are.
        if (tempArticles.size() > 0) // Check to see if temp articles are found
        {
            ArticlesAdapter articlesAdapter = new ArticlesAdapter(this, tempArticles); // Set adapter
            articlesList.setLayoutManager(new LinearLayoutManager(this)); // Set layout manager
            articlesList.setAdapter(articlesAdapter); // Set adapter

            // Shows the go-to-top button while scrolling down and hides it while scrolling up. A
            // dy of zero leaves it unchanged.
            articlesList.addOnScrollListener(new RecyclerView.OnScrollListener() // Add scroll listener
            {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                {
                    // Check dy to see which scroll state is
                    if (dy < 0)
                    {
                        // Scrolling up and hide button
                        if (goToTopButton.isShown())
                        {
                            goToTopButton.hide();
                        }
                    }
                    else if (dy > 0)
                    {
                        // Scrolling down and show button
                        if (!goToTopButton.isShown())
                        {
                            goToTopButton.show();
                        }
                    }
                }
            });

            noItemsImage.setVisibility(View.GONE);
        }
        else
        {
            noItemsImage.setVisibility(View.VISIBLE);
        }
    }

    // Call back for response failure
    @Override
    public void onFailure(Call<List<ArticleModel>> call, Throwable t)
    {
        // Check to see if progress dialog exists and is showing
        if (progressDialog != null && progressDialog.isShowing())
        {
            // On this path the saved list shown in onCreate stays on screen, and only a toast
            // reports the failure.
            progressDialog.dismiss(); // Dismiss dialog
        }

        swipeRefresh.setRefreshing(false); // Stop refresh

        // Show toast for network failure
        Toast.makeText(this, getString(R.string.unable_to_fetch_data), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed()
    {
        // Back opens MainActivity only when the launch flags equal exactly REORDER_TO_FRONT plus
        // NEW_TASK (0x00020000 + 0x10000000 = 0x10020000, the same as OR-ing the two distinct
        // bits). Any extra flag falls through to the normal back behaviour.
        try
        {
            // Check from where activity was open to show appropriate screen
            if ((getIntent().getFlags()) == Intent.FLAG_ACTIVITY_REORDER_TO_FRONT + Intent.FLAG_ACTIVITY_NEW_TASK)
            {
                startActivity(new Intent(this, MainActivity.class)); // Open Main Activity
                finish(); // Finish current screen
            }
            else
            {
                super.onBackPressed(); // Show previous screen
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace(); // Print error
        }
    }

    @Override
    public void onClick(View view)
    {
        // Go to top button
        if (view.getId() == R.id.fabArticlesGoToTop)
        {
            articlesList.smoothScrollToPosition(0); // Go to top
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_articles); // Set content view

        initViews(); // Initialize views

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Display back press
        setTitle(getString(R.string.articles)); // Set toolbar title

        AnalyticsUtils.trackScreen(this, "Articles"); // Track current screen

        articlesStore = new ArticlesStore(this); // Initialize articles store
        // The dialog cannot be cancelled by the user, so it stays up until the m or w callback or
        // onDestroy dismisses it.
        progressDialog = new ProgressDialog(this); // Initialize progress dialog
        progressDialog.setTitle(getString(R.string.please_wait)); // Set title for dialog
        progressDialog.setMessage(getString(R.string.fetching_data_from_the_server)); // Set message for dialog
        progressDialog.setCancelable(false); // Set un-cancellable
        progressDialog.show(); // Show dialog

        try
        {
            // Saved articles are shown first, so the screen has content while the fetch runs.
            articles = articlesStore.getSavedArticles(); // Get articles
            showArticles(articles); // Show articles list

            try
            {
                ArticlesApi.fetchArticles(this, articlesStore.getLastArticleDate(), this); // Fetch articles from cloud
            }
            catch (Exception ex)
            {
                ex.printStackTrace(); // Print error
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace(); // Print error
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() // Add refresh listener
        {
            @Override
            public void onRefresh()
            {
                try
                {
                    // This activity is the callback again, so refresh results go through the same
                    // m and w handlers as the first fetch.
                    ArticlesApi.fetchArticles(ArticlesActivity.this, articlesStore.getLastArticleDate(), ArticlesActivity.this); // Fetch articles from cloud
                }
                catch (Exception ex)
                {
                    ex.printStackTrace(); // Print error
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Check to see if progress dialog exists and is showing
        if (progressDialog != null && progressDialog.isShowing())
        {
            // Dismissed here because a dialog that is still showing when the activity is destroyed
            // leaks its window.
            progressDialog.dismiss(); // Dismiss progress dialog
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Check to see if back button is pressed
        if (item.getItemId() == android.R.id.home)
        {
            // The up arrow goes through onBackPressed, so it gets the same MainActivity redirect
            // as the back key.
            onBackPressed(); // Execute on back press
        }

        return super.onOptionsItemSelected(item);
    }

    // Callback for response
    @Override
    public void onResponse(Call<List<ArticleModel>> call, Response<List<ArticleModel>> response)
    {
        // Check to see if progress dialog exists and is showing
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss(); // Dismiss progress dialog
        }

        // Only 200 stops the refresh spinner and replaces the list. Any other value shows the
        // error dialog and closes this screen when that dialog is dismissed.
        if (response.code() == 200) // Success
        {
            swipeRefresh.setRefreshing(false); // Stop refresh
            articles = response.body(); // Get articles list from response
            articlesStore.saveArticles(articles); // Store article list
            // Shows what the store returns after saving rather than the raw response list.
            showArticles(articlesStore.getSavedArticles()); // Show saved article list
        }
        else // Failed
        {
            // Show error dialog
            DialogUtils.showErrorDialog(this, response.errorBody(), new DialogUtils.DialogListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    finish(); // Finish current screen
                }
            });
        }
    }
}
