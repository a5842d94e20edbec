/*
 * Robolectric tests of MainActivity. Once set up, it has a visible toolbar as its action bar and
 * exactly four tabs. It shows the record button only on the tab at index 3, and only after signIn
 * has stored a token. When the stored role is Company, it starts ProActivity and finishes.
 */
package pt.syvitix.app.controller;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pt.syvitix.app.AppTestBase;
import pt.syvitix.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The applicant's home screen. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithToolbarAndFourTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(activity.getActionBar());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        // getTabAt gives null past the last tab, so a tab at 3 and none at 4 fixes the count at
        // exactly four.
        assertNotNull(MainActivity.tabLayout.getTabAt(3));
        assertNull(MainActivity.tabLayout.getTabAt(4));
    }

    /**
     * Selects through the static MainActivity.tabLayout, then idles the main looper so that work
     * the selection posted runs before the button's visibility is read.
     */
    private static int recordButtonOnTab(MainActivity activity, int tab) {
        MainActivity.tabLayout.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.ibGravar).getVisibility();
    }

    @Test
    public void recordButtonShowsOnlyOnTabThreeWithAStoredToken() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, recordButtonOnTab(activity, 3));

        signIn(activity, "applicant-token-ana", "Applicant");
        assertEquals(View.GONE, recordButtonOnTab(activity, 0));
        assertEquals(View.VISIBLE, recordButtonOnTab(activity, 3));
        // Going back to tab 0 checks that the button hides again after being shown, not only
        // before tab 3 is first visited.
        assertEquals(View.GONE, recordButtonOnTab(activity, 0));
    }

    @Test
    public void storedCompanyRoleGoesToProActivity() {
        signIn(RuntimeEnvironment.getApplication(), "applicant-token-ana", "Applicant");
        MainActivity applicant = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Null means nothing was started, so an applicant stays on this screen.
        assertNull(shadowOf(applicant).getNextStartedActivity());

        signIn(RuntimeEnvironment.getApplication(), "company-token-acme", "Company");
        MainActivity company = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(company).getNextStartedActivity();
        // The company activity is redirected by class name, and isFinishing confirms it closed
        // itself rather than staying under ProActivity.
        assertEquals(ProActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(company.isFinishing());
    }
}
