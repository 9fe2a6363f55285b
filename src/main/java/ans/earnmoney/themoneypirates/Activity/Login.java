/*
 * Signs the user in with Facebook or a Google account, registers that identity with the app's
 * backend, caches the server's reply in shared preferences and then opens the next screen. A tap
 * on either button first asks for phone-state, storage and location permissions; once they are
 * granted it reads the device ID, checks connectivity and starts the chosen sign-in flow. Facebook
 * results come back through the CallbackManager, which onActivityResult feeds, and then through a
 * Graph "me" request. Google results come back through onActivityResult with RC_SIGN_IN or through
 * the silent sign-in in onStart. Both paths fill the shared id, name, email and profile_pic fields
 * and then call Register, which posts them with device details through Volley and routes to the
 * main, blocked-user or maintenance screen depending on the flags it has just stored.
 */
package ans.earnmoney.themoneypirates.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import ans.earnmoney.themoneypirates.Common.InternetConnection;
import ans.earnmoney.themoneypirates.Common.PreferenceUtil;
import ans.earnmoney.themoneypirates.Common.Utility;
import ans.earnmoney.themoneypirates.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on both sign-in buttons itself, and is also the connection-failure listener that
 * gmail_init passes to the auto-managed Google client.
 */
public class Login extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Both buttons are plain layouts, and onClick tells them apart by reference comparison with
     * the clicked view.
     */
    private LinearLayout btn_facebook, btn_gmail;
    /**
     * Built in gmail_init with enableAutoManage, so the client connects and disconnects with this
     * activity's lifecycle; signIn, signOut and onStart all depend on it being built first.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code given to startActivityForResult in signIn and checked in onActivityResult; only
     * results carrying it are decoded as Google sign-in results.
     */
    private static final int RC_SIGN_IN = 7;
    /**
     * Created in fb_init. It has to receive every activity result, or the Facebook success, cancel
     * and error callbacks never run.
     */
    private CallbackManager callbackManager;
    /**
     * Created in code rather than taken from the layout. It is used to register the Facebook
     * callback with the login manager that onClick later drives.
     */
    private LoginButton loginButton;
    private FacebookCallback<LoginResult> callback;
    /**
     * Identity fields written by the Facebook or Google handlers just before Register runs.
     * getParams reads them only when Volley builds the request body.
     */
    private String id, firstName, lastName, user_email, user_name;
    /**
     * Overlay shown while Facebook sign-in and registration are in progress, and hidden on the
     * failure and completion paths of the callbacks and the request.
     */
    private LinearLayout ll_progress;
    /**
     * Device description sent to the server. The Build values are read once in onCreate, and
     * android_id is read again in Register.
     */
    private String manufacturer, PhoneModel, AndroidVersion, android_id;
    /**
     * Refreshed from the telephony service each time the permission callbacks report a grant.
     */
    private String deviceid = "";
    TelephonyManager TelephonyMgr;
    /**
     * Device ID sent to the server and stored locally. When getDeviceId throws, for example
     * because phone-state permission is missing, this keeps whatever value it held before.
     */
    private String m_deviceId = "00000000";

    /**
     * Wires the views and prepares both sign-in clients before any click can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ll_progress = (LinearLayout) findViewById(R.id.ll_progress);

        btn_gmail = (LinearLayout) findViewById(R.id.btn_gmail);
        btn_facebook = (LinearLayout) findViewById(R.id.btn_facebook);
        // Has to exist before fb_init runs, because fb_init registers the Facebook callback on
        // this button.
        loginButton = new LoginButton(this);

        // Both inits run here because onStart, which comes after onCreate, calls silentSignIn on
        // the Google client that gmail_init builds.
        fb_init();
        gmail_init();

        manufacturer = Build.MANUFACTURER;
        PhoneModel = Build.MODEL;
        AndroidVersion = Build.VERSION.RELEASE;

        // Kept in a field so that Register can read the device ID again later.
        TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // On newer Android versions getDeviceId throws a SecurityException without
        // READ_PHONE_STATE. The empty catch lets the screen start anyway and leaves m_deviceId
        // unchanged.
        try {
            m_deviceId = TelephonyMgr.getDeviceId();
        } catch (Exception ex) {

        }
        // ANDROID_ID needs no runtime permission, so this read can happen before any prompt.
        android_id = Settings.Secure.getString(this.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Assign onClick listener
        btn_facebook.setOnClickListener(this);
        // Clicks on the two buttons only start the permission request. The sign-in itself begins
        // in the grant callback.
        btn_gmail.setOnClickListener(this);

    }


    /**
     * Both branches follow the same steps: request permissions, and on grant read the device ID,
     * check connectivity and start the provider's sign-in flow.
     */
    @Override
    public void onClick(View v) {

        // To Open facebook Login Button
        if (v == btn_facebook) {
            // Requests the three permissions together with a rationale text. onGrant starts the
            // sign-in and onDenied only shows a toast, so a denial starts nothing.
            new PermissionCompat.Builder(Login.this)
                    .addPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION})
                    .addPermissionRationale("Allow All Permission Then You Can Use This Functionality.It's Completely Safe.")
                    .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                        @Override
                        public void onGrant() {
                            // The permission has just been granted, so the device ID can be read
                            // here without the try/catch used in onCreate.
                            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            deviceid = telephonyManager.getDeviceId();

                            // Without a connection the flow stops with a toast, and the progress
                            // overlay is never shown.
                            if (InternetConnection.checkConnection(getApplicationContext())) {
                                // Shown before the Facebook dialog opens. onCancel, onError and
                                // the Graph or Register callbacks hide it again.
                                ll_progress.setVisibility(View.VISIBLE);
                                // Opens Facebook login asking for profile and email. The outcome
                                // returns through onActivityResult into callbackManager and then
                                // to the callback registered in fb_init.
                                LoginManager.getInstance().logInWithReadPermissions(Login.this, Arrays.asList("public_profile", "email"));
                            } else {
                                Toast.makeText(Login.this, "Internet connection lost", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onDenied(String permission) {
                            // Shows a toast naming no permission; nothing else happens and no
                            // sign-in begins.
                            Toast.makeText(Login.this, "Allow All Permissions.", Toast.LENGTH_SHORT).show();
                        }
                    }).build().request();
        }


        // To Open Google Gmail Login Button
        else if (v == btn_gmail) {
            // Same permission gate as the Facebook branch, but a grant leads to the Google account
            // picker instead.
            new PermissionCompat.Builder(Login.this)
                    .addPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION})
                    .addPermissionRationale("Allow All Permission Then You Can Use This Functionality.It's Completely Safe.")
                    .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                        @Override
                        public void onGrant() {
                            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            deviceid = telephonyManager.getDeviceId();

                            if (InternetConnection.checkConnection(getApplicationContext())) {
                                // No progress overlay is shown on this path; handleSignInResult
                                // takes over once the picker returns.
                                signIn();
                            } else {
                                Toast.makeText(Login.this, "Internet connection lost", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onDenied(String permission) {
                            Toast.makeText(Login.this, "Allow All Permissions.", Toast.LENGTH_SHORT).show();
                        }
                    }).build().request();
        }
    }

    /**
     * Routes each returned result to whichever sign-in flow it belongs to.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        // Only the Google picker started by signIn uses this request code.
        if (requestCode == RC_SIGN_IN) {
            // The returned intent is turned into a result object, and handleSignInResult does
            // nothing unless that result reports success.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }

        // Runs for every result, Google ones included. Facebook's CallbackManager ignores request
        // codes it did not issue, so the two flows do not interfere.
        callbackManager.onActivityResult(requestCode, responseCode, data);
    }

    //------------------------------  FACEBOOK & GOOGLE LOGIN START  ------------------------------

    public String printKeyHash() {
        // Stays null if the package lookup or digest fails before the first signature is
        // processed.
        PackageInfo packageInfo;
        String key = null;
        try {
            String packageName = getApplicationContext().getPackageName();
            // GET_SIGNATURES fills packageInfo.signatures with the certificates the app was signed
            // with.
            packageInfo = getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            Log.e("Package Name=", getApplicationContext().getPackageName());

            // Each signature overwrites key, so with several signatures the method returns the
            // hash of the last one and logs every one.
            for (Signature signature : packageInfo.signatures) {
                // "SHA" resolves to SHA-1 in the standard Java security providers.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT wraps lines and ends the text with a newline, so the returned key
                // carries a trailing newline.
                key = new String(Base64.encode(md.digest(), Base64.DEFAULT));

                Log.e("Key Hash=", key);
            }

        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("Name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        // Returns null when no hash could be computed.
        return key;
    }

    /**
     * Registers the Facebook login callback; it must run after loginButton and before any login
     * attempt.
     */
    private void fb_init() {

        callbackManager = CallbackManager.Factory.create();

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginResult.getAccessToken().getToken();
                // The access token from the login result authorizes a Graph "me" request. Its
                // callback receives the user's profile as JSON.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // The Graph callback gets a null object when the request fails, so the
                        // flow stops here and hides the overlay.
                        if (object == null) {
                            ll_progress.setVisibility(View.GONE);
                            Toast.makeText(Login.this, "Login Failed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {

                            // getString throws JSONException when a key is absent, so a missing id
                            // or name skips the rest of this block and goes to the catch below.
                            id = object.getString("id");
                            try {
                                // Builds the public profile picture address from the user id; an
                                // id of 123 gives ".../123/picture?type=large".
                                profile_pic = new URL("http://graph.facebook.com/" + id + "/picture?type=large").toString();
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }

                            firstName = object.getString("first_name");
                            lastName = object.getString("last_name");
                            user_name = object.getString("name");

                            // Facebook includes email only when the user has one and shares it.
                            // Without it, registration cannot go ahead.
                            if (object.has("email")) {
                                user_email = object.getString("email");
                            } else {
                                Toast.makeText(Login.this, "Facebook is not Povide your Email Id.", Toast.LENGTH_SHORT).show();
                                Toast.makeText(Login.this, "So Login With Another Email.", Toast.LENGTH_SHORT).show();
                                ll_progress.setVisibility(View.GONE);
                                // Logs out of Facebook so that the next tap shows the login dialog
                                // again instead of reusing this session.
                                fb_signout();
                                return;
                            }

                            // Register runs only when this Utility check reports true. The
                            // Facebook session is closed in both cases.
                            boolean result = Utility.checkPermission(Login.this, 3);
                            if (result) {
                                Register("FB");
                            }
                            // Logging out after Register is safe because getParams reads the
                            // identity fields, not the Facebook session.
                            fb_signout();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
                // The fields parameter limits the Graph reply to exactly the keys read above,
                // including email, which must be requested by name.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,first_name,last_name");
                request.setParameters(parameters);
                // Asynchronous, so onSuccess returns at once and the work continues in
                // onCompleted.
                request.executeAsync();

            }

            @Override
            public void onCancel() {
                // The user closed the dialog, so only the overlay is hidden and no message is
                // shown.
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void onError(FacebookException error) {
                // Shows the same failure toast used for the Graph and registration failures.
                ll_progress.setVisibility(View.GONE);
                Toast.makeText(Login.this, "Login Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Picture URL saved by Register. Facebook sets a Graph picture address; Google sets the
     * account photo URL, or an empty string when there is none.
     */
    String profile_pic = null;

    /**
     * Ends the Facebook session through the login manager.
     */
    public void fb_signout() {
        LoginManager.getInstance().logOut();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logs 'app activate' App Event.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs 'app deactivate' App Event.
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * Builds the Google client used by signIn, signOut and the silent sign-in in onStart.
     */
    private void gmail_init() {
        // requestEmail makes getEmail on the returned account give a value, which Register sends
        // to the server.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Passing this activity twice makes it both the lifecycle owner of the client and its
        // connection-failure listener.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void signIn() {
        // Builds the account-picker intent from the client built in gmail_init.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The picker's result comes back to onActivityResult tagged with RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    // [START signOut]
    private void signOut() {
        // Clears the cached Google account. Without this, the silentSignIn in onStart would
        // succeed on each start and call Register again. The result callback is empty because
        // nothing depends on the outcome.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                    }
                });
    }
    // [END signOut]


    private ProgressDialog mProgressDialog;

    private void showProgressDialog() {
    }

    private void hideProgressDialog() {
    }

    /**
     * Cancels the progress dialog if one is set and showing, so it does not outlive the activity
     * window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    /**
     * Shared by the account picker and the silent sign-in. A result that is not a success is
     * ignored without any message.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {

            GoogleSignInAccount acct = result.getSignInAccount();
            // These assignments overwrite any values left over from an earlier Facebook attempt
            // before Register reads them.
            user_name = acct.getDisplayName();
            user_email = acct.getEmail();
            id = acct.getId();

            try {
                // getPhotoUrl returns null for accounts without a photo. The exception that
                // toString then throws is caught and turned into an empty picture URL.
                profile_pic = acct.getPhotoUrl().toString();
            } catch (Exception ex) {
                profile_pic = "";
            }

            // Same gate as the Facebook path: Register is called only when the Utility check
            // passes, and the Google session is signed out either way.
            boolean result2 = Utility.checkPermission(Login.this, 3);
            if (result2) {
                Register("Gmail");
            }
            signOut();
        }
    }

    /**
     * Tries to reuse a cached Google sign-in each time the activity starts.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Succeeds without any UI only when a Google account is still signed in to this client.
        // After signOut it reports failure, and handleSignInResult ignores that.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        // A cached result is ready at once and is handled synchronously. Otherwise the handling
        // waits for the callback below.
        if (opr.isDone()) {

            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {

            // Shown while the silent sign-in is pending and hidden in the callback before the
            // result is handled.
            showProgressDialog();
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    hideProgressDialog();
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }

    /**
     * Connection failures of the Google client are not acted on, so a failed connection shows no
     * message.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Called with the results of permission requests made directly by this activity or by
     * Utility.checkPermission. The request code selects which follow-up runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            // For this code Utility.checkPermission is called again with its own argument, whether
            // or not the permission was granted.
            case 123: {
                // grantResults can be empty when the permission request is interrupted, so the
                // length is checked before index 0 is read.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    boolean result = Utility.checkPermission(Login.this, 2);

                } else {
                    boolean result = Utility.checkPermission(Login.this, 2);
                }
                return;
            }

            // Same handling as the case above, but with this case's own argument to
            // Utility.checkPermission.
            case 125: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    boolean result = Utility.checkPermission(Login.this, 3);

                } else {
                    boolean result = Utility.checkPermission(Login.this, 3);
                }
                return;
            }

            // Only a grant triggers a new read of the device ID; a denial leaves deviceid as it
            // was.
            case 127: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    deviceid = telephonyManager.getDeviceId();

                }
                return;
            }
        }
    }


    /**
     * Posts the signed-in identity and device details to the backend's register endpoint, caches
     * the reply and opens the next screen. Social is stored as the provider tag, "FB" or "Gmail".
     */
    private void Register(final String Social) {

        // The device ID is read again because permission may have been granted after onCreate's
        // attempt. On failure the earlier value is kept.
        TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        try {
            m_deviceId = TelephonyMgr.getDeviceId();
        } catch (Exception ex) {

        }

        // save in local prefrance
        PreferenceUtil.putData(getApplicationContext()).putString("device_id", m_deviceId).apply();

        android_id = Settings.Secure.getString(this.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The endpoint URL is PreferenceUtil.Base_url followed by "register". The POST body comes
        // from getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, PreferenceUtil.Base_url + "register", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply that is not JSON, or that has no "status", throws and goes to the
                    // catch that hides the overlay and shows the failure toast.
                    JSONObject jOB = new JSONObject(response);
                    String status = jOB.getString("status");

                    // Only a status of "1" counts as success. Any other value marks the user as
                    // logged out.
                    if (status.equalsIgnoreCase("1")) {

                        // user table
                        JSONArray jarray = jOB.getJSONArray("user_details");

                        // Only the first user record is read; an empty user_details array throws
                        // JSONException.
                        JSONObject jsonObject = jarray.getJSONObject(0);
                        // Each value is applied as soon as it is read. If a later key is missing,
                        // getString throws, the keys already written stay saved and the rest are
                        // skipped.
                        PreferenceUtil.putData(getApplicationContext()).putString("user_id", jsonObject.getString("user_id")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("UserInvitationCode", jsonObject.getString("UserInvitationCode")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("UserParentCode", jsonObject.getString("UserParentCode")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("UserStatus", jsonObject.getString("UserStatus")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("UserStatusMsg", jsonObject.getString("UserStatusMsg")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("UserMode", jsonObject.getString("UserMode")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("UserName", jsonObject.getString("UserName")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("UserLastName", jsonObject.getString("UserLastName")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("UserEmail", jsonObject.getString("UserEmail")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("UserCountry", jsonObject.getString("UserCountry")).apply();

                        // Balances are stored as the strings the server sent, with no numeric
                        // parsing here.
                        PreferenceUtil.putData(getApplicationContext()).putString("UserTotalBalance", jsonObject.getString("UserTotalBalance")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("UserReedemBalance", jsonObject.getString("UserReedemBalance")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("UserNetBalance", jsonObject.getString("UserNetBalance")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("DailyCheckIn", jsonObject.getString("DailyCheckIn")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("DaillyBannerAd", jsonObject.getString("DaillyBannerAd")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("Appnext", jsonObject.getString("Appnext")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("Unity", jsonObject.getString("Unity")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("Voungle", jsonObject.getString("Voungle")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AppLovin", jsonObject.getString("AppLovin")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AdColony", jsonObject.getString("AdColony")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("NativeX", jsonObject.getString("NativeX")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("RevMob", jsonObject.getString("RevMob")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("StartApp", jsonObject.getString("StartApp")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("ChartBoost", jsonObject.getString("ChartBoost")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AdMob", jsonObject.getString("AdMob")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("surpriseOffer", jsonObject.getString("surpriseOffer")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("ProfileUpdate", jsonObject.getString("ProfileUpdate")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("FbShare", jsonObject.getString("FbShare")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("TwtShare", jsonObject.getString("TwtShare")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("MailShare", jsonObject.getString("MailShare")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("WhatsAppShare", jsonObject.getString("WhatsAppShare")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("RatingDone", jsonObject.getString("RatingDone")).apply();

                        // The server token is stored next to the user record.
                        PreferenceUtil.putData(getApplicationContext()).putString("token", jsonObject.getString("token")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("last_update", jsonObject.getString("last_update")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("parentCodeReturnFlag", jsonObject.getString("parentCodeReturnFlag")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("Android_ID", jsonObject.getString("Android_ID")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("manufacturer", jsonObject.getString("manufacturer")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("Model_Name", jsonObject.getString("Model_Name")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("Android_version", jsonObject.getString("Android_version")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("release_info", jsonObject.getString("release_info")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("AdMobBanner_one", jsonObject.getString("AdMobBanner_one")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AdMobBanner_two", jsonObject.getString("AdMobBanner_two")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AdMobBanner_three", jsonObject.getString("AdMobBanner_three")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AdMobBanner_four", jsonObject.getString("AdMobBanner_four")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("InterAd_1", jsonObject.getString("InterAd_1")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("InterAd_7", jsonObject.getString("InterAd_7")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("InterAd_8", jsonObject.getString("InterAd_8")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("simple_task_count_flag", jsonObject.getString("simple_task_count_flag")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("simple_task_count_flag2", jsonObject.getString("simple_task_count_flag2")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("spin_count", jsonObject.getString("spin_count")).apply();

                        // common table


                        JSONArray jarray2 = jOB.getJSONArray("common_details");

                        // Only the first record of common_details is read. Its values are the
                        // server-side settings the app keeps in preferences: limits, visibility
                        // switches and ad-provider identifiers.
                        JSONObject jsonObject_c = jarray2.getJSONObject(0);
                        PreferenceUtil.putData(getApplicationContext()).putString("common_id", jsonObject_c.getString("common_id")).apply();

                        // Per-provider limit values, stored under the provider name followed by
                        // "_Limit".
                        PreferenceUtil.putData(getApplicationContext()).putString("Appnext_Limit", jsonObject_c.getString("Appnext_Limit")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("Unity_Limit", jsonObject_c.getString("Unity_Limit")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("Voungle_Limit", jsonObject_c.getString("Voungle_Limit")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AppLovin_Limit", jsonObject_c.getString("AppLovin_Limit")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AdColony_Limit", jsonObject_c.getString("AdColony_Limit")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("NativeX_Limit", jsonObject_c.getString("NativeX_Limit")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("RevMob_Limit", jsonObject_c.getString("RevMob_Limit")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("StartApp_Limit", jsonObject_c.getString("StartApp_Limit")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("ChartBoost_Limit", jsonObject_c.getString("ChartBoost_Limit")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AdMob_Limit", jsonObject_c.getString("AdMob_Limit")).apply();

                        // Switches that show or hide whole sections of the app, stored as the
                        // server's strings.
                        PreferenceUtil.putData(getApplicationContext()).putString("VideoZoneVisible", jsonObject_c.getString("VideoZoneVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("OfferWallVisible", jsonObject_c.getString("OfferWallVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("InterstitialAdVisible", jsonObject_c.getString("InterstitialAdVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("SimpleTaskVisible", jsonObject_c.getString("SimpleTaskVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("QuickPayOfferVisible", jsonObject_c.getString("QuickPayOfferVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("BannerAdVisible", jsonObject_c.getString("BannerAdVisible")).apply();

                        // Per-provider visibility switches for video ads, stored under the
                        // provider name followed by "_Visible".
                        PreferenceUtil.putData(getApplicationContext()).putString("Appnext_Visible", jsonObject_c.getString("Appnext_Visible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("Unity_Visible", jsonObject_c.getString("Unity_Visible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("Voungle_Visible", jsonObject_c.getString("Voungle_Visible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AppLovin_Visible", jsonObject_c.getString("AppLovin_Visible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AdColony_Visible", jsonObject_c.getString("AdColony_Visible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("NativeX_Visible", jsonObject_c.getString("NativeX_Visible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("RevMob_Visible", jsonObject_c.getString("RevMob_Visible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("StartApp_Visible", jsonObject_c.getString("StartApp_Visible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("ChartBoost_Visible", jsonObject_c.getString("ChartBoost_Visible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AdMob_Visible", jsonObject_c.getString("AdMob_Visible")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("AdscendMediaVisible", jsonObject_c.getString("AdscendMediaVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AdxmiVisible", jsonObject_c.getString("AdxmiVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("NativeXVisible", jsonObject_c.getString("NativeXVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("SuperRewardVisible", jsonObject_c.getString("SuperRewardVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("StartAppVisible", jsonObject_c.getString("StartAppVisible")).apply();

                        // Visibility switches for each interstitial and banner source.
                        PreferenceUtil.putData(getApplicationContext()).putString("InterstitialAppNextVisible", jsonObject_c.getString("InterstitialAppNextVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("InterstitialRevMobVisible", jsonObject_c.getString("InterstitialRevMobVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("InterstitialLeadBoltVisible", jsonObject_c.getString("InterstitialLeadBoltVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("InterstitialStartAppVisible", jsonObject_c.getString("InterstitialStartAppVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("InterstitialNativeXVisible", jsonObject_c.getString("InterstitialNativeXVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("InterstitialChartBoostVisible", jsonObject_c.getString("InterstitialChartBoostVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("InterstitialAppLovinVisible", jsonObject_c.getString("InterstitialAppLovinVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("InterstitialAdMobVisible", jsonObject_c.getString("InterstitialAdMobVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("InterstitialInMobiVisible", jsonObject_c.getString("InterstitialInMobiVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("bannerAdMobZoneVisible", jsonObject_c.getString("bannerAdMobZoneVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("bannerRevMobZoneVisible", jsonObject_c.getString("bannerRevMobZoneVisible")).apply();

                        // AppMaintenance is read back a few lines below to choose the next screen,
                        // so its key has to match the later getString call.
                        PreferenceUtil.putData(getApplicationContext()).putString("AppMaintenance", jsonObject_c.getString("AppMaintenance")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("MaintenanceMsg", jsonObject_c.getString("MaintenanceMsg")).apply();

                        // Version and update settings are stored as they arrive; no comparison
                        // with the installed version happens in this method.
                        PreferenceUtil.putData(getApplicationContext()).putString("AppCurrentVersion", jsonObject_c.getString("AppCurrentVersion")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AppUpdate", jsonObject_c.getString("AppUpdate")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AppUpdateMsg", jsonObject_c.getString("AppUpdateMsg")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AdColonyAppId", jsonObject_c.getString("AdColonyAppId")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AdColonyZoneId", jsonObject_c.getString("AdColonyZoneId")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AppnextId", jsonObject_c.getString("AppnextId")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("UnityDeveloperId", jsonObject_c.getString("UnityDeveloperId")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("VoungleAppId", jsonObject_c.getString("VoungleAppId")).apply();

                        // Links to the app's social pages, as supplied by the server.
                        PreferenceUtil.putData(getApplicationContext()).putString("fbLink", jsonObject_c.getString("fbLink")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("twtLink", jsonObject_c.getString("twtLink")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("googleLink", jsonObject_c.getString("googleLink")).apply();

                        // Identifiers and keys for the offer-wall providers, stored unchanged
                        // under the server's own key names.
                        PreferenceUtil.putData(getApplicationContext()).putString("SuperSonicOfferWall", jsonObject_c.getString("SuperSonicOfferWall")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("SuperRewardOfferWall", jsonObject_c.getString("SuperRewardOfferWall")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AdscendMediaPublisherId", jsonObject_c.getString("AdscendMediaPublisherId")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AdscendMediaOfferWallId", jsonObject_c.getString("AdscendMediaOfferWallId")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("WhitemobiOfferWall", jsonObject_c.getString("WhitemobiOfferWall")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("AdxmiAppIdOfferWall", jsonObject_c.getString("AdxmiAppIdOfferWall")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AdxmiAppSecretOfferWall", jsonObject_c.getString("AdxmiAppSecretOfferWall")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("NativeXAppIdOfferWall", jsonObject_c.getString("NativeXAppIdOfferWall")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("PersonaLYOfferWallId", jsonObject_c.getString("PersonaLYOfferWallId")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("CPALeadOfferWallUrl", jsonObject_c.getString("CPALeadOfferWallUrl")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("TrialPayOfferWallAppKey", jsonObject_c.getString("TrialPayOfferWallAppKey")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("TrialPayOfferWallButtonClickText", jsonObject_c.getString("TrialPayOfferWallButtonClickText")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("StartAppID", jsonObject_c.getString("StartAppID")).apply();


                        // Ad unit and app identifiers for the video, interstitial and banner
                        // providers.
                        PreferenceUtil.putData(getApplicationContext()).putString("chartboost_client_id", jsonObject_c.getString("chartboost_client_id")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("chartboost_app_id", jsonObject_c.getString("chartboost_app_id")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("appnext_app_id", jsonObject_c.getString("appnext_app_id")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("admob_video_ad_id", jsonObject_c.getString("admob_video_ad_id")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("revmob_app_id", jsonObject_c.getString("revmob_app_id")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("inmobi_app_id", jsonObject_c.getString("inmobi_app_id")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("inmobi_inter_id", jsonObject_c.getString("inmobi_inter_id")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("admob_inter_id", jsonObject_c.getString("admob_inter_id")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("leadbolt_video_app_id", jsonObject_c.getString("leadbolt_video_app_id")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("admob_banner_id1", jsonObject_c.getString("admob_banner_id1")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("admob_banner_id2", jsonObject_c.getString("admob_banner_id2")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("admob_banner_id3", jsonObject_c.getString("admob_banner_id3")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("admob_banner_id4", jsonObject_c.getString("admob_banner_id4")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("admob_banner_id5", jsonObject_c.getString("admob_banner_id5")).apply();


                        // The interstitial count limit stored here pairs with the local counter
                        // that is reset to zero below.
                        PreferenceUtil.putData(getApplicationContext()).putString("InterstitialAdCountLimit", jsonObject_c.getString("InterstitialAdCountLimit")).apply();


                        PreferenceUtil.putData(getApplicationContext()).putString("SaleImage_Visible", jsonObject_c.getString("SaleImage_Visible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("SaleImage_Date", jsonObject_c.getString("SaleImage_Date")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("WhiteMobiVisible", jsonObject_c.getString("WhiteMobiVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("PersonalyVisible", jsonObject_c.getString("PersonalyVisible")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("InterstitialLimit", jsonObject_c.getString("InterstitialLimit")).apply();


                        PreferenceUtil.putData(getApplicationContext()).putString("RubickoAppKey", jsonObject_c.getString("RubickoAppKey")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("RubickoPubKey", jsonObject_c.getString("RubickoPubKey")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("RubickoVisible", jsonObject_c.getString("RubickoVisible")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("SuperSonicVisible", jsonObject_c.getString("SuperSonicVisible")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("admob_native_id", jsonObject_c.getString("admob_native_id")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("hotOfferUrl", jsonObject_c.getString("hotOfferUrl")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("AppnextPoint", jsonObject_c.getString("AppnextPoint")).apply();

                        // Server-side task counts. The matching local counters are reset below.
                        PreferenceUtil.putData(getApplicationContext()).putString("simple_task_count", jsonObject_c.getString("simple_task_count")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("simple_task_count2", jsonObject_c.getString("simple_task_count2")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("appUpdateUrl", jsonObject_c.getString("appUpdateUrl")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("max_vocabulary_count", jsonObject_c.getString("max_vocabulary_count")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("vocabulary_status", jsonObject_c.getString("vocabulary_status")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("apnext_visable", jsonObject_c.getString("apnext_visable")).apply();

                        PreferenceUtil.putData(getApplicationContext()).putString("cpalead_offer_url", jsonObject_c.getString("cpalead_offer_url")).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("cpalead_offer_visible", jsonObject_c.getString("cpalead_offer_visible")).apply();


                        // Local counters start again from zero on each successful login, whatever
                        // values they held before.
                        PreferenceUtil.putData(getApplicationContext()).putInt("simple_task_count_local", 0).apply();
                        PreferenceUtil.putData(getApplicationContext()).putInt("simple_task_count_local2", 0).apply();
                        PreferenceUtil.putData(getApplicationContext()).putInt("interratialAd_count_nav", 0).apply();


                        // tag task

                        JSONArray jarray3 = jOB.getJSONArray("tag_details");

                        // Stores one value per tag under the tag name plus "_points". For example,
                        // tag "daily" with points "5" is stored as daily_points = "5". A duplicate
                        // tag overwrites the earlier entry, so the last one wins.
                        for (int i = 0; i < jarray3.length(); i++) {
                            JSONObject jsonObject_t = jarray3.getJSONObject(i);
                            PreferenceUtil.putData(getApplicationContext()).putString(jsonObject_t.getString("tp_tag") + "_points", jsonObject_t.getString("tp_points")).apply();
                        }


                        // Marks the session as logged in before the status checks below, which may
                        // undo it.
                        PreferenceUtil.putData(getApplicationContext()).putString("is_Login", "1").apply();
                        // profile_pic, id and Social come from the sign-in handler that called
                        // this method, not from the server reply.
                        PreferenceUtil.putData(getApplicationContext()).putString("profile_pic", profile_pic).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("id", id).apply();
                        PreferenceUtil.putData(getApplicationContext()).putString("Social", Social).apply();

                        //  Login Successfully.
                        if (PreferenceUtil.getData(getApplicationContext()).getString("AppMaintenance", "").equalsIgnoreCase("0")) {
                            // Any UserStatus other than "0" sends the user to the blocked screen
                            // instead of the main screen.
                            if (PreferenceUtil.getData(getApplicationContext()).getString("UserStatus", "").equalsIgnoreCase("0")) {
                                Toast.makeText(Login.this, "Login Successfully.", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                                // Finishing removes the login screen from the back stack, so Back
                                // does not return to it.
                                finish();
                            } else {
                                // The message is read before the wipe so that it can be written
                                // back afterwards for the blocked screen.
                                String statusMsg = PreferenceUtil.getData(getApplicationContext()).getString("UserStatusMsg", "");
                                // Clears every stored preference, including all user and common
                                // values saved above. commit writes this synchronously before the
                                // next put.
                                PreferenceUtil.clearall(getApplicationContext()).clear().commit();
                                // After the wipe only is_Login "0" and the status message remain.
                                PreferenceUtil.putData(getApplicationContext()).putString("is_Login", "0").putString("UserStatusMsg", statusMsg).apply();
                                Intent intent = new Intent(getApplicationContext(), BlockUser.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // Any AppMaintenance value other than "0" sends the user to the
                            // maintenance screen, whatever the user status is.
                            Intent intent = new Intent(getApplicationContext(), AppMaintence.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // A status other than "1" stores is_Login as "0" and keeps the user on
                        // this screen.
                        PreferenceUtil.putData(getApplicationContext()).putString("is_Login", "0").apply();
                        Toast.makeText(Login.this, "Login Failed", Toast.LENGTH_SHORT).show();
                    }

                    //  When finish json array then stop progress bar.
                    ll_progress.setVisibility(View.GONE);

                } catch (JSONException e) {
                    // A missing key or malformed reply ends up here, after any values stored
                    // before the failure point.
                    e.printStackTrace();
                    ll_progress.setVisibility(View.GONE);
                    Toast.makeText(Login.this, "Login Failed", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts reach this listener and show the same failure
                // toast as a rejected login.
                ll_progress.setVisibility(View.GONE);
                Toast.makeText(Login.this, "Login Failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this when it builds the body, so the identity and device fields are
            // read at that moment, not when the request is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<>();
                // The API key comes from PreferenceUtil and is sent with each registration.
                MyData.put("api_key", PreferenceUtil.Apikey);
                // Email and name come from whichever sign-in handler ran last.
                MyData.put("email", user_email);
                MyData.put("name", user_name);
                MyData.put("device_id", m_deviceId);
                MyData.put("last_name", "");
                MyData.put("android_id", android_id);
                MyData.put("manufacturer", manufacturer);
                MyData.put("model_name", PhoneModel);
                MyData.put("android_version", AndroidVersion);
                MyData.put("release_info", "");

                return MyData;
            }
        };

        // Custom policy: each attempt has a 20000 ms timeout, and retry rethrows the error, so a
        // failed attempt goes straight to the error listener without trying again.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Timeout in milliseconds: 20000 ms is 20 seconds.
                return 20000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 20000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing ends the request, which Volley then reports to the error listener
                // above.
                throw error;
            }
        });

        // The queue comes from InternetConnection and is created with the application context, so
        // it does not hold on to this activity.
        RequestQueue requestQueue = InternetConnection.requestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }
}
