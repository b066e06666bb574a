/*
 * Shows a login form with an email field, a password field and a login button, and hands the
 * entered credentials to a registered LoginListener. Every text change re-checks both fields, so
 * the button is enabled only while the email matches the platform email pattern and the password
 * is non-blank. Submitting, by button or by the keyboard's done action, disables the form, moves
 * focus off the inputs, hides the keyboard and then calls the listener. The host must call
 * setLoginListener before a submit, or the credentials are dropped; setFormEnabled(true)
 * re-enables the form afterwards.
 */
package com.norbetro.discover.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norbetro.discover.R;

public class LoginFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {

    private LoginListener listener;

    private EditText emailInput;

    private View loginButton;

    /**
     * View that takes focus during submit, so neither input keeps focus once the keyboard is
     * hidden.
     */
    private View focusHack;

    private EditText passwordInput;

    public interface LoginListener {

        void onLogin(String email, String password);

    }

    /**
     * Forces the keyboard visible only when the fragment is attached and the view actually
     * accepted focus; otherwise nothing changes.
     */
    private void focusView(final View view) {
        if (isAdded() && view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Trims before checking, so an email that is only spaces counts as empty and leading or
     * trailing spaces don't fail the pattern.
     */
    private boolean isEmailValid() {
        String email = emailInput.getText().toString().trim();
        return !email.isEmpty() && isValidEmail(email);
    }

    /**
     * Double negation: true only when the text is non-empty and fully matches
     * Patterns.EMAIL_ADDRESS.
     */
    private static boolean isValidEmail(String target) {
        return !(TextUtils.isEmpty(target) || !Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    private boolean isPasswordFilled() {
        return !passwordInput.getText().toString().trim().isEmpty();
    }

    private void hideKeyboard() {
        if (isAdded()) {
            getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Both values are trimmed, the password included, so surrounding spaces typed in either field
     * never reach the listener.
     */
    private void submitLogin() {
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        // Skipped entirely when detached, because the window calls below need an activity.
        if (isAdded()) {
            setFormEnabled(false);
            // Focus moves away before the keyboard is hidden, so no input is left focused to pull
            // the keyboard back up.
            focusHack.requestFocus();
            hideKeyboard();
            if (listener != null) {
                listener.onLogin(email, password);
            }
        }
    }

    public void setLoginListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Passing true does not force the button on; it still has to pass the field checks, while the
     * two inputs simply follow the flag.
     */
    public void setFormEnabled(boolean enabled) {
        // login button stays enabled only with a valid email and a non-empty password
        loginButton.setEnabled(enabled && isEmailValid() && isPasswordFilled());
        emailInput.setEnabled(enabled);
        passwordInput.setEnabled(enabled);
    }

    // VIEWCLICKLISTENER

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                submitLogin();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_loginform_reverb, container, false);

        emailInput = (EditText) view.findViewById(R.id.input_email);
        passwordInput = (EditText) view.findViewById(R.id.input_password);

        // Both fields share one watcher type, so an edit to either one re-evaluates the whole
        // form.
        emailInput.addTextChangedListener(new LoginTextWatcher(emailInput));
        passwordInput.addTextChangedListener(new LoginTextWatcher(passwordInput));

        emailInput.setOnEditorActionListener(this);

        passwordInput.setOnEditorActionListener(this);

        loginButton = view.findViewById(R.id.btnLogin);
        // Starts disabled because both fields are empty when the view is first inflated.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this);

        focusHack = view.findViewById(R.id.focusHack);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        View currentFocus = getActivity().getCurrentFocus();
        // Clears whatever the activity had focused, so only the email field gets focus in the
        // listener below.
        if (currentFocus != null) currentFocus.clearFocus();
        /* Focus the email field and show the keyboard once it has been laid out */
        emailInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                emailInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(emailInput, InputMethodManager.SHOW_IMPLICIT);
                // Removes itself after the first layout pass; otherwise every later layout would
                // pull focus back to the email field.
                emailInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        return view;
    }

    // EDITORACTIONLISTENER

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consumed = false;
        // NEXT from the keyboard jumps focus to the password field.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            focusView(passwordInput);
            consumed = true;
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            // DONE submits only when the form is valid; an invalid DONE is still consumed, so it
            // does nothing.
            if (isEmailValid() && isPasswordFilled()) {
                submitLogin();
            }
            consumed = true;
        }

        // Any other action returns false, which leaves it to the default editor handling.
        return consumed;
    }

    /**
     * Keeps the login button in step with the fields' contents after each edit.
     */
    private class LoginTextWatcher implements TextWatcher {

        private View input;

        private LoginTextWatcher(View v) {
            input = v;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Checks both fields on every change, not only the one being edited.
            boolean valid = isEmailValid() && isPasswordFilled();

            // Calls setEnabled only when the state actually changes.
            if (valid != loginButton.isEnabled()) {
                loginButton.setEnabled(valid);
            }
        }
    }
}
