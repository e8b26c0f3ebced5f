/*
 * Shows the result popup for the level-weekly and VIP-daily leaderboards and pays out the
 * winnings. The constructor builds a dialog with no title bar, binds its views, and reads the
 * player's reward for each leaderboard type. It adds the coin and loyalty amounts to running
 * totals, then starts staggered bubble, text and particle animations. All animations share
 * mAnimAccumulator: each animateView call pushes the next start back by mAnimDelay, so the effects
 * play in the order they were called. Tapping collect adds the totals to the user state, clears
 * the pending winnings, posts a coin-fountain event, dismisses the dialog and notifies the
 * listener.
 */
package com.lorlatia.gtp.leaderboards;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.common.models.UserState;
import com.lorlatia.gtp.common.util.AnimationHelper;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.LeaderboardsHelper;
import com.lorlatia.gtp.common.util.TimeDateHelper;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;

import org.greenrobot.eventbus.EventBus;

public class LeaderboardResultsSingleDialog extends Dialog {

  /**
   * Called after the dialog has been dismissed and the rewards credited.
   */
  public interface InteractionListener {
    void onClose();
  }

  /**
   * Particles per burst; it is used both as the system's pool size and as the oneShot count.
   */
  private static final int mMaxFireworksParticles = 100;
  /**
   * Particle lifetime in milliseconds; the alpha fade runs over the same span.
   */
  private static final int mParticleTTL = 750;

  /**
   * Running totals built in displayWinningsFor, shown in showTotalWinnings and credited to the
   * user in onClose.
   */
  private long mCoinsWon = 0;
  private long mLoyaltyPointsWon = 0;

  protected @BindView(R.id.ldb_header_image) ImageView mHeaderImage;
  protected @BindView(R.id.ldb_single_ldb_info) TextView mLeaderdboardInfo;
  protected @BindView(R.id.ldb_single_rank) TextView mRank;
  protected @BindView(R.id.ldb_try_again) TextView mXPTryAgain;
  protected @BindView(R.id.ldb_reward_type_title) TextView mLeaderboardTitle;
  protected @BindView(R.id.ldb_single_coin_icon) ImageView mCoinsWonIcon;
  protected @BindView(R.id.ldb_single_total_coin_winnings) TextView mCoinsWonText;
  protected @BindView(R.id.ldb_single_loyalty_summary_icon) ImageView mLoyaltyWonIcon;
  protected @BindView(R.id.ldb_single_loyalty_summary_text) TextView mLoyaltyWonText;

  private Context mCtx;
  private InteractionListener mInteractionListener;

  /**
   * Start-time schedule in ms: the first animation starts at 0, the next at 500, then 1000,
   * because animateView adds mAnimDelay after each call.
   */
  private int mAnimDelay = 500;
  private int mAnimAccumulator = 0;
  private int mAnimDuration = 125;

  public LeaderboardResultsSingleDialog(Context ctx,
      final InteractionListener interactionListener) {
    super(ctx);
    mCtx = ctx;
    mInteractionListener = interactionListener;

    // The title feature must be requested before setContentView, and ButterKnife.bind must come
    // after it, because the views are looked up in the content.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_leaderboard_single_results);
    GenericDialog.setupDefaults(this);

    ButterKnife.bind(this);

    // Runs only after binding, because it writes to the bound views and starts the animations.
    processRewards();

    App.getInstance().gameSound.playLdbResults(); // play audio
  }

  @OnClick(R.id.leaderboards_results_single_collect_button) protected void onClose() {
    // Clears the helper's popup-visible flag before the payout.
    LeaderboardsHelper.getInstance().mLeaderboardRewardPopUpVisible = false;

    App.getInstance().gameSound.playClick(); // play audio

    // update coins & loyalty
    UserState userState = App.getInstance().bbeClient.getAppDataManager().getUserState();
    // The totals are credited only when a user state exists; the helper cleanup and dismissal
    // below run either way.
    if (null != userState) {
      userState.setCoinBalance(userState.getCoinBalance() + mCoinsWon);
      userState.setLoyaltyBalance(userState.getLoyaltyBalance() + mLoyaltyPointsWon);
      App.getInstance().bbeClient.getAppDataManager().updateUserState(userState);
    }

    // The pending winnings are cleared after crediting, and the leaderboard view is then
    // refreshed.
    LeaderboardsHelper.getInstance().clearPlayerWinnings();
    LeaderboardsHelper.getInstance().refreshLeaderboardView();

    // coin fountain towards the lobby coin balance icon
    View coinsTo = App.getInstance().getCurrentActivity().findViewById(R.id.lobby_coin_balance_icon);
    EventBus.getDefault().post(new GenericEvent(coinsTo, GenericEvent.EventType.SHOW_COIN_FOUNTAIN));

    dismissDialog();
  }

  /**
   * The dialog is dismissed first, so the listener runs once it is gone; a null listener is
   * skipped.
   */
  private void dismissDialog() {
    dismiss();
    if (null != mInteractionListener) mInteractionListener.onClose();
  }

