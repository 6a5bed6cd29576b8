/*
 * Hosts a multi-step travel application form. Three step fragments (application form, advance
 * options and plan) are created with the same request, travel-type and attachment objects and
 * added in order to one FragmentStackManager, which shows the first step. The step indicator at
 * the top is then driven by string-keyed messages arriving through onEntityDataCommunication.
 */
package com.bratetra.ess.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.FormStepGenerator;
import com.bratetra.ess.customClasses.FragmentStackManager;
import com.bratetra.ess.fragments.TravelAdvOptFormFragment;
import com.bratetra.ess.fragments.TravelAppFormFragment;
import com.bratetra.ess.fragments.TravelPlanFormFragment;
import com.bratetra.ess.models.travelAppModels.SelectedTravelTypeModel;
import com.bratetra.ess.models.travelAppModels.TravelAppReqModel;
import com.bratetra.ess.models.travelAppModels.TravelAttachmentReqModel;

import approval.actions.EntityDataListener;

/**
 *  Activity to add travel application
 */

public class AddTravelAppActivity extends BaseActivity implements EntityDataListener {
    /**
     * These request objects are handed to each step fragment when it is created, so all steps are
     * built around the same instances.
     */
    private TravelAppReqModel travelAppReq = new TravelAppReqModel();
    private SelectedTravelTypeModel selectedTravelType = new SelectedTravelTypeModel();
    private TravelAttachmentReqModel attachmentReq = new TravelAttachmentReqModel();
    /**
     * References to the plan and advance-option steps, assigned inline as those fragments are
     * added to the stack.
     */
    public TravelPlanFormFragment planFragment;
    public TravelAdvOptFormFragment advOptFragment;


    private CoordinatorLayout cLayoutAddTravelApp;
    private Toolbar toolbarAddTravelApp;
    private FormStepGenerator stepGenTravelApp;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setBaseFeatureEnabled(false);
        setContentView(R.layout.activity_add_travel_app);
        bindViews();
        setBaseFeatureEnabled(false);
        setSupportActionBar(toolbarAddTravelApp);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        setupFormSteps();
    }

    /**
     * The same stack manager is passed into each step. Steps are added in order, so index 0 is the
     * application form that showFragment(0) displays first.
     */
    private void setupFormSteps() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentStackManager fStackManager = new FragmentStackManager(manager);
        fStackManager.addFragment(TravelAppFormFragment.newInstance(travelAppReq, selectedTravelType, fStackManager, attachmentReq), false);
        fStackManager.addFragment(advOptFragment = TravelAdvOptFormFragment.newInstance(travelAppReq, selectedTravelType, fStackManager), false);
        fStackManager.addFragment(planFragment = TravelPlanFormFragment.newInstance(travelAppReq, selectedTravelType, fStackManager, attachmentReq), false);
        fStackManager.showFragment(0);
    }

    private void bindViews() {
        cLayoutAddTravelApp = findViewById(R.id.clAddTravelApp);
        toolbarAddTravelApp = findViewById(R.id.toolbarAddTravelApp);
        stepGenTravelApp = findViewById(R.id.stepGenAddTravelApp);
    }

    @Override
    public void onEntityDataCommunication(String feature, Object data) {
        // Each key expects a fixed payload type: Integer for the step count, the current step and
        // the previous step, and Boolean for progress on next. A payload of another type fails the
        // cast, and unknown keys are ignored.
        switch (feature) {
            case "traveFormNoOfSteps": {
                // The indicator is made visible only once the step count has been set.
                stepGenTravelApp.setNoOfSteps((Integer) data);
                stepGenTravelApp.setVisibility(View.VISIBLE);
                break;
            }
            case "traveFormCurrentStep": {
                stepGenTravelApp.setCurrentStep((Integer) data);
                break;
            }
            case "travelUpdateProgressOnNext": {
                stepGenTravelApp.advanceProgress((Boolean) data);
                break;
            }
            case "traveFormGoToPrevStep": {
                stepGenTravelApp.highlightStep((Integer) data);
                break;
            }
        }
    }
}
