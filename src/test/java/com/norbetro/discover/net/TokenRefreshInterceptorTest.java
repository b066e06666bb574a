/*
 * Runs TokenRefreshInterceptor inside an OkHttpClient whose next interceptor answers every request
 * itself and records its path and Authorization header in sent. Because serve() accepts only those
 * two tokens and answers 401 otherwise, each test's sent list traces what the interceptor did.
 * setUp builds a new SessionManager for each test, and logIn stores tokens with an expiry before
 * the call is made.
 */
package com.norbetro.discover.net;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.norbetro.discover.api.model.User;
import com.norbetro.discover.auth.SessionManager;
import com.norbetro.discover.auth.TokenStore;
import com.norbetro.discover.net.interceptor.TokenRefreshInterceptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;

/**
 * The interceptor in front of a server that accepts the access token "good" and refreshes with
 * the refresh token "rt-ok".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenRefreshInterceptorTest {

    private final List<String> sent = new ArrayList<>();
    private SessionManager session;
    /**
     * Runs on the first refused normal request only and is then replaced by a no-op, which lets a
     * test change the session partway through a call.
     */
    private Runnable onFirstRefusal = () -> { };

    @Before
    public void setUp() {
        session = new SessionManager(new TokenStore(
                RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE)));
    }

    private Response call() throws IOException {
        // A new client is built per call, and interceptors run in the order added, so serve sees
        // the headers TokenRefreshInterceptor set.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TokenRefreshInterceptor(session, "http://api.test/", new Gson()))
                .addInterceptor(chain -> serve(chain.request()))
                .build();
        return client.newCall(new Request.Builder().url("http://api.test/user/get").build()).execute();
    }

    private Response serve(Request request) {
        String auth = request.header("Authorization");
        // A missing header is recorded as null, as in "/user/get null".
        sent.add(request.url().encodedPath() + " " + auth);
        int code = 401;
        String body = "{\"success\":false}";
        if (request.url().encodedPath().equals("/refresh_login")) {
            if ("Refresh rt-ok".equals(auth)) {
                code = 200;
                // The refresh answer carries refresh token rt-new, yet the tests expect the stored
                // refresh token to stay rt-ok.
                body = "{\"success\":true,\"user\":{\"access_token\":\"good\",\"refresh_token\":\"rt-new\",\"access_token_expiry\":\"later\"}}";
            }
        } else if ("Bearer good".equals(auth)) {
            code = 200;
            body = "{\"success\":true}";
        } else {
            onFirstRefusal.run();
            onFirstRefusal = () -> { };
        }
        // Each answer is a complete response with its request attached, so response.request()
        // tells which call was answered.
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

    private void logIn(String accessToken, String refreshToken) {
        User user = new User();
        user.setAccessToken(accessToken);
        user.setRefreshToken(refreshToken);
        user.setAccessTokenExpiry("earlier");
        session.updateSession(user, SessionManager.LoginMethod.Email, false);
    }

    @Test
    public void withoutAUserTheRequestGoesOutWithoutAToken() throws IOException {
        assertEquals(401, call().code());
        // With no user, no Authorization header is added and the 401 leads to no refresh.
        assertEquals(Arrays.asList("/user/get null"), sent);
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceAndTheRequestRepeatedKeepingTheRefreshToken() throws IOException {
        logIn("old", "rt-ok");
        assertEquals(200, call().code());
        // Three requests go out: the refused call, one refresh, and the repeat with the new token.
        assertEquals(Arrays.asList("/user/get Bearer old", "/refresh_login Refresh rt-ok", "/user/get Bearer good"), sent);
        assertEquals("good", session.getUser().getAccessToken());
        assertEquals("later", session.getUser().getAccessTokenExpiry());
        assertEquals("rt-ok", session.getUser().getRefreshToken());
    }

    @Test
    public void aRefusedRefreshIsAnsweredInPlaceOfTheRequest() throws IOException {
        logIn("old", "rt-gone");
        Response response = call();
        assertEquals(401, response.code());
        // The refresh's own 401 is returned to the caller, so its request path is /refresh_login.
        assertEquals("/refresh_login", response.request().url().encodedPath());
        assertEquals(Arrays.asList("/user/get Bearer old", "/refresh_login Refresh rt-gone"), sent);
    }

    @Test
    public void aTokenRefreshedMeanwhileIsUsedWithoutRefreshingAgain() throws IOException {
        logIn("old", "rt-ok");
        // The hook logs in with "good" during the first refusal, as another call's refresh would,
        // and the interceptor then repeats with that token without calling /refresh_login.
        onFirstRefusal = () -> logIn("good", "rt-ok");
        assertEquals(200, call().code());
        assertEquals(Arrays.asList("/user/get Bearer old", "/user/get Bearer good"), sent);
    }
}
