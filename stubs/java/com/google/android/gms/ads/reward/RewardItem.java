// Stand-in for the Google Mobile Ads RewardItem (a type only; the app reads nothing from it).
package com.google.android.gms.ads.reward;

public final class RewardItem {
    RewardItem() {}
}
