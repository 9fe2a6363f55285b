/*
 * Builds the earning screen: a list of thirteen earning options whose taps open task screens,
 * rewarded-video players run through MainActivity, or third-party offer walls. When the view is
 * created, init sets up the IronSource and Adxmi offer-wall SDKs, registers this fragment for
 * Adxmi point notifications, asks for the phone-state permission and binds the Adp_Earn adapter.
 * The adapter's row order and the click handler's position checks both decide by index alone, so
 * they must stay aligned. The daily check-in posts a credit request to the backend through Volley.
 * It then copies the returned balances into shared preferences and the MainActivity points label.
 */
package ans.earnmoney.themoneypirates.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ans.earnmoney.themoneypirates.Activity.Banner_Zone;
import ans.earnmoney.themoneypirates.Activity.Interstitial_Zone;
import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Activity.PlayTravia;
import ans.earnmoney.themoneypirates.Activity.PlayUserPoll;
import ans.earnmoney.themoneypirates.Activity.SurpriseOffer;
import ans.earnmoney.themoneypirates.Common.InternetConnection;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.R;

import com.adscendmedia.sdk.ui.OffersActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.expletus.rubicko.RubickoWall;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import java.util.HashMap;
import java.util.Map;

import net.adxmi.android.AdManager;
import net.adxmi.android.os.EarnPointsOrderList;
import net.adxmi.android.os.OffersManager;
import net.adxmi.android.os.PointsChangeNotify;
import net.adxmi.android.os.PointsEarnNotify;
import net.adxmi.android.os.PointsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the two Adxmi notify interfaces so initOfferWall can register this instance with
 * PointsManager and destroyOfferWall can remove it again.
 */
public class Earn extends Fragment implements PointsChangeNotify, PointsEarnNotify {

