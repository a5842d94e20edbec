/*
 * Shows the registration form, checks its four fields and sends a signup request whose reply is
 * handled by an inline callback. A successful signup stores the returned api token in the DADOS
 * preferences, subscribes to push notifications through SignupAuthDataGetter and leaves the screen
 * only when that subscription succeeds. Each failure path hides the progress bar and enables the
 * register button again after attemptRegister disabled it before sending. Views live in public
 * fields that the watcher and editor listener classes change directly, so onCreateView must run
 * before they fire.
 */
package app.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pusher.pushnotifications.BeamsCallback;
import com.pusher.pushnotifications.PushNotifications;
import com.pusher.pushnotifications.PusherCallbackError;
import com.pusher.pushnotifications.auth.BeamsTokenProvider;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.StringBundleCallback;
import app.net.AppUtils;
import app.net.RequestManager;
import pt.syvitix.app.R;
import pt.syvitix.app.controller.MainActivity;

public class RegisterFragment extends Fragment implements View.OnClickListener {
    /**
     * Public so the watcher classes and RegisterEditorActionListener of this package can reach
     * them.
     */
    public TextInputEditText nameField, emailField, passwordField, passwordRepeatField;
    /**
     * Layouts show the error text, while setError also marks the fields themselves.
     */
    public TextInputLayout nameLayout, emailLayout, passwordLayout, passwordRepeatLayout;
    public ProgressBar progressBar;
    public View rootView;
    public Button registerButton;

