/*
 * Binds video infographics into rows of name, description and a views-and-claps line. Taps go to
 * ItemClickListener with the whole list and the tapped position, and the screen picks the item
 * itself.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.ralvivo.mf.models.VideoInfographicsModel;

import java.util.List;

/**
 * One row per video infographic: name, description, views and claps; a tap goes to the listener.
 */
public class InfographicsAdapter extends RecyclerView.Adapter<InfographicsAdapter.Holder> {

    public interface ItemClickListener {
        /**
         * Receives the same list instance the adapter holds, not a copy.
         */
        void onItemClick(List<VideoInfographicsModel> infographicsList, int position);
    }

    private final Context context;
    private final List<VideoInfographicsModel> infographics;
    private final ItemClickListener listener;

    public InfographicsAdapter(Context context, List<VideoInfographicsModel> infographics, ItemClickListener listener) {
        this.context = context;
        this.infographics = infographics;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.mf_item_video_infographic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        VideoInfographicsModel video = infographics.get(position);
        holder.name.setText(video.getVideoName());
        holder.description.setText(video.getVideoDescription());
        // This is the same mf_views_claps format the detail screen uses, so the counts read alike
        // in both places.
        holder.counts.setText(context.getString(R.string.mf_views_claps, video.getViewCount(), video.getClapCount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the row is tapped, so it matches the list even if rows
                // shifted after binding.
                listener.onItemClick(infographics, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return infographics.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, description, counts;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tvMfVideoName);
            description = view.findViewById(R.id.tvMfVideoDescription);
            counts = view.findViewById(R.id.tvMfVideoCounts);
        }
    }
}
