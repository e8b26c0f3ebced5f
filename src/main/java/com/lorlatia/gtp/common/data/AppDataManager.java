/*
 * Holds the app's in-memory copies of server-fed data (user state, XP, rewards, games, boosts,
 * sales, inbox messages, challenges and assorted UI flags) and hands them out through getters and
 * setters. Updates to user state, XP and the reward profile are passed to registered listener
 * lists. XP and reward changes each run under their own lock object. The constructor registers the
 * instance on the default EventBus so it receives UnlockAllGamesEvent, and the class posts
 * GenericEvent messages for reward-center unlocks and challenge changes. The canRequest and
 * canInitApp methods throttle calls by comparing SystemClock.elapsedRealtime with the last granted
 * time, and they record the new time only when they grant a call.
 */
package com.lorlatia.gtp.common.data;

import android.os.SystemClock;
import android.util.Log;
import android.webkit.WebView;

import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.BBESettings;
import com.lorlatia.gtp.common.models.BoostItem;
import com.lorlatia.gtp.common.models.BoostItems;
import com.lorlatia.gtp.common.models.CasinoProperty;
import com.lorlatia.gtp.common.models.Challenge;
import com.lorlatia.gtp.common.models.Challenges;
import com.lorlatia.gtp.common.models.CurrencyPackage;
import com.lorlatia.gtp.common.models.CurrentPurchase;
import com.lorlatia.gtp.common.models.DailyBonus;
import com.lorlatia.gtp.common.models.DynamicTriggeredSale;
import com.lorlatia.gtp.common.models.DynamicTriggeredSales;
import com.lorlatia.gtp.common.models.Game;
import com.lorlatia.gtp.common.models.GameRooms;
import com.lorlatia.gtp.common.models.Games;
import com.lorlatia.gtp.common.models.GeneralMessage;
import com.lorlatia.gtp.common.models.GeneralMessages;
import com.lorlatia.gtp.common.models.HourlyBonus;
import com.lorlatia.gtp.common.models.Inbox;
import com.lorlatia.gtp.common.models.MessageInbox;
import com.lorlatia.gtp.common.models.MessageInboxCategory;
import com.lorlatia.gtp.common.models.News;
import com.lorlatia.gtp.common.models.OutOfCoinsPackages;
import com.lorlatia.gtp.common.models.PurchaseSkus;
import com.lorlatia.gtp.common.models.RewardDetail;
import com.lorlatia.gtp.common.models.RewardProfile;
import com.lorlatia.gtp.common.models.Rewards;
import com.lorlatia.gtp.common.models.SSOLinks;
import com.lorlatia.gtp.common.models.User;
import com.lorlatia.gtp.common.models.UserState;
import com.lorlatia.gtp.common.models.Versions;
import com.lorlatia.gtp.common.models.WatchAndLearnVideo;
import com.lorlatia.gtp.common.models.WelcomeNews;
import com.lorlatia.gtp.common.models.XP;
import com.lorlatia.gtp.common.util.CasinoProperties;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.UnlockAllGamesEvent;
import com.lorlatia.gtp.favourites.Favourites;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Central store for the app's data, with small helpers that return the data the UI needs.
 */