    private LinearLayout ll_simpletask, ll_surpriceoffer, ll_offerwall1, ll_offerwall2, ll_offerwall3, ll_offerwall4, ll_offerwall5,ll_daily_check_in,
            ll_video1, ll_video2, ll_video3, ll_video4;
    private ListView lv_earn;
    private NestedScrollView sv_earn_main;
    /**
     * Root view inflated in onCreateView; init looks up the list through it, so it must be
     * assigned before init runs.
     */
    private View view;
    /**
     * Request code handed to requestPermissions and matched again in onRequestPermissionsResult to
     * recognise the phone-state request.
     */
    private static final int REQUEST_READ_PHONE_STATE = 1;
    /**
     * Adxmi point balance read once in init; it is not refreshed by the point callbacks.
     */
    private int totalPoints;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.frag_earn, container, false);
        // Called only after view is set, since init resolves lv_earn through view.findViewById.
        init();
        return view;
    }

    private void init() {
        // The offer-wall SDKs are set up before the list is bound, so they are ready before any
        // row can be tapped.
        SuperSonic();
        totalPoints = PointsManager.getInstance(getActivity()).queryPoints();
        // The Adxmi app id and secret come from preferences; a missing key yields an empty string
        // rather than null.
        AdManager.getInstance(getActivity()).init(PreferenceUtil.getData(getActivity()).getString("AdxmiAppIdOfferWall",""), PreferenceUtil.getData(getActivity()).getString("AdxmiAppSecretOfferWall",""));
        initOfferWall();
        // Asks for READ_PHONE_STATE up front so a later tap on the Adxmi row can open the wall
        // without another prompt.
        checkReadPhoneStatePermission();

        lv_earn = (ListView) view.findViewById(R.id.lv_earn);
        Adp_Earn adp_earn = new Adp_Earn(getActivity());
        // Activity.runOnUiThread runs the runnable at once when called on the main thread, as
        // onCreateView is, so the adapter is set before init returns.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                lv_earn.setAdapter(adp_earn);
            }
        });

        // Each branch is picked by row position and matches the order of Adp_Earn.title: 0
        // check-in, 1–3 task screens, 4–7 videos, 8–10 offer walls, 11–12 ad zones.
        lv_earn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                if (pos == 0) {
                    // Every branch calls show_click_ad first, before its own check or navigation.
                    MainActivity.show_click_ad();
                    if (InternetConnection.checkConnection(getActivity())) {
                        // A stored "0" means today's check-in is still open. The server's
                        // DailyCheckIn value then overwrites this preference, so the next tap
                        // reads the new state. A missing key gives "", which does not equal "0"
                        // and shows the already-done toast.
                        if (PreferenceUtil.getData(getActivity()).getString("DailyCheckIn", "").equals("0")) {
                            // Tag 2 marks a daily check-in credit; AddCredit shows the success
                            // toast only for this tag.
                            AddCredit(2);

                        } else {
                            Toast.makeText(getActivity(), "DailyCheckIn Already done.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Checked before the request is queued, so an offline tap never reaches
                        // Volley.
                        Toast.makeText(getActivity(), "Internet Connection Not Available.", Toast.LENGTH_SHORT).show();
                    }
                } else if (pos == 1) {
                    MainActivity.show_click_ad();
                    startActivity(new Intent(getActivity(), PlayTravia.class));
                } else if (pos == 2) {
                    MainActivity.show_click_ad();
                    startActivity(new Intent(getActivity(), PlayUserPoll.class));
                } else if (pos == 3) {
                    MainActivity.show_click_ad();
                    startActivity(new Intent(getActivity(), SurpriseOffer.class));
                } else if (pos == 4) {
                    MainActivity.show_click_ad();
                    // Both the day's watch count and its limit are stored as strings and parsed
                    // here. For example, AdMob "3" against AdMob_Limit "5" gives 3 < 5 and plays a
                    // video. Once the count reaches "5", the limit toast shows instead. Rows 5–7
                    // repeat this with their own keys.
                    if (Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("AdMob", "")) < Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("AdMob_Limit", ""))) {
                        MainActivity.show_admobVideo();
                    } else {
                        Toast.makeText(getActivity(), "Today video watching limit is over", Toast.LENGTH_SHORT).show();
                    }
                } else if (pos == 5) {
                    MainActivity.show_click_ad();
                    if (Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("AppLovin", "")) < Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("AppLovin_Limit", ""))) {
                        MainActivity.Appplovin_call();
                    } else {
                        Toast.makeText(getActivity(), "Today video watching limit is over", Toast.LENGTH_SHORT).show();
                    }
                } else if (pos == 6) {
                    MainActivity.show_click_ad();
                    if (Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("Appnext", "")) < Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("Appnext_Limit", ""))) {
                        MainActivity.Appnext_call();
                    } else {
                        Toast.makeText(getActivity(), "Today video watching limit is over", Toast.LENGTH_SHORT).show();
                    }
                } else if (pos == 7) {
                    MainActivity.show_click_ad();
                    if (Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("Unity", "")) < Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("Unity_Limit", ""))) {
                        MainActivity.Unity_call();
                    } else {
                        Toast.makeText(getActivity(), "Today video watching limit is over", Toast.LENGTH_SHORT).show();
                    }
                } else if (pos == 8) {
                    MainActivity.show_click_ad();
                    // AdscendMedia's offer wall is opened with the publisher id and offer-wall id
                    // from preferences, keyed to the stored user id.
                    Intent intent = OffersActivity.getIntentForOfferWall(
                            getActivity(),
                            PreferenceUtil.getData(getActivity()).getString("AdscendMediaPublisherId", ""),
                            PreferenceUtil.getData(getActivity()).getString("AdscendMediaOfferWallId", ""),
                            PreferenceUtil.getData(getActivity()).getString("user_id", ""));
                    startActivity(intent);
                } else if (pos == 9) {
                    MainActivity.show_click_ad();
                    // A fresh RubickoWall is created and initialised with the user id and both
                    // keys on every tap, before it is launched.
                    RubickoWall rubickoWall = new RubickoWall();
                    rubickoWall.init(PreferenceUtil.getData(getActivity()).getString("user_id", ""),
                            PreferenceUtil.getData(getActivity()).getString("RubickoAppKey", ""),
                            PreferenceUtil.getData(getActivity()).getString("RubickoPubKey", ""));
                    rubickoWall.launchRubickoWall(getActivity());
                } else if (pos == 10) {
                    MainActivity.show_click_ad();
                    // Goes through Adxmi_call so the phone-state permission is checked before the
                    // Adxmi wall opens.
                    Adxmi_call();
                } else if (pos == 11) {
                    MainActivity.show_click_ad();
                    startActivity(new Intent(getActivity(), Banner_Zone.class));
                } else if (pos == 12) {
                    MainActivity.show_click_ad();
                    startActivity(new Intent(getActivity(), Interstitial_Zone.class));
                }
            }
        });
    }


    /////////start Adxmi offerwall code
    private void initOfferWall() {
        // Tells the Adxmi offers manager the app has started, then registers this fragment for
        // balance-change and points-earned notifications.
        OffersManager.getInstance(getActivity()).onAppLaunch();
        PointsManager.getInstance(getActivity()).registerNotify(this);
        PointsManager.getInstance(getActivity()).registerPointsEarnNotify(this);
    }

    /**
     * Undoes initOfferWall: unregisters both notifications first, then signals app exit to the
     * offers manager.
     */
    private void destroyOfferWall() {
        PointsManager.getInstance(getActivity()).unRegisterNotify(this);
        PointsManager.getInstance(getActivity()).unRegisterPointsEarnNotify(this);
        OffersManager.getInstance(getActivity()).onAppExit();
    }

    @Override
    public void onPointBalanceChange(int i) {

    }

    @Override
    public void onPointEarn(Context context, EarnPointsOrderList earnPointsOrderList) {

    }

    /**
     * Opens the Adxmi wall only when READ_PHONE_STATE is granted. Otherwise it only requests the
     * permission, and the user has to tap the row again after granting it.
     */
    public void Adxmi_call() {
        if (hasGetReadPhoneStatePermission()) {
            OffersManager.getInstance(getActivity()).showOffersWall();
        } else {
            requestReadPhoneStatePermission();
        }
    }

    private void checkReadPhoneStatePermission() {
        // Below Android M, permissions are granted at install time, so no runtime request is made
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasGetReadPhoneStatePermission()) {
            requestReadPhoneStatePermission();
        }
    }

    private boolean hasGetReadPhoneStatePermission() {
        // Compares the current grant state with PERMISSION_GRANTED; any denied state gives false.
        boolean result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        return result;
    }

    private void requestReadPhoneStatePermission() {
        // Shows the explanation toast just before the system permission dialog appears.
        Toast.makeText(getActivity(), "Only grant the permission, can you start the mission!", Toast.LENGTH_SHORT).show();
        // The request goes through ActivityCompat on the host activity, carrying
        // REQUEST_READ_PHONE_STATE as its code.
        ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.READ_PHONE_STATE }, REQUEST_READ_PHONE_STATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass call comes first, before the request code is examined.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:
                try {
                    // grantResults can be empty when the permission dialog is dismissed, so index
                    // 0 is read only after the length check.
                    if (grantResults.length > 0) {
                        int result = grantResults[0];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

/////////end Adxmi offerwall code

    class Adp_Earn extends BaseAdapter {
        /**
         * Adapter building the earn rows from the parallel title and title_desc arrays. The view
         * fields below are reassigned on every getView call, so they hold only the most recently
         * built row.
         */
        private ImageView app_icon;
        private TextView app_title, app_credits, tv_desc;
        private Context context;
        private CardView ll_main_raw;
        /**
         * Both arrays have thirteen entries in the same order. A new option needs an entry in each
         * array and a matching position branch in the click listener.
         */
        private String[] title = {"Daily Check in", "Simple Task 1", "Simple Task 2", "Surprice Offer", "Video Offer 1", "Video Offer 2", "Video Offer 3",
                "Video Offer 4", "Offerwall 1", "Offerwall 2", "Offerwall 3", "Instant Earning Task 1", "Instant Earning Task 2"};
        private String[] title_desc = {"Simply click and get your points", "Follow instruction and get points",
                "Follow instruction and get points", "Follow instruction and get points",
                "Watch complate video and get points", "Watch complate video and get points", "Watch complate video and get points",
                "Watch complate video and get points", "Click and get multiple offers with huge points", "Click and get multiple offers with huge points",
                "Click and get multiple offers with huge points", "Follow instruction and get points", "Follow instruction and get points"};

        /**
         * Keeps the context used to get the layout inflater and to read the visibility
         * preferences.
         */
        public Adp_Earn(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The count comes from title_desc, so title must be at least as long or getView would
            // index past its end.
            return title_desc.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the description string; the click listener works from the position, not from
            // this value.
            return title_desc[position];
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since rows are fixed and never reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            // Even positions inflate adap_installoffer and odd ones adap_installoffer1, so the two
            // layouts alternate down the list. convertView is ignored, so each call inflates a
            // fresh row.
            if (position % 2 == 0) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.adap_installoffer, parent, false);
                ll_main_raw = (CardView) rowView.findViewById(R.id.ll_main_raw);
                app_icon = (ImageView) rowView.findViewById(R.id.app_icon);
                app_title = (TextView) rowView.findViewById(R.id.app_title);
                app_credits = (TextView) rowView.findViewById(R.id.app_credits);
                tv_desc = (TextView) rowView.findViewById(R.id.tv_desc);
                app_title.setText(title[position]);
                tv_desc.setText(title_desc[position]);
                // Positions 0–7 show their point value from a per-option preference key, and an
                // absent key shows an empty label. Positions 8–12 show the fixed text "Earn".
                if (position == 0)
                {
                    app_credits.setText(PreferenceUtil.getData(getActivity()).getString("DailyCheckIn_points", ""));
                }
                else if (position == 1)
                {
                    app_credits.setText(PreferenceUtil.getData(getActivity()).getString("Simple Task_points", ""));
                }
                else if (position == 2)
                {
                    app_credits.setText(PreferenceUtil.getData(getActivity()).getString("Simple Task2_points", ""));
                }
                else if (position == 3)
                {
                    app_credits.setText(PreferenceUtil.getData(getActivity()).getString("surpriseOffer_points", ""));
                }
                else if (position == 4)
                {
                    app_credits.setText(PreferenceUtil.getData(getActivity()).getString("AdMob_points", ""));
                }
                else if (position == 5)
                {
                    app_credits.setText(PreferenceUtil.getData(getActivity()).getString("AppLovin_points", ""));
                }
                else if (position == 6)
                {
                    app_credits.setText(PreferenceUtil.getData(getActivity()).getString("Appnext_points", ""));
                }
                else if (position == 7)
                {
                    app_credits.setText(PreferenceUtil.getData(getActivity()).getString("Unity_points", ""));
                }
                else {
                    app_credits.setText("Earn");
                }


                // Rows 11 and 12 stay in the list count, but their card is set to GONE unless the
                // matching preference is exactly "1"; a missing key hides the card.
                if (position == 11) {
                    if (PreferenceUtil.getData(context).getString("BannerAdVisible", "").equals("1")) {
                        ll_main_raw.setVisibility(View.VISIBLE);
                    } else {
                        ll_main_raw.setVisibility(View.GONE);
                    }
                }
                if (position == 12) {
                    if (PreferenceUtil.getData(context).getString("InterstitialAdVisible", "").equals("1")) {
                        ll_main_raw.setVisibility(View.VISIBLE);
                    } else {
                        ll_main_raw.setVisibility(View.GONE);
                    }
                }
            } else {
                // Odd positions bind exactly as the even branch does; only the inflated layout
                // differs.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.adap_installoffer1, parent, false);
                ll_main_raw = (CardView) rowView.findViewById(R.id.ll_main_raw);
                app_icon = (ImageView) rowView.findViewById(R.id.app_icon);
                app_title = (TextView) rowView.findViewById(R.id.app_title);
                app_credits = (TextView) rowView.findViewById(R.id.app_credits);
                tv_desc = (TextView) rowView.findViewById(R.id.tv_desc);
                app_title.setText(title[position]);
                tv_desc.setText(title_desc[position]);
                if (position == 0)
                {
                    app_credits.setText(PreferenceUtil.getData(getActivity()).getString("DailyCheckIn_points", ""));
                }
                else if (position == 1)
                {
                    app_credits.setText(PreferenceUtil.getData(getActivity()).getString("Simple Task_points", ""));
                }
                else if (position == 2)
                {
                    app_credits.setText(PreferenceUtil.getData(getActivity()).getString("Simple Task2_points", ""));
                }
                else if (position == 3)
                {
                    app_credits.setText(PreferenceUtil.getData(getActivity()).getString("surpriseOffer_points", ""));
                }
                else if (position == 4)
                {
                    app_credits.setText(PreferenceUtil.getData(getActivity()).getString("AdMob_points", ""));
                }
                else if (position == 5)
                {
                    app_credits.setText(PreferenceUtil.getData(getActivity()).getString("AppLovin_points", ""));
                }
                else if (position == 6)
                {
                    app_credits.setText(PreferenceUtil.getData(getActivity()).getString("Appnext_points", ""));
                }
                else if (position == 7)
                {
                    app_credits.setText(PreferenceUtil.getData(getActivity()).getString("Unity_points", ""));
                }
                else {
                    app_credits.setText("Earn");
                }

                if (position == 11) {
                    if (PreferenceUtil.getData(context).getString("BannerAdVisible", "").equals("1")) {
                        ll_main_raw.setVisibility(View.VISIBLE);
                    } else {
                        ll_main_raw.setVisibility(View.GONE);
                    }
                }
                if (position == 12) {
                    if (PreferenceUtil.getData(context).getString("InterstitialAdVisible", "").equals("1")) {
                        ll_main_raw.setVisibility(View.VISIBLE);
                    } else {
                        ll_main_raw.setVisibility(View.GONE);
                    }
                }
            }
            return rowView;
        }
    }


    //////////////SuperSonic
    public void SuperSonic() {
        // Initialises IronSource for the offer-wall ad unit only, then installs the listener that
        // receives offer-wall events.
        IronSource.init(getActivity(), "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.OFFERWALL);
        IronSource.setOfferwallListener(new OfferwallListener() {
            @Override
            public void onOfferwallAvailable(boolean isAvail) {

            }

            @Override
            public void onOfferwallOpened() {

            }

            @Override
            public void onOfferwallShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                return false;
            }

            @Override
            public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onOfferwallClosed() {

            }
        });
    }

    public void SuperSonicCall() {

        // Relies on SuperSonic having run first, since it only shows the IronSource offer wall
        // that SuperSonic set up.
        IronSource.showOfferwall();
    }

    /**
     * Posts a credit request for the stored user to Base_url + "addCreditForUser". The tag is sent
     * as credit_tag and the stored device id as credit_id. The daily check-in, with tag 2, is the
     * only call shown.
     */
    private void AddCredit(final int tag) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url + "addCreditForUser",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response can arrive after the fragment is detached; getActivity is
                        // then null, and returning here skips every preference and UI update.
                        if (getActivity() == null) return;
                        Log.e("commmo_respoce", response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // Only a status of "1" (case-insensitive) updates anything; any other
                            // status is ignored without a message.
                            if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                                // The keys are written one by one. If a later key is missing from
                                // the JSON, the JSONException stops the sequence after the earlier
                                // values were already applied.
                                PreferenceUtil.putData(getActivity()).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                                PreferenceUtil.putData(getActivity()).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                                PreferenceUtil.putData(getActivity()).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                                PreferenceUtil.putData(getActivity()).putString("DailyCheckIn", jsonObject.getString("DailyCheckIn")).apply();
                                // Updates the static points label on MainActivity with the net
                                // balance, the same value just stored as UserNetBalance.
                                MainActivity.tv_total_points.setText(jsonObject.getString("UserNetBalance"));
                                if (tag == 2) {
                                    Toast.makeText(getActivity(), "Yepee, you got daily point.", Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Same detach guard as the success path, so no toast is shown without an activity.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this while building the request body, so the preferences are read
                // at send time, not when AddCredit is called.
                Map<String, String> params = new HashMap<>();
                params.put("api_key", PreferenceUtil.Apikey);
                params.put("user_id", PreferenceUtil.getData(getActivity()).getString("user_id", ""));
                params.put("credit_tag", String.valueOf(tag));
                params.put("credit_id", PreferenceUtil.getData(getActivity()).getString("device_id", ""));
                return params;
            }
        };

        // Each attempt waits up to 20 seconds. retry rethrows the error at once, so Volley
        // delivers the first failure to the error listener without resending the credit POST.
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
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        // The request is added to the shared queue from InternetConnection rather than to a new
        // queue.
        RequestQueue requestQueue = InternetConnection.requestQueue(getActivity());
        requestQueue.add(stringRequest);
    }


}
