package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.util.AnimationHelper;
import com.squareup.picasso.Picasso;

/**
 * An image carousel widget that contains a view pager, dot indicators and a done button.
 */
public class ImagePager extends RelativeLayout {

    public interface InteractionListener {

        void onDone();
    }

    @BindView(R.id.image_carousel_view_pager) protected ViewPager mViewPager;
    @BindView(R.id.image_carousel_indicator_layout) protected LinearLayout mIndicatorLayout;
    @BindView(R.id.image_carousel_button) protected TextView mDoneButton;

    private ImagePagerAdapter mAdapter;
    private TextView[] mIndicatorDots;

    private Context mCtx;
    private int[] mImageResourceIds;

    private InteractionListener mListener;

    public ImagePager(Context ctx) {
        super(ctx);
        init(ctx);
    }

    public ImagePager(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init(ctx);
    }

    public ImagePager(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        init(ctx);
    }

    public ImagePager(Context ctx, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(ctx, attrs, defStyleAttr, defStyleRes);
        init(ctx);
    }

    /**
     * Dots are rebuilt before the pager because the page-change listener reads both the dots and
     * this array. An empty array leaves the existing dots as they were.
     */
    public void setResourceIds(int[] resourceIds) {
        mImageResourceIds = resourceIds;
        setupDots();
        setupViewPager();
    }

    public void setInteractionListener(InteractionListener listener) {
        mListener = listener;
    }

    /**
     * Starting with an empty array lets getCount and the length checks work before setResourceIds
     * is called.
     */
    private void init(Context context) {
        mCtx = context;

        // Initialize image resources array
        mImageResourceIds = new int[0];

        // Inflate view and bind components using Butterknife
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_image_pager, this, true);

        // Initialize butterknife injected views
        ButterKnife.bind(this, view);

        // Set done button text
        mDoneButton.setText(context.getString(R.string.got_it));

        // Set up button to notify the listener when done
        mDoneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and clicks before one is set do nothing.
                if (mListener != null) {
                    mListener.onDone();
                }
            }
        });
    }

    private void setupViewPager() {
        // Set up image view pager containing image adapter
        mAdapter = new ImagePagerAdapter(mCtx, mImageResourceIds);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Builds one gray bullet per image and lights the first. This runs before the pager gets its
     * adapter, so colorDot has an array to index.
     */
    private void setupDots() {
        // Validate images collection
        if (mImageResourceIds.length == 0) {
            return;
        }

        // Clearing first keeps the dot count equal to the image count when the images are set
        // again.
        mIndicatorLayout.removeAllViews();

        // Initialize dots collection
        mIndicatorDots = new TextView[mImageResourceIds.length];

        for (int i = 0; i < mIndicatorDots.length; i++) {
            mIndicatorDots[i] = new TextView(mCtx);

            // Style the dot
            mIndicatorDots[i].setText(Html.fromHtml("&#8226;"));
            // The size is in scaled pixels, the default unit for a TextView.
            mIndicatorDots[i].setTextSize(30);
            mIndicatorDots[i].setTextColor(Color.GRAY);

            // Add dot to UI
            mIndicatorLayout.addView(mIndicatorDots[i]);
        }

        // Initialize first dot as active
        mIndicatorDots[0].setTextColor(Color.WHITE);
    }

    /**
     * pageIdx must lie between 0 and the dot count minus one. All dots turn gray before the
     * selected one turns white, so exactly one dot is white.
     */
    private void colorDot(int pageIdx) {
        // Color inactive dots
        for (int i = 0; i < mIndicatorDots.length; i++) {
            mIndicatorDots[i].setTextColor(Color.GRAY);
        }

        // Color the active dot
        mIndicatorDots[pageIdx].setTextColor(Color.WHITE);
    }

    /**
     * Page change listener that updates the dot indicators and the done button.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
        @Override
        public void onPageSelected(int position) {
            // Style the appropriate dot indicator
            colorDot(position);

            // Show the done button only on the right most page
            if (position == mImageResourceIds.length - 1) {
                AnimationHelper.applyBubbleAnimation(mDoneButton, 0L, 500L);

                // Hide the indicator layout
                mIndicatorLayout.setVisibility(View.GONE);
            } else {
                // Hide done button
                mDoneButton.setVisibility(View.GONE);

                // Show the indicator layout
                mIndicatorLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * A simple PagerAdapter that generates an ImageView for each item rendered on the ViewPager.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private Context mContext;
        private int[] mImageResourceIds;

        public ImagePagerAdapter(Context ctx, int[] imageResourceIds) {
            mImageResourceIds = imageResourceIds;
            mContext = ctx;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager passes positions below getCount, so position indexes the array directly.
            int resourceId = mImageResourceIds[position];

            // Create a new ImageView for each image
            ImageView view = new ImageView(mCtx);
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            // Load image into view
            Picasso.with(mCtx).load(resourceId).into(view);

            // Add the new image to the pager
            container.addView(view);

            // The view itself is the page key. isViewFromObject relies on this by comparing
            // identity.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mImageResourceIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
