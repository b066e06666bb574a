/*
 * Login screen with three routes: the Facebook SDK, Google Sign-In through a GoogleApiClient, and
 * an email/password child LoginFragment. Each route turns its credential into a Login request and
 * passes it to performLogin, together with a UserRequestFactory that can later build a per-account
 * request from the same credential. A successful login is reduced to a filtered account list. A
 * single account with an OAuth ticket is synced at once; otherwise an AccountSelectionFragment is
 * shown, and its choice comes back through loadUserAccount, then syncUser, then showLoggedIn,
 * which dismisses the screen after 1500 ms. Whether activeLoginForm or accountSelectionForm is
 * non-null decides the toolbar look and what back and the title icon do. The host activity must be
 * a MainActivity.
 */
package com.norbetro.discover.fragments;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.activities.BackPressHandler;
import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.api.model.Login;
import com.norbetro.discover.api.model.User;
import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.ui.typography.fonticon.iconsets.FontAwesomeIcons;
import com.norbetro.discover.util.Analytics;
import com.norbetro.discover.util.EnvironmentConfig;
import com.norbetro.discover.util.MiscUtils;
import com.norbetro.discover.util.UserFilter;
import com.norbetro.discover.view.Labeled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * A login screen that offers login via Facebook, Google or email/password.
 */
