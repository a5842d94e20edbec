/*
 * Turns a value into a JSON request body. The Gson TypeAdapter writes the value through a
 * JsonWriter into an in-memory buffer, and the buffered bytes become an a0 with the static content
 * type c.
 */
package n.b0.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import j.a0;
import j.c0;
import j.u;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

import k.f_2;

import n.j_2;

public final class b<T> implements j_2<T, c0> {
  public static final u c;
  public static final Charset d;

  public final Gson a;
  public final TypeAdapter<T> b;

  static {
    Pattern pattern = u.d;
    u mediaType = null;
    try {
      mediaType = u.a("application/json; charset=UTF-8");
    } catch (IllegalArgumentException ignored) {
    }
    // If u.a rejects the string with IllegalArgumentException, c stays null, and every body built
    // here then carries a null type.
    c = mediaType;
    d = Charset.forName("UTF-8");
  }

  public b(Gson gson, TypeAdapter<T> adapter) {
    this.a = gson;
    this.b = adapter;
  }

  @Override
  public c0 convert(T value) throws IOException {
    final f_2 buffer = new f_2();
    OutputStreamWriter writer = new OutputStreamWriter(new k.e_2(buffer), d);
    final JsonWriter jsonWriter = new JsonWriter(writer);
    // Object fields whose value is null are left out of the JSON instead of being written as null.
    jsonWriter.setSerializeNulls(false);
    b.write(jsonWriter, value);
    // Closing flushes the OutputStreamWriter, so every byte is in the buffer before buffer.T()
    // reads it.
    jsonWriter.close();
    return new a0(c, buffer.T());
  }
}
