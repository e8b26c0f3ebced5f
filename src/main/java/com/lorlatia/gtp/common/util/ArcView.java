/*
 * Draws one open arc stroke inside a FrameLayout, using a density-scaled stroke width and a colour
 * and angles set by callers. onMeasure fits the arc's oval to the spec size, and onDraw strokes
 * the stored start and sweep angles on every draw pass.
 */
package com.lorlatia.gtp.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ArcView extends FrameLayout {


    private int mStrokeWidth = 10;
    private float sweepAngle, startAngle;
    private RectF mRect;
    private final Paint mPaint;

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 10 dp becomes pixels here; at density 2.0 the stroke is 20 px.
        mStrokeWidth = (int) (mStrokeWidth * getResources().getDisplayMetrics().density);
        sweepAngle = 0;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);

        mRect = new RectF();

        // FrameLayout, as a ViewGroup, skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // The oval is inset by the full stroke width on every side, so a 200x200 view at density
        // 2.0 gets an oval from 20 to 180.
        mRect = new RectF(mStrokeWidth,
                mStrokeWidth,
                width - mStrokeWidth,
                height - mStrokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // useCenter false strokes only the curve, not a pie wedge; angles are degrees, 0 at three
        // o'clock, running clockwise.
        canvas.drawArc(mRect, startAngle, sweepAngle, false, mPaint);
    }

    public float getArcAngle() {
        return sweepAngle;
    }

    /**
     * Only stores the angles; nothing here requests a redraw, so the arc changes on the next draw
     * pass.
     */
    public void setArcAngle(float startAngle, float sweepAngle) {
        this.sweepAngle = sweepAngle;
        this.startAngle = startAngle;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

}
