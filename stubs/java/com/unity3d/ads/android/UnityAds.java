// Stand-in for the Unity Ads 1.x entry point: init "fetches" at once (onFetchCompleted, then
// canShowAds is true); show() reports onShow and onVideoStarted and opens the AdScreen
// placeholder; closing counts as watched to the end (onVideoCompleted(sid, false), then onHide).
package com.unity3d.ads.android;

import android.app.Activity;

import java.util.Map;

import stubs.ads.AdScreen;

public final class UnityAds {
    private static Activity activity;
    private static IUnityAdsListener listener;
    private static boolean fetched;

    private UnityAds() {}

    public static void changeActivity(Activity a) { activity = a; }
    public static void setListener(IUnityAdsListener l) { listener = l; }
    public static void setDebugMode(boolean debug) {}
    public static void setTestDeveloperId(String id) {}
    public static boolean canShowAds() { return fetched && activity != null; }

    public static void init(Activity a, String gameId, IUnityAdsListener l) {
        activity = a;
        listener = l;
        fetched = true;
        AdScreen.post(() -> { if (listener != null) listener.onFetchCompleted(); });
    }

    public static boolean show(Map<String, Object> options) {
        if (!canShowAds()) return false;
        final String sid = String.valueOf(options == null ? null : options.get("sid"));
        if (listener != null) {
            listener.onShow();
            listener.onVideoStarted();
        }
        AdScreen.show(activity, "Unity Ads video", new AdScreen.Callbacks() {
            @Override public void closed() {
                if (listener == null) return;
                listener.onVideoCompleted(sid, false);
                listener.onHide();
            }
        });
        return true;
    }
}
