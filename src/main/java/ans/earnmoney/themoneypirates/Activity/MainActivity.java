/*
 * Runs the main signed-in screen. It sets up a toolbar, a side drawer menu and a fragment frame,
 * fills the drawer header and point total from stored preferences, and starts the AdMob, AppLovin,
 * Appnext and Unity ad SDKs. Static fields hold the activity, the application context, the ad
 * objects and the point label, so the public static methods work without an instance; they read
 * values set in onCreate and init, so this activity must have been created first. When a rewarded
 * video finishes, AddCredit posts a credit tag to the server, stores the returned balances,
 * updates the label and may show an interstitial. Drawer and button actions usually pass through
 * show_click_ad, which shows an interstitial once every few calls.
 */
package ans.earnmoney.themoneypirates.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ans.earnmoney.themoneypirates.Common.InternetConnection;
import ans.earnmoney.themoneypirates.Common.MyTextView;
import ans.earnmoney.themoneypirates.Common.MyTextviewBold;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.Common.Utility;
import ans.earnmoney.themoneypirates.Fragment.FrndList;
import ans.earnmoney.themoneypirates.Fragment.History;
import ans.earnmoney.themoneypirates.Fragment.Home;
import ans.earnmoney.themoneypirates.NavigationDrawer.views.DuoDrawerLayout;
import ans.earnmoney.themoneypirates.NavigationDrawer.views.DuoMenuView;
import ans.earnmoney.themoneypirates.NavigationDrawer.widgets.DuoDrawerToggle;
import ans.earnmoney.themoneypirates.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.base.Appnext;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnVideoEnded;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ironsource.mediationsdk.IronSource;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, IUnityAdsListener, RewardedVideoAdListener, DuoMenuView.OnMenuClickListener {

    /**
     * Screen width in density-independent units, set in onCreate as widthPixels / density; for
     * example, 1080 px at density 3.0 gives 360.0.
     */
    public static float width;
    public int flag_cu = 1;
    private MenuAdapter mMenuAdapter;
    private ViewHolder mViewHolder;
    /**
     * Set to true on the first back press and reset by a Runnable 2000 ms later. A second press
     * inside that window leaves the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private ArrayList<String> mTitles = new ArrayList<>();
    /**
     * Application context kept statically for toasts, preference reads and the Volley queue inside
     * the static methods.
     */
    private static Context context;
    private static RewardedVideo fullScreenVideo;
    private static AppLovinInterstitialAdDialog interstitialAdDialog;
    private static AppLovinSdk sdk;
    private static RewardedVideoAd mAd;
    /**
     * The most recently created MainActivity, set in onCreate. The static ad methods build their
     * ad objects and check connectivity with it.
     */
    private static Activity activity;
    /**
     * Public and static so the AddCredit response handler, which has no instance, can show the new
     * net balance.
     */
    public static MyTextviewBold tv_total_points;
    /**
     * Progress dialog shared by show_dialog and hide_dialog. hide_dialog reads it, so show_dialog
     * must have run before it.
     */
    private static Dialog dialog1;
    private ImageView iv_profile_pic;
    private MyTextviewBold duo_view_header_text_title;
    private MyTextView duo_view_header_text_sub_title;
    private LinearLayout ll_logout;
    private static AdView banner_adView;
    /**
     * AdMob interstitial. adMob_interatial replaces and reloads it after each show, so AdMob_Call
     * finds a fresh one next time.
     */
    private static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // context and activity are assigned before init() because init calls static methods such
        // as adMob_interatial and AppNextt, which read activity.
        context = getApplicationContext();
        activity = this;
        init();
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // Dividing by density turns physical pixels into dp; the result is kept in the static
        // width field.
        width = displaymetrics.widthPixels / displaymetrics.density;
    }



    /**
     * Reads versionCode for this package from the PackageManager. Returns -1 if the package lookup
     * throws NameNotFoundException.
     */
    private int GetVersionCode() {
        int _VersionCode = -1;
        try {
            PackageInfo _info = getPackageManager().getPackageInfo(getPackageName(), 0);
            _VersionCode = _info.versionCode;
        } catch (PackageManager.NameNotFoundException _e) {
            _e.printStackTrace();
        }
        return _VersionCode;
    }


    /**
     * The ViewHolder must exist before handleToolbar, handleMenu and handleDrawer, because they
     * read its views. handleMenu must run before the setViewSelected call further down, because it
     * creates mMenuAdapter.
     */
    private void init() {
        mTitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.menuOptions)));
        mViewHolder = new ViewHolder();
        handleToolbar();
        handleMenu();
        handleDrawer();
        adMob_interatial();

        int current_vertion = GetVersionCode();
        if (!String.valueOf(current_vertion).isEmpty()) {
            // The update dialog opens only when the stored AppCurrentVersion text differs from
            // this build's code and parses to a number at least as large. For example, stored "12"
            // with build 11 opens it, stored "11" matches as text and skips it, and stored "10"
            // fails the >= test.
            if (!PreferenceUtil.getData(getApplicationContext()).getString("AppCurrentVersion", "").equalsIgnoreCase(String.valueOf(current_vertion))) {
                if (Integer.parseInt(PreferenceUtil.getData(getApplicationContext()).getString("AppCurrentVersion", "")) >= current_vertion) {
                    check_updated_verstion();
                }
            }
        }

        // Gets the AdMob rewarded-video singleton and routes its callbacks to this activity's
        // RewardedVideoAdListener methods. The first load starts at once.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        ad_mobvideo();

        //applovin_nitilise
        sdk = AppLovinSdk.getInstance(context);
        AppNextt();
        Unityy();


        tv_total_points = (MyTextviewBold) findViewById(R.id.tv_total_points);
        duo_view_header_text_title = (MyTextviewBold) findViewById(R.id.duo_view_header_text_title);
        duo_view_header_text_sub_title = (MyTextView) findViewById(R.id.duo_view_header_text_sub_title);
        ll_logout = (LinearLayout) findViewById(R.id.ll_logout);
        // A missing preference key yields empty text here. The label is later overwritten by
        // AddCredit and refresh_bal responses.
        tv_total_points.setText(PreferenceUtil.getData(getApplicationContext()).getString("UserNetBalance", ""));
        // The header title joins the stored first and last names with a single space.
        duo_view_header_text_title.setText(PreferenceUtil.getData(getApplicationContext()).getString("UserName", "") + " " + PreferenceUtil.getData(getApplicationContext()).getString("UserLastName", ""));
        duo_view_header_text_sub_title.setText(PreferenceUtil.getData(getApplicationContext()).getString("UserEmail", ""));

        iv_profile_pic = (ImageView) findViewById(R.id.iv_profile_pic);
        // A picture loads only when profile_pic is stored. For Social "FB" the URL is built from
        // the stored id against the Facebook Graph picture endpoint; otherwise the stored
        // profile_pic value itself is used as the URL.
        if (!PreferenceUtil.getData(getApplicationContext()).getString("profile_pic", "").isEmpty()) {
            if (PreferenceUtil.getData(getApplicationContext()).getString("Social", "").equalsIgnoreCase("FB")) {
                Picasso.with(getApplicationContext()).load("https://graph.facebook.com/v2.2/" + PreferenceUtil.getData(getApplicationContext()).getString("id", "") + "/picture?height=120&type=normal").into(iv_profile_pic);
            } else {
                Picasso.with(getApplicationContext()).load(PreferenceUtil.getData(getApplicationContext()).getString("profile_pic", "")).into(iv_profile_pic);
            }
        }

        // Home is placed in the frame at start-up, with menu title 0 and item 0 highlighted,
        // matching what onOptionClicked does for position 0.
        Home home = new Home();
        FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
        fragmentTransaction1.replace(R.id.frame, home);
        fragmentTransaction1.commit();
        setTitle(mTitles.get(0));
        mMenuAdapter.setViewSelected(0, true);

        // Logout. Preferences are wiped with a synchronous commit first, and only then is is_Login
        // written as "0", so that flag survives the clear. Reversing the two steps would erase it.
        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_click_ad();
                Intent intent1 = new Intent(getApplicationContext(), Login.class);
                startActivity(intent1);
                finish();
                PreferenceUtil.clearall(getApplicationContext()).clear().commit();
                PreferenceUtil.putData(getApplicationContext()).putString("is_Login", "0").apply();
            }
        });

    }

    /**
     * The dialog is not cancelable, so the user can only choose update or cancel. Cancel dismisses
     * it and finishes this activity. The update button leaves the dialog open.
     */
    private void check_updated_verstion() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_check_updated_verstion);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_dilog_title = (TextView) dialog.findViewById(R.id.tv_dilog_title);
        TextView tv_dilog_text = (TextView) dialog.findViewById(R.id.tv_dilog_text);
        TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        TextView btn_update = (TextView) dialog.findViewById(R.id.btn_update);

        // AppUpdateMsg is rendered as HTML. When it is empty, the layout's own text stays.
        if (!PreferenceUtil.getData(getApplicationContext()).getString("AppUpdateMsg", "").isEmpty()) {
            tv_dilog_text.setText(Html.fromHtml(PreferenceUtil.getData(getApplicationContext()).getString("AppUpdateMsg", "")));
        }
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceUtil.getData(getApplicationContext()).getString("appUpdateUrl", "").isEmpty()) {
                    try {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                } else {

                    // A non-empty appUpdateUrl takes priority over the store links and is opened
                    // as it is stored.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PreferenceUtil.getData(getApplicationContext()).getString("appUpdateUrl", ""))));
                }

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
    }



    public static void setupBottomNav() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unity Ads is handed the current activity and this listener on every resume, so its
        // callbacks reach this instance. The IronSource resume and pause calls are paired with the
        // lifecycle.
        UnityAds.changeActivity(this);
        UnityAds.setListener(this);
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * Initialises Appnext and builds a new RewardedVideo for the stored AppnextId, then starts
     * loading it. Each completed video calls this method again, so a fresh video is always loading
     * for the next Appnext_call.
     */
    private static void AppNextt() {
        Appnext.init(activity);
        fullScreenVideo = new RewardedVideo(activity, PreferenceUtil.getData(activity).getString("AppnextId", ""));
        fullScreenVideo.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                // Both known error strings fall through to break with no action. The video simply
                // stays unloaded, and Appnext_call shows its not-loaded toast.
                switch (error) {
                    case "No Ads":
                        // no ads to show
                        break;
                    case "Connection Error":
                        // connection failed while loading the video
                        break;
                }
            }
        });

        fullScreenVideo.setOnVideoEndedCallback(new OnVideoEnded() {
            @Override
            public void videoEnded() {
                // Credit tag 15 is posted only when a connection is present; otherwise the user is
                // told no credit is given. The reload below happens in both cases.
                if (InternetConnection.checkConnection(activity)) {
                    AddCredit(15);
                } else {
                    Toast.makeText(activity, "Internet not available so You cant't get video credit", Toast.LENGTH_LONG).show();
                }
                AppNextt();
            }
        });

        fullScreenVideo.loadAd();
    }

    /**
     * Shows the Appnext video only once it has loaded, with its length set to "15"; otherwise a
     * toast from resources is shown.
     */
    public static void Appnext_call() {

        if (fullScreenVideo.isAdLoaded()) {

            String videoLength = "15";
            fullScreenVideo.setVideoLength(videoLength);
            fullScreenVideo.showAd();
        } else {
            Toast.makeText(context, R.string.adnotload, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Debug mode is switched on, and the same stored UnityDeveloperId is passed both as the test
     * developer id and as the init id, with this activity as listener.
     */
    private void Unityy() {
        UnityAds.setDebugMode(true);
        UnityAds.setTestDeveloperId(PreferenceUtil.getData(getApplicationContext()).getString("UnityDeveloperId", ""));
        UnityAds.init(this, PreferenceUtil.getData(getApplicationContext()).getString("UnityDeveloperId", ""), this);
        UnityAds.setListener(this);
    }


    @Override
    public void onHide() {
    }


    @Override
    public void onShow() {
    }

    @Override
    public void onVideoStarted() {

    }

    /**
     * Posts credit tag 16 when connected, whatever the two arguments are. Unlike the Appnext and
     * AdMob paths, no message is shown when offline.
     */
    @Override
    public void onVideoCompleted(String s, boolean b) {
        if (InternetConnection.checkConnection(activity)) {
            AddCredit(16);
        }
    }

    /**
     * Fetch results are only logged, not stored. Unity_call relies on UnityAds.canShowAds()
     * instead.
     */
    @Override
    public void onFetchCompleted() {
        Log.e("UnityVideFailed", "False");
    }

    @Override
    public void onFetchFailed() {
        Log.e("UnityVideFailed", "true");
    }

    /**
     * Shows a Unity ad with a fixed options map only when the SDK reports it can show ads.
     * Otherwise it shows a retry-later toast.
     */
    public static void Unity_call() {
        if (UnityAds.canShowAds()) {
            Map<String, Object> options = new HashMap<String, Object>();
            final String sid = "gom";
            final boolean openAnimated = false, muteVideoSounds = false, useDeviceOrientationForVideo = false;
            final boolean noOfferscreen = true;
            options.put("noOfferScreen", noOfferscreen);
            options.put("openAnimated", openAnimated);
            options.put("sid", sid);
            options.put("muteVideoSounds", muteVideoSounds);
            options.put("useDeviceOrientationForVideo", useDeviceOrientationForVideo);
            UnityAds.show(options);
        } else {
            Toast.makeText(context, "Click After Sometime..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runtime permissions exist only from API 23 (M), so older devices skip the check.
     * Utility.checkPermission is passed this activity and the value 1.
     */
    public static void CheckStoragePermisstion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Utility.checkPermission(activity, 1);
        }
    }

    /**
     * Creates a new AppLovin interstitial dialog on each call, but only when an ad is ready;
     * otherwise it shows a toast. Of its listeners, only playback end has an effect: tag 18 is
     * credited when connected.
     */
    public static void Appplovin_call() {
        if (AppLovinInterstitialAd.isAdReadyToDisplay(activity)) {
            interstitialAdDialog = AppLovinInterstitialAd.create(sdk, activity);
            interstitialAdDialog.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {


                }

                @Override
                public void failedToReceiveAd(int i) {
                    Log.e("ApplovinERrror", String.valueOf(i));
                }
            });
            interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {

                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {

                }
            });
            interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                }
            });
            interstitialAdDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                    if (InternetConnection.checkConnection(activity)) {
                        AddCredit(18);
                    }
                }
            });

            interstitialAdDialog.show();
        } else {
            Toast.makeText(context, "Click After Sometime..", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Loads a rewarded video for the stored admob_video_ad_id with one test device added. It is
     * called at start-up, after every reward and after every failed load.
     */
    private void ad_mobvideo() {
        mAd.loadAd(PreferenceUtil.getData(getApplicationContext()).getString("admob_video_ad_id", ""),
                new AdRequest.Builder().addTestDevice("A3CD10A5CF24F630A45A91854B7C282D").build());
    }

    /**
     * Shows the rewarded video only if loaded. Otherwise it shows a toast and does not start a
     * load.
     */
    public static void show_admobVideo() {
        if (mAd.isLoaded()) {
            mAd.show();
        } else {
            Toast.makeText(context, "Click after sometimes..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The next video is requested in both branches, so a video is ready for the next
     * show_admobVideo. Tag 35 is credited only when connected.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (InternetConnection.checkConnection(this)) {
            AddCredit(35);
            ad_mobvideo();
        } else {
            ad_mobvideo();
            Toast.makeText(activity, "Internet not available so You cant't get video credit", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // A failed load requests a new video at once, with no delay or attempt limit.
        ad_mobvideo();

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Posts a credit for a finished video, where tag names the source in this file: 15 Appnext, 16
     * Unity, 18 AppLovin, 35 AdMob. It runs only from static context, so it uses the static
     * context and tv_total_points.
     */
    private static void AddCredit(final int tag) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                PreferenceUtil.Base_url + "addCreditForUser", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("commmo_respoce", response);

                try {
                    JSONObject responce = new JSONObject(response);
                    // Only status "1" updates anything. Other statuses and error responses are
                    // silently ignored, and a missing key throws JSONException, which is only
                    // printed.
                    if (responce.getString("status").equalsIgnoreCase("1")) {
                        PreferenceUtil.putData(context).putString("UserTotalBalance", responce.getString("UserTotalBalance")).apply();
                        PreferenceUtil.putData(context).putString("UserReedemBalance", responce.getString("UserReedemBalance")).apply();
                        PreferenceUtil.putData(context).putString("UserNetBalance", responce.getString("UserNetBalance")).apply();
                        PreferenceUtil.putData(context).putString("Appnext", responce.getString("Appnext")).apply();
                        PreferenceUtil.putData(context).putString("Unity", responce.getString("Unity")).apply();
                        PreferenceUtil.putData(context).putString("AppLovin", responce.getString("AppLovin")).apply();
                        PreferenceUtil.putData(context).putString("AdMob", responce.getString("AdMob")).apply();
                        // After the balances, the per-network values and CreditedPoints from the
                        // response are also stored.
                        PreferenceUtil.putData(context).putString("CreditedPoints", responce.getString("CreditedPoints")).apply();

                        tv_total_points.setText(responce.getString("UserNetBalance"));
                        // A successful credit also tries an interstitial. AdMob_Call does nothing
                        // if none is loaded.
                        AdMob_Call();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            /**
             * Passing the POST form parameters
             */
            @Override
            protected Map<String, String> getParams() {
                // Form fields sent with the POST: the API key, the stored user_id, the credit tag
                // as text, and the stored device_id as credit_id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_key", PreferenceUtil.Apikey);
                params.put("user_id", PreferenceUtil.getData(context).getString("user_id", ""));
                params.put("credit_tag", String.valueOf(tag));
                params.put("credit_id", PreferenceUtil.getData(context).getString("device_id", ""));
                return params;
            }

        };

        // Timeout is 20000 ms. retry() rethrows the error, so Volley gives up after the first
        // timeout or failure and calls the error listener.
        strReq.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 20000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 20000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        RequestQueue requestQueue = InternetConnection.requestQueue(context);
        requestQueue.add(strReq);
    }

    /**
     * Fetches the user's balances from getAllBalnceForSpecificUser. On status "1" it stores the
     * three balance values, updates the label, shows a toast, hides the progress dialog and tries
     * an interstitial.
     */
    private void refresh_bal() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                PreferenceUtil.Base_url + "getAllBalnceForSpecificUser", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("commmo_respoce", response);

                try {
                    JSONObject responce = new JSONObject(response);
                    if (responce.getString("status").equalsIgnoreCase("1")) {
                        PreferenceUtil.putData(getApplicationContext()).putString("UserTotalBalance", responce.getString("UserTotalBalance")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("UserReedemBalance", responce.getString("UserReedemBalance")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("UserNetBalance", responce.getString("UserNetBalance")).apply();
                        tv_total_points.setText(responce.getString("UserNetBalance"));
                        Toast.makeText(MainActivity.this, "You Balance is Updated.", Toast.LENGTH_SHORT).show();
                        hide_dialog();
                        AdMob_Call();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The progress dialog is also hidden on a JSON error and on a network error
                    // below, so it does not stay on screen after those failures.
                    hide_dialog();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hide_dialog();
            }
        }) {

            /**
             * Passing the POST form parameters
             */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_key", PreferenceUtil.Apikey);
                params.put("user_id", PreferenceUtil.getData(context).getString("user_id", ""));
                params.put("credit_id", PreferenceUtil.getData(context).getString("device_id", ""));
                return params;
            }

        };

        // Same no-retry policy as AddCredit: a 20000 ms timeout, and any failure is passed
        // straight to the error listener.
        strReq.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 20000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 20000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        RequestQueue requestQueue = InternetConnection.requestQueue(getApplicationContext());
        requestQueue.add(strReq);
    }

    /**
     * Builds a full-screen, transparent, non-cancelable progress dialog on the given activity and
     * shows it. Each call replaces dialog1, so hide_dialog only affects the latest one.
     */
    public static void show_dialog(Activity activity1) {
        dialog1 = new Dialog(activity1);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.dialog_progress);
        dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.show();
    }

    /**
     * Uses hide(), not dismiss(), and only when the dialog is showing.
     */
    public static void hide_dialog() {
        if (dialog1.isShowing()) {
            dialog1.hide();
        }
    }

    /**
     * When connected, makes the container visible, adds a new BANNER AdView for the stored
     * admob_banner_id1, and loads it with two test devices. When offline, the container is set to
     * GONE. Every connected call adds another AdView to the same layout.
     */
    public static void banner_ad(LinearLayout ll_banner_ad) {
        if (InternetConnection.checkConnection(activity)) {
            ll_banner_ad.setVisibility(View.VISIBLE);
            banner_adView = new AdView(activity);
            banner_adView.setAdSize(AdSize.BANNER);
            banner_adView.setAdUnitId(PreferenceUtil.getData(activity).getString("admob_banner_id1", ""));
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("A3CD10A5CF24F630A45A91854B7C282D").build();
            ll_banner_ad.addView(banner_adView);
            banner_adView.loadAd(adRequest);
        } else {
            ll_banner_ad.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new interstitial for the stored admob_inter_id and starts loading it. Any previous
     * one is replaced.
     */
    public static void adMob_interatial() {
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(PreferenceUtil.getData(activity).getString("admob_inter_id", ""));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("A3CD10A5CF24F630A45A91854B7C282D").build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Shows the interstitial only if loaded, then starts loading the next one at once. If nothing
     * is loaded, it neither shows nor reloads.
     */
    public static void AdMob_Call() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            adMob_interatial();
        }
    }

    /**
     * Counts calls in the interratialAd_count_nav preference and compares the count with
     * InterstitialAdCountLimit. With a limit of "3", calls 1-3 raise the count to 3, and call 4
     * matches, tries AdMob_Call and resets to 0, so there is one attempt per limit+1 calls. The
     * reset happens even when no interstitial was loaded.
     */
    public static void show_click_ad() {
        int interratialAd_count = PreferenceUtil.getData(activity).getInt("interratialAd_count_nav", 0);
        if (interratialAd_count == Integer.parseInt(PreferenceUtil.getData(activity).getString("InterstitialAdCountLimit", ""))) {
            AdMob_Call();
            PreferenceUtil.putData(activity).putInt("interratialAd_count_nav", 0).apply();
        } else {
            PreferenceUtil.putData(activity).putInt("interratialAd_count_nav", (interratialAd_count + 1)).apply();
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the first leaves through the default back handling.
        // Otherwise the first press shows a toast, counts toward an interstitial and arms the
        // window.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            show_click_ad();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }





    private void handleToolbar() {
        setSupportActionBar(mViewHolder.mToolbar);
    }

    /**
     * The toggle links the drawer to the toolbar's navigation button. syncState matches the
     * indicator to the drawer's current open or closed state.
     */
    private void handleDrawer() {
        DuoDrawerToggle duoDrawerToggle = new DuoDrawerToggle(this,
                mViewHolder.mDuoDrawerLayout,
                mViewHolder.mToolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        mViewHolder.mDuoDrawerLayout.setDrawerListener(duoDrawerToggle);
        duoDrawerToggle.syncState();

    }


    /**
     * The adapter gets the titles from menuOptions, and this activity receives header, footer and
     * option clicks.
     */
    private void handleMenu() {
        mMenuAdapter = new MenuAdapter(mTitles);
        mViewHolder.mDuoMenuView.setOnMenuClickListener(this);
        mViewHolder.mDuoMenuView.setAdapter(mMenuAdapter);

    }

    /**
     * The drawer footer logs out with the same sequence as ll_logout: clear every preference, then
     * set is_Login to "0".
     */
    @Override
    public void onFooterClicked() {
        show_click_ad();
        Intent intent1 = new Intent(getApplicationContext(), Login.class);
        startActivity(intent1);
        finish();
        PreferenceUtil.clearall(getApplicationContext()).clear().commit();
        PreferenceUtil.putData(getApplicationContext()).putString("is_Login", "0").apply();
    }

    @Override
    public void onHeaderClicked() {

    }

    /**
     * The fragment replacement runs 500 ms later on the main thread, after onOptionClicked has
     * asked the drawer to close. The replace also counts toward an interstitial.
     */
    private void goToFragment(final Fragment fragment, final boolean addToBackStack) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (addToBackStack) {
                }
                transaction.replace(R.id.frame, fragment).commit();
                show_click_ad();
            }
        }, 500);
    }


    @Override
    public void onOptionClicked(int position, Object objectClicked) {
        mViewHolder.mDuoDrawerLayout.closeDrawer();
        // Positions 4 and 7 open a dialog or another activity and leave the title and selection
        // unchanged. Every other position must be a valid index into mTitles, since it sets the
        // title and selection before the switch.
        if (position == 4) {
            show_click_ad();
            Dialog_ratus();
        } else if (position == 7) {
            show_click_ad();
            startActivity(new Intent(getApplicationContext(),HowtoUse.class));
        } else {
            // Set the toolbar title
            setTitle(mTitles.get(position));
            mMenuAdapter.setViewSelected(position, true);

            // Navigate to the right fragment
            switch (position) {
                case 0:
                    goToFragment(new Home(), false);
                    break;
                case 1:
                    goToFragment(new History(), false);
                    break;
                case 2:
                    goToFragment(new FrndList(), false);
                    break;
                case 3:
                    goToFragment(new Support(), false);
                    break;
                case 5:
                    goToFragment(new Privacypolicy(), false);
                    break;
                case 6:
                    goToFragment(new Terms(), false);
                    break;


                // Positions with no case here still update the title and selection but load no
                // fragment.
                default:
                    break;
            }
        }
    }

    /**
     * Rate-us dialog, cancelable by back or outside touch. Both buttons dismiss it and count
     * toward an interstitial.
     */
    private void Dialog_ratus() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_rateus);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView btn_dialog_nothanks = (TextView) dialog.findViewById(R.id.btn_dialog_nothanks);
        TextView btn_dialog_ratenow = (TextView) dialog.findViewById(R.id.btn_dialog_ratenow);
        TextView dilog_title = (TextView) dialog.findViewById(R.id.dilog_title);
        TextView dilog_text = (TextView) dialog.findViewById(R.id.dilog_text);
        btn_dialog_nothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                show_click_ad();
            }
        });
        btn_dialog_ratenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                show_click_ad();
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        });
        dialog.show();

    }

    /**
     * Looks up the drawer, its menu view and the toolbar through the activity's findViewById. It
     * must be built after setContentView, or these lookups find nothing.
     */
    private class ViewHolder {
        private DuoDrawerLayout mDuoDrawerLayout;
        private DuoMenuView mDuoMenuView;
        private Toolbar mToolbar;

        ViewHolder() {
            mDuoDrawerLayout = (DuoDrawerLayout) findViewById(R.id.drawer);
            mDuoMenuView = (DuoMenuView) mDuoDrawerLayout.getMenuView();
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
        }
    }
}
