package com.google.android.material.textfield;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Material TextInputLayout: a column holding the input, with an error text below
 * it that shows while errors are enabled and an error is set.
 */
public class TextInputLayout extends LinearLayout {

    private TextView errorView;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Disabling hides and clears the error. */
    public void setErrorEnabled(boolean enabled) {
        // Enabling does nothing here, and the error line is made only by the first non-empty
        // setError, whereas the Material layout makes it when errors are enabled.
        if (!enabled && errorView != null) {
            errorView.setText(null);
            errorView.setVisibility(GONE);
        }
    }

    /** Shows the error text below the input, or hides it for null or empty text. */
    public void setError(CharSequence error) {
        if (error == null || error.length() == 0) {
            setErrorEnabled(false);
            return;
        }
        if (errorView == null) {
            errorView = new TextView(getContext());
            errorView.setTextColor(Color.RED);
            addView(errorView);
        }
        errorView.setText(error);
        errorView.setVisibility(VISIBLE);
    }
}
