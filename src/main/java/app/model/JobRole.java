/*
 * Holds a job role's id and its name in two forms, name and name_english, read from JSON; Job
 * builds one from its role sub-object, where a null object gives an empty role.
 */
package app.model;

import org.json.JSONObject;

/**
 * Model class that represents an area of employment/job role
 */
public class JobRole {

    public int id;
    public String name;
    public String nameEnglish;

    public JobRole(JSONObject response) {
        if (response == null) {
            return;
        }

        id = response.optInt("id");
        name = response.optString("name");
        nameEnglish = response.optString("name_english");
        response.optString("url_photo");
        response.optInt("show_expertise");
        response.optInt("active");
        response.optString("created_at");
        response.optString("updated_at");
    }
}
