package app.auth;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pusher.pushnotifications.PushNotifications;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import pt.syvitix.app.AppTestBase;
import pt.syvitix.app.R;
import pt.syvitix.app.controller.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: RegisterFragment, reached from LoginFragment's register button on the "Made it" tab. */
public class RegisterTest extends AppTestBase {

    private MainActivity main;

    private View frame() {
        return main.findViewById(R.id.frameRootMadIt);
    }

    private void openRegister() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.tabLayout.g(2).a();
        await("login card", () -> frame() != null && frame().findViewById(R.id.cardView) != null);
        frame().findViewById(R.id.btnEntrar).performClick();
        await("login screen", () -> frame().findViewById(R.id.btnRegistar) != null);
        frame().findViewById(R.id.btnRegistar).performClick();
        await("register screen", () -> frame().findViewById(R.id.tilNome) != null);
    }

    /** Fills name, email, password and repeat, then taps register; returns the errors shown. */
    private String submit(String... values) {
        int[] fields = {R.id.tietNome, R.id.tietEmail, R.id.tietPassword, R.id.tietPasswordRepetir};
        StringBuilder errors = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            ((TextView) frame().findViewById(fields[i])).setText(values[i]);
        }
        frame().findViewById(R.id.btnRegistar).performClick();
        for (int id : new int[] {R.id.tilNome, R.id.tilEmail, R.id.tilPassword, R.id.tilPasswordRepetir}) {
            String error = fieldError(frame().findViewById(id));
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

        assertEquals(name + "|-|-|-|", submit("", "bad", "123", "1"));
        assertEquals("-|" + email + "|-|-|", submit("Zé", "bad", "123", "1"));
        assertEquals("-|-|" + length + "|-|", submit("Zé", "ze@mail.example", "12345", "1"));
        assertEquals("-|-|-|" + length + "|", submit("Zé", "ze@mail.example", "123456", "12345"));
        assertEquals("-|-|" + match + "|" + match + "|", submit("Zé", "ze@mail.example", "123456", "654321"));
        assertTrue(frame().findViewById(R.id.btnRegistar).isEnabled());
    }

    @Test
    public void usedEmailShowsSnackbarAndReenablesButton() {
        openRegister();
        submit("Ana", "ana.silva@mail.example", "segredo1", "segredo1");
        await("snackbar", () -> shows(main, main.getString(R.string.emailJaAssociado)));
        assertTrue(frame().findViewById(R.id.btnRegistar).isEnabled());
        assertEquals("Ana Silva", server.applicant("ana.silva@mail.example").get("name").getAsString());
    }

    @Test
    public void successStoresTokenAndSubscribesToPush() throws Exception {
        PushNotifications.clearAllState();
        openRegister();
        submit("Zé Novo", "ze@mail.example", "segredo1", "segredo1");
        await("restart", () -> main.isFinishing());
        assertEquals("Zé Novo", server.applicant("ze@mail.example").get("name").getAsString());
        assertTrue(!main.getSharedPreferences("DADOS", Context.MODE_PRIVATE).getString("api_token", "").isEmpty());
        Field userId = PushNotifications.class.getDeclaredField("userId");
        userId.setAccessible(true);
        assertEquals(server.applicant("ze@mail.example").get("id").getAsString(), userId.get(null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
