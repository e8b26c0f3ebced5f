/*
 * Draws a filled triangle across the view's full bounds, with the apex at the top centre and the
 * base along the bottom edge. The paint is created lazily, either by setColor or on the first
 * draw, and is then reused by both.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleShapeView extends View {

    private Paint mPaint;

    public TriangleShapeView(Context context) {

        super(context);
    }

    public TriangleShapeView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    public TriangleShapeView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        int w = this.getWidth();
        int h = this.getHeight();

        // Draw the triangle.
        Path trianglePath = new Path();
        // Integer division: for an odd width such as 101 the apex sits at x = 50.
        trianglePath.moveTo(w / 2, 0);
        trianglePath.lineTo(w, h);
        trianglePath.lineTo(0, h);
        trianglePath.lineTo(w / 2, 0);
        trianglePath.close();

        // Red is the fallback only when setColor has not run yet; a colour set before the first
        // draw is kept.
        if (mPaint == null) {

            mPaint = new Paint();
            mPaint.setColor(Color.RED);
        }

        canvas.drawPath(trianglePath, mPaint);
    }

    /**
     * Safe to call before the view is drawn, and the new colour shows on the next draw.
     */
    public void setColor(int color) {

        if (mPaint == null) {

            mPaint = new Paint();
        }

        mPaint.setColor(color);
    }
}
