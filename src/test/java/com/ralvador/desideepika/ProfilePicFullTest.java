/*
 * Tests the full-screen viewer ProfilePicFull. It covers the label built from the IMAGESTRING
 * extra, loading from the host, and pinch zoom on its TouchImageView. It also covers downloading
 * the shown bitmap: a progress dialog, a JPEG in the pictures folder, a media store entry and a
 * closing dialog, or a toast when nothing is loaded yet.
 */
package com.ralvador.desideepika;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProfilePicFullTest extends HostTest {

    private ProfilePicFull open(Integer number) {
        Intent intent = new Intent();
        // A null number leaves the intent without the extra, to test the default.
        if (number != null) {
            intent.putExtra("IMAGESTRING", number);
        }
        return Robolectric.buildActivity(ProfilePicFull.class, intent).setup().get();
    }

    private static String count(ProfilePicFull screen) {
        return ((TextView) screen.findViewById(R.id.tvCount)).getText().toString();
    }

    @Test
    public void showsNumberAndLoadsImageFromHost() throws Exception {
        // The label is one-based: position 3 shows 4, and a missing extra shows 1, so the default
        // position is 0.
        assertEquals("4 out of 104", count(open(3)));
        waitFor(() -> host.requested.contains("3.jpg"));
        assertEquals("1 out of 104", count(open(null)));
    }

    @Test
    public void spreadGestureZoomsIn() {
        TouchImageView image = (TouchImageView) open(0).findViewById(R.id.ivProfilePic);
        float before = scaleOf(image);
        touch(image, MotionEvent.ACTION_DOWN, 60);
        // The second finger goes down with pointer index 1 shifted into the action's index bits,
        // and the event carries both pointers.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 260);
        for (int step = 1; step <= 5; step++) {
            // Each step moves both fingers 10 pixels outward. The span grows from 200 through 220,
            // 240 and so on to 300, so the detector reports factors above 1.
            touch(image, MotionEvent.ACTION_MOVE, 60 - 10 * step, 260 + 10 * step);
        }
        assertTrue(scaleOf(image) > before);
    }

    /** One touch event with a pointer at each x, all at y 200. */
    private static void touch(View view, int action, float... xs) {
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            // Fixed ids 0 and 1 let the detector follow each finger across events.
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        long now = SystemClock.uptimeMillis();
        // After the coords come metaState 0, buttonState 0, x and y precision 1, then deviceId,
        // edgeFlags, source and flags, all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xs.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static float scaleOf(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // values[0] is the x scale of the matrix; no rotation is applied here.
        return values[0];
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadSavesJpegRegistersItAndShowsDialog() throws Exception {
        ProfilePicFull screen = open(3);
        TouchImageView image = (TouchImageView) screen.findViewById(R.id.ivProfilePic);
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        // A bitmap as wide as the screen shows that the fetched image is drawn before the download
        // is tried.
        waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == width);
        screen.findViewById(R.id.tvDownload).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Four seconds of looper time let the delayed save steps run before the file is read.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        byte[] saved = Files.readAllBytes(new File(Support.getBaseFolderPath(screen), "3.jpg").toPath());
        // 0xFF 0xD8 is the start-of-image marker every JPEG file begins with.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(saved, 2));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(screen.getContentResolver()).getInsertStatements().get(0).getUri());
        closeImageDownloadedDialog();
    }

    @Test
    public void downloadBeforeImageLoadedSavesNothing() {
        // The click comes right after opening, without waitFor, so no image is shown yet.
        ProfilePicFull screen = open(103);
        screen.findViewById(R.id.tvDownload).performClick();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(new File(Support.getBaseFolderPath(screen), "103.jpg").exists());
        assertEquals("Image not downloaded", ShadowToast.getTextOfLatestToast());
    }

    private static void closeImageDownloadedDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message and positive button ids come from the material dialog library's resources,
        // not the app's.
        assertEquals("Open Device Gallery. Image Downloaded", ((TextView) dialog.findViewById(me.drakeet.materialdialog.R.id.message)).getText().toString());
        dialog.findViewById(me.drakeet.materialdialog.R.id.btn_p).performClick();
        assertFalse(dialog.isShowing());
    }
}
