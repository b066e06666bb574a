// Stand-in for Play services' GoogleSignInAccount: an email and id token; b() = getIdToken() under the code's obfuscated name.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String idToken;

    public GoogleSignInAccount(String email, String idToken) {
        this.email = email;
        this.idToken = idToken;
    }

    public String getEmail() {
        return email;
    }

    /** getIdToken() */
    public String b() {
        return idToken;
    }
}
