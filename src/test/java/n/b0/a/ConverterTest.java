/*
 * Exercises converter factory a, built on Gson, in both directions. A request converter turns a
 * Range into a body whose content type and bytes are checked. read feeds bytes through an
 * anonymous f0 into a response converter. The closed field records whether the converter closed
 * the source, so each read also shows the close, including after a failure.
 */
package n.b0.a;

import app.model.Range;

import com.google.gson.Gson;

import j.a0;
import j.f0;
import j.u;

import k.h_2;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;

import pt.syvitix.app.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The Gson converter writes request bodies and reads response bodies. */
public class ConverterTest extends AppTestBase {

    private final a converters = new a(new Gson());
    /**
     * Set by the source's close. It is reset before the failing read so that case is checked on
     * its own.
     */
    private boolean closed;

    @SuppressWarnings("unchecked")
    private Range read(String type, byte[] bytes) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        // The anonymous f0 returns the parsed type from d, or null when type is null. It returns
        // from h a source whose read hands out the given bytes one at a time.
        f0 body = new f0() {
            final h_2 source = new h_2() {
                public int read() {
                    return in.read();
                }

                public void close() {
                    closed = true;
                }
            };

            public u d() {
                return type == null ? null : u.a(type);
            }

            public h_2 h() {
                return source;
            }
        };
        return ((n.j_2<f0, Range>) converters.b(Range.class, new Annotation[0], null)).convert(body);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void writesRequestAsJsonAndReadsResponseBack() throws IOException {
        a0 body = (a0) ((n.j_2<Range, j.c0>) converters.a(Range.class, new Annotation[0], new Annotation[0], null))
                .convert(new Range(null, 1, 5));
        assertEquals("application/json; charset=UTF-8", body.contentType.toString());
        assertEquals("{\"start\":1,\"end\":5}", new String(body.content, StandardCharsets.UTF_8));

        Range r = read("application/json; charset=UTF-8",
                "{\"label\":\"Lisboa\",\"start\":2,\"end\":9}".getBytes(StandardCharsets.UTF_8));
        assertEquals("Lisboa 2 9", r.label + " " + r.start + " " + r.end);
        assertTrue(closed);
    }

    @Test
    public void readsInTheGivenCharsetElseUtf8AndClosesOnBadJson() throws IOException {
        String json = "{\"label\":\"Évora\"}";
        // The ISO-8859-1 bytes decode correctly only if the named charset is used. With no type,
        // or an unknown charset name, the bytes are read as UTF-8.
        assertEquals("Évora", read("application/json; charset=ISO-8859-1", json.getBytes(StandardCharsets.ISO_8859_1)).label);
        assertEquals("Évora", read(null, json.getBytes(StandardCharsets.UTF_8)).label);
        assertEquals("Évora", read("application/json; charset=no-such", json.getBytes(StandardCharsets.UTF_8)).label);

        closed = false;
        // Truncated JSON throws IOException, and the source is still closed.
        assertThrows(IOException.class, () -> read(null, "{\"start\":".getBytes(StandardCharsets.UTF_8)));
        assertTrue(closed);
    }
}
