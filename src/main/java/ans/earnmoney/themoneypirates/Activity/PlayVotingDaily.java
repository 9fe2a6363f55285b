package ans.earnmoney.themoneypirates.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayVotingDaily extends AppCompatActivity implements View.OnClickListener {
    private AdView banner_adView;
    private LinearLayout ll_adview;
    private ImageView btn_back;
    private TextView tv_simple_t_point, tv_title, tv_count_simple_task, txt_desc;

    private Button cv_button1, cv_button2;

    private InterstitialAd mInterstitialAd, mInterstitialAd1;
    private int interratialAd_count;
    private LinearLayout ll_complete;
    private RelativeLayout ll_simple_main;
    private String txt = "";

    // Set to 1 once the user has left the app through the second interstitial ad
    private int flag_click_ad = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_task2);

        setuptoolbar();

        init();
    }

    private void setuptoolbar() {
        ll_adview = (LinearLayout) findViewById(R.id.ll_adview);

        banner_ad();
        AdMob();
        AdMob1();

        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_count_simple_task = (TextView) findViewById(R.id.tv_count_simple_task);

        tv_count_simple_task.setVisibility(View.VISIBLE);

        tv_title.setText("Super Task 2");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.show_click_ad();
                finish();
            }
        });

    }

    public void banner_ad() {

        if (InternetConnection.checkConnection(getApplicationContext())) {
            banner_adView = new AdView(getApplicationContext());
            banner_adView.setAdSize(AdSize.BANNER);
            banner_adView.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("admob_banner_id1", ""));

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("A30D3F1A75D72D59482F45AE7A58CC42".toUpperCase())
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB".toUpperCase())

                    .build();
            ll_adview.addView(banner_adView);

            banner_adView.loadAd(adRequest);
        }
        else {
            ll_adview.setVisibility(View.GONE);
        }

    }


    private void init() {
        txt = "1. Click on button 1 and just view ad and close it "
                + PreferenceUtil.getData(getApplicationContext()).getString("simple_task_count2", "") + " times." + "\n2. Then Button 2 will Visible." +
                "\n3. Now click on button 2 one ad will display you can click on that displayed ad and explore it completly then return to app and get your Points.";

        cv_button1 = (Button) findViewById(R.id.cv_button1);
        cv_button2 = (Button) findViewById(R.id.cv_button2);

        ll_complete = (LinearLayout) findViewById(R.id.ll_complete);
        ll_simple_main = (RelativeLayout) findViewById(R.id.ll_simple_main);


        tv_simple_t_point = (TextView) findViewById(R.id.tv_simple_t_point);
        txt_desc = (TextView) findViewById(R.id.txt_desc);

        tv_simple_t_point.setText("Get " + PreferenceUtil.getData(getApplicationContext()).getString("Simple Task2_points", "") + " Points Instantly");
        txt_desc.setText(txt);

        cv_button1.setOnClickListener(this);
        cv_button2.setOnClickListener(this);

        if (PreferenceUtil.getData(getApplicationContext()).getString("simple_task_count_flag2", "").equalsIgnoreCase("1")) {
            ll_simple_main.setVisibility(View.GONE);
            ll_complete.setVisibility(View.VISIBLE);
            tv_count_simple_task.setText(PreferenceUtil.getData(getApplicationContext()).getString("simple_task_count2", ""));
        } else if (PreferenceUtil.getData(getApplicationContext()).getString("simple_task_count_flag2", "").equalsIgnoreCase("0")) {
            ll_complete.setVisibility(View.GONE);
            ll_simple_main.setVisibility(View.VISIBLE);
            tv_count_simple_task.setText(String.valueOf(PreferenceUtil.getData(getApplicationContext()).getInt("simple_task_count_local2", 0)));
        }


        interratialAd_count = PreferenceUtil.getData(getApplicationContext()).getInt("simple_task_count_local2", 0);

        if (interratialAd_count == Integer.parseInt(PreferenceUtil.getData(getApplicationContext()).getString("simple_task_count2", ""))) {
            cv_button1.setClickable(false);
            cv_button2.setClickable(true);

            cv_button1.setBackgroundResource(R.drawable.btn_normal_primary_tran);
            cv_button2.setBackgroundResource(R.drawable.btn_normal_primary);

        } else {
            cv_button1.setClickable(true);
            cv_button2.setClickable(false);

            cv_button1.setBackgroundResource(R.drawable.btn_normal_primary);
            cv_button2.setBackgroundResource(R.drawable.btn_normal_primary_tran);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MainActivity.show_click_ad();
        finish();
    }

    @Override
    public void onClick(View v) {

        if (cv_button1 == v) {
            MainActivity.show_click_ad();
            show_click_ad();

        } else if (cv_button2 == v) {

            show_click_ad();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        interratialAd_count = PreferenceUtil.getData(getApplicationContext()).getInt("simple_task_count_local2", 0);
        if (interratialAd_count == Integer.parseInt(PreferenceUtil.getData(getApplicationContext()).getString("simple_task_count2", ""))) {
            cv_button1.setClickable(false);
            cv_button2.setClickable(true);

            cv_button1.setBackgroundResource(R.drawable.btn_normal_primary_tran);
            cv_button2.setBackgroundResource(R.drawable.btn_normal_primary);
        } else {
            cv_button1.setClickable(true);
            cv_button2.setClickable(false);

            cv_button1.setBackgroundResource(R.drawable.btn_normal_primary);
            cv_button2.setBackgroundResource(R.drawable.btn_normal_primary_tran);

        }
    }


    public void AdMob() {

        mInterstitialAd = new InterstitialAd(getApplicationContext());

        mInterstitialAd.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("admob_inter_id", ""));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("A30D3F1A75D72D59482F45AE7A58CC42".toUpperCase())
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB".toUpperCase())
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                PreferenceUtil.putData(PlayVotingDaily.this.getApplicationContext()).putInt("simple_task_count_local2", PreferenceUtil.getData(PlayVotingDaily.this.getApplicationContext()).getInt("simple_task_count_local2", 0) + 1).apply();

                tv_count_simple_task.setText(String.valueOf(PreferenceUtil.getData(PlayVotingDaily.this.getApplicationContext()).getInt("simple_task_count_local2", 0)));
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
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

    public void AdMob_Call() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            AdMob();
        }
    }


    public void AdMob1() {

        mInterstitialAd1 = new InterstitialAd(getApplicationContext());

        mInterstitialAd1.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("admob_inter_id", ""));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("A30D3F1A75D72D59482F45AE7A58CC42".toUpperCase())
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB".toUpperCase())
                .build();
        mInterstitialAd1.loadAd(adRequest);
        mInterstitialAd1.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (flag_click_ad == 1) {
                    flag_click_ad = 0;
                    if (InternetConnection.checkConnection(getApplicationContext())) {
                        Webservice(1);
                    } else {
                        Toast.makeText(PlayVotingDaily.this, "Internet Connection Not Available.", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

                Toast.makeText(PlayVotingDaily.this, "Click Successfully", Toast.LENGTH_SHORT).show();

                flag_click_ad = 1;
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

    public void AdMob_Call1() {
        if (mInterstitialAd1.isLoaded()) {
            mInterstitialAd1.show();
            AdMob1();
        }
    }


    public void show_click_ad() {
        interratialAd_count = PreferenceUtil.getData(getApplicationContext()).getInt("simple_task_count_local2", 0);

        if (interratialAd_count < Integer.parseInt(PreferenceUtil.getData(getApplicationContext()).getString("simple_task_count2", ""))) {
            AdMob_Call();
        } else {
            AdMob_Call1();
        }

        if (interratialAd_count == Integer.parseInt(PreferenceUtil.getData(getApplicationContext()).getString("simple_task_count2", ""))) {
            cv_button1.setClickable(false);
            cv_button2.setClickable(true);

            cv_button1.setBackgroundResource(R.drawable.btn_normal_primary_tran);
            cv_button2.setBackgroundResource(R.drawable.btn_normal_primary);

        } else {
            cv_button1.setClickable(true);
            cv_button2.setClickable(false);

            cv_button1.setBackgroundResource(R.drawable.btn_normal_primary);
            cv_button2.setBackgroundResource(R.drawable.btn_normal_primary_tran);

        }
    }


    private void Webservice(final int action) {
        if (action == 1) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    PreferenceUtil.Base_url + "addSimpleTask2Credit",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Surprice", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                                    PreferenceUtil.putData(PlayVotingDaily.this).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                                    PreferenceUtil.putData(PlayVotingDaily.this).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                                    PreferenceUtil.putData(PlayVotingDaily.this).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();

                                    PreferenceUtil.putData(PlayVotingDaily.this).putString("simple_task_count_flag2", jsonObject.getString("simple_task_count_flag2")).apply();

                                    MainActivity.tv_total_points.setText(jsonObject.getString("UserNetBalance"));

                                    Toast.makeText(PlayVotingDaily.this, "Congrates you got " + jsonObject.getString("CreditedPoints") + " Points.", Toast.LENGTH_SHORT).show();

                                    ll_simple_main.setVisibility(View.GONE);
                                    ll_complete.setVisibility(View.VISIBLE);

                                    MainActivity.AdMob_Call();


                                }
                                else {

                                    Toast.makeText(PlayVotingDaily.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(PlayVotingDaily.this, "Please try again later.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(PlayVotingDaily.this, "Please try again later.", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id", ""));
                    params.put("credit_id", PreferenceUtil.getData(getApplicationContext()).getString("device_id", ""));

                    return params;
                }
            };
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 30000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 30000;
                }

                @Override
                public void retry(VolleyError volleyError) throws VolleyError {
                    throw volleyError;
                }
            });
            RequestQueue requestQueue = InternetConnection.requestQueue(this);
            requestQueue.add(stringRequest);
        }
    }

}
