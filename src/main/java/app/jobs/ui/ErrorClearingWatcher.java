/*
 * Text watcher that turns off the error display on the fragment's nameLayout as soon as the text
 * changes; the before-change and after-change callbacks do nothing.
 */
package app.jobs.ui;

import android.text.Editable;
import android.text.TextWatcher;

public class ErrorClearingWatcher implements TextWatcher {
    public final ProfileFragment fragment;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // disable error after changing field
        fragment.nameLayout.setErrorEnabled(false);
    }

    public ErrorClearingWatcher(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
