/*
 * Shows help-desk tickets as rows of document number, subject, department, creation date and
 * status, each trimmed, with null shown as empty. Tapping a row starts
 * HelpDeskTicketDetailActivity with the ticket's Id under the "TicketId" extra. Tapping the edit
 * icon casts the stored context to HelpDeskAllTicketListActivity and hands it the ticket. The
 * adapter must therefore be built with that activity as its context. Both handlers find the ticket
 * by the holder's position at the moment of the tap.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.bratetra.ess.activities.HelpDeskAllTicketListActivity;
import com.bratetra.ess.activities.HelpDeskTicketDetailActivity;
import com.bratetra.ess.models.helpDeskSupport.HelpDeskTicketListModel;
import com.bratetra.ess.utilities.Utility;

import java.util.List;

/**
 * Help-desk ticket list. Tapping a row opens the ticket detail screen for that ticket's id; its
 * edit icon asks the list screen for the ticket to edit (closeTicket).
 */
public class HelpDeskTicketAdapter extends RecyclerView.Adapter<HelpDeskTicketAdapter.TicketViewHolder> {

    private Context context;
    private List<HelpDeskTicketListModel> tickets;
    private LayoutInflater inflater;

    /**
     * The context is kept both for starting the detail activity and for the cast in the edit
     * handler. The ticket list is kept by reference.
     */
    public HelpDeskTicketAdapter(Context context, List<HelpDeskTicketListModel> tickets) {
        this.context = context;
        this.tickets = tickets;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TicketViewHolder holder, int position) {
        HelpDeskTicketListModel ticket = tickets.get(position);
        holder.docNoText.setText(Utility.trimOrEmpty(ticket.DocNo));
        // The subject is trimmed first and then parsed as HTML, so markup in a subject is rendered
        // rather than shown as text.
        holder.subjectText.setText(Html.fromHtml(Utility.trimOrEmpty(ticket.Subject)));
        holder.departmentText.setText(Utility.trimOrEmpty(ticket.Department));
        holder.dateText.setText(Utility.trimOrEmpty(ticket.CreationDate));
        holder.statusText.setText(Utility.trimOrEmpty(ticket.Status));

        // The position is read when the row is tapped, so the tap follows the row's current place
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, HelpDeskTicketDetailActivity.class);
            intent.putExtra("TicketId", tickets.get(holder.getAdapterPosition()).Id);
            context.startActivity(intent);
        });
        // The cast throws a ClassCastException when the adapter was built with any other context,
        // so only that list screen can host this adapter.
        holder.editIcon.setOnClickListener(v ->
                ((HelpDeskAllTicketListActivity) context).closeTicket(tickets.get(holder.getAdapterPosition())));
    }

    @NonNull
    @Override
    public TicketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.inflater_help_desk_ticket, parent, false);
        return new TicketViewHolder(itemView);
    }

    /**
     * Static, so it holds no reference to the adapter. It only caches the row's views for the
     * binds.
     */
    static class TicketViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView docNoText, subjectText, departmentText, dateText, statusText;
        private AppCompatImageView editIcon;

        TicketViewHolder(View view) {
            super(view);
            docNoText = view.findViewById(R.id.tvHelpDeskTicketDocNo);
            subjectText = view.findViewById(R.id.tvHelpDeskTicketSubject);
            departmentText = view.findViewById(R.id.tvHelpDeskTicketDepartment);
            dateText = view.findViewById(R.id.tvHelpDeskTicketDate);
            statusText = view.findViewById(R.id.tvHelpDeskTicketStatus);
            editIcon = view.findViewById(R.id.ivHelpDeskTicketEdit);
        }
    }
}
