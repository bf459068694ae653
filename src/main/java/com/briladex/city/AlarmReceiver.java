/*
 * Turns a broadcast carrying "title" and "text" extras into a notification with the default
 * notification sound and a yellow light blinking 500 ms on and 500 ms off. Tapping the
 * notification opens MActivity and also dismisses it, because auto-cancel is set.
 */
package com.briladex.city;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.briladex.pub.MActivity;

/**
 * Turns an alarm broadcast into a status-bar notification that opens the launcher, MActivity, when tapped.
 */
public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Notification notification = new NotificationCompat.Builder(context)
		        .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MActivity.class), 0))
				.setContentTitle(bundle.getString("title"))
				.setContentText(bundle.getString("text"))
				.setSmallIcon(R.drawable.ic_launcher)
				.setLights(Color.YELLOW, 500, 500)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setAutoCancel(true)
				.build();
		
		// The fixed id 0 makes each new alarm replace a notification still showing rather than add
		// a second one.
		notificationManager.notify(0, notification);
	}
}
