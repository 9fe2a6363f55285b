// Stand-in for the Google Mobile Ads RewardedVideoAd: loads at once; show() opens the AdScreen
// placeholder; closing it counts as watched to the end (completed, rewarded, then closed).
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import stubs.ads.AdScreen;

public final class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) { this.context = context; }

    public void setRewardedVideoAdListener(RewardedVideoAdListener l) { listener = l; }
    public boolean isLoaded() { return loaded; }

    /**
     * Ignores the unit id and request and never fails, so onRewardedVideoAdFailedToLoad is never
     * called, unlike the SDK.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        AdScreen.post(() -> { if (listener != null) listener.onRewardedVideoAdLoaded(); });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
        }
        AdScreen.show(context, "AdMob rewarded video", new AdScreen.Callbacks() {
            @Override public void clicked() {
                if (listener != null) listener.onRewardedVideoAdLeftApplication();
            }
            @Override public void closed() {
                if (listener == null) return;
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem());
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
