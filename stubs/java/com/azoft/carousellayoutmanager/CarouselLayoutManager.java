// Stand-in for the carousel layout manager (com.azoft.carousellayoutmanager), which no registry here
// serves. A layout manager for the androidx RecyclerView stand-in: the RecyclerView lays the items out
// in one line along the orientation (it scrolls only that way), and after every layout and scroll this
// manager hands each item to the PostLayoutListener with its distance from the list's centre in items,
// showing only the maxVisibleItems nearest the centre.
package com.azoft.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    /** Told where each item is relative to the centre, e.g. to scale it. */
    public interface PostLayoutListener {
        void transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    private final int mOrientation;
    private PostLayoutListener mPostLayoutListener;
    private int mMaxVisibleItems = Integer.MAX_VALUE;
    private RecyclerView mRecyclerView;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            transformChildren(recyclerView);
        }
    };

    public CarouselLayoutManager(int orientation) {
        mOrientation = orientation;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        mPostLayoutListener = postLayoutListener;
        requestLayout();
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        mMaxVisibleItems = maxVisibleItems;
        requestLayout();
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
    public void onLayoutCompleted(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) getChildAt(0).getParent();
        if (recyclerView != mRecyclerView) {
            if (mRecyclerView != null) {
                mRecyclerView.removeOnScrollListener(mScrollListener);
            }
            mRecyclerView = recyclerView;
            recyclerView.addOnScrollListener(mScrollListener);
        }
        transformChildren(recyclerView);
    }

    private void transformChildren(RecyclerView recyclerView) {
        boolean horizontal = mOrientation == HORIZONTAL;
        float center = (horizontal ? recyclerView.getWidth() : recyclerView.getHeight()) / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            int size = horizontal ? child.getWidth() : child.getHeight();
            float diff = size == 0 ? 0 : (childCenter - center) / size;
            if (child.getVisibility() != View.GONE) {
                child.setVisibility(Math.abs(diff) <= mMaxVisibleItems / 2f ? View.VISIBLE : View.INVISIBLE);
            }
            if (mPostLayoutListener != null) {
                mPostLayoutListener.transformChild(child, diff, mOrientation);
            }
        }
    }
}
