// Stand-in for androidx.recyclerview.widget.RecyclerView (androidx recyclerview, not served here).
// A framework ViewGroup that creates and binds one view per adapter item (no recycling of views
// that scroll out: every item has its view) and lays them out as a list or grid, vertically or
// horizontally as its LayoutManager says (LinearLayoutManager orientation, GridLayoutManager span
// count; any other LayoutManager: horizontal if it only scrolls horizontally, else vertical).
// Adapter notifications (notifyDataSetChanged, notifyItemChanged/Inserted/Removed and their
// range forms) rebind, add or remove the item views. Scrolls by touch drag and fling, by
// scrollBy, scrollToPosition and smoothScrollToPosition, and reports onScrolled /
// onScrollStateChanged to OnScrollListeners. ItemDecoration offsets and drawing are applied.
// Usable from XML layouts.
package androidx.recyclerview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps one ViewHolder per adapter position in mHolders, in the same order as the child views.
 * Every adapter notification goes through runUpdate, which queues notifies made from inside a bind
 * and then requests layout. onMeasure sums the row sizes into mContentSize, which together with
 * the viewport size clamps mScrollOffset. Drags, flings and animated scrolls all end in
 * scrollByInternal, which shifts the laid-out children rather than laying them out again.
 */
public class RecyclerView extends ViewGroup {

    private static final String TAG = "RecyclerView";

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int INVALID_TYPE = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final SparseArray<ArrayList<ViewHolder>> mPool = new SparseArray<>();
    private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final State mState = new State();
    private final RecyclerViewDataObserver mObserver = new RecyclerViewDataObserver();
    private boolean mHasFixedSize;

    /** Scroll position along the layout axis, in pixels from the start of the content. */
    private int mScrollOffset;
    private int mContentSize;
    private int mPendingScrollPosition = NO_POSITION;
    private boolean mDispatchScrolledAfterLayout;
    private boolean mUpdating;
    private final ArrayList<Runnable> mDeferredUpdates = new ArrayList<>();

