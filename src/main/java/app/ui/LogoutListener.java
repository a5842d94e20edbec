/*
 * Signs the user out when the dialog button is pressed. It blanks the stored api_token and role in
 * the "DADOS" preferences and clears push-notification state.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pusher.pushnotifications.PushNotifications;

import pt.syvitix.app.controller.MainActivity;

public final class LogoutListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences preferences = activity.getSharedPreferences("DADOS", Context.MODE_PRIVATE);
        // Keys are set to empty strings rather than removed, and apply writes them asynchronously.
        preferences.edit()
                .putString("api_token", "")
                .putString("role", "")
                .apply();
        PushNotifications.clearAllState();
        // Starts the main screen again, signed out, and closes this one, as the company logout does.
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finishAffinity();
    }

    public LogoutListener(MainActivity activity) {
        this.activity = activity;
    }
}
