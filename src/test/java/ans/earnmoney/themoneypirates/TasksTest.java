/*
 * Plays the earn cards end to end. A card on EarnFragmentNew opens a task screen, and answerLastAd
 * opens and answers the ads that the app starts. The test checks points, toasts and the
 * preferences the screens store: task counts, completion flags, spin_count and vocabulary_status.
 * Expected amounts are read back from the server, the screen or the preferences rather than
 * hard-coded. The super-task routine runs four ways, set by card id, target screen and preference
 * suffix. Failing requests sit in Refusing scopes and are checked to be sent once and to end their
 * dialog or close the screen. The no-plans test points PreferenceUtil.Base_url at a second
 * AppServer for its duration.
 */
package ans.earnmoney.themoneypirates;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Activity.PlayTravia;
import ans.earnmoney.themoneypirates.Activity.PlayUserPoll;
import ans.earnmoney.themoneypirates.Activity.PlayVotingDaily;
import ans.earnmoney.themoneypirates.Activity.PlayWorldTraviaQuiz;
import ans.earnmoney.themoneypirates.Activity.Spinwheel;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.Fragment.EarnFragmentNew;
import stubs.ads.AdScreen;
import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Earn cards: Super Task 1 and 2, Vocabulary, Spin wheel. */
public class TasksTest extends AppTestBase {

    /**
     * Super Task 1's card can open PlayTravia or PlayWorldTraviaQuiz, and its preference keys have
     * no suffix; Super Task 2's keys end in 2.
     */
    @Test public void superTask1OnPlayTravia() { superTask(R.id.ll_supertask1, PlayTravia.class, ""); }
    @Test public void superTask1OnWorldQuiz() { superTask(R.id.ll_supertask1, PlayWorldTraviaQuiz.class, ""); }
    @Test public void superTask2OnUserPoll() { superTask(R.id.ll_supertask2, PlayUserPoll.class, "2"); }
    @Test public void superTask2OnVotingDaily() { superTask(R.id.ll_supertask2, PlayVotingDaily.class, "2"); }

