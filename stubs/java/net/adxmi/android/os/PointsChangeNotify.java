// Stand-in for the Adxmi points-balance listener.
package net.adxmi.android.os;

public interface PointsChangeNotify {
    void onPointBalanceChange(int points);
}
