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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.UnaryOperator;

import ans.earnmoney.themoneypirates.Activity.Login;
import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Activity.Splash;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.Fragment.Earn;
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
        point(server.port());
        // a phone: it has an IMEI and an Android id (the app sends both on register)
        shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Points the app's server address, and outside hosts (the IP lookup, pictures), at this machine's port. */
    private static void point(int port) {
        String url = "http://127.0.0.1:" + port + "/";
        System.setProperty("app.server.url", url);
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
        PreferenceUtil.Base_url = url;
    }

    /** While open, every request of the app (to its server, and to outside hosts through the proxy
     *  setting) gets this answer from this machine, and is counted; closed, the app talks to the
     *  server replacement again. */
    protected static class Answering implements AutoCloseable {
        final AtomicInteger requests = new AtomicInteger();
        private final HttpServer http;

        Answering(int status, String json) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            http.createContext("/", exchange -> {
                requests.incrementAndGet();
                byte[] body = json.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            http.start();
            point(http.getAddress().getPort());
        }

        @Override
        public void close() {
            http.stop(0);
            point(server.port());
        }
    }

    /** Answers every request 403, an error that Volley hands to the request's retry policy. */
    protected static final class Refusing extends Answering {
        Refusing() {
            super(403, "{}");
        }
    }

    /** A second server replacement, on the shipped data file as `edit` changes it. Stop it after use. */
    protected static AppServer serverWith(UnaryOperator<String> edit) {
        try {
            String text = new String(Files.readAllBytes(Paths.get("stubs/server/data.properties")), StandardCharsets.UTF_8);
            Path file = Files.createTempFile("data", ".properties");
            Files.write(file, edit.apply(text).getBytes(StandardCharsets.UTF_8));
            file.toFile().deleteOnExit();
            System.setProperty("server.data", file.toString());
            AppServer other = AppServer.start(0);
            System.clearProperty("server.data");
            return other;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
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

    protected static String pref(String key) {
        return PreferenceUtil.getData(app()).getString(key, "");
    }

    /** A tap on a list or grid row, as the user makes it. */
    protected static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void earnRow(Earn earn, int position) {
        tap((ListView) earn.getView().findViewById(R.id.lv_earn), position);
    }

    /** A tap on drawer row `row` (MainActivity.onOptionClicked); the fragment shown in the frame after the app's 500 ms delay. */
    protected static Fragment drawer(MainActivity main, int row, Class<? extends Fragment> type) {
        tap((ListView) main.findViewById(R.id.duo_view_options), row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.frame);
        assertEquals(type, f.getClass());
        return f;
    }

    protected static boolean isAd(Intent i) {
        return i.getComponent() != null && i.getComponent().getClassName().equals(AdScreen.class.getName());
    }

    /** The next screen the app started, passing over the click-ads MainActivity shows every few taps. */
    protected static Intent nextScreen() {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            while ((found[0] = shadowOf(app()).getNextStartedActivity()) != null) if (!isAd(found[0])) return true;
            return false;
        });
        return found[0];
    }

    /** The next screen of this type the app started, past any click-ad shown meanwhile, opened. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T after(Class<T> type) {
        Activity a = open(nextScreen());
        assertEquals(type, a.getClass());
        return (T) a;
    }

    /** Posts a form to the server replacement as the app does; answers the JSON text (to arrange state). */
    protected static String post(String endpoint, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder("api_key=").append(PreferenceUtil.Apikey);
            for (int i = 0; i < keyValues.length; i += 2)
                body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + endpoint).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                return in.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Friends register and enter the signed-in user's invitation code (each pays it the referral
     *  points); then the app is launched again, refreshing from the server, to the main screen. */
    protected static MainActivity withReferrals(Activity current, int friends) {
        String code = PreferenceUtil.getData(current).getString("UserInvitationCode", "");
        try {
            for (int i = 0; i < friends; i++) {
                JSONObject user = new JSONObject(post("register", "email", newEmail(), "name", "Friend"))
                        .getJSONArray("user_details").getJSONObject(0);
                post("parentCodeVerification", "user_id", user.getString("user_id"), "parent_code", code,
                        "invitation_code", user.getString("UserInvitationCode"), "credit_id", "1");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        while (shadowOf(app()).getNextStartedActivity() != null) ;   // forget what was started before
        Robolectric.buildActivity(Splash.class).setup();
        return next(MainActivity.class);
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
