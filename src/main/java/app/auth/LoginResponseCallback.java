/*
 * Handles the login reply. On success it stores the returned api token and role in the DADOS
 * preferences, then either navigates by role or, for roles other than Company, subscribes to push
 * notifications and leaves navigation to PusherBeamsCallback. A false status shows a message and
 * unlocks the form, while a null reply or unparsable JSON unlocks it with no message.
 */
package app.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.pusher.pushnotifications.PushNotifications;
import com.pusher.pushnotifications.auth.BeamsTokenProvider;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.StringBundleCallback;
import app.net.AppUtils;
import pt.syvitix.app.R;
import pt.syvitix.app.controller.ProActivity;

public final class LoginResponseCallback implements StringBundleCallback {

    public final LoginFragment fragment;

    public LoginResponseCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStringResult(@Nullable String result, @Nullable Bundle headers) {

        // A null result skips parsing and falls through to the unlocking lines at the end.
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject(result);

                // A missing status or user key throws JSONException, which is caught below and
                // also ends with the form unlocked.
                if (jsonObj.getBoolean("status")) {
                    JSONObject user = jsonObj.getJSONObject("user");

                    // If the fragment has left its activity, nothing is stored or opened, and the
                    // return below skips unlocking the form.
                    if (fragment.getActivity() != null) {
                        SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("DADOS", Context.MODE_PRIVATE).edit();

                        // apply updates the in-memory preferences at once and writes them to disk
                        // in the background.
                        editor.putString("api_token", user.getString("api_token")).putString("role", user.getString("role"));
                        editor.apply();

                        Log.d("Teste", user.getString("role"));
                        // Company users go back or open ProActivity depending on the role AppUtils
                        // reports, and finishAffinity then closes the activities beneath it. Any
                        // other role subscribes with the numeric user id as text (42 becomes
                        // "42").
                        if(user.getString("role").equals("Company")) {
                            if(AppUtils.getRole(fragment.getActivity()).equals("Applicant")) {
                                fragment.getActivity().onBackPressed();
                            }
                            else {
                                Intent intent = new Intent(fragment.getActivity(), ProActivity.class);
                                fragment.getActivity().startActivity(intent);
                                fragment.getActivity().finishAffinity();
                            }
                        }
                        else {
                            // Subscreve-se para receber notificações

                            // 1. Token Provider
                            BeamsTokenProvider tokenProvider = new BeamsTokenProvider(
                                    "https://app-backend.example/api/applicant/pushNotification",
                                    new LoginAuthDataGetter(fragment)
                            );

                            // 2. Subscribe
                            PushNotifications.setUserId(String.valueOf(user.getInt("id")), tokenProvider, new PusherBeamsCallback(fragment));

                        }
                    }
                    // Returning here keeps the form locked, since success either leaves the screen
                    // or waits for the push callback.
                    return;
                } else {
                    // A false status shows the credentials message and unlocks the form for
                    // another attempt.
                    Snackbar.make(fragment.rootView, R.string.emailPasswordMalInseridos, Snackbar.LENGTH_LONG).show();
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.loginButton.setEnabled(true);
                    fragment.loginButton.setClickable(true);
                    return;
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached only for a null result or a JSONException; the form is unlocked without any
        // message.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.loginButton.setEnabled(true);
        fragment.loginButton.setClickable(true);
    }
}
