package app.ui;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import app.callbacks.StringBundleCallback;
import app.net.RequestManager;
import pt.syvitix.app.controller.EntrevistaActivity;

public class InterviewCallback implements StringBundleCallback {
    public final EntrevistaActivity.CompressVideoTask outer;

    @Override
    public void onStringResult(String result, Bundle output) {
        // Re-enables the action button and hides the layout once the result arrives.
        outer.activity.btnAction.setClickable(true);
        outer.activity.btnAction.setEnabled(true);
        outer.activity.constraintLayout.setVisibility(View.GONE);
        // currentIndex is advanced before the comparison, so after the last question the
        // completion request is sent instead of another question.
        if (++outer.activity.currentIndex < outer.activity.questions.size()) {
            //next question
            EntrevistaActivity.showQuestion(outer.activity);
        } else {
            //done with interview
            HashMap<String, String> data = new HashMap<>();
            data.put("api_token", outer.activity.apiToken);
            data.put("id", String.valueOf(outer.activity.jobId));
            // Returns to the main screen whatever the result, including null.
            RequestManager.requestJsonObjectWithParams(outer.activity, "https://careers.example/api/jobs/completed", data, null, new StringBundleCallback() {
                @Override
                public void onStringResult(String result, Bundle output) {
                    EntrevistaActivity.returnToMain(outer.activity);
                }
            });
        }
    }

    public InterviewCallback(EntrevistaActivity.CompressVideoTask task) {
        outer = task;
    }
}
