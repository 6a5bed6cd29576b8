/*
 * Shows a full-screen, three-page walkthrough of images in a ViewPager with a dot indicator,
 * driven by swipes and a single button. As pages scroll, the button text switches between next and
 * continue. The click handler reads that text back to decide whether to advance one page or to
 * save the "miService" intro flag as false and close the screen.
 */
package com.bratetra.ess.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapters.IntroSlidePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.fragments.IntroSlideFragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionMIActivity extends AppCompatActivity implements View.OnClickListener {
  private ViewPager viewPager;
  private TabLayout tabLayout;
  private Button nextButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, otherwise the framework throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);


    setContentView(R.layout.activity_permission_mi);

    bindViews();

    List<IntroSlideFragment> fragments = new ArrayList<>();
    fragments.add(IntroSlideFragment.newInstance(R.drawable.img_mi_permission_1));
    fragments.add(IntroSlideFragment.newInstance(R.drawable.img_mi_permission_2));
    fragments.add(IntroSlideFragment.newInstance(R.drawable.img_mi_permission_3));
    // With this behaviour only the visible slide fragment is resumed; the others stay at most
    // started.
    IntroSlidePagerAdapter introSlidePagerAdapter = new IntroSlidePagerAdapter(
        getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);

    viewPager.setAdapter(introSlidePagerAdapter);

    tabLayout.setupWithViewPager(viewPager, true);

    // Scale is 0.5 plus half the distance of |position| from 1: a centred page (0) is full size, a
    // page one slot away (±1) is half size, and one halfway across (0.5) is at 0.75.
    viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
      @Override
      public void transformPage(View page, float position) {
        // Scale pages down as they move away from the centre
        page.setScaleX(0.5f + (Math.abs(Math.abs(position) - 1)) / 2);
        page.setScaleY(0.5f + (Math.abs(Math.abs(position) - 1)) / 2);
      }
    });

    // Tabs only indicate the page; swallow touches so they can't be used to switch pages
    LinearLayout tabs = (LinearLayout) tabLayout.getChildAt(0);
    for (int k = 0; k < tabs.getChildCount(); k++) {
      tabs.getChildAt(k).setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
          return true;
        }
      });
    }

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int i) {

      }

      @Override
      public void onPageScrolled(int i, float v, int i1) {
        // i is the index of the leftmost visible page, so the text becomes continue only once the
        // last page, index 2 of 3, is at the left edge.
        if (i == viewPager.getAdapter().getCount() - 1) {
          nextButton.setText(R.string.intro_continue);
        } else {
          nextButton.setText(R.string.intro_next);
        }
      }

      @Override
      public void onPageSelected(int i) {
      }
    });

  }

  private void bindViews() {
    viewPager = findViewById(R.id.vpPermissionMI);
    tabLayout = findViewById(R.id.tlPermissionMI);
    nextButton = findViewById(R.id.btnPermissionMI);
    nextButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnPermissionMI:
        // The button's own text is the state here: matching the continue string means the last
        // page was reached.
        if (nextButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.intro_continue))) {
          AppController.getInstance().saveIntroFlag("miService", Boolean.FALSE);
          finish();
        } else {
          viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
        break;
    }
  }
}
