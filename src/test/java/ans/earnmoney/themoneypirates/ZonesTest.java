package ans.earnmoney.themoneypirates;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import ans.earnmoney.themoneypirates.Activity.Banner_Zone;
import ans.earnmoney.themoneypirates.Activity.Interstitial_Zone;
import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Activity.SurpriseOffer;
import ans.earnmoney.themoneypirates.Fragment.BrainTestQuiz;
import ans.earnmoney.themoneypirates.Fragment.Earn;
import ans.earnmoney.themoneypirates.Fragment.UltimateOfferGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 13 (surprise offer), 14 (banner zone) and 15 (interstitial zone). */
public class ZonesTest extends AppTestBase {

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
        clickThrough(page(signedIn(), BrainTestQuiz.class).getView(), true);
    }

    @Test
    public void visitPageCreditsTheSurpriseOfferAfterAClickThrough() {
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
        int each = Integer.parseInt(pref("Banner AdMob1_points"));
        assertEquals(View.GONE, zone.findViewById(R.id.tv_complete).getVisibility());
        for (int i = 0; i < ads.length; i++) {
            ((ViewGroup) zone.findViewById(ads[i])).getChildAt(0).performClick();
            String balance = String.valueOf((i + 1) * each);
            waitUntil(() -> balance.equals(MainActivity.tv_total_points.getText().toString()));
            assertEquals(View.GONE, zone.findViewById(slots[i]).getVisibility());
        }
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
        String[] flags = {"InterAd_1", "InterAd_7", "InterAd_8"};
        int balance = 0;
        for (int i = 0; i < buttons.length; i++) {
            zone.findViewById(buttons[i]).performClick();
            answerAd(true);
            balance += Integer.parseInt(pref("Interstitial " + names[i] + "_points"));
            String shown = String.valueOf(balance);
            waitUntil(() -> shown.equals(MainActivity.tv_total_points.getText().toString()));
            assertEquals("1", pref(flags[i]));
            assertEquals(View.GONE, zone.findViewById(buttons[i]).getVisibility());
        }
        settle();
        assertEquals(String.valueOf(balance), MainActivity.tv_total_points.getText().toString());
        earnRow(earn, 12);
        assertEquals(View.VISIBLE, after(Interstitial_Zone.class).findViewById(R.id.tv_complete).getVisibility());
    }

    private static void assertUsed(View text) {
        assertTrue(((TextView) text).getText().toString().contains("already used"));
    }

    /** Taps "Click me" on a visit page (first closing one ad unclicked if asked) and clicks the ad through. */
    private static void clickThrough(View page, boolean closeFirst) {
        if (closeFirst) {
            page.findViewById(R.id.btn_clickme).performClick();
            answerAd(false);
            assertEquals("0", pref("surpriseOffer"));
            assertEquals("0", pref("UserNetBalance"));
        }
        page.findViewById(R.id.btn_clickme).performClick();
        answerAd(true);
        String points = pref("surpriseOffer_points");
        waitForToast("Congrates you got " + points + " Points.");
        assertEquals(points, pref("UserNetBalance"));   // the header keeps the old balance until a relaunch
        assertEquals("1", pref("surpriseOffer"));
        assertEquals(View.GONE, page.findViewById(R.id.btn_clickme).getVisibility());
        assertUsed(page.findViewById(R.id.tv_surprise_text));
    }
}
