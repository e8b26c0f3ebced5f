/*
 * A lobby tile that inflates the shared item layout into itself and binds its text, background and
 * icon views. Subclasses finish their own setup through finalSetup(). Callers fill the tile
 * through set(), which applies background, icon and text. When the lobby_game_launch_icon feature
 * is on and isDeckOfDice is true, set() also configures an extra animated image that launches a
 * deckofdice game when touched. setDoDAnimation loads the animation frames, and loopDeckOfDice
 * replays them by passing itself as the completion callback.
 */
package com.lorlatia.gtp.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.data.AppDataManager;
import com.lorlatia.gtp.common.models.Game;
import com.lorlatia.gtp.common.util.FeatureMatrix;
import com.lorlatia.gtp.common.util.MyAnimationDrawable;

import java.util.List;

public class LobbyItemWidgetBase extends ConstraintLayout {
    /**
     * A public flag read by the four-argument set(). It must be true before that call for the dice
     * image to be configured; the five-argument overload sets it.
     */
    public boolean isDeckOfDice;

    protected Context mCtx;

    @BindView(R.id.lobby_item_text)
    protected TextView mText;

    @BindView(R.id.lobby_item_background)
    protected ImageView mBackground;

    @BindView(R.id.lobby_item_icon)
    protected ImageView mIcon;

    /**
     * Looked up only when lobby_game_launch_icon is enabled at construction; otherwise it stays
     * null. set() touches it only under the same feature check.
     */
    protected ImageView mDeckOfDiceImage;

    /**
     * A copy of the app data manager's dod reference, taken in set(). The touch listener reads its
     * gameid.
     */
    protected AppDataManager.DeckOfDice mDeckOfDice;


