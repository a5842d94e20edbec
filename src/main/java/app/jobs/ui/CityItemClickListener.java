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
    // locationNames holds one name per city, in the order of the groups and their cities, so the
    // picked name's index counts the cities up to the picked one.
    int picked = owner.locationNames.indexOf(parent.getItemAtPosition(position));
    int index = 0;
    for (Location group : owner.locationGroups) {
      for (City city : group.cities) {
        if (index++ == picked) {
          owner.selectedLocation = city;
        }
      }
    }
  }
}
