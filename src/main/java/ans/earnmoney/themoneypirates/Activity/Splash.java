/*
 * Launch screen that works out where the app goes next and fills the local preference cache the
 * other screens read. It first sets the shared server base URL, then resets a few local counters,
 * and branches on the stored login flag. A user who is not logged in is sent to Login after a
 * short delay. A logged-in user triggers one POST whose reply is copied field by field into
 * preferences, and the cached maintenance and status values then pick MainActivity, BlockUser or
 * the maintenance screen. Every failure path shows a toast and finishes the activity, so the app
 * closes without opening another screen.
 */
package ans.earnmoney.themoneypirates.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import ans.earnmoney.themoneypirates.Common.InternetConnection;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mobapphome.mahencryptorlib.MAHEncryptor;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no state of its own beyond the progress view and handler. Everything it learns from the
 * server is written into preferences through PreferenceUtil, and later screens read it from there.
 */
public class Splash extends AppCompatActivity {
    /**
     * Progress row, hidden on the not-logged-in path and shown while the detail request is in
     * flight.
     */
    private LinearLayout ll_progress;
    /**
     * Built while the activity is constructed on the main thread, so it is bound to the main
     * looper and the delayed Login switch runs on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Order matters here: the base URL must be decoded before GetUserDetail concatenates it into
     * the request URL. Only then does the method choose between the delayed Login path and the
     * network fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Runs before any other step so that PreferenceUtil.Base_url holds the decoded value by
        // the time the request below is built.
        CDV_file();
        // Looked up before either branch uses it; both branches set its visibility.
        ll_progress = (LinearLayout)findViewById(R.id.ll_progress);
        // Cleared on every launch whatever the login state, and cleared again after a successful
        // fetch, so this navigation counter never carries over from an earlier session.
        PreferenceUtil.putData(getApplicationContext()).putInt("interratialAd_count_nav", 0).apply();
        // The first-launch flag lives in the default shared preferences obtained here, read
        // directly rather than through PreferenceUtil.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // True only on the very first launch: the flag starts absent, which reads as false, and is
        // set to true straight away. For that reason "Rating" is zeroed once per install and is
        // not touched again on later launches.
        if (!prefs.getBoolean("firstTime", false)) {
            PreferenceUtil.putData(getApplicationContext()).putInt("Rating", 0).apply();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstTime", true);
            // commit writes synchronously, so the flag is on disk before the rest of onCreate
            // runs.
            editor.commit();
        }
        // An empty value (never logged in) and "0" (set after logout or a block) both count as
        // logged out. Any other value, for example "1", takes the network path below.
        if (PreferenceUtil.getData(getApplicationContext()).getString("is_Login", "").equalsIgnoreCase("") ||
                PreferenceUtil.getData(getApplicationContext()).getString("is_Login", "").equalsIgnoreCase("0")){
            // After a 1500 ms pause the activity opens Login and finishes itself, so pressing Back
            // from Login does not return to the splash screen.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(getApplicationContext(), Login.class));
                    finish();
                }
            },1500);
            // The progress row is hidden because no request is made on this path; only the timer
            // is pending.
            ll_progress.setVisibility(View.GONE);
        }else {
            // Stays visible until one of the response or error callbacks finishes the activity.
            ll_progress.setVisibility(View.VISIBLE);
            // Without a connection the request is never queued. The user sees a toast and the
            // activity finishes, closing the app at the splash screen.
            if (InternetConnection.checkConnection(this)){
                GetUserDetail();
            }else {
                Toast.makeText(getApplicationContext(),"Internet Connection Not Available.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    // Decodes the server base URL
    private void CDV_file() {
        // The key and the encoded text are passed unchanged to the encryptor library, and only its
        // decoded output is used.
        String key = "Sample SecretKeyPhrase";
        try {
            // Building the decoder can itself throw the key and algorithm exceptions listed below,
            // as well as the decode step.
            MAHEncryptor mahEncryptor = MAHEncryptor.newInstance(key);
            String cipher = "NgW7Pik3Ki51Ntb+/TBAPRWoFHOs0jg5tSXnZh+Ge6u9usjj0/SLyE8S2AVZy3SW";
            // The variable is reused: after this line it holds the decoded text rather than the
            // encoded input.
            cipher = mahEncryptor.decode(cipher);
            // Static field shared with other classes. Any later request built from
            // PreferenceUtil.Base_url, including GetUserDetail here, uses this value.
            PreferenceUtil.Base_url = cipher;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one POST with the key, the stored user id and the device id. It then copies the
     * reply's user_details[0], common_details[0] and tag_details entries into preferences and
     * navigates on the cached maintenance and status flags. Volley runs the request off the main
     * thread and calls the listeners back on the main thread, so this method returns right after
     * queueing.
     */
    private void GetUserDetail() {
        // The endpoint name is added straight onto Base_url with no separator inserted, so any
        // trailing slash has to come from the decoded base value.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url + "getSpecificUserCommonDetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not valid JSON throws here. The catch below then
                            // shows the toast and finishes without writing anything.
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a status of "1" is treated as success. Any other value, such as
                            // "0", shows the retry toast and closes the activity without touching
                            // the cache.
                            if (jsonObject.getString("status").equalsIgnoreCase("1")){
                                // Only the first element is read. An empty array makes
                                // getJSONObject(0) throw, and the request ends in the catch block.
                                JSONArray user_details = jsonObject.getJSONArray("user_details");
                                JSONObject jsonObject1 = user_details.getJSONObject(0);
                                // Each key is stored with its own apply. If a later getString
                                // throws because a field is absent, the keys written before it
                                // stay stored, while the keys after it and the navigation are
                                // skipped. getString also turns non-string JSON values into text,
                                // so a numeric 250 is stored as "250".
                                PreferenceUtil.putData(getApplicationContext()).putString("user_id", jsonObject1.getString("user_id")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("UserInvitationCode", jsonObject1.getString("UserInvitationCode")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("UserParentCode", jsonObject1.getString("UserParentCode")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("UserStatus", jsonObject1.getString("UserStatus")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("UserStatusMsg", jsonObject1.getString("UserStatusMsg")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("UserMode", jsonObject1.getString("UserMode")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("UserName", jsonObject1.getString("UserName")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("UserLastName", jsonObject1.getString("UserLastName")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("UserEmail", jsonObject1.getString("UserEmail")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("UserCountry", jsonObject1.getString("UserCountry")).apply();
                                // Balances are cached as the text the server sent, not as numbers.
                                // Any arithmetic on them elsewhere has to parse these strings
                                // first.
                                PreferenceUtil.putData(getApplicationContext()).putString("UserTotalBalance", jsonObject1.getString("UserTotalBalance")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("UserReedemBalance", jsonObject1.getString("UserReedemBalance")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("UserNetBalance", jsonObject1.getString("UserNetBalance")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("DailyCheckIn", jsonObject1.getString("DailyCheckIn")).apply();


                                // Per-user ad flags are stored under the same names as their JSON
                                // fields, so screens reading them must use the exact spelling of
                                // the server field.
                                PreferenceUtil.putData(getApplicationContext()).putString("DaillyBannerAd", jsonObject1.getString("DaillyBannerAd")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("Appnext", jsonObject1.getString("Appnext")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("Unity", jsonObject1.getString("Unity")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("Voungle", jsonObject1.getString("Voungle")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AppLovin", jsonObject1.getString("AppLovin")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AdColony", jsonObject1.getString("AdColony")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("NativeX", jsonObject1.getString("NativeX")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("RevMob", jsonObject1.getString("RevMob")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("StartApp", jsonObject1.getString("StartApp")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("ChartBoost", jsonObject1.getString("ChartBoost")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AdMob", jsonObject1.getString("AdMob")).apply();


                                PreferenceUtil.putData(getApplicationContext()).putString("surpriseOffer", jsonObject1.getString("surpriseOffer")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("ProfileUpdate", jsonObject1.getString("ProfileUpdate")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("FbShare", jsonObject1.getString("FbShare")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("TwtShare", jsonObject1.getString("TwtShare")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("MailShare", jsonObject1.getString("MailShare")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("WhatsAppShare", jsonObject1.getString("WhatsAppShare")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("RatingDone", jsonObject1.getString("RatingDone")).apply();

                                // Session and device fields from the reply overwrite any earlier
                                // cached values of the same keys on every successful launch.
                                PreferenceUtil.putData(getApplicationContext()).putString("token", jsonObject1.getString("token")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("last_update", jsonObject1.getString("last_update")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("parentCodeReturnFlag", jsonObject1.getString("parentCodeReturnFlag")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("Android_ID", jsonObject1.getString("Android_ID")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("manufacturer", jsonObject1.getString("manufacturer")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("Model_Name", jsonObject1.getString("Model_Name")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("Android_version", jsonObject1.getString("Android_version")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("release_info", jsonObject1.getString("release_info")).apply();

                                // Per-user banner and interstitial slots, kept as strings like
                                // every other value in this block.
                                PreferenceUtil.putData(getApplicationContext()).putString("AdMobBanner_one", jsonObject1.getString("AdMobBanner_one")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AdMobBanner_two", jsonObject1.getString("AdMobBanner_two")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AdMobBanner_three", jsonObject1.getString("AdMobBanner_three")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AdMobBanner_four", jsonObject1.getString("AdMobBanner_four")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("InterAd_1", jsonObject1.getString("InterAd_1")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("InterAd_7", jsonObject1.getString("InterAd_7")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("InterAd_8", jsonObject1.getString("InterAd_8")).apply();


                                // Server-side task and spin counters. The matching local counters
                                // are reset to 0 further down, after the common details have been
                                // stored.
                                PreferenceUtil.putData(getApplicationContext()).putString("simple_task_count_flag", jsonObject1.getString("simple_task_count_flag")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("simple_task_count_flag2", jsonObject1.getString("simple_task_count_flag2")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("spin_count", jsonObject1.getString("spin_count")).apply();

                                // Same pattern as user_details: only element 0 is used, and an
                                // empty or missing array aborts the rest of the callback through
                                // the JSONException catch.
                                JSONArray common_details = jsonObject.getJSONArray("common_details");
                                JSONObject jsonObject2 = common_details.getJSONObject(0);
                                // Shared app-wide settings follow, again stored under their JSON
                                // field names.
                                PreferenceUtil.putData(getApplicationContext()).putString("common_id", jsonObject2.getString("common_id")).apply();
                                // Per-network limit values, one key per network, each saved as the
                                // text the server returns.
                                PreferenceUtil.putData(getApplicationContext()).putString("Appnext_Limit", jsonObject2.getString("Appnext_Limit")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("Unity_Limit", jsonObject2.getString("Unity_Limit")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("Voungle_Limit", jsonObject2.getString("Voungle_Limit")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AppLovin_Limit", jsonObject2.getString("AppLovin_Limit")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AdColony_Limit", jsonObject2.getString("AdColony_Limit")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("NativeX_Limit", jsonObject2.getString("NativeX_Limit")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("RevMob_Limit", jsonObject2.getString("RevMob_Limit")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("StartApp_Limit", jsonObject2.getString("StartApp_Limit")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("ChartBoost_Limit", jsonObject2.getString("ChartBoost_Limit")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AdMob_Limit", jsonObject2.getString("AdMob_Limit")).apply();

                                // Visibility switches for whole sections of the app, cached so the
                                // screens opened next can decide what to show without asking the
                                // server again.
                                PreferenceUtil.putData(getApplicationContext()).putString("VideoZoneVisible", jsonObject2.getString("VideoZoneVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("OfferWallVisible", jsonObject2.getString("OfferWallVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("InterstitialAdVisible", jsonObject2.getString("InterstitialAdVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("SimpleTaskVisible", jsonObject2.getString("SimpleTaskVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("QuickPayOfferVisible", jsonObject2.getString("QuickPayOfferVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("BannerAdVisible", jsonObject2.getString("BannerAdVisible")).apply();

                                // Per-network visibility flags, named after their JSON fields
                                // exactly as the server sends them.
                                PreferenceUtil.putData(getApplicationContext()).putString("Appnext_Visible", jsonObject2.getString("Appnext_Visible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("Unity_Visible", jsonObject2.getString("Unity_Visible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("Voungle_Visible", jsonObject2.getString("Voungle_Visible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AppLovin_Visible", jsonObject2.getString("AppLovin_Visible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AdColony_Visible", jsonObject2.getString("AdColony_Visible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("NativeX_Visible", jsonObject2.getString("NativeX_Visible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("RevMob_Visible", jsonObject2.getString("RevMob_Visible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("StartApp_Visible", jsonObject2.getString("StartApp_Visible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("ChartBoost_Visible", jsonObject2.getString("ChartBoost_Visible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AdMob_Visible", jsonObject2.getString("AdMob_Visible")).apply();

                                PreferenceUtil.putData(getApplicationContext()).putString("AdscendMediaVisible", jsonObject2.getString("AdscendMediaVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AdxmiVisible", jsonObject2.getString("AdxmiVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("NativeXVisible", jsonObject2.getString("NativeXVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("SuperRewardVisible", jsonObject2.getString("SuperRewardVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("StartAppVisible", jsonObject2.getString("StartAppVisible")).apply();

                                // Interstitial visibility flags, one for each network the server
                                // lists.
                                PreferenceUtil.putData(getApplicationContext()).putString("InterstitialAppNextVisible", jsonObject2.getString("InterstitialAppNextVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("InterstitialRevMobVisible", jsonObject2.getString("InterstitialRevMobVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("InterstitialLeadBoltVisible", jsonObject2.getString("InterstitialLeadBoltVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("InterstitialStartAppVisible", jsonObject2.getString("InterstitialStartAppVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("InterstitialNativeXVisible", jsonObject2.getString("InterstitialNativeXVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("InterstitialChartBoostVisible", jsonObject2.getString("InterstitialChartBoostVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("InterstitialAppLovinVisible", jsonObject2.getString("InterstitialAppLovinVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("InterstitialAdMobVisible", jsonObject2.getString("InterstitialAdMobVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("InterstitialInMobiVisible", jsonObject2.getString("InterstitialInMobiVisible")).apply();



                                PreferenceUtil.putData(getApplicationContext()).putString("bannerAdMobZoneVisible", jsonObject2.getString("bannerAdMobZoneVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("bannerRevMobZoneVisible", jsonObject2.getString("bannerRevMobZoneVisible")).apply();


                                // AppMaintenance is read back again just below to pick the next
                                // screen, so it has to be stored before that check runs.
                                PreferenceUtil.putData(getApplicationContext()).putString("AppMaintenance", jsonObject2.getString("AppMaintenance")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("MaintenanceMsg", jsonObject2.getString("MaintenanceMsg")).apply();
                                // Version and update fields are only cached here; this activity
                                // does not compare them against the installed app.
                                PreferenceUtil.putData(getApplicationContext()).putString("AppCurrentVersion", jsonObject2.getString("AppCurrentVersion")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AppUpdate", jsonObject2.getString("AppUpdate")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AppUpdateMsg", jsonObject2.getString("AppUpdateMsg")).apply();

                                // Network ids and offer-wall settings follow. They are cached for
                                // the screens that start those networks, since this activity does
                                // not use them itself.
                                PreferenceUtil.putData(getApplicationContext()).putString("AdColonyAppId", jsonObject2.getString("AdColonyAppId")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AdColonyZoneId", jsonObject2.getString("AdColonyZoneId")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AppnextId", jsonObject2.getString("AppnextId")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("UnityDeveloperId", jsonObject2.getString("UnityDeveloperId")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("VoungleAppId", jsonObject2.getString("VoungleAppId")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("fbLink", jsonObject2.getString("fbLink")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("twtLink", jsonObject2.getString("twtLink")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("googleLink", jsonObject2.getString("googleLink")).apply();

                                PreferenceUtil.putData(getApplicationContext()).putString("SuperSonicOfferWall", jsonObject2.getString("SuperSonicOfferWall")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("SuperRewardOfferWall", jsonObject2.getString("SuperRewardOfferWall")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AdscendMediaPublisherId", jsonObject2.getString("AdscendMediaPublisherId")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AdscendMediaOfferWallId", jsonObject2.getString("AdscendMediaOfferWallId")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("WhitemobiOfferWall", jsonObject2.getString("WhitemobiOfferWall")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AdxmiAppIdOfferWall", jsonObject2.getString("AdxmiAppIdOfferWall")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AdxmiAppSecretOfferWall", jsonObject2.getString("AdxmiAppSecretOfferWall")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("NativeXAppIdOfferWall", jsonObject2.getString("NativeXAppIdOfferWall")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("PersonaLYOfferWallId", jsonObject2.getString("PersonaLYOfferWallId")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("CPALeadOfferWallUrl", jsonObject2.getString("CPALeadOfferWallUrl")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("TrialPayOfferWallAppKey", jsonObject2.getString("TrialPayOfferWallAppKey")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("TrialPayOfferWallButtonClickText", jsonObject2.getString("TrialPayOfferWallButtonClickText")).apply();



                                PreferenceUtil.putData(getApplicationContext()).putString("StartAppID", jsonObject2.getString("StartAppID")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("chartboost_client_id", jsonObject2.getString("chartboost_client_id")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("chartboost_app_id", jsonObject2.getString("chartboost_app_id")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("appnext_app_id", jsonObject2.getString("appnext_app_id")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("admob_video_ad_id", jsonObject2.getString("admob_video_ad_id")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("revmob_app_id", jsonObject2.getString("revmob_app_id")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("inmobi_app_id", jsonObject2.getString("inmobi_app_id")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("inmobi_inter_id", jsonObject2.getString("inmobi_inter_id")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("admob_inter_id", jsonObject2.getString("admob_inter_id")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("leadbolt_video_app_id", jsonObject2.getString("leadbolt_video_app_id")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("admob_banner_id1", jsonObject2.getString("admob_banner_id1")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("admob_banner_id2", jsonObject2.getString("admob_banner_id2")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("admob_banner_id3", jsonObject2.getString("admob_banner_id3")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("admob_banner_id4", jsonObject2.getString("admob_banner_id4")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("admob_banner_id5", jsonObject2.getString("admob_banner_id5")).apply();

                                // Interstitial limits and the sale-image settings are cached here,
                                // ahead of the local counters being reset below.
                                PreferenceUtil.putData(getApplicationContext()).putString("InterstitialAdCountLimit", jsonObject2.getString("InterstitialAdCountLimit")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("SaleImage_Visible", jsonObject2.getString("SaleImage_Visible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("SaleImage_Date", jsonObject2.getString("SaleImage_Date")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("WhiteMobiVisible", jsonObject2.getString("WhiteMobiVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("PersonalyVisible", jsonObject2.getString("PersonalyVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("InterstitialLimit", jsonObject2.getString("InterstitialLimit")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("RubickoAppKey", jsonObject2.getString("RubickoAppKey")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("RubickoPubKey", jsonObject2.getString("RubickoPubKey")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("RubickoVisible", jsonObject2.getString("RubickoVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("SuperSonicVisible", jsonObject2.getString("SuperSonicVisible")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("admob_native_id", jsonObject2.getString("admob_native_id")).apply();


                                // Remaining common settings, including the URLs and the task
                                // counts the other screens read.
                                PreferenceUtil.putData(getApplicationContext()).putString("hotOfferUrl", jsonObject2.getString("hotOfferUrl")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AppnextPoint", jsonObject2.getString("AppnextPoint")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("simple_task_count", jsonObject2.getString("simple_task_count")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("simple_task_count2", jsonObject2.getString("simple_task_count2")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("appUpdateUrl", jsonObject2.getString("appUpdateUrl")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("max_vocabulary_count", jsonObject2.getString("max_vocabulary_count")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("vocabulary_status", jsonObject2.getString("vocabulary_status")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("apnext_visable", jsonObject2.getString("apnext_visable")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("cpalead_offer_url", jsonObject2.getString("cpalead_offer_url")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("cpalead_offer_visible", jsonObject2.getString("cpalead_offer_visible")).apply();
                                // These local counters are stored as ints, while their server
                                // counterparts above are strings. They restart from 0 after each
                                // successful fetch.
                                PreferenceUtil.putData(getApplicationContext()).putInt("simple_task_count_local", 0).apply();
                                PreferenceUtil.putData(getApplicationContext()).putInt("simple_task_count_local2", 0).apply();
                                // Reset a second time after the onCreate reset, so this counter is
                                // also 0 when MainActivity opens after a fetch.
                                PreferenceUtil.putData(getApplicationContext()).putInt("interratialAd_count_nav", 0).apply();

                                // A missing tag_details array throws here, after all the keys
                                // above are already written, and the activity finishes without
                                // navigating.
                                JSONArray jsonArray2 = jsonObject.getJSONArray("tag_details");
                                // Logs the whole array at error level each time a fetch succeeds.
                                Log.e("tag_details",jsonArray2.toString());
                                // Loops over every tag entry. An empty array simply writes nothing
                                // and moves on to navigation.
                                for (int i = 0;i<jsonArray2.length();i++){

                                    JSONObject jsonObject3 = jsonArray2.getJSONObject(i);
                                    // The key is built from the tag name. For example, tp_tag
                                    // "spin" with tp_points 5 stores "spin_points" = "5". A
                                    // repeated tag overwrites the earlier entry, so the last one
                                    // in the array wins.
                                    PreferenceUtil.putData(getApplicationContext()).putString(jsonObject3.getString("tp_tag")+"_points", jsonObject3.getString("tp_points")).apply();
                                }

                                // Reads back the value stored a few lines above. Only "0" counts
                                // as normal operation; any other value, including an empty one,
                                // opens the maintenance screen.
                                if (PreferenceUtil.getData(getApplicationContext()).getString("AppMaintenance", "").equalsIgnoreCase("0")){
                                    // A UserStatus of "0" lets the user into the app. Any other
                                    // value is treated as blocked.
                                    if (PreferenceUtil.getData(getApplicationContext()).getString("UserStatus", "").equalsIgnoreCase("0")){
                                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                        finish();
                                    }else {
                                        // The message has to be read before the clear below,
                                        // because clearing removes it along with every other key.
                                        String statusMsg = PreferenceUtil.getData(getApplicationContext()).getString("UserStatusMsg", "");
                                        // commit runs synchronously, so the wipe is finished
                                        // before the following put adds its two keys back.
                                        PreferenceUtil.clearall(getApplicationContext()).clear().commit();
                                        // Setting is_Login to "0" sends the next launch down the
                                        // Login path in onCreate.
                                        PreferenceUtil.putData(getApplicationContext()).putString("is_Login", "0").putString("UserStatusMsg", statusMsg).apply();
                                        // user_id and the other cached details are gone at this
                                        // point; only the block reason is kept for BlockUser.
                                        startActivity(new Intent(getApplicationContext(), BlockUser.class));
                                        finish();
                                    }

                                }else {
                                    // Opened for any AppMaintenance value other than "0". Because
                                    // the user's block status is never checked on this path, the
                                    // cached details stay in place.
                                    startActivity(new Intent(getApplicationContext(), AppMaintence.class));
                                    finish();
                                }
                            }else {
                                // Reached when status is not "1". Nothing from the reply is cached
                                // on this path.
                                Toast.makeText(getApplicationContext(),"Please try again later.",Toast.LENGTH_SHORT).show();
                                finish();
                            }

                        } catch (JSONException e) {
                            // Covers malformed JSON and any missing field or array. Keys already
                            // applied before the failing field stay stored.
                            Toast.makeText(getApplicationContext(),"Please try again later.",Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                            finish();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called for any network failure, error status or timeout. With the retry policy
                // below, this fires after the first failed attempt.
                Toast.makeText(getApplicationContext(),"Please try again later.",Toast.LENGTH_SHORT).show();
                finish();
            }
        }) {
            // Volley calls this when it builds the form-encoded POST body, so the stored user id
            // is read at send time rather than when the request object is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The static key held in PreferenceUtil is sent with every call.
                params.put("api_key", PreferenceUtil.Apikey);
                // Falls back to an empty string if no user id is stored. This path is only reached
                // when is_Login is set, which normally comes after login has stored one.
                params.put("user_id",PreferenceUtil.getData(getApplicationContext()).getString("user_id","")  );
                // The value stored under "device_id" is sent under the parameter name "credit_id".
                params.put("credit_id",PreferenceUtil.getData(getApplicationContext()).getString("device_id","")  );
                return params;
            }
        };
        // Custom policy: each attempt waits up to 20000 ms, and any failure is handed straight to
        // the error listener.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Timeout for each attempt, in milliseconds.
                return 20000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 20000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing the error ends the request at once instead of trying again, so the
                // error listener runs after the first timeout or failure.
                throw error;
            }
        });
        // The queue comes from InternetConnection. Adding the request starts the send in the
        // background, and onCreate returns with the progress row still showing.
        RequestQueue requestQueue = InternetConnection.requestQueue(this);
        requestQueue.add(stringRequest);
    }
}
