/*
 * Loads the server's custom install offers into a grid and opens a details screen for a tapped
 * offer. init() hides the grid, shows a progress view and calls Webservice(1), which posts the api
 * key to getCustomOfferWallList. On status "1", Webservice rebuilds the static cus_arrayList from
 * offerWallDetails, one string map per offer, then binds a new Adp_InstallOffer to that list and
 * shows the grid. The click handler indexes the same static list by grid position, so the list and
 * the adapter must hold the same entries. Every reply or error hides the progress view, unless the
 * fragment detached before the reply arrived.
 */
package ans.earnmoney.themoneypirates.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ans.earnmoney.themoneypirates.Activity.InstallOffer_Details;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Install_Offer extends Fragment {
    private View view;
    public static GridView gv_install_offer;
    private LinearLayout ll_prog_view;

    /**
     * Static, so it outlives any single fragment instance. It is cleared and refilled on each
     * parsed reply and read by position when an item is clicked.
     */
    public static ArrayList<HashMap<String, String>> cus_arrayList = new ArrayList<HashMap<String, String>>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_install_offer, container, false);
        init();

        return view;
    }

    private void init() {
        gv_install_offer=(GridView) view.findViewById(R.id.gv_install_offer);
        ll_prog_view=(LinearLayout) view.findViewById(R.id.ll_prog_view);
        gv_install_offer.setFocusable(false);
        // When offline only a toast is shown, and the grid and progress views keep whatever
        // visibility the layout gives them.
        if (InternetConnection.checkConnection(getActivity()))
        {
            gv_install_offer.setVisibility(View.GONE);
            ll_prog_view.setVisibility(View.VISIBLE);
            Webservice(1);
        }
        else {
            Toast.makeText(getActivity(), "Internet Connection Not Available..", Toast.LENGTH_SHORT).show();
        }

        gv_install_offer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
          MainActivity.show_click_ad();

                Intent intent=new Intent(getActivity(),InstallOffer_Details.class);
                // HashMap is Serializable, so the whole offer map travels as one extra. Position i
                // indexes cus_arrayList directly.
                intent.putExtra("single_offer_details",cus_arrayList.get(i));
           startActivity(intent);
            }
        });
    }

    /**
     * Only an argument of 1 builds and sends a request; any other value does nothing.
     */
    private void Webservice(int i)
    {
        if (i==1){

            final StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url + "getCustomOfferWallList", new Response.Listener<String>() {


                @Override
                public void onResponse(String response) {
                    if (getActivity() == null) return;
                    Log.e("resp",response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The list is cleared before the status check, so a non-"1" status leaves
                        // it empty. A parse error part way through leaves only the offers read
                        // before the error.
                        cus_arrayList.clear();
                        if (jsonObject.getString("status").equalsIgnoreCase("1"))
                        {
                            JSONArray jsonArray = jsonObject.getJSONArray("offerWallDetails");
                            // An empty array ends the progress view and leaves the grid hidden.
                            if (jsonArray.length()>0)
                            {
                                for (int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject subjson = jsonArray.getJSONObject(i);
                                    HashMap<String, String> temp = new HashMap<String, String>();
                                    // Every field is read with getString, so an offer missing any
                                    // of these keys throws. The jump to the catch block then drops
                                    // that offer and all later ones.
                                    temp.put("tco_id", subjson.getString("tco_id"));
                                    temp.put("tco_name", subjson.getString("tco_name"));
                                    temp.put("tco_app_link", subjson.getString("tco_app_link"));
                                    temp.put("tco_package_name", subjson.getString("tco_package_name"));
                                    temp.put("tco_banner", subjson.getString("tco_banner"));
                                    temp.put("tco_app_icon", subjson.getString("tco_app_icon"));
                                    temp.put("tco_app_description", subjson.getString("tco_app_description"));
                                    temp.put("tco_total_credit", subjson.getString("tco_total_credit"));
                                    temp.put("tco_install_credit", subjson.getString("tco_install_credit"));
                                    temp.put("tco_after_install_credit", subjson.getString("tco_after_install_credit"));
                                    cus_arrayList.add(temp);
                                }
                                if(getActivity()!=null){
                                // A fresh adapter is made on each load, wrapping the same static
                                // list object rather than a copy.
                                Adp_InstallOffer adp_installOffer=new Adp_InstallOffer(getActivity(),cus_arrayList);
                                    gv_install_offer.setAdapter(adp_installOffer);
                                ll_prog_view.setVisibility(View.GONE);
                                gv_install_offer.setVisibility(View.VISIBLE);

                                }



                            }
                            else
                            {
                                // With an empty array the progress view is hidden and the grid
                                // stays hidden, so the user sees an empty area with no message.
                                ll_prog_view.setVisibility(View.GONE);
                            }


                        }
                        else
                        {
                            ll_prog_view.setVisibility(View.GONE);

                            gv_install_offer.setVisibility(View.GONE);
                            // On a non-"1" status, the server's own message field is shown to the
                            // user.
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ll_prog_view.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() == null) return;
                    ll_prog_view.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<String, String>();
                    // The api key is the only parameter this call sends.
                    params.put("api_key", PreferenceUtil.Apikey);

                    return params;
                }
            };
            // The timeout is 20 seconds. retry() rethrows, so the first failure goes straight to
            // the error listener with no resend.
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
            RequestQueue requestQueue = InternetConnection.requestQueue(getActivity());
            requestQueue.add(stringRequest);



        }
    }

    /**
     * The adapter holds the list it is given and reads it for every row. getCount dereferences
     * that list, so the single-argument constructor, which leaves it null, cannot back a grid.
     */
    static class Adp_InstallOffer extends BaseAdapter {

        private Context context;
        private ArrayList<HashMap<String, String>> offerwalllist1;
        /**
         * These view fields are shared by all rows and overwritten on each getView call. They hold
         * only the most recent row's views.
         */
        private ImageView app_icon;
        private TextView app_title,app_credits;
        public Adp_InstallOffer(Context context, ArrayList<HashMap<String, String>> offerwalllist) {
            this.context = context;
            this.offerwalllist1 =offerwalllist;
        }
        public Adp_InstallOffer(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return offerwalllist1.size();
        }

        @Override
        public Object getItem(int i) {
            return offerwalllist1.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply its position in the list.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, and the recycled view passed in is not reused.
            view = inflater.inflate(R.layout.adap_installoffer2, viewGroup, false);
            app_icon=(ImageView)view.findViewById(R.id.app_icon) ;
            app_title=(TextView) view.findViewById(R.id.app_title);
            app_credits=(TextView) view.findViewById(R.id.app_credits);

            // Picasso fetches the icon URL asynchronously and fills the image view once the image
            // has loaded.
            Picasso.with(context).load(offerwalllist1.get(i).get("tco_app_icon")).into(app_icon);
            app_title.setText(offerwalllist1.get(i).get("tco_name"));
            // For example, a tco_total_credit of "50" shows as "Get 50 Points".
            app_credits.setText("Get "+offerwalllist1.get(i).get("tco_total_credit")+" Points");

            return view;
        }
    }

}
