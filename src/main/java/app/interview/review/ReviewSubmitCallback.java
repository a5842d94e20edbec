/*
 * Handles the server reply to the interview evaluation. It shows the reply's msg as a toast and
 * goes back from the evaluation screen when status is true. The progress bar is hidden after any
 * null reply or JSON parse error too.
 */
package app.interview.review;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.StringBundleCallback;

public final class ReviewSubmitCallback implements StringBundleCallback {

    public final EvaluateInterviewFragment fragment;

    public ReviewSubmitCallback(EvaluateInterviewFragment fragment) {
       this.fragment = fragment;
    }

    @Override
    public final void onStringResult(String result, Bundle bundle) {
        if (result != null) {
            Log.e("TESTE",result);
            try {
                JSONObject jObject = new JSONObject(result);
                // The toast and the back navigation need an attached activity. A detached fragment
                // only gets its progress bar hidden.
                if (this.fragment.getActivity() != null) {
                    Toast.makeText(this.fragment.getActivity(), jObject.getString("msg"), Toast.LENGTH_LONG).show();
                    // Read after the toast, so the message is shown whether or not the evaluation
                    // was accepted.
                    if (jObject.getBoolean("status")) {
                        this.fragment.getActivity().onBackPressed();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.fragment.progressBar.setVisibility(View.GONE);
    }
}
