/*
 * Keeps the display fields of one job the user applied to (title, city, company name, logo
 * address), read from one element of the profile's jobs_applied array.
 */
package app.model;

import org.json.JSONObject;

public class JobApplication {

    public String jobTitle;
    public String city;
    public String logoUrl;
    public String companyName;

    public JobApplication(JSONObject response) {
        if (response == null) {
            return;
        }

        response.optInt("id");
        response.optInt("applicant_id");
        response.optInt("job_id");
        response.optInt("job_company_id");
        jobTitle = response.optString("job_title");
        response.optInt("job_country_city_id");
        response.optString("job_type_schedule");
        response.optString("job_gender");
        response.optString("job_url_alias");
        response.optInt("job_anonymous");
        response.optString("created_at");
        response.optString("updated_at");
        // Missing keys give empty strings rather than null, so only a null object leaves all four
        // fields null.
        city = response.optString("city");
        logoUrl = response.optString("url_logo");
        companyName = response.optString("company");
    }
}
