/*
 * Root tab fragment that places a new ProfileFragment into frameRootProfile and returns the
 * inflated fragment_root_profile layout.
 */
package app.ui.root;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import f.m.a.a;
import f.m.a.j_2;

import app.jobs.ui.ProfileFragment;

import pt.syvitix.app.R;

public class ProfileRootFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation, so a recreated view gets a fresh ProfileFragment, placed
        // through the activity's manager.
        if (getActivity() != null) {
            j_2 fragmentManager = (j_2) getActivity().getSupportFragmentManager();

            a transaction = new a(fragmentManager);
            transaction.f(R.id.frameRootProfile, new ProfileFragment());
            transaction.d();
        }

        return inflater.inflate(R.layout.fragment_root_profile, container, false);
    }
}
