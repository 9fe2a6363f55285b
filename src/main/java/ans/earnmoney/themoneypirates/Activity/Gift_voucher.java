/*
 * Lets the user redeem points for a voucher and, after a successful redeem, offers a store rating
 * in exchange for more points. init reads the voucher id and point cost from the launching intent,
 * fills in the names from preferences, and validates the form when the redeem button is tapped.
 * Webservice(1) then POSTs to Base_url + redeemEndpoint. If the status is "1", it saves the
 * returned balances and may show a rate-us dialog. Tapping rate now sets flag_tag, so the next
 * onResume sends Webservice_tag(13) to addSharingCredit. Subclasses can change redeemEndpoint,
 * accountParam and accountError to target another payout account, and
 * MainActivity.show_dialog/hide_dialog wrap every request.
 */
package ans.earnmoney.themoneypirates.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Gift_voucher extends Activity {
    private TextView tv_header_text, tv_title;
    private TextView tv_hinttext_fname, tv_hinttext_lname, tv_hinttext_mobile;
    private TextView btn_reeddem, footer_note;
    private EditText ed_fname, ed_lname, ed_mobile;
    private ImageView btn_back;
    private LinearLayout ll_adview, ll_adview2;

    /**
     * The three parts are joined into the header HTML in init. Second's starting value is replaced
     * there by the point cost from the intent, so only first and Third are used as written.
     */
    private String first = "It will cost ", Second = "<font color='#06327c'>4500 credits </font>", Third = "to redeem this Gift Voucher.";
    private String paymt_points, paymt_id;
    // where the request goes and which field carries the account (Gift_Vouche1 pays by PayPal)
    protected String redeemEndpoint = "paytmReedemRequest", accountParam = "pt_mobile";

    private AdView adView;
    private String dialo_txt;
    /**
     * Starts false and is set to true only by the rate-now button in the post-redeem dialog. No
     * shown code resets it, so every later onResume of this instance sends the rating-credit
     * request.
     */
    private boolean flag_tag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_voucher);

        // setuptoolbar runs before init. init looks up btn_back again and sets a new listener that
        // replaces this one, so tapping back shows the click ad before finishing.
        setuptoolbar();
        init();

        // Must come after init, because init is what assigns ll_adview and ll_adview2. Called
        // earlier, both would still be null.
        MainActivity.banner_ad(ll_adview);
        MainActivity.banner_ad(ll_adview2);
    }

    private void setuptoolbar() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Paytm Voucher");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    private void init() {
        // Without extras, paymt_id and paymt_points stay null. String concatenation then puts
        // "null" into the header text, and a null ptm_id value goes into the request params.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            paymt_id = b.getString("ptm_id");
            paymt_points = b.getString("ptm_points");
        }

        ll_adview = (LinearLayout) findViewById(R.id.ll_adview);
        ll_adview2 = (LinearLayout) findViewById(R.id.ll_adview2);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_header_text = (TextView) findViewById(R.id.tv_header_text);
        tv_hinttext_fname = (TextView) findViewById(R.id.tv_hinttext_fname);
        tv_hinttext_lname = (TextView) findViewById(R.id.tv_hinttext_lname);
        tv_hinttext_mobile = (TextView) findViewById(R.id.tv_hinttext_mobile);
        btn_reeddem = (TextView) findViewById(R.id.btn_reeddem);
        footer_note = (TextView) findViewById(R.id.footer_note);
        ed_fname = (EditText) findViewById(R.id.ed_fname);
        ed_lname = (EditText) findViewById(R.id.ed_lname);
        ed_mobile = (EditText) findViewById(R.id.ed_mobile);
        btn_back = (ImageView) findViewById(R.id.btn_back);

        // Prefills the names from the stored profile, or leaves them empty when the keys are
        // missing. The user can still edit both fields before redeeming.
        ed_fname.setText(PreferenceUtil.getData(getApplicationContext()).getString("UserName", ""));
        ed_lname.setText(PreferenceUtil.getData(getApplicationContext()).getString("UserLastName", ""));

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.show_click_ad();
                finish();
            }
        });

        // Example: ptm_points "500" gives "It will cost " + the 500 points font span + "to redeem
        // this Gift Voucher.". The space before "to" comes from the end of Second, because Third
        // has no leading space.
        Second = "<font color='#06327c'>" + paymt_points + " points </font>";
        tv_header_text.setText(Html.fromHtml(first + Second + Third));

        btn_reeddem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.show_click_ad();
                // Checks run in order: first name, last name, account, then connectivity. Only the
                // first failing check shows a toast, and the request is sent only when all of them
                // pass.
                if (ed_fname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Gift_voucher.this, "Enter First Name..", Toast.LENGTH_SHORT).show();

                } else if (ed_lname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Gift_voucher.this, "Enter Last Name..", Toast.LENGTH_SHORT).show();

                } else if (accountError(ed_mobile.getText().toString().trim()) != null) {
                    Toast.makeText(Gift_voucher.this, accountError(ed_mobile.getText().toString().trim()), Toast.LENGTH_SHORT).show();

                } else if (InternetConnection.checkConnection(getApplicationContext())) {
                    // The progress dialog opens before the request is queued. Every response and
                    // error path in Webservice calls MainActivity.hide_dialog to close it.
                    MainActivity.show_dialog(Gift_voucher.this);
                    Webservice(1);

                } else {
                    Toast.makeText(getApplicationContext(), "Intenet Connection Not Available..", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Why the entered account can't be paid, or null: here a 10-digit Paytm mobile number. */
    protected String accountError(String mobile) {
        // Receives the trimmed field text and checks only its length. A 10-character entry returns
        // null, while a 5-character entry returns the length message.
        if (mobile.isEmpty()) return "Enter Mobile Number..";
        return mobile.length() != 10 ? "Mobile Number Length Must Be 10 Digits.." : null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the screen first opens, but flag_tag is false then and nothing
        // is sent. After rate now has sent the user to the store, returning here triggers the
        // credit request.
        if (flag_tag) {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                MainActivity.show_dialog(Gift_voucher.this);
                // The tag selects the branch inside Webservice_tag and is also sent to the server
                // as sharecredit_tag.
                Webservice_tag(13);

            } else {
                Toast.makeText(this, "You cant not get credit becouse Internet connectivity not availble.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void Webservice_tag(final int tag) {

        if (tag == 13) {
            // POSTs the API key, the stored user_id and device_id (as credit_id), and tag 13.
            // Volley delivers the response listener's callback on the main thread, so the views
            // can be updated there directly.
            StringRequest request = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url + "addSharingCredit", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Tag_responce_" + tag, response);

                    try {
                        JSONObject data = new JSONObject(response);

                        // The status is compared as a string, ignoring case. A missing key makes
                        // getString throw JSONException, which the catch handles by hiding the
                        // dialog without closing the screen.
                        if (data.getString("status").equalsIgnoreCase("1")) {
                            PreferenceUtil.putData(getApplicationContext()).putString("UserTotalBalance", data.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(getApplicationContext()).putString("UserReedemBalance", data.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(getApplicationContext()).putString("UserNetBalance", data.getString("UserNetBalance")).apply();
                            // Storing "1" here means the RatingDone check in Webservice, which
                            // looks for "0", will not show the rate-us dialog again.
                            PreferenceUtil.putData(getApplicationContext()).putString("RatingDone", "1").apply();
                            // Writes to MainActivity's static total view, so the home screen shows
                            // the new net balance without being reloaded.
                            MainActivity.tv_total_points.setText(data.getString("UserNetBalance"));

                            Toast.makeText(Gift_voucher.this, "You are got rating credits.", Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            Toast.makeText(Gift_voucher.this, data.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                        // Runs after either status branch, so the progress dialog closes and the
                        // screen finishes whether or not the credit was granted.
                        MainActivity.hide_dialog();
                        finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        MainActivity.hide_dialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MainActivity.hide_dialog();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id", ""));
                    params.put("credit_id", PreferenceUtil.getData(getApplicationContext()).getString("device_id", ""));
                    params.put("sharecredit_tag", "13");

                    return params;
                }
            };

            // Each attempt waits up to 20 seconds. retry rethrows the error it receives, so the
            // first timeout or failure ends the request and onErrorResponse hides the dialog.
            request.setRetryPolicy(new RetryPolicy() {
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
            RequestQueue requestQueue = InternetConnection.requestQueue(getApplicationContext());
            requestQueue.add(request);
        }
    }

    private void Webservice(final int tag) {

        if (tag == 1) {
            // redeemEndpoint decides which server action receives the redeem request. Subclasses
            // overwrite it to send the request elsewhere.
            StringRequest request = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url + redeemEndpoint, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Responn", response);
                    try {
                        JSONObject data = new JSONObject(response);

                        if (data.getString("status").equalsIgnoreCase("1")) {
                            PreferenceUtil.putData(getApplicationContext()).putString("UserTotalBalance", data.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(getApplicationContext()).putString("UserReedemBalance", data.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(getApplicationContext()).putString("UserNetBalance", data.getString("UserNetBalance")).apply();
                            MainActivity.tv_total_points.setText(data.getString("UserNetBalance"));

                            Toast.makeText(Gift_voucher.this, "Your Request Sent Successfully..", Toast.LENGTH_SHORT).show();
                            // Builds the bonus amount from the stored RatingDone_points value. For
                            // example, "50" becomes "50 Points" inside a font span, and an unset
                            // key leaves just " Points".
                            dialo_txt = "<font color='#06327c'>" + PreferenceUtil.getData(getApplicationContext()).getString("RatingDone_points", "") + " Points" + "</font>";

                            // The dialog appears only when RatingDone equals "0", ignoring case.
                            // An empty or "1" value goes to the else branch and closes the screen
                            // straight away.
                            if (PreferenceUtil.getData(getApplicationContext()).getString("RatingDone", "").equalsIgnoreCase("0")) {
                                final Dialog dialog = new Dialog(Gift_voucher.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                // The dialog cannot be cancelled, so the user has to pick one of
                                // its two buttons to leave it.
                                dialog.setCancelable(false);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                dialog.setContentView(R.layout.dialog_rateus2);

                                LinearLayout ll_dialog = (LinearLayout) dialog.findViewById(R.id.ll_dialog1);
                                // Sizes the dialog's root layout to the full display size in
                                // pixels, on top of the MATCH_PARENT window layout.
                                DisplayMetrics metrics = getResources().getDisplayMetrics();
                                ll_dialog.getLayoutParams().width = metrics.widthPixels;
                                ll_dialog.getLayoutParams().height = metrics.heightPixels;

                                TextView btn_dialog_nothanks = (TextView) dialog.findViewById(R.id.btn_dialog_nothanks);
                                TextView btn_dialog_ratenow = (TextView) dialog.findViewById(R.id.btn_dialog_ratenow);

                                TextView dialog_textt = (TextView) dialog.findViewById(R.id.dialog_textt);
                                dialog_textt.setText(Html.fromHtml("Give 5 star and positive review on play store and get " + dialo_txt + " instant."));

                                btn_dialog_nothanks.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });

                                btn_dialog_ratenow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        dialog.dismiss();
                                        // Set before leaving for the store, so that onResume sends
                                        // addSharingCredit when the user comes back.
                                        flag_tag = true;
                                        try {
                                            // The market: URI opens the installed store app. If no
                                            // activity can handle it, ActivityNotFoundException
                                            // falls back to the web store page for the same
                                            // package.
                                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(goToMarket);

                                        } catch (ActivityNotFoundException e) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                        }
                                    }
                                });

                                dialog.show();

                            } else {
                                finish();
                            }

                        } else {
                            Toast.makeText(Gift_voucher.this, data.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                        // Hides the progress dialog after both the success and failure statuses.
                        // In the rate-us case the rating dialog is still showing when this runs.
                        MainActivity.hide_dialog();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        MainActivity.hide_dialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MainActivity.hide_dialog();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id", ""));
                    // Volley calls getParams when it builds the request body, so the field values
                    // are read at send time. accountParam lets subclasses send the account under
                    // their own field name.
                    params.put(accountParam, ed_mobile.getText().toString().trim());
                    params.put("fisrtName", ed_fname.getText().toString().trim());
                    params.put("lastName", ed_lname.getText().toString().trim());
                    params.put("ptm_id", paymt_id);
                    params.put("credit_id", PreferenceUtil.getData(getApplicationContext()).getString("device_id", ""));

                    return params;
                }
            };

            request.setRetryPolicy(new RetryPolicy() {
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
            RequestQueue requestQueue = InternetConnection.requestQueue(this);
            requestQueue.add(request);
        }
    }

    @Override
    public void onBackPressed() {
        // Shows the click ad after the default back handling has run.
        super.onBackPressed();
        MainActivity.show_click_ad();
        finish();
    }
}
