package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the AndroidX ConstraintLayout: a FrameLayout whose children from XML carry a
 * horizontal bias z. A child whose bias is moved off the default 0.5 is placed at that fraction of
 * the free width (0 start, 1 end); others keep their FrameLayout place (layout_gravity and margins).
 */
public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int free = right - left - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getLayoutParams() instanceof LayoutParams
                    && ((LayoutParams) child.getLayoutParams()).horizontalBias != 0.5f) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int width = child.getMeasuredWidth();
                int x = getPaddingLeft() + lp.leftMargin
                        + Math.round((free - width - lp.leftMargin - lp.rightMargin) * lp.horizontalBias);
                child.layout(x, child.getTop(), x + width, child.getBottom());
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /** Layout parameters with a horizontal bias. */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        public float horizontalBias = 0.5f;

        /**
         * attrs are never read for a bias here, so it stays 0.5 unless code sets the field;
         * AndroidX reads layout_constraintHorizontal_bias from them.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
