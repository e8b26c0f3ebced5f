/*
 * Drives the lobby screen. It binds the tile views, fits the main panel to a 2:1 box, and animates
 * the tiles in. It also fills the advert carousel from the news request and shows a coin-sale
 * banner that hides itself after five seconds. Attaching registers the fragment on the default
 * EventBus and starts the daily-bonus chain: a held or freshly fetched bonus opens the
 * return-bonus screen, otherwise a queued general message is shown, otherwise the update or rating
 * prompt. The host activity supplies navigation and screen chrome through two interfaces.
 */
package com.lorlatia.foxwoods.lobby;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.BBEGenericCallbackWithResult;
import com.lorlatia.gtp.common.dialogs.ReferrerRewardMessageDialog;
import com.lorlatia.gtp.common.models.DailyBonus;
import com.lorlatia.gtp.common.models.GeneralMessage;
import com.lorlatia.gtp.common.models.News;
import com.lorlatia.gtp.common.models.Reward;
import com.lorlatia.gtp.common.util.AnimationHelper;
import com.lorlatia.gtp.common.util.DebugPanelEvent;
import com.lorlatia.gtp.common.util.LeaderboardsHelper;
import com.lorlatia.gtp.common.util.SideBarButtonEvent;
import com.lorlatia.gtp.lobby.LobbyActivity;
import com.lorlatia.gtp.lobby.LobbyNavigationInterface;
import com.lorlatia.gtp.lobby.LobbyUIInterface;
import com.lorlatia.gtp.returnbonus.ReturnBonusActivity;
import com.lorlatia.gtp.splash.SplashActivity;
import com.lorlatia.resone.common.widgets.ViewPagerCarouselView;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The daily-bonus chain starts in onAttach, before onCreate sets the interfaces and before
 * onCreateView binds any view, which is why updateUpdate and showDailyBonusActivity check for null
 * fields instead of assuming them.
 */
public class LobbyFragmentBase extends Fragment {

    // constants
    protected final float mLobbyHeightRatio = 100f;
    /**
     * With mLobbyHeightRatio this gives the 2:1 width-to-height target that sizeLobbyLayout fits
     * inside the measured layout.
     */
    protected final float mLobbyWidthRatio  = 200f;

    // used for temporarily displaying the sale banner
    protected Runnable runnable;
    /**
     * Bound to the looper of the thread that builds the fragment; it runs the delayed banner hide,
     * and runnable holds the latest scheduled hide so onMessage can cancel it.
     */
    protected Handler handler = new Handler();

    // UI elements
    @BindView (R.id.lobby_main_layout)
    protected                    LinearLayout         mMainLobbyLayout;
    @BindView (R.id.lobby_slots_button)
    protected                   LobbyItemWidget      mSlotsItem;
    @BindView (R.id.lobby_high_limit_room_button)
    protected   LobbyItemWidget  mHighRollerItem;
    @BindView (R.id.lobby_table_games_button)
    protected             LobbyItemWidget      mTableGamesItem;
    @BindView (R.id.lobby_tournaments_button)
    protected             LobbyItemWidget      mTournamentsItem;
    @BindView (R.id.lobby_advert_image_carousel)
    protected                          ViewPagerCarouselView mAdvertCarousel;
    /**
     * Both interfaces are the host activity itself; the four tile handlers route through
     * mNavigation.
     */
    protected                                                LobbyNavigationInterface
                                                                           mNavigation;
    protected                                                LobbyUIInterface
                                                                           mUIControl;
    /**
     * sale banner
     */
    @BindView (R.id.ui_sale_banner)
    protected                                         ImageView        mSaleBanner;

    @BindView(R.id.lobby_boost)
    protected ConstraintLayout mLobbyBoost;

