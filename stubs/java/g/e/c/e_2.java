package g.e.c;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Stand-in for Gson, handing on to the real com.google.gson.Gson.
 */
public final class e_2 {

    public final Gson gson;

    public e_2() {
        gson = new Gson();
    }

    /**
     * The adapter for the token's type (Gson.getAdapter).
     */
    @SuppressWarnings("unchecked")
    public <T> x<T> c(g.e.c.b0.a<T> token) {
        return new x<>((com.google.gson.TypeAdapter<T>) gson.getAdapter(TypeToken.get(token.type)));
    }
}
