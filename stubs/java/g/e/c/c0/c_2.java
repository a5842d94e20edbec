package g.e.c.c0;

import java.io.IOException;
import java.io.Writer;

import com.google.gson.stream.JsonWriter;

/**
 * Stand-in for Gson's JsonWriter: the real com.google.gson.stream.JsonWriter.
 */
public class c_2 extends JsonWriter {

    /**
     * Serialize nulls: false drops object members whose value is null.
     */
    public boolean j = true;

    public c_2(Writer out) {
        super(out);
    }

    @Override
    public JsonWriter nullValue() throws IOException {
        setSerializeNulls(j);
        return super.nullValue();
    }
}
