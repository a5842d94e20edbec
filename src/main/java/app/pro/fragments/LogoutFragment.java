/*
 * Shows a logout screen whose button ends the session. It blanks the stored token and role, clears
 * push-notification state, then starts MainActivity and closes the current task's activities.
 */
package app.pro.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pusher.pushnotifications.PushNotifications;

import pt.syvitix.app.R;
import pt.syvitix.app.controller.MainActivity;

public class LogoutFragment extends Fragment {

    public LogoutFragment() {
        //construtor vazio
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pro_log_out, container, false);

        // The click listener holds the only logic here. The fragment itself only inflates its
        // layout.
        rootView.findViewById(R.id.btnSair)
                .setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        //apagar os dados -> destruir a session
                        if(getActivity() != null) {
                            // Same preference file and keys that other screens read the api token
                            // from.
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("DADOS", Context.MODE_PRIVATE).edit();
                            // Keys are set to empty strings rather than removed. apply writes in
                            // the background, so the value is already updated in memory when
                            // MainActivity starts.
                            editor.putString("api_token", "").putString("role", "").apply();
                        }
                        // unsubscribe from all notifications
                        PushNotifications.clearAllState();
                        //IR PARA MAIN ACTIVITY
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        getActivity().startActivity(intent);
                        // Finishes this activity and those below it in the task, so Back cannot
                        // return to the logged-in screens.
                        getActivity().finishAffinity();
                    }
                });

        return rootView;
    }
}
