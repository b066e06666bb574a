/*
 * Keeps the signed-in user and the login method under the instance lock, and mirrors the user's
 * token into a TokenStore. updateSession is the one writer: it sets both fields, passes the user
 * to userSubject.a only when notify is set, then saves a token built from the user. A user without
 * an access token therefore clears the stored keys.
 */
package com.norbetro.discover.auth;

import com.norbetro.discover.api.model.User;

public class SessionManager {

    public enum LoginMethod {
        /**
         * Recovered and None carry a null label, so getLabel returns null for them.
         */
        Facebook(1, "Facebook"), Google(2, "Google"), Email(3, "Email"), Recovered(4, null), None(5, null);

        private final int code;
        private final String label;

        private LoginMethod(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    private final TokenStore tokenStore;
    private final f.i.b_2<User> userSubject;
    private User user;
    private LoginMethod loginMethod;

    public SessionManager(TokenStore tokenStore) {
        this.tokenStore = tokenStore;
        this.loginMethod = LoginMethod.None;
        this.userSubject = f.i.b_2.g();
    }

    public LoginMethod getLoginMethod() {
        synchronized (this) {
            return loginMethod;
        }
    }

    public synchronized void updateSession(User user, LoginMethod loginMethod, boolean notify) {
        this.user = user;
        this.loginMethod = loginMethod;

        if (notify) {
            this.userSubject.a(this.user);
        }

        // This runs whether or not notify is set, so storage follows the session even on silent
        // updates.
        this.tokenStore.save(new AuthorizationToken(this.user));
    }

    public f.b_2<User> observeUser() {
        return userSubject.d();
    }

    public User getUser() {
        synchronized (this) {
            return this.user;
        }
    }

    public AuthorizationToken getStoredToken() {
        return tokenStore.load();
    }

    public AuthorizationToken buildToken() {
        return new AuthorizationToken(getUser());
    }
}
