/*
 * Shows the user's mutual fund portfolio: totals, gain or loss with ROI, pending-order cards, a
 * two-tab pager of scheme data and report downloads. onCreate binds the views and calls
 * ensureMfProfile, which sends the user to login (request 1004), asks for a profile (request 1007)
 * or calls loadPortfolio, and onActivityResult routes those results back into the same check.
 * loadPortfolio fetches through UserProfileHelper, stores the reply in the static
 * portfolioResponse and passes it to showPortfolio, which fills the header and rebuilds the pager.
 * The profile id in shared preferences gates loading and downloads, and currentPageIndex carries
 * the selected tab across refreshes and pauses.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.ralvivo.mf.api.ReportDownloader;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.customClasses.FeatureVideoHelpView;
import com.ralvivo.mf.customClasses.WrapContentHeightViewPager;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import com.bratetra.ess.R;
import com.ralvivo.mf.adapters.MFPagerAdapter;
import com.ralvivo.mf.fragments.FundListFragment;
import com.ralvivo.mf.fragments.SummaryFragment;
import com.ralvivo.mf.constants.AppConstants;
import com.ralvivo.mf.session.AppSession;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.LoginHelper;
import com.ralvivo.mf.utils.PermissionHelper;
import com.ralvivo.mf.utils.UserProfileHelper;

import retrofit2.Response;

/**
 * Acts as the click listener for the three pending-order cards and the two report cards, which
 * bindViews registers with this activity.
 */
public class PortfolioActivity extends BaseActivity implements View.OnClickListener {

    private TextView currentValueText, investedAmountText, sipAmountText, redeemAmountText, lumpsumAmountText, sipCountText, redeemCountText, lumpsumCountText;
    /**
     * Static, so the last fetched portfolio outlives this instance; loadPortfolio assigns it on a
     * 200 reply, showPortfolio reads its scheme list, and request 2011 redraws it without a new
     * fetch.
     */
    public static MailbackPortfolioResponseModel portfolioResponse;
    private androidx.appcompat.widget.AppCompatTextView currentGainLossText, roiText;
    private AppCompatImageView noDataImage;

    private android.app.ProgressDialog progressDialog;
    private SharedPreferences prefs;
    private Toolbar toolbar;

    private TabLayout tabLayout;
    private WrapContentHeightViewPager viewPager;
    private LinearLayout fragmentContainer;
    private SummaryFragment summaryFragment;
    private FundListFragment fundListFragment;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    private FeatureVideoHelpView featureVideoHelpView;
    private CardView lumpsumCard, redeemCard, sipCard;

