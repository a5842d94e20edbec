/*
 * Collects an evaluation's questions, each built by Question from one element of the questions
 * array, in array order.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model class that represents an Evaluation
 */
public class Evaluation {

    public ArrayList<Question> questions = new ArrayList<>();

    /**
     * Has no null check, so response must be non-null; a null throws NullPointerException on the
     * first optInt.
     */
    public Evaluation(JSONObject response) {
        response.optInt("id");
        response.optInt("applicant_id");
        response.optInt("job_id");
        response.optString("status");
        response.optString("created_at");
        response.optString("updated_at");

        JSONArray questionsArray = response.optJSONArray("questions");
        if (questionsArray != null) {
            for (int i = 0; i < questionsArray.length(); i++) {
                // A non-object element gives null here, so an empty Question is still added and
                // list positions stay aligned with the array.
                JSONObject questionResponse = questionsArray.optJSONObject(i);
                Question question = new Question(questionResponse);
                questions.add(question);
            }
        }
        response.optString("rating_team_average");
        response.optString("rating_user_average");
    }
}
