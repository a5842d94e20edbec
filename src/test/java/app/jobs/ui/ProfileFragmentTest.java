/*
 * Robolectric tests of MainActivity's tab 3. openTab() optionally signs in before building the
 * activity, selects the tab, waits for tilNome and, when signed in, for the stored name to load.
 * The static MainActivity.recordButton acts as the save control, and stored() reads back what the
 * server holds for the applicant. The tests cover the sign-in card, name validation and saving,
 * failure after loseServer(), and the camera permission flow into CropImageActivity with cancel
 * and upload. They also cover the storage permission flow into FilePickerActivity.
 */
package app.jobs.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nbsp.materialfilepicker.ui.FilePickerActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import pt.syvitix.app.AppTestBase;
import pt.syvitix.app.R;
import pt.syvitix.app.controller.MainActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Profile tab (MainActivity tab 3, ProfileFragment). */
public class ProfileFragmentTest extends AppTestBase {

    private static final String ANA = "ana.silva@mail.example";
    private MainActivity main;

    private View frame() {
        return main.findViewById(R.id.frameRootProfile);
    }

    private TextView name() {
        return frame().findViewById(R.id.tietNome);
    }

    private String stored(String key) {
        // Reads one field of the applicant record kept by server, so saves are checked where they
        // are stored rather than on screen.
        return server.applicant(ANA).get(key).getAsString();
    }

