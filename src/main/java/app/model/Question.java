/*
 * Builds one evaluation question: title and description in two language variants, a video time
 * limit, the recorded answer as VideoInfo, and its comments in array order.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model class that represents a Question
 */
public class Question {

    public int id;
    public String title;
    public String titleEnglish;
    public String description;
    public String descriptionEnglish;
    public int maxVideoTime;
    public VideoInfo answer;
    public ArrayList<Comment> comments = new ArrayList<>();

    public Question(JSONObject response) {
        if (response == null) {
            return;
        }

        id = response.optInt("id");
        title = response.optString("title");
        titleEnglish = response.optString("title_english");
        description = response.optString("description");
        descriptionEnglish = response.optString("description_english");
        maxVideoTime = response.optInt("max_video_time");
        // Given a non-null response, answer is always created even without an answer key, so
        // callers get a VideoInfo with null fields rather than null.
        answer = new VideoInfo(response.optJSONObject("answer"));
        JSONArray commentArray = response.optJSONArray("comments");
        if (commentArray != null) {
            for (int j = 0; j < commentArray.length(); j++) {
                // Non-object entries become empty Comment objects rather than being skipped.
                JSONObject commentResponse = commentArray.optJSONObject(j);
                Comment comment = new Comment(commentResponse);
                comments.add(comment);
            }
        }
    }
}
