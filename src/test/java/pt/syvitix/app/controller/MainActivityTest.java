package pt.syvitix.app.controller;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import pt.syvitix.app.AppTestBase;
import pt.syvitix.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Job 1: the applicant's home screen. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithToolbarAndFourTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(activity.getActionBar());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertNotNull(MainActivity.tabLayout.g(3));
        assertNull(MainActivity.tabLayout.g(4));
    }
}
