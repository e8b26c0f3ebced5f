/*
 * Dialog that shows the coin amount from a GeneralMessage's rewards and, when there is one, the
 * loyalty amount. After binding, init scans the rewards for a loyalty entry. If none is found it
 * hides the loyalty amount, icon and plus sign, and then it writes the formatted amounts. Closing
 * through the backer view plays a click, calls clearMessage on the message and dismisses.
 */
package com.lorlatia.gtp.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.GeneralMessage;
import com.lorlatia.gtp.common.models.Reward;
import com.lorlatia.gtp.common.util.ConversionHelper;

/**
 * It is a dialog showing that a player was rewarded for a referral.
 */
public class ReferrerRewardMessageDialog extends Dialog {
    private Context mCtx;
    private GeneralMessage mGeneralMessage;
    /**
     * Starts true and is set false by checkForLoyalty when any reward has loyalty currency. It
     * must be settled before setValues runs.
     */
    private boolean mCoinsOnly = true;

    @BindView(R.id.gm_coin_amount)
    protected TextView mCoinAmount;
    @BindView(R.id.gm_loyalty_amount)
    protected TextView mLoyaltyAmount;
    @BindView(R.id.gm_plus)
    protected TextView mPlus;
    @BindView(R.id.ui_gm_coin_icon)
    protected ImageView mCoinIcon;
    @BindView(R.id.ui_gm_loyalty_icon)
    protected ImageView mLoyaltyIcon;


    public ReferrerRewardMessageDialog(Context ctx, GeneralMessage generalMessage) {
        super(ctx);

        mCtx = ctx;
        mGeneralMessage = generalMessage;

        setContentView(R.layout.dialog_general_message);

        GenericDialog.setupDefaults( this );
        ButterKnife.bind(this);

        // init needs the bound views, so it runs only after ButterKnife.bind.
        init();
    }

    private void init() {
        // check if both coins and loyalty included
        checkForLoyalty();

        if (mCoinsOnly == true) {
            hideLoyalty();
        }

        setValues();

    }

    private void checkForLoyalty() {
        // rewards and each currency must be non-null. contentEquals is an exact, case-sensitive
        // match, so a reward marked Loyalty does not count.
        for (Reward currReward : mGeneralMessage.rewards) {
            if (currReward.currency.contentEquals("loyalty")) {
                mCoinsOnly = false;
            }
        }
    }

    private void hideLoyalty() {
        mLoyaltyAmount.setVisibility( View.GONE );
        mLoyaltyIcon.setVisibility( View.GONE );
        mPlus.setVisibility( View.GONE );
    }

    /**
     * Example: rewards of 500 coins and 20 loyalty fill both fields. With only 500 coins, the
     * loyalty branch is skipped and the loyalty views stay hidden. If two rewards share a
     * currency, the later amount overwrites the earlier one.
     */
    private void setValues() {
        for (Reward currReward : mGeneralMessage.rewards) {
            if (currReward.currency.contentEquals("coins")) {
                mCoinAmount.setText(ConversionHelper.formatAsCurrency(currReward.amount));
            }
            else if( mCoinsOnly == false && currReward.currency.contentEquals("loyalty")) {
                mLoyaltyAmount.setText(ConversionHelper.formatAsCurrency(currReward.amount));
            }
        }
    }

    @OnClick(R.id.gm_backer)
    protected void onCloseButton() {


        App.getInstance().gameSound.playClick();

        // The message is cleared on every close through this handler, before the dialog goes away.
        mGeneralMessage.clearMessage();

        dismiss();

    }


}