public class LoginFragment2 extends Fragment implements View.OnClickListener,
        View.OnTouchListener, GoogleApiClient.OnConnectionFailedListener,
        BackPressHandler, LoginFragment.LoginListener, Labeled {

    // UI references.
    private View facebookOverlay;
    private View googleOverlay;
    private View reverbOverlay;

    /**
     * Shows the login icon on the main screen and turns into a back button while a child form is
     * open; updateToolbar sets its click listener.
     */
    private ImageView titleLogo;
    private TextView titleText;
    private TextView closeButton;
    /**
     * Focus target used to pull focus and the keyboard away from input fields when a login starts
     * or the email form closes.
     */
    private View focusHack;
    /**
     * refresh() is how this screen leaves: it is called from the close button, from dismiss and
     * from back on the main screen.
     */
    @Inject
    NavigationPresenter navigator;
    @Inject
    AuthManager userManager;

    /**
     * Read in onCreate for "GoogleAPIClientID"; if that value is empty, no Google client is built.
     */
    @Inject
    EnvironmentConfig analytics;
    // Facebook
    private CallbackManager facebookCallbackManager;

    /**
     * Non-null while the email form child is shown: set in showEmailLogin, cleared in
     * hideEmailLogin, and restored in onActivityCreated after recreation.
     */
    private LoginFragment activeLoginForm;
    /**
     * Non-null while the account picker child is shown; it is checked before activeLoginForm, so
     * the picker closes first when both are open.
     */
    private AccountSelectionFragment accountSelectionForm;
    /**
     * Stays null when no client ID is configured or when building the client threw;
     * loginWithGoogle then shows an error instead.
     */
    private GoogleApiClient googleApiClient;
    private final String emailScope = "https://www.googleapis.com/auth/plus.profile.emails.read";
    /**
     * Once a resolution has been started or an error shown, later connection failures are ignored
     * while this is true.
     */
    private boolean connectionResolving = false;
    /**
     * Debounces the three login buttons: onClick clears it and a delayed runnable sets it again
     * 1500 ms later; the title icon also resets it.
     */
    private boolean canClickLogin = true;

    public LoginFragment2() {
    }

    /**
     * Toggles an overlay's alpha: from 0 it animates to 1, from anything else to 0, over 150 ms.
     * For example, a press fades an overlay from 0 to 1 and the release fades it back. The
     * animator is returned unstarted.
     */
    private ObjectAnimator fadeOverlay(View overlay) {
        ObjectAnimator fader = ObjectAnimator.ofFloat(overlay, "alpha",
                overlay.getAlpha() == 0 ? 1.0f : 0.0f);
        fader.setDuration(150);
        return fader;
    }

    /**
     * Reached through AccountLoginRequestFactory with the Google access token, to log in one
     * chosen account with it.
     */
    f.b_2<User> buildLoginRequest(final String accessToken, final int accountId) {
        return userManager.loginWithGoogleToken(accountId, accessToken);
    }

    /**
     * Builds a per-account request from a username and password; note that accountId is passed
     * first to loginWithPassword.
     */
    final f.b_2<User> buildCredentialRequest(final String username, final String password,
                                             final int accountId) {
        return userManager.loginWithPassword(accountId, username, password);
    }

    /**
     * Disables the email form so it cannot be resubmitted during the sync, removes the picker
     * (which also resets the toolbar), and then syncs the request that the factory builds for this
     * account.
     */
    private void loadAccountById(final int accountId, final UserRequestFactory factory) {
        if (activeLoginForm != null) {
            activeLoginForm.setFormEnabled(false);
        }

        hideAccountSelection();
        syncUser(factory.createRequest(accountId));
    }

    /**
     * Entry point for AccountSelectListener; it unwraps the chosen user's id.
     */
    void loadUserAccount(final UserRequestFactory factory, final User account) {
        loadAccountById(account.getId(), factory);
    }

    /**
     * Shows "Syncing..." and passes a callback to request.b. The no-argument a() calls b_() and
     * then shows the logged-in state; a(Throwable) calls b_() and then shows the account error
     * dialog; a(User) ignores the user value.
     */
    private void syncUser(final f.b_2<User> request) {
        ((MainActivity) getActivity()).showMessage("Syncing...");
        request.b(new f.f_2<User>() {
            @Override
            public void a() {
                b_();
                showLoggedIn();
            }

            @Override
            public void a(Throwable e) {
                b_();
                showAccountError();
            }

            @Override
            public void a(User user) {
            }
        });
    }

    /**
     * Runs the first login step. If the fragment is attached, focus moves to focusHack and
     * "Logging In" is shown. The callback acts on the result only while the fragment is attached,
     * and every callback path ends with b_(). The factory is kept so that whichever account is
     * picked is fetched through the same route.
     */
    private void performLogin(final f.b_2<Login> loginObservable, final UserRequestFactory factory) {
        if (isAdded()) {
            focusHack.requestFocus();
            ((MainActivity) getActivity()).showMessage("Logging In");
        }
        loginObservable.b(new f.f_2<Login>() {
            @Override
            public void a(Login login) {
                if (isAdded()) {
                    if (login.getSuccess()) {
                        // getUsers and getUser are merged into one list. For example, getUsers
                        // returns [A] and getUser returns B: this gives [A, B], and if the filter
                        // keeps both, the size of 2 leads to the picker.
                        List<User> accounts = login.getUsers();
                        if (login.getUser() != null) {
                            // The primary user is appended to the list that getUsers returned, so
                            // it appears last in the picker.
                            accounts.add(login.getUser());
                        }
                        accounts = UserFilter.filter(accounts);
                        if (accounts.size() > 0) {
                            // Skipping the picker requires exactly one account and an OAuth
                            // ticket; a single account without a ticket is still shown in the
                            // picker so it can be chosen.
                            if (accounts.size() == 1 && accounts.get(0).hasOAuthTicket()) {
                                // auto login with our single account
                                syncUser(factory.createRequest(accounts.get(0).getId()));
                            } else {
                                // select the account
                                ((MainActivity) getActivity()).hideMessage(0);
                                if (activeLoginForm != null) {
                                    activeLoginForm.setFormEnabled(true);
                                }
                                showAccountSelection(accounts, factory);
                            }
                        } else {
                            ((MainActivity) getActivity()).hideMessage(0);
                            if (activeLoginForm != null) {
                                activeLoginForm.setFormEnabled(true);
                            }
                            // Reached when UserFilter removes every account, even though the
                            // server reported success.
                            showLoginError("Invalid account type");
                        }
                    } else {
                        ((MainActivity) getActivity()).hideMessage(0);
                        if (activeLoginForm != null) {
                            activeLoginForm.setFormEnabled(true);
                        }
                        // When the login has no error, the message is an empty string, and
                        // showError then falls back to the authFailureMessage resource.
                        showError(new Exception(login.getError() != null ? login.getError().message : ""));
                    }
                }
                b_();
            }

            @Override
            public void a(Throwable throwable) {
                // The message and error dialog need an attached fragment, but the email form is
                // re-enabled even when the fragment is detached.
                if (isAdded()) {
                    ((MainActivity) getActivity()).hideMessage(0);
                    showError(throwable);
                }

                if (activeLoginForm != null) {
                    // re-enable form on error
                    activeLoginForm.setFormEnabled(true);
                }
                b_();
            }

            @Override
            public void a() {

            }
        });
    }

    /**
     * Prefers the cause's message over the outer one; for example, an exception wrapping a cause
     * with message "y" shows "y". A null or empty message falls back to the authFailureMessage
     * string.
     */
    private void showError(final Throwable ex) {
        String message = ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage();
        showLoginError(message != null && !message.isEmpty() ? message :
                getResources().getString(R.string.authFailureMessage));
    }

    /**
     * The accounts are copied into an ArrayList because putParcelableArrayList requires one. The
     * listener carries the same factory so the chosen account uses the original route. Setting
     * accountSelectionForm before updateToolbar makes the toolbar show a back arrow and "Select
     * Account".
     */
    private void showAccountSelection(final List<User> accounts, final UserRequestFactory factory) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("PARAM_ACCOUNT_LIST", new ArrayList<>(accounts));

        accountSelectionForm = new AccountSelectionFragment();
        accountSelectionForm.setArguments(args);
        accountSelectionForm.setAccountSelectionListener(AccountSelectListener.create(LoginFragment2.this, factory));

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in_fast, R.anim.fade_out_fast);
        transaction.add(R.id.loginFragments, accountSelectionForm, "account_selection_form");
        transaction.commit();

        updateToolbar("Select Account");
    }

    /**
     * Reached through EmailLoginRequestFactory, which passes the Facebook access token as the
     * username argument.
     */
    final f.b_2<User> buildUserRequest(final String username, final int accountId) {
        return userManager.loginWithToken(accountId, username);
    }

    /**
     * Themed dialog with an OK button that cancels it; the cancel listener does nothing extra.
     */
    private void showLoginError(final String message) {
        new AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom))
                .setTitle("Log In Error")
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .show();
    }

    /**
     * Creates a fresh CallbackManager, registers the result callback, and then requests the email,
     * user_friends and user_birthday permissions. The result comes back through onActivityResult,
     * which forwards it to this manager.
     */
    private void loginWithFacebook() {
        if (isAdded()) {
            ((MainActivity) getActivity()).showMessage("Logging In");
        }

        Analytics.trackLoginMethod("Facebook");
        facebookCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().b();

        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A null token string shows "Invalid Facebook token" instead of calling the
                // server; on a non-null token the flow continues in loginWithFacebookToken.
                String id = loginResult.a().b();
                if (id != null) {
                    loginWithFacebookToken(id);
                } else {
                    showLoginError("Invalid Facebook token");
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                // Errors are logged under the "FB" tag and then shown through showError, so a
                // wrapped cause's message is preferred.
                Log.e("FB", exception.getLocalizedMessage());
                showError(exception);
            }
        });
        LoginManager.getInstance().a(this, Arrays.asList("email", "user_friends", "user_birthday"));
    }

    /**
     * Reflects the child-form state. When a form is shown, the title icon becomes a tinted back
     * arrow with a button background and this fragment as click listener, the close button is
     * hidden, and the given title is used. Otherwise the login icon has no background or listener,
     * close is visible, and the title is always "Log In". A null title with a form shown also
     * falls back to "Log In". Nothing is done while the fragment is detached.
     */
    private void updateToolbar(final String title) {
        if (isAdded()) {
            Boolean hideLogo = (activeLoginForm != null || accountSelectionForm != null);
            Drawable icon = ContextCompat.getDrawable(getActivity(), hideLogo ? R.drawable.ic_arrow_back_black_24dp : R.drawable.icon_login_black);
            if (icon != null) {
                icon.setColorFilter(Color.argb(255, 1, 1, 1), PorterDuff.Mode.SRC_ATOP);
            }
            titleLogo.setBackground(hideLogo ? ContextCompat.getDrawable(getActivity(), R.drawable.toolbar_button_background) : null);
            titleLogo.setImageDrawable(icon);
            titleLogo.setOnClickListener(hideLogo ? this : null);
            closeButton.setVisibility(hideLogo ? View.GONE : View.VISIBLE);
            titleText.setText(hideLogo && title != null ? title : "Log In");
        }
    }

    /**
     * Request code 1001 is what onActivityResult matches to read the Google sign-in result.
     */
    private void loginWithGoogle() {
        if (googleApiClient != null) {
            Analytics.trackLoginMethod("Google");
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            startActivityForResult(signInIntent, 1001);
        } else {
            showLoginError("Log in with Google is unavailable at this time.");
        }
    }

    /**
     * The new form reports credentials back through onLogin. Assigning activeLoginForm before
     * updateToolbar makes the toolbar switch to the back-arrow state.
     */
    private void showEmailLogin() {
        Analytics.trackLoginMethod("Email");
        activeLoginForm = new LoginFragment();
        activeLoginForm.setLoginListener(this);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in_fast, R.anim.fade_out_fast);
        transaction.add(R.id.loginFragments, activeLoginForm, "active_login_form");
        transaction.commit();

        updateToolbar("Log In");
    }

    /**
     * Removes the form only if it is still added. It clears the current focus, hides the keyboard,
     * parks focus on focusHack, and forces the soft input hidden so the keyboard does not reopen.
     * The field is cleared before updateToolbar so the toolbar returns to the logo unless the
     * picker is still open.
     */
    private void hideEmailLogin() {
        if (activeLoginForm != null && activeLoginForm.isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_in_fast, R.anim.fade_out_fast);
            transaction.remove(activeLoginForm);
            transaction.commit();
        }
        if (isAdded()) {
            View focused = getActivity().getCurrentFocus();
            if (focused != null) {
                focused.clearFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
            focusHack.requestFocus();
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        activeLoginForm = null;
        updateToolbar("Log In");
    }

    /**
     * Clearing the field before updateToolbar lets the toolbar fall back to the email form's
     * state, or to the logo when no form is open.
     */
    private void hideAccountSelection() {
        if (accountSelectionForm != null && accountSelectionForm.isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_in_fast, R.anim.fade_out_fast);
            transaction.remove(accountSelectionForm);
            transaction.commit();
        }

        accountSelectionForm = null;
        updateToolbar("Log In");
    }

    /**
     * Shows a check-mark "Logged In" message and posts DismissLoginRunnable to close the screen
     * 1500 ms later.
     */
    private void showLoggedIn() {
        if (isAdded()) {
            ((MainActivity) getActivity()).showMessage(FontAwesomeIcons.fa_check, "Logged In");
            new Handler().postDelayed(DismissLoginRunnable.create(this), 1500);
        }
    }

    /**
     * Used when the per-account sync fails; it hides the progress message before showing the
     * dialog, and does nothing while the fragment is detached.
     */
    private void showAccountError() {
        if (isAdded()) {
            ((MainActivity) getActivity()).hideMessage(0);

            new AlertDialog.Builder(
                    new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom))
                    .setTitle("Log In Error")
                    .setMessage("There was a problem accessing your account. Please try logging in again.")
                    .setCancelable(true)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    })
                    .show();
        }
    }

    /**
     * Called by DismissLoginRunnable once the post-login delay has passed.
     */
    final void dismissAfterDelay() {
        dismiss();
    }

    /**
     * The same token serves for the first login call and, through EmailLoginRequestFactory, for
     * the per-account request (loginWithToken).
     */
    public void loginWithFacebookToken(final String accessToken) {
        performLogin(userManager.loginByToken(accessToken), EmailLoginRequestFactory.create(this, accessToken));
    }

    @Override
    public void onLogin(String username, String password) {
        // Called by the email LoginFragment with the entered credentials.
        performLogin(userManager.loginByPassword(username, password), PageLoader.create(this, username, password));
    }

    /**
     * With no child form, it leaves the screen the way dismiss does. With a form open, it clicks
     * the title icon, so onClick closes the top form. It returns false only while detached,
     * leaving back handling to others.
     */
    @Override
    public boolean handleBackPress() {
        if (isAdded()) {
            if (activeLoginForm == null && accountSelectionForm == null) {
                ((MainActivity) getActivity()).hideFeedbackOverlay();
                navigator.refresh();
                return true;
            }
            titleLogo.performClick();
            return true;
        }

        return false;
    }

    @Override
    public String getLabel() {
        return "loginscreen_tag";
    }

    /**
     * The Google token is used for the first login and, through AccountLoginRequestFactory, for
     * the per-account request (loginWithGoogleToken).
     */
    public void loginWithGoogleAccount(final String accessToken) {
        performLogin(userManager.loginByGoogleToken(accessToken), AccountLoginRequestFactory.create(this, accessToken));
    }

    /**
     * Hides the activity's feedback overlay and refreshes navigation; it does nothing while
     * detached.
     */
    public void dismiss() {
        if (isAdded()) {
            ((MainActivity) getActivity()).hideFeedbackOverlay();
            navigator.refresh();
        }
    }

    /**
     * Restores the child-form references under the same keys that onSaveInstanceState writes, then
     * reapplies the saved title. The references must be set first because updateToolbar reads
     * them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            activeLoginForm = (LoginFragment) getChildFragmentManager().getFragment(
                    savedInstanceState, "reverbloginfrag");
            accountSelectionForm = (AccountSelectionFragment) getChildFragmentManager().getFragment(
                    savedInstanceState, "accountSelectionFrag");
            updateToolbar(savedInstanceState.getString("login_title"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Every result is forwarded to Facebook once a Facebook login has started, in addition to
        // the Google check that follows.
        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, responseCode, data);
        }
        if (requestCode == 1001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                if (account == null) {
                    showLoginError("Failed to log in with Google.");
                } else {
                    // Passes the string from account.b() on as the Google access token.
                    loginWithGoogleAccount(account.b());
                }
            } else if (result.getStatus().getStatusCode() != 12501) {
                String message = result.getStatus().getStatusMessage();
                if (TextUtils.isEmpty(message)) {
                    showLoginError("Failed to log in with Google.");
                } else {
                    showLoginError(message);
                }
            }
        }
    }

    /**
     * The close button leaves the screen. The three login buttons start their route only while
     * canClickLogin is true, and it is restored after 1500 ms. The title icon closes the picker if
     * it is open, otherwise the email form, so two layers close one per click. Every click ends by
     * hiding the feedback overlay when the fragment is attached.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtLoginClose) {
            navigator.refresh();
        } else {
            if (view.getId() == R.id.loginFacebook || view.getId() == R.id.loginGoogle || view.getId() == R.id.loginReverb) {
                if (canClickLogin) {
                    canClickLogin = false;

                    if (view.getId() == R.id.loginFacebook) {
                        loginWithFacebook();
                    } else if (view.getId() == R.id.loginGoogle) {
                        loginWithGoogle();
                    } else {
                        showEmailLogin();
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoginFragment2.this.canClickLogin = true;
                        }
                    }, 1500);
                }
            } else if (view.getId() == R.id.loginTitleLogo) {
                canClickLogin = true;
                if (accountSelectionForm != null) {
                    hideAccountSelection();
                } else {
                    hideEmailLogin();
                }
            }
        }
        if (isAdded()) ((MainActivity) getActivity()).hideFeedbackOverlay();
    }

    /**
     * On the first failure, a resolvable result launches its resolution with request code 1002; if
     * sending the intent fails, the client reconnects. An unresolvable result shows its error
     * message. Either way, later failures are ignored while connectionResolving is true.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (!connectionResolving) {
            if (connectionResult.hasResolution()) {
                try {
                    connectionResolving = true;
                    connectionResult.startResolutionForResult(getActivity(), 1002);
                } catch (IntentSender.SendIntentException e) {
                    if (googleApiClient != null) {
                        googleApiClient.connect();
                    }
                }
            } else {
                showLoginError(connectionResult.getErrorMessage());
                connectionResolving = true;
            }
        }
    }

    /**
     * Injection must run first, because the client ID is read from the injected config. The Google
     * options request the client ID and two scopes. enableAutoManage binds the client to the
     * activity with this fragment as failure listener. An IllegalArgumentException from building
     * the client is logged and leaves Google login unavailable.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationController.getInstance().getAppComponent().inject(this);
        String googleClientId = analytics.getValue("GoogleAPIClientID");
        if (!TextUtils.isEmpty(googleClientId)) {
            try {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder().a().b().requestScopes(
                        new Scope("https://www.googleapis.com/auth/plus.login"),
                        new Scope(emailScope)
                ).a(googleClientId).build();
                googleApiClient = new GoogleApiClient.Builder(getContext())
                        .enableAutoManage(getActivity(), this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();
            } catch (IllegalArgumentException ex) {
                MiscUtils.logException(ex);
                googleApiClient = null;
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflator, final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View contentView = inflator.inflate(R.layout.fragment_login, container, false);
        // Posted rather than called directly, so focus is requested after the view has been
        // attached.
        new Handler().post(FocusRequester.focusView(contentView));
        // Facebook login
        facebookOverlay = contentView.findViewById(R.id.loginFacebookOverlay);
        final ViewGroup facebookLogin = (ViewGroup) contentView.findViewById(R.id.loginFacebook);
        facebookLogin.setOnClickListener(this);
        // Each login button gets both listeners: clicks start the login route, and touches drive
        // the pressed overlay in onTouch.
        facebookLogin.setOnTouchListener(this);

        // Google login
        googleOverlay = contentView.findViewById(R.id.loginGoogleOverlay);
        final ViewGroup googleLogin = (ViewGroup) contentView.findViewById(R.id.loginGoogle);
        googleLogin.setOnClickListener(this);
        googleLogin.setOnTouchListener(this);

        // Email login
        reverbOverlay = contentView.findViewById(R.id.loginReverbOverlay);
        final ViewGroup reverbLogin = (ViewGroup) contentView.findViewById(R.id.loginReverb);
        reverbLogin.setOnClickListener(this);
        reverbLogin.setOnTouchListener(this);

        titleLogo = (ImageView) contentView.findViewById(R.id.loginTitleLogo);
        titleText = (TextView) contentView.findViewById(R.id.txtLoginTitle);
        closeButton = (TextView) contentView.findViewById(R.id.txtLoginClose);
        closeButton.setOnClickListener(this);
        focusHack = contentView.findViewById(R.id.focusHack);
        // Sign up for an account
        TextView signupText = (TextView) contentView.findViewById(R.id.txtLoginSignup);
        // The sign-up text is rendered from an HTML string resource and opens the sign-up link
        // resource with ACTION_VIEW.
        signupText.setText(Html.fromHtml(getString(R.string.signup_text)));
        signupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackSignupClick();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.signup_link)));
                startActivity(intent);
            }
        });

        return contentView;
    }

    @Override
    public void onDestroy() {
        // Undoes the enableAutoManage binding from onCreate and disconnects the client; there is
        // nothing to undo when the client was never built.
        if (googleApiClient != null) {
            googleApiClient.stopAutoManage(getActivity());
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        ((MainActivity) getActivity()).removeBackStackListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).addBackStackListener(this);
    }

    /**
     * The child fragments are saved under the keys that onActivityCreated reads, and the current
     * title is saved so the toolbar text survives recreation.
     */
    @Override
    public void onSaveInstanceState(final Bundle saveState) {
        super.onSaveInstanceState(saveState);
        if (activeLoginForm != null) {
            getChildFragmentManager().putFragment(saveState, "reverbloginfrag", activeLoginForm);
        }
        if (accountSelectionForm != null) {
            getChildFragmentManager().putFragment(saveState, "accountSelectionFrag", accountSelectionForm);
        }
        saveState.putString("login_title", titleText.getText().toString());
    }

    /**
     * DOWN, CANCEL and UP each toggle the matching button's overlay, so a press fades it in and
     * the release or cancel fades it out; other actions and unknown views are ignored. It returns
     * false so the click is still delivered to onClick.
     */
    public boolean onTouch(final View button, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN ||
                event.getAction() == MotionEvent.ACTION_CANCEL ||
                event.getAction() == MotionEvent.ACTION_UP) {
            final View overlay;
            switch (button.getId()) {
                case R.id.loginFacebook:
                    overlay = facebookOverlay;
                    break;
                case R.id.loginGoogle:
                    overlay = googleOverlay;
                    break;
                case R.id.loginReverb:
                    overlay = reverbOverlay;
                    break;
                default:
                    overlay = null;
            }
            if (overlay != null) {
                ObjectAnimator animation = fadeOverlay(overlay);
                animation.start();
            }
        }
        return false;
    }

    /**
     * Builds the per-account request for an account id. Each implementation captures its route's
     * credential: the Google token, the Facebook token, or the username and password.
     */
    public interface UserRequestFactory {
        f.b_2<User> createRequest(final int accountId);
    }
}
