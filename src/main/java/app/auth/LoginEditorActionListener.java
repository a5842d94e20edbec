/*
 * Lets the keyboard's Done action on the login form submit it, just as the login button does.
 */
package app.auth;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class LoginEditorActionListener implements TextView.OnEditorActionListener {

    public final LoginFragment fragment;

    public LoginEditorActionListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Returning true consumes Done; any other action returns false so the system handles it as
        // usual.
        if(id == EditorInfo.IME_ACTION_DONE) {
            fragment.attemptLogin();
            return true;
        }
        return false;
    }
}