    /**
     * Each constructor skips init() inside the layout editor, so previews neither inflate the item
     * layout nor touch the App or FeatureMatrix singletons.
     */
    public LobbyItemWidgetBase(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context);
        }
    }

    public LobbyItemWidgetBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context);
        }
    }

    public LobbyItemWidgetBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init(context);
        }
    }

    /**
     * Order matters: the layout is inflated and bound before finalSetup(), so subclasses can
     * already use mText, mBackground and mIcon there.
     */
    protected void init(Context context) {
        mCtx = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Create the view from the XML resource
        View fullView = inflater.inflate(R.layout.view_lobby_item, this, true);

        // inflate() with attachToRoot true returns this widget itself, so binding searches the
        // whole tile for the annotated ids.
        ButterKnife.bind(this, fullView);

        // Set the pivot for scale up/down
        fullView.setPivotX(0.5f);
        fullView.setPivotY(0.5f);

        finalSetup(fullView);

        // The feature is checked only here, at construction. Enabling it later does not fill
        // mDeckOfDiceImage for tiles already built.
        if (FeatureMatrix.getInstance().featureEnabled("lobby_game_launch_icon")){
            mDeckOfDiceImage = fullView.findViewById(R.id.deck_of_dice);
        }
    }

    /**
     * Hook for subclasses to finish setting up the inflated view, e.g. its listeners.
     */
    protected void finalSetup(View fullView) {
    }


    /**
     * Create a rounded-corner drawable from a copy of the bitmap.
     * @param bitmap the bitmap to create the rounded image from
     */
    protected RoundedBitmapDrawable createRoundedBitmapDrawableWithBorder(Bitmap bitmap){
        // Draws the source onto a new ARGB_8888 bitmap of the same size, so the drawable owns a
        // separate bitmap and the caller's bitmap is not modified. For example, a 200x120 source
        // gives a 200x120 copy whose corners the drawable clips while drawing, without changing
        // its pixels.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // getDimension returns a density-scaled float in pixels, and the cast truncates it: 12.75
        // becomes a radius of 12.
        int radius = (int)getResources().getDimension(R.dimen.gtp_lobby_tile_image_radius);
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap roundedBitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(roundedBitmap);

        canvas.drawBitmap(bitmap, 0, 0, null);
        RoundedBitmapDrawable roundedBitmapDrawable =  RoundedBitmapDrawableFactory.create(getResources(), roundedBitmap);
        roundedBitmapDrawable.setCornerRadius(radius);
        roundedBitmapDrawable.setAntiAlias(true);

        return roundedBitmapDrawable;
    }

    /**
     * Clears any earlier background first. With VFX animations enabled in shared preferences it
     * plays the frame animation; otherwise it shows one static frame resource.
     */
    protected void setDoDAnimation() {
        final  MyAnimationDrawable madDice = new MyAnimationDrawable();

        mDeckOfDiceImage.setBackground(null);

        if(App.getInstance().sharedPreferences.getVFXAnimationsEnabled()) {
            // loadRaw hands the frames to the listener, and the loop starts only once loading
            // reports back.
            MyAnimationDrawable.loadRaw(R.drawable.deck_of_dice_animation,getContext(), new MyAnimationDrawable.OnDrawableLoadedListener() {
                @Override
                public void onDrawableLoaded(final List<MyAnimationDrawable.MyFrame> frames) {
                    loopDeckOfDice(madDice,mDeckOfDiceImage,frames);
                }
            });
        }else{
            mDeckOfDiceImage.setBackgroundResource(R.drawable.dices_00059);
        }
    }

    /**
     * Plays the frames once on the view and passes a Runnable that calls this method again with
     * the same frames. Each completed pass therefore starts the next one.
     */
    private void loopDeckOfDice(final MyAnimationDrawable mad, final ImageView view, final List<MyAnimationDrawable.MyFrame> frames){

        MyAnimationDrawable.animateRawManually(frames,view,new Runnable() {
            @Override
            public void run() {
                loopDeckOfDice(mad,view,frames);
            }
        });
    }

    /**
     * Applies the basic properties first. Only when the feature is on and isDeckOfDice is true
     * does it wire up the dice image: visible when dod exists and isActive(), gone otherwise, with
     * the animation started in both cases.
     */
    public void set(final int backgroundRes, final int iconRes, final String text, final int iconPadding) {
        setBGAndIconProperties(backgroundRes, iconRes, text, iconPadding);
        if (FeatureMatrix.getInstance().featureEnabled("lobby_game_launch_icon") && isDeckOfDice){
            // The current activity is cast to LobbyNavigationInterface, and the touch handler
            // launches the game through it.
            final LobbyNavigationInterface navigation = (LobbyNavigationInterface) App.getInstance().getCurrentActivity();
            try {
                mDeckOfDice = App.getInstance().bbeClient.getAppDataManager().dod;

                if (App.getInstance().bbeClient.getAppDataManager().dod != null && App.getInstance().bbeClient.getAppDataManager().dod.isActive()){
                    mDeckOfDiceImage.setVisibility(View.VISIBLE);
                }else {
                    mDeckOfDiceImage.setVisibility(View.GONE);
                }

                setDoDAnimation();

                mDeckOfDiceImage.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Launches only when no game is in play. The listener returns true for
                        // every touch event, so touches on the image never reach views beneath it.
                        if (App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay() == null){
                            // Builds a Game that carries only the dod gameid and the fixed
                            // provider string deckofdice.
                            Game game = new Game();
                            game.id = mDeckOfDice.gameid;
                            game.provider = "deckofdice";
                            navigation.launchGame(game);
                        }

                        return true;
                    }
                });
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Stores the flag before delegating, so callers that want the dice tile use this overload.
     */
    public void set(final int backgroundRes, final int iconRes, final String text, final int iconPadding, boolean isDeckOfDice) {
        this.isDeckOfDice = isDeckOfDice;
        set(backgroundRes, iconRes, text, iconPadding);
    }

    /**
     * Protected method so that subclasses can set the background and icon properties.
     */
    protected void setBGAndIconProperties(final int backgroundRes, final int iconRes, final String text, final int iconPadding) {
        // Set the background picture of the lobby item
        mBackground.setImageDrawable(ContextCompat.getDrawable(mCtx, backgroundRes));

        // An icon id of zero or less counts as no icon, and the icon view is hidden instead of
        // cleared. Nothing here makes it visible again, so a tile reused with an icon after a call
        // without one stays GONE.
        if (iconRes > 0) {
            // Set the icon over the background
            mIcon.setImageDrawable(ContextCompat.getDrawable(mCtx, iconRes));

            // Set the padding so it's not touching the edges of the image
            mIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        } else {
            // No icon, don't display it
            mIcon.setVisibility(GONE);
        }

        // Set the text for the lobby item
        mText.setText(text);
    }
}
