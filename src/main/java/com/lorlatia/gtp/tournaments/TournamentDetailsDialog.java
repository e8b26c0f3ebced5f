/*
 * Shows one tournament's details in a dialog with help, close and enter buttons. setTournament
 * stores the tournament and asks the backend client for its details. On success the title and
 * details widget are filled, and the widget gets a runnable that closes this dialog. Enter
 * compares the buy-in with the user's coin balance before asking the client to join. A successful
 * join launches the game through the current activity and dismisses the dialog.
 */
package com.lorlatia.gtp.tournaments;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.common.models.Tournament;
import com.lorlatia.gtp.common.models.TournamentDetails;
import com.lorlatia.gtp.common.models.TournamentJoin;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.ZendDeskHelper;
import com.lorlatia.gtp.lobby.LobbyNavigationInterface;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

public class TournamentDetailsDialog extends Dialog {
    @BindView(R.id.tournament_details_title) protected TextView mTitleText;
    @BindView(R.id.tournament_detail_dialog_widget) protected TournamentDetailsWidget mDetailsWidget;
    @BindView(R.id.tournament_details_layout) protected LinearLayout mDetailsLayout;

    private Context mCtx;
    private Tournament mTournament = null;
    private TournamentDetails mTournamentDetails = null;
    private Timer mRefreshTimer = null;

    public TournamentDetailsDialog(Context context) {
        super(context);
        mCtx = context;

        // The content view must be set before ButterKnife.bind, which finds the annotated views in
        // this window.
        this.setContentView(R.layout.dialog_tournament_details);
        GenericDialog.setupDefaults(this);
        ButterKnife.bind(this);
    }

    public void setTournament(Tournament tournament) {
        mTournament = tournament;
        refreshTournamentDetails();
    }

    private void refreshTournamentDetails() {
        // With no tournament stored, no request is sent.
        if (mTournament == null) {
            return;
        }

        App.getInstance().bbeClient.getTournamentDetails(mTournament.tournamentId, new Response.Listener<TournamentDetails>() {
            @Override
            public void onResponse(TournamentDetails response) {
                if (mRefreshTimer != null) {
                    mRefreshTimer.cancel();
                    mRefreshTimer = null;
                }

                loadTournamentDetails(response);
            }
        }, new Response.ErrorListener() {
            // Failures are reported with a message; the dialog keeps whatever it already shows.
            @Override
            public void onErrorResponse(VolleyError error) {
                // Other HTTP error statuses get a toast, and the dialog keeps whatever it already
                // shows.
                if (error.networkResponse == null || error.networkResponse.statusCode == 401) {
                    return; // BBEJsonRequest handles these itself
                }
                MessageHelpers.showToastMessage("An error occurred loading that tournament. Please try again.");
            }
        });
    }

    private void loadTournamentDetails(TournamentDetails tournamentDetails) {
        mTournamentDetails = tournamentDetails;
        // Replies replace the stored details and the title each time.
        mTitleText.setText(mTournamentDetails.name);

        mDetailsWidget.setTournamentDetails(mTournament, mTournamentDetails, new Runnable() {
            @Override
            public void run() {
                TournamentDetailsDialog.this.onCloseButton();
            }
        });
    }

    @OnClick(R.id.tournament_details_help_button) protected void onHelpButton() {
        // The helper is initialised on every tap, before the help center is launched.
        ZendDeskHelper.init(mCtx);
        ZendDeskHelper.launchHelpCenter(mCtx);
    }

    @OnClick(R.id.tournament_details_close_btn) protected void onCloseButton() {
        this.dismiss();
    }

    @OnClick(R.id.tournament_details_enter_button) protected void onEnterTournamentButton() {
        // setTournament must have been called first, because mTournament is dereferenced here. The
        // check is strictly greater, so a buy-in of 500 with a balance of 500 goes on to join.
        if (mTournament.buyIn.amount > App.getInstance().bbeClient.getAppDataManager().getUserState().getCoinBalance()) {
            MessageHelpers.showToastMessage("Not enough coins to play this tournament!");
        } else {
            App.getInstance().bbeClient.joinTournament(mTournament, new Response.Listener<TournamentJoin>() {
                @Override
                public void onResponse(TournamentJoin response) {
                    if (response.success) {
                        ((LobbyNavigationInterface) App.getInstance().getCurrentActivity()).launchTournamentGame(mTournament.tournamentId);
                        TournamentDetailsDialog.this.dismiss();
                    } else if (response.error != null) {
                        MessageHelpers.showToastMessage(response.error);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MessageHelpers.showToastMessage(error.getMessage());
                    // On a request failure the wait spinner is hidden by posting a
                    // HIDE_WAIT_SPINNER event on the default EventBus.
                    EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
                }
            });
        }
    }
}
