/*
 * Ends a password reset request by showing the recovery message, hiding the progress bar and
 * enabling the forgot button again.
 */
package app.auth;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.callbacks.StringBundleCallback;
import pt.syvitix.app.R;

public class PasswordRecoveryCallback implements StringBundleCallback {

    public final LoginFragment fragment;

    public PasswordRecoveryCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStringResult(String result, Bundle headers) {
        // The same message is shown for any reply, including a null result.
        Snackbar.make(fragment.rootView, R.string.emailRecuperacaoEnviado, Snackbar.LENGTH_LONG).show();
        fragment.progressBar.setVisibility(View.GONE);
        fragment.forgotButton.setClickable(true);
        fragment.forgotButton.setEnabled(true);
    }
}
