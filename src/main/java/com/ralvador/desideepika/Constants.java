/*
 * Holds the wallpaper base URL, the app's store URL and a helper that offers text through a share
 * chooser.
 */
package com.ralvador.desideepika;

import android.content.Context;
import android.content.Intent;

public class Constants {

    /**
     * Host of the wallpapers, named N.jpg. Here it is the stand-in host of stubs/ on this machine.
     */
    public static final String BASE_URL = "http://localhost:8089/";

    public static final String APP_URL = "https://play.google.com/store/apps/details?id=com.ralvador.desideepika";

    /**
     * Sends the text to an app the user picks from a chooser.
     */
    public static void startSharing(Context context, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser carries the send intent as its EXTRA_INTENT, which is how DashboardTest
        // reaches the shared text.
        context.startActivity(Intent.createChooser(share, "Share via"));
    }
}
