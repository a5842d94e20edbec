package g.j.a.q;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.otaliastudios.cameraview.CameraView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import g.j.a.b;
import g.j.a.o;

/**
 * Stand-in for the camera library's engine. A plain stand-in: with no camera, a "recording" writes a
 * small text file (start and end times) instead of a video, and reports start, end and the taken
 * video to the listeners of its view on the main thread.
 */
public class f_2 {

    /** Logger of the engine. */
    public static final Logger X = new Logger();

    /** Runs the engine's tasks (on the main thread here). */
    public final Worker a_4 = new Worker();

    private final CameraView view;
    private o.a recording;

    public f_2(CameraView view) {
        this.view = view;
    }

    void takeVideo(o.a stub, File file) {
        if (recording != null) {
            X.a(2, "takeVideo", "already recording");
            return;
        }
        try (FileWriter out = new FileWriter(file)) {
            out.write("stand-in video, started " + System.currentTimeMillis() + "\n");
        } catch (IOException e) {
            X.a(3, "takeVideo", e);
            return;
        }
        stub.file = file;
        recording = stub;
        view.A.post(new Runnable() {
            @Override
            public void run() {
                for (b listener : view.o) {
                    listener.b();
                }
            }
        });
    }

    /** Ends the recording in progress, if any, and reports its end and the taken video. */
    public void stopVideo() {
        if (recording == null) {
            return;
        }
        final o video = new o(recording);
        recording = null;
        try (FileWriter out = new FileWriter(video.a, true)) {
            out.write("ended " + System.currentTimeMillis() + "\n");
        } catch (IOException e) {
            X.a(3, "stopVideo", e);
        }
        view.A.post(new Runnable() {
            @Override
            public void run() {
                view.setKeepScreenOn(false);
                for (b listener : view.o) {
                    listener.a();
                }
                for (b listener : view.o) {
                    listener.c(video);
                }
            }
        });
    }

    /** Logs to the Android log: level 0 verbose, 1 info, 2 warning, 3 error. */
    public static final class Logger {
        public void a(int level, Object... parts) {
            Log.println(new int[] {Log.VERBOSE, Log.INFO, Log.WARN, Log.ERROR}[level], "CameraEngine",
                    Arrays.toString(parts));
        }
    }

    /** Posts tasks to the main thread. */
    public static final class Worker {
        /**
         * The main looper is used, whereas the library's WorkerHandler runs tasks on its own
         * background thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void b(Runnable task) {
            handler.post(task);
        }
    }
}
