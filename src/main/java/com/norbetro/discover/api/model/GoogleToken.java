/*
 * Immutable holder for the three Google sign-in token strings, set once in the constructor and
 * serialized by Gson under snake_case names inside the login credential.
 */
package com.norbetro.discover.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Google sign-in token sent inside the login credential. Null fields are left out of the JSON.
 */
public class GoogleToken {

    @Expose
    @SerializedName("id_token")
    private String idToken;

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * No argument is checked; each value is stored exactly as given.
     */
    public GoogleToken(String idToken, String accessToken, String refreshToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
