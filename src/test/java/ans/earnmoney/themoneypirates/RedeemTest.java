/*
 * Exercises the rewards flow. A signed-in user gets points through withReferrals, taps a Paytm or
 * PayPal criteria tile, fills the voucher screen and taps Redeem. After each server reply the test
 * checks MainActivity's static total label and the saved preferences. Point counts chain from step
 * to step, so the tests rely on the server's prices (100 for Paytm 10, 200 for PayPal 1) and on
 * each referral being worth 50. Refusing and Answering scopes wrap single requests to prove that a
 * refused one is sent once and ends its dialog or spinner. The history test seeds a redeem through
 * post and reads rows back from both list adapters.
 */
package ans.earnmoney.themoneypirates;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import ans.earnmoney.themoneypirates.Activity.Gift_Vouche1;
import ans.earnmoney.themoneypirates.Activity.Gift_voucher;
import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.Fragment.History;
import ans.earnmoney.themoneypirates.Fragment.Rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Redeem (Paytm, PayPal, rate-us credit), and the redeem and credit histories. */
public class RedeemTest extends AppTestBase {

    @Test
    public void paytmRequestMovesPointsToRedeemedAndRatingCreditsOnce() {
        MainActivity main = withReferrals(signedIn(), 5);                 // 250 points
        GridView paytm = grid(page(main, Rewards.class).getView(), R.id.lv_payment_criteria);
        tap(paytm, 0);                                                    // Paytm 10: 100 points
        ActivityController<Gift_voucher> voucher = Robolectric.buildActivity(Gift_voucher.class, nextScreen()).setup();
        // A number shorter than 10 digits is turned away with a toast.
        request(voucher.get(), "98765");
        assertEquals("Mobile Number Length Must Be 10 Digits..", toast());
        try (Refusing refusing = new Refusing()) {                       // refused: sent once, the dialog goes
            request(voucher.get(), "9876543210");
            settle();
            assertEquals(1, refusing.requests.get());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The balance stays at 250 because points move only when the server accepts the
            // request.
            assertEquals("250", balance());
        }
        request(voucher.get(), "9876543210");
        waitForToast("Your Request Sent Successfully..");
        // 250 minus the tile's 100 leaves 150, and the 100 is recorded as redeemed under
        // UserReedemBalance.
        assertEquals("150", balance());
        assertEquals("100", PreferenceUtil.getData(main).getString("UserReedemBalance", ""));

        Dialog rate = ShadowDialog.getLatestDialog();                     // the rate-us offer
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.btn_dialog_ratenow).performClick();
        // Rate now opens the market details page for the app's own package.
        assertEquals(Uri.parse("market://details?id=" + app().getPackageName()), nextScreen().getData());
        try (Refusing refusing = new Refusing()) {                       // back from the store, the credit refused once
            // The full pause, stop, restart, start and resume sequence is how the return from the
            // store reaches the activity, and the credit request is made on that return.
            voucher.pause().stop().restart().start().resume();
            settle();
            assertEquals(1, refusing.requests.get());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        voucher.pause().stop().restart().start().resume();                // back from the store
        waitForToast("You are got rating credits.");
        // 150 plus the rating credit gives 175, so the credit is 25 points.
        assertEquals("175", balance());
        assertEquals("1", PreferenceUtil.getData(main).getString("RatingDone", ""));
        // The voucher screen closes once the credit is given.
        assertTrue(voucher.get().isFinishing());

        tap(paytm, 0);                                                    // a second request: no offer again
        Gift_voucher again = (Gift_voucher) open(nextScreen());
        request(again, "9876543210");
        // 175 minus another 100 leaves 75; no toast is awaited here, so the test polls the balance
        // instead.
        waitUntil(() -> "75".equals(balance()));
        assertTrue(again.isFinishing());
        // A dialog is showing, but it has no rate-now button, so the rate-us offer is not made
        // again once RatingDone is 1.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ratenow));
    }

