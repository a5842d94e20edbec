package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AndroidX RecyclerView: a scrolling list that lays out one bound holder per
 * adapter item in a row or column (after its LinearLayoutManager), scrolls by drag, scrollBy and
 * smoothScrollToPosition, and reports scroll steps and state changes to its listeners. Every item
 * is bound (the lists here are short pages), so nothing is recycled.
 */
public class RecyclerView extends ViewGroup {

    public static final int HORIZONTAL = 0;

    private Adapter adapter;
    private LinearLayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private int scrollState = 0;
    private int pendingPosition = -1;
    /** The adapter changed while the list was off the window. */
    private boolean stale;
    private float lastTouch;
    private final int touchSlop;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** A size hint only: this list always measures its items. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
        scrollTo(0, 0);
        requestLayout();
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** The last item whose view starts before the end of the visible area, or -1. */
    int lastVisiblePosition() {
        int end = horizontal() ? getScrollX() + getWidth() - getPaddingRight()
                : getScrollY() + getHeight() - getPaddingBottom();
        for (int i = holders.size() - 1; i >= 0; i--) {
            View item = holders.get(i).itemView;
            if ((horizontal() ? item.getLeft() : item.getTop()) < end) {
                return i;
            }
        }
        return -1;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.a_4.views.remove(this);
        }
        this.adapter = adapter;
        holders.clear();
        removeAllViews();
        // A null adapter throws here; AndroidX accepts null and empties the list.
        adapter.a_4.views.add(this);
        rebind();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Scrolls so that the item at position starts the visible area (as far as the list allows). */
    public void smoothScrollToPosition(int position) {
        if (position < 0 || position >= holders.size()) {
            return;
        }
        View child = holders.get(position).itemView;
        if (!isLaidOut() || !child.isLaidOut()) {
            pendingPosition = position;
            return;
        }
        // The jump is instant, and settling state 2 is reported and cleared within this call.
        // AndroidX animates over later frames and stops once the item is in view, rather than
        // always bringing it to the start.
        if (offsetOf(child) != (horizontal() ? getScrollX() : getScrollY())) {
            setScrollState(2);
            scrollToChild(child);
            setScrollState(0);
        }
    }

    private boolean horizontal() {
        return layoutManager != null && layoutManager.orientation == HORIZONTAL;
    }

    /**
     * Makes the holders match the adapter's item count and binds every one. Like the real list,
     * which makes holders only in a layout pass, a list off the screen waits until it is attached.
     */
    void rebind() {
        if (offScreen()) {
            stale = true;
            return;
        }
        stale = false;
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        while (holders.size() < count) {
            addHolder(holders.size());
        }
        bindFrom(0);
    }

    /** Adds holders up to the adapter's item count and binds from start on (the app only appends). */
    void inserted(int start) {
        if (offScreen()) {
            stale = true;
            return;
        }
        start = Math.min(start, holders.size());
        while (holders.size() < adapter.getItemCount()) {
            addHolder(holders.size());
        }
        bindFrom(start);
    }

