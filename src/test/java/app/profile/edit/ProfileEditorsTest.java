/*
 * Opens the applicant's Profile tab in MainActivity, taps an editor button and waits for that
 * editor's spinner to get its list from the server. The test then changes fields and saves through
 * MainActivity.recordButton. Each save is checked by reading the applicant's record back from the
 * test server with stored, not from the screen. open must run first: it sets controller and main,
 * which frame, save and the tests all use.
 */
package app.profile.edit;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import pt.syvitix.app.AppTestBase;
import pt.syvitix.app.R;
import pt.syvitix.app.controller.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The profile editors, opened from the Profile tab and saved with the record button. */
public class ProfileEditorsTest extends AppTestBase {

    /**
     * Kept so that a test can pause and resume the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private View frame() {
        return main.findViewById(R.id.frameRootProfile);
    }

    /**
     * Reads the server's record, so the assertions see what the save actually sent. A JSON null
     * comes back as null.
     */
    private String stored(String key) {
        JsonElement value = server.applicant("ana.silva@mail.example").get(key);
        return value.isJsonNull() ? null : value.getAsString();
    }

    /** Opens ana's profile, taps the editor's button and waits for the spinner's server list. */
    private Spinner open(int button, int spinner) {
        // Tab 3 is Profile. A name field with text shows the profile has loaded, so the editor
        // opens over filled data.
        signIn(RuntimeEnvironment.getApplication(), "applicant-token-ana", "Applicant");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        MainActivity.tabLayout.getTabAt(3).select();
        await("profile", () -> frame() != null && frame().findViewById(R.id.tietNome) != null
                && ((TextView) frame().findViewById(R.id.tietNome)).getText().length() > 0);
        frame().findViewById(button).performClick();
        // Waiting for more than one item means the test acts only after the server list is in the
        // spinner.
        await("list", () -> frame().findViewById(spinner) != null
                && ((Spinner) frame().findViewById(spinner)).getCount() > 1);
        return frame().findViewById(spinner);
    }

    /**
     * Waits first for the server to hold the changed key's value, then for the success snackbar.
     * The test checks the untouched keys after this returns.
     */
    private void save(String key, String value) {
        MainActivity.recordButton.performClick();
        await(key + " saved", () -> value.equals(stored(key)));
        await("snackbar", () -> shows(main, main.getString(R.string.dadosAtualizadosComSucesso)));
    }

    @Test
    public void personalDataSavesNationalityGenderAndPickedBirthDate() {
        Spinner nationality = open(R.id.btnBasica, R.id.spnNacionalidade);
        // Portuguesa is selected at first because it comes from the stored profile.
        assertEquals("Portuguesa", nationality.getSelectedItem());
        // Position 2 is saved as Espanhola, which save then checks.
        nationality.setSelection(2);
        ((Spinner) frame().findViewById(R.id.spnGenero)).setSelection(1);
        frame().findViewById(R.id.tietDataNascimento).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from 0, so month 2 is March and the field shows 1990/03/07.
        picker.updateDate(1990, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView birth = frame().findViewById(R.id.tietDataNascimento);
        await("picked date", () -> birth.getText().toString().equals("1990/03/07"));

        save("citizenship", "Espanhola");
        assertEquals("1990/03/07", stored("date_birth"));
        // Gender position 1 is stored as Male. current_location was not touched and keeps Lisboa.
        assertEquals("Male", stored("gender"));
        assertEquals("Lisboa", stored("current_location"));
    }

    @Test
    public void personalDataListsEachNationalityOnceAfterAResume() {
        Spinner nationality = open(R.id.btnBasica, R.id.spnNacionalidade);
        assertEquals(3, nationality.getCount());
        // Pausing and resuming loads the lists again. A count still at 3, with the selection kept,
        // shows the reload replaces entries instead of adding them twice.
        controller.pause().resume();
        // A hidden progressBar marks the reload as done.
        await("list again", () -> frame().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(3, nationality.getCount());
        assertEquals("Portuguesa", nationality.getSelectedItem());
    }

    @Test
    public void contactSaveThatFailsSaysSo() {
        open(R.id.btnContato, R.id.spnPais);
        // From here on requests go to a closed port, so the save fails.
        loseServer();
        MainActivity.recordButton.performClick();
        await("message", () -> shows(main, main.getString(R.string.erroPedido)));
        assertFalse(shows(main, main.getString(R.string.dadosAtualizadosComSucesso)));
        // The record button stays visible after the failure, so the user can try again.
        assertEquals(View.VISIBLE, MainActivity.recordButton.getVisibility());
    }

    @Test
    public void contactKeepsStoredValueOfBlankInputs() {
        Spinner country = open(R.id.btnContato, R.id.spnPais);
        assertEquals("Portugal", country.getSelectedItem());
        // Position 2 is stored as Espanha.
        country.setSelection(2);
        ((TextView) frame().findViewById(R.id.tietTelefone)).setText("");
        ((TextView) frame().findViewById(R.id.tietCodigoPostal)).setText("1000-001");

        // The telephone was blanked, yet the stored 912345678 stays, and the city, not edited,
        // stays Lisboa.
        save("postal_code", "1000-001");
        assertEquals("Espanha", stored("country"));
        assertEquals("912345678", stored("telephone"));
        assertEquals("Lisboa", stored("city"));
    }

    /**
     * AppUtils.isEnglish is read once, when the class loads: instrumenting its package gives this
     * test a Robolectric sandbox (class loader) of its own, where it loads under pt.
     */
    @Test
    @Config(qualifiers = "pt", instrumentedPackages = "app.net")
    public void professionalSavesRoleByIdAndExperienceInEnglish() {
        // Under the pt qualifier the labels are Portuguese. Position 1 holds the stored role.
        Spinner area = open(R.id.btnProfissional, R.id.spnArea);
        assertEquals(1, area.getSelectedItemPosition());
        assertEquals("Logística", area.getItemAtPosition(2));
        // Position 2 is saved by its id, as job_role_id "2", not by its label.
        area.setSelection(2);
        Spinner experience = frame().findViewById(R.id.spnExperiencia);
        // Position 3 shows the Portuguese label. The value stored is the English one, checked
        // after the save.
        experience.setSelection(3);
        assertEquals("> 4 anos", experience.getSelectedItem());

        save("job_role_id", "2");
        assertEquals("> 4 years", stored("job_experience"));
        assertEquals("Programadora", stored("job_title"));
    }
}
