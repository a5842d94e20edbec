/*
 * Completion callback for the comment request from AddCommentFragment. It logs any reply text,
 * then triggers the activity's back action, which closes the comment screen whether or not a reply
 * arrived.
 */
package app.interview.review;

import android.os.Bundle;
import android.util.Log;

import app.callbacks.StringBundleCallback;

public final class BackOnResultListener implements StringBundleCallback {

    public final  AddCommentFragment fragment;

    public BackOnResultListener(AddCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStringResult(String result, Bundle bundle) {
        if(result != null){
            Log.e("TESTE",result);

        }

        // Skipped when the fragment is detached, since getActivity then returns null.
        if(this.fragment.getActivity() != null) {
            this.fragment.getActivity().onBackPressed();
        }
    }
}
