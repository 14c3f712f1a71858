/*
 * Tests extend this for a fresh host per test, whose requested list they query, and for waitFor,
 * which awaits work finishing on another thread and the main looper.
 */
package com.ralvador.desideepika;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.WallpaperHost;

/**
 * Runs each test with the stand-in wallpaper host up and a Picasso of the test's own application.
 */
public abstract class HostTest {

    protected WallpaperHost host;

    @Before
    public void startHost() throws Exception {
        host = new WallpaperHost(Constants.BASE_URL);
        // Picasso.with keeps its instance in this static field. Clearing it stops an earlier
        // test's instance, bound to that test's application, from serving this test.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /** Picasso delivers through a delayed main-looper message, so time must pass until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds. Each sleeps 20 ms of real time for the download thread and moves the
        // looper clock 100 ms, so the wait ends after about 2 s real and 10 s simulated, and then
        // the assert fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
