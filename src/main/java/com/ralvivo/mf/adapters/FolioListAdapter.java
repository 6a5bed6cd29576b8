/*
 * Binds each folio of a scheme into a two-line row. The title holds the folio number, and the
 * subtitle holds the available units and current value, formatted by UserProfileHelper and placed
 * into string resources. Rows have no click handling.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.utils.UserProfileHelper;

import java.util.List;

/**
 * The folios of one scheme: folio number, units available and current value.
 */
public class FolioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<MailbackPortfolioResponseModel.Folios> folios;

    public FolioListAdapter(Context context, List<MailbackPortfolioResponseModel.Folios> folios) {
        this.context = context;
        this.folios = folios;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous ViewHolder is enough here because binding looks up the two text views with
        // findViewById each time instead of caching them.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.mf_item_two_lines, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MailbackPortfolioResponseModel.Folios folio = folios.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvMfItemTitle)).setText(context.getString(R.string.mf_folio_no, folio.getFolioNo()));
        ((TextView) holder.itemView.findViewById(R.id.tvMfItemSubtitle)).setText(context.getString(R.string.mf_folio_values,
                UserProfileHelper.formatUnits(folio.getAvailableUnits()), UserProfileHelper.formatAmount(folio.getCurrentValue())));
    }

    @Override
    public int getItemCount() {
        return folios.size();
    }
}
