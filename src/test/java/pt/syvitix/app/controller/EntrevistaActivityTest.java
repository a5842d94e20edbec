/*
 * Drives EntrevistaActivity for an applicant answering job 9. Each question shows with its time
 * limit; btnAction starts a take and then stops it, and the take is posted as the answer to the
 * question on screen. After the last question the activity finishes and starts MainActivity. The
 * tests read the activity's fields directly and check results in the server's answers and in the
 * applicant's jobs_applied list.
 */
package pt.syvitix.app.controller;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.ApiServer;

import pt.syvitix.app.AppTestBase;
import pt.syvitix.app.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The interview. Rui (applicant 3) answers job 9, whose questions are 1 (60 s) and 2 (90 s). */
public class EntrevistaActivityTest extends AppTestBase {

    /**
     * The job id reaches the activity as the int extra "id". An applicant session is stored first
     * so the requests carry that token.
     */
    private EntrevistaActivity start(int jobId) {
        signIn(RuntimeEnvironment.getApplication(), "applicant-token-rui", "Applicant");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntrevistaActivity.class).putExtra("id", jobId);
        return Robolectric.buildActivity(EntrevistaActivity.class, intent).setup().get();
    }

    /** The question's English title (the default locale) shows, the loading layout is gone. */
    private static boolean shows(EntrevistaActivity a, String title) {
        return a.tvTitle.getText().toString().equals(title)
                && a.constraintLayout.getVisibility() == View.GONE;
    }

    /**
     * The take has started once the button reads terminar. The next click on the button stops it.
     */
    private static void startTake(EntrevistaActivity a) {
        a.btnAction.performClick();
        await("recording", () -> a.btnAction.getText().toString().equals(a.getString(R.string.terminar)));
    }

    /** The stored video of rui's answer to the question of job 9, or null. */
    private String video(int question) {
        // Scans every stored answer for applicant 3, job 9 and the given question, skipping
        // answers whose url_video is JSON null.
        for (JsonElement e : server.answers()) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("applicant_id").getAsInt() == 3 && s.get("job_id").getAsInt() == 9
                    && s.get("question_id").getAsInt() == question && !s.get("url_video").isJsonNull()) {
                return s.get("url_video").getAsString();
            }
        }
        return null;
    }

    private boolean applied() {
        // The applicant counts as applied once job 9 is in jobs_applied. The tests expect this
        // only after the last answer.
        for (JsonElement e : server.applicant("rui.costa@mail.example").getAsJsonArray("jobs_applied")) {
            if (e.getAsJsonObject().get("job_id").getAsInt() == 9) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachTakeIsPostedForItsQuestionThenTheInterviewCompletes() {
        EntrevistaActivity a = start(9);
        await("first question", () -> shows(a, "Introduce yourself"));
        // Question 1's 60 s shows as 01:00, and question 2's 90 s as 01:30.
        assertEquals("01:00", a.tvTimer.getText().toString());

        startTake(a);
        a.btnAction.performClick();
        await("second question", () -> shows(a, "Why do you want this job?"));
        assertEquals("01:30", a.tvTimer.getText().toString());
        // After a take is stored, the button goes back to iniciar for the next question.
        assertEquals(a.getString(R.string.iniciar), a.btnAction.getText().toString());
        assertTrue(video(1).endsWith(".mp4"));
        assertNull(video(2));
        // After the first take only question 1 has a video, and the job has not been applied to
        // yet.
        assertTrue(!applied());

        startTake(a);
        a.btnAction.performClick();
        await("back to main", () -> a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(video(2) != null && applied());
    }

    @Test
    public void timerCountsDownAndStopsTheTakeWhenTimeIsUp() {
        EntrevistaActivity a = start(9);
        await("first question", () -> shows(a, "Introduce yourself"));
        startTake(a);
        // One second of looper time takes the timer from 01:00 to 00:59. Sixty more seconds run
        // past zero, which stops the take and moves on without a second click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:59", a.tvTimer.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        await("second question", () -> shows(a, "Why do you want this job?"));
        assertTrue(video(1) != null);
    }

    @Test
    public void aTakeThatCannotBeCompressedIsRecordedAgain() {
        EntrevistaActivity a = start(9);
        await("first question", () -> shows(a, "Introduce yourself"));
        startTake(a);
        a.btnAction.performClick();
        // Deleting the recorded file makes the compression fail. The button coming back enabled,
        // the loading layout hidden and no stored video together show the take must be recorded
        // again.
        a.videoFile.delete();
        await("button back", () -> a.btnAction.isEnabled() && a.constraintLayout.getVisibility() == View.GONE);
        assertNull(video(1));

        startTake(a);
        a.btnAction.performClick();
        await("second question", () -> shows(a, "Why do you want this job?"));
        assertTrue(video(1) != null);
    }

    @Test
    public void anyPermissionMissingIsAskedForWithTheOthers() {
        // With only storage granted, the request still lists all three permissions, storage first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EntrevistaActivity a = start(9);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aJobWithoutQuestionsGoesBackToMain() throws Exception {
        // seed is the server's private data. It is changed through reflection before the activity
        // starts, so job 9 is served with an empty question list.
        Field seed = ApiServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        for (JsonElement job : ((JsonObject) seed.get(server)).getAsJsonArray("jobs")) {
            if (job.getAsJsonObject().get("id").getAsInt() == 9) {
                job.getAsJsonObject().add("questions", new JsonArray());
            }
        }
        EntrevistaActivity a = start(9);
        await("back to main", () -> a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownJobHasNoQuestionsAndGoesBackToMain() {
        // Job 999 is not in the server's data, so it has no questions and the activity goes back
        // to MainActivity as well.
        EntrevistaActivity a = start(999);
        await("back to main", () -> a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
