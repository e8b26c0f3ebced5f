/*
 * Converts between bitmaps, drawables and views, and produces rounded, bordered, resized, blurred
 * and tinted images. Instance methods use resources and a context taken at construction from the
 * app's current activity, falling back to app resources. Static helpers take a context or none.
 * The rounded-drawable builders draw the source into a new ARGB_8888 bitmap and wrap it in a
 * RoundedBitmapDrawable. The Drawable overloads first pass through drawableToBitmap.
 */
package com.lorlatia.gtp.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;

public class BitmapHelper {

    private Resources mResources;
    private Context mCtx;

    public BitmapHelper() {

        // This may be null when no activity is current; the fallback below covers resources, and
        // the colour lookup later catches the resulting NullPointerException.
        mCtx = App.getInstance().mCurrentActivity;
        try {
            mResources = mCtx.getResources();
        } catch (Exception e) {
            mResources = App.getInstance().getAppResources();
        }
    }

    public RoundedBitmapDrawable CreateRoundedBitmapDrawable(final Bitmap bitmap) {
        return CreateRoundedBitmapDrawableRadius(bitmap, 0);
    }

    public RoundedBitmapDrawable CreateRoundedBitmapDrawableRadius(final Bitmap bitmap, int borderRadiusDef) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeigth = bitmap.getHeight();
        // The default corner radius is 10% of the width, e.g. 30 px for a 300 px wide bitmap. It
        // is kept when borderRadiusDef is negative, or when it is zero and the default dimension
        // is not positive.
        int borderRadius = (int) (bitmapWidth * 0.1f);
        float radius;
        // a zero borderRadiusDef falls back to the default game border radius dimension
        if ((borderRadiusDef == 0) && (mResources.getDimension(R.dimen.gtp_game_border_radius) > 0)) {
            radius = mResources.getDimension(R.dimen.gtp_game_border_radius);
            borderRadius = (int) radius;
        } else if (borderRadiusDef > 0) {
            radius = mResources.getDimension(borderRadiusDef);
            borderRadius = (int) radius;
        }

        // Drawing into a fresh bitmap leaves the source untouched; the drawable wraps this copy.
        Bitmap output = Bitmap.createBitmap(bitmapWidth, bitmapHeigth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mResources, output);
        roundedBitmapDrawable.setCornerRadius(borderRadius);
        roundedBitmapDrawable.setAntiAlias(true);

