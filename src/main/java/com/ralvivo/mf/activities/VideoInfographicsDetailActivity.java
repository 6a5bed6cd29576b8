/*
 * Shows one video infographic after first reporting a view. onCreate sends the view, and load then
 * fetches the infographic whether that call succeeds or fails, filling the name, description,
 * counts and clap button. The fetched model is kept in video, and the watch button reads it, so
 * watching does nothing until a load has succeeded. A clap disables the button, sends the clap and
 * reloads on any response, so the counts and the button state always come from a fresh fetch. A
 * failed load or a non-200 answer shows a dialog, and dismissing it closes the screen.
 */
package com.ralvivo.mf.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.api.InfographicsApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.VideoInfographicsModel;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One video infographic (extra InfographicsVideoId): its name, description and counts. Opening it
 * counts a view; the clap button counts a clap; the watch button plays the video on YouTube.
 */
public class VideoInfographicsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the InfographicsVideoId extra and used by every API call here; if the extra
     * is missing it stays null.
     */
    private String videoId;
    /**
     * Null until the first successful load; onClick checks it before building the watch link.
     */
    private VideoInfographicsModel video;
    private TextView nameText, descriptionText, countsText;
    private Button clapButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_video_infographics_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.mf_video_infographics);

        nameText = findViewById(R.id.tvMfVideoDetailName);
        descriptionText = findViewById(R.id.tvMfVideoDetailDescription);
        countsText = findViewById(R.id.tvMfVideoDetailCounts);
        clapButton = findViewById(R.id.btnMfVideoDetailClap);
        clapButton.setOnClickListener(this);
        findViewById(R.id.btnMfVideoDetailWatch).setOnClickListener(this);

        videoId = getIntent().getStringExtra("InfographicsVideoId");
        // The details are fetched only after the view call returns, so the counts are read after
        // the view was reported; loading on failure too means a lost view report never blocks the
        // screen.
        InfographicsApi.sendView(this, videoId, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                load();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                load();
            }
        });
    }

    private void load() {
        InfographicsApi.getVideoInfographic(this, videoId, new Callback<VideoInfographicsModel>() {
            @Override
            public void onResponse(Call<VideoInfographicsModel> call, Response<VideoInfographicsModel> response) {
                // Only a 200 with a body counts as success; any other code, even another 2xx, goes
                // to the error dialog.
                if (response.code() == 200 && response.body() != null) {
                    video = response.body();
                    nameText.setText(video.getVideoName());
                    descriptionText.setText(video.getVideoDescription());
                    countsText.setText(getString(R.string.mf_views_claps, video.getViewCount(), video.getClapCount()));
                    // The button is disabled once the user has liked the video, so this screen
                    // offers no second clap.
                    clapButton.setEnabled(!video.isLiked());
                } else {
                    DialogUtils.showErrorDialog(VideoInfographicsDetailActivity.this, response.errorBody(), new DialogUtils.DialogListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<VideoInfographicsModel> call, Throwable t) {
                DialogUtils.showFailureDialog(VideoInfographicsDetailActivity.this, new DialogUtils.DialogListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnMfVideoDetailClap) {
            // Disabled before the request so repeated taps can't send several claps while one is
            // in flight. Any response reloads and lets load set the button from isLiked again,
            // while a network failure just re-enables it.
            clapButton.setEnabled(false);
            InfographicsApi.sendClap(this, videoId, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    load();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    clapButton.setEnabled(true);
                }
            });
        } else if (view.getId() == R.id.btnMfVideoDetailWatch && video != null) {
            // Taps before video is loaded fall through both branches and do nothing; the link is
            // built from the model's YouTube id.
            UserProfileHelper.openUrl(this, "https://www.youtube.com/watch?v=" + video.getVideoYouTubeId());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like back and returns to whatever screen opened this one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
