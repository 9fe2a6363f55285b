// Stand-in for the IronSource entry point (offerwall only): showOfferwall() reports
// onOfferwallOpened and opens the WallScreen placeholder; closing it reports onOfferwallClosed.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.sdk.OfferwallListener;

import stubs.ads.WallScreen;

public final class IronSource {
    public enum AD_UNIT { OFFERWALL }

    private static Activity activity;
    private static OfferwallListener listener;

    private IronSource() {}

    public static void init(Activity a, String appKey, AD_UNIT... adUnits) { activity = a; }
    public static void onResume(Activity a) { activity = a; }
    public static void onPause(Activity a) {}
    public static void setOfferwallListener(OfferwallListener l) { listener = l; }

    public static void showOfferwall() {
        if (activity == null) return;
        if (listener != null) listener.onOfferwallOpened();
        WallScreen.show(activity, "IronSource", () -> {
            if (listener != null) listener.onOfferwallClosed();
        });
    }
}
