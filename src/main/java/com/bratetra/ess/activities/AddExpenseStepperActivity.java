/*
 * Hosts a four-step expense wizard in a ViewPager whose pages are select type, enter detail,
 * attachment and claim amount. onCreate binds the views, creates empty request models and the four
 * fragments, and then calls readIntent. readIntent loads the claim, edit mode and tab filter from
 * the intent, wires the pager and the step indicator, and schedules a one-time jump past the first
 * step. moveToNextStep is reached from that jump or from onExpenseTypeChange. It either keeps the
 * detail being edited or builds a fresh one through prepareNewDetail, passes gridTab to the three
 * later fragments, and advances one page. The request models and flags are public fields that hold
 * the wizard's shared state.
 */
package com.bratetra.ess.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapters.ViewPagerAdapter;

import approval.actions.PunchChangeListener;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.StepperIndicator;
import com.bratetra.ess.fragments.BaseFragmentForEnterDetail;
import com.bratetra.ess.fragments.FragmentAttachment;
import com.bratetra.ess.fragments.FragmentClaimAmount;
import com.bratetra.ess.fragments.FragmentSelectType;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEClaimMainReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEDetailReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.GridTabRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.TravelClaimTypeV2ResponseModel;
import com.bratetra.ess.utilities.Utility;

import java.util.Objects;

public class AddExpenseStepperActivity extends BaseActivity implements PunchChangeListener {

    public ViewPager viewPager;
    public CoordinatorLayout coordinatorLayout;
    StepperIndicator stepperIndicator;
    Toolbar toolbar;

    BaseFragmentForEnterDetail enterDetailFragment;
    FragmentSelectType selectTypeFragment;
    FragmentAttachment attachmentFragment;
    FragmentClaimAmount claimAmountFragment;

    /*Model Objects*/
    public TravelClaimTypeV2ResponseModel travelClaimType;
    public GridTabRespModel gridTab;
    /**
     * Replaced in readIntent by the intent's prepared claim, so after onCreate it holds whatever
     * the caller passed.
     */
    public CreateMEClaimMainReqModel claimMainRequest;
    /**
     * The line item being built. prepareNewDetail replaces it, and in edit mode it starts as the
     * detail passed in the intent.
     */
    public CreateMEDetailReqModel detailRequest;
    public String payrollPeriodDate;
    public String claimAppStatus = "";
    /**
     * Set only when the intent's operation extra is the line-edit value. It drives the toolbar
     * title, the reuse of detailRequest, and keeping detailId.
     */
    public boolean editing;
    /**
     * Tab name of a filter other than "all" taken from the intent. In edit mode it is overwritten
     * by the edited detail's input type, and moveToNextStep compares it with gridTab's tab.
     */
    public String tabFilter = "";
    public boolean tabFiltered = false;
    /*Double Tap Booleans*/
    private boolean backPressedOnce = false;
    /*Strings*/
    private String detailId = "";

    /*Other Variables*/
    private boolean pendingPageUpdate = false;

    private void findViews() {
        coordinatorLayout = findViewById(R.id.clStepperActivity);
        toolbar = findViewById(R.id.toolbarStepperActivity);
        viewPager = findViewById(R.id.pager);
        stepperIndicator = findViewById(R.id.stepper_indicator);
    }

    /*Inits*/
    private void initModels() {
        // Empty models give every field a value before readIntent runs; readIntent then replaces
        // claimMainRequest and, when editing, detailRequest with the intent's copies.
        claimMainRequest = new CreateMEClaimMainReqModel();
        detailRequest = new CreateMEDetailReqModel();
        // The fragments must exist before readIntent adds them to the pager adapter.
        selectTypeFragment = FragmentSelectType.newInstance();
        enterDetailFragment = BaseFragmentForEnterDetail.newInstance();
        attachmentFragment = FragmentAttachment.newInstance();
        claimAmountFragment = FragmentClaimAmount.newInstance();
        Utility.setCrashlyticsKeys();
    }

