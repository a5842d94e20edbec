package androidx.core.app;

import android.app.Activity;

/**
 * Stand-in for the support library's ActivityCompat: the permission request of the framework.
 */
public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // AndroidX also handles versions below API 23, where this framework method does not exist.
        activity.requestPermissions(permissions, requestCode);
    }
}
