/*
 * Drives Dashboard under Robolectric against the local wallpaper host. It covers the toolbar, the
 * 104-tile grid and the header image, the drawer rows, tile taps, sharing, the settings and about
 * rows, the double-back exit, and the 20:00 repeating alarm with the notification it leads to.
 * Every test builds a fresh activity. Image loads and drawer slides finish asynchronously, so they
 * are awaited with HostTest.waitFor.
 */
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
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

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
        // The header comes through Picasso from the host, so the test polls until its drawable
        // holds a bitmap 700 pixels wide, the sign that the fetched image is drawn.
        waitFor(() -> ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 700);
        assertNotNull(shadowOf(dashboard).getOptionsMenu());
        // Pausing and resuming afterwards checks that these lifecycle steps run without error once
        // the screen is loaded.
        controller.pause().resume();
    }

    @Test
    public void homeButtonOpensDrawerAndGalleryAndDownloadsCloseIt() throws Exception {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) dashboard.findViewById(R.id.drawer_layout);
        // Each row goes through the same cycle: open the drawer with the home button, wait for the
        // slide, click the row, then wait for the drawer to close.
        for (int row : new int[]{R.id.rlGallery, R.id.rlDownloads}) {
            dashboard.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            waitFor(() -> isOpen(drawer));
            dashboard.findViewById(row).performClick();
            waitFor(() -> !isOpen(drawer));
        }
        // Across both rows exactly one toast appears, reading Under Construction; the other row
        // only closes the drawer.
        assertEquals("Under Construction", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** The drawer slides as it is drawn: computeScroll moves it on. */
    private static boolean isOpen(DrawerLayout drawer) {
        // Called on every poll, so each check also steps the slide animation forward.
        drawer.computeScroll();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void gridTileLoadsFromHostAndOpensFullScreen() throws Exception {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        GridView grid = (GridView) dashboard.findViewById(R.id.gridView);
        // A request for 4.jpg means getView has run for position 4, so the fifth child of the
        // grid, still scrolled to the top, exists to be clicked.
        waitFor(() -> host.requested.contains("4.jpg"));
        grid.getChildAt(4).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ProfilePicFull.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the assert instead of passing as 0.
        assertEquals(4, started.getIntExtra("IMAGESTRING", -1));
    }

    @Test
    public void shareSendsAppUrlThroughChooser() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.findViewById(R.id.rlSharethisapp).performClick();
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text may have words before the URL, so only its end is checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constants.APP_URL));
    }

    @Test
    public void settingsAndAboutRowsOpenTheirScreens() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.findViewById(R.id.rlSettings).performClick();
        assertEquals(Settings.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.rlAbout).performClick();
        Intent about = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        // The intent that Dashboard started is used to build About for real, so About's title and
        // up arrow are checked as well.
        About screen = Robolectric.buildActivity(About.class, about).setup().get();
        assertEquals("About", ((Toolbar) screen.findViewById(R.id.my_awesome_toolbar)).getTitle());
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backTwiceWithinFiveSecondsExits() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The first back only warns with a toast. The second comes with no clock advance in
        // between, well within five seconds, so the activity finishes.
        dashboard.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void eveningAlarmPostsNotificationThatOpensDashboard() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        AlarmManager alarms = (AlarmManager) dashboard.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(12 * AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        // The first trigger is read back in the default zone, so hour 20 and minute 0 mean 20:00
        // local time.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyAlarmReceiver.class.getName(), fired.getComponent().getClassName());

        // The alarm's PendingIntent keeps the intent it wraps; sending that intent does what
        // firing the alarm would.
        dashboard.sendBroadcast(fired);
        // Broadcasts reach the receiver through the main looper, so the looper is run until idle
        // before the notification is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) dashboard.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Desi Wallpaper", posted.extras.getString(Notification.EXTRA_TITLE));
        // The content intent may hold a back stack of several intents; the last is the screen
        // shown, and it must be Dashboard.
        Intent[] opens = shadowOf(posted.contentIntent).getSavedIntents();
        assertEquals(Dashboard.class.getName(), opens[opens.length - 1].getComponent().getClassName());

        TimeZone zone = TimeZone.getDefault();
        long now = new Date().getTime();
        // A zone where it is 21:00 now: the alarm starts tomorrow at 20:00, not right away.
        TimeZone.setDefault(new SimpleTimeZone((int) (21 * AlarmManager.INTERVAL_HOUR - now % AlarmManager.INTERVAL_DAY), "21:00"));
        try {
            dashboard.setAlarm();
            // From 21:00 the next 20:00 is 23 hours ahead; the one-minute tolerance covers the
            // time that passes between now and setAlarm.
            assertEquals(23 * AlarmManager.INTERVAL_HOUR, shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() - now, 60000);
        } finally {
            // The default zone is global to the JVM, so it is restored in finally even when the
            // assert fails; otherwise later tests would run in the shifted zone.
            TimeZone.setDefault(zone);
        }
    }
}
