/*
 * Receives a server Login, casts it and passes it to AuthManager.loginWithEmail, so that sign-in
 * is stored with LoginMethod.Email.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.Login;

final class EmailLoginMapper implements f.c.f_2 {
    private final AuthManager auth;

    private EmailLoginMapper(AuthManager auth) {
        this.auth = auth;
    }

    public static f.c.f_2 create(AuthManager auth) {
        return new EmailLoginMapper(auth);
    }

    @Override
    public Object a(Object login) {
        return auth.loginWithEmail((Login) login);
    }
}
