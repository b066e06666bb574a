/*
 * Holds an access token, refresh token and expiry string as one value, built either from a User or
 * from three raw strings. Only the access token decides isEmpty, so the other two fields play no
 * part in it. equals compares all three fields, and toString prints all three.
 */
package com.norbetro.discover.auth;

import com.norbetro.discover.api.model.User;

public class AuthorizationToken {

    /**
     * Shared value that TokenStore.load returns when a stored key is missing. Its access token has
     * length zero, so isEmpty is true for it.
     */
    public static final AuthorizationToken EMPTY =
            new AuthorizationToken("", "", "");

    private String accessToken;
    private String refreshToken;
    private String accessTokenExpiry;

    public AuthorizationToken(User user) {
        // A null user, or a user with a null or zero-length access token, gets all three fields
        // blank, so its refresh token and expiry are dropped even when the user holds them.
        if (user == null || user.getAccessToken() == null || user.getAccessToken().length() == 0) {
            accessToken = "";
            refreshToken = "";
            accessTokenExpiry = "";
        } else {
            accessToken = user.getAccessToken();
            refreshToken = user.getRefreshToken();
            accessTokenExpiry = user.getAccessTokenExpiry();
        }
    }

    public AuthorizationToken(String accessToken, String refreshToken, String accessTokenExpiry) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.accessTokenExpiry = accessTokenExpiry;
    }

    public boolean isEmpty() {
        return accessToken == null || accessToken.length() == 0;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getAccessTokenExpiry() {
        return accessTokenExpiry;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;

        if(o instanceof AuthorizationToken) {
            AuthorizationToken that = (AuthorizationToken)o;
            // Each field is compared with a null check first: two nulls match, and a null never
            // matches a non-null. All three fields must match.
            isEqual = (accessToken == null ? that.getAccessToken() == null : accessToken.equals(that.getAccessToken())) &&
                    (refreshToken == null ? that.getRefreshToken() == null : refreshToken.equals(that.getRefreshToken())) &&
                    (accessTokenExpiry == null ? that.getAccessTokenExpiry() == null : accessTokenExpiry.equals(that.getAccessTokenExpiry()));
        }

        return isEqual;
    }

    @Override
    public String toString() {
        return "AuthorizationToken {" +
                "access_token:" + accessToken +
                ", refresh_token:" + refreshToken +
                ", access_token_expiry:" + accessTokenExpiry +
                '}';
    }
}
