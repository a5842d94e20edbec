package f.m.a;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for a fragment transaction (a back-stack record): one replace of the fragment in a
 * container, with its animations. Committed with d(), it runs on the main looper after the current
 * work (see j_2).
 */
public class a {

    /** Enter, exit, pop-enter and pop-exit animation resources (0: none). */
    public int b_4;
    public int c;
    public int d;
    public int e;
    /** Add to the back stack. */
    public boolean h;
    /** Adding to the back stack is allowed. */
    public boolean i = true;
    /** Back-stack name. */
    public String j;

    final j_2 manager;
    int containerId;
    Fragment fragment;
    /** The fragment this one replaced, kept to come back when the transaction is popped. */
    Fragment replaced;

    public a(j_2 manager) {
        this.manager = manager;
    }

    /** Replaces the fragment in the container (operation 2, the app's only one); the tag is not kept. */
    public void e(int containerId, Fragment fragment, String tag, int operation) {
        f(containerId, fragment);
    }

    /** Replaces the fragment in the container. */
    public void f(int containerId, Fragment fragment) {
        this.containerId = containerId;
        this.fragment = fragment;
    }

    /** Commits: the replace runs on the main looper after the current work. */
    public void d() {
        manager.enqueue(this);
    }
}
