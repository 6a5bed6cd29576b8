/*
 * Gives RecyclerView adapters click and long-click callbacks in the style of AdapterView
 * listeners. Each ItemViewHolder registers itself on its item view and forwards events to the
 * adapter. The adapter then calls whichever listener is set, passing a null parent, the item view,
 * the holder's adapter position and its item id.
 */
package com.bratetra.ess.customClasses;

import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ClickableAdapter extends RecyclerView.Adapter<ClickableAdapter.ItemViewHolder> {

    /**
     * An inner, non-static class, so it can reach the adapter's listeners; subclasses create one
     * for each row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ItemViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            dispatchItemClick(this);
        }

        @Override
        public boolean onLongClick(View v) {
            dispatchItemLongClick(this);

            // Returning true consumes the long press, so no plain click follows it.
            return true;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;

    private void dispatchItemClick(ItemViewHolder viewHolder) {
        if (itemClickListener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a removal is pending,
            // so listeners may need to check it.
            itemClickListener.onItemClick(null, viewHolder.itemView,
                    viewHolder.getAdapterPosition(), viewHolder.getItemId());
        }
    }

    private void dispatchItemLongClick(ItemViewHolder viewHolder) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(null, viewHolder.itemView,
                    viewHolder.getAdapterPosition(), viewHolder.getItemId());
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener longClickListener) {
        itemLongClickListener = longClickListener;
    }

}
