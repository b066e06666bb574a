/*
 * Used by AuthManager.loginWithGoogleToken; casts what it receives to Throwable and has
 * AuthManager clear the session, ignoring the error's details.
 */
package com.norbetro.discover.manager;

final class LoginErrorCallback implements f.c.b_2 {
    private final AuthManager auth;

    private LoginErrorCallback(AuthManager auth) {
        this.auth = auth;
    }

    public static f.c.b_2 create(AuthManager auth) {
        return new LoginErrorCallback(auth);
    }

    @Override
    public void call(Object error) {
        auth.clearSessionOnError((Throwable) error);
    }
}
