// Stand-in for the Adxmi points-earned listener.
package net.adxmi.android.os;

import android.content.Context;

public interface PointsEarnNotify {
    void onPointEarn(Context context, EarnPointsOrderList orders);
}
