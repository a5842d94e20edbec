/*
 * Reads a response body as JSON into a T. It reuses or builds a character reader for the body,
 * parses it strictly with the Gson TypeAdapter, and closes the body whether parsing succeeds or
 * throws.
 */
package n.b0.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import j.f0;
import j.u;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;

import k.h_2;

import n.j_2;

/**
 * Conversor de Resposta da API
 */
public final class c_2<T> implements j_2<f0, T> {
  public final Gson a;
  public final TypeAdapter<T> b;

  public c_2(Gson gson, TypeAdapter<T> adapter) {
    this.a = gson;
    this.b = adapter;
  }

  @Override public T convert(f0 value) throws IOException {
    Reader reader = value.c;
    // The reader is built once and cached in value.c. Its charset comes from the name in
    // contentType.c and falls back to j.i0.c_2.i when there is no type, no name, or
    // Charset.forName rejects the name with IllegalArgumentException.
    if (reader == null) {
      h_2 source = value.h();
      u contentType = value.d();
      Charset charset = j.i0.c_2.i;
      if (contentType != null) {
        try {
          String charsetName = contentType.c;
          if (charsetName != null) {
            charset = Charset.forName(charsetName);
          }
        } catch (IllegalArgumentException ignored) {
        }
      }
      reader = new f0.a(source, charset);
      value.c = reader;
    }
    JsonReader jsonReader = new JsonReader(reader);
    // In strict mode, JSON that departs from the standard grammar fails with an exception instead
    // of being accepted.
    jsonReader.setLenient(false);
    try {
      return b.read(jsonReader);
    } finally {
      value.close();
    }
  }
}
