/*
 * Loads a list of infographics from ImageInfographicApi and shows them in a vertical pager through
 * InfographicsPagerAdapter, with a current-page and total counter. onCreate binds the views and
 * reads a first-visit flag from shared preferences to decide whether the info card is shown. It
 * then builds a non-cancelable wait dialog, starts the request and registers a page listener. The
 * response either fills the pager or shows an error dialog whose dismissal finishes the activity.
 * Dismissing the card stores the flag, so later visits start with it hidden. Moving past the first
 * page shows a move-to-top button.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.ralvivo.mf.api.ImageInfographicApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.customClasses.VerticalViewPager;
import com.ralvivo.mf.models.ImageInfographicModel;

import com.bratetra.ess.R;
import com.ralvivo.mf.adapters.InfographicsPagerAdapter;
import com.ralvivo.mf.utils.DialogUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ImageInfographicsActivity
 *
 * Shows infographic images in a VerticalViewPager.
 * Supports an info card shown on the first visit, a move to top button
 * and page number display.
 */
public class ImageInfographicsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One page per infographic; its page changes drive the counter text and the move-to-top
     * button.
     */
    private VerticalViewPager infographicsPager;
    private AppCompatButton dismissButton;
    /**
     * The info card container and its companion view are shown or hidden together, and the dismiss
     * branch in onClick acts only when both are visible.
     */
    private RelativeLayout infoRelativeLayout;
    private View infoLayoutView;
    /**
     * One-based number of the selected page.
     */
    private AppCompatTextView viewPagerCountText;
    /**
     * Size of the loaded list.
     */
    private AppCompatTextView totalCountText;
    private AppCompatTextView infoTextView;
    /**
     * Holds both counters; it is shown only once a non-null list arrives and hidden when a 200
     * response has a null body.
     */
    private LinearLayout countLayout;
    /**
     * Visible on any page after the first; tapping it returns the pager to page 0.
     */
    private AppCompatImageView moveToTopButton;

    /**
     * Non-cancelable wait dialog for the request, closed by either callback or by onDestroy.
     */
    private ProgressDialog progressDialog;
    /**
     * Start page taken from the launching intent; stays 0 when the extra is absent.
     */
    private int currentPosition = 0;
    /**
     * Body of the last 200 response; null before then or when that body is null.
     */
    private List<ImageInfographicModel> infographics;
    /**
     * Store holding the first-visit flag, read in onCreate and written when the card is dismissed.
     */
    private SharedPreferences preferences;

    /**
     * Must run after setContentView or the lookups find nothing; registers this activity as the
     * click listener for the dismiss button, the card and the move-to-top icon.
     */
    private void bindViews() {
        infographicsPager = findViewById(R.id.infographicsViewPager);
        dismissButton = findViewById(R.id.btnImageInfographicsDismiss);
        dismissButton.setOnClickListener(this);
        infoRelativeLayout = findViewById(R.id.rlImageInfographicsInfoLayout);
        infoRelativeLayout.setOnClickListener(this);
        infoLayoutView = findViewById(R.id.viewImageInfographicsInfoLayout);
        viewPagerCountText = findViewById(R.id.tvImageInfographicsViewPagerCount);
        totalCountText = findViewById(R.id.tvImageInfographicsTotalCount);
        infoTextView = findViewById(R.id.tvImageInfographicsInfoText);
        countLayout = findViewById(R.id.llImgaeInfographicsCount);
        moveToTopButton = findViewById(R.id.ivImageInfographicsMoveToTop);
        moveToTopButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Hides the card and stores false under the first-visit key, so later launches start with
        // it hidden; the visibility check keeps repeated taps from rewriting the preference.
        if (id == R.id.btnImageInfographicsDismiss) {
            if (infoRelativeLayout.getVisibility() == View.VISIBLE && infoLayoutView.getVisibility() == View.VISIBLE) {
                infoRelativeLayout.setVisibility(View.GONE);
                infoLayoutView.setVisibility(View.GONE);
                preferences.edit().putBoolean("Prefs_isImageInfographicsFirstTime", false).apply();
            }
        } else if (id == R.id.rlImageInfographicsInfoLayout) {
            // A tap anywhere on the card is forwarded to the dismiss button, so both paths share
            // one dismissal.
            dismissButton.performClick();
        } else if (id == R.id.ivImageInfographicsMoveToTop) {
            // Page 0 is where the page listener hides this button again.
            infographicsPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_infographics);
        bindViews();

        // A missing first-visit key reads as true, so a fresh install shows the card.
        preferences = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);

        // Show info card only on first visit
        if (preferences.getBoolean("Prefs_isImageInfographicsFirstTime", true)) {
            infoLayoutView.setVisibility(View.VISIBLE);
            infoRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            infoLayoutView.setVisibility(View.GONE);
            infoRelativeLayout.setVisibility(View.GONE);
        }

        // Built before loadInfographics, which calls show() on it straight away.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        loadInfographics();

        // Keeps the counter and the move-to-top button in step with the selected page, e.g.
        // position 2 shows 3 and makes the button visible, while position 0 shows 1 and hides it.
        infographicsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                viewPagerCountText.setText(String.valueOf(position + 1));
                moveToTopButton.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Shows the wait dialog, then requests the list; both callbacks close the dialog before doing
     * anything else.
     */
    private void loadInfographics() {
        progressDialog.show();
        ImageInfographicApi.getInfographics(this, new Callback<List<ImageInfographicModel>>() {
            @Override
            public void onResponse(Call<List<ImageInfographicModel>> call, Response<List<ImageInfographicModel>> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // Only a 200 from response.code() fills the pager. Any other value shows an error
                    // built from response.errorBody(), and dismissing it closes the screen.
                    if (response.code() == 200) {
                        infographics = response.body();
                        // A 200 response with a null body hides the counter and leaves the pager
                        // without an adapter.
                        if (infographics != null) {
                            countLayout.setVisibility(View.VISIBLE);
                            // The counter is set to 1 for the first page here rather than waiting
                            // for the page listener.
                            viewPagerCountText.setText(String.valueOf(1));
                            totalCountText.setText(String.valueOf(infographics.size()));

                            InfographicsPagerAdapter pagerAdapter =
                                    new InfographicsPagerAdapter(ImageInfographicsActivity.this,
                                            getSupportFragmentManager(), infographics);
                            infographicsPager.setAdapter(pagerAdapter);

                            // Optional start index from the caller, e.g. an extra of 3 asks the
                            // pager for the fourth image.
                            if (getIntent().hasExtra("infographicsImagePosition")) {
                                currentPosition = getIntent().getIntExtra(
                                        "infographicsImagePosition", 0);
                                infographicsPager.setCurrentItem(currentPosition);
                            }
                        } else {
                            countLayout.setVisibility(View.GONE);
                        }
                    } else {
                        DialogUtils.showErrorDialog(ImageInfographicsActivity.this, response.errorBody(),
                                new DialogUtils.DialogListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<ImageInfographicModel>> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    DialogUtils.showFailureDialog(ImageInfographicsActivity.this,
                            new DialogUtils.DialogListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so a request still running when the screen goes does not leak its
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
