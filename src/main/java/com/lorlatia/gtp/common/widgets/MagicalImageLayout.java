/*
 * Shows a horizontally scrollable background image and swaps it with a crossfade. Each set call
 * wraps a new ImageView in a new PositionScrollableLinearLayout, scrolls it to the given x and
 * hands it to doImageTransition. The first image is added at once; later ones fade in over the
 * current one, and only when the fade ends is the old layout removed and the new pair stored.
 * Until then, scrollToX, getFullWidth and the blur methods act on the old image. mUnBlurredImage
 * holds the unblurred bitmap of the newest image for unBlurBackground.
 */
package com.lorlatia.gtp.common.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.util.BitmapHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/*
    Layout that shows a background image scrolled to a specific x position.

    You give it a spot along the x axis and it scrolls the background horizontally to that spot.
    Setting a new image crossfades from the current one to the new one.

 */

public class MagicalImageLayout extends RelativeLayout {
    /**
     * Fade-in length for every image after the first.
     */
    private final int CROSSFADE_TIME_IN_MS = 500;

    /**
     * Container that every image layout is added to and removed from.
     */
    private RelativeLayout mMainView;

    private PositionScrollableLinearLayout mVisibleLayout;

    private Context mCtx;

    /**
     * Bitmap of the newest image taken before any blur; restored by unBlurBackground.
     */
    private Bitmap mUnBlurredImage;

    /**
     * The image currently shown; it is null until the first image is set.
     */
    public ImageView mVisibleImage;

    public MagicalImageLayout(Context context) {
        super(context);
        init(context);
    }

    public MagicalImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MagicalImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MagicalImageLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Delegates to the visible layout, so an image must be set first.
     */
    public void scrollToX(float x) {
        mVisibleLayout.scrollToX(x);
    }

    //Return the actual width of the image so you can correctly scroll
    public int getFullWidth() {
        // Returns 0 until the image has been laid out.
        return mVisibleImage.getWidth();
    }


    /**
     * With attachToRoot true, inflate returns this view itself, so mMainView is this layout.
     */
    private void init(Context context) {
        mCtx = context;

        LayoutInflater inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_magical_image_layout, this, true);
        //Get all the views bind using butterknife
        ButterKnife.bind(this, view);

        mMainView = (RelativeLayout) view;

        if (isInEditMode()) {
        }
    }

    /**
     * Shows a drawable resource without blur.
     */
    public void setImage(int resId, final float xPositionOffset) {
        setImageWithBlur(resId, xPositionOffset, false);
    }

    /**
     * Each call builds a new full-size, center-cropped ImageView and passes the blur flag on.
     */
    public void setImageWithBlur(int resId, final float xPositionOffset, boolean blur) {

        final ImageView newImageView = new ImageView(mCtx);
        newImageView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        newImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //Image Changes Here
        ContextCompat.getDrawable(mCtx, resId);
        newImageView.setImageDrawable(ContextCompat.getDrawable(mCtx, resId));

        doImageTransition(newImageView, xPositionOffset, blur);
    }

    /**
     * Loads the URL with Picasso into a detached ImageView. The crossfade starts only in
     * onSuccess, so a failed load keeps the current image and only logs.
     */
    public void setImageWithURL(String imageUrl, final int loadingDrawableResId, final float xPositionOffset) {

        final ImageView newImageView = new ImageView(mCtx);

        newImageView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        newImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


        //Image Changes Here

        Picasso.with(mCtx).load(imageUrl)
                .placeholder(ContextCompat.getDrawable(mCtx, loadingDrawableResId))
                .into(newImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        doImageTransition(newImageView, xPositionOffset, false);
                    }

                    @Override
                    public void onError() {
                        Log.i("Foxwoods","MagicalImageLayout: An error occurred while trying to load imageUrl ");
                    }
                });
    }

    /**
     * Blurs whatever is shown now, so a second call blurs the already blurred image;
     * mUnBlurredImage is left as it is.
     */
    public void blurBackground()
    {
        mVisibleImage.setImageDrawable(new BitmapDrawable(
                getResources(),
                BitmapHelper.Blur(mVisibleImage.getDrawable(), mCtx)));
    }

    /**
     * Shows mUnBlurredImage in whichever ImageView is currently visible.
     */
    public void unBlurBackground()
    {
        mVisibleImage.setImageDrawable(new BitmapDrawable(
                getResources(),
                mUnBlurredImage));
    }

    private void doImageTransition(final ImageView newImageView, float xPositionOffset, boolean applyBlur) {

        new BitmapHelper();

        // Stored before the blur step so that unBlurBackground can show the image without blur.
        Bitmap bgBitmap = Bitmap.createBitmap(BitmapHelper.drawableToBitmap(newImageView.getDrawable()));
        mUnBlurredImage = bgBitmap;

        //Optional Blur code
        if (applyBlur) {
            Bitmap bm = BitmapHelper.Blur(newImageView.getDrawable(), mCtx);
            newImageView.setImageDrawable(new BitmapDrawable(getResources(), bm));
        }


        // This purpose of this layout is for scrolling.
        final PositionScrollableLinearLayout newLayout = new PositionScrollableLinearLayout(mCtx);
        newLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        newLayout.addView(newImageView);
        newLayout.scrollToX(xPositionOffset);

        // With an image already shown, the new layout starts transparent on top and fades in; the
        // old layout is removed in onAnimationEnd.
        if (mVisibleLayout != null) {
            newLayout.setAlpha(0);
            newLayout.setVisibility(View.VISIBLE);
            mMainView.addView(newLayout);
            newLayout.animate().alpha(1f).setDuration(CROSSFADE_TIME_IN_MS).setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mMainView.removeView(mVisibleLayout);
                            mVisibleLayout = newLayout;
                            mVisibleImage = newImageView;
                        }
                    }
            );
        } else {
            // The first image is stored and added at once, without a fade.
            mVisibleLayout = newLayout;
            mVisibleImage = newImageView;
            mMainView.addView(newLayout);
        }

    }

    @Deprecated
    private void resizeImageToFillHeight(PositionScrollableLinearLayout newLayout, ImageView newImageView) {

        //Get width of image and height
        newImageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        newImageView.layout(0, 0, newImageView.getMeasuredWidth(), newImageView.getMeasuredHeight());

        int originalWidth = newImageView.getWidth();
        int originalHeight = newImageView.getHeight();

        //get display height
        //We need to figure out how big we need to make the image to match the screen height.
        WindowManager wm = (WindowManager) mCtx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float screenHeight = displayMetrics.heightPixels;


        //Preform the match parent/height and then get the new width and set that to the layoutparams of the image
        ViewGroup.LayoutParams parmas = newImageView.getLayoutParams();
        int newHeight = (int) screenHeight;
        // Example: a 1000 x 500 image on a 1080 px tall screen gets width 2160; with a 1920 px
        // wide screen, the layout may scroll 240 px.
        int newWidth = (int) (originalWidth * screenHeight / originalHeight);

        parmas.width = newWidth;
        parmas.height = newHeight;
        newImageView.setLayoutParams(parmas);

        //We need to tell the new layout how far the X can go
        newLayout.setMaxWidth(newWidth - displayMetrics.widthPixels);
    }
}
