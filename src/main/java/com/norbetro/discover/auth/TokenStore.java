/*
 * Persists an AuthorizationToken in SharedPreferences under three keys and reads it back. load
 * builds a token only when all three keys exist, and otherwise returns the shared EMPTY value.
 * save writes the three keys for a non-empty token and removes them through clear for an empty
 * one.
 */
package com.norbetro.discover.auth;

import android.content.SharedPreferences;

public class TokenStore {

    private SharedPreferences prefs;

    public TokenStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public AuthorizationToken load() {
        AuthorizationToken token;

        // If any one key is missing, for example after clear, the result is EMPTY rather than a
        // token that mixes stored and blank fields.
        if (prefs.contains("PREFS_ACCESS_TOKEN") &&
                prefs.contains("PREFS_REFRESH_TOKEN") &&
                prefs.contains("PREFS_TOKEN_EXPIRY")) {

            String accessToken = prefs.getString("PREFS_ACCESS_TOKEN", "");
            String refreshToken = prefs.getString("PREFS_REFRESH_TOKEN", "");
            String accessTokenExpiry = prefs.getString("PREFS_TOKEN_EXPIRY", "");

            token = new AuthorizationToken(accessToken, refreshToken, accessTokenExpiry);
        } else {
            token = AuthorizationToken.EMPTY;
        }

        return token;
    }

    public void save(AuthorizationToken token) {
        if (token.isEmpty()) {
            clear();
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("PREFS_ACCESS_TOKEN", token.getAccessToken());
            editor.putString("PREFS_REFRESH_TOKEN", token.getRefreshToken());
            editor.putString("PREFS_TOKEN_EXPIRY", token.getAccessTokenExpiry());
            // apply changes the in-memory preferences at once and writes to disk in the
            // background, so a load right after save already sees the new values.
            editor.apply();
        }
    }

    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("PREFS_ACCESS_TOKEN");
        editor.remove("PREFS_REFRESH_TOKEN");
        editor.remove("PREFS_TOKEN_EXPIRY");
        editor.apply();
    }
}
