// Stand-in for Play services' GoogleSignInOptions: the Builder calls the code makes (a() = requestEmail(), b() = requestProfile(), a(String) = requestIdToken(serverClientId)); the sign-in stand-in needs none of them.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public class GoogleSignInOptions {
    private GoogleSignInOptions() {
    }

    public static final class Builder {
        public Builder a() {
            return this;
        }

        public Builder b() {
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            return this;
        }

        public Builder a(String serverClientId) {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
