/*
 * Touch handling for a clearable auto-complete field. It reads the right compound drawable, works
 * out where that icon starts, and consumes every touch from there to the right edge. The touch
 * that lifts there calls the view's onClearListener. Returning false everywhere else leaves the
 * field to handle the touch as usual.
 */
package support.app.view.touch;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import pt.syvitix.app.view.ClearableAutoCompleteTextView;

/**
 * Runs the view's clear listener when a touch ends on the clear icon at the right of the field.
 * Touches elsewhere go on to the field as usual.
 */
public class ClearButtonTouchListener implements View.OnTouchListener {

    public final ClearableAutoCompleteTextView view;

    public ClearButtonTouchListener(ClearableAutoCompleteTextView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable; when none is set, no touch is
        // intercepted.
        Drawable clearButton = view.getCompoundDrawables()[2];
        if (clearButton == null) {
            return false;
        }
        // Example: width 500, right padding 16 and an icon 48 wide give iconStart 436, so x from
        // 436 on counts as the icon.
        int iconStart = view.getWidth() - view.getPaddingRight() - clearButton.getIntrinsicWidth();
        if (event.getX() < iconStart) {
            return false;
        }
        // Touches on the icon are kept from the field; the one that ends there clears it.
        if (event.getAction() == MotionEvent.ACTION_UP && view.onClearListener != null) {
            view.onClearListener.onClear();
        }
        return true;
    }
}
