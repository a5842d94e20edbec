package g.a.b.q;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import backend.Backend;
import g.a.b.h_2;

/**
 * Stand-in for Volley's HTTP stack on {@link HttpURLConnection}: opens the request's URL (through
 * {@link Backend#route}) as a GET (method 0) or a POST (method 1) and sends its body.
 */
public class d {

    public HttpURLConnection open(h_2<?> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Backend.route(request.url)).openConnection();
        // Fixed timeouts, and any method but 0 becomes POST; HurlStack uses the request's timeout
        // and maps each method.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod(request.method == 0 ? "GET" : "POST");
        byte[] body = request.body();
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", request.contentType());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        return connection;
    }
}
