/*
 * Shows a non-cancelable end-of-tournament dialog with the player's score and three buttons, each
 * of which dismisses the dialog and then hands navigation to the lobby. The context is cast only
 * when a button is clicked. It must be a LobbyActivity for the close action and a
 * LobbyNavigationInterface for history and play, or the click throws ClassCastException.
 */
package com.lorlatia.gtp.tournaments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.lobby.LobbyActivity;
import com.lorlatia.gtp.lobby.LobbyNavigationInterface;

public class TournamentDoneDialog extends Dialog {
    private Context mCtx;

    @BindView(R.id.tournament_done_score) protected TextView mScoreText;

    public TournamentDoneDialog(Context context) {
        super(context);
        mCtx = context;

        // The layout must be set before ButterKnife.bind, because binding looks up mScoreText and
        // the three buttons inside it.
        setContentView(R.layout.dialog_tournament_done);
        GenericDialog.setupDefaults(this);
        ButterKnife.bind(this);

        // Back cannot cancel the dialog on its own; the key listener below turns it into the close
        // action instead.
        setCancelable(false);

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key release is acted on, so one back press runs close once instead of
                // on both the down and the up event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    onCloseButton();
                }
                return false;
            }
        });
    }

    public void setScore(long score) {
        mScoreText.setText(ConversionHelper.formatNumber(score));
    }

    @OnClick(R.id.tournament_done_close_button) protected void onCloseButton() {
        dismiss();
        ((LobbyActivity)mCtx).onBackPressed();
    }

    /**
     * The tournament list is requested before the history dialog, so the history request is made
     * after navigation to tournaments has started.
     */
    @OnClick(R.id.tournament_done_history) protected void onHistoryButton() {
        dismiss();
        LobbyNavigationInterface navigationInterface = (LobbyNavigationInterface)mCtx;
        navigationInterface.onLoadTournaments();
        navigationInterface.showTournamentHistoryDialog();
    }

    @OnClick(R.id.tournament_done_play) protected void onPlayButton() {
        dismiss();
        ((LobbyNavigationInterface)mCtx).onLoadTournaments();
    }
}
