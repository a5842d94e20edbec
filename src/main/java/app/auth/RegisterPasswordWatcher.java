/*
 * Clears the password error on the registration form whenever the password changes; a mismatch
 * flag on the repeated field stays until that field is edited too.
 */
package app.auth;

import android.text.Editable;
import android.text.TextWatcher;

public class RegisterPasswordWatcher implements TextWatcher {

    public final RegisterFragment fragment;

    public RegisterPasswordWatcher(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        fragment.passwordLayout.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
