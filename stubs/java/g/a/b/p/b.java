package g.a.b.p;

import g.a.b.j_2;

/** Stand-in for the multipart request that delivers its response body as a UTF-8 String. */
public class b extends a {

    public b(int method, String url, j_2.b listener, j_2.a errorListener) {
        super(method, url, listener, errorListener);
    }
}
