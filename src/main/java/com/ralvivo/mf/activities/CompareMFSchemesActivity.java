/*
 * Lets the user pick two mutual fund schemes by name and shows their details side by side, with a
 * buy button for each column. onCreate binds the views, builds a non-cancelable progress dialog
 * and starts loadSchemeList, which fills both autocomplete inputs from one shared name list kept
 * parallel to the fetched scheme models. Picking a name maps it back to its model by index and
 * calls loadSchemeDetail, whose boolean decides which column and which stored scheme id the
 * response fills. The buy buttons send the stored id to BuyMFActivity, and the clear menu item
 * empties both columns and resets both ids to the empty string that means nothing is loaded.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.bratetra.ess.R;
import com.ralvivo.mf.api.MFSchemeApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.AllMFSchemeListModel;
import com.ralvivo.mf.models.MFSchemeDetailModel;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each column is driven by one input, one id field and its own text views. The first-column and
 * second-column halves of the methods mirror each other, so a change to one column's handling
 * needs the same change in the other.
 */
public class CompareMFSchemesActivity extends BaseActivity
        implements View.OnClickListener {

    //views
    private AutoCompleteTextView firstSchemeInput, secondSchemeInput;
    /**
     * Detail text views, first and second column in pairs. loadSchemeDetail writes them and the
     * clear menu item blanks every one of them.
     */
    private AppCompatTextView firstName, secondName, firstNav, secondNav, firstLaunchDate, secondLaunchDate,
            firstAum, secondAum, firstReturn1y, secondReturn1y, firstReturn3y, secondReturn3y,
            firstReturn5y, secondReturn5y, firstBenchmark, secondBenchmark, firstMinLumpSum,
            secondMinLumpSum, firstMinSip, secondMinSip, firstRisk, secondRisk,
            firstFundManager, secondFundManager, firstExitLoad, secondExitLoad;
    private Toolbar toolbar;
    /**
     * Shared by the list load and every detail load, and created in onCreate before the first load
     * because both loads call show() on it straight away. Whichever response arrives first
     * dismisses it, even if another request is still running.
     */
    private ProgressDialog progressDialog;
    /**
     * Short-horizon return views, filled through UserProfileHelper.setReturnValue like the yearly
     * ones rather than by setText.
     */
    private AppCompatTextView firstReturn1m;
    private AppCompatTextView secondReturn1m;
    private AppCompatTextView firstReturn3m;
    private AppCompatTextView secondReturn3m;
    private AppCompatTextView firstReturn6m;
    private AppCompatTextView secondReturn6m;
    /**
     * Made visible by the first successful detail load of either column and hidden again only by
     * the clear menu item.
     */
    private LinearLayout detailsLayout, investmentContainer;
    /**
     * Buy buttons toggle between INVISIBLE and VISIBLE rather than GONE, so each button keeps its
     * space in the layout while hidden.
     */
    private AppCompatButton firstBuyButton, secondBuyButton;
    /**
     * Clear icons follow their input's text: each TextWatcher shows its icon when the text is
     * non-empty and hides it at length zero.
     */
    private AppCompatImageView firstClearButton, secondClearButton;
    private AppCompatTextView firstCategory, secondCategory, firstOption, secondOption;
    //end views

    //mutable variables
    private List<String> schemeNames = new ArrayList<>();
    /**
     * schemeNames and schemeList are parallel: index i of schemeNames holds the full name of
     * schemeList.get(i), which lets an item click map a picked name back to its model with
     * indexOf. schemeList stays null until a 200 response with a body arrives, and item clicks
     * cannot happen before then because the adapters are only set in that same branch. If two
     * schemes share a name, indexOf returns the earlier one, so picking either loads that scheme.
     */
    private List<AllMFSchemeListModel> schemeList;
    /**
     * Id of the scheme shown in each column, taken from the detail response rather than from the
     * id that was requested. The empty string means no scheme is loaded and makes the matching buy
     * button do nothing.
     */
    private String firstSchemeId = "", secondSchemeId = "";
    //end mutable variables

    private void loadSchemeList() {
        // Fetches every scheme once per activity instance. Names are appended to schemeNames
        // without clearing it, which holds up only because onCreate is the sole caller.
        progressDialog.show();
        MFSchemeApi.fetchSchemeList(this, new Callback<List<AllMFSchemeListModel>>() {
            @Override
            public void onFailure(Call<List<AllMFSchemeListModel>> call, Throwable t) {
                // On a failed call, dismissing the failure dialog also finishes the activity, so
                // the screen closes instead of staying open with empty inputs.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                DialogUtils.showFailureDialog(CompareMFSchemesActivity.this,
                        new DialogUtils.DialogListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
            }

            @Override
            public void onResponse(Call<List<AllMFSchemeListModel>> call, Response<List<AllMFSchemeListModel>> r) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Only status 200 counts as success. Any other status, including other 2xx codes,
                // shows r.message() and closes the screen the same way. A 200 with a null body
                // does neither: no dialog appears and the inputs stay without suggestions.
                if (r.code() == 200) {
                    schemeList = r.body();
                    if (schemeList != null) {
                        // Builds the name list in the same order as schemeList to keep the two
                        // lists parallel.
                        for (int i = 0; i < schemeList.size(); i++) {
                            String scheme = schemeList.get(i).getSchemeFullName();
                            schemeNames.add(scheme);
                        }
                        // Each input gets its own ArrayAdapter, but both adapters read the same
                        // schemeNames list.
                        firstSchemeInput.setAdapter(new ArrayAdapter<String>(
                                CompareMFSchemesActivity.this,
                                R.layout.inflater_spinner_list_item,
                                schemeNames));
                        secondSchemeInput.setAdapter(new ArrayAdapter<String>(
                                CompareMFSchemesActivity.this,
                                R.layout.inflater_spinner_list_item,
                                schemeNames));
                    }
                } else {
                    DialogUtils.showErrorDialog(CompareMFSchemesActivity.this,
                            r.message(), new DialogUtils.DialogListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                }
            }
        });
    }

    /**
     * Fetches one scheme's details and writes them into the first column when isFirstScheme is
     * true, otherwise into the second. Unlike a list failure, a failure or a non-200 status here
     * only shows a dialog and leaves the screen open with the column's earlier contents. A 200
     * with a null body changes nothing.
     */
    private void loadSchemeDetail(String schemeId, final boolean isFirstScheme) {
        progressDialog.show();
        MFSchemeApi.fetchSchemeDetail(this, schemeId,
                new Callback<MFSchemeDetailModel>() {
                    @Override
                    public void onFailure(Call<MFSchemeDetailModel> call, Throwable t) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        DialogUtils.showFailureDialog(CompareMFSchemesActivity.this,
                                new DialogUtils.DialogListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });
                    }

                    @Override
                    public void onResponse(Call<MFSchemeDetailModel> call,
                                           Response<MFSchemeDetailModel> r) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (r.code() == 200) {
                            MFSchemeDetailModel schemeDetail = r.body();
                            if (schemeDetail != null) {
                                // The visibility checks make these writes repeatable. After the
                                // first successful load of either column, the containers stay
                                // visible.
                                if (detailsLayout.getVisibility() == View.GONE)
                                    detailsLayout.setVisibility(View.VISIBLE);
                                if (investmentContainer.getVisibility() == View.GONE)
                                    investmentContainer.setVisibility(View.VISIBLE);
                                if (isFirstScheme) {
                                    if (firstBuyButton.getVisibility() == View.INVISIBLE)
                                        firstBuyButton.setVisibility(View.VISIBLE);
                                    // The id is stored only after a successful response, and only
                                    // then does the buy button for this column do anything in
                                    // onClick.
                                    firstSchemeId = schemeDetail.getId();
                                    // When the screen was opened with a preselected first scheme,
                                    // nothing has been typed, so the name is written into the
                                    // input. After a user pick, the input already holds the name.
                                    // The extra stays on the intent, so later first-column loads
                                    // also rewrite the input, with the same name the user picked.
                                    if (getIntent().hasExtra("FirstSchemeId"))
                                        firstSchemeInput.setText(schemeDetail.getSchemeFullName());
                                    firstName.setText(schemeDetail.getSchemeFullName());
                                    firstCategory.setText(schemeDetail.getCategory());
                                    // NAV and its date are joined with no space before the
                                    // bracket, so a NAV of 25.40 and date text d become 25.40(d).
                                    // String.concat throws if either getter returns null.
                                    firstNav.setText(schemeDetail.getNAV()
                                            .concat("(").concat(schemeDetail.getNAVDate()).concat(")"));
                                    firstLaunchDate.setText(schemeDetail.getSchemeLaunchDate());
                                    firstAum.setText(schemeDetail.getSchemeAUM());
                                    firstOption.setText(schemeDetail.getSchemeOption());
                                    // Return views go through UserProfileHelper.setReturnValue,
                                    // with this activity as context, instead of setText.
                                    UserProfileHelper.setReturnValue(CompareMFSchemesActivity.this, firstReturn1m,
                                            schemeDetail.getFundReturn1m());
                                    UserProfileHelper.setReturnValue(CompareMFSchemesActivity.this, firstReturn3m,
                                            schemeDetail.getFundReturn3m());
                                    UserProfileHelper.setReturnValue(CompareMFSchemesActivity.this, firstReturn6m,
                                            schemeDetail.getFundReturn6m());
                                    UserProfileHelper.setReturnValue(CompareMFSchemesActivity.this, firstReturn1y,
                                            schemeDetail.getFundReturn1y());
                                    UserProfileHelper.setReturnValue(CompareMFSchemesActivity.this, firstReturn3y,
                                            schemeDetail.getFundReturn3y());
                                    UserProfileHelper.setReturnValue(CompareMFSchemesActivity.this, firstReturn5y,
                                            schemeDetail.getFundReturn5y());
                                    firstBenchmark.setText(schemeDetail.getSchemeBenchmark());
                                    // Minimum amounts are shown as the rupee sign, a space, then
                                    // the formatAmount result.
                                    firstMinLumpSum.setText("₹".concat(" ")
                                            .concat(UserProfileHelper.formatAmount(schemeDetail.getMinimumAmount())));
                                    firstMinSip.setText("₹".concat(" ")
                                            .concat(UserProfileHelper.formatAmount(schemeDetail.getSIPMinimumAmount())));
                                    firstRisk.setText(schemeDetail.getSchemeRiskText());
                                    firstFundManager.setText(schemeDetail.getSchemeFundManager());
                                    firstExitLoad.setText(schemeDetail.getSchemeExitLoad());
                                } else {
                                    // Mirrors the first-column branch field for field. Keep the
                                    // two branches in step when adding a detail.
                                    if (secondBuyButton.getVisibility() == View.INVISIBLE)
                                        secondBuyButton.setVisibility(View.VISIBLE);
                                    secondSchemeId = schemeDetail.getId();
                                    // The name is written into the second input only when the
                                    // launching intent carries SecondSchemeId. onCreate itself
                                    // preloads a scheme only for the first column.
                                    if (getIntent().hasExtra("SecondSchemeId"))
                                        secondSchemeInput.setText(schemeDetail.getSchemeFullName());
                                    secondName.setText(schemeDetail.getSchemeFullName());
                                    secondCategory.setText(schemeDetail.getCategory());
                                    secondNav.setText(schemeDetail.getNAV()
                                            .concat("(").concat(schemeDetail.getNAVDate()).concat(")"));
                                    secondLaunchDate.setText(schemeDetail.getSchemeLaunchDate());
                                    secondAum.setText(schemeDetail.getSchemeAUM());
                                    secondOption.setText(schemeDetail.getSchemeOption());
                                    UserProfileHelper.setReturnValue(CompareMFSchemesActivity.this, secondReturn1m,
                                            schemeDetail.getFundReturn1m());
                                    UserProfileHelper.setReturnValue(CompareMFSchemesActivity.this, secondReturn3m,
                                            schemeDetail.getFundReturn3m());
                                    UserProfileHelper.setReturnValue(CompareMFSchemesActivity.this, secondReturn6m,
                                            schemeDetail.getFundReturn6m());
                                    UserProfileHelper.setReturnValue(CompareMFSchemesActivity.this, secondReturn1y,
                                            schemeDetail.getFundReturn1y());
                                    UserProfileHelper.setReturnValue(CompareMFSchemesActivity.this, secondReturn3y,
                                            schemeDetail.getFundReturn3y());
                                    UserProfileHelper.setReturnValue(CompareMFSchemesActivity.this, secondReturn5y,
                                            schemeDetail.getFundReturn5y());
                                    secondBenchmark.setText(schemeDetail.getSchemeBenchmark());
                                    secondMinLumpSum.setText("₹".concat(" ")
                                            .concat(UserProfileHelper.formatAmount(schemeDetail.getMinimumAmount())));
                                    secondMinSip.setText("₹".concat(" ")
                                            .concat(UserProfileHelper.formatAmount(schemeDetail.getSIPMinimumAmount())));
                                    secondRisk.setText(schemeDetail.getSchemeRiskText());
                                    secondFundManager.setText(schemeDetail.getSchemeFundManager());
                                    secondExitLoad.setText(schemeDetail.getSchemeExitLoad());
                                }
                            }
                        } else {
                            // The error dialog carries the HTTP reason phrase from r.message(),
                            // and dismissing it keeps the screen open.
                            DialogUtils.showErrorDialog(CompareMFSchemesActivity.this,
                                    r.message(), new DialogUtils.DialogListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Must run after setContentView and before anything touches a view field; onCreate relies on
     * this for the toolbar, the inputs and both buy buttons. It also registers this activity as
     * the click listener of both buy buttons.
     */
    private void bindViews() {
        //autocomplete views
        firstSchemeInput = findViewById(R.id.actvCompereMFSchemeFirst);
        secondSchemeInput = findViewById(R.id.actvCompereMFSchemeSecond);
        //end autocomplete views
        //textview
        firstName = findViewById(R.id.tvCompareMFSchemes1stName);
        secondName = findViewById(R.id.tvCompareMFSchemes2ndName);
        firstNav = findViewById(R.id.tvCompareMFSchemes1stNAV);
        secondNav = findViewById(R.id.tvCompareMFSchemes2ndNAV);
        firstLaunchDate = findViewById(R.id.tvCompareMFSchemes1stLaunchDate);
        secondLaunchDate = findViewById(R.id.tvCompareMFSchemes2ndLaunchDate);
        firstAum = findViewById(R.id.tvCompareMFSchemes1stAUM);
        secondAum = findViewById(R.id.tvCompareMFSchemes2ndAUM);
        firstReturn1y = findViewById(R.id.tvCompareMFSchemes1stReturn1Y);
        secondReturn1y = findViewById(R.id.tvCompareMFSchemes2ndReturn1Y);
        firstReturn3y = findViewById(R.id.tvCompareMFSchemes1stReturn3Y);
        secondReturn3y = findViewById(R.id.tvCompareMFSchemes2ndReturn3Y);
        firstReturn5y = findViewById(R.id.tvCompareMFSchemes1stReturn5Y);
        secondReturn5y = findViewById(R.id.tvCompareMFSchemes2ndReturn5Y);
        firstBenchmark = findViewById(R.id.tvCompareMFSchemes1stBanchMark);
        secondBenchmark = findViewById(R.id.tvCompareMFSchemes2ndBanchMark);
        firstMinLumpSum = findViewById(R.id.tvCompareMFSchemes1stMinLumpSum);
        secondMinLumpSum = findViewById(R.id.tvCompareMFSchemes2ndMinLumpSum);
        firstMinSip = findViewById(R.id.tvCompareMFSchemes1stMinSIP);
        secondMinSip = findViewById(R.id.tvCompareMFSchemes2ndMinSIP);
        firstRisk = findViewById(R.id.tvCompareMFSchemes1stRisk);
        secondRisk = findViewById(R.id.tvCompareMFSchemes2ndRisk);
        firstFundManager = findViewById(R.id.tvCompareMFSchemes1stFundManager);
        secondFundManager = findViewById(R.id.tvCompareMFSchemes2ndFundManager);
        firstExitLoad = findViewById(R.id.tvCompareMFSchemes1stExitLoad);
        secondExitLoad = findViewById(R.id.tvCompareMFSchemes2ndExitLoad);
        //end textview
        //toolbar
        toolbar = findViewById(R.id.toolbarCompareSchemes);
        //end toolbar
        //returns
        firstReturn1m = findViewById(R.id.tvCompareMFSchemes1stReturn1m);
        secondReturn1m = findViewById(R.id.tvCompareMFSchemes2ndReturn1m);
        firstReturn3m = findViewById(R.id.tvCompareMFSchemes1stReturn3m);
        secondReturn3m = findViewById(R.id.tvCompareMFSchemes2ndReturn3m);
        firstReturn6m = findViewById(R.id.tvCompareMFSchemes1stReturn6m);
        secondReturn6m = findViewById(R.id.tvCompareMFSchemes2ndReturn6m);
        //end returns
        //layout
        detailsLayout = findViewById(R.id.llCompareMFSchemesDetails);
        // The activity's own onClick tells the two buy buttons apart by view id.
        firstBuyButton = findViewById(R.id.btnCompareMFSchemesFirst);
        firstBuyButton.setOnClickListener(this);
        secondBuyButton = findViewById(R.id.btnCompareMFSchemesSecond);
        secondBuyButton.setOnClickListener(this);
        investmentContainer = findViewById(R.id.llCompareMFSchemesInvestmentContainer);
        //end layout
        //clear button
        firstClearButton = findViewById(R.id.ivCompareMFSchemeClearFirst);
        secondClearButton = findViewById(R.id.ivCompareMFSchemeClearSecond);
        //end clear button
        firstCategory = findViewById(R.id.tvCompareMFSchemes1stCategory);
        secondCategory = findViewById(R.id.tvCompareMFSchemes2ndCategory);
        firstOption = findViewById(R.id.tvCompareMFSchemes1stOption);
        secondOption = findViewById(R.id.tvCompareMFSchemes2ndOption);
    }

    /**
     * Opens BuyMFActivity as a new purchase for the column whose button was tapped. An empty
     * stored id returns early, which covers taps before any detail has loaded and taps after the
     * clear menu item.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCompareMFSchemesFirst) {
            if (firstSchemeId.isEmpty())
                return;
            // SchemeId and OrderType are the extras sent to BuyMFActivity. The id comes from this
            // column's last successful detail load, not from the text in the input.
            startActivity(new Intent(this, BuyMFActivity.class)
                    .putExtra("SchemeId", firstSchemeId)
                    .putExtra("OrderType", "NewPurchase"));
        } else if (v.getId() == R.id.btnCompareMFSchemesSecond) {
            if (secondSchemeId.isEmpty())
                return;
            startActivity(new Intent(this, BuyMFActivity.class)
                    .putExtra("SchemeId", secondSchemeId)
                    .putExtra("OrderType", "NewPurchase"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_compare_mfschemes);
        // bindViews has to come before setSupportActionBar, because toolbar is null until it runs.
        bindViews();
        AnalyticsUtils.trackScreen(this, "CompareSchemes_Act");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.compare_schemes);
        // The dialog must exist before loadSchemeList and loadSchemeDetail below, since both call
        // show() on it at once.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        loadSchemeList();
        // With a FirstSchemeId extra, the list and that scheme's details are requested together,
        // and focus moves to the second input so the user picks the other scheme. The second
        // input's focus listener is attached further down, so this focus change does not open a
        // dropdown, and dismissDropDown closes any that is already open.
        if (getIntent().hasExtra("FirstSchemeId")) {
            loadSchemeDetail(getIntent().getStringExtra("FirstSchemeId"), true);
            secondSchemeInput.requestFocus();
            secondSchemeInput.dismissDropDown();
        }
        firstClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the typed text, which hides this icon through the TextWatcher. The
                // first column's details and firstSchemeId stay as they are.
                firstSchemeInput.setText("");
            }
        });
        firstSchemeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The adapter shows filtered results, so position i is first resolved to a name
                // and then mapped to schemeList through indexOf on the full list.
                String selection = (String) adapterView.getItemAtPosition(i);
                AllMFSchemeListModel scheme =
                        schemeList.get(schemeNames.indexOf(selection));
                loadSchemeDetail(scheme.getId(), true);
            }
        });
        firstSchemeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit, including setText from the clear icon, from the clear menu
                // item and from a preselected scheme name.
                if (charSequence.length() > 0)
                    firstClearButton.setVisibility(View.VISIBLE);
                else
                    firstClearButton.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        firstSchemeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Skips showing or dismissing the dropdown once the activity is finishing, as it
                // is after a failed list load.
                if (!isFinishing()) {
                    if (hasFocus) {
                        // Focusing the input opens the suggestions without any typing.
                        firstSchemeInput.showDropDown();
                    } else {
                        firstSchemeInput.dismissDropDown();
                    }
                }
            }
        });
        // Same handling as the first input, applied to the second column.
        secondClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                secondSchemeInput.setText("");
            }
        });
        secondSchemeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                String selection = (String) adapterView.getItemAtPosition(i);
                AllMFSchemeListModel scheme =
                        schemeList.get(schemeNames.indexOf(selection));
                // Passing false sends the detail into the second column and secondSchemeId.
                loadSchemeDetail(scheme.getId(), false);
            }
        });
        secondSchemeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0)
                    secondClearButton.setVisibility(View.VISIBLE);
                else
                    secondClearButton.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        secondSchemeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!isFinishing()) {
                    if (hasFocus) {
                        secondSchemeInput.showDropDown();
                    } else {
                        secondSchemeInput.dismissDropDown();
                    }
                }
            }
        });
    }

    /**
     * Returning true lets the inflated clear-comparison menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_compare_schemes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_compare_schemes_clear) {
            // Resets the screen to its starting state: hidden details, empty inputs and columns,
            // empty ids and hidden buy controls. Clearing the inputs also hides both clear icons
            // through their TextWatchers.
            detailsLayout.setVisibility(View.GONE);
            firstSchemeInput.setText("");
            // Focus moves to the first input, whose focus listener opens its dropdown if the input
            // did not already have focus.
            firstSchemeInput.requestFocus();
            secondSchemeInput.setText("");
            firstName.setText("");
            firstCategory.setText("");
            firstNav.setText("");
            firstLaunchDate.setText("");
            firstAum.setText("");
            firstOption.setText("");
            firstReturn1m.setText("");
            firstReturn3m.setText("");
            firstReturn6m.setText("");
            firstReturn1y.setText("");
            firstReturn3y.setText("");
            firstReturn5y.setText("");
            firstBenchmark.setText("");
            firstMinLumpSum.setText("");
            firstMinSip.setText("");
            firstRisk.setText("");
            firstFundManager.setText("");
            firstExitLoad.setText("");
            secondName.setText("");
            secondCategory.setText("");
            secondNav.setText("");
            secondLaunchDate.setText("");
            secondAum.setText("");
            secondOption.setText("");
            secondReturn1m.setText("");
            secondReturn3m.setText("");
            secondReturn6m.setText("");
            secondReturn1y.setText("");
            secondReturn3y.setText("");
            secondReturn5y.setText("");
            secondBenchmark.setText("");
            secondMinLumpSum.setText("");
            secondMinSip.setText("");
            secondRisk.setText("");
            secondFundManager.setText("");
            secondExitLoad.setText("");
            // With the ids reset to empty, the buy buttons' onClick does nothing until a new
            // detail loads.
            firstSchemeId = "";
            secondSchemeId = "";
            investmentContainer.setVisibility(View.GONE);
            // INVISIBLE is the state the detail loader checks before showing the buttons again.
            // GONE would leave them hidden after the next load.
            firstBuyButton.setVisibility(View.INVISIBLE);
            secondBuyButton.setVisibility(View.INVISIBLE);
        }
        // Every item, handled or not, still returns the superclass result.
        return super.onOptionsItemSelected(item);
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
