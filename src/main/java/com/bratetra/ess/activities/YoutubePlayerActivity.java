/*
 * Plays a single YouTube video whose id comes from the "YoutubeVideoId" intent extra. onCreate
 * binds the player view, starts asynchronous initialization with this activity as the listener,
 * and reads the id. The success callback then loads that id into the player.
 */
package com.bratetra.ess.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.bratetra.ess.R;

public class YoutubePlayerActivity extends PlayerBaseActivity{

    private YouTubePlayerView playerView;
    private YouTubePlayer youTubePlayer;
    private String videoId;

    @Override
    protected YouTubePlayer.Provider getPlayerProvider() {
        return (YouTubePlayerView)findViewById(R.id.youtubePlayerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_youtube_player);
        bindPlayerView();
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
        if(getIntent().hasExtra("YoutubeVideoId")){
            videoId = getIntent().getStringExtra("YoutubeVideoId");
        }
    }

    private void bindPlayerView(){
        playerView = findViewById(R.id.youtubePlayerView);
    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Recoverable errors show the library's own error dialog with request code 1001; other
        // errors show the result's text in a long toast.
        if(result.isUserRecoverableError()){
            result.getErrorDialog(this,1001).show();
        }else {
            Toast.makeText(this, result.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When the player state was restored, the video is not reloaded and the player is not
        // stored. A missing or empty id leaves the player idle.
        if(!wasRestored){
            youTubePlayer = player;
            if(!TextUtils.isEmpty(videoId)){
                youTubePlayer.loadVideo(videoId);
            }
        }
    }
}
