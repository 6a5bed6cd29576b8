// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi), not the library itself:
// only the members this app calls. It plays nothing: it shows as text which video was loaded and
// whether it is playing.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView statusView;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Any context is accepted here; the library throws unless it is a YouTubeBaseActivity.
        super(context, attrs, defStyleAttr);
        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);
        statusView.setText("YouTube player: no video");
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Like the library, this answers later, on the main thread, after the caller's onCreate has
     * returned.
     */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    private final class Player implements YouTubePlayer {

        private String videoId;
        private OnFullscreenListener fullscreenListener;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            show("YouTube video " + videoId + ": playing");
        }

        @Override
        public void play() {
            show(videoId == null ? "YouTube player: no video" : "YouTube video " + videoId + ": playing");
        }

        /**
         * Later calls still work here; the library throws IllegalStateException on a released
         * player.
         */
        @Override
        public void release() {
            show("YouTube player: released");
        }

        /**
         * Kept but never called here, unlike the library, which calls it when fullscreen changes.
         */
        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        private void show(String text) {
            statusView.setText(text);
        }
    }
}
