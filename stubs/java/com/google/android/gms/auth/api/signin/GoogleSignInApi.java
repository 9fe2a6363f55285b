// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi (Google Sign-In, reached as
// Auth.GoogleSignInApi): signing in opens stubs.signin.SignInScreen; the account signed in during this
// run is remembered for silentSignIn until signOut.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import stubs.signin.SignInScreen;

public class GoogleSignInApi {
    private static GoogleSignInAccount current;

    public GoogleSignInApi() {
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), SignInScreen.class);
    }

    /** Reads the account from SignInScreen's result; a cancelled result or one without an e-mail fails. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInScreen.EXTRA_EMAIL);
        if (email == null || email.isEmpty()) return new GoogleSignInResult(null);
        String name = data.getStringExtra(SignInScreen.EXTRA_NAME);
        current = new GoogleSignInAccount(name == null ? "" : name, email);
        return new GoogleSignInResult(current);
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<>(new GoogleSignInResult(current));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        current = null;
        return new PendingResult<>(new Status());
    }
}
