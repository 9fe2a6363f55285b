// Stand-in for the Google Mobile Ads InterstitialAd: loads at once, show() opens the AdScreen
// placeholder; the listener set on this ad when a button is tapped is the one that hears it.
package com.google.android.gms.ads;

import android.content.Context;

import stubs.ads.AdScreen;

public final class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) { this.context = context; }

    public void setAdUnitId(String adUnitId) {}
    public void setAdListener(AdListener l) { listener = l; }
    public boolean isLoaded() { return loaded; }

    public void loadAd(AdRequest request) {
        loaded = true;
        AdScreen.post(() -> { if (listener != null) listener.onAdLoaded(); });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        AdScreen.show(context, "AdMob interstitial", new AdScreen.Callbacks() {
            @Override public void clicked() {
                if (listener != null) listener.onAdOpened();
                if (listener != null) listener.onAdLeftApplication();
            }
            @Override public void closed() {
                if (listener != null) listener.onAdClosed();
            }
        });
    }
}
