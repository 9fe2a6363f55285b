/*
 * Shows the redeemable reward options in two grids, split by redeem type, and lets the user open
 * one they can afford. init binds the views, requests the criteria through Webservice(1) when a
 * connection is available, and wires both grids and the country spinner. The getReedemCriteria
 * response fills paytm_arraylist (type 1) and paypal_arraylist (type 2). These lists back the two
 * grid adapters and are read by position in the click handlers, so each grid's positions line up
 * with its list. The spinner decides which card is visible, and a grid item opens Gift_voucher or
 * Gift_Vouche1 only when its points do not exceed the stored UserNetBalance.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ans.earnmoney.themoneypirates.Activity.Gift_Vouche1;
import ans.earnmoney.themoneypirates.Activity.Gift_voucher;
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

public class Rewards extends Fragment  {
    private View view;
    private LinearLayout ll_prog_view;
    /**
     * lv_payment_criteria shows paytm_arraylist and lv_payment_criteria1 shows paypal_arraylist;
     * each click handler indexes its own list.
     */
    private GridView lv_payment_criteria,lv_payment_criteria1;
    private CardView cv_paytm,cv_paypal;
    private TextView tv_paytm_lable,tv_paypal_lable;
    /**
     * Both lists are cleared at the start of each status-1 response and refilled, so a reload does
     * not repeat rows.
     */
    private ArrayList<HashMap<String, String>> paytm_arraylist = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> paypal_arraylist = new ArrayList<HashMap<String, String>>();
    private Spinner spinner ;
    /**
     * onItemSelected indexes this same array by position, so the order of entries decides which
     * card each choice shows.
     */
    String[] Country = { "INDIA","OTHER"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_reward,container,false);
        init();
        return view;
    }

    private void init() {
        lv_payment_criteria = (GridView) view.findViewById(R.id.lv_payment_criteria);
        lv_payment_criteria1 = (GridView) view.findViewById(R.id.lv_payment_criteria1);
        cv_paytm = (CardView) view.findViewById(R.id.cv_paytm);
        cv_paypal = (CardView) view.findViewById(R.id.cv_paypal);
        ll_prog_view = (LinearLayout) view.findViewById(R.id.ll_prog_view);
        // Without a connection no request is sent and no adapters are set, so both grids stay
        // empty.
        if(InternetConnection.checkConnection(getActivity()))
        {
          cv_paypal.setVisibility(View.GONE);
          cv_paytm.setVisibility(View.GONE);
          ll_prog_view.setVisibility(View.VISIBLE);
            Webservice(1);
        }

        lv_payment_criteria.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MainActivity.show_click_ad();

                // Example: an item worth 500 points opens Gift_voucher with a UserNetBalance of
                // 750 and shows the toast with 400. The stored balance must be an integer string,
                // because Integer.parseInt throws NumberFormatException on the empty default.
                if(Integer.parseInt(paytm_arraylist.get(position).get("ptm_points"))<=Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("UserNetBalance","")))
                {
                    Intent intent = new Intent(getActivity(),Gift_voucher.class);
                    // Only ptm_id and ptm_points are passed on; the voucher screen gets neither
                    // the money nor the name fields.
                    intent.putExtra("ptm_id", paytm_arraylist.get(position).get("ptm_id"));
                    intent.putExtra("ptm_points", paytm_arraylist.get(position).get("ptm_points"));
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(getActivity(),"You have to collect more points for money..",Toast.LENGTH_SHORT).show();
                }

            }
        });
        lv_payment_criteria1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MainActivity.show_click_ad();

                // Same points check as the first grid, but against paypal_arraylist, opening
                // Gift_Vouche1.
                if(Integer.parseInt(paypal_arraylist.get(position).get("ptm_points"))<=Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("UserNetBalance","")))
                {
                  Intent intent = new Intent(getActivity(),Gift_Vouche1.class);
                  intent.putExtra("ptm_id", paypal_arraylist.get(position).get("ptm_id"));
                  intent.putExtra("ptm_points", paypal_arraylist.get(position).get("ptm_points"));
                  startActivity(intent);
                }
                else
                {
                    Toast.makeText(getActivity(),"You have to collect more points for money..",Toast.LENGTH_SHORT).show();
                }
            }
        });

        spinner = (Spinner) view.findViewById(R.id.sp_country_selec);
        // spinner_text styles the closed spinner, while the drop-down list uses the platform
        // one-line item.
        ArrayAdapter<CharSequence> countryAdapter = new ArrayAdapter<CharSequence>(getActivity(),R.layout.spinner_text,Country);
        countryAdapter
                .setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(countryAdapter);
        // Spinner fires this once for the initial position 0 when it is laid out, so INDIA's card
        // is shown and a click ad is requested without any tap.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                MainActivity.show_click_ad();
                // India redeems through Paytm, everyone else through PayPal
                if(Country[position].equalsIgnoreCase("INDIA"))
                {
                    cv_paytm.setVisibility(View.VISIBLE);
                    cv_paypal.setVisibility(View.GONE);

                }
                else
                {
                    cv_paytm.setVisibility(View.GONE);
                    cv_paypal.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Only a value of 1 sends a request; any other value does nothing.
     */
    private void Webservice(int int_webservise) {
        if(int_webservise == 1)
        {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url + "getReedemCriteria", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Returns before touching views if the fragment was detached while the request
                    // was running.
                    if (getActivity() == null) return;
                    Log.e("reward_criteria",""+response.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if(jsonObject.getString("status").equalsIgnoreCase("1"))
                        {
                            JSONArray jsonArray =  jsonObject.getJSONArray("criteriaList");
                            paypal_arraylist.clear();
                            paytm_arraylist.clear();
                            // An empty criteriaList only hides the progress view and sets no
                            // adapters, so both grids stay empty.
                            if(jsonArray.length()>0)
                            {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1  = jsonArray.getJSONObject(i);
                                    HashMap<String ,String> hashMap = new HashMap<String ,String>();
                                    hashMap.put("ptm_id",jsonObject1.getString("ptm_id"));
                                    hashMap.put("ptm_reedem_type",jsonObject1.getString("ptm_reedem_type"));
                                    hashMap.put("ptm_points",jsonObject1.getString("ptm_points"));
                                    hashMap.put("ptm_money",jsonObject1.getString("ptm_money"));
                                    hashMap.put("ptm_name",jsonObject1.getString("ptm_name"));
                                    hashMap.put("ptm_image",jsonObject1.getString("ptm_image"));
                                    // Type 1 is Paytm, type 2 is PayPal
                                    if(jsonObject1.getString("ptm_reedem_type").equalsIgnoreCase("1"))
                                    {
                                        paytm_arraylist.add(hashMap);
                                    }
                                    else if(jsonObject1.getString("ptm_reedem_type").equalsIgnoreCase("2"))
                                    {
                                        paypal_arraylist.add(hashMap);
                                    }
                                }
                                // Adapters are created after the loop, so each sees its finished
                                // list.
                                Adp_reward adp_reward = new Adp_reward(getActivity(),paytm_arraylist);
                                lv_payment_criteria.setAdapter(adp_reward);
                                Adp_reward_paypal adp_reward_paypal = new Adp_reward_paypal(getActivity(),paypal_arraylist);
                                lv_payment_criteria1.setAdapter(adp_reward_paypal);
                                // After loading, the type 1 card is shown whatever the spinner
                                // currently shows; the cards follow the spinner again only on its
                                // next selection change.
                                cv_paypal.setVisibility(View.GONE);
                                cv_paytm.setVisibility(View.VISIBLE);
                                ll_prog_view.setVisibility(View.GONE);
                            }
                            else
                            {
                                ll_prog_view.setVisibility(View.GONE);
                            }

                        }
                        else
                        {
                            ll_prog_view.setVisibility(View.GONE);
                            // If the message key is absent, getString throws JSONException, which
                            // is caught below after the progress view has already been hidden.
                            Toast.makeText(getActivity(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() == null) return;
                    // Only the progress view is hidden; the cards set GONE in init stay hidden
                    // unless the spinner shows one.
                    ll_prog_view.setVisibility(View.GONE);
                    Toast.makeText(getActivity(),"Please try again later.",Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // No user_id is sent, so this request is the same for every user.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("api_key",PreferenceUtil.Apikey);
                    return params;
                }
            };

            // Each attempt gets 50000 ms, and retry rethrows, so a timeout or error reaches the
            // error listener without another attempt.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });

            // Uses the shared queue from InternetConnection.requestQueue, as the history screen
            // does.
            RequestQueue requestQueue = InternetConnection.requestQueue(getActivity());
            requestQueue.add(stringRequest);
        }
    }
}
