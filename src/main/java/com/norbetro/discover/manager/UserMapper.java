/*
 * Used after AuthManager.completeLogin reports sync data: the ApiResult is cast and given to
 * userFromResult, which returns the session user rather than anything read from the result.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.ApiResult;

final class UserMapper implements f.c.f_2 {
    private final AuthManager auth;

    private UserMapper(AuthManager auth) {
        this.auth = auth;
    }

    public static f.c.f_2 create(AuthManager auth) {
        return new UserMapper(auth);
    }

    @Override
    public Object a(Object result) {
        return auth.userFromResult((ApiResult) result);
    }

}
