/*
 * Checks the logout confirmation reached from MainActivity's navigation drawer. The same confirm
 * helper opens the dialog twice, answered no and then yes. A stored session and a push user id are
 * set up before, then read back after each answer from shared preferences and from private static
 * PushNotifications fields reached by reflection.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.pusher.pushnotifications.PushNotifications;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Set;

import pt.syvitix.app.AppTestBase;
import pt.syvitix.app.R;
import pt.syvitix.app.controller.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's logout item asks to confirm; yes clears the session and push state and starts the main screen again. */
public class LogoutTest extends AppTestBase {

    /**
     * Callers pass null to get and set because these fields are static.
     */
    private static Field push(String name) throws Exception {
        Field field = PushNotifications.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static AlertDialog confirm(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.navView)).getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.logout_message), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void confirmNoKeepsSessionYesClearsTokenRoleAndPush() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "applicant-token-ana", "Applicant");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting a user id directly lets the test see logout put it back to null.
        push("userId").set(null, "2");
        SharedPreferences prefs = main.getSharedPreferences("DADOS", 0);

        AlertDialog dialog = confirm(main);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await("dismissed", () -> !dialog.isShowing());
        assertEquals("applicant-token-ana", prefs.getString("api_token", ""));
        assertEquals("Applicant", prefs.getString("role", ""));
        assertEquals("2", push("userId").get(null));
        // The interest must survive the no answer and be gone after yes.
        assertTrue(((Set<?>) push("interests").get(null)).contains("hello"));

        confirm(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The default "x" tells a stored empty string from a missing key, so the wait passes only
        // once the key holds "".
        await("token cleared", () -> prefs.getString("api_token", "x").isEmpty());
        assertEquals("", prefs.getString("role", "x"));
        assertNull(push("userId").get(null));
        assertFalse(((Set<?>) push("interests").get(null)).contains("hello"));
        // Yes finishes this activity and starts MainActivity anew.
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
