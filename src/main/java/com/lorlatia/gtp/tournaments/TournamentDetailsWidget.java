/*
 * Shows one tournament's details: game image, prize pool, entry cost, rule text, a clock and a
 * scrolling list of prizes or winners. One of two setTournamentDetails overloads fills it: the
 * first takes a live tournament with a countdown, the second a history record. Both write the
 * header views through setPrizePool, setBuyIn and setDetailsText, then build the list through
 * setListItems. For completed history they page in more rankings as the user scrolls to the
 * bottom. The list, its layout manager and its adapter are shared fields, and the adapter holds
 * the same list object that addHistoryRankingsToList appends to.
 */
package com.lorlatia.gtp.tournaments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.Tournament;
import com.lorlatia.gtp.common.models.TournamentDetails;
import com.lorlatia.gtp.common.models.TournamentHistory;
import com.lorlatia.gtp.common.models.TournamentHistoryList;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;
import com.lorlatia.gtp.common.util.TimeDateHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TournamentDetailsWidget extends LinearLayout
{
    /**
     * Context used for resource lookups, image loading and list adapter creation, captured once in
     * init.
     */
    private Context mCtx;

    @BindView(R.id.tournament_details_layout) protected LinearLayout mDetailsLayout;
    @BindView(R.id.widget_game_and_clock_layout) protected RelativeLayout mGameAndClockLayout;
    @BindView(R.id.tournament_details_widget_game_image) protected ImageView mGameImage;
    @BindView(R.id.tournament_details_widget_prize_header) protected TextView mPrizePoolHeader;
    @BindView(R.id.tournament_details_widget_prize_pool) protected TextView mPrizePoolText;
    @BindView(R.id.tournament_details_widget_coin_1) protected ImageView mPrizeCoin;
    @BindView(R.id.tournament_details_widget_loyalty_1) protected ImageView mPrizeLoyalty;
    @BindView(R.id.tournament_details_widget_entry_cost) protected TextView mEntryCostText;
    @BindView(R.id.tournament_details_widget_coin_2) protected ImageView mEntryCoin;
    @BindView(R.id.tournament_details_widget_loyalty_2) protected ImageView mEntryLoyalty;
    @BindView(R.id.tournament_details_widget_clock) protected TournamentClockWidget mClock;
    @BindView(R.id.tournament_details_widget_id) protected TextView mIdText;
    @BindView(R.id.tournament_details_widget_special_tournament) protected TextView mSpecialTournamentText;
    @BindView(R.id.tournament_details_widget_max_bet) protected TextView mMaxBetText;
    @BindView(R.id.tournament_details_widget_starting_balance) protected TextView mStartingBalanceText;
    @BindView(R.id.tournament_details_widget_play_time) protected TextView mPlayTimeText;
    @BindView(R.id.tournament_details_widget_current_players) protected TextView mCurrentPlayersText;
    @BindView(R.id.tournament_details_widget_prize_list_header) protected TextView mPrizeListHeader;
    @BindView(R.id.tournament_details_widget_prize_list_subheader) protected TextView mPrizeListSubheader;
    @BindView(R.id.tournament_details_widget_recycler_view) protected RecyclerView mDetailsRecyclerView;
    @BindView(R.id.tournament_type_flag) public ImageView mTournamentTypeFlag;

    private Tournament mTournament = null;
    private TournamentDetails mTournamentDetails = null;

    private TournamentDetailsListAdapter mDetailsListAdapter;
    private LinearLayoutManager mRecyclerLayoutManager = null;
    /**
     * Same list object that the current adapter reads from, so rows appended here appear after
     * notifyDataSetChanged; replaced whenever setListItems runs.
     */
    private ArrayList<TournamentDetailsListItem> mRecyclerListItems = null;

    /**
     * Page number the next history request asks for; set to 2 once the first record's rankings are
     * shown, then raised after each successful load.
     */
    private int mNextHistoryPage = 1;
    /**
     * Rankings still on the server; a value of zero or below stops paging and hides the extra
     * "more" row.
     */
    private int mHistoryItemsLeft = 0;
    private TournamentHistory mTournamentHistory = null;
    /**
     * True while a history page request is in flight, so repeated scroll events don't send
     * duplicate requests.
     */
    private boolean mAddingItems = false;

    public TournamentDetailsWidget(Context context)
    {
        super(context);
        init(context);
    }

    public TournamentDetailsWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public TournamentDetailsWidget(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors end here, so views are bound however the widget is created.
     */
    private void init(Context context)
    {
        mCtx = context;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true makes the inflated layout a child of this
        // LinearLayout, and ButterKnife can then find every bound id under it.
        View view = inflater.inflate(R.layout.widget_tournament_details, this, true);

        ButterKnife.bind(this, view);
    }

    /**
     * Fills the widget for a tournament that has not finished; timeRanOut is handed to the clock
     * to run when its countdown ends.
     */
    public void setTournamentDetails(Tournament tournament, TournamentDetails details, final Runnable timeRanOut)
    {
        mTournament = tournament;
        mTournamentDetails = details;

        Picasso.with(mCtx).load(mTournamentDetails.getImageUrl()).into(mGameImage);

        // The "multientry" check comes first, so a type string holding both markers shows the
        // multi-entry flag.
        if (mTournament.tournamentType.contains("multientry")) {
            mTournamentTypeFlag.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.ui_tournament_multi_entry));
            mTournamentTypeFlag.setVisibility(VISIBLE);
        } else if (mTournament.tournamentType.contains("playerbalance")) {
            mTournamentTypeFlag.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.ui_tournament_use_real_coins));
            mTournamentTypeFlag.setVisibility(VISIBLE);
        } else {
            mTournamentTypeFlag.setVisibility(GONE);
        }

        setPrizePool(mTournament.prize.amount, mTournament.prize.currency, false);
        setBuyIn(mTournament.buyIn.amount, mTournament.buyIn.currency);
        setDetailsText(mTournamentDetails.maxBet, mTournamentDetails.startingBalance, mTournamentDetails.playTime,
                mTournament.tournamentId, mTournamentDetails.numberOfPlayers, R.string.tournament_details_current_players);
        setPrizePoolListItems(mTournamentDetails);

        // Only the else branch touches visibility here; the first two branches change just the
        // text.
        if (mTournament.tournamentType.contains("multientry"))
            mSpecialTournamentText.setText(R.string.tournament_details_multi_entry);
        else if (mTournament.tournamentType.contains("playerbalance"))
            mSpecialTournamentText.setText(R.string.tournament_details_player_balance);
        else
            mSpecialTournamentText.setVisibility(GONE);

        // An "open" tournament counts down to registration end; any other status counts down to
        // the start.
        mClock.setCountdown(mTournament.status.equals("open") ? tournament.getRegistrationEndTimestamp() : tournament.getStartingInEndTimestamp(), timeRanOut);
    }

    /**
     * Fills the widget from a past tournament; item supplies the image, status, id and end time,
     * and details supplies entry cost and rules.
     */
    public void setTournamentDetails(TournamentHistory record, TournamentDetails details, TournamentHistoryList.TournamentHistoryItem item)
    {
        mTournamentHistory = record;
        mTournamentDetails = details;

        Picasso.with(mCtx).load(item.getImageURL()).into(mGameImage);

        // The status match is exact and case-sensitive, so only "Completed" takes the
        // winners-and-paging path.
        boolean isCompleted = item.status.equals("Completed");

        if (isCompleted) {
            // For completed tournaments the header shows this player's own reward, not the pool.
            setPrizePool(record.playerInfo.reward.amount, record.playerInfo.reward.currency, isCompleted);
            // An empty list and a fresh adapter must exist first, because addHistoryRankingsToList
            // and setShowExtraItem work on the current list and adapter.
            setListItems(new ArrayList<TournamentDetailsListItem>(), isCompleted);
            addHistoryRankingsToList(new ArrayList<>(record.rankings.values()));

            // Get the number of items remaining for pagination
            mNextHistoryPage++;
            // Assumes the record holds page 1. Example: totalResults 45 and resultsPerPage 20
            // leave 25 rankings, so the "more" row is shown.
            mHistoryItemsLeft = mTournamentHistory.totalResults - mTournamentHistory.resultsPerPage;
            if (mHistoryItemsLeft > 0)
                mDetailsListAdapter.setShowExtraItem(true);

            // Listen for scrolls through the list
            mDetailsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Check if the last item is completely visible and there are more items to load
                    if (mHistoryItemsLeft > 0 &&
                            (mRecyclerLayoutManager.findLastCompletelyVisibleItemPosition() == (mRecyclerListItems.size() - 1))) {
                        addMoreHistoryItems();
                    }
                }
            });

            mClock.setCompletedText(record.endTime);
        } else {
            // Unfinished history shows the tournament's prize pool and prize breakdown, as in the
            // live view, but with no countdown.
            setPrizePool(details.prize.amount, details.prize.currency, isCompleted);
            setPrizePoolListItems(details);

            mClock.setCompletedText(item.endTime);
        }

        setBuyIn(details.buyIn.amount, details.buyIn.currency);
        setDetailsText(details.maxBet, details.startingBalance, details.playTime,
                item.tournamentId, details.numberOfPlayers, R.string.tournament_details_total_players);
    }

    /**
     * Builds one row per prize, with an empty player name, in whatever order the map's values()
     * yields; no sort is applied here.
     */
    private void setPrizePoolListItems(TournamentDetails details)
    {
        ArrayList<TournamentDetails.Prize> prizes = new ArrayList<>(details.prizeBreakdown.values());
        ArrayList<TournamentDetailsListItem> listItems = new ArrayList<>();

        for (int i = 0; i < prizes.size(); i++)
        {
            TournamentDetails.Prize prize = prizes.get(i);
            // Adding at index i into a list that holds exactly i items is the same as appending.
            listItems.add(i, new TournamentDetailsListItem(prize.rank, prize.reward.amount, prize.reward.currency));
        }

        setListItems(listItems, false);
    }

    /**
     * Sorts one page of rankings and appends them after the rows already shown, so later pages
     * must rank below earlier ones.
     */
    private void addHistoryRankingsToList(ArrayList<TournamentHistory.TournamentHistoryRank> ranks)
    {
        // Sort the ranks by their order before appending them
        Collections.sort(ranks, new Comparator<TournamentHistory.TournamentHistoryRank>() {
            @Override
            public int compare(TournamentHistory.TournamentHistoryRank o1, TournamentHistory.TournamentHistoryRank o2) {
                // Ascending by order, so the lowest order value is listed first.
                return (o1.order - o2.order);
            }
        });

        for (int i = 0; i < ranks.size(); i++)
        {
            TournamentHistory.TournamentHistoryRank rank = ranks.get(i);
            // rank.rank is a string and must parse as an integer, or parseInt throws
            // NumberFormatException.
            mRecyclerListItems.add(mRecyclerListItems.size(), new TournamentDetailsListItem(Integer.parseInt(rank.rank), rank.reward.amount, rank.reward.currency, rank.name));
        }

        // A full refresh also redraws the "more" row, whose presence may have just changed.
        mDetailsListAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the next page of rankings. On failure only the in-flight flag is cleared, so the page
     * number stays put and the next scroll to the bottom asks for the same page again.
     */
    private void addMoreHistoryItems()
    {
        if (mAddingItems)
            return;

        mAddingItems = true;

        App.getInstance().bbeClient.getSpecificTournamentHistory(mTournamentHistory.tournamentId, mNextHistoryPage,
                new Response.Listener<TournamentHistory>() {
                    @Override
                    public void onResponse(TournamentHistory tournamentHistory) {
                        // The count of rankings left is worked out from total pages fetched, not
                        // from this response's row count. Example: 45 total, 20 per page; after
                        // page 2 the next page is 3 and 45 - 20*2 = 5 remain; after page 3, 45 -
                        // 60 = -15, so the row is hidden.
                        mNextHistoryPage++;
                        mHistoryItemsLeft = tournamentHistory.totalResults - (tournamentHistory.resultsPerPage * (mNextHistoryPage - 1));

                        // No redraw here; the notifyDataSetChanged in addHistoryRankingsToList
                        // shows or drops the "more" row.
                        mDetailsListAdapter.setShowExtraItem((mHistoryItemsLeft > 0));

                        addHistoryRankingsToList(new ArrayList<>(tournamentHistory.rankings.values()));

                        // Cleared only after the rows are appended, so a scroll during the append
                        // can't start a second request.
                        mAddingItems = false;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mAddingItems = false;
                    }
                });
    }

    /**
     * isYourPrize only switches the header between "your prize" and "prize pool". Each icon shows
     * only when currency equals "coins" or "loyalty", so any other value hides both.
     */
    private void setPrizePool(int prize, String currency, boolean isYourPrize)
    {
        mPrizePoolHeader.setText(isYourPrize ? R.string.tournament_details_your_prize : R.string.tournament_details_prize_pool);
        mPrizePoolText.setText(ConversionHelper.formatAsCurrency(Integer.toString(prize)));
        mPrizeCoin.setVisibility(currency.equals("coins") ? VISIBLE : GONE);
        mPrizeCoin.setImageDrawable(ContextCompat.getDrawable(mCtx, PropertySwitcherHelper.GetDrawableResourceID("ui_coin_icon")));
        mPrizeLoyalty.setVisibility(currency.equals("loyalty") ? VISIBLE : GONE);
        mPrizeLoyalty.setImageDrawable(ContextCompat.getDrawable(mCtx, PropertySwitcherHelper.GetDrawableResourceID("ui_loyalty_icon")));
    }

    /**
     * Same icon rule as setPrizePool, applied to the entry cost views; the header text does not
     * change.
     */
    private void setBuyIn(int buyIn, String currency)
    {
        mEntryCostText.setText(ConversionHelper.formatAsCurrency(Integer.toString(buyIn)));
        mEntryCoin.setVisibility(currency.equals("coins") ? VISIBLE : GONE);
        mEntryCoin.setImageDrawable(ContextCompat.getDrawable(mCtx, PropertySwitcherHelper.GetDrawableResourceID("ui_coin_icon")));
        mEntryLoyalty.setVisibility(currency.equals("loyalty") ? VISIBLE : GONE);
        mEntryLoyalty.setImageDrawable(ContextCompat.getDrawable(mCtx, PropertySwitcherHelper.GetDrawableResourceID("ui_loyalty_icon")));
    }

    /**
     * playerTextID picks the player-count format string, "current" for live tournaments or "total"
     * for history. Each format string is expected to take one string argument.
     */
    private void setDetailsText(int maxBet, String startingBalance, String playTime, String tournamentId,
                                int numberOfPlayers, int playerTextID)
    {
        // Max bet arrives as an int and starting balance as a string; both are formatted through
        // formatAsCurrency from a string.
        mMaxBetText.setText(String.format(mCtx.getString(R.string.tournament_details_max_bet),
                ConversionHelper.formatAsCurrency(Integer.toString(maxBet))));
        mStartingBalanceText.setText(String.format(mCtx.getString(R.string.tournament_details_starting_balance),
                ConversionHelper.formatAsCurrency(startingBalance)));
        mPlayTimeText.setText(String.format(mCtx.getString(R.string.tournament_details_play_time), playTime));
        mIdText.setText(String.format(mCtx.getString(R.string.tournament_details_id), tournamentId));
        mCurrentPlayersText.setText(String.format(mCtx.getString(playerTextID), Integer.toString(numberOfPlayers)));
    }

    /**
     * Swaps in a new list, adapter and layout manager each call, which drops any earlier extra-row
     * setting and list contents. Completed tournaments get the winners header and an empty
     * subheader.
     */
    private void setListItems(ArrayList<TournamentDetailsListItem> listItems, boolean isCompleted)
    {
        mPrizeListHeader.setText(isCompleted ? R.string.tournament_details_winners : R.string.tournament_details_current_prizes);
        mPrizeListSubheader.setText(isCompleted ? R.string.empty : R.string.tournament_details_prize_info);

        mRecyclerListItems = listItems;
        mDetailsListAdapter = new TournamentDetailsListAdapter(mCtx, mRecyclerListItems);
        mRecyclerLayoutManager = new LinearLayoutManager(mCtx, LinearLayoutManager.VERTICAL, false);
        mDetailsRecyclerView.setLayoutManager(mRecyclerLayoutManager);
        mDetailsRecyclerView.setAdapter(mDetailsListAdapter);
    }

    /**
     * One row of the prize or winners list; name stays empty for prize-breakdown rows and holds
     * the player for history rankings.
     */
    private static class TournamentDetailsListItem
    {
        public int place;
        public int reward;
        public String name;

        private String rewardCurrency;

        public TournamentDetailsListItem(int place, int reward, String rewardCurrency)
        {
            this.place = place;
            this.reward = reward;
            this.rewardCurrency = rewardCurrency;
            this.name = "";
        }

        public TournamentDetailsListItem(int place, int reward, String rewardCurrency, String name)
        {
            this.place = place;
            this.reward = reward;
            this.rewardCurrency = rewardCurrency;
            this.name = name;
        }

        /**
         * Only the exact string "coins" counts; every other currency is drawn as loyalty by
         * bindListItem. A null currency would throw NullPointerException here.
         */
        public boolean isCoins()
        {
            return this.rewardCurrency.equals("coins");
        }
    }

    /**
     * Holds both layouts of a row, the normal contents and the "more" box; the adapter toggles
     * which is visible.
     */
    private static class TournamentDetailsListItemView extends RecyclerView.ViewHolder
    {
        public LinearLayout contents;
        public FrameLayout moreBox;

        public TextView placeText;
        public TextView prizeText;
        public TextView playerNameText;

        public ImageView coinIcon;
        public ImageView loyaltyIcon;

        public FrameLayout background;

        public TournamentDetailsListItemView(View itemView)
        {
            super(itemView);
            contents = (LinearLayout)itemView.findViewById(R.id.td_list_item_contents);
            moreBox = (FrameLayout)itemView.findViewById(R.id.td_list_item_more_box);
            placeText = (TextView)itemView.findViewById(R.id.td_list_item_place);
            prizeText = (TextView)itemView.findViewById(R.id.td_list_item_prize);
            playerNameText = (TextView)itemView.findViewById(R.id.td_list_item_player_name);
            coinIcon = (ImageView)itemView.findViewById(R.id.td_list_item_coin);
            loyaltyIcon = (ImageView)itemView.findViewById(R.id.td_list_item_loyalty);
            background = (FrameLayout)itemView.findViewById(R.id.td_list_item_background);
        }
    }

    /**
     * Shows the shared list plus, when enabled, one trailing "more" row. It uses a single view
     * type, so every holder can show either layout.
     */
    private static class TournamentDetailsListAdapter extends RecyclerView.Adapter
    {
        private Context mCtx;
        private ArrayList<TournamentDetailsListItem> mListItems;
        private boolean mShowExtraItem = false;

        public TournamentDetailsListAdapter(Context context, ArrayList<TournamentDetailsListItem> listItems)
        {
            mCtx = context;
            mListItems = listItems;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tournament_details_list_item, parent, false);
            return new TournamentDetailsListItemView(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // Positions past the last list index can only be the "more" row, since getItemCount
            // adds at most one.
            if (position < mListItems.size()) {
                // Normal item
                bindListItem((TournamentDetailsListItemView)holder, mListItems.get(position));
            }
            else {
                // More item
                bindMoreBox((TournamentDetailsListItemView)holder);
            }
        }

        @Override
        public int getItemCount()
        {
            // Example: 20 rankings with the extra row enabled give 21 positions, the last being
            // the "more" row.
            return mListItems.size() + (mShowExtraItem ? 1 : 0);
        }

        /**
         * Only sets the flag; callers must trigger a refresh for the row count to change on
         * screen.
         */
        public void setShowExtraItem(boolean showExtraItem)
        {
            mShowExtraItem = showExtraItem;
        }

        /**
         * Sets both the contents and "more" box visibility, because a recycled holder may last
         * have shown the "more" row.
         */
        private void bindListItem(TournamentDetailsListItemView viewHolder, TournamentDetailsListItem item)
        {
            viewHolder.contents.setVisibility(VISIBLE);
            viewHolder.moreBox.setVisibility(GONE);
            int backgroundColorID;
            int textColorID;

            // The place number gets a suffix from TimeDateHelper.GetNumberSuffix before display.
            String place = Integer.toString(item.place) + TimeDateHelper.GetNumberSuffix(item.place);
            viewHolder.placeText.setText(place);
            viewHolder.prizeText.setText(ConversionHelper.formatAsCurrency(Integer.toString(item.reward)));

            viewHolder.playerNameText.setText(item.name);

            viewHolder.coinIcon.setImageDrawable(ContextCompat.getDrawable(mCtx, PropertySwitcherHelper.GetDrawableResourceID("ui_coin_icon")));
            viewHolder.coinIcon.setVisibility(item.isCoins() ? VISIBLE : GONE);
            viewHolder.loyaltyIcon.setImageDrawable(ContextCompat.getDrawable(mCtx, PropertySwitcherHelper.GetDrawableResourceID("ui_loyalty_icon")));
            // Icon visibility here is binary: any currency other than "coins" shows the loyalty
            // icon.
            viewHolder.loyaltyIcon.setVisibility(item.isCoins() ? GONE : VISIBLE);

            // Places 1 to 3 get medal drawables and their own text colours. Lower places alternate
            // colours by parity, so place 4 uses the even colour and place 5 the odd one.
            if (item.place == 1) {
                viewHolder.background.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.shape_backer_gold));
                textColorID = R.color.tmnt_place_first_text_color;
            }
            else if (item.place == 2) {
                viewHolder.background.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.shape_backer_silver));
                textColorID = R.color.tmnt_place_second_text_color;
            }
            else if (item.place == 3) {
                viewHolder.background.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.shape_backer_bronze));
                textColorID = R.color.tmnt_place_third_text_color;
            }
            else {
                backgroundColorID = (item.place % 2) == 0 ? R.color.tmnt_place_bg_color_even : R.color.tmnt_place_bg_color_odd;
                viewHolder.background.setBackgroundColor(ContextCompat.getColor(mCtx, backgroundColorID));
                textColorID = R.color.tmnt_place_other_text_color;
            }

            viewHolder.placeText.setTextColor(ContextCompat.getColor(mCtx, textColorID));
            viewHolder.prizeText.setTextColor(ContextCompat.getColor(mCtx, textColorID));
            viewHolder.playerNameText.setTextColor(ContextCompat.getColor(mCtx, textColorID));
        }

        /**
         * Hides the row contents and shows only the "more" box.
         */
        private void bindMoreBox(TournamentDetailsListItemView viewHolder)
        {
            viewHolder.contents.setVisibility(GONE);
            viewHolder.moreBox.setVisibility(VISIBLE);
            // The colour follows the list size. Example: 20 rows pick the even colour, the same
            // parity as place 20 when places run from 1 without gaps.
            int backgroundColorID = (mListItems.size() % 2) == 0 ? R.color.tmnt_place_bg_color_even : R.color.tmnt_place_bg_color_odd;
            viewHolder.background.setBackgroundColor(ContextCompat.getColor(mCtx, backgroundColorID));
        }
    }
}
