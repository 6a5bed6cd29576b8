/*
 * Base activity that, on creation, asks ProfileApi for the help video keyed by the running
 * subclass's simple class name. When the answer carries a non-empty video list, it stores the
 * model and calls two empty hooks for subclasses to override. Retrofit delivers the callback later
 * on the main thread, so a subclass's own onCreate has finished before the hooks run.
 */
package com.ralvivo.mf.customClasses;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvivo.mf.api.ProfileApi;
import com.ralvivo.mf.models.FeatureVideoHelpModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the mutual-fund screens. Each screen asks the server for its help video
 * (GetFeatureVideoHelp, named by the screen's class); when one is found it is kept in
 * featureVideoData / featureVideoHelpData and the screen's hooks show it.
 */
public class BaseActivity extends AppCompatActivity {

    protected FeatureVideoHelpModel featureVideoData;
    protected FeatureVideoHelpModel featureVideoHelpData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getClass() is the running subclass, not BaseActivity, so each screen asks for its own
        // entry.
        ProfileApi.getFeatureVideoHelp(this, getClass().getSimpleName(), new Callback<FeatureVideoHelpModel>() {
            @Override
            public void onResponse(Call<FeatureVideoHelpModel> call, Response<FeatureVideoHelpModel> response) {
                FeatureVideoHelpModel help = response.body();
                // Only a 200 with a non-empty video list counts. Any other answer, and onFailure,
                // leaves both fields null and skips the hooks. The isFinishing check keeps a
                // closing screen from being updated.
                if (response.code() == 200 && help != null && help.getVideoList() != null
                        && !help.getVideoList().isEmpty() && !isFinishing()) {
                    // Both fields refer to the same model, one per hook.
                    featureVideoData = help;
                    featureVideoHelpData = help;
                    showFeatureVideoHelp();
                    onVideoHelpLoaded();
                }
            }

            @Override
            public void onFailure(Call<FeatureVideoHelpModel> call, Throwable t) {
            }
        });
    }

    /** Called when this screen's help video is known (featureVideoData). */
    public void showFeatureVideoHelp() {
    }

    /** Called when this screen's help video is known (featureVideoHelpData). */
    public void onVideoHelpLoaded() {
    }
}
