/*
 * Shows a list of company code strings in a RecyclerView and reports a tapped code back to the
 * owning activity through setCompanyCode. Each row inflates the QR code item layout. The view
 * holder finds its text view and clickable container once, so binding only sets the text and a
 * click listener.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.bratetra.ess.activities.NewCompanyCodeActivity;

import java.util.List;

public class CompanyCodeAdapter extends RecyclerView.Adapter<CompanyCodeAdapter.CompanyCodeViewHolder> {

    private List<String> companyCodes;
    private NewCompanyCodeActivity activity;

    public CompanyCodeAdapter(List<String> companyCodes, NewCompanyCodeActivity activity) {
        this.companyCodes = companyCodes;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return companyCodes.size();
    }

    @Override
    public void onBindViewHolder(CompanyCodeViewHolder holder, final int position) {
        holder.codeText.setText(companyCodes.get(position));
        // The listener reads the code at the position captured when this row was bound, so the
        // list must not change without the adapter being notified.
        holder.container.setOnClickListener(view -> activity.setCompanyCode(companyCodes.get(position)));
    }

    @Override
    public CompanyCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qr_code_item_layout, parent, false);
        return new CompanyCodeViewHolder(view);
    }

    public static class CompanyCodeViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView codeText;
        LinearLayout container;

        public CompanyCodeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.codeText = itemView.findViewById(R.id.txtQRCode);
            this.container = itemView.findViewById(R.id.qrCodeContainerAdapter);
        }
    }
}
