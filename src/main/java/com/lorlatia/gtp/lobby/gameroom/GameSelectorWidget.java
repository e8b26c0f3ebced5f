/*
 * Shows a horizontally scrolling carousel of game tiles and reports tile selection and scroll
 * movement to one listener. The constructors call init, which inflates the layout, binds the
 * recycler and sets up the carousel layout manager; no adapter exists until setGames builds one
 * from a copy of the given list. The nested adapter binds each GameCard: it loads the tile image
 * with retries, shows featured, new, locked or favourite overlays from the app's data manager, and
 * wires click, touch and long-press handlers. While attached to a window the widget listens on
 * EventBus for lock and unlock events and then rebinds every tile.
 */
package com.lorlatia.gtp.lobby.gameroom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.models.Game;
import com.lorlatia.gtp.common.models.GameRoom;
import com.lorlatia.gtp.common.models.GameRoomBase;
import com.lorlatia.gtp.common.models.GameRooms;
import com.lorlatia.gtp.common.util.BitmapHelper;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.UnlockAllGamesEvent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
 * Horizontal carousel of game tiles.
 */
public class GameSelectorWidget extends RelativeLayout {

    /**
     * Callbacks used by the widget; onScrolledToOffset receives each scroll step's horizontal
     * delta, not an absolute position.
     */
    public interface InteractionListener {
        void onGameSelected(Game game);
        void onScrolledToOffset(int dX);
    }

    /*
	 * Constructor and Helper methods
	 */
    public GameSelectorWidget(Context context) {
        // Each constructor ends in init, so the inflated layout, bound recycler and a non-null
        // listener exist however the view is created.
        super(context);
        init(context);
    }
    public GameSelectorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public GameSelectorWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public GameSelectorWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * A null argument is replaced by a no-op listener so mListener is never null;
     * mListScrollListener and the adapter call it without further checks beyond the adapter's own
     * null test. The current adapter, if any, is updated too; adapters made later by setGames take
     * mListener at construction.
     */
    public void setInteractionListener(InteractionListener interactionListener) {
        if (interactionListener == null) {
            mListener = new InteractionListener() {
                @Override
                public void onGameSelected(Game game) {}
                @Override
                public void onScrolledToOffset(int dX) {}
            };
        } else {
            mListener = interactionListener;
        }
        if (mGameSelectorAdapter != null) {
            mGameSelectorAdapter.setInteractionListener(mListener);
        }
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the tiles, and replaces
     * the adapter on each call, so every tile rebinds. A null list throws here.
     */
    public void setGames(LinkedList<Game> newGameList) {
        mGames = new LinkedList<Game>(newGameList);
        mGameSelectorAdapter = new GameSelectorAdapter(mCtx, mGames, mListener);
        mGamesRecyclerView.setAdapter(mGameSelectorAdapter);
    }

    /*
	 * Game Selector Recycler View Adapter
	 */

    private static class GameSelectorAdapter extends
            RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private InteractionListener mInteractionListener;
        private Context mCtx;
        /**
         * Same list instance as the widget's mGames; positions index directly into it.
         */
        private LinkedList<Game> mGames;

        public GameSelectorAdapter(Context context, LinkedList<Game> games, InteractionListener interactionListener) {
            mCtx = context;
            mGames = games;
            mInteractionListener = interactionListener;
        }

        public void setInteractionListener(InteractionListener interactionListener) {
            mInteractionListener = interactionListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_single_game, parent, false);
            // The widget's context goes to the card so it can apply tablet-specific sizes.
            GameCard vh = new GameCard(v, mCtx);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Game game = mGames.get(position);
            bindGameCard((GameCard) holder, game);
        }

        @Override
        public int getItemCount() {
            return mGames.size();
        }



