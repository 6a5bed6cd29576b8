/*
 * Shows one portfolio scheme's transactions in four status tabs: All, Pending, Confirmed and
 * Cancelled. Each tab is a TransactionListFragment built for the scheme passed in the
 * "PortfolioScheme" serializable extra. The options menu adds a transaction-type filter (All,
 * Lumpsum, SIP, Redeem), which onOptionsItemSelected applies to every tab through getTabFragment.
 * A page-change listener resets that filter to All each time a swipe settles. Without the extra,
 * no tabs are built and an error dialog is shown whose OK button closes the screen.
 */
package com.ralvivo.mf.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.PortfolioResponseModel;

import com.bratetra.ess.R;
import com.ralvivo.mf.adapters.MFPagerAdapter;
import com.ralvivo.mf.fragments.TransactionListFragment;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.LoginHelper;

public class InvestmentTransactionsActivity extends BaseActivity {

    private PortfolioResponseModel.Schemes selectedScheme;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MFPagerAdapter pagerAdapter;

    private void bindViews() {
        toolbar = findViewById(R.id.transactionListToolbar);
        tabLayout = findViewById(R.id.transactionListTabLayout);
        viewPager = findViewById(R.id.transactionListViewPager);
    }

    /**
     * Looks the tab's fragment up through the adapter instead of keeping the instances from
     * setupTabs. The instantiateItem call is wrapped in startUpdate and finishUpdate, the
     * bracketing the PagerAdapter contract expects around item changes.
     */
    private TransactionListFragment getTabFragment(int position) {
        pagerAdapter.startUpdate(viewPager);
        // The cast holds because setupTabs adds only TransactionListFragment pages.
        TransactionListFragment fragment = (TransactionListFragment) pagerAdapter.instantiateItem(viewPager, position);
        pagerAdapter.finishUpdate(viewPager);
        return fragment;
    }

    private void setupTabs(ViewPager viewPager, PortfolioResponseModel.Schemes schemes) {
        pagerAdapter = new MFPagerAdapter(getSupportFragmentManager());

        // "All" is added first, so it is tab 0. The loop then adds Pending, Confirmed and
        // Cancelled as tabs 1 to 3. Each title also serves as the status string given to its
        // fragment.
        TransactionListFragment allFragment = TransactionListFragment.newInstance(schemes, "All");
        pagerAdapter.addFragment(allFragment, "All");

        String[] titles = new String[]{"Pending", "Confirmed", "Cancelled"};
        for (int i = 0; i < titles.length; i++) {
            TransactionListFragment fragment = TransactionListFragment.newInstance(schemes, titles[i]);
            pagerAdapter.addFragment(fragment, titles[i]);
        }

        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Holds the last scroll state seen by this listener, starting at 0, the idle state.
            // Comparing it with the new state detects the moment a swipe settles.
            int previousState = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Settling -> idle: a page change has finished, so reset the filter to "All"
                if (previousState == 2 && i == 0) {
                    // optionsMenu stays null until onCreateOptionsMenu runs, so a swipe before
                    // that resets nothing. The reset goes through onOptionsItemSelected so that
                    // the tab filters and the checked menu item change together.
                    if (optionsMenu != null) {
                        onOptionsItemSelected(optionsMenu.findItem(R.id.menu_transactions_all));
                    }
                }
                previousState = i;
            }
        });
    }

    /**
     * Assigned in onCreateOptionsMenu and read by the page-change listener in setupTabs.
     */
    private Menu optionsMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_investment_transactions);

        bindViews();

        setSupportActionBar(toolbar);

        setTitle(getString(R.string.transactions));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsUtils.trackScreen(this, "InvestmentTransactionsAct");

        if (getIntent().hasExtra("PortfolioScheme")) {

            selectedScheme = (PortfolioResponseModel.Schemes) getIntent().getSerializableExtra("PortfolioScheme");

            // setupTabs must run before setupWithViewPager, so the TabLayout reads its four titles
            // from an adapter that is already filled.
            setupTabs(viewPager, selectedScheme);

            tabLayout.setupWithViewPager(viewPager);

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(InvestmentTransactionsActivity.this);
            builder.setTitle(getString(R.string.error));
            builder.setMessage(getString(R.string.something_went_wrong));
            // Non-cancellable, so the only way out is OK, which finishes the activity.
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.create().show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_transaction_list, menu);
        // Kept so the page listener can later find the All item and select it.
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            if (item.getItemId() == R.id.menu_transactions_all) {
                // Each filter branch walks over all tabs, so every status tab ends up showing the
                // same transaction type.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    TransactionListFragment fragment = getTabFragment(i);
                    fragment.setFilter("All");
                }

            } else if (item.getItemId() == R.id.menu_transactions_lumpsum) {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    TransactionListFragment fragment = getTabFragment(i);
                    fragment.setFilter("Lumpsum");
                }

            } else if (item.getItemId() == R.id.menu_transactions_sip) {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    TransactionListFragment fragment = getTabFragment(i);
                    fragment.setFilter("SIP");
                }

            } else if (item.getItemId() == R.id.menu_transactions_redeem) {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    TransactionListFragment fragment = getTabFragment(i);
                    fragment.setFilter("Redeem");
                }

            } else if (item.getItemId() == R.id.menu_chat_support) {
                // Chat support also falls through to setChecked below.
                LoginHelper.openChatSupport(this);
            }
        }

        // Runs for every selected item, Up and chat support included, not only the filters.
        item.setChecked(true);
        return super.onOptionsItemSelected(item);
    }
}
