/*
 * Root tab fragment that places a new JobSearchFragment into frameRootSearch and returns the
 * inflated fragment_root_search layout.
 */
package app.ui.root;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import f.m.a.a;
import f.m.a.j_2;

import app.jobs.ui.JobSearchFragment;

import pt.syvitix.app.R;

public class SearchRootFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation, so a recreated view gets a fresh JobSearchFragment, placed
        // through the activity's manager.
        if (getActivity() != null) {
            j_2 fragmentManager = (j_2) getActivity().getSupportFragmentManager();

            a transaction = new a(fragmentManager);
            transaction.f(R.id.frameRootSearch, new JobSearchFragment());
            transaction.d();
        }

        return inflater.inflate(R.layout.fragment_root_search, container, false);
    }
}