public class AppDataManager
{
    /**
     * Wraps a value with its creation time so callers can tell when it is older than expiryMins.
     * Being a non-static inner class, it can only be created through an AppDataManager instance.
     */
    public class CachedObject <T>
    {
        public T cache;
        /**
         * Set once by the constructor; hasExpired treats a null value as already expired.
         */
        Date timestamp;
        /**
         * Read by hasExpired as minutes, so 60 gives a window of 3,600,000 ms after creation.
         */
        int expiryMins = 60; //How many minutes until the cached object expires.
        public CachedObject(T data)
        {
            cache=data; timestamp = new Date();
        }
        public boolean hasExpired()
        {
            // A missing timestamp counts as expired, so the caller refetches instead of serving
            // the cache.
            if (timestamp == null) return true;
            Date testDate = new Date();
            // The window is computed in int arithmetic and then added to the creation time in ms:
            // 60 minutes becomes 60*60*1000 = 3,600,000.
            Date expiryDate = new Date( timestamp.getTime() + expiryMins*60*1000 );
            // At the exact expiry instant the cache is still valid; it counts as expired only once
            // now is strictly after that instant.
            if ( expiryDate.before(testDate) )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Minimum gap in milliseconds between granted requests in each canRequest method, measured on
     * SystemClock.elapsedRealtime, so 60000 is one minute.
     */
    private static final int MIN_REFRESH_INTERVAL = 60000;
    /**
     * Returned unchanged by getNotificationsBufferTime, so callers receive 600.
     */
    private static final int NOTIFICATIONS_BUFFER_TIME = 10*60; // 10 Minutes in seconds

    private static final int TOTAL_MAX_NOTIFICATIONS_NEW_USER = 3; // Total maximum of notifications




    /**
     * Returned by getRateUsMultiplier. It is a final instance field rather than a static one, so
     * every manager carries the value 10.
     */
    private final int rateUsMultiplier = 10;


    public static String experianAuthToken = "NEED ME";

    // Lock for profile updates.
    private final Object mUserStateLock = new Object();

    // XP lock
    private final Object mUserXPLock = new Object();

    // Reward lock
    private final Object mUserRewardLock = new Object();

    // Items currently in progress
    private String mSkuInProgress = "";
    /**
     * Reward detail set and read through setRewardItemInProgress and getRewardItemInProgress; null
     * until set.
     */
    private RewardDetail mRewardItemInProgress = null;

    /**
     * Public flag that onMessage switches through setGamesUnlockedBoostActive when an
     * UnlockAllGamesEvent arrives; it starts false.
     */
    public boolean gamesUnlockedBoostActive = false;

    private String mBBGCID = "";


    // if initapp needs to be refresh, this is the interval
    private long INIT_APP_REFRESH_INTERVAL = 5000;

    // Listeners.
    private ArrayList<UserStateListener> mUserStateListeners =
            new ArrayList<UserStateListener>();

    // User profile.
    private UserState mUserState = null;

    // Listeners.
    private ArrayList<XPListener> mXPListeners =
            new ArrayList<XPListener>();

    // User XP.
    private XP mUserXp = null;

    // Listeners.
    private ArrayList<UserRewardListener> mRewardListeners =
            new ArrayList<UserRewardListener>();

    // User rewards.
    private RewardProfile mUserRewards = null;

    // Versions.
    private Versions mVersions;

    // News.
    private ArrayList<News> mNews;

    // WelcomeNews.
    private ArrayList<WelcomeNews> mWelcomeNews;
    /**
     * Set true by setWelcomeNewsShown, which also clears mWelcomeNewsActive. clearAppDataManager
     * resets it to false.
     */
    private boolean mWelcomeNewsShown;
    private boolean mWelcomeNewsActive;

    // Games.
    private Games mGames;

    //new gamerooms
    private GameRooms mGameRooms;

    //rewards
    private Rewards mRewards;

    // Settings.
    private BBESettings mSettings;

    // Hourly Bonus.
    private HourlyBonus mHourlyBonus;

    private DailyBonus mDailyBonus;

    // Watch & Learn.
    private WatchAndLearnVideo mWatchAndLearnVideo;
    private int mInventory; // videos available

    // Purchase SKUs
    private PurchaseSkus mPurchaseSkus;
    /**
     * Elapsed-realtime ms at which canRequestSKUs last granted a request. Because it starts at 0,
     * the first call passes once elapsedRealtime is at least 60000.
     */
    private long mCheckSkusRefresh;

    // Casino properties.
    private CasinoProperties mCasinoProperties;

    //Boosts.
    private BoostItems mBoostItems;

    //User active boosts
    private HashMap<String,BoostItem> mUserBoostItems;

    // Favourites.
    private Favourites mFavourites;

    // Have they Completed the tutorial
    private boolean mHasCompletedTutorial = true;
    private String mTutorialGameId;

    // Is there a coin sale on.
    private boolean mIsCoinSale = false;

    // Has the sales flag been shown.
    private boolean mSaleFlagShown;

    // Low balance threshold.
    private long mLowBalanceThreshold;

    //Out of coins packages.
    private OutOfCoinsPackages mOutOfCoinsPackages;
    private CurrencyPackage mOutOfCoinsPackage;

    // Last refresh times, to ensure requests don't get spammed.
    private long mCheckLeaderboardsLastRefresh;

    /**
     * Elapsed-realtime stamps of the last granted daily bonus, dynamic sale and initApp checks.
     * Each is written only by its own canRequest or canInitApp method.
     */
    private long mCheckDailyBonusLastRefresh;
    private long mCheckDynamicSaleLastRefresh;
    private long mLastInitApp;

    // Initial casino property.
    private CasinoProperty mInitialPropertyInfo;

    // Whether a user can switch property.
    private boolean mCanSwitchProperty = true;

    private boolean mPATACAgreedTo;

    //User Info
    private User mUser = new User();

    private SSOLinks mSsoLinks;

    // Dynamic Triggered Sales.
    private DynamicTriggeredSales mDTSs;

    /**
     * Bonus-link redeem flag, written by setRedeemBonusLinkInProgress and read by
     * getRedeemBonusLinkInProgress; the constructor starts it false.
     */
    private boolean redeemInProgress;
    /**
     * addBonusLinkToSet also compares blink_id and blink_hash, because HashSet equality alone
     * would only reject maps that are identical in every entry.
     */
    private HashSet<Map<String, String>> bonusLinkSet; //To make sure we don't add duplicates

    /**
     * WebView registered by setCurrentWebView; the class keeps a plain reference to it and does
     * nothing else with it.
     */
    private WebView mCurrentWebView;

    //Purchase data for analytics
    private HashMap<String, String> mAnalyticsPurchaseData;

    //Extra analytics parameters
    private HashMap<String, String> mAnalyticsExtraParams;

    //Whether the lobby has been shown
    private boolean mHasLobbyBeenShown;

    /**
     * Last inbox passed to updateMessages; getMessagesByCategoryId scans its messages list.
     */
    private MessageInbox messageInbox;
    private int mTotalUnreadMessagesInbox;

    private HashMap<String, MessageInboxCategory> msgInboxCategories;
    /**
     * Category id to category, filled by setMessageCategoriesHashMap. Entries are added or
     * overwritten but never removed, so categories from earlier inboxes stay.
     */
    private HashMap <Integer, MessageInboxCategory> messageCategories;
    /**
     * Category id to the messages in that category. It is rebuilt for every known category id each
     * time updateMessages receives categories.
     */
    private HashMap<Integer, ArrayList<Inbox>> messagesByCategoryMap;

    private String bonusLinkError;
    private String bonusLinkSuccessMsg;
    private Queue<String> bonuslinkQueuedMessages; // Bonus link messages saved to be routed later on.

    /**
     * Random UUID string set by generateAppSessionId; null until that method is first called.
     */
    private String mAppSessionId;

    private CurrentPurchase mCurrentPurchase;
    private String mCurrentVersion;
    private String lobbyBackgroundImage;

    public boolean tutorialEmergencyEscape;
    public String referAFriendLink;

    // Challenge instances
    private boolean challengeCompleted = false;
    /**
     * Challenge list from setChallenges. Only its first element is used, both as the current
     * challenge and as the source of the frequency range.
     */
    private Challenges challenges = null;
    private Challenge currentChallenge = null;
    /**
     * Epoch seconds at which setChallenges last received a non-empty list. isChallengeAvailable
     * counts the challenge's expiry from this moment.
     */
    private long challengeLastTimeStamp = 0;
    private Game mCurrentGameInPlay = null;
    private boolean challengePrizeVisible = false; // If true, the challenge prize text is shown
    private boolean challengeAvailableTooltipShown = false;
    /**
     * Number of updateChallengeValues calls since the last reset; canShowChallengeAnimation
     * compares it with currentFrequencyRate.
     */
    private int challengeFrequencyCounter = 0;
    /**
     * Random threshold between the first challenge's minFrequencyRate and maxFrequencyRate, both
     * inclusive. setChallenges and updateChallengeProgress redraw it.
     */
    private int currentFrequencyRate = 0;

    private String mInitialLandingPage;

    /**
     * Public holder whose active and gameid strings are read directly by other code; the
     * constructor starts it inactive with game id "0".
     */
    public DeckOfDice dod;
    /**
     * Reward-center lock state, plus the level threshold that updateUserState compares against.
     * With a threshold of 0, any level of 0 or more unlocks the center.
     */
    private boolean rewardsCenterIsLock;
    private int rewardCenterLockLevel;

    /**
     * Registering with EventBus here means each instance receives UnlockAllGamesEvent through
     * onMessage. The bus keeps a reference to the instance for as long as it stays registered.
     */
    public AppDataManager(){
        EventBus.getDefault().register(this);
        msgInboxCategories = new HashMap<>();
        messageCategories = new HashMap<>();
        messagesByCategoryMap = new HashMap<>();
        bonusLinkSet = new HashSet<>();
        bonuslinkQueuedMessages = new LinkedList<>();
        redeemInProgress = false;
        mAnalyticsExtraParams = new HashMap<>();
        mSaleFlagShown = false;
        // Starts with an empty PurchaseSkus so getPurchaseSkus is non-null before the first
        // updatePurchaseSkus call.
        mPurchaseSkus = new PurchaseSkus(new HashMap<>());
        mFavourites = new Favourites();
        mIsCoinSale = false;
        mWelcomeNewsShown = false;
        mWelcomeNewsActive = false;
        mUserBoostItems = new HashMap<>();
        challengeCompleted = false;
        challenges = null;
        currentChallenge = null;
        challengeLastTimeStamp = 0;
        mCurrentGameInPlay = null;
        challengePrizeVisible = false;
        challengeAvailableTooltipShown = false;
        challengeFrequencyCounter = 0;
        currentFrequencyRate = 0;
        mCurrentWebView = null;
        mInitialLandingPage = "";
        // DeckOfDice is a non-static inner class, so it must be created through this instance, as
        // done here.
        dod = new DeckOfDice();
        dod.active = "no";
        dod.gameid = "0";
        rewardsCenterIsLock=true;
        rewardCenterLockLevel = 0; //Default Level for Rewards Center to show
        rewardCenterLockLevel = 0;
    }

    /**
     * EventBus calls this for each posted UnlockAllGamesEvent. Event types other than the two
     * handled fall through the switch and leave the flag unchanged.
     */
    @Subscribe
    public void onMessage(UnlockAllGamesEvent unlockEvent){
        switch(unlockEvent.getEventType()){
            case LOCK_GAMES:
               setGamesUnlockedBoostActive(false);
               break;
            case UNLOCK_ALL_GAMES:
                setGamesUnlockedBoostActive(true);
                break;
        }
    }

    /**
     * Adds a user state listener for when the user state is updated.
     * @param listener Listener to notify.
     */
    public void addUserStateListener(UserStateListener listener)
    {
        // Duplicates are not filtered, so a listener added twice receives each update twice.
        // Unlike the XP and reward lists, this list is not guarded by a lock.
        mUserStateListeners.add(listener);

        // If a state is already set, broadcast it.
        if (mUserState != null) listener.onStateChanged(mUserState);
    }

    /**
     * Removes a user state listener.
     * @param listener Listener.
     */
    public void removeUserStateListener(UserStateListener listener)
    {
        // ArrayList.remove drops only the first matching entry, so a listener added twice must be
        // removed twice.
        mUserStateListeners.remove(listener);
    }

    /**
     * Updates the user profile.
     * @param newUserState The complete user profile.
     */
    public void updateUserState(UserState newUserState)
    {
        // The new state replaces the old one before listeners run, so a callback that calls
        // getUserState sees the new value.
        mUserState = newUserState;


        // mUser keeps only the first state it receives; later updates change mUserState but leave
        // mUser's copy as it was.
        if(mUser.getUserState() == null){
            mUser.setUserState(newUserState);
        }


        // Notifies all listeners.
        for (UserStateListener listener : mUserStateListeners)
            listener.onStateChanged(mUserState);

        // Locks the rewards center below the unlock level
        try {
            // level is a string parsed to an int here. For example, level "5" against lock level 0
            // unlocks the center and posts UNLOCK_REWARDS_CENTER on every update. A non-numeric or
            // null level throws, and the empty catch leaves the lock state as it was.
            if (Integer.valueOf(mUserState.level) < rewardCenterLockLevel){
                setRewardCenterIsLock(true);
            }else{
                setRewardCenterIsLock(false);
                EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.UNLOCK_REWARDS_CENTER));
            }
        } catch (Exception e){

        }

