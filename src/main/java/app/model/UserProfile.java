/*
 * Holds a user's editable profile and the jobs they applied to, and moves it three ways: from a
 * server JSON object, into and out of a Parcel, and into a flat string map of request parameters.
 * buildParams relies on the JSON constructor's optString values, where a JSON null arrives as the
 * text "null" and a missing key as an empty string, to decide which fields to leave out. The
 * Parcel form carries the scalar fields only.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile implements Parcelable {

    public int id;
    public int userId;
    public String address;
    public String postalCode;
    public String city;
    public String country;
    public String telephone;
    public String citizenship;
    public String dateBirth;
    public String gender;
    public String jobTitle;
    public String jobExperience;
    /**
     * Kept as text because it is read with optString and sent back unchanged as job_role_id, so a
     * JSON number such as 12 is stored as "12".
     */
    public String jobRoleId;
    public String currentJobFunction;
    public String currentLocation;
    public String description;
    public String linkedinUrl;
    public String facebookUrl;
    public String twitterUrl;
    public String instagramUrl;
    public String photoUrl;
    public String curriculumUrl;
    /**
     * Integer flag; buildParams turns exactly 1 into "true" and any other value into "false".
     */
    public int allowJobNotifications;
    public String createdAt;
    public String updatedAt;
    public String name;
    public String email;
    /**
     * Filled only by the JSON constructor; buildParams does not send it and writeToParcel does not
     * write it.
     */
    public ArrayList<JobApplication> jobsApplied = new ArrayList<>();

    /**
     * Builds request parameters from the profile, skipping fields whose value is "null"
     */
    public static Map<String, String> buildParams(String userToken, UserProfile profile) {
        // Every string field checked below must be non-null because equals is called on it;
        // profiles from the JSON constructor meet this, since optString falls back to an empty
        // string.
        HashMap<String, String> params = new HashMap<>();

        // The token is added even when null, so the map holds 2 to 21 entries: the token, the
        // notifications flag and up to 19 profile fields.
        params.put("api_token", userToken);

        // Only the exact text "null" is skipped; an empty string from a missing key is still sent,
        // so address "" is sent while address "null" is left out.
        if (!profile.address.equals("null")) {
            params.put("address", profile.address);
        }
        if (!profile.postalCode.equals("null")) {
            params.put("postal_code", profile.postalCode);
        }
        if (!profile.city.equals("null")) {
            params.put("city", profile.city);
        }
        if (!profile.country.equals("null")) {
            params.put("country", profile.country);
        }
        if (!profile.telephone.equals("null")) {
            params.put("telephone", profile.telephone);
        }
        if (!profile.citizenship.equals("null")) {
            params.put("citizenship", profile.citizenship);
        }
        if (!profile.dateBirth.equals("null")) {
            params.put("date_birth", profile.dateBirth);
        }
        if (!profile.gender.equals("null")) {
            params.put("gender", profile.gender);
        }
        if (!profile.jobTitle.equals("null")) {
            params.put("job_title", profile.jobTitle);
        }
        if (!profile.jobExperience.equals("null")) {
            params.put("job_experience", profile.jobExperience);
        }
        if (!profile.currentJobFunction.equals("null")) {
            params.put("current_job_function", profile.currentJobFunction);
        }
        if (!profile.jobRoleId.equals("null")) {
            params.put("job_role_id", profile.jobRoleId);
        }
        if (!profile.currentLocation.equals("null")) {
            params.put("current_location", profile.currentLocation);
        }
        if (!profile.description.equals("null")) {
            params.put("description", profile.description);
        }
        if (!profile.linkedinUrl.equals("null")) {
            params.put("url_linkedin", profile.linkedinUrl);
        }
        if (!profile.facebookUrl.equals("null")) {
            params.put("url_facebook", profile.facebookUrl);
        }
        if (!profile.twitterUrl.equals("null")) {
            params.put("url_twitter", profile.twitterUrl);
        }
        if (!profile.instagramUrl.equals("null")) {
            params.put("url_instagram", profile.instagramUrl);
        }
        // Photo and curriculum addresses, email, ids and timestamps are never put into the map.
        if (!profile.name.equals("null")) {
            params.put("name", profile.name);
        }

        // Example: 1 gives "true"; 0, including a missing value read as 0, or 2 gives "false".
        params.put("allow_notifications_jobs", profile.allowJobNotifications == 1 ? "true" : "false");

        return params;
    }

    /**
     * Has no null check, so response must be non-null; a null throws NullPointerException on the
     * first optInt.
     */
    public UserProfile(JSONObject response) {
        id = response.optInt("id");
        userId = response.optInt("user_id");
        address = response.optString("address");
        postalCode = response.optString("postal_code");
        city = response.optString("city");
        country = response.optString("country");
        telephone = response.optString("telephone");
        citizenship = response.optString("citizenship");
        dateBirth = response.optString("date_birth");
        gender = response.optString("gender");
        jobTitle = response.optString("job_title");
        jobExperience = response.optString("job_experience");
        jobRoleId = response.optString("job_role_id");
        currentJobFunction = response.optString("current_job_function");
        currentLocation = response.optString("current_location");
        description = response.optString("description");
        linkedinUrl = response.optString("url_linkedin");
        facebookUrl = response.optString("url_facebook");
        twitterUrl = response.optString("url_twitter");
        instagramUrl = response.optString("url_instagram");
        photoUrl = response.optString("url_photo");
        curriculumUrl = response.optString("url_curriculum");
        // optInt accepts numbers and numeric text; any other value, such as a JSON boolean, reads
        // as 0 and is later sent as false.
        allowJobNotifications = response.optInt("allow_notifications_jobs");
        createdAt = response.optString("created_at");
        updatedAt = response.optString("updated_at");
        name = response.optString("name");
        email = response.optString("email");

        JSONArray jobsAppliedArray = response.optJSONArray("jobs_applied");
        if (jobsAppliedArray != null) {
            for (int i = 0; i < jobsAppliedArray.length(); i++) {
                try {
                    // getJSONObject throws for an element that is not an object; the catch prints
                    // the trace and skips it, so jobsApplied can be shorter than the array.
                    JSONObject jobObject = jobsAppliedArray.getJSONObject(i);
                    JobApplication jobApplication = new JobApplication(jobObject);
                    jobsApplied.add(jobApplication);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //region Parcelable
    public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator<UserProfile>() {
        // Android calls this to rebuild a profile from a Parcel; newArray only allocates, and its
        // elements stay null.
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes: 2 ints, 20 strings, the notifications int,
     * then 4 strings, 27 values in all; a change on one side must be mirrored on the other or
     * later fields shift.
     */
    public UserProfile(Parcel parcel) {
        id = parcel.readInt();
        userId = parcel.readInt();
        address = parcel.readString();
        postalCode = parcel.readString();
        city = parcel.readString();
        country = parcel.readString();
        telephone = parcel.readString();
        citizenship = parcel.readString();
        dateBirth = parcel.readString();
        gender = parcel.readString();
        jobTitle = parcel.readString();
        jobExperience = parcel.readString();
        jobRoleId = parcel.readString();
        currentJobFunction = parcel.readString();
        currentLocation = parcel.readString();
        description = parcel.readString();
        linkedinUrl = parcel.readString();
        facebookUrl = parcel.readString();
        twitterUrl = parcel.readString();
        instagramUrl = parcel.readString();
        photoUrl = parcel.readString();
        curriculumUrl = parcel.readString();
        allowJobNotifications = parcel.readInt();
        createdAt = parcel.readString();
        updatedAt = parcel.readString();
        name = parcel.readString();
        email = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * jobsApplied is not written, so a profile read back from this Parcel starts with an empty
     * list.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeString(address);
        dest.writeString(postalCode);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(telephone);
        dest.writeString(citizenship);
        dest.writeString(dateBirth);
        dest.writeString(gender);
        dest.writeString(jobTitle);
        dest.writeString(jobExperience);
        dest.writeString(jobRoleId);
        dest.writeString(currentJobFunction);
        dest.writeString(currentLocation);
        dest.writeString(description);
        dest.writeString(linkedinUrl);
        dest.writeString(facebookUrl);
        dest.writeString(twitterUrl);
        dest.writeString(instagramUrl);
        dest.writeString(photoUrl);
        dest.writeString(curriculumUrl);
        dest.writeInt(allowJobNotifications);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(name);
        dest.writeString(email);
    }
    //endregion
}
