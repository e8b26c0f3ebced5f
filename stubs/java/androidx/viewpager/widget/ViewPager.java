// Stand-in for androidx.viewpager.widget.ViewPager (androidx viewpager, not served here).
// A framework ViewGroup that shows one page of a PagerAdapter at a time, full size, keeping the
// pages within the offscreen limit (one on each side) instantiated. Pages change with
// setCurrentItem (animated when asked and already laid out) or by a horizontal swipe or fling;
// listeners get onPageScrolled / onPageSelected / onPageScrollStateChanged like the real one.
// Other children (views the adapter did not make pages of) get no size, as in the real one.
// Usable from XML layouts.
package androidx.viewpager.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page of a PagerAdapter at a time by moving the page children in layout, while the real
 * ViewPager scrolls itself over pages that stay put. Unlike the real one, it saves no current item
 * in instance state and handles no arrow keys.
 */
public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public boolean isDecor;
        public int gravity;

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        /**
         * Reads no layout_gravity from attrs, and nothing in this stub acts on isDecor or gravity,
         * whereas the real ViewPager lays out decor views such as tab strips along the edge that
         * gravity names.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    private static final class ItemInfo {
        Object object;
        int position;
    }

    private final ArrayList<ItemInfo> mItems = new ArrayList<>();
    private PagerAdapter mAdapter;
    private int mCurItem;
    /**
     * Fixed at one page on each side; the real class has setOffscreenPageLimit to change this
     * default.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 1;
    /** Horizontal offset in pixels from the current page; positive shows part of the next page. */
    private float mPageOffset;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mFirstLayout = true;
    private boolean mPopulating;

    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private OnPageChangeListener mOnPageChangeListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };

    private ValueAnimator mAnimator;
    private boolean mAnimatorCancelled;

    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private final int mFlingDistance;
    private boolean mIsBeingDragged;
    private boolean mIsUnableToDrag;
    private float mInitialX, mInitialY, mLastX;
    private VelocityTracker mVelocityTracker;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mMinimumVelocity = (int) (400 * density);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingDistance = (int) (25 * density);
    }

    // ---- adapter -----------------------------------------------------------------------------

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            endAnimation(false);
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            mCurItem = 0;
            mPageOffset = 0;
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    private void dataSetChanged() {
        if (mAdapter == null) return;
        int count = mAdapter.getCount();
        int newCurrItem = mCurItem;
        boolean updating = false;
        for (int i = 0; i < mItems.size(); i++) {
            ItemInfo ii = mItems.get(i);
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) continue;
            if (newPos == PagerAdapter.POSITION_NONE) {
                mItems.remove(i);
                i--;
                if (!updating) {
                    mAdapter.startUpdate(this);
                    updating = true;
                }
                mAdapter.destroyItem(this, ii.position, ii.object);
                if (mCurItem == ii.position) newCurrItem = Math.max(0, Math.min(mCurItem, count - 1));
                continue;
            }
            if (ii.position != newPos) {
                if (ii.position == mCurItem) newCurrItem = newPos;
                ii.position = newPos;
            }
        }
        if (updating) mAdapter.finishUpdate(this);
        mItems.sort((a, b) -> Integer.compare(a.position, b.position));
        mCurItem = Math.max(0, Math.min(newCurrItem, Math.max(0, count - 1)));
        populate();
        requestLayout();
    }

    /** Instantiates the pages around the current one and destroys the others. */
    private void populate() {
        if (mAdapter == null || mPopulating) return;
        mPopulating = true;
        try {
            // A count that changed without notifyDataSetChanged goes unnoticed here; the real
            // populate throws IllegalStateException in that case.
            int count = mAdapter.getCount();
            mAdapter.startUpdate(this);
            int start = Math.max(0, mCurItem - OFFSCREEN_PAGE_LIMIT);
            int end = Math.min(count - 1, mCurItem + OFFSCREEN_PAGE_LIMIT);
            for (int i = mItems.size() - 1; i >= 0; i--) {
                ItemInfo ii = mItems.get(i);
                if (ii.position < start || ii.position > end) {
                    mItems.remove(i);
                    mAdapter.destroyItem(this, ii.position, ii.object);
                }
            }
            for (int pos = start; pos <= end; pos++) {
                if (infoForPosition(pos) == null) {
                    ItemInfo ii = new ItemInfo();
                    ii.position = pos;
                    ii.object = mAdapter.instantiateItem(this, pos);
                    int index = 0;
                    while (index < mItems.size() && mItems.get(index).position < pos) index++;
                    mItems.add(index, ii);
                }
            }
            ItemInfo cur = infoForPosition(mCurItem);
            mAdapter.setPrimaryItem(this, mCurItem, cur != null ? cur.object : null);
            mAdapter.finishUpdate(this);
        } finally {
            mPopulating = false;
        }
        if (getWidth() > 0 && !isLayoutRequested()) {
            measureAndLayoutPages();
        } else {
            requestLayout();
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) return ii;
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) return ii;
        }
        return null;
    }

    // ---- current item ------------------------------------------------------------------------

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, !mFirstLayout, false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
        if (mAdapter == null || mAdapter.getCount() <= 0) return;
        if (!always && mCurItem == item && !mItems.isEmpty() && mPageOffset == 0) return;
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean dispatchSelected = mCurItem != item;
        int pageWidth = getClientWidth();
        if (mFirstLayout || !smoothScroll || pageWidth <= 0) {
            endAnimation(false);
            mCurItem = item;
            mPageOffset = 0;
            populate();
            if (dispatchSelected) dispatchOnPageSelected(item);
            if (!mFirstLayout) dispatchOnPageScrolled();
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        endAnimation(false);
        // Relative to the new item, so that huge page counts keep their precision.
        float pagesAway = (mCurItem - item) + mPageOffset / (pageWidth);
        mCurItem = item;
        mPageOffset = pagesAway * (pageWidth);
        populate();
        if (dispatchSelected) dispatchOnPageSelected(item);
        animateToCurrent();
    }

    private void animateToCurrent() {
        if (mPageOffset == 0) {
            layoutPages();
            dispatchOnPageScrolled();
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        int width = Math.max(1, getClientWidth());
        float fraction = Math.min(1f, Math.abs(mPageOffset) / width);
        mAnimator = ValueAnimator.ofFloat(mPageOffset, 0f);
        // The duration depends on distance alone; the real one also takes the fling velocity into
        // account.
        mAnimator.setDuration((long) (150 + 250 * fraction));
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimatorCancelled = false;
        mAnimator.addUpdateListener(animation -> {
            mPageOffset = (Float) animation.getAnimatedValue();
            layoutPages();
            dispatchOnPageScrolled();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                mAnimatorCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (mAnimatorCancelled) return;
                mPageOffset = 0;
                layoutPages();
                dispatchOnPageScrolled();
                setScrollState(SCROLL_STATE_IDLE);
            }
        });
        mAnimator.start();
    }

    /** Stops a running page animation; with finish=true the pager lands on the current page. */
    private void endAnimation(boolean finish) {
        if (mAnimator != null) {
            ValueAnimator a = mAnimator;
            mAnimator = null;
            a.cancel();
            if (finish) {
                mPageOffset = 0;
                layoutPages();
            }
        }
    }

    // ---- listeners ---------------------------------------------------------------------------

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Listeners can only be added in this stub; the real class also has
        // removeOnPageChangeListener and clearOnPageChangeListeners.
        mListeners.add(listener);
    }

    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    private List<OnPageChangeListener> allListeners() {
        // The deprecated single listener is called after the added ones here, while the real class
        // calls it first.
        List<OnPageChangeListener> all = new ArrayList<>(mListeners);
        if (mOnPageChangeListener != null) all.add(mOnPageChangeListener);
        return all;
    }

    private void dispatchOnPageSelected(int position) {
        for (OnPageChangeListener l : allListeners()) l.onPageSelected(position);
    }

    private void dispatchOnPageScrolled() {
        int width = getClientWidth();
        float fraction = width > 0 ? mPageOffset / width : 0f;
        int whole = (int) Math.floor(fraction);
        int position = mCurItem + whole;
        float offset = fraction - whole;
        if (offset < 0.0001f) offset = 0f;
        int pixels = (int) (offset * width);
        for (OnPageChangeListener l : allListeners()) l.onPageScrolled(position, offset, pixels);
    }

    private void setScrollState(int newState) {
        if (mScrollState == newState) return;
        mScrollState = newState;
        for (OnPageChangeListener l : allListeners()) l.onPageScrollStateChanged(newState);
    }

    // ---- measure and layout ------------------------------------------------------------------

    private int getClientWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mFirstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        endAnimation(true);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        measurePages(childWidth, childHeight);
    }

    private void measurePages(int childWidth, int childHeight) {
        int ws = MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY);
        int none = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // a child that is none of the adapter's pages gets no width (the real one's widthFactor 0)
            if (child.getVisibility() != GONE) child.measure(mAdapter != null && infoForChild(child) != null ? ws : none, hs);
        }
    }

    private void measureAndLayoutPages() {
        measurePages(getClientWidth(), getHeight() - getPaddingTop() - getPaddingBottom());
        layoutPages();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutPages();
        if (mFirstLayout) {
            mFirstLayout = false;
            dispatchOnPageScrolled();
        }
    }

    private void layoutPages() {
        int width = getClientWidth();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            ItemInfo ii = mAdapter != null ? infoForChild(child) : null;
            if (ii == null) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            // Every page is exactly one client width with no gap; the real one sizes pages by the
            // adapter's getPageWidth and adds the page margin.
            int left = getPaddingLeft() + (ii.position - mCurItem) * (width)
                    - Math.round(mPageOffset);
            child.layout(left, top, left + width, top + height);
        }
        invalidate();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (mAdapter == null) return false;
        int width = getClientWidth();
        if (width <= 0) return false;
        float fraction = mPageOffset / (width);
        if (direction < 0) return mCurItem > 0 || fraction > 0.001f;
        if (direction > 0) return mCurItem < mAdapter.getCount() - 1 || fraction < -0.001f;
        return false;
    }

    // ---- touch -------------------------------------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN) {
            if (mIsBeingDragged) return true;
            if (mIsUnableToDrag) return false;
        }
        trackVelocity(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastX = mInitialX = ev.getX();
                mInitialY = ev.getY();
                mIsUnableToDrag = false;
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    endAnimation(false);
                    startDrag();
                } else {
                    mIsBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float y = ev.getY();
                float dx = x - mLastX;
                float xDiff = Math.abs(x - mInitialX);
                float yDiff = Math.abs(y - mInitialY);
                if (dx != 0 && canScroll(this, false, (int) dx, (int) x, (int) y)) {
                    mLastX = x;
                    mIsUnableToDrag = true;
                    return false;
                }
                if (xDiff > mTouchSlop && xDiff * 0.5f > yDiff) {
                    startDrag();
                    mLastX = dx > 0 ? mInitialX + mTouchSlop : mInitialX - mTouchSlop;
                } else if (yDiff > mTouchSlop) {
                    mIsUnableToDrag = true;
                }
                if (mIsBeingDragged) performDrag(x);
                break;
            }
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) return false;
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                endAnimation(false);
                mLastX = mInitialX = ev.getX();
                mInitialY = ev.getY();
                if (mPageOffset != 0) startDrag();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float xDiff = Math.abs(ev.getX() - mLastX);
                    float yDiff = Math.abs(ev.getY() - mInitialY);
                    if (xDiff > mTouchSlop && xDiff > yDiff) {
                        startDrag();
                        mLastX = ev.getX() - mInitialX > 0 ? mInitialX + mTouchSlop : mInitialX - mTouchSlop;
                    }
                }
                if (mIsBeingDragged) performDrag(ev.getX());
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float velocity = mVelocityTracker.getXVelocity();
                    float totalDelta = ev.getX() - mInitialX;
                    int width = Math.max(1, getClientWidth());
                    float fraction = mPageOffset / width;   // within (-1, 1) of the current page
                    int target;
                    if (Math.abs(totalDelta) > mFlingDistance && Math.abs(velocity) > mMinimumVelocity) {
                        target = mCurItem + (velocity < 0 ? (fraction >= 0 ? 1 : 0) : (fraction <= 0 ? -1 : 0));
                    } else {
                        // The page changes once the drag passes half a page in either direction;
                        // the real one changes page only past 0.6 of a page.
                        target = mCurItem + Math.round(fraction);
                    }
                    resetTouch();
                    setCurrentItemInternal(target, true, true);
                } else {
                    resetTouch();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    resetTouch();
                    setCurrentItemInternal(mCurItem, true, true);
                } else {
                    resetTouch();
                }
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

    private void performDrag(float x) {
        float dx = mLastX - x;
        mLastX = x;
        int width = getClientWidth();
        float offset = mPageOffset + dx;
        float min = mCurItem > 0 ? -width : 0;
        float max = mCurItem < mAdapter.getCount() - 1 ? width : 0;
        // The offset is clamped at the first and last page with no overscroll glow, where the real
        // one draws edge effects.
        mPageOffset = Math.max(min, Math.min(max, offset));
        layoutPages();
        dispatchOnPageScrolled();
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(ev);
    }

    private void resetTouch() {
        mIsBeingDragged = false;
        mIsUnableToDrag = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /** True if a child under (x, y) can itself scroll horizontally by dx. */
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScroll(child, true, dx, x + scrollX - child.getLeft(),
                        y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        return checkV && v.canScrollHorizontally(-dx);
    }

    // ---- layout params -----------------------------------------------------------------------

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
}
