// Stand-in for the Facebook SDK's LoginManager: no network; the login it starts for a result carries the token of the system property signin.facebook.token, and without it ends as cancelled.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    /** CallbackManagerImpl.RequestCodeOffset.Login with the SDK's default offset 0xface. */
    public static final int REQUEST_CODE = 0xface;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_TOKEN = "signin.facebook.token";

    private static final LoginManager instance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /** logOut(): no session is kept, so there is nothing to clear. */
    public void b() {
    }

    /** A result carrying a token succeeds; any other result is a cancel. */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String token = data != null ? data.getStringExtra(EXTRA_TOKEN) : null;
                if (resultCode == Activity.RESULT_OK && token != null) {
                    callback.onSuccess(new LoginResult(new AccessToken(token)));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    /**
     * logInWithReadPermissions(Fragment, Collection): starts the login for a result; the intent
     * carries the answer the login activity gives back (under Robolectric, hand it back with
     * ShadowActivity.receiveResult(intent, RESULT_OK, intent)).
     */
    public void a(Fragment fragment, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        String token = System.getProperty("signin.facebook.token");
        if (token != null) {
            intent.putExtra(EXTRA_TOKEN, token);
        }
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
