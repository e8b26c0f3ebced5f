/*
 * Draws a lobby level bar made of a level label, an XP fill image, a flame icon and a set of
 * sparkles. The constructors only chain to the superclass, so init must be called before any
 * setter, because until then every view field is null. setXPProgress stores the XP pair, and
 * updateXPBar turns it into a fraction and shows the bitmap from createSquishedXPBar, which
 * returns null here. showLevelNumberOnly sets isCollapsed, which makes updateXPBar return at once
 * until showFullLevelBar clears it. The boost effects come from checkTheNeedForSparkles, which
 * reposts itself on mSparklesRefreshHandler while the widget is attached.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.util.BitmapHelper;

public class LevelWidgetBase extends RelativeLayout  {
    //Base View Controls
    protected Context mCtx;

    protected TextView level_text;

    /**
     * Hosts the animated flame as its background while an XP boost is active.
     */
    protected ImageView levelIconFx;

    /**
     * Shows the XP fill bitmap; it is hidden when the fraction is not above zero, on level up, and
     * when collapsed.
     */
    protected ImageView ui_progress_bar_bitmap;

    protected ImageView ui_progress_bar_background;

    protected RelativeLayout ui_progress_bar;

    /**
     * Parent that receives every Sparkle view.
     */
    protected RelativeLayout sparkly_boost_container;

    protected FrameLayout lvl_bar_graphic;

    public LevelWidgetBase(Context context) {
        super(context);
    }

    public LevelWidgetBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelWidgetBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LevelWidgetBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //Properties for keeping/taking care of XP
    protected long mCurrentXP;
    /**
     * mCurrentXP divided by mNextLevelXP gives the fill fraction in updateXPBar.
     */
    protected long mNextLevelXP;


    /**
     * Inflates view_lobby_level_bar into this layout, then looks up the views used elsewhere by id
     * in setUpFoxwoods, so it must run once before any method that touches a view.
     */
    protected void init (Context context)
    {

        mCtx = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View view = inflater.inflate(R.layout.view_lobby_level_bar, this, true);

        //Get all the views bind using butterknife
        ButterKnife.bind(this,view);

        setUpFoxwoods();


    }

    /**
     * Assigns the view fields by id; lvl_bar_graphic and ui_progress_bar are not assigned here and
     * stay null.
     */
    private void setUpFoxwoods() {
        levelIconFx = findViewById(R.id.ui_level_icon_fx);

        level_text = findViewById (R.id.level_text);

        ui_progress_bar_bitmap = findViewById(R.id.ui_progress_bar_bitmap);

        sparkly_boost_container = findViewById(R.id.sparkly_boost_container);

        ui_progress_bar_background = findViewById(R.id.ui_progress_bar_background);

    }

    /**
     * This hook and the four after it do nothing in this class.
     */
    protected void setUpStar ()
    {

    }

    protected void setUpMountAiry(){

    }

    protected void setUpHardRock() {

    }

    protected void setUpSeminole() {

    }

    protected void setUpTreasureIsland() {

    }

    /**
     * Stacks the left cap, the trimmed middle fill and the right cap in that order; LayerDrawable
     * draws index 0 first, so the right cap ends up on top.
     */
    protected LayerDrawable DrawXPBar(Context context, float percentComplete)
    {
        Drawable[] layers = new Drawable[3];
        Drawable fill_left = ContextCompat.getDrawable(context, R.drawable.ui_level_bar_3);

        Drawable fill_x = TrimXPBarImage(context,percentComplete);

        Drawable fill_right = ContextCompat.getDrawable(context, R.drawable.ui_level_bar_1);

        layers[0] = fill_left;
        layers[1] = fill_x;
        layers[2] = fill_right;
        return new LayerDrawable(layers);
    }

    /**
     * Builds the middle fill by cropping the right-hand part of ui_level_bar_2 to the given
     * fraction of its width, drawing it at the left edge of a blank bitmap of full size, then
     * erasing the mask shape from it.
     */
    protected Drawable TrimXPBarImage(Context context, float amountComplete)
    {

        //This is the image that will be trimmed
        Drawable a = ContextCompat.getDrawable(context, R.drawable.ui_level_bar_2);

        //Mask image drawn over the trimmed bar
        Bitmap exportedImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.ui_level_bar_mask);


        // Blank target the full size of the source, using the same config as the source bitmap.
        Bitmap bitmap2 = Bitmap.createBitmap(
                a.getIntrinsicWidth(),
                a.getIntrinsicHeight(),
                BitmapHelper.drawableToBitmap(a).getConfig()); //this creates a MUTABLE bitmap

        //create a canvas where we can draw on
        Canvas canvas = new Canvas(bitmap2);

        Paint transparentBoostPaint = new Paint();
        // DST_OUT keeps canvas pixels only where the mask is transparent, so opaque mask pixels
        // erase the fill.
        transparentBoostPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        Paint normalPaint = new Paint();
        // DST_OVER draws behind existing pixels; on the blank canvas the fill simply appears.
        normalPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

        // Example: a 200 px wide bar at 0.25 gives renderWidth 50.
        int renderWidth = (int)(a.getIntrinsicWidth()  * amountComplete);

        // A fraction that rounds to 0 px is raised to 1 px, since createBitmap rejects a zero
        // width.
        if (renderWidth <= 0)
            renderWidth = 1;

        // Start column of the crop: with 200 and 50 this is 150, so the crop takes columns 150 to
        // 199. For amounts above 1, x turns positive again (1.5 gives x 100 with width 300), so
        // the crop fits inside the source only for amounts up to 1.
        int x = (int)Math.abs(a.getIntrinsicWidth() - (float)renderWidth);

        // At exactly 1.0, x becomes 0, and this branch makes the crop cover the whole bar.
        if (x <= 0) {
            x = 0;
            renderWidth = a.getIntrinsicWidth();
        }

        //Cut the filled image so that it matches the percentage
        Bitmap fill_xpBitmap = Bitmap.createBitmap(BitmapHelper.drawableToBitmap(a),x,0,renderWidth,a.getIntrinsicHeight());
        //Draw the trimmed XP fill
        canvas.drawBitmap(fill_xpBitmap,0,0,normalPaint);
        //Draw the Mask over the middle area
        canvas.drawBitmap(exportedImage,0,0,transparentBoostPaint);

        //Save the image so it can be rendered as a drawable
        exportedImage = bitmap2;

        //Create a drawable out of the newly trimmed bitmap
        return BitmapHelper.BitmapToDrawable(exportedImage);

    }
    /**
     * Returns null in this class; updateXPBar passes the result straight to setImageBitmap.
     */
    protected Bitmap createSquishedXPBar(float percentageCompleted) {
        return null;
    }


    /**
     * shouldDisplayAnimations is not read here.
     */
    protected void updateXPBar(boolean shouldDisplayAnimations) {
        if (isCollapsed) {
            return;
        }

        // Float division: 500 of 1000 XP gives 0.5. With mNextLevelXP at 0, the result is Infinity
        // when XP is positive, which the clamp below turns into 1. It is NaN when XP is also 0,
        // which fails the greater-than-zero test and hides the bar.
        float percentCompleted = (float)this.mCurrentXP / (float)this.mNextLevelXP;

        if(percentCompleted > 0.0F) {
            // Fractions above 1, such as 1200 of 1000, are drawn as a full bar.
            Bitmap trimmedXP = percentCompleted>1.0F? this.createSquishedXPBar(1.0F) : this.createSquishedXPBar(percentCompleted);
            this.ui_progress_bar_bitmap.setImageBitmap(trimmedXP);
            if(this.ui_progress_bar_bitmap.getVisibility() != View.VISIBLE) {
                this.ui_progress_bar_bitmap.setVisibility(View.VISIBLE);
            }
        } else {
            this.ui_progress_bar_bitmap.setVisibility(View.INVISIBLE);
        }

    }

    //XP
    public void setLevel(String mCurrentLevel) {

        level_text.setText(mCurrentLevel );

    }

    /**
     * Stores both values and redraws at once; while collapsed, only the stored values change.
     */
    public void setXPProgress(long mCurrentXP, long mNextLevelXP) {

        this.mCurrentXP = mCurrentXP;
        this.mNextLevelXP = mNextLevelXP;

        updateXPBar(true);

    }

    public void userLeveledUp(){
        // The null check lets this run before init has assigned the view.
        if ( this.ui_progress_bar_bitmap != null ){
            //Hide the progress bar
            this.ui_progress_bar_bitmap.setVisibility(INVISIBLE);
        }
    }


    /**
     * Set by showLevelNumberOnly and cleared by showFullLevelBar; while it is true, updateXPBar
     * does nothing.
     */
    protected boolean isCollapsed;


    /**
     * Built by startSparkles and reused on later starts.
     */
    private Sparkle[] mSparkles;

    private int numSparkles = 60;

    /**
     * These two flags let the poller start or stop each effect only when its boost state flips.
     */
    private boolean mSparklesOn = false;

    private boolean mFlameOn = false;

    /**
     * Posted to levelIconFx so the change runs on its message queue. The cast needs animated_flame
     * to load as an AnimationDrawable. Clearing the image keeps the foreground from covering the
     * animation.
     */
    public void flameOn() {


        levelIconFx.post(new Runnable() {
            @Override
            public void run() {
                levelIconFx.setBackgroundResource(R.drawable.animated_flame);
                levelIconFx.setVisibility(VISIBLE);
                ( (AnimationDrawable) levelIconFx.getBackground()).start();
                levelIconFx.setImageDrawable(null);
            }
        });

    }

    /**
     * Only hides the view; flameOn sets the background again on the next start.
     */
    public void flameOff() {

        levelIconFx.post(new Runnable() {
            @Override
            public void run() {
                levelIconFx.setVisibility(GONE);
            }
        });

    }

    /**
     * Must be assigned before attach for the poller to run; onAttachedToWindow does nothing while
     * it is null.
     */
    protected Handler mSparklesRefreshHandler;

    /**
     * On the first call, or when the array is shorter than numSparkles, builds 60 new sparkles and
     * adds each one to the container through post. Otherwise it reuses the array, creating a
     * sparkle for any null slot and restarting the rest.
     */
    private void startSparkles() {


        if(mSparkles == null || mSparkles.length < numSparkles) {
            mSparkles = new Sparkle[numSparkles];
            for(int i = 0; i < numSparkles; i++) {
                Sparkle sparkle = new Sparkle(mCtx);
                mSparkles[i] = sparkle;
                // sparkle is a fresh local on each iteration, so each posted task adds its own
                // view.
                sparkly_boost_container.post(new Runnable() {
                    @Override
                    public void run() {
                        sparkly_boost_container.addView(sparkle);
                    }
                });

            }
        } else {
            for(int i = 0; i < mSparkles.length; i++) {
                if(mSparkles[i] == null) {
                    mSparkles[i] = new Sparkle(mCtx);
                    sparkly_boost_container.addView(mSparkles[i]);
                } else {
                    mSparkles[i].startSparkling();
                }
            }
        }

        sparkly_boost_container.setVisibility(VISIBLE);





    }



    /**
     * Reached only after startSparkles has run, so mSparkles is not null; each sparkle is stopped
     * but stays in the container for reuse.
     */
    private void endSparkles() {
        if(mSparkles.length > 0) {
            for(Sparkle eachSparkle : mSparkles) {
                eachSparkle.stopSparkling();
            }
        }

    }

    /**
     * Toggles level_widget_placeholder in the current activity, not this view, so that id must
     * exist in the activity's layout; GONE also frees its space.
     */
    public void setBarVisibility(Boolean isVisible){
        if(isVisible){
            App.getInstance().getCurrentActivity().findViewById(R.id.level_widget_placeholder).setVisibility(View.VISIBLE);
        }
        else{
            App.getInstance().getCurrentActivity().findViewById(R.id.level_widget_placeholder).setVisibility(View.GONE);

        }
    }

    /**
     * This polls every 1000 ms. mSparklesOn and mFlameOn make start and stop fire only when the
     * boost state changes. mSparklesRefreshHandler must be set before the first run, and the loop
     * stops while the widget is detached from its window.
     */
    protected Runnable checkTheNeedForSparkles = new Runnable() {
        @Override
        public void run() {
            // The two checks are independent: any boost drives the sparkles, and an XP boost
            // drives the flame.
            if (App.getInstance().bbeClient.getAppDataManager().isABoostActive()) {
                //If this is the first time starting sparkles
                if (mSparklesOn == false) {
                    startSparkles();
                    mSparklesOn = true;
                }
            } else {
                if (mSparklesOn) {
                    endSparkles();
                    mSparklesOn = false;
                }
            }


            if (App.getInstance().bbeClient.getAppDataManager().isAXPBoostActive()) {
                //If this is the first time starting the flame
                if (mFlameOn == false) {
                    flameOn();
                    mFlameOn = true;
                }
            } else {
                if (mFlameOn) {
                    flameOff();
                    mFlameOn = false;
                }
            }


            //Recursive Step
            mSparklesRefreshHandler.postDelayed(checkTheNeedForSparkles, 1000);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the callback first keeps a second attach from starting a second loop.
        if (mSparklesRefreshHandler != null) {
            mSparklesRefreshHandler.removeCallbacks(checkTheNeedForSparkles);
            mSparklesRefreshHandler.postDelayed(checkTheNeedForSparkles, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // mSparklesOn and mFlameOn keep their values across detach, so effects already running are
        // not started again on the next attach.
        if (mSparklesRefreshHandler != null) {
            mSparklesRefreshHandler.removeCallbacks(checkTheNeedForSparkles);
        }
        super.onDetachedFromWindow();
    }


    /**
     * Narrows the widget to the level-only width, pins it vertically to its parent and places its
     * end at the start of boost_badges_widget; these params take effect only in a ConstraintLayout
     * parent.
     */
    public void showLevelNumberOnly() {

        isCollapsed = true;

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((int) getResources().getDimension(R.dimen.gtp_lobby_xp_bar_level_only_width), (int) getResources().getDimension(R.dimen.gtp_lobby_action_bar_height));

        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToStart = R.id.boost_badges_widget;
        setLayoutParams(layoutParams);

        // The bar views are hidden in a posted task, after the new layout params are set.
        post(new Runnable() {
            @Override
            public void run() {
                ui_progress_bar_bitmap.setVisibility(GONE);
                ui_progress_bar_background.setVisibility(GONE);
            }
        });

    }

    /**
     * Restores the full width and shows both bar views, but does not redraw the fill; the next
     * setXPProgress does that.
     */
    public void showFullLevelBar() {
        isCollapsed = false;

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((int) getResources().getDimension(R.dimen.gtp_lobby_xp_bar_width), (int) getResources().getDimension(R.dimen.gtp_lobby_action_bar_height));

        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToStart = R.id.boost_badges_widget;
        setLayoutParams(layoutParams);

        post(new Runnable() {
            @Override
            public void run() {
                ui_progress_bar_bitmap.setVisibility(VISIBLE);
                ui_progress_bar_background.setVisibility(VISIBLE);            }
        });

    }




}
