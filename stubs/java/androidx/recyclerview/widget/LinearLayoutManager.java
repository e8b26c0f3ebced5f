// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (androidx recyclerview, not
// served here). Tells the RecyclerView stand-in to lay its items out in one vertical or horizontal
// line, and answers which items are visible.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    public static final int INVALID_OFFSET = Integer.MIN_VALUE;

    private int mOrientation = VERTICAL;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (orientation != mOrientation) {
            mOrientation = orientation;
            requestLayout();
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public void scrollToPosition(int position) {
        if (mRecyclerView != null) mRecyclerView.jumpToPosition(position);
    }

    /** Extra space to lay out beyond the visible area; every item is laid out here anyway. */
    @Deprecated
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return 0;
    }

    public int findLastCompletelyVisibleItemPosition() {
        return findVisible(false, true);
    }
}
