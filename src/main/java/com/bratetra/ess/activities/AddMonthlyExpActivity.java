/*
 * Hosts a tabbed monthly expense claim screen with travel, lodging and miscellaneous lists, an
 * optional fourth allowance tab, and a floating menu that opens a form for each kind of item.
 * onCreate reads the claim context from the launching intent, builds the tabs and, when editing or
 * viewing, fills them from the claim passed in. Each form returns an updated claim model through
 * onActivityResult, and the list fragments can push one back through onEntityDataCommunication.
 * Both paths regroup the detail items by input type and send each tab a summary row followed by
 * its items. On back, the activity returns expenseClaim with a flag telling whether anything
 * changed.
 */
package com.bratetra.ess.activities;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapters.ViewPagerAdapter;
import approval.actions.EntityDataListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.fragments.MonExpTypeListFragment;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimTypeDataModel;
import com.bratetra.ess.models.claimTypePolicyModels.ClaimTypeDetailsModel;
import com.bratetra.ess.models.expenseClaimModels.ExpenseClaimDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimDetailsModel;
import com.bratetra.ess.models.monthlyExpModels.MonClaimMainModel;
import com.bratetra.ess.models.monthlyExpModels.MonExpAmountModel;
import com.bratetra.ess.utilities.CollectionUtils;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.MemoryStore;
import com.bratetra.ess.utilities.Utility;

import retrofit2.Call;

import java.util.ArrayList;

public class AddMonthlyExpActivity extends BaseActivity implements View.OnClickListener, EntityDataListener {
    /**
     * True while the floating menu is expanded; the back key, onResume and the collapse animation
     * all read it.
     */
    boolean menuOpen = false;
    private ArrayList<Call> pendingAnimators = new ArrayList();
    private ArrayList<ClaimTypeDetailsModel> claimTypeDetailsList = new ArrayList();
    private Toolbar toolbar;
    private AppBarLayout appBar;
    private CoordinatorLayout coordinatorLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The tab fragments, held as listeners so lists can be pushed to them by key;
     * otherAllowanceFragment stays null until onClaimTypesLoaded adds that tab.
     */
    private EntityDataListener travelFragment;
    private EntityDataListener lodgingFragment;
    private EntityDataListener miscFragment;
    private EntityDataListener otherAllowanceFragment;
    private View fabBackground;
    private FloatingActionButton fabMisc;
    private FloatingActionButton fabLodging;
    private FloatingActionButton fabTravel;
    private FloatingActionButton fabAdd;
    private LinearLayout llMisc;
    private LinearLayout llLodging;
    private LinearLayout llTravel;
    private TextInputEditText remarksEdit;
    private TextInputLayout remarksLayout;
    private ViewPagerAdapter pagerAdapter;
    /**
     * The last items split out per input type; the lodging and travel lists feed the date lists
     * sent to their forms.
     */
    private ArrayList<MonClaimDetailsModel> travelExpenses = new ArrayList();
    private ArrayList<MonClaimDetailsModel> lodgingExpenses = new ArrayList();
    private ArrayList<MonClaimDetailsModel> miscExpenses = new ArrayList();
    private ArrayList<MonClaimDetailsModel> otherAllowanceExpenses = new ArrayList();
    /**
     * Once a form has been opened this points at the same object as claimMainRequest, so id and
     * token changes made through one show on the other.
     */
    private MonClaimMainModel claimMain = new MonClaimMainModel();
    /**
     * Set by any form result or fragment callback and returned on back, so the caller knows
     * whether to reload.
     */
    private boolean listUpdated = false;
    private ClaimTypeDetailsModel claimType = new ClaimTypeDetailsModel();
    /**
     * An empty string means the launching intent carried no travel request; the same holds for
     * payrollStartDate, and each paired end value is only read when its start is set.
     */
    private String travelFromDate = "";
    private String travelTillDate = "";
    private String travelName = "";
    private String payrollStartDate = "";
    private String payrollEndDate = "";
    private MonClaimMainModel claimMainRequest = new MonClaimMainModel();
    /**
     * At most one of editOperation and viewOperation is set; both false means a new claim.
     */
    private boolean editOperation = false;
    private boolean viewOperation = false;
    private ExpenseClaimDetailsModel expenseClaim = new ExpenseClaimDetailsModel();

    public AddMonthlyExpActivity() {
    }

