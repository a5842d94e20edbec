package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import f.m.a.i_2;
import f.m.a.j_2;

/**
 * Stand-in for the support library's FragmentActivity: an Activity that owns one fragment manager
 * (f.m.a.j_2), drives its fragments' lifecycle, and hands activity results to the fragment that
 * asked for them. Permission results go to every fragment on screen, since the fragments ask for
 * permissions through their activity.
 */
public class FragmentActivity extends Activity {

    private final j_2 fragments = new j_2(this);
    private final SparseArray<Fragment> resultTargets = new SparseArray<>();

    public i_2 getSupportFragmentManager() {
        return fragments;
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        resultTargets.put(requestCode, fragment);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment target = resultTargets.get(requestCode);
        resultTargets.remove(requestCode);
        // A fragment destroyed since it asked gets nothing.
        if (target != null && target.getActivity() != null) {
            target.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragments.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fragments resume here, right after the activity's own onResume; AndroidX resumes them
        // later, from onPostResume.
        fragments.dispatchResume();
    }

    @Override
    protected void onPause() {
        fragments.dispatchPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        fragments.dispatchDestroy();
        super.onDestroy();
    }
}
