/*
 * Carries an API call's error and success flag. A missing success value counts as success, so only
 * an explicit false reports failure.
 */
package com.norbetro.discover.api.model;

public class ApiResult {

  private ApiError error;

  private Boolean success;

  public ApiError getError() {
    return error;
  }

  public boolean getSuccess() {
    return success == null || success;
  }

  public void setError(ApiError error) {
    this.error = error;
  }

  public void setSuccess(Boolean success) {
    this.success = success;
  }
}