    private void readIntent() {
        if (getIntent() != null) {
            travelClaimType = (TravelClaimTypeV2ResponseModel) getIntent().getSerializableExtra("intentTravelClaimTypeModel");
            claimMainRequest = (CreateMEClaimMainReqModel) getIntent().getSerializableExtra("intentpreparedClaim");
            claimAppStatus = getIntent().getStringExtra("claim_app_status");
            // Only the line-edit operation value changes state; any other value falls through the
            // switch and leaves editing false.
            if (getIntent().hasExtra("newmonExpItemOperation")) {
                switch (Objects.requireNonNull(getIntent().getStringExtra("newmonExpItemOperation"))) {
                    case "newmonExpLineEditOperation":
                        editing = true;
                        /*Show lable as Edit Expense*/
                        break;
                }
            }
            if (getIntent().hasExtra("intentfilterappliedlineitems")) {
                GridTabRespModel gridTabRespModel = (GridTabRespModel) getIntent().getSerializableExtra("intentfilterappliedlineitems");
                if (gridTabRespModel != null) {
                    // A filter of "all", in any case, means no filtering. Any other tab marks a
                    // pending page update so the wizard moves past the type-selection step.
                    if (!gridTabRespModel.getTab().equalsIgnoreCase("all")) {
                        tabFiltered = true;
                        pendingPageUpdate = true;
                        tabFilter = gridTabRespModel.getTab();
                    }
                }
            }
            // In edit mode the edited detail's input type replaces any filter tab. Its id is kept
            // so that prepareNewDetail can carry it into a rebuilt detail.
            if (editing) {
                detailRequest = (CreateMEDetailReqModel) getIntent().getSerializableExtra("intentCurruntDetailObject");
                if (detailRequest != null) {
                    tabFilter = detailRequest.getDetailDataInputType();
                    detailId = detailRequest.getId();
                }

            }

            if (getIntent().hasExtra("intentpayrollperioddate")) {
                payrollPeriodDate = getIntent().getStringExtra("intentpayrollperioddate");
            }

            // Page order here is the step order: 0 select type, 1 enter detail, 2 attachment, 3
            // claim amount.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), 1);
            adapter.addFragment(selectTypeFragment, "SeletType"); // 1 Fragment
            adapter.addFragment(enterDetailFragment, "EnterDetail"); // 2 Fragment
            adapter.addFragment(attachmentFragment, "Attachment"); // 3 Fragment
            adapter.addFragment(claimAmountFragment, "ClaimAmount"); // 4 Fragment
            viewPager.setAdapter(adapter);

            // A limit equal to the page count (4) keeps every step's fragment alive while off
            // screen, so moveToNextStep can configure pages that are not yet visible.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            stepperIndicator.setViewPager(viewPager, false);
            stepperIndicator.setOnClickListener(null);

            final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int i) {
                    /*Applies a pending tab filter or edit once the pager is ready*/
                    if (pendingPageUpdate) {
                        boolean canMoveNext = editing;
                        // Cleared before moveToNextStep because setCurrentItem fires
                        // onPageSelected again; without this the wizard would keep advancing page
                        // after page.
                        pendingPageUpdate = false;
                        moveToNextStep();
                    }
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Posted so it runs after this method returns. By then the editing block below has
            // also set pendingPageUpdate, so a tab filter or edit mode jumps from step 0 to step 1
            // exactly once.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    pageChangeListener.onPageSelected(viewPager.getCurrentItem());
                }
            });

            if (editing) {
                setToolbarTitle(getString(R.string.edit_expense));
                pendingPageUpdate = true;
            }

        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onExpenseTypeChange() {
        moveToNextStep();
    }

    private void moveToNextStep() {
        // The edited detail keeps its data only when its input type equals the selected tab,
        // ignoring case; for example, a tabFilter of "x" matches a gridTab tab of "X". Every other
        // case, including a new item or a changed type, builds a fresh detail.
        if (!Utility.isNullOrEmpty(tabFilter) && tabFilter.equalsIgnoreCase(gridTab.getTab()) && editing) {
            detailRequest.setDetailDataInputType(gridTab.getTab());
            enterDetailFragment.initializeAppropriteFragment(gridTab);
            attachmentFragment.hideShowViewsBasedOnSelectedType(gridTab);
            claimAmountFragment.hideShowViewsBasedOnSelectedClaimTypeAndExpenseType(gridTab);

        } else {
            prepareNewDetail();
        }
        // Advances one page with animation; from step 0 this lands on the enter-detail page.
        int currentItem = viewPager.getCurrentItem();
        viewPager.setCurrentItem(currentItem + 1, true);
    }


    /*To Create New Detail*/
    public void prepareNewDetail() {
        // Starts from an empty detail and, when editing, copies in the edited row's id so the
        // rebuilt detail still carries it.
        detailRequest = new CreateMEDetailReqModel();
        if (editing) {
            detailRequest.setId(detailId);
        }
        detailRequest.setDetailDataInputType(gridTab.getTab());
        enterDetailFragment.initializeAppropriteFragment(gridTab);
        attachmentFragment.hideShowViewsBasedOnSelectedType(gridTab);
        claimAmountFragment.hideShowViewsBasedOnSelectedClaimTypeAndExpenseType(gridTab);
    }

    public void setToolbarTitle(String msg) {
        // Any Throwable is caught and only printed, so a failed title update never propagates to
        // the caller.
        try {
            toolbar.setTitle(msg);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the first finishes normally. The posted reset makes any
        // later press start the cycle again.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Please press BACK again", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(() -> backPressedOnce = false, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: findViews runs before readIntent, which uses viewPager and
        // stepperIndicator, and initModels runs before readIntent, which adds the fragments.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense_stepper);
        findViews();
        setupToolbar();
        initModels();
        readIntent();
    }

}
