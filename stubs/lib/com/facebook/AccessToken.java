// Stand-in for the Facebook SDK's AccessToken: the token string; b() = getToken() under the code's obfuscated name.
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    /** getToken() */
    public String b() {
        return token;
    }
}
