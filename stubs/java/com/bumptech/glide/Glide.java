package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for Glide's public entry: {@code with(context).load(url).into(view)}, through {@link g.b.a.b}. */
public final class Glide {

    private final Context context;
    private String url;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    /**
     * This returns nothing, while Glide's into gives back the view target that it loads into.
     */
    public void into(ImageView view) {
        g.b.a.b.d(context).j(url).y(view);
    }
}
