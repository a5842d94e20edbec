package g.j.a.q;

import java.io.File;

import g.j.a.o;

/** Stand-in for the camera library's take-video task (part of the camera stand-in): starts a recording into the file. */
public class q implements Runnable {

    private final f_2 engine;
    private final o.a stub;
    private final File file;

    public q(f_2 engine, o.a stub, File file) {
        this.engine = engine;
        this.stub = stub;
        this.file = file;
    }

    @Override
    public void run() {
        engine.takeVideo(stub, file);
    }
}
