/*
 * Lists monthly expense amounts with two row layouts. getItemViewType picks single-value or
 * multi-value per item from its box type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts to the matching holder and fills its text views from the model. The data
 * list is not taken by the constructor; it is supplied through setAmounts.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.bratetra.ess.models.newMonthlyExpenseModels.MonthExpenseAmountModel;

import java.util.ArrayList;

public class MonthExpenseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the only two type codes getItemViewType returns, so onCreateViewHolder's else
     * branch handles code 2.
     */
    private static int VIEW_TYPE_SINGLE = 1;
    private static int VIEW_TYPE_MULTIPLE = 2;
    public MonthExpenseAdapter(Context context) {
        this.context = context;
    }

    Context context;

    /**
     * Null until setAmounts runs. getItemCount and the bind path dereference it, so it must be set
     * before the RecyclerView asks for items.
     */
    ArrayList<MonthExpenseAmountModel> amounts;


    @Override
    public int getItemCount() {
        return amounts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Exact, case-sensitive match: only "box_type_singlevalue" gives the single layout, and
        // every other box type gives the multi layout.
        if(amounts.get(position).getTypeOfBox().equals("box_type_singlevalue")) {
            return VIEW_TYPE_SINGLE;
        }
        else return VIEW_TYPE_MULTIPLE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because the view type recomputed here is the same one onCreateViewHolder
        // used to choose the holder class.
        if(getItemViewType(position) == VIEW_TYPE_SINGLE){
            ((SingleAmountViewHolder)holder).bind(amounts.get(position));
        }else{
            ((MultiAmountViewHolder)holder).bind(amounts.get(position));
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_SINGLE){
            View view = LayoutInflater.from(context).inflate(R.layout.item_layout_single_amount, parent, false);
            return  new SingleAmountViewHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_layout_multiple_amount, parent, false);
            return  new MultiAmountViewHolder(view);
        }
    }


    public ArrayList<MonthExpenseAmountModel> getAmounts() {
        return amounts;
    }

    public void setAmounts(ArrayList<MonthExpenseAmountModel> amounts) {
        // Replaces the reference only and makes no notify call, so an attached RecyclerView does
        // not redraw unless the caller notifies the adapter.
        this.amounts = amounts;
    }

    static class MultiAmountViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView titleView, selfAmountView, companyAmountView, commonAmountView;

        LinearLayout rowContainer;
        public MultiAmountViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitleAmount);
            selfAmountView = itemView.findViewById(R.id.tvSelfAmount);
            companyAmountView = itemView.findViewById(R.id.tvCompanyAmount);
            commonAmountView = itemView.findViewById(R.id.tvCommonAmount);
            rowContainer = itemView.findViewById(R.id.layout2rowContainer);
        }

        /**
         * Fills the title, self and company amounts; the common amount view and the row container
         * are not set here.
         */
        private void bind(MonthExpenseAmountModel model){
            titleView.setText(model.getStrTitle());
            selfAmountView.setText(model.getStrSelfAmount());
            companyAmountView.setText(model.getStrCompanyAmount());
        }
    }
    
    static class SingleAmountViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView titleView, selfAmountView, companyAmountView, commonAmountView;
        public SingleAmountViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitleAmount);
            selfAmountView = itemView.findViewById(R.id.tvSelfAmount);
            companyAmountView = itemView.findViewById(R.id.tvCompanyAmount);
            commonAmountView = itemView.findViewById(R.id.tvCommonAmount);
        }

        /**
         * Fills only the common amount and the title; the self and company views are not set here.
         */
        private void bind(MonthExpenseAmountModel model){
            commonAmountView.setText(model.getStrCommonAmount());
            titleView.setText(model.getStrTitle());
        }
    }
}
