/*
 * Holds a compact profile read from one JSON object: id, name, city, country, status, title,
 * creation time, and addresses for a photo, a curriculum and four social profiles. Every string
 * comes from optString, so missing keys yield empty strings, while a null object leaves all
 * strings null and id at 0.
 */
package app.model;

import org.json.JSONObject;

public class ProfileSummary {

    public int id;
    public String name;
    public String city;
    public String country;
    public String photoUrl;
    public String curriculumUrl;
    public String linkedinUrl;
    public String facebookUrl;
    public String twitterUrl;
    public String instagramUrl;
    public String createdAt;
    public String status;
    public String title;

    public ProfileSummary(JSONObject response) {
        if (response == null) {
            return;
        }

        id = response.optInt("id");
        name = response.optString("name");
        city = response.optString("city");
        country = response.optString("country");
        photoUrl = response.optString("url_photo");
        curriculumUrl = response.optString("url_curriculum");
        linkedinUrl = response.optString("url_linkedin");
        facebookUrl = response.optString("url_facebook");
        twitterUrl = response.optString("url_twitter");
        instagramUrl = response.optString("url_instagram");
        createdAt = response.optString("created_at");
        status = response.optString("status");
        title = response.optString("title");
    }
}
