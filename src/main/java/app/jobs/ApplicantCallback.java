/*
 * Parses a JSON response into the owner's applicant profile and hides the owner's progress bar; a
 * null result only hides the bar, and invalid JSON prints the exception and returns.
 */
package app.jobs;

import android.os.Bundle;
import android.view.View;

import app.callbacks.StringBundleCallback;
import app.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicantCallback implements StringBundleCallback {
    public final JobOfferFragment owner;

    public ApplicantCallback(JobOfferFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStringResult(String result, Bundle extras) {
        if (result != null) {
            try {
                // Replacing applicant here is what the owner's next apply click reads its photo
                // and curriculum values from.
                owner.applicant = new UserProfile(new JSONObject(result));
                owner.progressBar.setVisibility(View.GONE);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        owner.progressBar.setVisibility(View.GONE);
    }
}
