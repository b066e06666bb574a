/*
 * Carries the token captured in AuthManager.restoreSession into the reply handling: each Login it
 * receives goes to recoverSession with that token, and the Boolean returned is true only when a
 * user was recovered.
 */
package com.norbetro.discover.manager;

import com.norbetro.discover.api.model.Login;
import com.norbetro.discover.auth.AuthorizationToken;

final class LoginRecoveryMapper implements f.c.f_2 {
    private final AuthManager auth;
    /**
     * Fixed at creation, so the recovered user gets the stored tokens rather than any the server
     * sends.
     */
    private final AuthorizationToken credentials;

    private LoginRecoveryMapper(AuthManager auth, AuthorizationToken credentials) {
        this.auth = auth;
        this.credentials = credentials;
    }

    public static f.c.f_2 create(AuthManager auth, AuthorizationToken credentials) {
        return new LoginRecoveryMapper(auth, credentials);
    }

    @Override
    public Object a(Object login) {
        return auth.recoverSession(credentials, (Login) login);
    }
}
