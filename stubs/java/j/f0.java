package j;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import k.h_2;

/**
 * Stand-in for OkHttp's ResponseBody: a source of bytes with a content type.
 */
public abstract class f0 implements Closeable {

    /**
     * The reader over the body, once one was made.
     */
    public Reader c;

    /**
     * The content type, or null.
     */
    public abstract u d();

    /**
     * The bytes of the body.
     */
    public abstract h_2 h();

    @Override
    public void close() throws IOException {
        // Failures propagate here; OkHttp's close ignores them quietly.
        h().close();
    }

    /**
     * Stand-in for ResponseBody's BomAwareReader: reads the source as text in the given charset.
     */
    public static final class a extends InputStreamReader {

        public a(h_2 source, Charset charset) {
            // No byte order mark is detected or skipped, unlike OkHttp's BomAwareReader.
            super(source, charset);
        }
    }
}
