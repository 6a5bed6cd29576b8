/*
 * Plays one of several language versions of a feature video in an embedded YouTube player.
 * onCreate reads a FeatureVideoHelpModel from the intent extra "FeatureVideoData", copies each
 * video's language name and code into two parallel lists, and builds one toggle per language.
 * Clicking a toggle loads the video at the same index. The player arrives later through
 * onInitializationSuccess, which stores it and, on a fresh start, clicks the toggle for the app's
 * language code, or else the first toggle. playVideo does nothing until the player is stored, and
 * the selected toggle's label is saved and restored when the activity is recreated.
 */
package com.ralvivo.mf.activities;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.ralvivo.mf.models.FeatureVideoHelpModel;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.nex3z.togglebuttongroup.button.LabelToggle;

import com.bratetra.ess.R;
import com.bratetra.ess.activities.PlayerBaseActivity;
import com.bratetra.ess.controller.LanguageSettings;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.util.ArrayList;
import java.util.List;

public class FeatureVideoActivity extends PlayerBaseActivity implements View.OnClickListener
{
	private YouTubePlayerView youTubePlayerView;
	private YouTubePlayer youTubePlayer;
	private AppCompatImageView closeButton;
	private SingleSelectToggleGroup languageToggleGroup;

	private FeatureVideoHelpModel helpModel;

	/**
	 * Parallel lists: index i of languages, languageCodes and the model's video list all describe
	 * the same video, which the click handlers and the language lookup in onInitializationSuccess
	 * rely on.
	 */
	private List<String> languages = new ArrayList<>();
	private List<String> languageCodes = new ArrayList<>();

	private void addLanguageToggles()
	{
		for(int i=0;i<languages.size();i++)
		{
			// Copy of the loop counter that the anonymous listener can capture, so each toggle
			// loads the video at its own position.
			int index = i;
			LabelToggle toggleButton;
            toggleButton = new LabelToggle(this);
			toggleButton.setPadding(4, 4, 4, 4);
			toggleButton.setMarkerColor(getResources().getColor(R.color.colorPrimary));
			toggleButton.setText(languages.get(i));
			// The tag is the language label, which is how onInitializationSuccess and
			// onRestoreInstanceState find this toggle again.
			toggleButton.setTag(languages.get(i));
			toggleButton.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.md_white_1000)));
			toggleButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Goes through playVideo, so a click before the player is ready has no effect.
					playVideo(helpModel.getVideoList().get(index).getVideoId());
				}
			});

            languageToggleGroup.addView(toggleButton);
		}
	}

	private void initViews()
	{
		youTubePlayerView = findViewById(R.id.youtube_player_view);
		closeButton = findViewById(R.id.ivClose);
		closeButton.setOnClickListener(this);
		languageToggleGroup = findViewById(R.id.tgFeatureVideoLanguage);
	}

	@Override
	protected YouTubePlayer.Provider getPlayerProvider(){
		return (YouTubePlayerView) findViewById(R.id.youtube_player_view);
	}

	public void playVideo(String videoId)
	{
		// youTubePlayer is set only in onInitializationSuccess, so loads requested before then are
		// dropped.
		if(youTubePlayer != null)
		{
			youTubePlayer.loadVideo(videoId);
		}
	}

	@Override
	public void onClick(View view)
	{
		if(view.getId() == R.id.ivClose)
		{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.mf_activity_feature_video);

		final YouTubePlayerView youTubeView = findViewById(R.id.youtube_player_view);
		// Starts player setup with this activity as listener; the outcome arrives in
		// onInitializationSuccess or onInitializationFailure.
		youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);

		initViews();

		helpModel = (FeatureVideoHelpModel)getIntent().getSerializableExtra("FeatureVideoData");

		// languages and languageCodes are only filled when at least one video is present.
		if(helpModel.getVideoList() != null && helpModel.getVideoList().size() > 0)
		{
			languages = new ArrayList<>(helpModel.getVideoList().size());
			languageCodes = new ArrayList<>(helpModel.getVideoList().size());

			for(int i=0;i<helpModel.getVideoList().size();i++)
			{
				languages.add(helpModel.getVideoList().get(i).getLanguage());
				languageCodes.add(helpModel.getVideoList().get(i).getLanguageCode());
			}
		}

		// With no videos the lists stay empty and no toggles are added.
		addLanguageToggles();
	}

	@Override
	protected void onDestroy()
	{
		if(youTubePlayer != null){
			youTubePlayer.release();
		}
		super.onDestroy();
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result)
	{
		Toast.makeText(this, "Failed to initialize.", Toast.LENGTH_LONG).show();

		// Falls back to opening the first video's URL through UserProfileHelper.openUrl.
		UserProfileHelper.openUrl(this, helpModel.getVideoList().get(0).getVideoURL());
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

		if(player == null)
		{
			return;
		}

		// Stored before the toggle click below, because that click reaches playVideo, which needs
		// this field set.
		youTubePlayer = player;

		youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
			@Override
			public void onFullscreen(boolean b) {
				// Resumes playback whenever fullscreen mode changes, in either direction.
				youTubePlayer.play();
			}
		});
		//When the player wasn't restored, select the user's language, or the first one
		if(!wasRestored){

			// Example: app language "hi" with languageCodes ["en","hi"] gives index 1, so the
			// toggle tagged languages.get(1) is clicked and video 1 loads; an unknown code clicks
			// the first toggle.
			String language = LanguageSettings.getLanguageCode(this);

			if(languageCodes.contains(language))
			{
				languageToggleGroup.findViewWithTag(languageToggleGroup.findViewWithTag(languages.get(languageCodes.indexOf(language))).performClick());
			}
			else
			{
				languageToggleGroup.findViewWithTag(languageToggleGroup.findViewWithTag(languages.get(0)).performClick());
			}
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		// The saved string is the toggle's text, which equals its tag because both are set from
		// the same language label.
		LabelToggle toggleButton = languageToggleGroup.findViewWithTag(savedInstanceState.getString("SelectedLang"));

		if(toggleButton != null)
		{
			// Only marks the toggle as checked; it does not load a video.
			languageToggleGroup.check(toggleButton.getId());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LabelToggle selectedToggle = findViewById(languageToggleGroup.getCheckedId());

		if(selectedToggle != null)
		{
			outState.putString("SelectedLang", selectedToggle.getText().toString());
		}
	}
}
