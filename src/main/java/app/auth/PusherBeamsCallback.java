package app.auth;

import android.content.Intent;
import android.util.Log;

import com.pusher.pushnotifications.BeamsCallback;
import com.pusher.pushnotifications.PusherCallbackError;

import app.net.AppUtils;
import pt.syvitix.app.controller.ProActivity;

/**
 * Runs once the push subscription started by the login reply finishes. Success routes by the
 * stored role. Failure only logs and leaves the screen as it is.
 */
public class PusherBeamsCallback implements BeamsCallback<Void, PusherCallbackError> {

    public final LoginFragment fragment;

    public PusherBeamsCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Void... values) {
        if(AppUtils.getRole(fragment.getActivity()).equals("Applicant")) {
            // Applicants go back to the previous screen. Other roles start ProActivity in a fresh
            // task.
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
        Log.i("PusherBeams", "Pusher Beams authentication failed: " + error.getMessage());}
}
