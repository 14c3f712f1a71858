/*
 * Builds a status-bar notification with a big-picture banner and default sound, and posts it so
 * that a tap opens Dashboard on top of its parent back stack.
 */
package com.ralvador.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.ralvador.desideepika.Dashboard;
import com.ralvador.desideepika.R;

public class Notification {
	public static void MyNotification(Context mContext, String title,
			String description, int image, int id, Bitmap banner) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				mContext);
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Icon, title, text and ticker
		mBuilder.setSmallIcon(R.drawable.like);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(description);
		// Dismisses the notification once the user taps it.
		mBuilder.setAutoCancel(true);
		mBuilder.setTicker(title);

		// Sound
		mBuilder.setDefaults(android.app.Notification.DEFAULT_SOUND);

		// Notification action - includes PendingIntent
		Intent resultIntent = new Intent(mContext, Dashboard.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
		// Adds Dashboard's declared parent activities so that Back from the opened Dashboard walks
		// up that stack.
		stackBuilder.addParentStack(Dashboard.class);
		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent and
		// update it in place.
		PendingIntent resultpendingintent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.BigPictureStyle bigpicturenotification = new NotificationCompat.BigPictureStyle();
		Bitmap remotePicture = BitmapFactory.decodeResource(
				mContext.getResources(), image);


		// The banner appears only in the expanded view; collapsed, the small icon and text show.
		bigpicturenotification.bigPicture(banner);
		bigpicturenotification.setBigContentTitle(title);

		mBuilder.setStyle(bigpicturenotification);

		mBuilder.setContentIntent(resultpendingintent);
		// Posting again with the same id replaces the earlier notification.
		mNotificationManager.notify(id, mBuilder.build());
	}
}
