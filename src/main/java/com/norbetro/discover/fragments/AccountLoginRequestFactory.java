/*
 * Binds a LoginFragment2 and a string so that, given an account id, it returns that fragment's
 * buildLoginRequest(tag, accountId). loginWithGoogleAccount creates it with the Google access
 * token as the tag, and performLogin uses it once an account is known.
 */
package com.norbetro.discover.fragments;

final class AccountLoginRequestFactory implements LoginFragment2.UserRequestFactory {
    private final LoginFragment2 fragment;
    private final String tag;

    private AccountLoginRequestFactory(final LoginFragment2 fragment, final String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    public static LoginFragment2.UserRequestFactory create(final LoginFragment2 fragment,
                                                           final String tag) {
        return new AccountLoginRequestFactory(fragment, tag);
    }

    public f.b_2 createRequest(final int accountId) {
        return fragment.buildLoginRequest(tag, accountId);
    }
}
