/*
 * History screen. It embeds a Reward_History fragment and loads the offer history from the
 * server's getOfferHistory endpoint, posting the API key and the stored user id. The list, the
 * progress view and the "whoops" panel are switched so that one shows per outcome: progress while
 * loading, the list on status "1", and whoops on any other status. When offline, only a toast
 * appears and no view is switched.
 */
package ans.earnmoney.themoneypirates.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class History extends Fragment {

    private View view;
    private ListView lv_offer_history;
    /**
     * Each successful response appends rows to this list before a new adapter is built over it.
     */
    private ArrayList<HashMap<String,String>> arrayList = new ArrayList<HashMap<String,String>>();
    private LinearLayout ll_offer_whoops,ll_offer_prog_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_history,container,false);
        // The redeem history is a child fragment in reward_history_frame, independent of the offer
        // list loaded below.
        getChildFragmentManager().beginTransaction().replace(R.id.reward_history_frame, new Reward_History()).commit();
        init();
        return view;
    }

    /**
     * Must run after view is inflated, because every lookup here goes through it.
     */
    private void init() {
        lv_offer_history = (ListView) view.findViewById(R.id.lv_offer_history);
        ll_offer_whoops = (LinearLayout) view.findViewById(R.id.ll_offer_whoops);
        ll_offer_prog_view = (LinearLayout) view.findViewById(R.id.ll_offer_prog_view);
        if(InternetConnection.checkConnection(getActivity()))
        {
            lv_offer_history.setVisibility(View.GONE);
            ll_offer_whoops.setVisibility(View.GONE);
            // Only the progress view shows until the request returns.
            ll_offer_prog_view.setVisibility(View.VISIBLE);
            Webservice();
        }
        else
        {
            Toast.makeText(getActivity(),"Intenet Connection Not Available..",Toast.LENGTH_SHORT).show();
        }
    }

    private void Webservice() {
        // POST to Base_url + "getOfferHistory". Both callbacks run on the main thread, so they may
        // touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url + "getOfferHistory", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The fragment may have been detached while the request was in flight. Without
                // this check, getActivity() would be null in the adapter and the toast.
                if (getActivity() == null) return;
                Log.e("responce_offer_history",""+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "1" (any case) counts as success. Any other value shows the
                    // whoops panel.
                    if(jsonObject.getString("status").equalsIgnoreCase("1"))
                    {
                        JSONArray jsonArray = jsonObject.getJSONArray("offerHistory");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            HashMap<String,String> hashMap = new HashMap<String,String>();
                            hashMap.put("credit_tag",jsonObject1.getString("credit_tag"));
                            hashMap.put("credit_points",jsonObject1.getString("credit_points"));
                            // Reorder the leading yyyy-MM-dd part into dd/MM/yyyy, as the redeem history does
                            String TimeStmp = jsonObject1.getString("credit_time");
                            // Needs at least 10 characters. Characters 8–9 give the day, 5–6 the
                            // month and 0–3 the year. For example, "2021-07-09 10:00:00" becomes
                            // "09/07/2021".
                            hashMap.put("credit_time",TimeStmp.substring(8, 10)+"/"+TimeStmp.substring(5, 7)+"/"+TimeStmp.substring(0, 4));
                            arrayList.add(hashMap);
                        }
                        lv_offer_history.setAdapter(new Adp_Ofer_history(getActivity(),arrayList));

                        ll_offer_whoops.setVisibility(View.GONE);
                        ll_offer_prog_view.setVisibility(View.GONE);
                        lv_offer_history.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        lv_offer_history.setVisibility(View.GONE);
                        ll_offer_whoops.setVisibility(View.VISIBLE);
                        ll_offer_prog_view.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                // On a network error the progress view is hidden and the error text is toasted.
                // Neither the list nor the whoops panel is shown.
                ll_offer_prog_view.setVisibility(View.GONE);
                Toast.makeText(getActivity(), ""+error.toString(), Toast.LENGTH_SHORT).show();
                Log.e("Error",error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_key",PreferenceUtil.Apikey);
                // Falls back to an empty user id if none was stored.
                params.put("user_id",PreferenceUtil.getData(getActivity()).getString("user_id",""));
                return params;
            }
        };

        // retry always rethrows, so a failed request is sent once and its error goes straight to
        // the error listener. The number of attempts is decided by retry, not by the retry-count
        // value. Each attempt has a 20000 ms (20 s) timeout.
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

        // Uses the shared app-wide queue rather than creating one per screen.
        RequestQueue requestQueue = InternetConnection.requestQueue(getActivity());
        requestQueue.add(stringRequest);
    }
}
