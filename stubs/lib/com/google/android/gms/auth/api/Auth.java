// Stand-in for Play services' Auth: no network; the sign-in intent carries the account of the system properties signin.google.token (id token) and signin.google.email, and without a token the sign-in ends as cancelled (status 12501).
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_TOKEN = "signin.google.token";
    public static final String EXTRA_EMAIL = "signin.google.email";

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    /**
     * The intent carries the answer the sign-in activity gives back (under Robolectric, hand it
     * back with ShadowActivity.receiveResult(intent, RESULT_OK, intent)).
     */
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            Intent intent = new Intent(ACTION_SIGN_IN);
            String token = System.getProperty("signin.google.token");
            if (token != null) {
                intent.putExtra(EXTRA_TOKEN, token);
                intent.putExtra(EXTRA_EMAIL, System.getProperty("signin.google.email"));
            }
            return intent;
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String token = data != null ? data.getStringExtra(EXTRA_TOKEN) : null;
            if (token == null) {
                return new GoogleSignInResult(null, new Status(12501, null));
            }
            return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_EMAIL), token), new Status(0, null));
        }
    };

    private Auth() {
    }
}
