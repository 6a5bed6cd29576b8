/*
 * Shows declaration types as collapsible list rows. Each bound row prints the type's name and
 * approved total, inflates one child row per sub-type into a nested layout, and sums the
 * sub-types' declared amounts into the row's declared total. Rows start collapsed on every bind,
 * and tapping the row header flips the nested layout between hidden and shown and swaps the arrow
 * icon. The more icon on each sub-type row reports both the type's adapter position and the
 * sub-type's index to the shared ItemClickListener.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import approval.actions.ItemClickListener;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.declarationModels.DeclarationSubTypeModel;
import com.bratetra.ess.models.declarationModels.DeclarationTypeModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class DeclarationTypeAdapter extends ClickableAdapter {

    private Context context;
    private ItemClickListener listener;
    /**
     * The caller's list is kept by reference, so the item count and row data follow that list, and
     * the positions sent to the listener index into it.
     */
    private ArrayList<DeclarationTypeModel> declarationNamesList;

    public DeclarationTypeAdapter(Context context,
                                  ItemClickListener listener,
                                  ArrayList<DeclarationTypeModel> data) {
        this.context = context;
        this.listener = listener;
        this.declarationNamesList = data;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context.getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflater_declaration_type, parent, false);
        return new DeclarationTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder viewHolder, final int position) {
        DeclarationTypeViewHolder holder = (DeclarationTypeViewHolder) viewHolder;
        final DeclarationTypeModel typeModel = declarationNamesList.get(position);

        // Holders are recycled, so the row is reset to collapsed; otherwise a holder left expanded
        // by an earlier row would show this row open with the up arrow.
        holder.subTypesLayout.setVisibility(View.GONE);
        holder.expandIcon.setImageResource(R.drawable.ic_down_arrow);
        holder.nameView.setText(typeModel.getName());
        holder.proofAmountView.setText(Utility.formatAmountTwoDecimals(typeModel.getTotalApprovedAmount()));
        // Clears the sub-type rows added on a previous bind of this recycled holder, so the rows
        // are not appended a second time.
        holder.subTypesLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        ArrayList<DeclarationSubTypeModel> subList = typeModel.getDeclarationSubTypeModels();
        // The declared total is the sum of the sub-types; with none it shows zero.
        if (subList != null && !subList.isEmpty()) {
            // Example: sub-types declared at 1000.0 and 250.5 give 1250.5, which is formatted once
            // after the loop. The header's proof amount comes straight from getTotalApprovedAmount
            // and is not summed here.
            double declaredAmount = 0.0;
            for (int i = 0; i < subList.size(); i++) {
                declaredAmount += subList.get(i).getDeclaredAmount();
                final DeclarationSubTypeModel model = subList.get(i);
                // Copy of the loop index for the click handlers, which can only capture an
                // effectively final value.
                final int pos = i;
                View subTypeLayout = inflater.inflate(R.layout.inflater_declaration_sub_type, null);

                AppCompatTextView subNameView = subTypeLayout.findViewById(R.id.tvDeclSubTypeName);
                subNameView.setText(model.getName());

                // The section block is hidden when the section is null or empty; otherwise it is
                // shown with the section text.
                if (Utility.isNullOrEmpty(model.getSection())) {
                    subTypeLayout.findViewById(R.id.llDeclSubTypeSection).setVisibility(View.GONE);
                } else {
                    subTypeLayout.findViewById(R.id.llDeclSubTypeSection).setVisibility(View.VISIBLE);
                    AppCompatTextView sectionView = subTypeLayout.findViewById(R.id.tvDeclSubTypeSection);
                    sectionView.setText(model.getSection());
                }

                AppCompatTextView declAmountView = subTypeLayout.findViewById(R.id.tvDeclSubTypeDecAmt);
                declAmountView.setText(Utility.formatAmountTwoDecimals(model.getDeclaredAmount()));

                AppCompatTextView proofAmountView = subTypeLayout.findViewById(R.id.tvDeclSubTypeProofAmt);
                proofAmountView.setText(Utility.formatAmountTwoDecimals(model.getApprovedAmount()));

                final AppCompatImageView iconMenu = subTypeLayout.findViewById(R.id.ivDeclSubTypeMore);
                iconMenu.setOnClickListener(v -> listener.onRecycleViewItemClick(iconMenu, position, pos));
                // replaces the listener set just above
                iconMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's adapter position at click time rather than the
                        // bind-time position, so the first number reported follows the row if
                        // items shift after binding. The second number is the sub-type's index.
                        listener.onRecycleViewItemClick(iconMenu, holder.getAdapterPosition(), pos);
                    }
                });
                holder.subTypesLayout.addView(subTypeLayout);
            }
            holder.declaredAmountView.setText(Utility.formatAmountTwoDecimals(declaredAmount));
        } else {
            // With a null or empty sub-type list, no child rows are added and the declared total
            // shows 0.0.
            holder.declaredAmountView.setText(Utility.formatAmountTwoDecimals(0.0));
        }

    }

    @Override
    public int getItemCount() {
        return declarationNamesList.size();
    }

    /**
     * The expand toggle is wired in the constructor, so it is set once per holder, and each tap
     * reads the nested layout's current visibility.
     */
    private class DeclarationTypeViewHolder extends ItemViewHolder {

        private RelativeLayout containerLayout;
        private AppCompatTextView nameView, declaredAmountView, proofAmountView;
        private AppCompatImageView expandIcon;
        private LinearLayout subTypesLayout;

        private DeclarationTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            containerLayout = itemView.findViewById(R.id.rlDeclType);
            nameView = itemView.findViewById(R.id.tvDeclTypeName);
            declaredAmountView = itemView.findViewById(R.id.tvDeclTypeDeclAmt);
            proofAmountView = itemView.findViewById(R.id.tvDeclTypeProofAmt);
            expandIcon = itemView.findViewById(R.id.iconDeclTypeExpand);
            subTypesLayout = itemView.findViewById(R.id.llDeclTypeSubTypes);
            // If the layout is visible, the tap hides it and sets the down arrow; if it is gone or
            // invisible, the tap shows it and sets the up arrow.
            containerLayout.setOnClickListener(v -> {
                if (subTypesLayout.getVisibility() == View.VISIBLE) {
                    expandIcon.setImageResource(R.drawable.ic_down_arrow);
                    subTypesLayout.setVisibility(View.GONE);
                } else {
                    expandIcon.setImageResource(R.drawable.ic_up_arrow);
                    subTypesLayout.setVisibility(View.VISIBLE);
                }
            });

        }
    }

}
