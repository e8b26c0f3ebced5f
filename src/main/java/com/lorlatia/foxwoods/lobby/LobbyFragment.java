package com.lorlatia.foxwoods.lobby;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.lorlatia.foxwoods.R;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.News;
import com.lorlatia.gtp.common.util.AnimationHelper;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.SideBarButtonEvent;
import com.lorlatia.gtp.common.util.VipIconEvent;
import com.lorlatia.gtp.lobby.LobbyNavigationInterface;
import com.lorlatia.gtp.lobby.LobbyUIInterface;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LobbyFragment extends LobbyFragmentBase
{
    protected ImageView mDeckOfDice;

    // <editor-fold desc="LIFECYCLE METHODS">
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // The host activity must implement both LobbyNavigationInterface and LobbyUIInterface, or
        // these casts throw ClassCastException.
        mNavigation = (LobbyNavigationInterface)getActivity();
        mUIControl = (LobbyUIInterface)getActivity();
    }

    // Inflate the view for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate and bind layout views
        View v = inflater.inflate( R.layout.fragment_lobby, container, false );

        // Bind butter knife to views
        ButterKnife.bind( this, v );

        // init the lobby
        super.init();

        // show or hide VIP Icon
        try {
            // Throws when no user data is available, for example after logout. The catch then
            // means neither VIP event is posted. The match is case-sensitive and exact on "vip".
            String status = App.getInstance().bbeClient.getAppDataManager().getUser().getPlayerStatus();
            if ( status.equals( "vip" ) ) {
                EventBus.getDefault().post( new VipIconEvent( VipIconEvent.VipIconEventType.DISPLAY_VIP_ICON ) );
            } else {
                EventBus.getDefault().post( new VipIconEvent( VipIconEvent.VipIconEventType.DO_NOT_DISPLAY_VIP_ICON ) );
            }
        } catch ( Exception ex ) {
            // handle silently, user could be logged out.
        }

        // On tablets the boost view gets a fixed height of 150 in layout-parameter units, which
        // are pixels.
        if ( App.isTablet( App.getInstance().getApplicationContext() ) ) {
            ConstraintLayout.LayoutParams lbcLP = (ConstraintLayout.LayoutParams)mLobbyBoost.getLayoutParams();
            lbcLP.height = 150;
            mLobbyBoost.setLayoutParams( lbcLP );
        }

        // ANALYTICS
        // Register the main landing page metric
        AnalyticsHelper.getInstance().registerEvent( "analytics_lobby_view" );

        // return the newly created view
        return v;
    }
    // </editor-fold>

    // <editor-fold desc="LOBBY TILE COMPLETE METHODS">
    /**
     * Setup and position the individual lobby tiles
     */
    @Override
    protected void setUpLobbyTiles() {
        // getDimension returns pixels as a float; the cast truncates it.
        int iconPadding = (int)getResources().getDimension( R.dimen.gtp_lobby_slot_tournaments_icon_padding );

        // slots and tournaments icons get extra padding compared to the other lobby tile icons
        mSlotsItem.set( R.drawable.tileimg_slots,
                        R.drawable.ui_slots_icon,
                        getString( R.string.play_slots ),
                        iconPadding );
        mHighRollerItem.set( R.drawable.tileimg_stargazer,
                             R.drawable.ui_crown_icon,
                             getString( R.string.high_rollers ),
                             0 );
        mHighRollerItem.setHRFlag();
        mTableGamesItem.set( R.drawable.tileimg_tablegames,
                             R.drawable.ui_cards_icon,
                             getString( R.string.table_games ),
                             0,
                             true );
        mTournamentsItem.set( R.drawable.tileimg_tournaments,
                              R.drawable.ui_tournaments_icon,
                              getString( R.string.tournaments ),
                              iconPadding );
    }
    // </editor-fold>

    /**
     * Greys out the home button
     */
    @Override
    protected void disableHomeButton() {
        ImageView lbHomeIcon = (ImageView)getActivity().findViewById( R.id.gtp_lobby_back_button_image );
        TextView lbHomeText  = (TextView)getActivity().findViewById( R.id.gtp_lobby_back_button_text );

        int color = ContextCompat.getColor( getContext(), R.color.commonGrey );

        // Drawable.setTint exists from API 21; older versions go through DrawableCompat.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            lbHomeIcon.getDrawable().setTint( color );
        } else {
            DrawableCompat.setTint( DrawableCompat.wrap( lbHomeIcon.getDrawable() ), color );
        }

        lbHomeText.setTextColor( color );
    }

    // <editor-fold desc="EVENT BUS REGISTRATION METHODS">
    /* Register this fragment with the event bus */
    @Override
    public void onAttach( Context context ) {
        super.onAttach( context );
        // Unregistering first keeps this repeatable: EventBus throws if the same subscriber
        // registers twice, while unregistering one that is not registered does not throw.
        EventBus.getDefault().unregister( this );
        EventBus.getDefault().register( this );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started on every resume and cancelled in onPause, so the slide runs only while the
        // fragment is resumed.
        mAdvertCarousel.initCarouselSlide();
        // The news is fetched again on every resume.
        initAds();
        // Posted on every resume, so subscribers are asked to show the lobby dialogs each time the
        // lobby comes back to the foreground.
        EventBus.getDefault().post( new GenericEvent( GenericEvent.EventType.SHOW_LOBBY_DIALOGS, true ) );
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdvertCarousel.cancelCarouselSlide();   // cancel the carousel slide
    }

    /* Unregister this fragment from the event bus */
    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register call in onAttach, so events stop arriving once the fragment is
        // detached.
        EventBus.getDefault().unregister( this );
    }
    // </editor-fold>

    // <editor-fold desc="TILE PROCESSING & ANIMATION">
    /**
     * NOTE: setVisibility( GONE | INVISIBLE ) can remove / distort views from the Constraint Layout resulting in improper values being
     * passed in. Added a ViewTreeObserver to better control the view and perform sizing and location calculations post draw.
     *
     * Determines lobby background image and layout sizing
     */
    @Override
    protected void sizeLobbyLayout() {
        // Width and height are zero until layout has run, so sizing waits for the first global
        // layout pass.
        mMainLobbyLayout.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // remove the listener to prevent additional calls to this method
                    mMainLobbyLayout.getViewTreeObserver().removeOnGlobalLayoutListener( this );

                    // bring in the layout width and height to determine the correct size
                    float w = mMainLobbyLayout.getWidth();
                    float h = mMainLobbyLayout.getHeight();

                    // compare the height and width, scale accordingly
                    float scaledWidth = ( h * 200 ) / 100;
                    // Fits the layout to a 2:1 width to height box inside the available space.
                    // Example: 1000x600 gives scaledWidth 1200 > 1000, so the height becomes 500
                    // (1000x500). 1600x600 gives scaledWidth 1200, so the width becomes 1200
                    // (1200x600).
                    if ( scaledWidth > w ) {
                        // modify the height
                        h = ( w * 100 ) / 200;
                    } else {
                        // modify the width
                        w = scaledWidth;
                    }

                    // now resize the layout
                    ViewGroup.LayoutParams layoutParams = mMainLobbyLayout.getLayoutParams();
                    // The casts truncate, so fractional sizes round down.
                    layoutParams.width = ( int )w;
                    layoutParams.height = ( int )h;
                    mMainLobbyLayout.setLayoutParams( layoutParams );

                    // make the layout visible before start of animations
                    mMainLobbyLayout.setVisibility( View.VISIBLE );

                    // Init animations
                    tileAnimDelay();
                }
            }
        );
    }

    /**
     * Begin the lobby animation upon successful load with a delay
     */
    @Override
    protected void tileAnimDelay() {
        // The Handler is bound to the calling thread's looper, so animateTilesIn runs on that
        // thread 1000 ms after the first layout.
        Handler handler = new Handler();
        handler.postDelayed(
            new Runnable() {
                @Override
                public void run() {
                    animateTilesIn();
                }
            }, 1000 ); // 1 second
    }

    /**
     * Animate the bubbles
     */
    @Override
    protected void animateTilesIn() {
        // The second argument grows by 250 per view, in the order carousel, slots, high roller,
        // table games, tournaments, so the tiles come in one after another.
        AnimationHelper.applyBubbleAnimation( mAdvertCarousel, 0, 250 );
        AnimationHelper.applyBubbleAnimation( mSlotsItem, 250, 250 );
        AnimationHelper.applyBubbleAnimation( mHighRollerItem, 500, 250 );
        AnimationHelper.applyBubbleAnimation( mTableGamesItem, 750, 250 );
        AnimationHelper.applyBubbleAnimation( mTournamentsItem, 1000, 250 );
    }
    // </editor-fold>

    // <editor-fold desc="TILE CLICK HANDLING">
    /**
     * Fires off VIP games
     */
    @Override
    @OnClick( R.id.lobby_vip_button )
    public void onVIPGamesClicked() {
        // Play sound
        App.getInstance().gameSound.playClick();

        // Fire off navigation to VIP games
        mNavigation.onLoadVIP();
    }

    /**
     * Fires off slots lobby
     */
    @Override
    @OnClick( R.id.slots_button )
    public void onSlotsButtonClicked() {
        // Play sound
        App.getInstance().gameSound.playClick();

        // Fire off navigation to proper activity
        mNavigation.onLoadSlots();
    }

    /**
     * Fires off table games lobby
     */
    @Override
    @OnClick( R.id.table_games_button )
    public void onTableGamesClicked() {
        // Play sound
        App.getInstance().gameSound.playClick();

        // Fire off navigation to appropriate activity
        mNavigation.onLoadTableGames();
    }

    /**
     * Fires off tournaments
     */
    @Override
    @OnClick( R.id.tournament_button )
    public void onTournamentsClicked() {
        // Play sound
        App.getInstance().gameSound.playClick();

        // Fire off navigation to appropriate activity
        mNavigation.onLoadTournaments();
    }
    // </editor-fold>

    // <editor-fold desc="EVENT BUS METHODS">
    /**
     * Receive side bar button event from event bus; any press hides the sale flag
     *
     * @param sbbEvent - the side bar button event
     */
    @Override
    @Subscribe
    public void onMessage( SideBarButtonEvent sbbEvent ) {
        sbbEvent.getEventType().ordinal();
        // Only acts while a sale is on. The pending 5 second auto-hide is cancelled so the flag is
        // hidden here just once instead of again when the timer fires.
        if ( App.getInstance().bbeClient.getAppDataManager().isCoinSaleOn() ) {
            if ( runnable != null ) {
                handler.removeCallbacks( runnable );
            }
            toggleSaleFlag( false );
        }
    }
    // </editor-fold>

    /*************************************** HANDLE ADVERTISEMENTS & SALES **********************************************/
    // <editor-fold desc="ADVERT CAROUSEL HANDLING">
    /**
     * Load the advertisement carousel
     */
    @Override
    protected void initAds()  {
        App.getInstance().bbeClient.getNews(
            new Response.Listener<ArrayList<News>>() {
                @Override
                public void onResponse(ArrayList<News> response) {
                    // A detached fragment has no child fragment manager for the carousel.
                    if (!isAdded()) return;
                    // Both arrays follow the response order. An empty response gives empty arrays.
                    String[] urlStrings = new String[response.size()];
                    News[] newsItems = new News[response.size()];

                    // iterate through and grab URLs
                    for (int i = 0; i < response.size(); i++) {
                        urlStrings[i] = response.get(i).getImageUrl();
                        newsItems[i] = response.get(i);
                    }
                    // The carousel gets every news item in response order, with 3000 as the slide
                    // argument.
                    mAdvertCarousel.setData(getChildFragmentManager(), newsItems, 3000);
                }
            }
        );
    }
    // </editor-fold>

    // <editor-fold desc="COIN SALE HANDLING">
    /**
     * Check for a sale and initialize if active
     */
    @Override
    protected void initSale()
    {
        // Shows the sale flag for 5000 ms and then hides it. The runnable is kept in a field so a
        // side bar press can cancel it.
        if ( App.getInstance().bbeClient.getAppDataManager().isCoinSaleOn() ) {
            toggleSaleFlag( true );
            runnable = new Runnable() {
                public void run() {
                    toggleSaleFlag( false );
                }
            };
            handler.postDelayed( runnable, 5000 );
        } else {
            mSaleBanner.setVisibility( View.GONE );
        }
    }

    /**
     * Shows the sale flag, or stores the sale state and fades the flag out
     *
     * @param toggle - show / hide toggle
     */
    @Override
    protected void toggleSaleFlag( boolean toggle )
    {
        // Only hiding stores the sale state (as false); showing the flag leaves the stored state
        // as it is.
        if ( toggle ) {
            mSaleBanner.setVisibility( View.VISIBLE );
        } else {
            // store the sale state
            App.getInstance().bbeClient.getAppDataManager().updateCoinSale( toggle );

            // fade the sale flag out
            fadeOutSaleFlag();
        }
    }

    @Override
    protected void fadeOutSaleFlag() {
        AnimationHelper.fadeOutAnimation( mSaleBanner, 0, 1000 );
    }
    // </editor-fold>

}