        // Log the balance for debugging purposes.
        Log.d("Foxwoods", "AppDataManager: updateUserState: \n");
        Log.d("Foxwoods", "AppDataManager: \tcurrencyBalance: " + newUserState.currencyBalance.toString());
        Log.d("Foxwoods", "AppDataManager: \tlevel: " + newUserState.level);
    }

    /**
     * Returns the current user state (may be null of it has not been retrieved).
     * @return The current user state.
     */
    public UserState getUserState()
    {
        return mUserState;
    }


    /**
     * Adds a XP listener for when the user state is updated.
     * @param listener Listener to notify.
     */
    public void addXPListener(XPListener listener)
    {
        // Registration and the first broadcast happen under mUserXPLock, so an updateXP on another
        // thread cannot run between them. Unlike the other add methods, this one calls the
        // listener even when mUserXp is still null.
        synchronized (mUserXPLock)
        {
            mXPListeners.add(listener);

            // Always broadcast a state on registration.
            listener.onStateChanged(mUserXp);

            // But if the user needs to level up, tell them immediately.
            if (mUserXp != null && mUserXp.untilNextLevel <= 0)
                listener.onLevelUp();
        }
    }

    /**
     * Removes a XP listener.
     * @param listener Listener.
     */
    public void removeXPListener(XPListener listener)
    {
        // Holding the same lock keeps this removal from running while updateXP iterates the list,
        // which would otherwise risk a ConcurrentModificationException.
        synchronized (mUserXPLock)
        {
            mXPListeners.remove(listener);
        }
    }

    /**
     * Updates the user XP.
     * @param newUserXP The complete user XP.
     */
    public void updateXP(XP newUserXP)
    {
        synchronized (mUserXPLock)
        {
            // Once the user state's level string equals the stored XP's maxLevel, further XP
            // updates are ignored and listeners get no more callbacks. Until both values exist,
            // the check is skipped.
            if(mUserXp != null && mUserState != null && mUserState.level.equals(mUserXp.maxLevel)){
                return;
            }
            mUserXp = newUserXP;

            // Notifies all listeners.
            for (XPListener listener : mXPListeners)
            {
                // Each listener gets onStateChanged and then onLevelUp when untilNextLevel is zero
                // or negative. For example, untilNextLevel -20 triggers a level-up for every
                // listener in turn.
                listener.onStateChanged(mUserXp);

                // Level up as soon as the up is notified.
                if (mUserXp.untilNextLevel <= 0)
                    listener.onLevelUp();
            }

            // Log the balance for debugging purposes.
            Log.v("Foxwoods", "AppDataManager updateXP: " + mUserXp
                    .toString());
        }
    }

    /**
     * Returns the current user XP (may be null of it has not been retrieved).
     * @return The current user XP.
     */
    public XP getXP()
    {
        // The locked read pairs with the locked write in updateXP, so callers on other threads see
        // the latest reference.
        synchronized (mUserXPLock)
        {
            return mUserXp;
        }
    }