    /**
     * Set when updateDailyBonus starts and cleared only in onStop, so the chain runs at most once
     * between stops, and a failed request is not retried before the next stop.
     */
    private final AtomicBoolean mDailyBonusInProgress = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle _savedInstanceState) {
        // The host activity must implement LobbyNavigationInterface and LobbyUIInterface, or these
        // casts throw ClassCastException.
        super.onCreate(_savedInstanceState);
        mNavigation = (LobbyNavigationInterface) getActivity();
        mUIControl = (LobbyUIInterface) getActivity();
    }

    @Override
    public View onCreateView (LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
      // Inflate the layout for this fragment
      View view = _inflater.inflate (R.layout.fragment_lobby, _container, false);
        // Fills every annotated view field and wires the tile click handlers; all of them are null
        // before this call.
        ButterKnife.bind(this, view);

        // The back button belongs to the activity layout, so it is looked up there and greyed
        // after its first layout pass; the listener removes itself so the tint runs once per view
        // creation.
        ImageView homeButtonImage = getActivity().findViewById(R.id.gtp_lobby_back_button_image);
        homeButtonImage.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        homeButtonImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        disableHomeButton();
                    }
                });

        // init uses the bound views, so it must come after ButterKnife.bind.
        init ();
      return view;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Re-arms the bonus chain so a later updateDailyBonus call can run it again.
        mDailyBonusInProgress.set(false);
    }

    /**
     * The carousel and four tiles start invisible, and animateTilesIn reveals them later;
     * sizeLobbyLayout runs last because it schedules that animation once layout has happened.
     */
    protected void init () {
      mAdvertCarousel.setVisibility (View.INVISIBLE);
      mSlotsItem.setVisibility (View.INVISIBLE);
      mHighRollerItem.setVisibility (View.INVISIBLE);
      mTableGamesItem.setVisibility (View.INVISIBLE);
      mTournamentsItem.setVisibility (View.INVISIBLE);

        // In this class setUpLobbyTiles only logs; subclasses can override it.
        setUpLobbyTiles();

        mUIControl.enableAllButtons();
        mUIControl.setBackground(R.drawable.bg_lobby_169, 0f);
        initAds();

        // init coin sale/dynamic sale
        initSale ();
        // Only starts the dynamic-sales request; nothing in this class reads its result.
        checkForDTSs();

        // set top image to be 2:1 (increase if needed) and anchor bottom of carousel to bottom of it
        sizeLobbyLayout ();
    }

    protected void setUpLobbyTiles(){
      Log.d ("Foxwoods", "This shouldn't be called here");
    }

    protected void disableHomeButton() {
        // A layout listener can fire after the fragment has left its activity, so the tint is
        // skipped when there is no activity.
        if (getActivity() != null) {
            ImageView backButtonImage = getActivity().findViewById(R.id.gtp_lobby_back_button_image);
            TextView backButtonText = getActivity().findViewById(R.id.gtp_lobby_back_button_text);
            int color = ContextCompat.getColor(getContext(), R.color.commonGrey);
            // Drawable.setTint exists from API 21; older devices go through DrawableCompat.wrap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                backButtonImage.getDrawable().setTint(color);
            } else {
                Drawable wrapped = DrawableCompat.wrap(backButtonImage.getDrawable());
                DrawableCompat.setTint(wrapped, color);
            }
            backButtonText.setTextColor(color);
        }
    }

    @Override
    public void onAttach(Context _context){
      super.onAttach (_context);
      // EventBus rejects registering the same subscriber twice, so unregistering first keeps a
      // repeated attach from failing.
      EventBus.getDefault ().unregister (this);
      EventBus.getDefault ().register (this);
      // Both requests start here, before any view exists.
      updateDailyBonus();
      updateBoosts();
    }

  @Override
  public void onResume(){
    super.onResume();
    // Auto-sliding runs only while resumed, and onPause cancels it; the news list is requested
    // again on every resume.
    mAdvertCarousel.initCarouselSlide ();
    initAds();
  }

    @Override
  public void onPause(){
      super.onPause();
      mAdvertCarousel.cancelCarouselSlide ();
    }

  @Override
  public void onDetach(){
    super.onDetach ();
    // Pairs with the registration in onAttach, so no events are delivered after detach.
    EventBus.getDefault ().unregister (this);
  }

  /**
   * Waits for the first layout to read the real size, then fits the largest 2:1 box inside it. For
   * example, 1000x400 gives an ideal width of 800, which fits, so the result is 800x400. For
   * 600x400 the ideal width of 800 is too wide, so height becomes 600*100/200 = 300 and the result
   * is 600x300.
   */
  protected void sizeLobbyLayout () {
    // set top image to be 2:1 (increase if needed) and anchor bottom of carousel to bottom of it
    mMainLobbyLayout.getViewTreeObserver ().addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener () {
      @Override
      public void onGlobalLayout () {
        // Layout has happened here.

        mMainLobbyLayout.getViewTreeObserver ().removeOnGlobalLayoutListener (this);

        float width = mMainLobbyLayout.getWidth();
        float height = mMainLobbyLayout.getHeight();
        float newWidth = height * mLobbyWidthRatio / mLobbyHeightRatio;
        if (newWidth > width) {
          height = width * mLobbyHeightRatio/ mLobbyWidthRatio;
        } else {
          width = newWidth;
        }
        // Casting to int truncates, so a fractional size loses up to one pixel.
        ViewGroup.LayoutParams params = mMainLobbyLayout.getLayoutParams ();
        params.width = (int) width;
        params.height = (int) height;
        mMainLobbyLayout.setLayoutParams (params);

        // The panel shows only after resizing, and the tile animation is queued from here one
        // second later.
        mMainLobbyLayout.setVisibility (View.VISIBLE);
        tileAnimDelay ();
      }
    });
  }

  protected void tileAnimDelay () {
    // This is a new Handler, not the sale-banner handler, so removeCallbacks in onMessage never
    // cancels this delay.
    new Handler().postDelayed (new Runnable () {
      @Override
      public void run () {
        animateTilesIn ();
      }
    }, 1000);
  }

  protected void animateTilesIn() {
    // The second argument steps by 250 per view, so the carousel, slots, high-roller, table-games
    // and tournaments views start in that order, each with 250 as the third argument.
    AnimationHelper.applyBubbleAnimation (mAdvertCarousel,0, 250);
    AnimationHelper.applyBubbleAnimation (mSlotsItem,250, 250);
    AnimationHelper.applyBubbleAnimation (mHighRollerItem,500, 250);
    AnimationHelper.applyBubbleAnimation (mTableGamesItem,750, 250);
    AnimationHelper.applyBubbleAnimation (mTournamentsItem,1000, 250);
  }


  /**
   * Each tile handler plays the click sound and hands the choice to the host's navigation
   * interface; the binding classes call these through debouncing listeners.
   */
  @OnClick (R.id.lobby_high_limit_room_button)
  public void onVIPGamesClicked () {
    App.getInstance().gameSound.playClick();
    mNavigation.onLoadVIP ();
  }


  @OnClick (R.id.lobby_slots_button)
  public void onSlotsButtonClicked () {
    App.getInstance().gameSound.playClick();
    mNavigation.onLoadSlots ();
  }


  @OnClick (R.id.lobby_table_games_button)
  public void onTableGamesClicked () {
      App.getInstance().gameSound.playClick();
    mNavigation.onLoadTableGames();
  }


  @OnClick (R.id.lobby_tournaments_button)
  public void onTournamentsClicked () {
    App.getInstance().gameSound.playClick();
    mNavigation.onLoadTournaments ();
  }

  @Subscribe
  public void onMessage (SideBarButtonEvent _event) {
      switch (_event.getEventType()) {
        case TYPE_REWARDS:
          break;
        case TYPE_VIP:
          break;
        case TYPE_PROMOTIONS:
          break;
        case TYPE_PERFORMANCE:
          break;
        case TYPE_MESSAGES:
          break;
        case TYPE_PROFILE:
          break;
        case TYPE_SUPPORT:
          break;
      }

      // Whatever the event type, an active coin sale hides the banner at once; the pending delayed
      // hide is cancelled first so it does not run a second time.
      if (App.getInstance().bbeClient.getAppDataManager ().isCoinSaleOn ()) {
          if (runnable != null) {
              handler.removeCallbacks(runnable);
          }

          toggleSaleFlag(false);
      }
  }

  @Subscribe
  public void onMessage (DebugPanelEvent _event) {
      switch (_event.getEventType()) {
          case SHOW_SALE_BANNER:
              // Shows the banner and schedules its hide even when no coin sale is on.
              initSaleDebug ();
              break;
      }
  }

  protected void initAds () {
    App.getInstance().bbeClient.getNews ( new Response.Listener<ArrayList<News>> () {
      @Override
      public void onResponse (ArrayList<News> _response) {
        // A detached fragment has no child fragment manager for the carousel.
        if (!isAdded()) return;
        // Arrays are sized from the response, so an empty news list gives the carousel an empty
        // array; items keep their response order.
        String[] imageURLs = new String[_response.size()];
        News[] newsArray = new News[_response.size()];
        for (int i= 0 ; i < _response.size(); i++){
            imageURLs[i]= (_response.get(i).getImageUrl());
            newsArray[i]= _response.get(i);
        }

        mAdvertCarousel.setData(getChildFragmentManager(), newsArray, 3000);
      }
    });
  }

  protected void initSale(){
      boolean saleOn = false;

      saleOn = App.getInstance ().bbeClient.getAppDataManager ().isCoinSaleOn ();

      // With a sale, the banner shows and a hide is scheduled 5000 ms later; without one, GONE
      // removes the banner from the layout altogether.
      if (saleOn) {
          toggleSaleFlag(true);

          runnable = new Runnable() {
              @Override
              public void run() {
                  toggleSaleFlag(false);
              }
          };

          handler.postDelayed(runnable, 5000);
      }else{
          mSaleBanner.setVisibility(View.GONE );
      }
  }

    protected void initSaleDebug(){
        toggleSaleFlag(true);

        runnable = new Runnable() {
            @Override
            public void run() {
                toggleSaleFlag(false);
            }
        };

        handler.postDelayed(runnable, 5000);
    }

  /**
   * Showing only sets the view visible. Hiding also passes false to updateCoinSale before the
   * one-second fade.
   */
  protected void toggleSaleFlag(boolean _visible){
    if(_visible){
      mSaleBanner.setVisibility(View.VISIBLE);
    }
    else{
        App.getInstance().bbeClient.getAppDataManager().updateCoinSale(_visible);
        fadeOutSaleFlag ();
    }
  }

  protected void fadeOutSaleFlag(){
      AnimationHelper.fadeOutAnimation (mSaleBanner, 0, 1000);
  }

  protected void checkForDTSs(){
    App.getInstance ().bbeClient.getDynamicSales ();
  }

    /**
     * Last step of the chain when there is neither a bonus nor a message. mUIControl is looked up
     * again if still null, and the method returns when there is no activity.
     */
    protected void updateUpdate(){
        if( mUIControl == null ){
            try{
                mUIControl = (LobbyUIInterface)getActivity();
            }catch(Exception e){
                return;
            }
        }

        if( mUIControl == null ){
            return;
        }

        // The optional flag is checked first, so showUpgrade(false) wins if both flags are set;
        // the rating prompt is set up only when neither is set.
        if ( App.getInstance().bbeClient.getAppDataManager().isUpdateOptional()) {
            mUIControl.showUpgrade(false);
        } else if ( App.getInstance().bbeClient.getAppDataManager().isUpdateRequired()) {
            mUIControl.showUpgrade(true);
        } else {
            displayRateApp();
        }
    }

    protected void updateDailyBonus() {
        if (mDailyBonusInProgress.get()) {
            return;
        }

        mDailyBonusInProgress.set(true);

        // A bonus already held by the app data manager opens the bonus screen with no request;
        // otherwise the server is asked whether one is available.
        if (App.getInstance().bbeClient.getAppDataManager().getDailyBonus() != null) {
            showDailyBonusActivity(App.getInstance().bbeClient.getAppDataManager().getDailyBonus());
        } else {
            App.getInstance().bbeClient.checkDailyBonus(new BBEGenericCallbackWithResult<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    // True fetches the bonus. False loads leaderboard data and then shows one
                    // stored general message, or falls through to updateUpdate when none is
                    // queued.
                    if (result) {
                        getDailyBonus();
                    } else {
                        LeaderboardsHelper.getInstance().getLeaderboardsData();
                        GeneralMessage message = App.getInstance().sharedPreferences.retrieveNextGeneralMessage();
                        if (message != null) {
                            // Only type "referral" gets the reward dialog; every other type
                            // becomes a plain alert.
                            if (message.type.contentEquals("referral")) {
                                showGeneralMessageReferrerReward(message);
                            } else {
                                showGeneralMessage(message.message, message.rewards);
                            }
                        } else {
                            updateUpdate();
                        }
                    }
                }

                // Both failure paths only log, and mDailyBonusInProgress stays set until onStop.
                @Override
                public void onError() {
                    Log.d("Foxwoods", "LobbyFragmentBase: An error occurred in checkDailyBonus");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Foxwoods", "checking for daily bonus failed");
                }
            });
        }
    }

    protected void updateBoosts() {
        // Both callbacks are empty, so completion and failure of the refresh are ignored here.
        App.getInstance().bbeClient.refreshBoosts(new BBEGenericCallback() {
            @Override
            public void onComplete() {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }


    private void displayRateApp() {

      try{

        // Configures the rating library on the current activity and calls monitor(); any exception
        // from the chain is caught, so a missing activity cannot break the bonus chain.
        AppRate.with (App.getInstance ().getCurrentActivity ())
          .setInstallDays (1)
          .setLaunchTimes (10)
          .setRemindInterval (2)
          .setShowLaterButton (true)
          .setDebug (false)
          .setOnClickButtonListener (new OnClickButtonListener () { // callback listener.
            @Override
            public void onClickButton (int which) {
            }
          })
          .monitor ();
      }catch(Exception e){
        Log.d ("Foxwoods", "No current activity yet, ignoring");
      }
    }

    private void showGeneralMessageReferrerReward(GeneralMessage message) {
        // Returns quietly once detached; the host must be a LobbyActivity for the cast to succeed.
        LobbyActivity activity = (LobbyActivity) getActivity();
        if (activity == null) {
            return;
        }

        activity.showDialog(new ReferrerRewardMessageDialog(getContext(), message));
    }

    private void showGeneralMessage(String title, LinkedList<Reward> rewards) {
        AlertDialog.Builder builder;
        // API 21 and later get the Material alert theme; older devices use the default dialog
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getContext());
        }

        String body = "";
        // Each reward adds one line and a blank line. For example, rewards of 500 coins and 20
        // loyalty give "500 coins", then the loyalty points name after 20. An empty list leaves
        // the body empty.
        for (Reward reward : rewards) {
            // Any currency other than "loyalty" is labelled coins.
            String currencyName = reward.currency.contentEquals("loyalty") ?
                    getString(R.string.loyalty_points_name) : "coins";
            body += reward.amount + " " + currencyName + "\n\n";
        }
        builder.setTitle(title)
                .setMessage(body)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    private void getDailyBonus () {
        Log.d("Foxwoods", "Getting daily bonus");
        // On success it opens the bonus screen; onError does nothing, and a Volley failure is only
        // logged.
        App.getInstance().bbeClient.getDailyBonusFromServer(new BBEGenericCallbackWithResult<DailyBonus>() {
            @Override
            public void onResult(DailyBonus dailyBonus) {
                showDailyBonusActivity(dailyBonus);
            }

            @Override
            public void onError() {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Foxwoods", "checking for daily bonus failed");
            }
        });
    }

    /**
     * Stores the bonus in the app data manager, then starts ReturnBonusActivity from the current
     * activity. If either step throws and the lobby layout exists, it retries one second after the
     * next layout pass, and each later failure schedules another attempt the same way. With no
     * layout it opens SplashActivity from the base context instead.
     */
    private void showDailyBonusActivity(final DailyBonus dailyBonus) {
        try {
            App.getInstance().bbeClient.getAppDataManager().updateDailyBonus(dailyBonus);

            startActivity (new Intent(App.getInstance ().getCurrentActivity(), ReturnBonusActivity.class));
        } catch (Exception exception) {
            if (mMainLobbyLayout != null) {
                // retry once the layout is ready
                mMainLobbyLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removed first so each failure schedules exactly one retry.
                                mMainLobbyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                mMainLobbyLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDailyBonusActivity(dailyBonus);
                                    }
                                } , 1000);
                            }
                        });
            } else {
                startActivity (new Intent(App.getInstance ().getBaseContext(), SplashActivity.class));
            }

            Log.e("Foxwoods", "LobbyFragmentBase: error when trying to display bonus activity: " + exception.toString());
        }
    }
}
