/*
 * Runs a vocabulary task screen. It downloads a word list from the server, shows one word with its
 * HTML description at a time, and requires the user to type the shown word before continuing. Each
 * correct answer shows an interstitial ad, and closing that ad moves to the next word. When the
 * last word's ad is closed, a credit request posts the task id from the first response. On success
 * the balances are saved to preferences and the screen closes. Banner ads, the interstitial and
 * most screen exits go through static helpers on MainActivity.
 */
package ans.earnmoney.themoneypirates.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayVocabulary extends AppCompatActivity {

    private LinearLayout ll_adview, ll_adview1, ll_prog_view;
    private ImageView btn_back;
    private TextView tv_title;
    /**
     * One map per word with keys id, word and description, appended in server order by the
     * word-list response and read at index postion.
     */
    private ArrayList<HashMap<String,String>> word_list = new ArrayList<>();
    /**
     * quiz_id comes from the word-list response and is posted back as wd_qa_id in the credit
     * request, so the credit request depends on the list having loaded first.
     */
    private String quiz_id, quiz_name, quiz_credit;
    /**
     * One-based number shown before the current word; it moves together with postion, so
     * local_count always equals postion + 1.
     */
    private int local_count = 1;
    private EditText ed_learn_word;
    private TextView tv_voc_demo_text1, tv_voc_demo_text2, tv_word, tv_word_desc;
    private TextView btn_tv_copy, btn_tv_submit;
    private ScrollView sv_main;
    private InterstitialAd mInterstitialAd, mInterstitialAd1;
    /**
     * Zero-based index into word_list of the word currently shown, copied and checked.
     */
    private int postion = 0;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_vocabulary);

        ll_adview = (LinearLayout) findViewById(R.id.ll_adview);
        ll_adview1 = (LinearLayout) findViewById(R.id.ll_adview1);

        // Both banner containers are filled by MainActivity's static helper before the rest of the
        // screen is set up.
        MainActivity.banner_ad(ll_adview);
        MainActivity.banner_ad(ll_adview1);

        setuptoolbar();
        init();
    }

    private void setuptoolbar(){
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText("Play Vocabulary Task");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The toolbar back button also routes here, so every back navigation calls MainActivity's
        // static ad helper before the normal back handling closes the screen.
        MainActivity.show_click_ad();
        super.onBackPressed();
    }

    private void init(){
        AdMob();

        tv_voc_demo_text1 = (TextView) findViewById(R.id.tv_voc_demo_text1);
        tv_voc_demo_text2 = (TextView) findViewById(R.id.tv_voc_demo_text2);
        tv_word = (TextView) findViewById(R.id.tv_word);
        tv_word_desc = (TextView) findViewById(R.id.tv_word_desc);
        btn_tv_copy = (TextView) findViewById(R.id.btn_tv_copy);
        ed_learn_word = (EditText) findViewById(R.id.ed_learn_word);
        btn_tv_submit = (TextView) findViewById(R.id.btn_tv_submit);
        ll_prog_view = (LinearLayout) findViewById(R.id.ll_prog_view);
        sv_main = (ScrollView) findViewById(R.id.sv_main);

        // The content is hidden behind the progress view until the word list arrives; without a
        // connection the screen closes before any request is made.
        if(InternetConnection.checkConnection(getApplicationContext())){
            ll_prog_view.setVisibility(View.VISIBLE);
            sv_main.setVisibility(View.GONE);

            Webservice(1);
        }else{
            Toast.makeText(this, "Internet connection lost.", Toast.LENGTH_SHORT).show();
            finish();
        }

        btn_tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text of the word currently shown, taken from word_list at postion,
                // not from the input field.
                ClipData clip = ClipData.newPlainText("Copied Text", word_list.get(postion).get("word"));
                clipboard.setPrimaryClip(clip);

                Toast.makeText(getApplicationContext(),"Word copied..",Toast.LENGTH_SHORT).show();
            }
        });

        btn_tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // The typed text is compared case-insensitively but not trimmed: "Apple"
                    // matches "apple", while "apple " with a trailing space does not.
                    if(ed_learn_word.getText().toString().isEmpty()){
                        Toast.makeText(PlayVocabulary.this, "Enter word which is you have learn.", Toast.LENGTH_SHORT).show();
                    }else if(ed_learn_word.getText().toString().equalsIgnoreCase(word_list.get(postion).get("word"))){
                        // A correct answer does not advance by itself; the move to the next word
                        // happens only when the ad closes, so while no ad is loaded the user stays
                        // on the same word and must submit again.
                        AdMob_Call();
                    }else{
                        Toast.makeText(PlayVocabulary.this, "Typed word is wrong.", Toast.LENGTH_SHORT).show();
                    }
            }
        });
    }

    /**
     * Creates a new interstitial, takes its unit id from preferences, requests an ad, and attaches
     * the listener that drives the word progression.
     */
    public void AdMob(){
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // The unit id is read from the preference key admob_inter_id, which defaults to an empty
        // string when unset.
        mInterstitialAd.setAdUnitId(PreferenceUtil.getData(getApplicationContext()).getString("admob_inter_id",""));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("A3CD10A5CF24F630A45A91854B7C282D")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mInterstitialAd.loadAd(adRequest);

        // The listener belongs to the instance just created; each call to AdMob replaces
        // mInterstitialAd, so AdMob_Call always checks the newest instance.
        mInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Starts loading the next ad at once, so an ad can be ready by the time the next
                // word is answered.
                AdMob();

                // With 5 words, closes 1 to 4 raise local_count from 1 to 5. The close after the
                // fifth correct word finds local_count == 5 and sends the credit request. The
                // block below is skipped because 5 < 5 is false.
                if(local_count == word_list.size()){
                    if(InternetConnection.checkConnection(getApplicationContext())){
                        ll_prog_view.setVisibility(View.VISIBLE);
                        sv_main.setVisibility(View.GONE);

                        Webservice(2);
                    }else{
                        Toast.makeText(PlayVocabulary.this, "Internet connection lost.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                // Advances both counters together and shows the next word. The description is
                // rendered as HTML, and the input is cleared for the next answer.
                if (local_count < word_list.size()) {
                    local_count = local_count + 1;
                    postion = postion + 1;
                    tv_word.setText(local_count+ ". " + word_list.get(postion).get("word"));
                    Toast.makeText(PlayVocabulary.this, "pos : "+postion + "--Word : "+ word_list.get(postion).get("word"), Toast.LENGTH_SHORT).show();
                    tv_word_desc.setText(Html.fromHtml(word_list.get(postion).get("description")));
                    ed_learn_word.setText("");
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                // A failed load is answered by building a new interstitial and requesting again;
                // this code sets no limit on how often that repeats.
                AdMob();

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    public void AdMob_Call(){
        // Only a loaded ad is shown; otherwise the user just gets a waiting message.
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }else{
            Toast.makeText(PlayVocabulary.this, "Ad is loading your internet speed slow wait...", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * action 1 fetches the word list and action 2 claims the credit for the finished list; any
     * other value sends nothing.
     */
    private void Webservice(final int action){
        if(action == 1){
            // POSTs the form fields from getParams to the wordcat endpoint under the base URL held
            // in PreferenceUtil.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url+"wordcat",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("get_word_list", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // status is compared as a string, case-insensitively, against "1".
                                // Any other value closes the screen and shows the server's
                                // message.
                                if(jsonObject.getString("status").equalsIgnoreCase("1")){
                                    JSONObject catObject = jsonObject.getJSONObject("word_cat");
                                    quiz_id = catObject.getString("id");
                                    quiz_name = catObject.getString("name");
                                    quiz_credit = catObject.getString("credit");

                                    // Words are appended without clearing word_list; action 1 is
                                    // only started from init, so the list is filled once per
                                    // screen instance.
                                    JSONArray jsonArray = jsonObject.getJSONArray("word");
                                    for(int i=0; i<jsonArray.length(); i++){
                                        JSONObject wordObject = jsonArray.getJSONObject(i);

                                        HashMap<String,String> hashMap = new HashMap<String, String>();
                                        hashMap.put("id",wordObject.getString("id"));
                                        hashMap.put("word",wordObject.getString("word"));
                                        hashMap.put("description",wordObject.getString("description"));

                                        word_list.add(hashMap);
                                    }

                                    // Both summary texts take their word count from the array
                                    // length and the points from the category's credit value.
                                    tv_voc_demo_text1.setText(Html.fromHtml("Learn <font color='#06327c'>"+jsonArray.length()+" new words</font> and get <font color='#06327c'><b>"+quiz_credit+" Points<b></font> instantly."));
                                    tv_voc_demo_text2.setText(Html.fromHtml("Learn "+jsonArray.length()+" " +
                                            "new English words a day and build " +
                                            "your vocabulary day by " +
                                            "day and in doing " +
                                            "so,get rewarded with " +
                                            "free " +
                                            "points.<br><br>" +
                                            "1.Learn "+jsonArray.length()+" new English words everyday and build " +
                                            "your vocubulary in an entertaing manner.<br><br>" +
                                            "2.After learning "+jsonArray.length()+" words,"+quiz_credit+" Points will be add in your account."));

                                    // Shows the first word, numbered 1, at index 0, then swaps the
                                    // progress view for the content.
                                    tv_word.setText(local_count+ ". " + word_list.get(postion).get("word"));
                                    tv_word_desc.setText(Html.fromHtml(word_list.get(postion).get("description")));

                                    ll_prog_view.setVisibility(View.GONE);
                                    sv_main.setVisibility(View.VISIBLE);
                                }else{
                                    // finish only schedules the screen to close, so the toast
                                    // called after it still appears.
                                    finish();
                                    Toast.makeText(PlayVocabulary.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                finish();
                                Toast.makeText(PlayVocabulary.this, "Please try again later.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures, timeouts and error status codes all close the screen with
                    // the same generic message.
                    finish();
                    Toast.makeText(PlayVocabulary.this, "Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }){
                @Override
                protected Map<String, String> getParams(){
                    Map<String, String> params = new HashMap<>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    // user_id comes from preferences and defaults to an empty string when no user
                    // is stored.
                    params.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id",""));

                    return params;
                }
            };

            // Each attempt waits up to 30000 ms. retry always rethrows, so Volley gives up after
            // the first failed attempt and calls the error listener; the returned retry count
            // never allows a second try.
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
        }else if(action == 2){

            // POSTs to the wordCredit endpoint with the task id added to the usual api_key and
            // user_id fields.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url+"wordCredit",
                    new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    Log.e("word_credit", response);
                    try {
                        final JSONObject jsonObject = new JSONObject(response);

                        if(jsonObject.getString("status").equalsIgnoreCase("1")){
                            // The three balances and vocabulary_status are stored as strings
                            // exactly as the server sends them, each written with its own apply.
                            PreferenceUtil.putData(PlayVocabulary.this).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                            PreferenceUtil.putData(PlayVocabulary.this).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();
                            PreferenceUtil.putData(PlayVocabulary.this).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                            PreferenceUtil.putData(PlayVocabulary.this).putString("vocabulary_status", jsonObject.getString("vocabulary_status")).apply();

                            // Updates the balance label on MainActivity directly through its
                            // static TextView, so the new net balance shows there without
                            // reloading.
                            MainActivity.tv_total_points.setText(jsonObject.getString("UserNetBalance"));

                            // Shows the credited points after a 1000 ms delay and then closes the
                            // screen. If CreditedPoints is absent, the exception is only printed
                            // and the screen still closes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Toast.makeText(PlayVocabulary.this, "Yepee,you got "+jsonObject.getString("CreditedPoints")+" points.", Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    finish();
                                }
                            }, 1000);

                        }else{
                            finish();
                            Toast.makeText(PlayVocabulary.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finish();
                        Toast.makeText(PlayVocabulary.this, "Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    finish();
                    Toast.makeText(PlayVocabulary.this, "Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }){
                @Override
                protected Map<String, String> getParams(){
                    Map<String, String> params = new HashMap<>();
                    params.put("api_key", PreferenceUtil.Apikey);
                    params.put("user_id", PreferenceUtil.getData(getApplicationContext()).getString("user_id",""));
                    // quiz_id is the category id saved when the word list loaded.
                    params.put("wd_qa_id", quiz_id);

                    return params;
                }
            };

            // Same 30-second, single-attempt policy as the word-list request.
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

            // Both requests go through the queue supplied by InternetConnection for this activity.
            RequestQueue requestQueue = InternetConnection.requestQueue(this);
            requestQueue.add(stringRequest);
        }
    }
}
