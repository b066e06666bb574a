/*
 * Holds a login key from the API, plus a user id and creation time that callers set through the
 * setters.
 */
package com.norbetro.discover.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginKey {

  @Expose
  @SerializedName("login_key")
  private String loginKey;

  private int userId;

  private long createdAt;


  /**
   * Compares the milliseconds since createdAt with 300. A key created at time t reports expired
   * from t + 301 ms, and a createdAt of 0 counts as expired at once.
   */
  public boolean expired() {
    return System.currentTimeMillis() - createdAt > 300;
  }

  public long getCreatedAt() {
    return createdAt;
  }

  /**
   *
   * @return
   * The loginKey
   */
  public String getLoginKey() {
    return loginKey;
  }

  public int getUserId() {
    return userId;
  }


  public void setCreatedAt(long createdAt) {
    this.createdAt = createdAt;
  }

  /**
   *
   * @param loginKey
   * The login_key
   */
  public void setLoginKey(String loginKey) {
    this.loginKey = loginKey;
  }

  public void setUserId(int id) {
    this.userId = id;
  }
}