  private void processRewards() {
    // Walks every leaderboard type but acts only on LEVELWEEKLY and VIPDAILY. For those two types
    // the returned reward must not be null, because its amount is read directly.
    for (LeaderboardsHelper.LeaderboardType lbType : LeaderboardsHelper.LeaderboardType.values()) {
      LeaderboardReward lbReward =
          LeaderboardsHelper.getInstance().getPlayerRewardFor(lbType);

      switch(lbType) {
        case LEVELWEEKLY:
          // A null amount means no reward for this board, so its title, rank and animations are
          // skipped.
          if(lbReward.amount != null) {
            mLeaderboardTitle.setText("LEVEL");
            displayWinningsFor(lbReward);
          }

          break;

        case VIPDAILY:
          if(lbReward.amount != null) {
            // If both boards have rewards, the later one in enum order overwrites the title, rank
            // and info text, while the amounts add up.
            mLeaderboardTitle.setText("VIP");
            displayWinningsFor(lbReward);
          }

          break;
      }
    }

    // The totals animate only after every per-board animation has advanced the accumulator, so
    // they start last.
    showTotalWinnings(); // do the actual rolling
  }

  /**
   * The currency must match "coins" or "loyalty" exactly; any other value skips the amount and
   * animation but still sets the rank and date. The amount must parse as a long, or parseLong
   * throws.
   */
  private void displayWinningsFor(LeaderboardReward reward) {
    if (reward.currency.equals("coins")) {
      mLoyaltyWonIcon.setVisibility(View.GONE);
      mCoinsWonIcon.setVisibility(View.VISIBLE);

      // coins icon
      AnimationHelper.applyBubbleAnimation(mCoinsWonIcon, mAnimAccumulator, mAnimDuration);
      // Coins get a particle burst over the header image; for loyalty the flag is false, so
      // fireworksOneShot returns immediately.
      fireworksOneShot(mAnimAccumulator, mHeaderImage, true);

      // coins text
      mCoinsWon += Long.parseLong(reward.amount);
      animateView(mAnimAccumulator, reward.amount, mCoinsWonText);
    }

    else if (reward.currency.equals("loyalty")) {
      mLoyaltyWonIcon.setVisibility(View.VISIBLE);
      mCoinsWonIcon.setVisibility(View.GONE);

      fireworksOneShot(mAnimAccumulator, mHeaderImage, false);

      // hearts icon
      AnimationHelper.applyBubbleAnimation(mLoyaltyWonIcon, mAnimAccumulator, mAnimDuration);

      // hearts text
      mLoyaltyPointsWon += Long.parseLong(reward.amount);
      animateView(mAnimAccumulator, reward.amount, mLoyaltyWonText);
    }

    // The rank must parse as an int for the suffix lookup; "3", for example, gets the formatted
    // number plus its ordinal suffix.
    mRank.setText(ConversionHelper.formatNumber(reward.rank) +
            TimeDateHelper.GetNumberSuffix(Integer.parseInt(reward.rank)));
    mLeaderdboardInfo.setText(reward.finishDate);
  }

  private void showTotalWinnings() {
    // coins
    if (mCoinsWon > 0) {
      mCoinsWonIcon.setVisibility(View.VISIBLE);
      AnimationHelper.applyBubbleAnimation(mCoinsWonIcon, mAnimAccumulator, mAnimDuration);
      fireworksOneShot(mAnimAccumulator, mCoinsWonIcon, true);

      mCoinsWonText.setVisibility(View.VISIBLE);
      animateView(mAnimAccumulator, Long.toString(mCoinsWon), mCoinsWonText);
    } else {
      // hide UI
      mCoinsWonIcon.setVisibility(View.GONE);
      mCoinsWonText.setVisibility(View.GONE);
    }

    // loyalty
    if (mLoyaltyPointsWon > 0) {
      mLoyaltyWonIcon.setVisibility(View.VISIBLE);
      AnimationHelper.applyBubbleAnimation(mLoyaltyWonIcon, mAnimAccumulator, mAnimDuration);
      fireworksOneShot(mAnimAccumulator, mLoyaltyWonIcon, true);

      mLoyaltyWonText.setVisibility(View.VISIBLE);
      animateView(mAnimAccumulator, Long.toString(mLoyaltyPointsWon), mLoyaltyWonText);
    } else {
      // hide UI
      mLoyaltyWonText.setVisibility(View.GONE);
      mLoyaltyWonIcon.setVisibility(View.GONE);
    }
  }

  /**
   * The first argument receives the accumulator's current value and is passed through unchanged.
   * If the animation throws, the value is written directly so the amount still shows.
   */
  private void animateView(long duration, String value, TextView tvTarget) {
    try {
      AnimationHelper.animateDailyBonusText(duration, value, tvTarget, null);
    } catch (Exception e) {
      Log.d("Foxwoods", "Leaderboard error: " + e.toString());
      tvTarget.setText(value);
    }

    // The accumulator advances whether or not the animation succeeded, so later effects keep their
    // spacing.
    mAnimAccumulator += mAnimDelay;
  }

  /**
   * Does nothing when disabled. Otherwise it posts the burst to a Handler on the calling thread's
   * looper after delay ms, and looks up the current activity when the burst fires, not when it is
   * scheduled.
   */
  private void fireworksOneShot(long delay, final View targetView, final boolean enabled) {
    if (!enabled) return;
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Particles use the coin drawable, turn and fall under a small acceleration at 90 degrees,
        // and fade from opaque to transparent over their lifetime.
        new ParticleSystem(App.getInstance().getCurrentActivity(), mMaxFireworksParticles, R.drawable.ui_leaderboard_icon_coin, mParticleTTL)
            .setSpeedRange(0.10f, 0.25f)
            .setRotationSpeedRange(90, 180)
            .setInitialRotationRange(0, 360)
            .addModifier(new AlphaModifier(0xFF, 0x00, 0, mParticleTTL))
            .setAcceleration(0.00013f, 90)
            .oneShot(targetView, mMaxFireworksParticles);
      }
    }, delay);
  }
}
