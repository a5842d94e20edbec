package n.b0.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import j.c0;
import j.f0;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import n.j_2;
import n.y;

/**
 * AQUI É FEITA A CONVERSÃO ENTRE JSON E JAVA
 */
public final class a extends j_2.a {
  public final Gson a;

  public a(Gson gson) {
    this.a = gson;
  }

  /**
   * Builds the response-body reader (c_2). The method below builds the request-body writer (b).
   * Both share field a and a TypeAdapter resolved for the whole Type.
   */
  @Override
  public j_2<f0, ?> b(Type type,
      Annotation[] annotations, y retrofit) {
    TypeAdapter<?> adapter = a.getAdapter(TypeToken.get(type));
    return new c_2<>(a, adapter);
  }

  @Override
  public j_2<?, c0> a(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, y retrofit) {
    TypeAdapter<?> adapter = a.getAdapter(TypeToken.get(type));
    return new b<>(a, adapter);
  }
}
