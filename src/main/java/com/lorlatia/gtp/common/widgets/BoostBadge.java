/*
 * Runs a once-per-second, self-rescheduling check that keeps a badge image's visibility in step
 * with its isActive flag and an expiry time on the SystemClock.elapsedRealtime clock.
 * BoostBadgesWidget sets isActive, boostType and the expiry. refresh shows an active badge and
 * hides an inactive one. It starts a 500 ms blink once less than a minute remains, and clears
 * isActive when the time runs out. Attaching to the window restarts the loop and detaching stops
 * it.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorlatia.gtp.common.models.BoostItem;

public class BoostBadge extends AppCompatImageView {

    private InteractionListener mListener;

    /**
     * Period of the refresh loop, in milliseconds.
     */
    private final long INTERVAL = 1000L;
    private Handler refreshHandler = new Handler();
    public boolean isActive = false;
    public BoostItem.BOOSTTYPE boostType;
    public boolean isXPBoost;
    private boolean mBoostBadgeFlashing = false;
    private long expiryTimeStamp = 0L;

    public interface InteractionListener {
        void onExpired(BoostBadge boostBadge);
    }

    public BoostBadge(Context context) {
        super(context);
        init();
    }

    public BoostBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        refreshHandler.postDelayed(refreshRunnable, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before reposting keeps only one pending refresh, even though init already
        // queued one.
        refreshHandler.removeCallbacks(refreshRunnable);
        refreshHandler.postDelayed(refreshRunnable, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        refreshHandler.removeCallbacks(refreshRunnable);
        super.onDetachedFromWindow();
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    private void refresh() {
        // This is skipped while the badge is blinking, so the forced show does not fight the blink
        // toggles.
        if (getVisibility() != VISIBLE && !mBoostBadgeFlashing && isActive) {
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(VISIBLE);
                }
            });
        }

        if (getVisibility() == VISIBLE && !isActive) {
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });
        }

        // Example: an expiry set 90000 ms ahead starts blinking about 30 s later.
        // mBoostBadgeFlashing stops a second blink chain from starting.
        if (getTimeRemaining() < 60000 && isActive && !mBoostBadgeFlashing)
        {
            mBoostBadgeFlashing = true;
            flashBoostIcon();
        }

        // On expiry both flags clear. The next blink step sees flashing off, shows the badge and
        // stops. The next refresh then hides the badge because it is inactive.
        if (getTimeRemaining() < 0 && isActive)
        {
            mBoostBadgeFlashing = false;
            isActive = false;
        }

        refreshHandler.postDelayed(refreshRunnable, INTERVAL);
    }

    private long getTimeRemaining()
    {
        // Max-bet badges report unlimited time, so they never blink or expire here.
        if (boostType == BoostItem.BOOSTTYPE.MAXBETBOOST)
        {
            return Long.MAX_VALUE;
        }

        long timeRemaining = expiryTimeStamp - SystemClock.elapsedRealtime();

        return timeRemaining;
    }

    private void flashBoostIcon()
    {
        if (!mBoostBadgeFlashing)
        {
            setVisibility(VISIBLE);
            return;
        }

        if (isActive)
        {
            mBoostBadgeFlashing = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isVisible = getVisibility() == VISIBLE;
                    setVisibility(isVisible ? INVISIBLE : VISIBLE);
                    flashBoostIcon();
                }
            }, 500);

        }

    }

    public void setExpiryTimeStamp(long expiryTimeStamp)
    {
        this.expiryTimeStamp = expiryTimeStamp;
    }
}
