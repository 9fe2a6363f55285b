/*
 * Exercises what Splash does on launch: open Login or the main screen, show BlockUser or
 * AppMaintence with the server's text, or toast and finish when the refresh fails or the device is
 * offline. Each test signs in first, then relaunch drains every recorded start and builds a new
 * Splash, so next() sees only what that launch opens. serverWith runs a second server replacement
 * on a data file with edited common values and points the app at it; tests stop it in a finally
 * block.
 */
package ans.earnmoney.themoneypirates;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ans.earnmoney.themoneypirates.Activity.AppMaintence;
import ans.earnmoney.themoneypirates.Activity.BlockUser;
import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Activity.Splash;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {
    /** A second server whose data file differs from the shipped one in the given common_details
     *  values ("Key", "value", ...); the app is pointed at it (app.server.url). Stop it after use. */
    static AppServer serverWith(String... keyValues) {
        // Each pair rewrites the first line beginning "common.<Key>=" (multiline mode); a key
        // missing from the file leaves the text unchanged, e.g. ("AppMaintenance", "1") makes that
        // line common.AppMaintenance=1.
        AppServer other = serverWith(text -> {
            for (int i = 0; i < keyValues.length; i += 2)
                text = text.replaceFirst("(?m)^common\\." + keyValues[i] + "=.*$", "common." + keyValues[i] + "=" + keyValues[i + 1]);
            return text;
        });
        // The base method clears server.data after starting, so only this property sends the app
        // to the other server; the next test's @Before points it back.
        System.setProperty("app.server.url", "http://127.0.0.1:" + other.port() + "/");
        return other;
    }

    private static Splash relaunch() {
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    @Test
    public void opensLoginFirstThenTheMainScreenRefreshedFromTheServer() {
        // signedIn() passes the fresh install's Splash → Login; withReferrals relaunches signed in
        MainActivity main = withReferrals(signedIn(), 2);
        // Two friends each pay the referral points, so with 50 per referral the relaunched main
        // screen must show 100.
        assertEquals(String.valueOf(2 * Integer.parseInt(PreferenceUtil.getData(main).getString("Parent Code Verification_points", ""))),
                MainActivity.tv_total_points.getText().toString());
    }

    @Test
    public void userTheServerRefusesIsShownTheServersReason() throws Exception {
        MainActivity main = signedIn();
        PreferenceUtil.putData(main).putString("user_id", "999999999").commit();   // an id the server doesn't know
        // The refusal text is read from the server for the same unknown id, so the test compares
        // with whatever the data file holds.
        String reason = new JSONObject(post("getSpecificUserCommonDetails", "user_id", "999999999"))
                .getJSONArray("user_details").getJSONObject(0).getString("UserStatusMsg");
        relaunch();
        BlockUser blocked = next(BlockUser.class);
        assertEquals(reason, ((TextView) blocked.findViewById(R.id.whoops_text2)).getText().toString());
        // Being blocked also signs the user out: is_Login becomes "0" and user_id is removed.
        assertEquals("0", PreferenceUtil.getData(blocked).getString("is_Login", ""));
        assertNull(PreferenceUtil.getData(blocked).getString("user_id", null));
    }

    @Test
    public void maintenanceShowsTheServersMessage() {
        signedIn();
        AppServer other = serverWith("AppMaintenance", "1", "MaintenanceMsg", "Back at noon.");
        try {
            relaunch();
            Activity screen = next(AppMaintence.class);
            assertEquals("Back at noon.", ((TextView) screen.findViewById(R.id.whoops_text2)).getText().toString());
        } finally {
            other.stop();
        }
    }

    @Test
    public void refusedOrFailedRefreshSaysTryLaterAndCloses() {
        signedIn();
        settle();   // the main screen's requests are answered first
        try (Refusing refusing = new Refusing()) {   // refused: sent once, then the splash gives up
            Splash splash = relaunch();
            waitUntil(splash::isFinishing);
            settle();
            assertEquals(1, refusing.requests.get());
            assertEquals("Please try again later.", toast());
        }
        // After giving up, Splash started no screen.
        assertNull(shadowOf(app()).getNextStartedActivity());

        String key = PreferenceUtil.Apikey;
        PreferenceUtil.Apikey = "not-this-server's";   // the server answers status "0"
        try {
            ShadowToast.reset();
            Splash splash = relaunch();
            waitUntil(splash::isFinishing);
            assertEquals("Please try again later.", toast());
            assertNull(shadowOf(app()).getNextStartedActivity());
        } finally {
            // Restored in finally so later tests post with the key the server accepts.
            PreferenceUtil.Apikey = key;
        }
    }

    @Test
    public void offlineLaunchOfASignedInUserShowsTheToastAndCloses() {
        signedIn();
        // No waitUntil is needed: the offline toast and finish happen during Splash setup, before
        // any request.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Splash splash = relaunch();
        assertEquals("Internet Connection Not Available.", toast());
        assertTrue(splash.isFinishing());
        settle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
