/*
 * Reads the nationality text from a JSON object; a null object leaves it null.
 */
package app.model;

import org.json.JSONObject;

public class Nationality {

    public String nationality;

    public Nationality(JSONObject response) {
        if (response == null) {
            return;
        }

        response.optInt("id");
        nationality = response.optString("nationality");
    }
}
