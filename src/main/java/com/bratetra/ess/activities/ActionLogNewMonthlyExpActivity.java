/*
 * Shows a read-only list of workflow state log entries that arrive through the launching Intent,
 * with a close button and a toolbar set to display home-as-up. onCreate binds the views, wires the
 * button, sets up the toolbar, reads the list from the Intent extra, and only then builds the
 * adapter. When the extra is absent or the list is empty, the no-data layout is shown instead of
 * the list.
 */
package com.bratetra.ess.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ActionLogAdapter;

import com.bratetra.ess.R;
import com.bratetra.ess.models.newMonthlyExpenseModels.EntityWorkFlowStateLogListModel;

import java.util.ArrayList;

public class ActionLogNewMonthlyExpActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private Toolbar toolbar;
    private AppCompatButton closeButton;
    ArrayList<EntityWorkFlowStateLogListModel> entityList;
    ActionLogAdapter adapter;


    private void bindViews() {
        recyclerView = findViewById(R.id.recActionLog);
        noDataLayout = findViewById(R.id.llNoDataAvailable);
        toolbar = findViewById(R.id.toolbarActionLog);
        closeButton = findViewById(R.id.btnClose);
    }

    private void readIntentData() {
        // The extra is optional; without it entityList stays null, and setupList treats that the
        // same as an empty list when choosing what to show.
        if (getIntent() != null && getIntent().hasExtra("intentaEntityWorkFlowStateList")) {
            entityList = (ArrayList<EntityWorkFlowStateLogListModel>)getIntent().getSerializableExtra("intentaEntityWorkFlowStateList");
        }
    }

    private void setupList() {
        // A null or empty list shows the no-data layout; one or more entries hide it.
        noDataLayout.setVisibility(entityList != null && entityList.size() > 0 ? View.GONE : View.VISIBLE);
        adapter = new ActionLogAdapter(this, entityList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setupClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the back handling, so the close button and the system back press
                // leave the screen the same way.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_log_new_monthly_exp);

        bindViews();
        setupClickListeners();
        setupToolbar();
        // Must run before setupList, which reads entityList to decide visibility and to feed the
        // adapter.
        readIntentData();
        setupList();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }
}
