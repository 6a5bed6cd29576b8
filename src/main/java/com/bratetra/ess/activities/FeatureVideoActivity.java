/*
 * Shows one feature's help videos in an embedded YouTube player and lets the user switch between
 * language versions. onCreate reads the serialized help model from the intent. It copies each
 * entry's language name and code into two parallel lists and builds one label toggle per language;
 * clicking a toggle loads that entry's video id. When the player is ready, the success callback
 * stores it and, unless the player state was restored, clicks the toggle for the app's language
 * code, or else the first toggle. The selected language label is saved and restored across
 * recreation by its text, which is also each toggle's tag.
 */
package com.bratetra.ess.activities;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.LanguageSettings;
import com.bratetra.ess.models.FeatureVideoHelpModels.FeatureVideoHelpModel;
import com.bratetra.ess.utilities.Utility;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.nex3z.togglebuttongroup.button.LabelToggle;

import java.util.ArrayList;
import java.util.List;

public class FeatureVideoActivity extends PlayerBaseActivity implements View.OnClickListener{

    private YouTubePlayerView playerView;
    private AppCompatImageView closeButton;
    private SingleSelectToggleGroup languageToggleGroup;
    /**
     * Null until onInitializationSuccess runs; playVideo and onDestroy check for null, so toggle
     * clicks before initialization do nothing.
     */
    private YouTubePlayer youTubePlayer;

    /**
     * Parallel lists: index i in languages and in languageCodes comes from the same video-list
     * entry, so an indexOf on the codes gives the label to look up.
     */
    private List<String> languages = new ArrayList<>();
    private List<String> languageCodes = new ArrayList<>();

    private FeatureVideoHelpModel helpModel;

    @Override
    protected YouTubePlayer.Provider getPlayerProvider() {
        return (YouTubePlayerView)findViewById(R.id.youtubePlayerView);
    }

    /**
     * Loads and starts the given video id; ignored while the player is still uninitialized.
     */
    public void playVideo(String videoId){
        if(youTubePlayer != null) {
            youTubePlayer.loadVideo(videoId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_feature_video);
        playerView = findViewById(R.id.youtube_player_view);
        // Initialization is asynchronous; the result arrives through onInitializationSuccess or
        // onInitializationFailure on this activity.
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
        bindViews();

        // The help chip puts this extra before starting the activity; the code below dereferences
        // the model directly, so the extra is required.
        helpModel = (FeatureVideoHelpModel) getIntent().getSerializableExtra("FeatureVideoData");

        // With a null or empty video list both lists stay empty and no toggles are added.
        if (helpModel.getVideoList() != null && helpModel.getVideoList().size() > 0) {
            languages = new ArrayList<>(helpModel.getVideoList().size());
            languageCodes = new ArrayList<>(helpModel.getVideoList().size());

            for (int index = 0; index < helpModel.getVideoList().size(); index++) {
                languages.add(helpModel.getVideoList().get(index).getLanguage());
                languageCodes.add(helpModel.getVideoList().get(index).getLanguageCode());
            }
        }

        addLanguageToggles();

    }

    private void bindViews(){
        playerView = findViewById(R.id.youtube_player_view);
        closeButton = findViewById(R.id.ivClose);
        closeButton.setOnClickListener(this);
        languageToggleGroup = findViewById(R.id.tgFeatureVideoLanguage);
    }

    /**
     * Each toggle's tag equals its label text, so onInitializationSuccess and
     * onRestoreInstanceState can find a toggle by language name with findViewWithTag. finalIndex
     * captures the loop index so each listener plays its own entry; for example, the second toggle
     * plays getVideoList().get(1).
     */
    private void addLanguageToggles() {
        for (int index = 0; index < languages.size(); index++) {
            LabelToggle tgcLabelToggle = new LabelToggle(this);
            tgcLabelToggle.setMarkerColor(getResources().getColor(R.color.colorPrimary));
            int dpPadding = 4;
            tgcLabelToggle.setPadding(dpPadding, dpPadding, dpPadding,dpPadding);
            tgcLabelToggle.setText(languages.get(index));
            tgcLabelToggle.setTag(languages.get(index));
            tgcLabelToggle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.md_white_1000)));
            int finalIndex = index;
            tgcLabelToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(helpModel.getVideoList().get(finalIndex).getVideoId());
                }
            });

            languageToggleGroup.addView(tgcLabelToggle);
        }

    }

    /**
     * Only the close icon is handled; clicks from any other view id do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;
        }
    }

    /**
     * Releases the player before the base class tears down; skipped when initialization never
     * succeeded.
     */
    @Override
    protected void onDestroy() {
        if(youTubePlayer != null){
            youTubePlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Shows a toast, then opens the first video entry's URL outside the player instead.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
        Toast.makeText(this, "Failed to initialize.", Toast.LENGTH_LONG).show();
        Utility.openUrl(this, helpModel.getVideoList().get(0).getVideoURL());
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        if (player == null) return;
        youTubePlayer = player;
        youTubePlayer.setOnFullscreenListener(isFullScreen -> {
            youTubePlayer.play();
        });
        //Autoplay the video in the user's language, or the first one, if not restored
        if (!wasRestored) {
            // Example: with languageCodes ["en","hi"] and a stored code "hi", indexOf gives 1, so
            // the toggle tagged languages.get(1) is clicked and its listener loads entry 1's
            // video.
            String userSelectedlangCode = LanguageSettings.getLanguageCode(this);
            if(languageCodes.contains(userSelectedlangCode)){
                View langId = languageToggleGroup.findViewWithTag(languages.get(languageCodes.indexOf(userSelectedlangCode)));
                View clickedId = languageToggleGroup.findViewWithTag(langId.performClick());
            }
            else {
                // Falls back to the first language's toggle when the app language has no matching
                // video.
                View langId = languageToggleGroup.findViewWithTag(languages.get(0));
                View clickedId = languageToggleGroup.findViewWithTag(langId.performClick());
            }
        }
    }

    /**
     * Rechecks the toggle whose tag matches the saved label; nothing is checked when the key is
     * absent or no toggle has that tag.
     */
    @Override
    public void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        LabelToggle item = languageToggleGroup.findViewWithTag(inState.getString("SelectedLang"));
        if (item != null){
            languageToggleGroup.check(item.getId());
        }
    }

    /**
     * Saves the checked toggle's label text, which equals its tag, under the same key that
     * onRestoreInstanceState reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LabelToggle selectedToggle = findViewById(languageToggleGroup.getCheckedId());
        if (selectedToggle != null){
            outState.putString("SelectedLang", selectedToggle.getText().toString());
        }
    }
}