    private int mScrollState = SCROLL_STATE_IDLE;
    private final OverScroller mScroller;
    private ValueAnimator mSmoothScrollAnimator;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mInitialX, mInitialY, mLastX, mLastY;
    private boolean mIsBeingDragged;
    private int mLastFlingPosition;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipToPadding(true);
        setFocusableInTouchMode(true);
        setWillNotDraw(getOverScrollMode() == View.OVER_SCROLL_NEVER);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
    }

    // ---- adapter and layout manager -------------------------------------------------------

    public void setAdapter(Adapter adapter) {
        stopScroll();
        Adapter old = mAdapter;
        if (old != null) old.unregisterAdapterDataObserver(mObserver);
        removeAllHolders();
        mPool.clear();
        mAdapter = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(mObserver);
        mScrollOffset = 0;
        rebuildAll();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) return;
        stopScroll();
        if (mLayout != null) mLayout.mRecyclerView = null;
        mLayout = layout;
        if (layout != null) {
            if (layout.mRecyclerView != null) {
                throw new IllegalArgumentException("LayoutManager " + layout
                        + " is already attached to a RecyclerView: " + layout.mRecyclerView);
            }
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // The flag is stored but never read, so measuring and layout behave the same whatever it
        // is set to; in androidx it lets item changes skip a full relayout.
        mHasFixedSize = hasFixedSize;
    }

    public void addItemDecoration(ItemDecoration decor) {
        if (mItemDecorations.isEmpty()) setWillNotDraw(false);
        mItemDecorations.add(decor);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    // ---- holders ----------------------------------------------------------------------------

    static ViewHolder getChildViewHolderInt(View child) {
        if (child == null) return null;
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    private ViewHolder obtainHolder(int position) {
        int type = mAdapter.getItemViewType(position);
        ViewHolder holder = null;
        ArrayList<ViewHolder> scrap = mPool.get(type);
        if (scrap != null && !scrap.isEmpty()) holder = scrap.remove(scrap.size() - 1);
        if (holder == null) holder = mAdapter.createViewHolder(this, type);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        LayoutParams rvLp;
        if (lp == null) {
            rvLp = (LayoutParams) generateDefaultLayoutParams();
        } else if (!(lp instanceof LayoutParams)) {
            rvLp = (LayoutParams) generateLayoutParams(lp);
        } else {
            rvLp = (LayoutParams) lp;
        }
        rvLp.mViewHolder = holder;
        holder.itemView.setLayoutParams(rvLp);
        return holder;
    }

    private void bindHolder(ViewHolder holder, int position, List<Object> payloads) {
        holder.mPosition = position;
        holder.mOwnerRecyclerView = this;
        mAdapter.bindViewHolder(holder, position, payloads);
    }

    private void recycleHolder(ViewHolder holder) {
        holder.mPosition = NO_POSITION;
        ArrayList<ViewHolder> scrap = mPool.get(holder.mItemViewType);
        if (scrap == null) {
            scrap = new ArrayList<>();
            mPool.put(holder.mItemViewType, scrap);
        }
        // Holders reach this pool only when an item is removed or its view type changes; at most
        // 10 are kept per type, while the androidx pool keeps 5 per type by default.
        if (scrap.size() < 10) scrap.add(holder);
        holder.mOwnerRecyclerView = null;
    }

    private void removeAllHolders() {
        for (ViewHolder h : mHolders) {
            removeView(h.itemView);
            h.mPosition = NO_POSITION;
            h.mOwnerRecyclerView = null;
        }
        mHolders.clear();
    }

    private void renumber(int from) {
        for (int i = from; i < mHolders.size(); i++) mHolders.get(i).mPosition = i;
    }

    /** Runs an update now, or after the update/bind in progress (a notify from inside a bind). */
    private void runUpdate(Runnable update) {
        if (mUpdating) {
            mDeferredUpdates.add(update);
            return;
        }
        mUpdating = true;
        try {
            update.run();
            while (!mDeferredUpdates.isEmpty()) mDeferredUpdates.remove(0).run();
        } finally {
            mUpdating = false;
        }
        mDispatchScrolledAfterLayout = true;
        requestLayout();
        invalidate();
    }

    private void rebuildAll() {
        runUpdate(() -> {
            int count = mAdapter != null ? mAdapter.getItemCount() : 0;
            int old = mHolders.size();
            for (int i = old - 1; i >= count; i--) {
                ViewHolder h = mHolders.remove(i);
                removeView(h.itemView);
                recycleHolder(h);
            }
            for (int pos = 0; pos < count; pos++) {
                int type = mAdapter.getItemViewType(pos);
                if (pos < mHolders.size()) {
                    ViewHolder h = mHolders.get(pos);
                    if (h.mItemViewType == type) {
                        bindHolder(h, pos, Collections.emptyList());
                        continue;
                    }
                    removeView(h.itemView);
                    recycleHolder(h);
                    ViewHolder nh = obtainHolder(pos);
                    mHolders.set(pos, nh);
                    addView(nh.itemView, pos);
                    bindHolder(nh, pos, Collections.emptyList());
                } else {
                    ViewHolder nh = obtainHolder(pos);
                    mHolders.add(nh);
                    addView(nh.itemView, pos);
                    bindHolder(nh, pos, Collections.emptyList());
                }
            }
        });
    }

    private void itemsChanged(int start, int count, Object payload) {
        runUpdate(() -> {
            int end = Math.min(start + count, mHolders.size());
            for (int pos = Math.max(0, start); pos < end; pos++) {
                ViewHolder h = mHolders.get(pos);
                int type = mAdapter.getItemViewType(pos);
                List<Object> payloads = payload == null ? Collections.emptyList()
                        : Collections.singletonList(payload);
                if (h.mItemViewType != type) {
                    removeView(h.itemView);
                    recycleHolder(h);
                    h = obtainHolder(pos);
                    mHolders.set(pos, h);
                    addView(h.itemView, pos);
                    payloads = Collections.emptyList();
                }
                bindHolder(h, pos, payloads);
            }
        });
    }

    private void itemsRemoved(int start, int count) {
        runUpdate(() -> {
            int from = Math.max(0, start);
            int end = Math.min(start + count, mHolders.size());
            for (int pos = end - 1; pos >= from; pos--) {
                ViewHolder h = mHolders.remove(pos);
                removeView(h.itemView);
                recycleHolder(h);
            }
            renumber(from);
        });
    }

    private class RecyclerViewDataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            rebuildAll();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            itemsChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            itemsRemoved(positionStart, itemCount);
        }
    }

    // ---- measure and layout -----------------------------------------------------------------

    int layoutOrientation() {
        return mLayout != null ? mLayout.rvOrientation() : VERTICAL;
    }

    private int spanCount() {
        return mLayout instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) mLayout).getSpanCount()) : 1;
    }

    private boolean isVertical() {
        return layoutOrientation() == VERTICAL;
    }

    Rect getItemDecorInsets(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        Rect insets = lp.mDecorInsets;
        insets.set(0, 0, 0, 0);
        Rect tmp = new Rect();
        for (ItemDecoration d : mItemDecorations) {
            tmp.set(0, 0, 0, 0);
            d.getItemOffsets(tmp, child, this, mState);
            insets.left += tmp.left;
            insets.top += tmp.top;
            insets.right += tmp.right;
            insets.bottom += tmp.bottom;
        }
        return insets;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        mState.mItemCount = mAdapter != null ? mAdapter.getItemCount() : 0;
        boolean vertical = isVertical();
        int spans = spanCount();
        int wMode = MeasureSpec.getMode(widthSpec), wSize = MeasureSpec.getSize(widthSpec);
        int hMode = MeasureSpec.getMode(heightSpec), hSize = MeasureSpec.getSize(heightSpec);
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        // Cross axis (across the list): the space given by the parent, split between the spans.
        int crossMode = vertical ? wMode : hMode;
        int crossTotal = Math.max(0, (vertical ? wSize - padH : hSize - padV));
        int crossPerSpan = crossTotal / spans;
        int maxCross = 0;
        int content = 0;
        int rowSize = 0;
        int col = 0;
        for (ViewHolder h : mHolders) {
            View child = h.itemView;
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect insets = getItemDecorInsets(child);
            int usedH = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            int usedV = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            int cws, chs;
            if (vertical) {
                int crossM = spans > 1 ? MeasureSpec.EXACTLY : crossMode;
                cws = LayoutManager.getChildMeasureSpec(crossPerSpan, crossM, usedH, lp.width, false);
                chs = LayoutManager.getChildMeasureSpec(hSize - padV, hMode, usedV, lp.height, true);
            } else {
                int crossM = spans > 1 ? MeasureSpec.EXACTLY : crossMode;
                cws = LayoutManager.getChildMeasureSpec(wSize - padH, wMode, usedH, lp.width, true);
                chs = LayoutManager.getChildMeasureSpec(crossPerSpan, crossM, usedV, lp.height, false);
            }
            child.measure(cws, chs);
            int main = vertical ? child.getMeasuredHeight() + usedV : child.getMeasuredWidth() + usedH;
            int cross = vertical ? child.getMeasuredWidth() + usedH : child.getMeasuredHeight() + usedV;
            maxCross = Math.max(maxCross, cross);
            rowSize = Math.max(rowSize, main);
            col++;
            if (col == spans) {
                content += rowSize;
                rowSize = 0;
                col = 0;
            }
        }
        content += rowSize;
        mContentSize = content;
        int wantW, wantH;
        if (vertical) {
            wantW = maxCross * spans + padH;
            wantH = content + padV;
        } else {
            wantW = content + padH;
            wantH = maxCross * spans + padV;
        }
        setMeasuredDimension(chooseSize(widthSpec, wantW, getSuggestedMinimumWidth()),
                chooseSize(heightSpec, wantH, getSuggestedMinimumHeight()));
    }

    private static int chooseSize(int spec, int desired, int min) {
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(size, Math.max(desired, min));
            default:
                return Math.max(desired, min);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) {
            Log.e(TAG, "No layout manager attached; skipping layout");
            for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(0, 0, 0, 0);
            return;
        }
        if (mPendingScrollPosition != NO_POSITION) {
            int target = startOfPosition(mPendingScrollPosition);
            if (target >= 0) mScrollOffset = target;
            mPendingScrollPosition = NO_POSITION;
        }
        mScrollOffset = clampOffset(mScrollOffset);
        layoutChildren();
        mLayout.onLayoutCompleted(mState);
        if (mDispatchScrolledAfterLayout) {
            mDispatchScrolledAfterLayout = false;
            dispatchOnScrolled(0, 0);
        }
    }

    private int viewportSize() {
        return isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int maxScrollOffset() {
        return Math.max(0, mContentSize - viewportSize());
    }

    private int clampOffset(int offset) {
        return Math.max(0, Math.min(offset, maxScrollOffset()));
    }

    /** Start of the item's row along the layout axis, in content coordinates; -1 if none. */
    private int startOfPosition(int position) {
        if (position < 0 || position >= mHolders.size()) return -1;
        int spans = spanCount();
        boolean vertical = isVertical();
        int cursor = 0;
        int rowSize = 0;
        int col = 0;
        for (int i = 0; i < mHolders.size(); i++) {
            View child = mHolders.get(i).itemView;
            if (child.getVisibility() == GONE) {
                if (i == position) return cursor;
                continue;
            }
            if (col == 0 && i >= position) return cursor;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect in = lp.mDecorInsets;
            int main = vertical ? child.getMeasuredHeight() + in.top + in.bottom + lp.topMargin + lp.bottomMargin
                    : child.getMeasuredWidth() + in.left + in.right + lp.leftMargin + lp.rightMargin;
            rowSize = Math.max(rowSize, main);
            col++;
            if (col == spans) {
                if (i >= position) return cursor;
                cursor += rowSize;
                rowSize = 0;
                col = 0;
            }
        }
        return cursor;
    }

    private void layoutChildren() {
        boolean vertical = isVertical();
        int spans = spanCount();
        int padL = getPaddingLeft(), padT = getPaddingTop();
        int crossTotal = vertical ? getWidth() - padL - getPaddingRight() : getHeight() - padT - getPaddingBottom();
        int crossPerSpan = crossTotal / spans;
        int cursor = -mScrollOffset;
        int rowSize = 0;
        int col = 0;
        for (ViewHolder h : mHolders) {
            View child = h.itemView;
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect in = lp.mDecorInsets;
            int w = child.getMeasuredWidth(), hgt = child.getMeasuredHeight();
            int left, top;
            if (vertical) {
                left = padL + col * crossPerSpan + in.left + lp.leftMargin;
                top = padT + cursor + in.top + lp.topMargin;
                rowSize = Math.max(rowSize, hgt + in.top + in.bottom + lp.topMargin + lp.bottomMargin);
            } else {
                left = padL + cursor + in.left + lp.leftMargin;
                top = padT + col * crossPerSpan + in.top + lp.topMargin;
                rowSize = Math.max(rowSize, w + in.left + in.right + lp.leftMargin + lp.rightMargin);
            }
            child.layout(left, top, left + w, top + hgt);
            col++;
            if (col == spans) {
                cursor += rowSize;
                rowSize = 0;
                col = 0;
            }
        }
    }

    // ---- scrolling --------------------------------------------------------------------------

    public void scrollToPosition(int position) {
        stopScroll();
        if (mLayout == null) {
            Log.e(TAG, "Cannot scroll to position a LayoutManager set. Call setLayoutManager with a non-null argument.");
            return;
        }
        mLayout.scrollToPosition(position);
        awakenScrollBars();
    }

    void jumpToPosition(int position) {
        mPendingScrollPosition = position;
        mDispatchScrolledAfterLayout = true;
        requestLayout();
    }

    public void smoothScrollToPosition(int position) {
        if (mLayout == null) {
            Log.e(TAG, "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
            return;
        }
        mLayout.smoothScrollToPosition(this, mState, position);
    }

    void animateToPosition(int position) {
        int target = startOfPosition(position);
        if (target < 0 || !isLaidOut()) {
            jumpToPosition(position);
            return;
        }
        smoothScrollByOffset(clampOffset(target) - mScrollOffset);
    }

    public void smoothScrollBy(int dx, int dy) {
        // Only the value along the layout axis is used and the other is dropped, with no
        // LayoutManager or canScroll check; androidx logs an error and does nothing when no
        // LayoutManager is set.
        smoothScrollByOffset(isVertical() ? dy : dx);
    }

    private void smoothScrollByOffset(int delta) {
        stopScroll();
        if (delta == 0) return;
        setScrollState(SCROLL_STATE_SETTLING);
        final int[] last = {0};
        mSmoothScrollAnimator = ValueAnimator.ofInt(0, delta);
        mSmoothScrollAnimator.setDuration(Math.min(500, 100 + Math.abs(delta) / 3));
        mSmoothScrollAnimator.setInterpolator(new DecelerateInterpolator());
        mSmoothScrollAnimator.addUpdateListener(a -> {
            int v = (Integer) a.getAnimatedValue();
            scrollByInternal(v - last[0]);
            last[0] = v;
            if (v == delta) {
                mSmoothScrollAnimator = null;
                setScrollState(SCROLL_STATE_IDLE);
            }
        });
        mSmoothScrollAnimator.start();
    }

    @Override
    public void scrollBy(int x, int y) {
        // androidx logs an error before returning when no LayoutManager is set; this stub returns
        // silently.
        if (mLayout == null) return;
        int delta = isVertical() ? (mLayout.canScrollVertically() ? y : 0) : (mLayout.canScrollHorizontally() ? x : 0);
        scrollByInternal(delta);
    }

    @Override
    public void scrollTo(int x, int y) {
        Log.w(TAG, "RecyclerView does not support scrolling to an absolute position. Use scrollToPosition instead");
    }

    /** Moves the content by delta pixels along the layout axis; returns the distance moved. */
    private int scrollByInternal(int delta) {
        int newOffset = clampOffset(mScrollOffset + delta);
        int moved = newOffset - mScrollOffset;
        if (moved == 0) return 0;
        mScrollOffset = newOffset;
        boolean vertical = isVertical();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (vertical) child.offsetTopAndBottom(-moved); else child.offsetLeftAndRight(-moved);
        }
        awakenScrollBars();
        invalidate();
        if (vertical) dispatchOnScrolled(0, moved); else dispatchOnScrolled(moved, 0);
        return moved;
    }

    /**
     * androidx exposes stopScroll as a public method; here it is private.
     */
    private void stopScroll() {
        if (mSmoothScrollAnimator != null) {
            ValueAnimator a = mSmoothScrollAnimator;
            mSmoothScrollAnimator = null;
            a.cancel();
        }
        if (!mScroller.isFinished()) mScroller.abortAnimation();
        removeCallbacks(mFlinger);
        setScrollState(SCROLL_STATE_IDLE);
    }

    private void setScrollState(int state) {
        if (state == mScrollState) return;
        mScrollState = state;
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrollStateChanged(this, state);
    }

    private void dispatchOnScrolled(int dx, int dy) {
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrolled(this, dx, dy);
    }

    private boolean fling(int velocityX, int velocityY) {
        if (mLayout == null) return false;
        boolean vertical = isVertical();
        int v = vertical ? (mLayout.canScrollVertically() ? velocityY : 0) : (mLayout.canScrollHorizontally() ? velocityX : 0);
        if (Math.abs(v) < mMinFlingVelocity) return false;
        v = Math.max(-mMaxFlingVelocity, Math.min(mMaxFlingVelocity, v));
        mLastFlingPosition = 0;
        mScroller.fling(0, 0, vertical ? 0 : v, vertical ? v : 0,
                Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        setScrollState(SCROLL_STATE_SETTLING);
        postOnAnimation(mFlinger);
        return true;
    }

    /** Moves the list along a running fling, one animation frame at a time. */
    private final Runnable mFlinger = new Runnable() {
        @Override
        public void run() {
            if (mScroller.isFinished()) return;
            if (mScroller.computeScrollOffset()) {
                int pos = isVertical() ? mScroller.getCurrY() : mScroller.getCurrX();
                int delta = pos - mLastFlingPosition;
                mLastFlingPosition = pos;
                int moved = scrollByInternal(delta);
                if (moved != delta || mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    setScrollState(SCROLL_STATE_IDLE);
                } else {
                    postOnAnimation(this);
                }
            } else {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    @Override
    protected int computeVerticalScrollRange() {
        return isVertical() ? mContentSize : 0;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return isVertical() ? mScrollOffset : 0;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return isVertical() ? viewportSize() : 0;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return isVertical() ? 0 : mContentSize;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return isVertical() ? 0 : mScrollOffset;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return isVertical() ? 0 : viewportSize();
    }

    // ---- touch ------------------------------------------------------------------------------

    private boolean canScrollOnAxis() {
        if (mLayout == null) return false;
        return isVertical() ? mLayout.canScrollVertically() : mLayout.canScrollHorizontally();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!canScrollOnAxis()) return false;
        trackVelocity(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = mLastX = e.getX();
                mInitialY = mLastY = e.getY();
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    stopScroll();
                    startDrag();
                } else {
                    mIsBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float d = isVertical() ? e.getY() - mInitialY : e.getX() - mInitialX;
                    if (Math.abs(d) > mTouchSlop) {
                        startDrag();
                        mLastX = e.getX();
                        mLastY = e.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!canScrollOnAxis()) return false;
        trackVelocity(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = mLastX = e.getX();
                mInitialY = mLastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                if (!mIsBeingDragged) {
                    float d = isVertical() ? e.getY() - mInitialY : e.getX() - mInitialX;
                    if (Math.abs(d) > mTouchSlop) startDrag();
                }
                if (mIsBeingDragged) {
                    int delta = isVertical() ? Math.round(mLastY - e.getY()) : Math.round(mLastX - e.getX());
                    scrollByInternal(delta);
                }
                mLastX = e.getX();
                mLastY = e.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                boolean flung = false;
                if (mIsBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    flung = fling(-(int) mVelocityTracker.getXVelocity(), -(int) mVelocityTracker.getYVelocity());
                }
                resetTouch();
                if (!flung) setScrollState(SCROLL_STATE_IDLE);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag() {
        mIsBeingDragged = true;
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void trackVelocity(MotionEvent e) {
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(e);
    }

    private void resetTouch() {
        mIsBeingDragged = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    // ---- drawing ----------------------------------------------------------------------------

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : mItemDecorations) d.onDraw(c, this, mState);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration d : mItemDecorations) d.onDrawOver(c, this, mState);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }

    // ---- layout params ----------------------------------------------------------------------

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        if (mLayout == null) {
            // androidx throws IllegalStateException when no LayoutManager is set; this stub falls
            // back to WRAP_CONTENT in both directions.
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        return mLayout.generateDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) return new LayoutParams((LayoutParams) p);
        if (p instanceof MarginLayoutParams) return new LayoutParams((MarginLayoutParams) p);
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    // =========================================================================================

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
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

        public LayoutParams(LayoutParams source) {
            super((ViewGroup.LayoutParams) source);
            leftMargin = source.leftMargin;
            topMargin = source.topMargin;
            rightMargin = source.rightMargin;
            bottomMargin = source.bottomMargin;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = INVALID_TYPE;
        RecyclerView mOwnerRecyclerView;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        @Deprecated
        public final int getAdapterPosition() {
            return mOwnerRecyclerView != null ? mPosition : NO_POSITION;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" + Integer.toHexString(hashCode())
                    + " position=" + mPosition + " type=" + mItemViewType + "}";
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when"
                        + " created. Ensure that you are not passing 'true' to the attachToRoot"
                        + " parameter of LayoutInflater.inflate(..., boolean attachToRoot)");
            }
            holder.mItemViewType = viewType;
            return holder;
        }

        @SuppressWarnings("unchecked")
        final void bindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            holder.mPosition = position;
            onBindViewHolder((VH) holder, position, payloads);
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            if (mObservers.contains(observer)) throw new IllegalStateException("Observer " + observer + " is already registered.");
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        private List<AdapterDataObserver> observers() {
            return new ArrayList<>(mObservers);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : observers()) o.onChanged();
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (AdapterDataObserver o : observers()) o.onItemRangeChanged(positionStart, itemCount, payload);
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver o : observers()) o.onItemRangeRemoved(positionStart, itemCount);
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }
    }

    /**
     * Places the items. This stand-in's RecyclerView lays out the items itself (a list, or a grid
     * for GridLayoutManager) along the axis the manager scrolls on; subclasses may override the
     * hooks below, which the RecyclerView calls as the real one does.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        /**
         * androidx declares this method abstract, so every LayoutManager must supply it; here the
         * base class gives WRAP_CONTENT for both width and height.
         */
        public LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        int rvOrientation() {
            return canScrollHorizontally() && !canScrollVertically() ? HORIZONTAL : VERTICAL;
        }

        public void scrollToPosition(int position) {
            // The androidx base LayoutManager does nothing here, and subclasses such as
            // LinearLayoutManager supply the jump; this base class jumps for every subclass.
            if (mRecyclerView != null) mRecyclerView.jumpToPosition(position);
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            // The androidx base LayoutManager only logs an error here; this base class animates
            // the scroll for every subclass.
            recyclerView.animateToPosition(position);
        }

        public void onLayoutCompleted(State state) {
        }

        public void requestLayout() {
            if (mRecyclerView != null) mRecyclerView.requestLayout();
        }

        public int getChildCount() {
            return mRecyclerView != null ? mRecyclerView.getChildCount() : 0;
        }

        public View getChildAt(int index) {
            return mRecyclerView != null ? mRecyclerView.getChildAt(index) : null;
        }

        /** Child measure spec as the real LayoutManager computes it. */
        static int getChildMeasureSpec(int parentSize, int parentMode, int padding,
                                              int childDimension, boolean canScroll) {
            int size = Math.max(0, parentSize - padding);
            int resultSize = 0;
            int resultMode = 0;
            if (canScroll) {
                if (childDimension >= 0) {
                    resultSize = childDimension;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
                    switch (parentMode) {
                        case MeasureSpec.AT_MOST:
                        case MeasureSpec.EXACTLY:
                            resultSize = size;
                            resultMode = parentMode;
                            break;
                        default:
                            resultSize = 0;
                            resultMode = MeasureSpec.UNSPECIFIED;
                            break;
                    }
                } else {
                    resultSize = 0;
                    resultMode = MeasureSpec.UNSPECIFIED;
                }
            } else {
                if (childDimension >= 0) {
                    resultSize = childDimension;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
                    resultSize = size;
                    resultMode = parentMode;
                } else if (childDimension == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    resultSize = size;
                    resultMode = (parentMode == MeasureSpec.AT_MOST || parentMode == MeasureSpec.EXACTLY)
                            ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED;
                }
            }
            return MeasureSpec.makeMeasureSpec(resultSize, resultMode);
        }

        /** Index of the first / last item whose view is (completely) inside the list's viewport. */
        int findVisible(boolean first, boolean completely) {
            RecyclerView rv = mRecyclerView;
            if (rv == null || !rv.isLaidOut() || rv.mHolders.isEmpty()) return NO_POSITION;
            boolean vertical = rv.isVertical();
            int start = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
            int end = vertical ? rv.getHeight() - rv.getPaddingBottom() : rv.getWidth() - rv.getPaddingRight();
            int n = rv.mHolders.size();
            for (int k = 0; k < n; k++) {
                int i = first ? k : n - 1 - k;
                View v = rv.mHolders.get(i).itemView;
                if (v.getVisibility() == GONE) continue;
                int s = vertical ? v.getTop() : v.getLeft();
                int e = vertical ? v.getBottom() : v.getRight();
                boolean ok = completely ? (s >= start && e <= end) : (s < end && e > start);
                if (ok) return i;
            }
            return NO_POSITION;
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }
}
