package g.j.a;

import java.io.File;

/** Stand-in for the camera library's video result (part of the camera stand-in): the file written. */
public class o {

    /** The video file. */
    public final File a;

    public o(a stub) {
        this.a = stub.file;
    }

    /** The pending result of a recording, filled while it runs. */
    public static class a {
        public File file;
    }
}
