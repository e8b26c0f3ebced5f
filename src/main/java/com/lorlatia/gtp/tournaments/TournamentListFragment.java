/*
 * Shows the tournament lobby as a horizontal RecyclerView of tournament cards and, when the client
 * reports one, a popup for the player's tournament in progress. init runs after ButterKnife has
 * bound the views, sets up the list and calls refreshTournamentList, whose client call feeds three
 * callbacks: the list, the in-progress tournament and errors. The list callback rebuilds the
 * adapter and schedules the next refresh from the nearest countdown; the in-progress callback
 * fills the popup and schedules a refresh at its end. Both share mRefreshListTimer, and each new
 * schedule cancels the pending one, so whichever callback schedules last decides when the list
 * reloads; onDetach cancels it.
 */
package com.lorlatia.gtp.tournaments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.PlayerTournament;
import com.lorlatia.gtp.common.models.Tournament;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;
import com.lorlatia.gtp.common.util.SideBarButtonEvent;
import com.lorlatia.gtp.common.widgets.CountdownTextView;
import com.lorlatia.gtp.common.widgets.FitParentScaleAspectImageView;
import com.lorlatia.gtp.lobby.LobbyNavigationInterface;
import com.lorlatia.gtp.lobby.LobbyUIInterface;
import com.lorlatia.gtp.lobby.gameroom.ParallaxBackgroundFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class TournamentListFragment extends ParallaxBackgroundFragment {
    private LobbyNavigationInterface mNavigation;
    private LobbyUIInterface mUIControl;
    private Context mCtx;

    @BindView(R.id.tournament_list_recycler_view)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.tournament_list_in_progress_popup)
    protected LinearLayout mInProgressPopup;

    @BindView(R.id.tournament_in_progress_image)
    protected FitParentScaleAspectImageView mInProgressImage;

    @BindView(R.id.tournament_in_progress_time_left_countdown)
    protected CountdownTextView mInProgressCountdown;

    @BindView(R.id.tournament_in_progress_score)
    protected TextView mInProgressScore;

    @BindView(R.id.tournament_in_progress_balance)
    protected TextView mInProgressBalance;

    @BindView(R.id.tournament_list_history_button)
    protected Button mMyHistoryButton;

    @BindView(R.id.tournament_topbar_results)
    protected RelativeLayout mTopbarResults;

    private TournamentListAdapter mTournamentListAdapter;
    /**
     * Replaced by each list response and handed to the adapter as the same ArrayList; it stays
     * null until the first response, so code reading its size must run after loadTournamentList.
     */
    private ArrayList<Tournament> mTournaments = null;
    /**
     * Set by onPlayerInTournament; the continue button hands it to navigation.
     */
    private PlayerTournament mInProgressTournament = null;
    /**
     * The single pending refresh, shared by the list path and the in-progress path; its TimerTask
     * runs on the Timer's own background thread, not the UI thread.
     */
    private Timer mRefreshListTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCtx = getActivity();

        // Both casts throw ClassCastException unless the host activity implements the interface,
        // so this fragment can only live in an activity that implements both.
        mNavigation = (LobbyNavigationInterface) getActivity();
        mUIControl = (LobbyUIInterface) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tournament_list, container, false);
        // Binding must come before init, which reads bound views such as mRecyclerView,
        // mTopbarResults and mMyHistoryButton.
        ButterKnife.bind(this, view);

        init();

        AnalyticsHelper.getInstance().registerEvent("analytics_tournaments_view");

        return view;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cancelling here stops a pending list refresh or end-of-tournament refresh from firing
        // after the fragment has left its activity.
        if (mRefreshListTimer != null) {
            mRefreshListTimer.cancel();
            mRefreshListTimer = null;
        }
    }

    private void init() {
        EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.BACK_BUTTON_SHOW));
        EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));

        RecyclerView.LayoutManager layout = new LinearLayoutManager(mCtx,
                RecyclerView.HORIZONTAL,
                false) {

            // Lays out an extra 1000 pixels beyond the visible area, so cards just off-screen are
            // already bound and their images loading before they scroll into view.
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 1000;
            }
        };
        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mUIControl.setBackground(PropertySwitcherHelper.GetDrawableResourceID("bg_tournaments"), 0);

        // The tablet sizes are raw pixel values written into the existing layout params, not dp,
        // so they do not scale with screen density.
        if (App.getInstance().isTablet(mCtx)) {
            ViewGroup.MarginLayoutParams marginLayoutParamsIgc = (ViewGroup.MarginLayoutParams) mTopbarResults.getLayoutParams();
            marginLayoutParamsIgc.height = 100;
            mTopbarResults.setLayoutParams(marginLayoutParamsIgc);

            marginLayoutParamsIgc = (ViewGroup.MarginLayoutParams) mMyHistoryButton.getLayoutParams();
            marginLayoutParamsIgc.height = 90;
            marginLayoutParamsIgc.width = 400;
            mMyHistoryButton.setLayoutParams(marginLayoutParamsIgc);
        }

        // This is the first fetch; later fetches come only from the timers scheduled in the
        // response callbacks.
        refreshTournamentList();
    }

    /**
     * Requests tournaments through the shared bbeClient with three listeners: the first rebuilds
     * the list and reschedules, the second fires for a player already in a tournament, and the
     * error listener only hides the wait spinner, so a failed request keeps the old list and
     * itself schedules no retry.
     */
    private void refreshTournamentList() {
        App.getInstance().bbeClient.getTournaments(new Response.Listener<ArrayList<Tournament>>() {
            @Override
            public void onResponse(ArrayList<Tournament> tournaments) {
                loadTournamentList(tournaments);
                // setupParallaxing comes after loadTournamentList because it reads the size of the
                // newly stored mTournaments.
                setupParallaxing(true, R.layout.view_tournament_game, mTournaments.size());

                // An empty list, or an answer that comes after onDetach, makes this callback
                // schedule no further refresh.
                if (mTournaments.size() > 0 && isAdded()) {
                    // Determine the shortest update time left
                    long nextUpdate = Long.MAX_VALUE;
                    // Example: an open tournament whose getRegistrationEndTimestamp returns 3000
                    // and an upcoming one whose getStartingInEndTimestamp returns 12000 give
                    // nextUpdate 3000; tournaments with any other status are skipped.
                    for (int i = 0; i < mTournaments.size(); i++) {
                        Tournament t = mTournaments.get(i);

                        if (t.status.equals("open")) {
                            nextUpdate = Math.min(nextUpdate, t.getRegistrationEndTimestamp());
                        }
                        else if (t.status.equals("upcoming")) {
                            nextUpdate = Math.min(nextUpdate, t.getStartingInEndTimestamp());
                        }
                    }

                    // Floors the delay at 5000 ms, so the 3000 above becomes 5000 and a countdown
                    // at or near zero cannot make the list reload in a tight loop; Long.MAX_VALUE
                    // passes through unchanged and is caught by the check below.
                    nextUpdate = Math.max(nextUpdate, 5000);

                    // With no open or upcoming tournament there is no countdown to refresh for.
                    if (nextUpdate < Long.MAX_VALUE) {
                        // Cancels any earlier timer, including one set by onPlayerInTournament, so
                        // only one refresh stays pending.
                        if (mRefreshListTimer != null) {
                            mRefreshListTimer.cancel();
                        }
                        // Timer.schedule treats nextUpdate as a delay in milliseconds from now.
                        mRefreshListTimer = new Timer();
                        mRefreshListTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Clearing the field first means onDetach and the next schedule
                                // find no Timer whose task has already run.
                                mRefreshListTimer = null;
                                refreshTournamentList();
                            }
                        }, nextUpdate);
                    }
                }

                // The spinner is hidden in every case, whether or not a refresh was scheduled and
                // even for an empty list.
                EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
            }
        }, new Response.Listener<PlayerTournament>() {
            @Override
            public void onResponse(PlayerTournament tournament) {
                onPlayerInTournament(tournament);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
            }
        });
    }

    /**
     * Shows the popup with its countdown, image, score and balance, and replaces any pending list
     * refresh with one that fires getEndTimestamp milliseconds from now, which also hides the
     * popup before reloading.
     */
    private void onPlayerInTournament(PlayerTournament inProgressTournament) {
        mInProgressTournament = inProgressTournament;
        mInProgressPopup.setVisibility(View.VISIBLE);
        mInProgressCountdown.setCountdown(mInProgressTournament.getEndTimestamp());

        // Automatically refresh this fragment when the current in-progress tournament ends
        if (mRefreshListTimer != null) {
            mRefreshListTimer.cancel();
        }
        mRefreshListTimer = new Timer();
        mRefreshListTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mRefreshListTimer = null;
                try {
                    // The TimerTask runs off the UI thread, so hiding the popup is posted to the
                    // view's message queue; the refresh below starts at once without waiting for
                    // that post to run.
                    mInProgressPopup.post(new Runnable() {
                        @Override
                        public void run() {
                            mInProgressPopup.setVisibility(View.GONE);
                        }
                    });
                }
                catch (Exception e) {
                }
                refreshTournamentList();
            }
        }, mInProgressTournament.getEndTimestamp());

        // Picasso loads the image asynchronously into the popup; the two numbers are formatted by
        // ConversionHelper.formatNumber.
        Picasso.with(mCtx).load(mInProgressTournament.getImageUrl()).into(mInProgressImage);
        mInProgressScore.setText(ConversionHelper.formatNumber(mInProgressTournament.creditsWon));
        mInProgressBalance.setText(ConversionHelper.formatNumber(mInProgressTournament.balance));
    }

    @OnClick(R.id.tournament_list_continue_button)
    protected void onEnterInProgressTournament() {
        // Passes the tournament stored by onPlayerInTournament, which is still null if that
        // callback has not run.
        mNavigation.launchTournamentGameInProgress(mInProgressTournament);
    }

    @OnClick(R.id.tournament_list_history_button)
    protected void onHistoryButton() {
        mNavigation.showTournamentHistoryDialog();
    }

    /**
     * A new adapter is built on every response instead of updating the old one, so the
     * RecyclerView rebinds every card and restarts each countdown.
     */
    private void loadTournamentList(ArrayList<Tournament> tournaments) {
        mTournaments = tournaments;

        mTournamentListAdapter = new TournamentListAdapter(mCtx, mTournaments, new RecyclerInteractionListener() {
            @Override
            public void onTournamentSelected(Tournament tournament) {
                loadTournament(tournament);
            }

            @Override
            public void onScrolledToOffset(int offset) {
                // Moves the activity background by the card scroll offset times the inherited
                // mParallaxRatio.
                mUIControl.onBackgroundScrolled(offset * mParallaxRatio);
            }
        });
        mRecyclerView.setAdapter(mTournamentListAdapter);
    }

    private void loadTournament(Tournament tournament) {
        mNavigation.showTournamentDetailsDialog(tournament);
    }

    @Override
    public void onScrolledToOffset(int offset) {
        super.onScrolledToOffset(offset);
    }

    /**
     * Adapter over the fragment's own mTournaments list; every card uses the one view type
     * inflated from view_tournament_game.
     */
    private static class TournamentListAdapter extends RecyclerView.Adapter {
        private Context mCtx;
        private ArrayList<Tournament> mTournaments;
        private RecyclerInteractionListener mInteractionListener;

        public TournamentListAdapter(Context ctx, ArrayList<Tournament> tournaments, RecyclerInteractionListener interactionListener) {
            mCtx = ctx;
            mTournaments = tournaments;
            mInteractionListener = interactionListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tournament_game, parent, false);
            return new TournamentCard(card);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Tournament tournament = mTournaments.get(position);
            // The cast holds because onCreateViewHolder only ever creates TournamentCard holders.
            bindTournamentCard(((TournamentCard) holder), tournament);
        }

        @Override
        public int getItemCount() {
            return mTournaments.size();
        }

        /**
         * Status "open" is the only one that shows the open overlay, the registration countdown
         * and the tab background and accepts taps; any other status, such as "upcoming", shows the
         * locked overlay and the starting-in countdown.
         */
        private void bindTournamentCard(TournamentCard holder, final Tournament tournament) {
            Picasso.with(mCtx).load(tournament.getImageUrl()).into(holder.gameImage);

            boolean isOpen = tournament.status.equals("open");
            holder.overlay.setVisibility(isOpen ? View.VISIBLE : View.GONE);
            holder.lockedOverlay.setVisibility(isOpen ? View.GONE : View.VISIBLE);

            // The integer amounts go through Integer.toString first because formatAsCurrency is
            // given a string.
            holder.prizePoolText.setText(ConversionHelper.formatAsCurrency(Integer.toString(tournament.prize.amount)));
            holder.entryCostText.setText(ConversionHelper.formatAsCurrency(Integer.toString(tournament.buyIn.amount)));

            if (isOpen) {
                holder.timeRemainingText.setCountdown(tournament.getRegistrationEndTimestamp());
                holder.timeRemainingTitle.setVisibility(View.VISIBLE);
                holder.timeRemainingText.setVisibility(View.VISIBLE);
                holder.startingInText.setVisibility(View.GONE);

                holder.clickArea.setBackgroundResource(PropertySwitcherHelper.GetDrawableResourceID("ui_tournament_tile_tab_background"));
                holder.cardContainer.setBackgroundResource(0);
            }
            else {
                holder.startingInText.setCountdown(tournament.getStartingInEndTimestamp());
                holder.startingInText.setVisibility(View.VISIBLE);
                holder.timeRemainingTitle.setVisibility(View.GONE);
                holder.timeRemainingText.setVisibility(View.GONE);

                holder.clickArea.setBackgroundResource(0);
            }

            // Each pair shows the coin icon for "coins", the loyalty icon for "loyalty", and
            // neither icon for any other currency string.
            holder.coinIcon1.setVisibility(tournament.prize.currency.equals("coins") ? View.VISIBLE : View.GONE);
            holder.loyaltyIcon1.setVisibility(tournament.prize.currency.equals("loyalty") ? View.VISIBLE : View.GONE);

            holder.coinIcon2.setVisibility(tournament.buyIn.currency.equals("coins") ? View.VISIBLE : View.GONE);
            holder.loyaltyIcon2.setVisibility(tournament.buyIn.currency.equals("loyalty") ? View.VISIBLE : View.GONE);

            // Status is checked again at tap time on the captured tournament, so only open cards
            // forward a selection, and a null listener ignores taps.
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mInteractionListener != null && tournament.status.equals("open")) {
                        mInteractionListener.onTournamentSelected(tournament);
                    }
                }
            });

            // "multientry" is tested first, so a type containing both markers shows the
            // multi-entry flag; a type containing neither hides the flag, which also clears a flag
            // left on a recycled card.
            if (tournament.tournamentType.contains("multientry")) {
                holder.tournamentTypeFlag.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.ui_tournament_multi_entry));
                holder.tournamentTypeFlag.setVisibility(View.VISIBLE);
            }
            else if (tournament.tournamentType.contains("playerbalance")) {
                holder.tournamentTypeFlag.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.ui_tournament_use_real_coins));
                holder.tournamentTypeFlag.setVisibility(View.VISIBLE);
            }
            else {
                holder.tournamentTypeFlag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the card's child views, looked up once when the card is inflated so binding does not
     * search the hierarchy again; a missing id leaves its field null.
     */
    public static class TournamentCard extends RecyclerView.ViewHolder {
        public ImageView gameImage;
        public RelativeLayout overlay;
        public RelativeLayout lockedOverlay;
        public TextView timeRemainingTitle;
        public CountdownTextView timeRemainingText;
        public CountdownTextView startingInText;
        public ImageView coinIcon1;
        public ImageView coinIcon2;
        public ImageView loyaltyIcon1;
        public ImageView loyaltyIcon2;
        public TextView prizePoolText;
        public TextView entryCostText;
        public View clickArea;
        public View cardContainer;
        public ImageView tournamentTypeFlag;

        public TournamentCard(View view) {
            super(view);
            gameImage = (ImageView) view.findViewById(R.id.tournament_card_game_image);
            overlay = (RelativeLayout) view.findViewById(R.id.tournament_card_overlay);
            lockedOverlay = (RelativeLayout) view.findViewById(R.id.tournament_card_locked_overlay);
            timeRemainingTitle = (TextView) view.findViewById(R.id.tournament_card_time_remaining_title);
            timeRemainingText = (CountdownTextView) view.findViewById(R.id.tournament_card_time_remaining);
            startingInText = (CountdownTextView) view.findViewById(R.id.tournament_card_starting_in);
            coinIcon1 = (ImageView) view.findViewById(R.id.tournament_card_coin_icon_1);
            coinIcon2 = (ImageView) view.findViewById(R.id.tournament_card_coin_icon_2);
            loyaltyIcon1 = (ImageView) view.findViewById(R.id.tournament_loyalty_icon_1);
            loyaltyIcon2 = (ImageView) view.findViewById(R.id.tournament_loyalty_icon_2);
            prizePoolText = (TextView) view.findViewById(R.id.tournament_card_prize_pool);
            entryCostText = (TextView) view.findViewById(R.id.tournament_card_entry_cost);
            clickArea = view.findViewById(R.id.tournament_card_click_area);
            cardContainer = view.findViewById(R.id.tournament_card_container);
            tournamentTypeFlag = (ImageView) view.findViewById(R.id.tournament_type_flag);
        }
    }

    /**
     * Links card events in the adapter to the fragment, which supplies the one implementation in
     * loadTournamentList.
     */
    private interface RecyclerInteractionListener {
        void onTournamentSelected(Tournament tournament);
        void onScrolledToOffset(int offset);
    }
}
