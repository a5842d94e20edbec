package pt.syvitix.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import support.app.view.touch.ClearButtonTouchListener;

import pt.syvitix.app.R;

/**
 * Text field with a clear icon drawn at its right end. The touch listener is given this view so it
 * can act on that icon.
 */
public class ClearableAutoCompleteTextView extends AutoCompleteTextView {

    public interface OnClearListener {
        void onClear();
    }

    // Fields

    public Drawable imgClearButton;

    /**
     * Set the Drawable of the clear button.
     *
     * @param imgClearButton
     *         The Drawable of the clear button
     */
    public void setImgClearButton(final Drawable imgClearButton) {
        // Only stores the reference. The icon on screen stays the one set in the constructor.
        this.imgClearButton = imgClearButton;
    }

    // Listener
    public OnClearListener onClearListener;
    /**
     * The constructor installs this, so clearing empties the text until another listener replaces
     * it.
     */
    public OnClearListener defaultListener =
            new OnClearListener() {
                @Override
                public void onClear() {
                    ClearableAutoCompleteTextView.this.setText("");
                }
            };

    /**
     * Register a callback to be invoked when the clear button is clicked.
     *
     * @param onClearListener
     *         The callback that will run
     */
    public void setOnClearListener(final OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    // Constructors

    public ClearableAutoCompleteTextView(
            final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Set default OnClearListener
        onClearListener = defaultListener;

        // Set default clear button
        imgClearButton =
                getResources().getDrawable(R.drawable.abc_ic_clear_holo_light);

        // Set the right Drawable
        setCompoundDrawablesWithIntrinsicBounds(null, null, imgClearButton,
                null);

        // Register OnTouchListener
        setOnTouchListener(new ClearButtonTouchListener(this));
    }

}
