/*
 * Lets the Done key on the comment field's keyboard submit the review. It calls
 * AddCommentFragment.submitReview and returns true only for that action, so other editor actions
 * keep their default handling.
 */
package app.interview.review;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SubmitOnEditorActionListener implements TextView.OnEditorActionListener {

    public final AddCommentFragment fragment;

    public SubmitOnEditorActionListener(AddCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.submitReview();
            handled = true;
        }
        return handled;
    }

}