    @Test
    public void criteriaFollowTheCountryAndTooFewPointsAreRefused() {
        MainActivity main = signedIn();
        View rewards = page(main, Rewards.class).getView();             // 0 points
        GridView paytm = grid(rewards, R.id.lv_payment_criteria);
        assertEquals(View.VISIBLE, rewards.findViewById(R.id.cv_paytm).getVisibility());
        assertEquals(View.GONE, rewards.findViewById(R.id.cv_paypal).getVisibility());
        // The first Paytm tile costs 100 points.
        assertEquals("100", tile(paytm, 0));

        ((Spinner) rewards.findViewById(R.id.sp_country_selec)).setSelection(1);   // OTHER
        // Idling the main looper delivers the spinner's selection callback, which hides the Paytm
        // card and shows the PayPal card.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, rewards.findViewById(R.id.cv_paytm).getVisibility());
        assertEquals(View.VISIBLE, rewards.findViewById(R.id.cv_paypal).getVisibility());
        GridView paypal = rewards.findViewById(R.id.lv_payment_criteria1);
        // The first PayPal tile costs 200, more than the 0 points the user holds.
        assertEquals("200", tile(paypal, 0));

        tap(paypal, 0);
        assertEquals("You have to collect more points for money..", toast());
        // The tap may only have started ad screens; any other started screen, such as a voucher,
        // fails the test.
        Intent i;
        while ((i = shadowOf(app()).getNextStartedActivity()) != null) assertTrue(isAd(i));

        // Settle first so that the page's own pending replies are not counted inside the Refusing
        // scope below.
        settle();
        try (Refusing refusing = new Refusing()) {                       // refused: sent once, the spinner goes
            Rewards again = new Rewards();
            // A fresh Rewards fragment in the frame loads its criteria anew while requests are
            // refused.
            main.getSupportFragmentManager().beginTransaction().replace(R.id.frame, again).commitNow();
            settle();
            assertEquals(1, refusing.requests.get());
            assertEquals(View.GONE, again.getView().findViewById(R.id.ll_prog_view).getVisibility());
            assertEquals("Please try again later.", toast());
        }
    }

