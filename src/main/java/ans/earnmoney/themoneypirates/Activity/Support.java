/*
 * Shows a support form in a fragment where the user enters a subject and a comment and posts them
 * to the server. The submit handler checks both fields and connectivity, then Webservice(1) sends
 * the API key, stored user id, subject and comment. Only a success status gives feedback; other
 * replies and network errors show nothing.
 */
package ans.earnmoney.themoneypirates.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ans.earnmoney.themoneypirates.Common.InternetConnection;
import ans.earnmoney.themoneypirates.Common.MyTextView;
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

public class Support extends Fragment {
    private Button btn_Submit;
    private View view;
    private EditText ed_subject,ed_comment;
    private TextView tv_subject_text,tv_comment_text,footer_note;
    private AdView adView;
    private Typeface fontTypeface;
    private LinearLayout ll_adview,ll_adview2;
    private ImageView btn_back;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must be inflated before init looks up its children, and init must run before
        // the ad containers are used.
        view = inflater.inflate(R.layout.activity_support, container, false);
        init();
        MainActivity.banner_ad(ll_adview);
        MainActivity.banner_ad(ll_adview2);
        return view;
    }

    private void init() {
        ll_adview = (LinearLayout) view.findViewById(R.id.ll_adview);
        ll_adview2 = (LinearLayout) view.findViewById(R.id.ll_adview2);
        tv_subject_text = (TextView) view.findViewById(R.id.tv_subject_text);
        tv_comment_text = (TextView) view.findViewById(R.id.tv_comment_text);
        ed_subject = (EditText) view.findViewById(R.id.ed_subject);
        ed_comment = (EditText) view.findViewById(R.id.ed_comment);
        btn_Submit = (Button) view.findViewById(R.id.btn_Submit);
        footer_note = (MyTextView) view.findViewById(R.id.footer_note);

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.show_click_ad();
                // The subject is trimmed both for this check and when sent. The comment is checked
                // and sent untrimmed, so comment text of only spaces passes.
                if (ed_subject.getText().toString().trim().isEmpty()){
                    Toast.makeText(getActivity(), "Enter Subject..", Toast.LENGTH_SHORT).show();
                }else if (ed_comment.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(), "Enter Comment..", Toast.LENGTH_SHORT).show();
                } else if (InternetConnection.checkConnection(getActivity())){
                    Webservice(1, ed_subject.getText().toString().trim(),ed_comment.getText().toString());
                } else {
                    Toast.makeText(getActivity(), "Intenet Connection Not Availble..", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only value 1 sends anything, a POST to userReportForSupport.
     */
    private void Webservice(final int value, final String subj, final String comm) {
        if (value == 1) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url + "userReportForSupport", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The fragment may be detached by the time the reply arrives, leaving no
                    // activity to show the toast in.
                    if (getActivity() == null) return;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                            Toast.makeText(getActivity(), "Your comment successfully submited..", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // Errors are ignored, so a failed submit gives no message.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("api_key", PreferenceUtil.Apikey);
                    // user_id comes from preferences and is empty if none is stored.
                    map.put("user_id", PreferenceUtil.getData(getActivity()).getString("user_id", ""));
                    map.put("subject", subj);
                    map.put("message", comm);
                    return map;
                }
            };

            // Sets a 20 second timeout. retry rethrows the error, so no second attempt is made.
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
        }
    }
}
