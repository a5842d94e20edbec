package g.e.c.c0;

import java.io.IOException;
import java.io.Reader;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

/**
 * Stand-in for Gson's JsonReader: the real com.google.gson.stream.JsonReader.
 */
public class a extends JsonReader {

    /**
     * Lenient: true also accepts malformed JSON such as unquoted names.
     */
    public boolean d = false;

    public a(Reader in) {
        super(in);
    }

    @Override
    public JsonToken peek() throws IOException {
        setLenient(d);
        return super.peek();
    }
}
