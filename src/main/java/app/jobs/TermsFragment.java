/*
 * Shows the terms screen for an offer and, when opened with arguments, lets the user accept them.
 * The accept button starts EntrevistaActivity with the "id" argument, then calls finishAffinity,
 * which finishes the hosting activity and the activities below it in the task with the same
 * affinity, so back does not lead to the offer. Without arguments the button is hidden and the
 * terms can only be read.
 */
package app.jobs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import pt.syvitix.app.R;
import pt.syvitix.app.controller.EntrevistaActivity;

public class TermsFragment extends Fragment {
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_termos, container, false);
        final Button applyButton = rootView.findViewById(R.id.btnAceitar);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), EntrevistaActivity.class);
                        intent.putExtra("id", arguments.getInt("id"));
                        getActivity().startActivity(intent);
                        getActivity().finishAffinity();
                    }
                }
            });
        } else {
            applyButton.setVisibility(View.GONE);
        }
        return rootView;
    }
}
