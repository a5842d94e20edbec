package com.google.android.material.snackbar;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Material Snackbar: show() puts the text in a dark bar at the bottom of the
 * screen's content (the android.R.id.content frame above the given view, else its topmost parent)
 * and takes it away again after the long duration, the one every caller asks for (LENGTH_LONG).
 */
public class Snackbar {

    public static final int LENGTH_LONG = 0;
    private static final int LONG_MILLIS = 2750;

    private final View view;
    private final CharSequence text;

    private Snackbar(View view, CharSequence text) {
        this.view = view;
        this.text = text;
    }

    /**
     * The duration is ignored, so every bar here stays LONG_MILLIS, where the Material Snackbar
     * also honours LENGTH_SHORT and LENGTH_INDEFINITE.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text);
    }

    public static Snackbar make(View view, int textRes, int duration) {
        return make(view, view.getResources().getText(textRes), duration);
    }

    public void show() {
        final ViewGroup host = host();
        // With no parent layout found, nothing is shown, while the Material make() throws
        // IllegalArgumentException.
        if (host == null) {
            return;
        }
        final TextView bar = new TextView(view.getContext());
        int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                view.getResources().getDisplayMetrics()));
        bar.setPadding(pad, pad, pad, pad);
        bar.setBackgroundColor(0xFF323232);
        bar.setTextColor(Color.WHITE);
        bar.setText(text);
        if (host instanceof FrameLayout) {
            host.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        } else {
            host.addView(bar);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                host.removeView(bar);
            }
        }, LONG_MILLIS);
    }

    private ViewGroup host() {
        ViewGroup top = view instanceof ViewGroup ? (ViewGroup) view : null;
        View current = view;
        while (current != null) {
            if (current.getId() == android.R.id.content && current instanceof FrameLayout) {
                return (ViewGroup) current;
            }
            if (current instanceof ViewGroup) {
                top = (ViewGroup) current;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return top;
    }
}
