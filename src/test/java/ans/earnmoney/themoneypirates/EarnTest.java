/*
 * Signs in a fresh user through the base class, finds the Earn list and the EarnFragmentNew and
 * VideoandOfferwall cards among Home's pager pages, and drives daily check-in, video and
 * offer-wall entries. Results are checked three ways: the latest toast, values the app stored in
 * preferences, and MainActivity's static total-points label. Refusing wraps blocks in which every
 * request gets 403 and is counted. Tests that need server-side state post straight to the server
 * replacement, then drain started activities and relaunch Splash so the app reloads it.
 */
package ans.earnmoney.themoneypirates;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Activity.Splash;
import ans.earnmoney.themoneypirates.Fragment.Earn;
import ans.earnmoney.themoneypirates.Fragment.EarnFragmentNew;
import ans.earnmoney.themoneypirates.Fragment.VideoandOfferwall;
import stubs.ads.WallScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Daily check-in, videos and offer walls from the Earn list and the cards. */
public class EarnTest extends AppTestBase {

    /**
     * A new user's label starts at zero, so after one check-in it must equal exactly
     * DailyCheckIn_points; a third tap must be answered locally with "already done", and settle
     * lets any stray request land before the label is compared again.
     */
    @Test
    public void dailyCheckInFromTheEarnListIsRefusedOfflineThenCreditedOnce() {
        MainActivity main = signedIn();
        Earn earn = page(main, Earn.class);
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The network info saved just above is put back unchanged, so the second tap sees the same
        // connection the app started with.
        shadowOf(cm).setActiveNetworkInfo(null);
        earnRow(earn, 0);
        assertEquals("Internet Connection Not Available.", toast());
        shadowOf(cm).setActiveNetworkInfo(online);
        earnRow(earn, 0);
        waitForToast("Yepee, you got daily point.");
        String points = pref("DailyCheckIn_points");
        assertEquals(points, MainActivity.tv_total_points.getText().toString());
        assertEquals("1", pref("DailyCheckIn"));
        earnRow(earn, 0);
        assertEquals("DailyCheckIn Already done.", toast());
        settle();
        assertEquals(points, MainActivity.tv_total_points.getText().toString());
    }

    /**
     * The card path shows its own success text ("You Got Daily Point."), not the list's, but
     * shares the same once-a-day rule.
     */
    @Test
    public void dailyCheckInCardCreditsOnceThenSaysAlreadyDone() {
        MainActivity main = signedIn();
        EarnFragmentNew cards = page(main, EarnFragmentNew.class);
        cards.getView().findViewById(R.id.ll_daily_checkin).performClick();
        waitForToast("You Got Daily Point.");
        String points = pref("DailyCheckIn_points");
        assertEquals(points, MainActivity.tv_total_points.getText().toString());
        cards.getView().findViewById(R.id.ll_daily_checkin).performClick();
        assertEquals("DailyCheckIn Already done.", toast());
        settle();
        assertEquals(points, MainActivity.tv_total_points.getText().toString());
    }

    @Test
    public void aRefusedCheckInIsSentOnceAndTheUserIsTold() {
        MainActivity main = signedIn();
        Earn earn = page(main, Earn.class);
        EarnFragmentNew cards = page(main, EarnFragmentNew.class);
        // Startup requests are let finish first; otherwise they would reach the Refusing server
        // and inflate its request count.
        settle();
        try (Refusing refusing = new Refusing()) {
            earnRow(earn, 0);
            settle();
            // A count of one means the 403 was not sent again by Volley's retry policy.
            assertEquals(1, refusing.requests.get());
            assertEquals("Please try again later.", toast());
        }
        // Cleared so the card's assertion cannot pass on the toast left by the list row.
        ShadowToast.reset();
        try (Refusing refusing = new Refusing()) {
            cards.getView().findViewById(R.id.ll_daily_checkin).performClick();
            settle();
            assertEquals(1, refusing.requests.get());
            assertEquals("Please try again later.", toast());
        }
        // Neither refusal marked the day as checked in.
        assertEquals("0", pref("DailyCheckIn"));
    }

    /**
     * performItemClick is called directly instead of earnRow, because earnRow idles the main
     * looper and would deliver the reply before the fragment is removed.
     */
    @Test
    public void aCheckInListReplyArrivingAfterTheScreenIsLeftDoesNotCrash() {
        Earn earn = page(signedIn(), Earn.class);
        ListView list = earn.getView().findViewById(R.id.lv_earn);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        sent();
        // commitNow removes the fragment at once; the following settle then delivers the reply to
        // a detached fragment, and the test passes only if that throws nothing.
        earn.getFragmentManager().beginTransaction().remove(earn).commitNow();   // left before the reply
        settle();
    }

