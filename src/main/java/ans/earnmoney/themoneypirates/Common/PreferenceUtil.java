/*
 * Static access to the app's private "app_prefs" SharedPreferences, plus the server base URL and
 * API key that request code reads.
 */
package ans.earnmoney.themoneypirates.Common;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    private static final String PREF_NAME = "app_prefs";

    public static String Base_url = "";
    public static String Apikey = "ApiKey-Local-1";

    /**
     * Every helper here opens this same preference file, so values written through putData are
     * read back through getData.
     */
    public static SharedPreferences getData(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor putData(Context context) {
        return getData(context).edit();
    }

    public static SharedPreferences.Editor clearall(Context context) {
        return getData(context).edit();
    }
}
