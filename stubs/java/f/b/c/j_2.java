package f.b.c;

import android.widget.Toolbar;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the app-compat activity: a FragmentActivity whose toolbar can serve as the action
 * bar, and whose Back pops the fragment back stack before it finishes.
 */
public class j_2 extends FragmentActivity {

    /** The default Back. */
    public final Back g_4 = new Back();

    public class Back {
        /** Pops the fragment back stack, else finishes the activity. */
        public void a() {
            if (!((f.m.a.j_2) getSupportFragmentManager()).popBackStackImmediate()) {
                finish();
            }
        }
    }

    /** Sets the toolbar as the action bar. */
    public void u(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    @Override
    public void onBackPressed() {
        g_4.a();
    }
}
