package g.b.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in for Glide's entry point and request manager: {@link #j} starts an image request. */
public class b {

    /**
     * Unlike Glide's, bound to no lifecycle.
     */
    public static b d(Context context) {
        return new b();
    }

    public static b e(Activity activity) {
        return new b();
    }

    public h_2<Drawable> j(String url) {
        return new h_2<>(url);
    }
}
