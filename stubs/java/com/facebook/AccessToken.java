// Stand-in for com.facebook.AccessToken (Facebook SDK): carries the account entered on
// stubs.signin.SignInScreen (a name; the e-mail may be empty). The id is derived from the e-mail, else the name.
package com.facebook;

import stubs.signin.SignInScreen;

public class AccessToken {
    final String name;
    final String email;
    final String id;

    public AccessToken(String name, String email) {
        this.name = name;
        this.email = email == null ? "" : email;
        this.id = SignInScreen.idFor(this.email.isEmpty() ? name : this.email);
    }

    public String getToken() {
        return "stand-in-token-" + id;
    }
}
