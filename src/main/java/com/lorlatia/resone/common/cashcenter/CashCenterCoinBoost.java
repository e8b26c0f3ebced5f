package com.lorlatia.resone.common.cashcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.cashcenter.CashCenterCoinBoostBase;
import com.lorlatia.gtp.common.models.CoinBoost;

/*
 * A single boost item to be displayed in the cash center fragment tab
 */
public class CashCenterCoinBoost extends CashCenterCoinBoostBase {

    //
    // Views and Related
    //

    @BindView(R.id.coin_boost_future_multiplier)
    protected TextView mFutureMultiplier;
    @BindView(R.id.coin_boost_future_level)
    protected TextView mFutureLevel;
    @BindView(R.id.coin_boost_title_2a)
    protected TextView mTitle2a;
    @BindView(R.id.coin_boost_title_2b)
    protected TextView mTitle2b;


    //
    // Constructors
    //

    public CashCenterCoinBoost(Context context) {
        // These three constructors match the standard View forms, so the item can be built in code
        // or inflated from XML, with or without a style attribute.
        super(context);
    }

    public CashCenterCoinBoost(Context context, AttributeSet attrs)  {
        super(context, attrs);
    }

    public CashCenterCoinBoost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //
    // Commands
    //

    // Format the boost for display
    @Override
    public void setProperties(CoinBoost boost) {
        super.setProperties(boost);

        // If already at maximum boost, these should be hidden
        if (boost.isAtMaxBoost) {
            mTitle2a.setVisibility(GONE);
            mTitle2b.setVisibility(GONE);
            mFutureMultiplier.setVisibility(GONE);
            mFutureLevel.setVisibility(GONE);
        }

        // Fill in stored values
        mCurrentMultiplier.setText(formatPercent(boost.getCurrentBoostPercentage()));
        // The future texts are filled even when hidden above.
        mFutureMultiplier.setText(formatPercent(boost.getNextBoostPercentage()));
        // The level gets a trailing "!", so next level 5 shows as "5!".
        mFutureLevel.setText(String.valueOf(boost.getNextBoostLevel()) + "!");
    }

}
