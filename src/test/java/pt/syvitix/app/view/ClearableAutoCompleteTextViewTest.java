/*
 * Robolectric tests of the clear icon on a field laid out at 400 by 80 and holding "Lisboa". A
 * touch that lifts on the right-hand icon empties the text, or calls the clear listener instead
 * once one is set. Touches left of the icon do neither.
 */
package pt.syvitix.app.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pt.syvitix.app.AppTestBase;

import static org.junit.Assert.assertEquals;

/** The clear icon of ClearableAutoCompleteTextView. */
public class ClearableAutoCompleteTextViewTest extends AppTestBase {

    private ClearableAutoCompleteTextView field;
    private int iconLeft;
    /**
     * JUnit builds a new instance for each test, so clears starts at zero every time.
     */
    private int clears;

    @Before
    public void layOut() {
        field = new ClearableAutoCompleteTextView(RuntimeEnvironment.getApplication(), null);
        field.setLayoutParams(new ViewGroup.LayoutParams(400, 80));
        field.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        field.layout(0, 0, 400, 80);
        field.setText("Lisboa");
        // getCompoundDrawables()[2] is the right-hand drawable, so iconLeft is its left edge.
        // With, say, right padding 8 and a 24-pixel icon, iconLeft is 368, and the tests touch 369
        // and 399 on the icon, and 367 and 10 off it.
        iconLeft = 400 - field.getPaddingRight() - field.getCompoundDrawables()[2].getIntrinsicWidth();
    }

    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y is 40, the vertical middle of the 80-pixel field, so only x decides whether the icon
        // is hit.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 40, 0));
    }

    @Test
    public void aTouchEndingOnTheIconRunsTheClearListener() {
        touch(MotionEvent.ACTION_DOWN, iconLeft + 1);
        // A press alone leaves the text, so clearing waits for the lift.
        assertEquals("Lisboa", field.getText().toString());
        touch(MotionEvent.ACTION_UP, iconLeft + 1);
        assertEquals("", field.getText().toString());

        field.setText("Porto");
        field.setOnClearListener(() -> clears++);
        touch(MotionEvent.ACTION_DOWN, 399);
        touch(MotionEvent.ACTION_UP, 399);
        assertEquals(1, clears);
        assertEquals("Porto", field.getText().toString());
    }

    @Test
    public void aTouchOffTheIconDoesNotClear() {
        field.setOnClearListener(() -> clears++);
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_UP, 10);
        touch(MotionEvent.ACTION_DOWN, iconLeft - 1);
        touch(MotionEvent.ACTION_UP, iconLeft - 1);
        assertEquals(0, clears);
        assertEquals("Lisboa", field.getText().toString());
    }
}
