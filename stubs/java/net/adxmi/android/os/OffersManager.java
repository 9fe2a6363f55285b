// Stand-in for the Adxmi OffersManager: showOffersWall() opens the WallScreen placeholder.
package net.adxmi.android.os;

import android.content.Context;

import stubs.ads.WallScreen;

public final class OffersManager {
    private final Context context;

    private OffersManager(Context context) { this.context = context; }

    public static OffersManager getInstance(Context context) { return new OffersManager(context); }

    public void onAppLaunch() {}
    public void onAppExit() {}
    public void showOffersWall() { WallScreen.show(context, "Adxmi", null); }
}
