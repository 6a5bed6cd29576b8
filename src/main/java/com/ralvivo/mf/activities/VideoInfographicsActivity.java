/*
 * Lists mutual-fund video infographics fetched from the server and opens the detail screen for a
 * tapped item. loadVideos runs on every onResume and on each swipe-to-refresh. It shows the
 * blocking progress dialog, and both of its callbacks dismiss that dialog and stop the refresh
 * spinner. They then show the list, the no-data image, or a dialog that closes the screen.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvivo.mf.api.InfographicsApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.VideoInfographicsModel;

import com.bratetra.ess.R;
import com.ralvivo.mf.adapters.InfographicsAdapter;
import com.ralvivo.mf.utils.DialogUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoInfographicsActivity extends BaseActivity
{

    private RecyclerView recyclerView;
    private AppCompatImageView noDataImage;
    private List<VideoInfographicsModel> infographicsList;
    /**
     * Created in onCreate, before onResume can start the first load that shows it.
     */
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_video_infographics);

        initViews();
        setTitle(getString(R.string.mutual_fund_tube));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        // Pull-to-refresh runs the same load; the spinner is cleared in the request callbacks
        // rather than here.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                try
                {
                    loadVideos();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initViews()
    {
        recyclerView = findViewById(R.id.rvAllVideoInfographicsList);
        noDataImage = findViewById(R.id.ivAllVideoInfographicsListNoData);
        swipeRefreshLayout = findViewById(R.id.srlAllVideoInfographicsList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs the load each time the screen comes back, including the first launch, since
        // onResume follows onCreate.
        loadVideos();
    }

    private void loadVideos()
    {
        // Shown even during a swipe refresh, so both indicators stay up until a callback clears
        // them.
        progressDialog.show();

        InfographicsApi.getVideoInfographics(this, new Callback<List<VideoInfographicsModel>>()
        {
            @Override
            public void onFailure(Call<List<VideoInfographicsModel>> apiCall, Throwable throwable)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Both indicators are cleared before the failure dialog appears; dismissing that
                // dialog closes the screen.
                swipeRefreshLayout.setRefreshing(false);

                try
                {
                    DialogUtils.showFailureDialog(VideoInfographicsActivity.this, new DialogUtils.DialogListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<List<VideoInfographicsModel>> apiCall, Response<List<VideoInfographicsModel>> apiResponse)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);

                try
                {
                    if (apiResponse.code() == 200)
                    {
                        infographicsList = apiResponse.body();
                        // Only a null body shows the no-data image. An empty list still gets an
                        // adapter and hides the image.
                        if (infographicsList != null)
                        {
                            noDataImage.setVisibility(View.GONE);
                            recyclerView.setLayoutManager(new LinearLayoutManager(VideoInfographicsActivity.this));
                            // The adapter passes back the list and the tapped position, and the id
                            // of that item is sent as InfographicsVideoId.
                            recyclerView.setAdapter(new InfographicsAdapter(VideoInfographicsActivity.this, infographicsList, new InfographicsAdapter.ItemClickListener()
                            {
                                @Override
                                public void onItemClick(List<VideoInfographicsModel> infographicsList, int position)
                                {
                                    Intent intent = new Intent(VideoInfographicsActivity.this, VideoInfographicsDetailActivity.class);
                                    intent.putExtra("InfographicsVideoId", infographicsList.get(position).getId());
                                    startActivity(intent);
                                }
                            }));
                        }
                        else
                        {
                            noDataImage.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        // Any code other than 200 shows the server's error body and closes the
                        // screen once the dialog is dismissed.
                        DialogUtils.showErrorDialog(VideoInfographicsActivity.this, apiResponse.errorBody(), new DialogUtils.DialogListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Dismissed here so a request still running when the screen goes does not leak its
        // window.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
