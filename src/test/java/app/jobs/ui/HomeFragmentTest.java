/*
 * Robolectric tests of MainActivity's home tab, each on a fresh activity built in start(). Rows
 * arrive asynchronously, so each check first waits on rvVagas and reads row titles through tvVaga.
 * The tests open an offer by tapping a row and return with Back. They drive the slider by
 * advancing the main looper in fixed steps, and check that the search button selects tab 1.
 */
package app.jobs.ui;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import pt.syvitix.app.AppTestBase;
import pt.syvitix.app.R;
import pt.syvitix.app.controller.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab. */
public class HomeFragmentTest extends AppTestBase {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tvVaga)).getText().toString();
    }

    @Test
    public void featuredJobsShowAndATapOpensThatOffer() {
        ViewGroup list = activity.findViewById(R.id.rvVagas);
        // Rows load after setup, so the test waits for all four featured jobs before reading
        // titles.
        await("featured jobs", () -> list.getChildCount() == 4);
        assertEquals("Programador Java", title(list.getChildAt(0)));
        assertEquals("Motorista de Pesados", title(list.getChildAt(1)));

        list.getChildAt(1).performClick();
        ViewGroup frame = activity.findViewById(R.id.frameRootHome);
        // The offer replaces the list in frameRootHome, so title(frame) now reads the offer's
        // tvVaga; matching the tapped row's title shows the right offer opened.
        await("the offer", () -> frame.findViewById(R.id.btnCandidatar) != null
                && title(frame).equals("Motorista de Pesados"));
    }

    /** The featured list in the home tab's frame, built anew when Back brings the tab again; null while an offer shows. */
    private ViewGroup featured() {
        return activity.findViewById(R.id.frameRootHome).findViewById(R.id.rvVagas);
    }

    @Test
    public void backFromAnOfferListsEachFeaturedJobOnce() {
        ViewGroup frame = activity.findViewById(R.id.frameRootHome);
        // featured() is looked up again on every poll because Back replaces the list view with a
        // new one.
        await("featured jobs", () -> featured().getChildCount() == 4);
        featured().getChildAt(0).performClick();
        await("the offer", () -> frame.findViewById(R.id.btnCandidatar) != null && !title(frame).isEmpty());
        activity.onBackPressed();
        await("featured jobs again", () -> featured() != null && featured().getChildCount() > 0);
        // Four and not eight: rebuilding the list after Back must not append the featured jobs a
        // second time.
        assertEquals(4, featured().getChildCount());
    }

    @Test
    public void sliderFlipsEveryFourSeconds() {
        View slider = activity.findViewById(R.id.rvSlider);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Advances the clock one millisecond at a time, at most 4001 steps, so the loop stops
        // right at the first flip, when the slider sits one width to the right.
        for (int ms = 0; ms <= 4000 && slider.getScrollX() == 0; ms++) {
            looper.idleFor(Duration.ofMillis(1));
        }
        assertEquals("second slide", slider.getWidth(), slider.getScrollX());
        // 3999 ms after the first flip nothing has moved. One more millisecond, 4000 in total,
        // flips back to scroll 0, which pins the interval at exactly four seconds.
        looper.idleFor(Duration.ofMillis(3999));
        assertEquals(slider.getWidth(), slider.getScrollX());
        looper.idleFor(Duration.ofMillis(1));
        assertEquals("back to the first", 0, slider.getScrollX());
    }

    @Test
    public void searchButtonSelectsTheSearchTab() {
        activity.findViewById(R.id.btnPesquisa).performClick();
        await("search tab", () -> activity.findViewById(R.id.actvFuncao) != null
                && activity.findViewById(R.id.actvFuncao).isShown());
        // After the click, the tab view at index 1 must be the selected one.
        assertTrue(MainActivity.tabLayout.getChildAt(1).isSelected());
    }
}
