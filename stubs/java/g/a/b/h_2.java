package g.a.b;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import g.a.b.n.f_2;

/**
 * Stand-in for Volley's request: method, URL, error listener, queue ({@code h}) and sequence
 * number ({@code g_4}). The body is the url-encoded {@link #n()}; subclasses parse the response
 * body and deliver it.
 */
public abstract class h_2<T> implements Comparable<h_2<?>> {

    public final int method;
    public final String url;
    private final j_2.a errorListener;

    public i_2 h;
    public int g_4;

    public h_2(int method, String url, j_2.a errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    /** Whether the request goes through the cache queue, keyed by {@link #p()}. */
    public boolean r() {
        return true;
    }

    /** The cache key: method and URL. */
    public String p() {
        // Volley keys GET requests by the URL alone, but this key always carries the method.
        return method + "-" + url;
    }

    /** The POST parameters; none by default. */
    public Map<String, String> n() {
        return null;
    }

    public String contentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The body to send, or null for none. */
    public byte[] body() throws IOException {
        Map<String, String> params = n();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return out.toString().getBytes("UTF-8");
    }

    protected abstract T parse(byte[] data);

    protected abstract void deliver(T response);

    void deliverError(f_2 error) {
        errorListener.a(error);
    }

    @Override
    public int compareTo(h_2<?> other) {
        // Only the sequence counts here; Volley orders by priority first.
        return Integer.compare(g_4, other.g_4);
    }
}
