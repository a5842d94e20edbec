/*
 * Handles a tap on a row of the job search results. It looks up the job at the tapped position in
 * the owner's jobs list and builds a JobOfferFragment whose arguments carry that job's id and the
 * search container's id. It then shows the fragment in that same container. The position is only
 * valid if owner.jobs is the list the adapter displays.
 */
package app.jobs.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.callbacks.ItemClickListener;
import app.model.Job;
import app.net.AppUtils;
import app.jobs.JobOfferFragment;

import pt.syvitix.app.R;

/**
 * Opens the offer for the tapped job inside the search container, passing the job id and that
 * container's id.
 */
public class SearchJobClickListener implements ItemClickListener {
  public final JobSearchFragment owner;

  public SearchJobClickListener(JobSearchFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onItemClick(View view, int position) {
    // position indexes owner.jobs, the same list the adapter shows.
    Job job = owner.jobs.get(position);

    Bundle args = new Bundle();
    args.putInt("id", job.id);
    args.putInt("frame", R.id.frameRootSearch);

    Fragment fragment = new JobOfferFragment();
    fragment.setArguments(args);

    // getActivity() is null once the fragment is detached, so the tap is dropped after the
    // fragment has been built.
    if (owner.getActivity() != null) {
      AppUtils.showFragment(owner.getActivity().getSupportFragmentManager(), fragment, R.id.frameRootSearch, false);
    }
  }
}
