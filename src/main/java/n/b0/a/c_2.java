package n.b0.a;

import g.e.c.e_2;
import g.e.c.x;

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
  public final e_2 a;
  public final x<T> b;

  public c_2(e_2 gson, x<T> adapter) {
    this.a = gson;
    this.b = adapter;
  }

  @Override public T convert(f0 value) throws IOException {
    Reader reader = value.c;
    // A reader already cached on the body is reused. Otherwise one is built here and stored in
    // value.c.
    if (reader == null) {
      h_2 source = value.h();
      u contentType = value.d();
      Charset charset = j.i0.c_2.i;
      if (contentType != null) {
        try {
          String charsetName = contentType.c;
          if (charsetName != null) {
            // Malformed or unsupported names throw IllegalArgumentException subclasses, so the
            // default charset is kept.
            charset = Charset.forName(charsetName);
          }
        } catch (IllegalArgumentException ignored) {
        }
      }
      reader = new f0.a(source, charset);
      value.c = reader;
    }
    g.e.c.c0.a jsonReader = new g.e.c.c0.a(reader);
    jsonReader.d = false;
    try {
      return b.a(jsonReader);
    } finally {
      // Closes the body whether parsing succeeds or throws.
      value.close();
    }
  }
}
