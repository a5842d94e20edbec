/*
 * Resets the company filter when the company field is cleared, then reloads the job list from its
 * first page with the progress bar showing until the request answers.
 */
package app.jobs.ui;

import android.view.View;

import app.net.AppUtils;
import pt.syvitix.app.view.ClearableAutoCompleteTextView;

public class CompanyClearListener implements ClearableAutoCompleteTextView.OnClearListener {
  public final JobSearchFragment owner;

  public CompanyClearListener(JobSearchFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClear() {
    owner.companyInput.setText("");
    // Null makes loadJobs send an empty companies value, so the search runs with no company.
    owner.selectedCompany = null;
    owner.progressBar.setVisibility(View.VISIBLE);
    owner.loadJobs(true);
    if (owner.getActivity() != null) {
      AppUtils.hideKeyboard(owner.getActivity(), owner.rootView);
    }

  }
}
