package g.a.b.n;

/** Stand-in for Volley's error: an HTTP status outside 2xx, or the cause of a failed request. */
public class f_2 extends Exception {

    public f_2(String message) {
        super(message);
    }

    public f_2(Throwable cause) {
        super(cause);
    }
}
