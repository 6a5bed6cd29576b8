// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi), not the library itself:
// only what this app uses. A plain Activity to host a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
