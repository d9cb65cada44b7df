/*
 * Turns each broadcast it receives into a notification saying session training is one day away.
 * Tapping the notification opens MainActivity and dismisses it. The contents of the incoming
 * intent are never read.
 */
package com.c4e1.t20blast.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.activities.MainActivity;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // A time-based request code gives each broadcast its own PendingIntent, which opens the
        // app's start screen when the notification is tapped.
        PendingIntent pIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                new Intent(context, MainActivity.class), 0);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

        int icon = R.drawable.ic_launcher;
        CharSequence contentTitle = "1 day until session training";
        CharSequence contentText = "";

        Notification.Builder builder = new Notification.Builder(context).
                setContentTitle(contentTitle).
                setContentText(contentText).
                setLargeIcon(largeIcon).
                setSmallIcon(icon).
                setContentIntent(pIntent);
        Notification notification = builder.build();

        // The colour is set on the built Notification object rather than through the builder, and
        // this happens before it is posted.
        notification.color = context.getResources().getColor(R.color.blue);

        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(ns);

        // Auto-cancel removes the notification from the shade as soon as the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Because the id is always 0, a later alarm replaces the earlier reminder instead of
        // adding a second one.
        notificationManager.notify(0, notification);


    }

}
