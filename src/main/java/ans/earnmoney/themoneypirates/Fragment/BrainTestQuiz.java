/*
 * Shows a one-time "visit and earn" offer whose state comes from the stored "surpriseOffer"
 * preference, and credits points through a server call after the user leaves the app from an
 * interstitial ad. onCreateView inflates the layout and runs init, which loads the first ad, sets
 * the views from that preference and wires up the button and the ad listener. A click shows the
 * loaded ad. onAdLeftApplication sets a flag, and onAdClosed, if the flag is set and the offer is
 * still "0", posts the credit request through Webservice(1). A successful response stores the new
 * balances and offer state and hides the offer views.
 */
package ans.earnmoney.themoneypirates.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ans.earnmoney.themoneypirates.Activity.MainActivity;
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
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrainTestQuiz extends Fragment {
    private View view;
    private InterstitialAd mInterstitialAd;
    private TextView btn_clickme, footer_note;
    private RelativeLayout rl_demo_img;
    private TextView tv_surprise_text;
    /**
     * Set to true only in onAdLeftApplication and not cleared anywhere here, so once the user has
     * left through an ad, any later ad close while the offer is still "0" sends the credit
     * request.
     */
    private boolean flagforWebservicecall = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_visit_earn, container, false);
        init();
        return view;
    }

    private void init() {
        initAd1();
        tv_surprise_text = (TextView) view.findViewById(R.id.tv_surprise_text);
        rl_demo_img = (RelativeLayout) view.findViewById(R.id.rl_demo_img);
        btn_clickme = (TextView) view.findViewById(R.id.btn_clickme);
        footer_note = (TextView) view.findViewById(R.id.footer_note);
        // "0" means the offer is open and "1" means it is used. Any other value, including the
        // empty default, matches neither branch, so the views keep the visibility the layout gives
        // them.
        if (PreferenceUtil.getData(getActivity()).getString("surpriseOffer", "").equalsIgnoreCase("0")) {
            tv_surprise_text.setText("Click Now,Visit Advertising Site & Earn " + PreferenceUtil.getData(getActivity()).getString("surpriseOffer_points", "") + " Points Now");
            btn_clickme.setVisibility(View.VISIBLE);
            footer_note.setVisibility(View.VISIBLE);
            rl_demo_img.setVisibility(View.VISIBLE);
        } else if (PreferenceUtil.getData(getActivity()).getString("surpriseOffer", "").equalsIgnoreCase("1")) {
            tv_surprise_text.setText("You already used this offer so wait for next Visit And Earn offer. Thank You!");
            btn_clickme.setVisibility(View.GONE);
            footer_note.setVisibility(View.GONE);
            rl_demo_img.setVisibility(View.GONE);
        }
        btn_clickme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // This static call runs on every click, before the connection and ad-loaded
                 // checks.
                 MainActivity.show_click_ad();
                if (InternetConnection.checkConnection(getActivity())) {
                    // If the ad has not finished loading, nothing is queued; the user only gets a
                    // toast and must tap again.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Toast.makeText(getActivity(),"Wait Some Time Ad is Loading..",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Intenet Connection Not Available..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // This relies on initAd1 having already run at the start of init; otherwise
        // mInterstitialAd would still be null here.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Credit the offer only if the user left the app through the ad
                if (flagforWebservicecall) {

                    if (PreferenceUtil.getData(getActivity()).getString("surpriseOffer", "").equalsIgnoreCase("0")) {

                        if (InternetConnection.checkConnection(getActivity())) {
                            Webservice(1);


                        }

                    }

                }
                // An interstitial is shown only once, so a new one is built and loaded. Because
                // initAd1 replaces the field, this same listener must be attached to the new
                // instance, or later opens and closes would go unheard.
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
                // Records that the user followed the ad out of the app; onAdClosed checks this
                // before crediting.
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
        mInterstitialAd = new InterstitialAd(getActivity());
        // The ad unit id is read from preferences; if none is stored, the empty default is used.
        mInterstitialAd.setAdUnitId(PreferenceUtil.getData(getActivity()).getString("admob_inter_id", ""));
        // The request registers two test-device ids so that those devices are served test ads.
        AdRequest adRequest_interatial = new AdRequest.Builder().addTestDevice("A3CD10A5CF24F630A45A91854B7C282D").addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest_interatial);

    }

    /**
     * Only action 1 is handled; any other value does nothing.
     */
    private void Webservice(int action) {
        if (action == 1) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    PreferenceUtil.Base_url + "addSurpriseCreditForUser", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The response arrives asynchronously. If the fragment has been detached by
                    // then, getActivity() is null and preferences and toasts cannot be reached, so
                    // the callback stops here.
                    if (getActivity() == null) return;
                    Log.e("Surprice", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // When status is "1", the returned balances and the new surpriseOffer
                        // value are copied into preferences, so the next init shows the used
                        // state.
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            PreferenceUtil.putData(getActivity()).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(getActivity()).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                            PreferenceUtil.putData(getActivity()).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(getActivity()).putString("surpriseOffer", jsonObject.getString("surpriseOffer")).apply();
                            Toast.makeText(getActivity(), "Congrates you got " + jsonObject.getString("CreditedPoints") + " Points.", Toast.LENGTH_SHORT).show();
                            // Applies the same text and visibility as the "1" branch in init, so
                            // the current screen updates without being rebuilt.
                            tv_surprise_text.setText("You already used this offer so wait for next Visit And Earn offer. Thank You!");
                            btn_clickme.setVisibility(View.GONE);
                            footer_note.setVisibility(View.GONE);
                            rl_demo_img.setVisibility(View.GONE);
                            MainActivity.AdMob_Call();
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged, and the user sees no message.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // These are sent as form fields in the POST body; credit_id carries the stored
                    // device_id value.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(getActivity()).getString("user_id", ""));
                    params.put("credit_id", PreferenceUtil.getData(getActivity()).getString("device_id", ""));
                    return params;
                }
            };
            // The timeout is 30 seconds. retry rethrows the error, so a failed attempt goes
            // straight to the error listener instead of being resent.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 30 * 1000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 30 * 1000;
                }

                @Override
                public void retry(VolleyError volleyError) throws VolleyError {
                    throw volleyError;
                }
            });

            // The queue comes from the InternetConnection helper for this activity; adding the
            // request starts it asynchronously.
            RequestQueue requestQueue = InternetConnection.requestQueue(getActivity());
            requestQueue.add(stringRequest);
        }
    }

}
