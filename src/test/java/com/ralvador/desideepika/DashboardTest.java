package com.ralvador.desideepika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralvador.receiver.MyAlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends HostTest {

    @Test
    public void startsWithToolbarGridDrawerHeaderAndMenu() throws Exception {
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        Dashboard dashboard = controller.get();
        Toolbar toolbar = (Toolbar) dashboard.findViewById(R.id.my_awesome_toolbar);
        assertEquals("Desi Wallpaper", toolbar.getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals(104, ((GridView) dashboard.findViewById(R.id.gridView)).getAdapter().getCount());
        final ImageView header = (ImageView) dashboard.findViewById(R.id.rlProfilePic);
        waitFor(() -> ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 700);
        assertNotNull(shadowOf(dashboard).getOptionsMenu());
        controller.pause().resume();
    }
}
