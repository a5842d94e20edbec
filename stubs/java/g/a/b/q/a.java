package g.a.b.q;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import g.a.b.h_2;
import g.a.b.n.f_2;

/** Stand-in for Volley's network: runs a request on the stack and returns the 2xx response body. */
public class a {

    private final d stack;

    public a(d stack) {
        this.stack = stack;
    }

    public byte[] perform(h_2<?> request) throws IOException, f_2 {
        HttpURLConnection connection = stack.open(request);
        try {
            int status = connection.getResponseCode();
            // Every non-2xx fails here; Volley accepts 304 and retries per the retry policy.
            if (status < 200 || status > 299) {
                throw new f_2("HTTP " + status + " for " + request.url);
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }
}
