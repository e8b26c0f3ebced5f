/*
 * Renders one circular game tile on the favourites screen and handles its taps. setTileType picks
 * the tint, label and shadow; for the player's last-played tile it also builds an image URL and
 * calls loadImageFromURL, which waits for first layout and loads through Picasso into
 * mBorderCircle, after which picassoLoaded crops or resizes the picture and setButtonBorderImage
 * swaps in a bordered round drawable. Widgets coordinate through the global EventBus: a long press
 * on a USER tile makes every attached USER tile wobble. Adds and removes go to the server first
 * and touch the local Favourites list only on success.
 */
package com.lorlatia.gtp.favourites;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.common.models.GameRoom;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.models.Game;
import com.lorlatia.gtp.common.util.BitmapHelper;
import com.lorlatia.gtp.common.util.FavouritesButtonEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FavouriteWidget extends FrameLayout {

    /**
     * Context from the constructor; used for inflating, colors, the wobble animation, Picasso and
     * toast strings.
     */
    private Context mCtx;

    @BindView(R.id.fav_bg_image)
    protected ImageView mBgImage;

    @BindView(R.id.fav_button_shadow)
    protected ImageView mButtonShadow;

    @BindView(R.id.fav_button_border_circle)
    protected ImageView mBorderCircle;

    @BindView(R.id.fav_tile_add_last_played)
    protected RelativeLayout mTileLastPlayed;

    @BindView(R.id.fav_tile_delete_container)
    protected RelativeLayout mDeleteIconContainer;

    @BindView(R.id.fav_tile_name_container_last_played)
    protected RelativeLayout mTileContainerLastPlayed;

    @BindView(R.id.fav_tile_name_container_new)
    protected RelativeLayout mTileContainerNew;

    @BindView(R.id.fav_tile_name_container_featured)
    protected RelativeLayout mTileContainerFeatured;

    @BindView(R.id.last_played_text)
    protected TextView mLastPlayedText;

    @BindView(R.id.featured_text)
    protected TextView mFeaturedText;

    @BindView(R.id.new_text)
    protected TextView mNewText;

    /**
     * Set once by the one-shot layout listener in init; loadImageFromURL waits for it before
     * loading.
     */
    private boolean   mLayoutComplete         = false;
    /**
     * Counts delayed retries of loadImageFromURL while layout is pending; compared with
     * mMaxLoadUrlAttempts and not reset in this class.
     */
    private int       mLoadUrlAttempts        = 0;
    private int       mMaxLoadUrlAttempts     = 5;
    /**
     * Guards onClickButton against handling a second tap; cleared only on its failure paths and
     * after addToFavourites is called.
     */
    private boolean   mButtonPressed          = false;
    private Animation wobble;
    /**
     * Set by setTileType; read by the border, click, long-press and wobble logic.
     */
    private TileType  mTileType;

    /**
     * gameID and gameName feed the add, delete and toast calls, and imageURL is what
     * loadImageFromURL fetches; setTilePlayerLastPlayed fills all three.
     */
    public String           gameID          = "";
    public String           imageURL        = "";
    public String           gameName        = "";
    /**
     * game and gameRoom are read only by the launch checks; when either is null the launch checks
     * let the tile through.
     */
    public Game             game;
    public GameRoom         gameRoom;

    public FavouriteWidget(Context context) {
        super(context);
        init(context);
    }

    public FavouriteWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FavouriteWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FavouriteWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The helpers run before mTileType is assigned, so anything they reach synchronously still
     * sees the previous type. USER only hides the label containers and leaves tint and shadow as
     * they were.
     */
    public void setTileType(TileType type) {

        switch (type) {

            case USER:
                hideTileTextContainers();
                break;

            case NEW:
                setTileNew();
                break;

            case FEATURED:
                setTileFeatured();
                break;

            case LASTPLAYED:
                setTileLastPlayed();
                break;

            case UNUSED:
                setTileUnused();
                break;

            case LASTPLAYEDGAME:
                setTilePlayerLastPlayed();
                break;
        }

        mTileType = type;

    }

    private void init(Context context) {

        //  set mCtx
        mCtx = context;

        //  inflate layout
        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attach set to true, so the layout's views become children of this
        // FrameLayout and are bound from there.
        final View view = inflater.inflate(R.layout.view_favourite_item, this, true);

        //  bind butterknife
        ButterKnife.bind(this, view);

        // Skipped while the layout editor previews the view.
        if (!isInEditMode()) {
            setBackgroundImage();
        }

        //  test for layout complete
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first layout pass so the flag is set only once;
                // loadImageFromURL polls this flag.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mLayoutComplete = true;
            }
        });

        if (!isInEditMode()) {
            Game lastPlayedGame = App.getInstance().bbeClient.getAppDataManager().getFavourites().playerLastPlayedGame;
        }

        // Loaded once and reused; wobbleWidget resets it before each start.
        wobble = AnimationUtils.loadAnimation(mCtx, R.anim.wobble);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first keeps a re-attach from registering twice, which EventBus rejects
        // with an exception.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached tile stops reacting to long-press and clear events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessage(FavouritesButtonEvent event) {

        // Receives events from every widget, this one included, so one long press sets every
        // attached USER tile wobbling; launch, delete and add events are ignored here.
        switch (event.getEventType()) {

            case BUTTON_LONG_PRESS:
                wobbleWidget();
                break;

            case BUTTON_CLEAR_DELETE_MODE:
                stopWobbleWidget();
                break;

        }

    }

    /**
     * Each tile setter calls this first, so at most one label container is visible afterwards.
     */
    private void hideTileTextContainers() {

        mTileContainerFeatured.setVisibility(GONE);
        mTileContainerLastPlayed.setVisibility(GONE);
        mTileContainerNew.setVisibility(GONE);

    }

    private void setTileNew() {

        hideTileTextContainers();
        setButtonShadowImage();
        setBackgroundTint(ContextCompat.getColor(mCtx, R.color.favourite_new_bg_color));
        mTileContainerNew.setVisibility(VISIBLE);

    }

    private void setTileFeatured() {

        hideTileTextContainers();
        setButtonShadowImage();
        setBackgroundTint(ContextCompat.getColor(mCtx, R.color.favourite_featured_bg_color));
        mTileContainerFeatured.setVisibility(VISIBLE);

    }

    private void setTileLastPlayed() {

        hideTileTextContainers();
        setButtonShadowImage();
        setBackgroundTint(ContextCompat.getColor(mCtx, R.color.favourite_last_played_bg_color));
        mTileContainerLastPlayed.setVisibility(VISIBLE);

    }

    private void setTilePlayerLastPlayed() {

        hideTileTextContainers();

        // Makes the mTileLastPlayed layer visible; nothing in this class hides it again.
        mTileLastPlayed.setVisibility(VISIBLE);

        // Requires playerLastPlayedGame to be non-null. Its id and name become this tile's data;
        // for id "42" the URL is IMAGE_URL followed by "42.png".
        Game lastPlayedGame = App.getInstance().bbeClient.getAppDataManager().getFavourites().playerLastPlayedGame;
        this.gameID = lastPlayedGame.id;
        this.gameName = lastPlayedGame.name;
        this.imageURL = App.getInstance().bbeClient.URLS.IMAGE_URL + gameID + ".png";

        //  load image
        loadImageFromURL();

    }

    private void setTileUnused() {

        hideTileTextContainers();
        // An unused tile gets no shadow, tint or label.
        mButtonShadow.setVisibility(GONE);

    }

    protected void setButtonShadowImage() {

    }

    private void setBackgroundImage() {

    }

    private void setBackgroundTint(int tintColor) {

        //  set tile colour based on tile type
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        // MULTIPLY darkens the background image by the tile color; white pixels take exactly the
        // tint color.
        mBgImage.setColorFilter(porterDuffColorFilter);

    }

    private void setButtonBorderImage(Bitmap image) {

        //  darken the image if a player's last played game
        if (mTileType == TileType.LASTPLAYEDGAME) {
            // Darkening happens before rounding, so the border color drawn afterwards keeps full
            // strength.
            image = darkenTileImage(image);
        }

        RoundedBitmapDrawable circularButtonImageDrawable;
        // Dimension resource in pixels, truncated to a whole number.
        int borderWidth = (int) getResources().getDimension(R.dimen.gtp_favourites_tile_border_width);

        if (mTileType == TileType.LASTPLAYED) {
            circularButtonImageDrawable =
                    new BitmapHelper().CreateRoundedBitmapDrawableWithBorderAndColor(image, borderWidth, R.color.favourite_last_played_bg_color);
        } else if (mTileType == TileType.NEW) {
            circularButtonImageDrawable =
                    new BitmapHelper().CreateRoundedBitmapDrawableWithBorderAndColor(image, borderWidth, R.color.favourite_new_bg_color);
        } else if (mTileType == TileType.FEATURED) {
            circularButtonImageDrawable =
                    new BitmapHelper().CreateRoundedBitmapDrawableWithBorderAndColor(image, borderWidth, R.color.favourite_featured_bg_color);
        } else {
            // USER, UNUSED and LASTPLAYEDGAME tiles all land here and get the gold border.
            circularButtonImageDrawable =
                    new BitmapHelper().CreateRoundedBitmapDrawableWithBorderAndColor(image, borderWidth, R.color.label_color_gold);
        }

        // Replaces the Picasso-loaded drawable in mBorderCircle with the rounded, bordered one.
        mBorderCircle.setImageDrawable(circularButtonImageDrawable);

    }

    /**
     * Draws the bitmap onto itself through the filter and returns it. A mutable caller's bitmap is
     * changed in place. An immutable one is copied first, as new Canvas(bmp) requires mutability.
     */
    private Bitmap darkenTileImage(Bitmap bmp) {

        if (!bmp.isMutable()) {
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(bmp);
        Paint p = new Paint(Color.BLACK);

        ColorFilter filter = new LightingColorFilter(0xFF7F7F7F, 0x00000000); //0xFF7F7F7F is the color by which the drawable's RGB channels are multiplied, 0x00000000 is the value added after multiplication
        p.setColorFilter(filter);

        // Drawing the bitmap onto its own canvas through the filter rewrites each pixel; with a
        // multiplier of 0x7F per channel, a red value of 200 becomes about 99.
        canvas.drawBitmap(bmp, new Matrix(), p);

        return bmp;

    }


    public void loadImageFromURL() {

        // Loading waits for layout because picassoLoaded compares the bitmap with this view's
        // measured width and height.
        if (mLayoutComplete) {

            Picasso.with(mCtx).load(imageURL).into(mBorderCircle, new Callback() {
                @Override
                public void onSuccess() {
                    picassoLoaded();
                }

                @Override
                public void onError() {

                }
            });
        } else {

            // Retries every 100 ms on the calling thread's looper. The counter is bumped after the
            // nested call, so with a limit of 5 a view that never lays out gets six delayed runs,
            // about 600 ms, before polling stops.
            if (mLoadUrlAttempts < mMaxLoadUrlAttempts) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadImageFromURL();
                        mLoadUrlAttempts++;
                    }
                }, 100);

            }

        }


    }

    private void picassoLoaded() {

        // Reads back the bitmap Picasso just set on mBorderCircle.
        Bitmap bitmap = ((BitmapDrawable) mBorderCircle.getDrawable()).getBitmap();
        Bitmap newBitmap;

        // A bitmap no larger than this view in both dimensions is cropped to a centred square: 200
        // wide by 300 high gives square 200 at x 0, y 50.
        if ((bitmap.getHeight() <= this.getHeight()) && (bitmap.getWidth() <= this.getWidth())) {

            //  crop a centred square from the image
            int square;
            int newX;
            int newY;
            if (bitmap.getHeight() > bitmap.getWidth()) {
                square = bitmap.getWidth();
            } else {
                square = bitmap.getHeight();
            }

            newX = (bitmap.getWidth() /2) - (square/2);
            newY = (bitmap.getHeight() /2) - (square/2);

            newBitmap = Bitmap.createBitmap(bitmap, newX, newY, square, square);

        } else {

            // Otherwise the bitmap is resized to the view, with the longer view side rescaled by
            // the bitmap's aspect ratio.
            int newW;
            int newH;
            int currentWidth = this.getWidth();
            int currentHeight = this.getHeight();

            // Tall view: a 300 by 400 view with a 600 by 800 bitmap gives newH 400 × 0.75 = 300
            // and newW 300.
            if (currentHeight > currentWidth) {
                newH = (int) (currentHeight * ((float) bitmap.getWidth() / bitmap.getHeight()));
                newW = currentWidth;
            } else if (currentWidth > currentHeight) {
                // Wide view: the width is scaled by height over width of the bitmap, and the
                // height is kept.
                newW = (int) (currentWidth * ((float) bitmap.getHeight() / bitmap.getWidth()));
                newH = currentHeight;
            } else {
                // Square view: the bitmap is resized straight to the view size.
                newW = currentWidth;
                newH = currentHeight;
            }

            new BitmapHelper();
            new BitmapHelper();
            newBitmap = new BitmapHelper().GetResizedBitmap(bitmap, newW, newH);

        }

        setButtonBorderImage(newBitmap);

    }

    /**
     * Only USER tiles enter delete mode and consume the long press; on other tiles the click
     * handler still runs when the finger lifts.
     */
    @OnLongClick(R.id.fav_button_border_circle)
    public boolean startWobble() {

        if (mTileType == TileType.USER) {
            // Posted with this widget as source; onMessage in every attached widget, this one too,
            // then starts the wobble.
            EventBus.getDefault().post(new FavouritesButtonEvent(this, FavouritesButtonEvent.FavouriteButtonEventType.BUTTON_LONG_PRESS));
        }

        return mTileType == TileType.USER;

    }

    @OnClick(R.id.fav_button_border_circle)
    public void onClickButton() {

        // Drops taps while the flag is set. An UNUSED tile sets it and never clears it, so later
        // taps on it return at once.
        if (mButtonPressed) {
            return;
        }
        mButtonPressed = true;

        // don't allow user to launch blank tiles or games must be added to fav screen
        if (mTileType == TileType.UNUSED || mTileType == TileType.LASTPLAYEDGAME) {

            // if last played game tile is clicked add the game to favourites
            if (mTileType == TileType.LASTPLAYEDGAME) {
                // The flag is cleared just after the save request is sent, before the server
                // answers.
                addToFavourites();
            }

        } else {

            // The VIP check runs first, so a locked VIP game short of currency shows the currency
            // toast, not the lock toast.
            if (!canLaunchVIPGame()) {
                MessageHelpers.showToastMessage("Unable to start game without enough currency");
                mButtonPressed = false;
                return;
            }

            if (canLaunchLockedGame()) {
                // After a launch the flag stays set, so later taps on this widget are ignored; the
                // launch is carried out by whoever receives BUTTON_LAUNCH_GAME.
                EventBus.getDefault().post(new FavouritesButtonEvent(this, FavouritesButtonEvent.FavouriteButtonEventType.BUTTON_LAUNCH_GAME));
            } else {
                MessageHelpers.showToastMessage("Game is locked");
                mButtonPressed = false;
            }

        }

    }

    private boolean canLaunchLockedGame() {

        // True when game is null or unlocked; a missing game places no lock on the launch.
        if (game != null && game.isUnlocked) {
            return true;
        } else {
            return game == null || game.isUnlocked;
        }


    }

    private boolean canLaunchVIPGame() {

        // Only a VIP room with both room and game present is checked; every other case may launch.
        if (gameRoom != null && game != null && gameRoom.isVIPRoom()) {

            // Currency is matched by substring, so any value containing "coins" compares the coin
            // balance; with threshold "5000" and 4999 coins this returns false. Long.valueOf
            // throws NumberFormatException if the amount is not a whole number.
            if (gameRoom.vipRoomThresholdCurrency.contains("coins")) {

                if (App.getInstance().bbeClient.getAppDataManager().getUserState().getCoinBalance() >=
                        Long.valueOf(gameRoom.vipRoomThresholdAmount)) {
                    return true;
                } else {
                    return false;
                }

            } else if (gameRoom.vipRoomThresholdCurrency.contains("loyalty")) {

                if (App.getInstance().bbeClient.getAppDataManager().getUserState().getLoyaltyBalance() >=
                        Long.valueOf(gameRoom.vipRoomThresholdAmount)) {
                    return true;
                } else {
                    return false;
                }

            } else {
                // A VIP currency naming neither coins nor loyalty blocks the launch.
                return false;
            }

        } else {
            return true;
        }

    }


    @OnClick(R.id.fav_tile_delete_container)
    public void deleteFavourite() {

        // Server removal comes first; the local list update, toast and wobble stop follow only on
        // success.
        App.getInstance().bbeClient.removeFavGameID(gameID, new BBEGenericCallback() {
            @Override
            public void onComplete() {
                App.getInstance().bbeClient.getAppDataManager().getFavourites().removeGameFromFaves(gameID);
                MessageHelpers.showToastMessage(gameName + " " + mCtx.getResources().getString(R.string.fav_game_removed));
                stopWobbleWidget();
                // Posted without a source widget, unlike the long-press and launch events.
                EventBus.getDefault().post(new FavouritesButtonEvent(FavouritesButtonEvent.FavouriteButtonEventType.BUTTON_DELETE_PRESS));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure is only logged; the tile stays, still in delete mode.
                Log.d("Foxwoods", "Error saving fave game id:" + gameID + " error: " + error.toString());
            }
        });

    }

    private void addToFavourites() {

        // The local list changes only after the server confirms; a failed save is only logged.
        App.getInstance().bbeClient.saveFavGameID(gameID, new BBEGenericCallback() {
            @Override
            public void onComplete() {
                App.getInstance().bbeClient.getAppDataManager().getFavourites().addGameToFaves(gameID);
                MessageHelpers.showToastMessage(gameName + " " + mCtx.getResources().getString(R.string.fav_game_saved));
                EventBus.getDefault().post(new FavouritesButtonEvent(FavouritesButtonEvent.FavouriteButtonEventType.BUTTON_FAVOURITE_ADDED));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Foxwoods", "Error saving fave game id:" + gameID + " error: " + error.toString());
            }
        });

        mButtonPressed = false;
    }

    public void wobbleWidget() {

        if (mTileType == TileType.USER) {
            // reset restarts the shared animation from its first frame; fill-after holds the last
            // frame when it ends.
            wobble.reset();
            wobble.setFillAfter(true);
            mBorderCircle.startAnimation(wobble);
            // Shows the delete container, whose click runs deleteFavourite.
            mDeleteIconContainer.setVisibility(VISIBLE);
        }

    }

    public void stopWobbleWidget() {

        if (mTileType == TileType.USER) {
            // Clearing the animation on mBorderCircle ends the wobble; the delete container
            // finishes GONE.
            mBgImage.clearAnimation();
            mDeleteIconContainer.setVisibility(VISIBLE);
            mBorderCircle.clearAnimation();
            mDeleteIconContainer.setVisibility(GONE);
        }

    }

    /**
     * Each value picks one branch in setTileType and decides the border color, click behaviour and
     * whether delete mode is allowed.
     */
    public enum TileType {
        USER, NEW, FEATURED, LASTPLAYED, UNUSED, LASTPLAYEDGAME
    }

}
