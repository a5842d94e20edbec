package f.m.a;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the support library's fragment pager adapter: c() pages, d(pos) title (the app
 * gives none and the tabs show icons only), f(pos) the page's fragment. Each page's fragment is
 * built once and kept; the pager shows one at a time.
 */
public abstract class p {

    final j_2 manager;
    final SparseArray<Fragment> pages = new SparseArray<>();

    /** Only the shown page is resumed, which is what the app's behavior 1 asks for. */
    public p(i_2 manager, int behavior) {
        // The behavior argument is ignored in this stub, whereas the library adapter uses behavior
        // 1 to keep every page but the current one below RESUMED.
        this.manager = (j_2) manager;
    }

    public abstract int c();

    public CharSequence d(int position) {
        return null;
    }

    public abstract Fragment f(int position);

    /** Shows the page's fragment in the pager, hides the other pages, and resumes the shown one. */
    public void show(ViewGroup pager, int position) {
        for (int index = 0; index < pages.size(); index++) {
            View view = pages.valueAt(index).getView();
            if (view != null && pages.keyAt(index) != position) {
                view.setVisibility(View.GONE);
            }
        }
        Fragment fragment = pages.get(position);
        if (fragment == null) {
            fragment = f(position);
            pages.put(position, fragment);
            manager.addView(fragment, pager, 0);
        } else {
            if (fragment.getView() != null) {
                fragment.getView().setVisibility(View.VISIBLE);
            }
            manager.resume(fragment);
        }
    }
}