    /** N ads closed with button 1 (each counted); button 2's ad clicked through while the credit request
     *  fails → sent once, the user is told, not done; clicked through again → credited, shown done;
     *  the card then opens the task shown completed. */
    private void superTask(int cardId, Class<? extends Activity> screen, String suffix) {
        MainActivity main = signedIn();
        SharedPreferences prefs = PreferenceUtil.getData(main);
        View card = card(main, cardId);
        Activity task = openVia(card, screen);
        // The number of button-1 ads comes from the stored simple_task_count, or
        // simple_task_count2, so the loop follows the server's setting.
        int n = Integer.parseInt(prefs.getString("simple_task_count" + suffix, ""));
        for (int i = 1; i <= n; i++) {
            task.findViewById(R.id.cv_button1).performClick();
            answerLastAd(false);
            // Each closed ad raises the on-screen counter by one, so after the i-th ad it reads i.
            assertEquals(String.valueOf(i), text(task, R.id.tv_count_simple_task));
        }
        try (Refusing refusing = new Refusing()) {
            task.findViewById(R.id.cv_button2).performClick();
            // Clicking through button 2's ad is what asks the server for the credit.
            answerLastAd(true);
            waitForToast("Please try again later.");
            assertEquals(1, refusing.requests.get());
        }
        assertEquals(View.GONE, task.findViewById(R.id.ll_complete).getVisibility());
        // The flag stays 0 after the refusal, so the task can still be completed.
        assertEquals("0", prefs.getString("simple_task_count_flag" + suffix, ""));
        task.findViewById(R.id.cv_button2).performClick();
        answerLastAd(true);
        waitUntil(() -> task.findViewById(R.id.ll_complete).getVisibility() == View.VISIBLE);
        // The expected amount comes from a stored key such as Simple Task2_points. A value of 30
        // expects "Congrates you got 30 Points." and a total of 30.
        String points = prefs.getString("Simple Task" + suffix + "_points", "");
        assertEquals("Congrates you got " + points + " Points.", toast());
        assertEquals(points, MainActivity.tv_total_points.getText().toString());
        assertEquals("1", prefs.getString("simple_task_count_flag" + suffix, ""));

        card.performClick();
        // Whichever screen the card opens now shows the completed panel with the task body hidden.
        Activity again = open(nextScreen());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_complete).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ll_simple_main).getVisibility());
    }

    @Test
    public void vocabularyWordsTypedInTurnCreditTheCategoryOnceADay() {
        MainActivity main = signedIn();
        View card = card(main, R.id.ll_voc);
        card.performClick();
        Activity voc = open(nextScreen());
        View words = voc.findViewById(R.id.sv_main);
        waitUntil(() -> words.getVisibility() == View.VISIBLE);
        // The credit is parsed from the intro text, so the test follows whatever amount the server
        // offers.
        Matcher credit = Pattern.compile("get (\\d+) Points").matcher(text(voc, R.id.tv_voc_demo_text1));
        assertTrue(credit.find());
        // The loop ends once the word panel is hidden after the last submit.
        while (words.getVisibility() == View.VISIBLE) {
            String shown = text(voc, R.id.tv_word);   // "2. Brief"
            ((EditText) voc.findViewById(R.id.ed_learn_word)).setText(shown.substring(shown.indexOf(". ") + 2));
            voc.findViewById(R.id.btn_tv_submit).performClick();
            // Closing each ad lets the screen move on to the next word.
            answerLastAd(false);
        }
        waitForToast("Yepee,you got " + credit.group(1) + " points.");
        // vocabulary_status becomes 1 after the credit, and that blocks a second play on the same
        // day.
        assertTrue(voc.isFinishing());
        assertEquals(credit.group(1), MainActivity.tv_total_points.getText().toString());
        assertEquals("1", PreferenceUtil.getData(main).getString("vocabulary_status", ""));

        card.performClick();
        assertEquals("Wait for next day Today limit of play is over.", toast());
        // The blocked tap may still have shown ads, but it must not start any other screen.
        assertNoScreenStarted();
    }

    /** The word list, then the credit after the last word, each refused: sent once, the screen
     *  closes and says so; the day's task stays open. */
    @Test
    public void vocabularyRequestsThatFailCloseTheScreenAndSaySo() {
        MainActivity main = signedIn();
        View card = card(main, R.id.ll_voc);
        try (Refusing refusing = new Refusing()) {
            card.performClick();
            // The word-list request is the one refused in this scope.
            Activity voc = open(nextScreen());
            waitForToast("Please try again later.");
            assertTrue(voc.isFinishing());
            assertEquals(1, refusing.requests.get());
        }
        card.performClick();
        Activity voc = open(nextScreen());
        View words = voc.findViewById(R.id.sv_main);
        waitUntil(() -> words.getVisibility() == View.VISIBLE);
        Matcher count = Pattern.compile("Learn (\\d+) new words").matcher(text(voc, R.id.tv_voc_demo_text1));
        assertTrue(count.find());
        // Every word is submitted, but the last word's ad is not answered here, so the credit
        // request happens only inside the next Refusing scope. With 5 words, the ads after words 1
        // to 4 are closed and the fifth is answered below.
        for (int i = 1; ; i++) {
            String shown = text(voc, R.id.tv_word);
            ((EditText) voc.findViewById(R.id.ed_learn_word)).setText(shown.substring(shown.indexOf(". ") + 2));
            voc.findViewById(R.id.btn_tv_submit).performClick();
            if (i == Integer.parseInt(count.group(1))) break;
            answerLastAd(false);
        }
        // Clear the first refusal's toast so that the next wait sees a new one.
        ShadowToast.reset();
        try (Refusing refusing = new Refusing()) {
            answerLastAd(false);
            waitForToast("Please try again later.");
            assertTrue(voc.isFinishing());
            assertEquals(1, refusing.requests.get());
        }
        // Nothing was credited: the status and the total both stay 0.
        assertEquals("0", PreferenceUtil.getData(main).getString("vocabulary_status", ""));
        assertEquals("0", MainActivity.tv_total_points.getText().toString());
    }

    @Test
    public void vocabularyLearnedElsewhereTodayShowsTheServersMessage() throws Exception {
        MainActivity main = signedIn();
        String user = PreferenceUtil.getData(main).getString("user_id", "");
        // The server is asked directly for today's category, and a credit for it is posted, as
        // another device would do.
        String cat = new JSONObject(post("wordcat", "user_id", user)).getJSONObject("word_cat").getString("id");
        post("wordCredit", "user_id", user, "wd_qa_id", cat);   // done on another device
        // This third call returns the server's refusal text, which the screen must then show as a
        // toast.
        String refusal = new JSONObject(post("wordcat", "user_id", user)).getString("message");

        card(main, R.id.ll_voc).performClick();
        Activity voc = open(nextScreen());
        waitForToast(refusal);
        assertTrue(voc.isFinishing());
    }

    @Test
    public void spinWheelBuyAPlanThenSpin() {
        MainActivity main = withReferrals(signedIn(), 1);
        SharedPreferences prefs = PreferenceUtil.getData(main);
        // Worked example: with a balance of 50, a price of 50 and a win of 10, the total reads 0
        // after buying and 10 after the spin.
        int balance = Integer.parseInt(prefs.getString("UserNetBalance", ""));
        card(main, R.id.ll_spin_wheel).performClick();
        Spinwheel wheel = (Spinwheel) open(nextScreen());

        Dialog plans = plans(wheel);
        int spins = Integer.parseInt(text(plans, R.id.tv_spin_1));
        int price = Integer.parseInt(text(plans, R.id.tv_sp_1_points).replaceAll("\\D", ""));   // "Use 50 Points"
        // Package 1 is selected before Buy.
        plans.findViewById(R.id.cv_pakg_1).performClick();
        plans.findViewById(R.id.btn_buy).performClick();
        // spin_count holds the bought count once the purchase reply arrives.
        waitUntil(() -> String.valueOf(spins).equals(prefs.getString("spin_count", "")));
        assertEquals(String.valueOf(balance - price), MainActivity.tv_total_points.getText().toString());
        assertEquals(String.valueOf(spins), text(wheel, R.id.total_spin));

        wheel.findViewById(R.id.spin).performClick();   // the wheel turns for 3.6 s
        waitUntil(() -> toast() != null && toast().startsWith("Yeppe,you got "));
        // Every non-digit is stripped from the toast, so "Yeppe,you got 15 …" yields 15; any other
        // digit in the toast would corrupt the number.
        int won = Integer.parseInt(toast().replaceAll("\\D", ""));
        assertEquals(String.valueOf(balance - price + won), MainActivity.tv_total_points.getText().toString());
        // One spin is used: both the stored count and the label drop by one.
        assertEquals(String.valueOf(spins - 1), prefs.getString("spin_count", ""));
        assertEquals(String.valueOf(spins - 1), text(wheel, R.id.total_spin));
    }

    @Test
    public void spinWithNoSpinsAndAPlanWithTooFewPointsAreRefused() {
        MainActivity main = signedIn();
        card(main, R.id.ll_spin_wheel).performClick();
        Spinwheel wheel = (Spinwheel) open(nextScreen());

        // With no spins, the wheel refuses to turn and shows two toasts.
        wheel.findViewById(R.id.spin).performClick();
        assertTrue(ShadowToast.showedToast("You havn't spin"));
        assertEquals("Buy spins and play.", toast());

        Dialog plans = plans(wheel);
        // Buy is tapped with 0 points and no package selected; the server's refusal is shown and
        // the screen closes.
        plans.findViewById(R.id.btn_buy).performClick();
        waitForToast("You do not have enough points for this plan.");   // the server's message
        assertTrue(wheel.isFinishing());
        assertEquals("0", PreferenceUtil.getData(main).getString("spin_count", ""));
        assertEquals("0", MainActivity.tv_total_points.getText().toString());
    }

    /** Plans, buy and spin, each refused: sent once, the loading dialog ends and the user is told;
     *  nothing is bought or spun. */
    @Test
    public void spinWheelRequestsThatFailEndTheWaitAndSaySo() {
        MainActivity main = withReferrals(signedIn(), 1);
        SharedPreferences prefs = PreferenceUtil.getData(main);
        String balance = MainActivity.tv_total_points.getText().toString();
        card(main, R.id.ll_spin_wheel).performClick();
        Spinwheel wheel = (Spinwheel) open(nextScreen());

        // The cart's plan request is refused first; plans then fetches the plans again without a
        // refusal.
        refused(() -> wheel.findViewById(R.id.cart).performClick());
        Dialog plans = plans(wheel);
        refused(() -> plans.findViewById(R.id.btn_buy).performClick());
        assertEquals("0", prefs.getString("spin_count", ""));
        assertEquals(balance, MainActivity.tv_total_points.getText().toString());

        // Unrefused, the buy goes through and spin_count leaves 0.
        plans(wheel).findViewById(R.id.btn_buy).performClick();
        waitUntil(() -> !prefs.getString("spin_count", "").equals("0"));
        String spins = prefs.getString("spin_count", "");
        String bought = MainActivity.tv_total_points.getText().toString();
        refused(() -> wheel.findViewById(R.id.spin).performClick());   // the wheel turns, then the request
        assertEquals(spins, prefs.getString("spin_count", ""));
        assertEquals(bought, MainActivity.tv_total_points.getText().toString());
        // A refused spin leaves the wheel screen open.
        assertFalse(wheel.isFinishing());
    }

    /** A server with no spin plans: its message is shown and the loading dialog ends. */
    @Test
    public void spinPlansTheServerHasNoneOfAreToldAndTheWaitEnds() throws Exception {
        MainActivity main = signedIn();
        card(main, R.id.ll_spin_wheel).performClick();
        Spinwheel wheel = (Spinwheel) open(nextScreen());
        // serverWith gets a text rewrite that blanks every line starting with "spin.", so the
        // second server offers no spin plans.
        AppServer other = serverWith(text -> text.replaceAll("(?m)^spin\\..*$", ""));
        // Base_url is pointed at the second server's port for the cart request; finally points it
        // back at the shared server so later tests still reach it.
        PreferenceUtil.Base_url = "http://127.0.0.1:" + other.port() + "/";
        try {
            wheel.findViewById(R.id.cart).performClick();
            waitForToast("No spin plans right now.");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            other.stop();
            PreferenceUtil.Base_url = "http://127.0.0.1:" + server.port() + "/";
        }
    }

    // ---- helpers ----

    /** The step's request, refused: sent once (not again and again), the loading dialog it showed
     *  ends, and the user is told. */
    private static void refused(Runnable step) {
        // Clear earlier toasts so that the wait below matches only this step's reply.
        ShadowToast.reset();
        try (Refusing refusing = new Refusing()) {
            // The step runs on the test thread; its request is refused while the scope is open.
            step.run();
            waitForToast("Please try again later.");
            assertEquals(1, refusing.requests.get());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    private static View card(MainActivity main, int id) {
        // Looks the card up in the current earn page's view each time.
        return page(main, EarnFragmentNew.class).getView().findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void assertNoScreenStarted() {
        // Settle first so that late starts appear in the list of started screens before it is
        // drained.
        settle();
        Intent i;
        while ((i = shadowOf(app()).getNextStartedActivity()) != null) assertTrue(isAd(i));
    }

    /** Taps the card (which picks one of two screens at random) until it opens this one. */
    private static Activity openVia(View card, Class<? extends Activity> screen) {
        // If each tap picked either screen with equal odds, 40 misses in a row would have a chance
        // of 1 in 2^40.
        for (int n = 0; n < 40; n++) {
            card.performClick();
            Intent i = nextScreen();
            // An intent for the other screen is dropped unopened.
            if (i.getComponent().getClassName().equals(screen.getName())) return open(i);
        }
        // fail throws, so the return below is only there to satisfy the compiler.
        fail("the card never opened " + screen.getSimpleName());
        return null;
    }

    /** Answers the ad the screen just showed: a click-ad MainActivity showed on the same tap was
     *  shown before it (lower id), but the two starts are not listed in that order. */
    private static void answerLastAd(boolean through) {
        Intent last = null, i;
        // Drains every started intent and keeps the ad with the highest EXTRA_ID. With ids 4 and
        // 5, it keeps 5 whatever the order they are listed in.
        while ((i = shadowOf(app()).getNextStartedActivity()) != null)
            if (isAd(i) && (last == null || id(i) > id(last))) last = i;
        assertNotNull("no ad shown", last);
        // click presses the ad screen's button by its label.
        click(open(last), through ? "Open ad" : "Close");
    }

    private static int id(Intent ad) {
        // An intent without the extra counts as id 0.
        return ad.getIntExtra(AdScreen.EXTRA_ID, 0);
    }

    /** Cart → the plans dialog, filled from the server. */
    private static Dialog plans(Spinwheel wheel) {
        wheel.findViewById(R.id.cart).performClick();
        // Another dialog may be the latest before the plans arrive, so this waits for a showing
        // dialog that contains the Buy button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_buy) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // A non-empty first spin count shows that the dialog was filled from the server's reply.
        assertFalse(text(d, R.id.tv_spin_1).isEmpty());
        return d;
    }
}
