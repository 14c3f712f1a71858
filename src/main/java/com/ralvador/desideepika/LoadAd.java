/*
 * Manages the banner view with id adView in an activity's layout: init sends a fresh ad request
 * and destroy releases the view, both skipped when the layout has no such view.
 */
package com.ralvador.desideepika;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * To load ad on an activity
 */
public class LoadAd {

    private final AdView ad;
    InterstitialAd interstitialAd;
    boolean isInterstitialShown = false;

    /**
     * The context must be an Activity whose content view is already set, or the cast fails or the
     * view is not found.
     */
    public LoadAd(Context con) {
        ad = (AdView) ((Activity) con).findViewById(R.id.adView);
    }

    public void init() {
        if (ad != null) {
            AdRequest req = new AdRequest.Builder().build();
            ad.loadAd(req);
        }
    }

    public void destroy() {
        if (ad != null) {
            ad.destroy();
        }
    }


    public boolean showInterstitial() {
        if (isInterstitialShown || interstitialAd == null || !interstitialAd.isLoaded()) {
            return false;
        }
        interstitialAd.show();
        return true;
    }
}
