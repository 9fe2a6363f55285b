/*
 * Shows the earn screen's task cards, fills three credit labels from stored preferences, and sends
 * every card tap through MainActivity.show_click_ad() before acting. The daily check-in card is
 * the only one that calls the server. It needs a connection and a stored DailyCheckIn of "0", then
 * AddCredit(2) posts to addCreditForUser. On status "1", the reply's balances and DailyCheckIn
 * flag are written back to preferences and MainActivity's points label is updated. The other cards
 * open activities, and two of them pick one of two activities at random. init() must run after
 * inflation, because it looks up children of the stored root view.
 */
package ans.earnmoney.themoneypirates.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Activity.PlayTravia;
import ans.earnmoney.themoneypirates.Activity.PlayUserPoll;
import ans.earnmoney.themoneypirates.Activity.PlayVocabulary;
import ans.earnmoney.themoneypirates.Activity.PlayVotingDaily;
import ans.earnmoney.themoneypirates.Activity.PlayWorldTraviaQuiz;
import ans.earnmoney.themoneypirates.Activity.Spinwheel;
import ans.earnmoney.themoneypirates.Common.InternetConnection;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class EarnFragmentNew extends Fragment implements View.OnClickListener {
    /**
     * Root of the inflated layout, kept by onCreateView so init() can look up the cards and labels
     * inside it.
     */
    private View view;
    private CardView ll_daily_checkin,ll_voc,ll_supertask1,ll_supertask2,ll_spin_wheel;
    private TextView tv_daily_check_credit,tv_super_t1_credit,tv_super_t2_credit,tv_voc_credit;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_earnnew, container, false);
        init();
        return view;
    }

    private void init() {
        ll_daily_checkin =(CardView) view.findViewById(R.id.ll_daily_checkin);
        ll_voc =(CardView) view.findViewById(R.id.ll_voc);
        ll_supertask1 =(CardView) view.findViewById(R.id.ll_supertask1);
        ll_supertask2 =(CardView) view.findViewById(R.id.ll_supertask2);
        ll_spin_wheel =(CardView) view.findViewById(R.id.ll_spin_wheel);



        tv_daily_check_credit =(TextView) view.findViewById(R.id.tv_daily_check_credit);
        tv_voc_credit =(TextView) view.findViewById(R.id.tv_voc_credit);
        tv_super_t1_credit =(TextView) view.findViewById(R.id.tv_super_t1_credit);
        tv_super_t2_credit =(TextView) view.findViewById(R.id.tv_super_t2_credit);


        // An unset points key reads as an empty string, so the label then shows "Get  Points"
        // instead of failing.
        tv_daily_check_credit.setText("Get "+ PreferenceUtil.getData(getActivity()).getString("DailyCheckIn_points","") +" Points");
        tv_super_t1_credit.setText("Get "+PreferenceUtil.getData(getActivity()).getString("Simple Task_points","")+" Points");
        tv_super_t2_credit.setText("Get "+PreferenceUtil.getData(getActivity()).getString("Simple Task2_points","")+" Points");

        // One listener serves all five cards, and onClick tells them apart by which field the
        // clicked view is.
        ll_daily_checkin.setOnClickListener(this);
        ll_voc.setOnClickListener(this);
        ll_supertask1.setOnClickListener(this);
        ll_supertask2.setOnClickListener(this);
        ll_spin_wheel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The comparisons use reference identity against the fields set in init(), so a click from
        // any other view falls through every branch and does nothing.
        if (view==ll_daily_checkin)
        {MainActivity.show_click_ad();
            if (InternetConnection.checkConnection(getActivity()))
            {
                // Only the exact value "0" allows the check-in. Any other value, including the
                // empty string returned when the key is unset, shows the already-done toast. For
                // example, a stored "1" leads to the toast.
                if (PreferenceUtil.getData(getActivity()).getString("DailyCheckIn","").equals("0"))
                {
                 // Tag 2 is sent to the server as credit_tag, and it also selects the daily-point
                 // toast in onResponse.
                 AddCredit(2);
                }
                else
                {
                    Toast.makeText(getActivity(), "DailyCheckIn Already done.", Toast.LENGTH_SHORT).show();
                }

            }
            else
            {
                Toast.makeText(getActivity(), "Internet Connection Not Available.", Toast.LENGTH_SHORT).show();
            }

        }
        else if (view==ll_voc)
        {MainActivity.show_click_ad();
            // An unset vocabulary_status reads as "", which does not match "0", so play is blocked
            // until a "0" has been stored.
            if (PreferenceUtil.getData(getActivity()).getString("vocabulary_status","").equalsIgnoreCase("0"))
            {
                startActivity(new Intent(getActivity(),PlayVocabulary.class));
            }
            else
            {
                Toast.makeText(getActivity(), "Wait for next day Today limit of play is over.", Toast.LENGTH_LONG).show();

            }




        }
        else if (view==ll_supertask1)
        {MainActivity.show_click_ad();
            int min = 1;
            int max = 2;
            Random r = new Random();
            // nextInt(2) returns 0 or 1, and adding min makes it 1 or 2. For example, 0 becomes 1
            // and opens PlayTravia, while 1 becomes 2 and opens PlayWorldTraviaQuiz, each with
            // roughly even odds.
            int i1 = r.nextInt(max - min + 1) + min;
            if (i1==1)
            {
                startActivity(new Intent(getActivity(), PlayTravia.class));
            }
            else if (i1==2)
            {
                startActivity(new Intent(getActivity(), PlayWorldTraviaQuiz.class));

            }
            else
            {
                startActivity(new Intent(getActivity(), PlayWorldTraviaQuiz.class));

            }





        }
        else if (view==ll_supertask2)
        {MainActivity.show_click_ad();
            int min = 1;
            int max = 2;
            Random r = new Random();
            // Same 1-or-2 draw as the quiz card: 1 opens PlayUserPoll and 2 opens PlayVotingDaily.
            int i1 = r.nextInt(max - min + 1) + min;
            if (i1==1)
            {
                startActivity(new Intent(getActivity(), PlayUserPoll.class));
            }
            else if (i1==2)
            {
                startActivity(new Intent(getActivity(), PlayVotingDaily.class));
            }
            else
            {
                startActivity(new Intent(getActivity(), PlayVotingDaily.class));
            }




        }

        else if (view==ll_spin_wheel)
        {    MainActivity.show_click_ad();
            startActivity(new Intent(getActivity(), Spinwheel.class));

        }
    }

    /**
     * Posts a credit request for the given tag and handles the reply asynchronously on Volley's
     * main-thread callbacks, which can run after the fragment has detached. The request sends the
     * api key, the stored user_id, the tag and the stored device_id.
     */
    private void AddCredit(final int tag)
    {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url+"addCreditForUser", new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                // Once the fragment has detached, getActivity() is null and the preference writes
                // below could not run, so the reply is dropped.
                if (getActivity() == null) return;
                Log.e("commmo_respoce",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "1" changes anything. Other statuses and malformed JSON end
                    // silently, with no message to the user.
                    if (jsonObject.getString("status").equalsIgnoreCase("1"))
                    {
                        // Each field is read with getString, so a missing key throws
                        // JSONException. The puts applied before that key stay applied, and the
                        // rest are skipped.
                        PreferenceUtil.putData(getActivity()).putString("UserTotalBalance",jsonObject.getString("UserTotalBalance")).apply();
                        PreferenceUtil.putData(getActivity()).putString("UserReedemBalance",jsonObject.getString("UserReedemBalance")).apply();
                        PreferenceUtil.putData(getActivity()).putString("UserNetBalance",jsonObject.getString("UserNetBalance")).apply();
                        PreferenceUtil.putData(getActivity()).putString("DailyCheckIn",jsonObject.getString("DailyCheckIn")).apply();

                        // The header label shows the net balance, not the total balance.
                        MainActivity.tv_total_points.setText(jsonObject.getString("UserNetBalance"));
                     if (tag==2)
                     {
                         Toast.makeText(getActivity(), "You Got Daily Point.", Toast.LENGTH_SHORT).show();
                     }
                        MainActivity.AdMob_Call();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same detach guard as the success path, since Toast needs a live context.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_key", PreferenceUtil.Apikey);
                // These values are read when Volley builds the request body, not at the moment
                // AddCredit is called.
                params.put("user_id", PreferenceUtil.getData(getActivity()).getString("user_id",""));

                params.put("credit_tag", String.valueOf(tag));
                // The credit_id parameter carries the stored device_id, or an empty string if none
                // is saved.
                params.put("credit_id",PreferenceUtil.getData(getActivity()).getString("device_id",""));

                return params;
            }};
        // The timeout is 20 seconds. retry() rethrows at once, so the first timeout or network
        // error goes straight to the error listener and the request is never resent.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 20*1000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 20*1000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        // The shared request queue from InternetConnection runs the request off the main thread.
        RequestQueue requestQueue = InternetConnection.requestQueue(getActivity());
        requestQueue.add(stringRequest);
    }
}