        /**
         * Loads the game's image URL into the tile. On success the corners are rounded; on error a
         * placeholder is shown and, while the card's imageLoadRetry is above zero, another load is
         * scheduled 500 ms later. Example with every load failing: counter 3 schedules a retry and
         * drops to 2, then 1, then 0, so three retries follow the first attempt and the fourth
         * failure schedules nothing.
         */
        private void getGameTileImage(final GameCard gameCard, final Game gameInfo) {
            Picasso.with(mCtx).load(gameInfo.getImageUrl()).into(gameCard.image,
                    new Callback() {
                @Override
                public void onSuccess() {

                    // Rounding runs only after Picasso has put the bitmap in the view, since each
                    // overload reads the view's current drawable.
                    roundImageCorners(gameCard);
                    roundImageCorners(gameCard.gameFavouriteFlagOff, R.dimen.gtp_game_fave_tile_corner_radius);
                    roundImageCorners(gameCard.gameFavouriteFlagOn, R.dimen.gtp_game_fave_tile_corner_radius);
                    roundImageCorners(gameCard.gameFavouriteFlagOff, R.dimen.gtp_game_fave_tile_corner_radius);
                    roundImageCorners(gameCard.gameFavouriteFlagOn, R.dimen.gtp_game_fave_tile_corner_radius);

                }
                @Override
                public void onError() {
                    // The placeholder is shown at once so the tile is not blank while a retry
                    // waits.
                    Picasso.with(App.getInstance().getApplicationContext()).load(R.drawable.ui_generic_game_image).into(gameCard.image);
                    if(gameCard.imageLoadRetry>0){
                        // Picasso delivers callbacks on the main thread, so this Handler posts the
                        // retry to the main looper.
                        Handler tryagain = new Handler();
                        Runnable tryGetImageAgain = new Runnable() {

                            @Override
                            public void run() {
                                // The holder may have been recycled for another game during the
                                // delay; retrying would then overwrite that game's image, so the
                                // retry is dropped.
                                if (!isBoundTo(gameCard, gameInfo)) {
                                    return;
                                }
                                Log.d("Foxwoods","GameSelectorWidget: trying to get image " + gameInfo.getImageUrl() +
                                        " try #" + gameCard.imageLoadRetry);
                                getGameTileImage( gameCard,  gameInfo);
                            }

                        };
                        // The counter drops when the retry is scheduled, so the log line inside
                        // run shows the already reduced value.
                        tryagain.postDelayed(tryGetImageAgain, 500);
                        gameCard.imageLoadRetry-=1;
                    }
                    return;
                }
            });
        }

        /**
         * True only while the holder still sits at a valid position whose list entry is the very
         * same Game instance (reference comparison). NO_POSITION or an index past the end yields
         * false.
         */
        private boolean isBoundTo(GameCard gameCard, Game game) {
            int pos = gameCard.getAdapterPosition();
            return pos != RecyclerView.NO_POSITION && pos < mGames.size() && mGames.get(pos) == game;
        }

