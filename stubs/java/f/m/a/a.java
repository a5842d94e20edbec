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

    /** Replaces (operation 2) the fragment in the container; the tag is not kept. */
    public void e(int containerId, Fragment fragment, String tag, int operation) {
        if (operation != 2) {
            throw new IllegalArgumentException("Only replace (2) is supported");
        }
        this.containerId = containerId;
        this.fragment = fragment;
    }

    public void f(int containerId, Fragment fragment) {
        e(containerId, fragment, null, 2);
    }

    /** Commits: the replace runs on the main looper after the current work. */
    public void d() {
        manager.enqueue(this);
    }
}
