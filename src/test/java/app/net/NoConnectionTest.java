/*
 * Robolectric tests that no request leaves the app while it is offline. goOffline() sets a
 * disconnected Wi-Fi NetworkInfo as the ConnectivityManager's active network.
 * assertNoInternetDialog() checks that the latest AlertDialog is showing the semInternet message.
 * One test goes offline before MainActivity starts and expects no jobs with the progress bar still
 * VISIBLE. The other signs in, loads the profile online, goes offline, then saves and expects the
 * stored name unchanged.
 */
package app.net;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import pt.syvitix.app.AppTestBase;
import pt.syvitix.app.R;
import pt.syvitix.app.controller.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A request made offline shows the "no internet" dialog and sends nothing. */
public class NoConnectionTest extends AppTestBase {

    private static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are Wi-Fi type, subtype 0 and available true, with both states
        // DISCONNECTED, so the active network exists but is not connected.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    private static void assertNoInternetDialog(Context context) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.semInternet), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void startingOfflineShowsTheDialogAndLoadsNoJobs() {
        goOffline();
        // The count is read before the activity starts so that a request made during start would
        // raise it.
        int sent = requestsSent();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNoInternetDialog(activity);
        assertEquals(sent, requestsSent());
        // After a settle, the list is still empty and the progress bar still VISIBLE, so no load
        // ran.
        settle(300);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.rvVagas)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void savingOfflineShowsTheDialogAndLeavesTheServerUnchanged() {
        signIn(RuntimeEnvironment.getApplication(), "applicant-token-ana", "Applicant");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.tabLayout.getTabAt(3).select();
        await("profile", () -> activity.findViewById(R.id.tietNome) != null
                && "Ana Silva".equals(((EditText) activity.findViewById(R.id.tietNome)).getText().toString()));

        // The connection drops only after the profile has loaded, so only the save happens
        // offline.
        goOffline();
        int sent = requestsSent();
        ((EditText) activity.findViewById(R.id.tietNome)).setText("Ana Offline");
        activity.findViewById(R.id.ibGravar).performClick();

        assertNoInternetDialog(activity);
        assertEquals(sent, requestsSent());
        settle(300);
        // The stored name is still the loaded one, not the offline edit.
        assertEquals("Ana Silva", server.applicant("ana.silva@mail.example").get("name").getAsString());
    }
}
