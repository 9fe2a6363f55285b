/*
 * Loads app-install offers into a grid and opens a details screen for the tapped one. Setup runs
 * an IP and country lookup first, then two preference flags choose whether to query one offer
 * feed, the other, or both in turn. Each feed's entries are filtered, turned into point values
 * from the stored "AppnextPoint" setting, and appended to the static cus_arrayList, which the grid
 * adapter and the click handler both read. The response callbacks chain further requests and
 * toggle between the progress view and the grid, so each one checks that the host activity still
 * exists before touching views.
 */
package ans.earnmoney.themoneypirates.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import ans.earnmoney.themoneypirates.Activity.AppnextOfferDetails;
import ans.earnmoney.themoneypirates.Activity.MainActivity;
import ans.earnmoney.themoneypirates.Common.CircleTransform;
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

public class AppnextOffer extends Fragment {
    private View view;
    /**
     * Country code sent with the type 1 feed; the lookup response replaces this default before any
     * feed request is made.
     */
    private String country = "IN";
    /**
     * Empty until the lookup response stores the device's public IP; the type 1 and type 3 URLs
     * are built from it.
     */
    String IPaddress = "";
    /**
     * Static, so every instance shares one grid reference; init() reassigns it each time a view is
     * created.
     */
    public static GridView gv_install_offer;
    /**
     * Static offer list shared by the adapter, the click handler and the duplicate check. Only a
     * non-empty type 3 response clears it; type 1 appends, so one load can merge results from both
     * feeds.
     */
    public static ArrayList<HashMap<String, String>> cus_arrayList = new ArrayList<>();
    /**
     * Progress container, shown while a feed request runs and hidden once the grid is bound or a
     * request fails.
     */
    private LinearLayout ll_prog_view;
    private Handler handler = new Handler();

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be assigned before init(), because init() finds every child view through this
        // field.
        view = inflater.inflate(R.layout.frag_install_offer, container, false);
        init();
        return view;
    }

    private void init() {
        gv_install_offer = (GridView) view.findViewById(R.id.gv_install_offer);
        ll_prog_view = (LinearLayout) view.findViewById(R.id.ll_prog_view);
        gv_install_offer.setFocusable(false);

        // Only the lookup starts here. The feed requests are chosen later, in its response, once
        // the IP and country are known.
        if (InternetConnection.checkConnection(getActivity()))
        {
            Webservice(2);
        } else
            {

            // When offline, no request is sent and the grid is not filled until the view is
            // created again.
            Toast.makeText(getActivity(), "Internet Connection Not Available..", Toast.LENGTH_SHORT).show();
        }

        gv_install_offer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               MainActivity.show_click_ad();
                Intent i = new Intent(getActivity(), AppnextOfferDetails.class);
                // The position indexes cus_arrayList directly, which matches the grid because the
                // adapter wraps that same list object. HashMap is Serializable, so the whole map
                // goes to the details screen as one extra.
                i.putExtra("single_offer_details", cus_arrayList.get(position));
                startActivity(i);
            }
        });
    }

    // type 1: CPALead offers, type 2: IP and country lookup, type 3: Appnext offers
    private void Webservice(int type) {
        if (type == 1) {
            String main_url = "";
            // The four branches cover every combination of empty and non-empty values, so exactly
            // one runs. They differ only in the page size (20 when neither value is known,
            // otherwise 50) and in whether country and geoip are appended. For example, an empty
            // IP with country "IN" gives "...&show=50&country=IN&subid=<user id>".
            if (IPaddress.isEmpty() && country.isEmpty()) {
                main_url = PreferenceUtil.getData(getActivity()).getString("cpalead_offer_url", "") + "&device=android&format=JSON&show=20&subid=" + PreferenceUtil.getData(getActivity()).getString("user_id", "");
            } else if (IPaddress.isEmpty() && !country.isEmpty()) {
                main_url = PreferenceUtil.getData(getActivity()).getString("cpalead_offer_url", "") + "&device=android&format=JSON&show=50&country=" + country + "&subid=" + PreferenceUtil.getData(getActivity()).getString("user_id", "");
            } else if (!IPaddress.isEmpty() && country.isEmpty()) {
                main_url = PreferenceUtil.getData(getActivity()).getString("cpalead_offer_url", "") + "&device=android&format=JSON&show=50&subid=" + PreferenceUtil.getData(getActivity()).getString("user_id", "") + "&geoip=" + IPaddress;
            } else if (!IPaddress.isEmpty() && !country.isEmpty()) {
                main_url = PreferenceUtil.getData(getActivity()).getString("cpalead_offer_url", "") + "&device=android&format=JSON&show=50&country=" + country + "&subid=" + PreferenceUtil.getData(getActivity()).getString("user_id", "") + "&geoip=" + IPaddress;
            }
            Log.e("IPAddress", main_url);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, main_url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (getActivity() == null || getActivity().isFinishing()) return;   // gone, or logged out
                            Log.e("resp_cpalead", response);
                            try {
                                JSONObject jObj = new JSONObject(response);
                                // A missing "offers" key or an empty array still binds the adapter
                                // in the else branches, so entries already in the list from the
                                // type 3 feed still appear.
                                if (jObj.has("offers")) {
                                    JSONArray jArr = jObj.getJSONArray("offers");
                                    if (jArr.length() > 0) {
                                        for (int i = 0; i < jArr.length(); i++) {
                                            JSONObject jobj1 = jArr.getJSONObject(i);
                                            HashMap<String, String> map = new HashMap<>();
                                            // An offer is kept only if it has a non-null,
                                            // non-empty app id and an "amount" of at least 0.05.
                                            // For example, "0.04" is dropped and "0.05" is kept.
                                            if (jobj1.has("mobile_app_id") && !jobj1.getString("mobile_app_id").isEmpty() && !jobj1.isNull("mobile_app_id") && Float.parseFloat(jobj1.getString("amount")) >= 0.05) {
                                                // With this flag at "1", the first array entry is
                                                // added without the duplicate check and every later
                                                // entry is checked. With any other value, every
                                                // entry is checked.
                                                if (PreferenceUtil.getData(getActivity()).getString("apnext_visable", "").equalsIgnoreCase("1")) {
                                                    if (i == 0) {
                                                        map.put("title", jobj1.getString("title"));
                                                        map.put("desc", jobj1.getString("description"));
                                                        map.put("urlImg", jobj1.getString("mobile_app_icon_url"));
                                                        map.put("urlApp", jobj1.getString("link"));
                                                        map.put("urlImgWide", jobj1.getString("mobile_app_icon_url"));
                                                        map.put("androidPackage", jobj1.getString("mobile_app_id"));
                                                        // The stored point rate is split with integer
                                                        // division into an 80% install share and a 20%
                                                        // follow-up share. With a rate of "100" this gives
                                                        // 80 and 20, so an amount of 0.5 gives an install
                                                        // value of 40, a follow-up value of 10 and a total
                                                        // of "50".
                                                        int firstpart = ((Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("AppnextPoint", ""))) * 80 / 100) ;
                                                        int secondpart = (Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("AppnextPoint", "")) * 20 / 100);
                                                        int install_value = (int) (Float.parseFloat(jobj1.getString("amount")) * firstpart);
                                                        int aftinstall_value = (int) (Float.parseFloat(jobj1.getString("amount")) * secondpart);
                                                        // The total is the sum of two truncated products, so
                                                        // it can fall below amount times rate. With a rate
                                                        // of 7 and an amount of 0.3, the shares are 5 and 1,
                                                        // the products truncate to 1 and 0, and the total is
                                                        // 1 rather than 2.1.
                                                        map.put("revenueRate", (String.valueOf(install_value + aftinstall_value)));
                                                        map.put("revenueRate_install", (String.valueOf(install_value)));
                                                        map.put("revenueRate_after_install", (String.valueOf(aftinstall_value)));
                                                        cus_arrayList.add(map);
                                                    } else {
                                                        // Checks the package against the whole shared list,
                                                        // including entries the type 3 feed added just
                                                        // before, so an app offered by both feeds appears
                                                        // once.
                                                        if (!check_app_already_exist(jobj1.getString("mobile_app_id"))) {
                                                            map.put("title", jobj1.getString("title"));
                                                            map.put("desc", jobj1.getString("description"));
                                                            map.put("urlImg", jobj1.getString("mobile_app_icon_url"));
                                                            map.put("urlApp", jobj1.getString("link"));
                                                            map.put("urlImgWide", jobj1.getString("mobile_app_icon_url"));
                                                            map.put("androidPackage", jobj1.getString("mobile_app_id"));
                                                            int firstpart = ((Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("AppnextPoint", ""))) * 80 / 100) ;
                                                            int secondpart = (Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("AppnextPoint", "")) * 20 / 100);
                                                            int install_value = (int) (Float.parseFloat(jobj1.getString("amount")) * firstpart);
                                                            int aftinstall_value = (int) (Float.parseFloat(jobj1.getString("amount")) * secondpart);
                                                            map.put("revenueRate", (String.valueOf(install_value + aftinstall_value)));
                                                            map.put("revenueRate_install", (String.valueOf(install_value)));
                                                            map.put("revenueRate_after_install", (String.valueOf(aftinstall_value)));
                                                            cus_arrayList.add(map);
                                                        }
                                                    }
                                                } else {
                                                    if (!check_app_already_exist(jobj1.getString("mobile_app_id"))) {
                                                        map.put("title", jobj1.getString("title"));
                                                        map.put("desc", jobj1.getString("description"));
                                                        map.put("urlImg", jobj1.getString("mobile_app_icon_url"));
                                                        map.put("urlApp", jobj1.getString("link"));
                                                        map.put("urlImgWide", jobj1.getString("mobile_app_icon_url"));
                                                        map.put("androidPackage", jobj1.getString("mobile_app_id"));
                                                        int firstpart = ((Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("AppnextPoint", ""))) * 80 / 100) ;
                                                        int secondpart = (Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("AppnextPoint", "")) * 20 / 100);
                                                        int install_value = (int) (Float.parseFloat(jobj1.getString("amount")) * firstpart);
                                                        int aftinstall_value = (int) (Float.parseFloat(jobj1.getString("amount")) * secondpart);
                                                        map.put("revenueRate", (String.valueOf(install_value + aftinstall_value)));
                                                        map.put("revenueRate_install", (String.valueOf(install_value)));
                                                        map.put("revenueRate_after_install", (String.valueOf(aftinstall_value)));
                                                        cus_arrayList.add(map);
                                                    }
                                                }
                                            }
                                        }
                                        // A new adapter is built over the same static list on each
                                        // bind, so the grid always shows the list's current
                                        // contents.
                                        if (getActivity() != null) {
                                            Adp_AppNextOffer adp_installOffer = new Adp_AppNextOffer(getActivity(), cus_arrayList);
                                            gv_install_offer.setAdapter(adp_installOffer);
                                            ll_prog_view.setVisibility(View.GONE);
                                            gv_install_offer.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (getActivity() != null) {
                                            Adp_AppNextOffer adp_installOffer = new Adp_AppNextOffer(getActivity(), cus_arrayList);
                                            gv_install_offer.setAdapter(adp_installOffer);
                                            ll_prog_view.setVisibility(View.GONE);
                                            gv_install_offer.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    if (getActivity() != null) {
                                        Adp_AppNextOffer adp_installOffer = new Adp_AppNextOffer(getActivity(), cus_arrayList);
                                        gv_install_offer.setAdapter(adp_installOffer);
                                        ll_prog_view.setVisibility(View.GONE);
                                        gv_install_offer.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Skips all view work if the fragment has already been detached when the
                    // failure arrives.
                    if (getActivity() == null) return;
                    ll_prog_view.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show();

                    // With this flag at "0", type 1 was reached only by chaining from the type 3
                    // feed, so the grid is shown with those earlier results. With "1", type 1 was
                    // the only feed and the grid is left as it was.
                    if (PreferenceUtil.getData(getActivity()).getString("apnext_visable", "").equalsIgnoreCase("0")) {
                        if (getActivity() != null) {
                            Adp_AppNextOffer adp_installOffer = new Adp_AppNextOffer(getActivity(), cus_arrayList);
                            gv_install_offer.setAdapter(adp_installOffer);
                            ll_prog_view.setVisibility(View.GONE);
                            gv_install_offer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // These are GET requests, and Volley uses params only for a request body, so
                    // returning null adds nothing.
                    return null;
                }
            };
            // Each attempt gets a 20-second timeout. retry() rethrows the error, so Volley reports
            // the first failure to the error listener without trying again, whatever count is
            // returned below.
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

            RequestQueue requestQueue = InternetConnection.requestQueue(getActivity());
            requestQueue.add(stringRequest);
        } else if (type == 2) {
            // The response's "query" and "countryCode" fields provide the IP and the country used
            // by both feed requests.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://www.ip-api.com/json",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (getActivity() == null) return;
                            Log.e("resp_getip", response);
                            try {
                                JSONObject jObj = new JSONObject(response);
                                // If either field is missing, getString throws, neither value is
                                // stored, and no feed request is started.
                                IPaddress = jObj.getString("query");
                                country = jObj.getString("countryCode");

                                if (InternetConnection.checkConnection(getActivity())) {
                                    gv_install_offer.setVisibility(View.GONE);
                                    ll_prog_view.setVisibility(View.VISIBLE);
                                    // The flag pairs (visible flag, offer flag) route as follows:
                                    // ("0","0") and ("0","1") start type 3, and ("1","0") starts
                                    // type 1. Any other pair, such as ("1","1") or an unset flag,
                                    // starts nothing and leaves the progress view showing.
                                    if (PreferenceUtil.getData(getActivity()).getString("apnext_visable", "").equalsIgnoreCase("0")&&PreferenceUtil.getData(getActivity()).getString("cpalead_offer_visible", "").equalsIgnoreCase("0")) {
                                        Webservice(3);
                                    } else if (PreferenceUtil.getData(getActivity()).getString("apnext_visable", "").equalsIgnoreCase("1")&&PreferenceUtil.getData(getActivity()).getString("cpalead_offer_visible", "").equalsIgnoreCase("0")) {
                                        Webservice(1);
                                    } else if (PreferenceUtil.getData(getActivity()).getString("apnext_visable", "").equalsIgnoreCase("0")&&PreferenceUtil.getData(getActivity()).getString("cpalead_offer_visible", "").equalsIgnoreCase("1")) {
                                        Webservice(3);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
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
                protected Map<String, String> getParams() {
                    return null;
                }
            };
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    // The lookup allows 30 seconds. As in the other policies, retry() rethrows, so
                    // only one attempt is made.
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

            RequestQueue requestQueue = InternetConnection.requestQueue(getActivity());
            requestQueue.add(stringRequest);
        } else if (type == 3) {
            // The IP is concatenated directly after the stored base URL with no separator added
            // here, followed by a fixed "pbk" parameter.
            String main_url1 = PreferenceUtil.getData(getActivity()).getString("hotOfferUrl", "") + this.IPaddress + "&pbk=myurl";
            Log.e("IPAddress1", main_url1);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, main_url1,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // This runs before any parsing, so a late response after the activity
                            // closes leaves the list and the grid untouched.
                            if (getActivity() == null || getActivity().isFinishing()) return;   // gone, or logged out
                            Log.e("resp_appnext", response);
                            try {
                                JSONObject jObj = new JSONObject(response);
                                if (jObj.has("apps")) {
                                    JSONArray jArr = jObj.getJSONArray("apps");
                                    if (jArr.length() > 0) {
                                        // The list is cleared only when the feed returns at least
                                        // one app, so an empty or missing "apps" array keeps the
                                        // entries from an earlier load.
                                        cus_arrayList.clear();
                                        for (int i = 0; i < jArr.length(); i++) {
                                            JSONObject jobj1 = jArr.getJSONObject(i);
                                            HashMap<String, String> map = new HashMap<>();
                                            // An entry is kept only if it has a non-null,
                                            // non-empty "androidPackage" and a "revenueRate" of at
                                            // least 0.05. Its point values are computed with the
                                            // same 80/20 split the type 1 feed uses.
                                            if (!jobj1.getString("androidPackage").isEmpty()&&!jobj1.isNull("androidPackage")&&Float.parseFloat(jobj1.getString("revenueRate"))>=0.05) {
                                                map.put("title", jobj1.getString("title"));
                                                map.put("desc", jobj1.getString("desc"));
                                                map.put("urlImg", jobj1.getString("urlImg"));
                                                map.put("urlApp", jobj1.getString("urlApp"));
                                                map.put("urlImgWide", jobj1.getString("urlImgWide"));
                                                map.put("androidPackage", jobj1.getString("androidPackage"));
                                                int firstpart = ((Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("AppnextPoint", ""))) * 80 / 100 );
                                                int secondpart = (Integer.parseInt(PreferenceUtil.getData(getActivity()).getString("AppnextPoint", "")) * 20 / 100);
                                                int install_value = (int) (Float.parseFloat(jobj1.getString("revenueRate")) * firstpart);
                                                int aftinstall_value = (int) (Float.parseFloat(jobj1.getString("revenueRate")) * secondpart);
                                                map.put("revenueRate", (String.valueOf(install_value + aftinstall_value)));
                                                map.put("revenueRate_install", (String.valueOf(install_value)));
                                                map.put("revenueRate_after_install", (String.valueOf(aftinstall_value)));
                                                cus_arrayList.add(map);
                                            }
                                        }

                                        // With this flag at "0", the type 1 request is chained. It
                                        // appends to the list with duplicate checks and binds the
                                        // adapter itself, so nothing is bound here. Otherwise the
                                        // grid is bound now with the type 3 results only.
                                        if (PreferenceUtil.getData(getActivity()).getString("cpalead_offer_visible", "").equalsIgnoreCase("0")) {
                                            if (InternetConnection.checkConnection(getActivity())) {
                                                gv_install_offer.setVisibility(View.GONE);
                                                ll_prog_view.setVisibility(View.VISIBLE);
                                                Webservice(1);
                                            }
                                        } else {
                                            if (getActivity() != null) {
                                                Adp_AppNextOffer adp_installOffer = new Adp_AppNextOffer(getActivity(), cus_arrayList);
                                                gv_install_offer.setAdapter(adp_installOffer);
                                                ll_prog_view.setVisibility(View.GONE);
                                                gv_install_offer.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else if (PreferenceUtil.getData(getActivity()).getString("cpalead_offer_visible", "").equalsIgnoreCase("0")) {
                                        if (InternetConnection.checkConnection(getActivity())) {
                                            gv_install_offer.setVisibility(View.GONE);
                                            ll_prog_view.setVisibility(View.VISIBLE);
                                            Webservice(1);
                                        }
                                    } else {
                                        if (getActivity() != null) {
                                            Adp_AppNextOffer adp_installOffer = new Adp_AppNextOffer(getActivity(), cus_arrayList);
                                            gv_install_offer.setAdapter(adp_installOffer);
                                            ll_prog_view.setVisibility(View.GONE);
                                            gv_install_offer.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else if (PreferenceUtil.getData(getActivity()).getString("cpalead_offer_visible", "").equalsIgnoreCase("0")) {
                                    if (InternetConnection.checkConnection(getActivity())) {
                                        gv_install_offer.setVisibility(View.GONE);
                                        ll_prog_view.setVisibility(View.VISIBLE);
                                        Webservice(1);
                                    }
                                } else {
                                    if (getActivity() != null) {
                                        Adp_AppNextOffer adp_installOffer = new Adp_AppNextOffer(getActivity(), cus_arrayList);
                                        gv_install_offer.setAdapter(adp_installOffer);
                                        ll_prog_view.setVisibility(View.GONE);
                                        gv_install_offer.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A type 3 failure never chains to type 1, so that feed is not queried on this
                    // load.
                    if (getActivity() == null) return;
                    ll_prog_view.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return null;
                }
            };
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    // The type 3 request has a 60-second timeout per attempt and, like the others,
                    // only one attempt.
                    return 60000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 60000;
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
     * Linear, case-insensitive scan for the package name. Entries that have no "androidPackage"
     * key yield null, which equalsIgnoreCase treats as no match.
     */
    private boolean check_app_already_exist(String packagename) {
        boolean flag = false;
        for (int i = 0; i < cus_arrayList.size(); i++) {
            if (packagename.equalsIgnoreCase(cus_arrayList.get(i).get("androidPackage"))) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Adapter variant that alternates two row layouts and draws round icons. It shows the bare
     * point total with no label.
     */
    class Adp_AppNextOffer1 extends BaseAdapter {
        private Context context;
        private ArrayList<HashMap<String, String>> offerwalllist1;
        private ImageView app_icon;
        private TextView app_title, app_credits;

        public Adp_AppNextOffer1(Context context, ArrayList<HashMap<String, String>> offerwalllist) {
            this.context = context;
            this.offerwalllist1 = offerwalllist;
        }

        public Adp_AppNextOffer1(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return offerwalllist1.size();
        }

        @Override
        public Object getItem(int position) {
            return offerwalllist1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Even positions use one layout and odd positions the other. A new view is inflated on
            // every call, because convertView could hold either layout.
            if (position % 2 == 0) {
                LayoutInflater mInflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.adap_installoffer2, parent, false);
                app_icon = (ImageView) view.findViewById(R.id.app_icon);
                app_title = (TextView) view.findViewById(R.id.app_title);
                app_credits = (TextView) view.findViewById(R.id.app_credits);

                // Picasso loads the icon asynchronously and crops it to a circle through
                // CircleTransform before setting it on the row's image view.
                Picasso.with(context).load(offerwalllist1.get(position).get("urlImg")).transform(new CircleTransform()).into(app_icon);
                app_title.setText(offerwalllist1.get(position).get("title"));
                app_credits.setText(offerwalllist1.get(position).get("revenueRate"));
            } else {
                LayoutInflater mInflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.adap_installoffer3, parent, false);
                app_icon = (ImageView) view.findViewById(R.id.app_icon);
                app_title = (TextView) view.findViewById(R.id.app_title);
                app_credits = (TextView) view.findViewById(R.id.app_credits);

                Picasso.with(context).load(offerwalllist1.get(position).get("urlImg")).transform(new CircleTransform()).into(app_icon);
                app_title.setText(offerwalllist1.get(position).get("title"));
                app_credits.setText(offerwalllist1.get(position).get("revenueRate"));
            }
            return view;
        }
    }

    /**
     * Adapter the grid actually uses. It wraps the list it is given without copying it, so
     * positions match cus_arrayList for the click handler.
     */
    class Adp_AppNextOffer extends BaseAdapter {
        private Context context;
        private ArrayList<HashMap<String, String>> offerwalllist1;
        private ImageView app_icon;
        private TextView app_title, app_credits;

        public Adp_AppNextOffer(Context context, ArrayList<HashMap<String, String>> offerwalllist) {
            this.context = context;
            this.offerwalllist1 = offerwalllist;
        }

        public Adp_AppNextOffer(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return offerwalllist1.size();
        }

        @Override
        public Object getItem(int position) {
            return offerwalllist1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override

        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused. The icon and
            // text fields are reassigned each time, so they only ever refer to the row being
            // built.
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with no parent means the layout's root layout parameters are not applied,
            // so the grid gives the row its default size.
            View view = mInflater.inflate(R.layout.adap_installoffer2, null);
            app_icon = (ImageView) view.findViewById(R.id.app_icon);
            app_title = (TextView) view.findViewById(R.id.app_title);
            app_credits = (TextView) view.findViewById(R.id.app_credits);

            Picasso.with(context).load(offerwalllist1.get(position).get("urlImg")).into(app_icon);
            app_title.setText(offerwalllist1.get(position).get("title"));
            // Labels the stored total. For example, a revenueRate of "50" shows as "Get 50
            // Points".
            app_credits.setText("Get " + offerwalllist1.get(position).get("revenueRate") + " Points");
            return view;
        }
    }


}
