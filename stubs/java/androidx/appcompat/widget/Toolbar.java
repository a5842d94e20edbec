package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the app-compat Toolbar: the framework Toolbar.
 */
public class Toolbar extends android.widget.Toolbar {

    /**
     * AndroidX's Toolbar extends ViewGroup, not the framework Toolbar that this class extends.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
