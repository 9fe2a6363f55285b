/*
 * Runs a spin-the-wheel screen where the user spends stored spins to earn points and buys more
 * spins from plans served by the server. A spin animates the wheel image to a random angle.
 * currentNumber then maps the final angle to a point value, and Webservice(3) posts it; the reply
 * updates the cached balances and spin count, both in preferences and on screen. The cart icon
 * loads plans with Webservice(1), which fills a package dialog and opens it; the dialog's buy
 * button posts the chosen plan with Webservice(2). The chosen plan index and the earned point
 * value are fields shared by the click handlers and the request parameters.
 */
package ans.earnmoney.themoneypirates.Activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Spinwheel extends AppCompatActivity {
    ImageView wheel;
    Button spin;
    TextView text;
    /**
     * degree is the end angle of the latest spin, 720 to 4319 after any spin. degree_old is where
     * the next animation starts: degree mod 360, so the wheel resumes from the angle it was left
     * at.
     */
    int degree = 0, degree_old = 0;
    Random random;
    public static final float FACTOR = 18f;
    private Dialog dialog;
    private TextView total_spin;
    private Button btn_buy;
    private ImageView right_click1, right_click2, right_click3;
    private TextView tv_sp_1_points, tv_sp_2_points, tv_sp_3_points, tv_spin_1, tv_spin_2, tv_spin_3;
    private CardView cv_pakg_1, cv_pakg_2, cv_pakg_3;
    /**
     * Index into pack_list of the package card picked in the dialog, 0 to 2. Webservice(2) sends
     * the id from that row.
     */
    private int flage_spi_pakg = 0;
    /**
     * One map per plan from the spinPlan reply, keyed id, price and point, in server order. It is
     * rebuilt on each plan load, so its indexes line up with the dialog cards.
     */
    private ArrayList<HashMap<String, String>> pack_list = new ArrayList<>();
    /**
     * Point value chosen by currentNumber and sent by Webservice(3). It is reset to empty after a
     * successful report.
     */
    private String points_which_send = "";
    private LinearLayout ll_adview,ll_adview1;
    private ImageView btn_back,cart;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up its views.
        setContentView(R.layout.activity_spinwheel);
        init();
    }

    private void init() {
        ll_adview = (LinearLayout) findViewById(R.id.ll_adview);
        ll_adview1 = (LinearLayout) findViewById(R.id.ll_adview1);
        MainActivity.banner_ad(ll_adview);
        MainActivity.banner_ad(ll_adview1);
        spin = (Button) findViewById(R.id.spin);
        wheel = (ImageView) findViewById(R.id.wheel);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        cart = (ImageView) findViewById(R.id.cart);
        total_spin = (TextView) findViewById(R.id.total_spin);
        // Shows the spin count cached in preferences as plain text. The replies in Webservice(2)
        // and Webservice(3) overwrite both the cache and this label.
        total_spin.setText(PreferenceUtil.getData(getApplicationContext()).getString("spin_count", ""));
        // The package dialog is built once here and only shown later, after plans load.
        spin_dialog();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.show_click_ad();
                // Plans are requested only when online; offline, the tap does nothing beyond the
                // ad call.
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    MainActivity.show_dialog(Spinwheel.this);
                    Webservice(1);
                }
            }
        });
        random = new Random();
        spin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.show_click_ad();
                // A spin is allowed only when the cached count is above zero. The stored value
                // must parse as an integer here.
                if (Integer.parseInt(PreferenceUtil.getData(getApplicationContext()).getString("spin_count", "")) > 0) {
                    // Starting from the previous end angle mod 360 keeps the motion continuous,
                    // because setFillAfter left the wheel drawn at that angle.
                    degree_old = degree % 360;
                    // Adding 720 gives an end angle of at least two full turns. For example,
                    // nextInt returning 280 makes degree 1000.
                    degree = random.nextInt(3600) + 720;
                    // Rotates about the centre of the image (half its width and half its height).
                    RotateAnimation rotateAnimation = new RotateAnimation(degree_old, degree, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    // Lasts 3.6 seconds, and the decelerating interpolator makes the wheel slow to
                    // a stop. fillAfter keeps the final angle on screen after the animation ends.
                    rotateAnimation.setDuration(3600);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setInterpolator(new DecelerateInterpolator());
                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // degree mod 360 is 0 to 359, so the argument is 1 to 360. Example:
                            // degree 1000 gives 1000 % 360 = 280, and 360 - 280 = 80, which
                            // currentNumber maps to 15 points.
                            currentNumber(360 - (degree % 360));
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    wheel.startAnimation(rotateAnimation);
                } else {
                    Toast.makeText(Spinwheel.this, "You havn't spin", Toast.LENGTH_SHORT).show();
                    Toast.makeText(Spinwheel.this, "Buy spins and play.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The ad call runs after the activity has started finishing.
        super.onBackPressed();
        MainActivity.show_click_ad();
    }


    /**
     * Maps an angle from 1 to 360 to a point value using fixed bands about 36 degrees wide, stores
     * it in points_which_send, then reports it if online. Each band includes its lower bound and
     * excludes its upper bound, except 293 to 329, which includes both.
     */
    private void currentNumber(int degrees) {
        // The top band wraps around zero: 330 to 360 together with 0 to 4 give 15. A spin ending
        // exactly on a multiple of 360 passes 360 and lands here.
        if (degrees >= 0 && degrees < 5 || (degrees <= 360 && degrees > 329)) {
            points_which_send = "15";
        } else if (degrees >= 5 && degrees < 41) {
            points_which_send = "5";
        } else if (degrees >= 41 && degrees < 77) {
            points_which_send = "10";
        } else if (degrees >= 77 && degrees < 112) {
            points_which_send = "15";
        } else if (degrees >= 112 && degrees < 149) {
            points_which_send = "20";
        } else if (degrees >= 149 && degrees < 185) {
            points_which_send = "5";
        } else if (degrees >= 185 && degrees < 221) {
            points_which_send = "10";
        } else if (degrees >= 221 && degrees < 257) {
            points_which_send = "5";
        } else if (degrees >= 257 && degrees < 293) {
            points_which_send = "25";
        } else if (degrees >= 293 && degrees <= 329) {
            points_which_send = "10";
        }
        // Offline, the point value stays set but is not sent; the next spin overwrites it.
        if (InternetConnection.checkConnection(getApplicationContext())) {
            MainActivity.show_dialog(this);
            Webservice(3);
        } else
            Toast.makeText(this, "Internet connection lost.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the full-screen plan dialog with a transparent window. Each card's click sets
     * flage_spi_pakg and shows only that card's check mark.
     */
    private void spin_dialog() {
        dialog = new Dialog(Spinwheel.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_spin);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //TextViews
        tv_spin_1 = (TextView) dialog.findViewById(R.id.tv_spin_1);
        tv_spin_2 = (TextView) dialog.findViewById(R.id.tv_spin_2);
        tv_spin_3 = (TextView) dialog.findViewById(R.id.tv_spin_3);
        tv_sp_1_points = (TextView) dialog.findViewById(R.id.tv_sp_1_points);
        tv_sp_2_points = (TextView) dialog.findViewById(R.id.tv_sp_2_points);
        tv_sp_3_points = (TextView) dialog.findViewById(R.id.tv_sp_3_points);

        //ImageView
        right_click1 = (ImageView) dialog.findViewById(R.id.right_click1);
        right_click2 = (ImageView) dialog.findViewById(R.id.right_click2);
        right_click3 = (ImageView) dialog.findViewById(R.id.right_click3);

        //cardview
        cv_pakg_1 = (CardView) dialog.findViewById(R.id.cv_pakg_1);
        cv_pakg_2 = (CardView) dialog.findViewById(R.id.cv_pakg_2);
        cv_pakg_3 = (CardView) dialog.findViewById(R.id.cv_pakg_3);

        //Buttons
        btn_buy = (Button) dialog.findViewById(R.id.btn_buy);
        // Starts on the first package, matching the card that dialo_show selects.
        flage_spi_pakg = 0;

        cv_pakg_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flage_spi_pakg = 0;
                right_click1.setVisibility(View.VISIBLE);
                right_click2.setVisibility(View.GONE);
                right_click3.setVisibility(View.GONE);
            }
        });
        cv_pakg_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flage_spi_pakg = 1;
                right_click1.setVisibility(View.GONE);
                right_click2.setVisibility(View.VISIBLE);
                right_click3.setVisibility(View.GONE);
            }
        });
        cv_pakg_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flage_spi_pakg = 2;
                right_click1.setVisibility(View.GONE);
                right_click2.setVisibility(View.GONE);
                right_click3.setVisibility(View.VISIBLE);
            }
        });

        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog before the purchase request. The chosen index is read later,
                // when the request builds its parameters.
                dialog.dismiss();
                if (InternetConnection.checkConnection(getApplicationContext())) {
                    MainActivity.show_dialog(Spinwheel.this);
                    Webservice(2);
                } else
                    Toast.makeText(Spinwheel.this, "Internet connection lost.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Simulates a tap on the first card, so every opening starts with package 0 selected and its
     * check mark visible.
     */
    private void dialo_show() {
        cv_pakg_1.performClick();
        dialog.show();
    }

    /**
     * Sends one of three POST requests chosen by value: 1 loads spin plans, 2 buys the chosen
     * plan, 3 reports earned points. Each logs the raw reply and acts on status 1; a JSONException
     * is only printed.
     */
    private void Webservice(final int value) {
        if (value == 1) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url + "spinPlan", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("get_word_list", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Status is compared as text, ignoring case.
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("spin");
                            // Clears old plans so the list indexes match the cards filled below.
                            pack_list.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("id", jsonObject1.getString("id"));
                                hashMap.put("price", jsonObject1.getString("price"));
                                hashMap.put("point", jsonObject1.getString("point"));
                                pack_list.add(hashMap);
                            }
                            // Cards are filled from the first one to three plans; with one or two
                            // plans, the unused cards are hidden.
                            if (jsonArray.length() == 1) {
                                tv_spin_1.setText(jsonArray.getJSONObject(0).getString("point"));
                                tv_sp_1_points.setText("Use " + jsonArray.getJSONObject(0).getString("price") + " Points");

                                cv_pakg_2.setVisibility(View.GONE);
                                cv_pakg_3.setVisibility(View.GONE);
                            } else if (jsonArray.length() == 2) {
                                tv_spin_1.setText(jsonArray.getJSONObject(0).getString("point"));
                                tv_sp_1_points.setText("Use " + jsonArray.getJSONObject(0).getString("price") + " Points");

                                tv_spin_2.setText(jsonArray.getJSONObject(1).getString("point"));
                                tv_sp_2_points.setText("Use " + jsonArray.getJSONObject(1).getString("price") + " Points");

                                cv_pakg_3.setVisibility(View.GONE);

                            } else if (jsonArray.length() == 3) {
                                tv_spin_1.setText(jsonArray.getJSONObject(0).getString("point"));
                                tv_sp_1_points.setText("Use " + jsonArray.getJSONObject(0).getString("price") + " Points");

                                tv_spin_2.setText(jsonArray.getJSONObject(1).getString("point"));
                                tv_sp_2_points.setText("Use " + jsonArray.getJSONObject(1).getString("price") + " Points");

                                tv_spin_3.setText(jsonArray.getJSONObject(2).getString("point"));
                                tv_sp_3_points.setText("Use " + jsonArray.getJSONObject(2).getString("price") + " Points");

                            } else {
                                tv_spin_1.setText(jsonArray.getJSONObject(0).getString("point"));
                                tv_sp_1_points.setText("Use " + jsonArray.getJSONObject(0).getString("price") + " Points");

                                tv_spin_2.setText(jsonArray.getJSONObject(1).getString("point"));
                                tv_sp_2_points.setText("Use " + jsonArray.getJSONObject(1).getString("price") + " Points");

                                tv_spin_3.setText(jsonArray.getJSONObject(2).getString("point"));
                                tv_sp_3_points.setText("Use " + jsonArray.getJSONObject(2).getString("price") + " Points");

                            }
                            MainActivity.hide_dialog();
                            // The dialog opens only after a successful load.
                            dialo_show();
                        } else {
                            MainActivity.hide_dialog();
                            Toast.makeText(Spinwheel.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MainActivity.hide_dialog();
                    Toast.makeText(Spinwheel.this, "Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    // Only the API key is sent for the plan list.
                    map.put("api_key", PreferenceUtil.Apikey);
                    return map;
                }
            };

            // Sets a 30 second timeout. retry rethrows the error, so the first failure goes
            // straight to the error listener with no second attempt.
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
            RequestQueue requestQueue = InternetConnection.requestQueue(this);
            requestQueue.add(stringRequest);

        } else if (value == 2) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url + "spinPlanBuy", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("get_word_list", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            // Caches the returned balances and new spin count. It then refreshes
                            // the points label on the main screen and the count label here.
                            PreferenceUtil.putData(Spinwheel.this).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(Spinwheel.this).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                            PreferenceUtil.putData(Spinwheel.this).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(Spinwheel.this).putString("spin_count", jsonObject.getString("spin_count")).apply();
                            MainActivity.tv_total_points.setText(jsonObject.getString("UserNetBalance"));
                            total_spin.setText(PreferenceUtil.getData(getApplicationContext()).getString("spin_count", ""));
                            Toast.makeText(Spinwheel.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            MainActivity.hide_dialog();
                            MainActivity.show_click_ad();
                        } else {
                            // A status other than 1 closes this screen and shows the server
                            // message.
                            Spinwheel.this.finish();
                            Toast.makeText(Spinwheel.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MainActivity.hide_dialog();
                    Toast.makeText(Spinwheel.this, "Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("api_key", PreferenceUtil.Apikey);
                    map.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id", ""));
                    // plan_id comes from the pack_list row at the chosen index, so Webservice(1)
                    // must have loaded the plans first.
                    map.put("plan_id", pack_list.get(flage_spi_pakg).get("id"));
                    return map;
                }
            };

            // Same 30 second timeout; the error is rethrown rather than retried.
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
            RequestQueue requestQueue = InternetConnection.requestQueue(this);
            requestQueue.add(stringRequest);

        } else if (value == 3) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url + "spin", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("get_word_list", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            // Caches balances and the spin count the same way as the purchase
                            // reply, refreshing both labels.
                            PreferenceUtil.putData(Spinwheel.this).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(Spinwheel.this).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                            PreferenceUtil.putData(Spinwheel.this).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(Spinwheel.this).putString("spin_count", jsonObject.getString("spin_count")).apply();
                            MainActivity.tv_total_points.setText(jsonObject.getString("UserNetBalance"));
                            total_spin.setText(PreferenceUtil.getData(getApplicationContext()).getString("spin_count", ""));
                            // The toast reports the value from currentNumber, which is then
                            // cleared so the next spin starts from an empty value.
                            Toast.makeText(Spinwheel.this, "Yeppe,you got " + points_which_send + " points", Toast.LENGTH_SHORT).show();
                            points_which_send = "";
                            MainActivity.hide_dialog();
                            MainActivity.AdMob_Call();
                        } else {
                            Spinwheel.this.finish();
                            Toast.makeText(Spinwheel.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MainActivity.hide_dialog();
                    Toast.makeText(Spinwheel.this, "Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("api_key", PreferenceUtil.Apikey);
                    map.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id", ""));
                    // Sends the value currentNumber chose just before this request was made.
                    map.put("point", points_which_send);
                    return map;
                }
            };

            // Same 30 second timeout with no retry.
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
            RequestQueue requestQueue = InternetConnection.requestQueue(this);
            requestQueue.add(stringRequest);

        }
    }

}
