/*
 * Keeps one shared copy of the player's leaderboard data and turns it into countdown text, rank
 * lists, player ranks and reward dialogs. getLeaderboardsData requests the data through the app
 * client. A successful reply is parsed and passed to processLeaderboardData, which stamps the
 * time, converts seconds left to milliseconds, updates the per-board player ranks and rows, and
 * may show a reward dialog. A Timer started by the constructor posts to mHandler every five
 * minutes, which refetches and notifies listeners. The level-weekly and VIP-daily boards are read
 * only while the latest processed reply contains them.
 */
package com.lorlatia.gtp.common.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.TrackedAppCompatActivity;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.leaderboards.LeaderboardPendingPlayerReward;
import com.lorlatia.gtp.leaderboards.LeaderboardPlayerInfo;
import com.lorlatia.gtp.leaderboards.LeaderboardPlayerRankObject;
import com.lorlatia.gtp.leaderboards.LeaderboardRankElement;
import com.lorlatia.gtp.leaderboards.LeaderboardRanking;
import com.lorlatia.gtp.leaderboards.LeaderboardResultsDialog;
import com.lorlatia.gtp.leaderboards.LeaderboardResultsSingleDialog;
import com.lorlatia.gtp.leaderboards.LeaderboardReward;
import com.lorlatia.gtp.leaderboards.Leaderboards;
import com.lorlatia.gtp.lobby.LobbyNavigationInterface;
import com.lorlatia.gtp.login.LoginActivity;
import com.lorlatia.gtp.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class LeaderboardsHelper {

    /**
     * Created lazily by getInstance; the constructor is public, so nothing here stops a second
     * instance.
     */
    private static LeaderboardsHelper mInstance = null;
    /**
     * Last parsed reply; null until a successful fetch or setLeaderboardTestData, and every
     * accessor that reads it directly needs it set.
     */
    private Leaderboards mLeaderboards;
    /**
     * One slot per LeaderboardType value; mPlayerRanks is indexed by ordinal.
     */
    private static final int mNumberOfLeaderboards = 5;
    /**
     * Wall-clock milliseconds when the last reply was processed; getDuration measures every
     * countdown from here.
     */
    private static long mNowTimeStamp;
    /**
     * Rows rebuilt by setLeaderboardLists; the level-weekly and VIP lists keep their last contents
     * while those boards are absent.
     */
    private List<LeaderboardRankElement> mHourlyRanks, mDailyRanks, mWeeklyRanks, mLevelWeeklyRanks, mVipDailyRanks;
    /**
     * Milliseconds left at mNowTimeStamp, from timeLeft seconds times 1000; an int holds at most
     * about 24.8 days of milliseconds.
     */
    private static int mHourlyCountdown, mDailyCountdown, mWeeklyCountdown, mLevelWeeklyCountdown, mVipDailyCountdown;
    private static int mPlayerHourlyRank, mPlayerDailyRank, mPlayerWeeklyRank, mPlayerLevelWeeklyRank, mPlayerVipDailyRank;
    /**
     * Static, so each constructor call replaces the array and drops any rank objects built so far.
     */
    private static LeaderboardPlayerRankObject[] mPlayerRanks;
    /**
     * Set once a reply has been processed; nothing in this class sets it back to false.
     */
    public static boolean leaderboardDataIsAvailable = false;
    private Timer mRefreshTimer;
    /**
     * Consecutive failed fetches since the last success; only a successful reply resets it.
     */
    private int mGetLeaderboardAttempts = 0;
    private static int mMaxLeaderboardAttempts = 3;
    private static int mAttemptDuration = 30000;
    /**
     * Set when either rewards dialog is shown; the combined dialog is skipped while it is true.
     */
    public boolean mLeaderboardRewardPopUpVisible = false;
    private LobbyNavigationInterface mNavigation;
    private Handler mLeaderboardWaitHandler;
    /**
     * True while a reward dialog waits for a usable activity; getLeaderboardsData does nothing
     * while it is set, and refreshLeaderboardView clears it.
     */
    private boolean deferLeaderboardRefresh = false;
    /**
     * Whether the last processed reply contained the VIP daily board; ldbLevelActive does the same
     * for the level weekly board.
     */
    public boolean ldbVipActive = false;
    public boolean ldbLevelActive = false;

    // construct and initialize everything necessary for this singleton
    public LeaderboardsHelper() {
        mPlayerRanks = new LeaderboardPlayerRankObject[mNumberOfLeaderboards];
        initializeTimers();
    }

    /**
     * Order matters: ordinals index mPlayerRanks and the row argument of getPlayerRank(int), so
     * reordering changes which board each row means.
     */
    public enum LeaderboardType {
        DAILY, HOURLY, WEEKLY, LEVELWEEKLY, VIPDAILY;
    }

    /**
     * Notified by updateLeaderboardState; the same listener added twice is called twice, and
     * remove drops one occurrence.
     */
    private ArrayList<LeaderboardStateListener> mLeaderboardStateListeners = new ArrayList<>();

    public interface LeaderboardStateListener {
        void onLeaderboardChanged();
    }

    public void addLeaderboardStateListener(LeaderboardStateListener listener) {
        mLeaderboardStateListeners.add(listener);
    }

    public void removeUserStateListener(LeaderboardStateListener listener) {
        mLeaderboardStateListeners.remove(listener);
    }

    /**
     * A listener must not add or remove listeners inside onLeaderboardChanged, because the
     * for-each iterator would then throw ConcurrentModificationException. From mHandler this runs
     * right after a fetch is only requested, so listeners are told before the new reply is
     * processed.
     */
    public void updateLeaderboardState() {
        for(LeaderboardStateListener listener : mLeaderboardStateListeners)
            listener.onLeaderboardChanged();
    }

    /**
     * The first call also starts the refresh timer and creates mHandler, so it should happen on a
     * thread with a Looper.
     */
    public static LeaderboardsHelper getInstance() {
        if (mInstance == null) {
            mInstance = new LeaderboardsHelper();
        }
        return mInstance;
    }

    /**
     * Fetches asynchronously and returns at once; results arrive through the two Volley callbacks
     * below.
     */
    public void getLeaderboardsData() {

        // The app data manager decides whether leaderboard requests are allowed right now; if not,
        // no request is made and no retry is scheduled.
        if(!App.getInstance().bbeClient.getAppDataManager().canRequestLeaderBoards()) {
            return;
        }

        // do not attempt if token is null or the refresh is deferred
        if(App.getInstance().sharedPreferences.getUserAccessToken() == null ||
                deferLeaderboardRefresh) {
            return;
        }

        checkForPlayerLeaderboardReward();

        App.getInstance().bbeClient.getLeaderboards(new Response.Listener<JsonElement>() {
            @Override
            public void onResponse(JsonElement leaderboards) {
                // Gson returns null for a JSON null body, in which case nothing is processed but
                // the failure counter is still reset.
                mLeaderboards = App.getInstance().gson.fromJson(leaderboards, Leaderboards.class);
                mGetLeaderboardAttempts = 0;
                if (mLeaderboards != null) {
                    processLeaderboardData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // retry a limited number of times
                if(mGetLeaderboardAttempts < mMaxLeaderboardAttempts) {
                    // schedule for more attempts
                    ++mGetLeaderboardAttempts;
                    try {
                        Log.d("Foxwoods", "Scheduling attempt to get leaderboards in " + mAttemptDuration + " ms");
                        // A one-shot Timer per retry; the task cancels its own Timer so its thread
                        // ends, and the retry runs on that Timer thread.
                        final Timer timer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                LeaderboardsHelper.getInstance().getLeaderboardsData();
                            }
                        };
                        timer.schedule(timerTask, mAttemptDuration);
                    }
                    catch(Exception e){
                        Log.e("Foxwoods", "Something wicked this way comes! " + e.toString());
                    }
                }
            }
        });

    }

    /**
     * Needs mLeaderboards with hourly, daily, weekly and playerPendingLeaderboardRewards set; the
     * optional boards are detected here by null checks.
     */
    public void processLeaderboardData() {
        // Seconds to milliseconds, e.g. timeLeft 3600 becomes 3,600,000.
        mHourlyCountdown = mLeaderboards.hourly.timeLeft * 1000;
        mDailyCountdown = mLeaderboards.daily.timeLeft * 1000;
        mWeeklyCountdown = mLeaderboards.weekly.timeLeft * 1000;
        if (mLeaderboards.vipDaily != null) {
            ldbVipActive = true;
            mVipDailyCountdown = mLeaderboards.vipDaily.timeLeft * 1000;
        } else {
            ldbVipActive = false;
        }
        if (mLeaderboards.levelWeekly != null) {
            ldbLevelActive = true;
            mLevelWeeklyCountdown = mLeaderboards.levelWeekly.timeLeft * 1000;
        } else {
            ldbLevelActive = false;
        }
        // Taken after the countdowns are copied, so getDuration counts down from this moment.
        mNowTimeStamp = System.currentTimeMillis();
        leaderboardDataIsAvailable = true;
        // Both steps below read ldbLevelActive and ldbVipActive, so the flags must be set first.
        updatePlayerRankObject();
        setLeaderboardLists();

        // Any pending amount that is not null, even an empty string, counts as a reward to
        // announce.
        boolean showReward = false;
        if (mLeaderboards.playerPendingLeaderboardRewards.hourly.reward.amount != null ||
                mLeaderboards.playerPendingLeaderboardRewards.daily.reward.amount != null ||
                mLeaderboards.playerPendingLeaderboardRewards.weekly.reward.amount != null) {
            showReward = true;
        }
        if (ldbLevelActive) {
            if (mLeaderboards.playerPendingLeaderboardRewards.levelWeekly.reward.amount != null) {
                showReward = true;
            }
        }
        if (ldbVipActive) {
            if (mLeaderboards.playerPendingLeaderboardRewards.vipDaily.reward.amount != null) {
                showReward = true;
            }
        }
        // Level weekly wins, then VIP daily, and both single dialogs ignore
        // mLeaderboardRewardPopUpVisible. The single branches also need a non-empty amount. If
        // only the VIP amount is "", showReward is true, the VIP branch is skipped, and the
        // combined dialog is shown.
        if (showReward) {
            // level weekly and VIP daily rewards get the single results popup
            if(ldbLevelActive && mLeaderboards.playerPendingLeaderboardRewards.levelWeekly.reward.amount != null &&
                    !mLeaderboards.playerPendingLeaderboardRewards.levelWeekly.reward.amount.isEmpty()) {
                showSingleLeaderboardRewardsPopUp();
            } else if (ldbVipActive && mLeaderboards.playerPendingLeaderboardRewards.vipDaily.reward.amount != null &&
                    !mLeaderboards.playerPendingLeaderboardRewards.vipDaily.reward.amount.isEmpty()) {
                showSingleLeaderboardRewardsPopUp();
            } else if (!mLeaderboardRewardPopUpVisible) {
                showLeaderboardRewardsPopUp();
            }
        }
    }

    /**
     * For each board, rewardPending is true only when the player's credits are above zero. The
     * first reply creates the slot's rank object and later replies update it in place. The parse
     * calls throw NumberFormatException on null or non-numeric text, which is not caught here, so
     * it escapes processLeaderboardData before the rank lists are rebuilt.
     */
    private void updatePlayerRankObject() {
        for (LeaderboardType lt : LeaderboardType.values()) {
            boolean info = true;
            switch (lt) {
                case HOURLY:
                    // HOURLY: no reward pending unless the player has credits
                    if(Long.parseLong(mLeaderboards.hourly.playerInfo.credits) <= 0){
                        info = false;
                    }
                    // Creating once and then calling setNewRank lets the rank object compare
                    // against the rank it held before.
                    if (mPlayerRanks[lt.ordinal()] == null) {
                        mPlayerHourlyRank = Integer.parseInt(mLeaderboards.hourly.playerInfo.rank);
                        mPlayerRanks[lt.ordinal()] = new LeaderboardPlayerRankObject(LeaderboardType.HOURLY, Integer.parseInt(mLeaderboards.hourly.playerInfo.rank), info);
                    } else {
                        mPlayerHourlyRank = Integer.parseInt(mLeaderboards.hourly.playerInfo.rank);
                        mPlayerRanks[lt.ordinal()].setNewRank(mPlayerHourlyRank);
                        mPlayerRanks[lt.ordinal()].setRewardPending(info);
                    }
                    break;
                case DAILY:
                    // DAILY: check for player credits and rank
                    if(Long.parseLong(mLeaderboards.daily.playerInfo.credits) <= 0){
                        info = false;
                    }
                    if (mPlayerRanks[lt.ordinal()] == null) {
                        mPlayerDailyRank = Integer.parseInt(mLeaderboards.daily.playerInfo.rank);
                        mPlayerRanks[lt.ordinal()] = new LeaderboardPlayerRankObject(LeaderboardType.DAILY, Integer.parseInt(mLeaderboards.daily.playerInfo.rank), info);
                    } else {
                        mPlayerDailyRank = Integer.parseInt(mLeaderboards.daily.playerInfo.rank);
                        mPlayerRanks[lt.ordinal()].setNewRank(mPlayerDailyRank);
                        mPlayerRanks[lt.ordinal()].setRewardPending(info);
                    }
                    break;
                case WEEKLY:
                    // WEEKLY: check for player credits and rank
                    if(Long.parseLong(mLeaderboards.weekly.playerInfo.credits) <= 0){
                        info = false;
                    }
                    if (mPlayerRanks[lt.ordinal()] == null) {
                        mPlayerWeeklyRank = Integer.parseInt(mLeaderboards.weekly.playerInfo.rank);
                        mPlayerRanks[lt.ordinal()] = new LeaderboardPlayerRankObject(LeaderboardType.WEEKLY, Integer.parseInt(mLeaderboards.weekly.playerInfo.rank), info);
                    } else {
                        mPlayerWeeklyRank = Integer.parseInt(mLeaderboards.weekly.playerInfo.rank);
                        mPlayerRanks[lt.ordinal()].setNewRank(mPlayerWeeklyRank);
                        mPlayerRanks[lt.ordinal()].setRewardPending(info);
                    }
                    break;
                case LEVELWEEKLY:
                    // LEVELWEEKLY: check for player credits and rank
                    if(ldbLevelActive) {
                        if (Long.parseLong(mLeaderboards.levelWeekly.playerInfo.credits) <= 0) {
                            info = false;
                        }
                        if (mPlayerRanks[lt.ordinal()] == null) {
                            mPlayerLevelWeeklyRank = Integer.parseInt(mLeaderboards.levelWeekly.playerInfo.rank);
                            mPlayerRanks[lt.ordinal()] = new LeaderboardPlayerRankObject(LeaderboardType.LEVELWEEKLY, Integer.parseInt(mLeaderboards.levelWeekly.playerInfo.rank), info);
                        } else {
                            mPlayerLevelWeeklyRank = Integer.parseInt(mLeaderboards.levelWeekly.playerInfo.rank);
                            mPlayerRanks[lt.ordinal()].setNewRank(mPlayerLevelWeeklyRank);
                            mPlayerRanks[lt.ordinal()].setRewardPending(info);
                        }
                    }
                    break;
                case VIPDAILY:
                    // VIPDAILY: check for player credits and rank
                    if(ldbVipActive) {
                        if (Long.parseLong(mLeaderboards.vipDaily.playerInfo.credits) <= 0) {
                            info = false;
                        }
                        if (mPlayerRanks[lt.ordinal()] == null) {
                            mPlayerVipDailyRank = Integer.parseInt(mLeaderboards.vipDaily.playerInfo.rank);
                            mPlayerRanks[lt.ordinal()] = new LeaderboardPlayerRankObject(LeaderboardType.VIPDAILY, Integer.parseInt(mLeaderboards.vipDaily.playerInfo.rank), info);
                        } else {
                            mPlayerVipDailyRank = Integer.parseInt(mLeaderboards.vipDaily.playerInfo.rank);
                            mPlayerRanks[lt.ordinal()].setNewRank(mPlayerVipDailyRank);
                            mPlayerRanks[lt.ordinal()].setRewardPending(info);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Turns the time left into coarse text, rounding up below a day. Examples: 12 min gives "13
     * minutes", 44 min gives "45 minutes", 54 min gives "55 minutes", and 80 min gives "1½ hours".
     * 5 h gives "6 hours", 23 h gives "Tomorrow" and 3 days 5 h gives "3 days".
     */
    public String getCountdown(LeaderboardType type) {
        long milliseconds = getDuration(type);

        // if less than 0
        if(milliseconds < 0) {
            // the leaderboard has ended, request fresh data
            getLeaderboardsData();

            // show "NOW"
            return "NOW";
        }

        // prepare a countdown time for the hour
        int minutes = (int) (milliseconds / (1000 * 60));
        int hours = minutes / 60;
        int days = hours / 24;

        // Under one hour. Minute 0 covers 0 to 59 seconds, and 55 to 59 minutes round to "1 hour".
        if(days == 0 && hours == 0) {
            if (minutes == 0) {
                return "About a minute";
            } else if (minutes < 30) {
                // round up
                ++minutes;
                return String.format("%d minutes", minutes);
            } else if (minutes < 55) {
                // round up to the next 5th minute
                minutes = ((minutes / 5) + 1) * 5;
                return String.format("%d minutes", minutes);
            } else {
                return "1 hour";
            }
        } else if(days == 0 && hours == 1) {
            // less than 15 minutes past the hour
            if (minutes % 60 < 15) {
                return "1\u00bc hours";
            }
            // less than 30 minutes past the hour, return "1 1/2 hours"
            if (minutes % 60 < 30) {
                return "1\u00bd hours";
            }
            // less than 45 minutes past the hour, return "1 3/4 hours"
            if (minutes % 60 < 45) {
                return "1\u00be hours";
            }
            // return hours
            return "2 hours";
        } else if(days == 0 && hours < 23) {
            // round up
            ++hours;
            return String.format("%d hours", hours);
        } else if(days <= 1) {
            return "Tomorrow";
        }

        // Two or more days, rounded down.
        return String.format("%d days", days);
    }

    /**
     * Time left equals the stamp plus the countdown minus now. Fetched at T with 600000, a call at
     * T+120000 returns 480000.
     */
    private long getDuration(LeaderboardType type) {
        long duration = 0;
        switch (type) {
            case HOURLY:
                duration = mHourlyCountdown;
                break;
            case DAILY:
                duration = mDailyCountdown;
                break;
            case WEEKLY:
                duration = mWeeklyCountdown;
                break;
            case LEVELWEEKLY:
                duration = mLevelWeeklyCountdown;
                break;
            case VIPDAILY:
                duration = mVipDailyCountdown;
                break;
        }
        duration = mNowTimeStamp + duration - System.currentTimeMillis();
        return duration;
    }

    /**
     * Returns 0 before the first reply, or for a board that has never been present.
     */
    public int getPlayerRank(LeaderboardType type) {
        int rank = 0;
        switch (type) {
            case HOURLY:
                rank = mPlayerHourlyRank;
                break;
            case DAILY:
                rank = mPlayerDailyRank;
                break;
            case WEEKLY:
                rank = mPlayerWeeklyRank;
                break;
            case LEVELWEEKLY:
                rank = mPlayerLevelWeeklyRank;
                break;
            case VIPDAILY:
                rank = mPlayerVipDailyRank;
                break;
        }
        return rank;
    }

    /**
     * Rankings are a TreeMap keyed by String, so rows come in string key order: if keys were "1",
     * "2", "10", "10" would come before "2". An absent optional board leaves the empty map, so no
     * rows are built and its list is not replaced.
     */
    private void setLeaderboardLists() {
        for (LeaderboardType level : LeaderboardType.values()) {
            List<LeaderboardRankElement> rankElements = new ArrayList<>();
            TreeMap<String, LeaderboardRanking> rankings = new TreeMap<>();
            switch (level) {
                case HOURLY:
                    rankings = mLeaderboards.hourly.rankings;
                    break;
                case DAILY:
                    rankings = mLeaderboards.daily.rankings;
                    break;
                case WEEKLY:
                    rankings = mLeaderboards.weekly.rankings;
                    break;
                case LEVELWEEKLY:
                    if(ldbLevelActive) {
                        rankings = mLeaderboards.levelWeekly.rankings;
                    }
                    break;
                case VIPDAILY:
                    if(ldbVipActive) {
                        rankings = mLeaderboards.vipDaily.rankings;
                    }
                    break;
            }
            for(Map.Entry<String, LeaderboardRanking> ranking : rankings.entrySet()) {
                int rank = ranking.getValue().rank;
                String name =  ranking.getValue().name;
                String credits = ranking.getValue().credits;
                LeaderboardReward reward = ranking.getValue().reward;
                // A row whose credits or reward amount does not parse, such as a null amount, is
                // logged and left out, and the rest of the board is still built.
                try {
                    rankElements.add(new LeaderboardRankElement(rank, name, Long.parseLong(credits), Long.parseLong(reward.amount), reward.currency));
                }catch(NumberFormatException e) {
                    Log.e("Foxwoods", "LeaderboardsHelper: Error converting leaderboard data reward amounts " + e.toString());
                }catch(ClassCastException e) {
                    Log.e("Foxwoods", "LeaderboardsHelper: Unable to cast LinkedTreeMap " + e.toString());
                }
            }
            // Each board gets a new ArrayList, so the lists handed out earlier by getRanksFor are
            // not changed by a refresh.
            switch (level) {
                case HOURLY:
                    mHourlyRanks = new ArrayList<> (rankElements);
                    break;
                case DAILY:
                    mDailyRanks = new ArrayList<> (rankElements);
                    break;
                case WEEKLY:
                    mWeeklyRanks = new ArrayList<> (rankElements);
                    break;
                case LEVELWEEKLY:
                    if(ldbLevelActive) {
                        mLevelWeeklyRanks = new ArrayList<>(rankElements);
                    }
                    break;
                case VIPDAILY:
                    if(ldbVipActive) {
                        mVipDailyRanks = new ArrayList<>(rankElements);
                    }
                    break;
            }
        }
    }

    /**
     * Returns the stored list itself, not a copy, so refreshLeaderboardView's clear empties lists
     * callers already hold. The cast holds because setLeaderboardLists stores ArrayList instances,
     * and an empty new list is returned before any data.
     */
    public ArrayList<LeaderboardRankElement> getRanksFor(LeaderboardType type) {
        ArrayList<LeaderboardRankElement> ranks = new ArrayList<>();
        switch (type) {
            case HOURLY:
                if (mHourlyRanks != null) {
                    ranks = (ArrayList<LeaderboardRankElement>) mHourlyRanks;
                }
                break;
            case DAILY:
                if (mDailyRanks != null) {
                    ranks = (ArrayList<LeaderboardRankElement>) mDailyRanks;
                }
                break;
            case WEEKLY:
                if (mWeeklyRanks != null) {
                    ranks = (ArrayList<LeaderboardRankElement>) mWeeklyRanks;
                }
                break;
            case LEVELWEEKLY:
                if (mLevelWeeklyRanks != null) {
                    ranks = (ArrayList<LeaderboardRankElement>) mLevelWeeklyRanks;
                }
                break;
            case VIPDAILY:
                if (mVipDailyRanks != null) {
                    ranks = (ArrayList<LeaderboardRankElement>) mVipDailyRanks;
                }
                break;
        }
        return ranks;
    }

    /**
     * Cancelling first keeps only one refresh Timer per instance; the trigger is 5 times 60000,
     * which is 300000 ms.
     */
    private void initializeTimers() {
        if(mRefreshTimer == null) {
            mRefreshTimer = new Timer();
        } else {
            mRefreshTimer.cancel();
            mRefreshTimer = new Timer();
        }

        long futureTrigger = 5 * 60000;
        startRefreshTimer(mRefreshTimer, futureTrigger);
    }

    /**
     * Each tick reschedules itself on the same Timer, so refreshes run five minutes after the
     * previous tick. Scheduling on a cancelled Timer throws IllegalStateException, which is caught
     * and logged.
     */
    protected void startRefreshTimer(final Timer timer, final long futureTrigger) {
        try {
            Log.d("Foxwoods", "Leaderboard scheduling timer to expire in " + futureTrigger + " ms");
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // trigger an update
                    Message message = mHandler.obtainMessage(1);
                    message.sendToTarget();
                    // prepare another timer event
                    startRefreshTimer(timer, futureTrigger);
                }
            }, futureTrigger);
        }
        catch(Exception e){
            Log.e("Foxwoods", "Leaderboard something wicked this way comes! " + e.toString());
        }
    }


    /**
     * Handler() with no Looper argument binds to the Looper of the thread building this helper.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d("Foxwoods", "Timer triggered: " + msg.toString());
            getLeaderboardsData();
            updateLeaderboardState();
        }
    };

    // get the given row
    public LeaderboardPlayerRankObject getPlayerRank(int row) {
        return mPlayerRanks[row];
    }

    // Leaderboard rewards
    public void showLeaderboardRewardsPopUp() {

        // do not attempt if token is null
        if(App.getInstance().sharedPreferences.getUserAccessToken() == null) {
            return;
        }

        final TrackedAppCompatActivity activity = App.getInstance().getCurrentActivity();
        if( activity == null ||
                activity.getClass() == SplashActivity.class ||
                activity.getClass() == LoginActivity.class) {
            deferLeaderboardRefresh = true;
            // Each deferral posts one new retry; a refresh started in the meantime does not cancel
            // it.
            mLeaderboardWaitHandler = new Handler();
            mLeaderboardWaitHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLeaderboardRewardsPopUp();
                }
            }, 30000);
            return;
        }

        // we have an activity to show the leaderboards data over
        deferLeaderboardRefresh = false;

        App.getInstance().gameSound.playLevelUpChime();
        mLeaderboardRewardPopUpVisible = true;

        LeaderboardResultsDialog leaderboardResultsDialog = new LeaderboardResultsDialog(activity, new LeaderboardResultsDialog.InteractionListener() {
                    @Override
                    public void onClose() {
                    }
                });
        // Scaled to zero before showing so the default animation set grows it into view.
        final View dialogView = leaderboardResultsDialog.getWindow().getDecorView();
        dialogView.setScaleX(0);
        dialogView.setScaleY(0);
        GenericDialog.getDefaultAnimationSet(dialogView).start();
        App.getInstance().mCurrentActivity.showDialog(leaderboardResultsDialog);
    }

    // Leaderboard rewards
    public void showSingleLeaderboardRewardsPopUp() {

        // do not attempt if token is null
        if(App.getInstance().sharedPreferences.getUserAccessToken() == null) {
            return;
        }

        final TrackedAppCompatActivity activity = App.getInstance().getCurrentActivity();
        if( activity == null ||
                activity.getClass() == SplashActivity.class) {
            deferLeaderboardRefresh = true;
            mLeaderboardWaitHandler = new Handler();
            mLeaderboardWaitHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSingleLeaderboardRewardsPopUp();
                }
            }, 30000);
            return;
        }

        // we have an activity to show the leaderboards data over
        deferLeaderboardRefresh = false;

        App.getInstance().gameSound.playLevelUpChime();
        mLeaderboardRewardPopUpVisible = true;

        LeaderboardResultsSingleDialog leaderboardResultsDialog = new LeaderboardResultsSingleDialog(activity, new LeaderboardResultsSingleDialog.InteractionListener() {
                    @Override
                    public void onClose() {
                    }
                });
        final View dialogView = leaderboardResultsDialog.getWindow().getDecorView();
        dialogView.setScaleX(0);
        dialogView.setScaleY(0);
        GenericDialog.getDefaultAnimationSet(dialogView).start();
        App.getInstance().mCurrentActivity.showDialog(leaderboardResultsDialog);
    }

    /**
     * Needs mLeaderboards set. An absent optional board returns a new empty LeaderboardReward
     * rather than null.
     */
    public LeaderboardReward getPlayerRewardFor(LeaderboardType type) {
        LeaderboardReward playerReward = new LeaderboardReward();
        switch (type) {
            case HOURLY:
                playerReward = mLeaderboards.playerPendingLeaderboardRewards.hourly.reward;
                break;
            case DAILY:
                playerReward = mLeaderboards.playerPendingLeaderboardRewards.daily.reward;
                break;
            case WEEKLY:
                playerReward = mLeaderboards.playerPendingLeaderboardRewards.weekly.reward;
                break;
            case LEVELWEEKLY:
                if(ldbLevelActive) {
                    playerReward = mLeaderboards.playerPendingLeaderboardRewards.levelWeekly.reward;
                }
                break;
            case VIPDAILY:
                if(ldbVipActive) {
                    playerReward = mLeaderboards.playerPendingLeaderboardRewards.vipDaily.reward;
                }
                break;
        }
        return playerReward;
    }

    /**
     * Needs mLeaderboards set. An absent optional board returns a new empty LeaderboardPlayerInfo.
     */
    public LeaderboardPlayerInfo getPlayerInfoFor(LeaderboardType type) {
        LeaderboardPlayerInfo playerInfo = new LeaderboardPlayerInfo();
        switch (type) {
            case HOURLY:
                playerInfo = mLeaderboards.hourly.playerInfo;
                break;
            case DAILY:
                playerInfo = mLeaderboards.daily.playerInfo;
                break;
            case WEEKLY:
                playerInfo = mLeaderboards.weekly.playerInfo;
                break;
            case LEVELWEEKLY:
                if(ldbLevelActive) {
                    playerInfo = mLeaderboards.levelWeekly.playerInfo;
                }
                break;
            case VIPDAILY:
                if(ldbVipActive) {
                    playerInfo = mLeaderboards.vipDaily.playerInfo;
                }
                break;
        }
        return playerInfo;
    }

    /**
     * Clears the stored lists in place, which also empties any list a caller got from getRanksFor.
     * Each empty catch covers a list that is still null before the first reply.
     */
    public void refreshLeaderboardView() {
        // clear existing data
        try {
            mHourlyRanks.clear();
        }catch (Exception e){}
        try {
            mDailyRanks.clear();
        }catch (Exception e){}
        try {
            mWeeklyRanks.clear();
        }catch (Exception e){}
        try {
            mLevelWeeklyRanks.clear();
        }catch (Exception e){}
        try {
            mVipDailyRanks.clear();
        }catch (Exception e){}

        // reset any deferrals
        deferLeaderboardRefresh = false;

        // request new data
        LeaderboardsHelper.getInstance().getLeaderboardsData();
    }

    /**
     * Needs mLeaderboards set. Replaces the pending reward entries with new objects and leaves the
     * absent optional boards untouched.
     */
    public void clearPlayerWinnings() {
        mLeaderboards.playerPendingLeaderboardRewards.hourly = new LeaderboardPendingPlayerReward();
        mLeaderboards.playerPendingLeaderboardRewards.daily = new LeaderboardPendingPlayerReward();
        mLeaderboards.playerPendingLeaderboardRewards.weekly = new LeaderboardPendingPlayerReward();
        if(ldbLevelActive) {
            mLeaderboards.playerPendingLeaderboardRewards.levelWeekly = new LeaderboardPendingPlayerReward();
        }
        if(ldbVipActive) {
            mLeaderboards.playerPendingLeaderboardRewards.vipDaily = new LeaderboardPendingPlayerReward();
        }
    }

    // for test cases
    public void setLeaderboardTestData(Leaderboards leaderboards) {
        mLeaderboards = leaderboards;
    }

    private void checkForPlayerLeaderboardReward() {

    }
}
