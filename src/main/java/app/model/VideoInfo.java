/*
 * Keeps an answer video's address and its average rating as text; a null object, as for a question
 * with no answer, leaves both null.
 */
package app.model;

import org.json.JSONObject;

public class VideoInfo {

    public String urlVideo;
    public String ratingAverage;

    public VideoInfo(JSONObject response) {
        if (response == null) {
            return;
        }
        response.optInt("id");
        urlVideo = response.optString("url_video");
        response.optInt("rating_total");
        ratingAverage = response.optString("rating_average");
    }
}
