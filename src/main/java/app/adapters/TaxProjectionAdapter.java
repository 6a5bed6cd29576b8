/*
 * Shows a monthly income tax projection, with one row per DeclarationProjectionModel. Each row
 * holds the month, the income tax formatted through Utility.formatAmount, and "Deducted" or
 * "Projected" depending on whether the amount is actual. The model's public fields are read
 * directly, and the context passed in is used only to resolve the row background color.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.bratetra.ess.models.declarationModels.DeclarationProjectionModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class TaxProjectionAdapter extends RecyclerView.Adapter<TaxProjectionAdapter.TaxProjectionViewHolder> {
    /**
     * Caller's list, stored without copying; its size is the row count.
     */
    private ArrayList<DeclarationProjectionModel> mProjectionList;
    private Context mcontext;

    public static class TaxProjectionViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView txtMonth;
        public AppCompatTextView txtAmount;
        public AppCompatTextView txtStatus;
        public LinearLayout mainLayout;

        public TaxProjectionViewHolder(View itemView) {
            super(itemView);
            txtMonth = itemView.findViewById(R.id.txtMonthProjection);
            txtAmount = itemView.findViewById(R.id.txtAmountProjection);
            txtStatus = itemView.findViewById(R.id.txtStatusProjection);
            mainLayout = itemView.findViewById(R.id.layoutMainProjection);
        }

    }

    public TaxProjectionAdapter(Context context, ArrayList<DeclarationProjectionModel> projectionList) {
        mProjectionList = projectionList;
        mcontext = context;
    }

    @Override
    public TaxProjectionAdapter.TaxProjectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, not the stored one.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tax_projection_adapter, parent, false);
        return new TaxProjectionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TaxProjectionViewHolder holder, final int position) {

        holder.txtMonth.setText(mProjectionList.get(position).Month);
        holder.txtAmount.setText(Utility.formatAmount(mProjectionList.get(position).IncomeTax));
        // IsActual true gives "Deducted"; false gives "Projected".
        holder.txtStatus.setText(mProjectionList.get(position).IsActual ? "Deducted" : "Projected");
        // Rows 0, 2, 4 and so on get the backgroundGray color; odd rows have no background set
        // here.
        if (position % 2 == 0)
            holder.mainLayout.setBackgroundColor(mcontext.getResources().getColor(R.color.backgroundGray));

    }

    @Override
    public int getItemCount() {
        return mProjectionList.size();
    }

}
