/*
 * Lets the user enter a friend's invitation code once to earn points for both of them. init
 * chooses between the cv_input form and the cv_input1 card, depending on whether UserParentCode is
 * already stored. A tap on btn_invite_code checks the input and connectivity, hides the keyboard,
 * and calls Apply_Code. Apply_Code POSTs to parentCodeVerification. If the status is "1", it
 * stores the returned parent code and balances, updates MainActivity's total, and swaps the cards
 * so the form is no longer shown.
 */
package ans.earnmoney.themoneypirates.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InputCodeActivty extends AppCompatActivity implements View.OnClickListener {

    private TextView btn_invite_code, tv_invite_text;
    private EditText ed_invite_code;
    private CardView cv_input, cv_input1;
    private LinearLayout input_main;
    private InputMethodManager input_keybord;
    private TextView tv_title;
    private ImageView btn_back;
    private LinearLayout ll_adview, ll_adview2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_code);

        // init runs first. The ad containers are found afterwards and the toolbar is set up last,
        // so the order of these calls does not affect one another.
        init();

        ll_adview = (LinearLayout) findViewById(R.id.ll_adview);
        ll_adview2 = (LinearLayout) findViewById(R.id.ll_adview2);

        MainActivity.banner_ad(ll_adview);
        MainActivity.banner_ad(ll_adview2);

        setuptoolbar();
    }

    private void setuptoolbar() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Input Invite Code And Earn");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the toolbar back arrow through onBackPressed, so both ways of leaving show
                // the click ad.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes the activity, and the click ad is shown after it.
        super.onBackPressed();
        MainActivity.show_click_ad();
    }

    private void init() {

        btn_invite_code = (TextView) findViewById(R.id.btn_invite_code);
        tv_invite_text = (TextView) findViewById(R.id.tv_invite_text);
        ed_invite_code = (EditText) findViewById(R.id.ed_invite_code);
        cv_input = (CardView) findViewById(R.id.cv_input);
        cv_input1 = (CardView) findViewById(R.id.cv_input1);
        input_main = (LinearLayout) findViewById(R.id.input_main);
        // Kept in a field so onClick can hide the soft keyboard before sending the request.
        input_keybord = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));

        btn_invite_code.setOnClickListener(this);
        // The point amount comes from the "Parent Code Verification_points" preference. For
        // example, "20" reads as "get 20 points", and an unset key leaves " points" with no
        // number.
        tv_invite_text.setText(Html.fromHtml("Enter your friends invitation code,You and your friend will get <font color='#06327c'>"
                + PreferenceUtil.getData(this.getApplicationContext()).getString("Parent Code Verification_points", "")
                + " points</font>.You can use only once your friend ID,but you can invite unlimited friends to Earn!"));

        // An empty UserParentCode means no code has been applied yet, so the input form is shown.
        // Apply_Code stores the server's value on success, so later visits show cv_input1 instead.
        if (PreferenceUtil.getData(getApplicationContext()).getString("UserParentCode", "").equalsIgnoreCase("")) {
            cv_input.setVisibility(View.VISIBLE);
            cv_input1.setVisibility(View.GONE);

        } else {
            cv_input.setVisibility(View.GONE);
            cv_input1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The redeem button is the only view registered with this listener, so this check is the
        // whole click handling.
        if (v == btn_invite_code) {
            MainActivity.show_click_ad();
            // Checks run in order: empty input, then the user's own code, then connectivity. Only
            // the first failure shows its toast, and the request goes out only when all pass.
            if (ed_invite_code.getText().toString().trim().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Enter Invitation Code..", Toast.LENGTH_SHORT).show();

            } else if (ed_invite_code.getText().toString().trim().equalsIgnoreCase(
                    PreferenceUtil.getData(getApplicationContext()).getString("UserInvitationCode", ""))) {
                // The earlier comparison ignores case, so entering "abc12" when the stored own
                // code is "ABC12" is rejected with these two toasts.
                Toast.makeText(getApplicationContext(), "This is Your Invitation Code..", Toast.LENGTH_SHORT).show();
                Toast.makeText(getApplicationContext(), "Enter Different One..", Toast.LENGTH_SHORT).show();

            } else if (InternetConnection.checkConnection(getApplicationContext())) {

                // The keyboard is hidden only while it is accepting text, using the window token
                // of the currently focused view.
                if (input_keybord.isAcceptingText()) {
                    input_keybord.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                Apply_Code();

            } else {
                Toast.makeText(getApplicationContext(), "Intenet Connection Not Available..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void Apply_Code() {

        // POSTs to parentCodeVerification with the response handled on the main thread. The user
        // id, the entered code, the user's own code and the device id are sent.
        StringRequest request = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url + "parentCodeVerification", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject data = new JSONObject(response);
                    Log.e("Responsse", response);
                    // A status of "1" is the only success. Any other status falls through to the
                    // "Invalid Code." toast, whatever message the server returned.
                    if (data.getString("status").equalsIgnoreCase("1")) {
                        PreferenceUtil.putData(getApplicationContext()).putString("UserParentCode", data.getString("UserParentCode")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("UserTotalBalance", data.getString("UserTotalBalance")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("UserReedemBalance", data.getString("UserReedemBalance")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("UserNetBalance", data.getString("UserNetBalance")).apply();

                        MainActivity.tv_total_points.setText(data.getString("UserNetBalance"));
                        Toast.makeText(getApplicationContext(), "Your Points Updated Successfully.", Toast.LENGTH_SHORT).show();

                        // Hides the form and shows the second card, matching what init will choose
                        // on the next visit now that UserParentCode is stored.
                        cv_input.setVisibility(View.GONE);
                        cv_input1.setVisibility(View.VISIBLE);

                        // Called only after a successful code verification.
                        MainActivity.AdMob_Call();

                    } else {
                        Toast.makeText(getApplicationContext(), "Invalid Code.", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not valid JSON, or lacks a key that getString reads,
                    // shows the same message as a network error.
                    Toast.makeText(getApplicationContext(), "Please try again later.", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("api_key", PreferenceUtil.Apikey);

                params.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id", ""));
                // parent_code is the friend's code typed in, while invitation_code is the user's
                // own stored code.
                params.put("parent_code", ed_invite_code.getText().toString().trim());
                params.put("invitation_code", PreferenceUtil.getData(getApplicationContext()).getString("UserInvitationCode", ""));
                params.put("credit_id", PreferenceUtil.getData(getApplicationContext()).getString("device_id", ""));

                return params;
            }
        };

        // Each attempt waits up to 20 seconds, and retry rethrows, so a single timeout or failure
        // goes straight to onErrorResponse.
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
        // Logs the request description after it has been added to the queue.
        Log.e("StringRequest", request.toString());
    }
}
