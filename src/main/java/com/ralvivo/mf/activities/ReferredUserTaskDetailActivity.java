/*
 * Shows one referred-user task, passed in as the serializable extra "ReferredUserTaskData". The
 * screen fills in the task name, a formatted amount, the current status name and time, a done or
 * pending mark, and a timeline of the task's status history. A missing extra leaves every view as
 * the layout defines it.
 */
package com.ralvivo.mf.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.ReferralProfileResponseModel;

import com.bratetra.ess.R;
import com.ralvivo.mf.adapters.TimelineAdapter;
import com.ralvivo.mf.utils.UserProfileHelper;

public class ReferredUserTaskDetailActivity extends BaseActivity {

    private Toolbar toolbar;
    private AppCompatImageView markImage;
    private AppCompatTextView taskNameText;
    private AppCompatTextView amountText;
    private AppCompatTextView statusText;
    private AppCompatTextView createdOnText;
    private RecyclerView timelineList;

    private ReferralProfileResponseModel.Task task;

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarReferredUserTaskDetail);
        markImage = findViewById(R.id.ivReferredUserTaskDetailMark);
        taskNameText = findViewById(R.id.tvReferredUserTaskDetailTaskName);
        amountText = findViewById(R.id.tvReferredUserTaskDetailAmount);
        statusText = findViewById(R.id.tvReferredUserTaskDetailStatus);
        createdOnText = findViewById(R.id.tvReferredUserTaskDetailCreatedOn);
        timelineList = findViewById(R.id.recReferredUserTaskDetailTimelineList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_referred_user_task_detail);
        bindViews();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Nothing below runs without the task, so the views keep whatever the layout defines.
        task = (ReferralProfileResponseModel.Task) getIntent().getSerializableExtra("ReferredUserTaskData");

        if (task != null) {
            taskNameText.setText(task.getTaskName());
            amountText.setText(UserProfileHelper.formatAmount(task.getAmount()));
            statusText.setText(task.getCurrentStatus().getStatusName());

            // Reformats the current status time from a pattern like the ISO date-time without zone
            // into day, short month name, year and a 12-hour clock with AM/PM. "UTC" is passed as
            // the zone argument.
            String createdOn = UserProfileHelper.formatDate(
                    task.getCurrentStatus().getCreatedOn(),
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd-MMM-yyyy hh:mm:ss a",
                    "UTC"
            );

            createdOnText.setText(createdOn);

            // Done tasks get a green check and unfinished ones a red progress icon. SRC_IN applies
            // the colour only inside the icon's own shape.
            if (task.getCurrentStatus().getMarkDone()) {
                markImage.setColorFilter(ContextCompat.getColor(this, R.color.md_green_500), PorterDuff.Mode.SRC_IN);
                markImage.setImageResource(R.drawable.ic_mf_check);
            } else {
                markImage.setColorFilter(ContextCompat.getColor(this, R.color.md_red_500), PorterDuff.Mode.SRC_IN);
                markImage.setImageResource(R.drawable.ic_progress);
            }

            // The timeline lists the history in whatever order getSortedStatusHistory returns, one
            // row per status entry, stacked vertically by the linear layout manager.
            TimelineAdapter timelineAdapter = new TimelineAdapter(this, task.getSortedStatusHistory());
            timelineList.setLayoutManager(new LinearLayoutManager(this));
            timelineList.setAdapter(timelineAdapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
