package g.a.b.p;

import java.nio.charset.StandardCharsets;

import g.a.b.j_2;

/** Stand-in for the multipart request that delivers its response body as a UTF-8 String. */
public class b extends a {

    private final j_2.b listener;

    public b(int method, String url, j_2.b listener, j_2.a errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected String parse(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    protected void deliver(String response) {
        if (listener != null) {
            listener.a(response);
        }
    }
}