    @Test
    public void paypalRequestRefusesABadEmailAndSendsAGoodOne() {
        MainActivity main = withReferrals(signedIn(), 5);                 // 250 points
        View rewards = page(main, Rewards.class).getView();
        GridView paypal = grid(rewards, R.id.lv_payment_criteria1);
        ((Spinner) rewards.findViewById(R.id.sp_country_selec)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(paypal, 0);                                                   // PayPal 1: 200 points
        Activity voucher = open(nextScreen());
        // A PayPal tile opens Gift_Vouche1, not Gift_voucher.
        assertEquals(Gift_Vouche1.class, voucher.getClass());
        // A value without an at sign is refused with a toast.
        request(voucher, "ann.example.com");
        assertEquals("Enter Valid PayPal Email..", toast());
        request(voucher, "ann@example.com");
        waitForToast("Your Request Sent Successfully..");
        // 250 minus PayPal 1's 200 leaves 50.
        assertEquals("50", balance());
    }

    @Test
    public void historyShowsTheCreditsAndRedeemsRecorded() {
        // Three referrals should give exactly three credit rows.
        MainActivity main = withReferrals(signedIn(), 3);
        SharedPreferences p = PreferenceUtil.getData(main);
        // A Paytm redeem for plan 1 is posted straight to the server with the stored user_id and
        // device_id, so the history has one redeem row.
        post("paytmReedemRequest", "user_id", p.getString("user_id", ""), "credit_id", p.getString("device_id", ""),
                "ptm_id", "1", "pt_mobile", "9876543210", "fisrtName", "Ann", "lastName", "Lee");
        View history = drawer(main, 1, History.class).getView();
        // Rows carry today's date in dd/MM/yyyy, so the expected value is computed at run time.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));

        ListView credits = history.findViewById(R.id.lv_offer_history);
        waitUntil(() -> credits.getVisibility() == View.VISIBLE);
        assertEquals(3, credits.getAdapter().getCount());
        // getView with a null convertView inflates row 0 fresh, so its text can be read without
        // the list laying out.
        View row = credits.getAdapter().getView(0, null, credits);
        assertEquals("Parent Code Verification", text(row, R.id.tv_offer_history_text));
        assertEquals("50", text(row, R.id.tv_offer_credits));
        assertEquals(today, text(row, R.id.lv_offer_date));

        ListView redeems = history.findViewById(R.id.lv_reward_history);
        waitUntil(() -> redeems.getVisibility() == View.VISIBLE);
        assertEquals(1, redeems.getAdapter().getCount());
        row = redeems.getAdapter().getView(0, null, redeems);
        assertEquals("100 Points", text(row, R.id.tv_reward_credit));
        // The seeded plan 1 appears as 100 Points for ₹10 through Paytm 10, with the status
        // Requested.
        assertEquals("₹10", text(row, R.id.tv_money));
        assertEquals("9876543210", text(row, R.id.tv_user_email_phone));
        assertEquals("Paytm 10", text(row, R.id.tv_gatewayname));
        assertEquals("Requested", text(row, R.id.tv_reward_status));
        assertEquals(today, text(row, R.id.tv_reward_date));
    }

    @Test
    public void emptyHistoriesShowWhoops() {
        MainActivity main = signedIn();
        View history = drawer(main, 1, History.class).getView();
        // A new user has no credits and no redeems, so both whoops panels show and both lists stay
        // hidden.
        waitUntil(() -> history.findViewById(R.id.ll_offer_whoops).getVisibility() == View.VISIBLE
                && history.findViewById(R.id.ll_whoops).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.lv_offer_history).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.lv_reward_history).getVisibility());

        // While this scope is open, the reply is a success status with both history arrays empty.
        try (Answering empty = new Answering(200, "{\"status\":\"1\",\"offerHistory\":[],\"reedemHistory\":[]}")) {
            View again = drawer(main, 1, History.class).getView();      // success, but an empty list
            waitUntil(() -> again.findViewById(R.id.ll_whoops).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, again.findViewById(R.id.ll_prog_view).getVisibility());
        }
        try (Refusing refusing = new Refusing()) {                       // refused: each list asked once
            View again = drawer(main, 1, History.class).getView();
            settle();
            // Two requests, one for each list, because the page asks for credits and redeems
            // separately.
            assertEquals(2, refusing.requests.get());
            assertEquals(View.GONE, again.findViewById(R.id.ll_prog_view).getVisibility());
        }
    }

    // ---- helpers ----

    private static GridView grid(View rewards, int id) {
        GridView g = rewards.findViewById(id);
        // Only an adapter is awaited here; callers read tiles from it afterwards.
        waitUntil(() -> g.getAdapter() != null);
        return g;
    }

    private static String tile(GridView grid, int position) {
        // Inflates the tile at the given position with no convertView and reads its credit count.
        return text(grid.getAdapter().getView(position, null, grid), R.id.tv_credit_count);
    }

    /** Fills the voucher form (the last name is empty after a Google sign-in) and taps Redeem. */
    private static void request(Activity voucher, String mobileOrEmail) {
        ((EditText) voucher.findViewById(R.id.ed_lname)).setText("Lee");
        ((EditText) voucher.findViewById(R.id.ed_mobile)).setText(mobileOrEmail);
        // Running the main looper lets any work the click posted finish before the caller checks
        // toasts or the balance.
        voucher.findViewById(R.id.btn_reeddem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String balance() {
        // The label is static on MainActivity, so it can be read without an activity reference and
        // reflects the latest main screen.
        return MainActivity.tv_total_points.getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
