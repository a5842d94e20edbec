package f.h.d;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the support library's ContextCompat under its shrunk name.
 */
public class a {

    /** Checks a permission. */
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
