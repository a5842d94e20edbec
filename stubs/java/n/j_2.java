package n;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import j.c0;
import j.f0;

/**
 * Stand-in for Retrofit's Converter: turns a value of one type into another (a Java object into
 * a request body, or a response body into a Java object).
 */
public interface j_2<F, T> {

    T convert(F value) throws IOException;

    /**
     * Stand-in for Retrofit's Converter.Factory. A factory that cannot handle a type returns null.
     */
    abstract class a {

        /**
         * Converter from a response body to the given type.
         */
        public j_2<f0, ?> b(Type type, Annotation[] annotations, y retrofit) {
            return null;
        }

        /**
         * Converter from the given type to a request body.
         */
        public j_2<?, c0> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, y retrofit) {
            return null;
        }
    }
}
