// Stand-in for the Persona.ly SDK: showOffers() opens the WallScreen placeholder.
package ly.persona.sdk;

import android.app.Activity;

import stubs.ads.WallScreen;

public final class PersonaSdk {
    private static Activity activity;

    private PersonaSdk() {}

    public static void init(Activity a, String appHash, String userId) { activity = a; }

    public static void showOffers() {
        if (activity != null) WallScreen.show(activity, "Persona.ly", null);
    }
}