    /**
     * Adds a reward listener for when the user rewards are updated.
     * @param listener Listener to notify.
     */
    public void addUserRewardListener(UserRewardListener listener)
    {
        // Uses the same locking as the XP listeners, but a null profile is not broadcast on
        // registration.
        synchronized (mUserRewardLock)
        {
            mRewardListeners.add(listener);

            // If a state is already set, broadcast it.
            if (mUserRewards != null) listener.onStateChanged(mUserRewards);
        }
    }

    /**
     * Removes a reward listener.
     * @param listener Listener.
     */
    public void removeUserRewardListener(UserRewardListener listener)
    {
        synchronized (mUserRewardLock)
        {
            mRewardListeners.remove(listener);
        }
    }

    /**
     * Updates the user reward profile.
     * @param newUserRewards The complete user reward profile.
     */
    public void updateReward(RewardProfile newUserRewards)
    {
        synchronized (mUserRewardLock)
        {
            // Assignment and notification share one lock with addUserRewardListener. A listener
            // added concurrently therefore gets the new profile either at registration or in this
            // loop, and never misses it.
            mUserRewards = newUserRewards;

            // Notifies all listeners.
            for (UserRewardListener listener : mRewardListeners)
                listener.onStateChanged(mUserRewards);
        }

        // Log the balance for debugging purposes.
        Log.v("Foxwoods", "AppDataManager updateUserState: " +
                newUserRewards.toString());
    }

    /**
     * Returns the current user rewards (may be null of it has not been
     * retrieved).
     * @return The current user rewards.
     */
    public RewardProfile getUserRewards()
    {
        synchronized (mUserRewardLock)
        {
            return mUserRewards;
        }
    }

    /**
     * Sets the settings.
     * @param newSettings The complete settings.
     */
    public void updateSettings(BBESettings newSettings)
    {
        mSettings = newSettings;
    }

    /**
     * Returns the current settings (may be null of it has not been retrieved).
     * @return The current settings.
     */
    public BBESettings getSettings() { return mSettings; }

    public void updateHourlyBonus(HourlyBonus bonus)
    {
        mHourlyBonus = bonus;
    }

    public HourlyBonus getHourlyBonus()
    {
        return mHourlyBonus;
    }

    public void updateDailyBonus(DailyBonus bonus)
    {
        mDailyBonus = bonus;
    }

    public DailyBonus getDailyBonus()
    {
        return mDailyBonus;
    }

    //Store New News
    public void updateNews(ArrayList<News> news){
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // getNews.
        mNews = news;
    }

    //Get the Store News
    public ArrayList<News> getNews(){
        return mNews;
    }

    //Update the Welcome News
    public void updateWelcomeNews(ArrayList<WelcomeNews> news){
        mWelcomeNews = news;
    }

    //Returns the welcome news
    public ArrayList<WelcomeNews> getWelcomeNews()
    {
        return mWelcomeNews;
    }

    public boolean welcomeNewsShown(){
        return mWelcomeNewsShown;
    }

    /**
     * Marking welcome news as shown also clears the active flag; passing false leaves the active
     * flag unchanged.
     */
    public void setWelcomeNewsShown(boolean flag){
        mWelcomeNewsShown = flag;
        if(flag){
            mWelcomeNewsActive = false;

        }
    }

    public boolean welcomeNewsActive() {
        return mWelcomeNewsActive;
    }

    public void setWelcomeNewsActive(boolean flag) {
        mWelcomeNewsActive = flag;
    }

    public void updateGames(Games newGames)
    {
        mGames = newGames;
    }

    public Games getGames()
    {
        return mGames;
    }
    /**
     * Storing the rooms also rebuilds the game list from the static GameRooms.GetAllGames. The
     * local mGames shadows the field, and updateGames is the call that replaces it, so getGames
     * then returns that rebuilt list.
     */
    public void setNewGameRooms(GameRooms gameRooms)
    {
        mGameRooms = gameRooms;
        Games mGames = new Games();
        mGames.games = GameRooms.GetAllGames();
        updateGames(mGames);
    }

    public GameRooms getNewGameRooms()
    {
        return mGameRooms;
    }

    public void updateWatchAndLearn(WatchAndLearnVideo watchAndLearn)
    {
        mWatchAndLearnVideo = watchAndLearn;
    }

    public WatchAndLearnVideo getWatchAndLearn()
    {
        return mWatchAndLearnVideo;
    }

    public void setVideosAvailable(int videos)
    {
        mInventory = videos;
    }

    public int getTotalVideosAvailable()
    {
        return mInventory;
    }

    public void updatePurchaseSkus(PurchaseSkus purchaseSkus)
    {
        mPurchaseSkus = purchaseSkus;
    }

    public PurchaseSkus getPurchaseSkus()
    {
        return mPurchaseSkus;
    }

    /**
     * Sets the flag read by hasCompletedFTUE. The field starts true, so hasCompletedFTUE reports
     * true until this is called.
     */
    public void updatedHasCompletedFTUE(boolean completedFTUE)
    {
        mHasCompletedTutorial = completedFTUE;
    }

    public boolean hasCompletedFTUE()
    {
        return mHasCompletedTutorial;
    }

    public String getTutorialGameId(){return mTutorialGameId;}

    public void setTutorialGameId(String tutorialGameId){mTutorialGameId = tutorialGameId;}

    public void updateFavourites(Favourites favourites)
    {
        mFavourites = favourites;
    }

    public Favourites getFavourites()
    {
        return mFavourites;
    }

    public void updateOutOfCoinsPackages(OutOfCoinsPackages newPackages)
    {
        mOutOfCoinsPackages = newPackages;
    }

    public CurrencyPackage getOutOfCoinsPackage()
    {
        return mOutOfCoinsPackage;
    }

    public OutOfCoinsPackages getOutOfCoinsPackages()
    {
        return mOutOfCoinsPackages;
    }

    public void updateLowBalanceThreshold(long lowBalanceThreshold)
    {
        mLowBalanceThreshold = lowBalanceThreshold;
    }

    public long getLowBalanceThreshold() { return mLowBalanceThreshold; }

    public boolean isCoinSaleOn() {
        return mIsCoinSale;
    }

    public void updateCoinSale(boolean isCoinSale){
        mIsCoinSale = isCoinSale;

    }

    public void setSaleFlagShown(boolean shown)
    {
        mSaleFlagShown =shown;
    }

    public boolean getSaleFlagShown()
    {
        return mSaleFlagShown;
    }

    /**
     * Returns the casino properties.
     * @return The casino properties.
     */
    public CasinoProperties getCasinoProperties()
    {
        return mCasinoProperties;
    }

    /**
     * Updates the casino properties.
     * @param newSettings The new casino properties.
     */
    public void setCasinoProperties(CasinoProperties newSettings)
    {
        mCasinoProperties = newSettings;
    }

