package com.lorlatia.resone.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.models.News;
import com.lorlatia.gtp.common.util.BitmapHelper;
import com.lorlatia.gtp.common.widgets.TouchPager;
import com.lorlatia.gtp.lobby.LobbyActivity;
import com.squareup.picasso.Picasso;

/*
 * Handles a ViewPager that displays images or news items as a
 * carousel the user can page back and forth, with indicator dots
 * and optional auto paging.
 */
public class ImageCarousel extends RelativeLayout {

    // Context
    private Context mCtx;

    // View Pager
    @BindView(R.id.image_carousel_view_pager)
    protected TouchPager mViewPager;

    // Pager Adapter
    private ImageCarouselPagerAdapter mAdapter;

    // Indicator dots layout and array
    @BindView(R.id.image_carousel_indicator_layout)
    protected LinearLayout mIndicatorLayout;

    /**
     * Stays null until setupDots builds the dots; colorDot returns early while it is null.
     */
    private TextView[] mIndicatorDots;

    // Background
    @BindView(R.id.image_carousel_border)
    protected RelativeLayout mBorder;

    // Parent Activity
    private LobbyActivity mParentActivity;

    /*
    * Autorun Task
    */
    private final int mAutoScrollDelayMs = 4000;
    /**
     * new Handler() binds to the looper of the creating thread, so the carousel must be built on a
     * thread that has one, normally the main thread.
     */
    private Handler mAutoScrollHandler = new Handler();
    /**
     * Advances one page every 4000 ms.
     */
    private Runnable mAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {

            // Next item
            int nextItem = mViewPager.getCurrentItem() + 1;

            // With more than one item the adapter count is Integer.MAX_VALUE, so this wrap back to
            // 0 is reached only at the very end.
            if(nextItem >= mAdapter.getCount()) {
                mViewPager.setCurrentItem(0, true);
            } else {
                mViewPager.setCurrentItem(nextItem, true);
            }

            // Re-posts itself, so paging continues until stopAutoPaging removes the pending
            // callback. Until then the handler keeps a reference to this view.
            startAutoPaging();
        }
    };

    /*
    * UI data
    */
    private String[] mImageUrls;
    private News[] mNewsItems;

    /*
    * Constructors
    */
    public ImageCarousel(Context context) {
        super(context);
        init(context);
    }

    public ImageCarousel(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public ImageCarousel(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    public ImageCarousel(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        super(context, attr, defStyle, defStyleRes);
        init(context);
    }

    /*
     * Sets the image URLs and rebuilds the dots and the pager
     */
    public void setImageUrls(String[] imageUrls) {

        // Non-empty image URLs take precedence over news items in setupViewPager, getVirtualCount
        // and the adapter.
        mImageUrls = imageUrls;

        // Indicator bubbles
        setupDots();

        // Update the viewpager
        setupViewPager();
    }

    /**
     * Ignored by the pager while a non-empty image URL array is set.
     */
    public void setNewsItems(News[] newsItems) {
        mNewsItems = newsItems;

        // Indicator bubbles
        setupDots();

        // Update the viewpager
        setupViewPager();
    }

    /*
     * Sets the parent lobby activity
     */
    public void setCarouselParentActivity(LobbyActivity parent) {
        mParentActivity = parent;
    }

    /*
     * Initialization
     */
    private void init(Context context) {

        // Save reference
        mCtx = context;

        // Setup data
        mNewsItems = new News[0];

        // Create the main layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated children are added to this layout, and the returned
        // view is this carousel itself.
        View mainView = inflater.inflate(R.layout.widget_image_carousel, this, true);

        // Inject our view
        ButterKnife.bind(this, mainView);
    }

    /*
     * Sets up the ViewPager
     */
    private void setupViewPager() {

        // Restore background
        mBorder.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.shape_lobby_carousel_background));

        // Check basic screen value data
        if(mImageUrls != null && mImageUrls.length > 0) {

            // Set up the ViewPager Adapter for images
            mAdapter = new ImageCarouselPagerAdapter(mCtx, mImageUrls);
        } else if(mNewsItems != null && mNewsItems.length > 0) {
            mAdapter = new ImageCarouselPagerAdapter(mCtx, mNewsItems);
        } else {
            // Default blank image
            mViewPager.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.defaultimage));
            // With no data only the background changes. Any adapter and touch listener from an
            // earlier call stay in place.
            return;
        }

        // Add the listener and adapter
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // The page change listener is added on every call, before the adapter is set.
        mViewPager.setAdapter(mAdapter);

        // Touch down listener
        mViewPager.setTouchPagerInterface(new TouchPager.TouchPagerInterface() {
            // Swaps the border while a finger is down and restores it on release.
            @Override
            public void onTouchDown() {

                // Change background when the carousel is pressed
                mBorder.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.shape_lobby_item_selected_background));
            }

            @Override
            public void onTouchUp() {

                // Restore border
                mBorder.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.shape_lobby_carousel_background));
            }
        });
    }

    /*
     * Sets up indicator dots
     */
    private void setupDots() {

        // Check count
        if(mImageUrls != null && mImageUrls.length <= 1) {
            // With one item or none, no dots are built, and any dots from an earlier call are left
            // in place.
            return;
        } else if(mImageUrls == null && mNewsItems != null && mNewsItems.length <= 1) {
            return;
        }

        // Clear UI
        mIndicatorLayout.removeAllViews();

        // Create the indicator dots array
        if(mImageUrls != null && mImageUrls.length > 0) {
            // One dot per item, sized from whichever list wins: image URLs first, then news items.
            mIndicatorDots = new TextView[mImageUrls.length];
        } else if(mNewsItems != null && mNewsItems.length > 0) {
            mIndicatorDots = new TextView[mNewsItems.length];
        } else {
            return;
        }

        // Create Indicator Bubbles
        for(int i = 0; i < mIndicatorDots.length; i++) {
            mIndicatorDots[i] = new TextView(mCtx);
            // Html.fromHtml turns the entity into a bullet character.
            mIndicatorDots[i].setText(Html.fromHtml("&#8226;"));
            // setTextSize(float) takes scaled pixels (sp).
            mIndicatorDots[i].setTextSize(40);
            mIndicatorDots[i].setTextColor(Color.GRAY);
            mIndicatorLayout.addView(mIndicatorDots[i]);
        }

        // The pager starts on page 0, so the first dot starts highlighted.
        mIndicatorDots[0].setTextColor(Color.WHITE);
    }

    /*
     * Page changer listener
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        // i ranges up to Integer.MAX_VALUE, so it is folded into an item index. With 3 items, page
        // 7 lights dot 1.
        @Override
        public void onPageSelected(int i) {

            // Calculate indices
            final int index = getVirtualCount(i);

            // Show the indicator for that item
            colorDot(index);
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
            // Nothing to do
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // Nothing to do
        }
    };

    /*
     * Paints the appropriate dot
     */
    private void colorDot(int position) {

        // Safety checks
        if(mIndicatorDots == null) return;

        // Reset all dots
        for (int i = 0; i < mIndicatorDots.length; i++) {
            // position must be below mIndicatorDots.length. getVirtualCount keeps it there only
            // while the dot count matches the active list.
            mIndicatorDots[i].setTextColor(Color.GRAY);
        }

        // Highlight the selected dot
        mIndicatorDots[position].setTextColor(Color.WHITE);
    }

    /*
     * Starts autoscrolling
     */
    public void startAutoPaging() {

        // Stop if necessary
        stopAutoPaging();

        // Safety check
        if(mImageUrls == null) return;
        // Paging never starts without image URLs, whatever the news items hold.
        if(mImageUrls != null && mImageUrls.length <= 1) return;
        if(mImageUrls == null && mNewsItems != null && mNewsItems.length <= 1) return;

        // Start the auto scroll handler
        mAutoScrollHandler.postDelayed(mAutoScrollRunnable, mAutoScrollDelayMs);
    }

    /*
     * Stops autoscrolling
     */
    public void stopAutoPaging() {
        // Has no effect when nothing is pending, which is why startAutoPaging calls it before
        // posting.
        mAutoScrollHandler.removeCallbacks(mAutoScrollRunnable);
    }

    /*
     * ViewPager Adapter to handle the images in the news
     * -------------------------------------------------------------
     * With more than one item the count is Integer.MAX_VALUE, so the
     * content keeps scrolling without reaching an end.
     */
    private class ImageCarouselPagerAdapter extends PagerAdapter {

        // Get the context
        private Context mContext;

        // Image items
        private String[] mImageUrls;
        private News[] mNewsItems;

        /*
         * Constructor
         */
        public ImageCarouselPagerAdapter(Context ctx, String[] images) {

            // Save references
            mImageUrls = images;
            mContext = ctx;
        }

        public ImageCarouselPagerAdapter(Context ctx, News[] newsItems) {

            // Save references
            mContext = ctx;
            mNewsItems = newsItems;
        }

        /*
         * ViewPager Overrided methods
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Image view
            ImageView imageView;

            // Same precedence as setupViewPager: image URLs win when non-empty, otherwise news
            // items are used.
            if(mImageUrls != null && mImageUrls.length > 0) {

                // Calculate Position
                final int virtualPos = getVirtualCount(position);

                // Get the image
                String image = mImageUrls[virtualPos];

                // Create the imageView item
                imageView = new ImageView(mCtx);

                // Create the layout for the imageview inside the viewpager
                RelativeLayout.LayoutParams iVlL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(iVlL);

                // Set scale type
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                // Set the image
                Picasso.with(mContext)
                        .load(image)
                        .into(imageView);

                // Add view to the container
                container.addView(imageView);

                // Result
                return imageView;

            } else {

                // Calculate Position
                final int virtualPos = getVirtualCount(position);

                // Get the data
                final News news = mNewsItems[virtualPos];
                // news.action must not be null, because isEmpty is called on it below.
                String image = news.getImageUrl();

                // Create the parent relative layout
                RelativeLayout relativeLayout = new RelativeLayout(mContext);
                RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                relativeLayout.setLayoutParams(rlParams);

                // Create the imageview
                imageView = new ImageView(relativeLayout.getContext());

                // Layout
                RelativeLayout.LayoutParams iVlL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(iVlL);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                // Set the image
                Picasso.with(mContext)
                        .load(image)
                        .into(imageView);

                // Add to the relative layout
                relativeLayout.addView(imageView);

                // Check Action
                if(!news.action.isEmpty()) {
                    // Add a button in the container with a click-action
                    Button actionButton = createButtonWithAction(news);
                    // Added after the image so the full-size, transparent button lies on top and
                    // receives the clicks.
                    relativeLayout.addView(actionButton);
                }

                // Caption flag, currently unused
                boolean showButton = news.showButton;

                // Add create relative layout to container
                container.addView(relativeLayout);

                // Result
                return relativeLayout;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem added and returned.
            container.removeView((View)object);
        }

        @Override
        public int getCount() {

            // Response
            int resp = 0;

            if(mImageUrls != null) {
                // More than one item gives Integer.MAX_VALUE pages to fake endless scrolling, and
                // page p shows item p % length. Zero or one item uses the real length, so a single
                // item does not scroll.
                resp = mImageUrls.length > 1 ? Integer.MAX_VALUE : mImageUrls.length;
            } else if(mNewsItems != null) {
                resp = mNewsItems.length  > 1 ? Integer.MAX_VALUE : mNewsItems.length;
            }

            return resp;
        }

        /*
         * Creates a button and link it to the actions
         */
        private Button createButtonWithAction(final News newsItem) {

            // Create the button
            Button button = new Button(mContext);

            // Create and set the layout params
            RelativeLayout.LayoutParams bLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            button.setLayoutParams(bLParams);

            // Rest of params
            button.setAlpha(0f);
            button.setText("Button");

            // Click verb
            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Execute the action
                    ((LobbyActivity)mCtx).doNewsAction(newsItem.action);
                }
            });

            return button;
        }
    }

    /*
     * Handles the infinite scrolling
     */
    private int getVirtualCount(int i) {

        // Return Value
        int ret = 0;

        // Calculate Position
        if(mImageUrls != null && mImageUrls.length > 0){
            // Image URLs win over news items, matching the adapter. With 4 URLs, page 10 maps to
            // 10 % 4 = 2. Returns 0 when neither list has items.
            if(mImageUrls.length == 0)
                ret = 0;
            else
                ret = i % mImageUrls.length;
        } else if(mNewsItems != null && mNewsItems.length > 0) {
            if(mNewsItems.length == 0)
                ret = 0;
            else
                ret = i % mNewsItems.length;
        }

        return ret;
    }

    /*
     * Rounds an Image
     */
    private void picassoLoaded(ImageView imageView) {
        // Valid only after the image has loaded. Before that the drawable is null, and any
        // non-bitmap drawable fails the cast.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
        Bitmap bitmap = bitmapDrawable.getBitmap();

        BitmapHelper bmpHelper = new BitmapHelper();
        Drawable roundedDrawable = bmpHelper.CreateRoundedBitmapDrawable(bitmap);
        imageView.setImageDrawable(roundedDrawable);
    }
}