    /**
     * Returns a new list of only the items whose input type exactly equals inputType, so one
     * source list can be split across several tabs without changing it.
     */
    private ArrayList<MonClaimDetailsModel> filterByInputType(String inputType, ArrayList<MonClaimDetailsModel> list) {
        return (ArrayList) CollectionUtils.filter(list, new CollectionUtils.ItemPredicate<MonClaimDetailsModel>() {
            @Override
            public boolean test(MonClaimDetailsModel item) {
                return item.getDetailDataInputType().equals(inputType);
            }
        });
    }

    /**
     * Puts the claim type, claim request, optional travel and payroll periods and the deviation
     * flag on the form intent. When injectDates is false, the from and till date lists built from
     * list are added too, so the travel and lodging forms see existing item periods; when true,
     * list is never read, which lets the misc form pass null.
     */
    private void fillIntentExtras(Intent intent, ArrayList<MonClaimDetailsModel> list, boolean injectDates) {
        intent.putExtra("claimTypeDetailsModel", claimType);
        // Because of this aliasing, the token set here and the id set later in handleItemResult
        // land on claimMainRequest as well, so the next form opened sends the saved claim's id.
        this.claimMain = claimMainRequest;
        this.claimMain.setToken(GlobalData.currentCompanyCode);
        intent.putExtra("monthlyClaimMainReqModel", this.claimMain);
        if (!travelFromDate.equals("")) {
            intent.putExtra("travelAppReqFromDt", travelFromDate);
            intent.putExtra("travelAppReqTillDt", travelTillDate);
            intent.putExtra("travelAppReqName", travelName);
        }

        if (!injectDates) {
            Bundle dateBundle = buildDateBundle(list);
            intent.putExtra("monExpItemsFromDates", dateBundle.getStringArrayList("monExpItemsFromDates"));
            intent.putExtra("monExpItemsToDates", dateBundle.getStringArrayList("monExpItemsToDates"));
        }

        if (!payrollStartDate.equals("")) {
            intent.putExtra("monPayrollPeriodStartDt", payrollStartDate);
            intent.putExtra("monPayrollPeriodEndDt", payrollEndDate);
        }

        intent.putExtra("MonAllowDeviation", claimMainRequest.isDeviation());
    }

    private void setClickListeners() {
        fabBackground.setOnClickListener(this);
        fabAdd.setOnClickListener(this);
        llTravel.setOnClickListener(this);
        llLodging.setOnClickListener(this);
        llMisc.setOnClickListener(this);
        fabMisc.setOnClickListener(this);
        fabLodging.setOnClickListener(this);
        fabTravel.setOnClickListener(this);
    }

    private void collapseFabMenu() {
        // The dim backdrop goes at once; the menu rows slide back to rest and are hidden only when
        // the slide ends.
        fabBackground.setVisibility(View.GONE);
        fabAdd.animate().rotationBy(-45.0F);
        llMisc.animate().translationY(0.0F);
        llLodging.animate().translationY(0.0F);
        llTravel.animate().translationY(0.0F).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener stays attached to this row's animator, so it also fires when a
                // later expand animation ends; checking menuOpen keeps the rows visible if the
                // menu was reopened before the collapse finished.
                if (!menuOpen) {
                    llMisc.setVisibility(View.GONE);
                    llLodging.setVisibility(View.GONE);
                    llTravel.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        // Cleared right after the animations start, not in the end callback, so a tap during the
        // slide already treats the menu as closed.
        this.menuOpen = false;
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarAddMonthlyExp);
        appBar = findViewById(R.id.appBarAddMonthlyExp);
        coordinatorLayout = findViewById(R.id.clAddMonthlyExp);
        tabLayout = findViewById(R.id.tabAddMonthlyExp);
        viewPager = findViewById(R.id.viewpagerAddMonthlyExp);
        fabBackground = findViewById(R.id.viewAddMonthlyExpFabBG);
        llMisc = findViewById(R.id.llAddMonthlyExpMisc);
        llLodging = findViewById(R.id.llAddMonthlyExpLodging);
        llTravel = findViewById(R.id.llAddMonthlyExpTravel);
        fabAdd = findViewById(R.id.fabAddMonthlyExpAdd);
        fabMisc = findViewById(R.id.fabAddMonthlyExpMisc);
        fabLodging = findViewById(R.id.fabAddMonthlyExpLodging);
        fabTravel = findViewById(R.id.fabAddMonthlyExpTravel);
        remarksEdit = findViewById(R.id.etAddMonthlyExpRemarks);
        remarksLayout = findViewById(R.id.txtILAddMonthlyExpRemarks);
    }

