package g.a.b;

import g.a.b.n.f_2;

/** Stand-in for Volley's response type; only its two listener types are used. */
public final class j_2 {

    private j_2() {
    }

    /** Error listener. */
    public interface a {
        void a(f_2 error);
    }

    /** Response listener; gets the parsed response. */
    public interface b {
        /**
         * Takes Object, where Volley's Response.Listener is generic.
         */
        void a(Object response);
    }
}
