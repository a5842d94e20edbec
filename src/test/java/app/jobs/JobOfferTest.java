/*
 * Robolectric tests of JobOfferFragment on MainActivity's home tab: the fields it shows and the
 * gates its apply button passes in order. Those gates are sign-in, profile photo, CV and then the
 * terms screen. main signs in an applicant first when given a token. tapFeatured and open bring up
 * an offer by tapping a featured row or by showing the fragment directly. confirm accepts the
 * dialog a gate raises. Uploads are driven by feeding activity results back into MainActivity, and
 * checked against the server's applicant record and the count of success snackbars.
 */
package app.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nbsp.materialfilepicker.ui.FilePickerActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import app.net.AppUtils;
import pt.syvitix.app.AppTestBase;
import pt.syvitix.app.R;
import pt.syvitix.app.controller.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The job offer and the gates of its apply button. */
public class JobOfferTest extends AppTestBase {

    private static final String RUI = "rui.costa@mail.example";

    private MainActivity main(String token) {
        // A null token leaves the activity signed out, as a guest.
        if (token != null) {
            signIn(RuntimeEnvironment.getApplication(), token, "Applicant");
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ViewGroup frame(MainActivity main) {
        return main.findViewById(R.id.frameRootHome);
    }

    /** Taps the featured job at this position on the home tab and waits for its offer. */
    private ViewGroup tapFeatured(MainActivity main, int position) {
        // position must be below the row count, so the row count is awaited first.
        await("featured jobs", () -> main.findViewById(R.id.rvVagas) != null
                && ((ViewGroup) main.findViewById(R.id.rvVagas)).getChildCount() > position);
        ((ViewGroup) main.findViewById(R.id.rvVagas)).getChildAt(position).performClick();
        // The reference view exists before the job arrives; a non-empty title shows that the job's
        // data has been bound.
        await("offer", () -> frame(main).findViewById(R.id.tvReferencia) != null
                && ((TextView) frame(main).findViewById(R.id.tvVaga)).length() > 0);
        return frame(main);
    }

    /** Opens the offer as JobClickListener does and waits for the job and the applicant. */
    private JobOfferFragment open(MainActivity main, int jobId) {
        Bundle args = new Bundle();
        args.putInt("id", jobId);
        args.putInt("frame", R.id.frameRootHome);
        JobOfferFragment offer = new JobOfferFragment();
        offer.setArguments(args);
        AppUtils.showFragment(main.getSupportFragmentManager(), offer, R.id.frameRootHome, false);
        // An empty apiToken means a guest, whose applicant is never fetched, so only the job is
        // awaited in that case.
        await("offer", () -> offer.job != null && (offer.apiToken.isEmpty() || offer.applicant != null));
        return offer;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Checks the latest dialog's message and presses its positive button. */
    private static void confirm(MainActivity main, int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("dialog closed", () -> !dialog.isShowing());
    }

    private static long snackbars(MainActivity main) {
        // Counts the views under the content root that show the success message, so each upload's
        // snackbar raises the count by one.
        return texts(main.findViewById(android.R.id.content)).stream()
                .filter(main.getString(R.string.dadosAtualizadosComSucesso)::equals).count();
    }

    @Test
    public void tappedFeaturedJobShowsItsFieldsAndCompany() {
        MainActivity main = main(null);
        View offer = tapFeatured(main, 0);

        assertEquals("Programador Java", text(offer, R.id.tvVaga));
        assertEquals("Full-time", text(offer, R.id.tvTempo));
        assertEquals("Lisboa / Portugal", text(offer, R.id.tvLocalizacao));
        assertEquals("Lisboa / Portugal", text(offer, R.id.tvLocalizacao2));
        assertEquals("ACME-01", text(offer, R.id.tvReferencia));
        // Salary is written as the minimum and maximum joined by " - ".
        assertEquals("1400 - 2000", text(offer, R.id.tvSalario));
        assertEquals("IT", text(offer, R.id.tvFuncao));
        assertEquals("> 2 years", text(offer, R.id.tvExperiencia));
        assertEquals("Licenciatura", text(offer, R.id.tvQualificacao));
        assertEquals("Indiferente", text(offer, R.id.tvGenero));
        assertEquals("Desenvolvimento de serviços Java.", text(offer, R.id.tvDescricao));
        assertEquals("Java, SQL", text(offer, R.id.tvConhecimentos));
        assertEquals("Engenharia Informática", text(offer, R.id.tvEducacao));
        assertEquals("Teletrabalho parcial", text(offer, R.id.tvOutros));
        assertEquals("Acme Tecnologia", text(offer, R.id.tvEmpresa));
        assertEquals("www.acme.example", text(offer, R.id.tvSite));
        assertEquals("+351 210 000 001", text(offer, R.id.tvContato));
        assertEquals("geral@acme.example", text(offer, R.id.tvEmail));
        assertEquals(main.getString(R.string.candidatar), text(offer, R.id.btnCandidatar));
        assertEquals(View.GONE, offer.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void anonymousJobShowsPlaceholderAndNoContacts() {
        MainActivity main = main(null);
        // Row 3 is an anonymous offer: the company name is replaced and site, phone and email stay
        // empty.
        View offer = tapFeatured(main, 3);

        assertEquals("Consultor de Recrutamento", text(offer, R.id.tvVaga));
        assertEquals(main.getString(R.string.ofertaAnonima), text(offer, R.id.tvEmpresa));
        assertEquals("", text(offer, R.id.tvSite) + text(offer, R.id.tvContato) + text(offer, R.id.tvEmail));
    }

    @Test
    public void zeroSalaryAndMissingFieldsShowEmpty() {
        MainActivity main = main(null);
        open(main, 3);
        // A zero or missing maximum leaves the part after " - " empty, giving "1200 - ".
        assertEquals("1200 - ", text(frame(main), R.id.tvSalario));
        assertEquals("", text(frame(main), R.id.tvExperiencia) + text(frame(main), R.id.tvOutros));
    }

    @Test
    public void appliedJobIsLabelledAndOnlyAnUnappliedOneOpensTheTerms() {
        MainActivity main = main("applicant-token-ana");
        JobOfferFragment applied = open(main, 1);
        // Job 1 is one this applicant has already applied to, so the button is relabelled and
        // tapping it opens nothing.
        assertEquals(main.getString(R.string.jaSeCandidatou), applied.applyButton.getText().toString());
        applied.applyButton.performClick();
        // Idling runs anything the tap posted before the test looks for the terms button.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(frame(main).findViewById(R.id.btnAceitar));
        assertTrue(frame(main).findViewById(R.id.tvVaga) != null);

        JobOfferFragment fresh = open(main, 9);
        assertEquals(main.getString(R.string.candidatar), fresh.applyButton.getText().toString());
        fresh.applyButton.performClick();
        await("terms", () -> frame(main).findViewById(R.id.btnAceitar) != null);
        // For this applicant on job 9 no gate raises a dialog; the terms open directly.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void applyBeforeTheApplicantLoadsDoesNothing() {
        // A session the server no longer knows: the job loads, the applicant never does.
        MainActivity main = main("applicant-token-expired");
        // The pause lets the applicant request fail before apply is tapped.
        View offer = tapFeatured(main, 1);
        settle(300);
        // A tap while the applicant is still null raises no dialog and leaves the progress bar
        // hidden.
        offer.findViewById(R.id.btnCandidatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, offer.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void backBeforeTheJobLoadsLeavesTheHomeTab() {
        MainActivity main = main("applicant-token-rui");
        await("featured jobs", () -> main.findViewById(R.id.rvVagas) != null
                && ((ViewGroup) main.findViewById(R.id.rvVagas)).getChildCount() > 0);
        ((ViewGroup) main.findViewById(R.id.rvVagas)).getChildAt(0).performClick();
        // The offer opens at once, and Back closes it before its job has come.
        ((f.m.a.j_2) main.getSupportFragmentManager()).executePendingTransactions();
        // Back arrives before the job does; the late reply must not bring the offer back over the
        // home list.
        main.onBackPressed();
        settle(300);
        assertTrue(main.findViewById(R.id.rvVagas).isShown());
    }

    @Test
    public void aResumedOfferFetchesTheApplicantOncePerCvBroadcast() throws Exception {
        // The CV is written to app storage so that the simulated picker result points at a real
        // file.
        File cv = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cv.pdf");
        Files.write(cv.toPath(), "%PDF-1.4 cv".getBytes());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        signIn(RuntimeEnvironment.getApplication(), "applicant-token-rui", "Applicant");
        MainActivity main = controller.setup().get();
        open(main, 9);
        int requests = requestsOnCvUpload(main, cv);
        // After a pause and resume, one upload must still lead to the same number of requests, so
        // the offer reacts to each CV broadcast once.
        controller.pause().resume();
        assertEquals(requests, requestsOnCvUpload(main, cv));
    }

    /** Uploads the CV as the activity does with the picker's result; returns the requests it led to. */
    private int requestsOnCvUpload(MainActivity main, File cv) {
        int sent = requestsSent();
        // Request code 1 with a result_file_path extra is the result the PDF picker returns, as in
        // the photo and CV test.
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result_file_path", cv.getPath()));
        // Half a second lets the upload and every fetch it triggers finish before the requests are
        // counted.
        settle(500);
        return requestsSent() - sent;
    }

    @Test
    public void guestIsAskedToSignInAndLoginOpensInTheSameFrame() {
        MainActivity main = main(null);
        JobOfferFragment offer = open(main, 9);
        offer.applyButton.performClick();
        // A guest tapping apply gets the sign-in dialog; accepting it replaces the offer with the
        // login screen in the home frame.
        confirm(main, R.string.semLogin);

        await("login", () -> frame(main).findViewById(R.id.btnEntrar) != null);
        assertNull(frame(main).findViewById(R.id.tvVaga));

        // Signed in, the login goes back to the offer, which reads the new session: the next gate.
        submitLogin(frame(main), "ana.silva@mail.example", "ana12345");
        // After login, the same fragment instance is back and has loaded the applicant, so the
        // next tap reaches the later gates.
        await("offer again", () -> frame(main).findViewById(R.id.btnCandidatar) != null && offer.applicant != null);
        offer.applyButton.performClick();
        await("terms", () -> frame(main).findViewById(R.id.btnAceitar) != null);
    }

    @Test
    public void photoGateComesBeforeCvGateAndBothUploads() throws Exception {
        // The file picker lists external storage, so both files are put there; only cv.pdf may
        // show up in it, as checked below.
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        Files.write(new File(storage, "cv.pdf").toPath(), "%PDF-1.4 cv".getBytes());
        Files.write(new File(storage, "photo.png").toPath(), new byte[] {1, 2});
        MainActivity main = main("applicant-token-rui");
        // An offer closed with Back does not react to the CV broadcast below.
        open(main, 9);
        // This first offer is closed before any upload, so it must not take part in what follows.
        main.onBackPressed();

        // No photo: the cropper opens from the offer and its result is uploaded.
        JobOfferFragment offer = open(main, 9);
        offer.applyButton.performClick();
        // With no photo, the photo dialog comes first, before any check of the CV.
        confirm(main, R.string.temCarregarFoto);
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The cropper's own result is handed to MainActivity as if the cropper had finished.
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The photo is stored and one success snackbar has shown, while the CV is still missing.
        await("photo stored", () -> !server.applicant(RUI).get("url_photo").isJsonNull() && snackbars(main) == 1);
        assertTrue(server.applicant(RUI).get("url_curriculum").isJsonNull());

        // The offer fetches the applicant again: with a photo, the CV is missing, and the activity
        // opens the PDF picker and uploads the pick.
        await("applicant refetched", () -> !offer.applicant.photoUrl.equals("null"));
        // With a photo now present, the same button stops at the CV dialog.
        offer.applyButton.performClick();
        confirm(main, R.string.temCarregarCurriculo);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick.intent).setup().get();
        // The picker's rows sit two levels under its content root; only cv.pdf is listed, not
        // photo.png.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(1, rows.getChildCount());
        assertEquals("cv.pdf", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(0).performClick();
        // The picker's result for the tapped row is handed to MainActivity, which uploads the
        // file.
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The CV upload shows the second success snackbar.
        await("cv stored", () -> !server.applicant(RUI).get("url_curriculum").isJsonNull() && snackbars(main) == 2);

        // The broadcast makes the offer fetch the applicant again: now the terms open.
        await("applicant refetched", () -> !offer.applicant.curriculumUrl.equals("null"));
        offer.applyButton.performClick();
        await("terms", () -> frame(main).findViewById(R.id.btnAceitar) != null);
    }
}
