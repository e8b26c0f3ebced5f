/*
 * Supplies the carousel fragment's hooks on top of its base: the Picasso success hook defers to
 * the base, the loaded hook does nothing, and a private helper cuts a decorative frame out of a
 * loaded image. The helper decodes two frame bitmaps, scales the image to the inner bitmap's size,
 * and erases the frame's opaque pixels from it.
 */
package com.lorlatia.resone.common.widgets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.util.BitmapHelper;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;
import com.lorlatia.gtp.common.widgets.ViewPagerCarouselFragmentBase;

public class ViewPagerCarouselFragment extends ViewPagerCarouselFragmentBase
{
	@Override
	protected void handlePicassoSuccess()
	{
		super.handlePicassoSuccess();
	}

	/**
	 * Left empty, so no per-image work runs after an image has loaded.
	 */
	@Override
	protected void picassoLoaded(ImageView image)
	{
	}

	private Drawable applyFrameMask(Drawable drawable)
	{
		// Resources come from the current activity; with no current activity the method returns
		// null instead of a drawable.
		Activity act = App.getInstance().getCurrentActivity();
		if(act == null)
			return null;

		Bitmap background = BitmapFactory.decodeResource(act.getResources(), PropertySwitcherHelper.GetDrawableResourceID("util_carousel_image_mask_outside"));
		Bitmap mask = BitmapFactory.decodeResource(act.getResources(), PropertySwitcherHelper.GetDrawableResourceID("util_carousel_image_mask_inside"));

		Bitmap baseImg = BitmapHelper.drawableToBitmap(drawable);
		// The image is resized to exactly the inner bitmap's dimensions, so the result has that
		// size.
		Bitmap resizedImg = bitmapHelper.GetResizedBitmap(baseImg, mask.getWidth(), mask.getHeight());

		// Scale the frame by the same factor as the user image
		int frameWidth = (int) ((float) mask.getWidth() / baseImg.getWidth() * background.getWidth());
		// The frame keeps its proportion to the image. Example: inner width 200, image width 400,
		// frame width 300 gives 200/400*300 = 150.
		int frameHeight = (int) ((float) mask.getHeight() / baseImg.getHeight() * background.getHeight());
		background = bitmapHelper.GetResizedBitmap(background, frameWidth, frameHeight);

		Bitmap result = Bitmap.createBitmap(resizedImg.getWidth(), resizedImg.getHeight(), resizedImg.getConfig());
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();

		// Set the xfermode of the paint to transparent
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		Paint dstover_paint = new Paint();
		dstover_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

		// Use the image to cutout the background
		canvas.drawBitmap(resizedImg, 0, 0, dstover_paint);
		// A negative offset of half the size difference centres the frame over the result. DST_OUT
		// keeps the image only where the frame is transparent. Example: frame 150 wide on a
		// 200-wide result gives -(150-200)/2 = 25.
		canvas.drawBitmap(background , -(background.getWidth() - mask.getWidth()) / 2, -(background.getHeight() - mask.getHeight())/2 ,paint);

		return BitmapHelper.BitmapToDrawable(result);
	}
}
