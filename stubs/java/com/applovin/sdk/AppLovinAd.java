// Stand-in for the AppLovin ad type (passed to the listeners; the app reads nothing from it).
package com.applovin.sdk;

public interface AppLovinAd {
}
