/*
 * Robolectric tests of the registration form. openRegister moves from the login screen to the
 * form. submit fills the four fields, taps register and joins the four field errors into one
 * string. The tests compare that string and also check snackbars, the stored token, the push user
 * id and the next activity. Server state is read through AppTestBase's server, and pushUserId
 * reads the push library's static userId by reflection.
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RegisterFragment, reached from LoginFragment's register button on the "Made it" tab. */
public class RegisterTest extends AppTestBase {

    private MainActivity main;

    private View frame() {
        return main.findViewById(R.id.frameRootMadIt);
    }

    /**
     * The register button on the login screen opens the form in the same frame; the name layout
     * appearing shows the form is ready.
     */
    private void openRegister() {
        main = openLogin();
        frame().findViewById(R.id.btnRegistar).performClick();
        await("register screen", () -> frame().findViewById(R.id.tilNome) != null);
    }

    /** Fills name, email, password and repeat, then taps register; returns the errors shown. */
    private String submit(String... values) {
        // The text fields and the error layouts below are listed in the same order, so values[i]
        // lines up with the i-th error. Fewer than four values throws.
        int[] fields = {R.id.tietNome, R.id.tietEmail, R.id.tietPassword, R.id.tietPasswordRepetir};
        StringBuilder errors = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            ((TextView) frame().findViewById(fields[i])).setText(values[i]);
        }
        frame().findViewById(R.id.btnRegistar).performClick();
        for (int id : new int[] {R.id.tilNome, R.id.tilEmail, R.id.tilPassword, R.id.tilPasswordRepetir}) {
            String error = fieldError(frame().findViewById(id));
            // Each field adds its error, or "-", followed by "|", so a form with no errors gives
            // "-|-|-|-|".
            errors.append(error.isEmpty() ? "-" : error).append('|');
        }
        return errors.toString();
    }

    @Test
    public void checksNameEmailPasswordRepeatAndMatchInOrder() {
        openRegister();
        String name = main.getString(R.string.nomeMalPreenchido);
        String email = main.getString(R.string.emailMalPreenchido);
        String length = main.getString(R.string.passwordMalPreenchida);
        String match = main.getString(R.string.passwordsNaoCoincidem);

        // Only the first failing check is shown: the empty name is reported and the bad email is
        // not.
        assertEquals(name + "|-|-|-|", submit("", "bad", "123", "1"));
        assertEquals("-|" + email + "|-|-|", submit("Zé", "bad", "123", "1"));
        // A five-character password fails the length check. On the next line, a six-character
        // password with a five-character repeat fails the same check on the repeat field.
        assertEquals("-|-|" + length + "|-|", submit("Zé", "ze@mail.example", "12345", "1"));
        assertEquals("-|-|-|" + length + "|", submit("Zé", "ze@mail.example", "123456", "12345"));
        // Two valid but different passwords put the mismatch message on both password fields.
        assertEquals("-|-|" + match + "|" + match + "|", submit("Zé", "ze@mail.example", "123456", "654321"));
        assertTrue(frame().findViewById(R.id.btnRegistar).isEnabled());
    }

    @Test
    public void usedEmailShowsSnackbarAndReenablesButton() {
        openRegister();
        submit("Ana", "ana.silva@mail.example", "segredo1", "segredo1");
        await("snackbar", () -> shows(main, main.getString(R.string.emailJaAssociado)));
        assertTrue(frame().findViewById(R.id.btnRegistar).isEnabled());
        // The existing account keeps its stored name; the submitted "Ana" does not replace it.
        assertEquals("Ana Silva", server.applicant("ana.silva@mail.example").get("name").getAsString());
    }

    /** The user id the push stand-in was given, or null. */
    private static Object pushUserId() {
        try {
            Field userId = PushNotifications.class.getDeclaredField("userId");
            userId.setAccessible(true);
            return userId.get(null);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field becomes a test failure instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Waits, with the main looper held, until the server has made the account. */
    private void accountMade(String email) throws InterruptedException {
        // Polls up to 500 times at 20 ms each, about 10 seconds, and returns quietly if the
        // account never appears. The main looper does not run meanwhile, so the app cannot react
        // to the reply yet.
        for (int i = 0; i < 500 && server.applicant(email) == null; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void failedPushSubscriptionBringsTheFormBackWithAMessage() throws Exception {
        openRegister();
        submit("Zé Novo", "ze@mail.example", "segredo1", "segredo1");
        accountMade("ze@mail.example");
        // The server is removed once the account exists, so the step after account creation fails
        // when the looper runs again.
        loseServer();
        await("form back", () -> frame().findViewById(R.id.btnRegistar).isEnabled());
        assertTrue(shows(main, main.getString(R.string.erroPedido)));
        // After the failure the progress bar must be hidden again.
        assertEquals(View.GONE, frame().findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void leavingWhileSubscribingToPushStaysOnTheLoginScreen() {
        PushNotifications.clearAllState();
        openRegister();
        submit("Zé Novo", "ze@mail.example", "segredo1", "segredo1");
        await("token stored", () -> !main.getSharedPreferences("DADOS", Context.MODE_PRIVATE).getString("api_token", "").isEmpty());
        // Back is pressed after the token is stored but before the push user id is set.
        main.onBackPressed();
        await("subscribed", () -> pushUserId() != null);
        // Leaves time for any late navigation; the register form must still be shown and the
        // activity must not be finishing.
        settle(100);
        assertTrue(frame().findViewById(R.id.btnRegistar) != null && !main.isFinishing());
    }

    @Test
    public void successStoresTokenAndSubscribesToPush() {
        PushNotifications.clearAllState();
        openRegister();
        submit("Zé Novo", "ze@mail.example", "segredo1", "segredo1");
        // A successful registration finishes the activity and starts a new MainActivity, checked
        // below.
        await("restart", () -> main.isFinishing());
        assertEquals("Zé Novo", server.applicant("ze@mail.example").get("name").getAsString());
        assertTrue(!main.getSharedPreferences("DADOS", Context.MODE_PRIVATE).getString("api_token", "").isEmpty());
        // The push user id must equal the server's id for the new applicant, compared as a string.
        assertEquals(server.applicant("ze@mail.example").get("id").getAsString(), pushUserId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
