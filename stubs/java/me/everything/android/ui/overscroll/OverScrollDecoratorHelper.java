// Stand-in for overscroll-decor's OverScrollDecoratorHelper (me.everything:overscroll-decor-android),
// which no registry here serves. The library replaces a list's edge glow with a bounce; the callers rely
// on nothing beyond the list staying usable, so this stand-in decorates the list by turning its edge
// glow off and leaves it otherwise as it was.
package me.everything.android.ui.overscroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
