/*
 * Drives the company-side ProActivity against the test server. Each test stores a company session,
 * builds the activity, picks a tab and waits until that tab's list has rows. It then taps rows or
 * buttons and checks the intents started, the snackbars shown, the requests queued or the stored
 * preferences. The helpers share the activity field, so start must run before list, opened or
 * snackbars. tap idles the main looper after each click, so the work a click posts runs before the
 * next assertion.
 */
package app.pro.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pusher.pushnotifications.PushNotifications;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import pt.syvitix.app.AppTestBase;
import pt.syvitix.app.R;
import pt.syvitix.app.controller.MainActivity;
import pt.syvitix.app.controller.ProActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The company's home, interviews and logout tabs. */
public class ProHomeTest extends AppTestBase {

    /**
     * Set by start and read by the other helpers, so every test calls start first.
     */
    private ProActivity activity;

    /**
     * Signs in as Company and selects tab 1 only for the interviews frame, since the home frame is
     * on the tab shown at launch. It then waits up to ten seconds for rows, because they come from
     * the server.
     */
    private RecyclerView start(int frame) {
        signIn(RuntimeEnvironment.getApplication(), "company-token-acme", "Company");
        activity = Robolectric.buildActivity(ProActivity.class).setup().get();
        if (frame == R.id.frameRootProEntrevistas) {
            ProActivity.tabLayout.getTabAt(1).select();
        }
        // The null check comes first, because the tab's list may not be attached yet when the wait
        // begins.
        await("interviews", () -> list(frame) != null && list(frame).getChildCount() > 0);
        return list(frame);
    }

    /**
     * Both tabs use the same rvVagas id, so the search starts at the frame to reach the list of
     * the wanted tab.
     */
    private RecyclerView list(int frame) {
        return activity.findViewById(frame).findViewById(R.id.rvVagas);
    }

    /**
     * An id of 0 clicks the whole row instead of a view inside it. For example, tap(list, 16, 0)
     * opens the detail of row 16.
     */
    private static void tap(RecyclerView list, int row, int id) {
        View item = list.getChildAt(row);
        (id == 0 ? item : item.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reading the next started intent takes it off the shadow's queue, so each call sees only what
     * started since the last call. It returns "action data", or null when nothing started.
     */
    private String opened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }

    /**
     * Counts the shown texts equal to linkNaoDisponivel. Earlier snackbars may still show, so the
     * count grows with each missing link tapped.
     */
    private int snackbars() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return Collections.frequency(texts(content), activity.getString(R.string.linkNaoDisponivel));
    }

    @Test
    public void homeShowsFirstPageAndOpensLinksOrTellsTheyAreMissing() {
        RecyclerView list = start(R.id.frameRootProHome);

        // 15 rows is the first page. In the interviews test the second page adds 2 rows, for 17.
        assertEquals(15, list.getChildCount());
        assertEquals("Ana Silva", texts(list.getChildAt(0)).get(0));
        tap(list, 0, R.id.ibCV);
        assertEquals(Intent.ACTION_VIEW + " https://portal.example/uploads/cv/ana.pdf", opened());
        tap(list, 0, R.id.ibLinkedIn);
        assertEquals(Intent.ACTION_VIEW + " https://linkedin.com/in/ana-silva-exemplo", opened());
        // These three links are empty for the first row, so no intent starts. Each tap adds one
        // snackbar, so the loop expects 1, 2 and then 3.
        int[] missing = {R.id.ibFacebook, R.id.ibTwitter, R.id.ibInta};
        for (int i = 0; i < missing.length; i++) {
            tap(list, 0, missing[i]);
            assertNull(opened());
            assertEquals(i + 1, snackbars());
        }
    }

    @Test
    public void homeSliderFlipsEveryFourSeconds() {
        start(R.id.frameRootProHome);
        RecyclerView slider = activity.findViewById(R.id.rvSlider);

        // After 4 s the slider has moved on, so scrollX is above zero. After another 4 s it is
        // back at 0, so the slider cycles back to its first item.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        int flipped = slider.getScrollX();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        assertTrue(flipped > 0);
        assertEquals(0, slider.getScrollX());
    }

