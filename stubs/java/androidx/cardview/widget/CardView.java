package androidx.cardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the AndroidX CardView: a FrameLayout.
 */
public class CardView extends FrameLayout {

    /**
     * The AndroidX CardView also draws a rounded background and an elevation shadow; this
     * FrameLayout draws neither.
     */
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
