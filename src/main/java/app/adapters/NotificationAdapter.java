/*
 * Lists notifications with title, body and time, and opens a matching screen when one is tapped.
 * Tapping routes some known targets to helper methods in `Utility` and looks up any other target
 * in `ModuleActivityMap`, passing the tab to select.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.notificationModels.ReadFromFileNotificationModel;
import com.bratetra.ess.utilities.Utility;
import com.bratetra.ess.utilities.ModuleActivityMap;

import java.util.ArrayList;

public class NotificationAdapter extends ClickableAdapter
{
    private Context context;
    private ArrayList<ReadFromFileNotificationModel> notifications;
    private LayoutInflater inflater;

    public NotificationAdapter(Context context, ArrayList<ReadFromFileNotificationModel> notifications)
    {
        this.context = context;
        this.notifications = notifications;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.inflater_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemHolder, int position)
    {
        NotificationViewHolder holder = (NotificationViewHolder) itemHolder;
        String dateTime;

        // Null title or body show as empty text so a reused row does not keep the previous
        // notification's text.
        holder.titleText.setText(notifications.get(position).getTitle() != null ? notifications.get(position).getTitle() : "");
        holder.bodyText.setText(notifications.get(position).getBody() != null ? notifications.get(position).getBody() : "");

        // The generation time is converted from `yyyy-MM-dd'T'HH:mm:ss` to a form with date and
        // 12-hour time in IST; a null result shows as empty.
        dateTime = Utility.convertDateFormat(notifications.get(position).getGenerationTime(), "yyyy-MM-dd'T'HH:mm:ss",
                "dd-MMM-yyyy hh:mm a","IST");

        holder.timeText.setText(dateTime != null ? dateTime : "");

        // The listener captures the position from this bind, so it reads the notification that was
        // bound here.
        holder.contentLayout.setOnClickListener(v ->
        {
            try
            {
                String activityToOpen = notifications.get(position).getActivityToOpen();

                // Targets are compared ignoring case; the approval, leave and reimbursement
                // targets, including the add forms of the last two, go through their own `Utility`
                // openers rather than the activity map.
                if(!Utility.isNullOrEmpty(activityToOpen) && activityToOpen.equalsIgnoreCase("Approval"))
                {
                    Utility.openApprovalModule(context);
                }
                else if(!Utility.isNullOrEmpty(activityToOpen) && (activityToOpen.equalsIgnoreCase("Leaves") || activityToOpen.equalsIgnoreCase("AddLeave")))
                {
                    Utility.openLeaveApplicationModule(context);
                }
                else if(!Utility.isNullOrEmpty(activityToOpen) && (activityToOpen.equalsIgnoreCase("Reimbursement") || activityToOpen.equalsIgnoreCase("AddReimbursement")))
                {
                    Utility.openReimbursementModule(context);
                }
                else
                {
                    // Any other target, or a null one as "", is looked up by name in the activity
                    // map and started with `tabToSelect`, which is "" when absent.
                    Intent intent = new Intent(context, ModuleActivityMap.getActivities().get(notifications.get(position).getActivityToOpen() != null ? notifications.get(position).getActivityToOpen() : ""));
                    intent.putExtra("tabToSelect", notifications.get(position).getTabToSelect() != null ? notifications.get(position).getTabToSelect() : "");
                    context.startActivity(intent);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        });
    }



    @Override
    public int getItemCount()
    {
        return notifications.size();
    }

    private class NotificationViewHolder extends ItemViewHolder
    {
        private AppCompatTextView titleText, timeText, bodyText;
        private LinearLayout contentLayout;

        NotificationViewHolder(View itemView)
        {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvNotificationTitle);
            timeText = itemView.findViewById(R.id.tvNotificationDt);
            contentLayout = itemView.findViewById(R.id.linearMainNotification);
            bodyText = itemView.findViewById(R.id.tvNotificationMsg);
        }
    }
}
