package backend;

import java.net.URI;

/**
 * Stand-in setting shared by the HTTP stand-ins (Volley's stack, Glide's loader, the push token
 * fetch); not part of any library. When the system property {@code backend.url} is set (for
 * example {@code http://127.0.0.1:8765}), a request for one of the hosts written in the code
 * ({@code *.example}) goes to that address instead, with the same path and query.
 */
public final class Backend {

    private Backend() {
    }

    /** Returns the address that a request for {@code url} is sent to. */
    public static String route(String url) {
        String base = System.getProperty("backend.url");
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        URI uri = URI.create(url);
        if (uri.getHost() == null || !uri.getHost().endsWith(".example")) {
            return url;
        }
        String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getRawQuery() != null) {
            rest += "?" + uri.getRawQuery();
        }
        return base.replaceAll("/+$", "") + rest;
    }
}
