/*
 * Lets the user pick one or more mutual fund schemes for a goal and hands the chosen list back to
 * the calling screen as the activity result. On start it asks GoalApi for schemes tied to the goal
 * id from the intent. If that list comes back empty or with a non-200 code, it falls back to
 * MFSchemeApi's paged list. The search box, the View All button and scrolling to the bottom all
 * drive that paged loader. Selected schemes live in one list shared with the adapter, and each is
 * mirrored as a removable chip, so every change to that list is followed by an adapter refresh.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.api.GoalApi;
import com.ralvivo.mf.api.MFSchemeApi;
import com.ralvivo.mf.models.MFSchemeListModel;
import com.ralvivo.mf.models.SchemePageListResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import com.bratetra.ess.R;
import com.ralvivo.mf.adapters.SchemeListAdapter;
import com.ralvivo.mf.session.AppSession;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.LoginHelper;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's selection listener and as the click handler for both the View All and
 * Continue buttons, so both callbacks route through this one instance.
 */
public class MFGoalSelectSchemeActivity extends BaseActivity
        implements SchemeListAdapter.OnSchemeSelectListener, View.OnClickListener {
    /**
     * Goal id taken from the intent; it stays empty when the caller passes none, and then no
     * schemes load until the user searches.
     */
    private String goalId = "";
    private RecyclerView recyclerView;
    private AppCompatImageView noDataImage;
    private ChipGroup chipGroup;
    private ProgressBar progressBar;
    private LinearLayout progressLayout;
    private MaterialCardView selectedSchemesCard;
    private LinearLayoutManager layoutManager;
    private NestedScrollView scrollView;
    /**
     * Schemes currently shown. loadSchemesForGoal replaces this reference with the response body,
     * while fresh paged loads clear and refill it in place.
     */
    private List<MFSchemeListModel> schemes = new ArrayList<>();
    /**
     * Shared with every SchemeListAdapter created here, so the adapter can tell which rows are
     * ticked; changes must be followed by notifyDataSetChanged.
     */
    private List<MFSchemeListModel> selectedSchemes = new ArrayList<>();
    private SchemeListAdapter adapter;
    /**
     * Most recent paged response. While it is null, scroll paging is disabled, which is the case
     * while the goal-specific list is shown or after the search text is cleared.
     */
    private SchemePageListResponseModel schemePage;
    private ProgressDialog progressDialog;
    private SearchView searchView;
    private MenuItem searchItem;
    private SharedPreferences prefs;
    private String searchQuery = "";
    /**
     * Set while a paged request is in flight so that repeated scroll events near the bottom do not
     * start overlapping requests.
     */
    private boolean loading = false;
    /**
     * Becomes true once View All is tapped; clearing the search then reloads the full paged list
     * instead of the goal's own schemes.
     */
    private boolean viewAllMode = false;
    private MaterialButton viewAllButton;
    private AppCompatButton continueButton;
    /**
     * Opaque string from the caller, passed unchanged to both scheme APIs.
     */
    private String selectedGoalSchemes = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_mfgoal_select_scheme);
        bindViews();
        setTitle(R.string.choose_schemes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsUtils.trackScreen(this, "MFGoalSelectSchemeAct");

        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        // A blocking, non-cancelable dialog shown only during the goal-specific load; paged loads
        // use the inline progress layout instead.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        if (getIntent().hasExtra("SelectedGoalSchemes")) {
            selectedGoalSchemes = getIntent().getStringExtra("SelectedGoalSchemes");
        }
        if (getIntent().hasExtra("GoalId")) {
            goalId = getIntent().getStringExtra("GoalId");
            loadSchemesForGoal(goalId);
        }
        // Infinite scroll: a next page is requested when the bottom of the scroll content is
        // reached while scrolling downward. The bottom counts as reached once scrollY is at least
        // the child's height minus the viewport height. Example: with 10 schemes loaded and
        // hasMore true, the request uses offset 10.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (schemePage == null)
                    return;

                boolean _LastPage = schemePage.hasMore();

                /* Load the next page of schemes when scrolled down to the bottom */
                if (scrollView.getChildAt(scrollView.getChildCount() - 1) != null) {
                    // Requiring scrollY > oldScrollY ignores upward scrolls and layout-driven
                    // scroll changes that stay at the same position.
                    if (scrollY >= (scrollView.getChildAt(scrollView.getChildCount() - 1).getMeasuredHeight() - scrollView.getMeasuredHeight())
                            && scrollY > oldScrollY) {
                        if (!loading) {
                            if (_LastPage)
                                loadSchemePage(schemes.size(), false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_search_scheme, menu);

        // The filter action in the shared search menu does not apply on this screen, so it is
        // hidden.
        menu.findItem(R.id.menu_filter_scheme)
                .setVisible(false);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchItem = menu.findItem(R.id.searchMFScheme);
        searchView =
                (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                UserProfileHelper.hideKeyboard(MFGoalSelectSchemeActivity.this, searchView);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                if (text.length() > 0) {

                    searchQuery = text;
                } else {
                    searchQuery = "";
                    // Clearing schemePage stops the scroll listener from paging while the goal
                    // list reloads.
                    schemePage = null;
                    if (!viewAllMode) {
                        loadSchemesForGoal(goalId);
                        return true;
                    }
                }
                loadSchemePage(0, true);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_chat_support) {
            // Chat support opens the partner contact screen when partner details are already in
            // the session; otherwise it goes through the login and registration check first.
            if (AppSession.partnerDetails != null) {
                Intent startIntent = new Intent(this, PartnerContactDetailActivity.class);
                startActivity(startIntent);
            } else {
                requireLogin();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads 10 schemes starting at offset. When isFresh is true, it replaces the list with a new
     * adapter and scrolls to the top, which is used for new searches and View All. Otherwise it
     * appends through the existing adapter, which is used for scroll paging. A transport failure
     * or a non-200 response shows a dialog that finishes the activity when dismissed.
     */
    private void loadSchemePage(final int offset, final boolean isFresh) {
        loading = true;
        progressLayout.setVisibility(View.VISIBLE);
        MFSchemeApi.getSchemePage(this, searchQuery, 10, offset, selectedGoalSchemes, new Callback<SchemePageListResponseModel>() {
            @Override
            public void onFailure(Call<SchemePageListResponseModel> call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
                DialogUtils.showFailureDialog(MFGoalSelectSchemeActivity.this, new DialogUtils.DialogListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call<SchemePageListResponseModel> call, Response<SchemePageListResponseModel> response) {
                progressLayout.setVisibility(View.GONE);
                if (response.code() != 200) {
                    DialogUtils.showErrorDialog(MFGoalSelectSchemeActivity.this,
                            response.message(), new DialogUtils.DialogListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    return;
                } else {
                    schemePage = response.body();
                    viewAllButton.setVisibility(View.GONE);
                    noDataImage.setVisibility(View.GONE);
                    viewAllButton.setVisibility(View.GONE);
                    if (isFresh) {
                        schemes.clear();
                        schemes.addAll(schemePage.getSchemeList());
                        // A new adapter is built on each fresh load, passing the same
                        // selectedSchemes list, so ticks from earlier searches stay visible.
                        adapter = new SchemeListAdapter(MFGoalSelectSchemeActivity.this, schemes, selectedSchemes, MFGoalSelectSchemeActivity.this);
                        recyclerView.setAdapter(adapter);
                        scrollView.scrollTo(0, 0);
                    } else {
                        // The append path relies on an adapter from an earlier fresh or goal load,
                        // which is why scroll paging only runs once schemePage is set.
                        adapter.appendSchemes(schemePage.getSchemeList());
                    }
                    loading = false;
                }
            }
        });
    }

    /**
     * Builds a chip tagged with the scheme's full name so that onSchemeSelected can find it again
     * by that tag. New chips are inserted at index 0, so the latest selection appears first.
     */
    private void addSchemeChip(final MFSchemeListModel scheme, int cardColor) {
        Chip newChip = new Chip(this);
        newChip.setText(scheme.getSchemeFullName());
        newChip.setTag(scheme.getSchemeFullName());
        newChip.setTextAppearance(this, R.style.TextView_Caption);
        newChip.setTextColor(getResources().getColor(R.color.black));
        newChip.setChipBackgroundColor(ColorStateList.valueOf(cardColor));
        newChip.setCloseIconVisible(true);
        // Removing a chip also deselects the scheme and refreshes the adapter, so its row is
        // unticked. When the last chip goes, the whole selected-schemes card is hidden.
        newChip.setOnCloseIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSchemes.remove(scheme);
                chipGroup.removeView(newChip);
                if (chipGroup.getChildCount() == 0) {
                    chipGroup.setVisibility(View.GONE);
                    selectedSchemesCard.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });
        selectedSchemesCard.setVisibility(View.VISIBLE);
        chipGroup.setVisibility(View.VISIBLE);
        chipGroup.addView(newChip, 0);
    }

    /**
     * Unregistered users are sent to the mobile login screen with skipping disallowed, using
     * request code 2003, which onActivityResult listens for. Registered users go straight to chat
     * support.
     */
    private void requireLogin() {
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent loginIntent = new Intent(this, LoginMobileActivity.class);
                loginIntent.putExtra("isSkipAllowed", false);
                startActivityForResult(loginIntent, 2003);
            } else {
                LoginHelper.openChatSupport(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.rvMFGoalSelectSchemeList);
        noDataImage = findViewById(R.id.ivMFGoalSelectSchemeListNoData);
        chipGroup = findViewById(R.id.cgMFGoalSelectSchemeList);
        progressBar = findViewById(R.id.pbGetAllMFProgressBar);
        progressLayout = findViewById(R.id.llMFGoalSelectSchemeProgressLayout);
        scrollView = findViewById(R.id.nsvMFGoalSelectSchemeList);
        // The RecyclerView sits inside a NestedScrollView, so scroll position and paging are
        // tracked on the scroll view rather than the RecyclerView.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        selectedSchemesCard = findViewById(R.id.cvMFGoalSelectSchemeList);

        viewAllButton = findViewById(R.id.btnMFGoalSelectSchemeListViewAll);
        viewAllButton.setOnClickListener(this);

        continueButton = findViewById(R.id.btnMFGoalSelectSchemeContinue);
        continueButton.setOnClickListener(this);
    }

    /**
     * Loads the schemes tied to a goal behind the blocking dialog. A 200 response with a non-empty
     * list is shown together with the View All button. A 200 with an empty or null body, or any
     * other code, falls back to loadSchemePage(0, true). A transport failure shows the no-data
     * image and a dialog that finishes the activity.
     */
    private void loadSchemesForGoal(String goalId) {
        progressDialog.show();
        progressLayout.setVisibility(View.GONE);
        GoalApi.getSchemesForGoal(this, goalId, selectedGoalSchemes, new Callback<List<MFSchemeListModel>>() {
            @Override
            public void onFailure(Call<List<MFSchemeListModel>> call, Throwable t) {
                viewAllButton.setVisibility(View.GONE);
                noDataImage.setVisibility(View.VISIBLE);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                DialogUtils.showFailureDialog(MFGoalSelectSchemeActivity.this, new DialogUtils.DialogListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call<List<MFSchemeListModel>> call, Response<List<MFSchemeListModel>> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.code() == 200) {
                    schemes = response.body();
                    if (schemes != null && schemes.size() > 0) {
                        adapter = new SchemeListAdapter(MFGoalSelectSchemeActivity.this,
                                schemes, selectedSchemes, MFGoalSelectSchemeActivity.this);
                        recyclerView.setAdapter(adapter);
                        viewAllButton.setVisibility(View.VISIBLE);
                        noDataImage.setVisibility(View.GONE);
                        return;
                    }
                }
                loadSchemePage(0, true);
            }
        });
    }

    @Override
    public void onSchemeSelected(MFSchemeListModel scheme, boolean isAdded) {
        if (isAdded) {
            selectedSchemes.add(scheme);
            int color = getResources().getColor(R.color.md_cyan_100);
            addSchemeChip(scheme, color);
        } else {
            selectedSchemes.remove(scheme);
            View chipView = chipGroup.findViewWithTag(scheme.getSchemeFullName());
            chipGroup.removeView(chipView);
            if (chipGroup.getChildCount() == 0) {
                chipGroup.setVisibility(View.GONE);
                selectedSchemesCard.setVisibility(View.GONE);
            }
        }
        // The adapter reads selectedSchemes directly, so it is refreshed after every add or
        // remove.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful login, the profile is fetched first so that AppSession.partnerDetails
        // can be filled. It then either opens the partner contact screen or reruns requireLogin,
        // which now sees the registered flag if login set it.
        if (requestCode == 2003 && resultCode == RESULT_OK) {
            // Returns after registration & login
            UserProfileHelper.fetchUserProfile(this, new UserProfileHelper.ProfileCallback() {
                @Override
                public void onProfileLoaded(UserProfileModel profile) {
                    if (AppSession.partnerDetails != null) {
                        Intent startIntent = new Intent(MFGoalSelectSchemeActivity.this, PartnerContactDetailActivity.class);
                        startActivity(startIntent);
                    } else {
                        requireLogin();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // View All switches to the unfiltered paged list, hides itself and starts a fresh load
        // from offset 0 with the current search query.
        if (v.getId() == R.id.btnMFGoalSelectSchemeListViewAll) {
            viewAllMode = true;
            viewAllButton.setVisibility(View.GONE);
            loadSchemePage(0, true);
        } else if (v.getId() == R.id.btnMFGoalSelectSchemeContinue) {
            if (selectedSchemes != null && selectedSchemes.size() > 0) {
                // The selected list is returned under the same SelectedGoalSchemes key the caller
                // used for its input. The Serializable cast holds because the field is an
                // ArrayList.
                setResult(RESULT_OK, new Intent().putExtra("SelectedGoalSchemes",
                        (Serializable) this.selectedSchemes));
                finish();
            } else {
                // With nothing selected, a cancelable alert asks the user to choose schemes and
                // the activity stays open.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.select_schemes);
                builder.setMessage(getString(R.string.please_select_schemes_to_start_sip));
                builder.setPositiveButton(R.string.ok, null);
                builder.setCancelable(true);
                builder.create().show();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the blocking dialog if a goal load is still pending, so its window is not left
        // attached after the activity is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
