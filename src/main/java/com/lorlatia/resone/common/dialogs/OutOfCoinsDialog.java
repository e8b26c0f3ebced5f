package com.lorlatia.resone.common.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.common.models.CurrencyPackage;
import com.lorlatia.gtp.common.models.OutOfCoinsPackages;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.billing.BBEPurchaseHelper;
import com.lorlatia.gtp.common.util.billing.Purchase;
import com.lorlatia.gtp.common.util.billing.SkuDetails;
import com.lorlatia.gtp.lobby.LobbySidebarNavigationInterface;
import com.lorlatia.gtp.settings.KYCActivity;

import java.util.TreeMap;

/*
 * User prompted to perform purchase in response to out of coins warning
 */
public class OutOfCoinsDialog
        extends Dialog {


    //
    // Views and Related
    //

    // Content quantities
    @BindView(R.id.out_of_coins_orig_contents)
    protected TextView mOrigContentsText;
    @BindView(R.id.out_of_coins_bonus_percent)
    protected TextView mBonusPercentText;
    @BindView(R.id.out_of_coins_contents)
    protected TextView mContentsText;
    @BindView(R.id.out_of_coins_bonus_loyalty)
    protected TextView mBonusLoyaltyText;
    @BindView(R.id.out_of_coins_price)
    protected TextView mPriceText;


    //
    // Private Members
    //

    // UI Context for linking to parent activity dialog belongs to
    private Context mCtx;

    // All out of coins packages offered by server
    private OutOfCoinsPackages mOutOfCoinsPackages;

    // Package to offer user
    private CurrencyPackage mOutOfCoinsPackage;

    // Handler for purchase process
    private BBEPurchaseHelper mPurchaseHelper;

    // User should not be able to purchase until the store has verified the out of coins package
    private boolean mCanPurchase = false;


    //
    // Implements
    //

    // Callback for our purchaser helper
    private BBEPurchaseHelper.PurchaseListener mPurchaseListener = new BBEPurchaseHelper.PurchaseListener() {
        // The price passed to analytics comes from the offered package, not from the Purchase.
        @Override
        public void onPurchaseSuccess(Purchase purchase) {
            // Ensure analytics get updated with purchase completed
            mPurchaseHelper.finishPurchaseForAnalytics(purchase, mOutOfCoinsPackage.price);
            MessageHelpers.showToastMessage("Purchase complete!");
            dismiss();
        }

        @Override
        public void onPurchaseFailure(String sku, String message) {
            MessageHelpers.showToastMessage("Trouble processing purchase");
            dismiss();
        }

        @Override
        public void onPurchaseAlreadyOwned(String sku) {
            MessageHelpers.showToastMessage("Trouble processing purchase");
            dismiss();
        }

        // A cancel only logs. The dialog stays open and buy can be tapped again.
        @Override
        public void onPurchaseUserCanceled(String sku) {Log.d("Foxwoods", "BBEPurchaseHelper: user cancelled purchase " + sku);}
    };


    //
    // Constructors
    //

    public OutOfCoinsDialog(Context context) {
        super(context);
        // Later casts require this context to be an Activity that implements
        // LobbySidebarNavigationInterface.
        mCtx = context;

        setContentView(R.layout.dialog_out_of_coins);
        GenericDialog.setupDefaults(this);
        ButterKnife.bind(this);

        // Show first offering to user
        mOutOfCoinsPackages = App.getInstance().bbeClient.getAppDataManager().getOutOfCoinsPackages();
        // Only the first package is offered. If it is null, no purchase helper is made, the labels
        // keep their layout text, and mCanPurchase stays false, so onBuyButton returns before
        // using mPurchaseHelper.
        mOutOfCoinsPackage = mOutOfCoinsPackages.get(0);

        // Sanity check
        if (mOutOfCoinsPackage != null) {

            // For interfacing with play store and processing purchase
            mPurchaseHelper = BBEPurchaseHelper.getInstance(mCtx, new String[]{mOutOfCoinsPackage.iabSku},
                    new BBEPurchaseHelper.StoreInteractionListener() {

                        // A connection issue only logs. The dialog stays open with buying
                        // disabled.
                        @Override
                        public void onPlayStoreConnectionIssue(String message) {Log.e("Foxwoods", "onPlayStoreConnectionIssue: " + message);}

                        // This may run after the dialog is shown, and until it does, buy taps are
                        // ignored.
                        @Override
                        public void onReadyForPurchases(TreeMap<String, SkuDetails> skuDetails) {
                            // Purchase helper is now able to initiate purchases, but we also need to ensure that
                            // out of coins package includes a valid currency package that the store recognizes too
                            // If it does, mark flag so user can buy
                            // Otherwise, fail
                            for (String sku : skuDetails.keySet()) {
                                // The match is an exact, case-sensitive string compare.
                                if (mOutOfCoinsPackage.iabSku.equals(sku)) {
                                    // Nothing sets this back to false, so once verified, buying
                                    // stays allowed.
                                    mCanPurchase = true;
                                    break;
                                }
                            }

                            // Close dialog if we could not validate purchase ability
                            if (!mCanPurchase) {
                                // An unmatched sku closes the dialog instead of leaving an
                                // unusable buy button.
                                Log.e("Foxwoods", "Unable to display out of coins dialog, could not verify out of coins package!");
                                dismiss();
                            }
                        }

                        @Override
                        public void onFailedToGetAvailablePurchases(String message) {
                            // The dialog stays open and mCanPurchase stays false, so buy taps do
                            // nothing.
                            Log.e("Foxwoods", "onFailedToGetAvailablePurchases");
                            MessageHelpers.showToastMessage("Unable to get In App items from server: " + message);
                        }
                    });

            // Fill in quantities from the package
            mOrigContentsText.setText(ConversionHelper.formatNumber(mOutOfCoinsPackage.beforeBonusAmount));
            mBonusPercentText.setText(String.format(mCtx.getString(R.string.number_percent), mOutOfCoinsPackage.percentBonus));
            mContentsText.setText(ConversionHelper.formatNumber(mOutOfCoinsPackage.totalAmount));
            mBonusLoyaltyText.setText(ConversionHelper.formatNumber(mOutOfCoinsPackage.loyaltyBonus));
            // The view event below is logged even when no package could be shown.
            mPriceText.setText(ConversionHelper.formatAsCurrency(mOutOfCoinsPackage.price));
        }

        // Log event for analytics
        AnalyticsHelper.getInstance().registerEvent("analytics_out_of_coins_view");
    }


    //
    // Commands
    //

    // Player desires to close the dialog
    @OnClick(R.id.out_of_coins_close_button)
    protected void onCloseButton() {

        // Log for analytics and dismiss dialog
        AnalyticsHelper.getInstance().registerEvent("analytics_out_of_coins_cancel");
        closeDialog();
    }

    // Player wants to purchase the package offered to them
    @OnClick(R.id.out_of_coins_buy_button)
    protected void onBuyButton() {

        // This is logged before the checks, so blocked taps are counted too.
        AnalyticsHelper.getInstance().registerEvent("analytics_out_of_coins_buy");

        // Protect button if user is not cleared to make purchases
        if (!mCanPurchase) { return; }

        // Don't allow a purchase if currently in a KYC activity
        if (App.getInstance().getCurrentActivity() instanceof KYCActivity) {
            // The tap is dropped with no message. The else branch casts mCtx to Activity, which
            // throws ClassCastException for any other context.
            return;
        } else {

            // Proceed with purchase via BBE Purchase Helper
            mPurchaseHelper.doPurchase(mOutOfCoinsPackage, (Activity) mCtx, mPurchaseListener);
        }
    }

    // Player wants to visit the coinstore
    @OnClick(R.id.out_of_coins_coin_store_button)
    protected void onCoinStoreButton() {

        AnalyticsHelper.getInstance().registerEvent("analytics_out_of_coins_open_coinstore");

        App.getInstance().gameSound.playClick();

        // Prompt for exit to lobby if player is currently in a game
        if (App.getInstance().mPlayerIsInGame) {
            // Here this dialog stays open until the player confirms leaving the game.
            promptToExitGame();
        } else {

            // Navigate to coin store fragment automatically
            ((LobbySidebarNavigationInterface)mCtx).showCashCenterFragment();

            closeDialog();
        }
    }


    //
    // Helpers
    //

    // Dialog prompting user to confirm exit out of current game and return to lobby
    private void promptToExitGame() {
        // Because it is not cancelable, only the two buttons close this prompt.
        new AlertDialog.Builder(mCtx).setTitle("Exit Game?")
                .setMessage("Do you wish to exit your current game?")
                .setPositiveButton(
                        mCtx.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog_, int which) {
                                // Clearing mPlayerIsInGame means later coin store taps skip this
                                // prompt. mCtx must implement LobbySidebarNavigationInterface for
                                // the cast below.
                                dialog_.dismiss();

                                // Clear in game flag and return to lobby to show coin store
                                App.getInstance().mPlayerIsInGame = false;
                                ((LobbySidebarNavigationInterface)mCtx).showCashCenterFragment();

                                // Done here
                                closeDialog();
                            }
                        })
                .setNegativeButton(
                        mCtx.getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the prompt closes, so the out of coins dialog stays open.
                                dialog.dismiss();
                            }
                        })
                .setCancelable(false)
                .create()
                .show();
    }

    // Dismissing the dialog on the UI thread
    private void closeDialog() {
        ((Activity)mCtx).runOnUiThread(new Runnable() {
            // mCtx must be an Activity. runOnUiThread runs the dismiss at once when already on the
            // UI thread, otherwise it queues it.
            @Override
            public void run() {
                dismiss();
            }
        });
    }

}
