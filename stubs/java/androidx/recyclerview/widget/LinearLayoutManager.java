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
    /** The list this lays out, set by RecyclerView.setLayoutManager. */
    RecyclerView recyclerView;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored; AndroidX lays items out from the end when it is true.
        this.orientation = orientation;
    }

    /** The position of the last item that shows, at least in part; -1 when none does. */
    public int findLastVisibleItemPosition() {
        return recyclerView == null ? -1 : recyclerView.lastVisiblePosition();
    }
}
