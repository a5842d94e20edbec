package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import f.m.a.p;

/**
 * Stand-in for the support library's ViewPager: a container that shows the fragment of its current
 * page (from a f.m.a.p adapter). No swiping here; setCurrentItem switches pages.
 */
public class ViewPager extends FrameLayout {

    private p adapter;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(p adapter) {
        this.adapter = adapter;
        adapter.show(this, 0);
    }

    public p getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (item == current) {
            return;
        }
        // The item is stored as given here, while the support library's ViewPager clamps it to the
        // adapter's page range.
        current = item;
        adapter.show(this, item);
    }
}
