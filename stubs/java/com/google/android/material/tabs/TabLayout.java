package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Stand-in for the Material TabLayout: a row of tab icons, one per page of a ViewPager (the app's
 * pages have no titles). Tapping a tab selects it: the selected tab view is marked selected (so
 * state-list icons show it), the pager shows that page, and the listeners in I are told.
 */
public class TabLayout extends LinearLayout {

    /** The selection listeners. */
    public final ArrayList<c_2> I = new ArrayList<>();

    private final ArrayList<g_2> tabs = new ArrayList<>();
    private g_2 selected;
    private ViewPager viewPager;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Makes one tab per page of the pager's adapter and selects the current page. */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        for (int i = 0; i < viewPager.getAdapter().c(); i++) {
            g_2 tab = new g_2(this, i);
            tabs.add(tab);
            addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        g(viewPager.getCurrentItem()).a();
    }

    /** The tab at index, or null. */
    public g_2 g(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    void select(g_2 tab) {
        ArrayList<c_2> listeners = new ArrayList<>(I);
        if (tab == selected) {
            for (c_2 listener : listeners) {
                listener.b(tab);
            }
            return;
        }
        g_2 old = selected;
        selected = tab;
        if (old != null) {
            old.view.setSelected(false);
        }
        tab.view.setSelected(true);
        viewPager.setCurrentItem(tab.d);
        for (c_2 listener : listeners) {
            if (old != null) {
                listener.a(old);
            }
            listener.c(tab);
        }
    }

    /** Tab selection listener: c selected, a unselected, b reselected. */
    public interface c_2 {
        void c(g_2 tab);

        void a(g_2 tab);

        void b(g_2 tab);
    }

    /** One tab: its position d and its view, the icon. */
    public static class g_2 {

        public int d;
        final TabLayout parent;
        final ImageView view;

        g_2(TabLayout parent, int position) {
            this.parent = parent;
            this.d = position;
            view = new ImageView(parent.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    a();
                }
            });
        }

        /** Sets the icon from a drawable resource. */
        public g_2 b(int drawable) {
            view.setImageResource(drawable);
            return this;
        }

        /** Selects this tab. */
        public void a() {
            parent.select(this);
        }
    }
}
