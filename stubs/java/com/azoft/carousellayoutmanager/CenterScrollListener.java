// Stand-in for the carousel layout manager's CenterScrollListener: when the list stops scrolling, it
// scrolls the item nearest the centre to the centre, as far as the list can scroll.
package com.azoft.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.getChildCount() == 0) {
            return;
        }
        boolean horizontal = recyclerView.getLayoutManager().canScrollHorizontally();
        float center = (horizontal ? recyclerView.getWidth() : recyclerView.getHeight()) / 2f;
        int nearest = 0;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int offset = Math.round((horizontal ? (child.getLeft() + child.getRight()) : (child.getTop() + child.getBottom())) / 2f - center);
            if (i == 0 || Math.abs(offset) < Math.abs(nearest)) {
                nearest = offset;
            }
        }
        int direction = Integer.signum(nearest);
        if (nearest != 0 && (horizontal ? recyclerView.canScrollHorizontally(direction) : recyclerView.canScrollVertically(direction))) {
            recyclerView.smoothScrollBy(horizontal ? nearest : 0, horizontal ? 0 : nearest);
        }
    }
}
