package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stand-in for the AndroidX LinearLayoutManager: tells a RecyclerView to lay its items out in a
 * column (the default) or, with HORIZONTAL, in a row. Every caller passes reverse = false, so
 * items always run from the start.
 */
public class LinearLayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    static final int VERTICAL = 1;

    final int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }
}