    @Test
    public void interviewsTabPagesByScrollAndItsRowsActInItsFrame() {
        RecyclerView list = start(R.id.frameRootProEntrevistas);
        assertEquals(15, list.getChildCount());
        // A small scroll keeps the first rows in view. Settling for 300 ms gives any page request
        // time to run, and a count still at 15 shows none was made.
        list.scrollBy(0, 20);
        settle(300);
        assertEquals("no page while the first rows show", 15, list.getChildCount());

        // Scrolling far down reaches the end and loads the second page: 2 rows, for 17 in all.
        list.scrollBy(0, 100000);
        await("second page", () -> list.getChildCount() == 17);
        // The request count is read here and compared after scrolling up and down again. An
        // unchanged count means no request follows the last page.
        int sent = requestsSent();
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        assertEquals("no request after the last page", sent, requestsSent());
        tap(list, 0, R.id.ibCV);
        assertEquals(Intent.ACTION_VIEW + " https://portal.example/uploads/cv/ana.pdf", opened());
        tap(list, 0, R.id.ibFacebook);
        assertEquals(1, snackbars());
        // The detail and its video open inside the interviews frame, so the waits search that
        // frame and not the whole activity.
        View frame = activity.findViewById(R.id.frameRootProEntrevistas);
        // Row 16 is the last of the 17 rows, on the second page. Its detail lists 2 questions.
        tap(list, 16, 0);
        await("detail of the last row", () -> frame.findViewById(R.id.rvPerguntas) != null
                && ((RecyclerView) frame.findViewById(R.id.rvPerguntas)).getChildCount() == 2);
        tap(frame.findViewById(R.id.rvPerguntas), 0, R.id.ibVideo);
        await("video in this tab", () -> frame.findViewById(R.id.videoView) != null);
    }

    @Test
    public void backFromADetailListsTheFirstPageAgain() {
        RecyclerView list = start(R.id.frameRootProEntrevistas);
        list.scrollBy(0, 100000);
        await("second page", () -> list.getChildCount() == 17);
        View frame = activity.findViewById(R.id.frameRootProEntrevistas);
        tap(list, 16, 0);
        await("detail", () -> frame.findViewById(R.id.rvPerguntas) != null
                && ((RecyclerView) frame.findViewById(R.id.rvPerguntas)).getChildCount() == 2);
        // Going back from the detail rebuilds the list with only the first page of 15 rows, not
        // the 17 loaded before. Its first row is again the first applicant.
        activity.onBackPressed();
        await("list built again", () -> list(R.id.frameRootProEntrevistas).getChildCount() > 0);
        // The list is looked up again instead of reusing the reference from start, because going
        // back builds the list anew.
        assertEquals(15, list(R.id.frameRootProEntrevistas).getChildCount());
        assertEquals("Ana Silva", texts(list(R.id.frameRootProEntrevistas).getChildAt(0)).get(0));
        // A row's review button opens the evaluation, rvReview, in the same frame.
        tap(list(R.id.frameRootProEntrevistas), 0, R.id.ibReview);
        await("evaluation", () -> frame.findViewById(R.id.rvReview) != null);
    }

    @Test
    public void logoutClearsSessionAndPushStateAndOpensMain() throws Exception {
        start(R.id.frameRootProHome);
        // Adding an interest here means the later empty set shows that logout cleared it, not that
        // it was empty to begin with.
        PushNotifications.addDeviceInterest("hello");
        // Tab 2 holds the logout button btnSair. Idling lets the tab's view attach before the
        // click.
        ProActivity.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btnSair).performClick();

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        SharedPreferences prefs = activity.getSharedPreferences("DADOS", 0);
        // The concatenation is "" only when both keys hold empty strings. Removed keys would give
        // "nullnull".
        assertEquals("", prefs.getString("api_token", null) + prefs.getString("role", null));
        // interests is read by reflection, and get(null) works because it is a static field.
        Field interests = PushNotifications.class.getDeclaredField("interests");
        interests.setAccessible(true);
        assertTrue(((Set<?>) interests.get(null)).isEmpty());
    }
}
