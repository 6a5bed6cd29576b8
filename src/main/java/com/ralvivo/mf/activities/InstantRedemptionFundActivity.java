/*
 * Shows the instant-redemption details passed in by the caller under "InstantRedemptionInfo": the
 * scheme's name and category, who runs it and its one-year return, followed by a list of
 * questions. The screen makes no network request; every value comes from that one Info object.
 * Each question row opens its own answer address.
 */
package com.ralvivo.mf.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.InstantRedemptionInfoResponseModel;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

/**
 * What instant redemption is ("InstantRedemptionInfo"): its scheme, who runs it, its returns and
 * its questions; a question opens its answer's page.
 */
public class InstantRedemptionFundActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.mf_activity_instant_redemption_fund);
        setTitle(R.string.mf_instant_redemption);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsUtils.trackScreen(this, "InstaRedeem_Fund");

        // The caller must put an Info with a non-null scheme under this key, because the lines
        // below read the scheme's fields without checking.
        InstantRedemptionInfoResponseModel.Info info = (InstantRedemptionInfoResponseModel.Info) getIntent().getSerializableExtra("InstantRedemptionInfo");
        ((AppCompatTextView) findViewById(R.id.tvInstantRedemptionFundName)).setText(info.getScheme().getSchemeFullName());
        ((AppCompatTextView) findViewById(R.id.tvInstantRedemptionFundCategory)).setText(info.getScheme().getCategory());
        ((AppCompatTextView) findViewById(R.id.tvInstantRedemptionFundPoweredBy)).setText(info.getPoweredBy());
        // A null one-year return is passed on as null and is not converted, so setReturnValue
        // receives no number for that case.
        UserProfileHelper.setReturnValue(this, (TextView) findViewById(R.id.tvInstantRedemptionFund1YrReturn),
                info.getScheme().getFundReturn1y() == null ? null : UserProfileHelper.toDouble(info.getScheme().getFundReturn1y()));
        LinearLayout faqLayout = findViewById(R.id.llInstantRedemptionFundFAQ);
        // When the question list is null the section stays empty, and an empty list gives the same
        // result.
        if (info.getFAQList() != null) {
            for (final InstantRedemptionInfoResponseModel.FAQ faq : info.getFAQList()) {
                // Inflating with faqLayout as the parent but without attaching gives the row that
                // parent's layout params. The row is then added once, at addView below.
                View row = LayoutInflater.from(this).inflate(R.layout.mf_item_two_lines, faqLayout, false);
                ((TextView) row.findViewById(R.id.tvMfItemTitle)).setText(faq.getQuestion());
                // The listener captures this loop's final faq, so each row opens its own
                // question's answer address rather than the last one's.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserProfileHelper.openUrl(InstantRedemptionFundActivity.this, faq.getAnswerUrl());
                    }
                });
                faqLayout.addView(row);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow closes the screen, but the method still returns whatever super returns
        // rather than true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