        /**
         * Holders are recycled, so every overlay is first hidden and then re-shown from the game's
         * current state. Later steps can override earlier ones: featured and new hide the
         * favourite container, and the lock and unlock branch decides its final visibility.
         */
        private void bindGameCard(final GameCard gameCard, final Game gameInfo) {
            getGameTileImage(gameCard, gameInfo);
            // Reset tile display values
            gameCard.featuredLabel.setVisibility(View.GONE);
            gameCard.featuredImage.setVisibility(View.GONE);
            gameCard.gameFavouriteFlagOff.setVisibility(View.GONE);
            gameCard.gameFavouriteFlagOn.setVisibility(View.GONE);
            gameCard.newImage.setVisibility(View.GONE);
            gameCard.newLabel.setVisibility(View.GONE);

            // A featured game hides the favourite container and shows the featured label and
            // badge; on phones the badge's current drawable is converted to a bitmap and given
            // rounded corners.
            if (App.getInstance().bbeClient.getAppDataManager().getNewGameRooms().IsGameFeatured(gameInfo.id)) {
                // game is featured
                gameCard.gameFavouriteFlagContainer.setVisibility(View.GONE);
                gameCard.featuredLabel.setVisibility(View.VISIBLE);
                gameCard.featuredImage.setVisibility(View.VISIBLE);
                if(!App.getInstance().isTablet(mCtx)) {

                    // The badge is rebuilt from whatever drawable the view holds now, which on a
                    // recycled holder can be the one set in an earlier bind.
                    RoundedBitmapDrawable tt =
                            RoundedBitmapDrawableFactory.create(App.getInstance().getResources(),
                                    BitmapHelper.drawableToBitmap(gameCard.featuredImage.getDrawable()));
                    tt.setCornerRadius(App.getInstance().getResources().getDimension(R.dimen.gtp_game_border_radius_inside));
                    tt.setAntiAlias(true);
                    gameCard.featuredImage.setImageDrawable(tt);
                }
            }

            // A game can be both featured and new; both badges are then shown. The new badge is
            // anti-aliased on every device but rounded only on phones.
            if (App.getInstance().bbeClient.getAppDataManager().getNewGameRooms().IsGameNew(gameInfo.id)) {
                gameCard.gameFavouriteFlagContainer.setVisibility(View.GONE);
                gameCard.newImage.setVisibility(View.VISIBLE);

                RoundedBitmapDrawable tt =
                        RoundedBitmapDrawableFactory.create(App.getInstance().getResources(),
                                BitmapHelper.drawableToBitmap(gameCard.newImage.getDrawable()));

                if(!App.getInstance().isTablet(mCtx)){
                    tt.setCornerRadius(App.getInstance().getResources().getDimension(R.dimen.gtp_game_border_radius_inside));
                }

                tt.setAntiAlias(true);
                gameCard.newImage.setImageDrawable(tt);
                gameCard.newLabel.setVisibility(View.VISIBLE);
            }



            // A tile counts as locked only when the game is not unlocked and no unlock-all boost
            // is active.
            if (!gameInfo.isUnlocked && !App.getInstance().bbeClient.getAppDataManager().gamesUnlockedBoostActive) {
                // game not unlocked
                gameCard.gameTileContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        // The state is checked again inside the runnable because the holder may be
                        // rebound or the game unlocked before it runs.
                        if (!isBoundTo(gameCard, gameInfo) || gameInfo.isUnlocked
                                || App.getInstance().bbeClient.getAppDataManager().gamesUnlockedBoostActive) {
                            return;
                        }
                        // The level_x string is used as a format pattern and filled with the
                        // game's unlock level.
                        gameCard.unlockLevelText.setText(String.format(mCtx.getString(R.string.level_x), gameInfo.unlockLevel));
                        gameCard.lockedView.setVisibility(View.VISIBLE);
                        gameCard.gameFavouriteFlagContainer.setVisibility(View.GONE);
                    }
                });

            } else {
                // game is unlocked

                // Hide locked overlay
                gameCard.lockedView.setVisibility(View.GONE);

                // The favourite container returns only for plain unlocked games; new or featured
                // games keep it hidden from the earlier steps. A locked game shown through the
                // boost also lands here.
                if (!App.getInstance().bbeClient.getAppDataManager().getNewGameRooms().IsGameNew(gameInfo.id) &&
                        !App.getInstance().bbeClient.getAppDataManager().getNewGameRooms().IsGameFeatured(gameInfo.id)) {
                    gameCard.gameFavouriteFlagContainer.setVisibility(View.VISIBLE);

                }
            }

            // set the action for when the image is clicked
            gameCard.clickView.setOnClickListener(new OnClickListener() {

                // Every game, locked ones included, is reported to the listener. It is recorded as
                // last played only when it is unlocked and neither new nor featured, and any
                // exception from that assignment is swallowed so the selection is still reported.
                @Override
                public void onClick(View v) {

                    if (mInteractionListener != null) {
                        if (gameInfo.isUnlocked && !App.getInstance().bbeClient.getAppDataManager().getNewGameRooms().IsGameNew(gameInfo.id)
                                && !App.getInstance().bbeClient.getAppDataManager().getNewGameRooms().IsGameFeatured(gameInfo.id)) {
                            try {
                                App.getInstance().bbeClient.getAppDataManager().getFavourites().playerLastPlayedGame = gameInfo;
                            } catch (Exception e) {

                            }
                        }
                        mInteractionListener.onGameSelected(gameInfo);
                    }

                }

            });

            // Pressed-state border. DOWN highlights it and UP and CANCEL restore it. MOVE restores
            // it only once the pointer leaves clickView's bounds. Event coordinates are relative
            // to the overlay, so the overlay's left and top are added to compare in parent
            // coordinates.
            gameCard.gameBorderFrameoverlay.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // clickView's bounds in its parent's coordinates, recomputed on each event so
                    // they follow layout changes.
                    Rect rect = new Rect(gameCard.clickView.getLeft(),
                            gameCard.clickView.getTop(),
                            gameCard.clickView.getRight(),
                            gameCard.clickView.getBottom());

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            // Example: with the overlay's left at 10 and event x at 5, the point
                            // tested is 15 in parent coordinates.
                            if (!rect.contains(gameCard.gameBorderFrameoverlay.getLeft() + (int) event.getX(),
                                    gameCard.gameBorderFrameoverlay.getTop() + (int) event.getY())) {
                                gameCard.gameBorder.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.shape_game_image_outline));
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            gameCard.gameBorder.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.shape_game_image_outline));
                            break;
                        case MotionEvent.ACTION_DOWN:
                            gameCard.gameBorder.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.shape_lobby_item_selected_background));
                            break;
                    }

                    // Returning false leaves the event unconsumed, so the overlay's own click and
                    // long-click handling still run.
                    return false;
                }
            });

            // Same behaviour as clickView's handler, so a tap on either view selects the game.
            gameCard.gameBorderFrameoverlay.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mInteractionListener != null) {
                        if (gameInfo.isUnlocked && !App.getInstance().bbeClient.getAppDataManager().getNewGameRooms().IsGameNew(gameInfo.id)
                                && !App.getInstance().bbeClient.getAppDataManager().getNewGameRooms().IsGameFeatured(gameInfo.id)) {
                            try {
                                App.getInstance().bbeClient.getAppDataManager().getFavourites().playerLastPlayedGame = gameInfo;
                            } catch (Exception e) {

                            }
                        }
                        mInteractionListener.onGameSelected(gameInfo);
                    }

                }

            });

            // Long press toggles the favourite only for plain unlocked games. Otherwise the
            // listener is cleared so a recycled holder does not keep an earlier game's handler.
            // Returning true consumes the long press.
            if (gameInfo.isUnlocked && !App.getInstance().bbeClient.getAppDataManager().getNewGameRooms().IsGameNew(gameInfo.id)
                    && !App.getInstance().bbeClient.getAppDataManager().getNewGameRooms().IsGameFeatured(gameInfo.id)) {
                gameCard.gameBorderFrameoverlay.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        toggleGameFav(gameInfo, gameCard);
                        return true;
                    }
                });
            } else {
                gameCard.gameBorderFrameoverlay.setOnLongClickListener(null);
            }



            // Set last, from the favourites set, so the on and off flags match the stored state
            // after the resets above.
            setFaveVisibility(gameInfo, gameCard);

        }

        private void setGameFrame(GameCard gameCard, Game game) {
            GameRoom g = new GameRoom();
            if (g.roomType == GameRoomBase.RoomType.SLOTS) {
                gameCard.gameBorder.setBackground(ContextCompat.getDrawable(mCtx, 0));
            } else if (g.roomType == GameRoomBase.RoomType.VIP) {
                gameCard.gameBorder.setBackground(ContextCompat.getDrawable(mCtx, 0));
            } else {
                gameCard.gameBorder.setBackground(ContextCompat.getDrawable(mCtx, 0));
            }
        }

        /**
         * Removes the game from favourites if present, otherwise adds it if a slot is free. The
         * local favourites and the flags change only in the server's onComplete callback; on error
         * the failure is only logged and the tile stays as it was.
         */
        private void toggleGameFav(final Game g, final GameCard gameCard) {
            if (App.getInstance().bbeClient.getAppDataManager().getFavourites().isGameInFaves(g.id)) {
                App.getInstance().bbeClient.removeFavGameID(g.id, new BBEGenericCallback(){
                    @Override
                    public void onComplete() {
                        App.getInstance().bbeClient.getAppDataManager().getFavourites().removeGameFromFaves(g.id);
                        MessageHelpers.showToastMessage(g.name + " " + mCtx.getResources().getString(R.string.fav_game_removed));
                        setFaveVisibility(g, gameCard);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.d("Foxwoods", "Error saving fave game id:" + g.id + " error: " + volleyError.toString());
                    }
                });

            } else if (!App.getInstance().bbeClient.getAppDataManager().getFavourites().isGameInFaves(g.id)) {
                // The slot limit in the shared favourites object is raised to at least 9 before
                // comparing. Example: a limit of 5 becomes 9; with 9 favourites, 9 > 9 is false
                // and the limit message is shown.
                if (App.getInstance().bbeClient.getAppDataManager().getFavourites().maxFavSlots < 9) {
                    App.getInstance().bbeClient.getAppDataManager().getFavourites().maxFavSlots = 9;
                }
                if (App.getInstance().bbeClient.getAppDataManager().getFavourites().maxFavSlots >
                        App.getInstance().bbeClient.getAppDataManager().getFavourites().favouriteGames.size()) {
                    App.getInstance().bbeClient.saveFavGameID(g.id, new BBEGenericCallback(){

                        @Override
                        public void onComplete() {
                            App.getInstance().bbeClient.getAppDataManager().getFavourites().addGameToFaves(g.id);
                            MessageHelpers.showToastMessage(g.name + " " + mCtx.getResources().getString(R.string.fav_game_saved));
                            setFaveVisibility(g, gameCard);
                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.d("Foxwoods", "Error saving fave game id:" + g.id + " error: " + volleyError.toString());
                        }
                    });

                } else {
                    // The MAXFAVE placeholder in the message is replaced with the current slot
                    // limit.
                    MessageHelpers.showToastMessage(mCtx.getResources().getString(R.string.fav_game_limit_reached).replace("MAXFAVE",
                            String.valueOf(App.getInstance().bbeClient.getAppDataManager().getFavourites().maxFavSlots)));
                }

            }

        }

        /**
         * Exactly one of the on and off flags ends up visible; whether their container shows is
         * decided separately in bindGameCard.
         */
        private void setFaveVisibility(Game g, GameCard gameCard) {
            if (App.getInstance().bbeClient.getAppDataManager().getFavourites().isGameInFaves(g.id)) {
                gameCard.gameFavouriteFlagOn.setVisibility(View.VISIBLE);
                gameCard.gameFavouriteFlagOff.setVisibility(View.GONE);
            } else {
                gameCard.gameFavouriteFlagOff.setVisibility(View.VISIBLE);
                gameCard.gameFavouriteFlagOn.setVisibility(View.GONE);
            }
        }

        /**
         * Rounds the main tile image using the inner border radius resource.
         */
        private void roundImageCorners(GameCard gameCard){
            roundImageCorners(gameCard.image, R.dimen.gtp_game_border_radius_inside);

        }

        /**
         * Works only when the view holds a BitmapDrawable; any failure, such as a different
         * drawable type or no drawable, is caught and logged and leaves the image unchanged.
         */
        private void roundImageCorners(ImageView image){
            try{
                BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
                image.setImageDrawable(new BitmapHelper().CreateRoundedBitmapDrawable(drawable.getBitmap()));
            } catch (Exception e){
                Log.d("Foxwoods", "Problem rounding corners");
            }
        }

        /**
         * A null view is ignored. A positive value rounds the current drawable through
         * BitmapHelper; zero or less falls back to the bitmap-only overload.
         */
        private void roundImageCorners(ImageView image,int cornerRadius){
            if(image == null){
                return;
            }
            if(cornerRadius>0){
                Drawable drawable = image.getDrawable();
                image.setImageDrawable(new BitmapHelper().CreateRoundedBitmapDrawable(drawable,cornerRadius));
            }else{
                roundImageCorners(image);
            }
        }

        /**
         * All tiles share one view type, so any holder can be recycled for any position.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

    }

    /**
     * Both event types rebind every tile, so bindGameCard re-reads isUnlocked and the boost flag.
     * Events arriving before setGames are ignored, and any other event type does nothing.
     */
    @Subscribe
    public void onMessage(final UnlockAllGamesEvent event) {
        if (mGameSelectorAdapter == null) {
            return;
        }
        switch (event.getEventType()) {
            case LOCK_GAMES: {
                mGameSelectorAdapter.notifyDataSetChanged();
            }
            break;
            case UNLOCK_ALL_GAMES: {
                mGameSelectorAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment, so events are received only while the widget is in a
        // window; the matching unregister is in onDetachedFromWindow.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Holds a tile's view references, found once per inflated view.
     */
    public static class GameCard
            extends RecyclerView.ViewHolder {
        public View lockedView;
        public View clickView;
        public ImageView image;
        public View lockedIcon;
        public TextView unlockLevelText;
        public TextView title;
        public RelativeLayout gameFavouriteFlagContainer;
        public ImageView gameFavouriteFlagOff;
        public ImageView gameFavouriteFlagOn;
        public RelativeLayout gameBorder;
        public FrameLayout gameBorderFrameoverlay;
        public ConstraintLayout gameTileContainer;
        public ImageView featuredImage;
        public ImageView newImage;
        public TextView newLabel;
        public TextView featuredLabel;
        private Context mGCCtx;
        /**
         * Image retry budget for this holder; getGameTileImage lowers it each time it schedules a
         * retry.
         */
        private int imageLoadRetry = 3;




        /**
         * Looks up every child by id; each cast throws if the layout uses a different view type.
         * On tablets both favourite flags are set to 250 by 250 pixels.
         */
        public GameCard(View itemView , Context activity) {
            super(itemView);
            clickView = itemView.findViewById(R.id.single_game_click_view);
            image = (ImageView) itemView.findViewById(R.id.single_game_image);
            lockedIcon = itemView.findViewById(R.id.single_game_locked_icon);
            lockedView = itemView.findViewById(R.id.single_game_locked_layout);
            unlockLevelText = (TextView) itemView.findViewById(R.id.single_game_unlock_level);
            gameFavouriteFlagContainer = (RelativeLayout) itemView.findViewById(R.id.fav_game_favourite_container);
            gameFavouriteFlagOff= (ImageView) itemView.findViewById(R.id.fav_game_fave_flag_off);
            gameFavouriteFlagOn = (ImageView) itemView.findViewById(R.id.fav_game_fave_flag_on);
            gameBorder = (RelativeLayout) itemView.findViewById(R.id.single_game_border);
            gameBorderFrameoverlay = (FrameLayout)itemView.findViewById(R.id.single_game_frame_overlay);
            gameTileContainer = (ConstraintLayout) itemView.findViewById(R.id.gtp_game_tile_container);
            featuredImage =  (ImageView) itemView.findViewById(R.id.single_game_featured_image);
            newImage =  (ImageView) itemView.findViewById(R.id.single_game_new_image);
            newLabel =  (TextView) itemView.findViewById(R.id.single_game_new_label);
            featuredLabel =  (TextView) itemView.findViewById(R.id.single_game_featured_label);

            mGCCtx = activity;
            if(App.getInstance().isTablet(mGCCtx)){
                ViewGroup.LayoutParams rel_offP = gameFavouriteFlagOff.getLayoutParams();
                rel_offP.width = 250;
                rel_offP.height = 250;
                gameFavouriteFlagOff.setLayoutParams(rel_offP);

                ViewGroup.LayoutParams rel_onP = gameFavouriteFlagOn.getLayoutParams();
                rel_onP.width = 250;
                rel_onP.height = 250;
                gameFavouriteFlagOn.setLayoutParams(rel_onP);


            }

        }

    }


    /**
     * Filled by ButterKnife.bind in init; null before that.
     */
    @BindView(R.id.game_selector_recycler_view)
    protected RecyclerView mGamesRecyclerView;

    /**
     * Null until setGames runs; onMessage checks for this.
     */
    private GameSelectorAdapter mGameSelectorAdapter;
    private LinkedList<Game> mGames;
    private Context mCtx;
    private InteractionListener mListener;

    /**
     * Forwards each horizontal scroll step's dx to mListener; dy is ignored because the carousel
     * scrolls horizontally.
     */
    private RecyclerView.OnScrollListener mListScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            mListener.onScrolledToOffset(dx);
        }
    };

    /**
     * The order matters: the no-op listener is set before any scroll can occur, and the layout is
     * inflated into this view before binding so the recycler field is filled.
     */
    private void init(Context context) {
        mCtx = context;
        setInteractionListener(null);

        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.widget_game_selector, this, true);
        ButterKnife.bind(this, v);
        // The recycler stays invisible until its first global layout; the listener then removes
        // itself, so it fires once, and shows it.
        mGamesRecyclerView.setVisibility (View.INVISIBLE);
        mGamesRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener ( ) {
            public void onGlobalLayout ( ) {
                mGamesRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mGamesRecyclerView.setVisibility (View.VISIBLE);
            }
        });
        final CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL);
        // mGameSelectorAdapter is still null here, so the recycler starts with no adapter until
        // setGames.
        initRecyclerView(mGamesRecyclerView, layoutManager, mGameSelectorAdapter);
    }

    /**
     * Starts at item 0, attaches the library's zoom post-layout listener and limits the carousel
     * to 4 visible items. setHasFixedSize tells the recycler that adapter changes do not alter its
     * own size. CenterScrollListener is added before mListScrollListener, so it receives each
     * scroll callback first.
     */
    private void initRecyclerView( final RecyclerView recyclerView, final CarouselLayoutManager layoutManager, final GameSelectorAdapter adapter) {
        layoutManager.scrollToPosition(0);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());

        layoutManager.setMaxVisibleItems(4);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // enable center post scrolling
        recyclerView.addOnScrollListener(new CenterScrollListener());
        recyclerView.addOnScrollListener(mListScrollListener);
    }

}
