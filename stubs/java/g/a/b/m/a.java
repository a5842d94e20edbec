package g.a.b.m;

import java.io.File;

/**
 * Stand-in for Volley's disk cache. It keeps no responses (the app's requests are POSTs whose
 * answers must not be reused), so the directory is not used and every request goes to the network.
 */
public class a {

    public a(File directory) {
    }
}
