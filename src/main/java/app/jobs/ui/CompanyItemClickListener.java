/*
 * Picks the company whose name equals the field's text after a suggestion is tapped; the tapped
 * position itself is not used.
 */
package app.jobs.ui;

import android.view.View;
import android.widget.AdapterView;

import app.model.Company;

public class CompanyItemClickListener implements AdapterView.OnItemClickListener {
  public final JobSearchFragment owner;

  public CompanyItemClickListener(JobSearchFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // If several companies match, the last one wins; if none does, selectedCompany keeps its old
    // value.
    for (Company company : owner.companies) {
      if (company.name != null && company.name.equals(owner.companyInput.getText().toString())) {
        owner.selectedCompany = company;
      }
    }
  }
}
