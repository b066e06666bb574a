/*
 * Attaches a bearer access token from the session to requests of a logged-in user that carry no
 * Authorization value, and recovers from a 401 by refreshing. On a 401 it takes a class-wide lock
 * and rebuilds the token. Only if the session still holds the access token that failed does it
 * post to refreshEndpoint + refresh_login with the refresh token; a successful reply's access
 * token and expiry are stored through SessionManager.updateSession. The original request is then
 * retried with whatever token the session now holds, so threads that waited on the lock reuse a
 * token another thread already refreshed.
 */
package com.norbetro.discover.net.interceptor;

import com.google.gson.Gson;
import com.norbetro.discover.api.model.Login;
import com.norbetro.discover.api.model.User;
import com.norbetro.discover.auth.AuthorizationToken;
import com.norbetro.discover.auth.SessionManager;

import d.o;
import d.s;
import d.x;
import d.z;

import java.io.IOException;

public class TokenRefreshInterceptor implements s {

    private final SessionManager sessionManager;
    private final String refreshEndpoint;
    private final Gson gson;

    public TokenRefreshInterceptor(SessionManager sessionManager, String refreshEndpoint, Gson gson) {
        this.sessionManager = sessionManager;
        this.refreshEndpoint = refreshEndpoint;
        this.gson = gson;
    }

    @Override
    public z a(s.a_2 chain) throws IOException {
        x originalRequest = chain.a();
        z response;

        // Requests with no logged-in user, or with an Authorization value set by the caller, go
        // straight through.
        if (sessionManager.getUser() != null && originalRequest.a("Authorization") == null) {
            String accessToken = null;
            try {
                AuthorizationToken token = sessionManager.buildToken();
                if (token != null && !token.isEmpty()) {
                    accessToken = token.getAccessToken();
                }
            }catch (Exception e){
                //handle exceptions by not doing anything
            }

            // A failed or empty token build leaves accessToken null, so the request is sent
            // without Authorization rather than failing.
            if (accessToken == null || accessToken.length() == 0) {
                response = chain.a(originalRequest);
            } else {
                x request;
                request = originalRequest.e().a("Authorization","Bearer " + accessToken).d();
                response = chain.a(request);

                if (response.c() == 401) {
                    synchronized (TokenRefreshInterceptor.class) {
                        AuthorizationToken authorizationToken = sessionManager.buildToken();
                        if (authorizationToken != null && !authorizationToken.isEmpty() && authorizationToken.getAccessToken().equals(accessToken)) {
                            o body = new o.a_2()
                                    .a("consumer", "AndroidDiscoveryApp").a();
                            request = originalRequest.e().a(refreshEndpoint + "refresh_login")
                                    .a("Authorization", "Refresh " + authorizationToken.getRefreshToken())
                                    .a(body)
                                    .d();
                            z refreshResponse = chain.a(request);
                            int code = refreshResponse.c();
                            if (code >= 200 && code < 300) {
                                String loginJson = refreshResponse.g().f();
                                User oldUser = sessionManager.getUser();
                                Login login = gson.fromJson(loginJson, Login.class);
                                User newUser = login.getUser();
                                // Only the access token and its expiry are copied into the stored
                                // user; its refresh token and other fields stay as they were.
                                oldUser.setAccessToken(newUser.getAccessToken());
                                oldUser.setAccessTokenExpiry(newUser.getAccessTokenExpiry());
                                sessionManager.updateSession(oldUser, sessionManager.getLoginMethod(), false);
                            } else {
                                // A failed refresh reply is returned to the caller in place of the
                                // 401, after the 401 response is closed.
                                response.close();
                                return refreshResponse;
                            }
                        }

                        // If the session holds no usable token here, the original 401 response
                        // falls through and is returned as is.
                        authorizationToken = sessionManager.buildToken();
                        if (authorizationToken != null && !authorizationToken.isEmpty()) {
                            request = originalRequest.e().a("Authorization", "Bearer " + authorizationToken.getAccessToken()).d();
                            response.close();
                            response = chain.a(request);
                            return response;
                        }
                    }
                }
            }
        }else{
            response = chain.a(originalRequest);
        }
        return response;
    }
}
