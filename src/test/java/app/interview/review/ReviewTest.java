/*
 * Robolectric tests of ProActivity's company screens. home signs in the company and starts
 * ProActivity. detail taps the first interview. tap clicks a row, or a view inside it, and drains
 * the main looper. scores, comments and snackbar read back what the screen and the server show.
 * ProActivity.recordButton is a static button shared by the comment and evaluation screens, and it
 * is visible only while one of them is open.
 */
package app.interview.review;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

import pt.syvitix.app.AppTestBase;
import pt.syvitix.app.R;
import pt.syvitix.app.controller.ProActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The interview detail, video, add comment and evaluation screens, and ProActivity's Back. */
public class ReviewTest extends AppTestBase {

    private ProActivity activity;

    private RecyclerView home() {
        // The company session is stored before buildActivity, so the activity starts signed in.
        signIn(RuntimeEnvironment.getApplication(), "company-token-acme", "Company");
        activity = Robolectric.buildActivity(ProActivity.class).setup().get();
        // The job list fills only after a reply, so the test waits for at least one row.
        await("home", () -> list(R.id.rvVagas) != null && list(R.id.rvVagas).getChildCount() > 0);
        return list(R.id.rvVagas);
    }

    /** Opens the detail of the first interview (Ana's: three questions, one comment on the first). */
    private RecyclerView detail() {
        tap(home(), 0, 0);
        await("questions", () -> list(R.id.rvPerguntas) != null && list(R.id.rvPerguntas).getChildCount() == 3);
        return list(R.id.rvPerguntas);
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private static void tap(RecyclerView list, int row, int id) {
        View item = list.getChildAt(row);
        (id == 0 ? item : item.findViewById(id)).performClick();
        // Idling runs the work the click posted, such as a fragment transaction, before the test
        // looks again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> scores() {
        List<String> out = new ArrayList<>();
        RecyclerView questions = list(R.id.rvPerguntas);
        // A missing list, for example once the detail has closed, gives an empty result instead of
        // failing.
        for (int i = 0; questions != null && i < questions.getChildCount(); i++) {
            // The first text in the score view is read. For example, "4 em 1" is the result for
            // one comment rated 4.
            out.add(texts(questions.getChildAt(i).findViewById(R.id.tvPontuacao)).get(0));
        }
        return out;
    }

    private boolean snackbar(int text) {
        return shows(activity, activity.getString(text));
    }

    /** The comments stored on Ana's answer to seed question q, as JSON text. */
    private String comments(int q) {
        for (JsonElement e : server.answers()) {
            JsonObject a = e.getAsJsonObject();
            // Answers without a video URL are skipped, so the first answer to q that has a video
            // is used; null if there is none.
            if (a.get("question_id").getAsInt() == q && !a.get("url_video").isJsonNull()) {
                return a.get("comments").toString();
            }
        }
        return null;
    }

    @Test
    public void detailShowsAverageAndCountAndOpensCommentsUnlessThereAreNone() {
        detail();
        // Only the first question starts with a comment, rated 4; the other two show zero of zero.
        assertEquals(List.of("4 em 1", "0 em 0", "0 em 0"), scores());

        // A question without comments shows a snackbar, and no comment list is opened.
        tap(list(R.id.rvPerguntas), 1, R.id.btnVerComentarios);
        assertTrue(snackbar(R.string.semComentarios));
        assertNull(list(R.id.rvComentarios));
        tap(list(R.id.rvPerguntas), 0, R.id.btnVerComentarios);
        await("comments", () -> list(R.id.rvComentarios) != null);
        assertEquals(List.of("Acme RH", "4", "2024-05-21 09:00:00", "Boa apresentação."),
                texts(list(R.id.rvComentarios).getChildAt(0)));
    }

    @Test
    public void videoPlaysTheAnswerFromTheBackendHost() {
        tap(detail(), 0, R.id.ibVideo);
        await("video", () -> activity.findViewById(R.id.videoView) != null);
        VideoView video = activity.findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(video);

        // The answer's video path is loaded from the backend host's uploads folder.
        assertEquals("https://app-backend.example/uploads/videos/sample.mp4", shadow.getVideoURIString());
        // Firing onPrepared by hand must start playback.
        shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void addCommentNeedsAStarThenPostsRatingAndCommentAndGoesBack() {
        tap(detail(), 1, R.id.btnComentar);
        await("comment screen", () -> ProActivity.recordButton.getVisibility() == View.VISIBLE);
        // Submitting before any star is picked shows the warning and stays on the screen.
        ProActivity.recordButton.performClick();
        assertTrue(snackbar(R.string.temSelecionarPontuacao));
        activity.findViewById(R.id.btnStar4).performClick();
        // The later tap wins, so star 4 followed by star 2 submits a rating of 2.
        activity.findViewById(R.id.btnStar2).performClick();
        ProActivity.recordButton.performClick();

        await("back to the detail", () -> scores().equals(List.of("4 em 1", "2 em 1", "0 em 0")));
        assertEquals(View.GONE, ProActivity.recordButton.getVisibility());
        // An empty comment is stored as "-" together with its rating.
        assertTrue(comments(2).contains("\"comment\":\"-\",\"rating\":2"));

        tap(list(R.id.rvPerguntas), 2, R.id.btnComentar);
        await("comment screen", () -> ProActivity.recordButton.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btnStar5).performClick();
        EditText comment = activity.findViewById(R.id.tietComentario);
        comment.setText("Muito bem");
        // The keyboard's Done action submits the comment just as the record button does.
        comment.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await("second review", () -> scores().equals(List.of("4 em 1", "2 em 1", "5 em 1")));
        assertTrue(comments(3).contains("\"comment\":\"Muito bem\",\"rating\":5"));
    }

    @Test
    public void evaluationNeedsEveryCriterionThenPostsThemAndGoesBack() {
        tap(home(), 0, R.id.ibReview);
        // Eleven criteria rows must be built before they are tapped.
        await("criteria", () -> list(R.id.rvReview) != null && list(R.id.rvReview).getChildCount() == 11);
        RecyclerView criteria = list(R.id.rvReview);
        int[] stars = {R.id.btnStar1, R.id.btnStar2, R.id.btnStar3, R.id.btnStar4, R.id.btnStar5};
        // Rates rows 0 to 9 with stars 1, 2, 3, 4, 5, 1, 2 and so on, leaving row 10 unrated. The
        // submit that follows is therefore refused and nothing reaches the server.
        for (int i = 0; i < 10; i++) {
            tap(criteria, i, stars[i % 5]);
        }
        ProActivity.recordButton.performClick();
        assertTrue(snackbar(R.string.temSelecionarPontuacao));
        assertEquals(0, server.evaluations().size());

        tap(criteria, 10, R.id.btnStar4);
        ProActivity.recordButton.performClick();
        await("saved", () -> "Evaluation saved".equals(ShadowToast.getTextOfLatestToast()));
        await("back", () -> list(R.id.rvReview) == null);
        JsonObject saved = server.evaluations().entrySet().iterator().next().getValue().getAsJsonObject();
        // The four saved values come from the repeating star pattern above and row 10's 4.
        assertEquals("1 2 4 4", saved.get("personality") + " " + saved.get("motivation") + " "
                + saved.get("creativity") + " " + saved.get("fit_role"));
    }

    @Test
    public void evaluationLeftBeforeItsAnswerIsStillSaved() {
        tap(home(), 0, R.id.ibReview);
        await("criteria", () -> list(R.id.rvReview) != null && list(R.id.rvReview).getChildCount() == 11);
        for (int i = 0; i < 11; i++) {
            tap(list(R.id.rvReview), i, R.id.btnStar3);
        }
        ProActivity.recordButton.performClick();
        // Back straight after submitting hides the record button at once, but the request still
        // completes and is saved exactly once.
        activity.onBackPressed();
        assertEquals(View.GONE, ProActivity.recordButton.getVisibility());
        await("saved", () -> server.evaluations().size() == 1);
        // The late reply must not change the screen; the home list must still be shown afterwards.
        settle(300);
        assertTrue(list(R.id.rvVagas).isShown());
    }

    @Test
    public void backPopsScreensRunningTheirOnDestroyThenFinishes() {
        tap(detail(), 0, R.id.btnComentar);
        await("comment screen", () -> ProActivity.recordButton.getVisibility() == View.VISIBLE);

        // Leaving the comment screen hides the shared record button and builds the detail again.
        activity.onBackPressed();
        assertEquals(View.GONE, ProActivity.recordButton.getVisibility());
        await("detail built again", () -> list(R.id.rvPerguntas).getChildCount() == 3);
        activity.onBackPressed();
        assertNull(list(R.id.rvPerguntas));
        assertTrue(list(R.id.rvVagas).isShown());
        assertFalse(activity.isFinishing());
        // Once only the home list is left, Back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
