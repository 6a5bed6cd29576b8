/*
 * Shows an onboarding carousel of ten image slides with dot indicators, a scaling page transition,
 * automatic advance every two seconds, and a tappable privacy-policy line; both buttons simply
 * close the screen. currentPage is shared between the page-change listener, which records manual
 * swipes, and the auto-advance runnable, which steps on from it. A Timer ticks on a background
 * thread and posts each step to a Handler created on the main thread, and onDestroy cancels the
 * timer.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import app.adapters.IntroSlidePagerAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.fragments.IntroSlideFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IntroActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MaterialButton introButton;
    private Button skipButton;
    private AppCompatTextView privacyPolicyView;
    Timer slideTimer;
    /**
     * Because swipes also update this value, the next automatic tick continues from the page the
     * user swiped to.
     */
    int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        setupViews();

        List<IntroSlideFragment> slides = new ArrayList<>();
        slides.add(IntroSlideFragment.newInstance(R.drawable.intro_attendance_shift_leave_management));
        slides.add(IntroSlideFragment.newInstance(R.drawable.intro_geo_fencing));
        slides.add(IntroSlideFragment.newInstance(R.drawable.intro_punch_using_face_recognition));
        slides.add(IntroSlideFragment.newInstance(R.drawable.intro_chatbot));
        slides.add(IntroSlideFragment.newInstance(R.drawable.intro_travel_claim_reimbursement));
        slides.add(IntroSlideFragment.newInstance(R.drawable.intro_mood_survey));
        slides.add(IntroSlideFragment.newInstance(R.drawable.intro_selfie_punch_with_location));
        slides.add(IntroSlideFragment.newInstance(R.drawable.intro_retirement_benefits));
        slides.add(IntroSlideFragment.newInstance(R.drawable.intro_document_sharing));
        slides.add(IntroSlideFragment.newInstance(R.drawable.intro_performance_management));
        IntroSlidePagerAdapter adapter = new IntroSlidePagerAdapter(getSupportFragmentManager(), 1, slides);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager, true);
        // Scale is ||position|-1|/2 + 0.5. The centred page (0) gives 1.0, a neighbour at ±1 gives
        // 0.5, and a page halfway at ±0.5 gives 0.75, so pages shrink as they slide away.
        viewPager.setPageTransformer(false, (page, position) -> {
            float absPosition = Math.abs(Math.abs(position) - 1);
            float scaleValue = (absPosition / 2) + 0.5f;
            page.setScaleX(scaleValue);
            page.setScaleY(scaleValue);
        });

        // The dot strip is the TabLayout's first child; returning true from each dot's touch
        // listener consumes taps, so only swipes and the timer change the page.
        LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setOnTouchListener((v, event) -> true);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Auto start of slide show.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            @Override
            public void run() {
                currentPage++;
                // Wraps to the first slide after the last one; with ten slides, page 9 advances to
                // 10, which resets to 0.
                if (currentPage == slides.size()) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage, true);
            }
        };
        slideTimer = new Timer();
        // The first tick comes after 500 ms and then every 2000 ms; since TimerTask runs off the
        // main thread, the pager change is posted through the handler.
        slideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 500, 2000);
    }

    // Using `setupViews()` method for initializing the
    // views and applying click listener on the button.
    private void setupViews() {
        viewPager = findViewById(R.id.vpIntro);
        tabLayout = findViewById(R.id.tlIntro);
        introButton = findViewById(R.id.btnIntro);
        introButton.setOnClickListener(this);
        skipButton = findViewById(R.id.btnIntroSkip);
        privacyPolicyView = findViewById(R.id.tvPrivacyPolicy);
        skipButton.setOnClickListener(this);
        SpannableString spannableString = new SpannableString(getString(R.string.by_proceeding_further_you_are_agree_privacy_policy));
        // These are character offsets into the string resource where the link and blue colour
        // apply. They must lie within the string's length, or setSpan throws, and must be moved if
        // the text changes.
        int policyStart = 48;
        int policyEnd = 62;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Errors such as there being no app to open the page are caught and printed, so
                // the tap cannot close the screen.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/privacy-policy/"));
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        spannableString.setSpan(clickableSpan, policyStart, policyEnd, 0);
        ForegroundColorSpan handSpan = new ForegroundColorSpan(Color.BLUE);
        spannableString.setSpan(handSpan, policyStart, policyEnd, 0);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the text is
        // coloured but inert.
        privacyPolicyView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicyView.setText(spannableString, TextView.BufferType.SPANNABLE);
        privacyPolicyView.setSelected(true);
    }

    // Using `onClick(View v)` method to handle click listeners
    // of the `Button`.
    @Override
    public void onClick(View view) {
        // Both buttons only finish the activity and set no result.
        switch (view.getId()) {
            case R.id.btnIntro:
                finish();
                break;
            case R.id.btnIntroSkip:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks so the runnable no longer drives the pager once the
        // screen is destroyed.
        if (slideTimer != null) {
            slideTimer.cancel();
        }
    }
}
