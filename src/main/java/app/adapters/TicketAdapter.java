/*
 * Lists support tickets with type, subject, ticket number, date, time and status, and opens
 * SupportTicketDetailActivity for a tapped ticket. Unlike the other adapters, it extends
 * RecyclerView.Adapter directly with its own TicketViewHolder. Each bind reads the ticket at the
 * holder's current adapter position from the shared list.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.R;
import com.bratetra.ess.activities.SupportTicketDetailActivity;
import com.bratetra.ess.models.supportModels.SupportAllTicketListModel;
import com.bratetra.ess.utilities.Utility;

import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketViewHolder> {

    private Context context;
    private List<SupportAllTicketListModel> tickets;
    private LayoutInflater inflater;

    public TicketAdapter(Context c, List<SupportAllTicketListModel> list) {
        context = c;
        tickets = list;
        // LayoutInflater.from yields the same inflater service that the other adapters fetch
        // through getSystemService.
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, int position) {
        // Type and subject pass through Html.fromHtml, so markup in them is rendered rather than
        // shown as tags.
        holder.ticketType.setText(Html.fromHtml(tickets.get(holder.getAdapterPosition()).getTicketType()));
        holder.subject.setText(Html.fromHtml(tickets.get(holder.getAdapterPosition()).getSubject()));
        holder.ticketId.setText(context.getResources().getString(R.string.support_ticket_details_icketid,tickets.get(holder.getAdapterPosition()).getTicketId()));

        // A single display timestamp feeds two fields: one conversion keeps only the date and the
        // other keeps only the hour, minute and am/pm.
        holder.date.setText(Utility.trimOrEmpty(Utility.convertDateFormat(tickets.get(holder.getAdapterPosition()).getDisplayDateTime(),"dd-MMM-yyyy hh:mm a","dd-MMM-yyyy","IST")));
        holder.time.setText(Utility.convertDateFormat(tickets.get(holder.getAdapterPosition()).getDisplayDateTime(),"dd-MMM-yyyy hh:mm a","hh:mm a","IST"));

        holder.ticketStatus.setText(Utility.trimOrEmpty(tickets.get(holder.getAdapterPosition()).getTicketStatus()));

        // The position is looked up again when the row is tapped, so the intent carries the ticket
        // currently in that row.
        holder.itemView.setOnClickListener(v -> {
            Intent openNotifications = new Intent(context, SupportTicketDetailActivity.class);
            // The extra carries getId, not the getTicketId value displayed on the row; the detail
            // screen receives it under the "TicketId" key.
            openNotifications.putExtra("TicketId", tickets.get(holder.getAdapterPosition()).getId());
            context.startActivity(openNotifications);
        });
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.inflater_all_tickets, parent, false);
        return new TicketViewHolder(itemView);
    }

    class TicketViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private AppCompatTextView ticketType, subject, date, ticketId, time, ticketStatus;

        public TicketViewHolder(View view) {
            super(view);
            itemView = view;
            ticketType = itemView.findViewById(R.id.tvSupportAllTicketTicketType);
            subject = itemView.findViewById(R.id.tvSupportAllTicketSubject);
            date = itemView.findViewById(R.id.tvSupportAllTicketDate);
            ticketId = itemView.findViewById(R.id.tvSupportAllTicketId);
            time = itemView.findViewById(R.id.tvSupportAllTicketTime);
            ticketStatus =itemView.findViewById(R.id.tvSupportAllTicketTicketStatus) ;
        }
    }
}
