/*
 * Loads and lists the user's redemption history. When a connection is available, init hides the
 * list and the empty view, shows the progress view and calls Webservice(1), which POSTs api_key
 * and user_id to getReedemHistory through Volley. The response listener parses each reedemHistory
 * entry into a string map, appends it to arrayList and hands the list to Adp_reward_history, then
 * shows the list. It shows ll_whoops instead when status is not 1 or the array is empty. Without a
 * connection, only a toast appears and the panels keep their layout defaults.
 */
package ans.earnmoney.themoneypirates.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reward_History extends Fragment {

    private View view;
    private ListView lv_reward_history;
    /**
     * Created with the fragment and only ever appended to, so rows from any earlier response stay
     * in it.
     */
    private ArrayList<HashMap<String,String>> arrayList = new ArrayList<HashMap<String,String>>();
    /**
     * ll_whoops is the empty or failure panel and ll_prog_view the loading panel; the status-1 and
     * other-status branches each leave exactly one of these or the list visible.
     */
    private LinearLayout ll_whoops,ll_prog_view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_reward_history,container,false);
        init();
        return view;
    }

    private void init() {
        lv_reward_history = (ListView) view.findViewById(R.id.lv_reward_history);
        ll_whoops = (LinearLayout) view.findViewById(R.id.ll_whoops);
        ll_prog_view = (LinearLayout) view.findViewById(R.id.ll_prog_view);
        // Tapping a row only shows a click ad; no detail screen is opened.
        lv_reward_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MainActivity.show_click_ad();
            }
        });
        if(InternetConnection.checkConnection(getActivity()))
        {
            lv_reward_history.setVisibility(View.GONE);
            ll_whoops.setVisibility(View.GONE);
            ll_prog_view.setVisibility(View.VISIBLE);
            Webservice(1);
        }
        else
        {
            Toast.makeText(getActivity(),"Intenet Connection Not Available..",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Only a counter of 1 sends a request; any other value does nothing.
     */
    private void Webservice(int web_servis_counter) {
        if(web_servis_counter == 1)
        {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url + "getReedemHistory", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The reply can arrive after the fragment is detached; getActivity() is then
                    // null, and the handler returns before touching views or creating the adapter.
                    if (getActivity() == null) return;
                    Log.e("responce_history",""+response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if(jsonObject.getString("status").equalsIgnoreCase("1"))
                        {
                            JSONArray jsonArray = jsonObject.getJSONArray("reedemHistory");

                            int lengthtotal = jsonArray.length();
                            if(jsonArray.length()>0)
                            {
                                for (int i = 0; i < lengthtotal; i++) {

                                JSONObject   jsonObject1 = jsonArray.getJSONObject(i);
                                    HashMap<String,String>hashMap = new HashMap<String,String>();
                                    // getString throws JSONException if any of these keys is
                                    // missing, which jumps to the catch below and leaves the
                                    // progress view showing.
                                    hashMap.put("reedem_id",jsonObject1.getString("reedem_id"));
                                    hashMap.put("reedem_points",jsonObject1.getString("reedem_points"));
                                    hashMap.put("reedem_status",jsonObject1.getString("reedem_status"));
                                    hashMap.put("reedem_type",jsonObject1.getString("reedem_type"));
                                    hashMap.put("reedem_status_message",jsonObject1.getString("reedem_status_message"));
                                    hashMap.put("user_pp_email",jsonObject1.getString("user_pp_email"));
                                    hashMap.put("user_pt_mobile",jsonObject1.getString("user_pt_mobile"));
                                    hashMap.put("reedem_money",jsonObject1.getString("reedem_money"));
                                    hashMap.put("reedem_name",jsonObject1.getString("reedem_name"));

                                    // Reorder the leading yyyy-MM-dd part into dd/MM/yyyy
                                    String TimeStmp = jsonObject1.getString("reedem_time");
                                    // Takes characters 8–9, 5–6 and 0–3, so a value shaped
                                    // yyyy-MM-dd hh:mm:ss becomes dd/MM/yyyy and the time part is
                                    // dropped.
                                    String new_TimeStmp = TimeStmp.substring(8, 10)+"/"+TimeStmp.substring(5, 7)+"/"+TimeStmp.substring(0, 4) ;
                                    hashMap.put("reedem_time",new_TimeStmp);
                                    arrayList.add(hashMap);
                                }
                                // The adapter is built once, after the loop has filled the whole
                                // list.
                                Adp_reward_history adp_reward_history = new Adp_reward_history(getActivity(),arrayList);
                                lv_reward_history.setAdapter(adp_reward_history);

                                ll_whoops.setVisibility(View.GONE);
                                ll_prog_view.setVisibility(View.GONE);
                                lv_reward_history.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                lv_reward_history.setVisibility(View.GONE);
                                ll_whoops.setVisibility(View.VISIBLE);
                                ll_prog_view.setVisibility(View.GONE);
                            }

                        }
                        else
                        {
                            lv_reward_history.setVisibility(View.GONE);
                            ll_whoops.setVisibility(View.VISIBLE);
                            ll_prog_view.setVisibility(View.GONE);

                        }
                    } catch (JSONException e) {
                        // On a parse failure no visibility changes, so the progress view stays on
                        // screen.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() == null) return;
                    // Only the progress view is hidden; the list and ll_whoops stay gone, so apart
                    // from the toast with the Volley error text the area is blank.
                    ll_prog_view.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), ""+error.toString(),
                            Toast.LENGTH_SHORT).show();
                    Log.e("Error",error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams to build the form-encoded POST body; user_id is an
                    // empty string when none is stored.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key",PreferenceUtil.Apikey);
                    params.put("user_id",PreferenceUtil.getData(getActivity()).getString("user_id",""));

                    return params;
                }
            };

            // Each attempt gets a 20000 ms timeout, and retry rethrows the error. A failed or
            // timed-out attempt is therefore never repeated and goes straight to the error
            // listener, whatever getCurrentRetryCount returns.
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

            // The queue comes from InternetConnection.requestQueue instead of being created here.
            RequestQueue requestQueue = InternetConnection.requestQueue(getActivity());
            requestQueue.add(stringRequest);
        }
    }

}