    private SwipeRefreshLayout swipeRefresh;
    public MaterialCardView elssReportCard;
    private MaterialCardView downloadReportCard;
    /**
     * Tab to reselect after the pager is rebuilt; saved on pause and before a swipe refresh,
     * applied in showPortfolio, and starting at the first tab.
     */
    int currentPageIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_portfolio);
        bindViews();
        setTitle(getString(R.string.portfolio));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsUtils.trackScreen(this, "PortfolioAct");
        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        // Not cancelable, so it stays up while a fetch is running; loadPortfolio shows it and each
        // branch of its callback closes it.
        progressDialog = new android.app.ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The current tab is read only once the pager has children, that is after a load
                // has filled it; before that the saved index is kept.
                if (viewPager.getChildCount() > 0)
                    currentPageIndex= viewPager.getCurrentItem();
                loadPortfolio();
            }
        });
        ensureMfProfile();
    }

    /**
     * Checks two stored values in order: an unregistered user goes to login with skipping
     * disabled, a registered user with an empty profile id gets a modal prompt, and only when both
     * are set does it load. It runs again after login and after profile creation, so each pass
     * moves one step further.
     */
    private void ensureMfProfile() {
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent intent = new Intent(PortfolioActivity.this, LoginMobileActivity.class);
                intent.putExtra("isSkipAllowed", false);
                startActivityForResult(intent, 1004);
            } else if (prefs.getString("Prefs_mfProfileId", "").isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.profile);
                builder.setMessage(R.string.create_mf_profile);
                builder.setCancelable(false);
                builder.setNegativeButton(getString(R.string.cancel), null);
                builder.setPositiveButton(getString(R.string.create_profile), null);
                profileDialog = builder.create();
                // Button listeners are set in onShow because getButton returns the buttons only
                // after the dialog is shown; this replaces the builder's default handling, so the
                // positive button dismisses the dialog itself.
                profileDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {

                        profileDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Declining closes the screen, since nothing can be loaded without
                                // a profile id.
                                finish();
                            }
                        });

                        profileDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (profileDialog.isShowing())
                                    profileDialog.dismiss();
                                Intent intent = new Intent(PortfolioActivity.this, MobileActivity.class);
                                intent.putExtra("ProfileType", AppConstants.PROFILE_TYPE_INDIVIDUAL);
                                // The result arrives as request 1007, where the returned
                                // MFProfileId is saved and ensureMfProfile runs again.
                                startActivityForResult(intent, 1007);


                            }
                        });
                    }
                });
                profileDialog.show();
            } else {
                loadPortfolio();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Kept as a field so the onShow and button callbacks can reach the dialog that was built.
     */
    private AlertDialog profileDialog;

    /**
     * Chat needs a registered user; otherwise login starts with request 2003, whose result handler
     * fetches the profile and then opens partner contact details or comes back here.
     */
    private void openChatAfterLogin() {
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent intent = new Intent(PortfolioActivity.this, LoginMobileActivity.class);
                intent.putExtra("isSkipAllowed", false);
                startActivityForResult(intent, 2003);
            } else {
                LoginHelper.openChatSupport( PortfolioActivity.this );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the header from the given portfolio and rebuilds the tabs; it is called with
     * portfolioResponse after a fetch and on request 2011.
     */
    private void showPortfolio(MailbackPortfolioResponseModel portfolio) {
        currentValueText.setText("\u20b9" + " " + UserProfileHelper.formatAmount( portfolio.getCurrentValue() ));
        investedAmountText.setText("\u20b9" + " " + UserProfileHelper.formatAmount( portfolio.getInvestedAmount() ));

        // Report download is offered only when the invested amount is above zero; zero or a
        // negative amount hides the card.
        if(portfolio.getInvestedAmount()>0)
            downloadReportCard.setVisibility(View.VISIBLE);
        else
            downloadReportCard.setVisibility(View.GONE);

        //for gain/loss amount
        if (portfolio.getCurrentGainLoss() < 0) {
            // A loss shows a minus sign before the currency and the absolute amount, so -1500
            // becomes "- ₹ " plus the formatted 1500 in red; a gain gets "+ " in green, and zero
            // is white with no sign.
            currentGainLossText.setText("- " + "\u20b9" + " " + UserProfileHelper.formatAmount( Math.abs(portfolio.getCurrentGainLoss()) ));
            currentGainLossText.setTextColor(getResources().getColor(R.color.md_red_500));
        } else if (portfolio.getCurrentGainLoss() > 0) {
            currentGainLossText.setText("+ " + "\u20b9" + " " + UserProfileHelper.formatAmount( portfolio.getCurrentGainLoss() ));
            currentGainLossText.setTextColor(getResources().getColor(R.color.md_green_500));
        } else {
            currentGainLossText.setText("\u20b9" + " " + UserProfileHelper.formatAmount( portfolio.getCurrentGainLoss() ));
            currentGainLossText.setTextColor(getResources().getColor(R.color.md_white_1000));
        }

        // The ROI is shown with two decimals inside brackets, so 7.5 displays as "(7.50%)".
        roiText.setText("(" + String.format("%.2f", portfolio.getROI()) + "%" + ")");

        //for Roi percentage
        if (UserProfileHelper.parseAmount( String.valueOf( portfolio.getROI() ) ) < 0) {
            // The colour is chosen from the ROI turned into text and parsed back with
            // UserProfileHelper.parseAmount: below zero red, above zero green, zero white.
            roiText.setTextColor(getResources().getColor(R.color.md_red_500));
        } else if (UserProfileHelper.parseAmount( String.valueOf( portfolio.getROI() ) ) > 0) {
            roiText.setTextColor(getResources().getColor(R.color.md_green_500));
        } else {
            roiText.setTextColor(getResources().getColor(R.color.md_white_1000));
        }

        // Each redraw resets the stored scheme filter to the all-schemes option; onDestroy later
        // sets it to -1.
        prefs.edit().putInt("Prefs_selectedFilterOption", R.id.menu_filter_schemes_all).apply();

        // Reads the scheme list from the static portfolioResponse, which loadPortfolio sets to the
        // same object before calling here. A missing or empty list hides the tabs and shows the
        // no-data image.
        if (portfolioResponse.getSchemeWiseTrans()!=null && portfolioResponse.getSchemeWiseTrans().size() > 0) {
            fragmentContainer.setVisibility(View.VISIBLE);
            noDataImage.setVisibility(View.GONE);
            // Both fragments are made again from the same scheme list on each display, and
            // setupViewPager gives the pager a new adapter holding them.
            summaryFragment  = summaryFragment.newInstance( portfolio.getSchemeWiseTrans() );
            fundListFragment = fundListFragment.newInstance(portfolio.getSchemeWiseTrans());
            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
            // Keeps every page alive offscreen, using the pager's current child count, and then
            // returns to the tab saved in currentPageIndex.
            viewPager.setOffscreenPageLimit(viewPager.getChildCount());
            viewPager.setCurrentItem(currentPageIndex);

        } else {
            fragmentContainer.setVisibility(View.GONE);
            noDataImage.setVisibility(View.VISIBLE);
        }

        // Each pending-order entry shows or hides the card for its type according to its order
        // count, entries of any other type are ignored, and a type with no entry leaves its card
        // as it was. For example, an "SIP" entry with count 3 shows the SIP card with "3" and its
        // formatted amount.
        if (portfolio.getPendingOrdersList() != null && portfolio.getPendingOrdersList().size() > 0) {
            for (int i = 0; i < portfolio.getPendingOrdersList().size(); i++) {
                switch (portfolio.getPendingOrdersList().get(i).getOrderType()) {
                    case "LumpSum":
                        if (portfolio.getPendingOrdersList().get(i).getOrderCount() > 0) {
                            lumpsumCard.setVisibility(View.VISIBLE);
                            lumpsumCountText.setText(String.valueOf(portfolio.getPendingOrdersList().get(i).getOrderCount()));
                            lumpsumAmountText.setText("\u20b9" + " " + UserProfileHelper.formatAmount( portfolio.getPendingOrdersList().get(i).getAmount() ));
                        } else {
                            lumpsumCard.setVisibility(View.GONE);
                        }
                        break;
                    case "SIP":
                        if (portfolio.getPendingOrdersList().get(i).getOrderCount() > 0) {
                            sipCard.setVisibility(View.VISIBLE);
                            sipCountText.setText(String.valueOf(portfolio.getPendingOrdersList().get(i).getOrderCount()));
                            sipAmountText.setText("\u20b9" + " " + UserProfileHelper.formatAmount( portfolio.getPendingOrdersList().get(i).getAmount() ));
                        } else {
                            sipCard.setVisibility(View.GONE);
                        }
                        break;
                    case "Redeem":
                        if (portfolio.getPendingOrdersList().get(i).getOrderCount() > 0) {
                            redeemCard.setVisibility(View.VISIBLE);
                            redeemCountText.setText(String.valueOf(portfolio.getPendingOrdersList().get(i).getOrderCount()));
                            redeemAmountText.setText("\u20b9" + " " + UserProfileHelper.formatAmount( portfolio.getPendingOrdersList().get(i).getAmount() ));
                        } else {
                            redeemCard.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Looks up each view once and gives the five cards this activity as their click listener.
     */
    private void bindViews() {
        currentValueText = findViewById(R.id.tvPortfolioCurrentValue);
        investedAmountText = findViewById(R.id.tvPortfolioInvestmentAmount);
        roiText = findViewById(R.id.tvPortfolioROI);
        swipeRefresh = findViewById(R.id.srlPortfolio);
        lumpsumCountText = findViewById(R.id.tvPortfolioPendingLumpsumOrdersCount);
        lumpsumAmountText = findViewById(R.id.tvPortfolioPendingLumpsumOrdersAmount);
        lumpsumCard = findViewById(R.id.cvPortfolioPendingLumpsumOrders);
        lumpsumCard.setOnClickListener(this);
        sipCountText = findViewById(R.id.tvPortfolioPendingSIPOrdersCount);
        sipAmountText = findViewById(R.id.tvPortfolioPendingSIPOrdersAmount);
        sipCard = findViewById(R.id.cvPortfolioPendingSIPOrders);
        sipCard.setOnClickListener(this);
        redeemCountText = findViewById(R.id.tvPortfolioPendingRedeemOrdersCount);
        redeemAmountText = findViewById(R.id.tvPortfolioPendingRedeemOrdersAmount);
        redeemCard = findViewById(R.id.cvPortfolioPendingRedeemOrders);
        redeemCard.setOnClickListener(this);
        currentGainLossText = findViewById(R.id.tvPortfolioCurrentGainLoss);
        toolbar = findViewById(R.id.portfolioToolbar);
        // Installing the toolbar here is what lets onCreate call getSupportActionBar right after
        // bindViews.
        setSupportActionBar(toolbar);
        collapsingToolbar = findViewById(R.id.collapsingToolbarPortfolio);
        appBarLayout = findViewById(R.id.appbarPortfolio);
        downloadReportCard = findViewById(R.id.cvPortfolioDownloadReport);
        downloadReportCard.setOnClickListener(this);
        featureVideoHelpView = findViewById(R.id.fvhvPortfolio);
        tabLayout=findViewById(R.id.mfPortFolioTabLayout);
        viewPager = findViewById(R.id.mfPortfolioViewPager);
        fragmentContainer = findViewById(R.id.llPortfolioFragmentContainer);
        noDataImage=findViewById(R.id.ivPortfolioNoData);
        //for Elss report card
        elssReportCard=findViewById(R.id.cvPortfolioDownloadELSSReport);
        elssReportCard.setOnClickListener(this);
    }
    /**
     * Adds Summary and then Fund List, so tab 0 is the summary, and sets the new adapter on the
     * pager passed in.
     */
    private  void  setupViewPager(ViewPager viewPager)
    {
        MFPagerAdapter adapter  = new MFPagerAdapter( getSupportFragmentManager() );
        adapter.addFragment(summaryFragment, "Summary");
        adapter.addFragment(fundListFragment, "Fund List");
        adapter.setBehavior(-2);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // resize the pager to the current page's content
                PortfolioActivity.this.viewPager.updateHeight(PortfolioActivity.this.viewPager.getCurrentItem());
            }
        });
    }




    /**
     * Shows the help video view only while the preference keyed by this class's simple name is
     * still false; featureVideoData is inherited from BaseActivity.
     */
    @Override
    public void showFeatureVideoHelp() {
        super.showFeatureVideoHelp();

        if (!prefs.getBoolean("Prefs_featureVideoHelp_" + PortfolioActivity.class.getSimpleName(), false)) {
            featureVideoHelpView.setData(featureVideoData);
            featureVideoHelpView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode ==2011)
            {
                if (resultCode == RESULT_OK)
                  showPortfolio( portfolioResponse );
                return;
            }
            else if (requestCode == 1004) {
                if (resultCode == RESULT_OK) {
                    UserProfileHelper.fetchUserProfile(this, new UserProfileHelper.ProfileCallback() {
                        @Override
                        public void onProfileLoaded(UserProfileModel userProfileModelResponse) {
                            // loadPortfolio returns at once if no profile id is stored yet, and
                            // ensureMfProfile then asks for one.
                            loadPortfolio();
                            ensureMfProfile();
                        }
                    });
                    return;
                }
            }
            else if (requestCode == 2003)  //open Chat
            {
                if (resultCode != RESULT_OK)
                    return;

                UserProfileHelper.fetchUserProfile(PortfolioActivity.this, new UserProfileHelper.ProfileCallback() {
                    @Override
                    public void onProfileLoaded(UserProfileModel userProfileModelResponse) {
                        if (AppSession.partnerDetails != null)
                            startActivity(new Intent(PortfolioActivity.this, PartnerContactDetailActivity.class));
                        else
                            openChatAfterLogin();
                    }
                });
                return;
            }
            else if (requestCode == 1007) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Storing the id lets ensureMfProfile take its loading branch; when data
                        // is null the screen stays open and nothing is stored.
                        prefs.edit().putString("Prefs_mfProfileId", data.getStringExtra("MFProfileId")).apply();
                        ensureMfProfile();
                    }
                    return;
                }
            }
            else {
                return;
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK to the caller, whether the screen is left with Back or with the
        // Up button.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The Lumpsum and Redeem cards open the order list for that type, and the SIP card opens
        // SIPActivity.
        if (v.getId() == R.id.cvPortfolioPendingLumpsumOrders) {
            intent = new Intent(this, OrderListActivity.class);
            intent.putExtra("SelectOrderType", "Lumpsum");
            startActivity(intent);

        } else if (v.getId() == R.id.cvPortfolioPendingSIPOrders) {
            intent = new Intent(this, SIPActivity.class);
            intent.putExtra("SelectOrderType", "SIP");
            startActivity(intent);

        } else if (v.getId() == R.id.cvPortfolioPendingRedeemOrders) {
            intent = new Intent(this, OrderListActivity.class);
            intent.putExtra("SelectOrderType", "Redeem");
            startActivity(intent);

        } else if (v.getId() == R.id.cvPortfolioDownloadReport) {

            // Downloads at once when the storage permission is already held; otherwise the request
            // uses 2015, and onRequestPermissionsResult runs the same download once the permission
            // is granted.
            if (PermissionHelper.checkOrRequestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", 2015)) {
                ReportDownloader.download( this, "Transaction", "", prefs.getString( "Prefs_mfProfileId", "" ) );
            }

        } else if (v.getId() == R.id.cvPortfolioDownloadELSSReport) {

            // Same flow as the transaction report, using request 2020 and passing "ELSS" as the
            // second report argument.
            if (PermissionHelper.checkOrRequestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", 2020)) {
                ReportDownloader.download( this, "Transaction", "ELSS", prefs.getString( "Prefs_mfProfileId", "" ) );
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Reuses the scheme search menu but hides its filter and search items, leaving the other
        // items visible.
        getMenuInflater().inflate(R.menu.menu_search_scheme, menu);

        MenuItem item = menu.findItem(R.id.menu_filter_scheme);
        item.setVisible(false);

        MenuItem itemSearch = menu.findItem(R.id.searchMFScheme);
        itemSearch.setVisible(false);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clears the stored filter to -1 when the screen is destroyed, undoing the all-schemes
        // value that showPortfolio writes.
        prefs.edit().putInt("Prefs_selectedFilterOption", -1).apply();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through onBackPressed so it also sets RESULT_OK; chat support opens partner
        // contact details when AppSession holds them, otherwise it goes through the login check.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }  else if (item.getItemId() == R.id.menu_chat_support) {
            if (AppSession.partnerDetails != null)
                startActivity(new Intent(this, PartnerContactDetailActivity.class));
            else
                openChatAfterLogin();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the selected tab so a later rebuild in showPortfolio returns to it.
        if (viewPager.getChildCount() > 0)
            currentPageIndex = viewPager.getCurrentItem();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked; an empty array, as when the request is
        // interrupted, means no download.
        if (requestCode == 2015) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ReportDownloader.download( this, "Transaction", "", prefs.getString( "Prefs_mfProfileId", "" ) );
            }
        } else if (requestCode == 2020) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ReportDownloader.download( this, "Transaction", "ELSS", prefs.getString( "Prefs_mfProfileId", "" ) );
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Does nothing without a stored profile id. Otherwise it shows the blocking progress dialog
     * and fetches: a 200 reply is cached and displayed, any other code shows the server error and
     * closes the screen when that dialog is dismissed, and a null response shows a general failure
     * and also closes it. Swipe refresh stops in every branch.
     */
    public void loadPortfolio() {
        if (prefs.getString("Prefs_mfProfileId", "").isEmpty())
            return;

        progressDialog.show();

        UserProfileHelper.fetchPortfolio(this, new UserProfileHelper.PortfolioCallback() {
            @Override
            public void onResult(Response<MailbackPortfolioResponseModel> response) {
                if (response != null) {
                    try {
                        if (response.code() == 200) {
                            swipeRefresh.setRefreshing(false);
                            // Stored in the static field before the display call because
                            // showPortfolio reads the scheme list from there.
                            portfolioResponse = response.body();
                            showPortfolio( portfolioResponse );

                        } else {
                            swipeRefresh.setRefreshing(false);
                            DialogUtils.showErrorDialog(PortfolioActivity.this, response.errorBody(), new DialogUtils.DialogListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // The finally block closes the progress dialog even when showPortfolio
                        // throws, which the catch only logs.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                } else {
                    swipeRefresh.setRefreshing(false);
                    DialogUtils.showFailureDialog(PortfolioActivity.this, new DialogUtils.DialogListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

            }
        });
    }
}
