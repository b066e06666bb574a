/*
 * Forwards an account chosen in AccountSelectionFragment back to LoginFragment2.loadUserAccount,
 * together with the request factory of the login route that produced the list. The chosen account
 * is therefore fetched through the same route that was used to log in.
 */
package com.norbetro.discover.fragments;

import com.norbetro.discover.api.model.User;

final class AccountSelectListener implements AccountSelectionFragment.AccountSelectedListener {
    private final LoginFragment2 fragment;
    private final LoginFragment2.UserRequestFactory requestFactory;

    private AccountSelectListener(
            final LoginFragment2 fragment,
            final LoginFragment2.UserRequestFactory requestFactory) {
        this.fragment = fragment;
        this.requestFactory = requestFactory;
    }

    public static AccountSelectionFragment.AccountSelectedListener create(
            final LoginFragment2 fragment,
            final LoginFragment2.UserRequestFactory factory) {
        return new AccountSelectListener(fragment, factory);
    }

    public void onAccountSelected(User account) {
        fragment.loadUserAccount(requestFactory, account);
    }
}
