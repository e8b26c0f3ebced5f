/*
 * Shows a challenge prize card that starts face down and is later revealed as either a won prize
 * or a missed one. init inflates the tablet or phone layout into this view. It then looks up the
 * card-back image, the amount, the currency, the "won" text and the ChallengeRecord reward view,
 * and turns the card face down. setWinnerPrize and setNoWinnerPrize each hide the back image, fill
 * in the currency and amount, and run their own reveal animation. Both rely on the views that init
 * looked up.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.challenges.ChallengeRecord;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.util.AnimationHelper;
import com.lorlatia.gtp.common.util.ConversionHelper;

public class ChallengePrize extends ConstraintLayout {
    private Context mCtx;

    private ChallengeRecord prize;
    private ImageView prizeImage;

    private TextView prizeAmount;
    private TextView prizeCurrency;
    private TextView wonText;

    public ChallengePrize(Context context) {
        super(context);
        init(context);
    }

    public ChallengePrize(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChallengePrize(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ctx) {
        mCtx = ctx;
        LayoutInflater mLayoutInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // Both layouts are attached directly to this ConstraintLayout, and each must define every
        // id looked up below. Otherwise the lookups return null and the reveal methods fail.
        if (App.isTablet(mCtx)) { view = mLayoutInflater.inflate(R.layout.view_challenge_prize_tablet, this, true); }
        else { view = mLayoutInflater.inflate(R.layout.view_challenge_prize, this, true); }
        ButterKnife.bind(this,view);
        prizeImage = view.findViewById(R.id.prize_background_image);
        prizeAmount = view.findViewById(R.id.prize_amount);
        wonText = view.findViewById(R.id.you_won_text);
        prizeCurrency = view.findViewById(R.id.prize_currency);
        prize = view.findViewById(R.id.reward_won_anim);
        setUnrevealedPrizeImage();
    }

    private void setCurrency(String currency){
        // Maps the "loyalty" currency key to the label HEARTS, and shows any other value as
        // passed. A null currency throws here, because equals is called on it.
        if (currency.equals("loyalty")){ prizeCurrency.setText("HEARTS"); }
        else{ prizeCurrency.setText(currency);}
    }

    private void setPrizeAmount(long amount){
        prizeAmount.setText(ConversionHelper.WithSuffix(amount));
    }

    public void setWinnerPrize(String currency, long amount){
        prizeImage.setVisibility(View.INVISIBLE);
        setCurrency(currency);
        setPrizeAmount(amount);
        prize.startRecordAnimation();
        // After 1000 ms, the won text, amount and currency each pulse through the scale keyframes
        // 1.0, 1.7, 1.0 over 600 ms. The amount then settles at 0.7 instead of 1.0, so it ends
        // smaller than the other two. The Handler posts to the looper of the thread that calls
        // this method.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationHelper.scaleAnimation(wonText, new float[] {1.0f,1.7f,1.0f, 1.0f},600);
                AnimationHelper.scaleAnimation(prizeAmount, new float[] {1.0f,1.7f,1.0f, 0.7f},600);
                AnimationHelper.scaleAnimation(prizeCurrency, new float[] {1.0f,1.7f,1.0f, 1.0f},600);
            }
        },1000);
    }

    public void setNoWinnerPrize(String currency, long amount){
        prizeImage.setVisibility(View.INVISIBLE);
        wonText.setVisibility(View.INVISIBLE);
        // Instead of playing the reward animation, this dims the reward view and greys the text.
        // Over 600 ms it then shrinks the amount to half size and the currency to 0.6.
        prize.setAlpha(0.6f);
        setCurrency(currency);
        setPrizeAmount(amount);
        prizeAmount.setTextColor(getResources().getColor(R.color.md_grey_600));
        prizeCurrency.setTextColor(getResources().getColor(R.color.md_grey_600));
        prizeAmount.setVisibility(View.VISIBLE);
        prizeCurrency.setVisibility(View.VISIBLE);
        AnimationHelper.scaleAnimation(prizeAmount, new float[] {1.0f,.5f},600);
        AnimationHelper.scaleAnimation(prizeCurrency, new float[] {1.0f,.6f},600);
    }

    /**
     * Shows the card face down: its back covers the prize until setWinnerPrize or setNoWinnerPrize
     * reveals it.
     */
    public void setUnrevealedPrizeImage(){
        prizeImage.setImageResource(R.drawable.ui_challenge_prize_unrevealed);
        prizeImage.bringToFront();
    }

}