    @Test
    public void aCheckInCardReplyArrivingAfterTheScreenIsLeftDoesNotCrash() {
        EarnFragmentNew cards = page(signedIn(), EarnFragmentNew.class);
        cards.getView().findViewById(R.id.ll_daily_checkin).performClick();
        sent();
        cards.getFragmentManager().beginTransaction().remove(cards).commitNow();
        settle();
    }

    /**
     * Rows 4 to 7 are the four video providers in the order of tags; each watched call adds that
     * tag's points, so with 10 points per video the label would read 10, 20, 30, 40. The AdMob
     * card afterwards raises the AdMob counter to "2", showing both entry points share one count.
     */
    @Test
    public void eachWatchedVideoCreditsItsPointsAndCountsTowardsItsLimit() {
        MainActivity main = signedIn();
        Earn earn = page(main, Earn.class);
        int balance = 0;
        String[] tags = {"AdMob", "AppLovin", "Appnext", "Unity"};
        for (int i = 0; i < tags.length; i++) {
            earnRow(earn, 4 + i);
            balance = watched(tags[i], balance, "1");
        }
        VideoandOfferwall videos = page(main, VideoandOfferwall.class);
        videos.getView().findViewById(R.id.ll_video1).performClick();
        watched("AdMob", balance, "2");
    }

    @Test
    public void atTheDailyLimitTheVideoIsRefused() throws Exception {
        MainActivity main = signedIn();
        // Each loop posts one credit straight to the server and expects status "1", until the
        // server's AdMob count reaches AdMob_Limit.
        for (int i = 0; i < Integer.parseInt(pref("AdMob_Limit")); i++)
            assertEquals("1", new JSONObject(post("addCreditForUser", "user_id", pref("user_id"),
                    "credit_tag", "35", "credit_id", pref("device_id"))).getString("status"));
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        // The loop above drains earlier starts so next() finds this relaunch's MainActivity, whose
        // preferences are reloaded from the server.
        Robolectric.buildActivity(Splash.class).setup();
        main = next(MainActivity.class);
        assertEquals(pref("AdMob_Limit"), pref("AdMob"));
        earnRow(page(main, Earn.class), 4);
        assertEquals("Today video watching limit is over", toast());
        page(main, VideoandOfferwall.class).getView().findViewById(R.id.ll_video1).performClick();
        assertEquals("Today video watching limit is over", toast());
        settle();
        // Neither blocked entry point started any screen, not even an ad.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Rows 8 to 10 and the four cards each start a wall; nextScreen skips the click-ads
     * MainActivity may start in between.
     */
    @Test
    public void offerWallsOpenFromTheEarnListAndTheVideosScreen() {
        MainActivity main = signedIn();
        Earn earn = page(main, Earn.class);
        earnRow(earn, 8);
        assertEquals("com.adscendmedia.sdk.ui.OffersActivity", nextScreen().getComponent().getClassName());
        earnRow(earn, 9);
        assertEquals("Rubicko", nextScreen().getStringExtra(WallScreen.EXTRA_NAME));
        earnRow(earn, 10);
        assertEquals("Adxmi", nextScreen().getStringExtra(WallScreen.EXTRA_NAME));
        Fragment videos = page(main, VideoandOfferwall.class);
        int[] cards = {R.id.ll_offerwall1, R.id.ll_offerwall2, R.id.ll_offerwall3, R.id.ll_offerwall4};
        // A null entry marks the card whose start is the Adscend offers activity rather than a
        // named WallScreen.
        String[] walls = {"Rubicko", null, "Adxmi", "Persona.ly"};
        for (int i = 0; i < cards.length; i++) {
            videos.getView().findViewById(cards[i]).performClick();
            Intent started = nextScreen();
            if (walls[i] == null)
                assertEquals("com.adscendmedia.sdk.ui.OffersActivity", started.getComponent().getClassName());
            else assertEquals(walls[i], started.getStringExtra(WallScreen.EXTRA_NAME));
        }
    }

    /** Lets the request go out; its reply waits for the main thread, which does not run meanwhile. */
    private static void sent() {
        // The main looper is not idled here, so the reply, which is delivered on that looper,
        // stays queued until the fragment is gone.
        try { Thread.sleep(1000); } catch (InterruptedException e) { throw new AssertionError(e); }
    }

    /** The video the app showed is closed (watched); answers the new balance once credited. */
    private static int watched(String tag, int before, String count) {
        // Closing the placeholder counts as watched; the expected balance is the previous one plus
        // this tag's stored points, polled until the label shows it, then the per-tag counter must
        // equal count.
        answerAd(false);
        int after = before + Integer.parseInt(pref(tag + "_points"));
        waitUntil(() -> String.valueOf(after).equals(MainActivity.tv_total_points.getText().toString()));
        assertEquals(count, pref(tag));
        while (shadowOf(app()).getNextStartedActivity() != null) ;   // the interstitial shown after a credit
        return after;
    }

}
