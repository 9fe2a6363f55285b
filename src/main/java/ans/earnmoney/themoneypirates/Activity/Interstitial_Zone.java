/*
 * Shows a screen of ad buttons and earns the user balance credit through a server call when
 * certain interstitial ads are clicked or, for AppLovin, when a video finishes. onCreate reads the
 * point labels and the per-network visibility flags from stored preferences and adds a banner. It
 * preloads the AdMob, AppLovin and AppNext interstitials only while their completion flags
 * InterAd_8, InterAd_7 and InterAd_1 equal "0". A button tap checks connectivity, shows the
 * preloaded ad and starts loading the next one. Ad callbacks call AddCredit with a per-network
 * tag, and its reply rewrites the stored balances and completion flags and the static balance view
 * in MainActivity.
 */
package ans.earnmoney.themoneypirates.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdOpened;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own ad buttons, while the toolbar's back button gets a
 * separate anonymous listener in setuptoolbar.
 */
public class Interstitial_Zone extends AppCompatActivity implements View.OnClickListener {

    private ImageView btn_back;
    private TextView tv_title;

    AdView banner_adView;

    /**
     * One tappable row per ad network, each shown or hidden in onCreate from a stored visibility
     * flag.
     */
    private LinearLayout btn_app_nxt,btn_rev_mob,btn_lead_bolt,btn_StarApp,
            btn_NativeX,btn_ChartBoost,btn_AppLovin,btn_AdMob,btn_InMobi;

    /**
     * Point labels filled once in onCreate from stored strings, and only the AppNext, AppLovin and
     * AdMob labels get the " Points" suffix.
     */
    private TextView tv_Appnext_points,tv_RevMob_points,tv_LeadBolt_points,tv_StarApp_points,
            tv_NativeX_points,tv_ChartBoost_points,tv_AppLovin_points,tv_AdMob_points,tv_InMobi_points;

    /**
     * layout_inter_ad wraps the ad rows, and adView is the container that receives the banner
     * created at runtime.
     */
    private LinearLayout layout_inter_ad,adView;

    /**
     * Shown in place of the ad rows once all three completion flags read "1".
     */
    private TextView tv_complete;

