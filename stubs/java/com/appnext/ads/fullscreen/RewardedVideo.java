// Stand-in for the Appnext RewardedVideo: loads at once; showAd() opens the AdScreen placeholder;
// closing it counts as watched to the end (videoEnded).
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnVideoEnded;

import stubs.ads.AdScreen;

public class RewardedVideo {
    private final Context context;
    private OnVideoEnded ended;
    private boolean loaded;

    public RewardedVideo(Context context, String placementId) { this.context = context; }

    public void setOnAdErrorCallback(OnAdError c) {}
    public void setOnVideoEndedCallback(OnVideoEnded c) { ended = c; }
    public void setVideoLength(String length) {}
    public void loadAd() { loaded = true; }
    public boolean isAdLoaded() { return loaded; }

    public void showAd() {
        if (!loaded) return;
        loaded = false;
        AdScreen.show(context, "Appnext rewarded video", new AdScreen.Callbacks() {
            @Override public void closed() { if (ended != null) ended.videoEnded(); }
        });
    }
}
