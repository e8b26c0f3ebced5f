/*
 * Builds a title-less dialog with a transparent background that shows the next coin boost. It
 * shows the coin and loyalty rewards for the next level, plus either the next multiplier and level
 * or, at max boost, the current multiplier. The dialog dismisses itself four seconds after its
 * first layout. Callers may call showMaxBetMultiplier after construction to add a red bet message.
 */
package com.lorlatia.gtp.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.models.CoinBoost;
import com.lorlatia.gtp.common.util.ConversionHelper;

public class CoinBoostDialogBase extends Dialog {
  private Context mCtx;
  @BindView(R.id.cbd_next_coinboost_title) protected TextView mNextCoinBoostTitle;
  @BindView(R.id.cbd_at_level) protected TextView mNextCoinBoostAtLevelLabel;
  @BindView(R.id.dialog_coin_boost_current_multiplier) protected TextView mDialogCBCurrentMultiplier;
  @BindView(R.id.dialog_coin_boost_title) protected TextView mDialogCBTitle;
  @BindView(R.id.coin_boost_dialog_coins_amount) protected TextView mCoinsAmount;
  @BindView(R.id.coin_boost_dialog_coin_image) protected ImageView mCoinsImage;
  @BindView(R.id.coin_boost_dialog_loyalty_amount) protected TextView mLoyaltyAmount;
  @BindView(R.id.coin_boost_dialog_loyalty_image) protected ImageView mLoyaltyImage;
  @BindView(R.id.coin_boost_dialog_future_multiplier) protected TextView mFutureMultiplier;
  @BindView(R.id.coin_boost_dialog_title) protected TextView mCBDialogTitle;
  @BindView(R.id.coin_boost_dialog_future_level) protected TextView mFutureLevel;
  @BindView(R.id.coin_boost_dialog_level_up_message) protected TextView mCBLvlUpMsg;

  private CoinBoost mCb;

  public CoinBoostDialogBase(@NonNull Context ctx, CoinBoost coinBoost) {
    super(ctx);

    this.mCtx = ctx;
    // A window feature must be requested before setContentView, or Android throws.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.setContentView(R.layout.dialog_coin_boost);
    this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    ButterKnife.bind(this);

    this.mCb = coinBoost;

    init();
  }

  private void init() {
    // A reward of zero or less hides both the number and its icon, not just the text.
    if (mCb.getNextLevelCoins() <= 0) {
      mCoinsAmount.setVisibility(View.GONE);
      mCoinsImage.setVisibility(View.GONE);
    } else {
      mCoinsAmount.setText(ConversionHelper.formatNumber(mCb.getNextLevelCoins()));
    }

    if (mCb.getNextLevelLoyalty() <= 0) {
      mLoyaltyAmount.setVisibility(View.GONE);
      mLoyaltyImage.setVisibility(View.GONE);
    } else {
      mLoyaltyAmount.setText(ConversionHelper.formatNumber(mCb.getNextLevelLoyalty()));
    }

    double nextMultiplier = ((mCb.getNextBoostPercentage() / 100) + 1);
    // Rounds to one decimal place: a multiplier of 1.25 becomes Math.round(12.5) = 13, and 13 / 10
    // gives 1.3.
    nextMultiplier = (double) Math.round(nextMultiplier * 10) / 10;

    // Below 10 the value keeps its decimal, as in "X1.3". From 10 up, 12.0 shows as "X12".
    if (nextMultiplier < 10) {
      mFutureMultiplier.setText("X" + nextMultiplier);
    } else {
      mFutureMultiplier.setText("X" + (int) Math.round(nextMultiplier));
    }

    mFutureLevel.setText(String.valueOf(mCb.getNextBoostLevel()));

    // Despite its name, this call only sets visibility and text for the max-boost case.
    isAtMaxBoost();

    // Dismiss automatically a few seconds after the dialog is first laid out
    mNextCoinBoostTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // The listener removes itself, so only the first layout schedules a dismissal.
        mNextCoinBoostTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The no-argument Handler uses the calling thread's looper, which here is the UI thread
        // that runs layout callbacks.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            dismissDialog();
          }
        }, 4000);
      }
    });
  }

  /**
   * At max boost, the next-level views are hidden and the current multiplier is shown instead.
   */
  private void isAtMaxBoost() {
    if (mCb.isAtMaxBoost) {
      mNextCoinBoostTitle.setVisibility(View.GONE);
      mNextCoinBoostAtLevelLabel.setVisibility(View.GONE);
      mFutureMultiplier.setVisibility(View.GONE);
      mFutureLevel.setVisibility(View.GONE);
      mDialogCBTitle.setVisibility(View.VISIBLE);
      mDialogCBCurrentMultiplier.setVisibility(View.VISIBLE);

      double roundedAnswer = (double) Math.round(
          ((mCb.getNextBoostPercentage() / 100) + 1) * 100) / 100;

      mDialogCBCurrentMultiplier.setText("X" + Math.round(roundedAnswer));
    } else {
      mDialogCBTitle.setVisibility(View.GONE);
      mDialogCBCurrentMultiplier.setVisibility(View.GONE);
    }
  }

  private void dismissDialog() {
    this.dismiss();
  }

  /**
   * The float is concatenated as-is, so a multiplier of 2 shows as "X2.0".
   */
  public void showMaxBetMultiplier(int maxBet, float maxBetMultiplier) {
    mCBLvlUpMsg.setVisibility(View.VISIBLE);
    mCBLvlUpMsg.setText("BET AT LEAST " + ConversionHelper.formatNumber(maxBet)
        + " COINS TO EARN X" + maxBetMultiplier + " XP!");
    mCBLvlUpMsg.setTextColor(ContextCompat.getColor(mCtx, R.color.commonRed));
  }
}
