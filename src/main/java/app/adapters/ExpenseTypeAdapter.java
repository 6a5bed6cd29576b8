/*
 * Shows expense tabs as selectable cards: the selected card gets an accent stroke and the others
 * grey. A tick marks each tab whose code appears among the input types of the expense details held
 * in ExpenseDataHolder. Selection is kept in selectedIndex, which is set either by
 * setSelectedIndex or by a tap in the view holder, and each change redraws the whole list.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import approval.actions.ItemClickListener;

import com.google.android.material.card.MaterialCardView;
import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEDetailReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.GridTabRespModel;
import com.bratetra.ess.utilities.ExpenseDataHolder;

import java.util.ArrayList;

public class ExpenseTypeAdapter extends ClickableAdapter {
    private Context context;
    private ArrayList<GridTabRespModel> tabs;
    ItemClickListener listener;
    private LayoutInflater inflater;
    ArrayList<CreateMEDetailReqModel> details;
    /**
     * Starts at 0, so the first tab is highlighted before any tap or setSelectedIndex call.
     */
    int selectedIndex = 0;
    /**
     * Holds the distinct input types collected once in the constructor; details added to the
     * holder later do not change this adapter's ticks.
     */
    private ArrayList<String> inputTypes = new ArrayList<>();

    public ExpenseTypeAdapter(Context context,
                              ArrayList<GridTabRespModel> tabs,
                              ItemClickListener listener) {
        this.context = context;
        this.tabs = tabs;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        details = ExpenseDataHolder.getInstance().getExpenseDetails();

        // Keeps first occurrences only; for example, details with input types A, B, A yield the
        // list A, B. A null or empty details list leaves it empty, so no tick is shown.
        if (details != null && details.size() > 0)
            for (int i = 0; i < details.size(); i++)
                if (!inputTypes.contains(details.get(i).getDetailDataInputType()))
                    inputTypes.add(details.get(i).getDetailDataInputType());

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        GridTabRespModel model = tabs.get(position);
        ExpenseTypeViewHolder viewHolder = (ExpenseTypeViewHolder) holder;
        viewHolder.headerView.setText(model.getTabFullName());
        viewHolder.logoView.setImageDrawable(model.getLogoDrawable());
        if (selectedIndex == position)
            viewHolder.cardView.setStrokeColor(ContextCompat.getColor(context, R.color.colorAccent));
        else viewHolder.cardView.setStrokeColor(ContextCompat.getColor(context, R.color.grey));

        // A tab is ticked when its getTab() value equals one of the collected input types.
        boolean isFilled = inputTypes.contains(model.getTab());
        viewHolder.tickView.setVisibility(isFilled ? View.VISIBLE : View.GONE);

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_select_type_monthly_expense, parent, false);
        return new ExpenseTypeViewHolder(view);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // A full refresh is used because both the old and the new selected cards must change
        // stroke colour.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }


    private class ExpenseTypeViewHolder extends ItemViewHolder {
        TextView headerView;
        AppCompatImageView logoView, tickView;
        MaterialCardView cardView;
        View itemView;

        ExpenseTypeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headerView = itemView.findViewById(R.id.tvSelectTypeHeader);
            logoView = this.itemView.findViewById(R.id.iconSelectMETypeLogo);
            tickView = this.itemView.findViewById(R.id.iconTickMESelectType);
            cardView = this.itemView.findViewById(R.id.cardSelectType);
        }

        /**
         * Runs the superclass click handling first, then stores the tapped position as selected
         * before notifying the listener and redrawing all rows.
         */
        @Override
        public void onClick(View v) {
            super.onClick(v);
            selectedIndex = getAdapterPosition();
            listener.onRecycleViewItemClick(v, getAdapterPosition());
            notifyDataSetChanged();
        }
    }
}
