package f.m.a;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Stand-in for the support library's FragmentManager: one per activity. It runs the committed
 * transactions (a) on the main looper, swaps the fragments' views in their containers, plays the
 * animations, keeps one back stack of transactions, and passes the activity's lifecycle on to the
 * fragments on screen.
 */
public class j_2 extends i_2 {

    final FragmentActivity activity;
    final Handler handler = new Handler(Looper.getMainLooper());
    final ArrayList<a> pending = new ArrayList<>();
    final ArrayList<a> backStack = new ArrayList<>();
    /** The fragment shown in each container id. */
    final SparseArray<Fragment> shown = new SparseArray<>();
    /** Every fragment attached and not destroyed, on screen or kept on the back stack. */
    final ArrayList<Fragment> active = new ArrayList<>();
    boolean resumed;

    final Runnable execute = new Runnable() {
        @Override
        public void run() {
            executePendingTransactions();
        }
    };

    public j_2(FragmentActivity activity) {
        this.activity = activity;
    }

    void enqueue(a transaction) {
        pending.add(transaction);
        if (pending.size() == 1) {
            handler.post(execute);
        }
    }

    public void executePendingTransactions() {
        while (!pending.isEmpty()) {
            a transaction = pending.remove(0);
            ViewGroup container = activity.findViewById(transaction.containerId);
            Fragment old = shown.get(transaction.containerId);
            if (old != null) {
                removeView(old, container, transaction.c);
                if (transaction.h) {
                    transaction.replaced = old;
                    old.performDestroyView();
                } else {
                    destroy(old);
                }
            }
            if (transaction.h) {
                backStack.add(transaction);
            }
            shown.put(transaction.containerId, transaction.fragment);
            addView(transaction.fragment, container, transaction.b_4);
        }
    }

    /** Pops the last transaction of the back stack; false when there is none. */
    public boolean popBackStackImmediate() {
        executePendingTransactions();
        if (backStack.isEmpty()) {
            return false;
        }
        a transaction = backStack.remove(backStack.size() - 1);
        ViewGroup container = activity.findViewById(transaction.containerId);
        removeView(transaction.fragment, container, transaction.e);
        destroy(transaction.fragment);
        shown.remove(transaction.containerId);
        if (transaction.replaced != null) {
            shown.put(transaction.containerId, transaction.replaced);
            addView(transaction.replaced, container, transaction.d);
        }
        return true;
    }

    /** Attaches the fragment, puts its view (built when it has none) in the container, and resumes it when on screen. */
    public void addView(Fragment fragment, ViewGroup container, int anim) {
        if (!active.contains(fragment)) {
            active.add(fragment);
        }
        View view = fragment.performCreateView(activity, container);
        if (view != null) {
            // A view still sliding out from an earlier removal is let go first.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).endViewTransition(view);
            }
            view.clearAnimation();
            container.addView(view);
            animate(view, anim);
        }
        resume(fragment);
    }

    private void removeView(Fragment fragment, final ViewGroup container, int anim) {
        pause(fragment);
        final View view = fragment.getView();
        if (view == null || view.getParent() != container) {
            return;
        }
        if (anim == 0) {
            container.removeView(view);
            return;
        }
        // The view leaves the children at once but is still drawn until its animation ends.
        container.startViewTransition(view);
        container.removeView(view);
        animate(view, anim).setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.endViewTransition(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private Animation animate(View view, int anim) {
        if (anim == 0) {
            return null;
        }
        Animation animation = AnimationUtils.loadAnimation(activity, anim);
        view.startAnimation(animation);
        animation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
        return animation;
    }

    private void destroy(Fragment fragment) {
        active.remove(fragment);
        fragment.performDestroy();
    }

    /** Calls onResume when the activity is resumed and the fragment's view is on screen. */
    public void resume(Fragment fragment) {
        // Resume and pause here follow whether the fragment's view is on screen and visible; in
        // the support library every added fragment follows the activity's onResume and onPause,
        // visible or not.
        if (resumed && onScreen(fragment)) {
            fragment.onResume();
        }
    }

    /** Calls onPause when the activity is resumed and the fragment's view is on screen. */
    private void pause(Fragment fragment) {
        if (resumed && onScreen(fragment)) {
            fragment.onPause();
        }
    }

    private static boolean onScreen(Fragment fragment) {
        View view = fragment.getView();
        // A view sliding out keeps its parent but is no longer one of its children.
        if (view == null || !(view.getParent() instanceof ViewGroup)
                || ((ViewGroup) view.getParent()).indexOfChild(view) < 0) {
            return false;
        }
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    public void dispatchResume() {
        resumed = true;
        for (Fragment fragment : new ArrayList<>(active)) {
            resume(fragment);
        }
    }

    public void dispatchPause() {
        for (Fragment fragment : new ArrayList<>(active)) {
            pause(fragment);
        }
        resumed = false;
    }

    public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (Fragment fragment : new ArrayList<>(active)) {
            // Every on-screen fragment hears every result here, while the support library delivers
            // a permission result only to the fragment that asked for it.
            if (onScreen(fragment)) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void dispatchDestroy() {
        handler.removeCallbacks(execute);
        pending.clear();
        for (Fragment fragment : new ArrayList<>(active)) {
            destroy(fragment);
        }
    }
}
