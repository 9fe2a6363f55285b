// Stand-in for the Adxmi PointsManager: no points reach the app here (queryPoints is 0);
// registered listeners are kept until unregistered.
package net.adxmi.android.os;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public final class PointsManager {
    private static final Set<PointsChangeNotify> CHANGE = new LinkedHashSet<>();
    private static final Set<PointsEarnNotify> EARN = new LinkedHashSet<>();

    private PointsManager() {}

    public static PointsManager getInstance(Context context) { return new PointsManager(); }

    public int queryPoints() { return 0; }
    public void registerNotify(PointsChangeNotify n) { CHANGE.add(n); }
    public void unRegisterNotify(PointsChangeNotify n) { CHANGE.remove(n); }
    public void registerPointsEarnNotify(PointsEarnNotify n) { EARN.add(n); }
    public void unRegisterPointsEarnNotify(PointsEarnNotify n) { EARN.remove(n); }
}
