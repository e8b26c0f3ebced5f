package com.lorlatia.resone.common.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.dialogs.PromoCodeDialogBase;
import com.lorlatia.gtp.common.models.PromoCodeSubmitResponse;
import com.lorlatia.gtp.common.util.AnimationHelper;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;

/*
 * User may submit a promo code and receive an award
 */
public class PromoCodeDialog extends PromoCodeDialogBase {


    //
    // Views and Related
    //

    @BindView(R.id.promo_code_entry_contents)
    protected LinearLayout mEntryContents;
    @BindView(R.id.promo_code_reward_contents)
    protected LinearLayout mRewardContents;


    //
    // Constructors
    //

    public PromoCodeDialog(Context context) {
        super(context);

        // Flesh out dialog UI at runtime
        RelativeLayout backer = (RelativeLayout) findViewById(R.id.promo_code_dialog_backer);
        // The backer lookup needs the dialog's layout in place, so it must stay after
        // super(context). The drawable is resolved by name at runtime.
        backer.setBackground(ContextCompat.getDrawable(mCtx
                ,PropertySwitcherHelper.GetDrawableResourceID("ui_dialog_background")));
        // This starts the form with no error shown.
        clearError();
    }


    //
    // Helpers
    //

    // Response from promo code submit
    @Override
    protected void onSubmitResponse(PromoCodeSubmitResponse response) {

        // Clear sending flag and restore submit button
        mSending = false;
        // This is reset before the branch, so both success and failure allow another submit.
        mSubmitButton.setVisibility(View.VISIBLE);

        if (response.success) {
            // This is set only on success, and a failed response leaves it unchanged.
            mPromoReceived = true;
            clearError();

            // Success swaps form out for reward text
            mRewardAmountText.setText(ConversionHelper.formatNumber(response.reward.amount));
            // Both fades start together and last 300 ms, so the form and the reward cross-fade.
            AnimationHelper.fadeOutAnimation(mEntryContents, 0, 300);
            AnimationHelper.fadeInAnimation(mRewardContents, 0, 300);

            // Decide which currency item to display
            final boolean useLoyaltyIcon = response.reward.currency.equals("loyalty");
            // Any currency other than "loyalty" shows the coin icon.
            mRewardCoinIcon.setVisibility(useLoyaltyIcon ? View.GONE : View.VISIBLE);
            mRewardLoyaltyIcon.setVisibility(useLoyaltyIcon ? View.VISIBLE : View.GONE);

            // Submit button now offers to play
            mSubmitButton.setText(R.string.play_now);
        } else {

            // Display server-provided error
            showErrorMessage(response.error);
        }
    }

}
