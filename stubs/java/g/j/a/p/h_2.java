package g.j.a.p;

/** Stand-in for the camera library's capture mode (part of the camera stand-in); the app only uses VIDEO. */
public enum h_2 {
    VIDEO
}
