package ans.earnmoney.themoneypirates;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import ans.earnmoney.themoneypirates.Activity.Login;
import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Activity.Splash;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.Fragment.Home;
import stubs.ads.AdScreen;
import stubs.server.AppServer;
import stubs.signin.SignInScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app against the server replacement (one per test JVM) and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static AppServer server;
    private static int accounts;

    @Before
    public void startHost() {
        if (server == null) server = AppServer.start(0);
        String url = "http://127.0.0.1:" + server.port() + "/";
        System.setProperty("app.server.url", url);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        PreferenceUtil.Base_url = url;
        // a phone: it has an IMEI and an Android id (the app sends both on register)
        shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static String newEmail() {
        return "user" + (++accounts) + "." + System.nanoTime() + "@example.com";
    }

    /** Lets the main looper run (and time pass) until the condition holds, while the server answers. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Lets pending requests finish and the main looper settle for a while. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(40); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(final String text) {
        waitUntil(() -> text.equals(toast()));
    }

    /** The next screen the app started (waits for it), opened as the system would. */
    protected static Activity next() {
        final Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return open(found[0]);
    }

    protected static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> expected) {
        Activity a = next();
        assertEquals(expected, a.getClass());
        return (T) a;
    }

    /** Answers the placeholder ad the app just showed: "Open ad" (clicked through) or "Close". */
    protected static void answerAd(boolean open) {
        Activity ad = next(AdScreen.class);
        click(ad, open ? "Open ad" : "Close");
        settle();
    }

    /** Clicks the visible view showing the given text. */
    protected static void click(Activity activity, String text) {
        View v = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view with text " + text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Answers the stand-in sign-in screen that `from` opened for a result. */
    protected static void signInAs(Activity from, String name, String email) {
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        shadowOf(app()).getNextStartedActivity();   // the same start, in the plain list
        Activity screen = Robolectric.buildActivity(SignInScreen.class, request).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(email);
        click(screen, email == null ? "Cancel" : "Sign in");
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Launch → Login → Google sign-in → registered → the main screen, as a new user. */
    protected static MainActivity signedIn(String name, String email) {
        Robolectric.buildActivity(Splash.class).setup();
        Login login = next(Login.class);
        login.findViewById(R.id.btn_gmail).performClick();
        signInAs(login, name, email);
        return next(MainActivity.class);
    }

    protected static MainActivity signedIn() {
        return signedIn("Test User", newEmail());
    }

    /** The page of Home's pager that holds a fragment of this type, shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(FragmentActivity main, Class<T> type) {
        Home home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof Home) home = (Home) f;
        assertNotNull(home);
        android.support.v4.view.ViewPager pager = pager(home.getView());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : home.getChildFragmentManager().getFragments())
                if (f.getClass() == type && f.getView() != null) {   // a pager's tag ends with the page's position
                    pager.setCurrentItem(Integer.parseInt(f.getTag().substring(f.getTag().lastIndexOf(':') + 1)), false);
                    shadowOf(Looper.getMainLooper()).idle();
                    return (T) f;
                }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static android.support.v4.view.ViewPager pager(View v) {
        if (v instanceof android.support.v4.view.ViewPager) return (android.support.v4.view.ViewPager) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.support.v4.view.ViewPager p = pager(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        return null;
    }
}
