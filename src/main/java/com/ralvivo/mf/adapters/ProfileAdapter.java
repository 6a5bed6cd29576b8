/*
 * Lists MF profiles by name and PAN. A tap goes to ProfileSelectListener with the model, its
 * current position and this adapter, so the listener can update or notify the adapter directly.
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
import com.ralvivo.mf.models.UserProfileModel;

import java.util.List;

/**
 * The MF profiles of the signed-in user (name and PAN) to pick one from.
 */
public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ViewHolder> {

    public interface ProfileSelectListener {
        void onProfileSelected(UserProfileModel.MFProfileList model, int position, ProfileAdapter adapter);
    }

    private final Context context;
    private final List<UserProfileModel.MFProfileList> profiles;
    private final ProfileSelectListener listener;

    public ProfileAdapter(Context context, List<UserProfileModel.MFProfileList> profiles, ProfileSelectListener listener) {
        this.context = context;
        this.profiles = profiles;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.mf_inflater_profile_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The lambda captures the model bound here, while the position is read again at tap time.
        UserProfileModel.MFProfileList profile = profiles.get(position);
        holder.name.setText(profile.getName());
        holder.pan.setText(profile.getPANNo());
        holder.itemView.setOnClickListener(view ->
                listener.onProfileSelected(profile, holder.getAdapterPosition(), ProfileAdapter.this));
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, pan;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvProfileItemName);
            pan = view.findViewById(R.id.tvProfileItemPan);
        }
    }
}
