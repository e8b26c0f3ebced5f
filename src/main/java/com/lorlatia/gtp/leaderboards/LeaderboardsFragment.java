/*
 * Runs the leaderboard screen: a row of board tabs (hourly, daily, weekly, plus level-weekly and
 * VIP-daily when the shared LeaderboardsHelper enables them), a ranked list, a countdown label and
 * a ribbon showing the player's own rank. onCreateView binds the views and registers a listener
 * with the helper singleton, so any data change re-runs switchTab on the current board. onResume
 * resets to the hourly board and, only when data is available, shows it and starts a one-second
 * Timer whose ticks reach the main thread through mHandler; onPause cancels that timer. switchTab
 * is the one path for changing boards: it resets all tab backgrounds, highlights the chosen one,
 * refreshes the countdown, queues the ribbon update for after layout and rebuilds the list.
 */
package com.lorlatia.gtp.leaderboards;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daasuu.ei.Ease;
import com.daasuu.ei.EasingInterpolator;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.foxwoods.leaderboards.LeaderboardListViewAdapter;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.LeaderboardsHelper;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;
import com.lorlatia.gtp.common.util.TimeDateHelper;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class LeaderboardsFragment extends Fragment {

    /**
     * Bound views are filled in by ButterKnife.bind(this, view) in onCreateView, so any code that
     * runs before then sees null.
     */
    @BindView(R.id.leaderboard_main_body_frame)
    protected FrameLayout mLeaderboardMainBodyFrame;

    @BindView(R.id.ldb_tab_hourly)
    protected TextView mTabHourly;
    @BindView(R.id.ldb_tab_weekly)
    protected TextView mTabWeekly;
    @BindView(R.id.ldb_tab_daily)
    protected TextView mTabDaily;
    @BindView(R.id.ldb_tab_level_weekly)
    protected TextView mTabLevelWeekly;
    @BindView(R.id.ldb_tab_vip_daily)
    protected ConstraintLayout mTabVipDaily;

    @BindView(R.id.ldb_rank_label)
    protected TextView mPlayerRankLabel;
    @BindView(R.id.ldb_rank_title_label)
    TextView mPlayerRankTitleLabel;
    @BindView(R.id.ldb_flag_image)
    protected ImageView mRibbonFlag;
    @BindView(R.id.ldb_ribbon_container)
    protected ConstraintLayout mRibbonContainer;
    @BindView(R.id.ldb_elements_list_view)
    protected ListView mLeaderboardListView;
    @BindView(R.id.ldb_no_ranking_yet)
    protected FrameLayout mNoRankingYet;
    @BindView(R.id.ldb_reward_info_button)
    protected RelativeLayout mLdbRewardInfoButton;
    @BindView(R.id.ldb_countdown_timer_display)
    protected TextView mCountdownLabel;

    /**
     * Counts one-second handler ticks; at 180 ticks (about three minutes) fresh leaderboard data
     * is requested and the count restarts at 0.
     */
    private int refreshCounter;

    /**
     * Set from getActivity() in init and cast to Activity when building the list adapter and the
     * particle system.
     */
    Context mActivityCtx;
    FragmentActivity mFragmentActivity;

    /**
     * The board whose list, countdown and ribbon are on screen; onResume resets it to HOURLY every
     * time.
     */
    private LeaderboardsHelper.LeaderboardType mCurrentLeaderboard;

    /**
     * Particle lifetime in milliseconds, also used as the end time of the alpha fade so each
     * particle reaches 0 alpha exactly when it expires.
     */
    private static final int mParticleTTL = 1550;
    private static final int mMaxFireworksParticles = 100;

    /**
     * Replaced with a new Timer on every resume because onPause cancels it, and a cancelled
     * java.util.Timer cannot accept new tasks.
     */
    private Timer countdownRefreshTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_leaderboards, container, false);
        // Must run before init and the lines below, which all touch bound views.
        ButterKnife.bind(this, view);

        init(getActivity());
        mLeaderboardMainBodyFrame.setBackgroundResource(PropertySwitcherHelper.GetDrawableResourceID("leaderboard_background"));

        // set up tabs visibility    
        if (LeaderboardsHelper.getInstance().ldbLevelActive) {
            mTabLevelWeekly.setVisibility(View.VISIBLE);
        }
        else {
            mTabLevelWeekly.setVisibility(View.GONE);
        }

        // The VIP tab needs both the helper flag and a player status equal to "vip" in any letter
        // case, since the status is lowercased before comparing.
        if (LeaderboardsHelper.getInstance().ldbVipActive &&
                App.getInstance().bbeClient.getAppDataManager().getUser().getPlayerStatus().toLowerCase().equals("vip")) {
            mTabVipDaily.setVisibility(View.VISIBLE);
        }
        else {
            mTabVipDaily.setVisibility(View.GONE);
        }

        EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));

        // Work that needs measured sizes waits for the first global layout, because measured
        // widths and heights are still 0 before it.
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener at once makes this block run a single time rather than on
                // every later layout pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                App.getInstance();
                if (App.isTablet(getContext())) {
                    View v = App.getInstance().getCurrentActivity().findViewById(R.id.sidebar_navigation_layout);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    // The fragment's left margin is a quarter of the sidebar's measured width,
                    // e.g. 400 px gives 100 px; the cast assumes the parent lays this view out
                    // with FrameLayout.LayoutParams.
                    layoutParams.setMargins(v.getMeasuredWidth() / 4, 0, 0, 0);
                    view.setLayoutParams(layoutParams);
                }

                setPlayerRibbon();
            }
        });
        AnalyticsHelper.getInstance().registerEvent("analytics_leaderboards_view");
        return view;
    }

    /**
     * Builds a rounded rectangle: the eight radii are x/y pairs for the four corners, all set to
     * the same dimension, with a fill and a 3 px stroke. The colours arrive as resource IDs and
     * are resolved against the current activity.
     */
    public static void setRectangleBackground(View element, int insideColor, int borderColor) {
        Resources resources = App.getInstance().getCurrentActivity().getResources();
        float corner_radius = resources.getDimension(R.dimen.gtp_ldb_tab_corner_inside_radius);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        float[] radii = {corner_radius, corner_radius, corner_radius, corner_radius, corner_radius, corner_radius, corner_radius, corner_radius};
        gradientDrawable.setCornerRadii(radii);
        gradientDrawable.setColor(ContextCompat.getColor(App.getInstance().getCurrentActivity(), insideColor));
        gradientDrawable.setStroke(3, ContextCompat.getColor(App.getInstance().getCurrentActivity(), borderColor));
        element.setBackground(gradientDrawable);
    }

    /**
     * The helper calls this when its data changes; switching to the board already shown redraws
     * tabs, countdown, ribbon and list from the new data.
     */
    private LeaderboardsHelper.LeaderboardStateListener mLeaderboardListener = new LeaderboardsHelper.LeaderboardStateListener() {
        @Override
        public void onLeaderboardChanged() {
            switchTab(mCurrentLeaderboard);
        }
    };

    private void init(Context ctx) {
        mActivityCtx = ctx;
        LeaderboardsHelper.getInstance().addLeaderboardStateListener(mLeaderboardListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a FragmentActivity.
        mFragmentActivity = (FragmentActivity) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // init added the listener with this view; the shared helper must not keep it past the view.
        LeaderboardsHelper.getInstance().removeUserStateListener(mLeaderboardListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        mCurrentLeaderboard = LeaderboardsHelper.LeaderboardType.HOURLY;
        LeaderboardsHelper.getInstance();
        // When the static flag is false nothing is shown and no timer starts; the registered
        // listener can still fill the screen later through switchTab.
        if (LeaderboardsHelper.leaderboardDataIsAvailable) {
            switchTab(mCurrentLeaderboard);
            // start countdown update timer
            countdownRefreshTimer = new Timer();
            startRefreshTimer();
            // Removes the separator line drawn between list rows.
            mLeaderboardListView.setDivider(null);
            updateCountdownTimerDisplay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer only exists if a resume found data available, hence the null check.
        if (countdownRefreshTimer != null) {
            countdownRefreshTimer.cancel();
        }
    }

    protected void startRefreshTimer() {
        // The first tick fires immediately and then every 1000 ms at a fixed rate. The TimerTask
        // runs on the Timer's own thread, so it only posts message 1 to mHandler instead of
        // touching views.
        countdownRefreshTimer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.obtainMessage(1).sendToTarget();
                    }
                }, 0, 1000);
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that built the
     * fragment. Each message updates the countdown, and every 180th message also requests new
     * data; msg.what is not inspected.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateCountdownTimerDisplay();
            refreshCounter++;
            if (refreshCounter >= 180) {
                LeaderboardsHelper.getInstance().getLeaderboardsData();
                refreshCounter = 0;
            }
        }
    };

    private void updateCountdownTimerDisplay() {
        String counterDisplay = LeaderboardsHelper.getInstance().getCountdown(mCurrentLeaderboard);
        mCountdownLabel.setText(counterDisplay);
    }

    /**
     * Each tab handler plays the click sound and then switches to its board; ButterKnife wires
     * these handlers to the tab views.
     */
    @OnClick(R.id.ldb_tab_hourly)
    public void onHourlyTabClicked() {
        App.getInstance().gameSound.playClick();
        switchTab(LeaderboardsHelper.LeaderboardType.HOURLY);
    }

    @OnClick(R.id.ldb_tab_daily)
    public void onDailyTabClicked() {
        App.getInstance().gameSound.playClick();
        switchTab(LeaderboardsHelper.LeaderboardType.DAILY);
    }

    @OnClick(R.id.ldb_tab_weekly)
    public void onWeeklyTabClicked() {
        App.getInstance().gameSound.playClick();
        switchTab(LeaderboardsHelper.LeaderboardType.WEEKLY);
    }

    @OnClick(R.id.ldb_tab_level_weekly)
    public void onLevelWeeklyTabClicked() {
        App.getInstance().gameSound.playClick();
        switchTab(LeaderboardsHelper.LeaderboardType.LEVELWEEKLY);
    }

    @OnClick(R.id.ldb_tab_vip_daily)
    public void onVipDailyTabClicked() {
        App.getInstance().gameSound.playClick();
        switchTab(LeaderboardsHelper.LeaderboardType.VIPDAILY);
    }

    private void switchTab(LeaderboardsHelper.LeaderboardType newLdb) {
        // Stored first because setActiveTab and refreshLeaderboardListView both read
        // mCurrentLeaderboard.
        mCurrentLeaderboard = newLdb;
        // All tabs go back to the normal background before one is highlighted, so only the chosen
        // tab looks selected.
        resetTabs();
        setActiveTab();
        refreshLeaderboardListView();
    }

    /**
     * Created on the first refresh and reused afterwards; it lives with the fragment object, not
     * with its view.
     */
    LeaderboardListViewAdapter ldbLv;
    private void refreshLeaderboardListView(){
        // The ranks are copied into a new ArrayList, so the adapter is handed a fresh list rather
        // than the helper's own collection.
        ArrayList ranksFor = new ArrayList<>(LeaderboardsHelper.getInstance().getRanksFor(mCurrentLeaderboard));
        // An empty list shows the no-ranking overlay; the list is still rebuilt, with zero rows.
        if (ranksFor.size() <= 0) {
            // no ranking yet
            mNoRankingYet.setVisibility(View.VISIBLE);
        } else {
            mNoRankingYet.setVisibility(View.GONE);
        }
        if (ldbLv == null) {
            // set up adapter and set list view 
           ldbLv = new LeaderboardListViewAdapter((Activity)mActivityCtx, 0, ranksFor);
           mLeaderboardListView.setAdapter(ldbLv);
        } else {
            // only reset set of data
            clearAdapter();
            ldbLv.addAll(ranksFor);
            ldbLv.notifyDataSetChanged();
            // The adapter can outlive the view: after the view is re-inflated, the new ListView
            // has no adapter yet, so the existing one is attached again.
            if (mLeaderboardListView.getAdapter() != ldbLv) {
                mLeaderboardListView.setAdapter(ldbLv);
            }
        }
    }

    private void clearAdapter() {
        ldbLv.clear();
    }
    
    private void resetTabs() {
        // Returns early when the fragment is detached or when the tab views are still unbound.
        if (!isAdded()) return;
        if (mTabDaily == null || mTabHourly == null) return;
        if (mTabHourly == null || mTabLevelWeekly == null) return;
        if (mTabVipDaily == null) return;
        mTabDaily.setBackgroundResource(PropertySwitcherHelper.GetDrawableResourceID("leaderboard_tab_normal"));
        mTabHourly.setBackgroundResource(PropertySwitcherHelper.GetDrawableResourceID("leaderboard_tab_normal"));
        mTabWeekly.setBackgroundResource(PropertySwitcherHelper.GetDrawableResourceID("leaderboard_tab_normal"));
        mTabLevelWeekly.setBackgroundResource(PropertySwitcherHelper.GetDrawableResourceID("leaderboard_tab_normal"));
        mTabVipDaily.setBackgroundResource(PropertySwitcherHelper.GetDrawableResourceID("leaderboard_tab_normal"));
    }

    private void setActiveTab() {
        if (!isAdded()) return;
        // Exactly one tab gets the selected background; the other four keep the normal one set by
        // resetTabs.
        switch (mCurrentLeaderboard) {
            case HOURLY:
                mTabHourly.setBackgroundResource(PropertySwitcherHelper.GetDrawableResourceID("leaderboard_tab_selected"));
                break;
            case DAILY:
                mTabDaily.setBackgroundResource(PropertySwitcherHelper.GetDrawableResourceID("leaderboard_tab_selected"));
                break;
            case WEEKLY:
                mTabWeekly.setBackgroundResource(PropertySwitcherHelper.GetDrawableResourceID("leaderboard_tab_selected"));
                break;
            case LEVELWEEKLY:
                mTabLevelWeekly.setBackgroundResource(PropertySwitcherHelper.GetDrawableResourceID("leaderboard_tab_selected"));
                break;
            case VIPDAILY:
                mTabVipDaily.setBackgroundResource(PropertySwitcherHelper.GetDrawableResourceID("leaderboard_tab_selected"));
                break;
        }
        updateCountdownTimerDisplay();        

        // The ribbon is updated after the next layout so that the measured height used to hide it
        // is known.
        ViewTreeObserver viewTreeObserver = mRibbonContainer.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRibbonContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setPlayerRibbon();
            }
        });
    }

    /**
     * A rank above 0 shows the number and the flag; 0 or below hides both. With VFX animations on,
     * the ribbon is first moved off screen so it can bounce back in.
     */
    private void setPlayerRibbon() {
        int playerRanking = LeaderboardsHelper.getInstance().getPlayerRank(mCurrentLeaderboard);
        if (App.getInstance().sharedPreferences.getVFXAnimationsEnabled())
            hideRankingRibbon(1);
        if (playerRanking > 0) {
            mPlayerRankLabel.setVisibility(View.VISIBLE); // rank number
            mRibbonFlag.setVisibility(View.VISIBLE);
            setRankRibbonBackground(playerRanking);
        } else {
            mPlayerRankLabel.setVisibility(View.INVISIBLE);
            mRibbonFlag.setVisibility(View.INVISIBLE);
        }
    }

    private void setRankRibbonBackground(int playerRanking) {
        // Ranks 1, 2 and 3 get the gold, silver and bronze badges; every other rank, e.g. 7, gets
        // the generic badge.
        switch (playerRanking) {
            case 1:
                mRibbonFlag.setBackground(ContextCompat.getDrawable(mActivityCtx, R.drawable.tournament_badge_gold));
                break;
            case 2:
                mRibbonFlag.setBackground(ContextCompat.getDrawable(mActivityCtx, R.drawable.tournament_badge_silver));
                break;
            case 3:
                mRibbonFlag.setBackground(ContextCompat.getDrawable(mActivityCtx, R.drawable.tournament_badge_bronze));
                break;
            default:
                mRibbonFlag.setBackground(ContextCompat.getDrawable(mActivityCtx, R.drawable.tournament_badge_other));
                break;
        }
        // The label is the rank digits followed by the suffix TimeDateHelper returns for that
        // number.
        mPlayerRankLabel.setText(String.valueOf(playerRanking) + TimeDateHelper.GetNumberSuffix(playerRanking));
        // The rank entry is looked up again by the board's ordinal to read its reward-pending
        // flag, which decides whether reward effects play after the 1000 ms slide.
        showRankingRibbon(1000, LeaderboardsHelper.getInstance().getPlayerRank(mCurrentLeaderboard.ordinal()).getRewardPending());
    }

    /**
     * Animates translationY from the container's current on-screen y, which includes any
     * translation already applied, down to 0 with a bounce-out ease; e.g. a y of 300 px slides 300
     * px into place. With a reward pending and animations off, the label shows at once and nothing
     * animates. With animations on, the label stays hidden until the slide ends, then appears
     * together with the fireworks. Without a reward, the slide runs either way.
     */
    private void showRankingRibbon(long duration, boolean showRewardEffects) {
        int[] location = new int[2];
        mRibbonContainer.getLocationOnScreen(location);
        if (showRewardEffects) {
            if (!App.getInstance().sharedPreferences.getVFXAnimationsEnabled()) {
                // no animation: show the rank right away
                mPlayerRankLabel.setVisibility(View.VISIBLE);
                return;
            } else {
                mPlayerRankLabel.setVisibility(View.INVISIBLE);
            }
        }
        ObjectAnimator mover = ObjectAnimator.ofFloat(mRibbonContainer,
                "translationY", location[1], 0);
        mover.setDuration(duration);
        mover.setInterpolator(new EasingInterpolator(Ease.BOUNCE_OUT));
        mover.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (showRewardEffects) {
                    mPlayerRankLabel.setVisibility(View.VISIBLE);
                    fireworksForRibbon();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mover.start();
    }

    /**
     * Shifts the ribbon up by twice its measured height, e.g. 80 px gives -160; before layout the
     * height is 0 and the ribbon does not move.
     */
    private void hideRankingRibbon(long duration) {
        mRibbonContainer.setTranslationY(-mRibbonContainer.getMeasuredHeight() * 2);
    }

    /**
     * Skipped when particles are disabled; otherwise a single burst of 100 coin particles is
     * emitted from the ribbon container, each spinning, fading from 255 to 0 alpha over 1550 ms
     * and accelerating at angle 90.
     */
    private void fireworksForRibbon() {
        if (!App.getInstance().sharedPreferences.getVFXParticlesEnabled()) {
            return;
        }     
        ParticleSystem ps = new ParticleSystem((Activity) mActivityCtx, mMaxFireworksParticles,
                R.drawable.tumble_coin_animation, mParticleTTL);
        ps.setSpeedRange(0.1f, 0.25f)
                .setRotationSpeedRange(90, 180)
                .setInitialRotationRange(0, 360)
                .addModifier(new AlphaModifier(255, 0, 0L, mParticleTTL))
                .setAcceleration(0.00013f, 90);
        ps.oneShot(mRibbonContainer, 100);
    }
}
