package app.jobs.ui;

import android.view.View;
import android.widget.AdapterView;

import app.model.JobRole;

public class RoleItemClickListener implements AdapterView.OnItemClickListener {
  public final JobSearchFragment owner;

  public RoleItemClickListener(JobSearchFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Matches the field text against name or nameEnglish rather than the position. If several roles
    // match, the last one wins.
    for (JobRole role : owner.roles) {
      if ((role.name != null && role.name.equals(owner.roleInput.getText().toString()))
          || (role.nameEnglish != null && role.nameEnglish.equals(owner.roleInput.getText().toString()))) {
        owner.selectedRole = role;
      }
    }
  }
}
