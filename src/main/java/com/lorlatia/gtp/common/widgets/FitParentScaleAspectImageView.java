package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that keeps the drawable's aspect ratio when one side is match_parent; if both are,
 * width wins.
 */
public class FitParentScaleAspectImageView extends AppCompatImageView {

    public FitParentScaleAspectImageView(Context context) {
        super(context);
    }

    public FitParentScaleAspectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitParentScaleAspectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the actual drawable
        Drawable drawable = this.getDrawable();
        if (drawable != null) {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

            // This works fine as long as it's in wrap_content mode. If it's in fill_parent mode, need different
            ViewGroup.LayoutParams params = this.getLayoutParams();
            if(params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                fitToWidth(drawable, maxWidth, maxHeight);
            }
            else if(params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                fitToHeight(drawable, maxWidth, maxHeight);
            }

            else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        } else {
            // Need to call super to handle padding correctly
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    protected void fitToWidth(Drawable pDrawable, int pMaxWidth, int pMaxHeight) {

        int iw = pDrawable.getIntrinsicWidth();
        int ih = pDrawable.getIntrinsicHeight();

        // Example: max width 600 and a 200x100 drawable give height 300. Integer division
        // truncates, and an intrinsic width of 0 throws ArithmeticException.
        int height = (pMaxWidth * ih) / iw;
        setMeasuredDimension(pMaxWidth, height);    // Stamp the image out to the entire width available

    }

    protected void fitToHeight(Drawable pDrawable, int pMaxWidth, int pMaxHeight) {

        int iw = pDrawable.getIntrinsicWidth();
        int ih = pDrawable.getIntrinsicHeight();

        // Example: max height 400 and a 200x100 drawable give width 800. The measure spec mode is
        // ignored, so the width can exceed what the parent offered.
        int widthToUse = (iw * pMaxHeight) / ih;
        setMeasuredDimension(widthToUse, pMaxHeight);    // Stamp the image out to the entire height available

    }
}
