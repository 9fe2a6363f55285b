/*
 * Drives the signed-in app through its reward pages and checks what each ad outcome leaves behind:
 * the stored balance and flags, the header total, toasts and which buttons stay visible. The pages
 * are the surprise offer (Earn row 3), the brain test and ultimate offer pages, the banner zone
 * (row 11) and the interstitial zone (row 12). Helpers from AppTestBase open pages, answer the ad
 * placeholder and read preferences. Inside a Refusing block the test counts the credit requests
 * sent and reads the toast that reports the refusal.
 */
package ans.earnmoney.themoneypirates;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ans.earnmoney.themoneypirates.Activity.Banner_Zone;
import ans.earnmoney.themoneypirates.Activity.Interstitial_Zone;
import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Activity.SurpriseOffer;
import ans.earnmoney.themoneypirates.Fragment.BrainTestQuiz;
import ans.earnmoney.themoneypirates.Fragment.Earn;
import ans.earnmoney.themoneypirates.Fragment.UltimateOfferGame;
import stubs.ads.AdScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Surprise offer, banner zone and interstitial zone. */
public class ZonesTest extends AppTestBase {

    /**
     * The first SurpriseOffer closes one ad unclicked and then clicks one through; reopening row 3
     * gives a new SurpriseOffer that must already say the offer was used.
     */
    @Test
    public void surpriseOfferClosedUnclickedThenClickedThroughIsCreditedOnce() {
        MainActivity main = signedIn();
        Earn earn = page(main, Earn.class);
        earnRow(earn, 3);
        clickThrough(after(SurpriseOffer.class).getWindow().getDecorView(), true);
        earnRow(earn, 3);
        assertUsed(after(SurpriseOffer.class).findViewById(R.id.tv_surprise_text));
    }

    @Test
    public void brainTestPageCreditsALaterClickThroughAfterAnUnclickedAd() {
        // Same flow as the surprise offer screen, run on a fragment page, with an unclicked ad
        // closed first.
        clickThrough(page(signedIn(), BrainTestQuiz.class).getView(), true);
    }

    @Test
    public void visitPageCreditsTheSurpriseOfferAfterAClickThrough() {
        // No ad is closed first here, so a single click-through alone must credit the offer.
        clickThrough(page(signedIn(), UltimateOfferGame.class).getView(), false);
    }

    @Test
    public void tappedBannersAreCreditedAndHiddenUntilTheZoneIsComplete() {
        MainActivity main = signedIn();
        Earn earn = page(main, Earn.class);
        earnRow(earn, 11);
        Banner_Zone zone = after(Banner_Zone.class);
        int[] ads = {R.id.adView_one, R.id.adView_two, R.id.adView_three, R.id.adView_four};
        int[] slots = {R.id.btn_Banner_AdMob_one, R.id.btn_Banner_AdMob_two, R.id.btn_Banner_AdMob_three, R.id.btn_Banner_AdMob_four};
        // Every banner is worth the same points, so after tap i the header shows (i+1)*each; with
        // 5 points that is 5, 10, 15, 20.
        int each = Integer.parseInt(pref("Banner AdMob1_points"));
        assertEquals(View.GONE, zone.findViewById(R.id.tv_complete).getVisibility());
        for (int i = 0; i < ads.length; i++) {
            ((ViewGroup) zone.findViewById(ads[i])).getChildAt(0).performClick();
            String balance = String.valueOf((i + 1) * each);
            // The header total changes only after the credit answer is handled, so the test polls
            // rather than asserting at once.
            waitUntil(() -> balance.equals(MainActivity.tv_total_points.getText().toString()));
            assertEquals(View.GONE, zone.findViewById(slots[i]).getVisibility());
        }
        // Reopening row 11 after all four taps must show the completion text instead of the
        // banners.
        earnRow(earn, 11);
        assertEquals(View.VISIBLE, after(Banner_Zone.class).findViewById(R.id.tv_complete).getVisibility());
    }

    @Test
    public void interstitialZoneCreditsEachNetworkOnce() {
        MainActivity main = signedIn();
        Earn earn = page(main, Earn.class);
        earnRow(earn, 12);
        Interstitial_Zone zone = after(Interstitial_Zone.class);
        int[] buttons = {R.id.btn_app_nxt, R.id.btn_AppLovin, R.id.btn_AdMob};
        String[] names = {"AppNext", "AppLovin", "AdMob"};
        // Entries at the same index in buttons, names and flags belong to one network; each flag
        // must read "1" once that network is credited.
        String[] flags = {"InterAd_1", "InterAd_7", "InterAd_8"};
        int balance = 0;
        for (int i = 0; i < buttons.length; i++) {
            zone.findViewById(buttons[i]).performClick();
            answerAd(true);
            // The points add up across networks; with 10, 15 and 20 the expected totals are 10, 25
            // and 45.
            balance += Integer.parseInt(pref("Interstitial " + names[i] + "_points"));
            String shown = String.valueOf(balance);
            waitUntil(() -> shown.equals(MainActivity.tv_total_points.getText().toString()));
            assertEquals("1", pref(flags[i]));
            assertEquals(View.GONE, zone.findViewById(buttons[i]).getVisibility());
        }
        // After all pending work has run, the total must still equal the sum, so no network was
        // credited twice.
        settle();
        assertEquals(String.valueOf(balance), MainActivity.tv_total_points.getText().toString());
        earnRow(earn, 12);
        assertEquals(View.VISIBLE, after(Interstitial_Zone.class).findViewById(R.id.tv_complete).getVisibility());
    }

