/*
 * A compound view that hosts a ViewPager of news fragments and advances it on a timer. setData
 * stores the fragment manager, items and interval, then builds the adapter and the slide runnable.
 * initCarouselSlide posts the first step, and each step moves forward one page, wrapping to the
 * first page after the last, then reposts itself. cancelCarouselSlide, also run on detach, removes
 * every pending step so the loop stops until initCarouselSlide runs again. setData must therefore
 * come before initCarouselSlide.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.models.News;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;

@SuppressWarnings("FieldCanBeLocal")
public class ViewPagerCarouselViewBase extends RelativeLayout {

    protected Context mCtx;
    protected ViewPager vpCarousel;

    private ViewPagerCarouselAdapter mViewPagerCarouselAdapter;

    protected News[] newsItems;
    private FragmentManager fragmentManager;

    // Animation runnable.
    protected Handler mCarouselHandler;
    protected Runnable mCarouselRunnable;

    /**
     * Delay in milliseconds, used for the first post and for every repost.
     */
    private long carouselSlideInterval;

    // Prevents starting the slide more than once.
    private boolean isRunning;

    @SuppressWarnings("unused")
    public ViewPagerCarouselViewBase(Context context) {

        super(context);
        initView(context);
    }

    @SuppressWarnings("unused")
    public ViewPagerCarouselViewBase(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
        initView(context);
    }

    @SuppressWarnings("unused")
    public ViewPagerCarouselViewBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {

        mCtx = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // vpCarousel is assigned in onFinishInflate, the callback for inflation from XML, and
        // setData relies on it having run.
        inflater.inflate(R.layout.view_pager_carousel_view, this);

        // The boxed id is unboxed when passed to getDrawable.
        Integer carouselFrameImageId = PropertySwitcherHelper.GetDrawableResourceID("util_carousel_image_frame");
        Drawable carouselFrameImage = ContextCompat.getDrawable(getContext(), carouselFrameImageId );

        ImageView iv = (ImageView) findViewById(R.id.carousel_frame);
        iv.setImageDrawable(carouselFrameImage);
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        // Stops the timer, so no step runs against a detached pager.
        cancelCarouselSlide();
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        vpCarousel = (ViewPager) findViewById(R.id.vp_carousel);
    }

    public void setData(final FragmentManager fragmentManager, final News[] newsItems, long carouselSlideInterval) {

        this.fragmentManager = fragmentManager;
        this.newsItems = newsItems;
        this.carouselSlideInterval = carouselSlideInterval;

        initCarousel();
    }

    /**
     * Builds a new adapter on every call but keeps the first Handler and runnable. Repeated
     * setData calls therefore reuse the same slide task.
     */
    protected void initCarousel() {

        // A new adapter replaces the previous one on each call, so the pager shows the latest
        // items.
        mViewPagerCarouselAdapter = new ViewPagerCarouselAdapter(fragmentManager, newsItems);
        vpCarousel.setAdapter(mViewPagerCarouselAdapter);

        // Init runnable.
        if (mCarouselHandler == null) {

            mCarouselHandler = new Handler();
        }

        // Define runnable.
        if (mCarouselRunnable == null) {

            mCarouselRunnable = new Runnable() {

                @Override
                public void run() {

                    slideCarousel();
                }
            };
        }
    }

    /**
     * Example with 3 items: from page 2, curPos becomes 3, which equals the length, so the pager
     * wraps to page 0.
     */
    private void slideCarousel() {

        // Get current and max positions.
        int maxPos = newsItems.length;

        int curPos = vpCarousel.getCurrentItem();
        curPos += 1; // Move forward

        if (curPos == maxPos) {

            // Move back to start.
            curPos = 0;
        }

        // Move forward with animation.
        vpCarousel.setCurrentItem(curPos, true);

        Log.d("CasinoLobby", "ViewPagerCarouselViewBase: setting curPos: " + curPos);

        // Reposting at the end of each step keeps the loop running until callbacks are removed.
        mCarouselHandler.postDelayed(mCarouselRunnable, carouselSlideInterval);
    }

    public void initCarouselSlide() {

        // Prevent repeat calls.
        if (isRunning) return;

        try {

            if (mCarouselHandler == null) {

                mCarouselHandler = new Handler();
            }

            mCarouselHandler.postDelayed(mCarouselRunnable, carouselSlideInterval);
            // Set only after a successful post, so an attempt that threw can be retried.
            isRunning = true;

        } catch (Exception ex) {

            Log.d("CasinoLobby", ex.getMessage());
        }
    }

    public void cancelCarouselSlide() {

        if (mCarouselHandler != null) {

            // A null token removes every callback and message on this handler, including the
            // pending step.
            mCarouselHandler.removeCallbacksAndMessages(null);
        }
        // Reset so a later initCarouselSlide can start the loop again.
        isRunning = false;
    }
}
