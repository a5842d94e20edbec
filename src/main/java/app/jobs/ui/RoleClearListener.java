/*
 * Resets the role filter when the role field is cleared, then reloads the job list from its first
 * page with the progress bar showing.
 */
package app.jobs.ui;

import android.view.View;

import app.net.AppUtils;
import pt.syvitix.app.view.ClearableAutoCompleteTextView;

public class RoleClearListener implements ClearableAutoCompleteTextView.OnClearListener {
  public final JobSearchFragment owner;

  public RoleClearListener(JobSearchFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClear() {
    owner.roleInput.setText("");
    // Null makes loadJobs send an empty roles value, so the search runs with no role.
    owner.selectedRole = null;
    owner.progressBar.setVisibility(View.VISIBLE);
    owner.loadJobs(true);
    if (owner.getActivity() != null) {
      // The keyboard is hidden against roleInput here, where the city and company listeners pass
      // rootView.
      AppUtils.hideKeyboard(owner.getActivity(), owner.roleInput);
    }

  }
}
