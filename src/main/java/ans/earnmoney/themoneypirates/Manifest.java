package ans.earnmoney.themoneypirates;

/**
 * Exposes the app's C2D_MESSAGE permission name as a constant string.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ans.earnmoney.themoneypirates.permission.C2D_MESSAGE";
    }
}