    /**
     * Returns whether a user can switch property.
     * @return Whether a user can switch property.
     */
    public boolean canSwitchProperty()
    {
        return mCanSwitchProperty;
    }

    /**
     * Whether a user can switch property.
     * @param canSwitchProperty To enable/disable property switching.
     */
    public void setCanSwitchProperty(boolean canSwitchProperty)
    {
        mCanSwitchProperty = canSwitchProperty;
    }

    /**
     * Updates the initial casino property and stores it as the default.
     * @param properties The initial casino property.
     */
    public void setInitialPropertyInfo(CasinoProperty properties)
    {
        // Needs a non-null property. It persists propertyId as the default in the app's shared
        // preferences, then copies canSwitchToAnotherProperty into the switch flag, overwriting
        // any earlier setCanSwitchProperty value.
        mInitialPropertyInfo = properties;
        App.getInstance().sharedPreferences.
                setDefaultCasinoProperty(properties.propertyId);
        setCanSwitchProperty(properties.canSwitchToAnotherProperty());
    }

    /**
     * Returns the initial casino property.
     * @return The initial casino property.
     */
    public CasinoProperty getInitialPropertyInfo()
    {
        return mInitialPropertyInfo;
    }

    /**
     * mUser starts as a new User, so getUser returns non-null unless setUser is given null.
     */
    public void setUser(User user){ mUser = user; }
    public User getUser(){ return mUser; }

    public DynamicTriggeredSales getDTSs(){ return mDTSs; }

    public void setDTSs(DynamicTriggeredSales dtss){ mDTSs = dtss; }

    // Updates the time remaining of the timed Dynamic Triggered Sale
    public void updateTimeRemaining(long millisUntilFinished)
    {
        // Needs setDTSs to have been called with a non-null value. When there is no timed sale,
        // the countdown is dropped. Milliseconds become whole seconds by integer division, so
        // 65,999 ms gives 65.
        DynamicTriggeredSale dts = mDTSs.getTimedDTS();
        if (dts != null){
            dts.timeRemaining = millisUntilFinished / 1000 ;
        }
    }

    /**
     * Updates the reward offers.
     * @param newRewards The new offers.
     */
    public void updateRewardOffers(Rewards newRewards)
    {
        mRewards = newRewards;


    }

    public Rewards getRewards(){return mRewards;}


    public SSOLinks getSsoLinks() {
        return mSsoLinks;
    }

    public void setSsoLinks(SSOLinks links){mSsoLinks = links;}

    public BoostItems getBoosts() {
        return mBoostItems;
    }

    public void setBoosts(BoostItems mBoostItems){this.mBoostItems = mBoostItems;}

    public void addBoostToUserBoostItems(BoostItem item)
    {   //only add, if it's not already there (so not to override its value)
        // The boost id is the key. A later item with the same id is ignored, so the first item's
        // state is kept until removeBoostFromUserBoostItems drops it.
        if(mUserBoostItems.get(item.getBoostId()) == null){
            mUserBoostItems.put(item.getBoostId(), item);
        }
    }

    public void removeBoostFromUserBoostItems(BoostItem item)
    {
        // Removal goes by boost id, so any item carrying the same id removes the stored one.
        mUserBoostItems.remove(item.getBoostId());
    }

    public ArrayList<BoostItem> getUserBoostItemsAsArrayList()
    {
        // Returns a new list of the values, so adding to it, as getAllBoostItems does, leaves the
        // map untouched. The order follows HashMap iteration and is unspecified.
        return new ArrayList<BoostItem>(mUserBoostItems.values());
    }

    public void clearAllUserBoostItems(){
        // Each user boost is marked inactive before the map is emptied, so callers still holding
        // those items see them as off.
        for(Map.Entry<String,BoostItem> iterator: mUserBoostItems.entrySet()){
            iterator.getValue().setActive(false);
        }
        mUserBoostItems.clear();
    }

    private ArrayList<BoostItem> getAllBoostItems(){
        // User boosts come first and catalog boosts from setBoosts are appended, so the searches
        // below find a user's own item before a catalog item of the same type.
        ArrayList<BoostItem> boostItems = getUserBoostItemsAsArrayList();
        if(getBoosts() != null){
            boostItems.addAll(getBoosts());
        }
        return boostItems;
    }

    public boolean isABoostActive(){
        // True when any user or catalog boost reports active; with no boosts at all it returns
        // false.
        for(BoostItem iterator : getAllBoostItems()){
            if(iterator.isActive()){
                return true;
            }
        }
        return false;
    }

    public boolean isAXPBoostActive(){
        for(BoostItem iterator: getAllBoostItems()){
            // Matches any type containing "xp" in any case, such as "DoubleXP" or "xp_boost". Each
            // item's getType must be non-null.
            if(iterator.getType().toLowerCase().contains("xp")){
                if(iterator.isActive()){
                    return true;
                }
            }
        }
        return false;
    }

    public BoostItem getBoostByBoostType(String boostType){

        // Returns the first match in getAllBoostItems order, so a user boost wins over a catalog
        // boost of the same type, and returns null when nothing matches. Each item needs a
        // non-null getBoostType for the equals call.
        for(BoostItem item : getAllBoostItems()){
            if(item.getBoostType().equals(boostType)){
                return item;
            }
        }
        return null;
    }

    private void setGamesUnlockedBoostActive(boolean flag){
        gamesUnlockedBoostActive = flag;
    }

    public String getInitialLandingPage() {
        return mInitialLandingPage;
    }

    public void setInitialLandingPage(String initialLandingPage) {
        this.mInitialLandingPage = initialLandingPage;
    }

    public void updateMessages(MessageInbox messageInbox){
        // Always stores the inbox, but merges its categories and rebuilds the per-category lists
        // only when categories are present. An inbox without categories leaves the previous
        // per-category lists in place, even though its messages have replaced the old ones.
        this.messageInbox = messageInbox;
        if (messageInbox.categories != null)
        {
            setMessageCategoriesHashMap(messageInbox.categories);
            classifyMessagesByCategory();
        }
    }

    private void setMessageCategoriesHashMap(ArrayList<MessageInboxCategory> categories){
        for(MessageInboxCategory iterator : categories){
            // Keyed by category id; when the list repeats an id, the last category with that id
            // wins.
            messageCategories.put(iterator.id, iterator);
        }
    }

    private void classifyMessagesByCategory(){
        // Walks every known category id, including ids from earlier inboxes, so a category missing
        // from the new inbox gets an empty list instead of stale messages.
        for(Integer categoryId : messageCategories.keySet()){
            ArrayList<Inbox> inboxes = getMessagesByCategoryId(categoryId);
            messagesByCategoryMap.put(categoryId, inboxes);

        }
    }

