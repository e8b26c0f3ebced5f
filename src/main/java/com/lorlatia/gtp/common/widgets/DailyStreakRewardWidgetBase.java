/*
 * Base view for a daily streak reward row. init inflates the widget_daily_streak_reward layout
 * into this RelativeLayout and binds its views, and the two setUpBonus overloads are empty hooks
 * that take a slot index and a DailyBonus.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.models.DailyBonus;
import com.lorlatia.gtp.common.models.LoginStreakDayItem;
import com.lorlatia.gtp.common.models.LoginStreakReward;

public class DailyStreakRewardWidgetBase extends RelativeLayout {

    /**
     * Set only by init, so it stays null until a subclass calls init.
     */
    private Context mCtx;

    /**
     * None of the constructors calls init, so a subclass must call init itself before it uses any
     * inflated child view.
     */
    public DailyStreakRewardWidgetBase(Context context) {
        super(context);
    }

    public DailyStreakRewardWidgetBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyStreakRewardWidgetBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout is attached with attachToRoot true, so each call adds another copy of the
     * inflated children to this layout.
     */
    protected void init(Context context) {
        mCtx = context;
        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dailyStreakReward = inflater.inflate(R.layout.widget_daily_streak_reward, this, true);
        //noinspection ResultOfMethodCallIgnored
        ButterKnife.bind(this, dailyStreakReward);
    }

    /**
     * Empty in this class, so a call has no visible effect unless a subclass overrides it.
     */
    public void setUpBonus(int pIndex, DailyBonus pBonus, LoginStreakDayItem pLoginRewardInfo) {

    }

    /**
     * Variant that takes a LoginStreakReward and a streak expiry value; it is also empty here.
     */
    protected void setUpBonus(int pIndex, DailyBonus pBonus, LoginStreakReward pLoginReward, long streakSessionExpiry) {

    }
}
