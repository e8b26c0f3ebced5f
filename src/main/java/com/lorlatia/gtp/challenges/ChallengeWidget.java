/*
 * A ConstraintLayout widget that shows a challenge icon and a layered progress bar and is driven
 * entirely by GenericEvent messages from the EventBus. It registers on attach and unregisters on
 * detach. onMessage passes each UPDATED_CHALLENGE score to updateChallenge, which reads the stored
 * Challenge, works out a progress fraction, redraws the bar into mChallengeBarDrawable, and then
 * either shows the widget or asks the server whether a prize can be claimed. Other events switch
 * between icon-only and full-bar display, disable the challenge, or flash the glow layers of the
 * last drawn bar. A prize dialog held in challPrizeDialog is shown after a 220 ms delay.
 */
package com.lorlatia.gtp.challenges;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.data.AppDataManager;
import com.lorlatia.gtp.common.models.Challenge;
import com.lorlatia.gtp.common.util.BitmapHelper;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChallengeWidget extends ConstraintLayout {

    /**
     * Context given to the constructor; it is used for drawables and dialogs and is cast to
     * Activity in setChallengeVisible.
     */
    private Context mCtx;

    private ImageView challengeBar;
    private ImageView challengeIcon;

    /**
     * Bar drawable from the most recent drawChallengeBar call, which flashChallengeBarBackground
     * reads layers from; it stays null until a bar is drawn, and the flash's try block then
     * catches the resulting exception.
     */
    private LayerDrawable mChallengeBarDrawable;
    private AppDataManager mAppDataManager;

    /**
     * Makes setChallengeVisible choose the display mode only once; disableChallenge clears it so
     * the next challenge chooses again.
     */
    private boolean challengeIsVisible;
    /**
     * Set by setChallengeIcon and never cleared in this class, so the icon image is assigned at
     * most once per widget.
     */
    private boolean iconAdded;
    private boolean showedTooltip;

    /**
     * Created on the first prize request and reused afterwards; only DISABLE_CHALLENGES sets it
     * back to null.
     */
    private ChallengePrizeDialog challPrizeDialog;

    public ChallengeWidget(Context context) {
        super(context);
        init(context);
    }

    public ChallengeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChallengeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so XML-inflated and code-created widgets get the same child
     * views and listeners.
     */
    private void init(Context context) {
        mCtx = context;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view;
        // Tablets get their own layout, which must provide the same two view IDs looked up below.
        if (App.isTablet(mCtx)) {
            view = layoutInflater.inflate(R.layout.widget_challenge_bar_tablet, this, true);
        } else {
            view = layoutInflater.inflate(R.layout.widget_challenge_bar, this, true);
        }
        ButterKnife.bind(this, view);

        challengeIcon = view.findViewById(R.id.challenge_bar_icon);
        challengeBar = view.findViewById(R.id.challenge_bar);

        // Icon and bar share one listener, so tapping either opens the info dialog.
        challengeIcon.setOnClickListener(challengeIconClicked);
        challengeBar.setOnClickListener(challengeIconClicked);

        // Cached for the SHOW_* event handlers; the other methods fetch the manager through App
        // each time.
        mAppDataManager = App.getInstance().bbeClient.getAppDataManager();

        challengeIsVisible = false;
        iconAdded = false;
        showedTooltip = false;

        challPrizeDialog = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first means an attach that follows another attach without a detach does
        // not register this subscriber twice.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Passing false hides only the bar; the icon is visible in both branches.
     */
    private void showIconAndBar(boolean show) {
        if (show) {
            challengeIcon.setVisibility(View.VISIBLE);
            challengeBar.setVisibility(View.VISIBLE);
        } else {
            challengeIcon.setVisibility(View.VISIBLE);
            challengeBar.setVisibility(View.GONE);
        }
    }

    /**
     * Tells other listeners to hide the widget and clears the tooltip and started flags, so the
     * next challenge shows its tooltip and sends challenge_started again.
     */
    private void disableChallenge() {
        EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.DISPLAY_CHALLENGE_WIDGET, false));
        challengeIsVisible = false;

        App.getInstance().bbeClient.getAppDataManager().setChallengeAvailableTooltipShown(false);
        App.getInstance().sharedPreferences.setChallengeStarted(false);
    }

    /**
     * Repeated calls never stack dialogs: the first call creates one, and later calls schedule a
     * show only while it is not showing. The null check inside run covers DISABLE_CHALLENGES
     * clearing the field during the 220 ms delay.
     */
    private void displayChallengePrizeDialog(final int challengeId) {
        if (challPrizeDialog == null) {
            challPrizeDialog = new ChallengePrizeDialog(mCtx);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (challPrizeDialog != null) challPrizeDialog.show();
                }
            }, 220);
        } else if (!challPrizeDialog.isShowing()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (challPrizeDialog != null) challPrizeDialog.show();
                }
            }, 220);
        }
    }

    /**
     * The server decides whether the prize is ready: for example, currentProgress 500,
     * progressRequired 500 and status "unclaimed" opens the dialog, while 499 or any other status
     * does nothing. A failed request only records an analytics error event.
     */
    private void verifyAndDisplayPrizeDialog(final int challengeId) {
        App.getInstance().bbeClient.checkChallengeProgress(challengeId, new Response.Listener<Challenge>() {
            @Override
            public void onResponse(Challenge challenge) {
                if (challenge != null) {
                    if (challenge.currentProgress >= challenge.progressRequired && challenge.challengeStatus.equals("unclaimed")) {
                        displayChallengePrizeDialog(challengeId);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getMessage can be null, so an empty string is used to keep the text "null" out
                // of extra_data.
                String errorMessage = error.getMessage() == null ? "" : error.getMessage();
                HashMap<String, Object> params = new HashMap<>();
                params.put("code", "03");
                params.put("message", "SERVER_NOT_RESPONDING");
                params.put("details", "CLAIM");
                params.put("extra_data", "got an error when calling the checkchallengeprogress endpoint" + "errorMessage: " + errorMessage);
                params.put("module", "CHALLENGES");
                AnalyticsHelper.getInstance().registerEventWithParameters("analytics_error_created", params);
            }
        });
    }

    private void setChallengeIcon() {
        if (!iconAdded) {
            challengeIcon.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.ui_challenges_default_icon));
            iconAdded = true;
        }
    }

    /**
     * The full bar is shown only while the fragment tagged "in_game" is visible; otherwise, or if
     * anything throws (for example a context that is not an Activity), only the icon is shown.
     */
    private void setChallengeVisible() {
        if (!challengeIsVisible) {
            challengeIsVisible = true;
            try {
                Fragment f = ((Activity) mCtx).getFragmentManager().findFragmentByTag("in_game");
                if (f != null && f.isVisible()) {
                    showIconAndBar(true);
                } else {
                    showIconAndBar(false);
                }
            } catch (Exception e) {
                showIconAndBar(false);
            }
        }
    }

    /**
     * A null or "claimed" challenge disables the widget. An "unclaimed" one opens the prize dialog
     * and returns before any redraw. Any other status is treated as in progress and updates the
     * bar.
     */
    private void updateChallenge(long collectedScore) {
        Challenge challenge = App.getInstance().bbeClient.getAppDataManager().getChallenge();

        if (challenge != null && !challenge.challengeStatus.equals("claimed")) {
            if (challenge.challengeStatus.equals("unclaimed")) {
                displayChallengePrizeDialog(challenge.challengeId);
                return;
            }

            setChallengeIcon();

            EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.DISPLAY_CHALLENGE_WIDGET, true));

            // The persisted started flag ensures challenge_started is sent once per challenge,
            // until disableChallenge resets the flag.
            if (!App.getInstance().sharedPreferences.getChallengeStarted()) {
                App.getInstance().sharedPreferences.setChallengeStarted(true);
                sendAnalytics();
            }

            // The tooltip event is posted once per challenge for the same reason, with "icon" as
            // its payload.
            if (!App.getInstance().bbeClient.getAppDataManager().getChallengeAvailableTooltipShown()) {
                App.getInstance().bbeClient.getAppDataManager().setChallengeAvailableTooltipShown(true);
                EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_CHALLENGE_TOOLTIP, "icon"));
            }

            // Example: collectedScore 300 with progressRequired 1200 gives 0.25, a quarter-filled
            // bar and setChallengeVisible. A score of 1500 gives 1.25, which draws a full bar and
            // triggers the server check. When progressRequired is 0 the fraction stays 0.0, so
            // there is no division by zero.
            double challengeProgressPercentage = 0.0;

            if (challenge.progressRequired > 0) {
                challengeProgressPercentage = (double) collectedScore / (double) challenge.progressRequired;
            }

            setBarProgress(challengeProgressPercentage);

            // When the goal is reached, setChallengeVisible is skipped and the server's answer
            // decides what happens next.
            if (challengeProgressPercentage >= 1.0) {
                verifyAndDisplayPrizeDialog(challenge.challengeId);
            } else {
                setChallengeVisible();
            }

        } else {
            disableChallenge();
        }
    }

    /**
     * Values above 1.0 are clamped here, and TrimChallengeBarImage keeps at least one pixel. The
     * drawable is built on the calling thread, but it is attached through post, which runs on the
     * view's UI thread.
     */
    private void setBarProgress(double progress) {
        final Drawable barDrawable = drawChallengeBar(progress > 1.0 ? 1.0 : progress);
        challengeBar.post(new Runnable() {
            @Override
            public void run() {
                challengeBar.setBackground(barDrawable);
            }
        });
    }

    /**
     * Layers are stacked bottom to top: background, glow, trimmed filling, trimmed glow overlay.
     * mutate gives both glow layers their own state, so setting alpha 0 does not change other uses
     * of those resources, and the flash animation later raises it.
     */
    private LayerDrawable drawChallengeBar(double barSizeFactor) {
        Drawable challengeBarFilling = ContextCompat.getDrawable(mCtx, R.drawable.challenge_bar_filling);
        challengeBarFilling = TrimChallengeBarImage(barSizeFactor, challengeBarFilling);

        Drawable barBackgroundDrawable = ContextCompat.getDrawable(mCtx, R.drawable.challenge_bar_bg);

        Drawable barGlowDrawable = ContextCompat.getDrawable(mCtx, R.drawable.ui_challenges_progress_bar_glow);
        barGlowDrawable.mutate().setAlpha(0);

        Drawable barGlowOverlayDrawable = ContextCompat.getDrawable(mCtx, R.drawable.ui_challenges_progress_bar_glow_overlay);
        barGlowOverlayDrawable = TrimChallengeBarImage(barSizeFactor, barGlowOverlayDrawable);
        barGlowOverlayDrawable.mutate().setAlpha(0);

        Drawable[] drawArray = new Drawable[4];

        drawArray[0] = barBackgroundDrawable;
        drawArray[1] = barGlowDrawable;
        drawArray[2] = challengeBarFilling;
        drawArray[3] = barGlowOverlayDrawable;

        mChallengeBarDrawable = new LayerDrawable(drawArray);

        return mChallengeBarDrawable;
    }

    // Keeps the right-hand part of the drawable matching the given fraction of its width and cuts it with the bar mask.
    private Drawable TrimChallengeBarImage(double barSizeFactor, Drawable drawable) {
        // The mask is decoded on every call and always drawn at the origin, so it is expected to
        // line up with the bar images.
        Bitmap mask = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.challenge_bar_mask);
        // The result is a blank bitmap at the full intrinsic size, so the trimmed bar keeps the
        // same size whatever the fraction.
        Bitmap result = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BitmapHelper.drawableToBitmap(drawable).getConfig());
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint();
        // DST_OUT erases result pixels wherever the mask is opaque. DST_OVER draws beneath
        // existing pixels, which on the empty canvas acts as a plain draw.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        Paint mPaint = new Paint();
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

        // Example: an intrinsic width of 400 and a factor of 0.25 give width 100 and right_side
        // 300, so x 300 to 400 of the source is copied to x 0 to 100 of the result. A factor of 0
        // still yields one pixel.
        int width = (int) (drawable.getIntrinsicWidth() * barSizeFactor);
        if (width <= 0) width = 1;
        if (width > drawable.getIntrinsicWidth()) width = drawable.getIntrinsicWidth();
        int right_side = Math.abs(drawable.getIntrinsicWidth()-width);

        Bitmap croppedBitmap = Bitmap.createBitmap(BitmapHelper.drawableToBitmap(drawable), right_side, 0, width, drawable.getIntrinsicHeight());
        mCanvas.drawBitmap(croppedBitmap, 0, 0, mPaint);
        mCanvas.drawBitmap(mask, 0, 0, paint);

        return BitmapHelper.BitmapToDrawable(result);
    }

    /**
     * After a 220 ms delay, every tracked ChallengeInfoDialog is dismissed, ignoring any failures,
     * and the list is cleared before a new dialog opens, so taps do not pile up dialogs from this
     * path.
     */
    private OnClickListener challengeIconClicked = new OnClickListener() {
        @Override
        public void onClick(View v) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < ChallengeInfoDialog.dialogsCreated.size(); i++) {
                        try {
                            ChallengeInfoDialog.dialogsCreated.get(i).dismiss();
                        } catch (Exception e) {}
                    }
                    ChallengeInfoDialog.dialogsCreated.clear();
                    new ChallengeInfoDialog(mCtx, false).show();
                }
            }, 220);
        }
    };

    /**
     * The challenge is read again from the data manager. Only the id is sent as a string, and type
     * is always "wager".
     */
    private void sendAnalytics() {
        Challenge challenge = App.getInstance().bbeClient.getAppDataManager().getChallenge();

        if (challenge != null) {
            HashMap<String, Object> parameters = new HashMap<>();

            parameters.put("id", String.valueOf(challenge.challengeId));
            parameters.put("type", "wager");
            parameters.put("progress_required", challenge.progressRequired);
            parameters.put("starttime", challenge.startTime);
            parameters.put("endtime", challenge.endTime);

            AnalyticsHelper.getInstance().registerEventWithParameters("challenge_started", parameters);
        }
    }

    /**
     * Runs on the bar's UI thread through post. Any failure, including a bar that has not been
     * drawn yet, is reported to App Center Analytics as a ChallengeWidget event instead of being
     * thrown.
     */
    private void flashChallengeBarBackground() {
        App.getInstance().bbeClient.getAppDataManager();

        challengeBar.post(new Runnable() {
            @Override
            public void run() {
                try {

                    // Index 1 is the glow layer and index 3 is the trimmed glow overlay, both left
                    // at alpha 0 by drawChallengeBar. The filling and background layers are not
                    // animated.
                    final Drawable barBackgroundDrawable = mChallengeBarDrawable.getDrawable(1);
                    final Drawable barGlowDrawable = mChallengeBarDrawable.getDrawable(3);

                    AnimatorSet mSet = new AnimatorSet();

                    // REVERSE with one repeat runs 0 to 127 in 500 ms and then back to 0, so the
                    // layer ends invisible again after one second. The overlay below does the same
                    // up to 255.
                    ValueAnimator backgroundAnimator = ValueAnimator.ofInt(0, 127);
                    backgroundAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    backgroundAnimator.setRepeatCount(1);
                    backgroundAnimator.setDuration(500);
                    backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int alpha = (int) animation.getAnimatedValue();
                            barBackgroundDrawable.setAlpha(alpha);
                        }
                    });

                    ValueAnimator glowAnimator = ValueAnimator.ofInt(0, 255);
                    glowAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    glowAnimator.setRepeatCount(1);
                    glowAnimator.setDuration(500);
                    glowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int alpha = (int) animation.getAnimatedValue();
                            barGlowDrawable.setAlpha(alpha);
                        }
                    });

                    mSet.playTogether(backgroundAnimator, glowAnimator);
                    mSet.start();

                } catch (Exception ex) {
                    Map<String, String> errorProperties = new HashMap<>();
                    errorProperties.put("Error", ex.toString());
                    Analytics.trackEvent("ChallengeWidget", errorProperties);
                }
            }
        });
    }
    
    /**
     * Without a thread mode, EventBus calls this on the posting thread. This is why bar drawables
     * are attached through post.
     */
    @Subscribe
    public void onMessage(GenericEvent message) {
        switch (message.getEventType()) {

            case UPDATED_CHALLENGE:
                updateChallenge(message.getLongPayload());
                break;

            // Any exception, such as no stored challenge, falls back to icon-only display instead
            // of disabling.
            case SHOW_CHALLENGE_ICON:
                try {
                    if (mAppDataManager.getChallenge().challengeStatus.equals("claimed")) {
                        disableChallenge();
                    } else {
                        showIconAndBar(false);
                    }
                } catch (Exception ex) {
                    showIconAndBar(false);
                }
                break;

            // Same checks as the icon case, but a challenge that is not claimed gets the full bar.
            // Failures still fall back to icon only.
            case SHOW_FULL_CHALLENGE_WIDGET:
                try {
                    if (mAppDataManager.getChallenge().challengeStatus.equals("claimed")) {
                        disableChallenge();
                    } else {
                        showIconAndBar(true);
                    }
                } catch (Exception ex) {
                    showIconAndBar(false);
                }
                break;

            // Dropping the dialog reference makes the next prize create a fresh dialog, and any
            // pending delayed show finds null and does nothing.
            case DISABLE_CHALLENGES:
                disableChallenge();
                challPrizeDialog = null;
                break;

            case SHOW_CHALLENGE_COLLECT_ANIMATION:
                flashChallengeBarBackground();
                break;

            default:
                break;

        }
    }

}
