/*
 * Walks through sign-in and sign-out. Each test goes from Splash to Login and taps the Google or
 * Facebook button. signInAs then answers with a name and an email; an empty email means the
 * account has none, and null means the user cancelled. The test checks the resulting MainActivity,
 * the toasts, the progress view and the is_Login preference. Failure paths turn off the shadow
 * ConnectivityManager's active network or deny READ_PHONE_STATE before a tap, and a Refusing scope
 * counts the register request. Log-out is tried from the drawer footer and from the Profile page,
 * and each ends on Login with the account cleared.
 */
package ans.earnmoney.themoneypirates;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ans.earnmoney.themoneypirates.Activity.Login;
import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Activity.Splash;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.Fragment.Profile;
import stubs.permissions.PermissionRequestScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {
    @Test
    public void googleSignInRegistersAndOpensTheMainScreen() {
        String email = newEmail();
        // A fresh email means a new registration, so the points start at 0.
        MainActivity main = signedIn("Ann Lee", email);
        assertEquals("Login Successfully.", toast());
        // The header title is trimmed before the comparison, so any padding around the name does
        // not matter.
        assertEquals("Ann Lee", ((TextView) main.findViewById(R.id.duo_view_header_text_title)).getText().toString().trim());
        assertEquals(email, ((TextView) main.findViewById(R.id.duo_view_header_text_sub_title)).getText().toString());
        assertEquals("0", MainActivity.tv_total_points.getText().toString());
        // is_Login holds the string 1 after sign-in; assertLoggedOut expects 0 after log-out.
        assertEquals("1", PreferenceUtil.getData(main).getString("is_Login", ""));
    }

    @Test
    public void facebookSignInRegistersAndOpensTheMainScreen() {
        Login login = loginScreen();
        login.findViewById(R.id.btn_facebook).performClick();
        signInAs(login, "Bo Chan", newEmail());
        MainActivity main = next(MainActivity.class);
        assertEquals("Login Successfully.", toast());
        assertEquals("Bo Chan", ((TextView) main.findViewById(R.id.duo_view_header_text_title)).getText().toString().trim());
        // Social records the provider used, FB for Facebook.
        assertEquals("FB", PreferenceUtil.getData(main).getString("Social", ""));
    }

    @Test
    public void facebookAccountWithoutEmailIsRefused() {
        Login login = loginScreen();
        login.findViewById(R.id.btn_facebook).performClick();
        // An account without an email leads to two toasts, opens no screen and leaves is_Login
        // unset.
        signInAs(login, "No Mail", "");
        settle();
        // showedToast finds the earlier of the two toasts, while toast() returns the latest.
        assertTrue(ShadowToast.showedToast("Facebook is not Povide your Email Id."));
        assertEquals("So Login With Another Email.", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("", PreferenceUtil.getData(login).getString("is_Login", ""));
        assertEquals(View.GONE, login.findViewById(R.id.ll_progress).getVisibility());
    }

    @Test
    public void facebookSignInThatDoesNotCompleteHidesTheProgressAndSaysSo() {
        Login login = loginScreen();
        View progress = login.findViewById(R.id.ll_progress);
        login.findViewById(R.id.btn_facebook).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        signInAs(login, "Cy Ray", null);   // the user cancels
        assertEquals(View.GONE, progress.getVisibility());

        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        // Save the active network so it can be restored for the refused-register case.
        NetworkInfo online = cm.getActiveNetworkInfo();
        login.findViewById(R.id.btn_facebook).performClick();
        shadowOf(cm).setActiveNetworkInfo(null);   // the connection drops before Facebook's profile arrives
        signInAs(login, "Cy Ray", newEmail());
        waitForToast("Login Failed");
        assertEquals(View.GONE, progress.getVisibility());
        // Bring the network back before the register request is refused below.
        shadowOf(cm).setActiveNetworkInfo(online);

        login.findViewById(R.id.btn_facebook).performClick();
        try (Refusing refusing = new Refusing()) {   // register is refused: sent once, then the user is told
            // Reset so that the wait sees this case's Login Failed toast, not the one left by the
            // dropped connection.
            ShadowToast.reset();
            signInAs(login, "Cy Ray", newEmail());
            waitForToast("Login Failed");
            settle();
            // Exactly one register request: a refusal is not retried.
            assertEquals(1, refusing.requests.get());
            assertEquals(View.GONE, progress.getVisibility());
        }
        // None of the three failed attempts opened a screen or marked the user as logged in.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("", PreferenceUtil.getData(login).getString("is_Login", ""));
    }

    @Test
    public void signInNeedsThePermissionsAndAConnection() {
        Login login = loginScreen();
        // With READ_PHONE_STATE denied, tapping Google opens the permission request screen instead
        // of signing in.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        login.findViewById(R.id.btn_gmail).performClick();
        PermissionRequestScreen ask = next(PermissionRequestScreen.class);
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        // Answering the request with DENIED makes the screen ask for all permissions in a toast.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Allow All Permissions.", toast());
        while (shadowOf(app()).getNextStartedActivity() != null) ;   // the system's permission dialog

        // With the permission granted but no active network, Facebook sign-in stops at a
        // connection toast and starts nothing.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login.findViewById(R.id.btn_facebook).performClick();
        assertEquals("Internet connection lost", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void logOutFromTheDrawerAndFromProfileClearsTheAccount() {
        MainActivity main = signedIn();
        settle();   // the main screen's requests are answered before the account is cleared
        // The drawer's footer button logs out.
        main.findViewById(R.id.duo_view_footer_button).performClick();
        assertLoggedOut();

        main = signedIn();
        settle();
        page(main, Profile.class).getView().findViewById(R.id.tv_logout).performClick();
        assertLoggedOut();
    }

    private static Login loginScreen() {
        // Splash is fully set up and goes on to Login, which next then takes from the started
        // screens.
        Robolectric.buildActivity(Splash.class).setup();
        return next(Login.class);
    }

    private static void assertLoggedOut() {
        Login login = next(Login.class);
        assertEquals("0", PreferenceUtil.getData(login).getString("is_Login", ""));
        // user_id is removed, not blanked: the null default comes back.
        assertNull(PreferenceUtil.getData(login).getString("user_id", null));
    }
}
