/*
 * Builds a city from one JSON object, keeping its id, name and country; a null object leaves id at
 * 0 and both strings null.
 */
package app.model;

import org.json.JSONObject;

public class City {

    public int cityId;
    public String name;
    public String country;

    public City(JSONObject response) {
        if (response == null) {
            return;
        }

        cityId = response.optInt("id");
        response.optInt("country_id");
        name = response.optString("name");
        response.optInt("active");
        response.optString("created_at");
        response.optString("updated_at");
        country = response.optString("country");
    }
}
