/*
 * Feeds home-screen tiles from a list of VisibleLogoModel. Each bind sets the icon and title from
 * resource ids and a count badge that shows only for counts above zero. setLogos swaps the whole
 * list and redraws every tile. getItemCount treats a null list as empty, so the adapter can be
 * created before the tiles are known. Click handling is only handed through to ClickableAdapter.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.companyDetailsModels.VisibleLogoModel;

import java.util.ArrayList;

/**
 * Home screen tiles: icon, title and a badge for the tile's notification count. Taps are reported
 * with the tile's position in the list.
 */
public class HomeIconAdapter extends ClickableAdapter {

    private LayoutInflater inflater;
    private ArrayList<VisibleLogoModel> logos;

    public HomeIconAdapter(Context context, ArrayList<VisibleLogoModel> logos) {
        this.logos = logos;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the tiles and redraws them, e.g. after a badge count changed.
     */
    public void setLogos(ArrayList<VisibleLogoModel> logos) {
        // The list is replaced, not merged. notifyDataSetChanged rebinds every visible tile, so a
        // badge that drops from 3 to 0 is hidden on the redraw.
        this.logos = logos;
        notifyDataSetChanged();
    }

    /**
     * Only forwards the listener to ClickableAdapter's own setOnItemClickListener.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        VisibleLogoModel logo = logos.get(position);
        HomeIconViewHolder iconHolder = (HomeIconViewHolder) holder;
        iconHolder.icon.setImageResource(logo.getLogoResource());
        iconHolder.title.setText(logo.getLogoTitleRes());
        // The badge is set on every bind, so a recycled tile never keeps another tile's count
        if (logo.getNotificationCount() > 0) {
            iconHolder.badge.setVisibility(View.VISIBLE);
            // The count is shown as its decimal string, for example 12 as "12", with no upper cap
            // applied here.
            iconHolder.badge.setText(String.valueOf(logo.getNotificationCount()));
        } else {
            iconHolder.badge.setVisibility(View.GONE);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_home_icon, parent, false);
        return new HomeIconViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero tiles, so nothing is bound until setLogos supplies a list.
        // onBindViewHolder itself has no null check.
        return logos == null ? 0 : logos.size();
    }

    private class HomeIconViewHolder extends ItemViewHolder {

        private AppCompatImageView icon;
        private AppCompatTextView title;
        private AppCompatTextView badge;

        HomeIconViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivHomeIcon);
            title = itemView.findViewById(R.id.tvHomeIconTitle);
            badge = itemView.findViewById(R.id.tvHomeIconBadge);
        }
    }
}
