/*
 * Opens the detail view for a tapped featured job. It looks up the Job at the clicked position in
 * the home fragment's jobs list and puts its id and the frameRootHome id into the arguments of a
 * JobOfferFragment. That fragment is then shown in the same frame.
 */
package app.jobs.ui;

import android.os.Bundle;
import android.view.View;

import app.callbacks.ItemClickListener;
import app.jobs.JobOfferFragment;
import app.model.Job;
import app.net.AppUtils;

import pt.syvitix.app.R;

public class JobClickListener implements ItemClickListener {
    public final HomeFragment home;

    @Override
    public void onItemClick(View view, int position) {
        Job job = home.jobs.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("id", job.id);
        bundle.putInt("frame", R.id.frameRootHome);
        JobOfferFragment jobFragment = new JobOfferFragment();
        jobFragment.setArguments(bundle);
        if (home.getActivity() != null) {
            AppUtils.showFragment(home.getActivity().getSupportFragmentManager(), jobFragment, R.id.frameRootHome, false);
        }
    }

    public JobClickListener(HomeFragment fragment) {
        this.home = fragment;
    }
}
