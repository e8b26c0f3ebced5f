/*
 * Shows one quest task as a compound view holding three layouts: inactive, current and completed.
 * bindTask makes one of them visible based on progress and the current flag, with colours taken
 * from taskColour at index taskNumber. Each state starts a flip loop on its text container: a
 * countdown waits, scaleViewDown collapses the container, flipRewardView swaps in the next title
 * and text from getTextForWidget, and scaleViewUp expands it and restarts the countdown.
 * taskNumber must be set before bindTask, and bindTask must run before any flip, because the
 * colours and texts read them.
 */
package com.lorlatia.foxwoods.quests;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatia.foxwoods.R;
import com.lorlatia.gtp.common.models.QuestTask;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.billing.SkuDetails;
import com.lorlatia.gtp.common.widgets.TriangleShapeView;
import com.lorlatia.gtp.quests.QuestTaskWidgetBase;

/**
 * One instance of this widget contains the three possible states for a task, and toggles which state should be shown at a given time
 */
public class QuestTaskWidget extends QuestTaskWidgetBase {
    // Position of task within quest
    public int taskNumber = 0;

    @BindView(R.id.quest_inactive_task_layout)
    protected LinearLayout mQuestInactiveLayout;

    @BindView(R.id.quest_current_task_layout)
    protected FrameLayout mQuestCurrentLayout;

    @BindView(R.id.quest_completed_task_layout)
    protected LinearLayout mQuestCompletedLayout;

    @BindView(R.id.task_rewarded_label)
    protected TextView mTaskRewardedLabel;

    @BindView(R.id.task_rewarded_desc)
    protected TextView mTaskRewardedDesc;

    @BindView(R.id.task_reward_icon)
    protected ImageView mTaskRewardIcon;

    @BindView(R.id.task_incomplete_text_container)
    protected LinearLayout mTaskIncompleteTextContainer;

    @BindView(R.id.task_finished_label)
    protected TextView mTaskFinishedLabel;

    @BindView(R.id.task_current_reward_label)
    protected TextView mTaskCurrentLabel;

    @BindView(R.id.task_current_reward_desc)
    protected TextView mTaskCurrentDesc;

    @BindView(R.id.task_completed_label)
    protected TextView mTaskCompletedLabel;

    @BindView(R.id.task_completed_desc)
    protected TextView mTaskCompletedDesc;

    @BindView(R.id.task_completed_text_container)
    protected LinearLayout mTaskCompletedTextContainer;

    @BindView(R.id.task_current_text_container)
    protected LinearLayout mTaskCurrentTextContainer;

    @BindView(R.id.task_bg_circle_1)
    protected View mBgCircle1;

    @BindView(R.id.task_bg_circle_2)
    protected View mBgCircle2;

    @BindView(R.id.task_bg_circle_3)
    protected View mBgCircle3;

    @BindView(R.id.quest_triangle)
    protected TriangleShapeView mQuestTriangle;

    private Context mCtx;
    private int rewardIconId;
    private CountDownTimer mFlipViewCountdownTimer;
    private QuestTask mQuestTask;
    private QuestTaskWidget.InteractionListener mListener;

    /**
     * Selects one of three text bands: 0 or less, between 0 and 1, or 1 or more.
     */
    private double mCurrentProgress;
    private SkuDetails mTaskPurchaseDetails;

    private String mFlipTitleCompleted = "COMPLETED";
    private String mFlipTitleRewarded = "AWARDED";
    private String mFlipTitleReward = "NEXT PRIZE";
    private String mFlipTitleQuests = "NEXT QUEST";

    private String mFlipTitleCurrentQuest = "QUEST";
    private String mFlipTitleCurrentReward = "REWARD";

    private String mFlipDescCompleted = "";
    private String mFlipDescRewarded = "";

    /**
     * Length in milliseconds of each half of a flip; mFlipAnimPause is the wait between flips.
     */
    private long mFlipAnimDuration = 150;
    private long mFlipAnimPause = 5000;

