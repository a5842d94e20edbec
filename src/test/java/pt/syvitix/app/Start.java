/*
 * Starts the program without a device. It launches the ApiServer on the port given as the first
 * argument, or on a free port, sets backend.url, chooses Robolectric's graphics mode, and runs the
 * Screen test through JUnitCore so the app runs in a Robolectric sandbox. Failures print their
 * traces, and the exit code is 0 only when Screen passed.
 */
package pt.syvitix.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.ApiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import pt.syvitix.app.controller.MainActivity;

/**
 * The start of the program: serves the stand-in API server on a local port, points
 * {@code backend.url} at it, launches MainActivity under Robolectric (the host), prints the texts
 * on screen and saves the screen as target/screen.png where Robolectric has native graphics.
 * Run it with {@code mvn -q test-compile exec:exec}.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        ApiServer server = ApiServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("backend.url", server.url());
        System.out.println("API server stand-in at " + server.url());
        // Robolectric's native graphics (a real PNG) ships for Linux on x86-64 only.
        String arch = System.getProperty("os.arch").matches("amd64|x86_64") ? "x86_64" : "aarch64";
        boolean nativeGraphics = Start.class.getClassLoader()
                .getResource("native/linux/" + arch + "/librobolectric-nativeruntime.so") != null;
        // Set before the run starts, so Screen runs in this mode and can read it back.
        System.setProperty("robolectric.graphicsMode", nativeGraphics ? "NATIVE" : "LEGACY");
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs the app inside Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    public static class Screen {

        @Test
        public void show() throws Exception {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Three seconds give the first screen's requests time to reply before the texts are
            // read.
            AppTestBase.settle(3000);
            View root = activity.getWindow().getDecorView();
            System.out.println("Texts on screen:");
            AppTestBase.texts(root).forEach(text -> System.out.println("  " + text));
            if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                System.out.println("No native graphics on this machine: the screen is not saved as a PNG.");
                return;
            }
            // The window has no real display, so it is measured and laid out at a fixed 480 by 800
            // pixels and drawn into a bitmap of the same size.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to target/screen.png");
        }
    }
}