    /**
     * Pulls launch context from the intent; the keys read here differ from the keys
     * fillIntentExtras writes for the forms.
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra("monExpItemOperation")) {
            String operation = getIntent().getStringExtra("monExpItemOperation");
            byte operationIndex = -1;
            // The hash value narrows the match and the equals check confirms the exact string; any
            // other value leaves operationIndex at -1, so neither flag is set.
            switch (operation.hashCode()) {
                case -1597442991:
                    if (operation.equals("monExpViewOperation")) {
                        operationIndex = 1;
                    }
                    break;
                case 441696908:
                    if (operation.equals("monExpEditOperation")) {
                        operationIndex = 0;
                    }
            }

            switch (operationIndex) {
                case 0:
                    editOperation = true;
                    break;
                case 1:
                    viewOperation = true;
            }

            // The existing claim is read whenever an operation extra is present, even one that
            // matched neither name.
            expenseClaim = (ExpenseClaimDetailsModel) getIntent().getSerializableExtra("monthlyExpClaimMainModel");
        }

        claimType = (ClaimTypeDetailsModel) getIntent().getSerializableExtra("detailsClaimTypeDetailsModel");
        if (getIntent().hasExtra("DetailsTravelReqFromDate")) {
            travelFromDate = getIntent().getStringExtra("DetailsTravelReqFromDate");
            travelTillDate = getIntent().getStringExtra("DetailsTravelReqTillDate");
            travelName = getIntent().getStringExtra("DetailsTravelReqName");
        }

        // Replaces the default empty request object with whatever the intent holds under this key.
        claimMainRequest = (MonClaimMainModel) getIntent().getSerializableExtra("detailsmonthlyclaimmainreqmodel");
        if (getIntent().hasExtra("DetailsMonPayrollPeriodStartDt")) {
            payrollStartDate = getIntent().getStringExtra("DetailsMonPayrollPeriodStartDt");
            payrollEndDate = getIntent().getStringExtra("DetailsMonPayrollPeriodEndDt");
        }

    }

    /**
     * Turns each item that has both a from and a till date into display strings of the form
     * dd-MM-yyyy hh:mm a, converting from yyyy-MM-dd'T'HH:mm:ss in the IST zone. Items missing
     * either date are skipped in both lists, so the two lists always have equal length and index i
     * in each belongs to the same item.
     */
    private Bundle buildDateBundle(ArrayList<MonClaimDetailsModel> list) {
        ArrayList<String> fromDates = new ArrayList();
        ArrayList<String> tillDates = new ArrayList();

        for (MonClaimDetailsModel model : list) {
            if (!Utility.isNullOrEmpty(model.getFromDate()) && !Utility.isNullOrEmpty(model.getTillDate())) {
                String fromDate = Utility.convertDateFormat(model.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy", "IST");
                String tillDate = Utility.convertDateFormat(model.getTillDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy", "IST");
                String fromTime = Utility.convertDateFormat(model.getFromTime(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", "IST");
                String tillTime = Utility.convertDateFormat(model.getToTime(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", "IST");
                // Items without a time span the whole day.
                fromDates.add(fromDate + " " + (Utility.isNullOrEmpty(fromTime.trim()) ? "12:00 AM" : fromTime));
                tillDates.add(tillDate + " " + (Utility.isNullOrEmpty(tillTime.trim()) ? "11:59 PM" : tillTime));
            }
        }

        // The keys match those that fillIntentExtras reads back out of this bundle.
        Bundle dateBundle = new Bundle();
        dateBundle.putStringArrayList("monExpItemsFromDates", fromDates);
        dateBundle.putStringArrayList("monExpItemsToDates", tillDates);
        return dateBundle;
    }

    /**
     * Claim types come only from MemoryStore under this key; if they are absent, an error snackbar
     * asks for a reload and no allowance tab is added. This runs last in onCreate because
     * onClaimTypesLoaded needs pagerAdapter to exist.
     */
    private void loadClaimTypes() {
        if (!MemoryStore.contains("ClaimTypeList")) {
            Utility.showErrorSnackBar(coordinatorLayout, R.string.unable_to_get_details_please_reload_screen, 0);
        } else {
            onClaimTypesLoaded((ClaimTypeDataModel) MemoryStore.get("ClaimTypeList"));
        }

    }

    /**
     * Rebuilds the per-type lists from items and sends each tab a display list whose first entry
     * is summary, followed by that type's items. Null or empty items clear every tab to an empty
     * list. Example: two TravellingExpense items and one OtherExpense item give the travel tab
     * three entries, the misc tab two and the lodging tab one, the summary alone.
     */
    private void refreshExpenseLists(ArrayList<MonClaimDetailsModel> items, MonExpAmountModel summary) {
        travelExpenses.clear();
        lodgingExpenses.clear();
        miscExpenses.clear();
        ArrayList travelDisplay = new ArrayList();
        ArrayList lodgingDisplay = new ArrayList();
        ArrayList miscDisplay = new ArrayList();
        if (items != null && items.size() > 0) {
            travelExpenses.addAll(filterByInputType("TravellingExpense", items));
            lodgingExpenses.addAll(filterByInputType("LodingExpense", items));
            miscExpenses.addAll(filterByInputType("OtherExpense", items));
            travelDisplay.add(summary);
            travelDisplay.addAll(travelExpenses);
            lodgingDisplay.add(summary);
            lodgingDisplay.addAll(lodgingExpenses);
            miscDisplay.add(summary);
            miscDisplay.addAll(miscExpenses);
        }

        travelFragment.onEntityDataCommunication("monthlyExpItemsList", travelDisplay);
        lodgingFragment.onEntityDataCommunication("monthlyExpItemsList", lodgingDisplay);
        miscFragment.onEntityDataCommunication("monthlyExpItemsList", miscDisplay);
        // The allowance tab is refreshed only after onClaimTypesLoaded has stored a claim type
        // that shows it and has created the fragment; during restoreExistingClaim in onCreate the
        // list is still empty, so onClaimTypesLoaded fills that tab itself.
        if (claimTypeDetailsList.size() > 0 && claimTypeDetailsList.get(0).isShowOtherAllowance() && otherAllowanceFragment != null) {
            refreshOtherAllowance(items, summary);
        }

        // Keeps the claim returned on back in step with the tabs, including null after the claim
        // is cleared.
        expenseClaim.setDetail(items);
    }

    /**
     * Uses the same summary-first build as the other tabs, for OtherAutoAllowance items only.
     */
    private void refreshOtherAllowance(ArrayList<MonClaimDetailsModel> items, MonExpAmountModel summary) {
        otherAllowanceExpenses.clear();
        ArrayList allowanceDisplay = new ArrayList();
        if (items != null && items.size() > 0) {
            otherAllowanceExpenses.addAll(filterByInputType("OtherAutoAllowance", items));
            allowanceDisplay.add(summary);
            allowanceDisplay.addAll(otherAllowanceExpenses);
        }

        otherAllowanceFragment.onEntityDataCommunication("monthlyExpItemsList", allowanceDisplay);
    }

    /**
     * Stores the current claim type as the entry that refreshExpenseLists checks, and adds the
     * allowance tab when that type asks for it.
     */
    private void onClaimTypesLoaded(ClaimTypeDataModel model) {
        claimTypeDetailsList.add(claimType);
        if (claimType.isShowOtherAllowance()) {
            MonExpTypeListFragment allowanceList = MonExpTypeListFragment.newInstance("OtherAutoAllowance", viewOperation);
            otherAllowanceFragment = allowanceList;
            // The tab is appended after the three fixed tabs, so it becomes index 3;
            // notifyDataSetChanged lets the pager and tab strip pick it up.
            pagerAdapter.addFragment(allowanceList, getString(R.string.night_allowance));
            pagerAdapter.notifyDataSetChanged();
            // For an existing claim, the allowance tab needs its items now, since
            // restoreExistingClaim ran before this tab existed.
            if (editOperation || viewOperation) {
                refreshOtherAllowance(expenseClaim.getDetail(), expenseClaim.getAmountModel());
            }
        }

    }

    /**
     * Copies the id, applied date, items, totals and deviation values from a claim response onto
     * expenseClaim, so the claim returned on back reflects the latest save.
     */
    private void copyClaimMainToExpense(MonClaimMainModel mainModel) {
        expenseClaim.setId(mainModel.getId());
        expenseClaim.setAppliedDate(mainModel.getApplieddate());
        expenseClaim.setDetail(mainModel.getDetail());
        expenseClaim.setTotalTravelExpense(mainModel.getTotalTravelExpense());
        expenseClaim.setTotalDAExpense(mainModel.getTotalDAExpense());
        expenseClaim.setTotalLodgingExpense(mainModel.getTotalLodgingExpense());
        expenseClaim.setTotalOtherExpense(mainModel.getTotalOtherExpense());
        expenseClaim.setAdvancePaid(mainModel.getAdvancePaid());
        expenseClaim.setTotalTraveledDays(mainModel.getTotalTraveledDays());
        expenseClaim.setTotalDeductions(mainModel.getTotalDeductions());
        expenseClaim.setNetAmount(mainModel.getNetAmount());
        expenseClaim.setTotalPaidBySelf(mainModel.getTotalPaidBySelf());
        expenseClaim.setTotalPaidByCompany(mainModel.getTotalPaidByCompany());
        expenseClaim.setAllowDeviation(mainModel.isDeviation());
        expenseClaim.setTotalDeviation(mainModel.getTotalDeviation());
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

    }

    /**
     * Adds the three fixed tabs in the order travel, lodging, misc, which fixes tab indexes 0, 1
     * and 2 as used by onActivityResult. viewOperation must already be read, because each fragment
     * receives it at creation.
     */
    private void setupViewPager() {
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), 1);
        MonExpTypeListFragment travelList = MonExpTypeListFragment.newInstance("TravellingExpense", viewOperation);
        travelFragment = travelList;
        pagerAdapter.addFragment(travelList, getString(R.string.travel_and_da));
        MonExpTypeListFragment lodgingList = MonExpTypeListFragment.newInstance("LodingExpense", viewOperation);
        lodgingFragment = lodgingList;
        pagerAdapter.addFragment(lodgingList, getString(R.string.lodging));
        MonExpTypeListFragment miscList = MonExpTypeListFragment.newInstance("OtherExpense", viewOperation);
        miscFragment = miscList;
        pagerAdapter.addFragment(miscList, getString(R.string.miscellaneous));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Shows the backdrop and rows, turns the add button 45 degrees and lifts each row upward by
     * its own dimension resource; collapseFabMenu reverses both the rotation and the lift.
     */
    private void expandFabMenu() {
        fabBackground.setVisibility(View.VISIBLE);
        llMisc.setVisibility(View.VISIBLE);
        llLodging.setVisibility(View.VISIBLE);
        llTravel.setVisibility(View.VISIBLE);
        fabAdd.animate().rotationBy(45.0F);
        llMisc.animate().translationY(-this.getResources().getDimension(R.dimen.fab_menu_item3_height));
        llLodging.animate().translationY(-this.getResources().getDimension(R.dimen.fab_menu_item2_height));
        llTravel.animate().translationY(-this.getResources().getDimension(R.dimen.fab_menu_item1_height));
        this.menuOpen = true;
    }

    @SuppressLint({"RestrictedApi"})
    private void restoreExistingClaim() {
        // Only an edit or view of an existing claim has items to show; viewing also hides the add
        // button, so no new item can be started.
        if (editOperation || viewOperation) {
            refreshExpenseLists(expenseClaim.getDetail(), expenseClaim.getAmountModel());
            if (viewOperation) {
                fabAdd.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Marks the list changed, switches to the tab of the form that returned, collapses the app bar
     * and shows any HTML success text. If the form returned a claim, its id is stored on claimMain
     * so later forms update the same claim, and the tabs and expenseClaim are rebuilt from it.
     */
    private void handleItemResult(Intent data, int tabIndex) {
        listUpdated = true;
        viewPager.setCurrentItem(tabIndex);
        appBar.setExpanded(false);
        String successMsg = data.getStringExtra("successFromActivity");
        if (successMsg != null) {
            Utility.showInfoSnackBarHtml(coordinatorLayout, successMsg, 0);
        }

        MonClaimMainModel updatedClaim = (MonClaimMainModel) data.getSerializableExtra("monClaimMainResModel");
        if (updatedClaim != null) {
            claimMain.setId(updatedClaim.getId());
            refreshExpenseLists(updatedClaim.getDetail(), updatedClaim.getAmountModel());
            copyClaimMainToExpense(updatedClaim);
        }

    }

    /**
     * Opens the lodging form with the existing lodging periods; its result comes back under
     * request code 101.
     */
    public void openLodgingForm() {
        Intent intent = new Intent(this, AddMonthlyLodgingActivity.class);
        fillIntentExtras(intent, lodgingExpenses, false);
        startActivityForResult(intent, 101);
    }

    /**
     * The misc form needs no existing periods, so no item list is passed; its result comes back
     * under request code 102.
     */
    public void openMiscForm() {
        Intent intent = new Intent(this, AddMonthlyMiscExpActivity.class);
        fillIntentExtras(intent, null, true);
        startActivityForResult(intent, 102);
    }

    /**
     * Opens the travel form with the existing travel periods; its result comes back under request
     * code 100.
     */
    public void openTravelForm() {
        Intent intent = new Intent(this, AddMonthlyTravelActivity.class);
        fillIntentExtras(intent, travelExpenses, false);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int tabIndex = 0;
        // -1 is Activity.RESULT_OK; cancelled results, missing data and unknown request codes
        // return early. Each request code maps to the tab its form fills, so a lodging save under
        // 101 selects tab 1.
        switch (requestCode) {
            case 100:
                if (resultCode != -1 || data == null) {
                    return;
                }

                tabIndex = 0;
                break;
            case 101:
                if (resultCode != -1 || data == null) {
                    return;
                }

                tabIndex = 1;
                break;
            case 102:
                if (resultCode != -1 || data == null) {
                    return;
                }

                tabIndex = 2;
                break;
            default:
                return;
        }

        handleItemResult(data, tabIndex);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open menu; the next one finishes with RESULT_OK and
        // reuses the launch intent to carry the change flag and the current claim.
        if (menuOpen) {
            collapseFabMenu();
        } else {
            setResult(-1, getIntent().putExtra("hasMonExpListUpdated", listUpdated).putExtra("UpdatedExpanceClaimModel", expenseClaim));
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        // Both a row and its small button open the same form, and tapping the backdrop closes the
        // menu.
        switch (v.getId()) {
            case R.id.fabAddMonthlyExpAdd:
                // The keyboard is hidden first, so it does not cover the expanded menu rows.
                Utility.hideKeyboard(this, fabAdd);
                if (!menuOpen) {
                    expandFabMenu();
                } else {
                    collapseFabMenu();
                }

                return;
            case R.id.llAddMonthlyExpLodging:
            case R.id.fabAddMonthlyExpLodging:
                openLodgingForm();
                return;
            case R.id.llAddMonthlyExpTravel:
            case R.id.fabAddMonthlyExpTravel:
                openTravelForm();
                return;
            case R.id.llAddMonthlyExpMisc:
            case R.id.fabAddMonthlyExpMisc:
                openMiscForm();
                return;
            case R.id.viewAddMonthlyExpFabBG:
                collapseFabMenu();
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before the toolbar and pager use them, intent extras
        // are read before the fragments receive viewOperation, and the pager is built before a
        // claim is restored or the allowance tab is added.
        super.onCreate(savedInstanceState);
        super.onNetworkChanged(true);
        setContentView(R.layout.activity_add_monthly_exp);
        bindViews();
        setupToolbar();
        readIntentExtras();
        setupViewPager();
        setClickListeners();
        restoreExistingClaim();
        loadClaimTypes();
    }

    @Override
    protected void onDestroy() {
        for (int i = 0; i < pendingAnimators.size(); ++i) {
            if (pendingAnimators.get(i) != null) {
                pendingAnimators.get(i).cancel();
            }
        }

        super.onDestroy();
    }

    @Override
    public void onEntityDataCommunication(String key, Object entity) {
        listUpdated = true;
        if (entity instanceof MonClaimMainModel) {
            MonClaimMainModel claimModel = (MonClaimMainModel) entity;
            refreshExpenseLists(claimModel.getDetail(), claimModel.getAmountModel());
            copyClaimMainToExpense(claimModel);
        } else if (entity == null) {
            refreshExpenseLists(null, null);
            claimMainRequest.setId("");
            expenseClaim.setId("");
        }

    }

    @Override
    protected void onResume() {
        // A form returning resumes this screen, so the menu is closed rather than left open over
        // the refreshed list.
        super.onResume();
        if (menuOpen) {
            collapseFabMenu();
        }

    }
}
