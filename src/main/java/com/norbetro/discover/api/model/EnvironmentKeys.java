package com.norbetro.discover.api.model;

import com.google.gson.annotations.Expose;

/**
 * Response holding a keys string and a success flag.
 */
public class EnvironmentKeys {

  @Expose
  private String keys;
  /**
   * Boxed, so success is null when the JSON has no such key.
   */
  @Expose
  private Boolean success;

  /**
   *
   * @return
   * The keys
   */
  public String getKeys() {
    return keys;
  }

  /**
   *
   * @return
   * The success
   */
  public Boolean getSuccess() {
    return success;
  }

  /**
   *
   * @param keys
   * The keys
   */
  public void setKeys(String keys) {
    this.keys = keys;
  }

  /**
   *
   * @param success
   * The success
   */
  public void setSuccess(Boolean success) {
    this.success = success;
  }
}
