package g.e.c.c0;

import java.io.Reader;

import com.google.gson.stream.JsonReader;

/**
 * Stand-in for Gson's JsonReader: the real com.google.gson.stream.JsonReader.
 */
public class a extends JsonReader {

    /**
     * Lenient; the app only sets it to false, the real reader's default, so it is not read.
     */
    public boolean d = false;

    public a(Reader in) {
        super(in);
    }
}