    private ArrayList<Inbox> getMessagesByCategoryId(int categoryId){
        // Collects the current inbox's messages whose categoryId equals the given id, in inbox
        // order. A null messages list gives an empty result.
        ArrayList<Inbox> inboxMessages = new ArrayList<>();
        if(messageInbox.messages != null) {
            for (Inbox iterator : messageInbox.messages) {
                if (iterator.categoryId == categoryId) {
                    inboxMessages.add(iterator);
                }
            }
        }
        return inboxMessages;
    }

    public ArrayList<Inbox> getMessagesByCategory(int categoryId){
        // Returns null for an id never seen in a categories list, and an empty list for a known
        // category that has no messages.
        return messagesByCategoryMap.get(categoryId);
    }

    public void setTotalUnreadMessagesInbox(int totalUnreadMessagesInbox){
        mTotalUnreadMessagesInbox = totalUnreadMessagesInbox;
    }

    public int getTotalUnreadMessagesInbox(){
        return mTotalUnreadMessagesInbox;
    }

    public MessageInboxCategory getMessageCategory(String categoryName){
        // Linear search by title with equals, returning the first hit in HashMap order. Each
        // stored category needs a non-null categoryTitle.
        for(Integer categoryId : messageCategories.keySet()){
            if(messageCategories.get(categoryId).categoryTitle.equals(categoryName)){
                return messageCategories.get(categoryId);
            }
        }
        return null;
    }

    public MessageInboxCategory getMessageCategory(int id){
        return messageCategories.get(id);
    }

    public GeneralMessage getNextGeneralMessage(){
        // General messages are held in the app's shared preferences rather than in this object.
        // setGeneralMessages adds them one at a time, and this reads the next one back.
        return App.getInstance().sharedPreferences.retrieveNextGeneralMessage();
    }

    public void setGeneralMessages(GeneralMessages generalMessages) {
        for(GeneralMessage iterator : generalMessages){
            App.getInstance().sharedPreferences.addGeneralMessage(iterator);
        }
    }

    public void clearAppDataManager()
    {
        // Resets only the welcome-news shown flag; every other field keeps its value.
        mWelcomeNewsShown = false;
    }

    public String getSkuInProgress(){
        return mSkuInProgress;
    }

    public void setSkuInProgress(String mSkuInProgress) {
        this.mSkuInProgress = mSkuInProgress;
    }

    public RewardDetail getRewardItemInProgress(){
        return mRewardItemInProgress;
    }

    public void setRewardItemInProgress(RewardDetail mRewardItemInProgress) {
        this.mRewardItemInProgress = mRewardItemInProgress;
    }

    public void setBonuslinkErrorMessage(String error){
        bonusLinkError = error;
    }

    public String getBonuslinkErrorMessage(){
        return bonusLinkError;
    }

    public void setBonuslinkSuccessMessage(String msg) {
        bonusLinkSuccessMsg = msg;
    }

    public String getBonuslinkSuccessMessage(){
        return bonusLinkSuccessMsg;
    }

    public void addBonusLinkToSet(Map<String, String> bonusLink){
        // Null maps, and maps with neither a blink_id nor a blink_hash key, are dropped. The loop
        // rejects a map equal to a stored one or sharing its non-null blink_id or blink_hash. For
        // example, {blink_id: 7, x: 1} arriving after {blink_id: 7} is skipped.
        if(bonusLink != null &&
                (bonusLink.containsKey("blink_id") ||bonusLink.containsKey("blink_hash"))){
            for (Map<String, String> iterator : bonusLinkSet){
                // A matching map, id or hash means the bonus link is already stored.
                if( iterator.equals(bonusLink) ||
                        (iterator.get("blink_id") != null && iterator.get("blink_id").equals(bonusLink.get("blink_id")))  ||
                        (iterator.get("blink_hash") != null && iterator.get("blink_hash").equals(bonusLink.get("blink_hash"))) )
                {
                    return;
                }
            }
            bonusLinkSet.add(bonusLink);
        }
    }

    /**
     * Returns the live set, so callers iterate or change the stored links directly.
     */
    public HashSet<Map<String,String>> getBonusLinkSet(){
        return bonusLinkSet;
    }

    public void setBBGCID(String bbgcid) {
        mBBGCID = bbgcid;
    }
    public String getBBGCID() {
        return mBBGCID;
    }

    public void addBonusLinkMsgToQueue(String bonusLinkMsg){
        // Messages accumulate in arrival order, and getBonuslinkQueuedMessages hands out the live
        // queue, so a consumer can poll them in that same order.
        bonuslinkQueuedMessages.add(bonusLinkMsg);
    }

    public Queue<String> getBonuslinkQueuedMessages(){
        return  bonuslinkQueuedMessages;
    }

    public void setRedeemBonusLinkInProgress(boolean flag){
        redeemInProgress = flag;
    }

    public boolean getRedeemBonusLinkInProgress(){
        return redeemInProgress;
    }


    public Versions getVersions()
    {
        return mVersions;
    }

    public void setVersions(Versions versions)
    {
        mVersions = versions;
    }

    public boolean isUpdateOptional(){
        // With no versions known, neither an optional nor a required update is reported.
        if(mVersions == null){
            return false;
        }
        return mVersions.isUpdateOptional();
    }

    public boolean isUpdateRequired(){
        if(mVersions == null){
            return false;
        }
        return mVersions.isUpdateRequired();
    }

    public void showUpgradeOptionalDismiss(){
        // Records on the versions object that the optional-upgrade prompt was dismissed; does
        // nothing before setVersions.
        if (mVersions != null) {
            mVersions.setOptionalUpgradeShown();
        }
    }

    //Generates an App Session Id for the current/new session
    public void generateAppSessionId(){
        // Makes a fresh random UUID on each call, so calling it again starts a new session id.
        this.mAppSessionId = UUID.randomUUID().toString();
    }

    public String getAppSessionId(){
        return this.mAppSessionId;
    }

    public Game getCurrentGameInPlay(){
        return mCurrentGameInPlay;
    }
    public void setCurrentGameInPlay(Game game){ mCurrentGameInPlay = game;}

    public void setCurrentWebView(WebView view){
        mCurrentWebView = view;
    }
    public WebView getCurrentWebView(){
        return mCurrentWebView;
    }



    public HashMap<String, String> getAnalyticsExtraParams(){
        return this.mAnalyticsExtraParams;
    }

    public void addToAnalyticsExtraParams(String key, String value) {this.mAnalyticsExtraParams.put(key, value);}

