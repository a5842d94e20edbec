package com.bumptech.glide;

import android.app.Activity;
import android.widget.ImageView;

/** Stand-in for Glide's public entry: {@code with(activity).load(url).into(view)}, through {@link g.b.a.b}. */
public final class Glide {

    private final Activity activity;
    private String url;

    private Glide(Activity activity) {
        this.activity = activity;
    }

    public static Glide with(Activity activity) {
        return new Glide(activity);
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageView view) {
        g.b.a.b.e(activity).j(url).y(view);
    }
}
