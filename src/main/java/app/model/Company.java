/*
 * Builds a company's contact details (name, telephone, email, website and logo address) from a
 * JSON object. Missing keys give empty strings and an id of 0.
 */
package app.model;

import org.json.JSONObject;

public class Company {

    public int id;
    public String name;
    public String telephone;
    public String email;
    public String website;
    public String logoUrl;

    /**
     * Job passes optJSONObject("company"), which is null when the key is absent or holds a plain
     * string, so this early return leaves a Company whose fields are all null.
     */
    public Company(JSONObject response) {
        if (response == null) {
            return;
        }

        id = response.optInt("id");
        response.optInt("user_id");
        name = response.optString("name");
        response.optString("description");
        response.optString("address");
        response.optString("postal_code");
        response.optString("city");
        response.optString("country");
        telephone = response.optString("telephone");
        email = response.optString("email");
        website = response.optString("website");
        response.optString("vat_number");
        response.optString("url_alias");
        logoUrl = response.optString("url_logo");
        response.optString("url_video");
        response.optInt("show_search");
        response.optInt("show_featured");
        response.optInt("active");
        response.optString("created_at");
        response.optString("updated_at");
    }
}
