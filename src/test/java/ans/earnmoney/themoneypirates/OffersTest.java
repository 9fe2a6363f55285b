/*
 * Drives the offer pages under Robolectric. A test opens the custom or hot offer grid from a
 * signed-in main screen and taps the first tile. It builds the details activity from the captured
 * intent, marks the offer's package installed through the shadow package manager, and resumes the
 * screen. It then checks the toasts and the points label that MainActivity holds statically. Other
 * tests wrap reloads in Refusing or Answering scopes to check that a refused request is sent once
 * and ends the waiting. They also detach pages before replies arrive and count Volley dispatcher
 * threads across reloads.
 */
package ans.earnmoney.themoneypirates;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.android.volley.NetworkDispatcher;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ans.earnmoney.themoneypirates.Activity.AppnextOfferDetails;
import ans.earnmoney.themoneypirates.Activity.InstallOffer_Details;
import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.Fragment.AppnextOffer;
import ans.earnmoney.themoneypirates.Fragment.Install_Offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Custom install offers and hot offers: install → first half, check-in → second half. */
public class OffersTest extends AppTestBase {

    @Test
    public void customOfferInstalledThenCheckedInCreditsBothHalves() {
        // The custom grid must lead to InstallOffer_Details; the helper checks that class and then
        // runs the full install and check-in flow on the first tile.
        installAndCheckIn(grid(signedIn(), Install_Offer.class), InstallOffer_Details.class);
    }

    @Test
    public void hotOfferFromBothFeedsInstalledThenCheckedInCreditsBothHalves() {
        GridView grid = grid(signedIn(), AppnextOffer.class);
        // the CPALead feed's own offer joins the hot-offer feed's, its repeat of a hot offer left out
        waitUntil(() -> packages(grid).contains("local.offers.tracker"));
        // Matching the adapter count to the number of distinct packages proves that no package
        // appears twice. For example, 3 tiles with 3 distinct packages passes, but 3 tiles with 2
        // packages fails.
        assertEquals(grid.getAdapter().getCount(), packages(grid).size());
        installAndCheckIn(grid, AppnextOfferDetails.class);
    }

    @Test
    public void hotOfferAppInstalledWithoutTheOfferIsBlocked() {
        GridView grid = grid(signedIn(), AppnextOffer.class);
        // Position 0 with a null view is enough for the grid's item-click listener; nextScreen
        // then returns the intent that the listener started.
        grid.performItemClick(null, 0, 0);
        Intent intent = nextScreen();
        install(offer(intent).get("androidPackage"));   // already on the phone before Install is tapped
        // The details screen is built only after the package is present, so its first resume finds
        // the app already installed and shows the fail text instead of Install.
        ActivityController<AppnextOfferDetails> c = Robolectric.buildActivity(AppnextOfferDetails.class, intent).setup();
        Activity details = c.get();
        TextView failText = details.findViewById(R.id.tv_fail_text);
        waitUntil(() -> failText.getVisibility() == View.VISIBLE);
        assertFalse(failText.getText().toString().isEmpty());
        assertEquals(View.GONE, details.findViewById(R.id.btn_install).getVisibility());

        c.pause().resume();   // the server now refuses the offer for good
        waitUntil(() -> failText.getText().toString().startsWith("Sorry You Are Not Continue With This Offer."));
        // Nothing was credited, so the total still reads the starting 0.
        assertEquals("0", MainActivity.tv_total_points.getText().toString());
    }

