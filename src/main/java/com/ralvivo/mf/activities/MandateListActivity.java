/*
 * Lists the mandates of one bank account and decides whether a new one may be applied for.
 * loadMandates runs on every onResume, so returning from the bank's detail screen refreshes the
 * list. showBank rebuilds the rows, shows the empty view when no row was added and keeps the bank
 * model, which openBankDetail then turns into extras for BankAccountDetailActivity. A failed load
 * closes the screen once its dialog is dismissed.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.ralvivo.mf.api.MandateApi;
import com.ralvivo.mf.customClasses.BaseActivity;
import com.ralvivo.mf.models.UserBankModel;
import com.ralvivo.mf.utils.DialogUtils;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The mandates of one bank account (extras BankId, NewBankMandate). Apply opens the bank's detail
 * screen with the amounts the server allows; a new bank (NewBankMandate) goes straight to the
 * mandate there.
 */
public class MandateListActivity extends BaseActivity {

    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    private LinearLayout mandateList;
    private View noDataView;
    private View applyButton;
    /**
     * Replaced by each successful load; openBankDetail reads it to fill the detail screen's
     * extras.
     */
    private UserBankModel bank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_activity_mandate_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.mf_mandates));
        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        mandateList = findViewById(R.id.llMandateList);
        noDataView = findViewById(R.id.tvMandateListNoData);
        applyButton = findViewById(R.id.btnMandateListApply);
        applyButton.setOnClickListener(view -> openBankDetail());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded here rather than in onCreate, so the list is fetched on first show and again each
        // time the user comes back, for example after applying from the detail screen.
        loadMandates();
    }

    private void loadMandates() {
        progressDialog.show();
        // The request carries the stored MF profile id and the BankId extra; getStringExtra gives
        // null when that extra is absent.
        MandateApi.getMandateList(this, prefs.getString("Prefs_mfProfileId", ""), getIntent().getStringExtra("BankId"), new Callback<UserBankModel>() {
            @Override
            public void onResponse(Call<UserBankModel> call, Response<UserBankModel> response) {
                progressDialog.dismiss();
                // Only a 200 with a body is shown; other answers show the error and close the
                // screen when the dialog is dismissed.
                if (response.code() == 200 && response.body() != null) {
                    showBank(response.body());
                } else {
                    DialogUtils.showErrorDialog(MandateListActivity.this, response.errorBody(), new DialogUtils.DialogListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<UserBankModel> call, Throwable t) {
                progressDialog.dismiss();
                DialogUtils.showFailureDialog(MandateListActivity.this, new DialogUtils.DialogListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        });
    }

    private void showBank(UserBankModel bank) {
        this.bank = bank;
        ((TextView) findViewById(R.id.tvMandateListBankName)).setText(bank.getBankName());
        // Cleared first because showBank runs after every resume; without this, the rows would be
        // added again below the old ones.
        mandateList.removeAllViews();
        // A null list adds no rows, which leads to the empty view below.
        if (bank.getMandateList() != null) {
            for (UserBankModel.MandateList mandate : bank.getMandateList()) {
                View row = LayoutInflater.from(this).inflate(R.layout.mf_inflater_mandate_item, mandateList, false);
                ((TextView) row.findViewById(R.id.tvMandateAmount)).setText(UserProfileHelper.formatAmount(mandate.getAmount()));
                ((TextView) row.findViewById(R.id.tvMandateStatus)).setText(mandate.getStatus());
                mandateList.addView(row);
            }
        }
        // Counted from the rows actually added, so a null list and an empty list both show the
        // empty view.
        noDataView.setVisibility(mandateList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        // Apply needs at least one allowed amount and at least one mandate kind enabled. A
        // non-empty amount list with both e-mandate and OTM disallowed hides it, and so does an
        // empty list with both allowed.
        boolean canApply = bank.getMandateAmountsToApply() != null && !bank.getMandateAmountsToApply().isEmpty()
                && (bank.isEMandateAllowed() || bank.isOTMAllowed());
        applyButton.setVisibility(canApply ? View.VISIBLE : View.GONE);
    }

    private void openBankDetail() {
        Intent intent = new Intent(this, BankAccountDetailActivity.class);
        intent.putExtra("BankName", bank.getBankName());
        intent.putExtra("BankId", bank.getBankId());
        intent.putExtra("BankAcNo", bank.getBankAccountNumber());
        intent.putExtra("BankIFSCCode", bank.getIFSCCode());
        intent.putExtra("BankBranchName", bank.getBranchName());
        // Copied into a new ArrayList, which putExtra accepts as a Serializable.
        intent.putExtra("BankMandateAmounts", new ArrayList<>(bank.getMandateAmountsToApply()));
        // The NewBankMandate flag passes through as IsNewBank, and is false when absent.
        intent.putExtra("IsNewBank", getIntent().getBooleanExtra("NewBankMandate", false));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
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
