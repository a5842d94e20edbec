package f.u.b;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for a RecyclerView snap helper: once attached, whenever the list comes to rest it
 * scrolls to the item whose start lies nearest the start of the visible area.
 */
public class p extends RecyclerView.OnScrollListener {

    /** Attaches this helper to the list. */
    public void a(RecyclerView recyclerView) {
        // Only a scroll listener is added here; the library also installs a fling listener and
        // snaps at once on attach.
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != 0) {
            return;
        }
        int nearest = -1;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int distance = Math.abs(child.getLeft() - recyclerView.getScrollX())
                    + Math.abs(child.getTop() - recyclerView.getScrollY());
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        if (nearest >= 0) {
            recyclerView.smoothScrollToPosition(nearest);
        }
    }
}
