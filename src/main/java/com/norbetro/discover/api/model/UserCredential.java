package com.norbetro.discover.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "user" part of the login request: a Facebook token, a login and password, or a Google
 * token, and the id of the chosen account when the person has several. Null fields are left out
 * of the JSON.
 */
public class UserCredential {

    @Expose
    private Integer id;

    @Expose
    private String login;

    @Expose
    private String password;

    @Expose
    @SerializedName("facebook_token")
    private String facebookToken;

    @Expose
    @SerializedName("google_token")
    private GoogleToken googleToken;

    /** Facebook access token. */
    public UserCredential(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    /** Login (user name or e-mail) and password. */
    public UserCredential(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public UserCredential(GoogleToken googleToken) {
        this.googleToken = googleToken;
    }

    public Integer getId() {
        return id;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public GoogleToken getGoogleToken() {
        return googleToken;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