    @Test
    public void refusedOfferRequestsAreSentOnceAndEndTheWaiting() {
        // Both offer pages and one hot offer's details screen are created before any refusal, so
        // each later reload issues exactly one request, which Refusing counts.
        MainActivity main = signedIn();
        Fragment custom = page(main, Install_Offer.class);
        Fragment hot = page(main, AppnextOffer.class);
        grid(hot).performItemClick(null, 0, 0);
        ActivityController<AppnextOfferDetails> c = Robolectric.buildActivity(AppnextOfferDetails.class, nextScreen()).setup();
        settle();
        for (Fragment page : new Fragment[]{custom, hot}) {
            // Reset so that the toast check reads only this page's reply, not the one from the
            // previous loop pass.
            ShadowToast.reset();
            try (Refusing refusing = new Refusing()) {
                reopen(page);
                settle();
                // One request means the failure is not retried, and the hidden progress view means
                // the page stops waiting.
                assertEquals(1, refusing.requests.get());
                assertEquals("Please try again later.", toast());
                assertEquals(View.GONE, page.getView().findViewById(R.id.ll_prog_view).getVisibility());
            }
        }
        try (Answering none = new Answering(200, "{\"status\":\"1\",\"offerWallDetails\":[]}")) {   // no custom offers
            reopen(custom);
            settle();
            // A success status with an empty offer list must also hide the progress view.
            assertEquals(View.GONE, custom.getView().findViewById(R.id.ll_prog_view).getVisibility());
        }
        try (Refusing refusing = new Refusing()) {
            // Resuming the details screen sends its request again; when that request is refused,
            // the loading dialog it showed must be dismissed.
            c.pause().resume();
            settle();
            assertEquals(1, refusing.requests.get());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void offerRepliesArrivingAfterThePageIsLeftDoNotCrash() {
        MainActivity main = signedIn();
        Fragment custom = page(main, Install_Offer.class);
        Fragment hot = page(main, AppnextOffer.class);
        settle();
        // The real key is saved and restored in finally, so later tests in the same JVM keep a
        // working key even if settle throws.
        String key = PreferenceUtil.Apikey;
        PreferenceUtil.Apikey = "ApiKey-Expired";   // the offer list answers a failure status
        try {
            for (Fragment page : new Fragment[]{custom, hot}) {
                reopen(page);
                page.getFragmentManager().beginTransaction().remove(page).commitNow();   // left before the reply
            }
            // The replies now reach fragments that have been removed; the test passes when settle
            // returns without an exception.
            settle();
        } finally {
            PreferenceUtil.Apikey = key;
        }
    }

    @Test
    public void loadingTheHotOffersAgainStartsNoNewRequestThreads() {
        Fragment hot = page(signedIn(), AppnextOffer.class);
        grid(hot);
        // NetworkDispatcher threads are counted before and after three reloads; a new request
        // queue on every load would add threads each time.
        long before = dispatchers();
        for (int i = 0; i < 3; i++) {
            reopen(hot);
            grid(hot);
        }
        assertTrue(dispatchers() - before <= 4);   // at most one queue's worth
    }

    private static long dispatchers() {
        // Counts the live threads that are Volley NetworkDispatcher instances, taken from the
        // JVM's map of all threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The page's view made again, as when the user swipes away from it and back: it loads anew. */
    private static void reopen(Fragment page) {
        // Detach and then attach, each committed now, destroy and recreate the view synchronously,
        // so the caller sees the fresh view and its new request at once.
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
    }

    /** Details → Install (opens the offer's link) → the app is installed → back on the details screen:
     *  first half credited with a check-in date → Check-in → second half credited. */
    private static void installAndCheckIn(GridView grid, Class<? extends Activity> screen) {
        grid.performItemClick(null, 0, 0);
        Intent intent = nextScreen();
        // The tile must open the expected details class; otherwise the rest of the flow would
        // drive the wrong screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, intent).setup();
        Activity details = c.get();
        Map<String, String> offer = offer(details.getIntent());   // as the screen reads it
        // Let the details screen's startup requests finish before Install is tapped.
        settle();

        details.findViewById(R.id.btn_install).performClick();
        Intent store = nextScreen();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent carries the offer's urlApp value unchanged as its data.
        assertEquals(offer.get("urlApp"), store.getDataString());
        install(offer.get("androidPackage"));
        // The resume after the package appears is what makes the screen find the app installed and
        // credit the first half.
        c.pause().resume();

        View checkIn = details.findViewById(R.id.btn_after_checkin);
        waitUntil(() -> checkIn.getVisibility() == View.VISIBLE);
        // Worked example: a revenueRate_install of 20 expects "First Half 20Points…" (no space
        // before Points) and a total of 20, because the user starts at 0.
        int first = Integer.parseInt(offer.get("revenueRate_install"));
        assertEquals("Congrates You Got First Half " + first + "Points For This Application Installation!", toast());
        assertEquals(String.valueOf(first), MainActivity.tv_total_points.getText().toString());
        TextView date = details.findViewById(R.id.app_checkin_date);
        assertEquals(View.VISIBLE, date.getVisibility());
        // The date must be in yyyy-MM-dd form; any text may follow the date before " second half
        // Points.".
        assertTrue(date.getText().toString().matches("You will get on this date \\d{4}-\\d\\d-\\d\\d.* second half Points\\."));

        checkIn.performClick();
        waitUntil(() -> details.findViewById(R.id.tv_Success_text).getVisibility() == View.VISIBLE);
        int second = Integer.parseInt(offer.get("revenueRate_after_install"));
        assertEquals("Congrates You Got Second Half " + second + "Points For This Application Installation!", toast());
        // The total is cumulative: with halves of 20 and 30, the label must read 50.
        assertEquals(String.valueOf(first + second), MainActivity.tv_total_points.getText().toString());
        // Check-in is hidden after use, so the second half cannot be claimed twice.
        assertEquals(View.GONE, checkIn.getVisibility());
    }

    private static GridView grid(MainActivity main, Class<? extends Fragment> type) {
        return grid(page(main, type));
    }

    private static GridView grid(Fragment page) {
        GridView grid = page.getView().findViewById(R.id.gv_install_offer);
        // The grid is filled only after the offer reply arrives, so this waits for a non-empty
        // adapter; an empty feed would make it time out.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> offer(Intent intent) {
        // The extra is cast to HashMap, so any other Serializable stored under this key would
        // throw ClassCastException here.
        return (HashMap<String, String>) intent.getSerializableExtra("single_offer_details");
    }

    @SuppressWarnings("unchecked")
    private static Set<String> packages(GridView grid) {
        Set<String> found = new HashSet<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            found.add(((Map<String, String>) grid.getAdapter().getItem(i)).get("androidPackage"));
        return found;
    }

    private static void install(String packageName) {
        PackageInfo p = new PackageInfo();
        p.packageName = packageName;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = packageName;
        // Registering the package with the shadow package manager makes the app's
        // installed-package checks find it.
        shadowOf(app().getPackageManager()).installPackage(p);
    }
}
