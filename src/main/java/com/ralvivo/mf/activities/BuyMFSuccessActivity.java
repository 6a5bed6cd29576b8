package com.ralvivo.mf.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.ralvivo.mf.customClasses.BaseActivity;

import com.bratetra.ess.R;
import com.ralvivo.mf.utils.AnalyticsUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.util.Date;

// Show success message on successful payment
public class BuyMFSuccessActivity extends BaseActivity implements View.OnClickListener
{
    private TextView amountView;
    private TextView dateOfPurchaseView;
    private TextView orderNoView;
    private TextView fundNameView;
    private AppCompatButton doneButton;

    // Method to initialize views
    private void initViews()
    {
        dateOfPurchaseView = findViewById(R.id.tvBuyMFSuccessDOP);
        orderNoView = findViewById(R.id.tvBuyMFSuccessOrderNo);
        fundNameView = findViewById(R.id.tvBuyMFSuccessFundName);
        doneButton = findViewById(R.id.btnBuyMFSuccessDone); // Set button
        doneButton.setOnClickListener(this); // Set click listener
        amountView = findViewById(R.id.tvBuyMFSuccessAmount);
    }

    @Override
    public void onClick(View view)
    {
        // Clicked done button
        if (view.getId() == R.id.btnBuyMFSuccessDone)
        {
            // Finishing returns to the screen below. No result is set.
            finish(); // Finish current screen
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_buy_mf_success); // Set content view

        initViews(); // Initialize views

        setTitle(getString(R.string.order_confirmation)); // Set title for activity
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Display up arrow

        AnalyticsUtils.trackScreen(this, "BuyMFSuccessAct"); // Track current screen

        // Get fund name, order no & amount from intent extra
        String fundName = getIntent().getStringExtra("FundName");
        String orderNo = getIntent().getStringExtra("OrderNo");
        // A missing amount defaults to 0.0. A missing fund name or order number leaves that view
        // empty.
        Double orderAmount = getIntent().getDoubleExtra("OrderAmount", 0.0);

        fundNameView.setText(fundName); // Set fund name
        orderNoView.setText(orderNo); // Set order no
        amountView.setText("\u20b9".concat(" ").concat(UserProfileHelper.formatAmount(orderAmount))); // Set amount

        // Set date of purchase as current date
        String currentDate = UserProfileHelper.formatDate("dd MMMM, yyyy", new Date());
        // The purchase date shown is the device's current date when this screen opens. It is
        // formatted as a two-digit day, the full month name and a four-digit year.
        dateOfPurchaseView.setText(currentDate);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Check to see if back button is pressed
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed(); // Execute on back press
        }

        return super.onOptionsItemSelected(item);
    }
}
