/*
 * Resets the city filter when the city field is cleared, then reloads the job list from its first
 * page with the progress bar showing.
 */
package app.jobs.ui;

import android.view.View;

import app.net.AppUtils;
import pt.syvitix.app.view.ClearableAutoCompleteTextView;

public class CityClearListener implements ClearableAutoCompleteTextView.OnClearListener {
  public final JobSearchFragment owner;

  public CityClearListener(JobSearchFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClear() {
    owner.cityInput.setText("");
    // Null makes loadJobs send an empty locations value, so the search runs with no city.
    owner.selectedLocation = null;
    owner.progressBar.setVisibility(View.VISIBLE);
    owner.loadJobs(true);
    if (owner.getActivity() != null) {
      AppUtils.hideKeyboard(owner.getActivity(), owner.rootView);
    }
  }
}
