/*
 * A ViewPager that reports the start and end of each touch gesture to an optional listener while
 * still paging as usual. Both the intercept path and the touch path feed handleTouches, and each
 * returns the ViewPager's own result, so reporting does not change which view consumes the
 * gesture.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class TouchPager extends ViewPager {

    private TouchPagerInterface mTouchPagerInterface = null;
    public interface TouchPagerInterface {
        void onTouchDown();
        void onTouchUp();
    }

    public TouchPager(Context context) {
        super(context);
    }

    public TouchPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The same event can pass through both methods, so a listener may receive onTouchDown or
        // onTouchUp more than once for one gesture.
        handleTouches(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouches(event);
        return super.onTouchEvent(event);
    }

    private void handleTouches(MotionEvent event) {
        // ACTION_CANCEL is reported as an up, so an interrupted gesture still ends.
        if (mTouchPagerInterface != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchPagerInterface.onTouchDown();
        }
        else if (mTouchPagerInterface != null && (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            mTouchPagerInterface.onTouchUp();
        }
    }

    /**
     * Passing null stops reporting.
     */
    public void setTouchPagerInterface(TouchPagerInterface touchPagerInterface) {
        this.mTouchPagerInterface = touchPagerInterface;
    }

}
