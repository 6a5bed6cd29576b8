/*
 * Lists a profile's bank accounts with name, account number, IFSC and a default label. A tap
 * starts BankAccountDetailActivity with the whole model plus its main fields as separate extras.
 * The context must be an Activity, because the tap casts it to start the detail for a result with
 * request code 1013, which comes back to that Activity's onActivityResult.
 */
package com.ralvivo.mf.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.ralvivo.mf.activities.BankAccountDetailActivity;
import com.ralvivo.mf.models.BankResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The bank accounts of an MF profile. A tap opens the account's detail (request 1013, which
 * the bank list reloads on).
 */
public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.ViewHolder> {

    private final Context context;
    private final String mfProfileId;
    private final List<BankResponseModel> banks;

    public BankListAdapter(Context context, String mfProfileId, List<BankResponseModel> banks) {
        this.context = context;
        this.mfProfileId = mfProfileId;
        this.banks = banks;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.mf_inflater_bank_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final BankResponseModel bank = banks.get(position);
        holder.bankName.setText(bank.getBankName());
        holder.accountNumber.setText(bank.getBankAccountNumber());
        holder.ifsc.setText(bank.getIFSCCode());
        // GONE rather than INVISIBLE, so non-default rows give the label no space; it is set on
        // every bind because rows are recycled.
        holder.defaultLabel.setVisibility(bank.isDefault() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, BankAccountDetailActivity.class);
            intent.putExtra("BankResponseModel", bank);
            // The mandate amounts are copied into an ArrayList only when present, so for a bank
            // without them the detail screen gets no BankMandateAmounts extra at all.
            if (bank.getMandateAmountsToApply() != null)
                intent.putExtra("BankMandateAmounts", new ArrayList<>(bank.getMandateAmountsToApply()));
            intent.putExtra("BankName", bank.getBankName());
            intent.putExtra("BankId", bank.getBankId());
            intent.putExtra("BankAcNo", bank.getBankAccountNumber());
            intent.putExtra("BankIFSCCode", bank.getIFSCCode());
            intent.putExtra("BankBranchName", bank.getBranchName());
            intent.putExtra("IsNewBank", false);
            ((Activity) context).startActivityForResult(intent, 1013);
        });
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView bankName, accountNumber, ifsc, defaultLabel;

        ViewHolder(View view) {
            super(view);
            bankName = view.findViewById(R.id.tvBankListName);
            accountNumber = view.findViewById(R.id.tvBankListAcNo);
            ifsc = view.findViewById(R.id.tvBankListIFSC);
            defaultLabel = view.findViewById(R.id.tvBankListDefault);
        }
    }
}
