package com.lorlatia.resone.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.lobby.LobbySidebarNavigationInterface;

/*
 * Pop up to inform user they do not have enough coins to play, with buttons to offer options for player
 */
public class LowBalanceDialog
        extends Dialog {


    //
    // Views and Related
    //

    @BindView(R.id.gtp_low_balance_bottom_bar)
    protected View mLowBalanceBottomBar;


    //
    // Private Members
    //

    // UI context
    private Context mCtx;


    //
    // Constructors
    //

    public LowBalanceDialog(Context context) {
        super(context);
        mCtx = context;

        // The layout must be set before ButterKnife.bind, which looks up the bound views in it and
        // throws on a missing id.
        setContentView(R.layout.dialog_low_balance);
        GenericDialog.setupDefaults(this);
        ButterKnife.bind(this);

        // Log event for analytics
        AnalyticsHelper.getInstance().registerEvent("analytics_low_coins_view");
    }


    //
    // Commands
    //

    // Player desires to close the dialog
    @OnClick(R.id.low_balance_close_button)
    protected void onCloseButton() {

        // Log for analytics and dismiss dialog
        AnalyticsHelper.getInstance().registerEvent("analytics_low_coins_cancel");
        dismiss();
    }

    // Player wants to visit the coinstore
    @OnClick(R.id.low_balance_coin_store_button)
    protected void onCoinStoreButton() {

        AnalyticsHelper.getInstance().registerEvent("analytics_low_coins_open_coinstore");

        // mCtx must implement LobbySidebarNavigationInterface, because both paths below cast to
        // it.
        App.getInstance().gameSound.playClick();

        // Prompt for exit to lobby if player is currently in a game
        if (App.getInstance().mPlayerIsInGame) {
            // In this branch the low balance dialog stays open until the player confirms leaving
            // the game.
            promptToExitGame();
        } else {

            // Navigate to coin store fragment automatically
            ((LobbySidebarNavigationInterface)mCtx).showCashCenterFragment();

            dismiss();
        }
    }


    //
    // Helpers
    //

    // Dialog prompting user to confirm exit out of current game and return to lobby
    private void promptToExitGame() {
        // Because it is not cancelable, back and outside taps do nothing and only the two buttons
        // close it.
        new AlertDialog.Builder(mCtx).setTitle("Exit Game?")
                .setMessage("Do you wish to exit your current game?")
                .setPositiveButton(
                        mCtx.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog_, int which) {
                                // Clearing mPlayerIsInGame means later coin store taps skip this
                                // prompt. Both this prompt and the low balance dialog close on
                                // this path.
                                dialog_.dismiss();

                                // Clear in game flag and return to lobby to show coin store
                                App.getInstance().mPlayerIsInGame = false;
                                ((LobbySidebarNavigationInterface)mCtx).showCashCenterFragment();

                                // Done here
                                dismiss();
                            }
                        })
                .setNegativeButton(
                        mCtx.getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the prompt closes, so the low balance dialog stays open.
                                dialog.dismiss();
                            }
                        })
                .setCancelable(false)
                .create()
                .show();
    }

}
