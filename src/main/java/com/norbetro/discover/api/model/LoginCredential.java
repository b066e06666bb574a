/*
 * Request body for a login call, written by Gson under the keys "user", "consumer",
 * "allow_unverified" and "user_type". The constructor wraps the given user credential and fills in
 * defaults: a fixed consumer key, allow_unverified false and an empty user type. Each default can
 * be changed through its setter before the body is serialized.
 */
package com.norbetro.discover.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginCredential {

    @Expose
    @SerializedName("user")
    private UserCredential userCredential;
    @Expose
    @SerializedName("consumer")
    private String consumerKey;
    @Expose
    @SerializedName("allow_unverified")
    private boolean allowUnverified;
    @Expose
    @SerializedName("user_type")
    private String userType;


    /**
     * @param userCredential Alias user credential
     */
    public LoginCredential(UserCredential userCredential) {
        this.userCredential = userCredential;
        consumerKey = "CONSUMER_KEY_PLACEHOLDER";
        // allowUnverified is a primitive, so the key is always written, as false unless a setter
        // changes it.
        allowUnverified = false;
        // An empty string rather than null keeps user_type in the output, since Gson drops null
        // fields by default.
        userType = "";
    }


    /**
     * @return The consumerKey
     */
    public String getConsumerKey() {
        return consumerKey;
    }

    /**
     * @return The user credential
     */
    public UserCredential getUserCredential() {
        return userCredential;
    }

    /**
     * @return The userType
     */
    public String getUserType() {
        return userType;
    }

    /**
     * @return The allowUnverified
     */
    public boolean isAllowUnverified() {
        return allowUnverified;
    }

    /**
     * @param allowUnverified The allow_unverified
     */
    public void setAllowUnverified(boolean allowUnverified) {
        this.allowUnverified = allowUnverified;
    }

    /**
     * @param consumerKey The consumer
     */
    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    /**
     * @param userCredential The user
     */
    public void setUserCredential(UserCredential userCredential) {
        this.userCredential = userCredential;
    }

    /**
     * @param userType The user_type
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }
}
