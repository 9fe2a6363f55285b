// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google Sign-In):
// the name and e-mail entered on stubs.signin.SignInScreen; the id is derived from the e-mail; no photo.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import stubs.signin.SignInScreen;

public class GoogleSignInAccount {
    private final String name;
    private final String email;

    GoogleSignInAccount(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public String getDisplayName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return SignInScreen.idFor(email);
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