        return roundedBitmapDrawable;
    }

    public RoundedBitmapDrawable CreateRoundedBitmapDrawable(final Drawable drawable) {
        return CreateRoundedBitmapDrawable(drawableToBitmap(drawable));
    }

    public RoundedBitmapDrawable CreateRoundedBitmapDrawable(final Drawable drawable, int dimensResource) {
        return CreateRoundedBitmapDrawableRadius(drawableToBitmap(drawable), dimensResource);
    }

    public RoundedBitmapDrawable CreateRoundedBitmapDrawableWithBorderAndColor(final Bitmap bitmap,
                                                                               int borderWidth, int colorId) {
        //by design Bimaps dose not have a built in stroke mechanism
        //we inset the entire canvas for the length of the border :)
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeigth = bitmap.getHeight();
        // Odd widths lose a pixel: 11 gives an offset of 5 and a 10 px stroke.
        int borderOffset = borderWidth / 2;
        int bitmapRadius = Math.min(bitmapWidth, bitmapHeigth) / 2;

        // The shorter side sets the output size and the source placement.
        final int shadowOffset = Math.min(bitmapWidth, bitmapHeigth);
        // Example: a 100x100 source with a 10 px border gives a 90x90 output.
        int finalBitmapWidth = shadowOffset - borderWidth;

        int shadowColor = Color.WHITE;
        if (colorId != 0) {
            try {
                // When mCtx is null the NullPointerException is swallowed and the colour stays
                // white.
                shadowColor = ContextCompat.getColor(mCtx, colorId);
            } catch (NullPointerException e) {
            }
        }

        Bitmap output = Bitmap.createBitmap(finalBitmapWidth, finalBitmapWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // In the 100x100 example the source lands at (5, 5); a 200x100 source lands at (-95, 5),
        // so its left part falls outside.
        canvas.drawBitmap(bitmap, shadowOffset + borderOffset - bitmapWidth,
                shadowOffset + borderOffset - bitmapHeigth, null);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderOffset * 2);
        paint.setColor(shadowColor);
        paint.setAlpha(0xff);
        // The stroke is centred on a circle whose radius reaches the output's edges, so only its
        // inner half, 5 px in the example, is visible.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getWidth() / 2, finalBitmapWidth / 2, paint);

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mResources, output);
        // The radius is half the source's shorter side, 50 in the example.
        roundedBitmapDrawable.setCornerRadius(bitmapRadius);
        roundedBitmapDrawable.setAntiAlias(true);

        return roundedBitmapDrawable;
    }

    public RoundedBitmapDrawable CreateRoundedBitmapDrawableWithBorder(final Bitmap bitmap, int borderWidth) {
        return CreateRoundedBitmapDrawableWithBorderAndColor(bitmap, borderWidth, 0);
    }

    public static float ConvertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline density, so 10 dp at 480 dpi gives 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static float ConvertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The inverse step: 30 px at 480 dpi gives 10 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public Bitmap GetResizedBitmap(Bitmap pBitmap, int pWidth, int pHeight) {
        // A non-positive width or height returns the input bitmap itself, unscaled.
        if (pWidth > 0 && pHeight > 0) {
            Bitmap dummyBitmap = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888);

            // The axes scale independently, so aspect ratio is not kept; 400x200 into 100x100
            // gives ratios 0.25 and 0.5.
            float ratioX = pWidth / (float) pBitmap.getWidth();
            float ratioY = pHeight / (float) pBitmap.getHeight();

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, 0, 0);

            Canvas canvas = new Canvas(dummyBitmap);
            canvas.setMatrix(scaleMatrix);
            // FILTER_BITMAP_FLAG smooths the scaled pixels.
            canvas.drawBitmap(pBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

            return dummyBitmap;
        }
        return pBitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                // Returns the drawable's own bitmap, not a copy, so changes to it show in the
                // drawable.
                return bitmapDrawable.getBitmap();
            }
        }

        // Drawables with no intrinsic size, such as a ColorDrawable, report -1 and are rendered
        // into one pixel.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // single color bitmap will be created of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable's bounds as a side effect.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable BitmapToDrawable(Bitmap bitmap) {
        // Uses the application's resources for density.
        return new BitmapDrawable(App.getInstance().getResources(), bitmap);
    }

    public static Bitmap Blur(Bitmap bmp, final Context ctx) {
        long startMs = System.currentTimeMillis();

        // Copying to ARGB_8888 gives the four-channel 8-bit layout that the intrinsic blur script
        // accepts.
        Bitmap blurredBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurredBitmap);
        canvas.drawBitmap(bmp, 0, 0, null);

        RenderScript rs = RenderScript.create(ctx);
        Allocation input = Allocation.createFromBitmap(rs, blurredBitmap);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, input.getElement());
        script.setInput(input);
        // 25 is the largest radius ScriptIntrinsicBlur allows.
        script.setRadius(25);
        // Blurs the allocation in place; copyTo writes the result back into the copy, leaving bmp
        // unchanged.
        script.forEach(input);
        input.copyTo(blurredBitmap);
        // Releases the RenderScript context created for this one call.
        rs.destroy();

        Log.d("ImageUtil", "Render blurred background duration " + (System.currentTimeMillis() - startMs) + "ms");
        return blurredBitmap;
    }

    public static Bitmap Blur(Drawable drawable, final Context ctx) {
        return Blur(BitmapHelper.drawableToBitmap(drawable), ctx);
    }


    public static void SetTintOnDrawable(Drawable _drawable, @ColorInt int _intColor){
        // A null drawable is ignored.
        if(_drawable != null){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                _drawable.setTint(_intColor);
            } else {
                // Before API 21, the tint is set through a compat wrapper around the drawable.
                Drawable wrapped = DrawableCompat.wrap(_drawable);
                DrawableCompat.setTint(wrapped, _intColor);
            }
        }
    }

    public static  Bitmap GetBitmapFromView(View view)
    {
        // The view must already be measured; a zero measured size makes createBitmap throw
        // IllegalArgumentException.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Drawable bgDrawable = view.getBackground();
        // view.draw paints the background as well as the content.
        view.draw(canvas);
        return bitmap;
    }
}
