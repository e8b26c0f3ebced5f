/*
 * Shows a tournament countdown ringed by 21 blinking lights whose pattern speeds up as the end
 * nears. setCountdown passes the end time to the countdown text and calls updateLights.
 * updateLights picks a flash pattern for the current band of seconds left and schedules a
 * java.util.Timer to call it again on the UI thread at the next band boundary: 30, 10, then 0. At
 * expiry the done callback runs and every light pulses slowly. Pausing blocks further light
 * updates; resuming or reattaching restarts them from the seconds the text shows, and detaching
 * cancels the timer.
 */
package com.lorlatia.gtp.tournaments;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.widgets.CountdownTextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TournamentClockWidget extends RelativeLayout {
    @BindView(R.id.tournament_clock_countdown) protected CountdownTextView mCountdownText;
    @BindView(R.id.tournament_clock_header) protected TextView mHeaderText;
    @BindView(R.id.h_text) protected TextView mHText;
    @BindView(R.id.m_text) protected TextView mMText;
    @BindView(R.id.s_text) protected TextView mSText;

    private Timer mLightsTimer;
    private Context mCtx;
    private ArrayList<BlinkyLightWidget> mLights = null;
    /**
     * The next band boundary in seconds, or -1 when none is pending. The timer also passes it to
     * updateLights as the seconds left.
     */
    private int mNextLightCountdownTime = -1;
    private Runnable mCountdownDoneCallback = null;
    private boolean mPauseCountdown;

    public TournamentClockWidget(Context context) {
        super(context);
        init(context);
    }

    public TournamentClockWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TournamentClockWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mCtx = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_tournament_clock, this, true);

        ButterKnife.bind(this, view);

        mLights = new ArrayList<>();

        // 360 / 21, so the i * degrees rotations spread the lights over a full turn; light 20 sits
        // at about 342.9 degrees.
        float degrees = 17.1429f;

        // Arrange 21 lights evenly around the clock face
        for (int i = 0; i < 21; i++) {
            BlinkyLightWidget light = new BlinkyLightWidget(mCtx);
            addView(light);
            light.setRotation(i * degrees);

            // These are the parameters addView just created, so the centering rule is added to the
            // live layout params.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)light.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mLights.add(i, light);
        }

        mCountdownText.setShowHours(true);
    }

    public void setCountdown(final long endTimestampMillis, Runnable callback) {
        mHeaderText.setText(R.string.tournament_clock_time_left);

        // The countdown value and font size are applied later, through the countdown view's
        // message queue, after this method has returned.
        mCountdownText.post(new Runnable() {
            public void run() {
                mCountdownText.setCountdown(endTimestampMillis);
                mCountdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCtx.getResources().getDimension(R.dimen.gtp_tournament_clock_number_font_size));
            }
        });

        mCountdownDoneCallback = callback;
        updateLights(endTimestampMillis / 1000);
    }

    public void setNewCountdown(long endTimestampMillis) {
        // Reuses the stored completion callback, so only the end time changes.
        setCountdown(endTimestampMillis, mCountdownDoneCallback);
    }

    public void setCompletedText(String completedText) {
        // Uses the same slow 4000 ms all-lights pulse as expiry.
        flashAllLights(4000);

        mHeaderText.setText(R.string.tournament_clock_finished);
        mCountdownText.setText(completedText);

        mCountdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCtx.getResources().getDimension(R.dimen.gtp_tournament_clock_done_font_size));
    }

    /**
     * Worked example: 45 s left gives the stepped pattern, and the timer fires after (45 − 30) ×
     * 1000 = 15000 ms with 30. That lands in the >10 band: all lights at 1000 ms, next call after
     * 20000 ms with 10. Then comes 500 ms until a call after 10000 ms with 0, which runs the
     * callback and sets no timer.
     */
    private void updateLights(long secondsLeft) {
        // While paused, nothing changes. A timer still pending fires and calls back here, where it
        // also returns, and no new timer is scheduled.
        if (mPauseCountdown) {
            return;
        }

        mNextLightCountdownTime = -1;

        if (secondsLeft > 30) {
            mNextLightCountdownTime = 30;
            stepFlashLights(1000);
        } else if (secondsLeft > 10) {
            mNextLightCountdownTime = 10;
            flashAllLights(1000);
        } else if(secondsLeft > 0) {
            mNextLightCountdownTime = 0;
            flashAllLights(500);
        } else {
            if(mCountdownDoneCallback != null) {
                mCountdownDoneCallback.run();
            }
            flashAllLights(4000);
        }

        if (mNextLightCountdownTime >= 0) {
            // Cancelling the old timer first leaves at most one update pending. Each Timer has its
            // own background thread.
            if (mLightsTimer != null) {
                mLightsTimer.cancel();
            }

            mLightsTimer = new Timer();

            mLightsTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // TimerTask code runs on the Timer thread, so the update is posted to the
                        // current activity's UI thread. Any exception on the way is logged, and
                        // that band change is then skipped.
                        App.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The boundary is passed directly as the seconds left; the clock
                                // is not read again here.
                                updateLights(mNextLightCountdownTime);
                            }
                        });
                    } catch (Exception e) {
                        Log.e("LobbyApp", "Exception in lights timer " + e.toString());
                    }
                }
            }, (secondsLeft - mNextLightCountdownTime) * 1000);
        } else if (mLightsTimer != null) {
            mLightsTimer.cancel();
            mLightsTimer = null;
        }
    }

    /**
     * Zero offset and zero gap make every light pulse in unison, back to back.
     */
    private void flashAllLights(int pulseRate) {
        for (int i = 0; i < mLights.size(); i++) {
            mLights.get(i).flash(0, 0, pulseRate);
        }
    }

    /**
     * Lights fall into three groups by i % 3 with offsets 0, rate and 2 × rate. With rate 1000,
     * lights 0 and 3 start at once, light 1 at 1000 ms and light 2 at 2000 ms. The 2000 ms gap
     * plus the 1000 ms pulse gives each light a 3000 ms cycle, so the groups take turns.
     */
    private void stepFlashLights(int newPulseRate) {
        for (int i = 0; i < mLights.size(); i++) {
            mLights.get(i).flash(((i % 3) * newPulseRate), newPulseRate * 2, newPulseRate);
        }
    }

    public void resumeCountdown() {
        mPauseCountdown = false;
        mCountdownText.resumeCountdown();
        // Restarts the lights from the seconds the countdown text now shows.
        updateLights(mCountdownText.getSecondsLeft());
    }

    public void pauseCountdown() {
        mPauseCountdown = true;
        mCountdownText.pauseCountdown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the light schedule only if a boundary was pending and detaching dropped the
        // timer.
        if (mNextLightCountdownTime >= 0 && mLightsTimer == null) {
            updateLights(mCountdownText.getSecondsLeft());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the timer here keeps its thread from posting updates after the view has left
        // the window.
        if (mLightsTimer != null) {
            mLightsTimer.cancel();
            mLightsTimer = null;
        }
        super.onDetachedFromWindow();
    }

    public long getTimeRemaining() {
        return mCountdownText.getSecondsLeft();
    }
}
