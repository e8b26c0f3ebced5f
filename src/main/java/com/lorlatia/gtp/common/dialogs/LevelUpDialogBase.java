/*
 * Full-screen level-up dialog that does all its setup as soon as it is constructed. It looks up
 * the games unlocked at the new level, applies GenericDialog's window defaults, binds its views
 * and starts the reward sequence of rotating rays and counting coin and loyalty bonuses.
 * showNewGame can switch to the first unlocked game and load its image with Picasso. Both buttons
 * play a click and go through dismissDialog, which dismisses at most once but reports onClose to
 * the InteractionListener on every call. The play button first passes the chosen game to
 * onLaunchGame.
 */
package com.lorlatia.gtp.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.Game;
import com.lorlatia.gtp.common.models.LevelUp;
import com.lorlatia.gtp.common.util.AnimationHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;

//////////////////////////////////////////////////////////////
// The player is led to a new level: We show some special
// notification and offer a relaunch link if a special game
// has been unlocked with this level.
//////////////////////////////////////////////////////////////
public class LevelUpDialogBase extends Dialog{

    protected Context mCtx;
    /**
     * Level key handed to the games lookup; it holds the constructor's starsLocked argument.
     */
    protected String mNextLevel;
    protected LevelUp mLevelInfo;
    protected Game mGame;
    /**
     * Empty unless the lookup in the constructor succeeds; showNewGame uses only its first entry.
     */
    protected LinkedList<Game> mUnlockedGames;
    //////////////////////////////////////////////////////////
    //controls

    @BindView(R.id.level_up_dialog_layout)
    protected View mMainLayout;
    @BindView(R.id.level_up_reward_layout)
    protected View mRewardLayout;
    @BindView(R.id.level_up_new_game_layout)
    protected View mNewGameLayout;
    @BindView(R.id.level_up_coin_bonus)
    protected TextView mCoinBonus;
    @BindView(R.id.level_up_loyalty_bonus)
    protected TextView mLoyaltyBonus;
    @BindView(R.id.level_up_loyalty_bonus_icon)
    protected ImageView mLoyaltyBonusIcon;
    @BindView(R.id.level_up_loyalty_bonus_layout)
    protected LinearLayout mLoyaltyBonusLayout;

    @BindView(R.id.level_up_new_game_image)
    protected ImageView mNewGameImage;
    @BindView(R.id.dialog_play_new_game)
    protected View mPlayNewGameButton;
    @BindView(R.id.level_up_rays_1)
    protected ImageView mRays1;

    //////////////////////////////////////////////////////////
    public LevelUpDialogBase(Context context, String starsLocked, LevelUp lup, InteractionListener interactionListener) {
        // Order matters here. startSequence uses the views, so setContentView and ButterKnife.bind
        // come before it, and the listener is stored last, after startSequence has run.
        super(context);
        mNextLevel = starsLocked;
        mCtx = context;
        mLevelInfo = lup;
        mUnlockedGames = new LinkedList<>();
        // determine (if any) new games being unlocked at the new level:
        try {
            // Any exception keeps the empty list from the line above and is only logged, so the
            // dialog still opens with no new game to offer.
            mUnlockedGames = App.getInstance().bbeClient.getAppDataManager().getGames().getGamesUnlockedAtLevel(mNextLevel);
        } catch (Exception e) {
            Log.e("Foxwoods", "Failed to determine unlocked levels");
        }
        // setup a dialog that is fullscreen
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_levelup);
        // Gives a full-screen window with a transparent background and no dimming, shared with
        // GenericDialog.
        GenericDialog.setupDefaults(this);

        ButterKnife.bind(this);
        startSequence();

