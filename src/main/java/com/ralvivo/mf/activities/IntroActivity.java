/*
 * Runs a six-page onboarding pager and records in shared preferences that the intro has been seen.
 * onCreate binds the views and builds one IntroScreenFragment per intro string. It attaches them
 * to the ViewPager, links the TabLayout as page dots, and adds a shrinking page transformer and a
 * scroll listener. The scroll listener keeps the continue button's label in step with the current
 * page, and onClick reads that label to decide whether to advance or finish. Skipping and
 * finishing both write Prefs_isAppIntroFirstTime = false to the "Prefs_MutualFund" file and then
 * close the screen.
 */
package com.ralvivo.mf.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.customClasses.FeatureVideoHelpView;

import com.bratetra.ess.R;
import com.ralvivo.mf.adapters.IntroPagerAdapter;
import com.ralvivo.mf.fragments.IntroScreenFragment;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private AppCompatButton skipButton;
    private TabLayout tabLayout;
    private MaterialButton continueButton;
    private SharedPreferences prefs;
    private Toolbar toolbar;
    private FeatureVideoHelpView featureVideoHelpView;

    private void bindViews() {
        viewPager = findViewById(R.id.vpIntro);
        skipButton = findViewById(R.id.btnIntroSkip);
        // Both buttons route to this activity's onClick, which tells them apart by view id. prefs
        // is only assigned later in onCreate, but clicks cannot arrive before onCreate returns.
        skipButton.setOnClickListener(this);
        tabLayout = findViewById(R.id.tlIntroSelector);
        continueButton = findViewById(R.id.btnIntroCoutinue);
        continueButton.setOnClickListener(this);
        featureVideoHelpView = findViewById(R.id.fvhvIntro);
        toolbar = findViewById(R.id.toolbarPortfolioIntro);
    }

    @Override
    public void showFeatureVideoHelp() {
        super.showFeatureVideoHelp();
        // The key is built from the class's simple name, giving
        // "Prefs_featureVideoHelp_IntroActivity". A missing key reads as false, so the help view
        // is shown until that flag is stored as true.
        if (!prefs.getBoolean("Prefs_featureVideoHelp_" + IntroActivity.class.getSimpleName(), false)) {
            featureVideoHelpView.setData(featureVideoData);
            featureVideoHelpView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnIntroSkip) {
            // apply writes in the background, so finish is not held up by the disk write.
            prefs.edit().putBoolean("Prefs_isAppIntroFirstTime", false).apply();
            finish();
        } else if (view.getId() == R.id.btnIntroCoutinue) {
            // The button label doubles as state. Only the text "Continue", set once the last page
            // is reached, ends the intro; any other label advances one page. If next_ralvivo
            // ever read "Continue" in any letter case, every page would end the intro.
            if (!continueButton.getText().toString().equalsIgnoreCase("Continue")) {
                // Advances exactly one page from the current one; with six pages, index 5 is the
                // last.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else {
                prefs.edit().putBoolean("Prefs_isAppIntroFirstTime", false).apply();
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.mf_activity_intro);

        bindViews();

        setSupportActionBar(toolbar);

        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        // The order of these adds is the page order. With six entries, the last index is 5, which
        // is what onPageScrolled compares against.
        List<IntroScreenFragment> fragments = new ArrayList<>();
        fragments.add(IntroScreenFragment.newInstance(R.string.mf_intro_screen1));
        fragments.add(IntroScreenFragment.newInstance(R.string.mf_intro_screen2));
        fragments.add(IntroScreenFragment.newInstance(R.string.mf_intro_screen3));
        fragments.add(IntroScreenFragment.newInstance(R.string.mf_intro_screen4));
        fragments.add(IntroScreenFragment.newInstance(R.string.mf_intro_screen5));
        fragments.add(IntroScreenFragment.newInstance(R.string.mf_intro_screen6));

        IntroPagerAdapter pagerAdapter = new IntroPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);

        // The second argument makes the tabs follow any later change in the adapter's data.
        tabLayout.setupWithViewPager(viewPager, true);

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull final View page, float position) {

                // Worked values: position 0 (centred page) gives |0 - 1| = 1; position ±1 (a
                // neighbour) gives 0; position ±0.5 gives 0.5.
                final float normalizedPosition = Math.abs(Math.abs(position) - 1);

                // Maps 0..1 onto a scale of 0.5..1. The centred page is drawn at full size, a
                // neighbour at half size, and a page halfway through a swipe at 0.75.
                page.setScaleX(normalizedPosition / 2 + 0.5f);
                page.setScaleY(normalizedPosition / 2 + 0.5f);
            }
        });

        // Tab indicators are display-only; swallow touches so they can't change the page
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        // Child 0 of the TabLayout holds one view per dot, so each dot gets its own listener.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            linearLayout.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning true consumes every touch, so tapping a dot does nothing.
                    return true;
                }
            });
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // i is the index of the leftmost page currently visible. While swiping from page 4
                // to page 5, i stays 4 until the swipe settles, so "Continue" appears only once
                // page 5 is fully shown. Starting to swipe back from page 5 drops i to 4 and
                // restores the "next" label at once.
                if (i == (viewPager.getAdapter().getCount() - 1)) {
                    continueButton.setText("Continue");
                } else {
                    continueButton.setText(getString(R.string.next_ralvivo));
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }
}