    @Test
    public void visitPagesSendARefusedCreditOnceAndSaySo() {
        MainActivity main = signedIn();
        earnRow(page(main, Earn.class), 3);
        refusedOnce(after(SurpriseOffer.class).getWindow().getDecorView());
        refusedOnce(page(main, BrainTestQuiz.class).getView());
        refusedOnce(page(main, UltimateOfferGame.class).getView());
    }

    @Test
    public void visitPagesLeftBeforeTheCreditArrivesDoNotCrash() {
        MainActivity main = signedIn();
        leftBeforeTheCredit(page(main, BrainTestQuiz.class));      // its answer credits the offer
        leftBeforeTheCredit(page(main, UltimateOfferGame.class));  // its answer says the offer is used
    }

    @Test
    public void aRefusedBannerOrInterstitialCreditIsSentOnce() {
        MainActivity main = signedIn();
        Earn earn = page(main, Earn.class);
        earnRow(earn, 11);
        Banner_Zone banners = after(Banner_Zone.class);
        // Each Refusing block is closed before the next part starts, so the interstitial check
        // counts its requests on a fresh object.
        try (Refusing refusing = new Refusing()) {
            ((ViewGroup) banners.findViewById(R.id.adView_one)).getChildAt(0).performClick();
            settle();
            assertEquals(1, refusing.requests.get());
            // On the banner and interstitial pages the toast carries the Volley error's class
            // name.
            assertEquals("com.android.volley.AuthFailureError", toast());
        }
        earnRow(earn, 12);
        Interstitial_Zone zone = after(Interstitial_Zone.class);
        try (Refusing refusing = new Refusing()) {
            // Clears the banner's toast so that toast() reads the interstitial's.
            ShadowToast.reset();
            zone.findViewById(R.id.btn_AdMob).performClick();
            answerAd(true);
            assertEquals(1, refusing.requests.get());
            assertEquals("com.android.volley.AuthFailureError", toast());
        }
        // Neither refused credit changed the stored balance.
        assertEquals("0", pref("UserNetBalance"));
    }

    /** Clicks an ad through on a visit page while the server refuses: one request, a toast, the offer still open. */
    private static void refusedOnce(View page) {
        try (Refusing refusing = new Refusing()) {
            ShadowToast.reset();
            page.findViewById(R.id.btn_clickme).performClick();
            answerAd(true);
            assertEquals(1, refusing.requests.get());
            assertEquals("Please try again later.", toast());
            // The offer flag stays "0" and the button stays visible, so the user can try again.
            assertEquals("0", pref("surpriseOffer"));
            assertEquals(View.VISIBLE, page.findViewById(R.id.btn_clickme).getVisibility());
        }
    }

    /** Clicks an ad through on a visit page, then the page goes away before the server's answer is handled. */
    private static void leftBeforeTheCredit(Fragment page) {
        page.getView().findViewById(R.id.btn_clickme).performClick();
        click(next(AdScreen.class), "Open ad");   // the credit request is sent
        // commitNow removes the fragment at once, so it is already detached when settle() delivers
        // the server's answer.
        page.getFragmentManager().beginTransaction().remove(page).commitNow();
        settle();   // its answer arrives for a detached page
        // Reaching this line shows that handling the late answer did not throw; a null activity
        // confirms the page was detached.
        assertEquals(null, page.getActivity());
    }

    private static void assertUsed(View text) {
        // Matches a substring, so any wording around "already used" passes.
        assertTrue(((TextView) text).getText().toString().contains("already used"));
    }

    /** Taps "Click me" on a visit page (first closing one ad unclicked if asked) and clicks the ad through. */
    private static void clickThrough(View page, boolean closeFirst) {
        if (closeFirst) {
            page.findViewById(R.id.btn_clickme).performClick();
            // An ad closed without a click must credit nothing: the flag and the balance both stay
            // "0".
            answerAd(false);
            assertEquals("0", pref("surpriseOffer"));
            assertEquals("0", pref("UserNetBalance"));
        }
        page.findViewById(R.id.btn_clickme).performClick();
        answerAd(true);
        String points = pref("surpriseOffer_points");
        // The expected toast is built from the points stored under surpriseOffer_points.
        waitForToast("Congrates you got " + points + " Points.");
        assertEquals(points, pref("UserNetBalance"));   // the header keeps the old balance until a relaunch
        assertEquals("1", pref("surpriseOffer"));
        // Once credited, the button is hidden and the text reports the offer as used.
        assertEquals(View.GONE, page.findViewById(R.id.btn_clickme).getVisibility());
        assertUsed(page.findViewById(R.id.tv_surprise_text));
    }
}
