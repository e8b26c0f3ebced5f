/*
 * A LinearLayout whose horizontal scrolling through scrollBy and scrollToX is clamped between 0
 * and the width given to setMaxWidth; vertical scrolling is not limited.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PositionScrollableLinearLayout extends LinearLayout {

    private int mCurrentScrollOffset;
    private float mDesiredScrollOffset;
    /**
     * Stays 0 until setMaxWidth is called, and while it is 0 horizontal scrolling is pinned at 0.
     */
    private int mMaxScrollWidth;

    public PositionScrollableLinearLayout(Context context) {
        super(context);
    }

    public PositionScrollableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PositionScrollableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PositionScrollableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setMaxWidth(int width){
        mMaxScrollWidth = width;
    }

    @Override
    public void scrollBy(int x, int y) {
        // Example: with scrollX at 100, a max of 300 and x of -150, newX is max(0, -50) = 0. With
        // x of 400, newX is 500 and min(300, 500) gives 300.
        int newX = Math.max(0, getScrollX() + x);
        scrollTo(Math.min(mMaxScrollWidth, newX), getScrollY() + y);
    }

    public void scrollToX(float sX){
        // Casting truncates the float. The target is then turned into a delta from the current
        // position so that scrollBy's clamp applies; for example, sX of 250.7 at scrollX 100 gives
        // a delta of 150.
        int nX = (int) sX;
        int eX = getScrollX();
        int mX = nX - eX;
        scrollBy(mX, 0);
    }
}
