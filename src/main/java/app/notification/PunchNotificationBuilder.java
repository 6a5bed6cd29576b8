/*
 * Builds the ongoing punch notification, whose custom RemoteViews layout shows the profile name
 * and, unless the punch is automatic, a tappable punch prompt. Tapping the notification body opens
 * UserHomeActivity with its parent back stack. Tapping the prompt broadcasts to
 * PunchInOutNotificationReceiver with the geofence id, location, enter flag, separation type and
 * auto flag. For auto punches that same broadcast is sent at once while building. The latest
 * builder and view are kept in public static fields, which every call replaces.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bratetra.ess.R;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.receivers.PunchInOutNotificationReceiver;
import com.bratetra.ess.utilities.Utility;

public class PunchNotificationBuilder {
    public static NotificationCompat.Builder builder;
    public static RemoteViews notificationView;
    /**
     * The same id creates the channel and attaches the builder to it on Android O and later.
     */
    private static String channelId = "Channel101";

    public static Notification buildPunchNotification(String gooConfigId, boolean isAutoPunch, String profileName, Context context, String punchSeparationType, boolean isEnter, Location location) {

        // Everything that can throw is inside this block. For example, a null punchSeparationType
        // with isAutoPunch false throws here and ends at the blank Notification returned below.
        try {

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = context.getString(R.string.app_name);

                // Channels exist only from Android O; high importance lets the notification show
                // as a heads-up alert.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                mChannel.enableVibration(true);
                mChannel.enableLights(true);
                manager.createNotificationChannel(mChannel);
            }


            Intent resultIntent = new Intent(context, UserHomeActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

            // Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(UserHomeActivity.class);

            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(resultIntent);
            // Wrapping the stack means opening from the notification rebuilds UserHomeActivity's
            // declared parents behind it.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, Utility.getPendingIntentFlags());

            // Replaced on every call, so only the most recently built notification's builder stays
            // reachable.
            builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(R.mipmap.ic_launcher_rounded);

            notificationView = new RemoteViews(context.getPackageName(), R.layout.notificationview);
            notificationView.setTextViewText(R.id.text, profileName);
            notificationView.setTextViewText(R.id.title, context.getString(R.string.app_name));



            Intent notificationPunch = new Intent(context, PunchInOutNotificationReceiver.class);
            notificationPunch.putExtra("isEnter", isEnter);
            notificationPunch.putExtra("location", location);
            notificationPunch.putExtra("punchSeparationType", punchSeparationType);
            notificationPunch.putExtra("geoFenceId", gooConfigId);
            notificationPunch.putExtra("isAutoPunch", isAutoPunch);
            // The fixed request code 1 gives every call the same PendingIntent identity; the flags
            // from Utility.getPendingIntentFlags() replace its extras with this call's.
            PendingIntent pendingIntentPunchInOut = PendingIntent.getBroadcast(context, 1, notificationPunch, Utility.getPendingIntentFlags());


            //if not auto punch then show click to punch

                if (!isAutoPunch) {
                    // General shows a plain punch prompt. Both, or an empty type, shows punch in
                    // when entering and punch out, in another color, when leaving. Any other type
                    // keeps the layout's own text. For example, Both with isEnter false shows the
                    // upper-cased punch-out text.
                    if (punchSeparationType.equalsIgnoreCase("General")) {
                        notificationView.setTextColor(R.id.txt_pucnh, ContextCompat.getColor(context, R.color.punch_circle_color));
                        notificationView.setTextViewText(R.id.txt_pucnh, context.getString(R.string.click_to_punch).toUpperCase());
                    } else if (punchSeparationType.equalsIgnoreCase("Both") || punchSeparationType.equals("")) {
                        if (isEnter) {
                            notificationView.setTextColor(R.id.txt_pucnh, ContextCompat.getColor(context, R.color.punch_circle_color));
                            notificationView.setTextViewText(R.id.txt_pucnh, context.getString(R.string.click_to_punch_in).toUpperCase());
                        } else {
                            notificationView.setTextColor(R.id.txt_pucnh, ContextCompat.getColor(context, R.color.color_FF962E));
                            notificationView.setTextViewText(R.id.txt_pucnh, context.getString(R.string.click_to_punch_out).toUpperCase());
                        }
                    }
                } else {
                    //auto punch: leave the notification text empty and send the punch broadcast right away
                    notificationView.setTextViewText(R.id.txt_pucnh, "");
                    context.sendBroadcast(notificationPunch);
                }

            //set click listener
            notificationView.setOnClickPendingIntent(R.id.txt_pucnh, pendingIntentPunchInOut);
            notificationView.setTextColor(R.id.text, Color.BLACK);
            notificationView.setTextColor(R.id.title, Color.BLACK);

            // The same launcher bitmap fills the layout's image view and the large icon.
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            notificationView.setImageViewBitmap(R.id.image, bm);
            notificationView.setInt(R.id.relativeLayout, "setBackgroundColor", Color.WHITE);

            builder.setLargeIcon(bm);
            builder.setContentTitle(context.getString(R.string.app_name));
            // One RemoteViews serves as the collapsed, expanded and legacy content, so the
            // notification looks the same in every state.
            builder.setCustomBigContentView(notificationView);
            builder.setCustomContentView(notificationView);
            builder.setContent(notificationView);
            // Ongoing and not auto-cancelled: the notification stays until code cancels it, and
            // tapping it does not dismiss it.
            builder.setOngoing(true);
            builder.setAutoCancel(false);
            // After an initial 500 ms delay this gives vibrate 500, pause 500, vibrate 500, pause
            // 500, so two buzzes. On Android O and later the channel's vibration setting applies
            // instead.
            builder.setVibrate(new long[]{500, 500, 500, 500, 500});
            builder.setContentIntent(pendingIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(channelId);
            }

            return builder.build();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only after an exception was caught above; a blank Notification is returned
        // instead of null.
        return new Notification();

    }
}
