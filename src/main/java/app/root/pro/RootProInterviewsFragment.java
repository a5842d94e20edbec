/*
 * Follows the same pattern with a new InterviewsFragment. When an activity is attached, it passes
 * the fragment and the frameRootProEntrevistas container id to a transaction object built from the
 * support fragment manager. It then inflates and returns the fragment_root_pro_entrevistas layout.
 */
package app.root.pro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import f.m.a.a;
import f.m.a.j_2;

import app.pro.fragments.InterviewsFragment;

import pt.syvitix.app.R;

public class RootProInterviewsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity() != null) {
            j_2 fragmentManager = (j_2) getActivity().getSupportFragmentManager();
            Fragment fragment;
            fragment = new InterviewsFragment();
            a fragmentTransaction = new a(fragmentManager);
            fragmentTransaction.f(R.id.frameRootProEntrevistas, fragment);
            fragmentTransaction.d();
        }

        return inflater.inflate(R.layout.fragment_root_pro_entrevistas, container, false);
    }
}
