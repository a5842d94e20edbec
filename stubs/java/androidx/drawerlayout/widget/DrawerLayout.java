package androidx.drawerlayout.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Stand-in for the AndroidX DrawerLayout: a FrameLayout whose child with a layout_gravity is the
 * drawer (the app has one, at the start edge, and every call names that edge, Gravity.START),
 * hidden while closed and shown over the content while open. A tap outside the open drawer closes
 * it.
 * The listeners in v hear of every open and close.
 */
public class DrawerLayout extends FrameLayout {

    /** Drawer listeners; the app creates the list before the drawer can move. */
    public List<DrawerListener> v;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        drawer().setVisibility(GONE);
    }

    /** Whether the drawer is open. */
    public boolean isDrawerOpen(int gravity) {
        // gravity is ignored throughout this class; AndroidX picks the drawer on that edge, and
        // openDrawer and closeDrawer throw when there is none.
        return drawer().getVisibility() == VISIBLE;
    }

    /** Opens the drawer. */
    public void openDrawer(int gravity) {
        View drawer = drawer();
        if (drawer.getVisibility() != VISIBLE) {
            // Opening is instant and listeners hear of it at once; AndroidX slides the drawer in
            // and reports the open only once it settles.
            drawer.setVisibility(VISIBLE);
            drawer.bringToFront();
            for (DrawerListener listener : v) {
                listener.onDrawerOpened(drawer);
            }
        }
    }

    /** Closes the drawer. */
    public void closeDrawer(int gravity) {
        View drawer = drawer();
        if (drawer.getVisibility() == VISIBLE) {
            drawer.setVisibility(GONE);
            for (DrawerListener listener : v) {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    private View drawer() {
        for (int i = 0; i < getChildCount(); i++) {
            if (((LayoutParams) getChildAt(i).getLayoutParams()).gravity != LayoutParams.UNSPECIFIED_GRAVITY) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View drawer = drawer();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && drawer.getVisibility() == VISIBLE) {
            Rect bounds = new Rect();
            drawer.getHitRect(bounds);
            if (!bounds.contains((int) event.getX(), (int) event.getY())) {
                closeDrawer(Gravity.START);
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /** Hears a drawer open or close. */
    public interface DrawerListener {
        void onDrawerOpened(View drawer);

        void onDrawerClosed(View drawer);
    }
}
