/*
 * Text view that counts down whole seconds and shows them as mm:ss or h:mm:ss. setCountdown starts
 * a java.util.Timer whose task fires every 1000 ms on a background thread and only posts a
 * message. mHandler then decrements mSecondsLeft and redraws the text on its own looper, so the
 * view is changed only there. Detaching cancels the timer and saves the remaining time, and
 * reattaching restarts the countdown from that saved time.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTextView extends AppCompatTextView {
    private Context     mCtx;
    private Timer       mCountdownRefreshTimer;
    
    private long        mSecondsLeft = 0;
    private long        mEndTimestampMillis = 0;    
    private boolean     mDetatched = false;
    private boolean     mPauseCountdown;
    private boolean     mShowHours = false;
    
    public CountdownTextView(Context context) {
        super(context);
        init(context);
    }
    
    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public CountdownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCountdownRefreshTimer != null) {
            mCountdownRefreshTimer.cancel();
            // Saves the remaining seconds back as milliseconds: 42 seconds left becomes 42000,
            // which onAttachedToWindow passes to setCountdown. This runs only while a timer
            // exists, so a countdown that has finished is not restarted.
            mEndTimestampMillis = mSecondsLeft * 1000;
            mDetatched = true;
        }
    }
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mDetatched) {
            mDetatched = false;
            setCountdown(mEndTimestampMillis);
        }

    }

    /* INIT */
    private void init(Context ctx) {
        mCtx = ctx;
    }
    
    
    /**
     * Start a new countdown
     * @param endMillis
     */
    public void setCountdown(long endMillis) {
        if (mCountdownRefreshTimer != null) mCountdownRefreshTimer.cancel();
        
        mEndTimestampMillis = endMillis;    // used if detached
        
        // The argument is read as a duration, not a timestamp: 90000 gives 90 seconds. The first
        // tick fires at once and decrements the count, so the text first shows 01:29.
        mSecondsLeft = endMillis / 1000;
        
        mCountdownRefreshTimer = new Timer();
        mCountdownRefreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Only posts to mHandler, so the count and the text change on the handler's looper
                // rather than on the timer thread.
                mHandler.obtainMessage(1).sendToTarget();
            }
        }, 0, 1000);
    }
    
    
    /**
     * This causes us to show "h:mm:ss" instead of "mm:ss" format
     * @param showHours
     */
    public void setShowHours(boolean showHours) { mShowHours = showHours; }
    
    
    /**
     * Counts down one second per tick and refreshes the text
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // While paused, ticks keep arriving and redrawing the text, but the count stays the
            // same.
            if (!mPauseCountdown)
                mSecondsLeft--;

            // At zero or below, the timer is cancelled and set to null so the ticks stop and
            // onDetachedFromWindow no longer saves a time. The count is clamped to 0.
            if (mSecondsLeft <= 0) {
                /* Stop the timer */
                if (mCountdownRefreshTimer != null) {
                    mCountdownRefreshTimer.cancel();
                    mCountdownRefreshTimer = null;
                }
                mSecondsLeft = 0;
            }

            updateCountdownText();
        }
    };


    
    /**
     * Update the UI
     */
    private void updateCountdownText() {
        final long sec = mSecondsLeft % 60;
        final long min = (mSecondsLeft / 60) % 60;
        final long hr = mSecondsLeft / 3600;
        String timeLeft;

        // For example, 125 seconds gives 02:05, or 0:02:05 with setShowHours(true). 3725 seconds
        // gives 1:02:05 in either mode, because the hour is nonzero.
        if (!mShowHours && hr == 0) {
            timeLeft = String.format("%02d:%02d", min, sec);
        } else {
            timeLeft = String.format("%d:%02d:%02d", hr, min, sec);
        }

        setText(timeLeft);
    }


    /**
     * Keeps the remaining seconds from decreasing until resumeCountdown is called
     */
    public void pauseCountdown() {
        mPauseCountdown = true;
    }
    public void resumeCountdown() {
        mPauseCountdown = false;
    }

    /**
     *
     * @return number of seconds remaining on countdown
     */
    public long getSecondsLeft() {
        return mSecondsLeft;
    }

}
