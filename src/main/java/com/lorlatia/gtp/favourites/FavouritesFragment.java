/*
 * Shows the lobby's favourites screen, with a row of server-chosen tiles (new, featured, last
 * played) and a grid of player favourites padded with spare slots. onCreateView fetches
 * favourites, then game rooms, then builds every tile in setUpFavouriteTiles, so that game and
 * room lookups can resolve against the loaded rooms. Favourites that load empty are retried
 * through loadFavourites, which shares one attempt counter with setUpServerFavourites. EventBus
 * events from the tiles switch delete mode, rebuild the player grid after an add or delete, or
 * launch a game.
 */
package com.lorlatia.gtp.favourites;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.common.models.GameRoom;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.Game;
import com.lorlatia.gtp.common.models.GameRooms;
import com.lorlatia.gtp.common.util.FavouritesButtonEvent;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.SideBarButtonEvent;
import com.lorlatia.gtp.lobby.LobbyActivity;
import com.lorlatia.gtp.lobby.LobbyUIInterface;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FavouritesFragment extends Fragment {


    private LobbyActivity mParentActivity;
    private Context mCtx;
    private Favourites mFaves;

    /**
     * Set on the first accepted launch. Nothing in this class clears it, so each fragment instance
     * launches at most one game.
     */
    private boolean mGameIsLaunching = false;
    /**
     * True while tiles are in delete mode. In that mode launch presses are ignored, and the flag
     * is kept across grid rebuilds.
     */
    private boolean mDeleteModeActive;

    /**
     * Caps automatic refetches: the counter starts at 0, so favourites are fetched again at most 3
     * times, counted across both the empty-result and error paths.
     */
    private int loadFavouritesMaxAttempts = 3;
    private int loadFavouritesAttempt;

    private ArrayList<GameRoom> mRooms;
    private ArrayList<FavouriteWidget> mNewGamesWidgets;
    private ArrayList<FavouriteWidget> mFeaturedGamesWidgets;
    private ArrayList<FavouriteWidget> mFavouriteGamesWidgets;
    private ArrayList<FavouriteWidget> mLastPlayedGamesWidgets;
    private ArrayList<FavouriteWidget> mAllPlayerGamesWidgets;
    private ArrayList<FavouriteWidget> mAllServerGamesWidgets;

    // UI
    @BindView(R.id.favourites_fragment_container)
    protected ConstraintLayout mFragmentsContainer;
    @BindView(R.id.fav_server_defined_favourites)
    protected LinearLayout mServerFavourites;
    @BindView(R.id.fav_player_defined_favourites)
    protected GridLayout mPlayerFavourites;

    /**
     * The hosting activity, cast in onCreate; a host that does not implement LobbyUIInterface
     * throws ClassCastException there.
     */
    protected LobbyUIInterface mUIControl;

    @Override
        public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUIControl = (LobbyUIInterface) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mCtx = getActivity();
        mParentActivity = (LobbyActivity) App.getInstance().getCurrentActivity();
        final View view = inflater.inflate(R.layout.fragment_favourites, container, false);
        ButterKnife.bind(this, view);

        mRooms = new ArrayList<>();

        mNewGamesWidgets = new ArrayList<>();
        mFeaturedGamesWidgets = new ArrayList<>();
        mFavouriteGamesWidgets = new ArrayList<>();
        mLastPlayedGamesWidgets = new ArrayList<>();
        mAllPlayerGamesWidgets = new ArrayList<>();
        mAllServerGamesWidgets = new ArrayList<>();

        // The response object is not read here. setUpFavouriteTiles later reads favourites from
        // the app data manager, after loadGamesData has fetched the rooms that the tile lookups
        // need.
        App.getInstance().bbeClient.getFavouriteGames(
                new Response.Listener<Favourites>() {
                    @Override
                    public void onResponse(Favourites response) {
                        loadGamesData();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
                        MessageHelpers.showToastMessage("Unable to load your favorites: " + error.getMessage());
                    }

                });

        // Register for EventBus events
        EventBus.getDefault().unregister(this);
        // Unregistering first means a second onCreateView without onDestroyView does not register
        // twice, which EventBus would reject with an exception.
        EventBus.getDefault().register(this);

        // Lock the navigation until load is complete
        EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.LOCK_NAVIGATION));
        initBackground();

        // Navigation unlocks after the first layout pass, not when the network calls finish; the
        // listener removes itself so the unlock is posted only once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // gets called after layout has been done but before display

                        // remove the listener, so it wont get called again
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.UNLOCK_NAVIGATION));
                    }
                });

        // Add analytic event
        AnalyticsHelper.getInstance().registerEvent("analytics_favorites_view");

        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops event delivery once the views that the handlers touch are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    protected void initBackground() {
        mUIControl.setBackgroundWithBlur(R.drawable.bg_lobby_169, 0);
    }

    /*
   *  Event Bus
   * */
    @Subscribe
    public void onMessage(FavouritesButtonEvent ev){
       // Added and deleted favourites rebuild only the player grid; the server row stays as it is.
       switch(ev.getEventType()){

            case BUTTON_LONG_PRESS:
                mDeleteModeActive = true;
                break;
            case BUTTON_FAVOURITE_ADDED:
            case BUTTON_DELETE_PRESS:
                setUpPlayerFavourites();
                break;

            case BUTTON_LAUNCH_GAME:
                // In delete mode a tap is meant to remove the tile, so a launch is ignored; the
                // second check blocks repeat launches from fast taps.
                if (!mDeleteModeActive && !mGameIsLaunching) {
                    mGameIsLaunching = true;
                    FavouriteWidget widget = ev.getOriginator();
                    Log.d("Foxwoods", "Launching game " + widget.gameID);

                    mParentActivity.launchGame(new Game(widget.gameID, widget.gameName));

                    // Clean up fave view
                    EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.COLLAPSE_SIDEBAR));
                    EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.RESET_BUTTONS));

                    // Show coin boost dialog
                    EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_COIN_BOOST_DIALOG));

                }
                break;
        }

    }

    /**
     * Favourites are re-read here so that every builder below works from the same snapshot. Server
     * tiles are sized after both sections are built, and the player tiles are sized inside
     * setUpPlayerFavourites.
     */
    private void setUpFavouriteTiles(){
        mFaves = App.getInstance().bbeClient.getAppDataManager().getFavourites();
        mAllPlayerGamesWidgets.clear();
        mAllServerGamesWidgets.clear();
        setUpServerFavourites();
        setUpPlayerFavourites();
        for (FavouriteWidget widget : mAllServerGamesWidgets){
            setFaveWidgetSize(widget);
        }
        EventBus.getDefault().post(
                new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
    }

    /**
     * Tiles are added in a fixed order: new games, then featured, then last played, each in its
     * map's iteration order.
     */
    private void setUpServerFavourites(){
        mServerFavourites.removeAllViews();
        mServerFavourites.setVisibility(View.VISIBLE);
        int numGamesLoaded = 0;

        if(mFaves.newGames != null && mFaves.newGames.size() > 0){
            for(Map.Entry<String, Favourite> entry : mFaves.newGames.entrySet()) {
                FavouriteWidget widget = new FavouriteWidget(mCtx);
                widget.setTileType(FavouriteWidget.TileType.NEW);
                setUpFaveWidget(entry.getValue(), widget);
                mAllServerGamesWidgets.add(widget);
                mNewGamesWidgets.add(widget);
                mServerFavourites.addView(widget);
                popInAndSpinImageView(widget.mBorderCircle);
                numGamesLoaded++;
            }
        }
        if(mFaves.featured != null && mFaves.featured.size() > 0){
            for(Map.Entry<String, Favourite> entry : mFaves.featured.entrySet()){
                FavouriteWidget widget = new FavouriteWidget(mCtx);
                widget.setTileType(FavouriteWidget.TileType.FEATURED);
                setUpFaveWidget(entry.getValue(), widget);
                mAllServerGamesWidgets.add(widget);
                mFeaturedGamesWidgets.add(widget);
                mServerFavourites.addView(widget);
                popInAndSpinImageView(widget.mBorderCircle);
                numGamesLoaded++;
            }
        }
        if(mFaves.lastPlayedGames != null && mFaves.lastPlayedGames.size() > 0){
            for(Map.Entry<String, Favourite> entry : mFaves.lastPlayedGames.entrySet()){
                FavouriteWidget widget = new FavouriteWidget(mCtx);
                widget.setTileType(FavouriteWidget.TileType.LASTPLAYED);
                setUpFaveWidget(entry.getValue(), widget);
                mAllServerGamesWidgets.add(widget);
                mLastPlayedGamesWidgets.add(widget);
                mServerFavourites.addView(widget);
                popInAndSpinImageView(widget.mBorderCircle);
                numGamesLoaded++;
            }
        }

    // Attempt to reconnect to API if no favourites could be found on the first attempt //
      if(numGamesLoaded<=0 && loadFavouritesAttempt < loadFavouritesMaxAttempts){
            loadFavouritesAttempt++;
            loadFavourites();
        }
    }

    /**
     * Called both at first load and after add or delete events, so it clears the grid and player
     * widget list and then rebuilds them from mFaves.
     */
    private void setUpPlayerFavourites(){
        mPlayerFavourites.removeAllViews();
        mAllPlayerGamesWidgets.clear();
        int playerFavesLoadedCount = 0;

        // Add filled favourite slots
        if(mFaves.favouriteGames != null && mFaves.favouriteGames.size() > 0) {
            for (Map.Entry<String, Favourite> entry : mFaves.favouriteGames.entrySet()) {
                FavouriteWidget widget = new FavouriteWidget(mCtx);
                widget.setTileType(FavouriteWidget.TileType.USER);
                setUpFaveWidget(entry.getValue(), widget);
                mAllPlayerGamesWidgets.add(widget);
                playerFavesLoadedCount++;

                // With 9 or more slots, favourites beyond the slot count are not shown
                if (playerFavesLoadedCount <= mFaves.maxFavSlots || mFaves.maxFavSlots < 9) {
                    mPlayerFavourites.addView(widget);
                    mFavouriteGamesWidgets.add(widget);
                }
            }
        }

        // If there are no player favourites available switch off deleteMode
        if ((mFaves.favouriteGames == null || mFaves.favouriteGames.size() <= 0) && mDeleteModeActive) {
            // Once there is nothing left to delete, delete mode is cleared and every tile is told
            // to stop.
            stopTheShaking();
        }

        // If there are unused slots then add the last played game slot
        try{
            // Fetched again from the data manager instead of using mFaves. Any exception in this
            // block is logged, and the grid keeps the tiles added before the failure.
            Favourites faves = App.getInstance().bbeClient.getAppDataManager().getFavourites();
            Game lastPlayedGame = faves.playerLastPlayedGame;
            if(playerFavesLoadedCount < faves.maxFavSlots){
                // Pads the grid up to maxFavSlots: with 5 slots and 2 favourites, indexes 2, 3 and
                // 4 become spare tiles, and index 2 may show the last played game instead.
                for(int i = playerFavesLoadedCount; i < faves.maxFavSlots; i++){
                    FavouriteWidget widget = new FavouriteWidget(mCtx);
                    if(i==playerFavesLoadedCount && lastPlayedGame != null){
                        // check it isnt a featured game, then add it to last played slot
                        App.getInstance().bbeClient.getAppDataManager().getNewGameRooms();
                        // The last played game gets its own tile only if it is not featured, not
                        // new and not already a favourite, so that no game appears twice on the
                        // screen.
                        if(!GameRooms.IsGameFeatured(App.getInstance().bbeClient.getAppDataManager().getFavourites().playerLastPlayedGame.id)) {
                            App.getInstance().bbeClient.getAppDataManager().getNewGameRooms();
                            if (!GameRooms.IsGameNew(lastPlayedGame.id)
                                    && !faves.isGameInFaves(lastPlayedGame.id)) {                    // Ensure last played game isnt already added to the favourites
                                widget = new FavouriteWidget(mCtx);
                                widget.setTileType(FavouriteWidget.TileType.LASTPLAYEDGAME);
                            } else {
                                // Fill the slot with an unused tile instead
                                widget.setTileType(FavouriteWidget.TileType.UNUSED);
                            }
                        }
                        else{
                            // Fill the slot with an unused tile instead
                            widget.setTileType(FavouriteWidget.TileType.UNUSED);
                        }
                    }
                    else {
                        widget.setTileType(FavouriteWidget.TileType.UNUSED);
                    }

                    mPlayerFavourites.addView(widget);
                    mAllPlayerGamesWidgets.add(widget);
                }
            }
        } catch (Exception e){
            Log.e("Foxwoods", "Last Played favourite exception " + e.toString());
        }

        if(mDeleteModeActive){
            // Rebuilt tiles start out of delete mode, so the long press is broadcast again. This
            // fragment also receives it, which keeps mDeleteModeActive set.
            EventBus.getDefault().post(new FavouritesButtonEvent(FavouritesButtonEvent.FavouriteButtonEventType.BUTTON_LONG_PRESS));
        }

        // Covers the favourite tiles and the spare slots alike, including favourites that were not
        // added to the grid.
        for (FavouriteWidget widget : mAllPlayerGamesWidgets){
            setFaveWidgetSize(widget);
        }
    }

    // Size the widget from the height of the player favourites grid
    private void setFaveWidgetSize(FavouriteWidget faveWidget){
        if(faveWidget == null){
            return;
        }
        // Item height should be 1/3 of the available height
        int faveTileSize = mPlayerFavourites.getMeasuredHeight() / 3;
        faveWidget.getLayoutParams().width = faveTileSize;
        faveWidget.getLayoutParams().height = faveTileSize;
    }

    private void setUpFaveWidget(Favourite fave, FavouriteWidget widget){
        // The array holds the game, then its room; each is assigned only if present, so an id
        // missing from GameRooms leaves both fields as they were.
        Object[] foundGame = findInfoForGameByID(fave.game_id);
        if (foundGame != null && foundGame[0]!=null) {
            widget.game = (Game)foundGame[0];
        }
        if (foundGame != null && foundGame[1]!=null){
            widget.gameRoom = (GameRoom)foundGame[1];
        }
        widget.gameID = fave.game_id;
        widget.gameName = fave.gamename;
        // The image name is the game id plus ".png", so id "42" loads IMAGE_URL followed by
        // "42.png".
        widget.imageURL = App.getInstance().bbeClient.URLS.IMAGE_URL + widget.gameID + ".png";

        widget.loadImageFromURL();
    }

    @OnClick(R.id.favourites_fragment_container)
    public void stopTheShaking(){
        mDeleteModeActive = false;
        EventBus.getDefault().post(new FavouritesButtonEvent(FavouritesButtonEvent.FavouriteButtonEventType.BUTTON_CLEAR_DELETE_MODE));
    }

    private void loadGamesData() {
        App.getInstance().bbeClient.getGameRooms(new Response.Listener<GameRooms>() {
                    @Override
                    public void onResponse(GameRooms response) {
                        // Rooms are added without clearing, so each successful load appends to
                        // mRooms.
                        mRooms.addAll(GameRooms.GetAllGameRooms());
                        setUpFavouriteTiles();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
                        showErrorLoadingGames();
                    }
                });
    }

    private void loadFavourites() {
        App.getInstance().bbeClient.getFavouriteGames(
                new Response.Listener<Favourites>() {
                    @Override
                    public void onResponse(Favourites response) {
                        setUpFavouriteTiles();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Retry while attempts remain; only show error message once they are exhausted
                        if(loadFavouritesAttempt < loadFavouritesMaxAttempts){
                            loadFavouritesAttempt++;
                            loadFavourites();
                        } else {
                            showErrorLoadingGames();
                        }
                    }

                });
    }

    private void showErrorLoadingGames() {
        // show error message
        if (isAdded() && getActivity() != null) {
            MessageHelpers.showToastMessage(getString(R.string.error_loading_games));
        }
        else{
            try {
                MessageHelpers.showToastMessage(getString(R.string.error_loading_games));
            } catch (Exception e) {
                Log.e("Foxwoods", "Error showing user no games available with no available Activity " + e.toString());
            }
        }
    }

    private void popInAndSpinImageView(ImageView imageView){
        // Skipped when visual effects are turned off in preferences. setFillAfter keeps the last
        // frame, so the border stays where the animation ends.
        if(App.getInstance().sharedPreferences.getVFXAnimationsEnabled()) {
            // pop in and then spin
            Animation anim = AnimationUtils.loadAnimation(mCtx, R.anim.popinandspin);
            anim.reset();
            anim.setFillAfter(true);
            imageView.startAnimation(anim);
        }
    }
    /**
     * Returns null when the game id is unknown. Otherwise it returns a two-element array of game
     * and room, and the room may be null.
     */
    private Object[] findInfoForGameByID(String gameID){
        if (GameRooms.GetGameById(gameID) != null){
            return new Object[] {GameRooms.GetGameById(gameID), GameRooms.GetGameRoomForGameById(gameID)};
        } else {
            return null;
        }
    }

}
