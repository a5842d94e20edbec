/*
 * Robolectric tests of the login screen. Each test opens it with openLogin and submits it with
 * submitLogin. It then checks the field errors, snackbars, the enabled state of the buttons, the
 * values stored in the "DADOS" preferences and where navigation leads. The frame, error and login
 * helpers all work through the "Made it" tab's root frame, and each test assigns main before using
 * them.
 */
package app.auth;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pusher.pushnotifications.PushNotifications;

import org.junit.Test;

import java.lang.reflect.Field;

import pt.syvitix.app.AppTestBase;
import pt.syvitix.app.R;
import pt.syvitix.app.controller.MainActivity;
import pt.syvitix.app.controller.ProActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginFragment, reached from the "Made it" tab's login card. */
public class LoginTest extends AppTestBase {

    private MainActivity main;

    private View frame() {
        return main.findViewById(R.id.frameRootMadIt);
    }

    /**
     * The assertions expect fieldError to give an empty string for a field that shows no error.
     */
    private String error(int layout) {
        return fieldError(frame().findViewById(layout));
    }

    private void login(String email, String password) {
        submitLogin(frame(), email, password);
    }

    @Test
    public void invalidEmailThenShortPasswordShowFieldErrors() {
        main = openLogin();
        // The malformed email is rejected, while the eight-character password passes, so only the
        // email field carries an error.
        login("ana.silva", "ana12345");
        assertEquals(main.getString(R.string.emailMalPreenchido), error(R.id.tilEmail));
        assertEquals("", error(R.id.tilPassword));

        // Five characters fail the password length check. The button stays enabled because no
        // request is sent.
        login("ana.silva@mail.example", "ana12");
        assertEquals("", error(R.id.tilEmail));
        assertEquals(main.getString(R.string.passwordMalPreenchida), error(R.id.tilPassword));
        assertTrue(frame().findViewById(R.id.btnEntrar).isEnabled());
    }

    @Test
    public void wrongPasswordShowsSnackbarAndReenablesButton() {
        main = openLogin();
        login("ana.silva@mail.example", "wrong-pass");
        // The button is disabled while the request is in flight and enabled again after the
        // failure snackbar; no token is stored.
        assertTrue(!frame().findViewById(R.id.btnEntrar).isEnabled());
        await("snackbar", () -> shows(main, main.getString(R.string.emailPasswordMalInseridos)));
        assertTrue(frame().findViewById(R.id.btnEntrar).isEnabled());
        assertEquals("", main.getSharedPreferences("DADOS", Context.MODE_PRIVATE).getString("api_token", ""));
    }

    @Test
    public void companyAccountGoesToProActivity() {
        main = openLogin();
        login("rh@acme.example", "acme2024");
        // A company account finishes MainActivity and starts ProActivity, and its role is saved in
        // the preferences.
        await("finish", () -> main.isFinishing());
        assertEquals(ProActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Company", main.getSharedPreferences("DADOS", Context.MODE_PRIVATE).getString("role", ""));
    }

    @Test
    public void applicantSubscribesToPushAndGoesBack() throws Exception {
        // Clears the push library so the userId read at the end can only come from this login.
        PushNotifications.clearAllState();
        main = openLogin();
        login("ana.silva@mail.example", "ana12345");
        // An applicant login pops the form back to the login card instead of finishing the
        // activity.
        await("back to the login card", () -> frame().findViewById(R.id.tilEmail) == null
                && frame().findViewById(R.id.cardView) != null);
        assertEquals("applicant-token-ana",
                main.getSharedPreferences("DADOS", Context.MODE_PRIVATE).getString("api_token", ""));
        // userId is a private static field, so it is read by reflection and compared with the id
        // expected for this account.
        Field userId = PushNotifications.class.getDeclaredField("userId");
        userId.setAccessible(true);
        assertEquals("2", userId.get(null));
        assertTrue(!main.isFinishing());
    }

    @Test
    public void passwordRecoveryChecksEmailThenPostsAndShowsSnackbar() {
        main = openLogin();
        ((TextView) frame().findViewById(R.id.tietEmail)).setText("ana@");
        // "ana@" fails the email check, so nothing is posted and the button stays enabled.
        frame().findViewById(R.id.btnEsquecime).performClick();
        assertEquals(main.getString(R.string.emailMalPreenchido), error(R.id.tilEmail));
        assertTrue(frame().findViewById(R.id.btnEsquecime).isEnabled());

        ((TextView) frame().findViewById(R.id.tietEmail)).setText("ana.silva@mail.example");
        frame().findViewById(R.id.btnEsquecime).performClick();
        // The button is disabled while the recovery request runs and comes back after the
        // confirmation snackbar.
        assertTrue(!frame().findViewById(R.id.btnEsquecime).isEnabled());
        await("snackbar", () -> shows(main, main.getString(R.string.emailRecuperacaoEnviado)));
        assertTrue(frame().findViewById(R.id.btnEsquecime).isEnabled());
    }
}
