/*
 * Lists document-store nodes (folders and files) with a type icon, and filters them by name
 * through the Filterable interface. Two lists are kept: nodes is the full set, and filteredNodes
 * is what the adapter counts and binds. Both start as the same list object. The filter computes a
 * matching subset from nodes, then its publish step swaps that subset into filteredNodes and
 * redraws, so adapter positions index the filtered list.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.plugMeModels.PlugMeNodeDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.Map;

public class PlugMeNodeAdapter extends ClickableAdapter implements Filterable {

    private LayoutInflater inflater;
    private ArrayList<PlugMeNodeDetailsModel> nodes;
    /**
     * Public so that callers can map a clicked position to a node. Each filter run replaces this
     * list rather than editing it.
     */
    public ArrayList<PlugMeNodeDetailsModel> filteredNodes;
    private Map<String, Integer> iconMap;

    public PlugMeNodeAdapter(Context context, ArrayList<PlugMeNodeDetailsModel> nodes, Map<String, Integer> iconMap) {
        this.nodes = nodes;
        this.filteredNodes = nodes;
        this.iconMap = iconMap;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final PlugMeNodeDetailsModel node = filteredNodes.get(position);
        final PlugMeViewHolder plugMeViewHolder = (PlugMeViewHolder) holder;

        plugMeViewHolder.nameView.setText(node.getName());
        // Folders get the folder icon and no download icon. The download icon's visibility is set
        // in both branches, so a recycled row never keeps the other kind's state.
        if (!node.isFile()) {
            plugMeViewHolder.icon.setImageResource(R.drawable.ic_folder);
            plugMeViewHolder.downloadIcon.setVisibility(View.GONE);
        } else {
            plugMeViewHolder.downloadIcon.setVisibility(View.VISIBLE);
            // The extension is lowercased before the map lookup, so the map's keys must be
            // lowercase: a node with extension "PDF" uses the "pdf" entry. A missing or unmapped
            // extension falls back to the generic icon.
            if (Utility.isNullOrEmpty(node.getExtension()) || !iconMap.containsKey(node.getExtension().toLowerCase())) {
                plugMeViewHolder.icon.setImageResource(R.drawable.ic_other);
            } else {
                plugMeViewHolder.icon.setImageResource(iconMap.get(node.getExtension().toLowerCase()));
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.inflater_plug_me, parent, false);
        return new PlugMeViewHolder(view);
    }

    private class PlugMeViewHolder extends ItemViewHolder {

        private AppCompatImageView icon;
        private AppCompatTextView nameView;
        private AppCompatImageView downloadIcon;

        PlugMeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.ivPlugMeItemIcon);
            this.nameView = itemView.findViewById(R.id.tvPlugMeItemNm);
            this.downloadIcon = itemView.findViewById(R.id.iconPlugMeDownload);
        }
    }

    @Override
    public int getItemCount() {
        return filteredNodes.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Android's Filter runs this on a worker thread. It reads only the full list,
                // never filteredNodes, so each query starts from every node. An empty query
                // returns the full list itself, which restores the unfiltered view.
                String charString = charSequence.toString().toLowerCase();
                ArrayList<PlugMeNodeDetailsModel> result;
                if (charString.isEmpty()) {
                    result = nodes;
                } else {
                    ArrayList<PlugMeNodeDetailsModel> filteredList = new ArrayList<>();

                    for (PlugMeNodeDetailsModel node : nodes) {
                        // Node names and the query text are both lowercased here.
                        if (node.getName().toLowerCase().contains(charString)) {
                            filteredList.add(node);
                        }
                    }

                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread, where replacing the list and notifying together keeps the
                // count and the bound data in step.
                filteredNodes = (ArrayList<PlugMeNodeDetailsModel>) filterResults.values;

                notifyDataSetChanged();
            }
        };
    }
}
