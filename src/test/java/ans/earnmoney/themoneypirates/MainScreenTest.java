/*
 * Checks MainActivity behaviour after sign-in: drawer navigation, the Rate us dialog, a refused
 * video credit, double-back exit, the forced update dialog and the click-ad counter. Drawer rows
 * are tapped through row, which clicks with no row view and idles past the app's 500 ms delay.
 * adShown drains every recorded start and reports whether any was an AdScreen, so each check sees
 * only the ads started since the previous call.
 */
package ans.earnmoney.themoneypirates;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ans.earnmoney.themoneypirates.Activity.HowtoUse;
import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Activity.Privacypolicy;
import ans.earnmoney.themoneypirates.Activity.Support;
import ans.earnmoney.themoneypirates.Activity.Terms;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.Fragment.Earn;
import ans.earnmoney.themoneypirates.Fragment.FrndList;
import ans.earnmoney.themoneypirates.Fragment.History;
import ans.earnmoney.themoneypirates.Fragment.Home;
import stubs.ads.AdScreen;
import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {
    /** Taps drawer row `position` and lets the app's 500 ms delay pass. */
    private static void row(MainActivity main, int position) {
        // Unlike the base tap, no row view is built; performItemClick is given null, and 600 ms
        // covers the 500 ms delay.
        ListView options = (ListView) main.findViewById(R.id.duo_view_options);
        options.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Whether an AdScreen was among the activities started since the last call (all are consumed). */
    private static boolean adShown() {
        boolean ad = false;
        // The loop consumes every recorded start, so a later next() cannot pick up an older ad.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; )
            ad |= isAd(i);
        return ad;
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        MainActivity main = signedIn();
        // Row 4 (null here) opens the Rate us dialog instead of replacing the frame; row 7 starts
        // HowtoUse and is checked after the loop.
        Class<?>[] pages = {Home.class, History.class, FrndList.class, Support.class, null, Privacypolicy.class, Terms.class};
        for (int position = 0; position < pages.length; position++) {
            row(main, position);
            if (pages[position] == null) {
                Dialog rate = ShadowDialog.getLatestDialog();
                assertTrue(rate.isShowing());
                assertNotNull(rate.findViewById(R.id.btn_dialog_ratenow));
                rate.dismiss();
            } else {
                Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.frame);
                assertEquals(pages[position], top.getClass());
                assertEquals(1, ((ViewGroup) main.findViewById(R.id.frame)).getChildCount());   // replaced, not piled up
                // The title must be the menuOptions entry at the same index as the row.
                assertEquals(main.getResources().getStringArray(R.array.menuOptions)[position], main.getTitle().toString());
            }
        }
        // Ads started by the drawer taps are drained so next() finds HowtoUse.
        adShown();
        row(main, 7);
        next(HowtoUse.class);
    }

    @Test
    public void aVideoCreditTheServerRefusesIsSentOnce() {
        MainActivity main = signedIn();
        Earn earn = page(main, Earn.class);
        // Startup requests finish before Refusing, so only the video credit is counted.
        settle();
        earnRow(earn, 4);   // the AdMob video
        try (Refusing refusing = new Refusing()) {
            answerAd(false);   // watched: the credit request is refused
            settle();
            assertEquals(1, refusing.requests.get());
        }
        // The refused credit leaves a new user's balance at zero.
        assertEquals("0", MainActivity.tv_total_points.getText().toString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = signedIn();
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", toast());
        // Waiting 2100 ms lets the two-second window expire, so the next press only shows the
        // toast again and the third press, inside the new window, exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();   // too late: asks again
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerServerVersionForcesTheUpdateDialog() {
        // The edited server runs before signing in, so the launch reads version 2 and MainActivity
        // shows the update dialog.
        AppServer other = LaunchTest.serverWith("AppCurrentVersion", "2");
        try {
            MainActivity main = signedIn();
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertEquals(PreferenceUtil.getData(main).getString("AppUpdateMsg", ""),
                    ((TextView) update.findViewById(R.id.tv_dilog_text)).getText().toString());
            update.findViewById(R.id.btn_update).performClick();
            // Update opens the app's own store page; cancel closes the main screen.
            assertEquals("market://details?id=" + main.getPackageName(),
                    shadowOf(app()).getNextStartedActivity().getDataString());
            update.findViewById(R.id.btn_cancel).performClick();
            assertTrue(main.isFinishing());
        } finally {
            other.stop();
        }
    }

    @Test
    public void clickAdCounterShowsTheInterstitialAfterTheLimitOfTaps() {
        MainActivity main = signedIn();
        int limit = Integer.parseInt(PreferenceUtil.getData(main).getString("InterstitialAdCountLimit", ""));
        // Ads started during sign-in are drained first so the counter check starts clean.
        adShown();
        // An ad is expected exactly on every (limit + 1)-th tap: with limit 3, taps 4 and 8 show
        // one and the other six do not.
        for (int tap = 1; tap <= 2 * (limit + 1); tap++) {
            row(main, 4);   // Rate us: one click-ad tap, no navigation
            ShadowDialog.getLatestDialog().dismiss();
            assertEquals("tap " + tap, tap % (limit + 1) == 0, adShown());
        }
    }
}
