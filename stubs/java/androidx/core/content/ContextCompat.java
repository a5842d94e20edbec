package androidx.core.content;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat: the permission check of the framework.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
