/*
 * LoginResponseCallback creates one of these for each login whose role is not Company and passes
 * it to PushNotifications.setUserId. It keeps no state of its own and only reads and changes the
 * LoginFragment's public views.
 */
package app.auth;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import com.pusher.pushnotifications.BeamsCallback;
import com.pusher.pushnotifications.PusherCallbackError;

import app.net.AppUtils;
import pt.syvitix.app.R;
import pt.syvitix.app.controller.ProActivity;

/**
 * Runs once the push subscription started by the login reply finishes. Success routes by the
 * stored role, unless the screen was left meanwhile. Failure brings the form back with a message.
 */
public class PusherBeamsCallback implements BeamsCallback<Void, PusherCallbackError> {

    public final LoginFragment fragment;

    public PusherBeamsCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Void... values) {
        // Checked first because every branch below needs the activity.
        if (fragment.getActivity() == null) {
            return;
        }
        // Applicant returns to the previous screen; any other role opens ProActivity, and
        // finishAffinity clears the activities beneath it.
        if(AppUtils.getRole(fragment.getActivity()).equals("Applicant")) {
            fragment.getActivity().onBackPressed();
        }
        else {
            Intent intent = new Intent(fragment.getActivity(), ProActivity.class);
            fragment.getActivity().startActivity(intent);
            fragment.getActivity().finishAffinity();
        }
        Log.i("PusherBeams", "Successfully authenticated with Pusher Beams");}

    @Override
    public void onFailure(PusherCallbackError error) {
        Log.i("PusherBeams", "Pusher Beams authentication failed: " + error.getMessage());
        // Turns back exactly what attemptLogin turned off: the progress bar and both button flags.
        Snackbar.make(fragment.rootView, R.string.erroPedido, Snackbar.LENGTH_LONG).show();
        fragment.progressBar.setVisibility(View.GONE);
        fragment.loginButton.setEnabled(true);
        fragment.loginButton.setClickable(true);}
}
