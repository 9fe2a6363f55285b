// Stand-in for the AppLovin SDK handle (getInstance only).
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private AppLovinSdk() {}

    public static AppLovinSdk getInstance(Context context) { return INSTANCE; }
}
