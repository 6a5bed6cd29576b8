/*
 * Shared base for video screens built on the YouTube player. A subclass supplies its player view
 * through getPlayerProvider, and this class initializes that view again when the recovery request
 * comes back, with the activity as the initialization listener.
 */
package com.bratetra.ess.activities;

import android.content.Intent;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the video screens. Each screen names the player view it initializes; when the player
 * could not start and the user fixed the cause in the error dialog (request code 1001), the
 * player is initialized again.
 */
public abstract class PlayerBaseActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private static final int RECOVERY_REQUEST = 1001;
    private static final String PLAYER_API_KEY = "YOUR_YOUTUBE_API_KEY";

    protected abstract YouTubePlayer.Provider getPlayerProvider();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for this request starts the retry, not only RESULT_OK.
        if (requestCode == RECOVERY_REQUEST) {
            getPlayerProvider().initialize(PLAYER_API_KEY, this);
        }
    }
}
