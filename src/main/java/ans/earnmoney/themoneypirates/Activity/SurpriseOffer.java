/*
 * Shows a one-time surprise offer: the stored "surpriseOffer" preference decides whether the claim
 * button is visible, and tapping it shows an interstitial ad. When that ad closes after the user
 * left the app through it, Webservice(1) posts to addSurpriseCreditForUser. A successful reply
 * stores the new balances and offer value, then hides the button. flagforWebservicecall carries
 * the left-app event from the ad listener to the close handler. mInterstitialAd is replaced by a
 * freshly loading ad each time one closes.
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SurpriseOffer extends AppCompatActivity {

    private ImageView btn_back;
    private TextView tv_title;
    private LinearLayout ll_adview, ll_adview2;
    /**
     * Created by initAd1 at startup and again after every close, so the listener has to be
     * attached again to each new instance.
     */
    private InterstitialAd mInterstitialAd;
    private AdView adView;
    private TextView btn_clickme, tv_surprise_text, footer_note;
    /**
     * Set only in onAdLeftApplication and never cleared here, so it stays true for the rest of
     * this activity's life.
     */
    private boolean flagforWebservicecall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surprise_offer);
        // setuptoolbar must run before the banner_ad calls below, because it is what finds
        // ll_adview and ll_adview2.
        setuptoolbar();
        init();
        MainActivity.banner_ad(ll_adview);
        MainActivity.banner_ad(ll_adview2);
    }

    private void setuptoolbar() {
        ll_adview = (LinearLayout) findViewById(R.id.ll_adview);
        ll_adview2 = (LinearLayout) findViewById(R.id.ll_adview2);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Surprise Offer");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        // Runs first because both the click handler and the setAdListener call below dereference
        // mInterstitialAd.
        initAd1();
        tv_surprise_text = (TextView) findViewById(R.id.tv_surprise_text);
        btn_clickme = (TextView) findViewById(R.id.btn_clickme);
        footer_note = (TextView) findViewById(R.id.footer_note);

        // A stored "0" means the offer is unclaimed and shows the button and footer. A "1" swaps
        // in the used message and hides both. Any other value, including a missing key, leaves the
        // layout defaults untouched.
        if (PreferenceUtil.getData(SurpriseOffer.this).getString("surpriseOffer", "").equalsIgnoreCase("0")) {
            btn_clickme.setVisibility(View.VISIBLE);
            footer_note.setVisibility(View.VISIBLE);
        } else if(PreferenceUtil.getData(SurpriseOffer.this).getString("surpriseOffer","").equalsIgnoreCase("1")){
            tv_surprise_text.setText("You already used this offer so wait for next Surprise offer."+" "+"Thank You!");
            btn_clickme.setVisibility(View.GONE);
            footer_note.setVisibility(View.INVISIBLE);
        }
        btn_clickme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.show_click_ad();
                // The ad is shown only when a connection exists and the ad has finished loading;
                // otherwise a toast explains why nothing happened.
                if (InternetConnection.checkConnection(SurpriseOffer.this)) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Toast.makeText(SurpriseOffer.this, "Wait Some Time Ad is Loading..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SurpriseOffer.this, "Intenet Connection Not Available..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Attached to the first instance only; onAdClosed carries it over to each replacement.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Credit the offer only after the user left the app through the ad
                if (flagforWebservicecall && PreferenceUtil.getData(SurpriseOffer.this).getString("surpriseOffer", "").equalsIgnoreCase("0")) {
                    if (InternetConnection.checkConnection(SurpriseOffer.this)) {
                        // The "0" check stops further credits once a successful reply has stored a
                        // different surpriseOffer value.
                        Webservice(1);
                    }
                }
                // initAd1 builds a new InterstitialAd without a listener, so this same listener is
                // reattached. Without that, later closes would neither credit nor reload.
                initAd1();
                mInterstitialAd.setAdListener(this);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // The only place the flag becomes true; onAdClosed reads it.
                flagforWebservicecall = true;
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

    private void initAd1() {
        // Takes the ad unit id from the admob_inter_id preference. Loading starts immediately, so
        // isLoaded() stays false until the load completes.
        mInterstitialAd = new InterstitialAd(SurpriseOffer.this);
        mInterstitialAd.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("admob_inter_id",""));
        AdRequest adRequest_interatial = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("36DCD9DFF778353E25F95C1CAD38C1BC").build();
        mInterstitialAd.loadAd(adRequest_interatial);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adView is null-checked in each lifecycle callback, so these calls are skipped while it
        // is unset.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Only action 1 does anything: it posts api_key, user_id and the device_id preference (sent as
     * credit_id), and Volley delivers the reply to the listener on the main thread.
     */
    private void Webservice(int action) {
        if (action == 1) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url+"addSurpriseCreditForUser", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Surprice", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Status "1" stores the three balance fields and the server's
                        // surpriseOffer value, then switches the screen to the same used state
                        // init shows for "1". If a key is missing, getString throws, the catch
                        // only prints the trace, and values already stored stay stored.
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            PreferenceUtil.putData(SurpriseOffer.this).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(SurpriseOffer.this).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                            PreferenceUtil.putData(SurpriseOffer.this).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(SurpriseOffer.this).putString("surpriseOffer", jsonObject.getString("surpriseOffer")).apply();
                            Toast.makeText(SurpriseOffer.this, "Congrates you got "+jsonObject.getString("CreditedPoints")+" Points.", Toast.LENGTH_SHORT).show();
                            tv_surprise_text.setText("You already used this offer so wait for next Surprise offer."+" "+"Thank You!");
                            btn_clickme.setVisibility(View.GONE);
                            footer_note.setVisibility(View.INVISIBLE);
                            MainActivity.AdMob_Call();
                        } else {
                            // Any status other than "1" only shows the server's message, leaving
                            // the stored offer value and the button as they were.
                            Toast.makeText(SurpriseOffer.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP error only shows a toast, so the button stays and the user
                    // can try again through another ad.
                    Toast.makeText(SurpriseOffer.this, "Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("api_key",PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(SurpriseOffer.this.getApplicationContext()).getString("user_id", ""));
                    params.put("credit_id",PreferenceUtil.getData(SurpriseOffer.this.getApplicationContext()).getString("device_id", ""));

                    return params;
                }
            };
            // The timeout is 30 seconds, and retry() rethrows at once, so a failed request is
            // never attempted a second time.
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
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            RequestQueue requestQueue = InternetConnection.requestQueue(SurpriseOffer.this);
            requestQueue.add(stringRequest);
        }
    }
}
