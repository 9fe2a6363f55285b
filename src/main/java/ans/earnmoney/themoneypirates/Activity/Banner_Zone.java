/*
 * Lists up to four banner-ad tasks and credits the user once for each one they leave the app
 * through. Each task's state is a preference flag, "AdMobBanner_one" to "AdMobBanner_four": "0"
 * means pending, so its row is shown with a live banner and a listener, and "1" means done, so its
 * row is hidden. onCreate reads the flags and builds the rows. When the user leaves the app
 * through a banner, the listener sets the flag to "1" and calls AddCredit, which posts to the
 * server. A success reply overwrites balances and flags; a network error sets that task's flag
 * back to "0".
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
import ans.earnmoney.themoneypirates.Common.MyTextView;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.R;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Banner_Zone extends AppCompatActivity {


    private ImageView btn_back;
    private TextView tv_title;

    /**
     * Clickable row for each of the four tasks; each is hidden as soon as its task is credited or
     * found done.
     */
    private LinearLayout btn_Banner_AdMob_one, btn_Banner_AdMob_two, btn_Banner_AdMob_three, btn_Banner_AdMob_four;

    private LinearLayout layout_banner;
    /**
     * Point labels for the four rows, filled once in onCreate from preferences.
     */
    private TextView tv_points_one, tv_points_two, tv_points_three, tv_points_four;

    private TextView tv_complete;
    /**
     * Container for the always-on banner at the top, separate from the four task banners; its
     * AdView is created only when a connection exists.
     */
    private LinearLayout adView;
    AdView adVieww;
    private LinearLayout adView_one;
    /**
     * Each adViewN is created only when its flag is "0", so it stays null for a finished task.
     */
    AdView adView1;
    private LinearLayout adView_two;
    AdView adView2;
    private LinearLayout adView_three;
    AdView adView3;
    private LinearLayout adView_four;
    AdView adView4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner__zone);

        setuptoolbar();
        btn_Banner_AdMob_one = (LinearLayout) findViewById(R.id.btn_Banner_AdMob_one);
        btn_Banner_AdMob_two = (LinearLayout) findViewById(R.id.btn_Banner_AdMob_two);
        btn_Banner_AdMob_three = (LinearLayout) findViewById(R.id.btn_Banner_AdMob_three);
        btn_Banner_AdMob_four = (LinearLayout) findViewById(R.id.btn_Banner_AdMob_four);

        layout_banner = (LinearLayout) findViewById(R.id.layout_banner);
        tv_points_one = (TextView) findViewById(R.id.tv_points_one);
        tv_points_two = (TextView) findViewById(R.id.tv_points_two);
        tv_points_three = (TextView) findViewById(R.id.tv_points_three);
        tv_points_four = (TextView) findViewById(R.id.tv_points_four);

        tv_complete = (MyTextView) findViewById(R.id.tv_complete);



        // The stored value is shown with " Points" appended; an absent key gives " Points" alone.
        tv_points_one.setText(PreferenceUtil.getData(getApplicationContext()).getString("Banner AdMob1_points","") + " Points");
        tv_points_two.setText(PreferenceUtil.getData(getApplicationContext()).getString("Banner AdMob1_points","") + " Points");
        tv_points_three.setText(PreferenceUtil.getData(getApplicationContext()).getString("Banner AdMob1_points","") + " Points");
        tv_points_four.setText(PreferenceUtil.getData(getApplicationContext()).getString("Banner AdMob1_points","") + " Points");

        adView = (LinearLayout) findViewById(R.id.adView);
        adView_one = (LinearLayout) findViewById(R.id.adView_one);
        adView_two = (LinearLayout) findViewById(R.id.adView_two);
        adView_three = (LinearLayout) findViewById(R.id.adView_three);
        adView_four = (LinearLayout) findViewById(R.id.adView_four);


        // The top banner is added only when online; offline its container is collapsed with GONE
        // so it takes no space.
        if (InternetConnection.checkConnection(getApplicationContext())) {
            adView.setVisibility(View.VISIBLE);
            adVieww = new AdView(getApplicationContext());
            adVieww.setAdSize(AdSize.BANNER);
            adVieww.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("admob_banner_id1", ""));
            // Devices registered as test devices get test ads from this request; all other devices
            // get live ads.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("90EAFDA970AB1F43F50C235A56A8E653")
                    .addTestDevice("76F194692C9F872C23AB190A1A36FFAF")
                    .build();
            adView.addView(adVieww);

            adVieww.loadAd(adRequest);
        }
        else
        {
            adView.setVisibility(View.GONE);
        }



        // The exact string "0" opens the task; any other value, including a missing key (the ""
        // default), hides the row.
        if (PreferenceUtil.getData(getApplicationContext()).getString("AdMobBanner_one", "").equals("0")) {
            btn_Banner_AdMob_one.setVisibility(View.VISIBLE);
            adView1 = new AdView(getApplicationContext());
            adView1.setAdSize(AdSize.BANNER);
            adView1.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("admob_banner_id1", ""));
            AdRequest adRequest1 = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("90EAFDA970AB1F43F50C235A56A8E653")
                    .addTestDevice("76F194692C9F872C23AB190A1A36FFAF")
                    .build();
            // The banner is attached to its container before loadAd, so it shows as soon as the ad
            // arrives.
            adView_one.addView(adView1);

            adView1.loadAd(adRequest1);
        } else {
            btn_Banner_AdMob_one.setVisibility(View.GONE);
        }

        if (PreferenceUtil.getData(getApplicationContext()).getString("AdMobBanner_two", "").equals("0")) {
            btn_Banner_AdMob_two.setVisibility(View.VISIBLE);
            adView2 = new AdView(getApplicationContext());
            adView2.setAdSize(AdSize.BANNER);
            adView2.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("admob_banner_id1", ""));
            AdRequest adRequest2 = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("90EAFDA970AB1F43F50C235A56A8E653")
                    .addTestDevice("76F194692C9F872C23AB190A1A36FFAF")
                    .build();
            adView_two.addView(adView2);

            adView2.loadAd(adRequest2);
        } else {
            btn_Banner_AdMob_two.setVisibility(View.GONE);
        }

        if (PreferenceUtil.getData(getApplicationContext()).getString("AdMobBanner_three", "").equals("0")) {
            btn_Banner_AdMob_three.setVisibility(View.VISIBLE);
            adView3 = new AdView(getApplicationContext());
            adView3.setAdSize(AdSize.BANNER);
            adView3.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("admob_banner_id1", ""));
            AdRequest adRequest3 = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("90EAFDA970AB1F43F50C235A56A8E653")
                    .addTestDevice("76F194692C9F872C23AB190A1A36FFAF")
                    .build();
            adView_three.addView(adView3);

            adView3.loadAd(adRequest3);
        } else {
            btn_Banner_AdMob_three.setVisibility(View.GONE);
        }

        if (PreferenceUtil.getData(getApplicationContext()).getString("AdMobBanner_four", "").equals("0")) {
            btn_Banner_AdMob_four.setVisibility(View.VISIBLE);
            adView4 = new AdView(getApplicationContext());
            adView4.setAdSize(AdSize.BANNER);
            adView4.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("admob_banner_id1", ""));
            AdRequest adRequest4 = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("90EAFDA970AB1F43F50C235A56A8E653")
                    .addTestDevice("76F194692C9F872C23AB190A1A36FFAF")
                    .build();
            adView_four.addView(adView4);

            adView4.loadAd(adRequest4);
        } else {
            btn_Banner_AdMob_four.setVisibility(View.GONE);
        }


        // The completion text replaces the whole list only when all four flags are exactly "1". A
        // mix such as "1","1","0","1" keeps the list, with only the third row visible.
        if (PreferenceUtil.getData(getApplicationContext()).getString("AdMobBanner_one", "").equals("1")
                && PreferenceUtil.getData(getApplicationContext()).getString("AdMobBanner_two", "").equals("1")
                && PreferenceUtil.getData(getApplicationContext()).getString("AdMobBanner_three", "").equals("1")
                && PreferenceUtil.getData(getApplicationContext()).getString("AdMobBanner_four", "").equals("1")
                ) {
            layout_banner.setVisibility(View.GONE);
            tv_complete.setVisibility(View.VISIBLE);
        } else {
            layout_banner.setVisibility(View.VISIBLE);
            tv_complete.setVisibility(View.GONE);
        }


        // Uses the same test as the creation block above, so the listener is attached only to an
        // AdView that exists.
        if (PreferenceUtil.getData(getApplicationContext()).getString("AdMobBanner_one", "").equals("0")) {

            // Only onAdLeftApplication does work; the other overrides just call the base class.
            adView1.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    // The flag is checked again at the moment of leaving. After the first credit
                    // it reads "1", so later clicks on the same banner do not credit again.
                    if (PreferenceUtil.getData(getApplicationContext()).getString("AdMobBanner_one", "").equals("0")) {
                        if (InternetConnection.checkConnection(getApplicationContext())) {
                            // Tag 33 identifies this task to the server and to the error handler,
                            // which maps it back to "AdMobBanner_one".
                            AddCredit(33);
                            // The flag is set to "1" locally before the server replies, which
                            // blocks a double credit while the request is in flight. The error
                            // listener sets it back to "0" if the request fails.
                            PreferenceUtil.putData(getApplicationContext()).putString("AdMobBanner_one", "1").apply();
                            btn_Banner_AdMob_one.setVisibility(View.GONE);
                        } else
                        {
                            // When offline, no credit is sent and the flag stays "0". The screen
                            // closes so the task can be tried again later.
                            Toast.makeText(Banner_Zone.this, "Internet Connection Not Available.", Toast.LENGTH_SHORT).show();
                            finish();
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
                }
            });
        }


        if (PreferenceUtil.getData(getApplicationContext()).getString("AdMobBanner_two", "").equals("0")) {

            adView2.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (PreferenceUtil.getData(getApplicationContext()).getString("AdMobBanner_two", "").equals("0")) {
                        if (InternetConnection.checkConnection(getApplicationContext())) {
                            // Tag 36 maps back to "AdMobBanner_two" in the error handler.
                            AddCredit(36);
                            PreferenceUtil.putData(getApplicationContext()).putString("AdMobBanner_two", "1").apply();
                            btn_Banner_AdMob_two.setVisibility(View.GONE);
                        } else
                        {
                            Toast.makeText(Banner_Zone.this, "Internet Connection Not Available.", Toast.LENGTH_SHORT).show();
                            finish();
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
                }
            });
        }

        if (PreferenceUtil.getData(getApplicationContext()).getString("AdMobBanner_three", "").equals("0")) {

            adView3.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (PreferenceUtil.getData(getApplicationContext()).getString("AdMobBanner_three", "").equals("0")) {
                        if (InternetConnection.checkConnection(getApplicationContext())) {
                            // Tag 37 maps back to "AdMobBanner_three" in the error handler.
                            AddCredit(37);
                            PreferenceUtil.putData(getApplicationContext()).putString("AdMobBanner_three", "1").apply();
                            btn_Banner_AdMob_three.setVisibility(View.GONE);
                        } else
                        {
                            Toast.makeText(Banner_Zone.this, "Internet Connection Not Available.", Toast.LENGTH_SHORT).show();
                            finish();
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
                }
            });
        }

        if (PreferenceUtil.getData(getApplicationContext()).getString("AdMobBanner_four", "").equals("0")) {

            adView4.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (PreferenceUtil.getData(getApplicationContext()).getString("AdMobBanner_four", "").equals("0")) {
                        if (InternetConnection.checkConnection(getApplicationContext())) {
                            // Tag 38 falls through to "AdMobBanner_four" in the error handler's
                            // tag mapping.
                            AddCredit(38);
                            PreferenceUtil.putData(getApplicationContext()).putString("AdMobBanner_four", "1").apply();
                            btn_Banner_AdMob_four.setVisibility(View.GONE);
                        } else
                        {
                            Toast.makeText(Banner_Zone.this, "Internet Connection Not Available.", Toast.LENGTH_SHORT).show();
                            finish();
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
                }
            });
        }


    }


    /**
     * The toolbar back icon and the system back key both call MainActivity.show_click_ad() before
     * this screen closes.
     */
    private void setuptoolbar() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Instant Earning Task 1");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.show_click_ad();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        MainActivity.show_click_ad();
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Sends one credit request for the given tag through the shared Volley queue. The reply is
     * handled on the main thread, where it updates stored balances and task flags.
     */
    private void AddCredit(final int tag) {
        // POST to the base URL with "addBannerCredit" appended; the form fields come from
        // getParams below.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, PreferenceUtil.Base_url + "addBannerCredit",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The raw reply is logged before parsing, so it can be inspected even when
                        // the JSON is malformed.
                        Log.e("addBannercredits", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Status "1" is success. Any status other than "1" or "52" is ignored
                            // with no message, and the local flag stays "1".
                            if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                                PreferenceUtil.putData(getApplicationContext()).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("CreditedPoints", jsonObject.getString("CreditedPoints")).apply();
                                // The server's copy of all four flags replaces the local ones. The
                                // visible rows only change to match them the next time onCreate
                                // runs.
                                PreferenceUtil.putData(getApplicationContext()).putString("AdMobBanner_one", jsonObject.getString("AdMobBanner_one")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AdMobBanner_two", jsonObject.getString("AdMobBanner_two")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AdMobBanner_three", jsonObject.getString("AdMobBanner_three")).apply();
                                PreferenceUtil.putData(getApplicationContext()).putString("AdMobBanner_four", jsonObject.getString("AdMobBanner_four")).apply();
                                // Writes straight into a static view of MainActivity so the new
                                // net balance shows there at once.
                                MainActivity.tv_total_points.setText(jsonObject.getString("UserNetBalance"));
                            } else if (jsonObject.getString("status").equalsIgnoreCase("52")) {
                                Toast.makeText(Banner_Zone.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON, or lacks a field read above, is only
                            // printed; no balance or flag changes after the failing read.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Displaying error message on the screen
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                        Log.e("Error", error.toString());
                        // Only a network or HTTP error resets the flag to "0", so the task becomes
                        // clickable again the next time the screen opens. For example, tag 36
                        // resets "AdMobBanner_two", and any tag other than 33, 36 or 37 resets
                        // "AdMobBanner_four".
                        PreferenceUtil.putData(getApplicationContext()).putString(tag == 33 ? "AdMobBanner_one" : tag == 36 ? "AdMobBanner_two" : tag == 37 ? "AdMobBanner_three" : "AdMobBanner_four", "0").apply();
                    }
                }) {

            // getParams is called when the request is sent, so it reads the user and device ids
            // from preferences at that moment.
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters

                params.put("api_key", PreferenceUtil.Apikey);
                params.put("user_id",  PreferenceUtil.getData(getApplicationContext()).getString("user_id",""));
                // The numeric tag is sent as its decimal string, for example "37".
                params.put("credit_tag", String.valueOf(tag));
                // "credit_id" carries the stored "device_id"; it is empty if that key was never
                // saved.
                params.put("credit_id", PreferenceUtil.getData(getApplicationContext()).getString("device_id",""));

                //returning parameters
                return params;
            }
        };

        // A custom policy replaces Volley's default.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Each attempt waits up to 20000 ms (20 seconds) before timing out.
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

        // The queue comes from InternetConnection rather than a new queue for each request.
        RequestQueue requestQueue = InternetConnection.requestQueue(this);
        requestQueue.add(stringRequest);
    }


}
