/*
 * Robolectric tests of MainActivity's tab 2. openTab() optionally stores a session with signIn
 * before building the activity, then selects the tab and waits for cardView in frameRootMadIt.
 * Signed out, btnEntrar opens the login form in the same frame; after the form is submitted, the
 * tab must list the account's applications with the card hidden. Signed in, one applicant token
 * yields a list and the other the empty layout.
 */
package app.jobs.ui;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pt.syvitix.app.AppTestBase;
import pt.syvitix.app.R;
import pt.syvitix.app.controller.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The "Made it" tab (MainActivity tab 2, MadeItFragment). */
public class MadeItFragmentTest extends AppTestBase {

    private MainActivity main;

    private View frame() {
        return main.findViewById(R.id.frameRootMadIt);
    }

    private void openTab(String token) {
        // The session is stored before the activity is built so the tab sees it on its first
        // start.
        if (token != null) {
            signIn(RuntimeEnvironment.getApplication(), token, "Applicant");
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.tabLayout.getTabAt(2).select();
        // cardView exists in both states; only its visibility differs.
        await("made it screen", () -> frame() != null && frame().findViewById(R.id.cardView) != null);
    }

    @Test
    public void signedOutShowsLoginCardThatOpensLoginThenTheApplications() {
        openTab(null);
        assertEquals(View.VISIBLE, frame().findViewById(R.id.cardView).getVisibility());
        assertEquals(View.GONE, frame().findViewById(R.id.progressBar).getVisibility());
        frame().findViewById(R.id.btnEntrar).performClick();
        await("login screen", () -> frame().findViewById(R.id.tilEmail) != null);
        // The login form replaces the tab's content, so cardView is no longer in the frame.
        assertTrue(frame().findViewById(R.id.cardView) == null);

        // The login goes back by itself; the tab reads the new session.
        submitLogin(frame(), "ana.silva@mail.example", "ana12345");
        await("list", () -> frame().findViewById(R.id.rvEntrevistas) != null
                && texts(frame().findViewById(R.id.rvEntrevistas)).contains("Programador Java"));
        assertEquals(View.GONE, frame().findViewById(R.id.cardView).getVisibility());
    }

    @Test
    public void signedInListsTheApplicationsOfTheProfile() {
        openTab("applicant-token-ana");
        assertEquals(View.GONE, frame().findViewById(R.id.cardView).getVisibility());
        // The list loads after the tab shows, so the test waits for a known job title among its
        // rows.
        await("list", () -> texts(frame().findViewById(R.id.rvEntrevistas)).contains("Programador Java"));
        assertEquals(View.GONE, frame().findViewById(R.id.linearSemEntrevistas).getVisibility());
        assertEquals(View.GONE, frame().findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void signedInWithoutApplicationsShowsEmptyLayout() {
        // This token has no applications: linearSemEntrevistas must show, with the card and
        // progress bar GONE.
        openTab("applicant-token-rui");
        await("empty layout", () -> frame().findViewById(R.id.linearSemEntrevistas).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, frame().findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, frame().findViewById(R.id.cardView).getVisibility());
    }
}
