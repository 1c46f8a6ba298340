// Stand-in for recyclerview-v7's RecyclerView: a small working list without view recycling. Every
// item gets its own holder and view, created and bound when the adapter is set or notified, and
// the item views are the RecyclerView's children in adapter order (getChildAt(position)). The
// layout manager gives the orientation and, for grids, the span count and span sizes; the items
// are laid out in lines, and the list scrolls along its orientation by dragging, scrollBy or
// smoothScrollBy, moving its children as the real list does (child positions are relative to the
// list's viewport; getScrollX/Y stay 0). No fling, item animations, decorations or state saving.
package android.support.v7.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    /** Set by setAdapter: the next measure binds every item again, as the real list does. */
    private boolean bindOnLayout;
    private int contentLength;
    private int scrollOffset;
    private int scrollState = SCROLL_STATE_IDLE;
    private ValueAnimator settling;
    private final int touchSlop;
    private float touchStart;
    private float touchLast;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Every item is laid out anyway, so there is nothing to skip. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        // This does not check whether the manager is already attached to another RecyclerView, as
        // the real list does; the manager simply moves over to this list.
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            layoutManager.recyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        removeAllViews();
        for (ViewHolder holder : holders) {
            holder.position = -1;
        }
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            // An adapter reports to only one list here, so setting it on a second list stops
            // notifications to the first. The real adapter notifies every list it is attached to.
            adapter.recyclerView = this;
        }
        bindAll();
        bindOnLayout = true;
        // The real list asks for a layout on a new adapter. One asked inside a parent's measure
        // stops at that parent, so it is asked again once the current pass is over.
        post(this::requestLayout);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /**
     * Scrolls along the list's orientation, within the content, and tells the scroll listeners
     * even when nothing moved.
     */
    @Override
    public void scrollBy(int x, int y) {
        boolean vertical = isVertical();
        int to = Math.max(0, Math.min(maxScroll(), scrollOffset + (vertical ? y : x)));
        int moved = to - scrollOffset;
        scrollOffset = to;
        for (int i = 0; i < getChildCount(); i++) {
            if (vertical) {
                getChildAt(i).offsetTopAndBottom(-moved);
            } else {
                getChildAt(i).offsetLeftAndRight(-moved);
            }
        }
        invalidate();
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, vertical ? 0 : moved, vertical ? moved : 0);
        }
    }

    void scrollAlong(int distance) {
        scrollBy(isVertical() ? 0 : distance, isVertical() ? distance : 0);
    }

    /** Animates a scroll by the given distance along the list's orientation. */
    public void smoothScrollBy(int dx, int dy) {
        // A zero distance still runs the animator and reports SETTLING then IDLE. The duration is
        // always 250 ms, whereas the real list skips a zero scroll and works the duration out from
        // the distance.
        stopSettling();
        final int distance = isVertical() ? dy : dx;
        final int[] done = {0};
        settling = ValueAnimator.ofInt(0, distance).setDuration(250);
        settling.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            scrollAlong(value - done[0]);
            done[0] = value;
        });
        settling.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        });
        setScrollState(SCROLL_STATE_SETTLING);
        settling.start();
    }

    // ---- items ----

    /** Binds the item at position, creating its holder when it has none or one of another type. */
    private void bind(int position, boolean insert) {
        int type = adapter.getItemViewType(position);
        ViewHolder holder = insert ? null : holders.get(position);
        if (holder == null || holder.viewType != type) {
            if (holder != null) {
                holders.remove(position).position = -1;
                removeView(holder.itemView);
            }
            holder = adapter.onCreateViewHolder(this, type);
            holder.viewType = type;
            holders.add(position, holder);
            addView(holder.itemView, position);
        }
        holder.position = position;
        adapter.onBindViewHolder(holder, position);
    }

    private void bindAll() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1).position = -1;
            removeViewAt(holders.size());
        }
        for (int i = 0; i < count; i++) {
            bind(i, i >= holders.size());
        }
        requestLayout();
    }

    private void bindInserted(int start, int count) {
        for (int i = start; i < start + count; i++) {
            bind(i, true);
        }
        for (int i = start + count; i < holders.size(); i++) {
            holders.get(i).position = i;
        }
        requestLayout();
    }

    // ---- layout ----

    private boolean isVertical() {
        // With no layout manager, the items are laid out as a vertical single-span list. The real
        // RecyclerView lays out nothing and logs that it skipped the layout.
        return layoutManager == null || layoutManager.isVertical();
    }

    private int maxScroll() {
        int size = isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, contentLength - size);
    }

    /** A child's measure spec along one axis, given the room its cell (or the list) offers. */
    private static int childSpec(int room, boolean bounded, boolean alongScroll, int dimension) {
        if (dimension >= 0) {
            return MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY);
        }
        if (!bounded || (alongScroll && dimension == LayoutParams.WRAP_CONTENT)) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        return MeasureSpec.makeMeasureSpec(Math.max(0, room), dimension == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    /**
     * Puts the items in lines across the list: a line holds spans up to the span count, each item
     * takes a cell as wide as its span size, and the line is as long as its longest item.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (bindOnLayout) {
            bindOnLayout = false;
            bindAll();
        }
        boolean vertical = isVertical();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        boolean crossBounded = MeasureSpec.getMode(crossSpec) != MeasureSpec.UNSPECIFIED;
        boolean mainBounded = MeasureSpec.getMode(mainSpec) != MeasureSpec.UNSPECIFIED;
        int crossRoom = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding);
        int mainRoom = Math.max(0, MeasureSpec.getSize(mainSpec) - mainPadding);
        int spanCount = layoutManager == null ? 1 : layoutManager.getLineSpanCount();

        int lineStart = 0;
        int lineLength = 0;
        int usedSpans = spanCount;
        int crossExtent = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int span = Math.max(1, Math.min(spanCount, layoutManager == null ? 1 : layoutManager.getItemSpanSize(i)));
            if (usedSpans + span > spanCount) {
                lineStart += lineLength;
                lineLength = 0;
                usedSpans = 0;
            }
            int cellStart = crossRoom * usedSpans / spanCount;
            int cellEnd = crossRoom * (usedSpans + span) / spanCount;
            usedSpans += span;
            int crossMargins = vertical ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
            int mainMargins = vertical ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
            int crossChildSpec = childSpec(cellEnd - cellStart - crossMargins, crossBounded, false, vertical ? lp.width : lp.height);
            int mainChildSpec = childSpec(mainRoom - mainMargins, mainBounded, true, vertical ? lp.height : lp.width);
            if (vertical) {
                child.measure(crossChildSpec, mainChildSpec);
            } else {
                child.measure(mainChildSpec, crossChildSpec);
            }
            lp.mainOffset = lineStart;
            lp.crossOffset = cellStart;
            lineLength = Math.max(lineLength, (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth()) + mainMargins);
            crossExtent = Math.max(crossExtent, cellStart + (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + crossMargins);
        }
        contentLength = lineStart + lineLength;

        int main = resolveSize(contentLength + mainPadding, mainSpec);
        // A grid shares out all the room it is given; a single-span list is as wide as its widest
        // item when it may be.
        int cross = spanCount > 1 && crossBounded ? MeasureSpec.getSize(crossSpec) : resolveSize(crossExtent + crossPadding, crossSpec);
        setMeasuredDimension(vertical ? cross : main, vertical ? main : cross);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        // Content that shrank may leave the list scrolled past its end.
        scrollOffset = Math.min(scrollOffset, maxScroll());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin + (vertical ? lp.crossOffset : lp.mainOffset - scrollOffset);
            int top = getPaddingTop() + lp.topMargin + (vertical ? lp.mainOffset - scrollOffset : lp.crossOffset);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    // ---- dragging ----

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrollStateChanged(this, state);
            }
        }
    }

    private void stopSettling() {
        if (settling != null) {
            ValueAnimator running = settling;
            settling = null;
            running.cancel();
        }
    }

    private float touchPosition(MotionEvent event) {
        return isVertical() ? event.getY() : event.getX();
    }

    /** Takes over a gesture once it has moved more than the touch slop along the list. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopSettling();
            touchStart = touchLast = touchPosition(event);
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && maxScroll() > 0 && Math.abs(touchPosition(event) - touchStart) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float position = touchPosition(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettling();
                touchStart = touchLast = position;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && maxScroll() > 0 && Math.abs(position - touchStart) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    scrollAlong((int) (touchLast - position));
                }
                touchLast = position;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return true;
        }
    }

    // ---- layout params ----

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        /** Where the item's cell starts, along and across the list, inside the padding. */
        int mainOffset;
        int crossOffset;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    // ---- nested API ----

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.bindAll();
            }
        }

        public final void notifyItemChanged(int position) {
            if (recyclerView != null && position >= 0 && position < recyclerView.holders.size()) {
                recyclerView.bind(position, false);
                recyclerView.requestLayout();
            }
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            if (recyclerView != null) {
                recyclerView.bindInserted(positionStart, itemCount);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int position = -1;
        private int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The item's position in the adapter, or -1 once it has left the list. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        private RecyclerView recyclerView;

        abstract boolean isVertical();

        int getLineSpanCount() {
            return 1;
        }

        int getItemSpanSize(int position) {
            return 1;
        }

        /** The item's view (every item has one here), or null for a position outside the list. */
        public View findViewByPosition(int position) {
            return recyclerView == null ? null : recyclerView.getChildAt(position);
        }

        /** Scrolls at once so that the item starts at the start of the list, as far as it goes. */
        public void scrollToPosition(int position) {
            // Only the current child positions are used, so before a layout has placed the items
            // nothing scrolls. The real manager keeps the position and applies it on the next
            // layout.
            View child = findViewByPosition(position);
            if (child != null) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                recyclerView.scrollAlong(isVertical() ? child.getTop() - lp.topMargin - recyclerView.getPaddingTop() : child.getLeft() - lp.leftMargin - recyclerView.getPaddingLeft());
            }
        }

        /** Scrolls just far enough for the item at position to be wholly in view. */
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            View child = recyclerView.getChildAt(position);
            if (child == null) {
                return;
            }
            boolean vertical = isVertical();
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int start = vertical ? child.getTop() - lp.topMargin - recyclerView.getPaddingTop() : child.getLeft() - lp.leftMargin - recyclerView.getPaddingLeft();
            int end = vertical ? child.getBottom() + lp.bottomMargin + recyclerView.getPaddingBottom() - recyclerView.getHeight() : child.getRight() + lp.rightMargin + recyclerView.getPaddingRight() - recyclerView.getWidth();
            // start < 0: the item begins before the viewport; end > 0: it ends after it.
            int delta = start < 0 ? start : end > 0 ? Math.min(end, start) : 0;
            recyclerView.smoothScrollBy(vertical ? 0 : delta, vertical ? delta : 0);
        }
    }

    /** Layout state that the real list passes around; nothing is kept in it here. */
    public static class State {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
