package com.otaliastudios.cameraview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import g.j.a.p.h_2;
import g.j.a.q.f_2;

/**
 * Stand-in for the camera view of the camera library. It is a plain stand-in: there is no camera,
 * no preview and no real video; its engine {@link #l} "records" by writing a small file, and the
 * listeners {@link #o} hear of the start, the end and the taken video as with a camera.
 */
public class CameraView extends FrameLayout {

    /** The engine that runs the recordings of this view. */
    public final f_2 l;
    /** Main-thread handler. */
    public final Handler A = new Handler(Looper.getMainLooper());
    /** Listeners of the recordings. */
    public final List<g.j.a.b> o = new CopyOnWriteArrayList<>();

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        l = new f_2(this);
    }

    /** Binds the camera to the owner's life; with no camera to open or close, nothing to do. */
    public void setLifecycleOwner(Activity owner) {
    }

    /** The app sets VIDEO, the only mode the stand-in has. */
    public void setMode(h_2 mode) {
    }

    /** Stops the recording in progress, if any. */
    public void stopVideo() {
        l.stopVideo();
    }
}
