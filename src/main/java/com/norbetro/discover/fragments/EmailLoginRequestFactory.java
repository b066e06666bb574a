/*
 * Binds a LoginFragment2 and a string so that, given an account id, it returns
 * buildUserRequest(tag, accountId). loginWithFacebookToken creates it with the Facebook access
 * token as the tag, for the account picked after login.
 */
package com.norbetro.discover.fragments;

final class EmailLoginRequestFactory implements LoginFragment2.UserRequestFactory {
    private final LoginFragment2 fragment;
    private final String tag;

    private EmailLoginRequestFactory(final LoginFragment2 fragment, final String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    public static LoginFragment2.UserRequestFactory create(final LoginFragment2 fragment,
                                                           final String tag) {
        return new EmailLoginRequestFactory(fragment, tag);
    }

    public f.b_2 createRequest(final int accountId) {
        return fragment.buildUserRequest(tag, accountId);
    }
}
