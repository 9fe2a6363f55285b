// Stand-in for the Rubicko offer wall: launchRubickoWall opens the WallScreen placeholder.
package com.expletus.rubicko;

import android.app.Activity;

import stubs.ads.WallScreen;

public class RubickoWall {

    public void init(String userId, String appKey, String pubKey) {}

    public void launchRubickoWall(Activity activity) { WallScreen.show(activity, "Rubicko", null); }
}
