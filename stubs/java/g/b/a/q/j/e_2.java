package g.b.a.q.j;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for Glide's ImageView target: {@code c} is the view; {@link #b} gets the loaded
 * resource, {@link #c(Drawable)} hears of a failure (nothing to do unless overridden), and
 * {@link #j} sets a resource through {@link #i}.
 */
public abstract class e_2 {

    public final View c;

    public e_2(ImageView view) {
        c = view;
    }

    public void b(Object resource, g.b.a.q.k.b transition) {
        j(resource);
    }

    /**
     * Empty here; Glide's target sets the error drawable on the view.
     */
    public void c(Drawable errorDrawable) {
    }

    public abstract void i(Object resource);

    public void j(Object resource) {
        i(resource);
    }
}
