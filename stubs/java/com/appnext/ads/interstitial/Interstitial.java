// Stand-in for the Appnext Interstitial: loads at once; showAd() reports adOpened and opens the
// AdScreen placeholder ("Open ad": adClicked then onAdClosed; "Close": onAdClosed).
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdOpened;

import stubs.ads.AdScreen;

public class Interstitial {
    private final Context context;
    private OnAdClicked clicked;
    private OnAdOpened opened;
    private OnAdClosed closed;
    private boolean loaded;

    public Interstitial(Context context, String placementId) { this.context = context; }

    /**
     * This stub marks the ad as loaded as soon as loadAd is called, whereas Appnext loads it over
     * the network and the ad is ready only later.
     */
    public void loadAd() { loaded = true; }
    public boolean isAdLoaded() { return loaded; }
    public void setBackButtonCanClose(boolean canClose) {}
    public void setOnAdClickedCallback(OnAdClicked c) { clicked = c; }
    public void setOnAdOpenedCallback(OnAdOpened c) { opened = c; }
    public void setOnAdClosedCallback(OnAdClosed c) { closed = c; }

    public void showAd() {
        if (!loaded) return;
        loaded = false;
        if (opened != null) opened.adOpened();
        AdScreen.show(context, "Appnext interstitial", new AdScreen.Callbacks() {
            @Override public void clicked() { if (clicked != null) clicked.adClicked(); }
            @Override public void closed() { if (closed != null) closed.onAdClosed(); }
        });
    }
}