    public void clearAnalyticsExtraParams(){this.mAnalyticsExtraParams.clear(); }


public HashMap<String, String> getAnalyticsPurchaseData(){
        return this.mAnalyticsPurchaseData;
    }

    public void setAnalyticsPurchaseData(HashMap<String, String> analyticPurchaseData){
        this.mAnalyticsPurchaseData = analyticPurchaseData;
    }

    public void addAnalyticsPurchaseData(String key, String value) {
        // The map is created on demand because it starts null and setAnalyticsPurchaseData may
        // replace it with null.
        if(mAnalyticsPurchaseData == null) {
            mAnalyticsPurchaseData = new HashMap<String, String>();
        }
        this.mAnalyticsPurchaseData.put(key, value);
    }

    public void clearAnalyticsPurchaseData(){this.mAnalyticsPurchaseData.clear(); }


    public String getCurrentVersion() {
        return mCurrentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.mCurrentVersion = currentVersion;
    }

    public boolean hasLobbyBeenShown() {
        return mHasLobbyBeenShown;
    }

    public void setLobbyHasBeenShown() {
        // Works as a one-way latch: nothing in this class sets the flag back to false.
        this.mHasLobbyBeenShown = true;
    }

    public CurrentPurchase getCurrentPurchase(){
        return mCurrentPurchase;
    }

    public void setCurrentPurchase(CurrentPurchase currentPurchase){
        mCurrentPurchase = currentPurchase;
    }


    public void setChallenges(Challenges c){
        // A null or empty list only replaces the field; the current challenge and threshold from
        // earlier calls remain in place.
        challenges = c;
        if(c != null && !c.isEmpty()){
            // Stamped in seconds, to match secondsUntilItExpires in isChallengeAvailable.
            challengeLastTimeStamp = System.currentTimeMillis() / 1000;
            int spread = (challenges.get(0).maxFrequencyRate - challenges.get(0).minFrequencyRate) + 1;
            // For example, minFrequencyRate 3 and maxFrequencyRate 5 give a spread of 3.
            // Math.random()*3 truncates to 0, 1 or 2, so the threshold is 3, 4 or 5.
            currentFrequencyRate = (int)(Math.random() * spread) + challenges.get(0).minFrequencyRate;
            currentChallenge = challenges.get(0);
            // The update event is posted only while the challenge has time left.
            // isChallengeAvailable may itself post DISABLE_CHALLENGES.
            if(isChallengeAvailable()){
                updateChallenge(challenges.get(0));
            }
        }
    }

    public void updateChallenge(Challenge challenge){
        // A challenge that needs zero or less progress is reported as an analytics error and
        // cleared as the current challenge. Otherwise an UPDATED_CHALLENGE event carries
        // currentChallenge's progress, so currentChallenge must be set before this is called, as
        // setChallenges does.
        if(challenge != null){
            if(challenge.progressRequired <= 0){
                HashMap<String, Object> contentMap = new HashMap<>();
                contentMap.put("code", "04");
                contentMap.put("message", "INVALID_PROGRESS_REQUIRED");
                contentMap.put("details", "CHALLENGE");
                contentMap.put("extra_data", "");
                contentMap.put("module", "CHALLENGES");
                AnalyticsHelper.getInstance().registerEventWithParameters("analytics_error_created", contentMap);
                currentChallenge = null;
            }else{
                EventBus.getDefault().post(
                        new GenericEvent(
                                GenericEvent.EventType.UPDATED_CHALLENGE,
                                currentChallenge.currentProgress
                        )
                );
            }

        }

    }

    public Challenge getChallenge(){
        return currentChallenge;
    }

    public void updateChallengeProgress(long newProgress){
        Challenge c = getChallenge();
        // Skipped once the status is "claimed"; challengeStatus must be non-null.
        if(c != null && !c.challengeStatus.equals("claimed")){
            updateChallenge(c);
            // Redraws the threshold from the first challenge in the list and restarts the counter,
            // so the next animation waits for a new random number of results.
            int spread = (challenges.get(0).maxFrequencyRate - challenges.get(0).minFrequencyRate) + 1;
            currentFrequencyRate = (int)(Math.random() * spread) + challenges.get(0).minFrequencyRate;
            challengeFrequencyCounter = 0;
        }
    }

    public void setChallengeCompleted(boolean flag) {
        challengeCompleted = flag;
    }

    public boolean getChallengeCompleted(){
        return challengeCompleted;
    }

    public void setChallengeAvailableTooltipShown(boolean flag){
        challengeAvailableTooltipShown = flag;
    }

    public boolean getChallengeAvailableTooltipShown() {
        return challengeAvailableTooltipShown;
    }

    public void updateChallengeValues(long result) {
        Challenge c = getChallenge();
        // Applied only while the challenge has not been claimed
        if(c != null && !c.challengeStatus.equals("claimed")){
            // Adds each result to the progress and counts one more result toward the animation
            // threshold.
            c.currentProgress += result;
            challengeFrequencyCounter++;
        }
    }

    public boolean canShowChallengeAnimation(){
        // True when the counter reaches the threshold or progress meets the requirement. For
        // example, threshold 4 and counter 4 give true even at progress 0. Before any
        // setChallenges, both values are 0, so this returns true.
        return challengeFrequencyCounter >= currentFrequencyRate || (getChallenge() != null && getChallenge().currentProgress >= getChallenge().progressRequired);
    }

    public void resetChallengeCounter(){
        challengeFrequencyCounter = 0;
    }

    public boolean isChallengeAvailable() {
        // A negative secondsUntilItExpires is treated as bad data: it is logged to analytics,
        // DISABLE_CHALLENGES is posted, and the challenge is reported unavailable.
        if (getChallenge() != null && getChallenge().secondsUntilItExpires < 0) {
            HashMap<String, Object> contentMap = new HashMap<>();
            contentMap.put("code", "01");
            contentMap.put("message", "CHALLENGE_INIT_ATTEMPTED");
            contentMap.put("details", "CHALLENGE");
            contentMap.put("extra_data", "Invalid seconds until challenge expires. Received a negative number.");
            contentMap.put("module", "CHALLENGES");
            AnalyticsHelper.getInstance().registerEventWithParameters("analytics_error_created", contentMap);
            EventBus.getDefault().post(
                    new GenericEvent(
                            GenericEvent.EventType.DISABLE_CHALLENGES
                    )
            );
            return false;
        }
        long currentTimeStamp = System.currentTimeMillis() / 1000;
        long deltaTimeStamp = currentTimeStamp - challengeLastTimeStamp;
        // Time left is the expiry seconds minus the seconds elapsed since setChallenges. For
        // example, expiry 3600 with 600 seconds elapsed leaves 3000, which gives true; exactly
        // zero left gives false.
        return getChallenge() != null && (getChallenge().secondsUntilItExpires - deltaTimeStamp) > 0;
    }



