package com.ralvivo.mf.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.google.gson.Gson;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.FactoHREmpDataModel;
import com.ralvivo.mf.session.AppSession;

/**
 * The mutual-fund module's home. Its user is the host app's employee (AppSession.factoHrEmpJson);
 * the intro shows on the first launch, and the module's screens open from here.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /** The signed-in employee as the module knows them; the profile wizard records the new MF profile id on it. */
    public static FactoHREmpDataModel userProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_main);
        setTitle(R.string.mf_home_title);

        userProfile = AppSession.factoHrEmpJson != null
                ? new Gson().fromJson(AppSession.factoHrEmpJson, FactoHREmpDataModel.class)
                : new FactoHREmpDataModel();
        ((TextView) findViewById(R.id.tvMfHomeWelcome)).setText(getString(R.string.mf_home_welcome, userProfile.getEmployeeName()));

        findViewById(R.id.btnMfHomeArticles).setOnClickListener(this);
        findViewById(R.id.btnMfHomeImageInfographics).setOnClickListener(this);
        findViewById(R.id.btnMfHomeVideoInfographics).setOnClickListener(this);

        SharedPreferences prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        if (prefs.getBoolean("Prefs_isAppIntroFirstTime", true)) {
            startActivity(new Intent(this, IntroActivity.class));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnMfHomeArticles) {
            startActivity(new Intent(this, ArticlesActivity.class));
        } else if (view.getId() == R.id.btnMfHomeImageInfographics) {
            startActivity(new Intent(this, ImageInfographicsActivity.class));
        } else if (view.getId() == R.id.btnMfHomeVideoInfographics) {
            startActivity(new Intent(this, VideoInfographicsActivity.class));
        }
    }
}
