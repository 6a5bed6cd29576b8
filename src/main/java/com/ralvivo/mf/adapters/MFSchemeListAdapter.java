/*
 * Shows schemes with their full name and category; updateList swaps in a new list and redraws
 * every row. In selection mode the context is cast to Activity, so it must be one. The tapped
 * model goes into the result intent and that Activity finishes. Outside selection mode taps do
 * nothing.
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
import com.ralvivo.mf.models.MFSchemeListModel;

import java.util.List;

/**
 * A list of schemes: name and category. In selection mode a tap hands the scheme back to the
 * screen's caller ("SchemeData") and closes the screen.
 */
public class MFSchemeListAdapter extends RecyclerView.Adapter<MFSchemeListAdapter.Holder> {

    private final Context context;
    /**
     * Not final because updateList replaces it; it may be null, which getItemCount treats as
     * empty.
     */
    private List<MFSchemeListModel> schemes;
    private final boolean selectionMode;

    public MFSchemeListAdapter(Context context, List<MFSchemeListModel> schemes, boolean selectionMode) {
        this.context = context;
        this.schemes = schemes;
        this.selectionMode = selectionMode;
    }

    public void updateList(List<MFSchemeListModel> schemes) {
        this.schemes = schemes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.mf_item_two_lines, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final MFSchemeListModel scheme = schemes.get(position);
        holder.title.setText(scheme.getSchemeFullName());
        holder.subtitle.setText(scheme.getCategory());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    Activity activity = (Activity) context;
                    // The model can go into an intent extra only as a Serializable or Parcelable.
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("SchemeData", scheme));
                    activity.finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return schemes == null ? 0 : schemes.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, subtitle;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tvMfItemTitle);
            subtitle = view.findViewById(R.id.tvMfItemSubtitle);
        }
    }
}
