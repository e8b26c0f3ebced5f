// Stand-in for androidx.recyclerview.widget.GridLayoutManager (androidx recyclerview, not served
// here). A LinearLayoutManager whose RecyclerView puts spanCount items side by side in each row
// (or column, when horizontal), each span an equal share of the width (or height).
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        if (spanCount != mSpanCount) {
            mSpanCount = spanCount;
            requestLayout();
        }
    }

    public int getSpanCount() {
        return mSpanCount;
    }
}
