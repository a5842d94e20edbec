package f.b.c;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import f.b.e.a.d;

/**
 * Stand-in for the app-compat drawer toggle: puts a drawer indicator on the toolbar as its
 * navigation icon; tapping it opens or closes the start drawer. As a drawer listener it turns
 * the indicator and swaps the icon's description when the drawer opens or closes.
 */
public class c_2 implements DrawerLayout.DrawerListener {

    private static final int START = Gravity.START;

    /** Sets the navigation icon on the toolbar. */
    public final ToolbarDelegate a;
    public final DrawerLayout b;
    /** The indicator drawable. */
    public final d c;
    /** String ids: d describes opening the drawer, e closing it. */
    public final int d;
    public final int e;
    /** Set once the "icon not visible" warning has been logged. */
    public boolean f;

    public c_2(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
        this.a = new ToolbarDelegate(toolbar);
        this.b = drawerLayout;
        this.c = new d(toolbar.getContext());
        this.d = openRes;
        this.e = closeRes;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.isDrawerOpen(START)) {
                    b.closeDrawer(START);
                } else {
                    b.openDrawer(START);
                }
            }
        });
    }

    /** Sets the indicator's position: 0 closed, 1 open. */
    public void e(float position) {
        c.setProgress(position);
    }

    @Override
    public void onDrawerOpened(View drawer) {
        e(1.0f);
        a.a(c, e);
    }

    @Override
    public void onDrawerClosed(View drawer) {
        e(0.0f);
        a.a(c, d);
    }

    /** Shows the indicator as the toolbar's navigation icon. */
    public static class ToolbarDelegate {

        private final Toolbar toolbar;

        ToolbarDelegate(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        /** Whether the navigation icon can show: a toolbar always shows the icon it is given. */
        public boolean b() {
            return true;
        }

        public void a(Drawable icon, int contentDescRes) {
            toolbar.setNavigationIcon(icon);
            toolbar.setNavigationContentDescription(contentDescRes);
        }
    }
}
