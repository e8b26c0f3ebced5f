/*
 * Shows three boost badges and, once per second, copies each boost's active state from the app
 * data manager onto the matching badge. It then shows or hides the whole container by how many
 * badges are active. The first layout pass gives each badge its boost type and starts the refresh
 * loop; after that, attach and detach restart and stop it. activateBoost and deActivateBoost set a
 * badge's flag by index on the UI thread, and GetBoostBadgeId turns a boost into that index.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.BoostItem;

import java.util.List;

public class BoostBadgesWidget extends ConstraintLayout {

    private Context mCtx;
    /**
     * The list order (max bet, unlock all, XP) gives the indices 0, 1 and 2 used by
     * GetBoostBadgeId and by the type assignments in init.
     */
    @BindViews({R.id.boost_badge_max_bet, R.id.boost_badge_unlock_all, R.id.boost_badge_xp_boost})
    public List<BoostBadge> mBoostBadgeDisplay;

    private Handler mBoostBadgeRefreshHandler;

    /**
     * Set once the first layout pass has started the refresh loop.
     */
    private boolean mRefreshStarted = false;

    public BoostBadgesWidget(Context context) {
        super(context);
        init(context);
    }

    public BoostBadgesWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoostBadgesWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context)
    {
        mCtx = context;
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.widget_boost_badges, this, true);
        // ButterKnife.bind fills mBoostBadgeDisplay, so it must run before anything indexes the
        // list.
        ButterKnife.bind(this, view);

        mBoostBadgeRefreshHandler = new Handler();

        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mRefreshStarted = true;
                // The posted refresh runs after this callback returns, so the badge types set
                // below are in place before getBoostBadgeByBoostType reads them.
                mBoostBadgeRefreshHandler.post(refreshBoosts);

                mBoostBadgeDisplay.get(0).isXPBoost = true;
                mBoostBadgeDisplay.get(0).boostType = BoostItem.BOOSTTYPE.MAXBETBOOST;
                mBoostBadgeDisplay.get(1).boostType = BoostItem.BOOSTTYPE.UNLOCKALLGAMES;
                mBoostBadgeDisplay.get(2).isXPBoost = true;
                mBoostBadgeDisplay.get(2).boostType = BoostItem.BOOSTTYPE.XP;
            }
        });
    }

    /**
     * Set when any badge changes state during a refresh; resizeContainer clears it.
     */
    private boolean mResizeBoostsContainer = false;

    private void refreshBoostContainer()
    {

        if (App.getInstance().bbeClient.getAppDataManager().getBoosts() == null)
        {
            return;
        }

        for (BoostItem boostItem : App.getInstance().bbeClient.getAppDataManager().getBoosts())
        {
            BoostBadge boostBadge = getBoostBadgeByBoostType(boostItem.getType());

            if (boostItem.isActive())
            {
                // Only a change from inactive starts the badge, so the expiry is fixed once from
                // the item's remaining time and is not reset each second.
                if (!boostBadge.isActive) {
                    boostBadge.isActive = true;
                    boostBadge.setVisibility(VISIBLE);
                    // Example: 120000 ms remaining at elapsedRealtime 5000 gives an expiry of
                    // 125000.
                    boostBadge.setExpiryTimeStamp(SystemClock.elapsedRealtime() +  boostItem.getTimeRemaining());
                    mResizeBoostsContainer = true;
                }
            }
            else
            {
                if (boostBadge.isActive) {
                    boostBadge.isActive = false;
                    // Only the flag clears here; the badge's own refresh hides it.
                    mResizeBoostsContainer = true;

                }
            }
        }
        if (mResizeBoostsContainer) {
            resizeContainer();
        }

    }

    private Runnable refreshBoosts = new Runnable() {
        @Override
        public void run()
        {
            refreshBoostContainer();
            mBoostBadgeRefreshHandler.postDelayed(this, 1000L);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshStarted) {
            mBoostBadgeRefreshHandler.removeCallbacks(refreshBoosts);
            mBoostBadgeRefreshHandler.post(refreshBoosts);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mBoostBadgeRefreshHandler.removeCallbacks(refreshBoosts);
        super.onDetachedFromWindow();
    }





    private void resizeContainer()
    {
        // Counts badges with isActive set. A count of zero hides a visible container, and a
        // positive count shows a gone one. Because && binds tighter than ||, an INVISIBLE
        // container is shown whatever the count. Both hide and show are posted to the view's
        // queue.
        int activeBadges = 0;
        for (int i = 0; i < mBoostBadgeDisplay.size(); i++)
        {
            if (mBoostBadgeDisplay.get(i).isActive)
            {
                activeBadges++;
            }
        }

        //Shouldn't be showing
        if (activeBadges <= 0 && getVisibility() == VISIBLE)
        {
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });

        } else if ((activeBadges > 0 && getVisibility() == GONE) || getVisibility() == INVISIBLE)
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(VISIBLE);
                }
            });

        mResizeBoostsContainer = false;
    }

    public static int GetBoostBadgeId(BoostItem itemToActivate)
    {
        //maps the boost type to the index of its badge
        if (itemToActivate.getBoostType().equals("maxBetXpBoost"))
        {
            return 0;
        }
        else if (itemToActivate.getBoostType().equals("unlockAllGames"))
        {
            return 1;
        }
        else if (itemToActivate.getBoostType().equals("xp"))
        {
            return 2;
        }

        return 0;
    }

    public void activateBoost(int boostId) {
        BoostBadge bb = mBoostBadgeDisplay.get(boostId);
        // The flag change and resize run on the current activity's UI thread. An index outside 0
        // to 2 throws from get before that.
        App.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bb.isActive = true;
                resizeContainer();
            }
        });
    }

    public void deActivateBoost(int boostId) {
        BoostBadge bb = mBoostBadgeDisplay.get(boostId);
        App.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bb.isActive = false;
                resizeContainer();
            }
        });
    }

    private BoostBadge getBoostBadgeByBoostType(String boostType)
    {
        for (BoostBadge boostBadge : mBoostBadgeDisplay)
        {
            // Matches when the lowercased enum name contains the lowercased type, taking the first
            // match in list order. For example, "xp" skips maxbetboost and unlockallgames and
            // returns the XP badge. No match returns null.
            if (boostBadge.boostType.name().toLowerCase().contains(boostType.toLowerCase()))
            {
                return boostBadge;
            }
        }

        return null;
    }
}
