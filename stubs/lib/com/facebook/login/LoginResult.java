// Stand-in for the Facebook SDK's LoginResult: the access token; a() = getAccessToken() under the code's obfuscated name.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** getAccessToken() */
    public AccessToken a() {
        return accessToken;
    }
}
