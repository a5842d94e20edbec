/*
 * Reads a location's name and country name, then converts each object element of the cities array
 * into a City. Elements that are not objects are skipped, so the cities list can be shorter than
 * the JSON array.
 */
package app.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.AppUtils;

public class Location {

    public String name;
    public String countryName;
    public ArrayList<City> cities = new ArrayList<>();

    public Location(JSONObject response) {
        if (response == null) {
            return;
        }

        response.optInt("id");
        response.optInt("country_id");
        name = response.optString("name");
        response.optInt("active");
        response.optString("created_at");
        response.optString("updated_at");
        countryName = response.optString("country");

        JSONArray citiesArray = response.optJSONArray("cities");
        if (citiesArray != null) {
            for (int i = 0; i < citiesArray.length(); i++) {
                try {
                    // Any JSONException is logged with its formatted stack trace, and the loop
                    // continues with the next element.
                    if(citiesArray.get(i) instanceof  JSONObject) {
                        cities.add(new City(citiesArray.getJSONObject(i)));
                    }
                } catch (JSONException ex) {
                    Log.e("ERRO PARSING JSON", AppUtils.getJsonStackTraceString(ex));
                }
            }
        }
    }
}
