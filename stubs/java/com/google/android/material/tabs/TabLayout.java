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
    public final ArrayList<OnTabSelectedListener> I = new ArrayList<>();

    private final ArrayList<Tab> tabs = new ArrayList<>();
    private Tab selected;
    private ViewPager viewPager;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Makes one tab per page of the pager's adapter and selects the current page. */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Swiping the pager does not move the selected tab here, and a second call appends another
        // set of tabs; the Material setupWithViewPager clears its tabs first and follows page
        // changes.
        for (int i = 0; i < viewPager.getAdapter().c(); i++) {
            Tab tab = new Tab(this, i);
            tabs.add(tab);
            addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        getTabAt(viewPager.getCurrentItem()).select();
    }

    /** The tab at index, or null. */
    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    void selectTab(Tab tab) {
        ArrayList<OnTabSelectedListener> listeners = new ArrayList<>(I);
        if (tab == selected) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selected;
        selected = tab;
        if (old != null) {
            old.view.setSelected(false);
        }
        tab.view.setSelected(true);
        viewPager.setCurrentItem(tab.d);
        for (OnTabSelectedListener listener : listeners) {
            if (old != null) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(tab);
        }
    }

    /** Tab selection listener. */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** One tab: its position d and its view, the icon. */
    public static class Tab {

        public int d;
        final TabLayout parent;
        final ImageView view;

        Tab(TabLayout parent, int position) {
            this.parent = parent;
            this.d = position;
            view = new ImageView(parent.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        /** Sets the icon from a drawable resource. */
        public Tab setIcon(int drawable) {
            view.setImageResource(drawable);
            return this;
        }

        /** Selects this tab. */
        public void select() {
            parent.selectTab(this);
        }
    }
}
