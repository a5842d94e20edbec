package g.e.c.b0;

import java.lang.reflect.Type;

/**
 * Stand-in for Gson's TypeToken: the type to find an adapter for.
 */
public class a<T> {

    public final Type type;

    public a(Type type) {
        this.type = type;
    }
}
