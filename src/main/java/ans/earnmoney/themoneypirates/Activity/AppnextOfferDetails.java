/*
 * Shows one offer from a map passed in the launching intent, sends the user to install the offered
 * app, and settles a two-part points credit with a server when the user comes back. onCreate fills
 * the views from the map, and the install button stores a per-title flag of "0" before opening the
 * app link. Every onResume then checks whether the offered package is on the device and, from that
 * and the stored flag, picks one of the numbered requests in Webservice. Each request is a Volley
 * POST whose response handler switches which of the install button, check-in button, success text
 * and fail text are visible, writes balances and flags to preferences, and may chain another
 * request. The map hashMap_detais and the preference keys built from its title are the state these
 * steps share.
 */
package ans.earnmoney.themoneypirates.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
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
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppnextOfferDetails extends AppCompatActivity {

    /**
     * These views are looked up once in init and later shown or hidden by the response handlers,
     * so init has to run before any request is sent.
     */
    private TextView tv_title, app_title, app_desc, app_desc_tag,
            tv_offer_credit, tv_Success_text, tv_fail_text,app_checkin_date;

    private TextView tv_already_text;

    private boolean fleg_first_time = true;

    private LinearLayout ll_adview,ll_adview1;

    private ImageView btn_back, app_icon,iv_banner;
    private CardView btn_install,btn_checkin;

    /**
     * Offer fields read by key (title, desc, urlImg, urlImgWide, urlApp, androidPackage,
     * revenueRate, revenueRate_install, revenueRate_after_install, tco_name). It is set once in
     * init from the intent extra and read by every click handler, onResume and every request built
     * in Webservice.
     */
    private HashMap<String, String> hashMap_detais;


    private boolean flag_forstap=false;

    private boolean flag_overlimit=false;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view with findViewById,
        // which returns null for ids not in the current layout.
        setContentView(R.layout.activity_appnext_offer_details);
        init();

        // Runs after init because ll_adview and ll_adview1 are only assigned there.
        MainActivity.banner_ad(ll_adview);
        MainActivity.banner_ad(ll_adview1);

    }

    private void init() {

        // getExtras returns null when the intent has no extras, and hashMap_detais then stays
        // unset. The setText calls below read the map right away, so the launching intent has to
        // put it under single_offer_details.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra has to be a HashMap; its values are read as Strings everywhere below.
            hashMap_detais = (HashMap<String, String>) bundle.getSerializable("single_offer_details");
        }

        ll_adview = (LinearLayout) findViewById(R.id.ll_adview);
        ll_adview1 = (LinearLayout) findViewById(R.id.ll_adview1);

        btn_back = (ImageView) findViewById(R.id.btn_back);
        app_icon = (ImageView) findViewById(R.id.app_icon);

        app_title = (TextView) findViewById(R.id.app_title);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        app_checkin_date = (TextView) findViewById(R.id.app_checkin_date);
        app_desc_tag = (TextView) findViewById(R.id.app_desc_tag);
        tv_offer_credit =(TextView) findViewById(R.id.tv_offer_credit);
        app_desc = (TextView) findViewById(R.id.app_desc);
        btn_install = (CardView) findViewById(R.id.btn_install);
        btn_checkin = (CardView) findViewById(R.id.btn_after_checkin);
        tv_title =(TextView)findViewById(R.id.tv_title);
        tv_Success_text =(TextView) findViewById(R.id.tv_Success_text);
        tv_fail_text =(TextView) findViewById(R.id.tv_fail_text);

        tv_title.setText("Hot Offer Details");

        // revenueRate is shown as the offer's points, while the two credit requests send
        // revenueRate_install and revenueRate_after_install separately.
        tv_offer_credit.setText("POINTS : "+hashMap_detais.get("revenueRate"));

        app_title.setText(hashMap_detais.get("title"));
        app_desc.setText(hashMap_detais.get("desc"));
        Picasso.with(getApplicationContext()).
                load(hashMap_detais.get("urlImg")).
                into(app_icon);

        // resize(400, 400).centerInside() scales the wide image to fit inside a 400 by 400 box and
        // keeps its aspect ratio, so a 1200 by 600 banner is decoded as 400 by 200.
        Picasso.with(getApplicationContext()).
                load(hashMap_detais.get("urlImgWide"))
                .resize(400, 400).centerInside().
                into(iv_banner);


        btn_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.show_click_ad();

                // Writing "0" marks the offer as started. The next onResume that finds the package
                // installed reads this value and requests the first-half credit (action 1) instead
                // of only checking status (action 2).
                PreferenceUtil.putData(getApplicationContext()).putString(hashMap_detais.get("title")+"_install_credit_flag","0").apply();
                PreferenceUtil.putData(getApplicationContext()).putString(hashMap_detais.get("tco_name")+"_after_install_credit_flag","0").apply();

                try {
                    // urlApp is opened with ACTION_VIEW, so whichever app handles that URI takes
                    // over the screen. When the user returns, onResume runs the install check
                    // again.
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(hashMap_detais.get("urlApp")));
                    startActivity(myIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No application can handle this request."
                            + "Please install a webbrowser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        btn_checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.show_click_ad();

                // The second-half credit (action 5) is only requested when a connection is
                // reported. The dialog is shown first so the action 5 handler can hide it on
                // success, on another server status, on bad JSON or on a network error.
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    MainActivity.show_dialog(AppnextOfferDetails.this);
                    Webservice(5);
                } else {
                    Toast.makeText(AppnextOfferDetails.this, "Internet Connection Not Available..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.show_click_ad();
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MainActivity.show_click_ad();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(adView!=null){
            adView.resume();
        }
        // This runs on every resume, including the return from the app opened by the install
        // button. The credit state is therefore worked out again from the device and the server
        // each time.
        boolean flag_installed = false;

        // GET_META_DATA asks for extra metadata on each entry; the loop below uses only
        // packageName.
        final List<ApplicationInfo> packages = getPackageManager().
                getInstalledApplications(PackageManager.GET_META_DATA);

                /* loop through apps to determine if app is installed */
        for (ApplicationInfo packageInfo: packages) {

            // Matching ignores case and keeps looping after a hit. If androidPackage is missing,
            // get returns null and equalsIgnoreCase(null) is false for every package, so the offer
            // counts as not installed.
            if (packageInfo.packageName.equalsIgnoreCase(hashMap_detais.get("androidPackage"))) {
                flag_installed = true;
            }
        }

        // Example: the user taps install, so the title_install_credit_flag key holds "0". After
        // installing and returning, flag_installed is true and "0" sends action 1. Once action 1
        // succeeds it writes "1", so the next resume takes the else branch and sends action 2. If
        // the app was installed before the button was ever tapped, the key is missing, getString
        // returns the default "", and action 2 is sent as well.
        if (flag_installed) {

            if(PreferenceUtil.getData(getApplicationContext()).getString(hashMap_detais.get("title")+"_install_credit_flag","").equalsIgnoreCase("0")){

                if (InternetConnection.checkConnection(AppnextOfferDetails.this)) {
                    MainActivity.show_dialog(AppnextOfferDetails.this);
                    Webservice(1); //for add install credit.
                }
            }else {

                if (InternetConnection.checkConnection(AppnextOfferDetails.this)) {
                    MainActivity.show_dialog(AppnextOfferDetails.this);
                    Webservice(2); //for check install credit.
                }

            }
        }else {

            // Package not found: action 3 asks the server whether this offer was already used. The
            // answer decides between showing the install button, showing the success text, or
            // requesting action 4.
            if (InternetConnection.checkConnection(AppnextOfferDetails.this)) {
                MainActivity.show_dialog(AppnextOfferDetails.this);
                Webservice(3); //for  check offer not installed.
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(adView!=null){
            adView.pause();
        }
    }

    /**
     * Picks one of five requests by chek_action: 1 posts the first-half install credit, 2 and 3
     * post to checkHotOfferWallUsed (2 when the package is installed, 3 when it is not), 4 posts
     * to userBlockForHotOfferWall, and 5 posts the second-half credit. Any other value sends
     * nothing. Callers show the dialog before calling, and the handlers hide it. Every branch
     * builds its request the same way and sets the same 20-second timeout and retry policy.
     */
    private void Webservice(final int chek_action){
        if(chek_action==1){ //For Add install credit.

            // Volley delivers onResponse and onErrorResponse on the main thread, so these handlers
            // can change views directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url+"addAppInstallCredit",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("bonus_1", response);
                            try {

                                final JSONObject jsonObject = new JSONObject(response);

                                // status is read as a string and compared ignoring case. A missing
                                // status, or any other key read with getString that is missing,
                                // throws JSONException; that skips the rest of the handler, and
                                // the catch block only hides the dialog.
                                if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                                    // Three balances from the response are stored, and
                                    // MainActivity.tv_total_points is then set from the stored net
                                    // balance, so the shown value matches what was saved.
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserTotalBalance",jsonObject.getString("UserTotalBalance")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserNetBalance",jsonObject.getString("UserNetBalance")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserReedemBalance",jsonObject.getString("UserReedemBalance")).apply();
                                    MainActivity.tv_total_points.setText(PreferenceUtil.getData(getApplicationContext()).getString("UserNetBalance",""));

                                    // After the first half is credited, the install button is
                                    // hidden and the check-in button shown; that button leads to
                                    // action 5.
                                    btn_install.setVisibility(View.GONE);
                                    tv_fail_text.setVisibility(View.GONE);
                                    tv_Success_text.setVisibility(View.GONE);
                                    btn_checkin.setVisibility(View.VISIBLE);
                                    app_checkin_date.setVisibility(View.VISIBLE);

                                    PreferenceUtil.putData(getApplicationContext()).putString("is_installoffer","1").apply();

                                    // Setting "1" moves later resumes from action 1 to action 2,
                                    // so the first half is not requested again from this device
                                    // while the preference remains.
                                    PreferenceUtil.putData(getApplicationContext()).putString(hashMap_detais.get("title")+"_install_credit_flag","1").apply();
                                    // The date from after_install_request_time is stored under a
                                    // title-based key because the action 2 handler reads it back
                                    // to rebuild the check-in label on a later visit.
                                    PreferenceUtil.putData(getApplicationContext()).putString(hashMap_detais.get("title")+"_chek_in_date",jsonObject.getString("after_install_request_time")).apply();

                                    app_checkin_date.setText("You will get on this date "+jsonObject.getString("after_install_request_time")+" second half Points.");

                                    Toast.makeText(getApplicationContext(),"Congrates You Got First Half "+hashMap_detais.get("revenueRate_install")+"Points For This Application Installation!",Toast.LENGTH_SHORT).show();

                                }else if(jsonObject.getString("status").equalsIgnoreCase("27")){

                                    // Status 27 hides both buttons and the success text and shows
                                    // the server's message in the fail text.
                                    btn_install.setVisibility(View.GONE);
                                    tv_Success_text.setVisibility(View.GONE);
                                    btn_checkin.setVisibility(View.GONE);
                                    tv_fail_text.setText(jsonObject.getString("message"));
                                    tv_fail_text.setVisibility(View.VISIBLE);

                                } else  if(jsonObject.getString("status").equalsIgnoreCase("28")){

                                    // Status 28, like any other status, only shows the server
                                    // message as a toast. Views and the flag are left unchanged,
                                    // so the flag stays "0" and the next resume with the package
                                    // installed sends action 1 again.
                                    Toast.makeText(getApplicationContext(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();

                                }else{
                                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                                // The dialog hide and the ad call run after any status branch,
                                // while the JSONException path below only hides the dialog.
                                MainActivity.hide_dialog();
                                MainActivity.show_click_ad();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                MainActivity.hide_dialog();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error or timeout only the dialog is hidden and the
                            // error logged; views and preferences keep their previous state.
                            MainActivity.hide_dialog();
                            Log.e("Error", error.toString());
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it builds the POST body and form-encodes each
                    // pair. user_id and device_id come from preferences with "" as the default, so
                    // a missing value is sent as an empty field.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("app_title",hashMap_detais.get("title"));
                    params.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id", ""));
                    // credit_points carries the install part of the reward as given in the offer
                    // map.
                    params.put("credit_points",hashMap_detais.get("revenueRate_install"));
                    params.put("package_name",hashMap_detais.get("androidPackage"));
                    params.put("credit_id",PreferenceUtil.getData(getApplicationContext()).getString("device_id", ""));
                    // the api key is left out of the log
                    Map<String, String> loggedParams = new HashMap<String, String>(params);
                    loggedParams.remove("api_key");
                    Log.e("params 1", loggedParams.toString());
                    return params;
                }
            };

            // getCurrentTimeout gives each attempt 20 seconds. retry rethrows the error it
            // receives, so Volley reports a timeout to the error listener instead of sending the
            // request again.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 20 * 1000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 20 * 1000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            // The queue comes from InternetConnection.requestQueue; adding the request lets Volley
            // send it off the main thread and call the listeners above when it finishes.
            RequestQueue requestQueue= InternetConnection.requestQueue(this);
            requestQueue.add(stringRequest);

        }else if(chek_action==2){ //For after checkin credit check.

            // Same endpoint and parameters as action 3; only the handling of the answer differs,
            // because here the package is already on the device.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url+"checkHotOfferWallUsed",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("bonus_2", response);
                            try {

                                JSONObject jsonObject = new JSONObject(response);

                                // Status 27 hides both buttons and the success text and shows a
                                // fixed fail message instead of the server's text.
                                if (jsonObject.getString("status").equalsIgnoreCase("27")) {

                                    btn_install.setVisibility(View.GONE);
                                    tv_Success_text.setVisibility(View.GONE);
                                    btn_checkin.setVisibility(View.GONE);
                                    tv_fail_text.setText("Sorry You Are Not Continue With This Offer.This Application Already Installed In Your Smartphone.");
                                    tv_fail_text.setVisibility(View.VISIBLE);

                                    MainActivity.hide_dialog();

                                } else if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                                    // With install_credit_flag "1" and after_install_credit_flag
                                    // "0", the screen is set up for check-in again: the check-in
                                    // button and the date label are shown.
                                    if (jsonObject.getString("install_credit_flag").equalsIgnoreCase("1") &&
                                            jsonObject.getString("after_install_credit_flag").equalsIgnoreCase("0")) {


                                        btn_install.setVisibility(View.GONE);
                                        tv_Success_text.setVisibility(View.GONE);
                                        btn_checkin.setVisibility(View.VISIBLE);
                                        tv_fail_text.setVisibility(View.GONE);
                                        app_checkin_date.setVisibility(View.VISIBLE);

                                        // The date comes from the preference written by the action
                                        // 1 handler. If that handler never ran on this device, the
                                        // default "" leaves the label without a date.
                                        app_checkin_date.setText("You will get on this date "+PreferenceUtil.getData(getApplicationContext()).getString(hashMap_detais.get("title")+"_chek_in_date","")
                                                +" second half Points.");

                                    } else if (jsonObject.getString("install_credit_flag").equalsIgnoreCase("1") &&
                                            jsonObject.getString("after_install_credit_flag").equalsIgnoreCase("1")) {

                                        // With both flags "1", only the success text is shown. Any
                                        // other pair of flag values leaves the views as they were
                                        // and only hides the dialog.
                                        btn_install.setVisibility(View.GONE);
                                        tv_Success_text.setVisibility(View.VISIBLE);
                                        btn_checkin.setVisibility(View.GONE);
                                        tv_fail_text.setVisibility(View.GONE);
                                    }

                                    MainActivity.hide_dialog();

                                } else if (jsonObject.getString("status").equalsIgnoreCase("0")) {

                                    // Status 0 for an installed app leads to action 4. The current
                                    // dialog is hidden first and a new one shown, so the action 4
                                    // handler has one to hide.
                                    MainActivity.hide_dialog();

                                    if (InternetConnection.checkConnection(getApplicationContext())) {
                                        MainActivity.show_dialog(AppnextOfferDetails.this);
                                        Webservice(4);
                                    }
                                }

                                MainActivity.show_click_ad();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                MainActivity.hide_dialog();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MainActivity.hide_dialog();
                            Log.e("Error", error.toString());
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("hot_offer_wall_tag",hashMap_detais.get("title"));
                    params.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id", ""));
                    params.put("package_name",hashMap_detais.get("androidPackage"));
                    params.put("credit_id",PreferenceUtil.getData(getApplicationContext()).getString("device_id", ""));
                    // the api key is left out of the log
                    Map<String, String> loggedParams = new HashMap<String, String>(params);
                    loggedParams.remove("api_key");
                    Log.e("params 2", loggedParams.toString());
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 20 * 1000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 20 * 1000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            // Each call creates its own StringRequest, so a request chained from a handler does
            // not reuse the one that just finished.
            RequestQueue requestQueue= InternetConnection.requestQueue(this);
            requestQueue.add(stringRequest);

        }else if(chek_action==3){ //if Application not installed

            StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url+"checkHotOfferWallUsed",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("bonus_3", response);
                            try {

                                JSONObject jsonObject = new JSONObject(response);

                                // Unlike the action 2 handler, status 27 here does not hide the
                                // check-in button; it only hides the install button and success
                                // text and shows a fixed fail message.
                                if (jsonObject.getString("status").equalsIgnoreCase("27")) {

                                    btn_install.setVisibility(View.GONE);
                                    tv_Success_text.setVisibility(View.GONE);
                                    tv_fail_text.setVisibility(View.VISIBLE);

                                    tv_fail_text.setText("Sorry You Are Not Continue With This Offer.This Application Already Installed In Your Smartphone.");
                                    MainActivity.hide_dialog();

                                }
                                else if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                                    // First half credited, but the package is no longer found on
                                    // the device: the fail text is shown and action 4 is
                                    // requested. The dialog is hidden before the new one is shown.
                                    if (jsonObject.getString("install_credit_flag").equalsIgnoreCase("1") &&
                                            jsonObject.getString("after_install_credit_flag").equalsIgnoreCase("0")) {

                                        MainActivity.hide_dialog();

                                        btn_install.setVisibility(View.GONE);
                                        tv_Success_text.setVisibility(View.GONE);
                                        btn_checkin.setVisibility(View.GONE);
                                        tv_fail_text.setVisibility(View.VISIBLE);

                                        if (InternetConnection.checkConnection(getApplicationContext())) {
                                            MainActivity.show_dialog(AppnextOfferDetails.this);
                                            Webservice(4);
                                        }

                                    } else if (jsonObject.getString("install_credit_flag").equalsIgnoreCase("1") &&
                                            jsonObject.getString("after_install_credit_flag").equalsIgnoreCase("1")) {

                                        // Both flags "1": only the success text is shown, the same
                                        // end state the action 5 handler sets after a successful
                                        // check-in.
                                        MainActivity.hide_dialog();

                                        btn_install.setVisibility(View.GONE);
                                        tv_Success_text.setVisibility(View.VISIBLE);
                                        btn_checkin.setVisibility(View.GONE);
                                        tv_fail_text.setVisibility(View.GONE);
                                    }

                                } else if (jsonObject.getString("status").equalsIgnoreCase("0")) {

                                    // Status 0 leaves only the install button visible, the start
                                    // state of an offer the user has not taken yet.
                                    MainActivity.hide_dialog();

                                    btn_install.setVisibility(View.VISIBLE);
                                    tv_Success_text.setVisibility(View.GONE);
                                    btn_checkin.setVisibility(View.GONE);
                                    tv_fail_text.setVisibility(View.GONE);

                                }

                                MainActivity.show_click_ad();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                MainActivity.hide_dialog();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MainActivity.hide_dialog();
                            Log.e("Error", error.toString());
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("hot_offer_wall_tag",hashMap_detais.get("title"));
                    params.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id", ""));
                    params.put("package_name",hashMap_detais.get("androidPackage"));
                    params.put("credit_id",PreferenceUtil.getData(getApplicationContext()).getString("device_id", ""));
                    // the api key is left out of the log
                    Map<String, String> loggedParams = new HashMap<String, String>(params);
                    loggedParams.remove("api_key");
                    Log.e("params 3", loggedParams.toString());
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 20 * 1000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 20 * 1000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            RequestQueue requestQueue= InternetConnection.requestQueue(this);
            requestQueue.add(stringRequest);

        }else if(chek_action==4){ //For block user

            // Sent from the status 0 branch of the action 2 handler and the first-half branch of
            // the action 3 handler, with the same parameters as those checks.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url+"userBlockForHotOfferWall",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("bonus_4", response);
                            try {

                                final JSONObject jsonObject = new JSONObject(response);
                                // Only status 1 changes views: the install button and success text
                                // are hidden and the fail text shown with whatever text it already
                                // holds. Any other status leaves the screen as it is.
                                if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                                    btn_install.setVisibility(View.GONE);
                                    tv_Success_text.setVisibility(View.GONE);
                                    tv_fail_text.setVisibility(View.VISIBLE);

                                }

                                MainActivity.hide_dialog();
                                MainActivity.show_click_ad();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                MainActivity.hide_dialog();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MainActivity.hide_dialog();
                            Log.e("Error", error.toString());
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("hot_offer_wall_tag",hashMap_detais.get("title"));
                    params.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id", ""));
                    params.put("package_name",hashMap_detais.get("androidPackage"));
                    params.put("credit_id",PreferenceUtil.getData(getApplicationContext()).getString("device_id", ""));
                    // the api key is left out of the log
                    Map<String, String> loggedParams = new HashMap<String, String>(params);
                    loggedParams.remove("api_key");
                    Log.e("params 4", loggedParams.toString());
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 20 * 1000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 20 * 1000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            RequestQueue requestQueue= InternetConnection.requestQueue(this);
            requestQueue.add(stringRequest);

        }else if(chek_action==5){ //for after checkin
            // Reached only from the check-in button, and credits revenueRate_after_install.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url+"addAfterAppInstallCredit",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("bonus_5", response);
                            try {

                                final JSONObject jsonObject = new JSONObject(response);

                                if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                                    // Same balance update as in the action 1 handler: three stored
                                    // values, then the counter in MainActivity is set from the
                                    // stored net balance.
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserTotalBalance",jsonObject.getString("UserTotalBalance")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserNetBalance",jsonObject.getString("UserNetBalance")).apply();
                                    PreferenceUtil.putData(getApplicationContext()).putString("UserReedemBalance",jsonObject.getString("UserReedemBalance")).apply();
                                    MainActivity.tv_total_points.setText(PreferenceUtil.getData(getApplicationContext()).getString("UserNetBalance",""));

                                    // Both buttons are hidden and the success text shown, the same
                                    // state actions 2 and 3 set when both server flags are "1".
                                    btn_install.setVisibility(View.GONE);
                                    btn_checkin.setVisibility(View.GONE);
                                    tv_Success_text.setVisibility(View.VISIBLE);
                                    tv_fail_text.setVisibility(View.GONE);

                                    PreferenceUtil.putData(getApplicationContext()).putString("is_installoffer","1").apply();

                                    // Written under the title-based key, next to the install flag
                                    // and check-in date for this offer.
                                    PreferenceUtil.putData(getApplicationContext()).putString(hashMap_detais.get("title")+"_after_install_credit_flag","1").apply();

                                    Toast.makeText(getApplicationContext(),"Congrates You Got Second Half "+hashMap_detais.get("revenueRate_after_install")+"Points For This Application Installation!",Toast.LENGTH_SHORT).show();


                                }else{
                                    // Any other status shows the server message and leaves the
                                    // check-in button visible, so the user can tap it again.
                                    Toast.makeText(AppnextOfferDetails.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                                MainActivity.hide_dialog();
                                MainActivity.show_click_ad();


                            } catch (JSONException e) {
                                e.printStackTrace();
                                MainActivity.hide_dialog();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MainActivity.hide_dialog();
                            Log.e("Error", error.toString());
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("app_title",hashMap_detais.get("title"));
                    params.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id", ""));
                    // credit_points here is revenueRate_after_install, the second part of the
                    // reward.
                    params.put("credit_points",hashMap_detais.get("revenueRate_after_install"));
                    params.put("package_name",hashMap_detais.get("androidPackage"));
                    params.put("credit_id",PreferenceUtil.getData(getApplicationContext()).getString("device_id", ""));
                    // the api key is left out of the log
                    Map<String, String> loggedParams = new HashMap<String, String>(params);
                    loggedParams.remove("api_key");
                    Log.e("params 5", loggedParams.toString());
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 20 * 1000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 20 * 1000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            RequestQueue requestQueue= InternetConnection.requestQueue(this);
            requestQueue.add(stringRequest);
        }

    }
}
