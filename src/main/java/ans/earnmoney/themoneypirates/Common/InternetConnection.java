/*
 * Holds the app-wide Volley request queue and a check for an active, connected network.
 */
package ans.earnmoney.themoneypirates.Common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class InternetConnection {

    private static RequestQueue requestQueue;

    /** The app's one request queue: its worker threads are started once and serve every screen. */
    public static synchronized RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            // Built from the application context, so the long-lived static queue does not keep a
            // screen's Activity alive.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static boolean checkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager is treated as offline.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Counts as connected only when there is an active network and it reports itself
        // connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