    public boolean canRequestDynamicSales() {
        Log.d("Foxwoods", "AppDataManager: canRequestDynamicSales: last: " + mCheckDynamicSaleLastRefresh + " current: " + (mCheckDynamicSaleLastRefresh + MIN_REFRESH_INTERVAL) + " can: " + ((mCheckDynamicSaleLastRefresh + MIN_REFRESH_INTERVAL) <= (SystemClock.elapsedRealtime())?"YES":"NO"));
        // Allows at most one request per 60000 ms of elapsedRealtime, and only a grant moves the
        // window. With a last grant at 100,000, a call at 159,999 is refused, while one at 160,000
        // is granted and stores 160,000.
        if (( mCheckDynamicSaleLastRefresh + MIN_REFRESH_INTERVAL ) <= ( SystemClock.elapsedRealtime() ))
        {
            mCheckDynamicSaleLastRefresh = SystemClock.elapsedRealtime();
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean canRequestDailyBonus()
    {
        Log.d("Foxwoods", "AppDataManager: canRequestDailyBonus: last: " + mCheckDailyBonusLastRefresh + " current: " + (mCheckDailyBonusLastRefresh + MIN_REFRESH_INTERVAL) + " can: " + ((mCheckDailyBonusLastRefresh + MIN_REFRESH_INTERVAL) <= (SystemClock.elapsedRealtime())?"YES":"NO"));
        // Same one-minute throttle as the dynamic-sale check, with its own timestamp, so a grant
        // here does not delay the other checks.
        if (( mCheckDailyBonusLastRefresh + MIN_REFRESH_INTERVAL ) <= ( SystemClock.elapsedRealtime() ))
        {
            mCheckDailyBonusLastRefresh = SystemClock.elapsedRealtime();
            return true;
        }
        else
        {
            return false;
        }
    }


    public boolean canRequestLeaderBoards()
    {
        Log.d("Foxwoods", "AppDataManager: canRequestLeaderBoards: last: " + mCheckDailyBonusLastRefresh + " current: " + (mCheckLeaderboardsLastRefresh + MIN_REFRESH_INTERVAL) + " can: " + ((mCheckLeaderboardsLastRefresh + MIN_REFRESH_INTERVAL) <= (SystemClock.elapsedRealtime())?"YES":"NO"));
        // Same one-minute throttle, tracked in mCheckLeaderboardsLastRefresh.
        if (( mCheckLeaderboardsLastRefresh + MIN_REFRESH_INTERVAL ) <= ( SystemClock.elapsedRealtime() ))
        {
            mCheckLeaderboardsLastRefresh = SystemClock.elapsedRealtime();
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean canRequestSKUs()
    {
        Log.d("Foxwoods", "AppDataManager: canRequestSKUs: last: " + mCheckSkusRefresh + " current: " + (mCheckSkusRefresh + MIN_REFRESH_INTERVAL) + " can: " + ((mCheckSkusRefresh + MIN_REFRESH_INTERVAL) <= (SystemClock.elapsedRealtime())?"YES":"NO"));
        // Same one-minute throttle, tracked in mCheckSkusRefresh.
        if (( mCheckSkusRefresh + MIN_REFRESH_INTERVAL ) <= ( SystemClock.elapsedRealtime() ))
        {
            mCheckSkusRefresh = SystemClock.elapsedRealtime();
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Sets the challenge prize text to be visible or gone.
     * @param isVisible Whether the challenge prize text is visible.
     */
    public void setChallengePrizeVisible(boolean isVisible){
        challengePrizeVisible = isVisible;
    }

    /**
     * Gets the visibility of the challenge prize text
     * @return The boolean representing whether the challenge prize text is visible or not.
     */
    public boolean getChallengePrizeVisible(){ return challengePrizeVisible; }


    public boolean canInitApp() {
        // Same pattern with a 5000 ms window, so a grant at 10,000 blocks further calls until
        // 15,000.
        if( ( mLastInitApp + INIT_APP_REFRESH_INTERVAL ) <= ( SystemClock.elapsedRealtime() ) ) {
            mLastInitApp = SystemClock.elapsedRealtime();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Within this class only updateUserState calls this; the constructor starts the center locked.
     */
    private void setRewardCenterIsLock(boolean rewardsCenterIsLock) {
        this.rewardsCenterIsLock = rewardsCenterIsLock;
    }

    public boolean getRewardCenterIsLock() {
        return rewardsCenterIsLock;
    }

    public boolean isPATACAgreedTo() {
        return mPATACAgreedTo;
    }

    public void setPATACAgreedTo(boolean patac) {
        this.mPATACAgreedTo = patac;
    }

    public void setLobbyBackgroundImage(String image){
        lobbyBackgroundImage = image;
    }

    public String getLobbyBackgroundImage(){
        return lobbyBackgroundImage;
    }

    /**
     * Plain holder of two strings. Being non-static, it is created through an AppDataManager, as
     * the constructor does.
     */
    public class DeckOfDice {

        public String active;
        public String gameid;

        public boolean isActive() {
            // Active when the string contains "yes" in any case, so "Yes" and "yes_now" count,
            // while null or "no" do not.
            return active != null && active.toLowerCase().contains("yes");
        }

    }

    /**
     * An interface for classes that want to be notified when the user state is updated.
     */
    public interface UserStateListener
    {
        /**
         * Called when the user state is updated.
         * @param newUserState The complete user profile.
         */
        public void onStateChanged(UserState newUserState);
    }

    /**
     * An interface for classes that want to be notified when the XP state is
     * updated.
     */
    public interface XPListener {
        /**
         * Called when the user XP is updated.
         * @param newUserXP The complete user XP.
         */
        public void onStateChanged(XP newUserXP);

        /**
         * Called when the user has leveled up.
         */
        public void onLevelUp();
    }

    /**
     * An interface for classes that want to be notified when the reward state is
     * updated.
     */
    public interface UserRewardListener
    {
        /**
         * Called when the user rewards are updated.
         * @param newUserRewards The complete user reward profile.
         */
        public void onStateChanged(RewardProfile newUserRewards);
    }

    /**
     * Returns 600, in seconds rather than milliseconds.
     */
    public int getNotificationsBufferTime(){return NOTIFICATIONS_BUFFER_TIME;} // in seconds

    public int getRateUsMultiplier(){ return rateUsMultiplier;}

    /**
     * Returns the fixed cap of 3.
     */
    public int getTotalMaxNotificationsNewUser() {
        return TOTAL_MAX_NOTIFICATIONS_NEW_USER;
    }

}
