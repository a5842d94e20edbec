/*
 * Handles the reply to a CompressVideoTask request. It re-enables the action button, hides
 * constraintLayout and advances the activity's question index. If questions remain, the next one
 * is shown. After the last question, it reports the job as completed and then returns to the main
 * screen.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import app.callbacks.StringBundleCallback;
import app.net.RequestManager;
import pt.syvitix.app.controller.EntrevistaActivity;

public class InterviewCallback implements StringBundleCallback {
    public final EntrevistaActivity.CompressVideoTask task;

    @Override
    public void onStringResult(String result, Bundle output) {
        task.activity.btnAction.setClickable(true);
        task.activity.btnAction.setEnabled(true);
        task.activity.constraintLayout.setVisibility(View.GONE);
        // Pre-increment moves the index before comparing; e.g. with 3 questions, index 2 becomes 3
        // and the interview ends.
        if (++task.activity.currentIndex < task.activity.questions.size()) {
            //next question
            EntrevistaActivity.showQuestion(task.activity);
        } else {
            //done with interview
            HashMap<String, String> data = new HashMap<>();
            data.put("api_token", task.activity.apiToken);
            data.put("id", String.valueOf(task.activity.jobId));
            RequestManager.requestJsonObjectWithParams(task.activity, "https://careers.example/api/jobs/completed", data, null, new StringBundleCallback() {
                @Override
                public void onStringResult(String result, Bundle output) {
                    // The reply is not inspected, so the return happens whatever the server
                    // answered.
                    EntrevistaActivity.returnToMain(task.activity);
                }
            });
        }
    }

    public InterviewCallback(EntrevistaActivity.CompressVideoTask task) {
        this.task = task;
    }
}
