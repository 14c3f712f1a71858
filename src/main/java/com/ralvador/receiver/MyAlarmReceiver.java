/*
 * Posts a notification on each broadcast, with a fixed title and text, a small icon, and a large
 * image decoded from the collage drawable.
 */
package com.ralvador.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.ralvador.desideepika.R;
import com.ralvador.notification.Notification;

/**
 * Receives the evening alarm that Dashboard.setAlarm schedules and posts the notification.
 */
public class MyAlarmReceiver extends BroadcastReceiver {

    /**
     * One id for every alarm, so a later notification replaces the earlier one.
     */
    private static final int NOTIFICATION_ID = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        // DashboardTest sends the alarm's saved intent here, then finds this title on the first
        // posted notification, whose content intent must open Dashboard.
        Notification.MyNotification(context, "Desi Wallpaper", "New wallpapers are waiting for you.",
                R.drawable.collage, NOTIFICATION_ID,
                BitmapFactory.decodeResource(context.getResources(), R.drawable.collage));
    }
}
