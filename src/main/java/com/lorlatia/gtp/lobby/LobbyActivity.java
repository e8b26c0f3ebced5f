/*
 * Runs the casino lobby screen: it builds the top bar (coin and loyalty balances, level widget,
 * boost badges, challenge widget) and owns one fragment container. Home, game rooms, stores, inbox
 * and games replace each other in that container on a shared back stack. Most input arrives as
 * EventBus events (sidebar buttons, generic UI requests, DTS countdown, VIP state, debug panel),
 * and the onMessage handlers turn them into the show and load methods below. The bus subscription
 * and the AppDataManager and QuestTracker listeners are attached in onResume's normal path and
 * removed in onPause, so server-driven balance, XP, level-up and quest updates reach the top bar
 * only while the lobby is resumed. Games are pushed under the back-stack name "in_game", which
 * launchGame and clearFragmentBackStack look for when deciding what to pop. A fling toggles a
 * debug panel whose buttons post DebugPanelEvents that feed built-in sample data into the same
 * dialogs and screens.
 */
package com.lorlatia.gtp.lobby;

import android.animation.ObjectAnimator;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazon.device.iap.PurchasingService;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.lorlatia.foxwoods.common.dialogs.LevelUpDialog;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.foxwoods.common.widgets.LevelWidget;
import com.lorlatia.foxwoods.lobby.LobbyFragment;
import com.lorlatia.foxwoods.quests.QuestRewardDialog;
import com.lorlatia.foxwoods.quests.QuestsFragment;
import com.lorlatia.foxwoods.returnbonus.ReturnBonusFragment;
import com.lorlatia.foxwoods.rewards.RewardsFragment;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.amazon.AmazonPurchaseHelper;
import com.lorlatia.gtp.amazon.AmazonPurchasingListener;
import com.lorlatia.gtp.challenges.ChallengeInfoDialog;
import com.lorlatia.gtp.challenges.ChallengeWidget;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.PopupMenuAdapter;
import com.lorlatia.gtp.common.PurchaseInterface;
import com.lorlatia.gtp.common.TrackedAppCompatActivity;
import com.lorlatia.gtp.common.cashcenter.CashCenterFragment;
import com.lorlatia.gtp.common.data.AppDataManager;
import com.lorlatia.gtp.common.data.QuestTracker;
import com.lorlatia.gtp.common.data.SharedPreferences;
import com.lorlatia.gtp.common.dialogs.BonusLinkDialog;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.common.dialogs.LevelUpDialogBase;
import com.lorlatia.gtp.common.dialogs.UpgradeDialog;
import com.lorlatia.gtp.common.dialogs.WelcomeNewsDialog;
import com.lorlatia.gtp.common.kyc.KYCExtraInfoFragment;
import com.lorlatia.gtp.common.kyc.KYCFragment;
import com.lorlatia.gtp.common.models.CurrencyPackage;
import com.lorlatia.gtp.common.models.DTSOffering;
import com.lorlatia.gtp.common.models.DailyBonus;
import com.lorlatia.gtp.common.models.DailyBonusSpinItem;
import com.lorlatia.gtp.common.models.DailyBonusSpinItems;
import com.lorlatia.gtp.common.models.DynamicTriggeredSale;
import com.lorlatia.gtp.common.models.DynamicTriggeredSales;
import com.lorlatia.gtp.common.models.Game;
import com.lorlatia.gtp.common.models.InboxMessageDetails;
import com.lorlatia.gtp.common.models.InitApp;
import com.lorlatia.gtp.common.models.LevelUp;
import com.lorlatia.gtp.common.models.LoginStreakDayItem;
import com.lorlatia.gtp.common.models.LoginStreakDayItems;
import com.lorlatia.gtp.common.models.LoginStreakReward;
import com.lorlatia.gtp.common.models.MessageReward;
import com.lorlatia.gtp.common.models.PlayerTournament;
import com.lorlatia.gtp.common.models.QuestReward;
import com.lorlatia.gtp.common.models.QuestTaskProgress;
import com.lorlatia.gtp.common.models.Tournament;
import com.lorlatia.gtp.common.models.User;
import com.lorlatia.gtp.common.models.UserState;
import com.lorlatia.gtp.common.models.WelcomeNews;
import com.lorlatia.gtp.common.models.XP;
import com.lorlatia.gtp.common.util.AlarmReceiver;
import com.lorlatia.gtp.common.util.AnimationHelper;
import com.lorlatia.gtp.common.util.ArcTranslateAnimation;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.DTSEvent;
import com.lorlatia.gtp.common.util.DebugPanelEvent;
import com.lorlatia.gtp.common.util.BitmapHelper;
import com.lorlatia.gtp.common.util.FacebookHelper;
import com.lorlatia.gtp.common.util.FeatureMatrix;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.LeaderboardsHelper;
import com.lorlatia.gtp.common.util.LoyaltyCardEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.NotificationUtils;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;
import com.lorlatia.gtp.common.util.SideBarButtonEvent;
import com.lorlatia.gtp.common.util.VipIconEvent;
import com.lorlatia.gtp.common.util.appsflyer.AppsFlyerHelper;
import com.lorlatia.gtp.common.util.billing.BBEPurchaseHelper;
import com.lorlatia.gtp.common.util.ftue.FTUEManager;
import com.lorlatia.gtp.common.widgets.BoostBadgesWidget;
import com.lorlatia.gtp.common.widgets.BoostBadgesWidgetInterface;
import com.lorlatia.gtp.common.widgets.DTSButton;
import com.lorlatia.gtp.common.widgets.DTSWidget;
import com.lorlatia.gtp.common.widgets.MagicalImageLayout;
import com.lorlatia.gtp.common.widgets.PaTaCFragment;
import com.lorlatia.gtp.common.widgets.TopBarTooltip;
import com.lorlatia.gtp.common.widgets.TumbleCoin;
import com.lorlatia.gtp.common.widgets.WaitSpinner;
import com.lorlatia.gtp.favourites.FavouritesFragment;
import com.lorlatia.gtp.leaderboards.LeaderboardPendingPlayerReward;
import com.lorlatia.gtp.leaderboards.LeaderboardPendingPlayerRewards;
import com.lorlatia.gtp.leaderboards.LeaderboardReward;
import com.lorlatia.gtp.leaderboards.Leaderboards;
import com.lorlatia.gtp.leaderboards.LeaderboardsFragment;
import com.lorlatia.gtp.lobby.facebook.FacebookLoginActivity;
import com.lorlatia.gtp.lobby.gameroom.GameFragment;
import com.lorlatia.gtp.lobby.gameroom.GameRoomFragment;
import com.lorlatia.gtp.lobby.gameroom.providers.DeckOfDiceProvider;
import com.lorlatia.gtp.lobby.sidebar.SideBarButton;
import com.lorlatia.gtp.lobby.sidebar.SideBarNavigation;
import com.lorlatia.gtp.messageinbox.MessageInboxFragment;
import com.lorlatia.gtp.messageinbox.inbox.InboxAdapter;
import com.lorlatia.gtp.messageinbox.inbox.InboxFragment;
import com.lorlatia.gtp.quests.QuestRewardDialogBase;
import com.lorlatia.gtp.returnbonus.ReturnBonusActivity;
import com.lorlatia.gtp.settings.KYCActivity;
import com.lorlatia.gtp.settings.LoyaltyCardActivity;
import com.lorlatia.gtp.tournaments.TournamentDetailsDialog;
import com.lorlatia.gtp.tournaments.TournamentDoneDialog;
import com.lorlatia.gtp.tournaments.TournamentHistoryDialog;
import com.lorlatia.gtp.tournaments.TournamentListFragment;
import com.lorlatia.resone.common.dialogs.CoinBoostDialog;
import com.lorlatia.resone.common.dialogs.LowBalanceDialog;
import com.lorlatia.resone.common.dialogs.OutOfCoinsDialog;
import com.lorlatia.resone.common.dialogs.PromoCodeDialog;
import com.lorlatia.resone.common.settings.SettingsFragment;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.plattysoft.leonids.ParticleSystem;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.support.SupportActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LobbyActivity extends TrackedAppCompatActivity implements LobbyNavigationInterface,
    LobbyUIInterface, LobbySidebarNavigationInterface, PurchaseInterface, BoostBadgesWidgetInterface,
        InboxFragment.OnShowMsgDetailsListener {

  @BindView(R.id.lobby_coordinator_layout) protected CoordinatorLayout mCoordinatorLayout;

  @BindView(R.id.lobby_background_layout) protected MagicalImageLayout mLobbyBackgroundLayout;

  @BindView(R.id.lobby_sidebar_navigation) public SideBarNavigation mSidebar;

  @BindView(R.id.top_menu_linear_layout) protected LinearLayout topMenuLayout;

  protected ImageView mVipIconImage;

  TextView mCoinBalance;
  /**
   * Raw coin balance behind the formatted text in mCoinBalance. A value of 0 means nothing has
   * been shown yet, and setBalanceWithoutSuffix then writes the first balance directly instead of
   * animating up from 0. displayFullBalance also reads it for the coin tooltip.
   */
  private long mCoinBalanceValue;

  protected ImageView mCoinBalanceIcon;

  protected ImageView mLoyaltyIcon;
  TextView mLoyaltyPoints;
  /**
   * Raw loyalty balance read by displayFullBalance for the loyalty tooltip. Only
   * setBalanceWithSuffix writes it, so it keeps its old value when setBalanceWithoutSuffix updates
   * the loyalty text.
   */
  private long mLoyaltyPointsValue;

  protected ConstraintLayout mLevelWidgetPlaceHolder;
  protected LevelWidget mLevelWidget;
  protected TextView mLevelLabel;
  /**
   * Level from the last user-state update. onLevelUp asks the server to apply mCurrentLevel + 1,
   * so a level-up that arrives before any state update requests level 1.
   */
  private int mCurrentLevel;
  /**
   * Home button container. It starts hidden, is shown by every fragment load and is hidden again
   * after the back stack is cleared.
   */
  protected RelativeLayout mLobbyHomeButton;

  // Debug Panel
  @BindView(R.id.debug_panel)
  protected RelativeLayout mDebugPanel;

  @BindView(R.id.wait_spinner)
  protected WaitSpinner mWaitSpinner;

  @BindView(R.id.lobby_main_layout)
  protected RelativeLayout mLobbyMainLayout;
  /**
   * Tag of the LobbyFragment home screen. displayWelcomeNewsDialogs shows news only while the
   * fragment with this tag is visible, and the KYC debug fragments use it as their back-stack
   * name.
   */
  private final String HOME_FRAGMENT_TAG = "HOME_FRAGMENT_TAG";
  private final String PATAC_FRAGMENT_TAG = "PATAC_FRAGMENT_TAG";
  private final String KEXFO_FRAGMENT_TAG = "KEXFO_FRAGMENT_TAG";
  private final String KYC_FRAGMENT_TAG = "KYC_FRAGMENT_TAG";

  private FragmentManager mFragmentManager;

  /**
   * Activity-side copy of the interaction lock. enableAllButtons and disableAllButtons keep it in
   * step with App.mDisableInteractions, and while it is true onBuyClicked does nothing.
   */
  private boolean mDisableInteractions = false;

  private Context mCtx;

  /**
   * Billing helpers, set through the PurchaseInterface setters or created by the getter overloads
   * that take SKUs and a listener. onActivityResult hands request code 10001 to the Google helper.
   */
  private BBEPurchaseHelper mGooglePurchaseHelper;
  private AmazonPurchaseHelper mAmazonPurchaseHelper;

  /**
   * Delay in milliseconds before the spinning-star and coin-throw animations begin; both use it,
   * so the stars and coins start together.
   */
  private final long startAnimOffset = 750L;
  private final long maxAnimDuration = 2500L;

  private AudioManager audioManager;
  private AudioManager.OnAudioFocusChangeListener mAudioFocusListener;

  private DynamicTriggeredSale mActiveDts;
  private String mActivePurchaseSku;
  private CurrencyPackage mActivePurchaseItem;

  /**
   * Tick length of the DTS countdown in milliseconds; each tick posts one DTSEvent carrying the
   * time left.
   */
  private long mDTSTimerInterval = 1000;
  /**
   * Milliseconds left on the running DTS countdown. Zero means no countdown is running, and that
   * is the only state in which dynamicTriggeredSalesAvailable starts a new one.
   */
  private long mDTSTimerRemaining = 0;
  private CountDownTimer mDTSCountDownTimer;

  /**
   * Keeps showUpgrade to one upgrade dialog at a time; the dialog's accept and decline handlers
   * clear it.
   */
  private boolean mUpgradeMessageDisplayed;

  /**
   * Set when a level-up is handled and cleared 10 s later by a delayed runnable. Repeated
   * onLevelUp callbacks in that window cause no second server call or widget animation.
   */
  private boolean processingLevelUp;
  // for debug purposes
  private boolean mDebugMenuIsVisible;
  /**
   * Receives touches that reach the activity itself and passes them to MyGestureListener, whose
   * fling handler toggles the debug panel.
   */
  private GestureDetectorCompat mDetector;

  protected BoostBadgesWidget mBoostBadgesWidget;

  protected ChallengeWidget challengeWidget;

  /**
   * Pools of hidden star images for the challenge animations: 20 particles and 7 sparkles.
   * addChallengeParticlesImages creates them once and adds them to the main layout.
   */
  private ArrayList<ImageView> challengeParticles;
  private ArrayList<ImageView> challengeSparkles;
  private ImageView challengeRaysImage;
  private ImageView challengeSmallStar;
  private ImageView challengeBigStar;

  protected TopBarTooltip challengeTooltip;
  @BindView(R.id.balance_tooltip)
  protected TopBarTooltip mBalanceTooltip;
  /**
   * True from the moment a balance tooltip appears until 2 s later, so another request in between
   * does not restart it.
   */
  private boolean balanceTooltipIsShowing = false;

  protected View mInboxMsgDetailsView;
  protected View mInboxMsgDetailsViewTablet;
  protected TextView mMsgDetailsTitle;
  protected TextView mMsgDetailsSubtitle;
  protected TextView mMsgDetailsBody;
  protected Button mMsgDetailsActionButton;
  protected ImageView mMsgDetailsCloseButton;
  protected Button mMsgDetailsCollectButton;

  private InboxMessageDetails mInboxMessageDetails;
  /**
   * Id of the inbox message whose details are open. It is reset to empty on close, which makes
   * messageCollectClicked do nothing until another message is opened.
   */
  private String mCurrentMessageId = "";
  private String mCurrentMessageType = "";
  private String mCurrentMessageAction = "";
  private InboxAdapter.OnMsgDetailCollectClicked msgDetailCollectButtonClicked;
  /**
   * List position of the open message. It is passed back to the inbox adapter after a successful
   * collect and set to -1 when the details view closes.
   */
  private int mCurrentMessageViewPosition;

  private AlertDialog mConfirmDialog;

  private ListPopupWindow mMenuPopup;

  private String bonusLinkRedeemMessage;
  /**
   * Success flag handed to every BonusLinkDialog. It is taken from the boolean payload of
   * SHOW_LOBBY_DIALOGS just before the dialogs are built.
   */
  private boolean bonusLinkSuccessMessage;
  private boolean bonusRedeemed = false;

  /**
   * The 20 TumbleCoins created by setUpCoinSplash; every throwASplashOfCoins call reuses them.
   */
  private ArrayList<TumbleCoin> splashCoins;
  /**
   * Last coin-boost dialog built by showCoinBoostDialog. It stays null until then, so
   * updateCoinBoostDialog needs showCoinBoostDialog to have run first.
   */
  private CoinBoostDialog mCoinBoostDialog;

  private HashSet<Integer> mSelectedProperties;
  private HashSet<Integer> mSelectedCategories;
  /**
   * Tournament flag. Tournament launches set it, and NOTIFY_IS_PLAYER_IN_TOURNAMENT events
   * overwrite it with their payload.
   */
  private boolean inTournament;
  /**
   * Makes the landing page in loadInitialFragment act at most once per activity instance, in
   * addition to AppDataManager clearing its stored value.
   */
  private boolean mGotoLandingPageProcessed;

  /*
   * This code is executed when the Activity starts
   **/
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // AppCenter is started on the application of whatever activity the lifecycle tracker reports
    // as current. Any exception is logged and startup continues without it.
    try {
      AppCenter.start(ActivityLifecycleTracker.getCurrentActivity().getApplication(), "YOUR_APPCENTER_APP_SECRET",
              Analytics.class, Crashes.class);
    } catch (Exception e) {
      Log.d("CasinoLobby", "SplashActivity: error initializing AppCenter" + e.toString());
    }

    // Store context reference
    mCtx = this;

    // Zero balances mark the top bar as unfilled, so the first user-state update writes the
    // balance text instead of animating from 0.
    mCoinBalanceValue = 0;
    mLoyaltyPointsValue = 0;

    bonusLinkRedeemMessage = "";
    bonusLinkSuccessMessage = false;

    // Create notification channels for push notification
    NotificationUtils notificationUtils = new NotificationUtils(mCtx);

    setContentView(R.layout.activity_lobby);

    // Binding has to come after setContentView so the annotated views and the debug @OnClick
    // handlers can be found in the inflated layout.
    ButterKnife.bind(this);

    // The DTS widget is a shared instance that may still be attached to an earlier screen. A view
    // can have only one parent, so it is detached here before anything adds it again; any error is
    // ignored.
    final DTSWidget widget = DTSButton.getInstance(mCtx);
    try {
      if (widget.getParent() != null) {
        ((ViewGroup) widget.getParent()).removeView(widget);
      }
    } catch (Exception e) {
    }

    View topMenuView;
    // Tablets and phones get different top-bar layouts. Either one is inserted at index 0 of
    // topMenuLayout, and all the top-bar views below are looked up inside it.
    if (App.isTablet(mCtx)) {
      topMenuView = getLayoutInflater().inflate(R.layout.view_lobby_top_menu_layout_tablet, null);
      topMenuLayout.addView(topMenuView, 0);
    } else {
      topMenuView = getLayoutInflater().inflate(R.layout.view_lobby_top_menu_layout, null);
      topMenuLayout.addView(topMenuView, 0);
    }

    mLevelWidgetPlaceHolder = topMenuView.findViewById(R.id.level_widget_placeholder);
    mBoostBadgesWidget = topMenuView.findViewById(R.id.boost_badges_widget);
    challengeWidget = topMenuView.findViewById(R.id.challenge_widget);

    mCoinBalance = topMenuView.findViewById(R.id.lobby_coin_balance_text);
    mCoinBalanceIcon = topMenuView.findViewById(R.id.lobby_coin_balance_icon);

    mLoyaltyIcon = topMenuView.findViewById(R.id.lobby_loyalty_image);
    mLoyaltyPoints = topMenuView.findViewById(R.id.lobby_loyalty_points_text);
    mVipIconImage = topMenuView.findViewById(R.id.vip_icon);

    mLevelWidgetPlaceHolder.setOnClickListener(levelWidgetContainerClicked);
    mCoinBalance.setOnClickListener(coinBalanceTextListener);
    mCoinBalanceIcon.setOnClickListener(coinBalanceListener);
    mLoyaltyIcon.setOnClickListener(loyaltyIconListener);
    mLoyaltyPoints.setOnClickListener(loyaltyBalanceTextListener);

    // With the reward-center tutorial feature on, the loyalty icon shows a lock while
    // AppDataManager reports the reward center locked. An UNLOCK_REWARDS_CENTER event later swaps
    // in the loyalty icon. Errors leave the icon from the layout.
    if (FeatureMatrix.getInstance().featureEnabled("reward_center_ftue_enabled")) {
      try {
        boolean rewardsLocked = App.getInstance().bbeClient.getAppDataManager().getRewardCenterIsLock();
        if (rewardsLocked) {
          mLoyaltyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ui_lock_icon));
        } else {
          mLoyaltyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ui_loyalty_icon));
        }
      } catch (Exception e) {
      }
    }

    FeatureMatrix.getInstance().featureEnabled("split_dts");

    mLobbyHomeButton = topMenuView.findViewById(R.id.lobby_home_button);
    mLobbyHomeButton.setOnClickListener(homeButtonClicked);

    // Init FragmentManager
    mFragmentManager = getSupportFragmentManager();

    PropertySwitcherHelper.GetDrawableResourceID("bg_lobby_169");

    // A server-supplied background name is appended to the game-rooms image base URL, with the
    // bundled lobbybg as the fallback image. A missing or empty name uses the property's own
    // lobbybg resource. onResume repeats this choice.
    if (App.getInstance().bbeClient.getAppDataManager().getLobbyBackgroundImage() != null
            && !App.getInstance().bbeClient.getAppDataManager().getLobbyBackgroundImage().isEmpty()) {
      setBackgroundWithURL(App.getInstance().bbeClient.URLS.GAME_ROOMS_IMAGE_URL + App.getInstance().bbeClient.getAppDataManager().getLobbyBackgroundImage(), R.drawable.lobbybg, 0);
    } else {
      int resourceId = PropertySwitcherHelper.GetDrawableResourceID("lobbybg");
      mLobbyBackgroundLayout.setImage(resourceId, 0);
    }

    // Lobby music follows audio focus: losing focus stops it, regaining focus restarts it, and
    // other focus changes are only logged. If the settings can't be read, sound effects stay off.
    audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    boolean sfxEnabled = false;
    try {
      sfxEnabled = App.getInstance().bbeClient.getAppDataManager().getSettings().sfxEnabled();
      mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
          switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
              Log.d("CasinoLobby", "LobbyActivity: audio focus lost");
              App.getInstance().gameSound.stopLobbyMusic();
              break;
            case AudioManager.AUDIOFOCUS_GAIN:
              App.getInstance().gameSound.playLobbyMusic();
              break;
            default:
              Log.d("CasinoLobby", "LobbyActivity: audio focus event: " + focusChange);
              break;
          }
        }
      };
      audioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    } catch (Exception e) {
    }
    App.getInstance().gameSound.enableSounds(sfxEnabled);


    mDetector = new GestureDetectorCompat(this,new MyGestureListener());

    // Order matters here. The coin pool is built first, then the back stack is emptied and the
    // home fragment committed, and only after that is the launch intent handled, so a deep link
    // acts on top of the home screen.
    setUpCoinSplash();

    clearFragmentBackStack();

    loadInitialFragment();

    setTopMenuBackground();

    setUpDebugPanel();

    hideWaitSpinner();

    handleIntent(getIntent());

    // add level widget
    mLevelWidget = new LevelWidget(mCtx);
    // ConstraintSet links views by id, so the level widget, created in code, needs a generated id
    // before it is pinned to the placeholder's end, top and bottom.
    mLevelWidget.setId(View.generateViewId());
    mLevelWidgetPlaceHolder.addView(mLevelWidget);

    ConstraintSet set = new ConstraintSet();
    set.clone(mLevelWidgetPlaceHolder);
    set.connect(mLevelWidget.getId(), ConstraintSet.END, mLevelWidgetPlaceHolder.getId(), ConstraintSet.END, 0);
    set.connect(mLevelWidget.getId(), ConstraintSet.TOP, mLevelWidgetPlaceHolder.getId(), ConstraintSet.TOP, 0);
    set.connect(mLevelWidget.getId(), ConstraintSet.BOTTOM, mLevelWidgetPlaceHolder.getId(), ConstraintSet.BOTTOM, 0);
    set.applyTo(mLevelWidgetPlaceHolder);

    mLevelLabel = findViewById(R.id.level_label);
    mLevelWidget.showLevelNumberOnly();

    // Challenge particles, glow images and the tooltip are created once here and stay hidden in
    // the main layout until an animation uses them.
    challengeParticles = new ArrayList<>();
    challengeSparkles = new ArrayList<>();
    addChallengeParticlesImages();

    challengeRaysImage = new ImageView(mCtx);
    challengeSmallStar = new ImageView(mCtx);
    challengeBigStar = new ImageView(mCtx);
    setImagesForChallengeGlowAnimation();
    createChallengeTooltip();

    try {
      // The VIP icon is shown only when the player status equals "vip". Any exception while
      // reading the user hides it.
      if (App.getInstance().bbeClient.getAppDataManager().getUser().getPlayerStatus().equals("vip")) {
        mVipIconImage.setVisibility(RelativeLayout.VISIBLE);
      } else {
        mVipIconImage.setVisibility(RelativeLayout.GONE);
      }
    } catch (Exception ex) {
      mVipIconImage.setVisibility(RelativeLayout.GONE);
    }

    // The home button starts hidden. Each fragment load shows it, and clearing the back stack
    // hides it again.
    mLobbyHomeButton.setVisibility(View.GONE);
  }

  public void setInTournament(boolean inTournament) {
    this.inTournament = inTournament;
  }

  /**
   * Builds the challenge tooltip, reusing an existing instance, with a 500 by 200 box and text
   * size 20 on tablets or 14 on phones. It is added hidden to the main layout.
   */
  private void createChallengeTooltip() {
    if (challengeTooltip == null) {
      challengeTooltip = new TopBarTooltip(mCtx);
    }

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    challengeTooltip.setTooltipBoxSize(500, 200);
    if (App.isTablet(mCtx)) {
      challengeTooltip.setTooltipTextSize(20);
    } else {
      challengeTooltip.setTooltipTextSize(14);
    }
    challengeTooltip.setVisibility(View.GONE);
    challengeTooltip.setLayoutParams(params);
    mLobbyMainLayout.addView(challengeTooltip);
  }

  /**
   * Adds 20 particle stars of 100 by 100 and 7 sparkle stars of 30 by 30 to the main layout, all
   * hidden, and records them in the two pools. Each group shares a single LayoutParams object.
   */
  private void addChallengeParticlesImages() {
    if (challengeParticles == null) {
      challengeParticles = new ArrayList<>();
    }
    RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.width = 100;
    params.height = 100;

    RelativeLayout mainCL = findViewById(R.id.lobby_main_layout);

    for (int stars = 0; stars < 20; stars++) {
      ImageView particleStar = new ImageView(mCtx);
      particleStar.setVisibility(View.GONE);
      particleStar.setLayoutParams(params);
      particleStar.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.ui_challenges_default_particle_image));
      challengeParticles.add(particleStar);
      mainCL.addView(particleStar);
    }

    RelativeLayout.LayoutParams sparkleStarParam =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    sparkleStarParam.width = 30;
    sparkleStarParam.height = 30;

    for (int sparkles = 0; sparkles < 7; sparkles++) {
      ImageView sparkleStar = new ImageView(mCtx);
      sparkleStar.setVisibility(View.GONE);
      sparkleStar.setLayoutParams(sparkleStarParam);
      sparkleStar.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.ui_challenge_small_star));
      challengeSparkles.add(sparkleStar);
      mainCL.addView(sparkleStar);
    }
  }

  /**
   * Sizes the centered glow images: rays 400, small star 50, big star 80. They are added in that
   * order, so the big star draws above the small one and both draw above the rays.
   */
  private void setImagesForChallengeGlowAnimation() {
    if (challengeRaysImage == null) {
      challengeRaysImage = new ImageView(mCtx);
    }
    if (challengeSmallStar == null) {
      challengeSmallStar = new ImageView(mCtx);
    }
    if (challengeBigStar == null) {
      challengeBigStar = new ImageView(mCtx);
    }
    RelativeLayout mainCL = findViewById(R.id.lobby_main_layout);

    RelativeLayout.LayoutParams raysParam =
            new RelativeLayout.LayoutParams(400, 400);
    raysParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    challengeRaysImage.setVisibility(View.GONE);
    challengeRaysImage.setLayoutParams(raysParam);
    challengeRaysImage.setImageDrawable(getResources().getDrawable(R.drawable.ui_challenge_glow));

    RelativeLayout.LayoutParams smallStarParam =
            new RelativeLayout.LayoutParams(50, 50);
    smallStarParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    challengeSmallStar.setVisibility(View.GONE);
    challengeSmallStar.setLayoutParams(smallStarParam);
    challengeSmallStar.setImageDrawable(getResources().getDrawable(R.drawable.ui_challenge_small_star));

    RelativeLayout.LayoutParams bigStarParam =
            new RelativeLayout.LayoutParams(80, 80);
    bigStarParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    challengeBigStar.setVisibility(View.GONE);
    challengeBigStar.setLayoutParams(bigStarParam);
    challengeBigStar.setImageDrawable(getResources().getDrawable(R.drawable.ui_challenge_big_star));

    mainCL.addView(challengeRaysImage);
    mainCL.addView(challengeSmallStar);
    mainCL.addView(challengeBigStar);
  }

  /**
   * Runs when the already-running lobby receives a new intent, so deep links reach a live lobby as
   * well as a new one.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  /**
   * Acts only on ACTION_VIEW intents whose URI has a last path segment, compared
   * case-insensitively. gotostore, rewards, tournament and linkloyaltycard go to doNewsAction.
   * gameid launches the game named in the "game" query parameter. redeempromocode opens the promo
   * dialog with the "code" parameter, or with an empty code. Other segments are ignored.
   */
  private void handleIntent(Intent intent) {
    String action = intent.getAction();
    Uri data = intent.getData();
    if (Intent.ACTION_VIEW.equals(action) && data != null && data.getLastPathSegment() != null) {
      String idToLaunch = data.getLastPathSegment();
      if (idToLaunch.toLowerCase().equals("gotostore") || idToLaunch.toLowerCase().equals("rewards")
              || idToLaunch.toLowerCase().equals("tournament") || idToLaunch.toLowerCase().equals("linkloyaltycard")) {
        doNewsAction(idToLaunch);
      } else if (idToLaunch.toLowerCase().equals("gameid")) {
        // A missing or empty game parameter launches nothing.
        if (data.getQueryParameter("game") != null && !data.getQueryParameter("game").isEmpty()) {
          Game game = new Game();
          game.id = data.getQueryParameter("game");
          launchGame(game);
        }
      } else if (idToLaunch.toLowerCase().equals("redeempromocode")) {
        // The promo dialog opens even without a code; only a non-empty code is pre-filled.
        if (data.getQueryParameter("code") != null && !data.getQueryParameter("code").isEmpty()) {
          showPromoCodeDialogWithCode(data.getQueryParameter("code"));
        } else {
          showPromoCodeDialogWithCode("");
        }
      } else if (idToLaunch.toLowerCase().contains("zendeskurl")) {
        String[] urlParts = idToLaunch.split("|");
        urlParts[1].isEmpty();
      } else if (idToLaunch.toLowerCase().contains("url:")) {
        String[] urlParts = idToLaunch.split(":");
        String urlMod = urlParts[1];
        if (!urlMod.isEmpty()) {
          try {
            String fixedUrl = "https://" + urlMod;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fixedUrl)));
          } catch (Exception e) {
            Log.e("CasinoLobby", "Error loading URL: " + e.toString());
          }
        }
      }
    }
  }

  /**
   * While the coin-store tutorial feature is on, the user hasn't finished the tutorial, step 2
   * isn't complete and no emergency escape is set, the tap is swallowed. In every other case it
   * becomes a home press.
   */
  private View.OnClickListener homeButtonClicked = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (FeatureMatrix.getInstance().featureEnabled("game_coinstore_ftue_enabled") && !App.getInstance().bbeClient.getAppDataManager().hasCompletedFTUE()
              && !FTUEManager.getInstance().isStepComplete(2)
              && !App.getInstance().bbeClient.getAppDataManager().tutorialEmergencyEscape) {
        if (!App.getInstance().bbeClient.getAppDataManager().tutorialEmergencyEscape) {
          App.getInstance().bbeClient.getAppDataManager().tutorialEmergencyEscape = false;
        }
      } else {
        onHomeClicked();
      }
    }
  };

  /**
   * The coin icon and coin text both open the store through the sidebar event path, so during a
   * game they get the same exit confirmation as sidebar buttons.
   */
  private View.OnClickListener coinBalanceListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.SHOW_COIN_STORE_FRAGMENT_FROM_COIN_BALANCE));
    }
  };

  private View.OnClickListener coinBalanceTextListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.SHOW_COIN_STORE_FRAGMENT_FROM_COIN_BALANCE));
    }
  };

  /**
   * The loyalty icon and text open the rewards screen through the same event path, with the same
   * in-game confirmation.
   */
  private View.OnClickListener loyaltyIconListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.SHOW_REWARDS_FRAGMENT));
    }
  };

  private View.OnClickListener loyaltyBalanceTextListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.SHOW_REWARDS_FRAGMENT));
    }
  };

  /**
   * Menu positions map to actions: 0 opens settings, 2 opens gifts, 3 shows a placeholder toast.
   * Any other position only dismisses the popup and plays the click.
   */
  PopupMenuAdapter.ItemClickListener mMenuListener = new PopupMenuAdapter.ItemClickListener() {
    @Override
    public void onItemClicked(int position) {
      mMenuPopup.dismiss();
      App.getInstance().gameSound.playClick();
      switch (position) {
        case 0:
          showSettingsFragment();
          break;
        case 2:
          showGiftsDialog();
          break;
        case 3:
          MessageHelpers.showToastMessage("TODO Help");
          break;
      }
    }
  };

  /**
   * Tapping the level area opens the coin-boost dialog anchored under the XP bar.
   */
  private View.OnClickListener levelWidgetContainerClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      showCoinBoostDialog();
    }
  };

  /**
   * The background comes from the property-specific ui_top_bar_background drawable. onResume calls
   * this again so that a property switch changes it.
   */
  private void setTopMenuBackground() {
    ConstraintLayout topMenuConstraintLayout = findViewById(R.id.lobby_top_menu_layout);
    Drawable topMenuBackground = ContextCompat.getDrawable(mCtx, PropertySwitcherHelper.GetDrawableResourceID("ui_top_bar_background"));
    topMenuConstraintLayout.setBackground(topMenuBackground);
  }

  /**
   * The panel starts hidden and flagged off, so debug events are ignored until a fling toggles the
   * flag.
   */
  private void setUpDebugPanel() {
    mDebugPanel.setVisibility(View.GONE);

    mDebugMenuIsVisible = false;
  }

  /**
   * Each time the window gains focus, bonus-link redemption is attempted 700 ms later.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    if (hasFocus) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          AppsFlyerHelper.getInstance().redeemBonusLink();
        }
      }, 700L);
    }
  }

  /**
   * Shows only the oldest queued bonus-link message and discards the rest of the queue. With a
   * message, the bonus-link chain starts and ends in welcome news. Without one, welcome news is
   * marked active and shown after 1.5 s, unless it is already active or already shown.
   */
  private void displayLobbyDialogs() {
    String bonusLinkMessage = "";
    if (App.getInstance().bbeClient.getAppDataManager().getBonuslinkQueuedMessages() != null &&
            App.getInstance().bbeClient.getAppDataManager().getBonuslinkQueuedMessages().size() > 0) {
      bonusLinkMessage = App.getInstance().bbeClient.getAppDataManager().getBonuslinkQueuedMessages().remove();
      App.getInstance().bbeClient.getAppDataManager().getBonuslinkQueuedMessages().clear();
    }
    Log.d("CasinoLobby", "BONUS LINK displayLobbyDialogs message:" + bonusLinkMessage);
    if (bonusLinkMessage != null && !bonusLinkMessage.isEmpty()) {
      Queue<String> linkMessages = new LinkedList<>();
      linkMessages.add(bonusLinkMessage);
      displayDialogs(linkMessages);
    } else if (!App.getInstance().bbeClient.getAppDataManager().welcomeNewsActive() && !App.getInstance().bbeClient.getAppDataManager().welcomeNewsShown()) {
      App.getInstance().bbeClient.getAppDataManager().setWelcomeNewsActive(true);
      // Give everything some time to settle...
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          displayWelcomeNewsDialogs(App.getInstance().bbeClient.getAppDataManager().getWelcomeNews());
        }
      }, 1500);
    }
  }

  /**
   * The quest-reward check runs only the first time the lobby is shown, guarded by the
   * AppDataManager flag set right after.
   */
  @Override
  public void onResume() {
    if (!App.getInstance().bbeClient.getAppDataManager().hasLobbyBeenShown()) {
      checkForQuestReward();
      App.getInstance().bbeClient.getAppDataManager().setLobbyHasBeenShown();
    }

    if (App.getInstance().bbeClient.getAppDataManager().getLobbyBackgroundImage() != null
            && !App.getInstance().bbeClient.getAppDataManager().getLobbyBackgroundImage().isEmpty()) {
      setBackgroundWithURL(App.getInstance().bbeClient.URLS.GAME_ROOMS_IMAGE_URL + App.getInstance().bbeClient.getAppDataManager().getLobbyBackgroundImage(), R.drawable.lobbybg, 0);
    } else {
      int resourceId = PropertySwitcherHelper.GetDrawableResourceID("lobbybg");
      mLobbyBackgroundLayout.setImage(resourceId, 0);
    }

    super.onResume();

    Log.d("CasinoLobby", "LobbyActivity: in onResume()");

    // Normal path: hide the spinner, unlock interactions, restart music and attach the listeners
    // that onPause removes. Returning from the help screen or from login instead clears both flags
    // and restarts the activity with its original intent.
    if (!App.getInstance().mHelpScreenLast && !App.getInstance().mLoginOrigin) {
      mWaitSpinner.hide();
      mDisableInteractions = false;

      // Resume lobby music
      App.getInstance().gameSound.playLobbyMusic();

      App.getInstance().bbeClient.getAppDataManager().addUserStateListener(mAppDataListener);
      App.getInstance().bbeClient.getAppDataManager().addXPListener(mXPListener);
      App.getInstance().bbeClient.getQuestTracker().addQuestStateListener(mQuestStateListener);

      super.onAttachedToWindow();
      // EventBus throws when an object registers twice, so any existing registration is dropped
      // first and repeated resumes don't fail.
      EventBus.getDefault().unregister(this);
      EventBus.getDefault().register(this);

      // A forced property switch sent by the server opens the switcher only when the user's terms
      // of service haven't changed.
      if (!App.getInstance().bbeClient.getAppDataManager().getUser().isUserTosChanged() &&
              App.getInstance().bbeClient.getAppDataManager().getInitialPropertyInfo() != null &&
              App.getInstance().bbeClient.getAppDataManager().getInitialPropertyInfo().forceSwitchProperty()) {
        showCasinoSwitcher();
      }

      setTopMenuBackground();
    } else {
      // Coming back from the help screen or login: restart the activity
      App.getInstance().mHelpScreenLast = false;
      App.getInstance().mLoginOrigin = false;
      finish();
      startActivity(getIntent());
    }

    // Any countdown from before the pause is cancelled; a new one starts only on the next
    // DEAL_AVAILABLE event.
    if (mDTSCountDownTimer != null) {
      mDTSCountDownTimer.cancel();
      mDTSCountDownTimer = null;
    }

    // When AppDataManager allows it, user state is refreshed from the server 2 s later. The
    // success callback is empty, and a failure is only logged.
    if (App.getInstance().bbeClient.getAppDataManager().canInitApp()) {
      // refresh the user state after a delay
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          App.getInstance().bbeClient.initApp(
                  new Response.Listener<InitApp>() {
                    @Override
                    public void onResponse(InitApp initApp) {
                    }
                  },
                  new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                      Log.e("CasinoLobby", "LobbyActivity: lobby failed to sync user state with AppInit call; user state may be unstable");
                    }
                  }
          );
        }
      }, 2000);
    }

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
      }
    }, 2000);
  }

  @Override
  public void onStart() {
    super.onStart();

    Log.d("CasinoLobby", "start");
  }

  /**
   * Undoes the registrations from onResume's normal path so that no updates reach a paused lobby.
   */
  @Override
  public void onPause() {
    super.onPause();

    // Remove listeners
    App.getInstance().bbeClient.getAppDataManager().removeUserStateListener(mAppDataListener);
    App.getInstance().bbeClient.getAppDataManager().removeXPListener(mXPListener);
    App.getInstance().bbeClient.getQuestTracker().removeQuestStateListener(mQuestStateListener);

    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mAudioFocusListener != null) {
      audioManager.abandonAudioFocus(mAudioFocusListener);
    }
    // The sidebar registers when built and unregisters when it leaves its window, which a lobby that finished before showing never had.
    EventBus.getDefault().unregister(mSidebar);
    // Welcome-news flags are cleared so that a new lobby instance can show the news again.
    App.getInstance().bbeClient.getAppDataManager().setWelcomeNewsShown(false);
    App.getInstance().bbeClient.getAppDataManager().setWelcomeNewsActive(false);
  }

  /**
   * On every stop, welcome news and bonus-link redemption are reset so they are offered again when
   * the lobby comes back.
   */
  @Override
  protected void onStop() {
    super.onStop();
    App.getInstance().bbeClient.getAppDataManager().setWelcomeNewsShown(false);
    App.getInstance().bbeClient.getAppDataManager().setWelcomeNewsActive(false);
    bonusRedeemed = false;
    App.getInstance().bbeClient.getAppDataManager().setRedeemBonusLinkInProgress(false);
  }

  /**
   * Handles sidebar and top-bar navigation requests. SHOW_MSG_NOTIFICATION and
   * RESUBMIT_BUTTON_PRESS are ignored, and so is everything while the exit confirmation is open.
   * During a game, navigation buttons and requests with no button need confirmation; everything
   * else goes straight to processButtonEvent.
   */
  @Subscribe
  public void onMessage(SideBarButtonEvent event) {

    final SideBarButton sbb = event.getOriginator();

    if (event.getEventType().equals(SideBarButtonEvent.SideBarButtonEventType.SHOW_MSG_NOTIFICATION)) {
      return;
    }

    if ((mConfirmDialog != null && mConfirmDialog.isShowing()) || event.getEventType() == SideBarButtonEvent.SideBarButtonEventType.RESUBMIT_BUTTON_PRESS)
      return;

    // Showing or hiding the back button never needs confirmation, even in a game.
    if (App.getInstance().mPlayerIsInGame
            && (sbb == null || sbb.mButtonDetails.mButtonType == SideBarButton.ButtonType.NAVIGATION)) {
      if (event.getEventType() == SideBarButtonEvent.SideBarButtonEventType.BACK_BUTTON_HIDE
              || event.getEventType() == SideBarButtonEvent.SideBarButtonEventType.BACK_BUTTON_SHOW) {
        processButtonEvent(event);
        return;
      }

      // DeckOfDice games control the back button. While it is disabled the request is dropped;
      // while a game is in progress the press is handed to the provider's web view instead of
      // leaving the game.
      if (App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay() != null) {
        if (App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay().provider != null
                && App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay().provider.toLowerCase().contains("deckofdice")) {
          if (!DeckOfDiceProvider.BACK_BUTTON_ENABLED) {
            return;
          } else {
            if (DeckOfDiceProvider.GAME_IN_PROGRESS) {
              // Hand the back button over to the provider while a game is in progress.
              DeckOfDiceProvider.sendBackButtonEventToProvider(App.getInstance().bbeClient.getAppDataManager().getCurrentWebView());
              return;
            }
          }
        }
      }
      // The direct path needs both no game in play and the player not flagged as in a game;
      // otherwise the user is asked first.
      if (App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay() == null
              && !App.getInstance().mPlayerIsInGame) {
        processButtonEvent(event);
      } else {
        // Confirming clears the in-game flag and replays the request. A button press is re-posted
        // as RESUBMIT_BUTTON_PRESS, which this handler ignores. A buy request opens the cash
        // center, and anything else goes home. Declining deselects the button. The dialog is not
        // cancelable, so one of the two buttons must be used.
        mConfirmDialog = new AlertDialog.Builder(mCtx)
                .setTitle("Exit Game?")
                .setMessage("Do you wish to exit your current game?")
                .setPositiveButton(mCtx.getString(R.string.ok), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    App.getInstance().mPlayerIsInGame = false;
                    if (sbb != null) {
                      EventBus.getDefault().post(new SideBarButtonEvent(event.getOriginator(), SideBarButtonEvent.SideBarButtonEventType.RESUBMIT_BUTTON_PRESS));
                    } else {
                      if (event.getEventType().equals(SideBarButtonEvent.SideBarButtonEventType.BUY_BUTTON_CLICKED)) {
                        showCashCenterFragment();
                      } else {
                        processBackButton();
                      }
                    }

                    // Leaving the game also deactivates boost 0 on the badge widget.
                    mBoostBadgesWidget.deActivateBoost(0);
                  }
                })
                .setNegativeButton(mCtx.getString(R.string.no), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (sbb != null) {
                      sbb.setButtonDeSelected();
                    }
                  }
                })
                .setCancelable(false)
                .create();
        mConfirmDialog.show();

      }
    } else {
      processButtonEvent(event);
    }
  }

  /**
   * Only touches that no child view consumed reach here. They go through the gesture detector for
   * the debug fling before the default handling.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    this.mDetector.onTouchEvent(event);
    return super.onTouchEvent(event);
  }

  /**
   * Maps navigation events to screens. A BACK_BUTTON_PRESSED with a button becomes onHomeClicked,
   * which re-posts BACK_BUTTON_PRESSED without one. That second delivery reaches
   * processBackButton.
   */
  private void processButtonEvent(SideBarButtonEvent event) {
    switch (event.getEventType()) {

      case BACK_BUTTON_PRESSED:

        if (event.getOriginator() != null) {
          onHomeClicked();
        } else {
          processBackButton();
        }
        break;
      case SHOW_REWARDS_FRAGMENT:
        showRewardsFragment();
        break;
      case SHOW_COIN_STORE_FRAGMENT_FROM_COIN_BALANCE:
        showCashCenterFragment();
        break;
      case SHOW_COIN_STORE_FRAGMENT:
        showCashCenterFragment();
        break;
      case BACK_BUTTON_HIDE:
        disableHomeButton();
        break;
      case BACK_BUTTON_SHOW:
        enableHomeButton();
        break;
      case LOCK_NAVIGATION:
        disableAllButtons();
        break;
      case UNLOCK_NAVIGATION:
        enableAllButtons();
        break;
      default:
        break;
    }
  }

  /**
   * Handles general UI requests from the bus, including ones this class posts itself.
   * SHOW_COIN_FOUNTAIN and LAUNCH_DEBUG_GAME do nothing without an originator, and
   * SHOW_MAILBOX_COLLECT reads the button, amount and currency type from the event.
   */
  @Subscribe
  public void onMessage(GenericEvent event) {

    switch (event.getEventType()) {
      case SHOW_RETURN_BONUS_SPINNER:
        loadFragmentFromSide(new ReturnBonusFragment());
        break;
      case SHOW_WAIT_SPINNER:
        showWaitSpinner();
        break;
      case HIDE_WAIT_SPINNER:
        hideWaitSpinner();
        break;
      case SHOW_COIN_FOUNTAIN:
        if (event.getOriginator() != null) {
            coinFountain((View) event.getOriginator());
          }
        break;
      // A property switch recreates the activity, so onCreate runs again and rebuilds the
      // backgrounds, top bar and home fragment.
      case SWITCH_PROPERTY:
        recreate();
        break;
      case SHOW_COIN_BOOST_DIALOG:
        showCoinBoostDialog();
        break;
      case LAUNCH_DEBUG_GAME:
        if (event.getOriginator() != null) {
          launchDebugGame((Game) event.getOriginator());
        }
        break;
      case REGISTER_NEW_USER_NOTIFICATION:
        registerRewardNotification();
        break;
      case SHOW_MAILBOX_COLLECT:
        animateMailboxCollectButton((Button) event.getOriginator(), event.getLongPayload(), event.getStringPayload());
        break;
      case SHOW_LOBBY_DIALOGS:
        bonusLinkSuccessMessage = event.getBooleanPayload();
        displayLobbyDialogs();
        break;
      case DISPLAY_CHALLENGE_WIDGET:
        if (event.getBooleanPayload()) {
          challengeWidget.setVisibility(View.VISIBLE);
        } else {
          challengeWidget.setVisibility(View.INVISIBLE);
        }
        break;
      // Refreshes the rewards sidebar icon and replaces the top-bar lock with the loyalty icon.
      case UNLOCK_REWARDS_CENTER:
        SideBarButton rewardsButton = mSidebar.getButtonByLabel(getResources().getString(R.string.sbb_rewards));
        rewardsButton.setButtonIconImage(); // refresh the icon
        mLoyaltyIcon.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.ui_loyalty_icon));
        break;
      case NOTIFY_IS_PLAYER_IN_TOURNAMENT:
        inTournament = event.getBooleanPayload();
        break;
    }
  }

  @Subscribe
  public void onMessage(LoyaltyCardEvent event) {
    switch (event.getEventType()) {
      case SHOW_LOYALTY_CARD_FRAGMENT:
        showLoyaltyCardAndPinFragment();
        break;
    }
  }

  /**
   * Debug requests are acted on only while the panel is toggled on. Event types without a case
   * below do nothing here.
   */
  @Subscribe
  public void onMessage(DebugPanelEvent event) {
    if (!mDebugMenuIsVisible) {
      return;
    }

    switch (event.getEventType()) {
      case SHOW_WELCOME_NEWS:
        showWelcomeNews();
        break;
      case SHOW_BONUS_SPINNER:
        showBonusSpinner();
        break;
      case SHOW_LEVEL_UP:
        showLevelUp();
        break;
      case SHOW_LDB_POP_UP:
        showLeaderboardPopUp();
        break;
      case SHOW_LDB_XP_POP_UP:
        showSingleLeaderboardPopup();
        break;
      case SHOW_QUEST_COMPLETE:
        showQuestCompletePopUp();
        break;
      case SHOW_COIN_SPLASH_1:
        showCoinsSplashOne();
        break;
      case SHOW_COIN_SPLASH_2:
        showCoinsSplashTwo();
        break;
      case SHOW_GRATUITOUS_COIN_SPLASH:
        showGratuitousCoinSplash();
        break;
      case SHOW_LOW_COINS:
        showLowCoins();
        break;
      case SHOW_OUT_OF_COINS:
        showOutOfCoins();
        break;
      case SHOW_PROPERTY_1:
        switchToCasinoOne();
        break;
      case SHOW_PROPERTY_2:
        switchToCasinoTwo();
        break;
      case SHOW_CASINO_1:
        switchToOrganizationOne();
        break;
      case SHOW_CASINO_2:
        switchToOrganizationTwo();
        break;
      case SHOW_CASINO_SWITCHER:
        showCasinoSwitcher();
        break;
      case LAUNCH_ABZORBA_GAME:
        launchAbzorba();
        break;
      case LAUNCH_LEAP_GAME:
        launchLeap();
        break;
      case SHOW_DTS:
        showDts();
        break;
      case SHOW_POP_UP:
        showPopUp();
        break;
      case SHOW_LLC:
        showLinkLoyalty();
        break;
      case SHOW_KYC:
        showKyc();
        break;
      case SHOW_KYCFRAGMENT:
        showKycFragment();
        break;
      case SHOW_KYCFRAGMENT_MORE_INFO:
        showKycMoreInfoFragment();
        break;
      case SHOW_PATAC:
        showPatac();
        break;
      case SHOW_MUST_UPGRADE:
        showMustUpgrade();
        break;
      case SHOW_SHOULD_UPGRADE:
        showShouldUpgrade();
        break;
      case SHOW_BONUS_LINK:
        showBonusLinkDialog();
        break;
    }
  }

  public void propertySwitched() {
    recreate();
  }

  /**
   * Only DEAL_AVAILABLE is acted on here. The tick and DEAL_ENDED events this class posts are not
   * handled by this method.
   */
  @Subscribe
  public void onMessage(DTSEvent event) {

    switch (event.getEventType()) {
      case DEAL_AVAILABLE:
        dynamicTriggeredSalesAvailable();
        break;
    }
  }

  @Subscribe
  public void onMessage(VipIconEvent event) {
    switch (event.getEventType()) {
      case DISPLAY_VIP_ICON:
        mVipIconImage.setVisibility(RelativeLayout.VISIBLE);
        break;
      case DO_NOT_DISPLAY_VIP_ICON:
        mVipIconImage.setVisibility(RelativeLayout.GONE);
        break;
    }
  }

  /**
   * Counts down durationMillis with a tick about every mDTSTimerInterval (1000 ms). Each tick
   * writes the time left to AppDataManager, posts it as a DTSEvent and records it locally. At the
   * end DEAL_ENDED is posted and the local time left goes back to 0.
   */
  private void startDTSTimer(long durationMillis) {

    mDTSCountDownTimer = new CountDownTimer(durationMillis, mDTSTimerInterval) {

      public void onTick(long millisUntilFinished) {

        App.getInstance().bbeClient.getAppDataManager().updateTimeRemaining(millisUntilFinished);
        broadcastTimerValue(millisUntilFinished);
        mDTSTimerRemaining = millisUntilFinished;
      }

      public void onFinish() {
        EventBus.getDefault().post(new DTSEvent(DTSEvent.DTSEventType.DEAL_ENDED));
        mDTSTimerRemaining = 0;
      }
    };

    mDTSCountDownTimer.start();
  }

  private void broadcastTimerValue(final long millisUntilFinished) {
    EventBus.getDefault().post(new DTSEvent(millisUntilFinished));
  }

  /**
   * Starts a countdown for the timed sale only when none is running. timeRemaining is in seconds,
   * so 60 becomes 60000 ms. With no sales, or no timed sale, nothing happens.
   */
  private void dynamicTriggeredSalesAvailable() {
    DynamicTriggeredSales dynamicTriggeredSales = App.getInstance().bbeClient.getAppDataManager().getDTSs();

    if (dynamicTriggeredSales != null && dynamicTriggeredSales.getTimedDTS() != null) {
      if (mDTSTimerRemaining <= 0) {
        startDTSTimer(dynamicTriggeredSales.getTimedDTS().timeRemaining * 1000L);
      }

    }
  }

  /**
   * Back becomes a home press and returns false. The volume keys step the music stream by one with
   * the feedback sound, clamped to 0..max: down at 0 stays 0, and up at a maximum of 15 stays 15.
   * All other keys get the default handling and are reported as handled.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      onHomeClicked();

      return false;
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      super.onKeyDown(keyCode, event);

      int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

      if (--streamVolume < 0) {
        streamVolume = 0;
      }

      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, AudioManager.FLAG_PLAY_SOUND);
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
      super.onKeyDown(keyCode, event);

      int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

      if (++streamVolume > streamMaxVolume) {
        streamVolume = streamMaxVolume;
      }
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, AudioManager.FLAG_PLAY_SOUND);
      return true;
    } else {
      super.onKeyDown(keyCode, event);
      return true;
    }
  }

  /**
   * Request code 10001 goes to the Google billing helper and falls back to the default handling
   * when the helper doesn't consume it; nothing happens if no helper is set. Code 65534 with
   * RESULT_OK launches the game whose id is in the launchGameID extra. Any other result is
   * forwarded to the fragment in the lobby container, if there is one.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
	  if (requestCode == 10001) {
		  if (mGooglePurchaseHelper != null
				  && !mGooglePurchaseHelper.handleActivityResult(requestCode, resultCode, data)) {
			  super.onActivityResult(requestCode, resultCode, data);
		  }
	  } else if (requestCode == 65534) {
		  if (requestCode > 0 && resultCode == RESULT_OK) {
			  Game tutorialGame = new Game();
			  tutorialGame.id = data.getStringExtra("launchGameID");
			  launchGame(tutorialGame);
		  }
	  } else {
      Fragment fragment = mFragmentManager.findFragmentById(R.id.lobby_fragment_container);
      // Forward the result to the visible fragment
      if (fragment != null) {
        fragment.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  @Override
  public void setGooglePurchaseHelper(BBEPurchaseHelper purchaseHelper) {
    this.mGooglePurchaseHelper = purchaseHelper;
  }

  @Override
  public void setAmazonPurchaseHelper(AmazonPurchaseHelper purchaseHelper) {
    this.mAmazonPurchaseHelper = purchaseHelper;
  }

  @Override
  public BBEPurchaseHelper getGooglePurchaseHelper() {
    return this.mGooglePurchaseHelper;
  }

  @Override
  public AmazonPurchaseHelper getAmazonPurchaseHelper() {
    return this.mAmazonPurchaseHelper;
  }

  /**
   * Tints the back icon and label with the active colour, shows the button and attaches the home
   * listener. API 21 and later tint the drawable directly; older versions go through
   * DrawableCompat. disableHomeButton applies the grey tint but leaves visibility and the listener
   * as they are.
   */
  private void enableHomeButton() {
    ImageView gtpLobbyBackButton = (ImageView) findViewById(R.id.gtp_lobby_back_button_image);
    TextView gtpLobbyBackText = (TextView) findViewById(R.id.gtp_lobby_back_button_text);

    int lobbyIconColor = ContextCompat.getColor(mCtx, R.color.lobby_back_button_tint);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      gtpLobbyBackButton.getDrawable().setTint(lobbyIconColor);
    } else {
      Drawable d = DrawableCompat.wrap(gtpLobbyBackButton.getDrawable());
      DrawableCompat.setTint(d, lobbyIconColor);
    }

    mLobbyHomeButton.setVisibility(View.VISIBLE);
    gtpLobbyBackText.setTextColor(lobbyIconColor);
    gtpLobbyBackText.setOnClickListener(homeButtonClicked);
  }

  private void disableHomeButton() {
    ImageView gtpLobbyBackButton = (ImageView) findViewById(R.id.gtp_lobby_back_button_image);
    TextView gtpLobbyBackText = (TextView) findViewById(R.id.gtp_lobby_back_button_text);

    int lobbyIconColor = ContextCompat.getColor(mCtx, R.color.commonDarkGrey);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      gtpLobbyBackButton.getDrawable().setTint(lobbyIconColor);
    } else {
      Drawable d = DrawableCompat.wrap(gtpLobbyBackButton.getDrawable());
      DrawableCompat.setTint(d, lobbyIconColor);
    }

    gtpLobbyBackText.setTextColor(lobbyIconColor);
    gtpLobbyBackText.setOnClickListener(homeButtonClicked);
  }

  /**
   * Shows queued bonus-link messages one at a time and removes each from the queue. A button press
   * dismisses the dialog and shows the next message; after the last one the welcome-news chain
   * starts. An empty message ends the chain without showing anything.
   */
  private void displayDialogs(final Queue<String> dialogMessages) {
    if (dialogMessages != null && !dialogMessages.isEmpty()) {
      Log.d("CasinoLobby", "BONUS LINK displayBonusLinkDialog message:" + dialogMessages.peek());
      String message = dialogMessages.remove();
      if (!message.isEmpty()) {
        final BonusLinkDialog dialogToDisplay = new BonusLinkDialog(mCtx, message, bonusLinkSuccessMessage);
        dialogToDisplay.setBonusLinkDialogButtonListener(new BonusLinkDialog.BonusLinkDialogButtonListener() {
          @Override
          public void buttonClicked() {
            dialogToDisplay.dismiss();
            if (!dialogMessages.isEmpty()) {
              displayDialogs(dialogMessages);
            } else {
              displayWelcomeNewsDialogs(App.getInstance().bbeClient.getAppDataManager().getWelcomeNews());
            }
          }
        });
        dialogToDisplay.show();
      }
    }
  }

  // Shows one welcome news dialog at a time; the next one is shown when it is closed
  private void displayWelcomeNewsDialogs(final ArrayList<WelcomeNews> welcomeNewsData) {

    AppDataManager appDataManager = App.getInstance().bbeClient.getAppDataManager();

    if (welcomeNewsData == null || welcomeNewsData.isEmpty() || appDataManager.welcomeNewsShown()) {
      return;
    }

    // While a DTS display is up, the attempt is retried every 500 ms until it closes.
    if (App.getInstance().dtsIsDisplayed) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          displayWelcomeNewsDialogs(welcomeNewsData);
        }
      }, 500);
      return;
    }

    final Fragment currentFragment = mFragmentManager.findFragmentByTag(HOME_FRAGMENT_TAG);

    // News is shown only over the visible home fragment. Anywhere else, the active flag is cleared
    // so that a later displayLobbyDialogs can try again.
    if (currentFragment == null || !currentFragment.isVisible()) {
      appDataManager.setWelcomeNewsActive(false);
      return;
    }

    // The first item is shown and removed from the given list, so each recursive call moves one
    // item further.
    final WelcomeNewsDialog currentDialog = new WelcomeNewsDialog(mCtx, welcomeNewsData.get(0));
    final String welcomeNewsAction = welcomeNewsData.get(0).action;
    welcomeNewsData.remove(0);

    // Cancel moves on to the next item; once the list is empty, news is marked shown and the
    // queued bonus-link messages follow. The action button runs the item's action and marks news
    // shown, and no further item is shown after it.
    currentDialog.setCancelButtonPressedListener(new WelcomeNewsDialog.ButtonPressedListener() {
      @Override
      public void cancelButtonPressed() {
        currentDialog.dismiss();
        displayWelcomeNewsDialogs(welcomeNewsData);
        if (welcomeNewsData.isEmpty()) {
          App.getInstance().bbeClient.getAppDataManager().setWelcomeNewsShown(true);
          displayDialogs(App.getInstance().bbeClient.getAppDataManager().getBonuslinkQueuedMessages());
        }
      }

      @Override
      public void actionButtonPressed() {
        currentDialog.dismiss();
        doNewsAction(welcomeNewsAction);
        App.getInstance().bbeClient.getAppDataManager().setWelcomeNewsShown(true);
        if (welcomeNewsData.isEmpty()) {
          displayDialogs(App.getInstance().bbeClient.getAppDataManager().getBonuslinkQueuedMessages());
        }
      }
    });

    currentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          AnalyticsHelper.getInstance().registerEvent("analytics_welcome_news_cancel");
        }
        return false;
      }
    });

    try {
      currentDialog.show();
    } catch (Exception e) {
    }
  }

  /**
   * Home is routed through the bus rather than calling processBackButton directly, so it passes
   * through the in-game confirmation in onMessage.
   */
  private void onHomeClicked() {
    App.getInstance().gameSound.playClick();

    EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.BACK_BUTTON_PRESSED));
  }

  /**
   * Leaves the current screen: the dialog is hidden and the current game cleared. If the social
   * fragment is present, one entry is popped. Otherwise the whole back stack is cleared, the
   * in-progress reward and SKU are reset, and the home fragment is reloaded if the stack ends up
   * empty.
   */
  private void processBackButton() {
    hideDialog();

    App.getInstance().bbeClient.getAppDataManager().setCurrentGameInPlay((Game) null);

    if (getSupportFragmentManager().findFragmentByTag("FRAGMENT_SOCIAL") != null) {
      getSupportFragmentManager().popBackStack();
    } else {
      clearFragmentBackStack();

      App.getInstance().bbeClient.getAppDataManager().setRewardItemInProgress(null);
      App.getInstance().bbeClient.getAppDataManager().setSkuInProgress("");

      if (mFragmentManager.getBackStackEntryCount() <= 0) {
        loadInitialFragment();
      }
    }
  }

  /**
   * Balances of 100000 or more get the full-amount tooltip, at most once per 2 s window. For
   * example, 150000 shows it and 99999 does not.
   */
  private void showTooltipWithFullAmount(long currentBalance, String balanceType) {
    if (currentBalance >= 100000 && !balanceTooltipIsShowing) {
      // display tooltip if balance is >= 100,000
      balanceTooltipIsShowing = true;
      displayFullBalance(balanceType);
    }
  }

  /**
   * Fills the tooltip from the stored raw value for "coins" or "loyalty". Timing: 200 ms fade in,
   * fade out starting at 1500 ms and lasting 500 ms, and the latch released at 2000 ms.
   */
  private void displayFullBalance(String balanceType) {
    int[] location = new int[2];

    TextView balanceText = new TextView(mCtx);

    if (balanceType.equals("coins")) {
      balanceText = mCoinBalance;
      mBalanceTooltip.setTooltipText(ConversionHelper.formatNumber(mCoinBalanceValue));
      mBalanceTooltip.setTooltipBoxSize(mCoinBalanceValue);
    } else if (balanceType.equals("loyalty")) {
      balanceText = mLoyaltyPoints;
      mBalanceTooltip.setTooltipText(ConversionHelper.formatNumber(mLoyaltyPointsValue));
      mBalanceTooltip.setTooltipBoxSize(mLoyaltyPointsValue);
    }

    balanceText.getLocationOnScreen(location);
    int x = location[0];
    int y = location[1];
    int textHeight = balanceText.getHeight();

    RelativeLayout lobbyMainLayout = (RelativeLayout) findViewById(R.id.lobby_main_layout);

    CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT
    );

    // set margins and position
    mBalanceTooltip.setLayoutParams(params);

    // animate tooltip
    AnimationHelper.fadeInAnimation(mBalanceTooltip, 0, 200);

    // hide tooltip
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        AnimationHelper.fadeOutAnimation(mBalanceTooltip, 0, 500);
      }
    }, 1500);

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        balanceTooltipIsShowing = false;
      }
    }, 2000);
  }

  /**
   * Walks the back stack from the top entry down. When the entry at i - 1 is an in_game game, it
   * is popped, and if an entry below it exists the method stops there. Otherwise everything is
   * popped inclusively. Lookups past either end throw, and each is caught and logged while the
   * loop continues. The home button is hidden through a post to its message queue, after the pops
   * already queued.
   */
  private void clearFragmentBackStack() {
    for (int i = mFragmentManager.getBackStackEntryCount(); i >= 0; i--) {
      try {
        Log.d("CasinoLobby", "=== Popping " + String.valueOf(i));
        String tag = mFragmentManager.getBackStackEntryAt(i - 1).getName();
        if (tag != null && tag.equals("in_game")) {
          mFragmentManager.popBackStack();

          // If there's another fragment we can revert to, stop here,
          // otherwise go on to check if whatever else exists is valid.
          if (mFragmentManager.getBackStackEntryAt(i - 2) != null) {
            return;
          }
        }

        mFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
      } catch (Exception e) {
        Log.e("CasinoLobby", "Unable to pop backstack entry item");
      }
    }

    mLobbyHomeButton.post(new Runnable() {
      @Override
      public void run() {
        mLobbyHomeButton.setVisibility(View.GONE);
      }
    });
  }

  /**
   * Does nothing while interactions are locked or when a CashCenterFragment already fills the
   * container.
   */
  public void onBuyClicked() {

    if (mDisableInteractions) {
      return;
    }

    Fragment fragment = mFragmentManager.findFragmentById(R.id.lobby_fragment_container);

    // Don't push duplicate fragments
    if (fragment != null && fragment instanceof CashCenterFragment) {
      return;
    }

    loadFragmentFromSide(new CashCenterFragment());

  }

  /**
   * When the action-bar menu opens, reflection calls MenuBuilder's setOptionalIconsVisible(true)
   * so menu items show their icons. A missing method is logged; any other reflection failure is
   * rethrown as a RuntimeException.
   */
  @Override
  public boolean onMenuOpened(int featureId, Menu menu) {
    if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
      if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
        try {
          Method m = menu.getClass().getDeclaredMethod(
                  "setOptionalIconsVisible", boolean.class);
          m.setAccessible(true);
          m.invoke(menu, true);
        } catch (NoSuchMethodException e) {
          Log.e("tag", "onMenuOpened", e);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    }
    return super.onMenuOpened(featureId, menu);
  }

  /**
   * A pending landing page is used once: it is cleared in AppDataManager and flagged here. It is
   * matched by substring in this order: gotostore, rewards, linkloyaltycard, tournament, gameroom,
   * so "rewards_page" opens rewards. Gameroom needs a non-empty tutorial game id. In this branch
   * the LobbyFragment is committed before the landing action runs.
   */
  private void loadInitialFragment() {
    // commitAllowingStateLoss lets this run from onCreate and from processBackButton even after
    // state has been saved; such a commit can be lost if the activity is later restored.
    FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

    // go to a specific page from login if the landing page is set
    if (App.getInstance().bbeClient.getAppDataManager().getInitialLandingPage() != null
            && !App.getInstance().bbeClient.getAppDataManager().getInitialLandingPage().isEmpty()
            && !mGotoLandingPageProcessed) {
      String landingPage = App.getInstance().bbeClient.getAppDataManager().getInitialLandingPage();
      // Clear value to ensure it only works the first time it is set
      App.getInstance().bbeClient.getAppDataManager().setInitialLandingPage("");
      mGotoLandingPageProcessed = true;
      fragmentTransaction.replace(R.id.lobby_fragment_container, new LobbyFragment(), HOME_FRAGMENT_TAG);
      fragmentTransaction.commitAllowingStateLoss();

      if (landingPage.toLowerCase().contains("gotostore")) {
        doNewsAction("gotostore");
      } else if (landingPage.toLowerCase().contains("rewards")) {
        doNewsAction("rewards");
      } else if (landingPage.toLowerCase().contains("linkloyaltycard")) {
        doNewsAction("linkloyaltycard");
      } else if (landingPage.toLowerCase().contains("tournament")) {
        doNewsAction("tournament");
      } else if ( (landingPage.toLowerCase().contains("gameroom")) && (!App.getInstance().bbeClient.getAppDataManager().getTutorialGameId().isEmpty()) ) {
        Game tutorialGame = new Game();
        tutorialGame.id = App.getInstance().bbeClient.getAppDataManager().getTutorialGameId();
        launchGame(tutorialGame);
      }


    } else {
      fragmentTransaction.replace(R.id.lobby_fragment_container, new LobbyFragment(), HOME_FRAGMENT_TAG);
      fragmentTransaction.commitAllowingStateLoss();
    }
  }

  /**
   * Pushes onto the back stack with no name, shows the spinner through the bus and reveals the
   * home button. Unlike the side-loading variants it uses commit(), which throws if state has
   * already been saved.
   */
  @Override
  public void loadFragment(Fragment fragment) {
    EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_WAIT_SPINNER));

    FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.lobby_fragment_container, fragment);
    fragmentTransaction.addToBackStack(null);
    fragmentTransaction.commit();

    mLobbyHomeButton.setVisibility(View.VISIBLE);
  }

  // Use this when requiring a NAMED tag
  public void loadFragmentWithTag(Fragment fragment, String tagname) {
    // Works like loadFragment without the spinner. The tag is also the back-stack name, which is
    // how launchGame and clearFragmentBackStack find in_game entries.
    FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.lobby_fragment_container, fragment, tagname);
    fragmentTransaction.addToBackStack(tagname);
    fragmentTransaction.commit();

    mLobbyHomeButton.setVisibility(View.VISIBLE);
  }

  /**
   * Unlocks interactions and slides the fragment in from the left, with the same slide when it is
   * popped. Every fragment loaded here gets the tag "Rewards Fragment", whatever its type.
   */
  @Override
  public void loadFragmentFromSide(Fragment fragment) {
    enableAllButtons();

    FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

    fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_left);

    fragmentTransaction.replace(R.id.lobby_fragment_container, fragment, "Rewards Fragment");
    fragmentTransaction.addToBackStack(null);
    fragmentTransaction.commitAllowingStateLoss();

    mLobbyHomeButton.setVisibility(View.VISIBLE);
  }

  // Use this when requiring a NAMED tag
  @Override
  public void loadFragmentFromSideWithTag(Fragment fragment, String tagname) {
    // Named variant of the side load that also shows the spinner; the tag serves as both fragment
    // tag and back-stack name.
    EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_WAIT_SPINNER));

    enableAllButtons();

    FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

    fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_left);

    fragmentTransaction.replace(R.id.lobby_fragment_container, fragment, tagname);
    fragmentTransaction.addToBackStack(tagname);
    fragmentTransaction.commitAllowingStateLoss();

    mLobbyHomeButton.setVisibility(View.VISIBLE);
  }

  /**
   * The level is stored on the caller's thread. The widget and balance texts are changed on the UI
   * thread because listener callbacks may arrive on another thread.
   */
  private void updateUserState(final UserState userState) {
    mCurrentLevel = Integer.valueOf(userState.level);
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mLevelWidget.setLevel(userState.level);
        long coinBalance = Long.valueOf(userState.currencyBalance.coin);
        long loyaltyPoints = Long.valueOf(userState.currencyBalance.loyalty);

        setBalanceWithoutSuffix(userState, coinBalance);
      }
    });
  }

  private void setBalanceWithSuffix(long availableCoins, long loyaltyPoints) {
    String coinString = ConversionHelper.WithSuffix(availableCoins);
    mCoinBalance.setText(coinString);
    mCoinBalanceValue = availableCoins;
    mLoyaltyPointsValue = loyaltyPoints;
    String loyaltyString = ConversionHelper.WithSuffix(loyaltyPoints);
    mLoyaltyPoints.setText(loyaltyString);
  }

  /**
   * The first update, when the stored value is 0, writes the formatted coin balance. Later updates
   * animate from the old value to the new one. In both cases the stored coin value becomes
   * availableCoins and the loyalty text is rewritten, while the stored loyalty value is left
   * unchanged.
   */
  private void setBalanceWithoutSuffix(UserState userState, long availableCoins) {
    if (mCoinBalanceValue == 0) {
      mCoinBalance.setText(ConversionHelper.formatNumber(userState.currencyBalance.coin));
    } else {
      AnimationHelper.animateTextView(0, mCoinBalanceValue, availableCoins, mCoinBalance);
    }
    mCoinBalance.setText(ConversionHelper.formatNumber(userState.currencyBalance.coin));
    mCoinBalanceValue = availableCoins;
    mLoyaltyPoints.setText(ConversionHelper.formatNumber(userState.currencyBalance.loyalty));
  }

  /**
   * Null states are ignored; each non-null state refreshes the level and balances.
   */
  private AppDataManager.UserStateListener mAppDataListener = new AppDataManager.UserStateListener() {
    @Override
    public void onStateChanged(UserState userState) {
      if (userState == null) {
        return;
      }

      updateUserState(userState);
    }
  };

  /**
   * XP bar progress is current out of current + untilNextLevel, so current 300 and untilNextLevel
   * 700 show 300 of 1000.
   */
  private AppDataManager.XPListener mXPListener = new AppDataManager.XPListener() {
    @Override
    public void onStateChanged(final XP xp) {
      if (xp == null) {
        return;
      }

      runOnUiThread(new Runnable() {

        @Override
        public void run() {
          long xpNext = xp.untilNextLevel;
          long xpCurrent = xp.current;
          long xpLimit = xpCurrent + xpNext;

          mLevelWidget.setXPProgress(xpCurrent, xpLimit);
        }
      });
    }

    // Requests level mCurrentLevel + 1 and plays the widget's level-up animation, then ignores
    // further level-ups for 10 s.
    @Override
    public void onLevelUp() {
      Log.v("CasinoLobby", "Lobby mXPListener onLevelUp");

      runOnUiThread(new Runnable() {

        @Override
        public void run() {

          if (!processingLevelUp) {
            processingLevelUp = true;

            levelUpUser(mCurrentLevel + 1);

            mLevelWidget.userLeveledUp();

            // Prevent multiple notifications
            mLevelWidget.postDelayed(new Runnable() {

              @Override
              public void run() {
                processingLevelUp = false;
              }
            }, 10000);
          }
        }
      });
    }
  };

  /**
   * The two deprecated callbacks only log. A completed task triggers the delayed server reward
   * check, and an available reward opens the reward dialog on the UI thread.
   */
  private QuestTracker.StateListener mQuestStateListener = new QuestTracker.StateListener() {
    @Override
    @Deprecated
    public void onTaskProgress(final QuestTaskProgress task) {
      Log.v("CasinoLobby", "Lobby mQuestStateListener onTaskProgress");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          long xpCurrent = task.currentProgress;
          long xpNext = task.progressRequired;
        }
      });
    }

    @Override
    public void onTaskComplete(final QuestTaskProgress task) {
      Log.v("CasinoLobby", "Lobby mQuestStateListener onTaskComplete");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          checkForQuestReward();
        }
      });
    }

    @Override
    public void onRewardAvailable(final QuestReward reward) {
      Log.v("CasinoLobby", "Lobby mQuestStateListener onRewardAvailable");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // consumed when the dialog is closed
          showQuestRewardDialog(reward);
        }
      });
    }

    @Override
    @Deprecated
    public void onQuestComplete() {
      Log.v("CasinoLobby", "Lobby mQuestStateListener onQuestComplete");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
        }
      });
    }

  };

  /**
   * After a 2 s delay, asks the server to apply the level-up. On success the level-up is reported
   * to AppsFlyer, current XP is reset to 0 and the dialog for nextLevel is shown. On failure a
   * full initApp resync is tried, and a failure of that is only logged.
   */
  private void levelUpUser(final int nextLevel) {
    if (FeatureMatrix.getInstance().featureEnabled("game_coinstore_ftue_enabled") && nextLevel >= 3
            && FTUEManager.getInstance().canShowStep(3)) {

      try {
        View rootView = App.getInstance().getCurrentActivity().getWindow().getDecorView().getRootView();
      } catch (Exception ex) {
      }
    }

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        Log.v("CasinoLobby", "Lobby mXPListener applying ui_booster_level_up_icon");
        App.getInstance().bbeClient.applyLevelUp(
                new Response.Listener<LevelUp>() {
                  @Override
                  public void onResponse(LevelUp levelUp) {
                    Log.v("CasinoLobby", "Lobby mXPListener onResponse (success): " + levelUp.toString());
                    AppsFlyerHelper.getInstance().reportLevelUp(nextLevel, levelUp);
                    App.getInstance().bbeClient.getAppDataManager().getXP().current = 0;
                    showLevelUpDialog(nextLevel, levelUp);
                  }
                }, new Response.ErrorListener() {
                  @Override
                  public void onErrorResponse(VolleyError aError) {
                    // do what we can to sync in the event of an error
                    App.getInstance().bbeClient.initApp(
                            new Response.Listener<InitApp>() {
                              @Override
                              public void onResponse(InitApp initApp) {
                              }
                            },
                            new Response.ErrorListener() {
                              @Override
                              public void onErrorResponse(VolleyError error) {
                                Log.e("CasinoLobby", "Lobby failed to sync user state with AppInit call; user state may be unstable");
                              }
                            }
                    );
                  }
                }
        );
      }
    }, 2000);
  }

  /**
   * On close, the xpToNextLevel from the response replaces untilNextLevel and current XP is set to
   * 0; a non-numeric value is logged and ignored. Games launched from the dialog go through
   * launchGame.
   */
  private void showLevelUpDialog(int nextLevel, LevelUp levelup) {
    App.getInstance().gameSound.playLevelUpChime();
    showLevelUpOtherClients(new LevelUpDialog(this, String.valueOf(nextLevel), levelup,
            new LevelUpDialogBase.InteractionListener() {
              @Override
              public void onClose() {
                try {
                  long xpToNextLevel = Long.valueOf(levelup.xpToNextLevel);
                  XP appXP = App.getInstance().bbeClient.getAppDataManager().getXP();
                  appXP.untilNextLevel = xpToNextLevel;
                  appXP.current = 0;
                } catch (Exception e) {
                  Log.e("CasinoLobby", "showLevelUpDialog failed to set next level");
                }
              }

              @Override
              public void onLaunchGame(Game game) {
                launchGame(game);
              }
            }));
  }

  /**
   * Both OK and close mark the reward as received with the quest tracker, so closing the dialog by
   * either button consumes it.
   */
  private void showQuestRewardDialog(QuestReward reward) {
    Log.v("CasinoLobby", "Lobby showQuestRewardDialog");
    App.getInstance().gameSound.playQuestComplete();
    QuestRewardDialog questRewardDialog = new QuestRewardDialog(mCtx, reward, new QuestRewardDialogBase.InteractionListener() {
      @Override
      public void onOkClicked() {
        consumeQuestReward();
      }

      @Override
      public void onClose() {
        consumeQuestReward();
      }
    });
    // Anchors the dialog to the bottom-left corner before the grow animation and show.
    questRewardDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.LEFT;
    doDialogAnimation(questRewardDialog.getWindow().getDecorView());
    showDialog(questRewardDialog);
  }

  @Override
  public void showPromoCodeDialog() {
    showPromoCodeDialogWithCode("");
  }

    /**
     * An empty code opens the dialog with nothing pre-filled.
     */
    public void showPromoCodeDialogWithCode(String promoCode) {
    PromoCodeDialog promoCodeDialog = new PromoCodeDialog(mCtx);
    if (!promoCode.isEmpty()) {
      promoCodeDialog.setPromoCode(promoCode);
    }
    doDialogAnimation(promoCodeDialog.getWindow().getDecorView());
    showDialog(promoCodeDialog);
  }

  /**
   * Centers the dialog under the XP bar. The dialog layout is measured unattached to get its
   * width, then x = bar left + bar width / 2 - dialog width / 2, and y is the XP bar container
   * height. Example: a bar at 300 px that is 400 px wide, with a 200 px dialog, gives x = 300 +
   * 200 - 100 = 400.
   */
  public void showCoinBoostDialog() {
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View container = inflater.inflate(R.layout.dialog_coin_boost, null, false);
    container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    int containerWidth = container.getMeasuredWidth();

    mCoinBoostDialog = new CoinBoostDialog(mCtx, App.getInstance().bbeClient.getAppDataManager().getXP().coinBoost);
    Window dialogWindow = mCoinBoostDialog.getWindow();
    WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
    dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
    View xpBarContainer = findViewById(R.id.ui_progress_bar_background);
    int[] xpBarPosition = new int[2];
    xpBarContainer.getLocationOnScreen(xpBarPosition);
    layoutParams.x = (xpBarContainer.getMeasuredWidth() / 2) + xpBarPosition[0] - (containerWidth / 2);
    layoutParams.y = (int) getResources().getDimension(R.dimen.gtp_xp_bar_container_height);
    dialogWindow.setAttributes(layoutParams);
    showDialog(mCoinBoostDialog);
  }

  /**
   * Needs showCoinBoostDialog to have run first; it changes the dialog only while it is showing.
   */
  public void updateCoinBoostDialog(int multiplier, float maxBetAllowed) {
    if(mCoinBoostDialog.isShowing()) {
      mCoinBoostDialog.showMaxBetMultiplier(multiplier, maxBetAllowed);
    }
  }

  /**
   * Wrapped in runOnUiThread so callers on other threads can request it. Releasing the back key is
   * reported to analytics without consuming the key.
   */
  @Override
  public void showOutOfCoinsDialog() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        OutOfCoinsDialog outOfCoinsDialog = new OutOfCoinsDialog(mCtx);
        outOfCoinsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
          @Override
          public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
              AnalyticsHelper.getInstance().registerEvent("analytics_out_of_coins_cancel");
            }
            return false;
          }
        });
        doDialogAnimation(outOfCoinsDialog.getWindow().getDecorView());
        showDialog(outOfCoinsDialog);
      }
    });
  }

  /**
   * Starts the dialog's root view at zero scale before GenericDialog's default animation set runs
   * on it.
   */
  private void doDialogAnimation(View rootView) {
    rootView.setScaleX(0);
    rootView.setScaleY(0);
    GenericDialog.getDefaultAnimationSet(rootView).start();
  }

  private void consumeQuestReward() {
    App.getInstance().bbeClient.getQuestTracker().markRewardAsReceived();
  }

  /**
   * Asks the server for a quest reward 4 s later. Completion is only logged, and errors are
   * ignored.
   */
  private void checkForQuestReward() {
    // delay the check for quest reward by a few seconds
    new Handler().postDelayed(new Runnable() {
      public void run() {
        Log.v("CasinoLobby", "Lobby checkForQuestReward");
        App.getInstance().bbeClient.checkForQuestReward(new BBEGenericCallback() {
          @Override
          public void onComplete() {
            Log.d("CasinoLobby", "LobbyActivity: quest/task complete");
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
          }
        });
      }
    }, 4000);
  }

  /**
   * Schedules a local hourly-bonus notification while the new-user notification count is below its
   * maximum and bonus info exists. Delay = seconds until the bonus, or the full interval when the
   * bonus is due now, plus the buffer: 0 s until bonus, a 3600 s interval and a 60 s buffer give
   * 3660 s. The fixed request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each
   * call replaces the earlier alarm.
   */
  private void registerRewardNotification() {

    AppDataManager appDataManager = App.getInstance().bbeClient.getAppDataManager();

    if (App.getInstance().getNumberOfNoticationsNewUser() < appDataManager.getTotalMaxNotificationsNewUser()
            && appDataManager.getHourlyBonus() != null) {
      int timeUntilBonus = appDataManager.getHourlyBonus().secondsUntilBonus;
      int bonusTimeInterval = appDataManager.getHourlyBonus().bonusTimeInterval;
      int timeToNextBonus = 0;

      if (timeUntilBonus == 0) {
        timeToNextBonus = bonusTimeInterval
                + appDataManager.getNotificationsBufferTime();
      } else {
        timeToNextBonus = timeUntilBonus
                + appDataManager.getNotificationsBufferTime();
      }

      AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
      Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
      notificationIntent.addCategory("android.intent.category.DEFAULT");
      notificationIntent.setClass(this, AlarmReceiver.class);

      PendingIntent broadcastIntent = PendingIntent.getBroadcast(LobbyActivity.this,
              100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      Calendar notificationTime = Calendar.getInstance();
      notificationTime.add(Calendar.SECOND, timeToNextBonus);
      alarmManager.set(AlarmManager.RTC_WAKEUP, notificationTime.getTimeInMillis(), broadcastIntent);
    }
  }

  /**
   * Only a fling does anything, and it toggles the debug panel; the other gesture callbacks have
   * no effect.
   */
  class MyGestureListener implements GestureDetector.OnGestureListener {

    private static final String DEBUG_TAG = "Gestures";

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      // toggle the debug panel
      toggleDebugMenu();

      return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
      return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1,
                            MotionEvent e2, float distanceX, float distanceY) {
      return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      return true;
    }

  }

  private void collectGiftsDialog() {
  }

  /**
   * Creates the 20 hidden TumbleCoins that each coin splash reuses and adds them to the main
   * layout; each call adds another 20.
   */
  private void setUpCoinSplash() {
    if (splashCoins == null) {
      splashCoins = new ArrayList<>();
    }
    for (int tc = 0; tc < 20; tc++) {
      TumbleCoin splashCoin = new TumbleCoin(mCtx);
      splashCoin.setVisibility(View.GONE);
      splashCoins.add(splashCoin);
      ((RelativeLayout) findViewById(R.id.lobby_main_layout)).addView(splashCoin);
    }
  }

  /**
   * The coin fountain here starts from the top-bar coin icon.
   */
  @Override
  public void splashCoins() {
    coinFountain(mCoinBalanceIcon);
  }

  /**
   * Skipped when particle effects are off. A star spins at the coin icon's center while every
   * pooled coin is thrown toward the screen center, and a second star appears at the center 1250
   * ms later.
   */
  private void throwASplashOfCoins() {
    if (!App.getInstance().sharedPreferences.getVFXParticlesEnabled()) {
      return;
    }
    final int[] location = new int[2];
    mCoinBalanceIcon.getLocationInWindow(location);

    Point startPoint = new Point();
    startPoint.x = location[0] + (mCoinBalanceIcon.getMeasuredWidth() / 2);
    startPoint.y = location[1] + (mCoinBalanceIcon.getMeasuredHeight() / 2);
    spinnyStar(startPoint);
    for (int coins = 0; coins < splashCoins.size(); coins++) {
      splashThatCoin(splashCoins.get(coins));
    }

    new Handler().postDelayed(delayedStar, 1250L);
  }

  /**
   * Second star of a coin splash, placed at the center of the display.
   */
  private Runnable delayedStar = new Runnable() {
    @Override
    public void run() {
      Point startPoint = new Point();
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      startPoint.y = displayMetrics.heightPixels / 2;
      startPoint.x = displayMetrics.widthPixels / 2;
      spinnyStar(startPoint);
    }
  };

  /**
   * Flies a collected reward from the collect button to the matching top-bar icon. The amount pops
   * above the button and is removed after 500 ms. Then 8 coins or loyalty hearts start at 80 ms
   * steps (0 to 560 ms) and are removed at 8 x 125 = 1000 ms. Types other than coins or loyalty
   * get only the amount text.
   */
  private void animateMailboxCollectButton(View collectButton, final long rewardValue, String rewardType) {
    if (!App.getInstance().sharedPreferences.getVFXParticlesEnabled()) {
      return;
    }
    ImageView currencyIcon = new ImageView(mCtx);
    if (rewardType.equals("coins")) {
      currencyIcon = mCoinBalanceIcon;
    } else if (rewardType.equals("loyalty")) {
      currencyIcon = mLoyaltyIcon;
    }
    final int[] position = new int[2];
    collectButton.getLocationOnScreen(position);

    final int[] endPos = new int[2];
    currencyIcon.getLocationOnScreen(endPos);

    // Start and end points are the centers of the button and the icon; a button at x 200 that is
    // 100 wide starts at 250.
    final float startPositionX = (float) (position[0] + (collectButton.getWidth() / 2.));
    int endX = (int) (endPos[0] + (currencyIcon.getWidth()/2.));

    final float startPositionY = (float) (position[1] + (collectButton.getHeight() / 2.));
    int endY = (int) (endPos[1] + (currencyIcon.getHeight()/2.));

    RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.lobby_main_layout);
    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
    );

    final TextView rewardValueTV = new TextView(mCtx);
    rewardValueTV.setText(String.valueOf(ConversionHelper.formatNumber(rewardValue)));
    rewardValueTV.setTextColor(getResources().getColor(R.color.commonWhite));
    rewardValueTV.setTypeface(rewardValueTV.getTypeface(), Typeface.BOLD);
    rewardValueTV.setVisibility(View.INVISIBLE);

    // Amounts up to 999999 use text size 24, larger ones 18.
    if (rewardValue <= 999999) {
      rewardValueTV.setTextSize(24);
    } else {
      rewardValueTV.setTextSize(18);
    }

    mainLayout.addView(rewardValueTV);

    // Positioned after layout so the text's own width is known. It is centered on the button and
    // raised by 1.5 button heights.
    rewardValueTV.post(new Runnable() {
      @Override
      public void run() {
        // collect button height used as an unobtrusive offset
        textParams.setMargins((int) startPositionX - (rewardValueTV.getWidth() / 2),
                (int) (startPositionY - ((collectButton.getHeight() * 1.5))), 0, 0);
        rewardValueTV.setLayoutParams(textParams);
        AnimationHelper.bubbleAnimationWithFading(rewardValueTV, 300, 200);
      }
    });

    final TextView amountTV = rewardValueTV;
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        mainLayout.removeView(amountTV);
      }
    }, 500);

    RelativeLayout.LayoutParams particleParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
    );

    if (rewardType.equals("coins")) {
      ArrayList<TumbleCoin> coinArray = new ArrayList<>();
      for (int c = 0; c < 8; c++) {
        TumbleCoin tumbleCoin = new TumbleCoin(mCtx, true);
        tumbleCoin.setVisibility(View.INVISIBLE);
        coinArray.add(tumbleCoin);
      }
      for (int tc = 0; tc < coinArray.size(); tc++) {
        final TumbleCoin tc1 = coinArray.get(tc);
        tc1.setLayoutParams(particleParams);
        mainLayout.addView(tc1);
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            tc1.setVisibility(View.VISIBLE);
            AnimationHelper.collectRewardMailBox(tc1, startPositionX, startPositionY,
                    endPos[0], endPos[1]);
          }
        }, tc * 80);
      }

      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          for (int tc = 0; tc < coinArray.size(); tc++) {
            mainLayout.removeView(coinArray.get(tc));
          }
        }
      }, coinArray.size() * 125);
    } else if (rewardType.equals("loyalty")) {
      ArrayList<ImageView> loyaltyHearts = new ArrayList<>();
      for (int c = 0; c < 8; c++) {
        ImageView loyaltyHeart = new ImageView(mCtx);
        loyaltyHeart.setImageDrawable(getResources().getDrawable(R.drawable.ui_loyalty_icon));
        loyaltyHeart.setVisibility(View.INVISIBLE);
        particleParams.width = 70;
        particleParams.height = 70;
        loyaltyHearts.add(loyaltyHeart);
      }
      for (int tc = 0; tc < loyaltyHearts.size(); tc++) {
        final ImageView loyalty = loyaltyHearts.get(tc);
        loyalty.setLayoutParams(particleParams);
        mainLayout.addView(loyalty);
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            loyalty.setVisibility(View.VISIBLE);
            AnimationHelper.collectRewardMailBox(loyalty, startPositionX, startPositionY,
                    endPos[0], endPos[1]);
          }
        }, tc * 80);
      }

      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          for (int tc = 0; tc < loyaltyHearts.size(); tc++) {
            mainLayout.removeView(loyaltyHearts.get(tc));
          }
        }
      }, loyaltyHearts.size() * 125);
    }
  }

  /**
   * Timeline after the 750 ms offset: scale in from 750 to 2000 ms, half a turn from 750 to 3250
   * ms and scale out from 2000 to 3250 ms, all about the star's center. The holder is translated
   * so that the star's center lands on startPoint.
   */
  private void spinnyStar(Point startPoint) {
    int duration;
    AnimationSet starSet = new AnimationSet(true);

    Drawable starDrawable = ContextCompat.getDrawable(mCtx, R.drawable.spinny_star);
    ImageView starImage = new ImageView(mCtx);
    starImage.setImageDrawable(starDrawable);
    FrameLayout starHolder = new FrameLayout(mCtx);
    FrameLayout.LayoutParams starParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    starHolder.setLayoutParams(starParams);
    starHolder.addView(starImage);

    starImage.setVisibility(View.INVISIBLE);

    RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.lobby_main_layout);
    mainLayout.addView(starHolder);
    starHolder.setTranslationX(startPoint.x - (starDrawable.getIntrinsicWidth() / 2));
    starHolder.setTranslationY(startPoint.y - (starDrawable.getIntrinsicHeight() / 2));

    // Scale in
    Animation scaleIn = new ScaleAnimation(0.0f, 1f, 0.0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    scaleIn.setInterpolator(new DecelerateInterpolator());
    duration = 1250;
    scaleIn.setStartOffset(startAnimOffset);
    scaleIn.setDuration(duration);
    starSet.addAnimation(scaleIn);

    // Rotate
    Animation rotate = new RotateAnimation(0.0f, 180.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
    rotate.setInterpolator(new LinearInterpolator());
    duration = 2500;
    rotate.setStartOffset(startAnimOffset);
    rotate.setDuration(duration);
    starSet.addAnimation(rotate);

    // Scale out
    Animation scaleOut = new ScaleAnimation(1f, 0.0f, 1f, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    scaleOut.setInterpolator(new LinearInterpolator());
    duration = 1250;
    scaleOut.setStartOffset(startAnimOffset + 1250);
    scaleOut.setDuration(duration);
    starSet.addAnimation(scaleOut);

    starImage.startAnimation(starSet);
  }

  /**
   * Throws one coin on an arc from the coin icon to the screen center over a random 125 to 2500
   * ms, after the shared 750 ms offset. It appears at 750 ms, fades during the second half of the
   * throw and gets a quick 1.3x pop scaled back over 75 ms. A 2000 ms throw runs from 750 to 2750
   * ms and fades from 1750 ms.
   */
  private void splashThatCoin(TumbleCoin thatCoin) {
    if (!App.getInstance().sharedPreferences.getVFXParticlesEnabled()) {
      return;
    }
    final int[] location = new int[2];
    mCoinBalanceIcon.getLocationOnScreen(location);

    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

    int height = displayMetrics.heightPixels;
    int width = displayMetrics.widthPixels;

    long duration;

    AnimationSet coinAnimationSet = new AnimationSet(true);

    Animation throwAnimation = new ArcTranslateAnimation(location[0], (width / 2),
            location[1], (height / 2), true);
    duration = (long) ArcTranslateAnimation.GetRandomFloatInRange(125, 2500);
    throwAnimation.setStartOffset(startAnimOffset);
    throwAnimation.setInterpolator(new DecelerateInterpolator(2.0f));
    throwAnimation.setDuration(duration);
    throwAnimation.setFillAfter(true);
    coinAnimationSet.addAnimation(throwAnimation);

    // Appear at the start
    Animation appearHereAnimation = new AlphaAnimation(0.0f, 1.0f);
    appearHereAnimation.setStartOffset(startAnimOffset);
    appearHereAnimation.setInterpolator(new LinearInterpolator());
    appearHereAnimation.setDuration(1);
    coinAnimationSet.addAnimation(appearHereAnimation);

    // Fade out over the second half of the throw
    Animation disappearAtEnd = new AlphaAnimation(1f, 0.0f);
    disappearAtEnd.setInterpolator(new LinearInterpolator());
    disappearAtEnd.setStartOffset(startAnimOffset + (duration / 2));
    disappearAtEnd.setDuration(duration / 2);
    coinAnimationSet.addAnimation(disappearAtEnd);

    // Pop up...
    Animation popEnoughAnimation = new ScaleAnimation(thatCoin.getScaleX(), thatCoin.getScaleX() * 1.3f,
            thatCoin.getScaleY(), thatCoin.getScaleY() * 1.3f);
    popEnoughAnimation.setInterpolator(new LinearInterpolator());
    popEnoughAnimation.setStartOffset(startAnimOffset);
    popEnoughAnimation.setDuration(0);
    coinAnimationSet.addAnimation(popEnoughAnimation);

    // ...then shrink back
    Animation deflateEnoughAnimation = new ScaleAnimation(thatCoin.getScaleX(), thatCoin.getScaleX() / 1.3f,
            thatCoin.getScaleY(), thatCoin.getScaleY() / 1.3f);
    deflateEnoughAnimation.setInterpolator(new LinearInterpolator());
    deflateEnoughAnimation.setDuration(75);
    deflateEnoughAnimation.setStartOffset(startAnimOffset);
    deflateEnoughAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        thatCoin.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    coinAnimationSet.addAnimation(deflateEnoughAnimation);

    thatCoin.setVisibility(View.VISIBLE);
    thatCoin.startAnimation(coinAnimationSet);
    thatCoin.startTumble(duration);
  }

  protected void coinFountain() {
    coinFountain(findViewById(R.id.lobby_main_layout));
  }

  /**
   * Skipped when particle effects are off. Emits one burst of 50 coins from the emitter view, from
   * a system capped at 1000 particles that live 2000 ms each. The coins get a random scale of 0.7
   * to 1.3, spin at 90 to 180, accelerate downward at angle 90 and fade over their last 200 ms.
   */
  protected void coinFountain(View emitter) {
    if (!App.getInstance().sharedPreferences.getVFXParticlesEnabled()) {
      return;
    }
    new ParticleSystem(App.getInstance().getCurrentActivity(), 1000, R.drawable.tumble_coin_animation, 2000)
            .setScaleRange(0.7f, 1.3f)
            .setSpeedRange(0.05f, 0.25f)
            .setRotationSpeedRange(90, 180)
            .setFadeOut(200, new AccelerateInterpolator())
            .setAcceleration(0.0006f, 90)
            .oneShot(emitter, 50);
  }

  /**
   * Debug launches with fixed game ids, going through launchGame like any other game.
   */
  public void launchAbzorba() {
    launchGame(new Game("299", "Abzorba Game"));
  }

  public void launchLeap() {
    launchGame(new Game("440", "Leap Game"));
  }

  public void launchDebugGame(Game game) {
    launchGame(game);
  }

  /**
   * Debug-panel buttons only post DebugPanelEvents; onMessage(DebugPanelEvent) acts on them while
   * the panel is toggled on.
   */
  @OnClick(R.id.dbg_btn_wm)
  public void dbgWelcomeMessage() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_WELCOME_NEWS));
  }

  @OnClick(R.id.dbg_btn_kycei)
  public void dbgKYCExtraInfo() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_KYCFRAGMENT_MORE_INFO));
  }

  @OnClick (R.id.lobby_achievements_button)
  public void dbgChallengeCollect() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_CHALLENGE_COLLECT_ANIMATION));
  }

  @OnClick(R.id.lobby_settings_button)
  public void dbgReturnBonusSpinner() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_BONUS_SPINNER));
  }

  @OnClick (R.id.lobby_gifts_button)
  public void dbgLevelUpMessage() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_LEVEL_UP));
  }

  @OnClick(R.id.lobby_help_button)
  public void dbgLeaderboardPopUp() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_LDB_POP_UP));
  }

  @OnClick(R.id.lobby_zendesk_button)
  public void dbgLeaderboardXPPopUp() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_LDB_XP_POP_UP));
  }

  @OnClick (R.id.lobby_leaderboards_button)
  public void dbgCoinSplashOne() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_COIN_SPLASH_1));
  }

  @OnClick(R.id.lobby_favourites_button)
  public void dbgCoinSplashTwo() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_COIN_SPLASH_2));
  }

  @OnClick (R.id.lobby_backbutton)
  public void dbgGratuitousCoinSplash() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_GRATUITOUS_COIN_SPLASH));
  }

  @OnClick(R.id.lobby_social_button)
  public void dbgQuestCompletePopUp() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_QUEST_COMPLETE));
  }

  @OnClick(R.id.lobby_my_account_button)
  public void dbgLowCoinsPopUp() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_LOW_COINS));
  }

  @OnClick(R.id.lobby_inbox_button)
  public void dbgOutOfPopUp() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_OUT_OF_COINS));
  }

  @OnClick (R.id.lobby_friends_button)
  public void dbgPopUp() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_POP_UP));
  }

  @OnClick (R.id.lobby_runtime_settings_button)
  public void dbgCoinSale() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_SALE_BANNER));
  }

  @OnClick (R.id.lobby_quick_spin_button)
  public void dbgSwitchCasino1() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_CASINO_1));
  }

  @OnClick(R.id.lobby_user_tournaments_button)
  public void dbgSwitchCasino2() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_CASINO_2));
  }

  @OnClick(R.id.lobby_tournaments_button)
  public void dbgSwitchProperty1() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_PROPERTY_1));
  }

  @OnClick(R.id.lobby_room_types_button)
  public void dbgSwitchProperty2() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_PROPERTY_2));
  }

  @OnClick(R.id.lobby_badge_dialog_button)
  public void dbgCasinoSwitcher() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_CASINO_SWITCHER));
  }

  @OnClick(R.id.lobby_kyc_extra_info_button)
  public void dbgShowKyc() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_KYC));
  }

  @OnClick(R.id.lobby_patacdialog_button)
  public void dbgShowPatac() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_PATAC));
  }

  @OnClick(R.id.lobby_kycdialog_button)
  public void dbgShowKYCFragment() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_KYCFRAGMENT));
  }

  @OnClick(R.id.lobby_referrer_button)
  public void dbgShowReferrerReward() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_REFERRER_REWARD));
  }

  @OnClick(R.id.lobby_tac_dialog_button)
  public void dbgTacTialog() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_TAC_DIALOG));
  }

  @OnClick(R.id.lobby_launch_abzorba_button)
  public void dbgLaunchAbzorba() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.LAUNCH_ABZORBA_GAME));
  }

  @OnClick(R.id.lobby_kyc_fragment_button)
  public void dbgLaunchLeap() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.LAUNCH_LEAP_GAME));
  }

  @OnClick(R.id.lobby_show_dts_button)
  public void dbgShowDts() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_DTS));
  }

  @OnClick(R.id.maintain_casino_button)
  public void dbgShowLinkLoyalty() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_LLC));
  }

  @OnClick(R.id.lobby_mustupgrade_button)
  public void dbgShowMustUpgrade() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_MUST_UPGRADE));
  }

  @OnClick(R.id.lobby_shouldupgrade_button)
  public void dbgShowShouldUpgrade() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_SHOULD_UPGRADE));
  }

  @OnClick(R.id.lobby_bonuslink_button)
  public void dbgBonusLinkDialog() {
    EventBus.getDefault().post(new DebugPanelEvent(DebugPanelEvent.EventType.SHOW_BONUS_LINK));
  }

  /**
   * Slides the panel in to translationX 0 when it is off, or out to translationX = screen width
   * when it is on (1080 on a 1080 px wide screen), over 100 ms. It also flips the flag that gates
   * debug events.
   */
  protected void toggleDebugMenu() {
    int[] location = new int[2];
    mDebugPanel.getLocationOnScreen(location);

    float x = 0;
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int width = displayMetrics.widthPixels;
    if (mDebugMenuIsVisible == false) {
      mDebugMenuIsVisible = true;
      x = 0;

      mDebugPanel.setEnabled(true);
    } else {
      mDebugMenuIsVisible = false;
      x = width;

      mDebugPanel.setEnabled(false);
    }

    ObjectAnimator animation = ObjectAnimator.ofFloat(mDebugPanel, "translationX", x);
    animation.setDuration(100);

    animation.start();
  }

  /**
   * Debug: builds a sample news item whose action is "upgrade" and shows it outside the
   * welcome-news chain, so the shown and active flags are not changed.
   */
  protected void showWelcomeNews() {
    WelcomeNews wm = new WelcomeNews();
    wm.title = "Good news, Everybody!";
    wm.subtitle = "KFC is having a sale!";
    wm.image = "test_news";
    wm.showButton = "yes";
    wm.action = "upgrade";
    wm.buttonText = "Get Fried Chicken!";

    final WelcomeNewsDialog wnd = new WelcomeNewsDialog(mCtx, wm);

    wnd.setCancelButtonPressedListener(new WelcomeNewsDialog.ButtonPressedListener() {
      @Override
      public void cancelButtonPressed() {
        wnd.dismiss();
      }

      @Override
      public void actionButtonPressed() {
        wnd.dismiss();
        doNewsAction(wm.action);
      }
    });

    wnd.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          AnalyticsHelper.getInstance().registerEvent("analytics_welcome_news_cancel");
        }
        return false;
      }
    });

    showDialog(wnd);
  }

  /**
   * Debug: stores a sample daily bonus with 16 spin items and 10 streak days, then starts the
   * return-bonus screen and finishes the lobby.
   */
  protected void showBonusSpinner() {
    DailyBonus bonus = new DailyBonus();

    DailyBonusSpinItems spinItems = new DailyBonusSpinItems();

    spinItems.add(new DailyBonusSpinItem("loyalty", 50000, 8));
    spinItems.add(new DailyBonusSpinItem("coins", 51, 1));
    spinItems.add(new DailyBonusSpinItem("coins", 2000, 7));
    spinItems.add(new DailyBonusSpinItem("loyalty", 50, 2));
    spinItems.add(new DailyBonusSpinItem("coins", 150, 4));
    spinItems.add(new DailyBonusSpinItem("coins", 1500, 6));
    spinItems.add(new DailyBonusSpinItem("coins", 150, 5));
    spinItems.add(new DailyBonusSpinItem("loyalty", 50, 3));
    spinItems.add(new DailyBonusSpinItem("loyalty", 5000000, 9));
    spinItems.add(new DailyBonusSpinItem("coins", 5, 10));
    spinItems.add(new DailyBonusSpinItem("coins", 200000, 11));
    spinItems.add(new DailyBonusSpinItem("loyalty", 5, 12));
    spinItems.add(new DailyBonusSpinItem("coins", 15, 14));
    spinItems.add(new DailyBonusSpinItem("coins", 150, 16));
    spinItems.add(new DailyBonusSpinItem("coins", 15, 15));
    spinItems.add(new DailyBonusSpinItem("loyalty", 5, 13));

    bonus.spinItems = spinItems;
    bonus.itemWon = 1;
    bonus.loginStreakDays = 7;
    bonus.loginStreakReward = new LoginStreakReward(100, "loyalty");
    bonus.loginStreakBonusValue = 500;
    bonus.levelBonusValue = "100";
    bonus.levelBonusMultiplier = 5;
    bonus.currentDayInStreak = 10;

    LoginStreakDayItems dayItems = new LoginStreakDayItems();

    dayItems.add(new LoginStreakDayItem("6300", "coins"));
    dayItems.add(new LoginStreakDayItem("50", "loyalty"));
    dayItems.add(new LoginStreakDayItem("100", "loyalty"));
    dayItems.add(new LoginStreakDayItem("125", "loyalty"));
    dayItems.add(new LoginStreakDayItem("150", "loyalty"));
    dayItems.add(new LoginStreakDayItem("175", "loyalty"));
    dayItems.add(new LoginStreakDayItem("200", "loyalty"));
    dayItems.add(new LoginStreakDayItem("225", "loyalty"));
    dayItems.add(new LoginStreakDayItem("250", "loyalty"));
    dayItems.add(new LoginStreakDayItem("500", "loyalty"));

    bonus.loginStreakDayItems = dayItems;

    App.getInstance().bbeClient.getAppDataManager().updateDailyBonus(bonus);

    Intent returnBonusIntent = new Intent(this, ReturnBonusActivity.class);
    startActivity(returnBonusIntent);
    finish();
  }

  /**
   * Debug: shows the level-up dialog for level 100 with sample rewards and no-op callbacks.
   */
  protected void showLevelUp() {
    LevelUp lu = new LevelUp();
    lu.rewardCoins = "3000";
    lu.rewardLoyalty = "50";
    lu.rewardPremium = "0";
    lu.xpToNextLevel = "100000";

    showLevelUpOtherClients(new LevelUpDialog(this, "100", lu, new LevelUpDialogBase.InteractionListener() {
      @Override
      public void onClose() {

      }

      @Override
      public void onLaunchGame(Game game) {

      }
    }));
  }

  /**
   * Anchors the level-up dialog at the top left, with x taken from half the level widget's screen
   * x and converted by BitmapHelper.
   */
  private void showLevelUpSGA_HRI(final LevelUpDialog levelUpDialog) {
    int[] location = new int[2];
    mLevelWidget.getLocationOnScreen(location);

    WindowManager.LayoutParams layoutParams = levelUpDialog.getWindow().getAttributes();
    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    layoutParams.x = (int) BitmapHelper.ConvertPixelsToDp(location[0] / 2, this);

    showDialog(levelUpDialog);
  }

  /**
   * Anchors the level-up dialog at the top center, offset by the level-up width dimension plus
   * half the level label's screen x, converted by BitmapHelper.
   */
  private void showLevelUpOtherClients(final LevelUpDialog levelUpDialog) {
    int[] location = new int[2];
    mLevelLabel.getLocationOnScreen(location);

    WindowManager.LayoutParams layoutParams = levelUpDialog.getWindow().getAttributes();
    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    layoutParams.x = (int) BitmapHelper.ConvertPixelsToDp((int) getResources().getDimension(R.dimen.gtp_level_up_width) +
            (location[0] / 2), this);

    showDialog(levelUpDialog);
  }

  /**
   * Debug: sample pending rewards for the four leaderboards, in which only the weekly level board
   * has a non-zero amount.
   */
  protected void showSingleLeaderboardPopup() {
    Leaderboards l = new Leaderboards();
    l.playerPendingLeaderboardRewards = new LeaderboardPendingPlayerRewards();

    LeaderboardPendingPlayerReward lppr0 = new LeaderboardPendingPlayerReward();
    lppr0.currentLeaderboard = "xp";
    LeaderboardReward ldbr = new LeaderboardReward();
    ldbr.amount = "100";
    ldbr.currency = "coins";
    ldbr.rank = "1";
    ldbr.finishDate = "12/12/2018";
    lppr0.reward = ldbr;
    l.playerPendingLeaderboardRewards.levelWeekly = lppr0;

    LeaderboardPendingPlayerReward lppr1 = new LeaderboardPendingPlayerReward();
    lppr1.currentLeaderboard = "hourly";
    LeaderboardReward ldbr0 = new LeaderboardReward();
    ldbr0.amount = "0";
    ldbr0.currency = "coins";
    ldbr0.rank = "0";
    ldbr0.finishDate = "12/12/2018";
    lppr1.reward = ldbr0;
    l.playerPendingLeaderboardRewards.hourly = lppr1;

    LeaderboardPendingPlayerReward lppr2 = new LeaderboardPendingPlayerReward();
    lppr2.currentLeaderboard = "daily";
    LeaderboardReward ldbr1 = new LeaderboardReward();
    ldbr1.amount = "0";
    ldbr1.currency = "loyalty";
    ldbr1.rank = "0";
    ldbr1.finishDate = "12/12/2018";
    lppr2.reward = ldbr1;
    l.playerPendingLeaderboardRewards.daily = lppr2;

    LeaderboardPendingPlayerReward lppr3 = new LeaderboardPendingPlayerReward();
    lppr3.currentLeaderboard = "weekly";
    LeaderboardReward ldbr2 = new LeaderboardReward();
    ldbr2.amount = "0";
    ldbr2.currency = "loyalty";
    ldbr2.rank = "0";
    ldbr2.finishDate = "12/12/2018";
    lppr3.reward = ldbr2;
    l.playerPendingLeaderboardRewards.weekly = lppr3;

    LeaderboardsHelper.getInstance().setLeaderboardTestData(l);
    LeaderboardsHelper.getInstance().showSingleLeaderboardRewardsPopUp();
  }

  /**
   * Debug: sample pending rewards for the hourly, daily and weekly boards, in which only hourly
   * has a non-zero amount.
   */
  protected void showLeaderboardPopUp() {
    Leaderboards l = new Leaderboards();
    l.playerPendingLeaderboardRewards = new LeaderboardPendingPlayerRewards();

    LeaderboardPendingPlayerReward lppr1 = new LeaderboardPendingPlayerReward();
    lppr1.currentLeaderboard = "hourly";
    LeaderboardReward ldbr0 = new LeaderboardReward();
    ldbr0.amount = "100000";
    ldbr0.currency = "coins";
    ldbr0.rank = "3";
    ldbr0.finishDate = "12/12/2012";
    lppr1.reward = ldbr0;
    l.playerPendingLeaderboardRewards.hourly = lppr1;

    LeaderboardPendingPlayerReward lppr2 = new LeaderboardPendingPlayerReward();
    lppr2.currentLeaderboard = "daily";
    LeaderboardReward ldbr1 = new LeaderboardReward();
    ldbr1.amount = "0";
    ldbr1.currency = "loyalty";
    ldbr1.rank = "173";
    ldbr1.finishDate = "12/12/2012";
    lppr2.reward = ldbr1;
    l.playerPendingLeaderboardRewards.daily = lppr2;

    LeaderboardPendingPlayerReward lppr3 = new LeaderboardPendingPlayerReward();
    lppr3.currentLeaderboard = "weekly";
    LeaderboardReward ldbr2 = new LeaderboardReward();
    ldbr2.amount = "0";
    ldbr2.currency = "loyalty";
    ldbr2.rank = "0";
    ldbr2.finishDate = "12/12/2012";
    lppr3.reward = ldbr2;
    l.playerPendingLeaderboardRewards.weekly = lppr3;

    LeaderboardsHelper.getInstance().setLeaderboardTestData(l);
    LeaderboardsHelper.getInstance().showLeaderboardRewardsPopUp();
  }

  /**
   * Debug: a sample 10000-coin quest reward whose callbacks do nothing, so no reward is marked
   * received.
   */
  protected void showQuestCompletePopUp() {
    QuestReward qr = new QuestReward();

    qr.amount = "10000";
    qr.currency = "coins";

    QuestRewardDialog questRewardDialog = new QuestRewardDialog(mCtx, qr, new QuestRewardDialogBase.InteractionListener() {
      @Override
      public void onClose() {

      }

      @Override
      public void onOkClicked() {

      }
    });
    doDialogAnimation(questRewardDialog.getWindow().getDecorView());
    showDialog(questRewardDialog);
  }

  /**
   * Changes margins only when the view already has margin layout params; otherwise it does
   * nothing.
   */
  public static void setMargins(View view, int left, int top, int right, int bottom) {
    if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
      view.requestLayout();
    }
  }

  protected void showCoinsSplashOne() {
    throwASplashOfCoins();
  }

  protected void showCoinsSplashTwo() {
    coinFountain();
  }

  protected void showGratuitousCoinSplash() {
    lippyCoinSplash();
  }

  /**
   * Shown through the current activity's showDialog. Releasing the back key is reported to
   * analytics without consuming it.
   */
  protected void showLowCoins() {
    LowBalanceDialog lowBalanceDialog = new LowBalanceDialog(mCtx);
    lowBalanceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          AnalyticsHelper.getInstance().registerEvent("analytics_low_coins_cancel");
        }
        return false;
      }
    });
    App.getInstance().getCurrentActivity().showDialog(lowBalanceDialog);
  }

  protected void showOutOfCoins() {
    showOutOfCoinsDialog();
  }

  public void showPopUp() {
    MessageHelpers.showToastMessage("Super Quick Popup");
  }

  /**
   * Both organization switches store the organization and then select property 1.
   */
  protected void switchToOrganizationOne() {
    App.getInstance().sharedPreferences.setDefaultOrganization(SharedPreferences.ORG_SGA);
    switchToCasinoOne();
  }

  protected void switchToOrganizationTwo() {
    App.getInstance().sharedPreferences.setDefaultOrganization(SharedPreferences.ORG_HRI);
    switchToCasinoOne();
  }

  protected void showCasinoSwitcher() {
  }

  /**
   * Posts SWITCH_PROPERTY, which this activity's own handler answers with recreate(), saves
   * property id 2 and reloads the home fragment.
   */
  protected void switchToCasinoTwo() {
    EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SWITCH_PROPERTY));
    setCasinoID(2);
    loadInitialFragment();
  }

  protected void switchToCasinoOne() {
    EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SWITCH_PROPERTY));
    setCasinoID(1);
    loadInitialFragment();
  }

  public void showLinkLoyalty() {
    doNewsAction("linkloyaltycard");
  }

  public void showLoyaltyCardAndPinFragment() {
    Intent launchLoyaltyCard = new Intent(mCtx, LoyaltyCardActivity.class);
    mCtx.startActivity(launchLoyaltyCard);
  }

  private void showKyc() {
    Intent launchKYC = new Intent(mCtx, KYCActivity.class);
    mCtx.startActivity(launchKYC);
  }

  /**
   * Stores the id as text, so 2 becomes "2".
   */
  private void setCasinoID(int id) {
    SharedPreferences sp = new SharedPreferences(mCtx);
    String propertyID = String.valueOf(id);
    sp.setDefaultCasinoProperty(propertyID);
  }

  /**
   * Replaces the container without a back-stack entry.
   */
  private void showPatac() {
    mFragmentManager.beginTransaction().replace(R.id.lobby_fragment_container,
            new PaTaCFragment(),
            PATAC_FRAGMENT_TAG).commit();
  }

  /**
   * Shows at most one upgrade dialog at a time; the mustUpgrade flag picks the mandatory or the
   * optional version.
   */
  @Override
  public void showUpgrade(boolean mustUpgrade) {
    if (mUpgradeMessageDisplayed) {
      return;
    }

    mUpgradeMessageDisplayed = true;

    if (mustUpgrade) {
      showMustUpgrade();

    } else {
      showShouldUpgrade();
    }
  }

  /**
   * Debug: hides the debug panel and adds a KYC fragment with sample user data on top of the
   * current one (add, not replace). Its back-stack entry is named HOME_FRAGMENT_TAG.
   */
  private void showKycFragment() {
    mDebugPanel.setVisibility(View.INVISIBLE);

    FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
    fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right);

    KYCFragment kycFragment = new KYCFragment();
    Bundle b = new Bundle();
    HashMap test = new HashMap();
    test.put("dob", "26 December 1965");
    b.putSerializable("userData", test);
    kycFragment.setArguments(b);

    fragmentTransaction.add(R.id.lobby_fragment_container, kycFragment);
    fragmentTransaction.addToBackStack(HOME_FRAGMENT_TAG);
    fragmentTransaction.commit();

  }

  private void showKycMoreInfoFragment() {
    FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
    fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right);

    KYCExtraInfoFragment kycMoreFragment = new KYCExtraInfoFragment();
    Bundle b = new Bundle();
    HashMap test = new HashMap();
    test.put("dob", "26 December 1965");
    b.putSerializable("userData", test);
    kycMoreFragment.setArguments(b);

    fragmentTransaction.add(R.id.lobby_fragment_container, kycMoreFragment);
    fragmentTransaction.addToBackStack(HOME_FRAGMENT_TAG);
    fragmentTransaction.commit();
  }

  /**
   * Accept opens the app's store listing and falls back to the server's upgrade link when no app
   * handles the store intent. Both buttons clear the shown flag.
   */
  private void showMustUpgrade() {
    UpgradeDialog mustUpgradeDialog = new UpgradeDialog(this, new UpgradeDialog.InteractionListener() {
      @Override
      public void onAcceptClicked() {
        final String appPackageName = getPackageName();
        try {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(App.getInstance().bbeClient.getAppDataManager().getVersions().urlToLink)));
        }
        mUpgradeMessageDisplayed = false;
      }

      @Override
      public void onDeclineClicked() {
        mUpgradeMessageDisplayed = false;
      }
    }, "must");
    mustUpgradeDialog.show();
  }

  /**
   * Same as showMustUpgrade, except that both buttons also record that the optional upgrade was
   * offered.
   */
  private void showShouldUpgrade() {
    UpgradeDialog shouldUpgradeDialog = new UpgradeDialog(this, new UpgradeDialog.InteractionListener() {
      @Override
      public void onAcceptClicked() {
        final String appPackageName = getPackageName();
        try {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(App.getInstance().bbeClient.getAppDataManager().getVersions().urlToLink)));
        }
        mUpgradeMessageDisplayed = false;
        App.getInstance().bbeClient.getAppDataManager().getVersions().setOptionalUpgradeShown();
      }

      @Override
      public void onDeclineClicked() {
        mUpgradeMessageDisplayed = false;
        App.getInstance().bbeClient.getAppDataManager().getVersions().setOptionalUpgradeShown();
      }
    }, "should");
    shouldUpgradeDialog.show();
  }

  /**
   * Debug: appends a sample 60 s sale to the stored sales and makes it the active item. It then
   * posts DEAL_AVAILABLE, which can start the countdown here, and the sale itself.
   */
  public void showDts() {
    DynamicTriggeredSales dynamicTriggeredSales = App.getInstance().bbeClient.getAppDataManager().getDTSs();

    DynamicTriggeredSale dest = new DynamicTriggeredSale();
    dest.image = "";
    dest.saleType = "sale_journey";
    dest.timeRemaining = 60;
    dest.currPrice = 3.99F;
    dest.sku = "com.example.star.smallcoinspack";
    dest.bonusPercent = 100;
    dest.description = "DYNAMIC SALE";
    dest.origPrice = 7.99F;
    dest.currOffering = new DTSOffering(1000000L, "coins");
    dest.origOffering = new DTSOffering(500000L, "coins");

    dest.bonusOffering = new ArrayList<>();
    dest.bonusOffering.add(new DTSOffering(5000L, "coins"));
    dest.bonusOffering.add(new DTSOffering(1000L, "loyalty"));

    dynamicTriggeredSales.dynamicSales.add(dest);

    setActiveDtsItem(dest);
    App.getInstance().bbeClient.getAppDataManager().setDTSs(dynamicTriggeredSales);

    EventBus.getDefault().post(new DTSEvent(DTSEvent.DTSEventType.DEAL_AVAILABLE));

    EventBus.getDefault().post(new DTSEvent(dest));
  }

  private void showBonusLinkDialog() {
    final BonusLinkDialog dialog = new BonusLinkDialog(mCtx, "Message goes here", false);
    dialog.setBonusLinkDialogButtonListener(new BonusLinkDialog.BonusLinkDialogButtonListener() {
      @Override
      public void buttonClicked() {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  /**
   * The three room loaders differ only in room type; each passes the full width of the lobby
   * background to the room.
   */
  @Override
  public void onLoadVIP() {
    Bundle b = new Bundle();
    b.putInt(GameRoomFragment.EXTRA_TYPE, GameRoomFragment.TYPE_VIP);
    b.putInt(GameRoomFragment.EXTRA_BACKGROUND_WIDTH, mLobbyBackgroundLayout.getFullWidth());
    GameRoomFragment gameRoom = new GameRoomFragment();
    gameRoom.setArguments(b);
    loadFragment(gameRoom);
  }

  @Override
  public void onLoadSlots() {
    Bundle b = new Bundle();
    b.putInt(GameRoomFragment.EXTRA_TYPE, GameRoomFragment.TYPE_SLOTS);
    b.putInt(GameRoomFragment.EXTRA_BACKGROUND_WIDTH, mLobbyBackgroundLayout.getFullWidth());
    GameRoomFragment gameRoom = new GameRoomFragment();
    gameRoom.setArguments(b);
    loadFragment(gameRoom);
  }

  @Override
  public void onLoadTableGames() {
    Bundle b = new Bundle();
    b.putInt(GameRoomFragment.EXTRA_TYPE, GameRoomFragment.TYPE_TABLE_GAMES);
    b.putInt(GameRoomFragment.EXTRA_BACKGROUND_WIDTH, mLobbyBackgroundLayout.getFullWidth());
    GameRoomFragment gameRoom = new GameRoomFragment();
    gameRoom.setArguments(b);
    loadFragment(gameRoom);
  }

  /**
   * Posts the spinner before loading, and loadFragment posts it a second time.
   */
  @Override
  public void onLoadTournaments() {
    EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_WAIT_SPINNER));
    TournamentListFragment tournamentListFragment = new TournamentListFragment();
    loadFragment(tournamentListFragment);
  }

  /**
   * The dialog is shown before the tournament is set on it.
   */
  @Override
  public void showTournamentDetailsDialog(Tournament tournament) {
    TournamentDetailsDialog tournamentDetailsDialog = new TournamentDetailsDialog(mCtx);
    showDialog(tournamentDetailsDialog);
    tournamentDetailsDialog.setTournament(tournament);
  }

  @Override
  public void showTournamentHistoryDialog() {
    TournamentHistoryDialog tournamentHistoryDialog = new TournamentHistoryDialog(mCtx);
    showDialog(tournamentHistoryDialog);
  }

  @Override
  public void showTournamentDoneDialog(long score) {
    TournamentDoneDialog tournamentDoneDialog = new TournamentDoneDialog(mCtx);
    showDialog(tournamentDoneDialog);
    tournamentDoneDialog.setScore(score);
  }

  /**
   * Games go in under the back-stack name in_game. A game already on top is popped first, so a new
   * game replaces it. Then coins splash, the game becomes the current game in AppDataManager and
   * the fragment is pushed.
   */
  @Override
  public void launchGame(Game game) {
    // Pop a game fragment left on top of the back stack
    int backStackCount = mFragmentManager.getBackStackEntryCount();
    if (backStackCount > 0) {
      String tag = mFragmentManager.getBackStackEntryAt(backStackCount - 1).getName();
      if (tag != null && tag.equals("in_game")) {
        mFragmentManager.popBackStack();
      }
    }

    GameFragment fragment = new GameFragment();

    Bundle bundle = new Bundle();
    bundle.putString(GameFragment.EXTRA_GAME_ID, game.id);
    fragment.setArguments(bundle);

    throwASplashOfCoins();
    App.getInstance().bbeClient.getAppDataManager().setCurrentGameInPlay(game);
    loadFragmentWithTag(fragment, "in_game");
  }

  /**
   * Tournament games are pushed with loadFragment, so their entry has no in_game name. The
   * challenge widget is hidden through the bus and the tournament flag is set.
   */
  @Override
  public void launchTournamentGame(String tournamentId) {

    EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.DISPLAY_CHALLENGE_WIDGET, false));

    GameFragment fragment = new GameFragment();

    Bundle bundle = new Bundle();
    bundle.putString(GameFragment.TOURNAMENT_ID, tournamentId);
    fragment.setArguments(bundle);

    inTournament = true;

    loadFragment(fragment);
  }

  @Override
  public void launchTournamentGameInProgress(PlayerTournament playerTournament) {

    EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.DISPLAY_CHALLENGE_WIDGET, false));

    GameFragment fragment = new GameFragment();

    Bundle bundle = new Bundle();
    bundle.putString(GameFragment.TOURNAMENT_ID, playerTournament.tournamentId);
    bundle.putBoolean(GameFragment.TOURNAMENT_CONTINUED, true);
    bundle.putLong(GameFragment.TOURNAMENT_CONTINUED_REMAINING_TIME, playerTournament.getPlayTimeRemaining());
    fragment.setArguments(bundle);

    inTournament = true;

    loadFragment(fragment);
  }

  /**
   * Switches the top bar to game mode. The full XP bar shows current out of current +
   * untilNextLevel, set after layout. Coin balance is hidden, and loyalty stays visible only with
   * the reward-center tutorial feature on. Lobby music stops, and the sidebar is either hidden or
   * the full challenge widget is requested.
   */
  @Override
  public void onGameStarted(boolean hideSideBar) {
    // make sure the widget is completely visible
    mLevelWidget.setBarVisibility(true);
    mLevelWidget.showFullLevelBar();
    mLevelWidget.setVisibility(View.VISIBLE);

    mLevelWidget.post(new Runnable() {
      @Override
      public void run() {
        mLevelWidget.setXPProgress(App.getInstance().bbeClient.getAppDataManager().getXP().current,
                App.getInstance().bbeClient.getAppDataManager().getXP().untilNextLevel
                        + App.getInstance().bbeClient.getAppDataManager().getXP().current);
      }
    });

    mCoinBalance.setVisibility(View.GONE);
    mCoinBalanceIcon.setVisibility(View.GONE);

    if (FeatureMatrix.getInstance().featureEnabled("reward_center_ftue_enabled")) {
      mLoyaltyIcon.setVisibility(View.VISIBLE);
      mLoyaltyPoints.setVisibility(View.VISIBLE);
    } else {
      mLoyaltyIcon.setVisibility(View.GONE);
      mLoyaltyPoints.setVisibility(View.GONE);
    }


    // Stop lobby music on game loading start
    App.getInstance().gameSound.stopLobbyMusic();

    if (hideSideBar) {
      mSidebar.setVisibility(View.GONE);
    } else {
      EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_FULL_CHALLENGE_WIDGET));
    }

  }

  @Override
  public void onGameStarted() {
    onGameStarted(false);
  }

  /**
   * Reverses onGameStarted: both balances return, the level widget shows only the number, the
   * challenge icon is requested, music resumes and the sidebar reappears.
   */
  @Override
  public void onGameClosed() {
    // Show buy buttons & balances again
    mCoinBalanceIcon.setVisibility(View.VISIBLE);
    mCoinBalance.setVisibility(View.VISIBLE);

    mLoyaltyIcon.setVisibility(View.VISIBLE);
    mLoyaltyPoints.setVisibility(View.VISIBLE);

    mLevelWidget.showLevelNumberOnly();

    EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_CHALLENGE_ICON));

    // Resume lobby music on game load closing
    App.getInstance().gameSound.playLobbyMusic();

    mSidebar.setVisibility(View.VISIBLE);
  }

  /**
   * Both copies of the lock must change together; parts of the app read App.mDisableInteractions
   * while this class reads its own field.
   */
  @Override
  public void enableAllButtons() {
    // Allow clicks again
    mDisableInteractions = false;
    App.getInstance().mDisableInteractions = false;
  }

  @Override
  public void disableAllButtons() {
    // Do not allow clicks
    mDisableInteractions = true;
    App.getInstance().mDisableInteractions = true;
  }

  @Override
  public void onBackgroundScrolled(float value) {
    mLobbyBackgroundLayout.scrollToX(value);
  }

  @Override
  public void setBackground(int resourceId, float value) {
    mLobbyBackgroundLayout.setImage(resourceId, value);
  }

  @Override
  public void setBackgroundWithURL(String imageURL, int resourceId, float value) {
    mLobbyBackgroundLayout.setImageWithURL(imageURL, resourceId, value);
  }

  @Override
  public void setBackgroundWithBlur(int resourceId, float value) {
    mLobbyBackgroundLayout.setImageWithBlur(resourceId, value, true);
  }

  @Override
  public void showWaitSpinner() {
    mWaitSpinner.show();
  }

  @Override
  public void hideWaitSpinner() {
    mWaitSpinner.hide();
  }

  public interface reloadMsgInboxFragment {
    public void closeDetailViewClicked();
  }

  /**
   * Goes home first and sets mHelpScreenLast, so onResume restarts the lobby when the user
   * returns. The support SDK is configured once, using the user's email and player id as the
   * anonymous identity.
   */
  @Override
  public void showZendeskHelper() {
    onHomeClicked();
    App.getInstance().mHelpScreenLast = true;
    if (!ZendeskConfig.INSTANCE.isInitialized()) {
      ZendeskConfig.INSTANCE.init(mCtx, mCtx.getString(R.string.zend_desk_url),
              mCtx.getString(R.string.zend_app_id),
              mCtx.getString(R.string.zend_client_id));

      ZendeskConfig.INSTANCE.setIdentity(new AnonymousIdentity.Builder()
              .withEmailIdentifier(App.getInstance().bbeClient.getAppDataManager().getUser().getUserEmail())
              .withNameIdentifier("Player ID: " + App.getInstance().bbeClient.getAppDataManager().getUser().getUserId())
              .build());
    }
    SupportActivity.Builder builder = new SupportActivity.Builder();
    builder.showContactUsButton(true);
    builder.show(mCtx);
  }

  @Override
  public void showFavouritesFragment() {

    loadFragmentFromSide(new FavouritesFragment());
  }

  @Override
  public void showSettingsFragment() {
    loadFragmentFromSideWithTag(new SettingsFragment(), "FRAGMENT_SETTINGS");
  }

  @Override
  public void showLeaderboardsFragment() {

    loadFragmentFromSide(new LeaderboardsFragment());
  }

  /**
   * The spinner is posted first, and the store is pushed 250 ms later with the tag
   * FRAGMENT_CASH_CENTER.
   */
  @Override
  public void showCashCenterFragment() {
    EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_WAIT_SPINNER));
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        CashCenterFragment cashCenterFragment = new CashCenterFragment();
        loadFragmentFromSideWithTag(cashCenterFragment, "FRAGMENT_CASH_CENTER");
      }
    }, 250);
  }

  @Override
  public void showQuestsFragment() {
    loadFragmentFromSideWithTag(new QuestsFragment(), "FRAGMENT_QUESTS");
  }

  @Override
  public void showRewardsFragment() {
    loadFragmentFromSide(new RewardsFragment());
  }

  /**
   * Rewards without the slide animation. It uses commitAllowingStateLoss, while the filtered
   * variant below uses commit().
   */
  private void showRewardsFragmentNoTransition() {
    RewardsFragment rewardsFragment = new RewardsFragment();

    FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.lobby_fragment_container, rewardsFragment);
    fragmentTransaction.addToBackStack(null);
    fragmentTransaction.commitAllowingStateLoss();
  }

  private void showRewardsFragmentFiltered() {
    Fragment fragment = new RewardsFragment();

    FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.lobby_fragment_container, fragment, "Filtered Rewards Fragment");
    fragmentTransaction.addToBackStack(null);
    fragmentTransaction.commit();
  }

  /**
   * Scans all fragments; the last one whose tag equals the given tag wins, and null is returned if
   * none does.
   */
  private Fragment getFragmentByTag(FragmentManager frm, String tag) {
    Fragment foundFragment = null;
    List<Fragment> list = frm.getFragments();
    if (list != null) {
      for (Fragment fragment : list) {
        if (fragment.getTag().equals(tag))
          foundFragment = fragment;
      }
    }
    return foundFragment;
  }

  /**
   * Default back handling, followed by a pop on the framework fragment manager, which is separate
   * from the support manager used elsewhere in this class.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    getFragmentManager().popBackStack();
  }

  /**
   * Clears the sidebar inbox badge before opening the inbox under the tag MsgInboxFrag.
   */
  public void showSocialFragment() {
    // remove notification display from sidebar button for msg inbox
    EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.CLEAR_MSG_NOTIFICATION));
    loadFragmentWithTag(new MessageInboxFragment(), "MsgInboxFrag");
  }

  /**
   * Opens the Facebook login screen only when the user isn't authenticated; otherwise nothing
   * happens.
   */
  private void showGiftsDialog() {
    if (!FacebookHelper.isFacebookAuthenticated()) {
      Intent fbConnectIntent = new Intent(this, FacebookLoginActivity.class);
      startActivity(fbConnectIntent);
    }
  }

  /**
   * Runs an action string from news, inbox messages, landing pages or deep links. A colon not at
   * the start, outside zendeskarticle and url: actions, means a game id: "game:123" launches game
   * 123 after showing the back button, recording it as last played and requesting the coin-boost
   * dialog. rewards and gotostore press the sidebar button found by tag. A null action does
   * nothing.
   */
  public void doNewsAction(String action) {
    App.getInstance().gameSound.playClick();
    View rootView = this.getWindow().getDecorView().getRootView();
    SideBarButton tempSbb;
    if (action != null) {
      // indexOf > 0 leaves out strings that begin with a colon.
      if (action.indexOf(':') > 0 && !action.toLowerCase().contains("zendeskarticle") && !action.toLowerCase().contains("url:")) {
        String[] splitVals = action.split(":");
        Game gameToPlay = new Game();
        gameToPlay.id = splitVals[1];
        EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.BACK_BUTTON_SHOW));
        try {
          App.getInstance().bbeClient.getAppDataManager().getFavourites().playerLastPlayedGame = gameToPlay;
        } catch (Exception ex) {
        }

        EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_COIN_BOOST_DIALOG));

        launchGame(gameToPlay);
      } else if (action.toLowerCase().contentEquals("rewards")) {
        tempSbb = (SideBarButton) rootView.findViewWithTag(getString(R.string.sbb_rewards));
        if (tempSbb != null) {
          tempSbb.doButtonPress();
        }
      } else if (action.toLowerCase().contentEquals("gotostore")) {
        tempSbb = (SideBarButton) rootView.findViewWithTag(getString(R.string.sbb_coin_store));
        if (tempSbb != null) {
          tempSbb.doButtonPress();
        }
      } else if (action.toLowerCase().contentEquals("linkloyaltycard")) {
        showLoyaltyCardAndPinFragment();
      } else if (action.toLowerCase().contentEquals("tournament")) {
        onLoadTournaments();
      } else if (action.toLowerCase().contains("zendeskarticle")) {
        // help center articles are not opened from here
      } else if (action.toLowerCase().contains("url:")) {
        String[] urlParts = action.split(":");
        String urlMod = urlParts[1];
        if (!urlMod.isEmpty()) {
          try {
            String fixedUrl = "https://" + urlMod;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fixedUrl)));
          } catch (Exception e) {
            Log.e("CasinoLobby", "Error loading URL: " + e.toString());
          }
        }
      } else if (!action.toLowerCase().contains("upgrade") && action.toLowerCase().contains("challenge")) {
        // Do not show the challenge if it has already been claimed
        if (App.getInstance().bbeClient.getAppDataManager().getChallenge() == null || App.getInstance().bbeClient.getAppDataManager().getChallenge().challengeStatus.equals("claimed")) {
          return;
        }
        // After 220 ms every earlier challenge dialog is dismissed and the list is cleared before
        // a new one opens. Challenge actions that return early above skip the final
        // BACK_BUTTON_SHOW.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            for (int i = 0; i < ChallengeInfoDialog.dialogsCreated.size(); i++) {
              try {
                ChallengeInfoDialog.dialogsCreated.get(i).dismiss();
              } catch (Exception e) {
              }
            }

            ChallengeInfoDialog.dialogsCreated.clear();
            ChallengeInfoDialog challengeInfoDialog = new ChallengeInfoDialog(mCtx, true);
            challengeInfoDialog.show();
          }
        }, 220);
      }

      EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.BACK_BUTTON_SHOW));
    }
  }

  /**
   * Picks the message by category and position, remembers its id, type, position and the adapter
   * callback, then fetches its details. The response fills the tablet or phone details view; on
   * failure only a toast is shown.
   */
  @Override
  public void showMessageDetails(int position, int category, InboxAdapter.OnMsgDetailCollectClicked collectClicked) {
    AppDataManager appDataManager = App.getInstance().bbeClient.getAppDataManager();

    mCurrentMessageId = appDataManager.getMessagesByCategory(category).get(position).messageId;
    mCurrentMessageType = appDataManager.getMessagesByCategory(category).get(position).type;
    mCurrentMessageViewPosition = position;
    msgDetailCollectButtonClicked = collectClicked;

    App.getInstance().bbeClient.getInboxMessageDetails(mCurrentMessageId,
            new Response.Listener<InboxMessageDetails>() {
              @Override
              public void onResponse(InboxMessageDetails messageDetails) {
                mInboxMessageDetails = messageDetails;

                if (App.getInstance().isTablet(mCtx)) {
                  mInboxMsgDetailsView = findViewById(R.id.inbox_message_details_tablet);
                } else {
                  mInboxMsgDetailsView = findViewById(R.id.inbox_message_details);
                }

                mCurrentMessageAction = messageDetails.msgAction;

                mMsgDetailsTitle = (TextView) mInboxMsgDetailsView.findViewById(R.id.msg_title);
                mMsgDetailsTitle.setText(messageDetails.msgDetailsTitle);

                mMsgDetailsSubtitle = (TextView) mInboxMsgDetailsView.findViewById(R.id.msg_subtitle);
                mMsgDetailsSubtitle.setText(messageDetails.msgDetailsSubject);

                mMsgDetailsBody = (TextView) mInboxMsgDetailsView.findViewById(R.id.msg_body_text);
                mMsgDetailsBody.setText(messageDetails.msgDetailsBody);

                mMsgDetailsCollectButton = (Button) mInboxMsgDetailsView.findViewById(R.id.msg_details_collect_button);
                mMsgDetailsCollectButton.setOnClickListener(inboxDetailsViewOnCollectButtonClicked);

                mMsgDetailsActionButton = (Button) mInboxMsgDetailsView.findViewById(R.id.msg_details_action_button);
                mMsgDetailsActionButton.setOnClickListener(inboxDetailsViewOnActionButtonClicked);

                mMsgDetailsCollectButton.setVisibility(View.GONE);
                mMsgDetailsActionButton.setVisibility(View.GONE);

                // A reward that hasn't been redeemed shows COLLECT enabled, a redeemed one shows
                // COLLECTED disabled, and messages without a reward hide the button. Visibility is
                // set in a post so it follows the GONE set just above.
                if (messageDetails.getMsgDetailsHasReward() && !messageDetails.getMsgDetailsRedeemed()) {
                  mMsgDetailsCollectButton.setText("COLLECT");
                  mMsgDetailsCollectButton.setEnabled(true);
                  mMsgDetailsCollectButton.post(new Runnable() {
                    @Override
                    public void run() {
                      mMsgDetailsCollectButton.setVisibility(View.VISIBLE);
                    }
                  });
                } else if (messageDetails.getMsgDetailsHasReward() && messageDetails.getMsgDetailsRedeemed()) {
                  mMsgDetailsCollectButton.setText("COLLECTED");
                  mMsgDetailsCollectButton.setEnabled(false);
                  mMsgDetailsCollectButton.post(new Runnable() {
                    @Override
                    public void run() {
                      mMsgDetailsCollectButton.setVisibility(View.VISIBLE);
                    }
                  });
                } else {
                  mMsgDetailsCollectButton.setVisibility(View.GONE);
                }

                // Action button rules: an empty action hides it. linkloyaltycard is enabled only
                // while no rewards card is linked, and upgradeguestaccount only for guest users.
                // Every other action is enabled.
                switch (messageDetails.msgAction.toLowerCase()) {
                  case "":
                    mMsgDetailsActionButton.setVisibility(View.GONE);
                    break;
                  case "linkloyaltycard":
                    if (App.getInstance().bbeClient.getAppDataManager().getSettings().hasLinkedRewardsCard()) {
                      enableActionButton(false);
                    } else {
                      enableActionButton(true);
                    }

                    mMsgDetailsActionButton.setVisibility(View.VISIBLE);
                    break;
                  case "upgradeguestaccount":
                    if (App.getInstance().bbeClient.getAppDataManager().getUser().getUserType() != null &&
                            App.getInstance().bbeClient.getAppDataManager().getUser().getUserType() == User.UserType.GUEST) {
                      enableActionButton(true);
                    } else {
                      enableActionButton(false);
                    }

                    mMsgDetailsActionButton.setVisibility(View.VISIBLE);
                    break;
                  default:
                    enableActionButton(true);
                    mMsgDetailsActionButton.setVisibility(View.VISIBLE);
                    break;
                }
                mMsgDetailsActionButton.setText(messageDetails.actionButtonText);

                mMsgDetailsCloseButton = (ImageView) mInboxMsgDetailsView.findViewById(R.id.msg_close_button);
                mMsgDetailsCloseButton.setOnClickListener(inboxDetailsViewOnCloseClicked);

                mInboxMsgDetailsView.setVisibility(View.VISIBLE);
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                MessageHelpers.showToastMessage("Failed to get message details");
              }
            });
  }

  private View.OnClickListener inboxDetailsViewOnCloseClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      closeMessageDetailsView(v);
    }
  };

  private View.OnClickListener inboxDetailsViewOnActionButtonClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      doAction();
    }
  };

  private View.OnClickListener inboxDetailsViewOnCollectButtonClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      messageCollectClicked();
    }
  };

  /**
   * Does nothing once the details view has been closed, because the message id is then empty.
   */
  private void messageCollectClicked() {
    if (!mCurrentMessageId.isEmpty()) {
      App.getInstance().bbeClient.collectMessageReward(mCurrentMessageId,
              new Response.Listener<MessageReward>() {
                @Override
                public void onResponse(MessageReward messageReward) {

                  reportToAnalytics();

                  mMsgDetailsCollectButton.setText("COLLECTED");
                  mMsgDetailsCollectButton.setEnabled(false);

                  if (msgDetailCollectButtonClicked != null) {
                    msgDetailCollectButtonClicked.msgDetailCollectClicked(mCurrentMessageViewPosition);
                  }

                  // The fountain is routed through the bus, and the SHOW_COIN_FOUNTAIN case of
                  // onMessage(GenericEvent) starts it at the collect button.
                  EventBus.getDefault().post(new GenericEvent(mMsgDetailsCollectButton, GenericEvent.EventType.SHOW_COIN_FOUNTAIN));
                }
              },
              new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                  MessageHelpers.showToastMessage("Failed to collect reward");
                }
              });
    }
  }

  /**
   * Treats the current balances as already including the reward, so balance_before = current -
   * reward. With a balance of 5000 and a 1000-coin reward it reports 4000. loyalty_points_after
   * adds the points back, giving the current value.
   */
  private void reportToAnalytics() {
    HashMap<String, Object> properties = new HashMap<>();

    if (App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay() != null) {
      properties.put("game_id", App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay().id);
      properties.put("game_provider", App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay().provider);
    }


    properties.put("id", mCurrentMessageId);
    properties.put("name", mInboxMessageDetails.msgDetailsTitle);
    properties.put("type", mCurrentMessageType);

    long coinBalanceBefore = App.getInstance().bbeClient.getAppDataManager().getUserState().getCoinBalance();
    long coinsReward = mInboxMessageDetails.getTotalCoinsRewards();
    coinBalanceBefore = coinBalanceBefore - coinsReward;
    properties.put("balance_before", String.valueOf(coinBalanceBefore));
    properties.put("coins", coinsReward);

    long loyaltyPointsBefore = App.getInstance().bbeClient.getAppDataManager().getUserState().getLoyaltyBalance();
    long loyaltyPoints = mInboxMessageDetails.getTotalLoyaltyRewards();
    loyaltyPointsBefore = loyaltyPointsBefore - loyaltyPoints;
    properties.put("loyalty_points_before", String.valueOf(loyaltyPointsBefore));
    properties.put("loyalty_points_after", String.valueOf(loyaltyPointsBefore + loyaltyPoints));

    AnalyticsHelper.getInstance().registerEventWithParameters("analytics_message_reward_claimed", properties);
  }

  /**
   * SHOW_MSG_NOTIFICATION is ignored by this activity's own sidebar handler. The details view is
   * hidden before the action runs.
   */
  private void doAction() {
    EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.SHOW_MSG_NOTIFICATION));
    mInboxMsgDetailsView.setVisibility(View.GONE);

    doNewsAction(mCurrentMessageAction);
  }

  /**
   * Resets the message state so that collect and action clicks have no message to act on.
   */
  private void closeMessageDetailsView(View view) {
    mInboxMsgDetailsView.setVisibility(View.GONE);
    mCurrentMessageAction = "";
    mCurrentMessageId = "";
    mCurrentMessageType = "";
    mCurrentMessageViewPosition = -1;
  }

  /**
   * Reapplies the inbox button background on every call, then sets the enabled state.
   */
  private void enableActionButton(boolean enable) {
    mMsgDetailsActionButton.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.ui_inbox_button_selector));

    if (enable) {
      mMsgDetailsActionButton.setEnabled(true);
    } else {
      mMsgDetailsActionButton.setEnabled(false);
    }
  }

  /**
   * Swaps in property-specific backgrounds once layout has happened. The title listener removes
   * itself after the first pass, while the body listener stays attached and runs on every later
   * layout.
   */
  private void setSGABackgroundColors () {

    final ImageView titleBg =  (ImageView) mInboxMsgDetailsView.findViewById(R.id.msg_inbox_details_title_bg);
    ViewTreeObserver vto = titleBg.getViewTreeObserver();
    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        titleBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        Drawable msgViewTitleBg = ContextCompat.getDrawable(mCtx, PropertySwitcherHelper.GetDrawableResourceID("message_details_view_title_bg"));

        titleBg.setBackground(msgViewTitleBg);

      }
    });

    final ImageView dialogBg = (ImageView) mInboxMsgDetailsView.findViewById(R.id.msg_inbox_details_bg);
    ViewTreeObserver vto2 = dialogBg.getViewTreeObserver();
    vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {

        Drawable msgViewBodyBackground = ContextCompat.getDrawable(mCtx, PropertySwitcherHelper.GetDrawableResourceID("message_details_view_body_background"));
        dialogBg.setBackground(msgViewBodyBackground);

      }
    });
  }

  /**
   * Skipped when particle effects are off. Sequence: closed lips at 0 ms, open at 1000 ms, coins
   * from 1100 to 2100 ms, lips closed at 3100 ms and removed at 3600 ms.
   */
  private void lippyCoinSplash() {
    if (!App.getInstance().sharedPreferences.getVFXParticlesEnabled()) {
      return;
    }
    Drawable sealo = ContextCompat.getDrawable(mCtx, R.drawable.lipssealed);
    final RelativeLayout tempLipsHolder = new RelativeLayout(mCtx);
    tempLipsHolder.setBackground(sealo);
    RelativeLayout.LayoutParams lpLIPS = new RelativeLayout.LayoutParams(600, 600);
    lpLIPS.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    tempLipsHolder.setLayoutParams(lpLIPS);
    mLobbyMainLayout.addView(tempLipsHolder);
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        Drawable sealoOpenLips = ContextCompat.getDrawable(mCtx, R.drawable.lipsopen);
        tempLipsHolder.setBackground(sealoOpenLips);
        LobbyActivity.this.pauseVomit(tempLipsHolder);
      }
    }, 1000);
  }

  private void pauseVomit(final View tempLipsHolder) {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        LobbyActivity.this.vomitCoins(tempLipsHolder);
      }
    }, 100);
  }

  /**
   * Emits 5000 coins per second for 1000 ms from the lips view, with at most 2000 alive at once,
   * each living 2000 ms.
   */
  private void vomitCoins(final View tempLipsHolder) {
    new ParticleSystem(App.getInstance().getCurrentActivity(), 2000, R.drawable.tumble_coin_animation, 2000)
            .setScaleRange(0.7f, 1.3f)
            .setSpeedRange(0.05f, 0.25f)
            .setRotationSpeedRange(90, 180)
            .setFadeOut(200, new AccelerateInterpolator())
            .setAcceleration(0.0006f, 90)
            .emit(tempLipsHolder, 5000, 1000);
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        Drawable sealoClosedLips = ContextCompat.getDrawable(mCtx, R.drawable.lipssealed);
        tempLipsHolder.setBackground(sealoClosedLips);
        LobbyActivity.this.closeLips(tempLipsHolder);
      }
    }, 2000);
  }

  private void closeLips(final View tempLipsHolder) {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        mLobbyMainLayout.removeView(tempLipsHolder);
      }
    }, 500);
  }

  /**
   * Stores and returns the shared BBEPurchaseHelper instance for these SKUs and listener.
   */
  @Override
  public BBEPurchaseHelper getGooglePurchaseHelper(Context c, String[] skus, BBEPurchaseHelper.StoreInteractionListener listener) {
    mGooglePurchaseHelper = BBEPurchaseHelper.getInstance(c, skus, listener);
    return mGooglePurchaseHelper;
  }

  /**
   * Registers the SKUs and listener on the Amazon helper, attaches a purchasing listener to
   * PurchasingService and requests the user data, whose response arrives through that listener.
   */
  @Override
  public AmazonPurchaseHelper getAmazonPurchaseHelper(String[] skus, AmazonPurchaseHelper.AmazonStoreInteractionListener listener) {
    mAmazonPurchaseHelper = AmazonPurchaseHelper.getInstance();
    mAmazonPurchaseHelper.registerSkus(skus);
    mAmazonPurchaseHelper.setStoreInteractionListener(listener);
    PurchasingService.registerListener(this.mCtx, new AmazonPurchasingListener(listener));
    PurchasingService.getUserData();
    return mAmazonPurchaseHelper;
  }

  @Override
  public void setActivePurchaseSku(String sku) {
    this.mActivePurchaseSku = sku;
  }

  @Override
  public String getActivePurchaseSku() {
    return mActivePurchaseSku;
  }

  @Override
  public void setActivePurchaseItem(CurrencyPackage item) {
    this.mActivePurchaseItem = item;
  }

  @Override
  public CurrencyPackage getActivePurchaseItem() {
    return this.mActivePurchaseItem;
  }

  @Override
  public void setActiveDtsItem(DynamicTriggeredSale item) {
    this.mActiveDts = item;
  }

  @Override
  public DynamicTriggeredSale getActiveDtsItem() {
    return this.mActiveDts;
  }

  /**
   * Boost badges are shown and removed through the top-bar widget; deActivateBoost(0) is also
   * called when the player confirms leaving a game.
   */
  @Override
  public void activateBoost(int id) {
    mBoostBadgesWidget.activateBoost(id);
  }

  @Override
  public void deActivateBoost(int id) {
    mBoostBadgesWidget.deActivateBoost(id);
  }
}
