/*
 * Turns any received broadcast into a notification titled with the app name; tapping it opens
 * MainActivity, and the notification then clears itself.
 */
package me.welletec.jack;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent each time, updating it
        // in place.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setSmallIcon(R.drawable.icon)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // The fixed id 1 makes a later notification replace an earlier one.
        nm.notify(1, notification);
    }
}
