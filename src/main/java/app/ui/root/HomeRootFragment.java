/*
 * Root tab fragment that places a new HomeFragment into frameRootHome and returns the inflated
 * fragment_root layout.
 */
package app.ui.root;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import f.m.a.a;
import f.m.a.j_2;

import app.jobs.ui.HomeFragment;

import pt.syvitix.app.R;

public class HomeRootFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation, so a recreated view gets a fresh HomeFragment, placed
        // through the activity's manager.
        if (getActivity() != null) {
            j_2 fragmentManager = (j_2) getActivity().getSupportFragmentManager();

            a transaction = new a(fragmentManager);
            transaction.f(R.id.frameRootHome, new HomeFragment());
            transaction.d();
        }

        return inflater.inflate(R.layout.fragment_root, container, false);
    }
}
