/*
 * Draws a level progress bar whose fill is the center cap image scaled horizontally to a fraction
 * and framed by left and right cap images, and switches between the full bar and a collapsed view.
 * Each constructor runs the base constructor and then init. init decodes the reference fill image
 * and adds two one-shot layout listeners: one calls updateXPBar(true) once the bar background is
 * laid out, the other starts a handler that runs checkTheNeedForSparkles one second later.
 * createSquishedXPBar scales the fill bitmap and passes it through addCaps.
 */
package com.lorlatia.foxwoods.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.lorlatia.foxwoods.R;
import com.lorlatia.gtp.common.widgets.LevelWidgetBase;

public class LevelWidget extends LevelWidgetBase {

    /**
     * Decoded once in init; its width and height are the reference size the fill is scaled
     * against.
     */
    private Bitmap mLevelFillBitmap;

    public LevelWidget(Context context) {
        super(context);
        init(context);
    }

    public LevelWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LevelWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LevelWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        mLevelFillBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.ui_progress_bar_cap_center);

        // Each listener removes itself on its first callback, so its work runs only once, after
        // the view first has a measured size.
        ui_progress_bar_background.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener(){
                @Override
                public void onGlobalLayout() {
                    ui_progress_bar_background.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    updateXPBar(true);
                }
            });

        sparkly_boost_container.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener(){
                @Override
                public void onGlobalLayout() {
                    sparkly_boost_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    mSparklesRefreshHandler = new Handler();
                    mSparklesRefreshHandler.postDelayed(checkTheNeedForSparkles, 1000);
                }
            });
    }


    @Override
    protected Bitmap createSquishedXPBar( float percent )
    {
        // Values above 1 are capped at 1 so the fill never grows past the full image; values below
        // 0 are left as they are.
        float percentDouble = ( percent > 1 ) ? 1 : percent;

        Bitmap bitmapFullBar = BitmapFactory.decodeResource( getResources(), R.drawable.ui_progress_bar_cap_center);
        Bitmap bitmapFullBarCropped = bitmapFullBar;

        int originalWidth = mLevelFillBitmap.getWidth();
        int originalHeight = mLevelFillBitmap.getHeight();


        // Both bitmaps are decoded from the same resource, so scaleWidth stays close to the
        // clamped fraction. A 40 px wide image at 0.5 gives newWidth 20 and scaleWidth 0.5, while
        // scaleHeight stays 1.
        int newWidth = (int)( bitmapFullBarCropped.getWidth() * percentDouble );
        int newHeight = mLevelFillBitmap.getHeight();

        float scaleWidth = ( (float) newWidth ) / originalWidth;
        float scaleHeight = ( (float) newHeight ) / originalHeight;

        // Any factor under 0.1 is replaced by 0.01, so a small fraction such as 0.05 produces a
        // much thinner fill than its value.
        if( scaleWidth < 0.1f )
            scaleWidth = 0.01f;

        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);

        // Scales the whole source image by the matrix; the result is about originalWidth ×
        // scaleWidth wide and keeps the original height.
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmapFullBarCropped, 0, 0,
                originalWidth, originalHeight, matrix, false);

        Bitmap finishedProducedBitmap = addCaps( resizedBitmap );

        return finishedProducedBitmap;
    }


    /**
     * Joins the left cap, the fill and the right cap side by side in a new bitmap as wide as all
     * three and as tall as the fill. With 10 px caps and a 20 px fill the result is 40 px wide,
     * with the fill drawn at x = 10 and the right cap at x = 30.
     */
    private Bitmap addCaps( Bitmap source)
    {
        Bitmap src = Bitmap.createBitmap(source);
        Bitmap bottomImage = BitmapFactory.decodeResource(getResources(), R.drawable.ui_progress_bar_cap_left );
        Bitmap bottomImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.ui_progress_bar_cap_right );
        Bitmap dest = Bitmap.createBitmap( bottomImage.getWidth() + src.getWidth() + bottomImage2.getWidth(), src.getHeight(), source.getConfig());
        Canvas cs = new Canvas(dest);

        cs.drawBitmap( bottomImage, 0f, 0f, null );
        cs.drawBitmap( src, bottomImage.getWidth(), 0f, null );
        cs.drawBitmap( bottomImage2, bottomImage.getWidth() + src.getWidth(), 0f, null );

        return dest;
    }

    @Override
    public void showLevelNumberOnly()
    {
        isCollapsed = true;

        // isCollapsed changes at once, but the visibility changes are posted to the view's queue
        // so they run on the UI thread, which lets callers use these methods from any thread.
        post( new Runnable() {
            @Override
            public void run() {
                ui_progress_bar_bitmap.setVisibility( GONE );
                ui_progress_bar_background.setVisibility( GONE );
            }
        } );
    }


    @Override
    public void showFullLevelBar()
    {
        isCollapsed = false;

        // Mirror of showLevelNumberOnly: restores both bar views to visible.
        post( new Runnable() {
            @Override
            public void run() {
                ui_progress_bar_bitmap.setVisibility( VISIBLE );
                ui_progress_bar_background.setVisibility( VISIBLE );
            }
        } );
    }
}
