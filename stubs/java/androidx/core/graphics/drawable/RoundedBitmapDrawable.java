// Stand-in for androidx.core.graphics.drawable.RoundedBitmapDrawable (androidx core, not served
// here): a framework Drawable that draws a bitmap scaled to its bounds with rounded corners
// (a BitmapShader in a round rect).
package androidx.core.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * There is no gravity or circular mode, so the bitmap always fills the bounds; the real class
 * places the bitmap by setGravity and can draw it as a circle.
 */
public class RoundedBitmapDrawable extends Drawable {

    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final BitmapShader mShader;
    private final Matrix mShaderMatrix = new Matrix();
    private final RectF mDstRectF = new RectF();
    private final int mTargetDensity;
    private float mCornerRadius;
    private int mBitmapWidth = -1;
    private int mBitmapHeight = -1;

    RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        mTargetDensity = res != null ? res.getDisplayMetrics().densityDpi : DisplayMetrics.DENSITY_DEFAULT;
        mBitmap = bitmap;
        if (bitmap != null) {
            mBitmapWidth = bitmap.getScaledWidth(mTargetDensity);
            mBitmapHeight = bitmap.getScaledHeight(mTargetDensity);
            mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        } else {
            mShader = null;
        }
    }

    public final Bitmap getBitmap() {
        return mBitmap;
    }

    public void setCornerRadius(float cornerRadius) {
        if (mCornerRadius == cornerRadius) return;
        mCornerRadius = cornerRadius;
        mPaint.setShader(cornerRadius > 0.05f ? mShader : null);
        invalidateSelf();
    }

    public void setAntiAlias(boolean aa) {
        mPaint.setAntiAlias(aa);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null) return;
        mDstRectF.set(getBounds());
        if (mPaint.getShader() == null) {
            canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
        } else {
            mShaderMatrix.setScale(mDstRectF.width() / mBitmap.getWidth(), mDstRectF.height() / mBitmap.getHeight());
            mShaderMatrix.postTranslate(mDstRectF.left, mDstRectF.top);
            mShader.setLocalMatrix(mShaderMatrix);
            canvas.drawRoundRect(mDstRectF, mCornerRadius, mCornerRadius, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (alpha != mPaint.getAlpha()) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmapHeight;
    }

    @Override
    public int getOpacity() {
        if (mBitmap == null || mBitmap.hasAlpha() || mPaint.getAlpha() < 255 || mCornerRadius > 0.05f) {
            return PixelFormat.TRANSLUCENT;
        }
        return PixelFormat.OPAQUE;
    }
}
