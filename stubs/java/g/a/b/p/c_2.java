package g.a.b.p;

import java.nio.charset.StandardCharsets;

import g.a.b.h_2;
import g.a.b.j_2;

/** Stand-in for Volley's string request: the response body as a UTF-8 String. */
public class c_2 extends h_2<String> {

    private final j_2.b listener;

    public c_2(int method, String url, j_2.b listener, j_2.a errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected String parse(byte[] data) {
        // Always UTF-8; Volley takes the header's charset, else ISO-8859-1.
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    protected void deliver(String response) {
        listener.a(response);
    }
}