    private void openTab(boolean signedIn) {
        if (signedIn) {
            signIn(RuntimeEnvironment.getApplication(), "applicant-token-ana", "Applicant");
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.tabLayout.getTabAt(3).select();
        await("profile screen", () -> frame() != null && frame().findViewById(R.id.tilNome) != null);
        if (signedIn) {
            // The loaded name is the sign that the profile request has finished before a test
            // edits or saves.
            await("profile loaded", () -> name().getText().toString().equals("Ana Silva"));
        }
    }

    /** Waits for the avatar to show ana's stored photo: ana.png is 32 px wide, the placeholder ic_user 96. */
    private ImageView storedPhotoShown() {
        ImageView avatar = frame().findViewById(R.id.ivUser);
        // The type check alone could accept the placeholder, so the width of 32 is what separates
        // the stored photo from the 96 px placeholder.
        await("photo", () -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 32);
        return avatar;
    }

    @Test
    public void signedOutShowsSignInCardThatOpensLogin() {
        openTab(false);
        assertEquals(View.VISIBLE, frame().findViewById(R.id.cardView).getVisibility());
        assertEquals(View.GONE, frame().findViewById(R.id.constraintLayout).getVisibility());
        // The record button is hidden while signed out and VISIBLE once a profile is signed in.
        assertEquals(View.GONE, MainActivity.recordButton.getVisibility());
        frame().findViewById(R.id.btnEntrar).performClick();
        await("login screen", () -> frame().findViewById(R.id.tilEmail) != null);
    }

    @Test
    public void signedInLoadsNameEmailAndPhoto() {
        openTab(true);
        assertEquals(View.GONE, frame().findViewById(R.id.cardView).getVisibility());
        assertEquals(ANA, ((TextView) frame().findViewById(R.id.tvEmail)).getText().toString());
        assertEquals(View.VISIBLE, MainActivity.recordButton.getVisibility());
        storedPhotoShown();
        assertEquals(View.GONE, frame().findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void recordButtonSavesEditedNameButRejectsEmptyName() {
        openTab(true);
        // An editor takes the record button; Back builds the profile's view anew, which takes it again.
        frame().findViewById(R.id.btnSocial).performClick();
        await("social editor", () -> frame().findViewById(R.id.tietFacebook) != null);
        main.onBackPressed();
        await("profile again", () -> frame().findViewById(R.id.tietFacebook) == null
                && name().getText().toString().equals("Ana Silva"));
        name().setText("");
        MainActivity.recordButton.performClick();
        // The second child of tilNome is read as the view holding the validation error text.
        View error = ((ViewGroup) frame().findViewById(R.id.tilNome)).getChildAt(1);
        assertEquals(main.getString(R.string.nomeMalPreenchido), ((TextView) error).getText().toString());
        // A rejected save leaves the record button VISIBLE.
        assertEquals(View.VISIBLE, MainActivity.recordButton.getVisibility());

        name().setText("Ana Maria Silva");
        // Typing a name hides the error at once, before any save.
        assertEquals(View.GONE, error.getVisibility());
        MainActivity.recordButton.performClick();
        await("snackbar", () -> shows(main, main.getString(R.string.dadosAtualizadosComSucesso)));
        assertEquals("Ana Maria Silva", stored("name"));
        assertEquals(View.VISIBLE, MainActivity.recordButton.getVisibility());
    }

    @Test
    public void saveThatFailsSaysSoAndSaveBeforeTheProfileDoesNothing() {
        openTab(true);
        // From here requests fail; the save must show erroPedido and keep the record button.
        loseServer();
        MainActivity.recordButton.performClick();
        await("message", () -> shows(main, main.getString(R.string.erroPedido)));
        assertEquals(View.VISIBLE, MainActivity.recordButton.getVisibility());

        // The profile of a new screen cannot load: there is nothing to save.
        openTab(false);
        // A GONE progress bar marks the failed load of the new screen.
        await("load failed", () -> frame().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        name().setText("Ana");
        // With no profile loaded the click starts nothing: the progress bar stays GONE and the
        // stored name is unchanged.
        MainActivity.recordButton.performClick();
        assertEquals(View.GONE, frame().findViewById(R.id.progressBar).getVisibility());
        assertEquals("Ana Silva", stored("name"));
    }

    @Test
    public void avatarAsksForTheCameraAndOpensTheCropperOnlyWhenGranted() {
        openTab(true);
        String[] camera = {Manifest.permission.CAMERA};
        storedPhotoShown().performClick();
        // The camera permission has not been granted yet, so the click only requests CAMERA.
        assertArrayEquals(camera, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // The permission request itself sits in the started-for-result queue; taking it off lets
        // the assertNull below see only what the denial starts.
        shadowOf(main).getNextStartedActivityForResult();
        // Request code 1234 is the one the CV test sees in requestPermissions; a denial must start
        // no activity.
        main.onRequestPermissionsResult(1234, camera, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // The grant is recorded on the application before the result arrives, so a later
        // permission check also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        main.onRequestPermissionsResult(1234, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(CropImageActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void cancelledCropLeavesTheAvatarUsable() {
        // With CAMERA granted up front, the click goes straight to the cropper.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openTab(true);
        ImageView avatar = storedPhotoShown();
        avatar.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // A cancelled result with no data must leave the avatar enabled and no progress showing.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(avatar.isEnabled());
        assertEquals(View.GONE, frame().findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void avatarOpensCropperAndUploadsThePhoto() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openTab(true);
        // The stored photo loads first, so it cannot land over the preview afterwards.
        ImageView avatar = storedPhotoShown();
        avatar.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), request.intent.getComponent().getClassName());
        // The cropper is started with request code 203.
        assertEquals(203, request.requestCode);

        // Running the cropper on the same intent yields a real result code and result intent to
        // hand back to main.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        shadowOf(main).receiveResult(request.intent, shadowOf(cropper).getResultCode(),
                shadowOf(cropper).getResultIntent());
        // The avatar is disabled while the upload runs and enabled again when it ends, which the
        // await uses as the finish signal.
        assertEquals(false, avatar.isEnabled());
        await("upload", () -> avatar.isEnabled());
        // The stored path must have the form /uploads/photos/2-<digits>.png, for example
        // /uploads/photos/2-1700.png.
        assertTrue(stored("url_photo").matches("/uploads/photos/2-\\d+\\.png"));
        // The preview is the cropped image, 64 px wide.
        assertEquals(64, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, frame().findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void cvButtonAsksForPermissionThenOpensPdfPicker() {
        openTab(true);
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        frame().findViewById(R.id.btnCV).performClick();
        assertArrayEquals(read, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // The storage request uses the same code, 1234, as the camera flow.
        assertEquals(1234, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(read);
        main.onRequestPermissionsResult(1234, read, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The file picker is started with request code 1.
        assertEquals(1, picker.requestCode);

        // Granted: the picker opens at once.
        frame().findViewById(R.id.btnCV).performClick();
        assertEquals(FilePickerActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
