// Stand-in for the Adxmi AdManager (init only).
package net.adxmi.android;

import android.content.Context;

public final class AdManager {
    private AdManager() {}

    public static AdManager getInstance(Context context) { return new AdManager(); }

    public void init(String appId, String appSecret) {}
}
