/*
 * Binds each nominee's name, relation, share, effective date, date of birth and preference into
 * rows that reuse one label/value sub-layout. The view holder looks up each row's views and sets
 * the fixed labels once; binding then fills values and hides rows whose data is absent.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.nomineeModels.NomineeDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class NomineeAdapter extends ClickableAdapter
{
    private Context context;
    private ArrayList<NomineeDetailsModel> nominees;
    private LayoutInflater inflater;

    public NomineeAdapter(Context context, ArrayList<NomineeDetailsModel> nominees)
    {
        this.context = context;
        this.nominees = nominees;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.inflater_nominee_list, parent, false);
        return new NomineeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemHolder, int position)
    {
        NomineeDetailsModel nomineeDetail = nominees.get(position);
        NomineeViewHolder holder = (NomineeViewHolder) itemHolder;

        holder.appNoText.setText(nomineeDetail.getNomineeName());
        holder.relationValue.setText(nomineeDetail.getNomineeRelation());
        // The share is rounded by `Utility.formatRoundedAmount` and then placed into the
        // `percentage_value` string resource.
        holder.shareValue.setText(context.getString(R.string.percentage_value, Utility.formatRoundedAmount(nomineeDetail.getPercentageShare())));

        // Dates arrive as `dd/MM/yyyy hh:mm:ss a` and show as `dd-MMM-yyyy` in IST; a missing
        // effective date shows blank, while the row stays visible.
        if (!Utility.isNullOrEmpty(nomineeDetail.getEffectiveDate()))
            holder.effectiveDateValue.setText(Utility.convertDateFormat(nomineeDetail.getEffectiveDate(),
                    "dd/MM/yyyy hh:mm:ss a", "dd-MMM-yyyy", "IST"));
        else
            holder.effectiveDateValue.setText("");

        // The date of birth row is hidden entirely when there is no value, unlike the effective
        // date row.
        if (!Utility.isNullOrEmpty(nomineeDetail.getNomineeDOB()))
        {
            holder.dobLayout.setVisibility(View.VISIBLE);
            holder.dobValue.setText(Utility.convertDateFormat(nomineeDetail.getNomineeDOB(),
                    "dd/MM/yyyy hh:mm:ss a", "dd-MMM-yyyy", "IST"));
        }
        else
            holder.dobLayout.setVisibility(View.GONE);

        try
        {
            // Preference shows only when it is set and above zero, as text such as " : 2"; zero,
            // negative or null hides the row.
            if (nomineeDetail.getPreference() != null && nomineeDetail.getPreference() > 0)
            {
                holder.preferenceLayout.setVisibility(View.VISIBLE);
                holder.preferenceValue.setText(" : ".concat(String.valueOf(nomineeDetail.getPreference())));
            }
            else
                holder.preferenceLayout.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            holder.preferenceLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount()
    {
        return nominees.size();
    }

    /**
     * Each row layout includes the same label and value ids, so searching within the row layout
     * rather than the whole card picks the right pair.
     */
    private class NomineeViewHolder extends ItemViewHolder
    {
        private AppCompatTextView appNoText, statusText, relationLabel,
                relationValue, shareLabel, shareValue, preferenceValue, preferenceLabel, effectiveDateLabel,
                effectiveDateValue, dobLabel, dobValue;

        private AppCompatImageView moreIcon;
        private LinearLayout relationLayout, shareLayout, preferenceLayout, effectiveDateLayout, dobLayout;

        private NomineeViewHolder(View itemView)
        {
            super(itemView);

            appNoText = itemView.findViewById(R.id.tvAppNo);
            statusText = itemView.findViewById(R.id.tvAppStatus);
            moreIcon = itemView.findViewById(R.id.iconMore);
            preferenceLayout = itemView.findViewById(R.id.layoutNomineePreference);
            relationLayout = itemView.findViewById(R.id.layoutNomineeRelation);
            shareLayout = itemView.findViewById(R.id.layoutNomineeShare);
            effectiveDateLayout = itemView.findViewById(R.id.layoutNomineeED);
            dobLayout = itemView.findViewById(R.id.layoutNomineeDOB);
            relationLabel = relationLayout.findViewById(R.id.tvAppDetailLabel);
            relationValue = relationLayout.findViewById(R.id.tvAppDetailValue);
            shareLabel = shareLayout.findViewById(R.id.tvAppDetailLabel);
            shareValue = shareLayout.findViewById(R.id.tvAppDetailValue);
            effectiveDateLabel = effectiveDateLayout.findViewById(R.id.tvAppDetailLabel);
            effectiveDateValue = effectiveDateLayout.findViewById(R.id.tvAppDetailValue);
            dobLabel = dobLayout.findViewById(R.id.tvAppDetailLabel);
            dobValue = dobLayout.findViewById(R.id.tvAppDetailValue);
            preferenceLabel = preferenceLayout.findViewById(R.id.tvAppDetailLabel);
            preferenceValue = preferenceLayout.findViewById(R.id.tvAppDetailValue);
            // The shared card layout's more icon and status text are not used for nominees, so
            // they are hidden once when the holder is made.
            moreIcon.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);

			relationLabel.setText(R.string.relation);
			shareLabel.setText(R.string.percentage_share);
			dobLabel.setText(R.string.dob);
			effectiveDateLabel.setText(R.string.effective_date);
			preferenceLabel.setText(R.string.Preference);
		}
	}
}
