// Stand-in for com.facebook.CallbackManager (Facebook SDK): hands the result of
// stubs.signin.SignInScreen (started by LoginManager) to the callback registered through LoginButton.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Used by LoginButton.registerCallback. */
    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /** Returns whether the request code was LoginManager's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE) return false;
        AccessToken token = LoginManager.getInstance().accountFrom(resultCode, data);
        if (loginCallback != null) {
            if (token != null) loginCallback.onSuccess(new LoginResult(token));
            else loginCallback.onCancel();
        }
        return true;
    }
}