    // Task primary colour
    public static int[] taskColour = {Color.argb(255, 236, 0, 78), Color.argb(255, 0, 98, 220), Color.argb(255, 239, 172, 28), Color.argb(255, 105, 183, 37), Color.argb(255, 255, 126, 0)};

    private int mProgressWidth;

    // Using boolean to toggle, rather than mod 2.
    private boolean displayStateShowingRewarded = true;
    /**
     * Toggle for the in-progress band only; displayStateShowingRewarded is shared by the
     * not-started and completed bands.
     */
    private boolean displayStateShowingCurrent = true;

    // Constructors
    public QuestTaskWidget(Context context) {
        // Each constructor ends with init, so the layout is inflated and bound whichever super
        // constructor runs.
        super(context);
        init(context);
    }

    public QuestTaskWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestTaskWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public QuestTaskWidget(Context context, AttributeSet attrs, int defStyle, int extra) {
        super(context, attrs, defStyle, extra);
        init(context);
    }

    public void setInteractionListener(QuestTaskWidget.InteractionListener listener) {
        mListener = listener;
    }

    private void init(Context ctx) {
        mCtx = ctx;
        // With attachToRoot true, the layout is added to this widget and inflate returns the
        // widget itself, which ButterKnife then binds against.
        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_quest_task, this, true);
        ButterKnife.bind(this, view);

