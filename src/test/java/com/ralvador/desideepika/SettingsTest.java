/*
 * Tests Settings: its title and up arrow, and the two rows that compose a problem report by mail
 * with app version and device details. The mail goes out as a bare send intent, targeted at a
 * registered mail activity, or is replaced by a No mail app toast when nothing can handle it.
 */
package com.ralvador.desideepika;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Both rows are expected to build the same mail, subject included.
     */
    private static final int[] ROWS = {R.id.rlReportAProblem, R.id.rlFeedback};

    /**
     * Builds a new Settings on each call, so every click is checked against a clean list of
     * started activities.
     */
    private static Intent mailFrom(int row) {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(row).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"feedback@apps.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Report a problem for Android.", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The body is the assert message, so a failure shows what was actually sent.
        assertTrue(body, body.contains("Version Name : 1.0") && body.contains(Build.BRAND) && body.contains(Build.DEVICE));
        return mail;
    }

    @Test
    public void showsTitleAndUpArrowGoesBack() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        assertEquals("Settings", ((Toolbar) settings.findViewById(R.id.my_awesome_toolbar)).getTitle());
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void mailRowsSendDeviceDetails() {
        for (int row : ROWS) {
            // With no matching activity registered, the intent stays implicit, with no component.
            assertNull(mailFrom(row).getComponent());
        }
        // From here on startActivity fails for intents nothing resolves, as on a device, and the
        // rows must show the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int row : ROWS) {
            Robolectric.buildActivity(Settings.class).setup().get().findViewById(row).performClick();
            assertEquals("No mail app", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void mailRowsPreferGmail() throws Exception {
        // Only the component matters: Settings is expected to pick it from the activities that
        // accept the send filter below.
        ComponentName gmail = new ComponentName("com.example.mail", "com.example.mail.gmail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("message/rfc822");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity has to exist before a filter can be attached to it.
        packages.addActivityIfNotPresent(gmail);
        packages.addIntentFilterForActivity(gmail, filter);
        for (int row : ROWS) {
            assertEquals(gmail, mailFrom(row).getComponent());
        }
    }
}
