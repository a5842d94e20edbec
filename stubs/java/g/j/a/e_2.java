package g.j.a;

import com.otaliastudios.cameraview.CameraView;

/**
 * Stand-in for the camera library's task posted when a video is taken (part of the camera
 * stand-in): keeps the screen on while the recording lasts; the engine turns it off at the end.
 */
public class e_2 implements Runnable {

    private final CameraView view;

    public e_2(CameraView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setKeepScreenOn(true);
    }
}