    public boolean fullscreenIsLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_interstitial_zone);

        // Runs after setContentView because it looks up toolbar views in the inflated layout.
        setuptoolbar();

        adView=(LinearLayout)findViewById(R.id.adView);

        layout_inter_ad =(LinearLayout)findViewById(R.id.layout_inter_ad);

        btn_app_nxt=(LinearLayout)findViewById(R.id.btn_app_nxt);
        btn_rev_mob=(LinearLayout)findViewById(R.id.btn_rev_mob);
        btn_lead_bolt=(LinearLayout)findViewById(R.id.btn_lead_bolt);
        btn_StarApp=(LinearLayout)findViewById(R.id.btn_StarApp);
        btn_NativeX=(LinearLayout)findViewById(R.id.btn_NativeX);
        btn_ChartBoost=(LinearLayout)findViewById(R.id.btn_ChartBoost);
        btn_AppLovin=(LinearLayout)findViewById(R.id.btn_AppLovin);
        btn_AdMob=(LinearLayout)findViewById(R.id.btn_AdMob);
        btn_InMobi=(LinearLayout)findViewById(R.id.btn_InMobi);

        tv_Appnext_points=(TextView)findViewById(R.id.tv_Appnext_points);
        tv_RevMob_points=(TextView)findViewById(R.id.tv_RevMob_points);
        tv_LeadBolt_points=(TextView)findViewById(R.id.tv_LeadBolt_points);
        tv_StarApp_points=(TextView)findViewById(R.id.tv_StarApp_points);
        tv_NativeX_points=(TextView)findViewById(R.id.tv_NativeX_points);
        tv_ChartBoost_points=(TextView)findViewById(R.id.tv_ChartBoost_points);
        tv_AppLovin_points=(TextView)findViewById(R.id.tv_AppLovin_points);
        tv_AdMob_points=(TextView)findViewById(R.id.tv_AdMob_points);
        tv_InMobi_points=(TextView)findViewById(R.id.tv_InMobi_points);
        tv_complete=(TextView)findViewById(R.id.tv_complete);

        // A missing key falls back to "", so with no stored value the AppNext label reads "
        // Points" and the RevMob label stays empty.
        tv_Appnext_points.setText(PreferenceUtil.getData(getApplicationContext()).getString("Interstitial AppNext_points","")+" Points");
        tv_RevMob_points.setText(PreferenceUtil.getData(getApplicationContext()).getString("Interstitial RevMob_points",""));
        tv_LeadBolt_points.setText(PreferenceUtil.getData(getApplicationContext()).getString("Interstitial LeadBolt_points",""));
        tv_StarApp_points.setText(PreferenceUtil.getData(getApplicationContext()).getString("Interstitial StartApp_points",""));
        tv_NativeX_points.setText(PreferenceUtil.getData(getApplicationContext()).getString("Interstitial NativeX_points",""));
        tv_ChartBoost_points.setText(PreferenceUtil.getData(getApplicationContext()).getString("Interstitial ChartBoost_points",""));
        tv_AppLovin_points.setText(PreferenceUtil.getData(getApplicationContext()).getString("Interstitial AppLovin_points","")+" Points");
        tv_AdMob_points.setText(PreferenceUtil.getData(getApplicationContext()).getString("Interstitial AdMob_points","")+" Points");
        tv_InMobi_points.setText(PreferenceUtil.getData(getApplicationContext()).getString("Interstitial InMobi_points",""));

        // All nine rows share this listener, but onClick only has branches for the AppNext,
        // AppLovin and AdMob rows.
        btn_app_nxt.setOnClickListener(this);
        btn_rev_mob.setOnClickListener(this);
        btn_lead_bolt.setOnClickListener(this);
        btn_StarApp.setOnClickListener(this);
        btn_NativeX.setOnClickListener(this);
        btn_ChartBoost.setOnClickListener(this);
        btn_AppLovin.setOnClickListener(this);
        btn_AdMob.setOnClickListener(this);
        btn_InMobi.setOnClickListener(this);


        // The banner is built and attached only when a connection is reported, otherwise its
        // container is collapsed with GONE.
        if(InternetConnection.checkConnection(getApplicationContext())){

            adView.setVisibility(View.VISIBLE);

            banner_adView=new AdView(getApplicationContext());
            banner_adView.setAdSize(AdSize.BANNER);
            // The banner unit id comes from preferences under admob_banner_id1 and is "" when
            // absent.
            banner_adView.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("admob_banner_id1",""));

            // Builds the banner request and registers two devices as test devices.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("76F194692C9F872C23AB190A1A36FFAF")
                    .build();

            adView.addView(banner_adView);
            banner_adView.loadAd(adRequest);

        }else{
            adView.setVisibility(View.GONE);
        }

        // Separate connectivity check for the ad rows, and when offline the activity shows a toast
        // and closes.
        if(InternetConnection.checkConnection(getApplicationContext())){

            // Two-level gate: the completion flag must be exactly "0" and the visibility flag "1"
            // in any case before the row shows and the ad is preloaded, so a missing completion
            // flag ("") hides the row too.
            if(PreferenceUtil.getData(getApplicationContext()).getString("InterAd_1","").equals("0")){
                if(PreferenceUtil.getData(getApplicationContext()).getString("InterstitialAppNextVisible","").equalsIgnoreCase("1")){
                    btn_app_nxt.setVisibility(View.VISIBLE);
                    AppNext();
                }else{
                    btn_app_nxt.setVisibility(View.GONE);
                }
            }else{
                btn_app_nxt.setVisibility(View.GONE);
            }

            // RevMob, LeadBolt, StartApp, NativeX, ChartBoost and InMobi rows depend only on their
            // visibility flag and load no ad here.
            if(PreferenceUtil.getData(getApplicationContext()).getString("InterstitialRevMobVisible","").equalsIgnoreCase("1")){
                btn_rev_mob.setVisibility(View.VISIBLE);
            }else{
                btn_rev_mob.setVisibility(View.GONE);
            }

            if(PreferenceUtil.getData(getApplicationContext()).getString("InterstitialLeadBoltVisible","").equalsIgnoreCase("1")){
                btn_lead_bolt.setVisibility(View.VISIBLE);
            }else{
                btn_lead_bolt.setVisibility(View.GONE);
            }

            if(PreferenceUtil.getData(getApplicationContext()).getString("InterstitialStartAppVisible","").equalsIgnoreCase("1")){
                btn_StarApp.setVisibility(View.VISIBLE);
            }else{
                btn_StarApp.setVisibility(View.GONE);
            }

            if(PreferenceUtil.getData(getApplicationContext()).getString("InterstitialNativeXVisible","").equalsIgnoreCase("1")){
                btn_NativeX.setVisibility(View.VISIBLE);
            }else{
                btn_NativeX.setVisibility(View.GONE);
            }

            if(PreferenceUtil.getData(getApplicationContext()).getString("InterstitialChartBoostVisible","").equalsIgnoreCase("1")){
                btn_ChartBoost.setVisibility(View.VISIBLE);
            }else{
                btn_ChartBoost.setVisibility(View.GONE);
            }

            // Same gate as AppNext, using InterAd_7, and Applovin only fetches the SDK instance
            // because readiness is checked at tap time.
            if(PreferenceUtil.getData(getApplicationContext()).getString("InterAd_7","").equals("0")){
                if(PreferenceUtil.getData(getApplicationContext()).getString("InterstitialAppLovinVisible","").equalsIgnoreCase("1")){
                    btn_AppLovin.setVisibility(View.VISIBLE);
                    Applovin();
                }else{
                    btn_AppLovin.setVisibility(View.GONE);
                }
            }else{
                btn_AppLovin.setVisibility(View.GONE);
            }

            // Same gate using InterAd_8, and AdMob starts a load whose callbacks set
            // adMobIsLoaded.
            if(PreferenceUtil.getData(getApplicationContext()).getString("InterAd_8","").equals("0")){
                if(PreferenceUtil.getData(getApplicationContext()).getString("InterstitialAdMobVisible","").equalsIgnoreCase("1")){
                    btn_AdMob.setVisibility(View.VISIBLE);
                    AdMob();
                }else {
                    btn_AdMob.setVisibility(View.GONE);
                }
            }else{
                btn_AdMob.setVisibility(View.GONE);
            }


            if(PreferenceUtil.getData(getApplicationContext()).getString("InterstitialInMobiVisible","").equalsIgnoreCase("1")){
                btn_InMobi.setVisibility(View.VISIBLE);
            }else{
                btn_InMobi.setVisibility(View.GONE);
            }

            // The rows hide only when all three flags equal "1". For example "1","1","0" keeps
            // them visible, as does any missing flag. INVISIBLE keeps the rows' space in the
            // layout while the completion text appears.
            if(PreferenceUtil.getData(getApplicationContext()).getString("InterAd_1","").equals("1") &&
                    PreferenceUtil.getData(getApplicationContext()).getString("InterAd_7","").equals("1") &&
                    PreferenceUtil.getData(getApplicationContext()).getString("InterAd_8","").equals("1")
                    ){

                layout_inter_ad.setVisibility(View.INVISIBLE);
                tv_complete.setVisibility(View.VISIBLE);

            }else {

                layout_inter_ad.setVisibility(View.VISIBLE);
                tv_complete.setVisibility(View.GONE);
            }

        }else{
            // finish does not stop onCreate, but nothing after this branch runs anyway.
            Toast.makeText(this, "Internet Connection Not Available.", Toast.LENGTH_SHORT).show();
            finish();
        }


    }

    /**
     * Looks up the toolbar views, sets the fixed title and wires the back button.
     */
    private void setuptoolbar() {
        btn_back=(ImageView)findViewById(R.id.btn_back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("Instant Earning Task 2");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls MainActivity's static show_click_ad before closing, matching the system
                // back path in onBackPressed.
                MainActivity.show_click_ad();
                finish();
            }
        });
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    public void onBackPressed() {
        // Calls show_click_ad before the default back handling finishes the activity.
        MainActivity.show_click_ad();
        super.onBackPressed();
    }

    /**
     * Each handled row re-checks connectivity at tap time. When offline it toasts and closes the
     * activity instead of showing an ad.
     */
    @Override
    public void onClick(View v) {

        if(v==btn_app_nxt){
            if(InternetConnection.checkConnection(getApplicationContext())){
                MainActivity.show_click_ad();
                AppNextCall();
            }else{
                Toast.makeText(this, "Internet Connection Not Available.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        else if (v==btn_AppLovin){
            if(InternetConnection.checkConnection(getApplicationContext())){
                MainActivity.show_click_ad();
                Appplovin_call();
            }else{
                Toast.makeText(this, "Internet Connection Not Available.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        else if(v==btn_AdMob){
            if(InternetConnection.checkConnection(getApplicationContext())){
                MainActivity.show_click_ad();
                // AdMob is also gated on adMobIsLoaded, which the load listener sets, and
                // AdMob_Call checks isLoaded again before showing.
                if (adMobIsLoaded){
                    AdMob_Call();
                }else {
                    Toast.makeText(this, "Ad not ready click after sometime.", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this, "Internet Connection Not Available.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

    /*** AdMob****/

    InterstitialAd mInterstitialAd;
    /**
     * Starts false, so a tap before onAdLoaded fires gets the "not ready" toast, and a failed load
     * sets it back to false.
     */
    public boolean adMobIsLoaded=false;
    /**
     * Creates a new InterstitialAd and replaces the field. It runs from onCreate and again after
     * each show, so the next ad is already loading.
     */
    private void AdMob(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("admob_inter_id",""));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // The listener is attached after loadAd is called, and its callbacks refer to the instance
        // created in this call.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adMobIsLoaded=false;
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the app means the user followed the ad. Credit tag 31 is sent only while
                // InterAd_8 is still "0" and a connection exists, and the row hides at once even
                // though the flag changes only when the server replies.
                if(PreferenceUtil.getData(getApplicationContext()).getString("InterAd_8","").equals("0")){
                    if(InternetConnection.checkConnection(getApplicationContext())){
                        AddCredit(31);
                        btn_AdMob.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adMobIsLoaded=true;
            }
        });
    }
    private void AdMob_Call(){
        // Shows the loaded ad, then calls AdMob to reload into the field. The shown instance keeps
        // the listener attached when it was created, so its click still earns credit.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            AdMob();
        } else {
            Toast.makeText(getApplicationContext(),"Ad Not ready click after sometime.", Toast.LENGTH_SHORT).show();
        }
    }
    /*** AdMob End ****/

    /******** Applovin*****/

    private AppLovinSdk sdk;
    private AppLovinAd currentAd;
    /**
     * Holds the most recently created dialog, which the video-end callback dismisses through this
     * field.
     */
    private AppLovinInterstitialAdDialog interstitialAdDialog;
    /**
     * Fetches the shared SDK instance used to build dialogs, and it is called again after each
     * show.
     */
    public void Applovin(){
        sdk=AppLovinSdk.getInstance(getApplicationContext());
    }
    public void Appplovin_call(){
        // Readiness comes from the static AppLovin check, not from a flag kept by this class.
        if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
            // A new dialog and a new set of listeners are built on every tap that finds an ad
            // ready.
            interstitialAdDialog = AppLovinInterstitialAd.create(sdk,this);
            interstitialAdDialog.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {

                }

                @Override
                public void failedToReceiveAd(int i) {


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

            // A click earns credit tag 30 while InterAd_7 reads "0" and a connection exists.
            interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    Log.e("AppLoveinInter","clicked");
                    if(PreferenceUtil.getData(getApplicationContext()).getString("InterAd_7","").equals("0")){
                        if(InternetConnection.checkConnection(getApplicationContext())){
                            AddCredit(30);
                            btn_AppLovin.setVisibility(View.GONE);
                        }
                    }

                }
            });

            interstitialAdDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {

                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                    // On video end the dialog is dismissed and the same tag 30 credit is sent.
                    // Both this and the click callback read the stored flag, which changes only
                    // after the server reply, so a click followed by a finished video can send two
                    // requests.
                    interstitialAdDialog.dismiss();
                    Log.e("AppLoveinVideo","clicked");

                    if(PreferenceUtil.getData(getApplicationContext()).getString("InterAd_7","").equals("0")){
                        if(InternetConnection.checkConnection(getApplicationContext())){
                            AddCredit(30);
                            btn_AppLovin.setVisibility(View.GONE);
                        }
                    }

                }
            });

            // Shows the dialog and then refreshes the SDK reference for the next tap.
            interstitialAdDialog.show();
            Applovin();

        }else {
            Toast.makeText(getApplicationContext(),"Ad Not ready click after sometime.", Toast.LENGTH_SHORT).show();
        }

    }
    /******** Applovin*****/

    /********* AppNexts********/
    private Interstitial interstitial_Ad;
    /**
     * Builds the AppNext interstitial from the stored app id and starts its load.
     */
    private void AppNext(){
        interstitial_Ad = new Interstitial(this, PreferenceUtil.getData(getApplicationContext()).getString("appnext_app_id",""));
        interstitial_Ad.loadAd();
        // Stops the back button from closing the ad.
        interstitial_Ad.setBackButtonCanClose(false);
        interstitial_Ad.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                Log.e("AppNext","clicked");
                // A click earns credit tag 24 while InterAd_1 is "0" and a connection exists, and
                // the AppNext row hides at once.
                if(PreferenceUtil.getData(getApplicationContext()).getString("InterAd_1","").equals("0")){
                    if(InternetConnection.checkConnection(getApplicationContext())){
                       AddCredit(24);
                        btn_app_nxt.setVisibility(View.GONE);
                    }
                }

            }
        });

        interstitial_Ad.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {

            }
        });

        interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
            }
        });
    }
    private void AppNextCall(){
        // Shows the loaded ad, then calls AppNext to build and load a replacement, so the next tap
        // sees that new instance.
        if (interstitial_Ad.isAdLoaded()) {
            interstitial_Ad.showAd();
            AppNext();
        }
        else{
            Toast.makeText(getApplicationContext(),"Ad Not ready click after sometime.", Toast.LENGTH_SHORT).show();
        }


    }
    /********* AppNexts********/

    /** Add credit after an ad is clicked ***/
    private void AddCredit(final int tag){
        // Sends an asynchronous form POST to the base URL plus addInterstitialCredit, and Volley
        // delivers the reply to these listeners on the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url + "addInterstitialCredit",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("commmo_respoce", response);

                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // Only a status of "1" changes anything, and any other status is
                            // ignored with no message to the user.
                            if(jsonObject.getString("status").equalsIgnoreCase("1")){


                                // Each key is written with its own apply. A missing key throws
                                // JSONException partway through, so if InterAd_7 were absent, the
                                // balances and InterAd_1 would be stored but InterAd_7, InterAd_8
                                // and the balance view would not change.
                                PreferenceUtil.putData(getApplicationContext())
                                        .putString("UserTotalBalance",jsonObject.getString("UserTotalBalance"))
                                        .apply();

                                PreferenceUtil.putData(getApplicationContext())
                                        .putString("UserReedemBalance",jsonObject.getString("UserReedemBalance"))
                                        .apply();

                                PreferenceUtil.putData(getApplicationContext())
                                        .putString("UserNetBalance",jsonObject.getString("UserNetBalance"))
                                        .apply();

                                PreferenceUtil.putData(getApplicationContext())
                                        .putString("CreditedPoints",jsonObject.getString("CreditedPoints"))
                                        .apply();

                                // These server flags drive the gates in onCreate and in every ad
                                // callback. This screen's layout reflects them only on the next
                                // onCreate, apart from the row the callback already hid.
                                PreferenceUtil.putData(getApplicationContext())
                                        .putString("InterAd_1",jsonObject.getString("InterAd_1"))
                                        .apply();
                                PreferenceUtil.putData(getApplicationContext())
                                        .putString("InterAd_7",jsonObject.getString("InterAd_7"))
                                        .apply();
                                PreferenceUtil.putData(getApplicationContext())
                                        .putString("InterAd_8",jsonObject.getString("InterAd_8"))
                                        .apply();

                                // Writes the net balance straight into MainActivity's static text
                                // view.
                                MainActivity.tv_total_points.setText(jsonObject.getString("UserNetBalance"));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network, timeout and server errors all end here with the error text shown as a
                // toast, and nothing is stored.
                Toast.makeText(getApplicationContext(),error.toString(), Toast.LENGTH_SHORT).show();
                Log.e("Error",error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<String, String>();
                params.put("api_key",PreferenceUtil.Apikey);
                params.put("user_id",PreferenceUtil.getData(getApplicationContext()).getString("user_id",""));
                params.put("credit_tag", String.valueOf(tag));
                params.put("credit_id",PreferenceUtil.getData(getApplicationContext()).getString("device_id",""));
                return params;
            }

        };

        // Custom policy: each attempt waits 20000 ms, and retry rethrows the error, so the first
        // timeout or failure is final and goes to the error listener.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 20000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 20000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });

        // Queues the request on the queue obtained from InternetConnection for this activity.
        RequestQueue requestQueue= InternetConnection.requestQueue(this);
        requestQueue.add(stringRequest);

    }
}
