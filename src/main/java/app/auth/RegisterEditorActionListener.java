/*
 * Lets the keyboard's Done action on the repeated-password field submit the registration form,
 * just as the register button does.
 */
package app.auth;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class RegisterEditorActionListener implements TextView.OnEditorActionListener {

    public final RegisterFragment fragment;

    public RegisterEditorActionListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // true consumes Done; other actions return false and keep their default handling.
        if(id == EditorInfo.IME_ACTION_DONE) {
            fragment.attemptRegister();
            return true;
        }
        return false;
    }
}
