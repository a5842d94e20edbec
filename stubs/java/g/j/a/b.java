package g.j.a;

/** Stand-in for the camera library's listener (part of the camera stand-in; every method does nothing by default). */
public abstract class b {

    /** A video recording started. */
    public void b() {
    }

    /** The video recording ended. */
    public void a() {
    }

    /** A video was taken. */
    public void c(o video) {
    }
}