        mCurrentProgress = 0;
        mTaskPurchaseDetails = null;
    }

    public void enablePurchases(SkuDetails pd) {
        mTaskPurchaseDetails = pd;
    }

    /**
     * Caches progress and task first because the state setters and the flip text read them. The
     * toggle flags are not reset, so after a rebind the texts keep alternating from where they
     * left off.
     */
    public void bindTask(QuestTask task, double progress, boolean isCurrent) {
        mCurrentProgress = progress; // cache for the purchase state
        mQuestTask = task; // cache

        resetState();

        rewardIconId = mQuestTask.getIconId();

        updateProgressBar(progress);
        if (isCurrent) {
            setCurrentActive();
        } else {
            setInactive();
        }
        // Completion is applied after the current or inactive choice, so progress of 1.0 or more
        // ends with only the completed layout visible; the loop already started for the earlier
        // state's container keeps running too.
        if (progress >= 1.) {
            setComplete();
            rewardIconId = R.drawable.ui_daily_checkmark;
        }
    }

    /**
     * Shows only the completed layout, on the task colour at half brightness, with text in the
     * full colour, the first background circle at half alpha and the second at full colour.
     */
    private void setComplete() {

        flipRewardViewTimer(mTaskCompletedTextContainer);

        mFlipDescCompleted = mQuestTask.action;
        mFlipDescRewarded = mQuestTask.rewardamount + " " + mQuestTask.rewardcurrency;

        mQuestCurrentLayout.setVisibility(View.GONE);
        mQuestInactiveLayout.setVisibility(View.GONE);
        mQuestCompletedLayout.setVisibility(View.VISIBLE);
        mQuestTriangle.setVisibility(View.INVISIBLE);

        mQuestCompletedLayout.setBackgroundColor(DarkenColor(taskColour[taskNumber],0.5f));
        mTaskFinishedLabel.setVisibility(View.VISIBLE);

        mTaskCompletedDesc.setText(mQuestTask.taskdescription);

        mTaskFinishedLabel.setTextColor(taskColour[taskNumber]);
        mTaskCompletedLabel.setTextColor(taskColour[taskNumber]);
        mTaskCompletedDesc.setTextColor(taskColour[taskNumber]);

        mBgCircle1.getBackground().setColorFilter(AdjustAlpha(taskColour[taskNumber],0.5f), PorterDuff.Mode.SRC_IN);
        mBgCircle2.getBackground().setColorFilter(taskColour[taskNumber], PorterDuff.Mode.SRC_IN);

    }

    private void resetState() {
        updateProgressBar(0);
    }

    /**
     * Shows the reward amount and currency and the reward icon, tinted white at 75% scale;
     * rewardIconId must already hold a drawable id, which bindTask sets before calling this.
     */
    private void setInactive() {
        flipRewardViewTimer(mTaskIncompleteTextContainer);

        mQuestCompletedLayout.setVisibility(View.GONE);
        mQuestCurrentLayout.setVisibility(View.GONE);
        mQuestInactiveLayout.setVisibility(View.VISIBLE);

        // Colors
        // Background
        mQuestInactiveLayout.setBackgroundColor(DarkenColor(taskColour[taskNumber],0.5f));
        // text
        mTaskRewardedDesc.setTextColor(taskColour[taskNumber]);
        mTaskRewardedLabel.setTextColor(taskColour[taskNumber]);


        mTaskRewardedDesc.setText(ConversionHelper.formatNumber(mQuestTask.rewardamount) + " " + mQuestTask.rewardcurrency);
        mQuestTriangle.setVisibility(View.INVISIBLE);
        mTaskFinishedLabel.setVisibility(View.INVISIBLE);

        // Reward icon
        mTaskRewardIcon.setImageDrawable(ContextCompat.getDrawable(mCtx, rewardIconId));
        setTintOnDrawable(mTaskRewardIcon.getDrawable(), ContextCompat.getColor(mCtx, R.color.commonWhite));
        mTaskRewardIcon.setScaleX(0.75f);
        mTaskRewardIcon.setScaleY(0.75f);

        mBgCircle3.getBackground().setColorFilter(AdjustAlpha(taskColour[taskNumber],0.5f), PorterDuff.Mode.SRC_IN);

    }

    /**
     * Filling the texts before the loop starts uses up one toggle: for progress between 0 and 1
     * this shows QUEST with the description, so the first flip shows REWARD.
     */
    private void setCurrentActive() {
        String[] fav = getTextForWidget();
        mTaskCurrentLabel.setText(fav[0]);
        mTaskCurrentDesc.setText(fav[1]);

        flipRewardViewTimer(mTaskCurrentTextContainer);

        mTaskFinishedLabel.setVisibility(View.INVISIBLE);
        mQuestCompletedLayout.setVisibility(View.GONE);
        mQuestCurrentLayout.setVisibility(View.VISIBLE);
        mQuestInactiveLayout.setVisibility(View.GONE);

        mQuestCurrentLayout.setBackgroundColor(taskColour[taskNumber]);
        mQuestTriangle.setColor(taskColour[taskNumber]);

        mTaskCurrentDesc.setTextColor((DarkenColor(taskColour[taskNumber],0.5f)));
        mTaskCurrentLabel.setTextColor((DarkenColor(taskColour[taskNumber],0.5f)));

    }

    private void updateProgressBar(double progress) {
        updateProgressBarNoAnimation(progress);
    }

    /**
     * Scales only alpha, with rounding: 255 with factor 0.5 gives 127.5, which rounds to 128; red,
     * green and blue are kept.
     */
    public static int AdjustAlpha(int color, float factor) {
        final int alpha = Math.round(Color.alpha(color) * factor);
        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Scales the HSV value and keeps hue and saturation, so a factor of 0.5 halves brightness.
     * HSVToColor returns an opaque colour, so any alpha in the input is dropped.
     */
    public static int DarkenColor(int color, float factor){
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= factor; // value component
        color = Color.HSVToColor(hsv);

        return color;
    }

    /**
     * First half of a flip: collapses the view vertically about its middle. Fill-after keeps it
     * collapsed until flipRewardView swaps the text and calls scaleViewUp.
     */
    public void scaleViewDown(final View childView) {
        Animation anim = new ScaleAnimation(
                1f, 1f, // Start and end values for the X axis scaling
                1f, 0f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setDuration(mFlipAnimDuration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation anim) {
                flipRewardView(childView);
            }

            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }
        });
        childView.startAnimation(anim);
    }

    /**
     * Second half: expands the view from zero height and then restarts the pause timer, so
     * collapse, swap, expand and wait repeat.
     */
    public void scaleViewUp(View childView) {
        Animation anim = new ScaleAnimation(
                1f, 1f, // Start and end values for the X axis scaling
                0f, 1f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setDuration(mFlipAnimDuration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation anim) {
                flipRewardViewTimer(childView);
            }

            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }
        });
        childView.startAnimation(anim);
    }

    public void animAlphaOnView(View childView, float from, float to) {
        final Animation alpha = new AlphaAnimation(from, to);
        alpha.setDuration(mFlipAnimDuration);
        alpha.setFillAfter(true);
        childView.startAnimation(alpha);
    }

    /**
     * Chooses which label pair to overwrite by progress band alone: 1 or more writes the completed
     * texts, 0 or less the rewarded ones, and anything in between the current ones.
     */
    private void flipRewardView(View childView) {
        String[] fav = getTextForWidget();

        if (mCurrentProgress >= 1) {
            mTaskCompletedLabel.setText(fav[0]);
            mTaskCompletedDesc.setText(fav[1]);
        } else if (mCurrentProgress <= 0) {
            mTaskRewardedLabel.setText(fav[0]);
            mTaskRewardedDesc.setText(fav[1]);
        } else {
            mTaskCurrentLabel.setText(fav[0]);
            mTaskCurrentDesc.setText(fav[1]);
        }

        scaleViewUp(childView);
    }

    private void flipRewardViewTimer(final View childView) {
        // The total time and the interval are both the pause, and onTick does nothing, so the
        // timer acts once, 5000 ms after it starts.
        mFlipViewCountdownTimer = new CountDownTimer(mFlipAnimPause, mFlipAnimPause) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                scaleViewDown(childView);
            }
        }.start();

    }

    /**
     * Each call flips the band's toggle and returns the title and text for the side it turns to.
     * For example, at progress 0 the first call gives NEXT PRIZE with the formatted reward and the
     * next gives NEXT QUEST with the description.
     */
    private String[] getTextForWidget() {
        String[] retString = new String[2];

        if (mCurrentProgress <= 0) {
            if (displayStateShowingRewarded) {
                displayStateShowingRewarded = false;
                retString[0] = mFlipTitleReward;
                retString[1] = ConversionHelper.formatNumber(mQuestTask.rewardamount) + " " + mQuestTask.rewardcurrency;
            } else {
                displayStateShowingRewarded = true;
                retString[0] = mFlipTitleQuests;
                retString[1] = mQuestTask.taskdescription;
            }
        } else if (mCurrentProgress >= 1) {
            if (displayStateShowingRewarded) {
                displayStateShowingRewarded = false;
                retString[0] = mFlipTitleRewarded;
                retString[1] = ConversionHelper.formatNumber(mQuestTask.rewardamount) + " " + mQuestTask.rewardcurrency;
            } else {
                displayStateShowingRewarded = true;
                retString[0] = mFlipTitleCompleted;
                retString[1] = mQuestTask.taskdescription;
            }
        } else {
            if (displayStateShowingCurrent) {
                displayStateShowingCurrent = false;
                retString[0] = mFlipTitleCurrentQuest;
                retString[1] = mQuestTask.taskdescription;
            } else {
                displayStateShowingCurrent = true;
                retString[0] = mFlipTitleCurrentReward;
                retString[1] = ConversionHelper.formatNumber(mQuestTask.rewardamount) + " " + mQuestTask.rewardcurrency;
            }

        }

        return retString;
    }

    /**
     * A null drawable is ignored. From Lollipop on, the drawable is tinted directly; below that,
     * the tint goes through a DrawableCompat wrapper.
     */
    private void setTintOnDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                drawable.setTint(color);
            } else {
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, color);
            }
        }
    }

    private void updateProgressBarNoAnimation(double progress) {
    }

    public interface InteractionListener {
        void onFinishNowClicked(QuestTask task);
    }

}
