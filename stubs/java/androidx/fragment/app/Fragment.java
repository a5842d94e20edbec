package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment: a piece of screen with its own view and lifecycle
 * calls, hosted by a FragmentActivity. The fragment manager (f.m.a.j_2) attaches it, builds its
 * view, and calls onResume / onPause / onDestroy. A view dropped for the back stack leaves its state
 * behind for the view that the fragment builds next.
 */
public class Fragment {

    private FragmentActivity activity;
    private Bundle arguments;
    private View view;
    private SparseArray<Parcelable> savedViewState;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public final String getString(int resId) {
        // Unattached, this throws NullPointerException; AndroidX throws IllegalStateException.
        return activity.getString(resId);
    }

    public void startActivity(Intent intent) {
        // Unattached, this also throws NullPointerException where AndroidX throws
        // IllegalStateException.
        activity.startActivity(intent);
    }

    /** The result comes back to this fragment's onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityFromFragment(this, intent, requestCode);
    }

    public View getView() {
        return view;
    }

    /** Attaches the fragment to its activity and builds its view when it has none, with the state its last view left. */
    public View performCreateView(FragmentActivity host, ViewGroup container) {
        activity = host;
        if (view == null) {
            // savedInstanceState is always null here; AndroidX passes the saved state to a
            // fragment recreated along with its activity.
            view = onCreateView(LayoutInflater.from(host), container, null);
            if (view != null && savedViewState != null) {
                view.restoreHierarchyState(savedViewState);
            }
            savedViewState = null;
        }
        return view;
    }

    /** Drops the view of a fragment that a replace put on the back stack, keeping the state of its views. */
    public void performDestroyView() {
        if (view != null) {
            savedViewState = new SparseArray<>();
            view.saveHierarchyState(savedViewState);
        }
        // No onDestroyView callback runs here, unlike in AndroidX.
        view = null;
    }

    /** Calls onDestroy, then detaches the fragment from its activity. */
    public void performDestroy() {
        onDestroy();
        activity = null;
    }
}
