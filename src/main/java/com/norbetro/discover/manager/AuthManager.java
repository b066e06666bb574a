/*
 * Manages who is signed in: login, session restore and logout paths end in
 * SessionManager.updateSession, and getUser, isLoggedIn and observeUser read that state back. The
 * public login methods send a LoginCredential through DiscoverApi.login and chain helper objects
 * such as EmailLoginMapper, which call the package-private methods here. completeLogin then stores
 * the user, records the login in analytics and reports the locally saved songs, playlists and
 * collections. restoreSession rebuilds a user from a stored AuthorizationToken before asking the
 * server for the account. The nested LoginKeyCache adds a cached per-token login key to URIs and
 * lets only one key request run at a time.
 */
package com.norbetro.discover.manager;

import android.net.Uri;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.api.model.ApiResult;
import com.norbetro.discover.api.model.GoogleToken;
import com.norbetro.discover.api.model.Login;
import com.norbetro.discover.api.model.LoginCredential;
import com.norbetro.discover.api.model.LoginKey;
import com.norbetro.discover.api.model.SyncData;
import com.norbetro.discover.api.model.User;
import com.norbetro.discover.api.model.UserCredential;
import com.norbetro.discover.content.model.Playlist3;
import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.auth.AuthorizationToken;
import com.norbetro.discover.auth.SessionManager;
import com.norbetro.discover.util.Analytics;
import com.norbetro.discover.util.MiscUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AuthManager {
    private final SessionManager session;
    private final DiscoverApi api;
    private final PlaylistProvider dataStore;
    /**
     * One cache per manager, so every resolveLoginUri call shares the same key map and fetch flag.
     */
    private LoginKeyCache loginKeyCache;

    public AuthManager(SessionManager sessionManager, DiscoverApi discoverApi, PlaylistProvider localDataStore) {
        api = discoverApi;
        session = sessionManager;
        dataStore = localDataStore;
        loginKeyCache = new LoginKeyCache(api);
    }

    /**
     * The result is not read; this returns the user that completeLogin stored in the session
     * before sending its report.
     */
    User userFromResult(ApiResult result) {
        return session.getUser();
    }

    f.b_2<User> loginWithGoogle(Login fromServer) {
        return completeLogin(fromServer, SessionManager.LoginMethod.Google);
    }

    /**
     * Only a successful Login carrying a user is stored, under the caller's method; any other
     * reply stores null with LoginMethod.None, yet analytics and the sync report still run.
     */
    private f.b_2<User> completeLogin(Login fromServer, SessionManager.LoginMethod origin) {
        SessionManager.LoginMethod loginMethod = SessionManager.LoginMethod.None;
        User user = null;

        if (fromServer.getSuccess() && fromServer.getUser() != null) {
            user = fromServer.getUser();
            user.setAccessToken(user.getAccessToken());
            user.setRefreshToken(user.getRefreshToken());
            user.setAccessTokenExpiry(user.getAccessTokenExpiry());

            loginMethod = origin;
        }

        session.updateSession(user, loginMethod, false);

        Analytics.trackLogin();
        // Reports the saved song ids together with the saved playlists' and collections' ids.
        return api.reportLoggedIn(new SyncData(dataStore.getPlaylist("saved_songs_playlist")
                .getSongIds(), dataStore.getLatestPlaylist().getPlaylistIds(), dataStore.getLatestPlaylist().getCollectionIds()))
                .a().e(UserMapper.create(this));
    }

    /**
     * Runs on the getUser reply in restoreSession. The tokens come from the stored credential, not
     * the reply, and the result is true only when a user was recovered; a failed reply clears the
     * session and yields false.
     */
    Boolean recoverSession(AuthorizationToken credential, Login fromServer) {
        User user = null;
        SessionManager.LoginMethod loginMethod = SessionManager.LoginMethod.None;

        if (fromServer.getSuccess() && fromServer.getUser() != null) {
            user = fromServer.getUser();
            user.setAccessToken(credential.getAccessToken());
            user.setRefreshToken(credential.getRefreshToken());
            user.setAccessTokenExpiry(credential.getAccessTokenExpiry());

            loginMethod = SessionManager.LoginMethod.Recovered;
        }

        session.updateSession(user, loginMethod, true);
        return user != null;
    }

    /**
     * The session is cleared whatever the error; the throwable is not inspected.
     */
    void clearSessionOnError(Throwable error) {
        session.updateSession(null, SessionManager.LoginMethod.None, true);
    }

    f.b_2<User> loginWithFacebook(Login fromServer) {
        return completeLogin(fromServer, SessionManager.LoginMethod.Facebook);
    }

    final f.b_2<User> loginWithEmail(Login fromServer) {
        return completeLogin(fromServer, SessionManager.LoginMethod.Email);
    }

    /**
     * Stores the current user and method again, then sends the method label and account type to
     * analytics, so it needs a signed-in user.
     */
    final void reportSession() {
        User user = session.getUser();
        SessionManager.LoginMethod method = session.getLoginMethod();
        session.updateSession(user, method, true);
        Analytics.trackSession(session.getLoginMethod().getLabel(), user.getAccountType());
    }

    public f.b_2<User> observeUser() {
        return session.observeUser();
    }

    /**
     * A missing token, user or user id leaves the URI unchanged.
     */
    public f.b_2<Uri> resolveLoginUri(Uri uri) {
        return loginKeyCache.buildLoginUri(uri, session.buildToken(), session.getUser());
    }

    /**
     * Sends a token credential tagged with userId and hands the Login reply to the three helpers
     * chained after the request, each built around this manager.
     */
    public f.b_2<User> loginWithToken(final Integer userId, String token) {
        UserCredential credential = new UserCredential(token);
        credential.setId(userId);
        LoginCredential login = new LoginCredential(credential);

        return api.login(login).a()
                .a(PresenterLoginMapper.create(this))
                .a(PresenterCompleteAction.create(this))
                .a(PresenterLoginErrorAction.create(this));
    }

    /**
     * The reply reaches EmailLoginMapper, which calls loginWithEmail, so a success is stored with
     * LoginMethod.Email.
     */
    public f.b_2<User> loginWithPassword(Integer userId, String username, String password) {
        UserCredential credential = new UserCredential(username, password);
        credential.setId(userId);
        LoginCredential login = new LoginCredential(credential);

        return api.login(login).a()
                .a(EmailLoginMapper.create(this))
                .a(PresenterRefreshAction.create(this))
                .a(PresenterErrorAction.create(this));
    }

    /**
     * Returns the server's Login as is: no id is set on the credential and the session is not
     * touched, which also holds for loginByPassword and loginByGoogleToken.
     */
    public f.b_2<Login> loginByToken(String token) {
        LoginCredential login = new LoginCredential(new UserCredential(token));
        return api.login(login).a();
    }

    public f.b_2<Login> loginByPassword(String username, String password) {
        LoginCredential login = new LoginCredential(new UserCredential(username, password));
        return api.login(login).a();
    }

    /**
     * Four outcomes: true at once if a user is already held; false after clearing
     * ApplicationController's OAuth tokens; the Boolean that recoverSession gives through
     * LoginRecoveryMapper when a stored token exists; otherwise true after clearing the session.
     */
    public f.b_2<Boolean> restoreSession() {
        final f.b_2 result;

        if (session.getUser() != null) {
            /* user is already logged in */
            result = f.b_2.b(true);
        }
        else if (ApplicationController.hasOAuthTokens()) {
            ApplicationController.clearOAuthTokens();
            result = f.b_2.b(false);
        }
        else {
            final AuthorizationToken credential = session.getStoredToken();

            if (!credential.isEmpty()) {
                // Until the reply arrives the session holds a user with only its tokens set;
                // recoverSession then replaces or clears it.
                User user = new User();
                user.setAccessToken(credential.getAccessToken());
                user.setRefreshToken(credential.getRefreshToken());
                user.setAccessTokenExpiry(credential.getAccessTokenExpiry());
                session.updateSession(user, SessionManager.LoginMethod.Recovered, false);

                result = api.getUser().a().e(LoginRecoveryMapper.create(this, credential));
            } else {
                session.updateSession(null, SessionManager.LoginMethod.None, true);
                result = f.b_2.b(true);
            }
        }
        return result;
    }

    /**
     * The token is wrapped in a GoogleToken with its other two fields null; the chain ends with
     * LoginErrorCallback, which clears the session when handed a Throwable.
     */
    public f.b_2<User> loginWithGoogleToken(Integer userId, String token) {
        UserCredential credential = new UserCredential(new GoogleToken(token, null, null));
        credential.setId(userId);
        LoginCredential login = new LoginCredential(credential);

        return api.login(login).a()
                .a(PresenterLoginResultAction.create(this))
                .a(PresenterDoneAction.create(this))
                .a(LoginErrorCallback.create(this));
    }

    public f.b_2<Login> loginByGoogleToken(String token) {
        LoginCredential login = new LoginCredential(new UserCredential(new GoogleToken(token, null, null)));
        return api.login(login).a();
    }

    /**
     * Does nothing when nobody is signed in. Playlists owned by the user id, passed as a string,
     * are unsaved first; the session is cleared in both the result and the error callback.
     */
    public void logout() {
        if (isLoggedIn()) {
            Playlist3.unsaveByOwner(getUser().getId().toString());

            /*
             * not much to do if this fails, but it should be attempted
             * with the user's session, so the session is cleared once it has finished, either way.
             */
            api.logout().a().b(f.h.e_2.e())
                    .a(f.h.e_2.c())
                    .b(new f.f_2<ApiResult>() {
                        @Override
                        public void a() {
                            b_();
                        }

                        @Override
                        public void a(ApiResult result) {
                            session.updateSession(null, SessionManager.LoginMethod.None, true);
                            b_();
                        }

                        @Override
                        public void a(Throwable error) {
                            session.updateSession(null, SessionManager.LoginMethod.None, true);
                            b_();
                        }
                    });
        }
    }

    public User getUser() {
        return session.getUser();
    }

    public boolean isLoggedIn() {
        return getUser() != null;
    }

    /* an internal class to manage login key requests that are added to URIs */
    static class LoginKeyCache {
        /**
         * Set by compareAndSet, so only one caller starts a getLoginKey request; lockReleased is
         * signalled when it returns to false.
         */
        private final AtomicBoolean fetching = new AtomicBoolean(false);
        private final Lock lock = new ReentrantLock();
        private final Condition lockReleased = lock.newCondition();
        private final DiscoverApi api;

        // login keys by access token
        private final Map<String, LoginKey> keys = new HashMap<>();

        public LoginKeyCache(DiscoverApi api) {
            this.api = api;
        }

        final f.b_2 resolveWithContext(final Uri deepLink, final AuthorizationToken token, final User user, Object fromApi) {
            return buildLoginUri(deepLink, token, user);
        }

        /**
         * Blocks the calling thread until no fetch is running, then passes the callback a
         * placeholder object and calls its a(). An interrupt does not end the wait, since the loop
         * just checks fetching again.
         */
        final void waitForPendingFetch(final f.f_2 callback) {
            /*
             * block until no login key fetch is in progress
             */
            try {
                lock.lock();
                while (fetching.get()) {
                    try {
                        lockReleased.await();
                    } catch (InterruptedException e) {
                        //nothing to do
                    }
                }
            } finally {
                lock.unlock();
            }

            callback.a(new Object());
            callback.a();
        }

        /**
         * A cached key adds login_key and user_id to the URI; a miss starts at most one
         * getLoginKey request at a time and answers with the deferred result built below.
         */
        public f.b_2<Uri> buildLoginUri(final Uri uri, final AuthorizationToken token, final User user) {
            f.b_2 result;

            if (token == null || token.isEmpty() || user == null || user.getId() == null) {
                return f.b_2.b(uri);
            }

            // Read before the callbacks because the success callback stamps it on the fetched key,
            // which later fills the user_id parameter.
            final int userId = user.getId();

            try {
                // keys is a plain HashMap, so every read and write goes through this lock; being
                // reentrant, it can be taken again by a callback that runs on this same thread.
                lock.lock();

                // clear existing key if it's expired
                final String key = token.getAccessToken();
                LoginKey existingKey = keys.get(key);
                if (existingKey != null && existingKey.expired()) {
                    keys.remove(key);
                }

                // check for first request
                if (!keys.containsKey(key)) {
                    // try to set fetching
                    if (fetching.compareAndSet(false, true)) {
                        // we are fetching
                        api.getLoginKey().a().b(new f.f_2<LoginKey>() {
                            @Override
                            public void a() {
                                // Only the call that flips fetching back to false signals, so a
                                // completion after the error callback has reset the flag does
                                // nothing.
                                if (fetching.compareAndSet(true, false)) {
                                    try {
                                        lock.lock();
                                        lockReleased.signalAll();
                                    } finally {
                                        lock.unlock();
                                    }
                                }
                            }

                            @Override
                            public void a(Throwable t) {
                                MiscUtils.logException(t);

                                try {
                                    lock.lock();

                                    // remember the failure, so this token gets no key
                                    keys.put(key, null);

                                    // no completion follows an error, so release the waiting requests here
                                    if (fetching.compareAndSet(true, false)) {
                                        lockReleased.signalAll();
                                    }
                                } finally {
                                    lock.unlock();
                                }
                            }

                            @Override
                            public void a(LoginKey loginKey) {
                                loginKey.setUserId(userId);
                                loginKey.setCreatedAt(System.currentTimeMillis());

                                try {
                                    lock.lock();
                                    // Storing the key leaves fetching set; waiters are released by
                                    // the completion callback.
                                    keys.put(key, loginKey);
                                } finally {
                                    lock.unlock();
                                }
                            }
                        });
                    }

                    // wait for the pending fetch, then resolve again
                    result = f.b_2.a(FeedConsumerAction.create(this)).d(FeedSaveMapper.create(this, uri, token, user)).b(f.h.e_2.e());
                } else {
                    // use key from cache
                    LoginKey refreshed = keys.get(token.getAccessToken());

                    // A null value is the failure marker, which containsKey still counts, so the
                    // URI is returned unchanged without a new request.
                    if (refreshed == null) {
                        // no key stored for this token
                        result = f.b_2.b(uri);
                    } else {
                        //valid key found, apply
                        Uri updated = uri
                                .buildUpon()
                                .appendQueryParameter("login_key", refreshed.getLoginKey())
                                .appendQueryParameter("user_id", String.valueOf(refreshed.getUserId()))
                                .build();

                        // For example, key k1 for user 7 turns /song into
                        // /song?login_key=k1&user_id=7.
                        result = f.b_2.b(updated);
                    }
                }
            } finally {
                lock.unlock();
            }

            return result;
        }
    }
}
