/*
 * Shows the login form and drives its three actions: logging in, opening the registration form and
 * asking for a password reset. Views are looked up once in onCreateView and kept in public fields,
 * because the watchers, the editor listener and the reply callbacks of this package read and
 * change them directly, so onCreateView must run before any of them fires. Each request disables
 * its button and shows the progress bar, and the callback that handles the reply turns them back.
 */
package app.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import app.net.AppUtils;
import app.net.RequestManager;
import pt.syvitix.app.R;

public class LoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Container id taken from the arguments and passed on, so the registration form opens in the
     * same container.
     */
    public int frameId;
    public TextInputEditText emailField, passwordField;
    public TextInputLayout emailLayout, passwordLayout;
    public Button loginButton, forgotButton;
    public ProgressBar progressBar;
    public View rootView;

    public LoginFragment() {
    }

    /**
     * onClick do Botão de ir para a página de Registo e de Login
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view, since this fragment is the click listener of
        // all three buttons.
        switch(v.getId()) {
            case R.id.btnEntrar:
                attemptLogin();
                break;
            case R.id.btnRegistar:
                // The container id is forwarded under the same key that onCreateView reads.
                Bundle bundle=new Bundle();
                bundle.putInt("frame", frameId);

                Fragment fragment = new RegisterFragment();
                fragment.setArguments(bundle);

                // Skipped when the fragment is no longer attached, as there is then no fragment
                // manager to use.
                if(getActivity() != null) AppUtils.showFragment(getActivity().getSupportFragmentManager(), fragment, frameId, false);
                break;
            case R.id.btnEsquecime:
                // Only the email is checked here, because a reset needs no password.
                if (emailField.getText() != null && !AppUtils.isValidEmail(emailField.getText().toString())){
                    emailField.setError(getString(R.string.emailMalPreenchido));
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError(getString(R.string.emailMalPreenchido));
                }
                else {
                    // The button stays disabled until PasswordRecoveryCallback runs, so a second
                    // reset request cannot be sent while one is pending.
                    progressBar.setVisibility(View.VISIBLE);

                    forgotButton.setClickable(false);
                    forgotButton.setEnabled(false);

                    HashMap<String, String> urlParams = new HashMap<>();
                    urlParams.put("email", emailField.getText().toString());
                    RequestManager.requestJsonObjectWithParams(
                            getActivity(),
                            "https://app-backend.example/api/recoverpassword",
                            urlParams,
                            null,
                            new PasswordRecoveryCallback(this));
                }
                break;
        }
    }


    /**
     * Criar a view
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);

        //Views
        emailField = rootView.findViewById(R.id.tietEmail);
        passwordField = rootView.findViewById(R.id.tietPassword);

        emailLayout = rootView.findViewById(R.id.tilEmail);
        passwordLayout = rootView.findViewById(R.id.tilPassword);

        loginButton = rootView.findViewById(R.id.btnEntrar);
        forgotButton = rootView.findViewById(R.id.btnEsquecime);

        progressBar = rootView.findViewById(R.id.progressBar);

        // Listeners
        rootView.findViewById(R.id.btnRegistar).setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgotButton.setOnClickListener(this);

        Bundle bundle = this.getArguments();
        frameId = 0;
        // Bundle.getInt returns 0 when the key is absent, which matches the default used when
        // there are no arguments.
        if(bundle != null)  { frameId = bundle.getInt("frame"); }

        // Each watcher removes its layout's error while the user types; Done on the password
        // keyboard submits like the login button.
        emailField.addTextChangedListener(new LoginEmailWatcher(this));
        passwordField.addTextChangedListener(new LoginPasswordWatcher(this));
        passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));

        return rootView;
    }

    /**
     * Validates the email first, then the password length, stopping at the first failure and
     * flagging only that field; for example a valid email with the password 12345 (5 characters)
     * fails the second check. When both pass, it locks the login button and sends the credentials,
     * and LoginResponseCallback unlocks it later.
     */
    public final void attemptLogin() {
        if (emailField.getText() != null && !AppUtils.isValidEmail(emailField.getText().toString())){
            emailField.setError(getString(R.string.emailMalPreenchido));
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.emailMalPreenchido));
        }
        else if (passwordField.getText() != null && passwordField.getText().toString().length() < 6){
            passwordField.setError(getString(R.string.passwordMalPreenchida));
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.passwordMalPreenchida));
        }
        else {
            // Both setEnabled and setClickable are turned off so another tap cannot send a second
            // login while this one is pending.
            progressBar.setVisibility(View.VISIBLE);

            loginButton.setEnabled(false);
            loginButton.setClickable(false);

            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("email", emailField.getText().toString());
            urlParams.put("password", passwordField.getText().toString());
            RequestManager.requestJsonObjectWithParams(
                    getActivity(),
                    "https://app-backend.example/api/login",
                    urlParams,
                    null,
                    new LoginResponseCallback(this));
        }
    }
}
