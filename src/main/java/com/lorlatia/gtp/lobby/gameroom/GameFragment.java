/*
 * Hosts a slot game inside a WebView and keeps the player's coin balance, XP, quests and
 * tournament state in step with events the game page reports. After the first layout pass the
 * WebView is configured and either a regular game or a tournament game is initialised through the
 * backend client; the init response chooses one or more GameProvider objects and the game URL is
 * loaded either directly or inside an iframe asset. Each completed non-redirect page load gets a
 * JavaScript bridge asset injected, page messages reach every provider through WebToAppInterface,
 * and the providers call back into mGameEventListener to change bet, balance, XP, challenge
 * particles and tournament timers. AppDataManager listeners are added on attach, removed on stop
 * and re-added on a later start, while the EventBus subscription lasts from attach to detach.
 */
package com.lorlatia.gtp.lobby.gameroom;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.data.AppDataManager;
import com.lorlatia.gtp.common.data.QuestTracker;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.common.models.GameBetIncrements;
import com.lorlatia.gtp.common.models.GameInit;
import com.lorlatia.gtp.common.models.TournamentDetails;
import com.lorlatia.gtp.common.models.TournamentGameInit;
import com.lorlatia.gtp.common.models.UserState;
import com.lorlatia.gtp.common.models.XP;
import com.lorlatia.gtp.common.util.FeatureMatrix;
import com.lorlatia.gtp.common.util.GTPEvent;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.SideBarButtonEvent;
import com.lorlatia.gtp.common.util.ExperianApiCall;
import com.lorlatia.gtp.common.util.ftue.FTUEManager;
import com.lorlatia.gtp.common.widgets.BoostBadgesWidgetInterface;
import com.lorlatia.gtp.common.widgets.WaitSpinner;
import com.lorlatia.gtp.lobby.LobbyActivity;
import com.lorlatia.gtp.lobby.LobbyNavigationInterface;
import com.lorlatia.gtp.lobby.LobbySidebarNavigationInterface;
import com.lorlatia.gtp.lobby.LobbyUIInterface;
import com.lorlatia.gtp.lobby.gameroom.providers.AbzorbaProvider;
import com.lorlatia.gtp.lobby.gameroom.providers.AinsworthProvider;
import com.lorlatia.gtp.lobby.gameroom.providers.DeckOfDiceProvider;
import com.lorlatia.gtp.lobby.gameroom.providers.EveriProvider;
import com.lorlatia.gtp.lobby.gameroom.providers.GameProvider;
import com.lorlatia.gtp.lobby.gameroom.providers.GenesisProvider;
import com.lorlatia.gtp.lobby.gameroom.providers.GreenTubeProvider;
import com.lorlatia.gtp.lobby.gameroom.providers.KonamiProvider;
import com.lorlatia.gtp.lobby.gameroom.providers.LeapProvider;
import com.lorlatia.gtp.lobby.gameroom.providers.SpinGamesProvider;
import com.lorlatia.gtp.tournaments.TournamentClockWidget;
import com.lorlatia.gtp.tournaments.TournamentPanelWidget;
import com.lorlatia.resone.common.dialogs.LowBalanceDialog;
import com.microsoft.appcenter.analytics.Analytics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GameFragment extends Fragment {
	/**
	 * Context captured in onAttach; onMessage passes it to App.isTablet to choose between the
	 * phone and tablet tutorial targets.
	 */
	private Context mCtx;
	/**
	 * XP snapshot taken in onCreateView and replaced whenever mXPUpdateListener fires; spin()
	 * changes it in place and then pushes it back through updateXP.
	 */
	private XP mCurrentUserXP;
	/**
	 * Empty until a regular game's init response sets it; gameLoaded lowercases it to decide
	 * is_featured, so a tournament game, which never sets it, logs 0.
	 */
	private String gameType;
	private boolean mTournamentContinued;
	/**
	 * Set in onStop so onStart re-adds the AppDataManager listeners only after they were actually
	 * removed, never on the first start.
	 */
	private boolean mListenersStopped;
	/**
	 * Reset in onCreate; keeps the low-balance dialog to at most one showing per fragment
	 * instance.
	 */
	private boolean mLowBalanceDialogShown;
	/**
	 * Argument keys read in onCreateView; callers must supply either a game id or a tournament id,
	 * and the game id takes precedence when both are present.
	 */
	public static String EXTRA_GAME_ID = "EXTRA_GAME_ID";
	public static String EXTRA_GAME_TYPE = "EXTRA_GAME_TYPE";
	public static String TOURNAMENT_ID = "TOURNAMENT_ID";
	public static String TOURNAMENT_CONTINUED = "TOURNAMENT_CONTINUED";
	public static String TOURNAMENT_CONTINUED_REMAINING_TIME = "TOURNAMENT_CONTINUED_REMAINING_TIME";
	/**
	 * Together with mIsRedirect, tells onPageFinished whether the finished page is the final one
	 * or an intermediate redirect.
	 */
	private boolean mHasLoadingFinished;
	private String mGameId;
	/**
	 * Lets gameLoaded send the analytics_game_loaded event only once, even if a provider reports
	 * the load more than once.
	 */
	private boolean mGameLoaded;
	private LobbySidebarNavigationInterface mSidebarNavigation;
	private QuestTracker mQuestTracker;
	private View mCoinStoreButton;

	//SCALE Animations
	private float challengeMultiplier;
	/**
	 * challengeCurrentBet is the last bet seen by animateParticlesTwo, compared with the next bet
	 * to nudge challengeMultiplier (which starts at 0.25) up or down.
	 */
	private long challengeCurrentBet;
	/**
	 * Last bet passed through updateChallenge; 0 means no bet has been recorded since onCreateView
	 * reset it.
	 */
	private long currentBetValue;

	//tournament
	private long mTournamentPlayTimeRemaining;
	/**
	 * Most recent coin balance reported by the user-state listener; onCreateView falls back to 0
	 * when the user state cannot be read.
	 */
	private long mLastCoinBalance;
	private TournamentDetails mTournamentDetails;
	private TournamentClockWidget mClockWidget;
	private boolean mTournamentDone;
	private String mTournamentId;
	/**
	 * One-shot timer that ends the tournament when play time runs out; it is cancelled and cleared
	 * in showTournamentDoneDialog and cancelled again in onDetach.
	 */
	private Timer mTournamentTimer = null;
	/**
	 * Tournament chip balance, kept locally: it starts from the init response, spin subtracts the
	 * bet, won adds winnings, and outOfCoins ends the tournament once it is zero or below.
	 */
	private long mTournamentBalance;
	/**
	 * Ensures gameLoaded starts the tournament timer and countdown only once.
	 */
	private boolean mTournamentStarted = false;

	/**
	 * Set by a provider; while true, spins grant no XP and challenge animations are skipped.
	 */
	private boolean mIsFreeGame = false;

	/**
	 * Matched exactly, and case-sensitively, against the init response's provider name in
	 * getGameProviders; updateChallenge instead compares against its own string literals, not
	 * these constants.
	 */
	public static final String PROVIDER_GREENTUBE = "greentube";
	public static final String PROVIDER_SPINGAMES = "spingames";
	public static final String PROVIDER_GENESIS = "genesis";
	public static final String PROVIDER_EVERI = "everi_rgs";
	public static final String PROVIDER_AINSWORTH = "ainsworth";
	public static final String PROVIDER_ABZORBA = "abzorba";
	public static final String PROVIDER_LEAP = "leap";
	public static final String PROVIDER_UNKNOWN = "unknown";
	public static final String PROVIDER_DECK_OF_DICE = "deckofdice";
    public static final String PROVIDER_KONAMI = "konami_rgs";

	private String mVipUnlockLevel;
	private String mGameType;
	private GameState mCurrentGameState;
	/**
	 * Replaced on every init response; each entry receives every bridge message and every
	 * bet-steps update.
	 */
	private ArrayList<GameProvider> mGameProviders;

	private BoostBadgesWidgetInterface mBadgeInterface;
	/**
	 * Callbacks the providers invoke as they decode game-page messages; they are the only path by
	 * which balance, XP and tournament state change during play.
	 */
	private GameProvider.GameEventListener mGameEventListener = new GameProvider.GameEventListener() {
		public void updateBet(String bet) {
			// Long.valueOf throws NumberFormatException if the provider passes a non-numeric bet.
			long newBet = Long.valueOf(bet);
			// Boost badge rule: with a threshold of 500, a bet of 500 activates the badge and a
			// bet of 400 deactivates it; with a threshold of 0 neither branch matches a
			// non-negative bet, so the badge is left as it was.
			if (mBetSteps != null && mBetSteps.getBonusXPThreshold() <= newBet && mBetSteps.getBonusXPThreshold() > 0) {
				mBadgeInterface.activateBoost(0);
			} else if (mBetSteps != null && mBetSteps.getBonusXPThreshold() > newBet) {
				mBadgeInterface.deActivateBoost(0);
			}
			// The bet has to be stored before updateTotalXPPerSpin runs, because that method reads
			// currentBet.
			mCurrentGameState.currentBet = newBet;
			updateTotalXPPerSpin();

			Log.v("Foxwoods", "GameFragment updateBet, mCurrentGameState now: " + mCurrentGameState.toString());
		}

		public void won(String winnings) {
			Log.v("Foxwoods", "GameFragment won " + winnings);
			long winsAmount = Long.valueOf(winnings);
			// Goes to the user's coin balance for regular play, or to the tournament balance and
			// panel points in a tournament.
			addWinningsToBalance(winsAmount);
			App.getInstance().bbeClient.getQuestTracker().applyAction("win", winsAmount);
		}

		public void spin() {
			// The bet is taken from the balance before the quest actions are applied, so listeners
			// already see the reduced balance.
			subtractBetFromBalance();
			Log.v("Foxwoods", "Spin");

			App.getInstance().bbeClient.getQuestTracker().applyAction("wager", mCurrentGameState.currentBet);
			App.getInstance().bbeClient.getQuestTracker().applyAction("spin", 1);

			// XP is granted only for regular paid spins. With totalXPPerSpin 30 and an active
			// boost of 1.5, current rises by 45 and untilNextLevel falls by 45; the long cast
			// truncates, so 30 × 1.25 = 37.5 becomes 37.
			if (mTournamentId == null && !mIsFreeGame) {
				if (mCurrentUserXP.untilNextLevel <= mCurrentGameState.totalXPPerSpin) {
					Log.v("Foxwoods", "GameFragment spin, should result in ui_booster_level_up_icon");
				}

				float multiplier = 1f;
				if (App.getInstance().bbeClient.getAppDataManager().getBoosts() != null) {
					multiplier = App.getInstance().bbeClient.getAppDataManager().getBoosts().getActiveXPBoostMultiplier();
				}

				mCurrentUserXP.current = (long) (mCurrentUserXP.current + (mCurrentGameState.totalXPPerSpin * multiplier));
				mCurrentUserXP.untilNextLevel = (long) (mCurrentUserXP.untilNextLevel
						- (mCurrentGameState.totalXPPerSpin * multiplier));

				// updateXP may notify mXPUpdateListener, which replaces mCurrentUserXP and
				// recomputes XP per spin.
				mAppDataManager.updateXP(mCurrentUserXP);

				mCurrentUserXP.canLevelup();

			}

			// The 2000 value is the delay passed along with the event; onMessage forwards it to
			// the spotlight for tutorial step 2.
			if (FeatureMatrix.getInstance().featureEnabled("game_coinstore_ftue_enabled")) {
				EventBus.getDefault().post(
						new GTPEvent(GTPEvent.GTPEventType.TUTORIAL_POST_FIRST_SPIN, 2000));
			}

			Log.v("Foxwoods", "GameFragment spin, mCurrentUserXP now: " + mCurrentUserXP.toString());
		}

		// Sends the current bet increments, together with the WebView, to every provider; this
		// does nothing until an init response has set mBetSteps.
		public void updateBetSteps() {
			if (mBetSteps == null) {
				return;
			}

			for (GameProvider provider : mGameProviders) {
				provider.updateBetInfo(mBetSteps, mWebView);
			}
		}

		// In a tournament with a balance of zero or below, final points are fetched and the
		// tournament ends. In regular play the out-of-coins dialog appears only once package data
		// has been loaded. Any other case does nothing.
		public void outOfCoins() {
			if (mTournamentId != null && mTournamentBalance <= 0) {
				App.getInstance().bbeClient.getTournamentPoints(mTournamentId, new Response.Listener<Long>() {
					@Override
					public void onResponse(Long points) {
						showTournamentDoneDialog(points);
						mTournamentPanel.setPoints(points);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MessageHelpers.showToastMessage("Unable to complete tournament!");
					}
				});
			} else if (mTournamentId == null && mAppDataManager.getOutOfCoinsPackages() != null) {
				mNavigation.showOutOfCoinsDialog();
			}
		}

		// Logs the game-loaded analytics event once, then, in a tournament, starts the end-of-play
		// timer and resumes the clock on the first call only.
		public void gameLoaded() {
			//log event
            HashMap<String, Object> params = new HashMap<>();
            params.put("game_id", mGameId);
            if(App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay() != null){
                params.put("game_provider", App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay().provider);
                params.put("unlock_level",App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay().unlockLevel);
            }
            params.put("is_featured",(gameType.toLowerCase().equals("featured"))?1:0);
            if(App.getInstance().bbeClient.getAppDataManager().getUserState() != null){
                params.put("curr_level",App.getInstance().bbeClient.getAppDataManager().getUserState().level);
            }

            if(!mGameLoaded){
                mGameLoaded = true;
                AnalyticsHelper.getInstance().registerEventWithParameters("analytics_game_loaded", params);
            }

			// An empty tournament id counts as no tournament here, unlike the plain null checks
			// used elsewhere.
			if (mTournamentId != null && !mTournamentId.isEmpty() && !mTournamentStarted) {
				mTournamentStarted = true;

				// playTime is given in minutes; for example "10" becomes 10 × 1000 × 60 = 600000
				// ms. Long.parseLong throws if the value is not numeric, and mTournamentDetails
				// must already have been set by the details request in onCreateView.
				long playTime = (Long.parseLong(mTournamentDetails.playTime) * 1000) * 60;

				// if tournament has continued from previous session then override playTime with remaining time
				if (mTournamentContinued) {
					// On a continued session, the clock widget's remaining value is multiplied by
					// 1000 to give the timer delay in milliseconds.
					playTime = mTournamentPanel.getClockWidget().getTimeRemaining() * 1000L;
				}

				// On a continued session setTournamentEnd has already scheduled a timer, so it is
				// cancelled here and replaced rather than letting two end-of-tournament timers
				// fire.
				if (mTournamentTimer != null) {
					mTournamentTimer.cancel();
				}

				mTournamentTimer = new Timer();
				// The task runs on the Timer's own background thread once the delay passes, and
				// then asks the backend for the final points.
				mTournamentTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						App.getInstance().bbeClient.getTournamentPoints(mTournamentId, new Response.Listener<Long>() {
							@Override
							public void onResponse(Long points) {
								showTournamentDoneDialog(points);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// If the points request fails, the tournament still ends, using
								// the points the panel has accumulated locally.
								showTournamentDoneDialog(mTournamentPanel.getPoints());
							}
						});
					}
				}, playTime);

				mTournamentPanel.getClockWidget().resumeCountdown();
			}
		}

		public void setFreeGame(boolean isFree) {
			mIsFreeGame = isFree;
		}

		// Skipped entirely in tournaments and free games. If the manager says no animation may be
		// shown and the bet has not risen (or this is the first bet), the bet is only recorded.
		// For example, with currentBetValue 0 a bet of 100 is just recorded; a following bet of
		// 200 then passes the guard and animates.
		@Override
		public void updateChallenge(String provider, long bet) {
			if(mTournamentId != null || mIsFreeGame == true){
				return;
			}

			App.getInstance().bbeClient.getAppDataManager().updateChallengeValues(bet);
			if (!App.getInstance().bbeClient.getAppDataManager().canShowChallengeAnimation() && (bet <=
					currentBetValue || currentBetValue == 0)) {
				currentBetValue = bet;
				return;
			}
			// Each provider string picks one of the two particle strategies; an unlisted string
			// animates nothing but still records the bet below.
			switch (provider) {
				case "abzorba":
					animateParticlesTwo(bet);
					break;
				case "ainsworth":
					animateParticlesOne(bet);
					break;
				case "greentube":
					animateParticlesTwo(bet);
					break;
				case "konami":
					animateParticlesOne(bet);
					break;
				case "deck_of_dice":
					animateParticlesOne(bet);
					break;
				case "spin_games":
					animateParticlesOne(bet);
					break;
				case "everi":
					animateParticlesTwo(bet);
					break;
				default:
					break;
			}
			currentBetValue = bet;

		}
	};

	/**
	 * Sends every navigation back into this WebView and suppresses redirect pages, so the spinner
	 * hides and the bridge is injected only on the final page.
	 */
	private WebViewClient mGameWebClient = new WebViewClient() {
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		}

		// A navigation that starts before the previous load finished is marked as a redirect.
		// Returning true stops the WebView's default handling, because the URL is loaded here
		// instead.
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			Log.d("Foxwoods", "shouldOverrideUrlLoading: " + url);

			if (!mHasLoadingFinished) {
				mIsRedirect = true;
			}

			mHasLoadingFinished = false;
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mHasLoadingFinished = false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Guards against a callback arriving after the bound views have been released.
			if (mWebView == null) {
				return;
			}

			// Trace: page A redirects to B before finishing. A's finish sees mIsRedirect set and
			// only clears it; B's finish then sets mHasLoadingFinished, hides the spinner, shows
			// the WebView and injects the bridge.
			if (!mIsRedirect) {
				mHasLoadingFinished = true;
			}

			if (mHasLoadingFinished && !mIsRedirect) {
				mWaitSpinner.hide();

				// Once a tournament is done the WebView stays hidden, even if a later page
				// finishes loading.
				if (mTournamentId == null || (mTournamentId != null && !mTournamentDone)) {
					mWebView.setVisibility(View.VISIBLE);
				} // don't show webview if tournament is done

				// The bridge is injected after every completed non-redirect load, because each new
				// page starts without it.
				addPostMessageBridge();
			} else {
				mIsRedirect = false;
			}
		}
	};

	@BindView(R.id.game_wait_spinner)
	protected WaitSpinner mWaitSpinner;

	@BindView(R.id.game_webview)
	protected WebView mWebView;

	@BindView(R.id.game_sidebar_margin)
	protected FrameLayout mSidebarMargin;

	@BindView(R.id.game_tournament_panel)
	protected TournamentPanelWidget mTournamentPanel;

	/**
	 * Turns page alerts into toasts; confirming the result lets the page script continue, and
	 * returning true stops the default alert dialog.
	 */
	private WebChromeClient mChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			Log.d("Foxwoods", message);
			MessageHelpers.showToastMessage(message);
			result.confirm();
			return true;
		}
	};

	/**
	 * Assigned in onCreateView; the user-state listener checks it for null because it may fire
	 * before then.
	 */
	private AppDataManager mAppDataManager;

	@BindView(R.id.no_game_text)
	protected TextView mVipText;

	/**
	 * Phone and tablet variants of each tutorial target; onMessage chooses between them using
	 * App.isTablet.
	 */
	@BindView(R.id.tut_spin_button_target)
	protected View mTutorialSpinButtonTarget;
	@BindView(R.id.tut_spin_button_target_tablet)
	protected View mTutorialSpinButtonTargetTablet;
	@BindView(R.id.tut_bet_more_target)
	protected View mTutorialBetMoreTarget;
	@BindView(R.id.tut_bet_more_target_tablet)
	protected View mTutorialBetMoreTargetTablet;
	@BindView(R.id.tut_start_screen)
	protected View mTutorialStartTextTarget;

	@BindView(R.id.game_not_available)
	protected LinearLayout mGameNotAvailableView;

	/**
	 * calculateTotalParticles maps a multiplier from 0 to 1 onto this range of 4 to 10 particles.
	 */
	public final static int MIN_NUMBER_OF_PARTICLES = 4;
	public final static int MAX_NUMBER_OF_PARTICLES = 10;
	private LobbyUIInterface mUIControl;
	private LobbyNavigationInterface mNavigation;

	/**
	 * EventBus throws if a subscriber is registered twice, so the unregister call lets a repeated
	 * attach register again without failing. The listeners added here are removed in onStop.
	 */
	@Override
	public void onAttach(Context ctx) {
		super.onAttach(ctx);

        this.mCtx = ctx;
		App.getInstance().bbeClient.getAppDataManager().addXPListener(mXPUpdateListener);
		App.getInstance().bbeClient.getAppDataManager().addUserStateListener(mUserDataListener);
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().register(this);
	}

	/**
	 * The host activity must implement all four interfaces cast here, or a ClassCastException is
	 * thrown on creation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNavigation = (LobbyNavigationInterface) getActivity();
		mSidebarNavigation = (LobbySidebarNavigationInterface) getActivity();
		mUIControl = (LobbyUIInterface) getActivity();
		mCurrentGameState = new GameState();

		mLowBalanceDialogShown = false;

		mBadgeInterface = (BoostBadgesWidgetInterface) getActivity();
	}

	/**
	 * Reads the launch arguments and resets the challenge state, but the actual game loading waits
	 * for the first layout pass; getArguments() must not be null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mGameId = getArguments().getString(EXTRA_GAME_ID, null);
		mTournamentId = getArguments().getString(TOURNAMENT_ID, null);
		mTournamentContinued = getArguments().getBoolean(TOURNAMENT_CONTINUED, false);
		// Passed unchanged to the clock widget and used as the millisecond delay in
		// setTournamentEnd; it defaults to 0 when absent.
		mTournamentPlayTimeRemaining = getArguments().getLong(TOURNAMENT_CONTINUED_REMAINING_TIME);
        mAppDataManager = App.getInstance().bbeClient.getAppDataManager();
		// Failing to read the user state is reported to analytics and leaves the baseline balance
		// at 0 instead of aborting view creation.
		try {
            mLastCoinBalance = mAppDataManager.getUserState().getCoinBalance();
		} catch (Exception ex) {
			Map<String, String> properties = new HashMap<>();
			properties.put("Error", "User state unavailable");
			Analytics.trackEvent("GameCenter", properties);

			mLastCoinBalance = 0;
		}
		mCurrentUserXP = App.getInstance().bbeClient.getAppDataManager().getXP();

		mQuestTracker = App.getInstance().bbeClient.getQuestTracker();
		//SCALE - Animation challenge
		currentBetValue = 0;
		App.getInstance().bbeClient.getAppDataManager().resetChallengeCounter();

		challengeMultiplier = 0.25f;
		challengeCurrentBet = 0;

		mGameProviders = new ArrayList<>();
		gameType = "";
		View view = inflater.inflate(R.layout.fragment_game, container, false);
		ButterKnife.bind(this, view);

		EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.BACK_BUTTON_SHOW));

		// An alpha of 1 out of 255 makes the background almost fully transparent black.
		mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		// The listener removes itself on its first call, so WebView setup and the init request
		// happen exactly once, after the view has been laid out.
		mWebView.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mWebView.getViewTreeObserver().removeOnGlobalLayoutListener(this);


						setupWebview();
						mAppDataManager.setCurrentWebView(mWebView);

						if (mGameId == null && mTournamentId == null) {
							MessageHelpers.showToastMessage("GameFragment requires game or tournament id");
						} else if (mGameId != null) {
							getGameUrl(mGameId);
						} else {
							// The tournament details are fetched before the game init, because
							// gameLoaded later reads the play time from mTournamentDetails.
							mSidebarMargin.setVisibility(View.GONE);
							mTournamentPanel.setVisibility(View.VISIBLE);

							App.getInstance().bbeClient.getTournamentDetails(
									String.valueOf(mTournamentId), new Response.Listener<TournamentDetails>() {
										@Override
										public void onResponse(TournamentDetails details) {
											mTournamentDetails = details;

											getTournamentGameUrl(mTournamentId);
											// A continued session restores the remaining countdown
											// and schedules the end timer at once; a new
											// tournament keeps the clock paused until gameLoaded
											// resumes it.
											if (mTournamentContinued) {
												mTournamentPanel.getClockWidget().setNewCountdown(mTournamentPlayTimeRemaining);
												mTournamentPanel.getClockWidget().resumeCountdown();
												setTournamentEnd();
											} else {
												mTournamentPanel.getClockWidget().pauseCountdown();
											}
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											MessageHelpers.showToastMessage(
													"An error occurred loading that tournament. Please try again.");
										}
									});
						}
					}
				});

		// Cleared again in showTournamentDoneDialog.
		App.getInstance().mPlayerIsInGame = true;
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The listeners added at attach are removed at stop; a restart adds them again.
		if (mListenersStopped) {
			mListenersStopped = false;
			App.getInstance().bbeClient.getAppDataManager().addXPListener(mXPUpdateListener);
			App.getInstance().bbeClient.getAppDataManager().addUserStateListener(mUserDataListener);
		}
	}

	/**
	 * Tells navigation whether this is a tournament game before resuming the WebView; onStop sends
	 * the matching onGameClosed.
	 */
	@Override
	public void onResume() {
		mNavigation.onGameStarted(mTournamentId != null);
		mWebView.onResume();
		super.onResume();
	}

	/**
	 * Pauses the WebView's page activity along with the fragment.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	// Runs when the fragment's UI is no longer in view
	@Override
	public void onStop() {
		// Removal here pairs with the re-adding in onStart.
		App.getInstance().bbeClient.getAppDataManager().removeXPListener(mXPUpdateListener);
		App.getInstance().bbeClient.getAppDataManager().removeUserStateListener(mUserDataListener);
		mListenersStopped = true;
		mNavigation.onGameClosed();

		super.onStop();
	}

	// Runs when the fragment's view is released by the Android system
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	// Runs when the fragment's Activity has completely unlinked from this fragment
	@Override
	public void onDetach() {
		// Ends the EventBus subscription begun in onAttach and cancels any pending tournament
		// timer so it cannot fire after detach.
		super.onDetach();
		EventBus.getDefault().unregister(this);
		if (mWebView != null) {
			mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		}

		if (mTournamentTimer != null) {
			mTournamentTimer.cancel();
		}
	}

	/**
	 * Drives the in-game tutorial spotlights and ignores every event while the coin-store tutorial
	 * feature is off. Steps for the start text and spin button show only while a visible fragment
	 * is registered under the "in_game" tag; a failed lookup leaves it null, which skips the
	 * spotlight. The bet-more step has no visibility check.
	 */
	@Subscribe
	public void onMessage(GTPEvent event) {
		if (!FeatureMatrix.getInstance().featureEnabled("game_coinstore_ftue_enabled")) {
			return;
		}

		int delaySetting = event.getDelayTime();

		switch (event.getEventType()) {
			case TUTORIAL_PRESS_START:
				GameFragment currentFragment = null;
				try {
					currentFragment = (GameFragment) getFragmentManager().findFragmentByTag("in_game");
				} catch (Exception ex) { }

				if (FTUEManager.getInstance().canShowStep(1) && currentFragment != null && currentFragment.isVisible()) {
					FTUEManager.getInstance().showSpotlight(mTutorialStartTextTarget, 1, delaySetting);
				}
				break;
			case TUTORIAL_GAME_READY:
				currentFragment = null;
				try {
					currentFragment = (GameFragment) getFragmentManager().findFragmentByTag("in_game");
				} catch (Exception ex) {}

				if (FTUEManager.getInstance().canShowStep(1) && currentFragment != null && currentFragment.isVisible()) {
					if (App.isTablet(mCtx)) {
						FTUEManager.getInstance().showSpotlight(mTutorialSpinButtonTargetTablet, 1, delaySetting);
					} else {
						FTUEManager.getInstance().showSpotlight(mTutorialSpinButtonTarget, 1, delaySetting);
					}
				}
				break;
			case TUTORIAL_POST_FIRST_SPIN:
				if (FTUEManager.getInstance().canShowStep(2)) {
					if (App.isTablet(mCtx)) {
						FTUEManager.getInstance().showSpotlight(mTutorialBetMoreTargetTablet, 2, delaySetting);
					} else {
						FTUEManager.getInstance().showSpotlight(mTutorialBetMoreTarget, 2, delaySetting);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The play quest action is applied before the request, so it counts even when the game turns
	 * out to be locked or unavailable.
	 */
	private void getGameUrl(String gameId) {
		mQuestTracker.applyAction("play", 1);
		Log.d("Foxwoods", "GameFragment getGameUrl starting");

		App.getInstance().bbeClient.getGameInit(gameId, new Response.Listener<GameInit>() {
			@Override
			public void onResponse(GameInit response) {
				// A null game URL means the game is locked: a negative click sounds and a toast
				// appears, using the current activity or, failing that, this fragment's context.
				if (response.gameUrl == null) {
					App.getInstance().gameSound.playNegativeClick();
					try {
						if(App.getInstance().mCurrentActivity != null) {
							Toast.makeText(App.getInstance().mCurrentActivity, "Game is locked", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getContext(), "Game is locked", Toast.LENGTH_SHORT).show();
						}
					}catch(Exception ex){
						//Handle error for null context
						Map<String, String> properties = new HashMap<>();
						properties.put("Error", "No context available");
						Analytics.trackEvent("GameCenter", properties);
					}
				} else {
					// Providers are rebuilt from this response before loading, because
					// loadGameByUrl checks each one's usesIFrame.
					mGameProviders.clear();
					mGameProviders = getGameProviders(response.provider, mGameEventListener);
					Log.d("Foxwoods", "GameFragment getGameUrl onResponse: " + response.toString());

					mBetSteps = response.betIncrements;
					// The coin boost dialog is updated only when the bet tiers carry a multiplier
					// above 1; if the current activity is not a LobbyActivity, the failure is
					// logged and loading continues.
					if (mBetSteps != null && mBetSteps.getBonusXPMultiplier() > 1f) {
						try {
							((LobbyActivity) App.getInstance().getCurrentActivity()).updateCoinBoostDialog(
									mBetSteps.getBonusXPThreshold(), mBetSteps.getBonusXPMultiplier());
						} catch (Exception e) {
							Log.e("Foxwoods", "Unable to get lobby activity");
						}
					}
					gameType = response.gameType;
					loadGameByUrl(response.gameUrl);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a failed request the current game in play is cleared; the toast is attempted
				// only while a context is attached.
				App.getInstance().bbeClient.getAppDataManager().setCurrentGameInPlay(null);
				try {
					if(getContext() != null) {
						MessageHelpers.showToastMessage(getString(R.string.error_game_unavailable));
					}
				}catch(Exception ex){
				}
			}
		});
	}

	/**
	 * Hides the game, marks the tournament done so later page loads keep the WebView hidden, and
	 * hands the points to navigation. The timer is then cancelled and cleared.
	 */
	private void showTournamentDoneDialog(long points) {
		App.getInstance().mPlayerIsInGame = false;
		mWebView.setVisibility(View.GONE);
		mTournamentDone = true;
		mNavigation.showTournamentDoneDialog(points);

		if (mTournamentTimer != null) {
			mTournamentTimer.cancel(); // stop timer to prevent more dialogs showing on top of each
										// other
			mTournamentTimer = null;
		}
	}

	/**
	 * A null URL backs out of the game with a toast. Otherwise providers and bet steps come from
	 * the response, the game loads, and the panel and local balance are initialised;
	 * Long.parseLong throws if the balance is not numeric.
	 */
	private void getTournamentGameUrl(String tournamentId) {
		App.getInstance().bbeClient.initTournamentGame(tournamentId, new Response.Listener<TournamentGameInit>() {
			@Override
			public void onResponse(TournamentGameInit response) {
				if (response.gameUrl == null) {
					App.getInstance().gameSound.playNegativeClick();
					((LobbyActivity) mNavigation).onBackPressed();
					MessageHelpers.showToastMessage("Unable to load tournament game!");
				} else {
					mGameProviders.clear();
					mGameProviders = getGameProviders(response.provider, mGameEventListener);
					mBetSteps = response.betIncrements;
					loadGameByUrl(response.gameUrl);

					mTournamentBalance = Long.parseLong(response.balance);
					mTournamentPanel.setTournament(response, tournamentId);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MessageHelpers.showToastMessage(error.getMessage());
			}
		});
	}

	/**
	 * Builds the provider list from the init response's provider name. A null name is treated as
	 * unknown, and any unmatched name yields three providers at once; every provider shares the
	 * same event listener.
	 */
	private ArrayList<GameProvider> getGameProviders(String providerName,
	                                                 GameProvider.GameEventListener eventListener) {
		final ArrayList<GameProvider> providers = new ArrayList<>();

		if (providerName == null) {
			providerName = PROVIDER_UNKNOWN;
		}

		if (providerName.equals(PROVIDER_GREENTUBE)) {
			providers.add(new GreenTubeProvider(eventListener));
		} else if (providerName.equals(PROVIDER_SPINGAMES)) {
			providers.add(new SpinGamesProvider(eventListener));
		} else if (providerName.equals(PROVIDER_GENESIS)) {
			providers.add(new GenesisProvider(eventListener));
		} else if (providerName.equals(PROVIDER_AINSWORTH)) {
			providers.add(new AinsworthProvider(eventListener));
		} else if (providerName.equals(PROVIDER_ABZORBA)) {
			providers.add(new AbzorbaProvider(eventListener));
		} else if (providerName.equals(PROVIDER_LEAP)) {
			providers.add(new LeapProvider(eventListener));
		} else if (providerName.equals(PROVIDER_EVERI)) {
			providers.add(new EveriProvider(eventListener));
		} else if (providerName.equals(PROVIDER_DECK_OF_DICE)) {
			providers.add(new DeckOfDiceProvider(eventListener));
		} else if (providerName.equals(PROVIDER_KONAMI)) {
			providers.add(new KonamiProvider(eventListener));
		} else {
			providers.add(new GreenTubeProvider(eventListener));
			providers.add(new SpinGamesProvider(eventListener));
			providers.add(new GenesisProvider(eventListener));
		}

		return providers;
	}

	/**
	 * History is cleared and about:blank loaded first so the previous page is replaced. The URL is
	 * then loaded once per provider, directly or via the iframe wrapper; with several providers
	 * each load replaces the last, so the final provider's usesIFrame decides how the page ends
	 * up.
	 */
	private void loadGameByUrl(String gameUrl) {
		if (mWebView == null) {
			return;
		}
		mWebView.clearHistory();
		mWebView.loadUrl("about:blank");
		for (GameProvider gameProvider : mGameProviders) {
			if (gameProvider.usesIFrame) {
				loadViaIframe(gameUrl);
			} else {
				mWebView.loadUrl(gameUrl);
			}
		}
	}

	/**
	 * JavaScript must be enabled for the injected bridge and the interface to work. The interface
	 * name "AndroidWebAppInterface" has to match the name that page scripts and the bridge asset
	 * call. Hardware layers are used on KitKat and later.
	 */
	private void setupWebview() {
		Log.d("Foxwoods", "GameFragment setupWebview called");

		mWebView.getSettings().setJavaScriptEnabled(true);
		// This is how we bind Java objects to WebView. 1st param is the Java object and the 2nd is
		// the name of the variable in the JavaScript.
		mWebView.addJavascriptInterface(new WebToAppInterface(getActivity()), "AndroidWebAppInterface");
		mWebView.setWebChromeClient(mChromeClient);
		mWebView.setWebViewClient(mGameWebClient);
		mWebView.getSettings().setDomStorageEnabled(true);
		WebView.setWebContentsDebuggingEnabled(false);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		// set layer type
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
		} else {
			mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * Runs the bridge asset as a javascript: URL. assetToString joins lines without newlines, so
	 * the asset must not depend on line breaks (a // comment would swallow the rest); if the read
	 * fails, the text becomes javascript:null.
	 */
	private void addPostMessageBridge() {
		String bridgeJS = "javascript:" + assetToString("javascriptBridge.js");
		mWebView.loadUrl(bridgeJS);
	}

	// called when a session is being restarted and there is time remaining in the tournament
	private void setTournamentEnd() {
		// On this path mTournamentTimer is still null; gameLoaded later cancels this timer and
		// replaces it with one based on the clock widget's remaining time.
		mTournamentTimer = new Timer();
		mTournamentTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				App.getInstance().bbeClient.getTournamentPoints(mTournamentId, new Response.Listener<Long>() {
					@Override
					public void onResponse(Long response) {
						showTournamentDoneDialog(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showTournamentDoneDialog(mTournamentPanel.getPoints());
					}
				});
			}
		}, mTournamentPlayTimeRemaining);
	}

	// Called when the user updates their bet or their XP changes:
	private void updateTotalXPPerSpin() {
		// Returns early if called before onCreate has created the game state. Example: perSpin 10,
		// betMultiplier 0.01, bet 250 gives 2.5 + 0.5 = 3.0, floored to 3, so the total is 13; the
		// +0.5 with floor rounds halves upward.
		if (mCurrentGameState == null) {
			return;
		}
		double baseXP = mCurrentUserXP.perSpin;
		double betXP = Math.floor((mCurrentUserXP.betMultiplier * mCurrentGameState.currentBet) + .5);
		mCurrentGameState.totalXPPerSpin = (int) (baseXP + betXP);
	}

	/**
	 * Widens the int to a long and delegates to the long overload.
	 */
	private void addWinningsToBalance(int win) {
		addWinningsToBalance((long) win);
	}

	/**
	 * In regular play, updateUserState stores the new balance and may notify mUserDataListener; in
	 * a tournament only the local balance and the panel's points change.
	 */
	private void addWinningsToBalance(long win) {
		if (mTournamentId == null) {
			UserState user = mAppDataManager.getUserState();
			user.setCoinBalance(user.getCoinBalance() + win);
			mAppDataManager.updateUserState(user);
		} else {
			mTournamentBalance += win;
			mTournamentPanel.addPoints(Long.valueOf(win));
		}
	}

	/**
	 * In a tournament only the local balance drops; the panel's points are left unchanged.
	 */
	private void subtractBetFromBalance() {
		if (mTournamentId == null) {
			UserState user = mAppDataManager.getUserState();
			user.setCoinBalance(user.getCoinBalance() - mCurrentGameState.currentBet);
			mAppDataManager.updateUserState(user);
		} else {
			mTournamentBalance -= mCurrentGameState.currentBet;
		}
	}

	// Listener for when a user levels up/down:
	public AppDataManager.XPListener mXPUpdateListener = new AppDataManager.XPListener() {
		@Override
		public void onStateChanged(XP xp) {
			// Takes the new XP snapshot and recomputes XP per spin for the current bet.
			mCurrentUserXP = xp;
			updateTotalXPPerSpin();
		}

		@Override
		public void onLevelUp() {
		}
	};

	// Listener for when a user's balance changes:
	private AppDataManager.UserStateListener mUserDataListener = new AppDataManager.UserStateListener() {
		// Shows the low-balance dialog once, and only outside tournaments. For example, with a
		// threshold of 1000, a balance of 950 shows it, and a later balance of 800 does not. The
		// dialog is posted to the UI thread because the notification may arrive on another thread.
		@Override
		public void onStateChanged(UserState state) {
			if (mAppDataManager == null) {
				return;
			}
			final long threshold = mAppDataManager.getLowBalanceThreshold();
			final long currentBalance = state.getCoinBalance();

			if (!mLowBalanceDialogShown && (currentBalance < threshold) && mTournamentId == null) {
				mLowBalanceDialogShown = true;
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LowBalanceDialog lowBalanceDialog = new LowBalanceDialog(getContext());
						lowBalanceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
								// The back key is only logged; returning false leaves the dialog's
								// normal back handling in place.
								if (keyCode == KeyEvent.KEYCODE_BACK){
									AnalyticsHelper.getInstance().registerEvent("analytics_low_coins_cancel");
								}
								return false;
							}
						});
						((LobbyActivity) getActivity()).showDialog(lowBalanceDialog);
					}
				});

			}
			mLastCoinBalance = currentBalance;
		}
	};

	/**
	 * Object exposed to page JavaScript; WebView calls its annotated methods on a background
	 * thread, not the UI thread. The method names are the names scripts call, so renaming one
	 * breaks the page side.
	 */
	private class WebToAppInterface {
		Context mContext;

		WebToAppInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void showToast(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public void logDebug(String message) {
			Log.d("Foxwoods", "WebToAppInterface: " + message);
		}

		@JavascriptInterface
		public void PostMessageListener(String eventMessage) {
			Log.d("Foxwoods", "GameFragment PostMessageListener called with " + eventMessage + "...");
			for (GameProvider gameProvider : mGameProviders) {
				gameProvider.postMessageListener(eventMessage);
			}
		}

		@JavascriptInterface
		public void postEvent(Object payload) {
			Log.d("Foxwoods", "GameFragment WebAppInterface postEvent called");
			Toast.makeText(mContext, "postEvent", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Mutable per-game state shared between the bet callback, the XP calculation and spin.
	 */
	public class GameState {
		public long currentBet;
		public long totalXPPerSpin;

		@Override
		public String toString() {
			return "GameState{" + "currentBet=" + currentBet + ", totalXPPerSpin=" + totalXPPerSpin
					+ '}';
		}
	}

	/**
	 * Bet tiers from the latest init response, null until one arrives. They drive the XP boost
	 * badge, the providers' bet info and the particle ranking.
	 */
	private GameBetIncrements mBetSteps;
	private boolean mIsRedirect;

	/**
	 * Does nothing once the fragment is detached; failures while building or showing the dialog
	 * are reported to analytics instead of being thrown.
	 */
	private void showWebErrorDialog(String message) {
		if (!isAdded()) {
			return;
		}

		try {
			GenericDialog dialog = new GenericDialog(getContext(), "Something has gone wrong", message, "Ok",
					new GenericDialog.InteractionListener() {
						@Override
						public void onOkClicked() {
						}

						@Override
						public void onClose() {
						}
					});
			App.getInstance().getCurrentActivity().showDialog(dialog);
		} catch (Exception ex) {
			//Handle error for missing current activity

			Map<String, String> properties = new HashMap<>();
			properties.put("Error", "No current activity for dialog");
			Analytics.trackEvent("GameCenter", properties);
		}
	}

	/**
	 * Fetches the page as text and loads it with an empty base URL, but only while the fragment is
	 * still attached when the response arrives.
	 */
	private void runHtmlPrecheck(String webUrl) {
		if (!isAdded()) {
			return;
		}
		ExperianApiCall helper = new ExperianApiCall(getActivity().getApplicationContext());
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				webUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (!isAdded()) {
							return;
						}

						mWebView.loadDataWithBaseURL("", response, "text/html", "UTF-8", "");
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (!isAdded()) {
					return;
				}

				NetworkResponse networkResponse = error.networkResponse;
				if (networkResponse != null) {
					int statusCode = networkResponse.statusCode;
				}
			}
		});
		helper.addToRequestQueue(stringRequest);
	}

	/**
	 * The six %s placeholders are, in order: background colour, top, left, width, height and
	 * iframe src.
	 */
	private String iframeWrapper = "<!DOCTYPE html><html><head><title></title></head><body style=\"background-color:%s; margin:0; "
			+ "padding:0 \"><iframe style=\"position:absolute; margin:0; padding:0; top:%s; "
			+ "left:%s; border:none; \" width=\"%s\" height=\"%s\" scrolling=\"no\" "
			+ "src=\"%s\""
			+
			"></iframe></body></html>";
	private String testTML = "<!DOCTYPE html><html><head><title></title></head><body style=\"background-color:%s; margin:0; "
			+ "padding:0 \" onload=\"javascript:AndroidWebAppInterface.postEvent(\"poo\")\"><p>Oh hai</p></body></html>";

	/**
	 * The asset's lines are joined and passed to String.format with black, zero offsets, 100% size
	 * and the game URL. The asset must hold six %s in that order with any literal % written as %%;
	 * otherwise the exception is swallowed and about:blank stays loaded.
	 */
	private void loadViaIframe(String gameUrl) {
		StringBuilder buf = new StringBuilder();
		try {
			InputStream json = getActivity().getResources().getAssets().open("gameIframeWrapper.html");
			BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"));
			String str;

			while ((str = in.readLine()) != null) {
				buf.append(str);
			}

			String wrapper = buf.toString();
			in.close();
			String html = String.format(wrapper, "#000000", "0", "0", "100%", "100%", gameUrl);

			mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

			Log.d("Foxwoods", "GameFragment loadDataWithBaseURL: \n" + html);
		} catch (Exception ign) {
		}
	}

	/**
	 * Formats test.html with a single colour argument and loads it, swallowing any failure.
	 */
	private void loadTestHtml() {
		StringBuilder buf = new StringBuilder();
		try {
			InputStream json = getActivity().getResources().getAssets().open("test.html");
			BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"));
			String str;

			while ((str = in.readLine()) != null) {
				buf.append(str);
			}

			String template = buf.toString();
			in.close();
			String html = String.format(template, "#00ff00");
			mWebView.loadData(html, "text/html", null);

			Log.d("Foxwoods", "loadTestHtml: \n" + html);
		} catch (Exception ign) {
		}
	}

	/**
	 * Returns the asset with its line breaks removed, or null on any read failure.
	 */
	private String assetToString(String assetName) {
		StringBuilder buf = new StringBuilder();
		try {
			InputStream resultData = getActivity().getResources().getAssets().open(assetName);
			BufferedReader in = new BufferedReader(new InputStreamReader(resultData, "UTF-8"));
			String str;

			while ((str = in.readLine()) != null) {
				buf.append(str);
			}

			String assetString = buf.toString();
			in.close();
			return assetString;
		} catch (Exception ign) {
		}

		return null;
	}




	/**
	 * Example: a multiplier of 0.5 gives round(0.5 × 6) + 4 = 7 particles; 0 gives 4 and 1 gives
	 * 10.
	 */
	private int calculateTotalParticles(float multiplier) {
		int totalParticles = Math.round(multiplier * (MAX_NUMBER_OF_PARTICLES - MIN_NUMBER_OF_PARTICLES)) + MIN_NUMBER_OF_PARTICLES;
		return totalParticles;
	}

	/**
	 * Ranks the bet per line within the bet increments. Example: bet 250 with lines "25" gives 10;
	 * in [1, 5, 10, 20, 50] that is index 2, so 2/5 = 0.4 and round(2.4) + 4 = 6 particles. An
	 * unmatched value ranks 0, so 4 particles.
	 */
	private void animateParticlesOne(long bet) {
		if (!App.getInstance().sharedPreferences.getVFXParticlesEnabled()) {
			return;
		}

		// If no challenge is available, or it is already claimed, the UI is told to disable
		// challenges and nothing animates.
		if (mAppDataManager.getChallenge() != null && mAppDataManager.isChallengeAvailable()) {
			if(mAppDataManager.getChallenge().challengeStatus.equals("claimed")){
				EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.DISABLE_CHALLENGES));
				return;
			}
		}else{
            EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.DISABLE_CHALLENGES));
			return;
		}

		if (mTournamentId != null || mIsFreeGame == true) {
			return;
		}

		if (mBetSteps != null && mBetSteps.getIncrements() != null) {
			List<Integer> betSteps = mBetSteps.getIncrements();
			int bestThreshold = ((int) bet) / Integer.valueOf(mBetSteps.lines);
			int stepRank = 0;
			for (int b = 0; b < betSteps.size(); b++) {
				if (betSteps.get(b).intValue() == (bestThreshold)) {
					stepRank = b;
				}
			}
			// The top tier gives (n - 1)/n, so this path never reaches the full 10 particles; when
			// values repeat, the last matching index wins.
			float multiplier = (float) stepRank / (float) betSteps.size();

			int totalParticles = calculateTotalParticles(multiplier);
			EventBus.getDefault().post(
					new GenericEvent(GenericEvent.EventType.CHALLENGE_ANIMATE_PARTICLES, totalParticles));

		} else {
			// we don't have incrementalSteps default to scale
			animateParticlesTwo(bet);
		}
		// On the fallback path, updateChallengeProgress is reached both inside animateParticlesTwo
		// and here.
		App.getInstance().bbeClient.getAppDataManager().updateChallengeProgress(bet);
	}

	/**
	 * Moves a running multiplier by 0.05 per bet change and clamps it to 0–1. Example: starting
	 * from 0.25, a higher bet gives 0.30, so round(1.8) + 4 = 6 particles; an equal bet leaves it
	 * unchanged.
	 */
	private void animateParticlesTwo(long bet) {
		if (!App.getInstance().sharedPreferences.getVFXParticlesEnabled()) {
			return;
		}
		if (mAppDataManager.getChallenge() != null && mAppDataManager.isChallengeAvailable()) {
			if(mAppDataManager.getChallenge().challengeStatus.equals("claimed")){
				EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.DISABLE_CHALLENGES));
				return;
			}
		}else{
            EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.DISABLE_CHALLENGES));
			return;
		}

		if (mTournamentId != null || mIsFreeGame == true) {
			return;
		}
		if (bet < challengeCurrentBet) {
			challengeMultiplier -= 0.05f;
		}
		if (bet > challengeCurrentBet) {
			challengeMultiplier += 0.05f;
		}

		if (challengeMultiplier < 0f) {
			challengeMultiplier = 0;
		} else if (challengeMultiplier > 1f) {
			challengeMultiplier = 1;
		}
		challengeCurrentBet = bet;

		int totalParticles = calculateTotalParticles(challengeMultiplier);
		EventBus.getDefault().post(
				new GenericEvent(GenericEvent.EventType.CHALLENGE_ANIMATE_PARTICLES, totalParticles));
		App.getInstance().bbeClient.getAppDataManager().updateChallengeProgress(bet);
	}

	/**
	 * check to see if they are in a tournament
	 * @return true if user is in tournament
	 */
	private boolean inTournament() {
		return mTournamentId != null;
	}

}