    public RegisterFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates without attaching to the container, because the fragment manager attaches the view
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_register, container, false);

        //Views
        nameField = rootView.findViewById(R.id.tietNome);
        emailField = rootView.findViewById(R.id.tietEmail);
        passwordField = rootView.findViewById(R.id.tietPassword);
        passwordRepeatField = rootView.findViewById(R.id.tietPasswordRepetir);

        nameLayout = rootView.findViewById(R.id.tilNome);
        emailLayout = rootView.findViewById(R.id.tilEmail);
        passwordLayout = rootView.findViewById(R.id.tilPassword);
        passwordRepeatLayout = rootView.findViewById(R.id.tilPasswordRepetir);

        progressBar = rootView.findViewById(R.id.progressBar);

        //BOTAO DE REGISTAR E CLICK LISTENER
        registerButton = rootView.findViewById(R.id.btnRegistar);
        // The other views only take input; the form is submitted through this button or the editor
        // listener.
        registerButton.setOnClickListener(this);


        Bundle bundle = this.getArguments();
        if(bundle != null)  { int frameId = bundle.getInt("frame"); }

        // One watcher per field clears only that field's layout error as the user types, and Done
        // on the repeated-password keyboard submits like the button.
        emailField.addTextChangedListener(new RegisterEmailWatcher(this));
        nameField.addTextChangedListener(new RegisterNameWatcher(this));
        passwordRepeatField.addTextChangedListener(new RegisterPasswordRepeatWatcher(this));
        passwordField.addTextChangedListener(new RegisterPasswordWatcher(this));
        passwordRepeatField.setOnEditorActionListener(new RegisterEditorActionListener(this));

        return rootView;
    }


    /**
     * Registar acconta e ir para a Home
     */
    public final void attemptRegister() {

        // Checks run in a fixed order and stop at the first failure, so one attempt reports only
        // the first problem: empty name, invalid email, password under 6 characters, repeat under
        // 6, then mismatch.
        if (nameField.getText() != null && nameField.getText().toString().length() == 0){
            nameField.setError(getString(R.string.nomeMalPreenchido));
            nameLayout.setErrorEnabled(true);
            nameLayout.setError(getString(R.string.nomeMalPreenchido));
        }
        else if (emailField.getText() != null && !AppUtils.isValidEmail(emailField.getText().toString())){
            emailField.setError(getString(R.string.emailMalPreenchido));
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.emailMalPreenchido));
        }
        else if (passwordField.getText() != null && passwordField.getText().toString().length() < 6){
            // For example abc12 has 5 characters and is rejected here, before the repeated field
            // is looked at.
            passwordField.setError(getString(R.string.passwordMalPreenchida));
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.passwordMalPreenchida));
        }
        else if (passwordRepeatField.getText() != null && passwordRepeatField.getText().toString().length() < 6){
            passwordRepeatField.setError(getString(R.string.passwordMalPreenchida));
            passwordRepeatLayout.setErrorEnabled(true);
            passwordRepeatLayout.setError(getString(R.string.passwordMalPreenchida));
        }
        else if (passwordField.getText() != null && passwordRepeatField.getText() != null && !passwordField.getText().toString().equals(passwordRepeatField.getText().toString())){
            // Both lengths have already passed, so only equal text remains to check: abcdef and
            // abcdeg reach this branch, and both password layouts show the mismatch message.
            passwordField.setError(getString(R.string.passwordsNaoCoincidem));
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.passwordsNaoCoincidem));
            passwordRepeatField.setError(getString(R.string.passwordsNaoCoincidem));
            passwordRepeatLayout.setErrorEnabled(true);
            passwordRepeatLayout.setError(getString(R.string.passwordsNaoCoincidem));
        }
        else {
            // The button stays disabled until the reply callback or the push callback below turns
            // it back on.
            progressBar.setVisibility(View.VISIBLE);

            registerButton.setClickable(false);
            registerButton.setEnabled(false);

            // The repeated password is only compared here and is not sent.
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("email", emailField.getText().toString());
            urlParams.put("password", passwordField.getText().toString());
            urlParams.put("name", nameField.getText().toString());
            RequestManager.requestJsonObjectWithParams(
                    getActivity(),
                    "https://app-backend.example/api/signup",
                    urlParams,
                    null,
                    new StringBundleCallback() {
                        // The anonymous callback runs inside this fragment, so getActivity,
                        // rootView and the view fields refer to RegisterFragment.this.
                        @Override
                        public void onStringResult(@Nullable String result, @Nullable Bundle headers) {
                            // A null result skips parsing and goes to the plain unlock at the end.
                            if (result != null) {
                                try {
                                    JSONObject jsonObj = new JSONObject(result);
                                    // Unlike the login reply, the signup reply carries api_token
                                    // and id at the top level and no role. A true status with no
                                    // attached activity also falls into the else branch.
                                    if (jsonObj.getBoolean("status") && getActivity() != null) {

                                        // apply updates the preferences in memory at once; the
                                        // disk write happens in the background.
                                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("DADOS", Context.MODE_PRIVATE).edit();
                                        editor.putString("api_token", jsonObj.getString("api_token"));
                                        editor.apply();

                                        // Subscreve-se para receber notificações

                                        // 1. Token Provider
                                        BeamsTokenProvider tokenProvider = new BeamsTokenProvider(
                                                "https://app-backend.example/api/applicant/pushNotification",
                                                new SignupAuthDataGetter(RegisterFragment.this)
                                        );

                                        // 2. Subscribe
                                        PushNotifications.setUserId(jsonObj.getString("id"), tokenProvider, new BeamsCallback<Void, PusherCallbackError>() {
                                            @Override
                                            public void onSuccess(Void... values) {
                                                // A screen left meanwhile has nothing to leave.
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                // The role comes from AppUtils, since this reply
                                                // stores none: Applicant goes back, any other role
                                                // opens MainActivity, and finishAffinity clears the
                                                // activities beneath it.
                                                if(AppUtils.getRole(getActivity()).equals("Applicant")) {
                                                    getActivity().onBackPressed();
                                                }
                                                else {
                                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                                    getActivity().startActivity(intent);
                                                    getActivity().finishAffinity();
                                                }
                                                Log.i("PusherBeams", "Successfully authenticated with Pusher Beams");
                                            }

                                            @Override
                                            public void onFailure(PusherCallbackError error) {
                                                // The form comes back with a message, so the
                                                // user can try again.
                                                Log.i("PusherBeams", "Pusher Beams authentication failed: " + error.getMessage());
                                                // Shows erroPedido rather than emailJaAssociado, so
                                                // a push failure can be told apart from a rejected
                                                // signup.
                                                Snackbar.make(rootView, R.string.erroPedido, Snackbar.LENGTH_LONG).show();
                                                progressBar.setVisibility(View.GONE);
                                                registerButton.setClickable(true);
                                                registerButton.setEnabled(true);
                                            }
                                        });

                                        // The form stays disabled until the push callback leaves
                                        // the screen or, on failure, restores it.
                                        return;
                                    } else {
                                        // Reached for a false status or a detached activity; shows
                                        // the emailJaAssociado message and unlocks the form.
                                        Snackbar.make(rootView, R.string.emailJaAssociado,
                                                Snackbar.LENGTH_LONG).show();
                                        progressBar.setVisibility(View.GONE);
                                        registerButton.setClickable(true);
                                        registerButton.setEnabled(true);
                                    }
                                } catch (JSONException e) {
                                    // A missing status, api_token or id key throws JSONException
                                    // before any subscription starts; the form is unlocked without
                                    // a message.
                                    e.printStackTrace();
                                    progressBar.setVisibility(View.GONE);
                                    registerButton.setClickable(true);
                                    registerButton.setEnabled(true);
                                }
                            }
                            else {
                                // A null result unlocks the form without any message.
                                progressBar.setVisibility(View.GONE);
                                registerButton.setClickable(true);
                                registerButton.setEnabled(true);
                            }
                        }
                    });
        }
    }


    /**
     * onClick do Botão de Registar
     */
    @Override
    public void onClick(View v) {
            // Only the register button uses this listener, so every click here submits the form.
            attemptRegister();
    }
}
