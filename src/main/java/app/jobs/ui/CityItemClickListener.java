package app.jobs.ui;

import android.view.View;
import android.widget.AdapterView;

import app.model.City;
import app.model.Location;

public class CityItemClickListener implements AdapterView.OnItemClickListener {
  public final JobSearchFragment owner;

  public CityItemClickListener(JobSearchFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    for (Location group : owner.locationGroups) {
      for (City city : group.cities) {
        // A substring test, so the field may hold more than the city name. The last city whose
        // name appears wins.
        if (city.name != null && owner.cityInput.getText().toString().contains(city.name)) {
          owner.selectedLocation = city;
        }
      }
    }
  }
}
