/*
 * Turns one job posting from JSON into text fields, salary bounds and flags, and builds nested
 * Company, JobRole and Location objects from its sub-objects. Each nested constructor accepts
 * null, so after a non-null response those three fields always hold objects, possibly with only
 * default fields, even when the keys are missing.
 */
package app.model;

import org.json.JSONObject;

/**
 * Model class that represents a Job
 */
public class Job {

    public int id;
    public String title;
    public String description;
    public String knowledgeSkills;
    public String educationExperience;
    public String otherText;
    public String scheduleType;
    public String internalReference;
    public String gender;
    public String experience;
    public String qualification;
    public int salaryFrom;
    public int salaryTo;
    public int anonymous;
    public String companyName;
    public Company company;
    public String logoUrl;
    public String city;
    public JobRole role;
    public Location location;
    public boolean applied;

    /**
     * A null response leaves every field at its Java default: strings and nested objects null,
     * numbers 0, applied false.
     */
    public Job(JSONObject response) {

        if (response == null) {
            return;
        }

        id = response.optInt("id");
        title = response.optString("title");
        description = response.optString("text_description");
        knowledgeSkills = response.optString("text_knowledge_skills");
        educationExperience = response.optString("text_education_experience");
        otherText = response.optString("text_others");
        response.optInt("company_id");
        response.optInt("company_plan_id");
        response.optInt("job_role_id");
        response.optInt("country_city_id");
        response.optString("address");
        scheduleType = response.optString("type_schedule");
        response.optString("type_contract");
        internalReference = response.optString("internal_reference");
        response.optString("available_from");
        response.optString("available_to");
        gender = response.optString("gender");
        experience = response.optString("experience");
        qualification = response.optString("qualification");
        // optInt also reads numeric text such as "1500"; a missing or non-numeric bound becomes 0,
        // indistinguishable from a real 0.
        salaryFrom = response.optInt("salary_from");
        salaryTo = response.optInt("salary_to");
        response.optString("url_alias");
        response.optString("url_video");
        response.optString("questions_type");
        response.optInt("show_featured");
        response.optInt("active");
        response.optInt("draft");
        anonymous = response.optInt("anonymous");
        response.optInt("cv_tracking");
        response.optString("cv_tracking_message");
        response.optInt("expiration_notification");
        response.optString("created_at");
        response.optString("updated_at");
        // The company key feeds both this line and the next: a string value sets companyName and
        // leaves company empty, while an object value fills company and makes companyName its JSON
        // text.
        companyName = response.optString("company");
        company = new Company(response.optJSONObject("company"));
        logoUrl = response.optString("url_logo");
        city = response.optString("city");
        role = new JobRole(response.optJSONObject("role"));
        location = new Location(response.optJSONObject("location"));
        // optBoolean accepts true or the text "true" or "false"; a missing key or any other value
        // yields false.
        applied = response.optBoolean("applied");
    }

}
