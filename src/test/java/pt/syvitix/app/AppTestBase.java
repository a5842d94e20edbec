/*
 * Base class for the Robolectric tests here. Before each test it starts an ApiServer on a free
 * port and points backend.url at it; after the test it clears the property and stops the server.
 * The static helpers drive the app as a user would and wait by idling the main looper in a loop,
 * so replies from background threads get posted and handled. texts, shows and fieldError read what
 * the screen shows, and signIn stores the keys that logout clears.
 */
package pt.syvitix.app;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.net.RequestManager;
import backend.ApiServer;
import pt.syvitix.app.controller.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts a fresh stand-in API server for each test and points {@code backend.url} at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * A new server for each test, so data one test changes, such as profiles or answers, does not
     * reach the next.
     */
    protected ApiServer server;

    @Before
    public void startServer() {
        // Port 0 lets the system pick a free port, and url gives the address it took.
        server = ApiServer.start(0);
        System.setProperty("backend.url", server.url());
    }

    @After
    public void stopServer() {
        // Cleared in every case, because loseServer may have pointed the property elsewhere.
        System.clearProperty("backend.url");
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void await(String what, BooleanSupplier condition) {
        // The looper idles before each check, so a condition that is already true returns after
        // one pass. The 20 ms sleep between passes gives background threads time to deliver
        // replies.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper, background work included, for the given time. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Reuses await with a time condition, so the looper keeps idling for the whole period
        // instead of blocking.
        await("time to pass", () -> System.currentTimeMillis() > end);
    }

    /** Sends every later request to a closed port, so that each one fails. */
    protected static void loseServer() {
        // Only requests made after this call are affected. The server keeps running and is stopped
        // as usual after the test.
        System.setProperty("backend.url", "http://127.0.0.1:1");
    }

    /** The number of requests the app has queued so far. */
    protected static int requestsSent() {
        // Tests compare two readings, so only the difference between them matters.
        return RequestManager.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().a.get();
    }

    /** Starts MainActivity and opens the login screen from the "Made it" tab's card. */
    protected static MainActivity openLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Supplier<View> frame = () -> main.findViewById(R.id.frameRootMadIt);
        // Tab 2 holds the card with the login button.
        MainActivity.tabLayout.getTabAt(2).select();
        await("login card", () -> frame.get() != null && frame.get().findViewById(R.id.cardView) != null);
        frame.get().findViewById(R.id.btnEntrar).performClick();
        await("login screen", () -> frame.get().findViewById(R.id.tilEmail) != null);
        return main;
    }

    /** Stores a session the way the login does. */
    protected static void signIn(Context context, String token, String role) {
        // commit writes at once, so an activity built right after this reads the session.
        context.getSharedPreferences("DADOS", Context.MODE_PRIVATE).edit()
                .putString("api_token", token).putString("role", role).commit();
    }

    /** Fills the login form shown under the root and taps its button, as the user does. */
    protected static void submitLogin(View root, String email, String password) {
        ((TextView) root.findViewById(R.id.tietEmail)).setText(email);
        ((TextView) root.findViewById(R.id.tietPassword)).setText(password);
        root.findViewById(R.id.btnEntrar).performClick();
    }

    /** The texts of the shown text views under the root, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * Matches substrings, so a snackbar whose text has extra words still counts.
     */
    protected static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    /** The error a TextInputLayout shows under its field, or "" when none shows. */
    protected static String fieldError(View layout) {
        // Child 1 of the layout is taken as the error view. A missing or hidden one gives "".
        View error = ((ViewGroup) layout).getChildAt(1);
        return error == null || error.getVisibility() != View.VISIBLE ? "" : ((TextView) error).getText().toString();
    }

    /**
     * A hidden view hides its whole subtree, so its texts are skipped. Empty texts are left out,
     * and the rest are collected depth-first.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
