// Stand-in for VerticalViewPager (fr.castorflex.android:verticalviewpager), which no registry here
// serves: the androidx ViewPager with its pages stacked top to bottom. Pages the ViewPager lays out
// side by side are drawn one below the other, and touches have their axes swapped so that a vertical
// swipe pages. Usable from XML layouts.
package fr.castorflex.android.verticalviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View page = getChildAt(i);
                int shift = page.getLeft() - getPaddingLeft();
                page.setTranslationX(-shift);
                page.setTranslationY((float) shift * height / width);
            }
        }
        super.dispatchDraw(canvas);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
