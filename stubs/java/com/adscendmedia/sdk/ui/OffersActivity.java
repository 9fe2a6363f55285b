// Stand-in for the AdscendMedia offer wall screen: the WallScreen placeholder named "AdscendMedia".
package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.content.Intent;

import stubs.ads.WallScreen;

public class OffersActivity extends WallScreen {

    public static Intent getIntentForOfferWall(Context context, String publisherId,
                                               String offerwallId, String subId) {
        return new Intent(context, OffersActivity.class).putExtra(EXTRA_NAME, "AdscendMedia");
    }
}
