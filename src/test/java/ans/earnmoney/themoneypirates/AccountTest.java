/*
 * Robolectric tests, run against a signed-in user, of four flows. They check the invite code
 * (shown, shared, copied, a friend's code applied and a bad code refused), the profile page and
 * its cards, and support-message validation and sending. Several tests also check that a refused
 * request is sent only once.
 */
package ans.earnmoney.themoneypirates;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import ans.earnmoney.themoneypirates.Activity.About;
import ans.earnmoney.themoneypirates.Activity.InputCodeActivty;
import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Activity.Privacypolicy;
import ans.earnmoney.themoneypirates.Activity.Support;
import ans.earnmoney.themoneypirates.Activity.Terms;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.Fragment.FrndList;
import ans.earnmoney.themoneypirates.Fragment.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite (code shown, shared, copied, a friend's code entered), profile and support. */
public class AccountTest extends AppTestBase {

    @Test
    public void inviteCodeIsSharedCopiedAndAFriendsCodeCreditsTheUser() throws Exception {
        MainActivity main = signedIn();
        String code = PreferenceUtil.getData(main).getString("UserInvitationCode", "");
        assertFalse(code.isEmpty());
        View invite = invite(main);
        assertEquals(code, text(invite, R.id.tv_sharing_code));

        invite.findViewById(R.id.btn_Share_code).performClick();
        Intent chooser = nextScreen();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("'" + code + "'"));

        invite.findViewById(R.id.tv_sharing_code).performClick();
        assertEquals("Invitation ID copied..", toast());
        // Tapping the code must both toast and put exactly the code on the clipboard.
        assertEquals(code, app().getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        // Registers a second account first, so a real friend's code is available to apply.
        String friend = new JSONObject(post("register", "email", newEmail(), "name", "Friend"))
                .getJSONArray("user_details").getJSONObject(0).getString("UserInvitationCode");
        Activity input = enterCode(invite, friend);
        waitForToast("Your Points Updated Successfully.");
        // After the credit, the friend's code is stored as UserParentCode, and the toolbar total
        // equals the stored verification points.
        assertEquals(friend, PreferenceUtil.getData(main).getString("UserParentCode", ""));
        assertEquals(PreferenceUtil.getData(main).getString("Parent Code Verification_points", ""),
                MainActivity.tv_total_points.getText().toString());
        // After success, the screen switches to the cv_input1 card.
        assertEquals(View.VISIBLE, input.findViewById(R.id.cv_input1).getVisibility());
    }

    @Test
    public void ownCodeAndUnknownCodeAreRefused() {
        MainActivity main = signedIn();
        View invite = invite(main);
        // Entering your own code raises two toasts in sequence, so the first is checked with
        // showedToast and the last with toast().
        Activity input = enterCode(invite, PreferenceUtil.getData(main).getString("UserInvitationCode", ""));
        assertTrue(ShadowToast.showedToast("This is Your Invitation Code.."));
        assertEquals("Enter Different One..", toast());

        ((EditText) input.findViewById(R.id.ed_invite_code)).setText("NOSUCHCODE");
        input.findViewById(R.id.btn_invite_code).performClick();
        waitForToast("Invalid Code.");
        // An unknown code must leave no parent code stored, keep the input card showing and leave
        // the total at 0.
        assertEquals("", PreferenceUtil.getData(main).getString("UserParentCode", ""));
        assertEquals(View.VISIBLE, input.findViewById(R.id.cv_input).getVisibility());
        assertEquals("0", MainActivity.tv_total_points.getText().toString());
        try (Refusing refusing = new Refusing()) {   // a refused request is sent once, not again and again
            input.findViewById(R.id.btn_invite_code).performClick();
            settle();
            assertEquals(1, refusing.requests.get());
        }
    }

    @Test
    public void profileShowsTheUserAndItsCardsOpen() {
        String email = newEmail();
        MainActivity main = signedIn("Ann Lee", email);
        View profile = page(main, Profile.class).getView();
        // The displayed name is trimmed before comparing, because the view may pad it.
        assertEquals("Ann Lee", text(profile, R.id.user_name).trim());
        assertEquals(email, text(profile, R.id.user_email));

        int[] cards = {R.id.tv_termofuse, R.id.tv_support, R.id.tv_privacypolicy};
        Class<?>[] shown = {Terms.class, Support.class, Privacypolicy.class};
        // Each card must replace R.id.frame in MainActivity. Idling the main looper lets each
        // fragment transaction commit before the check.
        for (int i = 0; i < cards.length; i++) {
            profile.findViewById(cards[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown[i], main.getSupportFragmentManager().findFragmentById(R.id.frame).getClass());
        }

        profile.findViewById(R.id.tv_about).performClick();
        // About opens as a separate activity rather than a fragment.
        assertEquals(About.class, open(nextScreen()).getClass());

        profile.findViewById(R.id.tv_rate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(app().getString(R.string.lbl_rate_now), text(rate.getWindow().getDecorView(), R.id.btn_dialog_ratenow));
    }

    @Test
    public void supportMessageIsSentAndEmptyFieldsAreRefused() {
        View support = drawer(signedIn(), 3, Support.class).getView();
        View submit = support.findViewById(R.id.btn_Submit);
        submit.performClick();
        assertEquals("Enter Subject..", toast());
        ((EditText) support.findViewById(R.id.ed_subject)).setText("Points missing");
        submit.performClick();
        assertEquals("Enter Comment..", toast());
        ((EditText) support.findViewById(R.id.ed_comment)).setText("My check-in points did not arrive.");
        submit.performClick();
        waitForToast("Your comment successfully submited..");
        try (Refusing refusing = new Refusing()) {   // a refused request is sent once, not again and again
            submit.performClick();
            settle();
            assertEquals(1, refusing.requests.get());
        }
    }

    // ---- helpers ----

    /** Friends (drawer row 2): the invite screen (InputCode) it hosts. */
    private static View invite(MainActivity main) {
        // Drawer row 2 opens the FrndList fragment.
        Fragment friends = drawer(main, 2, FrndList.class);
        // Lets FrndList's asynchronous child commit run, so InputCode is attached before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return friends.getChildFragmentManager().findFragmentById(R.id.frndlist_frame).getView();
    }

    /** "Input via" → InputCodeActivty; the code typed and applied. */
    private static Activity enterCode(View invite, String code) {
        invite.findViewById(R.id.tv_input_via).performClick();
        Activity input = open(nextScreen());
        assertEquals(InputCodeActivty.class, input.getClass());
        ((EditText) input.findViewById(R.id.ed_invite_code)).setText(code);
        input.findViewById(R.id.btn_invite_code).performClick();
        // Lets queued main-thread work run after the click, before the caller's checks.
        shadowOf(Looper.getMainLooper()).idle();
        return input;
    }

    /**
     * Reads the text of the TextView with the given id under parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
