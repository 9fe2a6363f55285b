// Stand-in for com.facebook.login.LoginManager (Facebook SDK): logging in opens stubs.signin.SignInScreen
// for a result (REQUEST_CODE); the account that came back is kept until logOut.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.AccessToken;

import java.util.Collection;

import stubs.signin.SignInScreen;

public class LoginManager {
    /** Request code of the sign-in screen (16 bits, as FragmentActivity requires). */
    public static final int REQUEST_CODE = 0xFB01;
    private static final LoginManager INSTANCE = new LoginManager();
    private AccessToken current;
    private Context context;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        context = activity.getApplicationContext();
        activity.startActivityForResult(new Intent(activity, SignInScreen.class), REQUEST_CODE);
    }

    /** Used by CallbackManager: the account in SignInScreen's result (a name is required), or null. */
    public AccessToken accountFrom(int resultCode, Intent data) {
        String name = data == null ? null : data.getStringExtra(SignInScreen.EXTRA_NAME);
        if (resultCode != Activity.RESULT_OK || name == null || name.trim().isEmpty()) return null;
        current = new AccessToken(name.trim(), data.getStringExtra(SignInScreen.EXTRA_EMAIL));
        return current;
    }

    /** Used by GraphRequest: whether the device that logged in has a connection now. */
    public boolean online() {
        NetworkInfo network = context == null ? null
                : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void logOut() {
        current = null;
    }
}
