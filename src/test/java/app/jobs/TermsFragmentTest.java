/*
 * Robolectric tests of TermsFragment shown in MainActivity's home frame. show() attaches the
 * fragment with the given arguments and hands back its btnAceitar view. The tests check two
 * things: a click starts EntrevistaActivity with the job id and finishes MainActivity, and with
 * null arguments the button is GONE.
 */
package app.jobs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.net.AppUtils;
import pt.syvitix.app.AppTestBase;
import pt.syvitix.app.R;
import pt.syvitix.app.controller.EntrevistaActivity;
import pt.syvitix.app.controller.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The terms screen. */
public class TermsFragmentTest extends AppTestBase {

    private View show(MainActivity main, Bundle args) {
        TermsFragment terms = new TermsFragment();
        terms.setArguments(args);
        AppUtils.showFragment(main.getSupportFragmentManager(), terms, R.id.frameRootHome, false);
        // showFragment's transaction may not have put the view into the activity yet, so this
        // polls until btnAceitar can be found.
        await("terms", () -> main.findViewById(R.id.btnAceitar) != null);
        return main.findViewById(R.id.btnAceitar);
    }

    @Test
    public void acceptStartsTheInterviewOfTheJob() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("frame", R.id.frameRootHome);
        // The id passed here, 9, is the value the started intent must carry in its own id extra.
        args.putInt("id", 9);
        show(main, args).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EntrevistaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(9, started.getIntExtra("id", 0));
        // Accepting both starts the interview screen and finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutArgumentsTheAcceptButtonIsHidden() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, show(main, null).getVisibility());
    }
}
