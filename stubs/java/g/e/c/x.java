package g.e.c;

import java.io.IOException;

import com.google.gson.TypeAdapter;

/**
 * Stand-in for Gson's TypeAdapter, handing on to a real com.google.gson.TypeAdapter.
 */
public class x<T> {

    public final TypeAdapter<T> adapter;

    public x(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * Reads one value (TypeAdapter.read).
     */
    public T a(g.e.c.c0.a reader) throws IOException {
        return adapter.read(reader);
    }

    /**
     * Writes one value (TypeAdapter.write).
     */
    public void b(g.e.c.c0.c_2 writer, T value) throws IOException {
        adapter.write(writer, value);
    }
}