        mInteractionListener = interactionListener;
    }
    ///////////////////////////////////////////////////////////////////
    @SuppressWarnings("unused")
    @OnClick(R.id.dialog_back_to_game)
    protected void onBackToGame()
    {
        // Plays the click sound, then closes through dismissDialog so onClose is reported.
        App.getInstance().gameSound.playClick();
        this.dismissDialog();
    }
    ///////////////////////////////////////////////////////////////////
    @SuppressWarnings("unused")
    @OnClick(R.id.dialog_play_new_game)
    protected void onPlayNewGame()
    {
        App.getInstance().gameSound.playClick();

        // Only showNewGame sets mGame, and only when a game was unlocked; otherwise onLaunchGame
        // receives null.
        if(mInteractionListener != null)
        {
            mInteractionListener.onLaunchGame(mGame);
        }
        this.dismissDialog();
    }
    //////////////////////////////////////////////////////////////
    protected void dismissDialog()
    {
        // mDismissClicked lets the actual dismiss happen at most once, and only while the dialog
        // is showing; any exception from dismiss is dropped. onClose below is still sent on every
        // call, so two calls notify twice.
        if(!mDismissClicked)
        {
            mDismissClicked = true;
            if(this.isShowing())
            {
                try {
                    this.dismiss();
                } catch (Exception e) {
                }
            }
        }
        if(mInteractionListener != null){
            mInteractionListener.onClose();
        }
    }
    ///////////////////////////////////////////////////////////
    private void acceptLevelUp()
    {

    }
    ///////////////////////////////////////////////////////////
    protected void showLevelRewards() {
        if (mLevelInfo != null) {
            // Loyalty is shown only for a non-null, non-empty value other than "0"; for example,
            // "0" or "" hides both the number and its icon.
            if (mLevelInfo.rewardLoyalty != null && !mLevelInfo.rewardLoyalty.isEmpty() && !mLevelInfo.rewardLoyalty.equals("0"))
            {
                mLoyaltyBonus.setVisibility(View.VISIBLE);
                mLoyaltyBonusIcon.setVisibility(View.VISIBLE);
                AnimationHelper.animateTextView(0,"0",mLevelInfo.rewardLoyalty,mLoyaltyBonus);
            }
            else
            {
                mLoyaltyBonus.setVisibility(View.GONE);
                mLoyaltyBonusIcon.setVisibility(View.GONE);
            }

            // Coins are always animated, counting from "0" up to rewardCoins.
            AnimationHelper.animateTextView(0,"0",mLevelInfo.rewardCoins,mCoinBonus);


        }
    }
    /**
     * Set by the first dismissDialog call and never reset.
     */
    private boolean mDismissClicked = false;

    protected void showNewGame() {
        // Cross-fades from the reward panel to the new-game panel before checking for an unlocked
        // game, so the switch happens even when the list is empty.
        AnimationHelper.fadeOutAnimation(mRewardLayout,0,200);
        AnimationHelper.fadeInAnimation(mNewGameLayout,0,200);
        if (mUnlockedGames.size() > 0) {
            // Only the first unlocked game is offered; it becomes the game passed to onLaunchGame.
            // The bubble animation runs only after Picasso loads the image successfully, and a
            // failed load does nothing more.
            mGame = mUnlockedGames.get(0);
            Picasso.with(mCtx).load(mGame.getFeaturedUrl()).into(mNewGameImage, new Callback() {
                @Override
                public void onSuccess() {
                    AnimationHelper.applyBubbleAnimation(mNewGameImage,200,500,0.0f,2.0f);
                }

                @Override
                public void onError() {

                }
            });

        }
    }
    //////////////////////////////////////////////////////////////////////
    protected void animateBackgroundRays() {
        // Keeps the background rays spinning behind the rewards.
        AnimationHelper.applyRotateAnimation(mRays1);
    }

    //////////////////////////////////////////////////////////////////////
    protected void startSequence(){
        // Runs from the constructor after the views are bound; showNewGame is not part of this
        // sequence.
        animateBackgroundRays();
        showLevelRewards();
    }

    protected void setBackground(){

    }

    //////////////////////////////////////////////////////////////
    /// <summary>
    /// implement this for callbacks from dialog.
    /// </summary>
    //////////////////////////////////////////////////////////////
    @SuppressWarnings("unused")
    public interface InteractionListener
    {
        void onClose();
        void onLaunchGame(Game game);
    }
    /**
     * Null until the last line of the constructor; every callback site checks for null.
     */
    private InteractionListener mInteractionListener;
}
