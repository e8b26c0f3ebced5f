/*
 * Shows a live tournament panel with a countdown clock, the tournament id, the player's running
 * score, the player count, the prize pool and a ranked list. setTournament must be called first:
 * it stores the id, starts the clock, resets the score to zero, asks bbeClient for rankings and
 * for the player's points, then schedules a Timer that re-requests rankings every 30 seconds until
 * the view detaches. Each rankings response is sorted by order and handed to a fresh adapter,
 * which colours rows by rank and by whether the row is this player. Every score change goes
 * through setPoints, which updates the text on the current activity's UI thread.
 */
package com.lorlatia.gtp.tournaments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.TournamentGameInit;
import com.lorlatia.gtp.common.models.TournamentRankings;
import com.lorlatia.gtp.common.models.TournamentRankings.TournamentRanking;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.TimeDateHelper;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TournamentPanelWidget extends LinearLayout {

    /**
     * Context given to the constructor; used for string, colour and drawable lookups and passed to
     * each adapter.
     */
    private Context         mCtx;
    /**
     * These bound views are filled by ButterKnife.bind in init, and every other method assumes
     * they are already set.
     */
    @BindView(R.id.tournament_panel_clock)              protected TournamentClockWidget mClock;
    @BindView(R.id.tournament_panel_recycler_view)      protected RecyclerView          mRankRecyclerView;
    @BindView(R.id.tournament_panel_my_score)           protected TextView              mScoreText;
    @BindView(R.id.tournament_panel_prize_pool)         protected TextView              mPrizePoolText;
    @BindView(R.id.tournament_panel_players)            protected TextView              mPlayersText;
    @BindView(R.id.tournament_panel_id)                 protected TextView              mIdText;
    @BindView(R.id.tournament_panel_container)          protected FrameLayout           mPanel;

    /**
     * Replaced by a new adapter on each rankings response rather than updated in place.
     */
    private TournamentPanelListAdapter mPanelListAdapter;
    private TournamentGameInit         mTournament;
    private ArrayList<TournamentRanking>
                                       mRankings;
    /**
     * Id sent with every rankings and points request; setTournament must set it before
     * updateRankings runs.
     */
    private String                     mTournamentId;
    /**
     * Running score shown in mScoreText; reset to 0 by setTournament and increased by addPoints.
     */
    private long                       mPoints;
    /**
     * Non-null only while a refresh schedule is active; cancelled on detach and replaced on the
     * next setTournament.
     */
    private Timer                      mRefreshTimer;

    /**
     * All three constructors call init, so the layout is present whether the widget is created
     * from code or from XML.
     */
    public TournamentPanelWidget(Context context) {
        super(context);
        init(context);
    }

    public TournamentPanelWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TournamentPanelWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mCtx = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout's views become children of this LinearLayout, and the
        // returned view is this widget itself.
        View view = inflater.inflate(R.layout.widget_tournament_panel, this, true);
        // Binding must come before the RecyclerView setup below, which dereferences
        // mRankRecyclerView.
        ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mCtx);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A RecyclerView lays out no rows without a layout manager, so this must be set before any
        // adapter arrives.
        mRankRecyclerView.setLayoutManager(layoutManager);
    }

    //========================================================================
    // CALL BACKS
    //------------------------------------------------------------------------
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the 30-second refresh so no ranking requests keep running after the widget leaves
        // the window; nulling it lets a later setTournament start cleanly.
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            mRefreshTimer = null;
        }
    }

    //-----------------------------------------------------------
    // setTournament()
    //-----------------------------------------------------------
    public void setTournament(TournamentGameInit tournament, String id) {
        mTournament  = tournament;
        mTournamentId = id;
        // The remaining play time is multiplied by 1000L, so it is read as seconds and passed as
        // milliseconds; e.g. 90 becomes 90000. The long literal keeps the product from overflowing
        // int.
        mClock.setCountdown(tournament.getPlayTimeRemaining() * 1000L, null);
        // The tournament_details_id string is a format pattern whose placeholder receives the id.
        mIdText.setText(String.format(mCtx.getString(R.string.tournament_details_id), id));
        // The score is reset here because the fetched points below are added to the current value,
        // not assigned.
        setPoints(0);

        // Immediate fetch, so the list doesn't wait for the first timer tick 30 seconds later.
        updateRankings();
        // The fetched total goes through addPoints, so points added locally before the reply are
        // kept; e.g. reset to 0, 50 added, 200 fetched gives 250.
        App.getInstance().bbeClient.getTournamentPoints(id,
                new Response.Listener<Long>() {
                    @Override
                    public void onResponse(Long response) {
                        addPoints(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure only shows a toast; the score stays at whatever has been added
                        // so far.
                        MessageHelpers.showToastMessage(error.getMessage());
                    }
                }
        );
        // Cancelling the old timer keeps a previous tournament's refresh from running alongside
        // the new one.
        if (mRefreshTimer != null) mRefreshTimer.cancel();
        mRefreshTimer = new Timer();
        // First run after 30000 ms and then every 30000 ms; the direct call above covers time
        // zero.
        mRefreshTimer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        updateRankings();
                    }
                }, 30000, 30000  // Update once every 30 seconds
        );
    }

    //-----------------------------------------------------------
    // updateRankings()
    //-----------------------------------------------------------
    private void updateRankings() {
        // mTournamentId is read at call time, so each timer tick asks for the current tournament.
        // Replies go to setRankings; errors only toast and leave the old list on screen.
        App.getInstance().bbeClient.getTournamentRankings(mTournamentId,
                new Response.Listener<TournamentRankings>() {
                    @Override
                    public void onResponse(TournamentRankings response) {
                        setRankings(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MessageHelpers.showToastMessage(error.getMessage());
                    }
                }
        );
    }

    //-----------------------------------------------------------
    // setRankings()
    //-----------------------------------------------------------
    private void setRankings(TournamentRankings result) {
        // Flattens the rankings map's values; map order is not relied on, because the sort below
        // sets display order.
        mRankings = new ArrayList<>(result.tournamentRankings.values());
        Collections.sort(mRankings, new Comparator<TournamentRanking>() {
            @Override
            public int compare(TournamentRanking r1, TournamentRanking r2) {
                // Ascending by order; e.g. orders 3, 1, 2 display as 1, 2, 3.
                return r1.order - r2.order;
            }
        });
        // A new adapter for each response replaces the whole list, so no change notifications are
        // needed.
        mPanelListAdapter = new TournamentPanelListAdapter(mCtx, mRankings);
        mRankRecyclerView.setAdapter(mPanelListAdapter);

        // Player count and prize amount both pass through ConversionHelper.formatNumber before
        // display.
        mPlayersText.setText (String.format(
                mCtx.getString(R.string.tournament_panel_players), ConversionHelper.formatNumber(result.numberOfPlayers)));
        mPrizePoolText.setText(ConversionHelper.formatNumber(result.prize.amount));
    }

    //-----------------------------------------------------------
    // setPoints()
    //-----------------------------------------------------------
    public void setPoints(long points) {
        // Stored at once, so getPoints and addPoints see the new value even if the text update
        // below never runs.
        mPoints = points;
        try {
            // Posting to the current activity's UI thread lets callers on any thread change the
            // score. The runnable reads mPoints when it runs, so it shows the latest value. If
            // there is no current activity, the call throws, and the catch records an analytics
            // event instead of crashing.
            App.getInstance().getCurrentActivity().runOnUiThread(new java.lang.Runnable() {
                @Override
                public void run() {
                    mScoreText.setText(ConversionHelper.formatNumber(mPoints));
                }
            });
        } catch (Exception ex) {
            Map<String, String> properties = new HashMap<>();
            properties.put("Error", "Current activity is null");
            Analytics.trackEvent("TournamentPanelWidget", properties);
        }
    }

    //-----------------------------------------------------------
    // addPoints()
    //-----------------------------------------------------------
    public void addPoints(long points) {
        // Relative update; e.g. with mPoints at 120, addPoints(30) calls setPoints(150).
        setPoints(mPoints + points);
    }

    //-----------------------------------------------------------
    // getPoints()
    //-----------------------------------------------------------
    public long getPoints() {
        return mPoints;
    }

    //-----------------------------------------------------------
    // getClockWidget()
    //-----------------------------------------------------------
    public TournamentClockWidget getClockWidget() {
        return mClock;
    }

    //========================================================================
    // List View Adapter
    //------------------------------------------------------------------------
    private static class TournamentPanelListAdapter extends RecyclerView.Adapter {
        private Context mCtx;
        private ArrayList<TournamentRanking> mRankings;

        //-------------------------------------------------------------------
        // C O N S T R U C T O R
        //-------------------------------------------------------------------
        public TournamentPanelListAdapter(Context ctx, ArrayList<TournamentRanking> rankings) {
            super();
            mCtx = ctx;
            mRankings = rankings;
        }

        //-------------------------------------------------------------------
        // onCreateViewHolder()
        //-------------------------------------------------------------------
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.view_tournament_ranking, parent, false);

            // There is only one view type, so every holder is a TournamentPanelRank, which the
            // cast in onBindViewHolder relies on.
            return new TournamentPanelRank(v);
        }

        //-------------------------------------------------------------------
        // onBindViewHolder()
        //-------------------------------------------------------------------
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position indexes the sorted list, so row 0 is the entry with the lowest order.
            TournamentRanking ranking = mRankings.get(position);
            bindTournamentRanking((TournamentPanelRank)holder, ranking);
        }

        //-------------------------------------------------------------------
        // getItemCount()
        //-------------------------------------------------------------------
        @Override
        public int getItemCount() {
            return mRankings.size();
        }

        //-----------------------------------------------------------
        // bindTournamentRanking()
        //-----------------------------------------------------------
        private void bindTournamentRanking(TournamentPanelRank ranking, TournamentRanking data) {
            // Margin end, in pixels, for other players' rows; this player's row uses margin, which
            // is 0, so it reaches the edge.
            final int marginRightOtherPlace = 22;
            int placecolor;
            int backerdrawable;
            int backercolor;
            int margin = 0;
            boolean pressed = false;
            // Place text is the rank followed by the suffix from TimeDateHelper.GetNumberSuffix.
            ranking.placeText.setText(String.format("%1$s%2$s", data.rank, TimeDateHelper.GetNumberSuffix(data.rank)));
            ranking.nameText.setText(data.name);
            ranking.scoreText.setText(ConversionHelper.formatNumber(data.creditsWon));
            backerdrawable = R.drawable.shape_tournament_panel_rank_backer;
            // The default backer colour alternates with rank parity so neighbouring rows differ;
            // e.g. rank 4 uses the even colour and rank 5 the odd one.
            backercolor = (data.rank % 2) == 0? R.color.tmnt_rank_panel_backer_even : R.color.tmnt_rank_panel_backer_odd;
            // This player's row gets its own text colour and one of four drawables, chosen by rank
            // 1, 2, 3 or any other. backercolor has no effect here because only the default
            // drawable is recoloured below.
            if (data.isThisPlayer) {
                placecolor = R.color.tmnt_player_rank_panel_text;
                switch (data.rank) {
                    case 1:
                        backerdrawable = R.drawable.shape_tournament_panel_player_rank_backer_first;
                        break;

                    case 2:
                        backerdrawable = R.drawable.shape_tournament_panel_player_rank_backer_second;
                        break;

                    case 3:
                        backerdrawable = R.drawable.shape_tournament_panel_player_rank_backer_third;
                        break;

                    default:
                        backerdrawable = R.drawable.shape_tournament_panel_player_rank_backer;
                        break;
                };
                pressed = true;
            } else {
                // Other players in the top three get gold, silver or bronze text and backer
                // colours; from rank 4 on only the text colour is set and the parity colour stays.
                if (data.rank==1) {
                    placecolor = R.color.tmnt_rank_panel_backer_text_gold;
                    backercolor = R.color.tmnt_rank_panel_backer_gold;
                } else if (data.rank==2) {
                    placecolor = R.color.tmnt_rank_panel_backer_text_silver;
                    backercolor = R.color.tmnt_rank_panel_backer_silver;
                } else if (data.rank==3) {
                    placecolor = R.color.tmnt_rank_panel_backer_text_bronze;
                    backercolor = R.color.tmnt_rank_panel_backer_bronze;
                } else {
                    placecolor = R.color.tmnt_rank_panel_text_normal;
                }
            }
            ranking.placeText.setTextColor(ContextCompat.getColor(mCtx, placecolor));
            ranking.nameText.setTextColor(ContextCompat.getColor(mCtx, placecolor));
            ranking.scoreText.setTextColor(ContextCompat.getColor(mCtx, placecolor));
            // mutate gives this row its own drawable state, so the setColor below doesn't change
            // the drawable shared with other rows.
            ranking.backer.setBackground(ContextCompat.getDrawable(mCtx, backerdrawable).mutate());
            // Only the default backer is cast to GradientDrawable and tinted; this player's
            // drawables keep their own colours.
            if (backerdrawable == R.drawable.shape_tournament_panel_rank_backer) {
                GradientDrawable backerShape = (GradientDrawable) ranking.backer.getBackground();
                backerShape.setColor(ContextCompat.getColor(mCtx, backercolor));
            }
            // LayoutParams resolves to LinearLayout.LayoutParams, which is inherited through the
            // enclosing LinearLayout subclass.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Fresh params on each bind also clear a margin left from a previous row when holders
            // are recycled.
            if (pressed) layoutParams.setMarginEnd(margin);
            else layoutParams.setMarginEnd(marginRightOtherPlace);
            ranking.backer.setLayoutParams(layoutParams);
        }
    }

    //========================================================================
    // VIEW HOLDER CLASS
    //------------------------------------------------------------------------
    private static class TournamentPanelRank extends RecyclerView.ViewHolder {
        /**
         * backer is the row background that bindTournamentRanking recolours and re-margins.
         */
        public ConstraintLayout    backer;
        public TextView            placeText;
        public TextView            nameText;
        public TextView            scoreText;

        /**
         * Views are looked up once per holder, so binding a recycled row doesn't search the view
         * tree again.
         */
        public TournamentPanelRank(View itemView) {
            super(itemView);
            placeText  = (TextView) itemView.findViewById(R.id.tournament_ranking_place);
            nameText   = (TextView) itemView.findViewById(R.id.tournament_ranking_name);
            scoreText  = (TextView) itemView.findViewById(R.id.tournament_ranking_score);
            backer     = (ConstraintLayout) itemView.findViewById(R.id.tournament_ranking_backer);
        }

    }
}