    /** Off the window, or taken out of its parent's children (a view sliding out after removal). */
    private boolean offScreen() {
        View view = this;
        while (view.getParent() instanceof ViewGroup) {
            if (((ViewGroup) view.getParent()).indexOfChild(view) < 0) {
                return true;
            }
            view = (View) view.getParent();
        }
        return !isAttachedToWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stale) {
            rebind();
        }
    }

    private void addHolder(int index) {
        // viewType is always 0 here; AndroidX passes the adapter's getItemViewType for the
        // position.
        ViewHolder holder = adapter.onCreateViewHolder(this, 0);
        holders.add(index, holder);
        addView(holder.itemView, index);
    }

    private void bindFrom(int start) {
        for (int i = start; i < holders.size(); i++) {
            ViewHolder holder = holders.get(i);
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
        }
        requestLayout();
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrollStateChanged(this, state);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, l - oldl, t - oldt);
        }
    }

    /** Keeps the offset along the list's axis and within its content. */
    @Override
    public void scrollTo(int x, int y) {
        // AndroidX ignores scrollTo apart from logging a warning, and scrolls by moving the item
        // views, so its own scroll offset stays at zero. This list scrolls through the View
        // offset, so getScrollX or getScrollY change and onScrollChanged feeds the listeners.
        int offset = clamp(horizontal() ? x : y);
        super.scrollTo(horizontal() ? offset : 0, horizontal() ? 0 : offset);
    }

    private void scrollToChild(View child) {
        int offset = offsetOf(child);
        scrollTo(offset, offset);
    }

    /** The scroll offset that starts the visible area at this child, within the scroll range. */
    private int offsetOf(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return clamp(horizontal() ? child.getLeft() - lp.leftMargin - getPaddingLeft()
                : child.getTop() - lp.topMargin - getPaddingTop());
    }

    private int clamp(int offset) {
        int range = Math.max(0, contentLength() - (horizontal()
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom()));
        return Math.max(0, Math.min(offset, range));
    }

    private int contentLength() {
        int length = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            length += horizontal() ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                    : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        return length;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean horizontal = horizontal();
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int along = 0;
        int across = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int marginW = lp.leftMargin + lp.rightMargin;
            int marginH = lp.topMargin + lp.bottomMargin;
            int childW = horizontal ? axisSpec(widthSpec, padW + marginW, lp.width)
                    : getChildMeasureSpec(widthSpec, padW + marginW, lp.width);
            int childH = horizontal ? getChildMeasureSpec(heightSpec, padH + marginH, lp.height)
                    : axisSpec(heightSpec, padH + marginH, lp.height);
            child.measure(childW, childH);
            int w = child.getMeasuredWidth() + marginW;
            int h = child.getMeasuredHeight() + marginH;
            along += horizontal ? w : h;
            across = Math.max(across, horizontal ? h : w);
        }
        int contentW = (horizontal ? along : across) + padW;
        int contentH = (horizontal ? across : along) + padH;
        setMeasuredDimension(resolveSize(Math.max(contentW, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(contentH, getSuggestedMinimumHeight()), heightSpec));
    }

    /** Along the scroll axis an item may be any length; match_parent means the list's own length. */
    private static int axisSpec(int parentSpec, int used, int size) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        if (size == LayoutParams.MATCH_PARENT && MeasureSpec.getMode(parentSpec) != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentSpec) - used),
                    MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            if (horizontal()) {
                x = left + child.getMeasuredWidth() + lp.rightMargin;
            } else {
                y = top + child.getMeasuredHeight() + lp.bottomMargin;
            }
        }
        scrollTo(getScrollX(), getScrollY());
        if (pendingPosition >= 0 && pendingPosition < holders.size()) {
            scrollToChild(holders.get(pendingPosition).itemView);
        }
        pendingPosition = -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float at = horizontal() ? event.getX() : event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouch = at;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(at - lastTouch) > touchSlop) {
            lastTouch = at;
            setScrollState(1);
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float at = horizontal() ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = at;
                return true;
            case MotionEvent.ACTION_MOVE:
                int delta = Math.round(lastTouch - at);
                lastTouch = at;
                setScrollState(1);
                scrollBy(horizontal() ? delta : 0, horizontal() ? 0 : delta);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A lift ends scrolling at once with no fling; AndroidX keeps settling with the
                // lift's velocity.
                setScrollState(0);
                return true;
            default:
                return false;
        }
    }

    /** Item views are inflated with this list as parent, so they all get margins. */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /** The item source: count, holder creation and binding. */
    public abstract static class Adapter {

        /** Change notifications to the lists showing this adapter. */
        public final Observable a_4 = new Observable();

        /**
         * Unlike AndroidX's Adapter, this one has no getItemViewType or notify methods; changes
         * are announced through a_4.
         */
        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);
    }

    /** Tells the lists showing an adapter that its data changed. */
    public static class Observable {

        final List<RecyclerView> views = new ArrayList<>();

        /** Every item may have changed. */
        public void b() {
            for (RecyclerView view : new ArrayList<>(views)) {
                // Binding happens during the notification itself; AndroidX only marks the items
                // and binds them in its next layout pass.
                view.rebind();
            }
        }

        /** count items were inserted at start. */
        public void c(int start, int count) {
            for (RecyclerView view : new ArrayList<>(views)) {
                // count is unused: every item from start on is rebound, where AndroidX binds only
                // the inserted items.
                view.inserted(start);
            }
        }
    }

    /** One item's view, bound to a position. */
    public abstract static class ViewHolder {

        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The adapter position this holder was last bound to, or -1. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Scroll listener: state changes (0 idle, 1 dragging, 2 settling) and scroll steps. */
    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
